/*
 * Serves JavaScript that defines SelectionsModule, a Module subtype that renders hidden forms and
 * a selections panel. The script also defines a context menu with an edit entry for a selection,
 * and a Selection record constructor. Server-side values are spliced into the script: page URLs
 * from Tools.getURL, the database codes of the static and dynamic selection types, and a localized
 * edit label. The URLs and label come from a session-scoped AustinContext that is fetched or
 * created under the session lock. The emitted script uses Module, MenuItem, showMenu and a
 * SELECTIONSMODULE object holding message strings, none of which it defines. Errors clear the
 * buffer and go to the page context's handler, and the finally block releases the context.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class selectionsModule 
    extends HttpJspBase {

    //
    // Constructors
    //

    public selectionsModule () {
    }


    //
    // Methods
    //

    public final void _jspx_init()
        throws org.apache.jasper.runtime.JspException {
    }

    //static subMenu
    static int subMenu = ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
                
        JspFactory			    _jspxFactory = null;
        PageContext             pageContext = null;
        HttpSession             session = null;
        JspWriter               out = null;
        Stack                   _jspx_tagStack = new Stack();
        
        try {
            // Double-checked so that _jspx_init runs once even when the first requests arrive
            // together.
            if (!inited) {
                synchronized (this) {
                    if (!inited) {
                        _jspx_init();
                        inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=UTF8");
            // The arguments mean: no error page URL, a session is required, an 8192-byte buffer,
            // and autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                                                      "", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            // The legal header is written as JavaScript line comments so the response remains
            // valid script.
            out.write("// Acme Confidential\n"
                + "// OCO Source Materials\n"
                + "// 5724-I68.\n"
                + "// (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n"
                + "// US Government Users Restricted Rights - Use, duplication or disclosure \n"
                + "// restricted by GSA ADP Schedule Contract with Acme Ltd.\n"
                + "\n"
            );

                out.write('\n');

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');

            AustinContext ctx = null;
            // Locking the session means concurrent requests in one session create at most one
            // AustinContext, which later requests read back from "ctx".
            synchronized (session) {
                ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if (ctx == null){
                    try {
                        ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    }
                    catch (ClassNotFoundException exc) {
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }



            out.write('\n');
            out.write('\n');
            // The constructor stores itself in SelectionsModule.instance because the javascript:
            // links and menu actions reach the module only through that static reference. The
            // prototype is a new Module(), so Module must already exist when this script runs.
            // saveParams returns an empty string and getMoniker returns "Selections".
            out.write("\n\n"
                + "function SelectionsModule()\n"
                + "{\n"
                + "    SelectionsModule.instance = this;\n"
                + "    this.TYPE = \"SELECTIONS\";\n"
                + "}\n"
                + "\n"
                + "// extends Module\n"
                + "SelectionsModule.prototype = new Module();\n"
                + "\n"
                + "SelectionsModule.prototype.saveParams =\n"
                + "    function() {\n"
                + "        return \"\";\n"
                + "    };\n"
                + "\n"
                + "SelectionsModule.prototype.getTitle =\n"
                + "    function() {\n"
                + "    \t// i18n_comment_out by jdoe, 2004-07-17\n"
                + "        //return GENERAL_INFO_SELECTIONS_JS;\n"
                + "        return SELECTIONSMODULE.SELECTIONS_JS;\n"
                + "    };\n"
                + "\n"
                + "SelectionsModule.prototype.getMoniker =\n"
                + "    function() {\n"
                + "        return \"Selections\";\n"
                + "    };\n"
                + "\n"
                + "SelectionsModule.prototype.toString =\n"
                + "    function () {\n"
                + "\n"
                + "        var server =\n"
                + "        \"<form method='post' name='cat_preview_form' action='");
            // The preview form's action is resolved on the server for PAGE_OBJ_CAT_PREVIEW_SELECT
            // with this session's context. As a result, preview() only fills selection_id and
            // submits into rightframe.
            out.print( Tools.getURL(ctx,(ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)));
            // toString returns three forms plus a zero-size iframe, followed by the panel.
            // refresh() posts selection_modules_form with doit=view to /utils/selectionServer.jsp,
            // and the response loads into that hidden iframe. setContent replaces the contents of
            // selections_main_div, which starts out showing the loading text. The block commented
            // out inside the script emits nothing that runs.
            out.write("' target=rightframe > \\n\" +\n"
                + "        \"   <input type=hidden name=selection_id value=''> \\n\" +\n"
                + "        \"</form> \\n\" +\n"
                + "\n"
                + "        \"<form target=rightframe method=post name=selection_form action=''> \\n\" +\n"
                + "        \"    <input type=hidden name=doit> \\n\" +\n"
                + "        \"    <input type=hidden name=selection_name> \\n\" +\n"
                + "        \"    <input type=hidden name=selection_id> \\n\" +\n"
                + "        \"    <input type=hidden name=ctg_id> \\n\" +\n"
                + "        \"    <input type=hidden name=ctg_version> \\n\" +\n"
                + "        \"</form> \\n\" +\n"
                + "\n"
                + "        \" <form method='post' name='selection_modules_form' action='/utils/selectionServer.jsp' target='iframe_selection_server'> \\n\" +\n"
                + "        \"   <input type=hidden name=doit> \\n\" +\n"
                + "        \" </form> \\n\" +\n"
                + "        \"  <iframe name=\\\"iframe_selection_server\\\" application=yes height=\\\"0\\\" width=\\\"0\\\"></iframe>\\n\";\n"
                + "\n"
                + "\t\t/* i18n_comment_out by jdoe, 2004-07-17\n"
                + "\t        var selectionsBody =\n"
                + "\t        \"<div id=selections_main_div> \" + GENERAL_INFO_LOADING_JS + \" </div> \\n\" +\n"
                + "\t        \"<table border='0' cellspacing='0' cellpadding='0'> <tr> \\n\" +\n"
                + "\t        \" <td> \\n\" +\n"
                + "\t        \"   &nbsp;&nbsp;<a href='javascript:SelectionsModule.instance.refresh()'><img border=0 alt=\\\"\" + GENERAL_INFO_REFRESH_JS + \"\\\" src=\\\"/images/newlook/refresh.png\\\"></a>\\n\" +\n"
                + "\t        \" </td> \\n\" +\n"
                + "\t        \" </tr></table> \\n\";\n"
                + "\t\t*/\n"
                + "\t\t\n"
                + "\t\t    var selectionsBody =\n"
                + "\t        \"<div id=selections_main_div> \" + SELECTIONSMODULE.LOADING_JS + \" </div> \\n\" +\n"
                + "\t        \"<table border='0' cellspacing='0' cellpadding='0'> <tr> \\n\" +\n"
                + "\t        \" <td> \\n\" +\n"
                + "\t        \"   &nbsp;&nbsp;<a href='javascript:SelectionsModule.instance.refresh()'><img border=0 alt=\\\"\" + SELECTIONSMODULE.REFRESH_JS + \"\\\" src=\\\"/images/newlook/refresh.png\\\"></a>\\n\" +\n"
                + "\t        \" </td> \\n\" +\n"
                + "\t        \" </tr></table> \\n\";\n"
                + "\t\t\n"
                + "        return server + selectionsBody;\n"
                + "    };\n"
                + "\n"
                + "SelectionsModule.prototype.setContent =\n"
                + "    function(div_content) {\n"
                + "        document.getElementById(\"selections_main_div\").innerHTML = div_content;\n"
                + "    };\n"
                + "\n"
                + "\n"
                + "SelectionsModule.prototype.refresh =\n"
                + "    function() {\n"
                + "        var f = document.selection_modules_form;\n"
                + "        f.doit.value = \"view\";\n"
                + "        f.submit();\n"
                + "    };\n"
                + "\n"
                + "SelectionsModule.prototype.preview =\n"
                + "    function (selectionId) {\n"
                + "        var formObj = document.cat_preview_form;\n"
                + "        formObj.selection_id.value = selectionId;\n"
                + "        formObj.submit();\n"
                + "        return true;\n"
                + "    };\n"
                + "\n"
                + "\n"
                + "SelectionsModule.prototype.editSelection =\n"
                + "    function (sel){\n"
                + "        var formObj = document.selection_form;\n"
                + "        formObj.doit.value = 'edit';\n"
                + "        formObj.selection_id.value = sel.sid;\n"
                + "        formObj.selection_name.value = sel.name;\n"
                + "        formObj.ctg_id.value = sel.ctgid;\n"
                + "        formObj.ctg_version.value = sel.verid;\n"
                + "        if (sel.type == '");
            // sel.type is compared with the stored database code of each selection type. A static
            // selection posts to the browse-select page and a dynamic one to the dynamic
            // item-selection page. Any other type returns false without submitting. For example, a
            // Selection whose type equals STATICSELECTION_ENUM.db posts doit=edit with its sid,
            // name, ctgid and verid to the browse-select URL in rightframe.
            out.print( SelectionTypeEnum.STATICSELECTION_ENUM.db );
            out.write("')\n"
                + "        {\n"
                + "            formObj.action = '");
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT));
            out.write("';\n"
                + "        }\n"
                + "        else if (sel.type == '");
            // Both branches return false after submitting, so when editSelection is used as a link
            // handler the browser does not also follow the link.
            out.print( SelectionTypeEnum.DYNAMICSELECTION_ENUM.db );
            out.write("')\n"
                + "        {\n"
                + "            formObj.action = '");
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC));
            out.write("';\n"
                + "        }\n"
                + "        else\n"
                + "        {\n"
                + "            return false;\n"
                + "        }\n"
                + "        formObj.submit();\n"
                + "        return false;\n"
                + "    };\n"
                + "\n"
                + "\n"
                + "function showSelectionContextMenu(selection)\n"
                + "{\n"
                + "    var menuItems =  [];\n"
                + "    var addMenuItem = new EditSelectionMenuItem(selection);\n"
                + "    if (!selection.canedit)\n"
                + "    {\n"
                + "        addMenuItem.disabled = true;\n"
                + "    }\n"
                + "    menuItems.push(addMenuItem);\n"
                + "\n"
                + "    showMenu(menuItems);\n"
                + "}\n"
                + "\n"
                + "\n"
                + "function EditSelectionMenuItem(selection)\n"
                + "{\n"
                + "    this.selection = selection;\n"
                + "}\n"
                + "\n"
                + "EditSelectionMenuItem.prototype = new MenuItem(\"");
            // All EditSelectionMenuItem objects share one MenuItem prototype that carries the
            // localized WORKFLOW_INFO_EDIT label. Its action calls editSelection with the item's
            // own selection. showSelectionContextMenu builds a one-entry menu, and that entry is
            // disabled when selection.canedit is falsy.
            out.print( ctx.getMessage(ResourceList.WORKFLOW_INFO_EDIT).toString() );
            // The Selection fields sid, name, ctgid, verid and type are the ones editSelection
            // reads, and canedit decides whether the edit entry is disabled.
            out.write("\",\n"
                + "                                               function() {\n"
                + "                                                   SelectionsModule.instance.editSelection(this.selection);\n"
                + "                                               });\n"
                + "\n"
                + "\n"
                + "function Selection(sid, ctgid, ctrid, verid, name, type, canedit, candelete)\n"
                + "{\n"
                + "    this.sid = sid;\n"
                + "    this.ctgid = ctgid;\n"
                + "    this.ctrid = ctrid;\n"
                + "    this.verid = verid;\n"
                + "    this.name = name;\n"
                + "    this.type = type;\n"
                + "    this.canedit = canedit;\n"
                + "    this.candelete = candelete;\n"
                + "}\n"
                + "\n");
        } catch (Throwable t) {
            // Clearing discards the partly written script so the error handling starts from an
            // empty buffer.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_tagStack.empty()) ((Tag)_jspx_tagStack.pop()).release();
            // No tags are pushed in this method, so only the page context release does work, and
            // it happens only if the factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    
    //
    // Instance Data
    //

    private static boolean inited = false;
}
