package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;

import java.util.Locale;

/**
 * Criterion with no user input that selects the events of every type in the service event
 * category ("HP Service Events"); it never reports itself as empty.
 */
public class AllServiceEventTypeCriteria extends CriteriaDataObject
{
    /** the event category of the service event types */
    public static final String SERVICE_EVENT_CATEGORY = "HP Service Events";

    static final long serialVersionUID = -2468057711386493211L;

    public AllServiceEventTypeCriteria()
    {
        myInputType = CriteriaInputType.NONE;
    }

    /**
     * The category is a column of the event type table, which is joined to the events.
     */
    public void setServerSideQueryData()
    {
        // The LEFT OUTER JOIN keeps events whose type has no NoticeType row. Their category is
        // then null, which only the exclude string takes into account.
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType",
                                             "notices.noticeType = NoticeType.noticeType"));
    }

    public String toString()
    {
        return "All service event types";
    }

    public boolean isEmpty()
    {
        // The criterion takes no input, so it always takes part in the query.
        return false;
    }

    public void reset()
    {
    }

    public String getIncludeWhereString(Locale localeToUse)
    {
        // The category constant is written straight into the SQL literal, so a change to it must
        // stay valid inside single quotes.
        return " NoticeType.category = '" + SERVICE_EVENT_CATEGORY + "' ";
    }

    /**
     * Events of a type without a category are kept as well.
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        return " (NoticeType.category != '" + SERVICE_EVENT_CATEGORY
            + "' OR NoticeType.category IS NULL) ";
    }
}
