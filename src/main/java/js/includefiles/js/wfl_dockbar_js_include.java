/*
 * Serves a JavaScript snippet that defines wfl_dockbar() and assigns its result to the global
 * WFL_DOCKBAR, carrying one localized page-setup error message. Each request builds a
 * session-backed page context, may set a Cache-Control header from configuration, fetches or
 * creates the session's context bean stored as ctx, and then writes the script.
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

public class wfl_dockbar_js_include extends HttpJspBase {


  /**
   * Static, so it is shared by every instance of this class; it becomes true once the empty init
   * hook has run.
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

      // The unlocked check skips locking after the first request; the recheck inside the lock
      // stops a thread that waited on it from running init again.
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
      // No error page URL, a session is required, and output is buffered in 8192 bytes with
      // auto-flush, so the newlines written next stay uncommitted and headers can still be set.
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
      // A configured value such as 3600 yields "max-age=3600, must-revalidate"; the default "0"
      // sends no header at all.
      if (!Configuration.getValue("max_js_timeout","0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout","0") + ", must-revalidate"); } 
      out.write("\n");

	AustinContext ctx = null; 

	// session-scoped context bean, created on first use
	synchronized (session) {
		// Locking the session makes concurrent requests in one session share a single bean instead
		// of each creating and storing its own.
		ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
		if (ctx == null){
			try {
				ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
			} catch (ClassNotFoundException exc) {
				throw new InstantiationException(exc.getMessage());
			} catch (Exception exc) {
				throw new javax.servlet.ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
			}
			pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
		}
	}

      out.write("\n\nfunction wfl_dockbar()\n{\n  this.PAGE_SETUP_ERROR_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_PAGE_SETUP_ERROR).toString()));
      out.write("\";\n  return this;\n}\n\nvar  WFL_DOCKBAR = wfl_dockbar();\n\n");
    } catch (Throwable t) {
      // Drops unflushed output so a half-written script is not sent ahead of the exception
      // handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!tagStack.empty()) ((Tag) tagStack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
