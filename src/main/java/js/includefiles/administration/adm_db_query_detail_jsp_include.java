/*
 * Serves a short JavaScript snippet that defines a function adm_db_query_detail and a global
 * ADM_DB_QUERY_DETAIL whose NO_SQL_SPECIFIED_JS property holds a localized message. _jspService
 * first sets up the page context. It may add a Cache-Control header taken from the max_js_timeout
 * setting. It then gets the session's AustinContext, or creates one, to look up the message, and
 * writes the script. A throwable clears the buffered output and goes to the page context's
 * exception handling, and the finally block hands the context back to the factory.
 */
package js.includefiles.administration;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class adm_db_query_detail_jsp_include
    extends HttpJspBase {

    //
    // Constructors
    //

    public adm_db_query_detail_jsp_include () {
    }


    //
    // Methods
    //

    public final void _jspx_init()
        throws org.apache.jasper.runtime.JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
                
        JspFactory			    _jspxFactory = null;
        PageContext             pageContext = null;
        HttpSession             session = null;
        JspWriter               out = null;
        Stack                   _jspx_tagStack = new Stack();
        
        try {
            // The flag is checked again inside the lock so that two first requests arriving
            // together run _jspx_init only once.
            if (!inited) {
                synchronized (this) {
                    if (!inited) {
                        _jspx_init();
                        inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=UTF8");
            // The arguments mean: no error page URL, the page needs a session, an 8192-byte output
            // buffer, and autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                                                      "", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            
			// a non-zero timeout lets the browser cache the generated script
			if (!Configuration.getValue("max_js_timeout","0").equals("0"))
			{
            	// With the default "0" no header is sent, and a setting of "3600" yields
            	// "max-age=3600, must-revalidate". The header can still be set here because the
            	// newlines written so far are held in the buffer.
            	response.setHeader("Cache-Control",
							   "max-age=" + Configuration.getValue("max_js_timeout","0") + ", must-revalidate");			
			}
			
			

            out.write('\n');

            AustinContext ctx = null;
            // Locking the session makes concurrent requests in one session share a single
            // AustinContext stored under "ctx" instead of each creating its own.
            synchronized (session) {
                ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if (ctx == null){
                    try {
                        ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    }
                    catch (ClassNotFoundException exc) {
                        // Both failures leave the try block and are handled by the Throwable catch
                        // below, like any other error in this method.
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }



            out.write("\n"
                + "\n"
                + "function adm_db_query_detail()\n"
                + "{\n"
                + "  this.NO_SQL_SPECIFIED_JS = \"");
            // The message passes through StringUtils.escapeForJS before it is placed inside the
            // double-quoted script literal.
            out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ADMINISTRATION_JAVASCRIPT_NO_SQL_SPECIFIED).toString()) );
            // adm_db_query_detail is called without new, so in non-strict script this is the
            // global object, and ADM_DB_QUERY_DETAIL refers to that same object.
            out.write("\";\n"
                + "  return this;\n"
                + "}\n"
                + "\n"
                + "var  ADM_DB_QUERY_DETAIL = adm_db_query_detail();\n"
                + "\n");
        } catch (Throwable t) {
            // Partial script in the buffer is discarded before the page context handles the error,
            // so the error output is not appended to half a script.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_tagStack.empty()) ((Tag)_jspx_tagStack.pop()).release();
            // The tag stack is never pushed in this method, so the loop above exits at once and
            // only the page context is released.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    
    //
    // Instance Data
    //

    private static boolean inited = false;
}
