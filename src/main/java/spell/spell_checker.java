/*
 * Serves the spell-checker dialog page. It keeps one AustinContext per session and sends requests
 * with an invalid security context to the login page. Otherwise it renders an HTML form whose
 * labels are localized messages from that context and whose dictionary list comes from
 * SpellService's lexicons. Around the rendering it registers the thread and runs a per-page
 * performance log, which a finally block ends, dumps and commits while the DB context is cleaned
 * up. A throwable during rendering becomes a script that sends the top window to a static error
 * page. If a forward URL was stored in the GUI context, the request is forwarded there with its
 * parameters after cleanup.
 */
package spell;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.services.spell.CCDLexicon;
import com.ibm.ccd.services.spell.SpellService;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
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

 public class spell_checker extends HttpJspBase  {

   /**
    * Page identifier passed to every ctx page lookup below (page URL, page id, Austin-only flag,
    * current sub menu) and compared with the ResourceList page constants in the access check.
    */
   static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_MAIN;
   /**
    * Shared by all instances of the class; it is read outside the lock and set inside it by the
    * double check in _jspService.
    */
   private static boolean _jspx_inited = false;

   public final void _jspx_init() throws JspException {
   }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {
	JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
    	Tag t = null;
    	JspWriter _jsp_out = null;
	javax.servlet.ServletContext application = null;
	javax.servlet.ServletConfig config = null;
	spell_checker page = this;
        Stack _jspx_tagStack = new Stack();

	try {
	        // The flag is checked once without the lock and again inside it, so concurrent first
	        // requests call _jspx_init only once; _jspx_init has an empty body.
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
		// Requests a page context with a session and an 8192-character autoflushing buffer;
		// because output is buffered, the clear() calls before each forward can drop what has been
		// written so far.
		pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
		application = pageContext.getServletContext();
		config = pageContext.getServletConfig();
		session = pageContext.getSession();
		_jsp_out = pageContext.getOut();
	
      _jsp_out.write("\r\n");
      _jsp_out.write("\r\n\r\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      // turn off caching
           response.setHeader("Pragma", "no-cache");
           response.setHeader("Expires", "-1");
           response.setHeader("Cache-Control", "no-cache");

      _jsp_out.write("\n\n");
      _jsp_out.write("\n\n");
      // Sets the content type again, this time with the configured Const.CHARSET_VALUE instead of
      // the fixed ISO-8859-1 above.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      _jsp_out.write("\n");
 AustinContext ctx = null; 
        // Locking the session makes lookup and creation one step, so two concurrent requests in a
        // session share a single AustinContext instead of each storing its own.
        synchronized(session) {
                  ctx = (AustinContext) pageContext.getAttribute("ctx" , PageContext.SESSION_SCOPE);
          if (ctx == null){    
             // A missing class is rethrown as InstantiationException and any other failure as a
             // ServletException; both reach the outermost catch, which passes them to
             // handlePageException.
             try { ctx = (AustinContext ) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext"); }
             catch (ClassNotFoundException exc) {throw new InstantiationException(exc.getMessage());}
             catch (Exception exc) {throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);}
		         pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
           }
        }
      _jsp_out.write("\n");
      
FuzaoRequest fz_req = new FuzaoRequest(request);

// trigoLogin stays null unless the request carries a trigo_login value; when one is present, the
// context is initialized from the request first, so the validity check below sees that state.
String trigoLogin = StringUtils.checkString(fz_req.getParameter("trigo_login"),null);
String retURL = null;

if(trigoLogin!=null){
  ctx.initializeContextFromRequest(fz_req);
}
// With an invalid security context nothing is rendered. The return URL is recorded only for the
// secure-invoker page or a trigo_login request; otherwise the stored forward URL is set to null.
// The return comes before the perf-log try, so only the outermost finally runs.
if (!ctx.getSecurityContext().isValid()) {
  if ( ResourceList.PAGE_OBJ_SECURE_INVOKER == subMenu || trigoLogin!=null){
    // Example: URI /spell with query a=1 gives /spell?a=1; with no query string no '?' is
    // appended.
    retURL = fz_req.getRequestURI()+(fz_req.getQueryString()==null ? "" : "?"+fz_req.getQueryString());
  }
  ctx.getGUIContext().setJSPForwardURL(retURL);
  _jsp_out.write("\n");
  // Drops the buffered whitespace so the forwarded login page starts with an empty body.
  _jsp_out.clear();
  pageContext.forward(new StringBuffer().append(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)).append("").toString());
  return;
}

try { 
  
    // Registration is paired with FuzaoThread.unregisterThread in the finally below. The perf log
    // begun here is ended there under the same "Page::" label.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());

/***********************
SECURITY CHECK - MAIN
************************/
    boolean noAccess = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                     && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
                     && !ctx.getSecurityContext().hasAccess(
                         ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+ "__view"))
                     && ((subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                     && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                     && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                     && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
    boolean austinOnlyPage = (ctx.getPageAustinOnlyFlag(subMenu) && ! (ctx.isAustin()));
  
    // noAccess holds when the page is none of the exempt pages (no privilege, sign out, effective
    // company, renderer, workflow step) and the user lacks the page id + "__view" action.
    // austinOnlyPage holds when the page is Austin-only and the context is not Austin. Either one
    // marks the context invalid unless the page id starts with HELP_. Rendering continues in both
    // cases.
    if ((noAccess || austinOnlyPage) && ! (ctx.getPageId(subMenu).indexOf("HELP_") == 0) ) {
      ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    ctx.getCompanyId(); 

      _jsp_out.write("\n\n");
      _jsp_out.write("\n");
      _jsp_out.write("\r\n\r\n");
      _jsp_out.write("\r\n");
      _jsp_out.write("\r\n");
      _jsp_out.write("\r\n");

   // use the localeCtrl parameter if non-empty, otherwise the configured default locale
   String param = StringUtils.checkString(fz_req.getParameter("localeCtrl"),
                                         Configuration.getValue("default_locale"));

   // Lexicon locales are shown by their display names in this locale; for example, a German
   // lexicon appears as "Deutsch" when the context locale is German.
   Locale localeContext = ctx.getLocaleContext().getLocale();
  
      _jsp_out.write("\r\n\r\n<html>\r\n  <head>\r\n    <title>");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_SPELLING).toString() );
      _jsp_out.write("</title>\r\n    <script src=\"/js/modules/utils.js\"></script>\r\n    <script src=\"/js/includefiles/spell/spell_service_jsp_include.jsp\"></script>\r\n    <script src=\"/js/includefiles/spell/spell_ui_jsp_include.jsp\"></script>\r\n    <script language=\"JavaScript\" src=\"js/SpellService.js\"></script>\r\n    <script language=\"JavaScript\" src=\"js/spell_checker_ui.js\"></script>\r\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"spell_checker.css\">\r\n  </head>\r\n\r\n  <body onload=\"BODY_onload()\" onunload=\"BODY_onunload()\" onkeydown=\"BODY_onkeydown()\">\r\n    <input type='hidden' name=\"locale\" value=\"");
      // The requested locale code is HTML-escaped before it goes into the attribute; a null param
      // prints as the text null.
      _jsp_out.print( param == null ? null : StringUtils.escapeForHTML(param) );
      _jsp_out.write("\"/> \r\n    <table cellpadding=\"1\" cellspacing=\"1\" id=\"formTable\">\r\n\r\n      <!-- editor widget -->\r\n      <tr>\r\n        <td>\r\n          <table cellpadding=\"1\" cellspacing=\"1\">\r\n            <tr><td align=\"left\" colspan=\"2\"><span class=\"label\">");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_NOT_IN_DICTIONARY).toString() );
      _jsp_out.write("</span></td></tr>\r\n            <tr>\r\n              <td class=\"widget\">\r\n                <textarea id=\"editorCtrl\" class=\"inputCtrl\" onpaste=\"editorCtrl_onpaste()\" onkeydown=\"editorCtrl_onkeydown()\"></textarea>\r\n              </td>\r\n              <td valign=\"top\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\">\r\n                  <tr>\r\n                    <td>\r\n                      <button accesskey=\"I\" class=\"button\" name=\"ignoreBtn\" onclick=\"ignoreBtn_onclick()\" state=\"ignore\">\r\n                        <u>I</u>gnore\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n                  <tr>\r\n                    <td>\r\n                      <button accesskey=\"G\" class=\"button\" name=\"ignoreAllBtn\" onclick=\"ignoreAllBtn_onclick()\">\r\n                       ");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_IGNORE_ALL).toString() );
      _jsp_out.write("\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n\r\n                  <tr><td><input class=\"button\" disabled=\"false\" type=button name=\"addToDictBtn\" value=\"");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_ADD_TO_DICTIONARY).toString() );
      _jsp_out.write("\" onclick=\"addToDictBtn_onclick()\"></td></tr>\r\n                </table>\r\n              </td>\r\n            </tr>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n\r\n      <!-- suggestions widget -->\r\n      <tr>\r\n        <td>\r\n          <table cellpadding=\"1\" cellspacing=\"1\">\r\n            <tr><td align=\"left\" colspan=\"2\"><span class=\"label\">");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_SUGGESTIONS).toString() );
      _jsp_out.write("</span></td></tr>\r\n            <tr>\r\n              <td class=\"widget\">\r\n                <select size=\"10\" id=\"suggestionsCtrl\" class=\"inputCtrl\" onkeydown=\"suggestionsCtrl_onkeydown()\" ondblclick=\"suggestionsCtrl_ondblclick()\">\r\n                </select>\r\n              </td>\r\n              <td valign=\"top\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\">\r\n                  <tr>\r\n                    <td>\r\n                      <button  accesskey=\"C\" class=\"button\" name=\"changeBtn\" onclick=\"changeBtn_onclick()\">\r\n                        ");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_CHANGE).toString() );
      _jsp_out.write("\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n                  <tr>\r\n                    <td>\r\n                      <button  accesskey=\"l\" class=\"button\" name=\"changeAllBtn\" onclick=\"changeAllBtn_onclick()\">\r\n                        ");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_CHANGE_ALL).toString() );
      _jsp_out.write("\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n                </table>\r\n              </td>\r\n            </tr>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n\r\n      <tr>\r\n        <td>\r\n          <table cellpadding=\"1\" cellspacing=\"1\" >\r\n            <tr>\r\n              <td valign=\"bottom\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\" class=\"widget\">\r\n                  <tr>\r\n                    <td align=\"left\">\r\n                      <span class=\"label\">");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_DICTIONARY_LANGUAGE).toString() );
      _jsp_out.write("</span>\r\n                    </td>\r\n                    <td align=\"right\">\r\n                      <select name=\"dictCtrl\" id=\"dictCtrl\" class=\"inputCtrl\" onchange=\"dictCtrl_onchange()\">\r\n                        ");
 
                          String name = null;
			  String value = null;   
		         	  // The first pass only decides which lexicon is listed first: it stops at the
		         	  // lexicon whose escaped locale string equals param. If none matches, name
		         	  // and value keep the last lexicon's values; if the list is empty, both stay
		         	  // null. Example: lexicons en_US, de_DE and fr_FR with param de_DE stop at
		         	  // de_DE.
		         	  Iterator it = SpellService.getLexiconList().iterator();
  		                  while (it.hasNext()) {
                                  	Locale locale = ((CCDLexicon)it.next()).getLocale();

                                	name = locale.getDisplayName(localeContext); 
			        	value = StringUtils.escapeForHTML(locale.toString());

                        	 	if (value.equals(param)) { break; }  // same as initial value param  
      _jsp_out.write("\r\n                        \r\n                        ");
				 	}
		  
      // The lexicon chosen by the first pass is written before all others, so a browser shows it
      // as the list's initial selection.
      _jsp_out.write("\r\n                        <option name=\"");
      _jsp_out.print( name);
      _jsp_out.write("\" value=\"");
      _jsp_out.print( value);
      _jsp_out.write("\">");
      _jsp_out.print( name );
      _jsp_out.write("</option>\r\n                        \r\n                        ");
 
                                // param now holds the key of the option already written. In the
                                // example it becomes de_DE, so the second pass writes only en_US
                                // and fr_FR, in list order.
                                param = value;  // the entry written first
                                it = SpellService.getLexiconList().iterator();
                                while (it.hasNext()) {
                                	Locale locale = ((CCDLexicon)it.next()).getLocale();

			 		name = locale.getDisplayName(localeContext);
			        	value = StringUtils.escapeForHTML(locale.toString());
  
  					// Skips the entry already written as the first option (param now holds
  					// its value), so each lexicon is listed once.
  					if (value.equals(param)) { continue; }  // same as initial value param  
                        	 	  
		  		
      _jsp_out.write("\r\n                          \t<option name=\"");
      _jsp_out.print( name );
      _jsp_out.write("\" value=\"");
      _jsp_out.print( value );
      _jsp_out.write("\">");
      _jsp_out.print( name );
      _jsp_out.write("</option>\r\n                        ");
  
				} 	
				
      _jsp_out.write("\r\n\r\n                      </select>\r\n                    </td>\r\n                  </tr>\r\n\r\n                  <tr>\r\n                    <td align=\"right\" colspan=\"2\">\r\n                      <input disabled class=button type=button name=\"Options\" value=");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_OPTIONS).toString());
      _jsp_out.write(" onclick=\"options_onclick()\">\r\n                    </td>\r\n                  </tr>\r\n                </table>\r\n              </td>\r\n              <td align=\"right\" valign=\"bottom\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\">\r\n                  <tr><td>\r\n                      <input class=button type=button name=\"Cancel\" value=");
      _jsp_out.print( ctx.getMessage(ResourceList.SPELL_INFO_CANCEL).toString());
      _jsp_out.write(" onclick=\"cancel_onclick()\">\r\n                  </tr></td>\r\n                </table>\r\n              </td>\r\n            </tr>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n  </body>\r\n</html>\r\n\r\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n");
      _jsp_out.write("\n\n");
      _jsp_out.write("\n");


