/*
 * Serves a JavaScript script that defines calendarctrl() and then runs var CALENDARCTRL =
 * calendarctrl(), so that five localized calendar labels are available to the browser page. The
 * strings come from the AustinContext kept in the HTTP session, which is created on the first
 * request that finds none. Before the script body, the response may get a Cache-Control max-age
 * taken from the max_js_timeout setting. Errors clear the buffer and are passed to the page
 * context, and the page context is released in finally whatever the outcome.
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

public class calendarCtrl_js_include extends HttpJspBase {


  /**
   * Shared by all instances because it is static; after the first request sets it, the
   * initialization block is skipped.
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
      // Double-checked so that concurrent first requests do not both call _jspx_init.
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
      // The page context requires a session and uses a buffer size of 8192 with automatic
      // flushing; the empty string means no error page URL.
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

	  // A setting of "0" leaves caching headers alone; for example "300" sends "max-age=300,
	  // must-revalidate", letting browsers reuse the script for five minutes before checking
	  // again.
	  if ( !Configuration.getValue("max_js_timeout","0").equals("0") ) {
	    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
	  }

      out.write("\n");
      // look up the session-scoped context bean, creating it if absent
      synchronized (session) {
        ctx = (AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        // The check and the store share the session lock, so two parallel requests from one user
        // cannot create two beans.
        if (ctx == null) {
          try {
            ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          } catch (ClassNotFoundException e) {
            // Both exceptions thrown here are caught by the outer catch and reach
            // handlePageException.
            throw new InstantiationException(e.getMessage());
          } catch (Exception e) {
            throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
          }
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
      }

      // The function runs without new, so this is the browser's global object; the five properties
      // become globals and CALENDARCTRL is that object.
      out.write("\n\nfunction calendarctrl()\n{\n  this.CAL_SINCE_JS = \"");
      // Each message is escaped and then printed inside the double-quoted JavaScript literal that
      // surrounds it.
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_SINCE).toString()));
      out.write("\";\n  this.CAL_ON_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_ON).toString()));
      out.write("\";\n  this.CAL_UNTIL_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_UNTIL).toString()));
      out.write("\";\n  this.CAL_BETWEEN_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAL_BETWEEN).toString()));
      out.write("\";\n  this.SHOW_CALENDAR_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SHOW_CALENDAR).toString()));
      out.write("\";\n  return this;\n}\n\nvar  CALENDARCTRL = calendarctrl();\n\n");
    } catch( Throwable t ) {
      // Clears pending script text before the exception is handled; when pageContext is null, the
      // throwable is not passed on.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag)_jspx_tagStack.pop()).release();
      }
      // Skipped only when getting the default factory itself failed.
      if (factory != null)
        factory.releasePageContext(pageContext);
    }
  }
}
