/*
 * Serves a JavaScript snippet that defines the function organizationexplorer and a global
 * ORGANIZATIONEXPLORER holding four localized message strings. Each request goes through
 * _jspService, which first runs a one-time init and then gets a page context that requires a
 * session. It may set a Cache-Control header, then fetches or creates the session's AustinContext
 * under "ctx" and writes the script using messages from that context. Any throwable goes to the
 * page context's error handling, and the page context is released in finally.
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

public class organizationExplorer_jsp_include extends HttpJspBase
{
  /**
   * Static, so it is shared by every instance of this class; it becomes true after the first
   * _jspx_init call and stays true.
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
      // The outer check skips the lock once init is done. The inner check, made while holding the
      // lock, stops two simultaneous first requests from both running _jspx_init.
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
      // The arguments mean no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. Because a session is required, getSession below returns a real session for
      // the synchronized block to lock.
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
      // The header is set only when max_js_timeout is not "0", which is also the fallback passed
      // in. For example, "3600" yields "max-age=3600, must-revalidate". The value is read twice
      // and inserted as is.
      if (!com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
        response.setHeader("Cache-Control", "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); 
      out.write("\n");
      //  jsp:useBean
      AustinContext ctx = null;
      // Locking the session makes look-up-then-create a single step per session, so concurrent
      // requests in one session share the one AustinContext stored as "ctx".
      synchronized (session) {
        ctx = (AustinContext) pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE );
        if ( ctx == null){
          try {
            ctx = (AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          }
          catch (ClassNotFoundException exc) {
            // Both this java.lang.InstantiationException and the ServletException below are caught
            // by the outer catch and passed to handlePageException.
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
          } 
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        } 
      } 
      // Each message goes through escapeForJS and is written between JavaScript double quotes. The
      // function is called without new, so the properties are set on the this of that call, which
      // is then stored in ORGANIZATIONEXPLORER.
      out.write("\n\nfunction organizationexplorer()\n{\n  this.ORGANIZATION_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_ORGANIZATION).toString()) );
      out.write("\";\n  this.USER_SEARCH_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_USER_SEARCH).toString()) );
      out.write("\";\n  this.USERS_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_USERS).toString()) );
      out.write("\";\n  this.ORGANIZATIONS_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_ORGANIZATIONS).toString()) );
      out.write("\";\n  return this;\n}\n\nvar  ORGANIZATIONEXPLORER = organizationexplorer();\n\n");
    } 
    catch (Throwable t) {
      // Drops output buffered so far, so a partial script is not sent ahead of the error
      // handling's output.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } 
    finally {
      while(!_jspx_tagStack.empty()) {
        javax.servlet.jsp.tagext.Tag t = ((javax.servlet.jsp.tagext.Tag) _jspx_tagStack.pop()); 
        t.release();
      } 
      // factory is null only if the failure came before getDefaultFactory, in which case there is
      // no page context to release.
      if(factory != null) factory.releasePageContext(pageContext);
    } 
  } 
}
