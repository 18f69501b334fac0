package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * Base of the data that a CMX extracts from one poll of a device: the time of the poll and an
 * error code, 0 when the data is usable (1: no answer or bad answer, 2: unsupported major
 * revision, 3: missing values or unsupported minor revision).
 */
public abstract class CmxData implements Serializable
{
    static final long serialVersionUID = -3496158724613709562L;

    /**
     * This is set when the object is built, so it is the time the data was extracted.
     */
    protected GregorianCalendar dateStamp = new GregorianCalendar();
    protected int error = 0;

    public void setError(int error)
    {
        this.error = error;
    }

    public int getError()
    {
        return error;
    }

    /**
     * @return the time of the poll
     */
    public GregorianCalendar getDate()
    {
        return dateStamp;
    }

    /**
     * @return the time of the poll, formatted for the default locale
     */
    public String getTimeStamp()
    {
        // This always uses the default locale. For another locale, use
        // ClusterCmx.getCurrentTimeDate with getDate().
        return ClusterCmx.getCurrentTimeDate(dateStamp);
    }
}
