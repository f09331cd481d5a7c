/*
 * Serves a short JavaScript script that defines bookmarks(), which sets four string properties to
 * localized messages, and then runs var BOOKMARKS = bookmarks(). Each request gets a page context
 * with a session, may get a Cache-Control header from configuration, and finds or creates the
 * session's AustinContext, which supplies the message texts. Any failure discards buffered output
 * and goes to the page context's exception handling. The page context is returned to the factory
 * in finally.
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

public class bookMarks_js_include extends HttpJspBase {


  /**
   * Static, so one flag serves every instance of the class; once it is set, later requests skip
   * the lock and _jspx_init is not called again.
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
      // The flag is tested again inside the lock so that two requests arriving together run
      // _jspx_init only once.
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
      // The arguments ask for no error page URL, a session (so getSession below returns one), a
      // buffer size of 8192 and automatic flushing when the buffer fills.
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

	  // Any configured value other than "0" becomes a max-age in seconds; for example "600" yields
	  // "max-age=600, must-revalidate", while "0" adds no header.
	  if ( !Configuration.getValue("max_js_timeout","0").equals("0") ) {
	    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
	  }

      out.write("\n");
      // look up the session-scoped context bean, creating it if absent
      synchronized (session) {
        ctx = (AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        // The lookup and the store both run under the session lock, so concurrent requests from
        // one session share a single bean.
        if (ctx == null) {
          try {
            ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          } catch (ClassNotFoundException e) {
            // Both failure paths end in the outer catch, which clears the buffer and passes the
            // exception to the page context.
            throw new InstantiationException(e.getMessage());
          } catch (Exception e) {
            throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
          }
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
      }

      // bookmarks() is called without new, so in non-strict browser script this is the global
      // object: the four properties become globals, and BOOKMARKS refers to that same object.
      out.write("\n\nfunction bookmarks()\n{\n  this.LOADING_JS = \"");
      // The escaped message is written between the double quotes opened by the preceding literal
      // and closed by the next one.
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING).toString()));
      out.write("\";\n  this.BOOKMARKS_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_BOOKMARKS).toString()));
      out.write("\";\n  this.ADD_LINK_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ADD_LINK).toString()));
      out.write("\";\n  this.REMOVE_LINK_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_REMOVE_LINK).toString()));
      out.write("\";\n  return this;\n}\n\nvar  BOOKMARKS = bookmarks();\n\n");
    } catch( Throwable t ) {
      // Discards script text still in the buffer before handlePageException runs; if no page
      // context was obtained, nothing more is done with the throwable.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag)_jspx_tagStack.pop()).release();
      }
      // Runs on success and on failure; the guard covers a failure before getDefaultFactory
      // returned.
      if (factory != null)
        factory.releasePageContext(pageContext);
    }
  }
}
