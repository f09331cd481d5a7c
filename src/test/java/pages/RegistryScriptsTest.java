/*
 * Fetches generated script pages without logging in and checks that they print URLs and values
 * from the page registry and settings. It covers the menu item URLs, the catalog activity item's
 * catalog id, the module state server and the selection pages. It also covers the doc store pages,
 * the rendering utility menu items and the spell-check switch.
 */
package pages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegistryScriptsTest
{
    private final WebApp.Browser browser = new WebApp.Browser();

    // the menu items take their URLs from the page registry
    @Test
    public void menuPrintsTheRegistryURLs() throws Exception
    {
        final String page = browser.get("/js/menu.jsp").body();
        // The leading quote pins each URL to the start of a JavaScript string literal.
        assertTrue(page.contains("\"/catalog/item_data_entry.jsp"));
        assertTrue(page.contains("\"/catalog/user_defined_logs.jsp"));
        assertTrue(page.contains("\"/workflow/item_workflow_step.jsp"));
    }

    // the catalog activity item reads the catalog id from its explorer, as its siblings do
    @Test
    public void catalogActivityItemReadsTheExplorersCatalog() throws Exception
    {
        final String page = browser.get("/js/menu.jsp").body();
        // Takes the last definition of the item, so text from earlier items is not searched.
        final String item = page.substring(page.lastIndexOf("CatalogActivityMenuItem.prototype ="));
        // The catalog id is read through the item's ctgExplorer when the script runs.
        assertTrue(item.contains("?ctg_id=\" + this.ctgExplorer.ctgId +"));
        // Only the text up to the first }); is searched, so later code that uses this.ctgId
        // doesn't fail the test.
        assertFalse(item.substring(0, item.indexOf("});")).contains("this.ctgId"));
    }

    @Test
    public void modulePostsItsStateToTheStateServer() throws Exception
    {
        assertTrue(browser.get("/js/module.jsp").body().contains("action='/utils/moduleStateServer.jsp'"));
    }

    // static and dynamic selections are told apart by their database codes
    @Test
    public void selectionsModuleOpensEachTypeOnItsPage() throws Exception
    {
        final String page = browser.get("/js/selectionsModule.jsp").body();
        // The match includes newlines and indentation, so a change in the page's layout fails it.
        assertTrue(page.contains("if (sel.type == 'S')\n        {\n            formObj.action = '/catalog/browse_select.jsp';"));
        assertTrue(page.contains("else if (sel.type == 'D')\n        {\n            formObj.action = '/catalog/item_selection_dynamic.jsp';"));
    }

    @Test
    public void docStoreExplorerBrowsesViewsAndEditsOnTheRegistryPages() throws Exception
    {
        final String page = browser.get("/js/modules/docStoreExplorer.jsp").body();
        assertTrue(page.contains("\"/admin/browse_docstore.jsp\""));
        assertTrue(page.contains("\"/admin/view_document_content.jsp\""));
        // Matched without quotes, so this URL may sit inside a longer string.
        assertTrue(page.contains("/scripts/edit_script.jsp"));
    }

    // icons are single-quoted inside the double-quoted menu labels
    @Test
    public void renderingUtilsLabelsItemsWithIcons() throws Exception
    {
        final String page = browser.get("/dalvania/renderingutils.jsp").body();
        assertTrue(page.contains("new MenuItem(\"<img src='/images/render/details_popup.gif' align='absmiddle' border='0'>\" + \"&nbsp;\" + \"Display inheritance paths\","));
        assertTrue(page.contains("\"/catalog/show_inheritance_paths.jsp\""));
    }

    @Test
    public void spellCheckItemOnlyWhenTheSettingIsTrue() throws Exception
    {
        System.setProperty("spell_check", "yes");
        try
        {
            // The setting is printed as it stands into a JavaScript string comparison, so yes
            // makes a condition that is false when the script runs.
            assertTrue(browser.get("/dalvania/renderingutils.jsp").body().contains("if(\"yes\"==\"true\")"));
        }
        finally
        {
            // Cleared in finally, so later pages get the default setting.
            System.clearProperty("spell_check");
        }
    }
}
