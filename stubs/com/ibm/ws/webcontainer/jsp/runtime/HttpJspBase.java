/*
 * Stand-in for the application server's base class of compiled pages, which can't be had.
 * It hands everything on to Jasper's HttpJspBase, which the servlet container provides.
 */
package com.ibm.ws.webcontainer.jsp.runtime;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase
{
}
