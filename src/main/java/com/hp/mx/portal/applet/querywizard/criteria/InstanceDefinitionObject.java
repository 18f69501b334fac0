package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.io.Serializable;

/**
 * One criteria of a query as the query wizard defines it: the query name, the id of the criteria
 * (as text), whether it includes or excludes what it selects, and the criteria object that holds
 * the selected values.
 */
public class InstanceDefinitionObject implements Serializable
{
    private String myName;
    /**
     * Kept as text, not a number, and returned unchanged by getCriteria_id.
     */
    private String myCriteriaId;
    private boolean myInclusion;
    private CriteriaDataObject myData;

    /**
     * @param name the name of the query the criteria belongs to
     * @param criteriaId the id of the criteria, as decimal text
     * @param inclusion true for an include (is) criteria, false for an exclude (is not) one
     * @param data the criteria object with its values
     */
    public InstanceDefinitionObject(String name, String criteriaId, boolean inclusion,
                                    CriteriaDataObject data)
    {
        myName = name;
        myCriteriaId = criteriaId;
        myInclusion = inclusion;
        myData = data;
    }

    public String getName()
    {
        return myName;
    }

    /**
     * @return the id of the criteria, as decimal text
     */
    public String getCriteria_id()
    {
        return myCriteriaId;
    }

    public boolean getInclusion()
    {
        return myInclusion;
    }

    public CriteriaDataObject getData()
    {
        return myData;
    }

    public String toString()
    {
        // Example: name q1, id 5 and inclusion false give "q1: criteria 5 is not " followed by the
        // data's own text.
        return myName + ": criteria " + myCriteriaId + (myInclusion ? " is " : " is not ") + myData;
    }

    static final long serialVersionUID = -5327712290458161149L;
}
