/*
 * Serves a script that defines the function entrynodewidget, which holds the localized
 * spell-check-complete message, and keeps its result in the global ENTRYNODEWIDGET. Per request it
 * obtains a page context and may set a Cache-Control header from max_js_timeout. It then gets the
 * session's AustinContext, creating and storing it under a session lock when absent, and prints
 * the message into a JavaScript string literal. Errors clear the buffer and go to the page
 * context, and the page context is released afterwards.
 */
package js.includefiles.ccd_content;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class entrynodewidget_js_include extends HttpJspBase {

  /**
   * Shared by every instance because it is static; it turns true after the one-time _jspx_init
   * call.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    Stack _jspx_tagStack = new Stack();


    try {
      // The outer test avoids locking on later requests, and the inner one ensures _jspx_init runs
      // once even when first requests overlap.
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
      // No error page, session required, 8192-character buffer, auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      // Twelve newlines start the response before the script.
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

  // Let clients cache the generated script when a timeout is configured.
  if (!(Configuration.getValue("max_js_timeout", "0").equals("0"))) {
    // Any value other than the exact string "0" (the default) sets the header, for example
    // "max-age=1800, must-revalidate" for 1800.
    response.setHeader ("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
  }

      out.write('\n');

  AustinContext ctx = null;
  // The lock keeps concurrent requests of one session from creating separate contexts.
  synchronized (session) {
    ctx = (com.ibm.ccd.common.context.AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){
      try {
        // A missing class is rethrown as InstantiationException, and any other failure as a
        // ServletException.
        ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException exc) {
        throw new InstantiationException(exc.getMessage());
      } catch (Exception exc) {
        throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);
      } 
      pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
  }
      out.write("\n");
      out.write("\nfunction entrynodewidget()\n{\n");
 // The message is escaped with StringUtils.escapeForJS before being placed inside double quotes.
 out.print("  this.SPELL_CHECK_COMPLETE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SPELL_CHECK_COMPLETE).toString()) + "\";\n");
      out.write("  return this;\n}\n\nvar  ENTRYNODEWIDGET = entrynodewidget();\n\n");
    } catch (Throwable t) {
      // Clears any buffered script before the exception goes to the page context.
      if (out != null && out.getBufferSize() != 0) out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
			// Releases leftover tag handlers and then the page context, on every exit path.
			while(!_jspx_tagStack.empty()) {
				((Tag)_jspx_tagStack.pop()).release();
			}
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
