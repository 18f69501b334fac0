package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Converts CIM_NetworkAdapter rows of one device snapshot into the report format, keyed by
 * networkAdapter_LUID. The attribute mapping is the one of MxRGenericHdl, which turns FullDuplex
 * into text and writes PermanentAddress without its colons (see replaceString).
 */
public class MxRNetworkIfcHdl extends MxRGenericHdl
{
    /**
     * This uses the same subsystem name as MxRDataConvParser.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    public static final String CIM_CLASS_NAME = "CIM_NetworkAdapter"; //NOI18N
    public static final String CIM_CLASS_LUID_NAME = "networkAdapter_LUID"; //NOI18N

    public MxRNetworkIfcHdl()
    {
    }

    public boolean ConvertData(String fc, String tc, String fa, String ta, String map)
    {
        boolean bRet = false;
        // getSetCimData reads the inherited deviceKey and snapshotID, so setup must have run
        // before either ConvertData.
        initialize(fc, tc, fa, ta, map);
        bRet = getSetCimData ();
        return bRet;
    }

    public boolean ConvertData(MxRGroup group)
    {
        boolean bRet = false;
        initialize(group);
        bRet = getSetCimData ();
        return bRet;
    }

    /**
     * Same flow as the processor handler: only existing rows are updated, the last write's result
     * is returned, and a bad row is logged and skipped.
     */
    public boolean getSetCimData ()
    {
        boolean bRet = false;
        try
        {
            CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();
            myBean.setNodeID(new Long(deviceKey));
            myBean.setSnapshotID(new Long(snapshotID));
            myBean.setCreationClassName(CIM_CLASS_NAME);
            DataOperations dop = new DataOperations();
            Object myList[] = getDataBeanList(myBean, dop);
            if(myList != null)
            {
                int count = myList.length;
                for(int i=0; i < count; i++)
                {
                    CIM_NetworkAdapter tmpBean = (CIM_NetworkAdapter)myList[i];
                    // Writes are keyed by networkAdapter_LUID, so rows without one are skipped,
                    // and the flag passed to writeDataBean is then always true.
                    if((tmpBean.getNetworkAdapter_LUID() != null) )
                    {
                        try
                        {
                            boolean bMapOk = ObjectMapping(tmpBean);
                            if(bMapOk)
                            {
                                // With no rows or no mapped row, the result stays false.
                                bRet = writeDataBean(tmpBean, dop,
                                    (tmpBean.getNetworkAdapter_LUID() != null),
                                    CIM_CLASS_LUID_NAME); //NOI18N
                            }
                        }
                        catch (Exception e)
                        {
                            // The catch is per row, so one failing adapter does not stop the
                            // others.
                            DebugOutput.log(Reports, 1, "MxRNetworkIfcHdl:getSetCimData" + " setBeanValue failure: " + e);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures of the lookup itself end here, and the method returns whatever bRet held.
            DebugOutput.log(Reports, 1, "MxRNetworkIfcHdl:getSetCimData" + "setBeanValue failure: " + e);
        }
        return bRet;
    }

    /**
     * Replaces every occurrence of pattern in str by replace, left to right; for example
     * replaceString("00:1A:2B", ":", "") gives "001A2B". An empty pattern leaves str unchanged.
     */
    public static String replaceString(String str, String pattern, String replace)
    {
        // An empty pattern would match at the same index forever, so it returns str unchanged. A
        // null replace is appended as "null".
        if (str == null || pattern == null || pattern.length() == 0)
            return str;

        StringBuffer buf = new StringBuffer();
        int start = 0;
        int index;
        while ((index = str.indexOf(pattern, start)) >= 0)
        {
            buf.append(str.substring(start, index));
            buf.append(replace);
            // The search resumes after the match, so replaced text is not scanned again:
            // replaceString("aaa", "aa", "a") gives "aa".
            start = index + pattern.length();
        }
        buf.append(str.substring(start));
        return buf.toString();
    }
}
