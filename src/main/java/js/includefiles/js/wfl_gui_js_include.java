/*
 * Serves a JavaScript snippet that defines wfl_gui() and assigns its result to the global WFL_GUI,
 * carrying three localized messages for deleting the last row, deleting the last column and an
 * invalid action. Each request sets up a session-backed page context, may add a Cache-Control
 * header, reuses or creates the session's ctx bean, and writes each message escaped for a
 * double-quoted JavaScript literal; any failure clears buffered output and is passed to the page
 * context.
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

public class wfl_gui_js_include extends HttpJspBase {


  /**
   * One flag for the whole class, read without locking on the fast path once init has run.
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

    Stack tagStack = new Stack();

    try {

      // Double-checked so the empty init hook runs at most once even when the first requests
      // arrive together.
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
      // The 8192-byte buffer keeps the early output uncommitted, which lets the Cache-Control
      // header below still be added.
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
      // The configuration value is read twice; with max_js_timeout set to 600 the header becomes
      // "max-age=600, must-revalidate", while "0" leaves caching headers alone.
      if (!Configuration.getValue("max_js_timeout","0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout","0") + ", must-revalidate"); } 
      out.write("\n");

	AustinContext ctx = null; 

	// session-scoped context bean, created on first use
	synchronized (session) {
		ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
		if (ctx == null){
			try {
				// Creates the bean through the class loader of this page; a missing class becomes
				// an InstantiationException and other failures a ServletException, both ending in
				// the catch at the bottom.
				ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
			} catch (ClassNotFoundException exc) {
				throw new InstantiationException(exc.getMessage());
			} catch (Exception exc) {
				throw new javax.servlet.ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
			}
			pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
		}
	}

      // The function is called without new, so in non-strict script this is the global object, and
      // WFL_GUI refers to that object with the messages as its properties.
      out.write("\n\nfunction wfl_gui()\n{\n  this.CAN_NOT_DELETE_LAST_ROW_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAN_NOT_DELETE_LAST_ROW).toString()));
      out.write("\";\n  this.CAN_NOT_DELETE_LAST_COL_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAN_NOT_DELETE_LAST_COL).toString()));
      out.write("\";\n  this.INVALID_ACTION_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_INVALID_ACTION).toString()));
      out.write("\";\n  return this;\n}\n\nvar  WFL_GUI = wfl_gui();\n\n");
    } catch (Throwable t) {
      // Clears only when there is a buffer to clear, so partial script text is not mixed with
      // error output.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!tagStack.empty()) ((Tag) tagStack.pop()).release();
      // Skipped when the factory was never obtained, since there is then no page context to
      // return.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
