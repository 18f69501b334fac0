/*
 * Updates the stored CIM_MediaAccessDevice rows of the current device and snapshot. Both
 * ConvertData forms store their parameters and call getSetCimData, which reads every matching row,
 * runs this class's ObjectMapping on each row that has a LUID, and writes it back. ObjectMapping
 * here handles just two source attributes: OtherIdentifyingInfo is copied only when it parses as
 * an integer, and Dc_Type takes its own value or falls back to the dependent attribute's.
 * ObjectMapping reads groupObj, which only initialize(group) sets, and setup must run first for
 * deviceKey and device.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class MxRMediaAccessHdl extends MxRGenericHdl
{
	public static DebugSubsystem Reports =
		DebugOutput.getDebugSubsystem("Reports");
	public static final String CIM_CLASS_NAME = "CIM_MediaAccessDevice";
	public static final String CIM_CLASS_LUID_NAME = "MediaAccessDevice_LUID";

    public final static String OTHERIDENTIFINGINFO = "OtherIdentifyingInfo";
    public final static String NAME = "Name";
    public final static String RTYPE = "R_Type";
    public final static String DCTYPE = "Dc_Type";

    /**
     * Stores single-mapping parameters and then runs the same row update as the group form.
     */
    public boolean ConvertData(String fc, String tc,
                                    String fa, String ta,
                                        String map)
    {
        boolean bRet = false;
        initialize(fc,tc,fa,ta,map);
        bRet = getSetCimData();
        return bRet;
    }

    public boolean ConvertData(MxRGroup group)
    {
        boolean bRet = false;
        initialize(group);
        bRet = getSetCimData();
        return bRet;
    }

    public boolean getSetCimData()
    {
        boolean bRet = false;

        try
        {

            // Key fields used as the query template; every stored row matching them is returned.
            CIM_MediaAccessDevice myBean = new CIM_MediaAccessDevice();
            myBean.setNodeID(new Long(deviceKey));
            myBean.setSnapshotID(new Long(snapshotID));
            myBean.setCreationClassName(CIM_CLASS_NAME);
            DataOperations dop = new DataOperations();

            Object[] myList = getDataBeanList(myBean, dop);

            // Null means no rows or a failed read, and false is then returned.
            if(myList != null)
            {
                int count = myList.length;
                for(int i=0; i < count; i++)
                {

    		        CIM_MediaAccessDevice tmpBean =
                        (CIM_MediaAccessDevice)myList[i];
                    // Rows without a LUID are skipped, so every write below is an update.
                    if(tmpBean.getMediaAccessDevice_LUID() != null)
                    {
                        try
                        {
                            boolean bMapOk = ObjectMapping(tmpBean);
                            if(bMapOk)
                            {
                                // bRet keeps only the last write's result; e.g. first row written,
                                // second failing gives false.
                                bRet = writeDataBean(tmpBean,dop,
                                    tmpBean.getMediaAccessDevice_LUID() !=
                                        null,
                                            "MediaAccessDevice_LUID");
                            }
                        }
                        catch(Exception e)
                        {
                            DebugOutput.log(Reports, 1,
	                            "MxRMediaAccessHdl:getSetCimData setBeanValue failure: " + e);
                        }
                    }
                }  //end for
            }
        }
        catch(Exception e)
        {
            DebugOutput.log(Reports, 1,
                    "MxRMediaAccessHdl:getSetCimData" +
                        "setBeanValue failure: " + e);

        }

        return bRet;
    }

    /**
     * Overrides the base mapping; source attributes other than the two handled below are read but
     * nothing is written for them.
     */
    public boolean ObjectMapping(DataBean myBean)
    {
        boolean bRet = true;
        List attribList = groupObj.getAttribList();
        if(attribList.size() > 0)
        {
            Iterator itr = attribList.iterator();

            while(itr.hasNext())
            {
                try
                {
                    MxRAttrib attribObj = (MxRAttrib)itr.next();
                    String fa = attribObj.getFromAttrib();
                    String  ta = attribObj.getToAttrib();
                    String da = attribObj.getDepAttrib();
                    String mapTbl = attribObj.getMapTbl();
                    DebugOutput.log(Reports, 25,
                        "MxRGenericHdl:ObjectMapping" +
                        " fa=" + fa + "; ta=" + ta +
                        "; maptbl=" + mapTbl +" for=" +
                            device.getDeviceName());

                    Object depobj =null;
                    String depStr = null;

                    Object obj = null;
                    String depMap = attribObj.getDepMap();
                    // The dependent value is read whenever da is non-empty, with no map needed,
                    // and only Dc_Type uses it, unconverted.
                    if(da != null && da.length() > 0)
                    {
                        depobj = getBeanValue(myBean, da);
                    }

                    if(obj == null)
                    {
                        obj = getBeanValue(myBean, fa);
                    }

                    String str = "";
                    // Example: "12" is written as "12", while "abc" logs and writes ""; a null
                    // source writes nothing.
                    if(fa.equals(OTHERIDENTIFINGINFO))
                    {
                        //make sure it is a integer.
                        //if it isn't an int don't set it
                        if(obj != null)
                        {
                            String strVal = (String)obj;
                            if(strVal != null)
                            {
                                //just checking
                                try
                                {
                                    int tmpInt = Integer.parseInt(strVal);
                                    str = strVal;
                                }
                                catch(Exception e)
                                {
                                    DebugOutput.log(Reports,
                                       15,
                                       "MxRMediaAccessHdl:ObjectMapping" +
                                       " not a integer fa=" + fa + "; ta=" + ta +
                                       "; strVal=" + strVal 
                                       +"; for=" + device.getDeviceName());
                                }
                            }
                            setBeanValue(myBean, ta, str); 
                            DebugOutput.log(Reports,
     	            		  25,	"MxRMediaAccessHdl:ObjectMapping" +
                               " fa=" + fa + "; ta=" + ta + "; str=" + str +
                               "; for=" + device.getDeviceName());
                        }
                    }
                    else if(fa.equals(DCTYPE) )
                    {
                        String strFa = null;
                        String strDa = null;
                        if(obj != null)
                            strFa = (String)obj;
                        if(depobj != null)
                            strDa = (String)depobj;

                        // The source value wins when non-empty; e.g. Dc_Type "" with a dependent
                        // value "Tape" writes "Tape", and both empty writes "".
                        if(strFa != null && strFa.length() > 0)
                            str = strFa;
                        else if(strDa != null && strDa.length() > 0)
                            str = strDa;
                        setBeanValue(myBean, ta, str);
                        DebugOutput.log(Reports,
                                          25,
                                        "MxRMediaAccessHdl:ObjectMapping" +
                                         " fa=" + fa + "; ta=" + ta + "; str=" + str 
                                         +"; for=" + device.getDeviceName());
                    }

                }
                catch (Exception e)
                {

                    // A failure for one attribute is logged at level 5 and the loop continues with
                    // the next attribute.
                    DebugOutput.log(Reports,
                                      5,
                                    "MxRMediaAccessHdl:ObjectMapping" +
                                    " Error for=" + device.getDeviceName());
                                
                }


            }
            return bRet;
        }
        return bRet;
    }
}
