package com.ibm.ccd.common.enum_.gen;

/**
 * The types of a selection, each with the code that the database stores.
 */
public enum SelectionTypeEnum
{
    STATICSELECTION_ENUM("S"),
    DYNAMICSELECTION_ENUM("D");

    /**
     * The code stored in the database: "S" for static and "D" for dynamic.
     */
    public final String db;

    SelectionTypeEnum(final String db)
    {
        this.db = db;
    }
}
