/*
 * Converts processor records for one device snapshot. It builds a CIM_Processor query bean from
 * the node, the snapshot and the class name, fetches the matching beans with helpers inherited
 * from MxRGenericHdl, remaps each one and writes it back keyed on its processor LUID. The
 * deviceKey and snapshotID used in the query are inherited state. MxRDataConversion calls setup
 * before ConvertData to provide them, and each ConvertData overload calls initialize before
 * getSetCimData.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Processor;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxRCPUHdl extends MxRGenericHdl {
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    public static final String CIM_CLASS_NAME = "CIM_Processor"; //NOI18N
    /**
     * Column name given to writeDataBean to identify each processor row when it is written back.
     */
    public static final String CIM_CLASS_LUID_NAME = "processor_LUID"; //NOI18N

    public MxRCPUHdl()
    {
    }


    public boolean ConvertData(String fc, String tc, String fa, String ta, String map)
    {
        boolean bRet = false;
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

    public boolean getSetCimData ()
    {
        // bRet holds only the result of the last writeDataBean call, so earlier results are
        // overwritten. It stays false when no bean has a LUID or every mapping fails.
        boolean bRet = false;
        try
        {
            CIM_Processor myBean = new CIM_Processor();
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
                    CIM_Processor tmpBean = (CIM_Processor)myList[i];
                    // Beans without a processor LUID are skipped, so the LUID flag passed to
                    // writeDataBean below is always true.
                    if((tmpBean.getProcessor_LUID() != null) )
                    {
                        try
                        {
                            boolean bMapOk = ObjectMapping(tmpBean);
                            if(bMapOk)
                            {
                                bRet = writeDataBean(tmpBean, dop,
                                    (tmpBean.getProcessor_LUID() != null),
                                    CIM_CLASS_LUID_NAME); //NOI18N
                            }
                        }
                        catch (Exception e)
                        {
                            // The per-bean catch logs the failure and lets the loop go on to the
                            // remaining beans.
                            DebugOutput.log(Reports, 1, "MxRCPUHdl:getSetCimData" + " setBeanValue failure: " + e);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures while building the query or fetching the list end up here, and the method
            // returns false.
            DebugOutput.log(Reports, 1, "MxRCPUHdl:getSetCimData" + "setBeanValue failure: " + e);
        }
        return bRet;
    }

}
