/*
 * Sends a JavaScript fragment that defines collaboration_console() and assigns its return value to
 * COLLABORATION_CONSOLE, which carries one message text as INVALID_TYPE_COLON_JS. Each request
 * sets the content type and an optional Cache-Control header, gets a PageContext, and then looks
 * up or creates the AustinContext kept under the session attribute "ctx". The message ctx returns
 * for ResourceList.WORKFLOW_JAVASCRIPT_INVALID_TYPE_COLON is passed through
 * StringUtils.escapeForJS and written between double quotes. Errors clear the buffered output and
 * go to the page context, which is always released at the end.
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

public class collaboration_console_jsp_include extends HttpJspBase {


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
            // Checked a second time under the lock, so only the first request to get there calls
            // _jspx_init.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }

            _jspxFactory = JspFactory.getDefaultFactory();
            // Must come before getOut, since the writer's charset is fixed when it is created.
            response.setContentType("text/html;charset=UTF8");
            // The true after the empty error-page URL makes the page context create a session if
            // none exists, which the synchronized block below relies on.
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
 // With max_js_timeout at its default "0" no header is set; "600" yields "max-age=600,
 // must-revalidate". The 8192 buffer has not flushed yet, so the header can still be added.
 if(!Configuration.getValue("max_js_timeout", "0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); } 
 out.write("\n");
 
    com.ibm.ccd.common.context.AustinContext ctx = null;
    // Serialising on the session means concurrent requests of one session share a single context
    // instead of each storing its own.
    synchronized (session) {
        ctx = (com.ibm.ccd.common.context.AustinContext)  pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE);
        if (ctx == null){
             try {
                // Both catch clauses rethrow, so a failed creation skips the rest of the page and
                // reaches the outer handler.
                ctx = (com.ibm.ccd.common.context.AustinContext ) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
        } catch (ClassNotFoundException exc) {
                 throw new InstantiationException(exc.getMessage());}
            catch (Exception exc) {
                 throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);}
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
        }
 // The function runs without new, so this is the global object in non-strict script, and
 // COLLABORATION_CONSOLE.INVALID_TYPE_COLON_JS reads the text back.
 out.write("\n\nfunction collaboration_console()\n{\n  this.INVALID_TYPE_COLON_JS = \"");
 out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_INVALID_TYPE_COLON).toString()));
 out.write("\";\n  return this;\n}\n\nvar  COLLABORATION_CONSOLE = collaboration_console();\n\n");
        } catch (Throwable t) {
            // Removes any partial script from the buffer before the page context handles the
            // error.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_laterReleasedTags.empty()) {
                ((javax.servlet.jsp.tagext.Tag)_jspx_laterReleasedTags.pop()).release();
            }
            // Always reached; skipped only when the factory was never obtained because an earlier
            // step threw.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
