package com.hp.mx.core.querymanager.criteria;

/**
 * A criteria that combines a primary and a secondary (sibling) criteria object into one.
 */
public interface CriteriaWrapper
{
    /**
     * @return the name of the primary criteria, or null if it has none yet
     */
    String getPrimaryName();

    /**
     * Puts the given criteria in as the primary or the secondary one, by its class.
     */
    void setCriteria(CriteriaDataObject criteria);
}
