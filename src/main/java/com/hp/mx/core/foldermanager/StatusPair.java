package com.hp.mx.core.foldermanager;

import java.io.Serializable;

/**
 * The status of a query as a QueryStatusPolicy works it out: the overall status of its
 * elements and the number of critical elements.
 */
public class StatusPair implements Serializable
{
    /**
     * Fixed so serialized pairs stay readable when the class changes.
     */
    static final long serialVersionUID = -887066914406911324L;

    /**
     * Both values are 0 until set.
     */
    private int myOverallStatus;
    private int myCriticalDeviceNumbers;

    public int getOverallStatus()
    {
        return myOverallStatus;
    }

    public void setOverallStatus(int overallStatus)
    {
        myOverallStatus = overallStatus;
    }

    public int getCriticalDeviceNumbers()
    {
        return myCriticalDeviceNumbers;
    }

    public void setCriticalDeviceNumbers(int criticalDeviceNumbers)
    {
        myCriticalDeviceNumbers = criticalDeviceNumbers;
    }
}
