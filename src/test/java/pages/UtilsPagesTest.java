/*
 * Fetches three utility pages of the running web app without logging in and checks their text: how
 * the delete page escapes its message, the error page's messages, and the product help links.
 */
package pages;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsPagesTest
{
    private final WebApp.Browser browser = new WebApp.Browser();

    // the message is escaped for JavaScript in the title and for HTML in the body
    @Test
    public void deleteEchoesTheMessageEscapedForEachPlace() throws Exception
    {
        // The msg parameter decodes to a<b"c'd, which holds each character that needs escaping.
        final String page = browser.get("/utils/delete.jsp?msg=a%3Cb%22c'd").body();
        assertTrue(page, page.contains("document.title='a<b\\\"c\\'d';"));
        assertTrue(page, page.contains("<b>&nbsp;&nbsp;&nbsp;a&lt;b&quot;c&#39;d</b>"));
    }

    @Test
    public void errorPageShowsItsMessages() throws Exception
    {
        final String page = browser.get("/utils/error.jsp").body();
        assertTrue(page, page.contains("<title>Server error page</title>"));
        assertTrue(page, page.contains("A server error occurred."));
    }

    @Test
    public void productHelpShowsItsLinks() throws Exception
    {
        final String page = browser.get("/utils/product_help.jsp").body();
        assertTrue(page, page.contains("/utils/buttons_list.jsp"));
    }
}
