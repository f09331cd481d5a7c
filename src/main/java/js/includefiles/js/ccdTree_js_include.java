/*
 * Serves a JavaScript snippet that defines a ccdtree object holding nine localized tree messages,
 * so client scripts can show text in the user's language. Each request runs _jspService from top
 * to bottom. It may set a Cache-Control header from configuration, then fetches or creates the
 * session-scoped AustinContext under "ctx". It then prints each message through
 * StringUtils.escapeForJS into a quoted JavaScript string. The session context is shared state:
 * the first page that creates it stores it, and later requests in that session reuse it.
 */
package js.includefiles.js;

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

public class ccdTree_js_include extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
  
  /**
   * Static, so one init check is shared by every instance of this class loaded by the same class
   * loader.
   */
  private static boolean _jspx_inited = false;

  
  /**
   * Empty hook that _jspService calls once, guarded by _jspx_inited.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
    
  }

  
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
				  throws java.io.IOException, ServletException {
    JspFactory factory = null; 
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Stack _jspx_tagStack = new Stack();

    try {
      

// The unlocked read skips the lock after the first request, and the second read inside the lock
// stops two racing first requests from both running init.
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
      // Asks for a session (the first true), an 8192-character buffer and autoflush; the
      // synchronized block below depends on that session.
      pageContext = factory.getPageContext(this, request, response,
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


// A configured value such as "3600" yields "max-age=3600, must-revalidate". The default "0" leaves
// caching headers alone. The header is set while output is still buffered, before anything is
// flushed.
if (com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0") == false)
  response.setHeader("Cache-Control",
					 "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") 
					 + ", must-revalidate");
        out.write("\n");
      // begin useBean
        
	String useBeanId = "ctx";
    com.ibm.ccd.common.context.AustinContext austinContext = null;
	 
		// Locking the session stops two concurrent requests in one session from each creating and
		// storing a separate AustinContext.
		synchronized (session) {
			austinContext = (com.ibm.ccd.common.context.AustinContext) 
				pageContext.getAttribute(useBeanId, PageContext.SESSION_SCOPE);
			if (austinContext == null){
			
				{
				try {
					// Reached only when the session has no "ctx" attribute yet; the bean is built
					// with this class's loader.
					austinContext = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
				}
				
				catch (ClassNotFoundException exc) {
					// Either failure propagates to the outer catch, which hands it to
					// handlePageException.
					throw new InstantiationException(exc.getMessage());
				}
				catch (Exception exc) {
					throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
				}
				} 
									// Stored in session scope so later requests and other pages
									// reading "ctx" get this same instance.
									pageContext.setAttribute(useBeanId, austinContext, PageContext.SESSION_SCOPE);
					}
		}
      // end
        out.write("\n\nfunction ccdtree()\n{\n  this.LOADING_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_LOADING).toString() ) );
        out.write("\";\n  this.ADD_OUT_OF_BOUNDS_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_ADD_OUT_OF_BOUNDS).toString() ) );
        out.write("\";\n  this.PARENT_ALREADY_ADDED_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_PARENT_ALREADY_ADDED).toString() ) );
        out.write("\";\n  this.IDX_OUT_OF_BOUNDS_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_IDX_OUT_OF_BOUNDS).toString() ) );
        out.write("\";\n  this.CALL_ERROR_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CALL_ERROR).toString() ) );
        out.write("\";\n  this.ITEM_ALREADY_ADDED_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_ITEM_ALREADY_ADDED).toString() ) );
        out.write("\";\n  this.ADD_CTR_ON_NON_CTR_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_ADD_CTR_ON_NON_CTR).toString() ) );
        out.write("\";\n  this.CAN_NOT_ADD_CTR_TO_SELF_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CAN_NOT_ADD_CTR_TO_SELF).toString() ) );
        out.write("\";\n  this.CTR_ALREADY_ADDED_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CTR_ALREADY_ADDED).toString() ) );
        // Closes the last literal, returns the object and binds it to the global CCDTREE that
        // client code reads.
        out.write("\";\n  return this;\n}\n\nvar  CCDTREE = ccdtree();\n\n");
    } catch (Throwable t) {
      // Discards buffered, partly written script so error output does not follow half a function.
      // A buffer size of 0 means the writer is unbuffered and there is nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Pops and releases any tag handlers still on the stack.
      while (!_jspx_tagStack.empty()) {
        Tag tag = (Tag)_jspx_tagStack.pop();
        tag.release();
      }

      // Returns the page context to the factory in finally, on both success and error.
      if (factory != null) factory.releasePageContext(pageContext);
    }  
  }
}
