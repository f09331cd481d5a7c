/*
 * Serves a script that defines the function ctg_left_nav_pane, which sets localized message
 * strings for the left navigation pane as properties of this, and keeps its result in the global
 * CTG_LEFT_NAV_PANE. Each request gets a page context from the JSP factory and may set a
 * Cache-Control header from configuration. It then fetches or creates the session's shared
 * AustinContext under a lock on the session, and prints each message from that context into a
 * JavaScript string literal. Failures discard the buffered output and go to the page context's
 * exception handling, and the page context is released in every case.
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

public class ctg_left_nav_pane_jsp_include extends HttpJspBase {

  /**
   * Set to true once _jspx_init has run; it is static, so every instance of this page class shares
   * it.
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
      // The unlocked test lets later requests skip the lock, and the second test inside the lock
      // keeps two concurrent first requests from both running _jspx_init.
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
      // The arguments are no error page URL, a required session (so getSession below returns one),
      // an 8192-character buffer and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      // Twelve newlines come first in the output, ahead of the script text.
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
    // Only the exact string "0" suppresses the header, and it is also the default when the key is
    // absent; a setting of 3600 gives "max-age=3600, must-revalidate".
    response.setHeader ("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
  }

      out.write('\n');

  AustinContext ctx = null;
  // Locking on the session makes the look-up and the create one step, so concurrent requests in
  // the same session share a single AustinContext instead of each storing its own.
  synchronized (session) {
    ctx = (com.ibm.ccd.common.context.AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){
      try {
        // The context is built through Beans.instantiate with this class's loader; a missing class
        // is rethrown as InstantiationException, and any other failure as a ServletException
        // naming the class.
        ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException exc) {
        throw new InstantiationException(exc.getMessage());
      } catch (Exception exc) {
        throw new ServletException(" Cannot create bean of class "+"com.ibm.ccd.common.context.AustinContext", exc);
      } 
      // Stored in session scope under "ctx" so later requests, and any page reading that
      // attribute, reuse it.
      pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
  }
      out.write("\n");
      out.write("\nfunction ctg_left_nav_pane()\n{\n");
 // Each message is taken from ctx, converted with toString and passed through
 // StringUtils.escapeForJS before it is wrapped in double quotes as a JavaScript string literal.
 out.print("  this.SELECT_MODULE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECT_MODULE).toString()) + "\";\n");
 out.print("  this.ALERTS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_ALERTS).toString()) + "\";\n");
 out.print("  this.BOOKMARKS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_BOOKMARKS).toString()) + "\";\n");
 out.print("  this.LAST_VISITED_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_LAST_VISITED).toString()) + "\";\n");
 out.print("  this.SELECTIONS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SELECTIONS).toString()) + "\";\n");
 out.print("  this.APPLICATIONS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_APPLICATIONS).toString()) + "\";\n");
 out.print("  this.DOCUMENTS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_DOCUMENTS).toString()) + "\";\n");
 out.print("  this.CATALOGS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_CATALOGS).toString()) + "\";\n");
 out.print("  this.ORGANIZATIONS_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ORGANIZATIONS).toString()) + "\";\n");
 out.print("  this.HIERARCHIES_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_HIERARCHIES).toString()) + "\";\n");
 out.print("  this.CANNOT_ADD_INSTANCE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_CANNOT_ADD_INSTANCE).toString()) + "\";\n");
 out.print("  this.SELECT_MODULE_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SELECT_MODULE).toString()) + "\";\n");
 out.print("  this.SPEC_EXPLORER_JS = \"" + StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPEC_EXPLORER).toString()) + "\";\n");
      // The emitted function returns this, and the result of calling it is kept in the global
      // CTG_LEFT_NAV_PANE for scripts that run after this one.
      out.write("  return this;\n}\n\nvar  CTG_LEFT_NAV_PANE = ctg_left_nav_pane();\n\n");
    } catch (Throwable t) {
      // Throws away any script text still in the buffer so it is not mixed with the error output;
      // with a zero buffer size there is nothing to clear.
      if (out != null && out.getBufferSize() != 0) out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
			// Releases any tag handlers left on the stack and then hands the page context back to
			// the factory, on success and on failure alike.
			while(!_jspx_tagStack.empty()) {
				((Tag)_jspx_tagStack.pop()).release();
			}
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
