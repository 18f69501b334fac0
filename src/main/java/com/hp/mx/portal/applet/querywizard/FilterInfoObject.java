package com.hp.mx.portal.applet.querywizard;

import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.QueryType;

import java.io.Serializable;

/**
 * Describes a query (filter) being saved by the query wizard: the id of the view it edits ("0"
 * or "NULL" for a new one), its name, its filter, its category, whether it is "public" or
 * "private", and its view type name (DeviceViews, EventViews, ClusterViews).
 */
public class FilterInfoObject implements Serializable
{
    /**
     * Kept as text. "0" and "NULL" both mean a new view.
     */
    private String myViewId;
    private String myFilterName;
    private FilterBuilder myFilterBuilder;
    private String myCategory;
    private String myPublicId;
    private String myViewTypeString;

    public FilterInfoObject(String viewId, String filterName, FilterBuilder filterBuilder,
                            String category, String publicId, String viewTypeString)
    {
        myViewId = viewId;
        myFilterName = filterName;
        myFilterBuilder = filterBuilder;
        myCategory = category;
        myPublicId = publicId;
        myViewTypeString = viewTypeString;
    }

    public String getViewId()
    {
        return myViewId;
    }

    public String getFilterName()
    {
        return myFilterName;
    }

    public String getCatagory()
    {
        return myCategory;
    }

    /**
     * @return "public" or "private"
     */
    public String getPublicId()
    {
        return myPublicId;
    }

    /**
     * @return the view type name; the text "null" when the client did not know it
     */
    public String getViewTypeString()
    {
        // Callers must test for the text "null", not for null.
        return String.valueOf(myViewTypeString);
    }

    /**
     * @return the view type number of the view type name (1 devices, 2 events, 3 clusters), or
     *         0 when the name is not a known view type
     */
    public int getViewType()
    {
        // A null name gives 0 without a lookup.
        QueryType type = (myViewTypeString == null) ? null : QueryType.getByLabel(myViewTypeString);
        return (type == null) ? 0 : type.getOrdinal();
    }

    /**
     * Fixed so that objects sent between client and server stay readable across builds.
     */
    static final long serialVersionUID = 8214376092218833390L;
}
