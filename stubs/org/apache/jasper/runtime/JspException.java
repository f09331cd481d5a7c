/*
 * Stand-in for the application server's JspException that the pages' _jspx_init() declares;
 * Jasper has no class of this name.
 */
package org.apache.jasper.runtime;

public class JspException extends javax.servlet.jsp.JspException
{
}
