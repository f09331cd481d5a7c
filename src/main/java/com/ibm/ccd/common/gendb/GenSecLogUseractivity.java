package com.ibm.ccd.common.gendb;

import java.util.Date;

/**
 * A row of the user-activity log: who visited which page, under which company, and when.
 */
public class GenSecLogUseractivity
{
    /**
     * Read directly by GenSecLogUseractivityTable, in the same package.
     */
    final int userId;
    final int companyId;
    final int page;
    final Date date;

    /**
     * The date must not be null, because insert() reads its time.
     */
    public GenSecLogUseractivity(final int userId, final int companyId, final int page, final Date date)
    {
        this.userId = userId;
        this.companyId = companyId;
        this.page = page;
        this.date = date;
    }
}
