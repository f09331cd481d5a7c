/*
 * Serves a JavaScript snippet that defines perselectlistplay and a global PERSELECTLISTPLAY
 * carrying nine localized messages about moving, removing and editing list options and choosing
 * language and country. On each request _jspService runs a one-time init and gets a session-bound
 * page context. It may emit a Cache-Control header, then reuses or creates the AustinContext kept
 * in the session as "ctx" and writes the script from its messages. Errors are passed to the page
 * context, and cleanup in finally releases any pushed tags and the page context.
 */
package js.includefiles.js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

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

import org.apache.jasper.runtime.JspException;

public class perSelectListPlay_js_include extends HttpJspBase
{
  /**
   * Static flag shared by all instances of this class; it flips to true once, after _jspx_init has
   * run.
   */
  private static boolean _jspx_inited = false;
  public final void _jspx_init() throws JspException
  {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException 
  {
    JspFactory factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    Stack _jspx_tagStack = new Stack();

    try
    { 
      // This is double-checked: the unlocked test avoids synchronizing on every request, and the
      // locked re-test ensures _jspx_init runs at most once even if several first requests arrive
      // together.
      if (!_jspx_inited)
      {
        synchronized (this)
        {
          if (!_jspx_inited)
          {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      factory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=UTF8");
      // No error page, session required, 8192-character buffer, autoflush enabled. Requiring a
      // session means getSession yields an object that the later synchronized block can lock on.
      pageContext = factory.getPageContext(this, request, response,
					"", true, 8192, true);
      application = pageContext.getServletContext();
      config  = pageContext.getServletConfig();
      session = pageContext.getSession();
      out     = pageContext.getOut();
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
      // The header is skipped when max_js_timeout equals "0", the fallback for an unset key. A
      // value of "600" produces "Cache-Control: max-age=600, must-revalidate". This must happen
      // before the buffer is flushed and the response committed, or the header is ignored.
      if (!com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0"))
        response.setHeader("Cache-Control", "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate"); 
      out.write("\n");
      //  jsp:useBean
      AustinContext ctx = null;
      // Holding the session lock while reading and possibly storing "ctx" prevents two concurrent
      // requests in the same session from each creating and saving a different AustinContext.
      synchronized (session) {
        ctx = (AustinContext) pageContext.getAttribute( "ctx", PageContext.SESSION_SCOPE );
        if ( ctx == null){
          try {
            ctx = (AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          }
          catch (ClassNotFoundException exc) {
            // A missing class surfaces as java.lang.InstantiationException and any other failure
            // as ServletException. The outer catch handles both.
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
          } 
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        } 
      } 
      // Each of the nine values is passed through escapeForJS and placed inside double quotes as a
      // string property. The property names written here are what the rest of the script sees, so
      // renaming one changes the JavaScript interface.
      out.write("\n\nfunction perselectlistplay()\n{\n  this.CANNOT_MOVE_TOP_ITEM_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CANNOT_MOVE_TOP_ITEM).toString()) );
      out.write("\";\n  this.SELECT_VALID_OPTION_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_SELECT_VALID_OPTION).toString()) );
      out.write("\";\n  this.CANNOT_MOVE_MULTIPLE_SELECTIONS_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CANNOT_MOVE_MULTIPLE_SELECTIONS).toString()) );
      out.write("\";\n  this.SELECT_ITEMS_TO_MOVE_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_SELECT_ITEMS_TO_MOVE).toString()) );
      out.write("\";\n  this.CANNOT_MOVE_BOTTOM_ITEM_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CANNOT_MOVE_BOTTOM_ITEM).toString()) );
      out.write("\";\n  this.CANNOT_REMOVE_OPTION_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CANNOT_REMOVE_OPTION).toString()) );
      out.write("\";\n  this.CANNOT_MAKE_VIEW_ONLY_EDITABLE_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CANNOT_MAKE_VIEW_ONLY_EDITABLE).toString()) );
      out.write("\";\n  this.REVERT_VIEW_ONLY_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_REVERT_VIEW_ONLY).toString()) );
      out.write("\";\n  this.SELECT_LANGUAGE_AND_COUNTRY_JS = \"");
      out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_SELECT_LANGUAGE_AND_COUNTRY).toString()) );
      // perselectlistplay is invoked without new. Its properties land on that call's this, and the
      // same object is returned into PERSELECTLISTPLAY.
      out.write("\";\n  return this;\n}\n\nvar  PERSELECTLISTPLAY = perselectlistplay();\n\n");
    } 
    catch (Throwable t) {
      // Clears buffered, unsent output before error handling, so a truncated script does not
      // precede the error response.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } 
    finally {
      // Pops and releases every tag still on the stack in last-in, first-out order.
      while(!_jspx_tagStack.empty()) {
        javax.servlet.jsp.tagext.Tag t = ((javax.servlet.jsp.tagext.Tag) _jspx_tagStack.pop()); 
        t.release();
      } 
      // factory stays null only when the failure happened before getDefaultFactory, leaving no
      // page context to hand back.
      if(factory != null) factory.releasePageContext(pageContext);
    } 
  } 
}
