/*
 * Serves a JavaScript snippet that defines wfl_step() and assigns its result to the global
 * WFL_STEP, carrying six localized workflow labels: path, description, type, no entries, outgoing
 * and incoming transitions. Per request it prepares a session-backed page context, may set a
 * Cache-Control header from max_js_timeout, looks up or creates the session's ctx bean under the
 * session lock, and then emits each label escaped for a JavaScript string; errors clear pending
 * output and go to the page context, which is released in every case.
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

public class wfl_step_js_include extends HttpJspBase {


  /**
   * Static flag shared across instances; false until the first request has run the init hook.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;

    Stack tagStack = new Stack();

    try {

      // The second test inside the lock matters: a thread blocked on it would otherwise repeat
      // init after the first thread finished.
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
      // Requests a session and an 8192-byte auto-flushing buffer, so the leading newlines remain
      // buffered while the header below is decided.
      pageContext = _jspxFactory.getPageContext(this, request, response,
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
      // Any value other than "0", for example 86400, is copied into "max-age=86400,
      // must-revalidate"; an unset key falls back to "0" and no header is sent.
      if (!Configuration.getValue("max_js_timeout","0").equals("0")) { response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout","0") + ", must-revalidate"); } 
      out.write("\n");

	AustinContext ctx = null; 

	// session-scoped context bean, created on first use
	synchronized (session) {
		// Reading and creating under the session lock ensures only one bean is stored under ctx
		// per session, and later requests reuse it.
		ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
		if (ctx == null){
			try {
				ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
			} catch (ClassNotFoundException exc) {
				throw new InstantiationException(exc.getMessage());
			} catch (Exception exc) {
				throw new javax.servlet.ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
			}
			pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
		}
	}

      // Each label is escaped before it is written inside the double quotes; a null message would
      // throw on toString and end in the catch below.
      out.write("\n\nfunction wfl_step()\n{\n  this.TP_PATH_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_TP_PATH).toString()));
      out.write("\";\n  this.DESC_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_DESC).toString()));
      out.write("\";\n  this.TYPE_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_TYPE).toString()));
      out.write("\";\n  this.NO_ENTRIES_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_NO_ENTRIES).toString()));
      out.write("\";\n  this.TRANSITIONS_OUT_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_TRANSITIONS_OUT).toString()));
      out.write("\";\n  this.TRANSITIONS_IN_JS = \"");
      out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.WORKFLOW_JAVASCRIPT_TRANSITIONS_IN).toString()));
      out.write("\";\n  return this;\n}\n\nvar  WFL_STEP = wfl_step();\n\n");
    } catch (Throwable t) {
      // Unflushed script is discarded so the exception handling does not follow a truncated
      // function body.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!tagStack.empty()) ((Tag) tagStack.pop()).release();
      // Returns the page context to the factory; skipped if the failure happened before the
      // factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
