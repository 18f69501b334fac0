package com.hp.mx.core.querymanager.criteria;

import java.util.Locale;

/**
 * Criterion with no user input that selects events of every type; it adds no condition to the
 * query and never reports itself as empty.
 */
public class AllEventTypeCriteria extends CriteriaDataObject
{
    static final long serialVersionUID = 5870320571914367528L;

    public AllEventTypeCriteria()
    {
        // NONE: the user is asked for no value.
        myInputType = CriteriaInputType.NONE;
    }

    public String toString()
    {
        return "All event types";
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
     * Every event type matches, so there is no condition.
     */
    public String getIncludeWhereString(Locale localeToUse)
    {
        // Empty, not null, means no condition. The exclude form is empty too, so excluding this
        // criterion removes nothing.
        return "";
    }

    /**
     * Every event type matches, so there is no condition.
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        return "";
    }
}
