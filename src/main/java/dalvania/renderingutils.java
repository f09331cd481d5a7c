/*
 * Emits a block of browser JavaScript that builds the right-click options menu for an attribute,
 * plus two helpers that open a catalog-browse popup and write the chosen key back into an input
 * field. Each request first finds or creates a session-scoped AustinContext bean. That bean then
 * supplies the localized labels, image markup and page URLs that are printed into the script as
 * string literals. The server-side work is the bean lookup, one configuration read for the
 * spell-check switch, and writing the text in a fixed order. The client-side menu functions
 * (MenuItem, showMenu, getFrame, openTrigoPopupWin) must already exist in the browser when the
 * generated script runs.
 */
package dalvania;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Configuration;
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
 * The servlet container calls _jspService once per request; the only state kept between requests
 * is the static init flag and the session-scoped bean.
 */
public class renderingutils 
    extends HttpJspBase
{
    /**
     * Static, so one flag is shared by every instance loaded by the same class loader; it flips to
     * true after the first successful call to _jspx_init.
     */
    private static boolean _jspx_inited = false;
    /**
     * Initialization hook with an empty body; _jspService calls it from a guarded block the first
     * time it sees the flag false.
     */
    public final void _jspx_init()
        throws JspException
    {
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        Exception exception = null;
        // Holds tag handlers pushed during rendering so that the finally block can release each of
        // them even when rendering throws.
        Stack _jspx_tagStack = new Stack();
        try
        {
            // The flag is checked twice, once outside the lock and again inside it, so requests
            // that find it already true skip locking, and two threads racing past the first check
            // do not both run the init.
            if(_jspx_inited == false)
                synchronized(this)
                {
                    if(_jspx_inited == false)
                    {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The header labels the body as HTML even though everything written after the notice
            // lines is JavaScript source.
            response.setContentType("text/html;charset=UTF8");
            // The arguments are: this servlet, the request, the response, an empty error-page URL,
            // a required session, an 8192-character buffer and automatic flushing. Because a
            // session is requested, one is created if the client has none, so the session used
            // below is available.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            // All output goes through this buffered writer, so nothing reaches the client until
            // the buffer fills or the page ends, which lets the catch block discard partial
            // output.
            out = pageContext.getOut();
            // The notice is written as JavaScript line comments so that the script which follows
            // stays valid.
            out.write("// ExampleSoft Confidential\n");
            out.write("// OCO Source Materials\n");
            out.write("// 5724-I68.\n");
            out.write("// (C) Copyright ExampleSoft Inc. 2000, 2004 - All Rights Reserved.\n");
            out.write("// US Government Users Restricted Rights - Use, duplication or disclosure \n");
            out.write("// restricted by GSA ADP Schedule Contract with ExampleSoft Inc.\n");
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
            out.write("\n\n");
            // Every label, image and URL printed into the script below is obtained from this bean.
            AustinContext ctx;
            // Look up the session-scoped context bean, creating it on first use
            synchronized(session)
            {
                ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if(ctx == null)
                {
                    try
                    {
                        // Beans.instantiate loads the class through this servlet's class loader
                        // and calls its no-argument constructor.
                        ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    }
                    catch(ClassNotFoundException exc)
                    {
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch(Exception exc)
                    {
                        // Any other construction failure is wrapped with the bean class name, so
                        // the error page shows which bean could not be built.
                        throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    // Storing the bean in session scope means later requests in the same session
                    // skip creation and reuse the same instance.
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\n\n");
            // An empty constructor that serves only as a namespace for the static showMenu
            // function.
            out.write("function AttrOptions()\n");
            out.write("{\n");
            out.write("}\n\n");
            out.write("AttrOptions.showMenu =\n");
            // The to* arguments enable or disable individual entries, bURL decides whether the
            // run-script section appears, and helpSpell plus locale are passed on to the help and
            // spell-check actions.
            out.write("function(enID, enContID, enEntID, enEntVer, enInhID, enInhContID, bCat, bContainer, topWidget, exitWidget, uRL, helpSpell,locale, helpURL, toPath, toSrc, toRev, toHelp, toSpell, bURL)\n");
            out.write("{\n");
            // Entries are pushed in a fixed order: path, source, reverse, an optional separator
            // with run-script, a separator, help, a separator, then an optional spell-check. For
            // example, with bURL empty and spell checking off, the menu holds six entries and ends
            // with a separator.
            out.write("    var m = [];\n");
            out.write("    m.push(new InheritancePathMenuItem(enContID, uRL, toPath, getFrame(\"rightframe\")));\n");
            out.write("    m.push(new InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, getFrame(\"rightframe\")));\n");
            out.write("    m.push(new ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, getFrame(\"rightframe\")));\n");
            out.write("    if (bURL)\n");
            out.write("    {\n");
            out.write("        m.push(new MenuSeparator());\n");
            out.write("        m.push(new RunScriptMenuItem(bURL, getFrame(\"rightframe\")));\n");
            out.write("    }\n");
            out.write("    m.push(new MenuSeparator());\n");
            out.write("    m.push(new HelpLinkMenuItem(helpSpell, helpURL, toHelp, getFrame(\"rightframe\")));\n");
            out.write("    m.push(new MenuSeparator());\n");
            // The configuration value is printed inside a string literal and compared in the
            // browser. A value of "true" yields if("true"=="true") and adds the spell-check item,
            // while "false" yields if("false"=="true") and skips it.
            out.write("    if(\"");
            out.print(Configuration.getValue("spell_check"));
            out.write("\"==\"true\")\n");
            out.write("    m.push(new SpellCheckMenuItem(helpSpell, toSpell, getFrame(\"rightframe\"),locale));\n");
            out.write("    showMenu(m);\n");
            out.write("};\n\n\n");
            out.write("function InheritancePathMenuItem(enContID, uRL, toPath, frame)\n");
            out.write("{\n");
            out.write("    this.enContID = enContID;\n");
            out.write("    this.uRL = uRL\n");
            out.write("    this.toPath = toPath;\n");
            out.write("    this.frame = frame;\n");
            // An entry is disabled when its enabling flag is falsy, for example undefined, false,
            // 0 or an empty string.
            out.write("    this.disabled = !toPath;\n");
            out.write("}\n\n");
            // Every menu type shares one MenuItem prototype built from image markup, a
            // non-breaking space and a localized message. That text is printed between double
            // quotes, so it must not contain an unescaped double quote or line break.
            out.write("InheritancePathMenuItem.prototype = new MenuItem(\"");
            out.print(ctx.getImageString(ResourceList.RENDER_IMAGE_DETAILS_POPUP, "absmiddle", 0).toString());
            out.write("\" + \"&nbsp;\" + \"");
            out.print(ctx.getMessage(ResourceList.RENDER_INFO_DISPLAY_INHERIT_PATHS).toString());
            out.write("\",\n");
            out.write("                                                    function() {\n");
            out.write("                                                        var enContID = this.enContID;\n");
            out.write("                                                        var uRL = this.uRL;\n");
            out.write("                                                        var base = \"");
            // The server resolves the page URL once per request; the browser appends the query
            // parameters when the entry is clicked.
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS  ));
            out.write("\";\n");
            out.write("                                                        openTrigoPopupWin(base + \"?catalog_id=\"+enContID+\"\u0026values=\"+uRL, 430, 300, 50, 50);\n");
            out.write("                                                    });\n\n");
            out.write("function InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, frame)\n");
            out.write("{\n");
            out.write("    this.topWidget = topWidget;\n");
            out.write("    this.enInhID = enInhID;\n");
            out.write("    this.enEntVer = enEntVer;\n");
            out.write("    this.enInhContID = enInhContID;\n");
            out.write("    this.exitWidget = exitWidget;\n");
            out.write("    this.bContainer = bContainer;\n");
            out.write("    this.toSrc = toSrc;\n");
            out.write("    this.frame = frame;\n");
            out.write("    this.disabled = !toSrc;\n");
            out.write("}\n\n");
            out.write("InheritanceMenuItem.prototype = new MenuItem(\"");
            out.print(ctx.getImageString(ResourceList.RENDER_IMAGE_DETAIL_INHERITANCE_CAT, "absmiddle", 0).toString());
            out.write("\"+ \"&nbsp;\" + \"");
            out.print(ctx.getMessage(ResourceList.RENDER_INFO_SOURCE_OF_INHERITANCE).toString());
            out.write("\",\n");
            out.write("                                                    function() {\n");
            out.write("                                                        topWidget = this.topWidget;\n");
            out.write("                                                        enInhID = this.enInhID;\n");
            out.write("                                                        enEntVer = this.enEntVer;\n");
            out.write("                                                        enInhContID = this.enInhContID;\n");
            out.write("                                                        exitWidget= this.exitWidget;\n");
            out.write("                                                        bContainer = this.bContainer;\n");
            out.write("                                                        var base = \"\";\n");
            // bContainer chooses the target page. When true, the item data-entry page opens with
            // doit=modify_item_in_data_entry and item_id/catalog_id. Otherwise the category
            // data-entry page opens with doit=view_category and category_id/ctr_id.
            out.write("                                                        if (bContainer)\n");
            out.write("                                                        {\n");
            out.write("                                                            base = \"");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY  ));
            out.write("\";\n");
            // The widget names become parameters. For topWidget "w1" and exitWidget "close", the
            // item URL starts with ?name=popup_item_w1 and ends with &close=true.
            out.write("                                                            openTrigoPopupWin(base + \"?name=popup_item_\" + topWidget\n");
            out.write("                                                                              + \"\u0026bStandAlone=true\"\n");
            out.write("                                                                              + \"\u0026doit=modify_item_in_data_entry\"\n");
            out.write("                                                                              + \"\u0026item_id=\" + enInhID\n");
            out.write("                                                                              + \"\u0026version_id=\" + enEntVer\n");
            out.write("                                                                              + \"\u0026catalog_id=\" + enInhContID\n");
            out.write("                                                                              + \"\u0026\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n");
            out.write("                                                        }\n");
            out.write("                                                        else\n");
            out.write("                                                        {\n");
            out.write("                                                            base = \"");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY  ));
            out.write("\";\n");
            out.write("                                                            openTrigoPopupWin(base + \"?name=popup_category_\" + topWidget\n");
            out.write("                                                                              + \"\u0026bStandAlone=true\"\n");
            out.write("                                                                              + \"\u0026doit=view_category\"\n");
            out.write("                                                                              + \"\u0026category_id=\" + enInhID\n");
            out.write("                                                                              + \"\u0026version_id=\" + enEntVer\n");
            out.write("                                                                              + \"\u0026ctr_id=\" + enInhContID\n");
            out.write("                                                                              + \"\u0026\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n");
            out.write("                                                        }\n");
            out.write("                                                    });\n\n");
            out.write("function ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, frame)\n");
            out.write("{\n");
            out.write("    this.enContID = enContID;\n");
            out.write("    this.enID = enID;\n");
            out.write("    this.bCat = bCat;\n");
            out.write("    this.enEntID = enEntID;\n");
            out.write("    this.toRev = toRev;\n");
            out.write("    this.frame = frame;\n");
            out.write("    this.disabled = !toRev;\n");
            out.write("}\n\n");
            out.write("ReverseInheritanceMenuItem.prototype = new MenuItem(\"");
            out.print(ctx.getImageString(ResourceList.RENDER_IMAGE_INHERITANCE_DETAILS, "absmiddle", 0).toString());
            out.write("\" + \"&nbsp;\" + \"");
            out.print(ctx.getMessage(ResourceList.RENDER_INFO_INHERITING_DATA).toString());
            out.write("\",\n");
            out.write("                                                    function() {\n");
            out.write("                                                        var enContID = this.enContID;\n");
            out.write("                                                        enID = this.enID;\n");
            out.write("                                                        bCat = this.bCat;\n");
            out.write("                                                        enEntID = this.enEntID;\n");
            // The entry kind is sent as entry_type. For container 5, node 7, a category and entry
            // 9, the query is ?container_id=5&node_id=7&entry_type=cat&entry_id=9; when bCat is
            // false, entry_type is itm.
            out.write("                                                        base = \"");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES  ));
            out.write("\"\n");
            out.write("                                                        openTrigoPopupWin(base + \"?container_id=\" + enContID\n");
            out.write("                                                                          + \"\u0026node_id=\" + enID\n");
            out.write("                                                                          + \"\u0026entry_type=\" + (bCat ? \"cat\" : \"itm\")\n");
            out.write("                                                                          + \"\u0026entry_id=\" + enEntID, 430, 300, 50, 50);\n");
            out.write("                                                    });\n\n");
            out.write("function HelpLinkMenuItem(helpSpell, helpURL, toHelp, frame)\n");
            out.write("{\n");
            out.write("    this.helpURL = helpURL;\n");
            out.write("    this.helpSpell = helpSpell;\n");
            out.write("    this.toHelp = toHelp;\n");
            out.write("    this.frame = frame;\n");
            out.write("    this.disabled = !toHelp;\n");
            out.write("}\n\n");
            out.write("HelpLinkMenuItem.prototype = new MenuItem(\"");
            out.print(ctx.getImageString(ResourceList.RENDER_IMAGE_HELP_LINK, "absmiddle", 0).toString());
            out.write("\" + \"&nbsp;\" + \"");
            out.print(ctx.getMessage(ResourceList.RENDER_INFO_HELP_ON_ATTRIBUTE).toString());
            out.write("\",\n");
            out.write("                                          function() {\n");
            out.write("                                              var helpURL = this.helpURL;\n");
            out.write("                                              var helpSpell = this.helpSpell;\n");
            // The help function is looked up by name when the entry is clicked. Both values are
            // turned into strings by concatenation, and returning false cancels any default link
            // action.
            out.write("                                              getFunctionByName(\"popup_help_text_url\")(\"\"+helpURL+\"\", \"\"+helpSpell+\"\"); return false;\n");
            out.write("                                          });\n\n\n");
            out.write("function SpellCheckMenuItem(helpSpell, toSpell, frame,locale)\n");
            out.write("{\n");
            out.write("    this.helpSpell = helpSpell;\n");
            out.write("    this.locale = locale;\n");
            out.write("    this.toSpell = toSpell;\n");
            out.write("    this.frame = frame;\n");
            out.write("    this.disabled = !toSpell;\n");
            // This label is stored on each instance as text and uses a fixed image path instead of
            // the bean's image markup, while the shared prototype receives an empty label.
            out.write("    this.text = \"<img border=0 src='/images/newlook/spell_check.gif' align='absmiddle'>&nbsp;\" + \"");
            out.print(ctx.getMessage(ResourceList.RENDER_INFO_SPELL_CHECK).toString());
            out.write("\";\n");
            out.write("}\n\n\n");
            out.write("SpellCheckMenuItem.prototype = new MenuItem(\"\",\n");
            out.write("                                            function() {\n");
            out.write("                                                var helpSpell = this.helpSpell;\n");
            out.write("                                                var locale = this.locale ;\n");
            out.write("                                                \n");
            out.write("                                               // getFunctionByName(\"spellCheckFormInput\")(getElement(\"\"+helpSpell+\"\")); return false;\n");
            // The spell-check function receives the form element whose id is helpSpell, together
            // with the locale as a string.
            out.write("                                                getFunctionByName(\"spellCheckFormInput\")(getElement(\"\"+helpSpell+\"\"), \"\"+locale+\"\"); return false;\n");
            out.write("                                            });\n\n");
            out.write("function RunScriptMenuItem(bURL, frame)\n");
            out.write("{\n");
            out.write("    this.frame = frame;\n");
            // Only bURL decides whether this entry is enabled; showMenu adds this item only when
            // bURL is truthy, so it is enabled whenever it appears.
            out.write("    this.disabled = !bURL;\n");
            out.write("    this.text = \"");
            out.print(ctx.getImageString(ResourceList.RENDER_IMAGE_DOC_REVIEW, "absmiddle", 0).toString());
            out.write("\" + \"&nbsp;\" + \"");
            out.print(ctx.getMessage(ResourceList.RENDER_INFO_DOC_REVIEW).toString());
            out.write("\";\n");
            out.write("}\n\n");
            // The prototype action delegates to invoke, so the navigation target is defined in one
            // place and can be replaced on the prototype.
            out.write("RunScriptMenuItem.prototype = new MenuItem(\"\",\n");
            out.write("                                            function () {\n");
            out.write("                                                this.invoke();\n");
            out.write("                                            });\n\n");
            out.write("RunScriptMenuItem.prototype.invoke =\n");
            out.write("    function () {\n");
            // Clicking points the right frame at the custom page with a fixed script name,
            // ignoring the bURL value beyond the enabled check.
            out.write("        this.frame.location = \"/utils/custom_page.jsp?script_name=PDF Review\";\n");
            out.write("    };\n\n\n");
            out.write("// used from relationship browsing (see RelationshipWidget);\n");
            // id names the catalog drop-down and eleId names the input that receives the key. The
            // popup reports a selection by calling interface.onItemSelected with the chosen key.
            out.write("function relEdit(id, eleId)\n");
            out.write("{\n");
            out.write("    var doc = document;\n\n");
            out.write("    // the input field for the item key\n");
            out.write("    var ele = doc.getElementById(eleId);\n\n");
            out.write("    // define callback interface\n");
            out.write("    var interface = new Object();\n");
            out.write("    interface.onItemSelected = function (pk) {\n");
            out.write("        ele.value = pk;\n");
            out.write("    };\n\n");
            out.write("    // get ctg name from catalog drop down\n");
            out.write("    var selCtg = doc.getElementById(id);\n");
            // The catalog name comes from the visible text of the selected option, not its value,
            // and is UTF-8 encoded before being added to the query.
            out.write("    var ctgName = selCtg.options[selCtg.selectedIndex].text;\n\n");
            out.write("    var features = \"help:No; resizable: Yes; status: No;dialogHeight:350px;dialogWidth:300px;\";\n");
            out.write("    \n");
            out.write("    var url = \'");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP  ));
            out.write("?ctgName=\' + encode_utf8(ctgName);\n");
            out.write("    \n");
            // Both helpers open the same browse-select page with identical size and features. The
            // callback object is passed as an argument so that the popup can hand back the key.
            out.write("    openTrigoPopupWin(url, 400, 350, null, null, features, null, null, null, true, interface, true);\n");
            out.write("}\n\n\n");
            out.write("// used from the browse button of a link attribute (see LinkWidget);\n");
            // Unlike relEdit, this helper receives the catalog name directly instead of reading it
            // from a drop-down.
            out.write("function linkEdit(ctgName, eleId)\n");
            out.write("{\n");
            out.write("    var doc = document;\n\n");
            out.write("    // the input field for the item key\n");
            out.write("    var ele = doc.getElementById(eleId);\n\n");
            out.write("    // define callback interface\n");
            out.write("    var interface = new Object();\n");
            out.write("    interface.onItemSelected = function (pk) {\n");
            out.write("        ele.value = pk;\n");
            // After the value is set, an onchange event is fired so that handlers attached to the
            // field react as if the user had edited it.
            out.write("        ele.fireEvent(\"onchange\");\n");
            out.write("    };\n\n");
            out.write("    var features = \"help:No; resizable: Yes; status: No;dialogHeight:350px;dialogWidth:300px;\";\n\n");
            out.write("    var url = \'");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP  ));
            out.write("?ctgName=\' + encode_utf8(ctgName);\n\n");
            out.write("    openTrigoPopupWin(url, 400, 350, null, null, features, null, null, null, true, interface, true);\n");
            out.write("}\n");
        }
        catch(Throwable t)
        {
            // Clearing the buffer drops script text that has not been flushed yet, so the error
            // page is not appended to half a script; output already flushed cannot be withdrawn.
            if(out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // handlePageException forwards to the error page or rethrows; it is reached only if
            // the page context was created before the failure.
            if(pageContext != null)
                pageContext.handlePageException(t);
        }
        finally
        {
            // The size is read before the loop because each pop shrinks the stack. Handlers are
            // released from the top down, in reverse of the order they were pushed.
            int _jspx_size = _jspx_tagStack.size();
            for(int _jspx_index = 0; _jspx_index < _jspx_size; _jspx_index++)
                ((Tag)_jspx_tagStack.pop()).release();

            _jspx_tagStack.clear();
            // Returning the page context to the factory releases its writer and request bindings;
            // it is skipped when the factory was never obtained.
            if(_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }
}
