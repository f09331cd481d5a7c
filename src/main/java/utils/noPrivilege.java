/*
 * Renders the page shown when a user lacks the privilege for a requested page: it checks login,
 * writes the header scripts and breadcrumb, prints a warning paragraph, then writes the footer.
 * All work happens in _jspService in a fixed order. The session-scoped AustinContext is fetched or
 * created, and an unauthenticated user is forwarded to the login page. Otherwise the thread is
 * registered and a performance log is started before the header, body and footer are written. A
 * failure in that block becomes an error-page redirect, or a stack trace for permitted users, and
 * a finally block closes database work, stores the performance log and unregisters the thread.
 * After that, a forward URL left in the GUI context, if any, replaces the response.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * The container calls _jspService once per request, and the static fields below are shared by
 * every request to this page.
 */
public class noPrivilege extends HttpJspBase {

/**
 * Page identifier used for every context lookup below, including URL, page id, title, menu,
 * activity log and performance entries; because it equals the no-privilege page id, the access
 * test further down never evaluates its own view permission.
 */
static int subMenu = ResourceList.PAGE_OBJ_NO_PRIVILEGE;

static final String cvsHeader = "$Header: //depot/dev/release/5_2_1/main/public_html/utils/noPrivilege.jsp#1 $";
static final String cvsTagName = "$Name$";

    public noPrivilege( ) {
    }

