/*
 * Renders a fixed help-console page. Each request sets an ISO-8859-1 content type and gets a page
 * context from the default JSP factory. It makes sure the session holds an AustinContext, creating
 * and storing one under a lock on the session if none is there. It then wraps the request and
 * writes static HTML, with the body colour taken from a local value. The page text does not depend
 * on the request, so every caller gets the same markup. Errors clear the buffer and go to the page
 * context, and the finally block releases it.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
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

public class product_help extends HttpJspBase {


  static final String cvsHeader = "$Header: //depot/dev/release/5_2_1/main/public_html/utils/product_help.jsp#1 $";
  static final String cvsTagName = "$Name$";



  /**
   * Static, so the flag is shared by all instances. It becomes true only after _jspx_init returns
   * normally.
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
      // The outer test avoids taking the lock after start-up. The inner one keeps two threads that
      // both saw false from each running init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
          _jspx_init();
          _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // This requests an empty error-page URL, a session, an 8192-byte buffer and auto-flush.
      // Output stays discardable until 8192 bytes have been written, and only then is part of it
      // sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      ServletContext application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null because a session was requested; the session lock below depends on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n--> \n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n<!--i18n_begin by rroe, 2004-07-19 -->\n");

      
  /** <jsp:useBean .... > --> */
  AustinContext ctx = null;

  // The check, creation and store run under one lock per session, so concurrent requests from one
  // session cannot each store a different context.
  synchronized (session) {
    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){
      try {
        ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException e) {
        throw new InstantiationException(e.getMessage());
      } catch (Exception e) {
        // On either failure nothing is stored in the session, so the next request tries again. The
        // outer catch hands the exception to the page context.
        throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
      }
   	  // Stored only after creation succeeded, so the session never holds a null or half-made
   	  // context under this key.
   	  pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
  	}
  } 

  /** <-- jsp:useBean .... > */
  

      out.write("\n<!--i18n_end                            -->\n <!--i18n_begin by rroe, 2004-07-17 -->\n ");
      // Because it is written first, this script tag, like the earlier comments and blank lines,
      // comes before the html element in the response.
      out.write("\n <script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n <!--i18n_end                            -->\n");
      out.write("\n");
      out.write("\n\n");

  // the wrapper is created only for its constructor's effect
  new FuzaoRequest(request);

// Used once, below, as the body's bgcolor attribute value.
String bodyColor = "#054F40";

      out.write("\n\n");
      // Runs in the browser and records the load time in milliseconds in the global initialTime,
      // ahead of the html element.
      out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      // The embedded MM_goToURL takes its arguments in pairs of target and URL and steps through
      // them two at a time. For example, ('parent','a.jsp','self','b.jsp') runs eval twice and
      // sets both locations; an odd trailing argument is ignored.
      out.write("\n\n<html>\n<head>\n<title>Help Console</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript\">\n<!--\nfunction MM_goToURL() { //v3.0\n  var i, args=MM_goToURL.arguments; document.MM_returnValue = false;\n  for (i=0; i<(args.length-1); i+=2) eval(args[i]+\".location='\"+args[i+1]+\"'\");\n}\n//-->\n</script>\n<body bgcolor=\"");
      out.print(bodyColor);
      // Only the Active Buttons List and Icons List entries do something: each opens a scrollable
      // 500 by 550 pop-up at 100,100 with its list page. The close image calls window.close, the
      // other links point to "#", and the search field sits in no form.
      out.write("\" topmargin=\"0\" leftmargin=\"0\">\n<basefont face='Arial, Helvetica, sans-serif'>\n\n<style>\nA { color:#b0d0ca; text-decoration:none }\nA:hover,A:active { color:#b0d0ca; text-decoration:underline}\n</style>\n<script src=\"/js/tools.js\"></script>\n<table width=\"400\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"350\">\n  <tr>\n    <td height=\"50\" width=\"150\" rowspan=2><img src=\"/images/newlook/trigo_helpscreen_logo.gif\" width=\"150\" height=\"50\"></td>\n    <td height=\"25\" bgcolor=\"ffffff\" width=\"250\"><a href=\"#\" onClick=\"window.close()\"><img src=\"/images/newlook/trigo_helpscreen_close.gif\" width=\"25\" height=\"25\" align=\"right\" border=\"0\"></a></td>\n  </tr>\n  <tr>\n    <td height=\"25\" width=\"250\"><img src=\"/images/newlook/trigo_helpscreen_text.gif\" width=\"250\" height=\"25\"></td>\n  </tr>\n  <tr>\n    <td height=\"300\" colspan=2>\n      <table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n         <td height=\"2\" colspan=4>&nbsp;</td>\n        </tr>\n        <tr>\n          <td height=\"60\" width=\"30\">&nbsp;</td>\n          <td height=\"60\" width=\"25\" valign=\"top\"><img src=\"/images/newlook/action_search_keyword_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td height=\"60\" width=\"10\">&nbsp;</td>\n          <td height=\"60\" nowrap valign=\"center\">\n\n             <table width=\"100%\" height=\"25\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n               <td valign=\"middle\" height=\"25\"><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Search by Keyword</a></font></b></td>\n               <td valign=\"middle\" height=\"25\">\n                  <input type=\"text\" name=\"textfield\" size=\"20\" maxlength=\"100\">&nbsp;&nbsp;<a href=\"#\"><img src=\"/images/newlook/trigo_helpscreen_go.gif\" width=\"20\" height=\"20\" border=\"0\" align=\"absmiddle\"></a></td>\n               <td valign=\"middle\" height=\"25\">&nbsp;</td>\n              </tr>\n              <tr>\n               <td valign=\"middle\" height=\"25\">&nbsp;</td>\n               <td colspan=2 valign=\"middle\" height=\"25\">\n                  <input type=\"checkbox\" name=\"casecheck\" value=\"false\">&nbsp;&nbsp;<font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#b0d0ca\">case sensitive</font></td>\n              </tr>\n             </table>\t\n\n          </td>\n        </tr>\n\t\t   <tr><td height=\"2\" colspan=4><hr></td>\n\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><img src=\"/images/newlook/action_user_flows_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Common\n            User Task Flows</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><a href=\"#\" onClick=\"window.open('/utils/buttons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\"><img src=\"/images/newlook/action_buttons_list_icon.gif\" width=\"26\" height=\"26\" border=\"0\"></a></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\" onClick=\"window.open('/utils/buttons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\">Active Buttons List</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><a href=\"#\" onClick=\"window.open('/utils/icons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\"><img src=\"/images/newlook/action_icons_list_icon.gif\" width=\"26\" border=\"0\" height=\"26\"></a></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\" onClick=\"window.open('/utils/icons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\">Icons List</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><img src=\"/images/newlook/action_release_notes_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Release\n            Notes</a></font></b></td>\n        </tr>\n\n      </table>\n\n  \t</td>\n  </tr>\n\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // With no page context, the Throwable is not passed on from here.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) { ((Tag)_jspx_tagStack.pop()).release(); } ;
      // Runs on every path once the factory exists, returning the page context to it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
