/*
 * Renders a localized server-error page. Each request sets a UTF-8 content type and gets a page
 * context from the default JSP factory. It then writes fixed markup mixed with messages looked up
 * through an AustinContext held in the session. The context is read from the session under a lock
 * on the session object and is created and stored there only if it is absent, so later requests in
 * the same session reuse it. Any Throwable clears the buffered output and goes to the page
 * context's exception handling. The finally block releases the page context on every path where
 * the factory was obtained.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class error extends HttpJspBase {

  
  /**
   * Static, so one flag covers every instance of this class. It turns true only after _jspx_init
   * returns, so an init that throws is tried again on the next request.
   */
  private static boolean _jspx_inited = false;


  public final void _jspx_init() throws JspException {
  }



  public void _jspService( HttpServletRequest request,  HttpServletResponse  response)
	throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    Stack _jspx_tagStack = new Stack();
    try {
      // Double-checked start-up: the unlocked test skips the lock once init has run. The second
      // test inside the lock stops two threads that both saw false from each running init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
          _jspx_init();
          _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=UTF-8");
      // The arguments are this servlet, the request and response, an empty error-page URL, a
      // required session, an 8192-byte buffer and auto-flush on. Up to 8192 bytes stay buffered,
      // which is what lets the catch block discard a half-written page.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      ServletContext application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session exists here because the page context was asked for one above. The synchronized
      // block below would throw a NullPointerException on a null session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n--> \n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");

  // the wrapper is created only for its constructor's effect
  new FuzaoRequest(request);
  
    out.write("\n\n<html>\n");
  
  /** <jsp:useBean .... > --> */
  AustinContext ctx = null;
  // Locking the session makes look-up, creation and store one step. Two concurrent requests from
  // one session therefore share a single context instead of each storing its own.
  synchronized (session) {
    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){
      try {
        ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException e) {
        // Either failure leaves the session attribute unset, so a later request tries the creation
        // again. Meanwhile the outer catch passes the exception to the page context.
        throw new InstantiationException(e.getMessage());
      } catch (Exception e) {
        throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
      }
   	  pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
  	}
  } 
/** <-- jsp:useBean .... > */

    out.write("\n<head>\n");
    out.write("\n<title>");
    // Every visible message is fetched by resource key from the session context. If a look-up
    // returned null, toString would throw and the outer catch would drop the buffered page.
    out.print(ctx.getMessage(ResourceList.GENERAL_INFO_WEBSPHERE_PRODUCT_CENTER_SERVER_ERROR_PAGE).toString());
    out.write("</title>\n<link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\">\n\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n");
    out.write("\n<script src=\"/js/includefiles/js/tools_js_include.jsp\" ></script>\n<!-- i18n_end  -->\n\n<script src=\"/js/tools.js\"></script>\n\n</head>\n\n<body bgcolor=\"#c4c4c4\" text=\"#000000\" marginwidth=0 marginheight=0 leftmargin=0 topmargin=0>\n<table width=100% border=0 cellspacing=0 cellpadding=0>\n  <tr>\n    <td height=18 valign=top> \n\t\t<table width=\"100%\" height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t  <tr>\n\t\t     <td width=\"160\" bgcolor=\"#000000\"><img src=\"../images/menu/banner_logo.gif\" width=\"160\" height=\"30\"></td>\n\t\t     <td width=\"100%\" bgcolor=\"#000000\">&nbsp;</td>\n\t\t     <td width=\"665\" bgcolor=\"#000000\"><img src=\"../images/menu/banner_graphic.gif\" width=\"665\" height=\"30\"></td>\n\t\t  </tr>\n\t\t</table>\n    </td>\n  </tr>\n  <tr><td height=1 bgcolor=#000000></td></tr>\n  <tr><td height=1 bgcolor=#ffffff></td></tr>\n  <tr><td height=1 bgcolor=#000000></td></tr>\n  <tr>\n\t<td>\n      <table width=\"100%\" border=0 cellspacing=0 cellpadding=10 bgcolor=\"e4e4e4\">\n        <tr> \n          <td width=\"100%\"> \n            <p>&nbsp;</p>\n            <p><img src=\"/images/newlook/server_error.gif\" border=0 width=\"28\" height=\"28\" align=\"absmiddle\"><font size=\"4\"><b>&nbsp; \n              ");
    out.println(ctx.getMessage(ResourceList.GENERAL_INFO_SERVER_ERROR_OCCURRED).toString());
    out.write("</b></font> <br>\n            </p>\n            <p>\n            <font size=\"2\"><b>");
    out.println(ctx.getMessage(ResourceList.GENERAL_INFO_SERVER_UNABLE_COMPLETE).toString());
    out.write("</b> \n            <p>");
    out.println(ctx.getMessage(ResourceList.GENERAL_INFO_WEBSPHERE_PRODUCT_CENTER_SUPPORT).toString());
    out.write("<br>\n              ");
    out.println(ctx.getMessage(ResourceList.GENERAL_INFO_REMEMBER_MENTION_FUNCTIONALITY).toString());
    out.write("<br>\n            </p>\n            </font> \n            <p><font size=\"2\"><a href=\"/utils/enterLogin.jsp\"><b>");
    out.println(ctx.getMessage(ResourceList.GENERAL_INFO_WEBSPHERE_PRODUCT_CENTER_MAIN_PAGE).toString());
    out.write("</b></a></font></p>\n            <p>&nbsp;</p>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n  <tr> \n\t<td bgcolor='000000' height='1'><img src=\"/images/newlook/spacer.gif\" border=0 width=\"1\" height=\"1\"></td>\n  </tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // Clearing is skipped when the buffer size is 0, meaning the writer is unbuffered and holds
      // nothing to discard.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) { ((Tag)_jspx_tagStack.pop()).release(); } ;
      // Runs after success and failure alike and hands the page context back to the factory. It is
      // skipped only when the failure came before the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