    /**
     * Tested before and after taking the lock, so a request that waited on the lock does not
     * repeat the init.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    /**
     * Writes the whole response for one request; the outer catch sends any Throwable, including
     * the InstantiationException or ServletException thrown while creating the context, to
     * handlePageException after discarding buffered output.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        // These start as null so the outer catch and finally can tell how far setup got before a
        // failure.
        JspFactory _jspxFactory = null;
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
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // Requests a session (true), an 8192-character buffer and auto-flush, so session is
            // non-null below and early output stays in the buffer until it fills.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        "", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

      out.write("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // The three no-cache headers keep browsers and proxies from reusing the page, so every visit
      // reruns the login and privilege checks.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
      out.write("\n\n");
      out.write("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE );
      out.write("\n");
      AustinContext austinContext = null;
      // Locking on the session keeps two concurrent requests from the same user from each creating
      // and storing a separate context.
      synchronized (session) {
        austinContext = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (austinContext == null){
          try {
            austinContext = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          } catch (ClassNotFoundException exc) {
            throw new InstantiationException(exc.getMessage());
          } catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
          }
          // Stored under "ctx" in session scope, so later requests in the same session reuse this
          // context and its login state.
          pageContext.setAttribute("ctx", austinContext, PageContext.SESSION_SCOPE);
        }
      }
      out.write('\n');

    // Every parameter read below goes through this wrapper rather than the raw request.
    HttpServletRequest modRequest = new FuzaoRequest(request);
    
    String strLoginParam = StringUtils.checkString(modRequest.getParameter("trigo_login"), null);
    // A trigo_login parameter means the request carries login data, so the context is initialized
    // from it before validity is tested.
    if (null != strLoginParam) {
        austinContext.initializeContextFromRequest(modRequest);
    }
   
    if (!austinContext.getSecurityContext().isValid()) {
        // remember the requested page so the login can return to it
        String strUrl = null;
        // The return URL is kept only for the secure invoker page or a login attempt, for example
        // "/utils/noPrivilege.jsp?a=1"; otherwise null is stored, which clears any earlier forward
        // URL.
        if( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || strLoginParam != null) { 
            strUrl = modRequest.getRequestURI() + (modRequest.getQueryString() == null ? "" : "?" + modRequest.getQueryString());
        }
        austinContext.getGUIContext().setJSPForwardURL(strUrl);
    out.write("\n");
    // Clearing discards the header comment already buffered so the login page starts a clean
    // response, and the return skips the rest of the page.
    out.clear();
    pageContext.forward("" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "");
    return;
}

    // Everything from here to the footer runs inside this try, so its finally does the database
    // cleanup, performance dump and thread unregistration.
    try {

    	// set registry for authenticated user in different thread
    	FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
    
        // begin performance logger for the entire page
    austinContext.getPerfLog().reset();
    // The "Page::" entry begun here is ended in the finally block below, wrapping the header and
    // body entries.
    austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));
    
    // True for users who are not Austin users; such users fail the check below on pages flagged
    // Austin-only.
    boolean bCheckAccess = !austinContext.isAustin();
    
    // Because && binds tighter than ||, the long chain is one group; it is false here because
    // subMenu equals the no-privilege id, so only the Austin-only test can mark the context
    // invalid.
    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        && !austinContext.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view"))
        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
        && subMenu != ResourceList.PAGE_OBJ_RENDERER
        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        || (austinContext.getPageAustinOnlyFlag(subMenu) && bCheckAccess) ) {

        // help pages are never marked invalid
        if (austinContext.getPageId(subMenu).indexOf("HELP_") != 0) {
            // An invalid context makes the body print the warning branch, which sets it back to
            // true.
            austinContext.setValid(false);
        }
    }
       
    austinContext.getGUIContext().setCurrentSubMenu(subMenu);
    int iCompanyId = austinContext.getCompanyId();

      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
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
      out.write("\n");
      out.write("\n\n<!-- i18n_begin by devone, 2004-07-19 -->\n");
      out.write("\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by devone, 2004-07-19 -->\n\n");
      out.write("\n");
      out.write("\n");
 
    // Empty unless the GB18030_enabled setting is "on", which defaults to "off"; the style is then
    // spliced into the popup cell of the select-text script.
    String strGB18030FontStyle = "";
    if (Configuration.getValue("GB18030_enabled","off").equals("on"))
      strGB18030FontStyle = "style=\"font-family:宋体-18030\"";
   
      out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      // show() writes the chosen option text into a popup, shows it once at zero width to read
      // scrollWidth, then reopens it at the event offset with that width.
      out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by devtwo, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(strGB18030FontStyle);
      out.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Created before any header work, and stopped in the footer to report this page's server time.
    AustinTimer t = new AustinTimer();
        // Splits the locale parameter on underscores: "en_US" gives language "en", country "US"
        // and an empty variant, and an empty value yields a Locale of three empty strings.
        if (null != modRequest.getParameter("locale"))
    {
            String sLanguage;
            String sCountry;
            String sVariant;
            sLanguage = "";
            sCountry = "";
            sVariant = "";

            String sLangString = modRequest.getParameter("locale");
            StringTokenizer st = new StringTokenizer(sLangString, "_");
            if (st.hasMoreTokens())
            {
                sLanguage = st.nextToken();
                if (st.hasMoreTokens())
                {
                    sCountry = st.nextToken();
                    if (st.hasMoreTokens())
                        sVariant = st.nextToken();
                }
            }   
        
        Locale locale_temp = new Locale( sLanguage, sCountry, sVariant);    
        // Set before the title and messages are rendered, so the rest of this page already uses
        // the new locale.
        austinContext.getLocaleContext().setLocale(locale_temp);       

    }
       // need to log user activity to db
    if ((1 & austinContext.getSecurityContext().getLogFlag()) == 1) {
        int iUserId = austinContext.getSecurityContext().getUserId();		
        int iCompanyIdForLog;
		    
        // Austin users are logged under the context's company id read earlier; other users are
        // logged under their security context's company.
        if (austinContext.isAustin()) {
            iCompanyIdForLog = iCompanyId;
        } else {
            iCompanyIdForLog = austinContext.getSecurityContext().getCompanyId();
        }

            // Inserts one activity row holding the user, company, this page id and the current
            // time.
            GenSecLogUseractivityTable.insert(austinContext,
            new GenSecLogUseractivity(iUserId, iCompanyIdForLog, subMenu, new Date()));
       }

    austinContext.getLocalContext().setPage(subMenu);

    // Header timing runs from here until just after the hidden page inputs are written.
    austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

    
    // user changes look and feel
    if (null != modRequest.getParameter("display_look")) {

        // set look in GUIContext
        austinContext.getGUIContext().buildLook(modRequest.getParameter("display_look"));
    }  


      out.write("\n\n<html ");
 // Bidirectional-region locales get dir="RTL" on the html element so the whole page lays out right
 // to left.
 if (LocaleUtils.isBidiRegion(austinContext.getLocaleContext().getLocale())) { 
      out.write(" dir=\"RTL\" ");
 } 
      out.write(">\n<head>\n<title>");
      out.print(Tools.displayTitle(austinContext, subMenu));
      out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.write("\">\n\n");
      out.print(UtilBean.getHeadFont());
      out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write("\n\n");
      out.print(austinContext.getGUIContext().getLook().getStyleSheet());
      out.write("\n\n");
      out.print(UtilBean.getAppFont(austinContext));
      out.write("\n\n");

    // The setting is in seconds and defaults to 1800; a sixth of it is the warning lead time, so
    // the default gives 300 seconds.
    int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60); // seconds
    int secondsBeforeLogout = maxInactiveInterval/6;

      out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // The warning fires after (max - lead) seconds in milliseconds: with the default, (1800 -
      // 300) * 1000 = 1500000 ms.
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      out.write(")\n        {\n            if (window.confirm(\"");
      // The timeout message gets the lead time in whole minutes, 300 / 60 = 5 by default.
      out.print(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(secondsBeforeLogout/60) + ""}));
      out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      out.print(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(secondsBeforeLogout/60) + ""}));
      out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000);
      out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      // Browsers other than IE4 use the popup variant, which opens a small window holding the
      // confirm dialog and the reset-session form.
      out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((maxInactiveInterval-secondsBeforeLogout)*1000); 
      out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(UtilBean.getToolbarPos(austinContext));
      out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	// sbTemp gathers breadcrumb cells from the current page up to the menu root, and sbStartTable
	// wraps the finished cells in a one-row table.
	StringBuffer sbStartTable = new StringBuffer();
	StringBuffer sbTemp = new StringBuffer();

        // The menu for this page supplies both the breadcrumb chain and the color scheme whose
        // separator image sits between cells.
        TopMenu2 treeTemp = austinContext.getMenu(subMenu);
        IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(treeTemp.getColorSchemeName());

    sbStartTable.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    sbTemp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sbTemp.append("<b><font color='#111111'>");
    // The current page's cell is plain bold text with no link, and it is the rightmost cell.
    sbTemp.append(treeTemp.getMainPageName(austinContext));
    sbTemp.append("</font></b></td>");

    // Each pass moves one level up and puts that ancestor's linked cell and a separator in front
    // of what was built, so for a chain C under B under A the result reads A, B, C.
    while (treeTemp.getParentMenu() != null) {
	treeTemp = treeTemp.getParentMenu();
	String strName;
	StringBuffer tempBuffer = null;

	// The top menu shows its own name, while intermediate menus show their main page name.
	if (null == treeTemp.getParentMenu()) {
		strName = treeTemp.getName();
	}
	else {
		strName = treeTemp.getMainPageName(austinContext);
	}
	tempBuffer = sbTemp;
	sbTemp = new StringBuffer();
	sbTemp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	sbTemp.append(austinContext.getPageURL(treeTemp.getMainPageId()));
	sbTemp.append("'><b><font color='#111111'>");
	sbTemp.append(strName);
	sbTemp.append("</font></b></a></td>");
	sbTemp.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinContext) + "</td>");
        sbTemp.append(tempBuffer);

    }

    // The cells use single-quoted attributes, which lets the markup sit inside the double-quoted
    // script string that sets path_of_active_page.
    sbStartTable.append(sbTemp);
    sbStartTable.append("</tr></table>");


      out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

		
		// For pages with the add flag, the script adds a link for this page to the left frame's
		// LastVisitedModule, if that frame and object exist.
		if (austinContext.getPageAddFlag(subMenu)) {
			String tempTitle = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">" +
			"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
			austinContext.getPageTitle(subMenu) + "</td></a>";
			
      out.write("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(austinContext.getPageId(subMenu));
      out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(subMenu);
      out.write("', '");
      // The title markup is escaped for JavaScript because it is placed inside a single-quoted
      // script string.
      out.print(StringUtils.escapeForJS(tempTitle));
      out.write("');\n           }\n        }\n    }\n");

		} 
		
      out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(sbStartTable.toString());
      out.write("\";\n    }\n}\n\n</script>\n\n");
      // Hidden inputs carry the numeric page id and its string id for client scripts.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + austinContext.getPageId(subMenu) + "'>");
    
    austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
    austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

    // Invalid-context branch: prints the warning paragraph, then restores validity so later pages
    // in this session start valid.
    if( !austinContext.isValid()) {
      out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, austinContext.getMessage(ResourceList.ADMIN_INFO_WARNING).toString(), -1));
      out.println(austinContext.getMessage(ResourceList.ADMIN_INFO_HAVE_PRIVILEGE_TO_ACCESS).toString() + "<br>");
      out.println(austinContext.getGUIContext().getLook().endParagraph());
      austinContext.setValid(true);
    }
    else { // display body
      // Valid branch: defines the SMARTRENDERER messages object and then prints the same warning
      // paragraph, so the warning is shown in both branches.
      out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
      out.write("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
      out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.write("\n");
      out.print(austinContext.getGUIContext().getLook().startParagraph(subMenu, austinContext.getMessage(ResourceList.ADMIN_INFO_WARNING).toString(), -1));
      out.write("\n");
      out.print(austinContext.getMessage(ResourceList.ADMIN_INFO_HAVE_PRIVILEGE_TO_ACCESS).toString());
      out.write("<br>\n");
      out.print(austinContext.getGUIContext().getLook().endParagraph());
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n<!-- start footer -->\n\n");
    }
    austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
    
    
      // Client time is measured from initialTime, set by the first script in the page head.
      out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    try {
        // timer & logger
        t.stop();
        // The server duration from the timer is appended to the client-side sPerformance string.
        out.println("sPerformance += \"[Server (ms): " + t.getDiff() + "]\";");

        // Records the same duration against this page id; a failure here is printed and ignored so
        // the footer is still written.
        AustinPerformance.update(subMenu,t.getDiff());
    } catch(Throwable e) {
        e.printStackTrace();
    }

      out.write("\n// alert(sPerformance);\n</script>\n\n");
      // The look's bottom row for this page is written before the closing body and html tags.
      out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
      out.write("       \n\n</body>\n</html>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
 
    } catch (Throwable t2) {
        // By default a failure writes a script that sends the top window to the static error page.
        String exceptionDisplay =
            "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" +
             Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) +
             "\"\n" +
            "</script>\n";

        try {

          // Only errors that are not AustinException are logged, under the "jsp.footer" logger.
          if (!(t2 instanceof AustinException)) {
              Logger.getLogger("jsp.footer").error("Not an AustinException", t2);           
          } 
          
          if ("true".equals(Configuration.getValue("exception_visible", "")))  // default false
          {
              if (austinContext.isAustin()) {
                  // Austin users with exception_visible=true see the stack trace
                  CharArrayWriter cw = new CharArrayWriter(1000);
                  // The stack trace is captured into memory so UtilBean.showError can render it in
                  // the page in place of the redirect.
                  PrintWriter pw = new PrintWriter(cw);
                  
                  t2.printStackTrace(pw);
                  
                  exceptionDisplay = UtilBean.showError(austinContext, cw.toString());
                  
                  pw.close();
              }
          }         
        } catch (Throwable t3) {
            // ignore, the error page redirect is written below
        } finally {
            // Printed in finally, so the redirect or trace is written even if logging or trace
            // capture fails.
            out.println(exceptionDisplay);
        }
    } finally {

        // Closes database connections first; the transaction opened next writes the performance
        // log.
        try {
            // close database connections used, if they aren't already
            austinContext.getDBContext().cleanUp();

    // display the execution time
    austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));

	// The performance dump runs in its own transaction and is committed; any failure rolls it back
	// and is logged.
	austinContext.getDBContext().useTransaction();
    austinContext.getPerfLog().dump();
	austinContext.getDBContext().commit();
	
	} catch (Throwable tt) {
	    austinContext.getDBContext().rollback();

	    tt.printStackTrace();
	    Logger.getLogger("jsp.footer").error("Performance: rollback", tt);
	} finally {
	    // Cleans up again, so connections are released whether the commit succeeded or not.
	    austinContext.getDBContext().cleanUp();
	}

	// Pairs with the registerJSP call at the start of the page.
	FuzaoThread.unregisterThread();
    }

	// A forward URL left in the GUI context during the page takes over the response, even after
	// the page has been rendered.
	if (null != austinContext && null != austinContext.getGUIContext() && austinContext.getGUIContext().isJSPForwardSet()) {

		StringBuffer sb = new StringBuffer("");
		String name = null, value = null;
		Map.Entry entry = null;
		HashMap hm = austinContext.getGUIContext().getJSPForwardParams();
		int i = 0;

		// Parameters are joined in the map's iteration order: the first gets "?" and the rest "&",
		// so {a=1, b=2} could give "?a=1&b=2".
		if (null != hm && hm.size() > 0) {
		  Iterator  itr = hm.entrySet().iterator();
		  while( itr.hasNext() ) {
			entry = (Map.Entry)itr.next();
			name = (String)entry.getKey();
			value = (String)entry.getValue();
			if (i == 0) {
				sb.append( "?"+name+"="+value+"");
			} else {
				sb.append( "&"+name+"="+value+"");
			}
			i++;
		  } 
		}

		// The query string is encoded as UTF-8 and each byte is read back as one ISO-8859-1
		// character, so a two-byte UTF-8 character becomes two characters.
		String forwardJSP = austinContext.getGUIContext().getJSPForwardURL() + (new String(sb.toString().getBytes("UTF-8"), "ISO8859-1")); 
		// Clearing the stored URL keeps the next request from forwarding again.
		austinContext.getGUIContext().setJSPForwardURL(null);
    // Discards the buffered page so the target writes its own response; JspWriter.clear throws
    // IOException if the buffer has already been flushed.
    out.clear();
    pageContext.forward(forwardJSP);
    
		return;
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
        // Buffered output is discarded before handlePageException so a partial page is not sent
        // ahead of the error handling.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers still on the stack and returns the page context to the factory
      // on every exit path.
      while (!_jspx_tagStack.empty())
        ((Tag) _jspx_tagStack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
