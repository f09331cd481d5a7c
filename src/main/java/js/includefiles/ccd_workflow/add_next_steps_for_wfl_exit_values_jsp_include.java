/*
 * Serves a small JavaScript fragment that defines add_next_steps_for_wfl_exit_values() and stores
 * its result in ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES. The fragment carries one message text in
 * SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS. _jspService sets the headers, obtains a PageContext,
 * and fetches or creates the session-scoped "ctx" AustinContext. It then writes the message ctx
 * returns for the ResourceList key, passed through StringUtils.escapeForJS, inside a double-quoted
 * JS string. The "ctx" session attribute is the state it shares with the other pages here that
 * read that name.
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

public class add_next_steps_for_wfl_exit_values_jsp_include extends HttpJspBase {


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
            // The flag is read again inside the lock so a request that waited on the lock does not
            // run _jspx_init a second time.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }

            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before getPageContext creates the writer, so the writer picks up this content
            // type and charset.
            response.setContentType("text/html;charset=UTF8");
            // No error page URL, a session is required (so session below is never null), an
            // 8192-character buffer and auto-flush.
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
 // An unset or "0" max_js_timeout adds no header; "3600" gives "max-age=3600, must-revalidate".
 // This still takes effect because the newlines written so far sit in the buffer and nothing has
 // been committed.
 if(!Configuration.getValue("max_js_timeout", "0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); } 
 out.write("\n");
 
    com.ibm.ccd.common.context.AustinContext ctx = null;
    // Locking on the session stops two concurrent requests of one session from each creating and
    // storing its own context.
    synchronized (session) {
        ctx = (com.ibm.ccd.common.context.AustinContext)  pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE);
        if (ctx == null){
             try {
                // A missing class becomes an InstantiationException and any other failure a
                // ServletException; both leave this block for the outer Throwable handler.
                ctx = (com.ibm.ccd.common.context.AustinContext ) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
        } catch (ClassNotFoundException exc) {
                 throw new InstantiationException(exc.getMessage());}
            catch (Exception exc) {
                 throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);}
            // Stored only after creation succeeds, so a failed attempt leaves no attribute and the
            // next request tries again.
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
        }
 // Called without new, so in non-strict script this is the global object; the property lands there
 // and the var refers to that same object.
 out.write("\n\nfunction add_next_steps_for_wfl_exit_values()\n{\n  this.SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
 out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_SRC_WINDOW_CLOSED_OPERATION_CANCELED).toString()));
 out.write("\";\n  return this;\n}\n\nvar  ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES = add_next_steps_for_wfl_exit_values();\n\n");
        } catch (Throwable t) {
            // Drops the partly written script before error handling; a writer with no buffer is
            // not cleared.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_laterReleasedTags.empty()) {
                ((javax.servlet.jsp.tagext.Tag)_jspx_laterReleasedTags.pop()).release();
            }
            // Runs whether or not the request failed; the null check covers a throw before the
            // factory was fetched.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
