/*
 * Serves a JavaScript fragment that defines lastvisitedmodule() with one localized string, the
 * last-visited label, stored as LAST_VISITED_JS. The request runs in a fixed order: set the
 * content type, add a Cache-Control header when max_js_timeout is not "0", fetch or create the
 * session-scoped AustinContext while holding the session lock, then print the escaped message
 * inside a double-quoted literal. A failure clears buffered output and passes the throwable to
 * handlePageException, and the finally block releases the page context.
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

public class lastVisitedModule_js_include extends HttpJspBase {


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
      // The flag is checked again inside the lock so a thread that waited on it does not repeat
      // _jspx_init, whose body is empty.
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
      if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
    response.setHeader("Cache-Control","max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
}
      out.write("\n");

 // Only one request per session can test and fill the ctx attribute at a time, so concurrent
 // requests end up sharing one context.
 synchronized (session) {

    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null) {
        try {
            ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
           } catch (ClassNotFoundException exc) {
	       // Both catch blocks rethrow, so the outer catch handles a failed instantiation and ctx
	       // is not null when getMessage runs below.
	       throw new InstantiationException(exc.getMessage());
           } catch (Exception exc) {
	       throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
           }
        pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
      }

 }
      // Called without new, lastvisitedmodule() runs with this as the global object in non-strict
      // script, so LASTVISITEDMODULE and the global object are the same reference.
      out.write("\n\nfunction lastvisitedmodule()\n{\n  this.LAST_VISITED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LAST_VISITED).toString()) );
      out.write("\";\n  return this;\n}\n\nvar  LASTVISITEDMODULE = lastvisitedmodule();\n\n");
    } catch (Throwable t) {
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty())
        ((Tag) _jspx_tagStack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
