/*
 * Serves a JavaScript snippet defining attributepicker() and setting ATTRIBUTEPICKER to its
 * result, an object with fourteen localized messages for picking, searching and selecting
 * attributes and specs. A request goes through _jspService in this order: one-time init, page
 * context creation, an optional Cache-Control header from configuration, then fetching or creating
 * the session-scoped AustinContext while holding the session lock. The messages are read from that
 * context, escaped, and printed between fixed script fragments, so the emitted script depends on
 * the session's context. On any Throwable the buffer is cleared and the page context handles the
 * error; the finally block releases tags and the page context.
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

public class AttributePicker_js_include extends HttpJspBase {

  /**
   * Static flag shared across instances, marking that _jspx_init has already run.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty hook that the guarded block in _jspService calls once.
   */
  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

    JspFactory      _jspxFactory = null;
    PageContext     pageContext = null;
    HttpSession     session = null;
    JspWriter       out = null;
    Object          page = this;

    Stack        _jspx_tagStack = new Stack();
    AustinContext ctx = null;

    try {
      // Double-checked: the unlocked test avoids locking on every request, the locked test stops a
      // second concurrent caller from repeating init.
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
      // Passing true for the session argument guarantees the session that the lock below
      // synchronizes on; the buffer holds 8192 characters and flushes automatically.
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
 
	// Only a value other than "0" changes caching; with nothing configured the default "0"
	// applies, and a value of 600 gives "max-age=600, must-revalidate".
	if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
		response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	}

      out.write("\n");

// Reuse the session-scoped context bean, creating it on first use
synchronized(session) {
	// Under the session lock, the check for an existing "ctx" and the store after creation happen
	// as one step, so concurrent requests end up sharing a single context.
	ctx = (AustinContext)pageContext.getAttribute("ctx",PageContext.SESSION_SCOPE);
	if(ctx == null) {
		try {
			// Created through Beans.instantiate with this class's loader rather than a constructor
			// call.
			ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		}
		catch (ClassNotFoundException exc) {
			// Thrown failures here propagate to the outer catch, which clears the output buffer
			// and hands the error to the page context.
			throw new InstantiationException(exc.getMessage());
		}
		catch (Exception exc) {
			throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
		}

		// Later requests in the same session, and the other includes reading the "ctx" key, pick
		// up this instance.
		pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
	}
}
      // Each written fragment ends one quoted value and opens the next, so every print must stay
      // between its matching pair of fragments.
      out.write("\n\nfunction attributepicker()\n{\n  this.NO_SEARCH_RESULTS_FOUND_JS = \"");
      // The message for each ResourceList key is converted to a string and run through
      // StringUtils.escapeForJS before printing inside the quotes.
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_NO_SEARCH_RESULTS_FOUND).toString()));
      out.write("\";\n  this.RESULT_SELECT_FROM_SPECS_TO_COLLECTION_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_RESULT_SELECT_FROM_SPECS_TO_COLLECTION).toString()));
      out.write("\";\n  this.PLEASE_SELECT_ATTRIBUTES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_PLEASE_SELECT_ATTRIBUTES).toString()));
      out.write("\";\n  this.SEARCHING_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SEARCHING).toString()));
      out.write("\";\n  this.SELECT_ALL_RESULTS_FOR_SPEC_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_ALL_RESULTS_FOR_SPEC).toString()));
      out.write("\";\n  this.SELECT_ALL_RESULTS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_ALL_RESULTS).toString()));
      out.write("\";\n  this.SELECT_SPEC_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_SPEC).toString()));
      out.write("\";\n  this.SELECT_RESULTS_FOR_LOCALIZED_ATTRIBUTE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_RESULTS_FOR_LOCALIZED_ATTRIBUTE).toString()));
      out.write("\";\n  this.SELECT_LOCALIZE_ATTRIBUTE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_LOCALIZE_ATTRIBUTE).toString()));
      out.write("\";\n  this.SELECT_ATTRIBUTE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECT_ATTRIBUTE).toString()));
      out.write("\";\n  this.ADD_SELECTED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ADD_SELECTED).toString()));
      out.write("\";\n  this.LOADING_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_LOADING).toString()));
      out.write("\";\n  this.SELECTED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SELECTED).toString()));
      out.write("\";\n  this.ALL_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ALL).toString()));
      // Closes the function body and calls it once at load time to fill ATTRIBUTEPICKER.
      out.write("\";\n  return this;\n}\n\nvar  ATTRIBUTEPICKER = attributepicker();\n\n");
    } catch (Throwable t) {
      // A partial script is thrown away before error handling so the response does not carry a
      // truncated function.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers still on the stack whether or not output succeeded.
      while (!_jspx_tagStack.empty()) {
        ((Tag) _jspx_tagStack.pop()).release();
      }
      // Skipped only when obtaining the factory itself failed, since there is then nothing to
      // release.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
