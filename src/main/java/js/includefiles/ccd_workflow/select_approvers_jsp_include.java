/*
 * Produces a JavaScript fragment that defines select_approvers() and sets SELECT_APPROVERS to its
 * result. That result holds one message text in SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS.
 * _jspService applies the content type and an optional Cache-Control header and takes a
 * PageContext with a session. It then reuses or creates the session-scoped AustinContext named
 * "ctx" and writes the escaped message for
 * ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED into a double-quoted JS
 * string. The session attribute "ctx" is shared with the other pages here that use that name. A
 * Throwable clears buffered output before the page context handles it, and the page context is
 * released in finally.
 */
package js.includefiles.ccd_workflow;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.JspException;

public class select_approvers_jsp_include extends HttpJspBase {


    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        java.util.Stack _jspx_laterReleasedTags = new java.util.Stack();

        try {
            // Outer check skips the lock once the flag is set; the inner check keeps _jspx_init to
            // one call.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }

            _jspxFactory = JspFactory.getDefaultFactory();
            // Has to precede getPageContext so the writer returned by getOut uses UTF8.
            response.setContentType("text/html;charset=UTF8");
            // The 8192-character buffer with auto-flush on holds output back, which lets the
            // header below still be set.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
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
 // The header is added only when max_js_timeout differs from "0"; for "120" it reads "max-age=120,
 // must-revalidate".
 if(!Configuration.getValue("max_js_timeout", "0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); } 
 out.write("\n");
 
    com.ibm.ccd.common.context.AustinContext ctx = null;
    // Holding the session lock across the lookup and the store keeps one context per session under
    // concurrent requests.
    synchronized (session) {
        ctx = (com.ibm.ccd.common.context.AustinContext)  pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE);
        if (ctx == null){
             try {
                // Creation failures are rethrown as InstantiationException or ServletException and
                // end up in the outer Throwable handler.
                ctx = (com.ibm.ccd.common.context.AustinContext ) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
        } catch (ClassNotFoundException exc) {
                 throw new InstantiationException(exc.getMessage());}
            catch (Exception exc) {
                 throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);}
            // The context is stored only after successful creation, so later requests and other
            // pages using "ctx" get this same instance.
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
        }
 // Since select_approvers() is invoked without new, this is the global object, and
 // SELECT_APPROVERS refers to it in non-strict script.
 out.write("\n\nfunction select_approvers()\n{\n  this.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
 out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED).toString()));
 out.write("\";\n  return this;\n}\n\nvar  SELECT_APPROVERS = select_approvers();\n\n");
        } catch (Throwable t) {
            // Skipped for an unbuffered writer; otherwise the half-written script is discarded.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_laterReleasedTags.empty()) {
                ((javax.servlet.jsp.tagext.Tag)_jspx_laterReleasedTags.pop()).release();
            }
            // Releases the page context on every path once the factory was fetched.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
