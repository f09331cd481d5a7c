package com.ibm.ccd.common.appsvr.current.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as the pages read it.
 */
public class FuzaoRequest extends HttpServletRequestWrapper
{
    /**
     * Wraps the container's request; with no overrides, every call passes straight through.
     */
    public FuzaoRequest(final HttpServletRequest request)
    {
        super(request);
    }
}
