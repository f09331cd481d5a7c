/*
 * Produces JavaScript defining spell_ui(), which assigns localized undo, ignore and
 * unexpected-error texts to properties of this and returns it; the script puts that result in the
 * global SPELL_UI. Each request is handled by _jspService. It passes a one-time init guard and
 * obtains a buffered page context with a session, then sends a Cache-Control header if configured.
 * Next it reuses or creates the AustinContext held in session scope under "ctx" and writes the
 * script with every message escaped. On any Throwable the buffer is cleared and the page context
 * reports the error; finally releases the context.
 */
package js.includefiles.spell;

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

/**
 * Produces a js function that encapsulates spell ui model
 *  operations and can be stored in a js variable specific to the composite containment.
 */
public class spell_ui_jsp_include extends HttpJspBase {

  /**
   * Class-wide flag; once true, later requests skip both the lock and the init call.
   */
  private static boolean _jspx_inited = false;

  /**
   * No initialization work; called at most once from the guarded block below.
   */
  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory factory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    Object page = this;
    Stack _jspx_tagStack = new Stack();

    try {

      // Unlocked check first, locked check second, so only the thread that wins the lock on a cold
      // start calls _jspx_init.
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
      // Session creation is requested because the context comes from session scope; 8192 bytes of
      // buffering with auto-flush let the catch block discard partial output.
      pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      HttpSession session = pageContext.getSession();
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
	
    // For example a configured "1800" produces "max-age=1800, must-revalidate"; the default "0"
    // leaves the header unset.
    if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
      // save in cache for specified time
      response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
    }
	out.write("\n");
{
        AustinContext ctx;
        // Holding the session lock while reading and storing "ctx" prevents overlapping requests
        // from each installing their own context.
        synchronized (session) {
            ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
            if (ctx == null){
                try {
                    // Instantiated by class name with this page's loader; ClassNotFoundException
                    // maps to InstantiationException, all other errors to ServletException.
                    ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                } catch (ClassNotFoundException e) {
                    throw new InstantiationException(e.getMessage());
                } catch (Exception e) {
                    throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
                }
                pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
        }
// Messages are emitted inside double quotes, so escapeForJS on each value keeps the generated
// script syntactically valid.
out.write("\n\nfunction spell_ui()\n{\n  this.UNDO_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.SPELL_JAVASCRIPT_UNDO).toString()));
out.write("\";\n  this.IGNORE_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.SPELL_JAVASCRIPT_IGNORE).toString()));
out.write("\";\n  this.UNEXPECTED_ERROR_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.SPELL_JAVASCRIPT_UNEXPECTED_ERROR).toString()));
out.write("\";\n  return this;\n}\n\nvar  SPELL_UI = spell_ui();\n\n");
}
    } catch (Throwable t) {
      // Clears buffered text that has not been flushed, keeping a partial spell_ui definition out
      // of the error output.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      // If no page context was created yet, the throwable is dropped at this point.
      if (pageContext != null)
        pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag) _jspx_tagStack.pop()).release();
      }
      if (factory != null) {
        // Releases the page context on both normal and error exits once the factory is known.
        factory.releasePageContext(pageContext);
      }
    }
  }
}
