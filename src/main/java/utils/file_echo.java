/*
 * Saves the body of an incoming request to a newly named file under a configured directory. The
 * response carries only the header comment and blank lines. The body is read line by line, joined
 * back with "\n", and written only when it is non-empty. Any exception in that step is printed to
 * standard error and thrown again, so the outer catch clears the output and passes it to the page
 * context. The finally block then releases the page context.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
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

public class file_echo extends HttpJspBase {

  static final String cvsHeader = "$Header: //depot/dev/release/5_2_1/main/public_html/utils/file_echo.jsp#1 $";
  static final String cvsTagName = "$Name$";

  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService( HttpServletRequest request,  HttpServletResponse  response)
	throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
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
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      ServletContext application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n--> \n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      
  // Exceptions inside this block are printed and then thrown again, so they still reach the outer
  // Throwable handler.
  try {
    FuzaoRequest request_austin = new FuzaoRequest(request);
    // Plain concatenation adds no separators. If the configured value were "in", the folder would
    // end "infile_echo/", so any slashes must come from Const.TOP and the configured value.
    String file_path = Const.TOP + Configuration.getValue("supplier_base_dir") + "file_echo/";
    // Two separate Date objects give the hash and the text, so they may differ by a millisecond.
    // Date.hashCode folds the millisecond time into an int, which can be negative and yield
    // "post-" names. Two requests in the same millisecond get the same name, and the later write
    // replaces the file.
    String file_name = file_path + "post" 
      + new Date().hashCode() 
      + "_" + new Date().toString().replace(' ','_');

    String content = "";
    // A reported length of 0, or -1 when the length is unknown, skips reading. The content then
    // stays empty and no file is written.
    if (request_austin.getContentLength() > 0) {//main content part
      AustinReader ar = new AustinReader(request_austin.getInputStream());
      StringBuffer sb = new StringBuffer();
      String line = "";
      // Every line read is stored with a "\n" after it. Three lines are therefore saved as three
      // "\n"-terminated lines, whatever line ending each had.
      while (null != (line = ar.readLine())) {
        sb.append(line).append("\n");
      }
      content = sb.toString();
    }

    // mkdirs creates any missing parent folders, and its boolean result is ignored. A folder that
    // still cannot be made shows up as an exception from FileOutputStream.
    if (content.length() > 0) {
      (new File(file_path)).mkdirs();
      PrintStream p  = new PrintStream(new FileOutputStream(file_name));
      p.print(content);
      p.close();
      // PrintStream does not throw on write errors; it only sets a flag. Checking that flag after
      // close catches failures from both writing and the final flush.
      if (p.checkError()) throw new IOException("could not write " + file_name);
    }
  } catch (Exception e) {e.printStackTrace(); throw e;}

      // This newline is the whole visible reply; the request body is never echoed back.
      out.write("\n");
    } catch (Throwable t) {
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_tagStack.empty()) { ((Tag)_jspx_tagStack.pop()).release(); } ;
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
