/*
 * Serves JavaScript source, declared as text/html in UTF8, that defines the CatNode tree-node type
 * for a catalog explorer. _jspService gets a page context and writer from the default JspFactory,
 * then fetches or creates the session's AustinContext bean under a lock on the session. It then
 * writes fixed script text and splices in two localized messages from that bean. The emitted
 * CatNode extends TreeNode and registers each instance in a global CatNode table so that inline
 * HTML handlers can reach it. It renders itself as HTML through toString and forwards clicks and
 * context-menu events to the tree's ctgExplorer.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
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

public class catalogExplorerNode extends HttpJspBase {
  
  /**
   * Static, so it is shared by every instance of this class; it is tested before and again inside
   * the lock so that later requests skip the lock once _jspx_init has run.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;

    Object page = this;
    JspWriter _jspx_out = null;
    Stack _jspx_bodyTagStack = new Stack();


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
      response.setContentType("text/html;charset=UTF8");

      // The arguments give no error page URL, require a session (so getSession below returns one,
      // which the synchronized block needs non-null), set an 8192-byte buffer and turn auto-flush
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                        "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out     = pageContext.getOut();
      // Kept apart from out so the catch block can return to this writer before clearing its
      // buffer.
      _jspx_out = out;

                    out.write("// Example Corp Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Corp.\n\n");
  AustinContext ctx = null;
  // the context bean is shared per session
  synchronized (session) {
    // The lock on the session makes this lookup and the later setAttribute one step, so two
    // concurrent requests on the same session object cannot each create and store their own bean.
    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){   
      try {
        // Beans.instantiate loads the class through this servlet's class loader and creates an
        // instance, or restores a serialized one if the loader finds one.
        ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException exc) {
        // This and the ServletException below are thrown inside the outer try, so a failed
        // creation reaches the Throwable handler.
        throw new InstantiationException(exc.getMessage());
      } catch (Exception exc) {
        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
      }
      // Stored only after a successful create, so a failed attempt leaves no attribute and the
      // next request tries again.
      pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
  }
  out.write("\n\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  // The CatNode constructor does nothing, so callers must call init(obj), which runs baseInit and
  // then sets type to "category" or to itemType. The text ends inside the quotes of the itemType
  // literal, which the next line fills.
  out.write("\n\nfunction CatNode(obj) {\n}\n\nCatNode.prototype = new TreeNode();\n\nCatNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n\n    if(this.isCategory)\n    {\n         this.type = \"category\";\n    }\n    else\n    {\n        this.type = this.itemType;\n    }\n }\n\nCatNode.prototype.itemType = '");
  // The localized lowercase item word becomes the itemType on the CatNode prototype, so every item
  // node takes this text as its type after init.
  out.print(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEM_LOWERCASE).toString());
  // baseInit treats obj.type "cat" as a category: obj.id 42 gives id "cn_42_cat" for a category
  // and "42_itm" for an item. Each node takes the next number from CatNode.id, starting at 0, is
  // stored as CatNode[n] and gets jsRef "CatNode['n']" for generated onclick strings.
  // escapeForHtml maps null to "". A top-level category with obj.id -3 sets isUnassigned instead
  // of isRoot.
  out.write("';\n\nCatNode.prototype.baseInit =\n    function(obj) {\n    this.obj = obj;\n    this.isCategory = (obj.type == \"cat\");\n\n    if(this.isCategory)\n    {\n        this.id = \"cn_\" + obj.id + \"_cat\";\n        this.type = \"category\";\n    }\n    else\n    {\n        this.id = obj.id + \"_itm\";\n        this.type = \"item\";\n    }\n\n// FIX ME -- REMOVE this junk\n// XY 10/28/03 -- Already removed most references, but there may be some left\n// So leaving this in to avoid causing any regressions\n// Let's remove this right after the release\n    this.dbId = obj.id;\n    this.name = obj.name;\n    this.pk = obj.pk;\n    this.path = obj.path;\n// end of FIX ME\n\n    this.isExpanded = false;\n    this.children = [];\n\n    var tmpId = CatNode.id++;\n    CatNode[tmpId] = this;\n    this.jsRef = \"CatNode['\" + tmpId  + \"']\";\n\n    //alert(\"CatNode.baseInit obj = \" + obj + \", this CatNode  = id = \" + this.id + \", this.obj.id = \" + this.obj.id + \", this.name = \" + this.name + \", this.obj.path = \" + this.obj.path);\n}\n\nCatNode.id = 0;\n\nfunction escapeForHtml(sText)\n{\n    if (sText == null)\n        return \"\";\n\n    var sOut = \"\";\n\n    for (var i=0; i<sText.length; i++) {\n        var c = sText.charAt(i);\n        if (c == '&')\n            sOut += \"&amp;\";\n        else if (c == '<')\n            sOut += \"&lt;\";\n        else if (c == '>')\n            sOut += \"&gt;\";\n        else if (c == '\"')\n            sOut += \"&quot;\";\n        else if (c == \"'\")\n            sOut += \"&#39;\";\n        else\n            sOut += c;\n    }\n    return sOut;\n}\n\nCatNode.prototype.toString =\n    function() {\n    var s = \"\";\n\n    //alert(\"CatNode.toString this.parent.dbId = \" + this.parent.dbId + \", this.parent.name = \" + this.parent.name);\n    if (this.isCategory)\n    {\n        var isRoot = false;\n        var isUnassigned = false;\n        if (this.parent.parent == null)\n        {\n            isRoot = this.obj.id != -3;\n            isUnassigned = this.obj.id == -3;\n        }\n\n        if( (!isRoot && !isUnassigned) || (isRoot && this.tree.ctgExplorer.allowRootSelection)) // if we're unassigned category, or not the root node // before it was this.obj.id != -3 &&\n        {\n            var action = CatalogExplorer.ACTION_SELECT_CATEGORY.name;\n\n");
  out.write("\n");
  // The title joins two formatted messages, one given this.obj.pk and one given this.obj.path,
  // each escaped for HTML. The message keys are written without quotes, so the browser resolves
  // them as script expressions.
  out.write("\n            var args1=new Array();\n            args1[0]=this.obj.pk;\n            var args2=new Array();\n            args2[0]=this.obj.path;\n            var attrs = \"title='\"+escapeForHtml(formatMessage(");
  out.write("CATALOGEXPLORERNODE.KEY_JS");
  out.write(",args1)) + \", \"+escapeForHtml(formatMessage(");
  out.write("CATALOGEXPLORERNODE.PATH_JS");
  out.write(",args2)) + \"' id='\"+this.eltId+\"' \" + (\" class='nodelevel' \");\n");
  // A selectable category becomes a link to the select-category action only when ctgExplorer has a
  // handler for it, and a span otherwise. Items follow the same handler check for their label.
  out.write("\n           attrs += \" oncontextmenu=\\\"\" + this.jsRef +\".showCategoryContextMenu();\\\"\";\n\n            if (this.tree.ctgExplorer.getHandler(action))\n            {\n                s += \"<a \"+attrs+\" href='' onclick=\\\"\"+this.jsRef+\".\"+action+\"(); return false;\\\">\"+ escapeForHtml(this.getDisplay()) + \"</a>\";\n            }\n            else\n            {\n                s += \"<span \"+attrs+\">\" + escapeForHtml(this.getDisplay()) + \"</span>\";\n            }\n        }\n        else\n        {\n            s += \"<span id='\"+this.eltId+\"' oncontextmenu=\\\"\" + this.jsRef + \".showCategoryContextMenu();\\\">\"\n                + escapeForHtml(this.getDisplay()) + \"</span>\";\n        }\n    }\n    else\n    {\n        var action = CatalogExplorer.ACTION_SELECT_ITEM.name;\n        var label;\n\n        if (this.tree.ctgExplorer.getHandler(action))\n        {\n            label = \"<a href='' onclick=\\\"\"+this.jsRef+\".\"+action+\"(); return false;\\\">\"\n                + escapeForHtml(this.getDisplay())\n                + \"</a>\";\n        }\n        else\n        {\n            label = \"<span>\" + escapeForHtml(this.getDisplay()) + \"</span>\";\n        }\n\n        // XXX 6/25/03, Sam - JS Exception now thrown in the onclick by changes for Acme C647 (leave page unsaved work warning popup).\n        //                       For now just catch and continue; fix needed.\n");
  // Each item label is wrapped in a map element titled with the key formatted from this.obj.pk,
  // with class itemlevel and an item context-menu hook.
  out.write("\n        var args=new Array();\n        args[0]=this.obj.pk;\n        s += \"<map title='\"+escapeForHtml(formatMessage(");
  out.write("CATALOGEXPLORERNODE.KEY_JS");
  // Categories whose obj.getItemCount() is not 0 get the item-count link appended. Its text opens
  // with a non-breaking space and a bracket, and the closing bracket is added on every path.
  out.write(",args)) + \"' id='\"+this.eltId+\"' \" + (\" class='itemlevel' \");\n        s += \" oncontextmenu=\\\"\"+ this.jsRef+\".showItemContextMenu()\\\">\";\n        s += label;\n        s += \"</map>\";\n    }\n\n    if(this.isCategory)\n    {\n        var itmCount = this.obj.getItemCount();\n        if (itmCount != 0)\n        {\n            // XXX 6/25/03, Sam - JS Exception now thrown in the onclick by changes for Acme C647 (leave page unsaved work warning popup).\n            //                       For now just catch and continue; fix needed.\n            s += this.getMultipleItemsLink(itmCount);\n        }\n    }\n\n    // var expId = this.tree.ctgExplorer.id;\n    //    s = \"<span onmouseover=\\\"CatalogExplorer[\"+expId+\"].setDebug(CatalogExplorer[\"+expId+\"].tree['\"+this.eltId+\"'].debug())\\\" onmouseout='CatalogExplorer[\"+expId+\"].setDebug(\\\"\\\")'>\" + s + \"</span>\";\n    return s;\n    };\n\n\nCatNode.prototype.getMultipleItemsLink =\n   function (itmCount) {\n       var action = CatalogExplorer.ACTION_SELECT_CATEGORY_ITEMS.name;\n       var res = \"&nbsp;[\";\n");
  out.write("\n");
  out.write("\n       var args=new Array();\n       args[0]= itmCount;\n       var label = escapeForHtml(formatMessage(\"");
  // Unlike the keys above, this message is emitted inside double quotes, so formatMessage receives
  // it as a string literal with the item count as its only argument.
  out.print(ctx.getMessage(ResourceList.CATALOG_LEXICON_VIEW_ITEM).toString());
  out.write("\",args));\n");
  out.write("\n\n       if (this.tree.ctgExplorer.getHandler(action))\n       {\n           res += \"<a id='\"+this.eltId+\"_itmCount' href='' \"\n               + \"oncontextmenu=\\\"\" + this.jsRef + \".showItemCountContextMenu()\\\"\"\n");
  out.write("\n");
  // listItems passes the category id and the tree's ctgId, selId, ctrId and verId to
  // ctgExplorer.listItems in that order.
  out.write("\n               + \"onclick=\\\"\"+this.jsRef+\".listItems();return false;\\\">\"\n");
  // For a root A with child B and grandchild C, getPath on C gives B.path, separator, C.path,
  // separator, and getDisplayPath gives B.name, separator, C.name. onUnCut restores the class that
  // onCut saved, so onCut must run first. populate sets isPopulated before submitting for the
  // subtree, so it already reads true while that request is pending.
  out.write("\n               + label + \"</a>\";\n       }\n       else\n       {\n           res += label;\n       }\n       res += \"]\";\n       return res;\n   };\n\nCatNode.prototype.listItems =\n    function () {\n        var catId = this.obj.id;\n        var ctgId = this.tree.ctgId;\n        var ctrId = this.tree.ctrId;\n        var selId = this.tree.selId;\n        var verId = this.tree.verId;\n\n        this.tree.ctgExplorer.listItems(catId, ctgId, selId, ctrId, verId);\n    };\n\n\nCatNode.prototype.editItem =\n    function () {\n      this.tree.ctgExplorer.editItem(this.tree.ctgId, this.obj.id, this.tree.ctrId, this.tree.verId, this.parent.dbId, this.obj.pk);\n    };\n\nCatNode.prototype.editCategory =\n   function () {\n        this.tree.ctgExplorer.editCategory(this.tree.ctrId, this.obj.id, this.tree.verId, this.getDisplayPath(), this.obj.pk);\n };\n\nCatNode.prototype.debug =\n    function () {\n        var debugStr = \"[node: \"+ this.eltId + \";<br> parent:\"+ this.parent.dbId+\"]\" + this.obj.toString();\n        return debugStr;\n    };\n\nCatNode.prototype.onCut =\n    function () {\n        var elt = document.getElementById(this.eltId);\n        elt.oldClass = elt.className;\n        elt.className = 'nodecut';\n    };\n\nCatNode.prototype.onUnCut =\n    function () {\n        var elt = document.getElementById(this.eltId);\n        elt.className = elt.oldClass;\n    };\n\nCatNode.prototype.isLeaf =\n    function () {\n        return this.obj.isLeaf();\n    };\n\nCatNode.prototype.getIcon =\n    function () {\n    var result = this.obj.getIcon(this.isExpanded);\n    return result;\n    };\n\nCatNode.prototype.getPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n            path = n.obj.path + '\\uF8FF' +path;\n            n = n.parent;\n        }\n        return path;\n    };\nCatNode.prototype.getDisplayPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n            path = n.name + (path != \"\" ? '\\uF8FF' + path : path);\n            n = n.parent;\n        }\n        return path;\n    };\n\nCatNode.prototype.populate =\n    function () {\n              this.obj.isPopulated = true;\n              this.tree.ctgExplorer.subtreeServerSubmit(this.tree.ctrId, this.obj.id, this.eltId);\n    };\n\n\nCatNode.prototype.isPopulated =\n    function() {\n        return this.obj.isPopulated;\n    };\n\nCatNode.prototype.showItemCountContextMenu = function () {\n    this.tree.ctgExplorer.showItemCountCtxMenu(this);\n};\n\nCatNode.prototype.showItemContextMenu = function () {\n    this.tree.ctgExplorer.showItemCtxMenu(this);\n};\n\nCatNode.prototype.showCategoryContextMenu = function () {\n    this.tree.ctgExplorer.showCategoryCtxMenu(this);\n};\n");

    } catch (Throwable t) {
        out = _jspx_out;
        // Partial script output is discarded so it is not sent ahead of the error response.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The Throwable is handed on only when a page context was obtained.
        if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs on success and failure alike: it releases leftover tag handlers, then returns the
      // page context to the factory.
      Tag t;
      while (!_jspx_bodyTagStack.empty()) {
        t = (Tag)_jspx_bodyTagStack.pop();
    t.release();
      }
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