/******************
* CLEAN UP     *
******************/


} catch (Throwable e) {
        // redirect the browser to the static error page, or show the stack trace if configured
        String errorScript = new StringBuffer()
                .append("<script language=\"JavaScript\">\ntop.document.location.href = \"")
                .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR))
                .append("\"\n").append("</script>\n").toString();
        // Failures while logging or building the stack-trace view are swallowed, so the finally
        // still prints whichever script is set; by default that is the redirect.
        try {
            // AustinException instances are not logged here; every other throwable is logged with
            // its stack trace under jsp.footer.
            if (!(e instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }
            // The stack trace replaces the redirect only when the exception_visible setting is
            // exactly "true" and the context is Austin; when the setting is unset, it defaults to
            // empty and the redirect is kept.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                CharArrayWriter traceBuffer = new CharArrayWriter(1000);
                PrintWriter traceWriter = new PrintWriter(traceBuffer);
                e.printStackTrace(traceWriter);
                errorScript = UtilBean.showError(ctx, traceBuffer.toString());
                traceWriter.close();
            }
        } catch (Throwable ignored) {
        } finally {
            _jsp_out.println(errorScript);
        }
} finally {

/**************************
  PERF LOGGING
**************************/
  try
  {
     // Order matters: the DB context is cleaned, the perf log is closed, a transaction is opened
     // for dump to write in, and it is then committed.
     ctx.getDBContext().cleanUp();
     ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
     ctx.getDBContext().useTransaction();
     ctx.getPerfLog().dump();
     ctx.getDBContext().commit();
  }
  catch (Throwable e) 
  {
    // A failure anywhere in that sequence rolls the transaction back and is logged; the inner
    // finally then cleans up the DB context on both paths.
    ctx.getDBContext().rollback();
    e.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", e);

  } finally {
    ctx.getDBContext().cleanUp();
  }

       // unregister the JSP thread
       FuzaoThread.unregisterThread();

		}

