/*
 * Serves a JavaScript snippet that defines categorytreeexplorer(), which sets one localized
 * message, HIERARCHY_JS, and binds its result to CATEGORYTREEEXPLORER. The request path matches
 * the catalog explorer include: a one-time init check, page context setup and an optional
 * Cache-Control header from max_js_timeout. The session's AustinContext is then fetched or created
 * under the session lock before the message is looked up, escaped with StringUtils.escapeForJS and
 * written inside double quotes.
 */
package js.includefiles.js;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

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

public class categoryTreeExplorer_jsp_include extends HttpJspBase {


  public categoryTreeExplorer_jsp_include( ) {
  }

  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {

      // The outer test avoids locking after the first request, and the inner one keeps a thread
      // that waited for the lock from repeating _jspx_init.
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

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

    // With the default "0" no header is sent; any other value, such as "600", yields max-age=600,
    // must-revalidate.
    if( !(com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0").equals("0")) )
    {
    	response.setHeader("Cache-Control", "max-age=" + com.ibm.ccd.common.util.Configuration.getValue("max_js_timeout", "0") + ", must-revalidate");
    }

out.write("\n");
com.ibm.ccd.common.context.AustinContext ctx = null;
// The session lock keeps concurrent requests of one session from each creating and storing a
// separate context; creation errors reach the outer catch.
synchronized (session) {
  ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
  if (ctx == null) {
    try {
      ctx = (com.ibm.ccd.common.context.AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
    }
    catch (ClassNotFoundException exc) {
      throw new InstantiationException(exc.getMessage());
    }
    catch (Exception exc) {
      throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext" , exc);
    }
    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
  }
}

out.write("\n\nfunction categorytreeexplorer()\n{\n  this.HIERARCHY_JS = \"");
out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATEGORY_JAVASCRIPT_HIERARCHY).toString()) );
// categorytreeexplorer is called without new, so in non-strict script the property is set on the
// global object, and CATEGORYTREEEXPLORER then refers to that object.
out.write("\";\n  return this;\n}\n\nvar  CATEGORYTREEEXPLORER = categorytreeexplorer();\n\n");

    }
    catch( Throwable t ) {
      // Discards buffered text so a partial script is not sent if nothing has been flushed, then
      // passes the Throwable to handlePageException.
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    }
    finally {
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
