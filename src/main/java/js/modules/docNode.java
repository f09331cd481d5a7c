/*
 * Serves a JavaScript source defining DocNode, a TreeNode subtype for document store tree entries.
 * Each request writes a fixed comment header and makes sure a session-scoped "ctx" bean exists. It
 * then writes the script text. In that script, directory and file nodes render as links that call
 * back into the DocStoreExplorer instance owning their tree. Expanding a directory node asks that
 * explorer to list the node's children.
 */
package js.modules;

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

public class docNode extends HttpJspBase {

    public docNode( ) {
    }

    /**
     * Shared by every instance of this class. It records that _jspx_init has run, so the check at
     * the start of each request skips initialisation afterwards.
     */
    private static boolean _jspx_inited = false;

    /**
     * Does nothing here, so the one-time initialisation step only flips the flag.
     */
    public final void _jspx_init() throws JspException {
    }

    /**
     * Handles every request. A page context is obtained and written through, and it is released in
     * the finally block whether writing succeeds or throws.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;


        // Stays empty in this method, so the release loop in the finally block has nothing to pop.
        Stack tagStack = new Stack();

        try {
            // Checks the flag once outside the lock and again inside it, so that concurrent first
            // requests run _jspx_init only once on this instance.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
             _jspxFactory = JspFactory.getDefaultFactory();
             // Set before the page context and writer are obtained, so the header is in place
             // before any output.
             response.setContentType("text/html;charset=ISO-8859-1");
             // Arguments are no error page, a session required, an 8192-character buffer and
             // auto-flush on. Because a session is required, the session used below is available
             // to lock on.
             pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
             application = pageContext.getServletContext();
             config = pageContext.getServletConfig();
             session = pageContext.getSession();
             out = pageContext.getOut();
             _jspx_out = out;

            // Each line of this header starts with "//", so it stays a comment when the response
            // is read as JavaScript.
            out.write("// Example Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Corp.\n\n");


            AustinContext ctx = null;
            // Bean name: ctx
            // Bean class: com.ibm.ccd.common.context.AustinContext
            // Use: session
            synchronized (session) {
              // Runs under the session's lock, so two parallel requests in one session can't both
              // create and store a separate "ctx" bean.
              ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
              if (ctx == null){
                try {
                    // Builds the bean by class name with this class's loader. A missing class
                    // becomes an InstantiationException, and any other failure becomes a
                    // ServletException that carries the cause.
                    ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
                }
                // Stores the new bean in the session, so later requests in the same session find
                // it and reuse it.
                pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
              }
            }


            // DocNode.getPath walks up through the parent links until it reaches the root, so the
            // root's own name is never included. For a file "c" under "b" under "a" under the
            // root, the path is "a/b/c". Before toString puts a name into the markup, it escapes
            // &, < and >. For a node with type "d" or "f", toString wraps the name in a link that
            // finds the explorer and the node by their ids. A node is a leaf only when its type is
            // not "d". populate marks the node as populated before it asks the container to list
            // the children.
            out.write("\n\n\nfunction DocNode(name)\n{\n    this.name = name;\n\n    this._isPopulated = false;\n    this.isExpanded = false;\n    this.type = \"d\";\n    this.children = [];\n}\n\nDocNode.prototype = new TreeNode();\n\n\nDocNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n }\n\nDocNode.prototype.baseInit =\n    function(obj) {\n    this.name = obj;\n    this.isExpanded = false;\n}\n\nDocNode.prototype.setType =\n    function (type) {\n        this.type = type;\n    };\n\nDocNode.prototype.toString =\n    function() {\n        var s = \"\";\n        var name = String(this.name).replace(/&/g, \"&amp;\").replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\");\n        if(this.type == \"d\")\n        {\n            var re = new RegExp(\"[\\\"]\", \"g\");\n            var escapedPath = this.getPath().replace(re, \"\\\\\\\"\");\n            s = \"<a href='' onclick='var explorer = DocStoreExplorer[\" + this.tree.container.id + \"]; var node = explorer.tree.getNode(\\\"\"+this.eltId+\"\\\"); explorer.browseDirectory(node); return false;'>\" + name + \"</a>\";\n        }\n        else if(this.type == \"f\")\n        {\n            var re = new RegExp(\"[\\\"]\", \"g\");\n            var escapedPath = this.getPath().replace(re, \"\\\\\\\"\");\n            s = \"<a href='' onclick='var explorer = DocStoreExplorer[\" + this.tree.container.id + \"]; var node = explorer.tree.getNode(\\\"\"+this.eltId+\"\\\"); explorer.browseFile(node); return false;'>\" + name + \"</a>\";\n        }\n        else\n        {\n            s = name;\n        }\n\n        return s;\n    };\n\nDocNode.prototype.isLeaf =\n    function () {\n        // is a leaf if if aint a directory\n        return this.type != \"d\";\n    };\n\nDocNode.prototype.getIcon =\n    function () {\n        if(this.type == \"d\")\n        {\n            return this.isExpanded ? TrigoTree.IMG_FOLDER_EXPANDED : TrigoTree.IMG_FOLDER;\n        }\n        else\n        {\n            return TrigoTree.IMG_PAPER;\n        }\n    };\n\n DocNode.prototype.populate =\n     function () {\n         this._isPopulated = true;\n         this.tree.container.list(this);\n     };\n\nDocNode.prototype.getPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n            path = n.name + (path != \"\" ? '/' + path : \"\");\n            n = n.parent;\n        }\n\n        return path;\n    };\n\nDocNode.prototype.isPopulated =\n    function () {\n        return this._isPopulated;\n    };\n");

        } catch (Throwable t) {
            // Discards buffered output that hasn't been sent yet, so the error page doesn't follow
            // a partial script.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!tagStack.empty()) ((Tag)tagStack.pop()).release();
            // Returns the page context to the factory on every path, success or exception, once a
            // factory has been obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
