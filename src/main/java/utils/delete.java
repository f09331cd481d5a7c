/*
 * Renders a waiting page that shows the msg request parameter both as the window title and as bold
 * text under an icon that moves from a folder image toward a trash image. The parameter is escaped
 * separately for each place it lands, and everything else is fixed markup. When the page is opened
 * with non-empty dialogArguments, its script closes the window itself once the caller's module is
 * no longer modal.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class delete extends HttpJspBase
{
    static private boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException
    {}

    // escapes text for use inside HTML markup; null stays null
    private static String escapeHtml(final String text)
    {
        if (text == null)
        {
            return null;
        }
        // "&" must be replaced first. Otherwise the "&" inside entities added by the later
        // replacements is escaped again, so "<" would come out as "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response) throws java.io.IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        Object page = this;
        javax.servlet.jsp.JspWriter _jspx_out = null;
        final java.util.Stack _jspx_tagStack = new java.util.Stack();
        try
        {
            // The unlocked check skips the lock on later requests, and the second check inside the
            // lock stops two first requests from both running _jspx_init.
            if (!_jspx_inited)
            {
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
            response.setContentType("text/html;charset=UTF-8");
            // The arguments give no error page URL, a session, an 8192-character buffer and
            // autoflush on. The finally block hands this context back.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            final javax.servlet.ServletContext application = pageContext.getServletContext();
            javax.servlet.ServletConfig config = pageContext.getServletConfig();
            final javax.servlet.http.HttpSession session = pageContext.getSession();
            _jspx_out = pageContext.getOut();
            _jspx_out.write("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n<html>\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n");
            _jspx_out.write("\n<head>\n");
            final HttpServletRequest modRequest = new FuzaoRequest(request);
            _jspx_out.write("\n<script>\n\ndocument.title='");
            // The value lands inside a single-quoted JavaScript string, so it goes through the JS
            // escaper here, while the same value in the body below uses escapeHtml.
            _jspx_out.print(StringUtils.escapeForJS(modRequest.getParameter("msg")));
            // pos steps by 20 modulo 225 (end 275 minus start 50) every 500 ms: 0, 20, ..., 220,
            // then 240 % 225 = 15, so left runs 50, 70, ..., 270, then 65. userClose turns false
            // only when the polling closes the window, so the unload alert fires only when the
            // user closes it.
            _jspx_out.write("';\n\npos = 0;\n\nvar userClose = true;\n\nfunction startanimation()\n\n{\n\n elt = document.all['icon'];\n\n elt.style.position ='absolute';\n\n elt.style.top=40;\n\n start = 50;\n\n end = 275;\n\n\n\n window.setTimeout(\"moveImage();\", 500);\n\n if(dialogArguments != \"\")\n\n {\n\n     window.setInterval(\"if(!dialogArguments.module.showModal){userClose = false; window.close();}\",500);\n\n }\n\n}\n\n\n\nfunction body_onunload()\n\n{if(dialogArguments != \"\")\n\n {\n\n    if(userClose)\n\n    {\n\n        alert(\"Please wait till the operation has completed\");\n\n    }\n\n }\n\n}\n\n\n\nfunction moveImage()\n\n{\n\n pos = (pos + 20 ) % (end - start);\n\n elt.style.left=start + pos;\n\n window.setTimeout(\"moveImage();\", 500);\n\n}\n\n</script>\n\n\n\n<style>\n\nbody {background-color: buttonface}\n\n</style>\n\n\n\n</head>\n\n\n\n<body scroll=\"no\" onload=\"startanimation()\" onunload=\"body_onunload();\">\n\n\n\n<table width=\"100%\" height=\"130\">\n\n<tr><td align=left height=\"100%\"><br><br>&nbsp;&nbsp;<img src='/images/folder.png'></td><td><img id='icon' src='/images/paper.png'></td><td align=right><img id=trash src='/images/trash.png'>&nbsp;&nbsp;&nbsp;</td></tr>\n\n<tr><td nowrap height=\"20\" align='center'><font size='2' face='Arial, Helvetica, sans-serif'><b>&nbsp;&nbsp;&nbsp;");
            // A missing msg reaches print as null, which JspWriter writes as the text null.
            _jspx_out.print(escapeHtml(modRequest.getParameter("msg")));
            _jspx_out.write("</b></font></td></tr>\n\n</table>\n\n\n\n</body>\n\n</html>\n\n\n\n");
        }
        catch (final Throwable t)
        {
            // Discards output still in the buffer, so a half-written page is not sent before
            // handlePageException runs.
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
