/*
 * Serves JavaScript that defines a dateinput object with one localized text,
 * INVALID_DATE_FORMAT_JS, and assigns it to DATEINPUT for date-entry client code. Control runs
 * straight through _jspService. It adds an optional Cache-Control header, then looks up or creates
 * the session-scoped AustinContext under "ctx". Finally it prints the escaped message into a
 * quoted string.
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

public class dateinput_htc_include extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
  
  /**
   * Shared by all instances because it is static; it records that _jspx_init has run.
   */
  private static boolean _jspx_inited = false;

  
  /**
   * Has no body, so the one-time init step only sets the flag.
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
      // The page context supplies the session and the buffered writer used for all output below.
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


// With max_js_timeout "1800" the response carries "max-age=1800, must-revalidate"; with "0", the
// default, no header is added.
if (com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0") == false)
  response.setHeader("Cache-Control",
					 "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") 
					 + ", must-revalidate");
        out.write("\n");
      // begin useBean
        
	String useBeanId = "ctx";
    com.ibm.ccd.common.context.AustinContext austinContext = null;
	 
		// The lock on the session serializes the check and the store, so each session ends up with
		// one AustinContext.
		synchronized (session) {
			austinContext = (com.ibm.ccd.common.context.AustinContext) 
				pageContext.getAttribute(useBeanId, PageContext.SESSION_SCOPE);
			if (austinContext == null){
			
				{
				try {
					austinContext = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
				}
				
				catch (ClassNotFoundException exc) {
					// Thrown inside the outer try, so handlePageException receives it.
					throw new InstantiationException(exc.getMessage());
				}
				catch (Exception exc) {
					throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
				}
				} 
									pageContext.setAttribute(useBeanId, austinContext, PageContext.SESSION_SCOPE);
					}
		}
      // end
        out.write("\n\nfunction dateinput()\n{\n  this.INVALID_DATE_FORMAT_JS = \"");
        // Escaping keeps a double quote or newline in the translated text from breaking the
        // JavaScript literal.
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_INVALID_DATE_FORMAT).toString() ) );
        out.write("\";\n  return this;\n}\n\nvar  DATEINPUT = dateinput();\n\n");
    } catch (Throwable t) {
      // Drops any unsent buffered script before the error is handled.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) {
        Tag tag = (Tag)_jspx_tagStack.pop();
        tag.release();
      }

      // The page context goes back to the factory even when an exception occurred.
      if (factory != null) factory.releasePageContext(pageContext);
    }  
  }
}
