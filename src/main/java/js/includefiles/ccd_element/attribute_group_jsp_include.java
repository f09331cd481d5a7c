/*
 * Serves a short script that defines an attribute_group function carrying one localized message
 * and binds its result to ATTRIBUTE_GROUP. A request takes a page context from the default JSP
 * factory and sets a Cache-Control header only when max_js_timeout is not "0". It then fetches or
 * creates the AustinContext held in the session under "ctx" and writes the message between fixed
 * script text. Any error clears buffered output and goes to the page context's handler; finally
 * releases the context.
 */
package js.includefiles.ccd_element;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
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

public class attribute_group_jsp_include extends HttpJspBase {

    /**
     * Static, so one flag covers every instance; true once _jspx_init has completed.
     */
    private static boolean _jspx_inited = false;

    /**
     * Has no body; the guarded call only lets the flag be set.
     */
    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        Object page = this;
        JspWriter _jspx_out = null;
        ServletContext application = null;
        ServletConfig config = null;
        Stack _jspx_tagStack = new Stack();


        try {
            // Double check: the inner test stops a thread that queued on the lock from
            // initializing again.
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
            // No error page URL, session required, 8192-character buffer, auto-flush; the required
            // session is the object locked on below.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            _jspx_out = pageContext.getOut();

      // Whitespace carried over from the page's directives, written before the script.
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n");
      _jspx_out.write("\n\n");
      _jspx_out.write("\n\n");

//
// This page writes Javascript.  Message texts are passed through escapeForJS
// before they are placed inside Javascript string literals.
// When max_js_timeout is set, the browser may cache the result for that long.
//

  if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
    // Uses the configured text verbatim, so 300 gives "max-age=300, must-revalidate"; the default
    // "0" adds no header.
    response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout", "0")+", must-revalidate");
  }

      _jspx_out.write('\n');

      com.ibm.ccd.common.context.AustinContext ctx = null;
      // Synchronizing on the session keeps two requests from creating separate contexts for the
      // same session.
      synchronized (session) {
        ctx = (com.ibm.ccd.common.context.AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (ctx == null){
          try {
            ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          } catch (ClassNotFoundException exc) {
              // Thrown within the outer try, so the catch below handles it like any other failure.
              throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
              throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
          }
          // Put in session scope so later requests and other pages using "ctx" reuse it.
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
      }

      _jspx_out.write("\n\nfunction attribute_group()\n{\n  this.ATTRIBUTE_PICKER_JS = \"");
      // If getMessage returns null, toString throws and the catch block takes over.
      _jspx_out.print(StringUtils.escapeForJS((ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ATTRIBUTE_PICKER)).toString()));
      // Finishes the literal and calls attribute_group right away, so ATTRIBUTE_GROUP holds its
      // return value.
      _jspx_out.write("\";\n  return this;\n}\n\nvar  ATTRIBUTE_GROUP = attribute_group();\n\n");
        } catch (Throwable t) {
            // Clears pending script text so the error output is not appended to a partial
            // function.
            if (_jspx_out != null && _jspx_out.getBufferSize() != 0)
                _jspx_out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_tagStack.empty()) ((Tag) _jspx_tagStack.pop()).release();
            // Not reached when the failure happened before the factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
