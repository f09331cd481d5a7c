/*
 * Serves a small JavaScript snippet that defines a custompages object carrying one localized
 * message, CUSTOM_TOOLS_JS, and binds it to the global CUSTOMPAGES. A request reads the
 * max_js_timeout setting for caching and obtains the session's AustinContext stored as "ctx",
 * creating it if absent. It then prints the escaped message into a JavaScript string literal.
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

public class customPages_jsp_include extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
  
  /**
   * One flag per class, read and set under the instance lock in _jspService.
   */
  private static boolean _jspx_inited = false;

  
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
      

// Runs the empty _jspx_init once; the inner recheck covers two requests that both pass the outer
// test.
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


// Any value other than "0", for example "600", sends "max-age=600, must-revalidate". When the
// setting is unset it falls back to "0" and no header is sent.
if (com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0") == false)
  response.setHeader("Cache-Control",
					 "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") 
					 + ", must-revalidate");
        out.write("\n");
      // begin useBean
        
	String useBeanId = "ctx";
    com.ibm.ccd.common.context.AustinContext austinContext = null;
	 
		// Holding the session lock makes the get-or-create of "ctx" a single step per session.
		synchronized (session) {
			austinContext = (com.ibm.ccd.common.context.AustinContext) 
				pageContext.getAttribute(useBeanId, PageContext.SESSION_SCOPE);
			if (austinContext == null){
			
				{
				try {
					// A fresh context is built only when the session has none.
					austinContext = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
				}
				
				catch (ClassNotFoundException exc) {
					throw new InstantiationException(exc.getMessage());
				}
				catch (Exception exc) {
					throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
				}
				} 
									// Later requests in this session, and other pages reading
									// "ctx", reuse this object.
									pageContext.setAttribute(useBeanId, austinContext, PageContext.SESSION_SCOPE);
					}
		}
      // end
        out.write("\n\nfunction custompages()\n{\n  this.CUSTOM_TOOLS_JS = \"");
        // The message is resolved through the session context and escaped for JavaScript before
        // landing between the double quotes written above.
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_CUSTOM_TOOLS).toString() ) );
        out.write("\";\n  return this;\n}\n\nvar  CUSTOMPAGES = custompages();\n\n");
    } catch (Throwable t) {
      // Clearing buffered output keeps a partial script from preceding the error output.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) {
        Tag tag = (Tag)_jspx_tagStack.pop();
        tag.release();
      }

      // Releasing in finally returns the page context whether or not the body threw.
      if (factory != null) factory.releasePageContext(pageContext);
    }  
  }
}