/**************************
 FORWARD URL EXECUTION
**************************/

if(null != ctx &&  null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
                 // Runs when the GUI context holds a forward URL. Its stored parameters are
                 // appended as a query string, and the request is forwarded there instead of
                 // sending the rendered page.
                 int i = 0;
                 java.util.Set entrySet;
                 StringBuffer pbuffer = new StringBuffer("");
		 String key, value;
		 HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();  

		 if(null != forwardParams && forwardParams.size() > 0){
			 entrySet = forwardParams.entrySet();
                         for (Iterator iter = entrySet.iterator(); iter.hasNext(); ) { 
		           	 java.util.Map.Entry me = (java.util.Map.Entry)iter.next();
                           	 key = (String)me.getKey();
                           	 value = (String)me.getValue();	
			 	// i counts the appended entries, so the first gets '?' and each later one '&'; for
			 	// example, {a=1, b=2} yields ?a=1&b=2 in the HashMap's iteration order.
			 	if(i ==0) {
			   		pbuffer.append(new StringBuffer().append("?").append(key).append("=").append(value).append("").toString());
					}
			 	else {
			   		pbuffer.append(new StringBuffer().append("&").append(key).append("=").append(value).append("").toString());
					}
			    	i++;
	    		}
		 }
		// The query string is encoded as UTF-8 and the bytes are read back as ISO-8859-1, one char
		// per byte. ASCII text passes through unchanged, while é (two UTF-8 bytes) becomes two
		// chars.
		String forwardURL = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL())
					.append(new String(pbuffer.toString().getBytes("UTF-8"),"ISO8859-1")).toString();
        	// Clearing the stored URL keeps this session-scoped context from forwarding again.
        	// Clearing the buffer discards the rendered page, so only the target's output is sent.
        	ctx.getGUIContext().setJSPForwardURL(null);
        	_jsp_out.clear();
        	pageContext.forward(forwardURL);
		return;
}
      _jsp_out.write('\n');
      _jsp_out.write('\n');
      _jsp_out.write("\r\n");

} catch (Throwable e) {
        // Throwables from setup, the login forward or the final forward land here; rendering
        // errors were already handled by the inner catch. Buffered output is discarded before the
        // container handles the exception.
        if (_jsp_out != null && _jsp_out.getBufferSize() != 0) { _jsp_out.clearBuffer(); }
        if (pageContext != null)
            pageContext.handlePageException(e);
} finally {
     // unwind tagStack to avoid tag stack leak
       while (!_jspx_tagStack.empty()) {
              t = (Tag)_jspx_tagStack.pop();
              t.release();
       }
  // Gives the page context back to the factory on every path once the factory has been fetched,
  // including both early returns after a forward.
  if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
}
} // end _jspService

 } // end of class
