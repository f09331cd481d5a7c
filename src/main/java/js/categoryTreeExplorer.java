/*
 * Serves JavaScript source, declared as text/html in ISO-8859-1, that specializes the generic
 * catalog explorer for category trees. _jspService makes sure a session-scoped AustinContext bean
 * exists and then writes fixed script text. The script defines CategoryTreeExplorer, a search
 * helper and a configuration helper, each inheriting from a CatalogExplorer counterpart. init
 * wires the three together, and newTreeSpecial makes the explorer's tree build CatNode nodes.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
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

public class categoryTreeExplorer extends HttpJspBase {
  
  /**
   * Shared across instances and tested twice, so the lock is taken only until the first request
   * has run _jspx_init.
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
      response.setContentType("text/html;charset=ISO-8859-1");

      // A session is required here, which the lock on session below depends on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                        "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out     = pageContext.getOut();
      _jspx_out = out;



    out.write("// Example Corp Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure \n// restricted by GSA ADP Schedule Contract with Example Corp.\n\n");
  AustinContext ctx = null;
  // the context bean is shared per session
  synchronized (session) {
    // This uses the same session-scoped name as the node script, so both pages share one ctx bean
    // per session.
    ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){   
      try {
        ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      } catch (ClassNotFoundException exc) {
        // Both failure paths throw inside the outer try and so reach the Throwable handler below.
        throw new InstantiationException(exc.getMessage());
      } catch (Exception exc) {
        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
      }
      pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
  }
  out.write("\n\n");
  out.write("\n\n<!--i18n_begin by devuser, 2004-07-17 -->\n");
  out.write("\n");
  // catalog_type is fixed to CATEGORY_TREE, and module_url passes that type to the explorer
  // server. The search subclass always searches categories: it selects the category-id column,
  // shows category search by default and leaves the item/category toggle empty. init runs baseInit
  // first, then builds and starts the search and configuration helpers, each given this explorer.
  out.write("\n<!--i18n_end                            -->\n\nfunction CategoryTreeExplorer()\n{\n}\nCategoryTreeExplorer.prototype = new CatalogExplorer();\n\nCategoryTreeExplorer.prototype.catalog_type = \"CATEGORY_TREE\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\nCategoryTreeExplorer.prototype.module_url = \"/ccd_content/catalogExplorerServer.jsp?catalogType=CATEGORY_TREE\";\nCategoryTreeExplorer.prototype.type = Module.CATEGORY_TREE_EXPLORER;\n\n\nCategoryTreeExplorer.prototype.newTreeSpecial =\n    function () {\n        this.tree.Node = CatNode;\n}\n\n\nfunction CategoryTreeExplorerSearch()\n{\n}\n\nCategoryTreeExplorerSearch.prototype = new CatalogExplorerSearch();\n\n\nCategoryTreeExplorerSearch.prototype.specialInit = function(explorer)\n{\n    this.searchSelectName = this.SEARCH_COLUMNS_CATEGORY_ID;\n}\n\n\n\nCategoryTreeExplorerSearch.prototype.showCategorySearchByDefault =\n    function() {\n       return true;\n       }\n\n\n\nCategoryTreeExplorer.prototype.init =\n     function(id, ctgName)\n {\n     this.baseInit(id, ctgName);\n     this.search = new CategoryTreeExplorerSearch();\n     this.search.init(this);\n      this.conf = new CategoryTreeExplorerConf();\n      this.conf.start_up(this);\n }\n\n\n\n\n\nCategoryTreeExplorer.prototype.getTitle =\n    function () {\n        return ");
  // Written unquoted, so the title text comes from a script variable of this name. With ctgName
  // "Colors", getTitle yields that text plus " [Colors]" and getMoniker yields
  // "CategoryTreeExplorer::Colors".
  out.write("CATEGORYTREEEXPLORER.HIERARCHY_JS");
  // getSearchType returns CATEGORY_SEARCH wrapped in literal double quotes. loadConfData copies
  // the explorer's id and ctrId into the form and submits it only when explorer.checkLock()
  // returns true.
  out.write(" +\" [\" + this.ctgName + \"]\";\n    };\n\nCategoryTreeExplorer.prototype.getMoniker =\n    function () {\n        return \"CategoryTreeExplorer::\" + this.ctgName;\n    };\n\n\nCategoryTreeExplorerSearch.prototype.getRowWithColumnsToSearchOn =\n    function() {\n        var result;\n        result =  this.getRowWithColumnsToSearchOnForCategory();\n        return result;\n    }\n\n\n\n\nCategoryTreeExplorerSearch.prototype.getToggleItemCategorySearch =\n    function() {\n        return  \"\";\n        }\n\n\nCategoryTreeExplorerSearch.prototype.getSearchType =\n    function(searchTypeEltName1, searchTypeEltName2, searchFormName) {\n        return \"\\\"CATEGORY_SEARCH\\\"\";\n    }\n\n\nfunction CategoryTreeExplorerConf()\n{\n}\n\n\nCategoryTreeExplorerConf.prototype = new CatalogExplorerConf();\n\n\nCategoryTreeExplorerConf.prototype.initSelection =\n    function(selections) {\n    };\n\n\nCategoryTreeExplorerConf.prototype.loadConfData =\n    function() {\n        if(this.explorer.checkLock())\n        {\n            var f = document.getElementById(this.getFormName());\n            f.ctgExplorerId.value = this.explorer.id;\n            f.ctrId.value = this.explorer.ctrId;\n            //f.verId.value = this.explorer.verId;\n            f.submit();\n        }\n    };\n\n\nCategoryTreeExplorerConf.prototype.getShowPopulatedCategoriesCheckbox =\n    function(versions) {\n                return \"\";\n    };\n\n\n\n\n\n\n\n\n\n\n\n");

    } catch (Throwable t) {
        out = _jspx_out;
        // Half-written script is dropped from the buffer before the error is handled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      Tag t;
      while (!_jspx_bodyTagStack.empty()) {
        t = (Tag)_jspx_bodyTagStack.pop();
    t.release();
      }
      // The page context goes back to the factory whether or not the request failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
