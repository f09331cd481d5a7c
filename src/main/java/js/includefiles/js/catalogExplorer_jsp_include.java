/*
 * Serves a JavaScript snippet that defines catalogexplorer(), a function that fills an object with
 * localized catalog-explorer messages, and binds its result to CATALOGEXPLORER. _jspService first
 * runs the one-time init check and obtains a page context and writer. It then sets a Cache-Control
 * header if the max_js_timeout setting asks for one, and fetches or creates the session's
 * AustinContext under the session lock. Each message is looked up through that context, passed
 * through StringUtils.escapeForJS and written between double quotes. Any Throwable clears buffered
 * output and goes to the page context's exception handling, and the page context is released in
 * every case.
 */
package js.includefiles.js;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.JspException;

public class catalogExplorer_jsp_include extends HttpJspBase {


  public catalogExplorer_jsp_include( ) {
  }

  /**
   * Static, so shared by every instance of this class; it is set only after _jspx_init returns,
   * and is read without locking first and then rechecked inside the lock in _jspService.
   */
  private static boolean _jspx_inited = false;

  /**
   * Does nothing, but _jspService still calls it once before setting the flag.
   */
  public final void _jspx_init() throws JspException {
  }

  /**
   * Step order matters here: the Cache-Control header is set while only a few newlines are
   * buffered, so no output can have been committed yet, and ctx must exist before the first
   * message lookup.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {

      // Double-checked: the outer test skips the lock once initialized, and the inner test stops a
      // thread that waited on the lock from running _jspx_init a second time.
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
      // Arguments are no error page URL, a required session (so session below is non-null), an
      // 8192-byte buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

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

    // A missing max_js_timeout defaults to "0", and then no header is sent; any other string is
    // copied into the header as is, so "3600" gives Cache-Control: max-age=3600, must-revalidate.
    if( !(com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0")) )
    {
    	response.setHeader("Cache-Control", "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
    }

out.write("\n");
// In session scope, the context is created once per session and shared by every page
// that uses the "ctx" session attribute.
com.ibm.ccd.common.context.AustinContext ctx = null;
// Locking the session makes the lookup-and-create step atomic, so two concurrent requests of one
// session cannot each create and store their own context.
synchronized (session) {
  ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
  if (ctx == null) {
    try {
      // Beans.instantiate loads the class by name with this class's loader; a failure is rethrown
      // here and then reaches the outer catch, which hands it to handlePageException.
      ctx = (com.ibm.ccd.common.context.AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
    }
    catch (ClassNotFoundException exc) {
      throw new InstantiationException(exc.getMessage());
    }
    catch (Exception exc) {
      throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext" , exc);
    }
    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
  }
}

// Opens the script: each message becomes a string property of this, assigned in the order below.
out.write("\n\nfunction catalogexplorer()\n{\n  this.CATALOG_JS = \"");
// Each lookup calls toString on the getMessage result, so a null result would throw
// NullPointerException and end the output through the outer catch.
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATALOG).toString()) );
out.write("\";\n  this.SHOW_FILTER_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_FILTER).toString()) );
out.write("\";\n  this.SHOW_REALTIME_SEARCH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_REALTIME_SEARCH).toString()) );
out.write("\";\n  this.HIDE_FILTER_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_HIDE_FILTER).toString()) );
out.write("\";\n  this.HIDE_REALTIME_SEARCH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_HIDE_REALTIME_SEARCH).toString()) );
out.write("\";\n  this.LOADING_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString()) );
out.write("\";\n  this.VERSION_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_VERSION).toString()) );
out.write("\";\n  this.CATEGORY_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORY).toString()) );
out.write("\";\n  this.ITEM_SELECTION_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEM_SELECTION).toString()) );
out.write("\";\n  this.POPULATED_CATEGORIES_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_POPULATED_CATEGORIES).toString()) );
out.write("\";\n  this.ITEMS_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEMS).toString()) );
out.write("\";\n  this.CATEGORIES_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORIES).toString()) );
out.write("\";\n  this.SEARCH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString()) );
out.write("\";\n  this.REFRESH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REFRESH).toString()) );
out.write("\";\n  this.SEARCH_STRING_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH_STRING).toString()) );
out.write("\";\n  this.ITEM_SEARCH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ITEM_SEARCH).toString()) );
out.write("\";\n  this.CATEGORY_SEARCH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORY_SEARCH).toString()) );
// From here on the keys come from the CATALOG_JAVASCRIPT_ group instead of GENERAL_JAVASCRIPT_,
// while the script properties keep the same _JS naming.
out.write("\";\n  this.INVALID_ACTION_PASSED_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_INVALID_ACTION_PASSED).toString()) );
out.write("\";\n  this.DESTINATION_HIERARCHY_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_HIERARCHY).toString()) );
out.write("\";\n  this.DESTINATION_ORGANIZATION_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_ORGANIZATION).toString()) );
out.write("\";\n  this.MOVING_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_MOVING).toString()) );
out.write("\";\n  this.REORDER_LIKE_NODES_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_REORDER_LIKE_NODES).toString()) );
out.write("\";\n  this.CAN_NOT_REORDER_NODE_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CAN_NOT_REORDER_NODE).toString()) );
out.write("\";\n  this.REORDER_WITHIN_SIBLINGS_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_REORDER_WITHIN_SIBLINGS).toString()) );
out.write("\";\n  this.REORDERING_NODE_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_REORDERING_NODE).toString()) );
out.write("\";\n  this.DELETING_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DELETING).toString()) );
out.write("\";\n  this.REMOVING_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_REMOVING).toString()) );
out.write("\";\n  this.ERROR_IN_SEARCH_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ERROR_IN_SEARCH).toString()) );
out.write("\";\n  this.NO_OPTIONS_AVAILABLE_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_OPTIONS_AVAILABLE).toString()) );
out.write("\";\n  this.LOCKED_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_LOCKED).toString()) );
out.write("\";\n  this.SELECTED_TREE_NOT_VALID_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_SELECTED_TREE_NOT_VALID).toString()) );
out.write("\";\n  this.NO_ITEM_FOUND_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_ITEM_FOUND).toString()) );
out.write("\";\n  this.NO_USER_FOUND_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_USER_FOUND).toString()) );
out.write("\";\n  this.NO_CATEGORY_FOUND_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_NO_CATEGORY_FOUND).toString()) );
out.write("\";\n  this.FOUND_CATEGORY_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_CATEGORY).toString()) );
out.write("\";\n  this.FOUND_CATEGORIES_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_CATEGORIES).toString()) );
out.write("\";\n  this.FOUND_ITEM_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_ITEM).toString()) );
out.write("\";\n  this.FOUND_ITEMS_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_ITEMS).toString()) );
out.write("\";\n  this.FOUND_USER_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_USER).toString()) );
out.write("\";\n  this.FOUND_USERS_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_FOUND_USERS).toString()) );
out.write("\";\n  this.MAXIMUM_COUNT_EXCEEDED_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_MAXIMUM_COUNT_EXCEEDED).toString()) );
out.write("\";\n  this.ONLY_THE_FIRST_CATEGORIES_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ONLY_THE_FIRST_CATEGORIES).toString()) );
out.write("\";\n  this.ONLY_THE_FIRST_ITEMS_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ONLY_THE_FIRST_ITEMS).toString()) );
out.write("\";\n  this.ONLY_THE_FIRST_USERS_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_ONLY_THE_FIRST_USERS).toString()) );
out.write("\";\n  this.SEARCH_ON_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_SEARCH_ON).toString()) );
out.write("\";\n  this.DESTINATION_CATEGORY_ALREADY_CONTAINS_ITEM_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_CATEGORY_ALREADY_CONTAINS_ITEM).toString()) );
out.write("\";\n  this.DESTINATION_CATEGORY_ALREADY_CONTAINS_USER_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_DESTINATION_CATEGORY_ALREADY_CONTAINS_USER).toString()) );
out.write("\";\n  this.OR_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_OR).toString()) );
// catalogexplorer is called as a plain function, not with new, so in non-strict script this is the
// global object; the properties land on it, and CATALOGEXPLORER refers to that same object.
out.write("\";\n  return this;\n}\n\nvar  CATALOGEXPLORER = catalogexplorer();\n\n");

    }
    catch( Throwable t ) {
      // Clearing the buffer keeps a partial script from being sent if nothing has been flushed
      // yet; with autoflush on, any text already flushed past 8192 bytes stays sent.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    }
    finally {
      // Runs on success and on failure and returns the page context to the factory; it is skipped
      // only when getDefaultFactory was never reached.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
