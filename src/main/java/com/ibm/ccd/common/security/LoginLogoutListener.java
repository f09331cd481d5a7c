package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Kept in the session of a user who logged in: logs the login, and the logout when the session
 * ends.
 */
public class LoginLogoutListener implements HttpSessionBindingListener
{
    private final AustinContext ctx;

    public LoginLogoutListener(final AustinContext ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Called by the container when this object is put into a session. The user id is read then, so
     * the user must be logged in before binding.
     */
    public void valueBound(final HttpSessionBindingEvent event)
    {
        Logger.getLogger("security.login").info("login of user " + ctx.getSecurityContext().getUserId() + " in session " + event.getSession().getId());
    }

    /**
     * Called when this object is removed, or when the session is invalidated or times out.
     */
    public void valueUnbound(final HttpSessionBindingEvent event)
    {
        Logger.getLogger("security.login").info("logout of user " + ctx.getSecurityContext().getUserId() + " in session " + event.getSession().getId());
    }
}
