/*
 * Serves a JavaScript snippet defining rightpane and a global RIGHTPANE holding three localized
 * loading and wait messages. Each call to _jspService performs a one-time init and obtains a page
 * context with a session. It optionally sets a Cache-Control header, then gets the session's "ctx"
 * AustinContext, creating and storing it if absent. Finally it writes the script with each message
 * inlined as a string. Failures go to the page context's exception handling, and finally releases
 * the page context.
 */
package js.includefiles.js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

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

import org.apache.jasper.runtime.JspException;

public class rightpane_jsp_include extends HttpJspBase
{
  /**
   * Static and shared across instances; set to true once _jspx_init has been called the first
   * time.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws JspException
  {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException 
  {
    JspFactory factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    Stack _jspx_tagStack = new Stack();

    try
    { 
      // The test outside the lock is the fast path for later requests. Re-testing inside the lock
      // keeps _jspx_init to a single run when the first requests race.
      if (!_jspx_inited)
      {
        synchronized (this)
        {
          if (!_jspx_inited)
          {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      factory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=UTF8");
      // No error page URL, a required session, an 8192-character buffer and autoflush. The
      // required session guarantees a session object for the synchronized block below.
      pageContext = factory.getPageContext(this, request, response,
					"", true, 8192, true);
      application = pageContext.getServletContext();
      config  = pageContext.getServletConfig();
      session = pageContext.getSession();
      out     = pageContext.getOut();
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
      // The header is sent only when max_js_timeout is not "0", the default given for a missing
      // setting. For instance, "120" gives "max-age=120, must-revalidate". It is set before any
      // output can be flushed, so it still reaches the client.
      if (!com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
        response.setHeader("Cache-Control", "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); 
      out.write("\n");
      //  jsp:useBean
      AustinContext ctx = null;
      // The session lock turns the get-or-create of "ctx" into one step, so concurrent requests in
      // the same session never install two contexts.
      synchronized (session) {
        ctx = (AustinContext) pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE );
        if ( ctx == null){
          try {
            ctx = (AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          }
          catch (ClassNotFoundException exc) {
            // Both failure paths throw exceptions that the outer catch routes to
            // handlePageException.
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
          } 
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        } 
      } 
      // Messages are escaped with escapeForJS and written inside double quotes. rightpane is then
      // called without new, so RIGHTPANE receives that call's this with the three properties set
      // on it.
      out.write("\n\nfunction rightpane()\n{\n  this.LOADING_PAGE_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_LOADING_PAGE).toString()) );
      out.write("\";\n  this.WAIT_TILL_ITEM_LOADING_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_WAIT_TILL_ITEM_LOADING).toString()) );
      out.write("\";\n  this.WAIT_TILL_PAGE_LOADING_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_WAIT_TILL_PAGE_LOADING).toString()) );
      out.write("\";\n  return this;\n}\n\nvar  RIGHTPANE = rightpane();\n\n");
    } 
    catch (Throwable t) {
      // Throws away buffered output so the error handling starts without a partial script in front
      // of it.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } 
    finally {
      while(!_jspx_tagStack.empty()) {
        javax.servlet.jsp.tagext.Tag t = ((javax.servlet.jsp.tagext.Tag) _jspx_tagStack.pop()); 
        t.release();
      } 
      // A null factory means the failure came before getDefaultFactory and no page context was
      // obtained.
      if(factory != null) factory.releasePageContext(pageContext);
    } 
  } 
}
