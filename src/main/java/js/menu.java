/*
 * Serves one page whose body is browser script text that defines menu-item constructors for
 * catalog, category, item, user, spec and workflow-step trees. A single request method writes
 * fixed script text and splices in server-side values: page URLs resolved by Tools.getURL through
 * a session-held AustinContext, one localized message, and two numeric literals. The context bean
 * is looked up in session scope, created under a lock on the session on first use, and reused by
 * later requests in that session. Each emitted constructor stores its node or explorer, sets
 * disabled from the explorer's isActionAllowed check, and gets a MenuItem prototype whose action
 * opens a page, changes the clipboard or calls an explorer method. Failures go to the page
 * context's exception handler when a page context exists, and the finally block returns any page
 * context it obtained to the factory.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * Servlet whose only work is _jspService. It keeps no per-request state in fields, so one instance
 * can serve concurrent requests; all request data lives in locals of _jspService.
 */
public class menu extends HttpJspBase {

    /**
     * Static, so it is shared by every instance of this class in the class loader. Once it is
     * true, no later request runs _jspx_init again.
     */
    private static boolean _jspx_inited = false;

    /**
     * Has an empty body, so the one-time init block below changes nothing except setting the flag.
     * Any setup added here runs at most once per class, under the lock taken in _jspService.
     */
    public final void _jspx_init() throws JspException {
    }

