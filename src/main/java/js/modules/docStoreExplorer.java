/*
 * Serves the JavaScript for DocStoreExplorer, a document store browser. It builds a TrigoTree of
 * DocNode entries and fills it from XML listings fetched with asynchronous GET requests. Each
 * request writes a comment header and gets or creates the session "ctx" bean. The server then
 * writes the script, splicing in three page URLs that Tools.getURL resolves from that bean. Those
 * URLs become fixed strings in the script that the browser receives. In the browser, refresh
 * creates the tree and lists the root. list loads a single node's children, and onList adds the
 * returned entries and repaints the tree.
 */
package js.modules;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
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

public class docStoreExplorer extends HttpJspBase {

    public docStoreExplorer( ) {
    }

    /**
     * Static flag shared by all instances. It is set after the first _jspx_init call so that later
     * requests skip the locked check.
     */
    private static boolean _jspx_inited = false;

    /**
     * Empty, so the one-time initialisation only sets the flag.
     */
    public final void _jspx_init() throws JspException {
    }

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


        // Never pushed to in this method; the finally block pops and releases any tags it holds.
        Stack tagStack = new Stack();

        try {
            // Double-checked under this instance's lock, so _jspx_init runs once even when the
            // first requests arrive concurrently.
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
             // No error page, session required, 8192-character buffer with auto-flush. The session
             // lock and the session-scope lookup below both rely on the session this guarantees.
             pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
             application = pageContext.getServletContext();
             config = pageContext.getServletConfig();
             session = pageContext.getSession();
             out = pageContext.getOut();
             _jspx_out = out;

            // Each header line begins with "//", so the response still parses as JavaScript.
            out.write("// Example Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Corp.\n\n");

            // These writes output only newlines, which add blank lines to the script before the
            // bean lookup.
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");

            AustinContext ctx = null;
            // Bean name: ctx
            // Bean class: com.ibm.ccd.common.context.AustinContext
            // Use: session
            synchronized (session) {
              // Under the session lock, only one request per session can find the bean missing,
              // create it and store it.
              ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
              if (ctx == null){
                try {
                    // Created through the class loader of this class. A missing class is rethrown
                    // as InstantiationException, and any other failure is wrapped in a
                    // ServletException.
                    ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
                }
                // Kept in session scope. The Tools.getURL calls further down need this bean on
                // this request and on later ones.
                pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
              }
            }


            // The embedded HTML comments are inert text in the script.
            out.write("\n\n<!--i18n_begin by jdoe, 2004-07-17 -->\n");
            // The constructor registers each instance in DocStoreExplorer under its id, and link
            // handlers look it up there. refresh replaces the tree pane, sets DocNode as the
            // tree's node type and asks for the root listing with an empty path. list passes "/"
            // plus the URL-encoded node path. For a node path "a/b" the query is "path=/a%2Fb",
            // because encodeURIComponent also encodes the slash. Each request's callback keeps its
            // own node and request object, so responses fill the node that asked for them.
            out.write("\n<!--i18n_end                            -->\nfunction DocStoreExplorer(id)\n{\n    this.id = id;\n    this.xmlhttp = XmlHttp.create();\n    this.url = \"/modules/docStoreExplorer.jsp\";\n\n    DocStoreExplorer[this.id] = this;\n\n\n    this.TREE_ELT_ID = this.id + \"_treePane\";\n    this.ELT_ID = this.id + \"_elt_id\";\n\n    this.TYPE = \"DOCSTOREEXPLORER\";\n}\n\nDocStoreExplorer.prototype.getTitle =\n    function() {\n        return \"\" + DOCSTOREEXPLORER.DOCUMENTS_JS + \"\";\n    };\n\nDocStoreExplorer.prototype.getMoniker =\n    function() {\n        return \"Document Store\";\n    };\n\nDocStoreExplorer.prototype.toString =\n    function () {\n\n        var res = \"\"\n        + \"<div id='\"+this.ELT_ID+\"' oncontextmenu=\\\"\\\">\"\n        + \"  <div>\"\n        + \"    <a href='javascript:DocStoreExplorer[\\\"\"+this.id+\"\\\"].refresh()'><img border=0 alt=\\\"\" + DOCSTOREEXPLORER.REFRESH_JS + \"\\\" src=\\\"/images/newlook/refresh.png\\\"></a>\\n\"\n        + \"  </div>\"\n        + \"  <div id='\"+this.TREE_ELT_ID+\"'>\"\n        + \"  </div>\"\n        + \"</div>\";\n\n        return res;\n    };\n\nDocStoreExplorer.prototype.refresh =\n    function () {\n        document.getElementById(this.TREE_ELT_ID).innerHTML = DOCSTOREEXPLORER.LOADING_JS;\n        var tree = new TrigoTree(this.id + \"_tree\");\n        tree.Node = DocNode;\n        tree.ref = \"DocStoreExplorer['\"+this.id +\"'].tree\";\n        tree.container = this;\n        tree.rootNode = new DocNode(\"root\");\n        this.tree = tree;\n\n        var server = this.xmlhttp;\n        var ASYNC = true;\n        server.Open(\"GET\", this.url + \"?method=LIST&path=\", ASYNC);\n        var self = this;\n        var node = this.tree.rootNode;\n        server.onreadystatechange = function() {self.onList(node, server);};\n        server.send();\n    };\n\nDocStoreExplorer.prototype.list =\n     function (node) {\n         var server = XmlHttp.create();\n         var ASYNC = true;\n         server.Open(\"GET\", this.url + \"?method=LIST&path=/\" + encodeURIComponent(node.getPath()), ASYNC);\n         var self = this;\n         server.onreadystatechange = function() {self.onList(node, server);};\n         server.send();\n     };\n\nDocStoreExplorer.prototype.browseDirectory =\n    function(treeNode) {\n        var frame = getFrame(\"rightframe\");\n        var base = \"");
    // Writes the browse-directory page URL into a script string literal. browseDirectory appends
    // the encoded path and a trailing "/" and loads the result in the right frame.
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE));
            out.write("\";\n        var args = \"doit=browse&docstore_selected_path=\" + encodeURIComponent(treeNode.getPath()) + \"/\";\n        frame.window.location = base + \"?\" + args;\n    };\n\nDocStoreExplorer.prototype.browseFile=\n    function(treeNode) {\n        var base = \"");
    // Writes the view-content page URL. With isScript false, browseFile opens that page in a new
    // window and passes the encoded file path.
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT));
            out.write("\";\n        var path = treeNode.getPath();\n        // disable isScript for now\n        var isScript = false; // (path.indexOf(\"scripts\") == 0);\n        if(isScript)\n        {\n            var frame = getFrame(\"rightframe\");\n            var base = \"");
    // Writes the edit-script URL used when isScript is true. That branch sends the escaped file
    // name and the parent path plus "/" to the right frame.
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT));
            // onList acts only once readyState is 4 and the response XML is present and not empty.
            // It adds directories first, leaving their type as the default "d", and then adds
            // files marked "f", so directories always come before files among a node's children. A
            // node without an eltId has not been drawn yet, which is the root after refresh, so
            // the whole tree is rendered. Otherwise only that node's children are repainted. An
            // error element or an empty response shows an alert. onRender keeps the tree width at
            // 250 or more. For a measured width of 200 it uses 250, so the frameset columns become
            // "275,*".
            out.write("\";\n            var path = treeNode.parent.getPath();\n            var args = \"doit=edit&script_name=\" + escape(treeNode.name) +\"&path=\" + path + '/';\n            frame.window.location = base + \"?\" + args;\n        }\n        else\n        {\n            var args = \"doit=browse&docstore_selected_path=\" + encodeURIComponent(treeNode.getPath());\n            window.open(base + \"?\" + args , \"_blank\");\n        }\n    };\n\nDocStoreExplorer.prototype.onList =\n    function (node, server) {\n        if(server.readyState == 4)\n        {\n\n            var xmldoc = server.responseXML;\n            if(xmldoc != null && xmldoc.xml != \"\")\n            {\n                var errorNode = xmldoc.selectSingleNode(\"/docStoreService/error\");\n                if(errorNode == null)\n                {\n\n                    {\n                        var dirs = xmldoc.selectNodes(\"/docStoreService/list/entry[@type='d']/@name\");\n                        for(var i = 0; i < dirs.length; i++)\n                        {\n                            var newNode = this.tree.newNode(dirs[i].text);\n                            node.add(newNode);\n                        }\n                    }\n\n                    {\n                        var files = xmldoc.selectNodes(\"/docStoreService/list/entry[@type='f']/@name\");\n                        for(var i = 0; i < files.length; i++)\n                        {\n                            var newNode = this.tree.newNode(files[i].text);\n                            newNode.setType(\"f\");\n                            node.add(newNode);\n                        }\n                    }\n\n                    if(!node.eltId)\n                    {\n                        // it's the root node, so draw tree for the first time\n                        document.getElementById(this.TREE_ELT_ID).innerHTML = this.tree.display2();\n                    }\n                    else\n                    {\n                        this.tree.repaintChildren(node.eltId);\n                    }\n                }\n                else\n                {\n                    // do error processing\n                    alert(DOCSTOREEXPLORER.EXCEPTION_OCCURRED_JS);\n                }\n            }\n            else\n            {\n                alert(DOCSTOREEXPLORER.UNEXPECTED_EXCEPTION_JS);\n            }\n        }\n    };\n\nDocStoreExplorer.prototype.onRender =\n    function () {\n        var v = parent.document.body.cols;\n        var frameWidth = parseInt(v.substring(0,  v.indexOf(',')));\n\n        var viewPortSize = document.getElementById(\"trigotreetable_\" + this.id + \"_tree\").clientWidth;\n\n          // don't make it smaller than 270\n        viewPortSize = Math.max(250, viewPortSize);\n        parent.document.body.cols= (viewPortSize+25) + \",*\";\n\n        document.all.catnavdiv.style.overflowX = 'hidden';\n    };\n\n\nDocStoreExplorer.prototype.saveParams =\n    function () {\n        return \"\";\n    };\n");

        } catch (Throwable t) {
            // Clears unsent buffered output before the exception is handed to the page context.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!tagStack.empty()) ((Tag)tagStack.pop()).release();
            // Always releases the page context once the factory was obtained, including after an
            // exception.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
