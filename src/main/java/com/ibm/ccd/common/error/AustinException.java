package com.ibm.ccd.common.error;

/**
 * An error that the program itself raises.
 */
public class AustinException extends Exception
{
}
