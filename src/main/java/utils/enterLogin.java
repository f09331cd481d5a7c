/*
 * Serves the login page: it either shows a localized login form or checks the username, password
 * and company code that the form posts back to it, and then forwards a logged-in user on. A
 * session-scoped AustinContext named ctx is created on first use under the session lock. It
 * carries the locale list, the security check, the messages and the forward URL used throughout.
 * The display locale is the first browser locale that matches one of ctx's locales, with en_US as
 * the fallback. someoneLoggedOn decides the outcome: false writes the form, with an error when
 * pwInvalid is set, and true skips the form, clears the buffer and forwards to the stored URL.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.AustinLocale;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.LoginLogoutListener;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class enterLogin extends HttpJspBase
{
    static int subMenu = ResourceList.PAGE_OBJ_SITE_MAP;
    final static String cvsHeader = "$Header: //depot/dev/release/5_2_1/main/public_html/utils/enterLogin.jsp#1 $";
    final static String cvsTagName = "$Name:  $";
    /**
     * Static, so one flag covers every instance of the class. It is set by the double-checked
     * block at the start of _jspService.
     */
    static private boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException
    {}
    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response) throws java.io.IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        Object page = this;
        javax.servlet.jsp.JspWriter _jspx_out = null;
        final java.util.Stack _jspx_tagStack = new java.util.Stack();
        try
        {
            if (!_jspx_inited)
            {
                // The second check inside the lock stops two first requests from both running
                // _jspx_init.
                synchronized (this)
                {
                    if (!_jspx_inited)
                    {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // The arguments give no error page URL, a session, an 8192-character buffer and
            // autoflush on. The forward near the end depends on this buffer not having been
            // flushed yet.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            final javax.servlet.ServletContext application = pageContext.getServletContext();
            javax.servlet.ServletConfig config = pageContext.getServletConfig();
            final javax.servlet.http.HttpSession session = pageContext.getSession();
            _jspx_out = pageContext.getOut();
            _jspx_out.write("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n\n");
            // When the top window already has a first frame, this script reloads the whole top
            // window with this page, so the login form does not stay inside a frameset.
            _jspx_out.write("\n\n<script>\nif (top.frames[0])\n{\n    top.location.href = '/utils/enterLogin.jsp';\n}\n</script>\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            _jspx_out.write("\n\n");
            _jspx_out.write("\n");
            AustinContext ctx;
            // Locking the session stops two concurrent first requests of one session from each
            // creating an AustinContext, with one replacing the other.
            synchronized (session)
            {
                ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", javax.servlet.jsp.PageContext.SESSION_SCOPE);
                if (ctx == null)
                {
                    try
                    {
                        // Created through Beans.instantiate with this page's class loader. A
                        // failure becomes InstantiationException or ServletException, and the
                        // outer catch passes it to handlePageException.
                        ctx = (AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    }
                    catch (final ClassNotFoundException exc)
                    {
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (final Exception exc)
                    {
                        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    // Stored in session scope so that later requests of the same session,
                    // including the posted form, reuse this context and its security state.
                    pageContext.setAttribute("ctx", ctx, javax.servlet.jsp.PageContext.SESSION_SCOPE);
                }
            }
            _jspx_out.write("\n");
            _jspx_out.write("\n\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n\n\n");
            {
                Logger logger;
                String goToPage = "";
                Locale locale, localeToTest;
                String country, language;
                boolean someoneLoggedOn = false;
                try
                {
                    // Paired with unregisterThread in the finally below, which runs even when
                    // validation or rendering throws.
                    FuzaoThread.registerJSP("enterLogin.jsp");
                    logger = Logger.getLogger("jsp.enterLogin");
                    final HttpServletRequest modRequest = new FuzaoRequest(request);
                    boolean found = false;
                    locale = null;
                    // Walks the browser's preferred locales in order and stops at the first one
                    // that matches. The inner break ends the scan of supported locales, and found
                    // ends this loop.
                    for (Enumeration browserLocales = modRequest.getLocales(); (browserLocales.hasMoreElements()) && (found == false);)
                    {
                        localeToTest = (Locale) browserLocales.nextElement();
                        country = localeToTest.getCountry();
                        language = localeToTest.getLanguage();
                        for (final Iterator iter = ctx.getLocaleContext().getLocales().iterator(); iter.hasNext();)
                        {
                            final AustinLocale austinLocale = (AustinLocale) iter.next();
                            final Locale curLocale = austinLocale.getLocale();
                            // A match is either the exact locale or a language-only browser locale
                            // with the same language. Browser "de" (empty country) takes a
                            // supported de_DE, while browser "de_AT" does not match de_DE, so the
                            // next browser locale is tried.
                            if ((curLocale.equals(localeToTest)) || ((country.trim().equals("")) && (curLocale.getLanguage().equals(language))))
                            {
                                found = true;
                                locale = curLocale;
                                break;
                            }
                        }
                    }
                    if (!found)
                    {
                        // Used when none of the browser's locales matches a supported one, so the
                        // labels below always have a locale.
                        locale = new Locale("en", "US");
                    }
                    // Credentials are checked only when doit is exactly chk_login. Any other
                    // value, including the "-1" fallback on a first visit, only shows the form.
                    String doit = StringUtils.checkString(modRequest.getParameter("doit"), "-1");
                    String username = StringUtils.checkString(modRequest.getParameter("username"), "");
                    final String password = StringUtils.checkString(modRequest.getParameter("password"), "");
                    final String companyCode = StringUtils.checkString(modRequest.getParameter("company_code"), "");
                    final String changeToCompanyCode = StringUtils.checkString(modRequest.getParameter("change_to_company_code"), "");
                    boolean pwInvalid = false;
                    try
                    {
                        // the built-in root account is always refused on this page
                        if ("trigo_root".equals(username))
                        {
                            // No validate call is made, and the page answers with the same invalid
                            // user, password or company message as a wrong password.
                            pwInvalid = true;
                        }
                        else
                        {
                            if (doit.equals("chk_login"))
                            {
                                // validate takes all three posted fields, and isValid is read
                                // afterwards for the outcome, so the two calls must stay in this
                                // order.
                                ctx.getSecurityContext().validate(username, password, companyCode);
                                if (ctx.getSecurityContext().isValid())
                                {
                                    // A new session id, so an id known before the login is not logged in.
                                    request.changeSessionId();
                                    // Only reached after a valid login. The listener is built on
                                    // this ctx and stored under the attribute name
                                    // LoginLogoutListener.
                                    session.setAttribute("LoginLogoutListener", new LoginLogoutListener(ctx));
                                    // The timeout is in seconds, taken from the
                                    // max_inactive_interval setting with 1800 as the fallback,
                                    // which is 30 minutes.
                                    session.setMaxInactiveInterval(StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800));
                                    // change_to_company_code falls back to an empty string, so the
                                    // effective company is switched only when the field is posted
                                    // with a value.
                                    if (!"".equals(changeToCompanyCode))
                                    {
                                        ctx.getSecurityContext().setEffCmpUsingCode(changeToCompanyCode);
                                    }
                                    // A forward URL that is already set is kept. Only when none is
                                    // set does the main application page become the target.
                                    if (!ctx.getGUIContext().isJSPForwardSet())
                                    {
                                        ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION));
                                    }
                                    goToPage = ctx.getGUIContext().getJSPForwardURL();
                                    Logger.getLogger("jsp.enterLogin").info("user '" + username + "' successfully logged in. " + goToPage);
                                    ctx.getGUIContext().buildLook(null);
                                    // This flag both suppresses the form below and triggers the
                                    // forward after the finally block.
                                    someoneLoggedOn = true;
                                }
                                else
                                {
                                    pwInvalid = true;
                                }
                            }
                        }
                    }
                    catch (final Exception ex)
                    {
                        // Any failure during validation or session setup is logged and shown as a
                        // failed login rather than an error page. someoneLoggedOn is set last in
                        // the try, so it stays false here.
                        logger.debug("", ex);
                        pwInvalid = true;
                        Logger.getLogger("jsp.enterLogin").error("error = " + ex + ".");
                    }
                    try
                    {
                        // On success nothing is written in this block, so the buffer holds only
                        // the earlier whitespace and frame script, which the forward path clears.
                        if (!someoneLoggedOn)
                        {
                            _jspx_out.write("\n\n<html>\n<head>\n<title>");
                            // Every label on the page is looked up in ctx's messages for the
                            // locale chosen above.
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_WPC_TITLE_LOGIN, locale).toString());
                            _jspx_out.write("</title>\n");
                            _jspx_out.print(UtilBean.getHeadFont());
                            _jspx_out.write("\n<link rel=stylesheet href=\"/css/pa_prof.css\" type=\"text/css\">\n<style>\n.loginform {\n  color: #111111;\n  border:1px solid #222222;\n  font-size: 9px;\n  background-color: #f4f4f4;\n  }\n</style>\n\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!-- i18n_end  -->\n\n<script src=\"/js/tools.js\"></script>\n<script>\n    function submitOnEnter()\n    {\n        if (event.keyCode == \"13\")\n        {\n            document.chk_login_form.submit();\n        }\n        return false;\n    }\n</script>\n");
                            _jspx_out.print(UtilBean.getAppFont(ctx));
                            // The onLoad handler expects doInitialStuff and bLoginAllowed from the
                            // scripts included in the head. The username field gets focus only
                            // when login is allowed.
                            _jspx_out.write("\n</head>\n\n<body bgcolor='#ffffff' text='#000000' scroll='no' topmargin='0' bottommargin='0' leftmargin='0' rightmargin='0' marginwidth='0' marginheight='0' onLoad=\" doInitialStuff(); if ( bLoginAllowed ) { document.chk_login_form.username.focus(); } \">\n");
                            if (pwInvalid)
                            {
                                // Printed above the form whenever pwInvalid is set. The log line
                                // records the username entered, not the password.
                                _jspx_out.println(UtilBean.showError(ctx, ctx.getMessageByIdAndLocale(ResourceList.GENERIC_ERROR_INVALID_USER_PASSWORD_COMPANY, locale).toString()));
                                Logger.getLogger("jsp.footer").info("invalid pw: Username entered = " + username + ".");
                            }
                            _jspx_out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\n  <tr height=\"52\" bgcolor=\"#000000\">\n    <td><img src=\"../images/login/login_top_left.gif\"></td>\n    <td width=\"100%\">&nbsp;</td>\n    <td><img src=\"../images/login/login_top_right.gif\"></td>\n  </tr>\n  <tr height=\"100%\">\n    <td colspan=\"3\" align=\"left\" style=\"padding-left:20px;\" width=\"100%\" height=\"100%\" valign=\"top\">\n    <br>\n      <font color=\"855AA0\"><b><font size=\"3\">");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_LOGIN, locale).toString());
                            _jspx_out.write("</font></b></font>\n      <br>\n      <br>\n      ");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_ENTER_USERNAME, locale).toString());
                            // The form posts back to this page with a hidden doit of chk_login,
                            // and that value sends the next request into the validation branch.
                            _jspx_out.write("<br>\n      <br>\n  <form method=\"post\" name=chk_login_form action=\"/utils/enterLogin.jsp\" onsubmit='return true'>\n\t<div id='login_div' style='position:relative; top:0; left:0; width=100%;'>\n\t  <input type=hidden name=doit value=chk_login>\n\t  <table border=\"0\" width=\"200\" height=\"110\" cellspacing=\"0\" cellpadding=\"1\">\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_USERNAME, locale).toString());
                            // The fields are written with empty values, so nothing typed before a
                            // failed attempt is echoed back.
                            _jspx_out.write("</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=text name=username size=20 value=\"\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_PASSWORD, locale).toString());
                            _jspx_out.write("</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=password name=password size=20 value=\"\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_COMPANY, locale).toString());
                            _jspx_out.write("</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' name=company_code size=20 value=\"\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td align=\"left\" colspan='2'>\n\t\t\t");
                            _jspx_out.println(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.LOGIN_IMAGE_LOGIN_BUTTON), "chk_login_form", true, null));
                            _jspx_out.write("\n\t\t  </td>\n\t\t</tr>\n\t  </table>\n\t</div>\n\t<div id='alert_div' style='position:relative; top:0; left:0; width=100%; display:none'>\n\t  <table border=0 width=200 height=110 cellspacing=0 cellpadding=3 style='border:0px solid #242424;'>\n\t\t<tr>\n\t\t  <td style='size:1; color:#000000'>\n\t\t\t");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_IE_DESCRIPTION, locale).toString());
                            _jspx_out.write("\n\t\t</td>\n\t  </tr>\n\t</table>\n\t</div>\n  </form>\n    </td>\n  </tr>\n  <tr height=\"30\" bgcolor=\"#000000\">\n    <td colspan=\"3\" align=\"left\" style=\"padding-left:10px; color:#ffffff\" width=\"100%\" height=\"30\">\n    ");
                            _jspx_out.print(ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_COPYRIGHT, locale).toString());
                            // When bLoginAllowed is false, the form div is hidden and alert_div is
                            // shown with its description message. The final script makes the top
                            // window load this page when it sits inside an iframe.
                            _jspx_out.write("</td>\n  </tr>\n</table>\n\n<script>\nif ( !bLoginAllowed )\n{\n\tdocument.getElementById(\"login_div\").style.display = \"none\";\n\tdocument.getElementById(\"alert_div\").style.display = \"block\";\n}\n</script>\n</body>\n</html>\n\n<script>\n// if login is loaded in iframe, the main window gets it (P4462)\nif (top != window) { top.window.location.href = window.location.href; }\n</script>\n\n");
                        }
                    }
                    catch (final Exception ex)
                    {
                        // Printed and rethrown. The finally block still unregisters the thread,
                        // and the outer catch passes the exception to handlePageException.
                        System.err.println(ex);
                        ex.printStackTrace();
                        throw ex;
                    }
                }
                finally
                {
                    FuzaoThread.unregisterThread();
                }
                if (someoneLoggedOn)
                {
                    // The forward URL is read and then reset to null, so a later login in this
                    // session does not reuse this target.
                    goToPage = ctx.getGUIContext().getJSPForwardURL();
                    ctx.getGUIContext().setJSPForwardURL(null);
                    _jspx_out.write("\n      ");
                    // Empties the buffer so the forward starts with a clean response. This works
                    // only while nothing has been flushed, which holds as long as the earlier
                    // output fits in the 8192-character buffer.
                    _jspx_out.clear();
                    {
                        java.lang.String jsp_forward_16 = goToPage + "";
                        {
                            if (true)
                            {
                                // The return right after the forward keeps anything more from
                                // being written for this request.
                                pageContext.forward(jsp_forward_16);
                                return;
                            }
                        }
                    }
                }
                _jspx_out.write("\n");
            }
        }
        catch (final Throwable t)
        {
            // Discards buffered output so a half-written page is not sent before
            // handlePageException runs. A zero buffer size means there is nothing to clear.
            if ((_jspx_out != null) && (_jspx_out.getBufferSize() != 0))
            {
                _jspx_out.clearBuffer();
            }
            if (pageContext != null)
            {
                pageContext.handlePageException(t);
            }
        }
        finally
        {
            while (!_jspx_tagStack.empty())
            {
                ((Tag) _jspx_tagStack.pop()).release();
            }
            // The factory is still null when the failure came before it was fetched, and then
            // there is no page context to release.
            if (_jspxFactory != null)
            {
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }
}
