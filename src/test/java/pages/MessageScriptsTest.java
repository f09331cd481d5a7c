/*
 * Fetches generated JavaScript pages of the running web app and checks their content. Every
 * include under js/includefiles must define a global and fill its message fields with English text
 * from the bundle. The cache header must follow max_js_timeout, the explorer scripts must carry
 * their prototypes and messages, and DocNode must escape its label when run in Rhino. The message
 * check escapes each bundle value with StringUtils.escapeForJS and looks up every field literal in
 * that set.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.http.HttpResponse;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class MessageScriptsTest
{
    private final WebApp.Browser browser = new WebApp.Browser();

    // each include under js/includefiles defines its function, binds its global and fills every
    // *_JS field with an English message escaped for JavaScript
    @Test
    public void includesDefineTheirGlobalWithEscapedMessages() throws Exception
    {
        final Properties bundle = new Properties();
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        bundle.load(new FileInputStream("src/main/resources/messages.properties"));
        final Set<String> messages = new HashSet<String>();
        for (final String key : bundle.stringPropertyNames())
        {
            // Only the escaped values are kept, not the keys, so a field passes when it holds some
            // bundle message exactly as a page would print it.
            messages.add(StringUtils.escapeForJS(bundle.getProperty(key)));
        }
        int pages = 0;
        // In each subfolder, a file's name with .java replaced by .jsp gives the URL of a served
        // page.
        for (final File folder : new File("src/main/java/js/includefiles").listFiles())
        {
            for (final String file : folder.list())
            {
                final String url = "/js/includefiles/" + folder.getName() + "/" + file.replace(".java", ".jsp");
                final HttpResponse<String> response = browser.get(url);
                assertEquals(url, 200, response.statusCode());
                // With no max_js_timeout property set, pages may be cached for 3600 seconds and
                // must then be revalidated.
                assertEquals(url, "max-age=3600, must-revalidate", response.headers().firstValue("Cache-Control").orElse(null));
                // Finds a line such as var NAME = fn(); and captures fn, which the page must then
                // declare as a function.
                final Matcher global = Pattern.compile("var\\s+[A-Z_]+\\s*=\\s*(\\w+)\\(\\);").matcher(response.body());
                assertTrue(url, global.find());
                assertTrue(url, response.body().contains("function " + global.group(1) + "()"));
                // Captures the inside of a double-quoted literal assigned to a field ending in
                // _JS, letting backslash escapes through, so for this.A_JS = "x\"y"; group 1 is
                // x\"y, still escaped as the bundle set holds it.
                final Matcher field = Pattern.compile("this\\.\\w+_JS\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\";").matcher(response.body());
                int fields = 0;
                while (field.find())
                {
                    assertTrue(url + ": " + field.group(1), messages.contains(field.group(1)));
                    fields++;
                }
                // An include with no matching field fails, so the message check can't pass by
                // finding nothing.
                assertTrue(url, fields > 0);
                pages++;
            }
        }
        // The count covers every folder, so adding or removing an include changes it.
        assertEquals(41, pages);
    }

    @Test
    public void noCacheHeaderWhenTheTimeoutIsZero() throws Exception
    {
        // A zero timeout must leave max-age out of the Cache-Control header.
        System.setProperty("max_js_timeout", "0");
        try
        {
            assertFalse(browser.get("/js/includefiles/js/menu_jsp_include.jsp").headers().firstValue("Cache-Control").orElse("").contains("max-age"));
        }
        finally
        {
            // Cleared in finally, so the next tests get the default cache header.
            System.clearProperty("max_js_timeout");
        }
    }

    @Test
    public void explorerScriptsCarryTheirMessages() throws Exception
    {
        assertTrue(browser.get("/js/catalogExplorerNode.jsp").body().contains("CatNode.prototype = new TreeNode();"));
        assertTrue(browser.get("/js/categoryTreeExplorer.jsp").body().contains("CategoryTreeExplorer.prototype.catalog_type = \"CATEGORY_TREE\";"));
        final String organizations = browser.get("/js/organizationExplorer.jsp").body();
        assertTrue(organizations.contains("OrganizationExplorer.prototype.categoryNameLowerCase = \"Organization\";"));
        // the move prompt names the clipboard object and the target, which js/menu passes as args
        assertTrue(organizations.contains("OrganizationExplorer.prototype.moveCategoryMessage =\"Do you want to move organization {0} into {1}?\";"));
        assertTrue(browser.get("/js/organizationExplorerNode.jsp").body().contains("OrgNode.prototype = new CatNode();"));
        assertTrue(browser.get("/js/modules/docNode.jsp").body().contains("DocNode.prototype = new TreeNode();"));
    }

    // a document name is shown as text in the tree, markup and all
    @Test
    public void docNodeShowsItsNameAsText() throws Exception
    {
        try (Context js = Context.enter())
        {
            final Scriptable scope = js.initStandardObjects();
            // An empty TreeNode is declared first because the script runs DocNode.prototype = new
            // TreeNode(), which would throw in a bare scope.
            js.evaluateString(scope, "function TreeNode() {}\n" + browser.get("/js/modules/docNode.jsp").body(), "docNode", 1, null);
            // Sets the tree container and element id on the node, then turns it into its link
            // string.
            final Object link = js.evaluateString(scope, "var n = new DocNode('<b>a&b</b>'); n.tree = {container: {id: 'x'}}; n.eltId = '1'; String(n);", "node", 1, null);
            // Each of <, > and & in the name must come out as an entity at the end of the link.
            assertTrue(Context.toString(link), Context.toString(link).endsWith(">&lt;b&gt;a&amp;b&lt;/b&gt;</a>"));
        }
    }
}
