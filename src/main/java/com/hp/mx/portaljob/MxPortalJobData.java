package com.hp.mx.portaljob;

/**
 * What the portal keeps of a web launch job for the pages that show it: the main URL as launched
 * and the formatted list of the targets.
 */
public class MxPortalJobData
{
    /**
     * Both fields stay null until set, and the getters return null for a job whose data was never
     * filled.
     */
    private String myUrlMain = null;

    private String myTargetList = null;

    public MxPortalJobData()
    {
    }

    public String getUrlMain()
    {
        return myUrlMain;
    }

    public void setUrlMain(String urlMain)
    {
        myUrlMain = urlMain;
    }

    public String getTargetList()
    {
        return myTargetList;
    }

    public void setTargetList(String targetList)
    {
        myTargetList = targetList;
    }
}
