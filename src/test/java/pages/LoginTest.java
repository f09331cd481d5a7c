/*
 * Drives the login page of the running web app through WebApp.Browser, which keeps its own
 * cookies, and checks the form, refused and accepted logins, session renewal, session timeout and
 * the company switch. Setup seeds a vendor company, a client company and a vendor user granted
 * every object action before any test runs. The switch test then reads the activity rows that page
 * visits write. JUnit makes a new instance for each test, so each test's browser starts with no
 * session.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest
{
    /**
     * The refusal text; a plain visit must not show it, because nothing has been submitted yet.
     */
    private static final String INVALID = "Invalid user name, password or company code.";
    private final WebApp.Browser browser = new WebApp.Browser();

    @BeforeClass
    public static void users() throws Exception
    {
        // Starts the web app only if no earlier class has, since port() starts it just when no
        // port is set yet.
        WebApp.port();
        // The two companies differ in the fourth column; the switch test logs in under vendor and
        // changes to client.
        WebApp.sql("INSERT INTO company VALUES (100, 'vendor', 'Vendor', TRUE)");
        WebApp.sql("INSERT INTO company VALUES (101, 'client', 'Client', FALSE)");
        WebApp.sql("INSERT INTO sec_user VALUES (101, 100, 'vendoradmin', 'secret', 1)");
        // Grants user 101 every action in sec_object_action, so privilege checks do not stop the
        // visit after the switch.
        WebApp.sql("INSERT INTO sec_user_action SELECT 101, oac_id FROM sec_object_action");
    }

    @Test
    public void aPlainVisitShowsTheFormWithNoError() throws Exception
    {
        final String page = browser.get("/utils/enterLogin.jsp").body();
        assertTrue(page, page.contains("<form method=\"post\" name=chk_login_form action=\"/utils/enterLogin.jsp\""));
        assertTrue(page, page.contains("<a href=\"javascript:document.chk_login_form.submit();\"><img src='/images/login/login_button.gif' border='0'></a>"));
        assertFalse(page, page.contains(INVALID));
    }

    // a wrong password and the root account are each refused with the form
    @Test
    public void badCredentialsAreRefused() throws Exception
    {
        for (final String[] login : new String[][] {{"admin", "wrong", "demo"}, {"trigo_root", "root", "demo"}})
        {
            final String page = browser.login(login[0], login[1], login[2]);
            assertTrue(page, page.contains(INVALID));
            // The form comes back with the message, so the user can try again.
            assertTrue(page, page.contains("name=chk_login_form"));
        }
    }

    @Test
    public void aGoodLoginLandsOnTheApplication() throws Exception
    {
        assertTrue(browser.login("admin", "admin", "demo").contains("<title>Application</title>"));
        // A second page in the same browser still finds the login, which shows the session cookie
        // carries it.
        assertTrue(browser.get("/utils/noPrivilege.jsp").body().contains("<input type=hidden name=pageStr value='NO_PRIVILEGE'>"));
    }

    // a session id known before the login is not logged in by it
    @Test
    public void aLoginRenewsTheSessionId() throws Exception
    {
        browser.get("/utils/enterLogin.jsp");
        // Takes the first cookie in this client's store as the session id from before the login.
        final String before = ((CookieManager) browser.client.cookieHandler().get()).getCookieStore().getCookies().get(0).getValue();
        browser.login("admin", "admin", "demo");
        // A separate client with no cookie store sends the old id by hand; if the login had kept
        // that id, this request would be logged in and would not get the form.
        final HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + WebApp.port() + "/utils/noPrivilege.jsp")).header("Cookie", "JSESSIONID=" + before).build();
        assertTrue(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body().contains("name=chk_login_form"));
    }

    @Test
    public void theSessionTimesOutAfterTheSetting() throws Exception
    {
        // Read by the in-process server at login, so this session gets an inactivity limit of 1
        // second.
        System.setProperty("max_inactive_interval", "1");
        try
        {
            browser.login("admin", "admin", "demo");
        }
        finally
        {
            // Cleared in finally, so later tests get the default limit even if the login throws.
            System.clearProperty("max_inactive_interval");
        }
        // 2500 ms is well past the 1 second limit.
        Thread.sleep(2500);
        assertTrue(browser.get("/utils/noPrivilege.jsp").body().contains("name=chk_login_form"));
    }

    // a system company user who switches company is logged under the company switched to
    @Test
    public void changeToCompanyCodeSwitchesTheEffectiveCompany() throws Exception
    {
        // Posted by hand because Browser.login sends no change_to_company_code field.
        browser.post("/utils/enterLogin.jsp", "doit=chk_login&username=vendoradmin&password=secret&company_code=vendor&change_to_company_code=client");
        // This visit writes the activity row that the counts below check.
        browser.get("/utils/noPrivilege.jsp");
        // One row under client (101) and none under vendor (100) show that the visit is logged
        // under the company switched to.
        assertEquals(1, WebApp.count("SELECT COUNT(*) FROM sec_log_useractivity WHERE lua_usr_id = 101 AND lua_cmp_id = 101"));
        assertEquals(0, WebApp.count("SELECT COUNT(*) FROM sec_log_useractivity WHERE lua_usr_id = 101 AND lua_cmp_id = 100"));
    }
}
