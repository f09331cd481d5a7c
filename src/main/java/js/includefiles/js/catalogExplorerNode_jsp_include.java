/*
 * Serves a JavaScript script that defines catalogexplorernode() with two localized labels, KEY_JS
 * and PATH_JS, drawn from the category message entries, and then assigns CATALOGEXPLORERNODE =
 * catalogexplorernode(). The messages come from the session's AustinContext, which the request
 * creates and stores if the session has none. The response may get a Cache-Control max-age from
 * the max_js_timeout setting before the script is written. On any throwable, buffered output is
 * cleared and handed to the page context; the page context is always returned to the factory in
 * finally.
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

public class catalogExplorerNode_jsp_include extends HttpJspBase {


  /**
   * Static, so one flag marks initialization done for every instance of this class.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
    JspFactory factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    AustinContext ctx = null;
    Stack _jspx_tagStack = new Stack();


    try {
      // The second test inside the lock stops a concurrent first request from calling _jspx_init a
      // second time.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      factory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=UTF8");
      // Gets a page context that creates a session, has no error page URL and buffers 8192 with
      // automatic flushing.
      pageContext = factory.getPageContext(this, request, response,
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

	  // Any configured value other than "0" is used as seconds; for example "1800" sends
	  // "max-age=1800, must-revalidate".
	  if ( !Configuration.getValue("max_js_timeout","0").equals("0") ) {
	    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
	  }

      out.write("\n");
      // look up the session-scoped context bean, creating it if absent
      synchronized (session) {
        ctx = (AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        // The check and the store both run under the session lock, so parallel requests of one
        // session end up with the same bean.
        if (ctx == null) {
          try {
            ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          } catch (ClassNotFoundException e) {
            // Both rethrown exceptions reach the outer catch and are handled by
            // handlePageException.
            throw new InstantiationException(e.getMessage());
          } catch (Exception e) {
            throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
          }
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
      }

      // Calling catalogexplorernode() without new makes this the global object, so KEY_JS and
      // PATH_JS become globals and CATALOGEXPLORERNODE refers to that object.
      out.write("\n\nfunction catalogexplorernode()\n{\n  this.KEY_JS = \"");
      // The escaped text is placed between the double quotes opened just before it and closed by
      // the next literal.
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_KEY).toString()));
      out.write("\";\n  this.PATH_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_PATH).toString()));
      out.write("\";\n  return this;\n}\n\nvar  CATALOGEXPLORERNODE = catalogexplorernode();\n\n");
    } catch( Throwable t ) {
      // Drops any buffered script output before handling; if no page context exists, the throwable
      // is not passed on.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag)_jspx_tagStack.pop()).release();
      }
      // Runs whether or not the script was written, provided a factory was obtained.
      if (factory != null)
        factory.releasePageContext(pageContext);
    }
  }
}
