/*
 * Serves a JavaScript script defining OrgNode, the tree node type that OrganizationExplorer's
 * newTreeSpecial installs for the organization tree. OrgNode inherits from CatNode through its
 * prototype, labels category nodes as organizations and other nodes as users, and gives nodes
 * directly under the root a fixed organization icon. Each request fetches or creates the session's
 * AustinContext under the session lock, then writes fixed text; a failure clears the buffer and
 * goes to the page exception handler.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class organizationExplorerNode extends HttpJspBase {


    public organizationExplorerNode( ) {
    }
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;


        try {
            // The second check inside the lock stops a thread that waited from running the init
            // again.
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
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("// Acme Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Acme Corp.\n\n");
AustinContext ctx = null;
                // Session-scoped context bean, created on first use
                synchronized (session) {
                    // Reads and, if absent, stores the context under the shared session key "ctx"
                    // while holding the session lock, so concurrent requests in one session end
                    // with a single context.
                    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                    if (ctx == null){
                        try {
                            ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                        } catch (ClassNotFoundException exc) {
                            throw new InstantiationException(exc.getMessage());
                        } catch (Exception exc) {
                            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                        }
                        pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                    }
                }
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // init calls baseInit before reading isCategory, since the type depends on it: a
            // category becomes "organization" and any other node takes itemType, "user". getIcon
            // treats a node whose parent has no parent as a child of the root, so it gets
            // TrigoTree.IMG_ORG; deeper nodes ask their obj for an icon based on whether they are
            // expanded.
            out.write("\n\nfunction OrgNode() {\n}\n\nOrgNode.prototype = new CatNode();\n\nOrgNode.prototype.init =\n    function(obj) {\n        this.baseInit(obj);\n\n        if(this.isCategory)\n        {\n            this.type = \"organization\";\n        }\n        else\n        {\n            this.type = this.itemType;\n        }\n    };\n\nOrgNode.prototype.itemType = \"user\";\n\nOrgNode.prototype.getIcon =\n    function () {\n    var result;\n    var hasRootNodeAsParent = (this.parent != null && this.parent.parent == null );\n    if (hasRootNodeAsParent)\n    {\n       result = TrigoTree.IMG_ORG;\n    }\n    else\n    {\n        result = this.obj.getIcon(this.isExpanded);\n     }\n     return result;\n    };\n\n");
        } catch (Throwable t) {
            // Only output still held in the buffer can be discarded here.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Released on every path once the factory has been fetched.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
