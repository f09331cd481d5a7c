/*
 * Serves a spell-checker dialog page: it checks the session user's security state, then writes an
 * HTML form whose dictionary drop-down lists every lexicon known to SpellService. A session-scoped
 * AustinContext carries the state shared across the request, including security, messages,
 * performance log, database context and a pending forward URL. Control runs from login checking
 * through access checking and page rendering. Cleanup follows, with database commit or rollback
 * and thread unregistering. Last comes an optional forward to a URL stored on the GUI context. An
 * invalid login forwards to the login page before any of the later steps run.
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
import java.util.Map;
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

public class all_spell_checker extends HttpJspBase
{
	/**
	 * Page id for this page, used for the page URL, the access check, the performance-log label
	 * and the current sub-menu, so all of them refer to the same page entry.
	 */
	static int subMenu=ResourceList.PAGE_OBJ_ADM_ALG_MAIN;
		  private static boolean  _jspx_inited = false;

  public final void _jspx_init()
    throws JspException
  {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspx_factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
      Stack _jspx_tagStack = new Stack() ;




    try {
      // Checks the flag once more inside the lock, so init runs only once even when several first
      // requests arrive together.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspx_factory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // Asks for a session and an 8192-byte auto-flushing buffer; the later out.clear() calls
      // before forwarding rely on output still sitting in that buffer.
      pageContext = _jspx_factory.getPageContext(this, request, response, "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n");
      out.write("\r\n\r\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      
		// These three headers stop browsers and proxies from caching the page, so each visit
		// re-runs the login and access checks.
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		response.setHeader("Cache-Control", "no-cache");
		
      out.write("\n\n");
      out.write("\n\n");
      
	// Replaces the ISO-8859-1 content type set at the top with the configured charset, before any
	// page text is large enough to flush.
	response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.write("\n");
  
	// session-scoped context bean, created on first use
	AustinContext ctx = null;
	// Locks on the session so two concurrent requests in one session cannot each create and store
	// their own context. In session scope, the bean lives for the whole session.
	synchronized (session) {
		ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
		if (ctx == null) {
			try {
				// Creates the bean through this class's loader, so it resolves against the same
				// classes as the page.
				ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
			} catch (ClassNotFoundException e) {
				throw new InstantiationException(e.getMessage());
			} catch (Exception e) {
				throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
			}
		 	pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
		}
	}

      out.write("\n");

    // Wraps the raw request; every later parameter and URI read goes through this wrapper.
    FuzaoRequest modRequest = new FuzaoRequest(request);
    String autoLogin = StringUtils.checkString( modRequest.getParameter( "trigo_login" ),null); 

    // A trigo_login parameter makes the context log in from the request itself before the validity
    // check below.
    if( null != autoLogin)
    {
      ctx.initializeContextFromRequest(modRequest);
    }
    
if( !ctx.getSecurityContext().isValid() ) 
{
  String parms = null;
  // The return URL is kept only for the secure-invoker page or an auto-login request; for example,
  // a request to /x.jsp?trigo_login=1 stores "/x.jsp?trigo_login=1", and any other request stores
  // null.
  if( (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != autoLogin) )
  {
    parms = modRequest.getRequestURI() + (modRequest.getQueryString() == null ? "" : "?" + modRequest.getQueryString()); 
  }
  ctx.getGUIContext().setJSPForwardURL(parms);
  
      out.write("\n");


			// Drops the buffered blank lines so the forward starts with an empty response; the
			// return then skips the try block, so no performance log, database cleanup or thread
			// unregistering happens for this path.
			out.clear();	pageContext.forward(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)+"");
	
  return;
}
     
try 
{ 
	// Registers the current thread under this page's URL; the matching unregisterThread call sits
	// at the end of the finally block below.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

  // Resets the performance log before starting this page's timer, so the dump in the finally block
  // covers only this request.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

      {
        boolean privilegeDenied = false;

        // Access is denied when the user lacks the "<pageId>__view" action, unless the page is one
        // of the five listed exempt pages.
        if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            && !ctx.getSecurityContext().hasAccess(
            ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
            && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            && subMenu != ResourceList.PAGE_OBJ_RENDERER
            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            )
        {
          privilegeDenied = true;
        }

// check on austin-only pages
	boolean austinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        
        // A page whose id starts with "HELP_" (indexOf returns 0) is never marked invalid, even
        // when denied; in all cases the page below still renders.
        if ((privilegeDenied || austinOnlyDenied) && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
        {
          ctx.setValid(false);
        }
      }    
       ctx.getGUIContext().setCurrentSubMenu(subMenu);
        ctx.getCompanyId(); 

      out.write("\n\n");
      out.write("\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    
    // requested dictionary locale, falling back to the configured default
    String params = StringUtils.checkString(modRequest.getParameter("localeCtrl"), Configuration.getValue("default_locale"));
    // The user's locale, used so each dictionary name is shown in the user's own language.
    Locale localeContext = ctx.getLocaleContext().getLocale();


      out.write("\r\n\r\n<html>\r\n  <head>\r\n    <title>");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_SPELLING ).toString() );
      out.write("</title>\r\n    <script src=\"/js/modules/utils.js\"></script>\r\n    <script src=\"/js/includefiles/spell/all_spell_service_jsp_include.jsp\"></script>\r\n    <script src=\"/js/includefiles/spell/spell_service_jsp_include.jsp\"></script>\r\n    <script src=\"/js/includefiles/spell/all_spell_ui_jsp_include.jsp\"></script>\r\n    <script language=\"JavaScript\" src=\"js/AllSpellService.js\"></script>\r\n    <script language=\"JavaScript\" src=\"js/all_spell_checker_ui.js\"></script>\r\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"spell_checker.css\">\r\n  </head>\r\n\r\n  <body onload=\"BODY_onload()\" onunload=\"BODY_onunload()\" onkeydown=\"BODY_onkeydown()\">\r\n    <input type='hidden' name=\"locale\" value=\"");
      // Escapes the requested locale before placing it in an HTML attribute; a null value prints
      // as the text "null".
      out.print( params == null ? null : StringUtils.escapeForHTML(params) );
      out.write("\"/> \r\n    <table cellpadding=\"1\" cellspacing=\"1\" id=\"formTable\">\r\n\r\n      <!-- editor widget -->\r\n      <tr>\r\n        <td>\r\n          <table cellpadding=\"1\" cellspacing=\"1\">\r\n            <tr><td align=\"left\" colspan=\"2\"><span class=\"label\">");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_NOT_IN_DICTIONARY ).toString() );
      out.write("</span></td></tr>\r\n            <tr>\r\n              <td class=\"widget\">\r\n                <textarea id=\"editorCtrl\" class=\"inputCtrl\" onpaste=\"editorCtrl_onpaste()\" onkeydown=\"editorCtrl_onkeydown()\"></textarea>\r\n              </td>\r\n              <td valign=\"top\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\">\r\n                  <tr>\r\n                    <td>\r\n                      <button accesskey=\"I\" class=\"button\" name=\"ignoreBtn\" onclick=\"ignoreBtn_onclick()\" state=\"ignore\">\r\n                        <u>I</u>gnore\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n                  <tr>\r\n                    <td>\r\n                      <button accesskey=\"G\" class=\"button\" name=\"ignoreAllBtn\" onclick=\"ignoreAllBtn_onclick()\">\r\n                       ");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_IGNORE_ALL ).toString() );
      out.write("\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n\r\n                  <tr><td><input class=\"button\" disabled=\"false\" type=button name=\"addToDictBtn\" value=\"");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_ADD_TO_DICTIONARY ).toString() );
      out.write("\" onclick=\"addToDictBtn_onclick()\"></td></tr>\r\n                </table>\r\n              </td>\r\n            </tr>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n\r\n      <!-- suggestions widget -->\r\n      <tr>\r\n        <td>\r\n          <table cellpadding=\"1\" cellspacing=\"1\">\r\n            <tr><td align=\"left\" colspan=\"2\"><span class=\"label\">");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_SUGGESTIONS ).toString() );
      out.write("</span></td></tr>\r\n            <tr>\r\n              <td class=\"widget\">\r\n                <select size=\"10\" id=\"suggestionsCtrl\" class=\"inputCtrl\" onkeydown=\"suggestionsCtrl_onkeydown()\" ondblclick=\"suggestionsCtrl_ondblclick()\">\r\n                </select>\r\n              </td>\r\n              <td valign=\"top\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\">\r\n                  <tr>\r\n                    <td>\r\n                      <button  accesskey=\"C\" class=\"button\" name=\"changeBtn\" onclick=\"changeBtn_onclick()\">\r\n                        ");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_CHANGE ).toString() );
      out.write("\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n                  <tr>\r\n                    <td>\r\n                      <button  accesskey=\"l\" class=\"button\" name=\"changeAllBtn\" onclick=\"changeAllBtn_onclick()\">\r\n                        ");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_CHANGE_ALL ).toString() );
      out.write("\r\n                      </button>\r\n                    </td>\r\n                  </tr>\r\n                </table>\r\n              </td>\r\n            </tr>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n\r\n      <tr>\r\n        <td>\r\n          <table cellpadding=\"1\" cellspacing=\"1\" >\r\n            <tr>\r\n              <td valign=\"bottom\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\" class=\"widget\">\r\n                  <tr>\r\n                    <td align=\"left\">\r\n                      <span class=\"label\">");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_DICTIONARY_LANGUAGE ).toString() );
      out.write("</span>\r\n                    </td>\r\n                    <td align=\"right\">\r\n                      <select name=\"dictCtrl\" id=\"dictCtrl\" class=\"inputCtrl\" onchange=\"dictCtrl_onchange()\">\r\n                        ");


                          // Both names stay null when the lexicon list is empty, and the option
                          // below then shows "null".
                          String currName = null;
                          String currLocale = null;
                          Iterator lexIt = SpellService.getLexiconList().iterator();

                          // Stops on the first lexicon whose escaped locale string equals the
                          // requested one; if none matches, the last lexicon in the list ends up
                          // as the first option.
                          while ( lexIt.hasNext() ) 
                          {
                            // find the lexicon matching the requested locale
                            CCDLexicon lexicon = (CCDLexicon) lexIt.next();
                            Locale curr = lexicon.getLocale();
                            currName = curr.getDisplayName(localeContext);
                            currLocale = curr.toString(); 
                            currLocale = StringUtils.escapeForHTML(currLocale);
                            // Compares the escaped lexicon locale with the raw parameter, so for
                            // example "en_US" matches "en_US".
                            if(currLocale.equals(params))
                              break;


      // Writes whitespace once for each lexicon passed over before the match.
      out.write("\r\n                        \r\n                        ");

                          }
                            //write out the current locale first.

      out.write("\r\n                        <option name=\"");
      // Writing the chosen dictionary first makes it the drop-down's initial selection, since no
      // option carries a selected attribute.
      out.print( currName );
      out.write("\" value=\"");
      out.print( currLocale );
      out.write("\">");
      out.print( currName );
      out.write("</option>\r\n                        \r\n                        ");
 
                          // now write the rest of them out.
                          
                          params = currLocale;  // the entry written first
                          // Takes a fresh iterator, because the first loop may have stopped
                          // partway through the list.
                          lexIt = SpellService.getLexiconList().iterator();
                          while ( lexIt.hasNext() ) { 
                              CCDLexicon lexicon = (CCDLexicon) lexIt.next();
                              Locale curr = lexicon.getLocale();
                              currName = curr.getDisplayName(localeContext);
                              currLocale = curr.toString(); 
                              currLocale = StringUtils.escapeForHTML(currLocale);
                              

                              // Skips the entry already written first (params now holds its
                              // locale), so each lexicon is listed once.
                              if(!currLocale.equals(params)) { // don't need to select what is already selected
                              

      out.write("\r\n                          <option name=\"");
      out.print( currName );
      out.write("\" value=\"");
      out.print( currLocale );
      out.write("\">");
      out.print( currName );
      out.write("</option>\r\n                        ");
}
                              } // end while
                              
      out.write("\r\n                      </select>\r\n                    </td>\r\n                  </tr>\r\n\r\n                  <tr>\r\n                    <td align=\"right\" colspan=\"2\">\r\n                      <input disabled class=button type=button name=\"Options\" value=");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_OPTIONS ).toString() );
      out.write(" onclick=\"options_onclick()\">\r\n                    </td>\r\n                  </tr>\r\n                </table>\r\n              </td>\r\n              <td align=\"right\" valign=\"bottom\">\r\n                <table cellpadding=\"1\" cellspacing=\"1\">\r\n                  <tr><td>\r\n                      <input class=button type=button name=\"Cancel\" value=");
      out.print( ctx.getMessage(ResourceList.SPELL_INFO_CANCEL ).toString() );
      out.write(" onclick=\"cancel_onclick()\">\r\n                  </tr></td>\r\n                </table>\r\n              </td>\r\n            </tr>\r\n          </table>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n  </body>\r\n</html>\r\n\r\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");

	}
	catch ( Throwable e )
	{
		// Default error output: a script that sends the top window to the static error page.
		String outStr = "<script language=\"JavaScript\">\n" + "top.document.location.href = \""
				+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
		try
		{
			// Logs only exceptions that are not AustinException.
			if (!(e instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", e);
			// The stack trace goes to the browser only when exception_visible is "true" and the
			// context reports isAustin; otherwise the redirect script is used.
			if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
			{
				CharArrayWriter caw = new CharArrayWriter(1000);
				PrintWriter pw = new PrintWriter(caw);
				e.printStackTrace(pw);
				outStr = UtilBean.showError(ctx, caw.toString());
				pw.close();
			}				
		} 
		catch (Throwable t)
		{ }
		finally 
		{
			out.println(outStr);
		}
	} finally {
		try
		{	
      // The order is: clean up, stop the page timer, switch the database context to a transaction,
      // dump the performance log and commit.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();

    	ctx.getDBContext().commit();
		}
		catch ( Throwable e )
		{	
			// A failure anywhere in that sequence rolls back the transaction and logs the cause.
			ctx.getDBContext().rollback();
			
			e.printStackTrace();
			
			Logger.getLogger("jsp.footer").error("Performance: rollback",e);
		} 
		finally
		{
		  // Cleans up again in every case, whether the commit succeeded or was rolled back.
		  ctx.getDBContext().cleanUp();
		} 
		// Runs after the database work, so the thread stays registered while the performance data
		// is dumped and committed.
		FuzaoThread.unregisterThread();
	}

 // A forward URL may have been set on the GUI context during this request; if so, the rendered
 // page is dropped and the request is forwarded there.
 if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() )
{
    StringBuffer sb = new StringBuffer("");
    HashMap hm = ctx.getGUIContext().getJSPForwardParams();
    // Builds a query string from the forward parameters: "?" before the first pair and "&" before
    // each later one, in HashMap order; for example, {a=1, b=2} can give "?a=1&b=2".
    if( null !=hm && hm.size() >0)
    {
        int i = 0;
        for(Iterator it = hm.entrySet().iterator();it.hasNext();)
        {
            Map.Entry mapEntry = (Map.Entry) it.next();
            String key = (String)mapEntry.getKey();
            String value = (String)mapEntry.getValue();
            if( i==0)
      {
          sb.append("?"+key+"="+value+"");
      } else {
          sb.append("&"+key+"="+value+"");
            }
            i++;
      }
    }
    // Turns each character into its UTF-8 bytes and reads each byte back as one ISO-8859-1
    // character, so "é" becomes the two characters "Ã©", while ASCII text is unchanged.
    String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(sb.toString().getBytes("UTF-8"),"ISO8859-1"); 
    // Clears the stored URL before forwarding, so the session-scoped context does not keep it.
    ctx.getGUIContext().setJSPForwardURL(null);


				out.clear();	pageContext.forward(forwardURL);
		
    return;
}
   
      out.write("\n");
      out.write("\n");
      out.write("\r\n");
    } catch( Throwable e ) {
      // Discards buffered page output so the error page starts with an empty response, then hands
      // the exception to the page context's error handling.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(e);
    } finally {
    // Releases any tag handlers still on the stack, even after an exception.
    while( !_jspx_tagStack.empty() )
    {
      ((Tag)_jspx_tagStack.pop()).release(); 
    }
      // Returns the page context to the factory on every exit path.
      if (_jspx_factory != null) _jspx_factory.releasePageContext(pageContext);
    }
  }
}
