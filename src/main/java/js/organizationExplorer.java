/*
 * Serves a JavaScript script that defines OrganizationExplorer, OrganizationExplorerSearch and
 * OrganizationExplorerConf as prototype subclasses of CatalogExplorer, CatalogExplorerSearch and
 * CatalogExplorerConf, set up for organizations as categories and users as items. Each request
 * first fetches or creates the session's AustinContext, then writes fixed script text interleaved
 * with localized messages taken from that context. In the script, init wires a search object and a
 * conf object to the explorer, setUserActive and onSetUserActive form a request and callback pair
 * through a server frame, and newTreeSpecial swaps in OrgNode as the tree's node type. Any failure
 * discards the buffered output and goes to the page exception handler.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Holds no per-request state in fields, so one instance can serve concurrent requests; everything
 * a request needs lives in locals of _jspService.
 */
public class organizationExplorer extends HttpJspBase {


    public organizationExplorer( ) {
    }
    /**
     * Static, so it is shared by every instance of this class and tells whether _jspx_init has
     * already run.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
    }

    /**
     * The page context must be obtained before the session and writer can be read from it, and it
     * is released in the finally block whether or not output succeeded.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;


        try {
            // The flag is checked once without the lock for speed and again inside it, so a thread
            // that waited on the lock does not repeat the init another thread just finished.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before any output is written; UTF-8 lets localized message text pass through
            // unchanged.
            response.setContentType("text/html;charset=UTF-8");
            // Arguments are: no error page URL, a session required, an 8192-character output
            // buffer, and autoflush on, so output beyond 8192 characters is sent to the client
            // before the page ends.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            // Never null here, because the page context was asked to create a session if none
            // existed.
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("// Acme Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Acme Corp.\n\n");
// Locking on the session keeps two concurrent requests from the same session from each creating a
// context and overwriting the other's; the attribute key "ctx" is shared with any other page
// reading that session attribute.
AustinContext ctx = null;
                // Session-scoped context bean, created on first use
                synchronized (session) {
                    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                    if (ctx == null){
                        try {
                            // Loaded through this class's loader; a missing class becomes an
                            // InstantiationException and any other failure a ServletException with
                            // the cause kept, and both reach the catch of Throwable below.
                            ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                        } catch (ClassNotFoundException exc) {
                            throw new InstantiationException(exc.getMessage());
                        } catch (Exception exc) {
                            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                        }
                        // Stored only after creation succeeded, so later requests in this session
                        // reuse the same context and its locale.
                        pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                    }
                }
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n<!-- i18n_begin by devuser, 2004-07-17 -->\n");
            // The constructor's prototype is an instance of CatalogExplorer, so every member not
            // set here falls back to the catalog explorer's; catalog_type and module_url point
            // server calls at the catalog explorer endpoint with catalogType=ORGANIZATION.
            out.write("\n\nfunction OrganizationExplorer()\n{\n}\n\nOrganizationExplorer.prototype = new CatalogExplorer();\n\nOrganizationExplorer.prototype.catalog_type = \"ORGANIZATION\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\nOrganizationExplorer.prototype.module_url = \"/ccd_content/catalogExplorerServer.jsp?catalogType=ORGANIZATION\";  // either CatalogExplorer or OrganizationExplorer\n//i18n_begin\n//OrganizationExplorer.prototype.itemNameLowerCase = \"user\";\nOrganizationExplorer.prototype.itemNameLowerCase = \"");
            // The text is placed inside a double-quoted JavaScript literal, so it is escaped for
            // JavaScript.
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.ADMIN_INFO_USERNAME).toString()));
            out.write("\";\n//i18n_end\n\n\nOrganizationExplorer.prototype.type = Module.ORGANIZATION_EXPLORER;\n//i18n_begin\n//OrganizationExplorer.prototype.categoryNameLowerCase = \"organization\";\nOrganizationExplorer.prototype.categoryNameLowerCase = \"");
            // The category label is the localized name of the ORGANIZATION catalog type, paired
            // with the localized user name written above as the item label.
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOGTYPEENUM_ENUM_STR_ORGANIZATION).toString()));
            out.write("\";\n//i18n_end\n");

            // Each write closes the previous string literal with a quote and semicolon, then opens
            // the next property's literal, so every print lands between quotes; write and print
            // calls must stay paired in this order or the script breaks.
            out.write("\nOrganizationExplorer.prototype.copyingCategoryNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_COPYING_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.copyingItemNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_COPYING_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.movingCategoryNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_MOVING_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.movingItemNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_MOVING_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.removingCategoryNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_REMOVING_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.removingItemNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_REMOVING_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.deletingCategoryNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_DELETING_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.deletingItemNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_DELETING_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.wantToDeleteItemNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_WANT_TO_DELETE_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.removeItemFromHierarchy =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_REMOVE_USER_FROM_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.reorderCategoryMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_ORGANIZATION_BEFORE_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.alreadyContainItemMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_CATEGORY_ALREADY_CONTAINS_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.copyCategoryMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.noItemFound =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_USER_FOUND).toString()));
            out.write("\";\nOrganizationExplorer.prototype.onlyTheFirstItems =\"");
            // The first-N, found-plural and found-singular texts are kept apart so the client can
            // choose by result count, for example one hit uses foundItem.
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ONLY_THE_FIRST_USERS).toString()));
            out.write("\";\nOrganizationExplorer.prototype.foundItems =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_USERS).toString()));
            out.write("\";\nOrganizationExplorer.prototype.foundItem =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.removeCategoryMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_REMOVE_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.moveCategoryMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_MOVE_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.moveItemMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_MOVE_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.copyCategoryMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_COPY_ORGANIZATION).toString()));
            out.write("\";\nOrganizationExplorer.prototype.copyItemMessage =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_COPY_USER).toString()));
            out.write("\";\nOrganizationExplorer.prototype.loadingYourItemNameLowerCase =\"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_LOADING_USER).toString()));
            out.write("\";\n\n\n\n\n");
            // The webaction name is a fixed literal, so it is printed without escaping, unlike the
            // localized messages.
            out.write("\n\nfunction OrganizationExplorerSearch()\n{\n}\n\nOrganizationExplorerSearch.prototype = new CatalogExplorerSearch();\nOrganizationExplorerSearch.prototype.modifyItemWebaction = \"");
            out.print("modifyuserindataentryscreen_webaction");
            // In init, baseInit must run first, then the search and conf objects are built and
            // each given the explorer; getEditItemFunction returns a closure that captures the ids
            // and calls the modify-user webaction with its form only when later invoked, always
            // passing '0' in the fifth position.
            out.write("\";\n/* i18n_comment_out by devuser, 2004-07-17\nOrganizationExplorerSearch.prototype.categoryObjectName = GENERAL_INFO_ORGANIZATIONS_JS;\nOrganizationExplorerSearch.prototype.itemObjectName = GENERAL_INFO_USERS_JS;\n\nOrganizationExplorerSearch.prototype.itemSearchLabel = GENERAL_INFO_USER_SEARCH_JS;\n*/\n\nOrganizationExplorerSearch.prototype.categoryObjectName = ORGANIZATIONEXPLORER.ORGANIZATIONS_JS;\nOrganizationExplorerSearch.prototype.itemObjectName = ORGANIZATIONEXPLORER.USERS_JS;\n\nOrganizationExplorerSearch.prototype.itemSearchLabel = ORGANIZATIONEXPLORER.USER_SEARCH_JS;\n\n\n OrganizationExplorer.prototype.init =\n     function(id, ctgName)\n {\n     this.baseInit(id, ctgName);\n     this.search = new OrganizationExplorerSearch();\n     this.search.init(this);\n     this.conf = new OrganizationExplorerConf();\n     this.conf.start_up(this);\n }\n\n\n\nOrganizationExplorer.prototype.getEditItemFunction =\n       function (ctgId, itmId, ctrId, verId, catId) {\n            var action = function () {\n                ");
            out.print( "modifyuserindataentryscreen_webaction");
            out.write("\n                ( document.");
            out.print( "modifyuserindataentryscreen_webaction_form");
            // Recategorizing is refused for a non-leaf node when users may sit only on leaves, and
            // otherwise allowed only at CONST_MAX_VERSION for a node whose parent is not the
            // unassigned category, and then only if security.recategorizeUsers holds; for example
            // a leaf at any other version gets false.
            out.write(" ,\n                  ctgId, itmId, verId, ctrId, '0', catId); };\n            return action;\n       }\n\n\nOrganizationExplorer.prototype.isActionModifyItemsAllowed =\n    function (node) {\n       actionAllowed =  this.security.modifyUsers;\n       return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionDeleteItemsAllowed =\n    function (node) {\n      actionAllowed =  this.security.deleteUsers;\n       return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionAddItemsAllowed =\n    function (node) {\n      actionAllowed =  this.security.addUsers;\n      //alert(\"OrganizationExplorer.prototype.isActionAddItemsAllowed = \" + actionAllowed);\n      return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionRecategorizeItemsAllowed =\n    function (node) {\n         if(!node.isLeaf() && this.tree.isUsersOnlyOnLeaves)\n         {\n            return false;\n         }\n\n         if(this.verId == CONST_MAX_VERSION\n               && node.parent.dbId != CatalogExplorer.UNASSIGNED_CATEGORY_ID)     // can't recategorize unassigned USERS\n         {\n           return this.security.recategorizeUsers;\n         }\n         else\n         {\n             return false;\n         }\n    }\n\n\n\nOrganizationExplorer.prototype.getTitle =\n    function () {\n    \t// i18n_comment_out by devuser, 2004-07-17\n        //return \"\" + GENERAL_INFO_ORGANIZATION_JS + \" [\" + this.ctgName + \"]\";\n        return \"\" + ORGANIZATIONEXPLORER.ORGANIZATION_JS + \" [\" + this.ctgName + \"]\";\n    };\n\nOrganizationExplorer.prototype.getMoniker =\n    function () {\n        return \"OrganizationExplorer::\" + this.ctgName;\n    };\n\nOrganizationExplorer.prototype.setUserActive=\n    function(userId, catId, active){\n        if(this.checkLock())\n        {\n");
            out.write("\n            var msg='';\n            if(active == \"Y\"){\n              msg = \"");
            // Chosen on the client: active "Y" shows this message, any other value shows the
            // inactive one written next.
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SET_USER_TO_ACTIVE).toString()));
            out.write("\";\n            }else{\n              msg = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_INFO_SET_USER_TO_INACTIVE).toString()));
            // setUserActive shows a modeless dialog with the message and points the server frame
            // at module_url with doit=SET_USER_ACTIVE; onSetUserActive then sets isDisabled to
            // whether active is "N" (so "N" gives true, "Y" false), rerenders the user and closes
            // the dialog in finally even on error. The conf overrides turn off item selection and
            // the category tree dropdown.
            out.write("\";\n            }\n            this.modal = window.showModelessDialog(encodeURI(\"/utils/delete.jsp?msg=\"+msg),\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=SET_USER_ACTIVE&\" + this.getQueryString() + \"&itemId=\" + userId + \"&catId=\" + catId + \"&active=\"+active;\n        }\n    };\n\n\nOrganizationExplorer.prototype.onSetUserActive =\n    function(itmId, itmParentId, active, errMsg) {\n        try\n        {\n            if(!this.errorOccurred(errMsg))\n            {\n                var parent = this.treeModel.getCategory(itmParentId);\n                var user = this.treeModel.getItem(itmId);\n                user.isDisabled = (active==\"N\");\n                this.treeModel.renderNodes(user);\n            }\n        }\n        finally\n        {\n            if(this.modal) { this.modal.close(); this.modal = null;}\n        }\n    };\n\n\n\nOrganizationExplorer.prototype.newTreeSpecial =\n    function () {\n        this.tree.Node = OrgNode;\n}\n\n\n\nOrganizationExplorerSearch.prototype.isCategorySearch =\n    function() {\n       return (this.searchSelectName==this.SEARCH_COLUMNS_CATEGORY_ID);\n       }\n\n\nOrganizationExplorerSearch.prototype.getSearchColumns =\n    function() {\n    if (this.isCategorySearch())\n    {\n      return getSelectedValue(document.getElementById(this.searchSelectName)).value;\n    }\n    else\n    {\n      return \"\";\n    }\n }\n\nOrganizationExplorerSearch.prototype.getRowWithColumnsToSearchOnForItem =\n    function() {\n        var searchFormName = \"search_form_\" +this.explorer.id;\n        return  \"\\n\" + \"                <div id='\" + this.SEARCH_FIELDS_ITEM_ELT_ID + \"' style='display: block' > \"\n        + \"\\n\" + \"                </div> \";\n    }\n\n\n\n\n\nfunction OrganizationExplorerConf()\n{\n}\n\n\nOrganizationExplorerConf.prototype = new CatalogExplorerConf();\n\nOrganizationExplorerConf.prototype.initSelection =\n    function(selections) {\n    };\n\nOrganizationExplorerConf.prototype.showItemSelection =\n    function() {\n    return false;\n    }\n\nOrganizationExplorerConf.prototype.showCategoryTreeDropDown =\n    function() {\n    return false;\n    }\n\nOrganizationExplorer.prototype.showCatSearchCtxMenu = function (catId) {\n    showMenu([new AddCategoryMenuItem(this, catId, \"Add Organization\")]);\n};\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        } catch (Throwable t) {
            // Discards output still in the buffer so a partial script does not precede the error
            // output; output already flushed past the 8192-character buffer cannot be taken back,
            // and an unbuffered writer is skipped.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // Only possible once a page context exists; a failure before that point leaves it
            // null.
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // The factory is null only if the failure came before it was fetched; otherwise the
            // page context is always handed back here.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
