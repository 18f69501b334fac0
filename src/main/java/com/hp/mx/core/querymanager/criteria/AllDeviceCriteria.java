package com.hp.mx.core.querymanager.criteria;

import java.util.Locale;

/**
 * Criterion with no user input that selects every system the user may view; it adds no
 * condition to the query and never reports itself as empty.
 */
public class AllDeviceCriteria extends CriteriaDataObject
{
    static final long serialVersionUID = -3159437705566781143L;

    public AllDeviceCriteria()
    {
        // NONE: the user is asked for no value.
        myInputType = CriteriaInputType.NONE;
    }

    public String toString()
    {
        return "All viewable systems";
    }

    public boolean isEmpty()
    {
        // Never empty, although it holds no value.
        return false;
    }

    public void reset()
    {
    }

    /**
     * Every system matches, so there is no condition.
     */
    public String getIncludeWhereString(Locale localeToUse)
    {
        // Empty, not null, means no condition. The exclude form is empty too, so excluding this
        // criterion removes nothing.
        return "";
    }

    /**
     * Every system matches, so there is no condition.
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        return "";
    }
}
