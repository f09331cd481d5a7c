/*
 * Checks the no-privilege page of the running web app. It covers the forward to the login when
 * logged out, the return to the asked page after a login, and a login from URL parameters. It also
 * checks the header, breadcrumb, session warning script and message, and the locale and look taken
 * from request parameters. Setup adds three users in company 1 whose last column is 1, 2 and 0.
 * Tests count rows in sec_log_useractivity and perf_log to see what each visit recorded.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class NoPrivilegeTest
{
    /**
     * A hidden field that only the page itself has; seeing it means the login form was not served
     * in its place.
     */
    private static final String PAGE = "<input type=hidden name=pageStr value='NO_PRIVILEGE'>";
    private final WebApp.Browser browser = new WebApp.Browser();

    @BeforeClass
    public static void users() throws Exception
    {
        // Starts the web app only if no earlier class has.
        WebApp.port();
        WebApp.sql("INSERT INTO sec_user VALUES (200, 1, 'logged', 'pw', 1)");
        WebApp.sql("INSERT INTO sec_user VALUES (201, 1, 'unlogged', 'pw', 2)");
        WebApp.sql("INSERT INTO sec_user VALUES (202, 1, 'timed', 'pw', 0)");
    }

    @Test
    public void loggedOutForwardsToTheLogin() throws Exception
    {
        // A fresh browser has no session, so the login form comes back instead of the page.
        assertTrue(browser.get("/utils/noPrivilege.jsp").body().contains("name=chk_login_form"));
    }

    // a trigo_login request is remembered, and the login returns to it
    @Test
    public void aTrigoLoginRequestIsReturnedToAfterTheLogin() throws Exception
    {
        assertTrue(browser.get("/utils/noPrivilege.jsp?trigo_login=1").body().contains("name=chk_login_form"));
        // The login answers with the remembered page itself.
        assertTrue(browser.login("admin", "admin", "demo").contains(PAGE));
    }

    @Test
    public void logsInFromTheURL() throws Exception
    {
        // Credentials in the query string log in and serve the page in one request.
        assertTrue(browser.get("/utils/noPrivilege.jsp?trigo_login=1&username=admin&password=admin&company_code=demo").body().contains(PAGE));
    }

    @Test
    public void showsTheHeaderAndTheMessage() throws Exception
    {
        browser.login("admin", "admin", "demo");
        final String page = browser.get("/utils/noPrivilege.jsp").body();
        assertTrue(page.contains("<title>No Privilege</title>"));
        // classic is the look when the request asks for none.
        assertTrue(page.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"/css/looks/classic.css\">"));
        // Home > Administration > No Privilege, each link followed by the scheme's separator
        assertTrue(page.contains("<a target=rightframe href='/utils/site_map.jsp'><b><font color='#111111'>Home</font></b></a></td><td valign='middle'><img src='/images/schemes/gray/separator.gif' border='0'></td>"
            + "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='/admin/alg_main.jsp'><b><font color='#111111'>Administration</font></b></a></td><td valign='middle'><img src='/images/schemes/gray/separator.gif' border='0'></td>"
            + "<td valign='middle' nowrap style='font-size:7pt' width='100%'><b><font color='#111111'>No Privilege</font></b></td>"));
        // 1500000 ms is 25 minutes, the point at which the confirm below warns that 5 minutes are
        // left.
        assertTrue(page.contains("window.setTimeout(\"resetTrigoSessionIE4()\", 1500000);"));
        assertTrue(page.contains("window.confirm(\"Your session times out in 5 minutes. Keep it open?\")"));
        assertTrue(page.contains("<th class='paragraphTitle' align='left'>Warning</th></tr><tr><td>\nYou do not have the privilege to access this page.<br>"));
        // Present on a normal visit; SpellAndFileEchoTest shows a page after a missing view grant
        // leaving it out.
        assertTrue(page.contains("var  SMARTRENDERER = smartrenderer();"));
        // The default locale is left-to-right.
        assertFalse(page.contains("dir=\"RTL\""));
    }

    @Test
    public void localeAndLookComeFromTheRequest() throws Exception
    {
        browser.login("admin", "admin", "demo");
        // ar_EG turns the page right-to-left, and display_look picks the stylesheet by name.
        final String page = browser.get("/utils/noPrivilege.jsp?locale=ar_EG&display_look=contrast").body();
        assertTrue(page.contains("<html  dir=\"RTL\" >"));
        assertTrue(page.contains("href=\"/css/looks/contrast.css\""));
        // the session keeps the locale: the spell checker names its dictionaries in Arabic
        assertTrue(browser.get("/spell/spell_checker.jsp").body().contains("value=\"fr_FR\">الفرنسية (فرنسا)</option>"));
    }

    // bit 1 of the log flag logs each visit under the user's own company
    @Test
    public void visitsAreLoggedOnlyWithTheLogFlag() throws Exception
    {
        browser.login("logged", "pw", "demo");
        browser.get("/utils/noPrivilege.jsp");
        browser.get("/utils/noPrivilege.jsp");
        // Two visits give two rows, one per visit; the page column holds the ResourceList constant
        // for this page.
        assertEquals(2, WebApp.count("SELECT COUNT(*) FROM sec_log_useractivity WHERE lua_usr_id = 200 AND lua_cmp_id = 1 AND lua_page = ?", com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE));
        // A second browser keeps this user's session apart from the first user's.
        final WebApp.Browser other = new WebApp.Browser();
        other.login("unlogged", "pw", "demo");
        // The page still renders for a user whose flag is 2; only the logging is off.
        assertTrue(other.get("/utils/noPrivilege.jsp").body().contains(PAGE));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM sec_log_useractivity WHERE lua_usr_id = 201"));
    }

    @Test
    public void eachVisitDumpsItsTimings() throws Exception
    {
        browser.login("timed", "pw", "demo");
        browser.get("/utils/noPrivilege.jsp");
        for (final String name : new String[] {"Page::", "Page::Header::", "Page::Body::"})
        {
            // Each name is a prefix plus the page path, for example
            // Page::Header::/utils/noPrivilege.jsp; one row for each shows that one visit writes
            // its page, header and body timings once each.
            assertEquals(name, 1, WebApp.count("SELECT COUNT(*) FROM perf_log WHERE pfl_usr_id = 202 AND pfl_name = ?", name + "/utils/noPrivilege.jsp"));
        }
    }
}
