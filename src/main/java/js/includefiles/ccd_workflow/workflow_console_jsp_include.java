/*
 * Returns a JavaScript fragment that defines workflow_console() and stores its result in
 * WORKFLOW_CONSOLE. That result carries two message texts,
 * OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW_JS and CONFIRM_DELETE_SELECTED_WORKFLOW_JS. _jspService
 * sets the content type and an optional Cache-Control header, obtains a PageContext, and gets or
 * creates the AustinContext in session attribute "ctx". It then writes each message ctx returns
 * for its ResourceList key, escaped with StringUtils.escapeForJS, between double quotes. Any
 * Throwable clears buffered output and goes to the page context, and the page context is released
 * in finally.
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

public class workflow_console_jsp_include extends HttpJspBase {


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
            // The second check under the lock keeps _jspx_init from running twice when requests
            // race on the first one.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }

            _jspxFactory = JspFactory.getDefaultFactory();
            // Content type and charset must be set before getOut, or the writer would not use
            // UTF8.
            response.setContentType("text/html;charset=UTF8");
            // A session is demanded here (true), so session is never null when locked below;
            // output is buffered up to 8192 characters.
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
 // Nothing is set when max_js_timeout is "0" or unset; "300" produces "max-age=300,
 // must-revalidate". The buffered newlines have not committed the response, so the header is still
 // accepted.
 if(!Configuration.getValue("max_js_timeout", "0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); } 
 out.write("\n");
 
    com.ibm.ccd.common.context.AustinContext ctx = null;
    // Locking the session keeps concurrent requests of one session from creating and storing two
    // different contexts.
    synchronized (session) {
        ctx = (com.ibm.ccd.common.context.AustinContext)  pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE);
        if (ctx == null){
             try {
                // A missing class is rethrown as InstantiationException and other errors as
                // ServletException; both exit to the outer handler.
                ctx = (com.ibm.ccd.common.context.AustinContext ) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
        } catch (ClassNotFoundException exc) {
                 throw new InstantiationException(exc.getMessage());}
            catch (Exception exc) {
                 throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);}
            // Stored only on success, so a failed creation is retried on the next request.
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
        }
 // The two properties are emitted in this order, each as a quoted string followed by a semicolon;
 // an escaped message keeps the quotes balanced.
 out.write("\n\nfunction workflow_console()\n{\n  this.OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW_JS = \"");
 out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW).toString()));
 out.write("\";\n  this.CONFIRM_DELETE_SELECTED_WORKFLOW_JS = \"");
 out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_CONFIRM_DELETE_SELECTED_WORKFLOW).toString()));
 // Called without new, workflow_console() sets the properties on the global object in non-strict
 // script, and WORKFLOW_CONSOLE refers to that object.
 out.write("\";\n  return this;\n}\n\nvar  WORKFLOW_CONSOLE = workflow_console();\n\n");
        } catch (Throwable t) {
            // The partial script is dropped before error handling whenever the writer has a
            // buffer.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_laterReleasedTags.empty()) {
                ((javax.servlet.jsp.tagext.Tag)_jspx_laterReleasedTags.pop()).release();
            }
            // Always runs; the null check covers a failure before the factory was fetched.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
