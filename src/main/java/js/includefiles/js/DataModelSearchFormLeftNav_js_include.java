/*
 * Serves a JavaScript snippet defining datamodelsearchformleftnav() and setting
 * DATAMODELSEARCHFORMLEFTNAV to its result, an object of twelve localized messages used by a data
 * model search form. Within _jspService the steps run in a fixed order: guarded one-time init,
 * page context setup, an optional Cache-Control header, then retrieval or creation of the
 * session's AustinContext under the session lock. Each message is fetched from that context and
 * escaped before being printed between fixed script fragments. Failures clear the buffered output
 * and are passed to the page context, and the finally block releases tags and the page context.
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

public class DataModelSearchFormLeftNav_js_include extends HttpJspBase {

  /**
   * One static flag for all instances; once set, requests bypass the init block.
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
      // The second check inside the lock makes sure only one of several simultaneous first
      // requests calls _jspx_init.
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
      // Requesting a session here is what lets the synchronized block below lock on a non-null
      // session; 8192 is the buffer size in characters.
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
 
	// The header is written only for a value other than "0"; unset configuration yields "0", and
	// 1800 would give "max-age=1800, must-revalidate".
	if (!Configuration.getValue("max_js_timeout", "0").equals("0")) {
		response.setHeader("Cache-Control", "max-age=" + Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
	}

      out.write("\n");

// Reuse the session-scoped context bean, creating it on first use
synchronized(session) {
	// Read and possible store happen under one session lock, so two racing requests cannot each
	// install their own context.
	ctx = (AustinContext)pageContext.getAttribute("ctx",PageContext.SESSION_SCOPE);
	if(ctx == null) {
		try {
			ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		}
		catch (ClassNotFoundException exc) {
			// Exceptions thrown here are caught by the outer Throwable handler, which clears the
			// buffer and passes them to the page context.
			throw new InstantiationException(exc.getMessage());
		}
		catch (Exception exc) {
			throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
		}

		// Saved under "ctx" in session scope, the key the other script includes also use, so one
		// context serves the whole session.
		pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
	}
}
      // Write and print calls interleave so that each printed message sits between the opening and
      // closing quote of one property assignment.
      out.write("\n\nfunction datamodelsearchformleftnav()\n{\n  this.SEARCH_JS = \"");
      // The search label comes from a GENERAL_ key while the remaining labels use CATEGORY_ keys;
      // each is escaped with StringUtils.escapeForJS before printing.
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SEARCH).toString()));
      out.write("\";\n  this.NO_VALUE_SPECIFIED_FOR_SPEC_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_VALUE_SPECIFIED_FOR_SPEC).toString()));
      out.write("\";\n  this.NO_VALUE_SPECIFIED_FOR_ATTRIBUTE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_VALUE_SPECIFIED_FOR_ATTRIBUTE).toString()));
      out.write("\";\n  this.NO_LOCALE_SELECTED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_LOCALE_SELECTED).toString()));
      out.write("\";\n  this.NO_SPEC_TYPE_SELECTED_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_NO_SPEC_TYPE_SELECTED).toString()));
      out.write("\";\n  this.SPEC_NAME_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPEC_NAME).toString()));
      out.write("\";\n  this.SEARCH_TYPE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SEARCH_TYPE).toString()));
      out.write("\";\n  this.SPECS_ONLY_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPECS_ONLY).toString()));
      out.write("\";\n  this.SPECS_AND_ATTRIBUTES_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SPECS_AND_ATTRIBUTES).toString()));
      out.write("\";\n  this.SEARCH_BY_SPEC_TYPE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SEARCH_BY_SPEC_TYPE).toString()));
      out.write("\";\n  this.SEARCH_BY_LOCALE_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_SEARCH_BY_LOCALE).toString()));
      out.write("\";\n  this.ATTRIBUTE_PATH_JS = \"");
      out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ATTRIBUTE_PATH).toString()));
      out.write("\";\n  return this;\n}\n\nvar  DATAMODELSEARCHFORMLEFTNAV = datamodelsearchformleftnav();\n\n");
    } catch (Throwable t) {
      // Clearing the buffer discards partial script output so error handling starts from an empty
      // response body.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) {
        ((Tag) _jspx_tagStack.pop()).release();
      }
      // The page context goes back to the factory on every path once the factory has been
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
