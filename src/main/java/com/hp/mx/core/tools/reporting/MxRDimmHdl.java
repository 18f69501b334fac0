/*
 * Converts physical memory records for one device snapshot in the same way as the processor
 * handler. It queries CIM_PhysicalMemory beans by node, snapshot and class name, remaps each bean
 * that has a LUID and writes it back keyed by that LUID. Its own ObjectMapping fills each target
 * attribute from the inherited groupObj's attribute list. A dependent-attribute mapping wins if it
 * gives a value; otherwise the source value is read. MemoryType and FormFactor codes are
 * translated through MxREnumMapper tables, and Tag strings are reduced to a slot number.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_PhysicalMemory;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class MxRDimmHdl extends MxRGenericHdl
{
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory"; //NOI18N
    public static final String CIM_CLASS_LUID_NAME = "physicalMemory_LUID"; //NOI18N

    public MxRDimmHdl()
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
        // Only the result of the last writeDataBean call survives. The result is false if no bean
        // qualifies or every mapping fails.
        boolean bRet = false;
        try
        {
            CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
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
                    CIM_PhysicalMemory tmpBean = (CIM_PhysicalMemory)myList[i];
                    // Beans without a LUID are neither mapped nor written.
                    if((tmpBean.getPhysicalMemory_LUID() != null) )
                    {
                        try
                        {
                            boolean bMapOk = ObjectMapping(tmpBean);
                            if(bMapOk)
                            {
                                bRet = writeDataBean(tmpBean, dop,
                                    (tmpBean.getPhysicalMemory_LUID() != null),
                                    CIM_CLASS_LUID_NAME); //NOI18N
                            }
                        }
                        catch (Exception e)
                        {
                            DebugOutput.log(Reports, 1, "MxRDimmHdl:getSetCimData" + " setBeanValue failure: " + e);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors while building the query or fetching the list are logged, and the method
            // returns false.
            DebugOutput.log(Reports, 1, "MxRDimmHdl:getSetCimData" + "setBeanValue failure: " + e);
        }
        return bRet;
    }

    /**
     * This method calls the getBeanValue method from the base class and then
     * calls the different methods which fetch the bean data needed for this
     * class. It also calls the setBeanValue method from the base class in
     * order to write the data to the correct location.
     */
    public boolean ObjectMapping(DataBean myBean)
    {
        // The method returns true even when every attribute fails, because errors are caught per
        // attribute and bRet is never cleared.
        boolean bRet = true;

        // A null attribute list would throw here, outside the per-attribute try, and the exception
        // goes back to getSetCimData.
        List attribList = groupObj.getAttribList();
        if ( attribList.size() <= 0)
            return bRet;

        Iterator itr = attribList.iterator();

        while(itr.hasNext())
        {
        // The try sits inside the loop, so a failing attribute is logged and the next one is still
        // processed.
        try
        {
            MxRAttrib attribObj = (MxRAttrib)itr.next();

            String fa = attribObj.getFromAttrib();
            String ta = attribObj.getToAttrib();
            String da = attribObj.getDepAttrib();
            String mapTbl = attribObj.getMapTbl();

            DebugOutput.log(Reports, 25,"MxRDimmHdl:"+"ObjectMapping fa="+fa+ "; ta=" +ta+ "; maptbl=" + mapTbl + " for=" + device.getDeviceName());

            Object depobj = null;
            String depStr = null;
            Object tmpObj = null;
            Object obj = null;
            String depMap = attribObj.getDepMap();

            // The dependent path runs only when both the dependent attribute name and its map are
            // non-empty. A null result from DependenceMapping falls back to reading the source
            // attribute below.
            if (da != null && da.length() > 0 && depMap != null && depMap.length() > 0)
            {
                depobj = getBeanValue(myBean, da);
                tmpObj = DependenceMapping (depobj, da, depMap);
                if (tmpObj != null)
                {
                    obj = tmpObj;
                    DebugOutput.log(Reports, 25,
                        "MxRDimmHdl:" + "ObjectMapping da=" + da +
                            "; depval=" + tmpObj.toString() +
                            "; depmap=" + depMap + " for=" + device.getDeviceName());
                }
            }
            if (obj == null)
            {
                obj = getBeanValue(myBean, fa);
            }
            // A null source value writes an empty string to the target attribute.
            String str = "";
            if(obj == null)
            {
				setBeanValue(myBean, ta, str);
            }
            else
            {
                // The value must be a Short, otherwise the cast throws and the catch skips this
                // attribute. Its decimal text is the key into the mapTbl table, and a missing
                // table or key writes null.
                if(fa.equals("MemoryType") )  //NOI18N
                {
                        String strVal = ((Short)obj).toString();
                        if (strVal != null)
                        {
                            str = MxREnumMapper.lookup(mapTbl, strVal);
                        }

						setBeanValue(myBean, ta, str);
                        DebugOutput.log(Reports, 25,"MxRDimmHdl:"+"ObjectMapping fa="+fa+ "; value=" +str+ " for=" + device.getDeviceName());
                }
                else if(fa.equals("FormFactor") )  //NOI18N
                {
                        String strVal = ((Short)obj).toString();
                        if (strVal != null)
                        {
                            str = MxREnumMapper.lookup(mapTbl, strVal);
                        }
                        setBeanValue(myBean, ta, str);
                        DebugOutput.log(Reports, 25,"MxRDimmHdl:"+"ObjectMapping fa="+fa+ "; value=" +str+ " for=" + device.getDeviceName());

                }
                else if(fa.equals("Tag") )  //NOI18N
                {
                        Short sVal=null;
                        // Tag must be a String and is trimmed before parsing. If no slot number is
                        // found, an empty string is written instead of a Short.
                        String strVal = ((String)obj).trim();
                        if (strVal != null)
                        {
                            sVal = findSlotNumber (strVal);
                        }
                        if (sVal == null)
                        {
                            setBeanValue(myBean, ta, "");
                        }
                        else
                        {
						    setBeanValue(myBean, ta, sVal);

                            DebugOutput.log(Reports, 25,"MxRDimmHdl:"+"ObjectMapping fa="+fa+ "; value=" +str + "; da =" + da +
                                "sVal=" +sVal.toString()+ " for=" + device.getDeviceName());
                        }
                }
            }
        }
        catch (Exception e)
        {
            DebugOutput.log(Reports, 5, "MxRDimmHdl:ObjectMapping for=" +device.getDeviceName()+
                "; Error="+e.getMessage());
        }
        }
        return bRet;
    }

    /**
     * Tries three tag forms in order. First comes text after the last dot, read as decimal. Next
     * is the second-to-last '::' part, read as hex. Last is text after "DIMM", read as hex. For
     * example, "Proc 1 DIMM.3" gives 3, "X::0A::Y" gives 10 and "DIMM1A" gives 26. It returns null
     * for other tags, or when the dot form is not a valid number.
     */
    public Short findSlotNumber (String val)
    {
        String bStr = "";

        final String DOT = ".";
        short sVal =0;
        int index = 0;

        Short sRet=null;

        try
        {
            if ((index = val.lastIndexOf('.')) != -1) {
                bStr = val.substring(index+1);
                sRet = new Short(bStr);
            }
            else if ((index = val.lastIndexOf("::"))  != -1)
            {
                String [] tmp = val.split("::");
                int count = tmp.length;
                // split drops trailing empty parts, so "A::B::" gives ["A", "B"] and takes "A",
                // which is 10. Fewer than two parts returns 0.
                if (count >= 2)
                {
                    bStr = tmp[count-2];
                    try
                    {
                        // Bad hex digits leave sVal at 0, so these two forms return slot 0 rather
                        // than null.
                        sVal = Short.parseShort(bStr, 16);
                    }
                    catch (NumberFormatException e) {}
                }
                sRet = new Short(sVal);
            }
            else if ((index = val.indexOf("DIMM"))  != -1 && val.length() > 4) {
                bStr = val.substring(index+4);
                try
                {
                    sVal = Short.parseShort(bStr, 16);
                }
                catch (NumberFormatException e) {}
                sRet = new Short(sVal);
            }
        }
        catch (Exception e)
        {}
        return sRet;
    }
}
