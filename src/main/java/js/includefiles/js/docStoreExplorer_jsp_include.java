/*
 * Serves JavaScript that defines a docstoreexplorer object bound to the global DOCSTOREEXPLORER.
 * The object holds five localized texts: loading, documents, refresh and two exception messages.
 * Each request may set a Cache-Control max-age from the max_js_timeout setting. It then takes the
 * AustinContext kept in the session under "ctx", creating and storing it if missing. Every message
 * key is resolved by that context and escaped for JavaScript before being printed inside a
 * double-quoted literal.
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

public class docStoreExplorer_jsp_include extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {
  
  /**
   * Static flag telling _jspService whether the one-time init has run.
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
      

// The outer check avoids locking on later requests; the inner one keeps a concurrent first request
// from repeating init.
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
      // Requests a session (the first boolean) plus an 8192-character autoflushing buffer.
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


// For example, max_js_timeout "86400" produces "max-age=86400, must-revalidate"; the default "0"
// skips the header entirely.
if (com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0") == false)
  response.setHeader("Cache-Control",
					 "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") 
					 + ", must-revalidate");
        out.write("\n");
      // begin useBean
        
	String useBeanId = "ctx";
    com.ibm.ccd.common.context.AustinContext austinContext = null;
	 
		// Synchronizing on the session prevents two simultaneous requests from one user from
		// creating two contexts.
		synchronized (session) {
			austinContext = (com.ibm.ccd.common.context.AustinContext) 
				pageContext.getAttribute(useBeanId, PageContext.SESSION_SCOPE);
			if (austinContext == null){
			
				{
				try {
					// Reached only when "ctx" is absent from the session.
					austinContext = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
				}
				
				catch (ClassNotFoundException exc) {
					throw new InstantiationException(exc.getMessage());
				}
				catch (Exception exc) {
					// Any other creation failure is wrapped with the class name and handled by the
					// outer catch.
					throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
				}
				} 
									// Saves the new context so it lives for the rest of the
									// session.
									pageContext.setAttribute(useBeanId, austinContext, PageContext.SESSION_SCOPE);
					}
		}
      // end
        out.write("\n\nfunction docstoreexplorer()\n{\n  this.LOADING_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_LOADING).toString() ) );
        out.write("\";\n  this.DOCUMENTS_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_DOCUMENTS).toString() ) );
        out.write("\";\n  this.REFRESH_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_REFRESH).toString() ) );
        out.write("\";\n  this.EXCEPTION_OCCURRED_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_EXCEPTION_OCCURRED).toString() ) );
        out.write("\";\n  this.UNEXPECTED_EXCEPTION_JS = \"");
        out.print( com.ibm.ccd.common.util.StringUtils.escapeForJS(austinContext.getMessage(com.ibm.ccd.common.locale.ResourceList.GENERAL_JAVASCRIPT_UNEXPECTED_EXCEPTION).toString() ) );
        // Ends the function, which returns this, and assigns its result to DOCSTOREEXPLORER.
        out.write("\";\n  return this;\n}\n\nvar  DOCSTOREEXPLORER = docstoreexplorer();\n\n");
    } catch (Throwable t) {
      // A buffer size of 0 would mean an unbuffered writer with nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases tag handlers left on the stack before the page context is returned.
      while (!_jspx_tagStack.empty()) {
        Tag tag = (Tag)_jspx_tagStack.pop();
        tag.release();
      }

      if (factory != null) factory.releasePageContext(pageContext);
    }  
  }
}
