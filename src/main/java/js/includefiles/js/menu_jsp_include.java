/*
 * Serves a JavaScript fragment that defines menu() and assigns it 43 localized strings for menu
 * and tree actions, each read from the session's AustinContext. A request sets the content type,
 * adds a Cache-Control header when max_js_timeout is not "0", and then fetches or creates the
 * context under the session lock before any message is read. The script is built by alternating
 * fixed literal writes with escaped message prints, so the two must stay paired in order. Failures
 * discard buffered output and go to handlePageException, and the finally block releases tags and
 * the page context.
 */
package js.includefiles.js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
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

public class menu_jsp_include extends HttpJspBase {


  /**
   * Static, so one flag covers every instance of this class; once true, requests skip the
   * synchronized init block.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;


    Stack _jspx_tagStack = new Stack();

    AustinContext ctx = null;


    try {
      // Checked again under the lock so a thread that waited does not call _jspx_init a second
      // time; its body is empty.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=UTF8");
      // Requests a session, an 8192-character buffer and auto-flush; because a session is
      // requested, the session used as a lock below is available.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                  "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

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
      // Headers still apply here since only newlines are buffered and the response is uncommitted;
      // a max_js_timeout of 600 gives "max-age=600, must-revalidate", and the default "0" sends
      // nothing.
      if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
    response.setHeader("Cache-Control","max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
}
      out.write("\n");

 // Holding the session lock makes the lookup and the store one step, so two concurrent requests of
 // one session cannot each create a context.
 synchronized (session) {

    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null) {
        try {
            // The bean is loaded through this class's loader; a missing class or any other failure
            // is rethrown, reaching the outer catch, so ctx is never null below.
            ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
           } catch (ClassNotFoundException exc) {
	       throw new InstantiationException(exc.getMessage());
           } catch (Exception exc) {
	       throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
           }
        // Stored in session scope so later requests of the same session that read "ctx" there
        // reuse it instead of creating another.
        pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
      }

 }
      // Each literal write closes the previous property's quote and opens the next one, so every
      // print sits between a pair of double quotes; for example the next write ends
      // LOADING_ITEM_TEMPLATE_JS with "; and starts LOADING_CATEGORY_TEMPLATE_JS = ". Dropping a
      // write or a print leaves the script with an unterminated string or a missing property.
      out.write("\n\nfunction menu()\n{\n  this.LOADING_ITEM_TEMPLATE_JS = \"");
      // The message is escaped with StringUtils.escapeForJS because it is placed inside a
      // double-quoted JavaScript literal, where a raw quote or line break would end the string.
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING_ITEM_TEMPLATE).toString()) );
      out.write("\";\n  this.LOADING_CATEGORY_TEMPLATE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING_CATEGORY_TEMPLATE).toString()) );
      out.write("\";\n  this.DELETE_HIERARCHY_NODE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_DELETE_HIERARCHY_NODE).toString()) );
      out.write("\";\n  this.ERROR_OCCURRED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ERROR_OCCURRED).toString()) );
      out.write("\";\n  this.REORDER_LIKE_NODES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REORDER_LIKE_NODES).toString()) );
      out.write("\";\n  this.CATEGORY_BEFORE_CATEGORY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORY_BEFORE_CATEGORY).toString()) );
      out.write("\";\n  this.ERROR_IN_REORDER_OPERATION_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ERROR_IN_REORDER_OPERATION).toString()) );
      out.write("\";\n  this.VIEW_ALL_RECORDS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_VIEW_ALL_RECORDS).toString()) );
      out.write("\";\n  this.VIEW_MY_RECORDS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_VIEW_MY_RECORDS).toString()) );
      out.write("\";\n  this.RECORDS_NOT_YET_RESERVED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_RECORDS_NOT_YET_RESERVED).toString()) );
      out.write("\";\n  this.ALL_RECORDS_RESERVED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ALL_RECORDS_RESERVED).toString()) );
      out.write("\";\n  this.ADD_USER_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ADD_USER).toString()) );
      out.write("\";\n  this.REMOVE_NODE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REMOVE_NODE).toString()) );
      out.write("\";\n  this.WANT_TO_MOVE_ITEM_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_MOVE_ITEM).toString()) );
      out.write("\";\n  this.WANT_TO_MOVE_CATEGORY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_MOVE_CATEGORY).toString()) );
      out.write("\";\n  this.WANT_TO_COPY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_COPY).toString()) );
      out.write("\";\n  this.WANT_TO_REORDER_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_REORDER).toString()) );
      // From here the messages come from CATALOG_JAVASCRIPT keys instead of GENERAL_JAVASCRIPT
      // ones, while the property names still mirror the key names with a _JS suffix.
      out.write("\";\n  this.EDIT_ALL_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_EDIT_ALL).toString()) );
      out.write("\";\n  this.DELETE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DELETE).toString()) );
      out.write("\";\n  this.CUT_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CUT).toString()) );
      out.write("\";\n  this.COPY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_COPY).toString()) );
      out.write("\";\n  this.REMOVE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_REMOVE).toString()) );
      out.write("\";\n  this.PASTE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_PASTE).toString()) );
      out.write("\";\n  this.INSERT_BEFORE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_INSERT_BEFORE).toString()) );
      out.write("\";\n  this.ENABLE_USER_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ENABLE_USER).toString()) );
      out.write("\";\n  this.DISABLE_USER_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DISABLE_USER).toString()) );
      out.write("\";\n  this.REFRESH_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_REFRESH).toString()) );
      out.write("\";\n  this.CATALOG_ATTRIBUTES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_ATTRIBUTES).toString()) );
      out.write("\";\n  this.HIERARCHY_ATTRIBUTES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_HIERARCHY_ATTRIBUTES).toString()) );
      out.write("\";\n  this.RICH_SEARCH_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_RICH_SEARCH).toString()) );
      out.write("\";\n  this.CATALOG_VIEWS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_VIEWS).toString()) );
      out.write("\";\n  this.CATALOG_PREVIEW_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_PREVIEW).toString()) );
      out.write("\";\n  this.SEARCH_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_SEARCH).toString()) );
      out.write("\";\n  this.EXPORTS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_EXPORTS).toString()) );
      out.write("\";\n  this.IMPORTS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_IMPORTS).toString()) );
      out.write("\";\n  this.ROLLBACK_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ROLLBACK).toString()) );
      out.write("\";\n  this.DIFFERENCES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DIFFERENCES).toString()) );
      out.write("\";\n  this.QUERY_CATALOG_ACTIVITY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_QUERY_CATALOG_ACTIVITY).toString()) );
      out.write("\";\n  this.BROWSE_IN_LIST_VIEW_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_BROWSE_IN_LIST_VIEW).toString()) );
      out.write("\";\n  this.INHERITANCE_RULES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_INHERITANCE_RULES).toString()) );
      out.write("\";\n  this.NEW_SPEC_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NEW_SPEC).toString()) );
      // The last two properties use CATEGORY_JAVASCRIPT keys; adding a property takes one write
      // that closes the previous quote and opens the new name, and one print for its message.
      out.write("\";\n  this.ADD_ITEM_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ADD_ITEM).toString()) );
      out.write("\";\n  this.ADD_CATEGORY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ADD_CATEGORY).toString()) );
      // menu() is called without new, so in non-strict script this is the global object: every
      // property above becomes a global and MENU refers to that object. This write also closes the
      // last open quote.
      out.write("\";\n  return this;\n}\n\nvar  MENU = menu();\n\n");
    } catch (Throwable t) {
      // Clearing the buffer keeps a partly written script, possibly with an open string literal,
      // out of whatever handlePageException sends.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs after success or a handled error: releases any tags still on the stack, then returns
      // the page context when a factory was obtained.
      while (!_jspx_tagStack.empty())
        ((Tag) _jspx_tagStack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
