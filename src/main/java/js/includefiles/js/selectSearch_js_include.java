/*
 * Serves a JavaScript snippet that defines selectsearch and a global SELECTSEARCH with three
 * localized search messages. One of them comes from a GENERAL key and two from CATALOG keys. Per
 * request, _jspService runs init once, obtains a page context that needs a session, and may set
 * Cache-Control. It then fetches or creates the session's AustinContext named "ctx" and writes the
 * script from its messages. Throwables are passed to the page context's error handling, and the
 * page context is released in finally.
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

public class selectSearch_js_include extends HttpJspBase
{
  /**
   * Static flag common to all instances; it turns true after the first _jspx_init call.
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
      // The first check avoids the lock after init is done. The second, made under the lock, lets
      // only one of several concurrent first requests run _jspx_init.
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
      // The arguments are an empty error page URL, session required, an 8192-character buffer and
      // autoflush. A required session makes getSession return a non-null object for the
      // synchronized block.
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
      // The header is emitted unless max_js_timeout is "0", which is also the fallback. For
      // example, "900" produces "max-age=900, must-revalidate". The header must be set before
      // buffered output is flushed.
      if (!com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
        response.setHeader("Cache-Control", "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); 
      out.write("\n");
      //  jsp:useBean
      AustinContext ctx = null;
      // Synchronizing on the session keeps the lookup and creation of "ctx" atomic, so requests in
      // one session share a single AustinContext.
      synchronized (session) {
        ctx = (AustinContext) pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE );
        if ( ctx == null){
          try {
            ctx = (AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          }
          catch (ClassNotFoundException exc) {
            // This exception and the ServletException below both end up in the outer catch and
            // handlePageException.
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
          } 
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        } 
      } 
      // Each message is escaped by escapeForJS and written between double quotes. selectsearch
      // runs without new, and the this it fills is stored in SELECTSEARCH.
      out.write("\n\nfunction selectsearch()\n{\n  this.SEARCH_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString()) );
      out.write("\";\n  this.CATALOG_SEARCH_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.CATALOG_JAVASCRIPT_CATALOG_SEARCH).toString()) );
      out.write("\";\n  this.FINISHED_SEARCHING_ATTRIBUTES_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.CATALOG_JAVASCRIPT_FINISHED_SEARCHING_ATTRIBUTES).toString()) );
      out.write("\";\n  return this;\n}\n\nvar  SELECTSEARCH = selectsearch();\n\n");
    } 
    catch (Throwable t) {
      // Clears pending buffered output, so no partial script precedes the error handling's output.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } 
    finally {
      while(!_jspx_tagStack.empty()) {
        javax.servlet.jsp.tagext.Tag t = ((javax.servlet.jsp.tagext.Tag) _jspx_tagStack.pop()); 
        t.release();
      } 
      // factory is null only if the failure came before getDefaultFactory, leaving nothing to
      // release.
      if(factory != null) factory.releasePageContext(pageContext);
    } 
  } 
}
