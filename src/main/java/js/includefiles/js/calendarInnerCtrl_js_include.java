/*
 * Serves a JavaScript script that defines calendarinnerctrl(), which holds one localized label,
 * SELECT_DATE_JS, and then assigns CALENDARINNERCTRL = calendarinnerctrl(). The label comes from
 * the AustinContext stored in the session, which is created on first use. A Cache-Control max-age
 * may be set from configuration before the script is written. Failures clear the output buffer and
 * go to the page context, which is released in finally.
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

public class calendarInnerCtrl_js_include extends HttpJspBase {


  /**
   * Static, so the once-only initialization is tracked per class and not per instance.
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
      // Tested again under the lock so that _jspx_init runs once even when the first requests
      // arrive together.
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
      // Requests a session-backed page context with no error page URL, a buffer size of 8192 and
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

	  // Only a value different from "0" sends a header; for example "60" gives "max-age=60,
	  // must-revalidate".
	  if ( !Configuration.getValue("max_js_timeout","0").equals("0") ) {
	    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
	  }

      out.write("\n");
      // look up the session-scoped context bean, creating it if absent
      synchronized (session) {
        ctx = (AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        // Guarded by the session lock, so one bean per session is created and stored even under
        // concurrent requests.
        if (ctx == null) {
          try {
            ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          } catch (ClassNotFoundException e) {
            // Either exception is handled by the outer catch through handlePageException.
            throw new InstantiationException(e.getMessage());
          } catch (Exception e) {
            throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
          }
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
      }

      // Because calendarinnerctrl() is called without new, this is the global object, so
      // SELECT_DATE_JS becomes a global and CALENDARINNERCTRL refers to the global object.
      out.write("\n\nfunction calendarinnerctrl()\n{\n  this.SELECT_DATE_JS = \"");
      // The escaped label is printed between the double quotes of the surrounding literals.
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_DATE).toString()));
      out.write("\";\n  return this;\n}\n\nvar  CALENDARINNERCTRL = calendarinnerctrl();\n\n");
    } catch( Throwable t ) {
      // Empties the buffer before the page context handles the throwable; without a page context
      // the throwable is dropped.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag)_jspx_tagStack.pop()).release();
      }
      // Executes after both success and failure, unless no factory was obtained.
      if (factory != null)
        factory.releasePageContext(pageContext);
    }
  }
}
