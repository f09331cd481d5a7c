/*
 * Serves a script that manages collapsible side-panel modules in the browser and reports their
 * state to a server page. Each request first makes sure the session holds a context bean, creating
 * and storing one under a lock on the session if it is absent, because that context is needed to
 * build the state server URL. Apart from a leading HTML comment, the body is script text: a Module
 * type with a global registry, helpers that search and refresh registered modules, and methods
 * that render, collapse, remove and add modules. Each state change fills a hidden form and submits
 * it into a hidden iframe, so the page itself does not reload.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

public class module extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {


/**
 * Holds the same ResourceList page identifier that is passed to Tools.getURL to build the form
 * action.
 */
static int subMenu = ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;

  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;

  HttpSession session = null;

    try {
      // The flag is tested again inside the lock so that two threads which both saw false do not
      // both run the init hook.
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
      // Asks for a session (true), an 8192-byte buffer and auto-flush; the empty error page URL
      // leaves exceptions to handlePageException below.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      
AustinContext ctx = null;
// Locking the session keeps two concurrent requests from one session from each creating and
// storing their own context bean.
synchronized (session)
{
if ( (ctx = (AustinContext)pageContext.getAttribute("ctx",PageContext.SESSION_SCOPE))== null )
{
  try
  {
    // Uses this page's class loader, so the bean class must be visible to it.
    ctx = (com.ibm.ccd.common.context.AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
  }
  catch (ClassNotFoundException exc)
  {
    // A missing bean class becomes an InstantiationException, which the outer catch hands to the
    // page exception handler.
    throw new InstantiationException(exc.getMessage());
  }
  catch (Exception exc)
  {
    throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext",exc);
  }
  // Stored in session scope so later requests in the same session reuse this context instead of
  // building a new one.
  pageContext.setAttribute("ctx", ctx ,PageContext.SESSION_SCOPE);
}
}

      out.write("\n");
      // Module registers each instance on the Module function under 'module_' plus the id, so id 7
      // gives the key 'module_7', the pane 'modulepane_module_7', the content div
      // 'module_7Content' and the image 'module_7Tab3'. remove sets the registry entry to null
      // rather than deleting it, which is why getActiveModules skips null entries. The content
      // object must supply TYPE, toString and saveParams, and explorer types also need ctgId and
      // refresh. Because bMO is always false, toggle always picks the plain image, never the _mo
      // one.
      out.write("\n\nfunction Module(id, title, content)\n{\n    this.id = 'module_' + id;\n    Module[this.id] = this;\n    this.title = title;\n    this.content = content;\n    this.expanded = true;\n\n    this.type = content.TYPE;\n}\n\nfunction getActiveModules()\n{\n    var activeMods = new Array();\n    var count = 0;\n    for (mod in Module)\n    {\n        if (Module[mod] != null)\n            activeMods[count++] = Module[mod];\n    }\n    return activeMods;\n}\n\nfunction containsModule(type)\n{\n    var al = getActiveModules();\n    for (var i=0; i < al.length; i++)\n    {\n        var mod = al[i];\n        if (mod.type == type)\n            return true;\n    }\n    return false;\n}\n\nfunction refreshCatalogModule(ctg_id)\n{\n    var al = getActiveModules();\n    for (var i=0; i < al.length; i++)\n    {\n        var mod = al[i];\n        if (mod.type == \"CATALOGEXPLORER\" || mod.type == \"ORGANIZATIONEXPLORER\" || mod.type == \"CATEGORYTREEEXPLORER\" )\n        {\n            if (mod.content.ctgId == ctg_id)\n            {\n                mod.content.refresh();\n            }\n        }\n    }\n}\n\nModule.prototype.toString =\n    function() {\n        var ctgId = this.ctgId;\n        var res =\n        \"<div id='modulepane_\" + this.id+\"'> \\n\" +\n        \"   <table cellspacing=\\\"2\\\" cellpadding=\\\"2\\\" border=\\\"0\\\"> \\n\" +\n        \"      <tr><td></td></tr>\\n\" +\n        \"      <tr><td></td></tr>\\n\" +\n        \"   </table> \\n\" +\n\n        \"   <table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" width=\\\"100%\\\" style='border-style:solid; border-width:1px; border-color:#5F7F9C'> \\n\" +\n        \"     <tr><td> \\n\" +\n        \"       <table border=\\\"0\\\" cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" width=\\\"100%\\\" background=\\\"/images/newlook/leftnav_header_background.gif\\\"> \\n\" +\n        \"          <tr valign=\\\"middle\\\"> \\n \"+\n        \"             <td align=\\\"left\\\"><img id=\\\"\" + this.id + \"Tab3\\\" src=\\\"/images/newlook/leftnav_minimize.png\\\" alt=\\\"\\\" border=\\\"0\\\" style=\\\"cursor:hand;\\\" onclick=\\\"Module['\"+this.id+\"'].toggle();\\\"></td> \\n\" +\n        \"             <td align=\\\"left\\\"><img src=\\\"/images/newlook/leftnav_close.png\\\" alt=\\\"\\\" border=\\\"0\\\" style=\\\"cursor:hand;\\\" onclick=\\\"Module['\" + this.id + \"'].remove();\\\"></td> \\n\" +\n        \"             <td align=\\\"left\\\" height=\\\"16\\\" nowrap> \\n\"+\n        \"                 <font style='font-size:11px' color=\\\"#F2F0E6\\\"> \\n\" +\n        \"                   &nbsp;<B>\"+this.title+\"</B> \\n \"+\n        \"                 </font>  \\n\"+\n        \"             </td> \\n\"+\n        \"             <td width=100%><font size=1>&nbsp;</font></td>\\n\" +\n        \"          </tr> \\n\"+\n        \"          <tr><td colspan='4' bgcolor='#000000'></td></tr> \\n\"+\n        \"       </table> \\n\"+\n        \"<div id=\\\"\" + this.id + \"Content\\\" style=\\\"width:100%;\\\">\";\n        res += this.content.toString();\n        res +=\n        \"</div> \\n\" +\n        \"     </td></tr> \\n\" +\n        \"     <tr bgcolor='#5F7F9C'><td></td></tr>\\n\" +\n        \"     <tr bgcolor='#5F7F9C'><td></td></tr>\\n\" +\n        \"  </table> \\n\" +\n        \"</div> \\n\";\n        return res;\n    };\n\nModule.prototype.toggle =\n    function() {\n        var bOn = !this.expanded;\n        this.expanded = bOn;\n        var bMO = false;\n        var expandedState;\n        var oContent = document.all.item(this.id+\"Content\");\n        var oImage   = document.all.item(this.id+\"Tab3\");\n        if (!oContent || !oImage) return;\n\n        if (bOn == false)\n        {\n            expandedState = \"min\";\n            oContent.style.display = \"none\";\n            oImage.src = \"/images/newlook/leftnav_maximize\" + (bMO? \"_mo.png\" : \".png\");\n        }\n        else\n        {\n            expandedState = \"max\";\n            oContent.style.display = \"\";\n            oImage.src = \"/images/newlook/leftnav_minimize\" + (bMO? \"_mo.png\" : \".png\");\n        }\n        var f = document.module_state_server_form;\n        f.doit.value = expandedState;\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n\n    };\n\n\nModule.prototype.remove =\n    function () {\n        var elmtoremove = document.getElementById('modulepane_' + this.id);\n        if (elmtoremove == null)\n        { return; }\n\n        elmtoremove.removeNode(true);\n        Module[this.id] = null;\n        var f = document.module_state_server_form;\n        f.doit.value = 'remove';\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n    };\n\nModule.prototype.insert =\n    function () {\n        var f = document.module_state_server_form;\n        f.doit.value = 'add';\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n    };\n\n\ndocument.write(\"<form name='module_state_server_form' id='module_state_server_form' action='");
      // The URL is written straight into a script string literal that becomes the form action.
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_MODULE_STATE_SERVER) );
      // Targeting the zero-size iframe makes each form submit load the server reply there, leaving
      // the current page in place.
      out.write("' target='iframe_module_state_server'> \\n\");\ndocument.write(\"   <input type=hidden name='doit'> \\n\");\ndocument.write(\"   <input type=hidden name='module_type'> \\n\");\ndocument.write(\"   <input type=hidden name='save_param'> \\n\");\ndocument.write(\"   <input type=hidden name='expanded'> \\n\");\ndocument.write(\"</form> \\n\");\n\ndocument.write(\"<iframe name='iframe_module_state_server' application=yes height='0' width='0'></iframe>\");\n\n");
    } catch( Throwable t ) {
      // Drops any partly written output so the error handling below does not follow a half-written
      // script.
      if( out!=null && out.getBufferSize() != 0 )
	  out.clearBuffer();
        if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      // Runs on success and on failure, returning the page context to the factory whenever one was
      // obtained.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
