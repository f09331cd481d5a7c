/*
 * Checks the spell-check dialogs and the file echo page. Setup adds a user granted every action
 * except ADM_ALG_MAIN__view, so that user's dialog visits fail the view check, and the tests then
 * look at the pages that follow. Each dictionary list is cut out of the dictCtrl select and
 * compared as an ordered list of locale codes. File echo is checked by comparing the folder's
 * listing before and after a post.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpellAndFileEchoTest
{
    private final WebApp.Browser browser = new WebApp.Browser();

    @BeforeClass
    public static void users() throws Exception
    {
        // Starts the web app only if no earlier class has.
        WebApp.port();
        // a user granted every view but the spell checker's
        WebApp.sql("INSERT INTO sec_user VALUES (300, 1, 'speller', 'pw', 0)");
        WebApp.sql("INSERT INTO sec_user_action SELECT 300, oac_id FROM sec_object_action WHERE oac_name <> 'ADM_ALG_MAIN__view'");
    }

    @Test
    public void dialogsSendALoggedOutUserToTheLogin() throws Exception
    {
        // With no session, both dialogs send the user to the login form.
        assertTrue(browser.get("/spell/spell_checker.jsp").body().contains("name=chk_login_form"));
        assertTrue(browser.get("/spell/all_spell_checker.jsp").body().contains("name=chk_login_form"));
    }

    // the asked dictionary comes first, then the others once each; asked for a locale with
    // none (ja_JP), the last dictionary comes first and is not listed again
    @Test
    public void dialogsListTheAskedDictionaryFirst() throws Exception
    {
        browser.login("admin", "admin", "demo");
        for (final String dialog : new String[] {"/spell/spell_checker.jsp?localeCtrl=de_DE", "/spell/all_spell_checker.jsp?localeCtrl=de_DE",
                                                 "/spell/spell_checker.jsp?localeCtrl=ja_JP", "/spell/all_spell_checker.jsp?localeCtrl=ja_JP"})
        {
            final String page = browser.get(dialog).body();
            // Cuts from the dictCtrl select's opening tag to its own closing tag, so options of
            // other selects don't mix in.
            final String list = page.substring(page.indexOf("<select name=\"dictCtrl\""), page.indexOf("</select>", page.indexOf("<select name=\"dictCtrl\"")));
            // Each option shrinks to its value and a space, so value="de_DE">German
            // (Germany)</option> becomes "de_DE ", and splitting gives the codes in page order.
            assertEquals(dialog, Arrays.asList("de_DE", "en_US", "en_GB", "fr_FR"), Arrays.asList(list.replaceAll("(?s).*?value=\"(\\w+)\">[^<]*</option>", "$1 ").trim().split(" ")));
            assertTrue(list.contains("<option name=\"German (Germany)\" value=\"de_DE\">German (Germany)</option>"));
        }
        // with no localeCtrl the default_locale setting comes first
        final String page = browser.get("/spell/spell_checker.jsp").body();
        // The option right after the select's own line must be English (United States).
        assertTrue(page.substring(page.indexOf("<select name=\"dictCtrl\"")).matches("(?s)[^\\n]*\\s*<option name=\"English \\(United States\\)\".*"));
    }

    // a dialog the user has no view grant for marks the context invalid: the next page warns once
    @Test
    public void aMissingViewGrantWarnsOnTheNextPageOnce() throws Exception
    {
        browser.login("speller", "pw", "demo");
        // This visit fails the view check and marks the context invalid.
        browser.get("/spell/spell_checker.jsp");
        String page = browser.get("/utils/noPrivilege.jsp").body();
        // The first page after it renders without the smart renderer script.
        assertFalse(page.contains("SMARTRENDERER"));
        page = browser.get("/utils/noPrivilege.jsp").body();
        // The second page is normal again, so the mark is dropped once it has been shown.
        assertTrue(page.contains("var  SMARTRENDERER = smartrenderer();"));
        // Admin holds the grant, so its dialog visit leaves the next page as it is.
        browser.login("admin", "admin", "demo");
        browser.get("/spell/all_spell_checker.jsp");
        assertTrue(browser.get("/utils/noPrivilege.jsp").body().contains("SMARTRENDERER"));
    }

    @Test
    public void fileEchoSavesTheBodyAndNothingForNone() throws Exception
    {
        // Relative to the working directory, where the page saves what it receives.
        final File folder = new File("target/suppliers/file_echo");
        // The listing before the post, or empty if the folder doesn't exist yet, so only new files
        // are counted.
        final Set<String> before = new HashSet<String>(Arrays.asList(folder.exists() ? folder.list() : new String[0]));
        assertEquals(200, browser.post("/utils/file_echo.jsp", "line one\nline two").statusCode());
        final Set<String> after = new HashSet<String>(Arrays.asList(folder.list()));
        after.removeAll(before);
        assertEquals(1, after.size());
        final String name = after.iterator().next();
        // The name is post, a number that may be negative, two three-letter words, two digits and
        // the rest.
        assertTrue(name, name.matches("post-?\\d+_\\w{3}_\\w{3}_\\d\\d_.*"));
        // The saved text gains a newline after its last line.
        assertEquals("line one\nline two\n", new String(Files.readAllBytes(new File(folder, name).toPath()), "UTF-8"));
        browser.post("/utils/file_echo.jsp", "");
        // An empty body saves no file, so the count stays one above the start.
        assertEquals(before.size() + 1, folder.list().length);
    }
}
