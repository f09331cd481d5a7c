/*
 * Serves a JavaScript fragment that defines dockbar() with one localized string, the page-setup
 * error message. Each request gets a page context, may add a Cache-Control header from
 * configuration, then finds or creates the session's AustinContext under the session lock and
 * reads the message from it. The message is escaped and printed between the double quotes of the
 * script. Errors clear the buffered output and go to the page context's error handling, and the
 * finally block returns the page context to the factory.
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

public class dockbar_js_include extends HttpJspBase {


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
      // The header can still be set because only a few newlines sit in the 8192-character buffer,
      // so the response is not yet committed; a max_js_timeout of 3600 yields "max-age=3600,
      // must-revalidate", while the default "0" sends no header.
      if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
    response.setHeader("Cache-Control","max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
}
      out.write("\n");

 // The lock stops two concurrent requests of one session from each creating and storing its own
 // context.
 synchronized (session) {

    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null) {
        try {
            ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
           } catch (ClassNotFoundException exc) {
	       throw new InstantiationException(exc.getMessage());
           } catch (Exception exc) {
	       throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
           }
        
        pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
      }

 }
      // dockbar() is called without new, so in non-strict script this is the global object: the
      // message becomes a global property and DOCKBAR refers to that object.
      out.write("\n\nfunction dockbar()\n{\n  this.PAGE_SETUP_ERROR_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_PAGE_SETUP_ERROR).toString()) );
      out.write("\";\n  return this;\n}\n\nvar  DOCKBAR = dockbar();\n\n");
    } catch (Throwable t) {
      // Discarding the buffer keeps a half-written script out of the error response.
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