    /**
     * Writes the whole menu script for one request. Nearly every statement is a write of fixed
     * text or a print of a server value. A Throwable from any step is caught, the still-buffered
     * output is dropped, and the page context's exception handler takes over. The finally block
     * releases tags and the page context whether or not writing succeeded.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
  throws IOException, ServletException {

        // These four start as null so that the catch and finally blocks can tell how far setup
        // got. A failure before getPageContext leaves pageContext null, and those blocks then skip
        // the steps that need it.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        // The finally block empties this stack and calls release on each Tag it pops, so any tag
        // pushed during rendering is released even when rendering fails.
        Stack<Tag> tagStack = new Stack<>();


        try {
            // The first check skips the lock once init is done. The second check, inside the lock,
            // stops two requests that both saw false from running _jspx_init twice. Because the
            // flag is static but the lock is this instance, the guard only serializes callers that
            // share an instance.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
    _jspx_init();
                        // The flag is set only after _jspx_init returns. If init throws, the flag
                        // stays false and the next request tries again.
                        _jspx_inited = true;
                    }
                }
            }
            // The container's default factory supplies and later reclaims the page context. This
            // method keeps the reference so the finally block can hand the same context back.
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context and its writer are created, so the
            // declared charset is in place when output starts.
            response.setContentType("text/html;charset=UTF8");
            // The arguments are: no error page URL, a session is required, an 8192-character
            // buffer, and autoflush. Because a session is required, getSession below returns a
            // session instead of null. With autoflush, output larger than the buffer is sent to
            // the client in pieces as it is written.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            // This must be non-null, because the synchronized block below locks on it and locking
            // on null would throw.
            session = pageContext.getSession();
            // Every write and print below goes through this buffered writer. Since the script is
            // much longer than 8192 characters, its earlier parts reach the client before the
            // method ends.
            out = pageContext.getOut();

// Notice text is written as lines starting with //, so the browser reads them as script comments
// rather than code.
out.write("// Example Vendor Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Vendor Inc. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n\n\n");
// These single newline writes only add blank lines to the script and carry no content.
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n");

// Holds the session's context bean. Every Tools.getURL and getMessage call below needs it, so it
// must be non-null before the script writing continues.
AustinContext ctx = null;

      // session-scoped context bean, created on first use
      synchronized (session) {
        // The lookup and the create-and-store run under the session lock. Two concurrent requests
        // in one session therefore end up sharing one AustinContext instead of each storing its
        // own.
        ctx = (AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
	if (ctx == null){ 
		try {
	    	    // Beans.instantiate loads the named class with this servlet's class loader and
	    	    // calls its no-argument constructor. A new bean has not yet seen this request; the
	    	    // code here does nothing to prime it.
	    	    ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		} catch (java.lang.ClassNotFoundException exc) {
	    	    // The rethrown exception is caught by the outer catch of Throwable, not the inner
	    	    // one. Both creation failures therefore reach handlePageException, and the bean is
	    	    // not stored.
	    	    throw new java.lang.InstantiationException(exc.getMessage());
		} catch (java.lang.Exception exc) {
	            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
		}
	  // This runs only when instantiate succeeded, so session scope never gets a null or
	  // half-created entry under "ctx".
	  pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
        
      }


// From here on, the output is the menu script itself. The marker lines are HTML comments, which
// the browser reads as plain text only if this response is loaded as script.
out.write("\n\n<!-- i18n_begin by devuser, 2004-07-17 -->\n");
// Starts AddItemMenuItem. Its action is built in the browser from a server-resolved page URL
// followed by a query string that holds the node's category id, the tree's ctgId and ctrId, and
// quantity=1. The item is disabled unless the explorer allows ACTION_ADD_ITEMS on that node.
out.write("\n<!-- i18n_begin by devuser, 2004-07-17 -->\n\n//\n//  Menu: Add Item\n//\nfunction AddItemMenuItem(ctgExplorer, node)\n{\n    this.target = \"rightframe\";\n    var catId = node.obj.id;\n    this.action = \"");
// The printed URL sits between double quotes in the script. Whatever getURL returns must contain
// no double quote or line break, or the script will not parse. The same holds for every getURL
// print below.
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
// The prototype action passes this.url, not the action field set here, to openInRightPane.
// AddUserMenuItem builds a new_user URL from the organization node and tree. Its enabled state
// comes from the same ACTION_ADD_ITEMS check used for items. AddCategoryMenuItem replaces the
// prototype text only when a truthy title is passed.
out.write("?\" +\n        \"doit=add_item&category_id=\" + catId + \"&catalog_id=\" + ctgExplorer.tree.ctgId + \"&category_tree_id=\" + ctgExplorer.tree.ctrId + \"&quantity=1\";\n\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nAddItemMenuItem.prototype =\n    new MenuItem(CATEGORY_INFO_ADD_ITEM_JS, function () {\n        var msg = GENERAL_INFO_LOADING_ITEM_TEMPLATE_JS;\n        openInRightPane(this.url, msg);\n    });\n*/\n\nAddItemMenuItem.prototype =\n    new MenuItem(MENU.ADD_ITEM_JS, function () {\n        var msg = MENU.LOADING_ITEM_TEMPLATE_JS;\n        openInRightPane(this.url, msg);\n    });\n\n\n//\n//  Menu: Add User\n//\nfunction AddUserMenuItem(node)\n{\n    this.target = \"rightframe\";\n    var ctgExplorer = node.tree.ctgExplorer;\n\n    this.action = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW));
out.write("?\" +\n        \"doit=new_user&organization_id=\" + node.obj.id + \"&organization_tree_id=\" + node.tree.ctrId;\n    var actionAllowed = ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n    this.disabled = !actionAllowed;\n    //alert(\"this.disabled = \" + this.disabled + \", actionAllowed = \" + actionAllowed);\n}\n\n// i18n_comment_out by devuser, 2004-07-17\n//AddUserMenuItem.prototype = new MenuItem(GENERAL_INFO_ADD_USER_JS);\nAddUserMenuItem.prototype = new MenuItem(MENU.ADD_USER_JS);\n\n//\n//  Menu: Add Category\n//\nfunction AddCategoryMenuItem(ctgExplorer, node, title)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.catId = node.obj.id;\n    if(title)\n        this.text = title;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_CATEGORIES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nAddCategoryMenuItem.prototype =\n    new MenuItem(CATEGORY_INFO_ADD_CATEGORY_JS,\n                 function() {\n                     var base = \"");
// This print lands inside a script block comment, so the browser ignores it. The server still
// calls getURL on every request, and any exception it throws still ends the page.
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY));
// In the active AddCategory version below, the click handler joins the base URL with ctr_id,
// add_parent_id (the clicked category), cat_add_type=ad, version_id from the explorer,
// doit=new_category and quantity=1. It then opens the result in the right pane with a loading
// message.
out.write("\";\n\n                     var parentId = this.catId;\n                     var ctrId = this.ctgExplorer.tree.ctrId;\n                     var verId = this.ctgExplorer.verId;\n                     // P9486 (long comment below)\n                     var msg = GENERAL_INFO_LOADING_CATEGORY_TEMPLATE_JS;\n                     openInRightPane(base + \"?ctr_id=\"+ctrId+\"&add_parent_id=\"+parentId+\"&cat_add_type=ad&version_id=\"\n                                     + verId + \"&doit=new_category&quantity=1\", msg);\n                 });\n*/\n\nAddCategoryMenuItem.prototype =\n    new MenuItem(MENU.ADD_CATEGORY_JS,\n                 function() {\n                     var base = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY));
// EditAllMenuItem keeps the node and the target frame. Its enabled state depends on
// ACTION_EDIT_ALL.
out.write("\";\n\n                     var parentId = this.catId;\n                     var ctrId = this.ctgExplorer.tree.ctrId;\n                     var verId = this.ctgExplorer.verId;\n                     // P9486 (long comment below)\n                     var msg = MENU.LOADING_CATEGORY_TEMPLATE_JS;\n                     openInRightPane(base + \"?ctr_id=\"+ctrId+\"&add_parent_id=\"+parentId+\"&cat_add_type=ad&version_id=\"\n                                     + verId + \"&doit=new_category&quantity=1\", msg);\n                 });\n\n//\n//  Menu: View Item in MultiEdit\n//\nfunction EditAllMenuItem(node, frame)\n{\n    this.node = node;\n    this.frame = frame;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_EDIT_ALL);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nEditAllMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_EDIT_ALL_JS,\n                 function() {\n                     var base = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
// The active EditAll handler opens the item data-entry page with doit=edit_category_selection in
// the window named by this.frame.name. It reads verId but does not put it in the URL.
out.write("\";\n\n                     var ctgId = this.node.tree.ctgExplorer.ctgId\n                     var parentId = this.node.obj.id;\n                     var ctrId = this.node.tree.ctrId;\n                     var verId = this.node.tree.ctgExplorer.verId;\n                     // P9486 (long comment below)\n                     window.open(base + \"?catalog_id=\"+ctgId+\"&category_tree_id=\"+ctrId+\"&category_id=\"\n                                 +parentId+\"&doit=edit_category_selection\", this.frame.name);\n                 });\n*/\n\nEditAllMenuItem.prototype =\n    new MenuItem(MENU.EDIT_ALL_JS,\n                 function() {\n                     var base = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
// Delete asks for confirmation first. If the node being deleted is the clipboard object, the
// clipboard is cleared before deleteCategory runs, so a later paste cannot use a deleted node. Cut
// and Copy only store the node with 'cut' or 'copy' semantics. Paste later reads those semantics.
// All three are gated by ACTION_RECATEGORIZE_CATEGORIES. Remove stores the explorer as well so its
// handler can call removeCategory.
out.write("\";\n\n                     var ctgId = this.node.tree.ctgExplorer.ctgId\n                     var parentId = this.node.obj.id;\n                     var ctrId = this.node.tree.ctrId;\n                     var verId = this.node.tree.ctgExplorer.verId;\n                     // P9486 (long comment below)\n                     window.open(base + \"?catalog_id=\"+ctgId+\"&category_tree_id=\"+ctrId+\"&category_id=\"\n                                 +parentId+\"&doit=edit_category_selection\", this.frame.name);\n                 });\n\n//\n//  Menu: Delete Category\n//\nfunction DeleteCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_DELETE_CATEGORIES);\n    this.ctgExplorer = node.tree.ctgExplorer;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nDeleteCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function() {\n                     if(confirm(GENERAL_INFO_DELETE_HIERARCHY_NODE_JS))\n                     {\n                         var obj = clipboard.getObject();\n                         if(obj == this.node)\n                         {\n                             clipboard.setObject(null);\n                         }\n                         this.ctgExplorer.deleteCategory(this.node.obj.id);\n                     }\n                 });\n*/\n\nDeleteCategoryMenuItem.prototype =\n    new MenuItem(MENU.DELETE_JS,\n                 function() {\n                     if(confirm(MENU.DELETE_HIERARCHY_NODE_JS))\n                     {\n                         var obj = clipboard.getObject();\n                         if(obj == this.node)\n                         {\n                             clipboard.setObject(null);\n                         }\n                         this.ctgExplorer.deleteCategory(this.node.obj.id);\n                     }\n                 });\n\n//\n//  Menu: Cut Category\n//\nfunction CutCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCutCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CUT_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n*/                 \n                 \nCutCategoryMenuItem.prototype =\n    new MenuItem(MENU.CUT_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n                 \n                 \n//\n//  Menu: Copy Category\n//\nfunction CopyCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCopyCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_COPY_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n*/\n\nCopyCategoryMenuItem.prototype =\n    new MenuItem(MENU.COPY_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n\n//\n//  Menu: Remove Category\n//\nfunction RemoveCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.ctgExplorer = ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nRemoveCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_REMOVE_JS,\n                 function() {\n                     if(confirm(\"");
// Also inside a script block comment. getMessage is still called on the server each time. A null
// result would throw on toString and send the request to the exception handler.
out.print(ctx.getMessage(ResourceList.GENERAL_INFO_REMOVE_NODE).toString());
// The active Remove handler confirms with the explorer's removeCategoryMessage. It then detaches
// the node's object from its parent's object by calling removeCategory with both.
out.write("\"+this.node.type+\"?\"))\n                     {\n                         this.ctgExplorer.removeCategory(this.node.obj, this.node.parent.obj);\n                     }\n                 });\n*/                 \n\nRemoveCategoryMenuItem.prototype =\n    new MenuItem(MENU.REMOVE_JS,\n                 function() {\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
// PasteCategoryMenuItem starts enabled and is disabled when the target id equals the printed
// literal or the clipboard is empty. Explorers that differ in type or ctgName also disable it,
// unless both are organization explorers and a user is being pasted onto an organization node.
// Example: clipboard from a catalog explorer, target in an organization explorer, so the types
// differ and not both are organization explorers, and the item becomes disabled. If it is still
// enabled, ACTION_ADD_CATEGORIES or ACTION_ADD_ITEMS decides, according to clipObject.isCategory.
out.write("\n                     if(confirm(this.ctgExplorer.removeCategoryMessage))\n                     {\n                         this.ctgExplorer.removeCategory(this.node.obj, this.node.parent.obj);\n                     }\n                 });\n\n//\n//  Menu: Paste Category\n//\nfunction PasteCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n\n\n    // can't paste into unassigned\n    // can't paste null\n    // can't paste if different explorers\n    // and both explorers are NOT org explorers where the paste item is a category and the clip object is a user\n    var clipObject = clipboard.getObject();\n    this.disabled = false;\n    if((node.obj.id == ");
// Written as a bare numeric literal, so the browser compares node.obj.id against a number, not a
// string.
out.print(-3);
// The Paste handler splits on category versus item, then on clipboard semantics. A cut category
// calls moveCategory from its current parent. A copied category calls copyCategory. A cut item
// calls moveItem and then onUnCut. A copied item calls copyItem with its source parent. Any
// semantics other than 'cut' or 'copy' shows the error alert. Each confirmation text comes from
// formatMessage applied to an explorer message with args[0] as the clipboard object's display and
// args[1] as the target's display.
out.write(") || !clipObject)\n    {\n        this.disabled = true;\n    }\n    else\n    {\n       var sameNameAndType = ((this.ctgExplorer.type == clipboard.getExplorer().type) && (this.ctgExplorer.ctgName == clipboard.getExplorer().ctgName));\n       if ( !sameNameAndType)\n       {\n          var bothOrgExplorers = ((clipboard.getExplorer().type == Module.ORGANIZATION_EXPLORER) && (this.ctgExplorer.type == Module.ORGANIZATION_EXPLORER));\n          var destinationIsCategoryAndObjectToPasteIsUser = ((this.node.type == \"organization\") && (clipObject.type == \"user\"));\n          //alert(\"this.node.type = \" + this.node.type + \", clipObject.type = \" + clipObject.type);\n         //alert (\"bothOrgExplorers = \" + bothOrgExplorers + \", destinationIsCategoryAndObjectToPasteIsUser = \" + destinationIsCategoryAndObjectToPasteIsUser);\n          if (!(bothOrgExplorers && destinationIsCategoryAndObjectToPasteIsUser))\n          {\n               this.disabled = true;\n          }\n       }\n    }\n    if (this.disabled == false)\n    {\n        if(clipObject.isCategory)\n        {\n            this.disabled = !this.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_CATEGORIES);\n        }\n        else\n        {\n            this.disabled = !this.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n        }\n    }\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nPasteCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_PASTE_JS,\n                 function() {\n                     var clipObject = clipboard.getObject();\n                     if(clipObject.isCategory)\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_MOVE_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + GENERAL_INFO_INTO_JS +this.node.getDisplay() +\"] ?\"))\n                             {\n                                 var catToMove = clipObject;\n                                 this.ctgExplorer.moveCategory(catToMove, catToMove.parent, this.node);\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_COPY_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + \" ]\" + GENERAL_INFO_INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var catToCopy = clipObject;\n                                 this.ctgExplorer.copyCategory(catToCopy, this.node);\n                             }\n                         }\n                         else\n                         {\n                             alert(GENERAL_INFO_ERROR_OCCURRED_JS);\n                         }\n                     }\n                     else          // an item\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_MOVE_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + \" ]\" + GENERAL_INFO_INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var srcCat = clipObject.parent;\n                                 var dstCat = this.node;\n\n                                 this.ctgExplorer.moveItem(clipObject, srcCat, dstCat);\n\n                                 clipObject.onUnCut(); // unhighlight (in case we fail)\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_COPY_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + \" ]\" + GENERAL_INFO_INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var srcCat = clipObject.parent;\n                                 this.ctgExplorer.copyItem(clipObject, this.node, srcCat);\n                             }\n                         }\n                         else\n                         {\n                             alert(GENERAL_INFO_ERROR_OCCURRED_JS);\n                         }\n                     }\n                 });\n*/\n\nPasteCategoryMenuItem.prototype =\n    new MenuItem(MENU.PASTE_JS,\n                 function() {\n                     var clipObject = clipboard.getObject();\n\n                     \t\n                     if(clipObject.isCategory)\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             //i18n_begin\n                             //if(confirm(MENU.WANT_TO_MOVE_JS+clipObject.type+\" [\"+\n                             //           clipObject.getDisplay() + MENU.INTO_JS +this.node.getDisplay() +\"] ?\"))\n                             \t\n                             \tvar args = new Array();\n");
// args is filled just before confirm, so the message always gets the current clipboard object and
// target names: index 0 is the object pasted and index 1 is the destination.
out.write("\n                     \t\t\t\t\targs[0] = clipObject.getDisplay();\n                     \t\t\t\t\targs[1] = this.node.getDisplay();\n                     \tif(confirm(formatMessage(this.ctgExplorer.moveCategoryMessage,args)))\n                             //i18n_end\n                             {\n                                 var catToMove = clipObject;\n                                 this.ctgExplorer.moveCategory(catToMove, catToMove.parent, this.node);\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             //i18n_begin\n                             //if(confirm(MENU.WANT_TO_COPY_JS+clipObject.type+\" [\"+\n                             //           clipObject.getDisplay() + \" ]\" + MENU.INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             var args = new Array();\n");
out.write("\n                     \t\t\t\t\targs[0] = clipObject.getDisplay();\n                     \t\t\t\t\targs[1] = this.node.getDisplay();\n                     \t\t\t\t\tif(confirm(formatMessage(this.ctgExplorer.copyCategoryMessage,args)))\n                             //i18n_end\n                             {\n                                 var catToCopy = clipObject;\n                                 this.ctgExplorer.copyCategory(catToCopy, this.node);\n                             }\n                         }\n                         else\n                         {\n                             alert(MENU.ERROR_OCCURRED_JS);\n                         }\n                     }\n                     else          // an item\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             //i18n_begin\n                             //if(confirm(MENU.WANT_TO_MOVE_JS+clipObject.type+\" [\"+\n                             //           clipObject.getDisplay() + \" ]\" + MENU.INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             \tvar args = new Array();\n");
out.write("\n                     \t\t\t\t\targs[0] = clipObject.getDisplay();\n                     \t\t\t\t\targs[1] = this.node.getDisplay();\n\n                     \tif(confirm(formatMessage(this.ctgExplorer.moveItemMessage,args)))\n                             //i18n_end\n                             {\n                                 var srcCat = clipObject.parent;\n                                 var dstCat = this.node;\n\n                                 this.ctgExplorer.moveItem(clipObject, srcCat, dstCat);\n\n                                 clipObject.onUnCut(); // unhighlight (in case we fail)\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             //i18n_begin\n                             //if(confirm(MENU.WANT_TO_COPY_JS+clipObject.type+\" [\"+\n                             //           clipObject.getDisplay() + \" ]\" + MENU.INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             var args = new Array();\n");
// InsertCategoryMenuItem sets disabled only to true, never back to false. Its enabled state
// therefore begins with the prototype's value, and each failed check below turns it off: target id
// equals the literal, empty clipboard, explorer verId differs from the printed literal, or the
// tree is not ordered.
out.write("\n                     \t\t\t\t\targs[0] = clipObject.getDisplay();\n                     \t\t\t\t\targs[1] = this.node.getDisplay();\n                     \t\t\t\t\tif(confirm(formatMessage(this.ctgExplorer.copyItemMessage,args)))\n                             //i18n_end\n                             \n                             {\n                                 var srcCat = clipObject.parent;\n                                 this.ctgExplorer.copyItem(clipObject, this.node, srcCat);\n                             }\n                         }\n                         else\n                         {\n                             alert(MENU.ERROR_OCCURRED_JS);\n                         }\n                     }\n                 });\n\n//\n//  Menu: Insert Category - reorder\n//\nfunction InsertCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n\n    // can't paste into unassigned\n    if(node.obj.id == ");
out.print(-3);
out.write(")\n    {\n        this.disabled = true;\n    }\n\n    if(!clipboard.getObject())\n    {\n        this.disabled = true;\n    }\n\n    if (node.tree.ctgExplorer.verId != ");
// Printed as a bare number, so the explorer's verId must equal this exact value for Insert Before
// to stay enabled.
out.print(999999999);
// Insert Before works only on a cut clipboard object whose type matches the target's type. After
// reorderCategory, the semantics switch to 'copy' so the object stays available for a copy paste
// but is no longer treated as a cut. A type mismatch alerts that only like nodes reorder, and a
// non-cut clipboard shows the reorder error. DeleteItemMenuItem keeps the explorer for its handler
// and is gated by ACTION_DELETE_ITEMS.
out.write(")\n    {\n        this.disabled = true;\n    }\n\n    if (!node.tree.ordered)\n    {\n        this.disabled = true;\n    }\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nInsertCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_INSERT_BEFORE_JS,\n                 function() {\n                     if(clipboard.semantics == 'cut')\n                     {\n                         if (this.node.type == clipboard.getObject().type)\n                         {\n\n                             if (confirm(GENERAL_INFO_WANT_TO_REORDER_JS+\n                                         clipboard.getObject().getDisplay()\n                                         + GENERAL_INFO_BEFORE_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var catToReorder = clipboard.getObject();\n                                 this.ctgExplorer.reorderCategory(catToReorder, this.node);\n                                 // keep object for copy menu\n                                 clipboard.semantics = 'copy';\n                             }\n                         }\n                         else\n                         {\n                             alert(GENERAL_INFO_REORDER_LIKE_NODES_JS\n                                   + \"\\n\" + GENERAL_INFO_CATEGORY_BEFORE_CATEGORY_JS);\n                         }\n                     }\n                     else\n                     {\n                         alert(GENERAL_INFO_ERROR_IN_REORDER_OPERATION_JS);\n                     }\n                 });\n*/\n\nInsertCategoryMenuItem.prototype =\n    new MenuItem(MENU.INSERT_BEFORE_JS,\n                 function() {\n                     if(clipboard.semantics == 'cut')\n                     {\n                         if (this.node.type == clipboard.getObject().type)\n                         {\n\n                             //i18n_begin\n                             //if (confirm(MENU.WANT_TO_REORDER_JS+\n                             //            clipboard.getObject().getDisplay()\n                             //            + MENU.BEFORE_JS + this.node.getDisplay() + \"] ?\"))\n                             \n                              var args = new Array();\n                     \t\t\t\t\targs[0] = clipboard.getObject().getDisplay();\n                     \t\t\t\t\targs[1] = this.node.getDisplay();\n                     \t\t\t\t\tif(confirm(formatMessage(MENU.WANT_TO_REORDER_JS,args)))\n                             {\n                                 var catToReorder = clipboard.getObject();\n                                 this.ctgExplorer.reorderCategory(catToReorder, this.node);\n                                 // keep object for copy menu\n                                 clipboard.semantics = 'copy';\n                             }\n                         }\n                         else\n                         {\n                             alert(MENU.REORDER_LIKE_NODES_JS\n                                   + \"\\n\" + MENU.CATEGORY_BEFORE_CATEGORY_JS);\n                         }\n                     }\n                     else\n                     {\n                         alert(MENU.ERROR_IN_REORDER_OPERATION_JS);\n                     }\n                 });\n\n//\n//  Menu: Delete Item\n//\nfunction DeleteItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_DELETE_ITEMS);\n    this.ctgExplorer = node.tree.ctgExplorer;\n}\n\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
// The Delete Item handler shares the MENU.DELETE_JS label with Delete Category. Only the
// constructors differ: they use different permission checks, and this one stores the node as an
// item.
out.write("\n\nDeleteItemMenuItem.prototype =\n    new MenuItem(MENU.DELETE_JS,\n                 function() {\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
// Confirmation text is the explorer's wantToDeleteItemNameLowerCase property, so each explorer can
// name its own item kind.
out.write("\n                     if(confirm(this.ctgExplorer.wantToDeleteItemNameLowerCase))\n");
// As with categories, the clipboard is cleared before deleteItem when it holds the node being
// deleted. CopyItemMenuItem and RemoveItemMenuItem are also disabled when the parent's dbId is the
// unassigned category id. CutItemMenuItem has no such check, so unassigned items can still be cut
// and pasted elsewhere.
out.write("\n                     {\n                         var obj = clipboard.getObject();\n                         if(obj == this.node)\n                         {\n                             clipboard.setObject(null);\n                         }\n\n                         this.ctgExplorer.deleteItem(this.node.obj.id);\n                     }\n                 });\n\n\n//\n//  Menu: Cut Item\n//\nfunction CutItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCutItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CUT_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n*/                 \n\nCutItemMenuItem.prototype =\n    new MenuItem(MENU.CUT_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n\n//\n//  Menu: Copy Item\n//\nfunction CopyItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS)\n        || node.parent.dbId == CatalogExplorer.UNASSIGNED_CATEGORY_ID;    // for unassigned itmems, can only cut/paste them, not remove/copy;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCopyItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_COPY_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n*/\n\nCopyItemMenuItem.prototype =\n    new MenuItem(MENU.COPY_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n\n\n//\n//  Menu: Remove Item\n//\nfunction RemoveItemMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS)\n       || node.parent.dbId == CatalogExplorer.UNASSIGNED_CATEGORY_ID;    // for unassigned itmems, can only cut/paste them, not remove/copy;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nRemoveItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_REMOVE_JS,\n                 function() {\n                     if(confirm(\"");
// Another server-side message print inside a script block comment. It is evaluated on every
// request but never reaches the browser as running code.
out.print(ctx.getMessage(ResourceList.GENERAL_INFO_REMOVE_NODE).toString());
// The active Remove Item handler passes the node and its parent node to removeItem. The commented
// version before it built its text on the server instead.
out.write("\" + this.ctgExplorer.itemNameLowerCase + GENERAL_INFO_FROM_THIS_JS + this.ctgExplorer.categoryNameLowerCase + \"?\"))\n                     {\n                         this.ctgExplorer.removeItem(this.node, this.node.parent);\n                     }\n                 });\n*/\n\nRemoveItemMenuItem.prototype =\n    new MenuItem(MENU.REMOVE_JS,\n                 function() {\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
// Confirmation text comes from the explorer's removeItemFromHierarchy property, not from a
// server-printed message.
out.write("\n                     if(confirm(this.ctgExplorer.removeItemFromHierarchy))\n");
out.write("\n");
// SetUserActive and SetUserInactive share one handler. It sends "Y" when the user object is
// currently disabled and "N" otherwise, together with the user id and its parent organization id.
// Both are gated by ACTION_MODIFY_ITEMS. Refresh re-browses to the node's path and keeps its
// expanded state. The catalog and hierarchy attribute items pass null to isActionAllowed, so their
// checks are made for the whole explorer rather than for a node.
out.write("\n                     {\n                         this.ctgExplorer.removeItem(this.node, this.node.parent);\n                     }\n                 });\n\n//\n//  Menu: Remove Item\n//\nfunction SetUserActiveMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n    // DU -- no idea what the permission should be!\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_MODIFY_ITEMS);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nSetUserActiveMenuItem.prototype =\n    new MenuItem( CATALOG_INFO_ENABLE_USER_JS ,\n                  function() {\n                      this.ctgExplorer.setUserActive(this.node.obj.id, this.node.parent.obj.id, (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                  });\n*/                  \n\nSetUserActiveMenuItem.prototype =\n    new MenuItem( MENU.ENABLE_USER_JS ,\n                  function() {\n                      this.ctgExplorer.setUserActive(this.node.obj.id, this.node.parent.obj.id, (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                  });\n\n\nfunction SetUserInactiveMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_MODIFY_ITEMS);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nSetUserInactiveMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DISABLE_USER_JS ,\n                 function() {\n                     this.ctgExplorer.setUserActive(this.node.obj.id, this.node.parent.obj.id, (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                 });\n*/\n\nSetUserInactiveMenuItem.prototype =\n    new MenuItem(MENU.DISABLE_USER_JS ,\n                 function() {\n                     this.ctgExplorer.setUserActive(this.node.obj.id, this.node.parent.obj.id, (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                 });\n\n//\n//  Menu: Refresh Category\n//\nfunction RefreshCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nRefreshCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_REFRESH_JS,\n                 function() {\n                     this.ctgExplorer.search.browseToCategoryPath(this.node.getPath(), this.node.isExpanded);\n                 });\n*/\n\nRefreshCategoryMenuItem.prototype =\n    new MenuItem(MENU.REFRESH_JS,\n                 function() {\n                     this.ctgExplorer.search.browseToCategoryPath(this.node.getPath(), this.node.isExpanded);\n                 });\n\n\n//\n// Edit Catalog Attributes menu item\n//\nfunction EditCatalogAttributesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nfunction EditCategoryTreeAttributesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATEGORY_TREE_ATTRIBUTES);\n}\n\n\n/* i18n_comment_out by devuser, 2004-07-17\nEditCatalogAttributesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CATALOG_ATTRIBUTES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // P9486 (long comment below)\n                     openInRightPane(\"");
// Catalog attributes opens the catalog detail page in the right pane. The same ctgId is sent as
// ctg_id, catalog_id and radio_ctg_id.
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL));
// The literal printed next follows a script "+" operator outside quotes. Joined with the strings
// around it, it puts ctg_version=999999999 into the URL.
out.write("?ctg_id=\" + ctgId +\n                                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId);\n                 });\n*/\n\nEditCatalogAttributesMenuItem.prototype =\n    new MenuItem(MENU.CATALOG_ATTRIBUTES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // P9486 (long comment below)\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL));
out.write("?ctg_id=\" + ctgId +\n                                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// Hierarchy attributes sets the frame's location directly instead of calling openInRightPane. It
// passes ctr_id from the explorer and the same numeric version literal as ctr_version.
out.write(" + \"&radio_ctg_id=\" + ctgId);\n                 });                 \n\n/* i18n_comment_out by devuser, 2004-07-17\nEditCategoryTreeAttributesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_HIERARCHY_ATTRIBUTES_JS,\n                 function() {\n                     var ctrId = this.ctgExplorer.ctrId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL));
out.write("?ctr_id=\" + ctrId +\n                     \"&ctr_version=\"+ ");
out.print(999999999);
out.write(";\n                 });\n*/\n\nEditCategoryTreeAttributesMenuItem.prototype =\n    new MenuItem(MENU.HIERARCHY_ATTRIBUTES_JS,\n                 function() {\n                     var ctrId = this.ctgExplorer.ctrId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL));
out.write("?ctr_id=\" + ctrId +\n                     \"&ctr_version=\"+ ");
out.print(999999999);
// EditSelection changes the given frame only when id is greater than 0. Type "D" loads the dynamic
// selection page. "S" or "O" loads the browse-select page. Any other type leaves the frame
// unchanged. Example: id 12 with type "O" loads the browse-select page with doit=edit and
// selection_id=12, while id 0 does nothing. It returns false in every case.
out.write(";\n                 });\n\nfunction EditSelection(id, type, frameToSendSelectionTo)\n{\n    if ( id > 0 )\n    {\n        if ( type == \"D\" )\n        {\n            frameToSendSelectionTo.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC));
out.write("?doit=edit&selection_id=\" + id;\n        }\n        if ( type == \"S\" || type == \"O\")\n        {\n            frameToSendSelectionTo.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT));
// Rich search is gated by ACTION_RICH_SEARCH and opens item data entry with
// doit=search_catalog_in_data_entry for the explorer's catalog. The P9486 note inside the script
// explains why openInRightPane is used.
out.write("?doit=edit&selection_id=\" + id;\n        }\n    }\n    return false;\n}\n\n//\n// Rich Search Attributes menu item\n//\nfunction RichSearchMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_RICH_SEARCH);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nRichSearchMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_RICH_SEARCH_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n\n\n                     // P9486 - Use window.open instead of former 'this.frame.location.href= ...',\n                     //         because window.open throws exception following Cancel in warning\n                     //         popup, this.frame.location.href= doesn't.  (same comment for all\n                     //         P9486-commented lines)\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
out.write("?ctg_id=\"\n                                     + ctgId + \"&doit=search_catalog_in_data_entry\");\n                 });\n*/\n\nRichSearchMenuItem.prototype =\n    new MenuItem(MENU.RICH_SEARCH_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n\n\n                     // P9486 - Use window.open instead of former 'this.frame.location.href= ...',\n                     //         because window.open throws exception following Cancel in warning\n                     //         popup, this.frame.location.href= doesn't.  (same comment for all\n                     //         P9486-commented lines)\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
// EditCatalogViewsMenuItem sets disabled to false directly, so the views item is always enabled.
// Its handler opens the view page with doit=new_view and sequence=2.
out.write("?ctg_id=\"\n                                     + ctgId + \"&doit=search_catalog_in_data_entry\");\n                 });                 \n\n                 \n//\n// Edit Catalog Views menu item\n//\nfunction EditCatalogViewsMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    //this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_VIEWS);\n    this.disabled = false;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nEditCatalogViewsMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CATALOG_VIEWS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTG_VIEW));
out.write("?\" +\n                                     \"catalog_id=\" + ctgId  + \"&doit=new_view&sequence=2\");\n                 });\n*/\n\nEditCatalogViewsMenuItem.prototype =\n    new MenuItem(MENU.CATALOG_VIEWS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTG_VIEW));
// Preview is enabled only with ACTION_EDIT_CATALOG_ATTRIBUTES. Its URL repeats the catalog id as
// ctg_id, catalog_id, radio_ctg_id and sel_ctg_id, adds the numeric version, and ends with
// doit=sel_ctg and sequence=2.
out.write("?\" +\n                                     \"catalog_id=\" + ctgId  + \"&doit=new_view&sequence=2\");\n                 });\n\n//\n// Preview Catalog menu item\n//\nfunction PreviewCatalogMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nPreviewCatalogMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CATALOG_PREVIEW_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // P9486 (long comment above)\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT));
out.write("\"\n                                     + \"?ctg_id=\" + ctgId\n                                     + \"&catalog_id=\" + ctgId\n                                     + \"&ctg_version=\"+ ");
out.print(999999999);
out.write("\n                                     + \"&radio_ctg_id=\" + ctgId\n                                     + \"&sel_ctg_id=\" + ctgId\n                                     + \"&doit=sel_ctg\"\n                                     + \"&sequence=2\");\n                 });\n*/\n\nPreviewCatalogMenuItem.prototype =\n    new MenuItem(MENU.CATALOG_PREVIEW_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // P9486 (long comment above)\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT));
out.write("\"\n                                     + \"?ctg_id=\" + ctgId\n                                     + \"&catalog_id=\" + ctgId\n                                     + \"&ctg_version=\"+ ");
out.print(999999999);
// Search, Exports, Imports, Delete, Rollback and Differences below all share one pattern. Each is
// gated by ACTION_EDIT_CATALOG_ATTRIBUTES, and its handler sets this.frame.location to its own
// page with ctg_id, catalog_id, the numeric ctg_version and radio_ctg_id. Only the page constant
// and the label differ.
out.write("\n                                     + \"&radio_ctg_id=\" + ctgId\n                                     + \"&sel_ctg_id=\" + ctgId\n                                     + \"&doit=sel_ctg\"\n                                     + \"&sequence=2\");\n                 });\n\n//\n// Search Catalog menu item\n//\nfunction SearchCatalogMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nSearchCatalogMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_SEARCH_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n*/\n                 \nSearchCatalogMenuItem.prototype =\n    new MenuItem(MENU.SEARCH_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// Syndication is the exports entry. It targets the syndication main page in the stored frame.
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction SyndicationMainMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n\n/* i18n_comment_out by devuser, 2004-07-17\nSyndicationMainMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_EXPORTS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n*/\n\nSyndicationMainMenuItem.prototype =\n    new MenuItem(MENU.EXPORTS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// Feeds is the imports entry. It targets the feeds main page in the stored frame.
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction FeedsMainMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nFeedsMainMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_IMPORTS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n*/\n\nFeedsMainMenuItem.prototype =\n    new MenuItem(MENU.IMPORTS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// Catalog delete shares MENU.DELETE_JS with the tree-node deletes. Here the click only navigates
// the frame to the delete page; no confirm runs in the browser first.
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\n\nfunction CatDeleteMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCatDeleteMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_DELETE));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n*/                \n\nCatDeleteMenuItem.prototype =\n    new MenuItem(MENU.DELETE_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_DELETE));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// Rollback navigates to the rollback page for the explorer's catalog at the fixed version literal.
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n                 \nfunction CatRollbackMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCatRollbackMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_ROLLBACK_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ROLLBACK));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n*/                 \n\nCatRollbackMenuItem.prototype =\n    new MenuItem(MENU.ROLLBACK_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ROLLBACK));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// Differences navigates to the differences page, again keyed by the explorer's catalog id.
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n                 \n                 \nfunction CatDifferencesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCatDifferencesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DIFFERENCES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_DIFFERENCES));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n*/\n\nCatDifferencesMenuItem.prototype =\n    new MenuItem(MENU.DIFFERENCES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_DIFFERENCES));
out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(999999999);
// The activity item reads ctgExplorer.ctgId in its active handler. The commented version read
// this.ctgId, which the constructor never sets. The URL adds sequence=1 and no version.
out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatalogActivityMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n\n    // cant' mess with catalog attribs if no permission\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nCatalogActivityMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_QUERY_CATALOG_ACTIVITY_JS,\n                 function() {\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS));
out.write("?ctg_id=\" + this.ctgId +\n                     \"&catalog_id=\" + this.ctgId + \"&sequence=1\" ;\n                 });\n*/\n\nCatalogActivityMenuItem.prototype =\n    new MenuItem(MENU.QUERY_CATALOG_ACTIVITY_JS,\n                 function() {\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS));
// NewSpecMenuItem has no permission check and no disabled assignment. Its handler loads the spec
// tree page with doit=new. EditSpecMenuItem's click calls its invoke method, so the navigation can
// also be started without a click.
out.write("?ctg_id=\" + this.ctgExplorer.ctgId +\n                     \"&catalog_id=\" + this.ctgExplorer.ctgId + \"&sequence=1\" ;\n                 });\n\n\nfunction NewSpecMenuItem(specExplorer, frame)\n{\n    this.specExplorer = specExplorer;\n    this.frame = frame;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nNewSpecMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_NEW_SPEC_JS,\n                 function () {\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE));
out.write("?doit=new\";\n                 });\n*/\n\nNewSpecMenuItem.prototype =\n    new MenuItem(MENU.NEW_SPEC_JS,\n                 function () {\n                     this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE));
// invoke opens the spec detail page with fromLeftPane=true and the stored node and spec ids.
out.write("?doit=new\";\n                 });\n\n\nfunction EditSpecMenuItem(specId, nodeId, frame)\n{\n    this.nodeId = nodeId;\n    this.specId = specId;\n    this.frame = frame;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nEditSpecMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function () {\n                     this.invoke();\n                 });\n*/\n\nEditSpecMenuItem.prototype =\n    new MenuItem(MENU.DELETE_JS,\n                 function () {\n                     this.invoke();\n                 });\n\n\nEditSpecMenuItem.prototype.invoke =\n    function () {\n\tthis.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE));
// The four collaboration-area step items use an empty prototype label and set this.text per
// instance in the constructor. Each invoke loads the workflow-step page with the area id, step
// path id and back link. Only edit_option differs: all records, my records, records not yet
// reserved, or records reserved by others.
out.write("?doit=detail&fromLeftPane=true&nodeid=\"+this.nodeId+\"&specid=\" + this.specId;\n    };\n\n\n\n//\n//  Collaboration Area Wfl Step Entries menus\n//\n//\nfunction ViewAllRecordsInStepMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    \n    // i18n_comment_out by devuser, 2004-07-17\n    //this.text = GENERAL_INFO_VIEW_ALL_RECORDS_JS;\n    this.text = MENU.VIEW_ALL_RECORDS_JS;\n}\n\nViewAllRecordsInStepMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsInStepMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
// sBackLink is added to the URL as given, so a caller must pass a value that is already fit for a
// query string.
out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_IN_STEP&sBackLink=\"+this.sBackLink;\n    };\n\nfunction ViewAllMyRecordsMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    \n    // i18n_comment_out by devuser, 2004-07-17\n    //this.text = GENERAL_INFO_VIEW_MY_RECORDS_JS;\n    this.text = MENU.VIEW_MY_RECORDS_JS;\n}\n\nViewAllMyRecordsMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllMyRecordsMenuItem.prototype.invoke =\n    function () {\n\tthis.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_MY_RECORDS&sBackLink=\"+this.sBackLink;\n    };\n\n\nfunction ViewAllRecordsNotYetReservedMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    \n    // i18n_comment_out by devuser, 2004-07-17\n    //this.text = GENERAL_INFO_RECORDS_NOT_YET_RESERVED_JS;\n    this.text = MENU.RECORDS_NOT_YET_RESERVED_JS;\n}\n\nViewAllRecordsNotYetReservedMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsNotYetReservedMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_NOT_YET_RESERVED&sBackLink=\"+this.sBackLink;\n    };\n\n\n\nfunction ViewAllRecordsReservedByOthersMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    \n    // i18n_comment_out by devuser, 2004-07-17\n    //this.text = GENERAL_INFO_ALL_RECORDS_RESERVED_JS;\n    this.text = MENU.ALL_RECORDS_RESERVED_JS;\n}\n\nViewAllRecordsReservedByOthersMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsReservedByOthersMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
// The inheritance-rules item is always enabled. Its handler opens the rule console with doit=view
// for the explorer's catalog.
out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_RESERVED_BY_OTHERS&sBackLink=\"+this.sBackLink;\n    };\n\n\nfunction ViewCatalogInheritanceRulesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    //this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_VIEWS);\n    this.disabled = false;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nViewCatalogInheritanceRulesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_INHERITANCE_RULES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE));
out.write("?\" +\n                                     \"ctg_id=\" + ctgId  + \"&doit=view\");\n                 });\n*/\n\nViewCatalogInheritanceRulesMenuItem.prototype =\n    new MenuItem(MENU.INHERITANCE_RULES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE));
// The list-view handler walks parent links up from the clicked node and stops at the node that has
// no parent. It then reverses the list into root-first order, leaving out the root. Example: root
// R > A > B > C, click C: reversePath is [C,B,A] and path is [A,B,C]. It picks the unassigned list
// view when the last id is the unassigned category id, sets the path, repaints, fetches entries
// for index path.length-1 (2 here), and switches view mode.
out.write("?\" +\n                                     \"ctg_id=\" + ctgId  + \"&doit=view\");\n                 });\n\n\nfunction BrowseInListViewMenuItem(node)\n{\n        this.node = node;\n}\n\n/* i18n_comment_out by devuser, 2004-07-17\nBrowseInListViewMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_BROWSE_IN_LIST_VIEW_JS, function () {\n        var n = this.node;\n        var explorer = n.tree.ctgExplorer;\n\n        var reversePath = [];\n        while (n.parent)\n        {\n            reversePath.push(n);\n            n = n.parent;\n        }\n\n        var path = [];\n        for (var i = reversePath.length-1; i>=0; i--)\n        {\n            n = reversePath[i];\n            var id = n.obj.id;\n            var name = n.name;\n            var idx = 0;\n            var ent = new CategoryDirEnt(id, name, idx);\n            ent.hlv = explorer.listView;\n            path.push(ent);\n        }\n\n        var lv = explorer.listView;\n        if (path[path.length-1].id == CatalogExplorer.UNASSIGNED_CATEGORY_ID)\n        {\n            lv = explorer.unassignedListView;\n        }\n\n        lv.setPath(path);\n        lv.repaint();\n        lv.fetchEntries(path.length-1);\n        explorer.toggleViewMode();\n    });\n*/    \n\nBrowseInListViewMenuItem.prototype =\n    new MenuItem(MENU.BROWSE_IN_LIST_VIEW_JS, function () {\n        var n = this.node;\n        var explorer = n.tree.ctgExplorer;\n\n        var reversePath = [];\n        while (n.parent)\n        {\n            reversePath.push(n);\n            n = n.parent;\n        }\n\n        var path = [];\n        for (var i = reversePath.length-1; i>=0; i--)\n        {\n            n = reversePath[i];\n            var id = n.obj.id;\n            var name = n.name;\n            var idx = 0;\n            var ent = new CategoryDirEnt(id, name, idx);\n            ent.hlv = explorer.listView;\n            path.push(ent);\n        }\n\n        var lv = explorer.listView;\n        if (path[path.length-1].id == CatalogExplorer.UNASSIGNED_CATEGORY_ID)\n        {\n            lv = explorer.unassignedListView;\n        }\n\n        lv.setPath(path);\n        lv.repaint();\n        lv.fetchEntries(path.length-1);\n        explorer.toggleViewMode();\n    });    \n");
        } catch (Throwable t) {
            // Only output still in the buffer is discarded. Any part of the script already flushed
            // by autoflush stays with the client, and the error output follows it.
            if (out != null && out.getBufferSize() != 0) {
                out.clearBuffer();
            }
            if (pageContext != null) {
                // When getPageContext itself failed, this branch is skipped and the Throwable goes
                // no further than this catch.
                pageContext.handlePageException(t);
            }
        } finally {
            // Runs on success and on failure, so each Tag pushed during rendering gets release
            // called on it exactly once.
            while (!tagStack.empty()) {
                tagStack.pop().release();
            }
            if (_jspxFactory != null) {
                // Hands the page context back to the factory even after an exception. Skipped when
                // getting the factory itself failed; a null pageContext is passed when only
                // getPageContext failed.
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }
}
