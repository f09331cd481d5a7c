/*
 * Serves a JavaScript snippet that defines attributegroup() and sets ATTRIBUTEGROUP to its result,
 * an object carrying ten localized messages about attribute collections. Each request flows
 * through _jspService in a fixed order: one-time init, page context setup, an optional
 * Cache-Control header, then lookup or creation of the session's AustinContext under the session
 * lock. The messages come from that context and are printed between fixed script fragments. Any
 * failure discards buffered output and goes to the page context's exception handling, and the
 * finally block releases the page context.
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

public class AttributeGroup_js_include extends HttpJspBase {

  /**
   * Static, so every instance shares it; once true, later requests skip the init block.
   */
  private static boolean _jspx_inited = false;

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
      // Tested again inside the lock so that two first requests arriving together run _jspx_init
      // only once.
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
      // The fourth argument asks for a session, which the synchronized block below relies on being
      // non-null; output is buffered in 8192 characters with auto flush.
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

	// An unset value falls back to "0", which leaves headers alone; a configured 3600 produces
	// "max-age=3600, must-revalidate".
	if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
		response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	}

      out.write("\n");

// Reuse the session-scoped context bean, creating it on first use
synchronized(session) {
	// Holding the session lock keeps two concurrent requests from each building a context and
	// overwriting the other's attribute.
	ctx = (AustinContext)pageContext.getAttribute("ctx",PageContext.SESSION_SCOPE);
	if(ctx == null) {
		try {
			ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		}
		catch (ClassNotFoundException exc) {
			// This and the wrapped ServletException below land in the outer catch, which clears
			// the buffer before reporting.
			throw new InstantiationException(exc.getMessage());
		}
		catch (Exception exc) {
			throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
		}

		// Kept under "ctx" in session scope, the same key the other script includes read, so later
		// requests in this session reuse it.
		pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
	}
}
      // Write and print calls alternate: each written fragment closes the previous quoted string
      // and opens the next, so adding a message needs both a fragment and a print.
      out.write("\n\nfunction attributegroup()\n{\n  this.ATTRIBUTE_PICKER_JS = \"");
      // Each message is looked up by its ResourceList key and passed through
      // StringUtils.escapeForJS before landing inside the double quotes.
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ATTRIBUTE_PICKER).toString()));
      out.write("\";\n  this.ADDING_ATTRIBUTES_TO_COLLECTION_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ADDING_ATTRIBUTES_TO_COLLECTION).toString()));
      out.write("\";\n  this.DELETING_ATTRIBUTES_FROM_COLLECTION_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_DELETING_ATTRIBUTES_FROM_COLLECTION).toString()));
      out.write("\";\n  this.SPECS_IN_COLLECTION_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_SPECS_IN_COLLECTION).toString()));
      out.write("\";\n  this.REMOVE_SELECTED_SPECS_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_SELECTED_SPECS).toString()));
      out.write("\";\n  this.REMOVE_SELECTED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_SELECTED).toString()));
      out.write("\";\n  this.ATTRIBUTES_IN_COLLECTION_FOR_SPEC_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_ATTRIBUTES_IN_COLLECTION_FOR_SPEC).toString()));
      out.write("\";\n  this.REMOVE_SELECTED_ATTRIBUTES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_SELECTED_ATTRIBUTES).toString()));
      out.write("\";\n  this.REMOVE_ALL_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_REMOVE_ALL).toString()));
      out.write("\";\n  this.VIEW_ATTRIBUTES_IN_SPEC_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.ATTRIBUTE_JAVASCRIPT_VIEW_ATTRIBUTES_IN_SPEC).toString()));
      out.write("\";\n  return this;\n}\n\nvar  ATTRIBUTEGROUP = attributegroup();\n\n");
    } catch (Throwable t) {
      // Drops any partially written script so the error output does not follow half a function.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag) _jspx_tagStack.pop()).release();
      }
      // Returns the page context to the factory even after a failure, provided the factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
