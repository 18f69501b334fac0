package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;

/**
 * This class modeled after software identity and inherits some
 * characteristics.
 */
public class SoftwareIdentity
{
    /**
     * Classifications are read once here; later changes to the bean are not seen.
     */
    private CIM_SoftwareIdentity s = null;
    private Short[] classifications = null;

    public SoftwareIdentity(CIM_SoftwareIdentity s)
    {
        this.s = s;
        this.classifications = s.getClassifications();
    } // public SoftwareIdentity(CIM_SoftwareIdentity s)

    /**
     * @return  the version of this identity.
     */
    public String getVersion()
    {
        return Common.validateString(s.getVersionString());
    } // public String getVersion()

    public String getManufacturer()
    {
        return Common.validateString(s.getManufacturer());
    } // public String getManufacturer()

    /**
     * A null classification argument throws when the array is non-empty.
     */
    public boolean includesClassification(Short classification)
    {
        if (this.classifications == null)
            return false;

        for (int i = 0; i < this.classifications.length; ++i)
        {
            if (classification.equals(this.classifications[i]))
                return true;
        } // for (int i = 0; i < this.classifications.length; ++i)
        return false;
    } // public boolean includesClassification(Short classification)

    /**
     * Null and empty arrays both count as "none defined".
     */
    public boolean noClassificationsDefined()
    {
        if ( (this.classifications == null) ||
              (this.classifications.length == 0) )
            return true;
        else
            return false;
    } // public boolean noClassificationsDefined()
}
