/*
 * Serves a script that defines the function data_entry_exit, which sets localized messages about
 * unsaved, new, modified, failed-validation and processing items as properties of this, and keeps
 * its result in the global DATA_ENTRY_EXIT. A request gets its page context from the JSP factory
 * and may set a Cache-Control header from the max_js_timeout setting. It reuses or creates the
 * AustinContext stored in the session, holding the session lock while doing so, and prints each
 * message from that context into a JavaScript string literal. Errors clear the buffered output and
 * are passed to the page context, which is always released at the end.
 */
package js.includefiles.ccd_content;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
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

public class data_entry_exit_js_include extends HttpJspBase {

  /**
   * Static flag shared by all instances, set to true once _jspx_init has completed.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    Stack _jspx_tagStack = new Stack();


    try {
      // Checked twice so that only the first requests take the lock, and only one of them runs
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
      response.setContentType("text/html;charset=UTF8");
      // The page context is created with no error page URL, a required session, an 8192-character
      // buffer and auto-flush enabled; because a session is required, session below is set.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      // These twelve newlines are the first bytes of the response body.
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

  // Let clients cache the generated script when a timeout is configured.
  if (!(Configuration.getValue("max_js_timeout", "0").equals("0"))) {
    // The header is skipped only when the value is exactly "0", which is also the default; a value
    // of 600 gives "max-age=600, must-revalidate".
    response.setHeader ("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
  }

      out.write('\n');

  AustinContext ctx = null;
  // Holding the session lock across the read and the store stops two requests in the same session
  // from each creating and saving a different AustinContext.
  synchronized (session) {
    ctx = (com.ibm.ccd.common.context.AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){
      try {
        // A missing class surfaces as InstantiationException, and any other creation error as a
        // ServletException that carries the class name and the cause.
        ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException exc) {
        throw new InstantiationException(exc.getMessage());
      } catch (Exception exc) {
        throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);
      } 
      // Later requests in this session find the context under "ctx" and skip creating it.
      pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
  }
      out.write("\n");
      out.write("\nfunction data_entry_exit()\n{\n");
 // For each message, the text fetched from ctx is turned into a string, passed through
 // StringUtils.escapeForJS and placed between double quotes, so one property assignment is printed
 // per line.
 out.print("  this.CAUGHT_EXCEPTION_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_CAUGHT_EXCEPTION).toString()) + "\";\n");
 out.print("  this.UNSAVED_ITEMS_OR_NODES_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_UNSAVED_ITEMS_OR_NODES).toString()) + "\";\n");
 out.print("  this.NEW_ITEMS_ON_CURRENT_PAGE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_NEW_ITEMS_ON_CURRENT_PAGE).toString()) + "\";\n");
 out.print("  this.MODIFIED_ITEMS_ON_CURRENT_PAGE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_MODIFIED_ITEMS_ON_CURRENT_PAGE).toString()) + "\";\n");
 out.print("  this.FAILED_VALIDATION_ITEMS_ON_CURRENT_PAGE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_FAILED_VALIDATION_ITEMS_ON_CURRENT_PAGE).toString()) + "\";\n");
 out.print("  this.PROCESSING_ITEMS_ON_CURRENT_PAGE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_PROCESSING_ITEMS_ON_CURRENT_PAGE).toString()) + "\";\n");
 out.print("  this.NEW_ITEMS_IN_WORKSET_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_NEW_ITEMS_IN_WORKSET).toString()) + "\";\n");
 out.print("  this.MODIFIED_ITEMS_IN_WORKSET_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_MODIFIED_ITEMS_IN_WORKSET).toString()) + "\";\n");
 out.print("  this.FAILED_VALIDATION_ITEMS_IN_WORKSET_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_FAILED_VALIDATION_ITEMS_IN_WORKSET).toString()) + "\";\n");
 out.print("  this.PROCESSING_ITEMS_IN_WORKSET_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_PROCESSING_ITEMS_IN_WORKSET).toString()) + "\";\n");
 out.print("  this.PRESS_OK_TO_CONTINUE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.HIERARCHY_JAVASCRIPT_PRESS_OK_TO_CONTINUE).toString()) + "\";\n");
      // Closes the function with return this and stores the result of calling it in the global
      // DATA_ENTRY_EXIT.
      out.write("  return this;\n}\n\nvar  DATA_ENTRY_EXIT = data_entry_exit();\n\n");
    } catch (Throwable t) {
      // Partial script text still buffered is discarded before the exception is handled; a
      // zero-size buffer has nothing to clear.
      if (out != null && out.getBufferSize() != 0) out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
			// Any tag handlers still on the stack are released, and the page context is then
			// returned to the factory whether or not an exception occurred.
			while(!_jspx_tagStack.empty()) {
				((Tag)_jspx_tagStack.pop()).release();
			}
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
