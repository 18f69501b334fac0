/*
 * Converts stored report data beans for one device and snapshot: setup supplies the device, its
 * key and the snapshot, and initialize supplies either single mapping parameters or an MxRGroup
 * whose attribute list drives ObjectMapping. ObjectMapping reads each source property through its
 * public getter, may first swap in a dependence-mapped value, turns the value into text by rules
 * chosen by the source attribute name, and writes that text through a String setter on the target
 * property. The read, write, reflection and SQL helpers here are shared by subclasses, which
 * override the ConvertData methods that in this class only return true. Call setup before anything
 * that uses device or deviceKey, and initialize(group) before ObjectMapping.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MxRGenericHdl implements MxRGrpHandler
{
    /**
     * Subclasses declare their own static Reports field of the same name, which hides this one
     * inside their code.
     */
    public static DebugSubsystem Reports =
                DebugOutput.getDebugSubsystem("Reports");

    //used for sql statment construction
    final static String SPACE = " ";
    /**
     * SQL fragments joined by selectStmt; FROM and WHERE carry a space on each side so the table
     * name and clause stay separate words.
     */
    final static String FROM = " from ";
    final static String WHERE = " where ";
    final static String SELECT = "select ";
    final static String DEVKEY = "deviceKey=";

    /**
     * Unlike the static constants below, these are per-instance finals; MxRInventoryHdl compares
     * them to source attribute names ignoring case.
     */
    final String OVERALLSTATUS = "OverallStatus";
    final String PRODUCTTYPE = "ProductType";
    final static String MEMORYTYPE = "MemoryType";  //Simulation Enum
    final static String FORMFACTOR = "FormFactor";  //Simulation Enum
    /**
     * FULLDUPLEX is both the source attribute name and the text written for a true value;
     * NONFULLDUPLEX is written for false.
     */
    final static String FULLDUPLEX = "FullDuplex";
    final static String NONFULLDUPLEX = "HalfDuplex or Unknown";
    final static String RMACADDRESS = "R_MacAddress";
    final static String PERMANENTADDRESS = "PermanentAddress";
    final  static String CONDITION = "Availability"; //Simulation Enum
    /**
     * Name of the only dependent attribute that DependenceMapping converts.
     */
    final static String PSPRESENT = "Dc_PowerSupplyPresent";
    final static String SOFTWARESTATE = "SoftwareElementState";   //Simulation Enum
    final static String INSTALLDATE = "InstallDate";
    final static String SWPURPOSE = "DeviceSW_Purpose";   //Simulation Enum
    final static String CPUSTATUS = "CPUStatus"; //Simulation Enum

    /**
     * Copied from device by setup; used as the row key in selectStmt queries and as NodeID in
     * subclass beans.
     */
    protected int deviceKey;
    protected MxNode device;
    protected long snapshotID;
    protected String fromClass;
    protected String toClass;
    protected String fromAttrib;
    protected String toAttrib;
    protected String mapTable;
    protected String depAttrib;
    protected String depMap;
    /**
     * Set by initialize(group); ObjectMapping dereferences it, so it must be set first.
     */
    protected MxRGroup groupObj;
    protected List attribList;
    protected List mapList;

    //cached java.lang.String class used for reflective setter lookup
    static Class stringClass;

    public boolean ConvertData(String fc, String tc,
                                    String fa, String ta,
                                        String map)
    {
        return true;
    }

    public boolean ConvertData( MxRGroup group )
    {
        return true;
    }

    /**
     * Stores one mapping's parameters; depAttrib and depMap are not set here.
     */
    public void initialize(String fc, String tc,
                                    String fa, String ta,
                                        String map)
   {
       fromClass = fc;
       toClass = tc;
       fromAttrib = fa;
       toAttrib = ta;
       mapTable = map;
    }

    public void initialize( MxRGroup group )
    {
        groupObj = group;
    }

    /**
     * dev must not be null, because its key is read at once.
     */
    public void setup( MxNode dev, long snapshot )
    {
        device = dev;
        snapshotID = snapshot;
        deviceKey = device.getDeviceKey();
    }

    //getter functions
    public String getFromClass()
    {
        return fromClass;
    }
    public String  getToClass()
    {
        return toClass;
    }
    public String getFromAttrib()
    {
        return fromAttrib;
    }
    public String getToAttrib()
    {
        return toAttrib;
    }
    public String getMapTable()
    {
        return mapTable;
    }
    public String getDepAttrib()
    {
        return depAttrib;
    }
    public String getDepMap()
    {
        return depMap;
    }
    /**
     * Uses bean as a query template and returns the first stored match; when nothing matches or
     * the read throws, the template itself comes back, so callers can tell a new row from an
     * existing one by whether its LUID is still null.
     */
    public DataBean checkDataBean(DataBean bean, DataOperations dop)
    {
        try
        {
            Object[] beanArray = dop.readArray(bean);
		    if(beanArray.length > 0)
            {
                return (DataBean)beanArray[0];
            }
        }
        catch(Exception e)
        {
            DebugOutput.log(Reports, 1, "MxRGenericHdl: checkDataBean" +
                    " DataOperations.read() failure: " + e);
        }

        //if we got here there is no matching bean, return the origional.
		return bean;
    }

    /**
     * Calls the public no-argument method "get" + name, e.g. name "FullDuplex" calls
     * getFullDuplex(); a missing getter throws NoSuchMethodException and a getter that throws
     * surfaces as InvocationTargetException.
     */
    public Object getBeanValue(Object obj, String name)
        throws Exception
    {
        Class objClass = obj.getClass();
        Class[] params = null;

        Method method;
        method = objClass.getMethod("get" + name, params);
        Object[] args = null;
        return method.invoke(obj, args);
    }

    /**
     * Like checkDataBean but returns every match; null stands for both no match and a failed read,
     * so callers must check for null.
     */
    public Object[] getDataBeanList(DataBean bean, DataOperations dop)
    {
        try
        {
            Object[] beanArray = dop.readArray(bean);
		    if(beanArray.length > 0)
            {
                return beanArray;
            }
        }
        catch(Exception e)
        {
            DebugOutput.log(Reports, 1, "MxRGenericHdl: checkDataBean" +
                    " DataOperations.read() failure: " + e);
        }

        //if we got here there is no matching bean, return null.
		return null;
    }

    /**
     * Finds set<name>(String); the String class is loaded once and kept in the static stringClass
     * for later calls.
     */
    public void setBeanValue(Object obj, String name, String value)
        throws Exception
    {
        setBeanValueGeneral(obj, name, value, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
    }
    
    public void setBeanValue(Object obj, String name, Object value)
    throws Exception
	{
		// Uses the runtime class of value, so the setter's parameter must be declared with exactly
		// that class; a null value throws NullPointerException here.
		setBeanValueGeneral(obj, name, value, value.getClass());
	}

    public void setBeanValue(Object obj, String name, long value)
        throws Exception
    {
        // Matches a setter whose parameter is primitive long; reflection unboxes the Long when
        // invoking.
        setBeanValueGeneral(obj, name, new Long(value), long.class);
    }

    /**
     * getMethod needs an exact match of parameter type, so a setter declared with a supertype or
     * with a wrapper instead of a primitive is not found and NoSuchMethodException propagates to
     * the caller.
     */
    private void setBeanValueGeneral(Object obj, String name,
                                        Object vValue, Class vClass)
        throws Exception
    {
        Class objClass = obj.getClass();
        Class[] params = new Class[1];
        params[0] = vClass;

        Method method;
        method = objClass.getMethod("set" + name, params);
        Object[] args = new Object[1];

        args[0] = vValue;
        method.invoke(obj, args);
    }

    /**
     * updateFlag picks update or insert, and LUIDName is passed only to insert; success means a
     * non-negative returned Long, and any exception is logged and gives false.
     */
    public boolean writeDataBean(DataBean bean, DataOperations dop,
        boolean updateFlag, String LUIDName)
    {
        boolean retVal = true;
        try
        {
            if(updateFlag)
            {
                Long ret = dop.update(bean);
                retVal = (ret.longValue() >=0);
            }
            else
            {
                Long ret = dop.insert(bean,LUIDName);
                retVal = (ret.longValue() >=0);
            }
        }
        catch(Exception e)
        {
            DebugOutput.log(Reports,1,
                "MxRGenericHdl:writeDataBean DataOperations failure: " + e);
            retVal = false;
        }
        return retVal;
    }

    public void AttribDataList( List list)
    {
        int nRet = -1;
        Iterator itr = list.iterator();
        attribList = new ArrayList();
        mapList = new ArrayList();

        int count = 0;
        while (itr.hasNext())
        {
            MxRAttrib attribObj = (MxRAttrib)itr.next();

            String fc = attribObj.getFromClass();
            String tc = attribObj.getToClass();
            String fa = attribObj.getFromAttrib();
            String  ta = attribObj.getToAttrib();
            String mapTbl = attribObj.getMapTbl();
            String da = attribObj.getDepAttrib();
            String dMap = attribObj.getDepMap();
        }
    }

    /**
     * Always returns true; an exception while handling one attribute is swallowed and the loop
     * goes on to the next attribute.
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

                    Object depobj =null;;
                    String depStr = null;
                    Object tmpObj = null;
                    Object obj = null;
                    String depMap = attribObj.getDepMap();
                    // The dependence path is taken only when both the dependent attribute and its
                    // map are non-empty; if DependenceMapping returns null the source attribute is
                    // read instead.
                    if(da != null && da.length() >0 && depMap != null && depMap.length() > 0)
                    {
                        depobj = getBeanValue(myBean, da);
                        tmpObj = DependenceMapping(depobj, da, depMap);
                        if(tmpObj != null)
                        {
                            obj = tmpObj;
                            DebugOutput.log(Reports, 25,
                                        "MxRGenericHdl:ObjectMapping da=" + da +
                                         "; depval=" + tmpObj.toString() +
                                        "; depmap=" + depMap + " for=" +
                                             device.getDeviceName());
                        }
                    }

                    if(obj == null)
                    {
                        obj = getBeanValue(myBean, fa);
                    }

                    String str = "";
                    if(obj != null)
                    {
                        //need a more elegant way to handle this
                        //need to be general
                        if(fa.equals(FULLDUPLEX))
                        {
                            // Example: Boolean.TRUE writes "FullDuplex", Boolean.FALSE writes
                            // "HalfDuplex or Unknown"; a value of another type fails the cast and
                            // the attribute is skipped by the catch.
                            Boolean strVal = (Boolean)obj;
                            if(strVal != null)
                            {
                                if(strVal.equals(Boolean.TRUE))
                                    str = FULLDUPLEX;


                                else
                                    str = NONFULLDUPLEX;
                            }
                        }
                        else if(fa.equals(PERMANENTADDRESS))
                        {
                            // The MAC text is trimmed and then passed to
                            // MxRNetworkIfcHdl.replaceString with ":" as the target and an empty
                            // replacement.
                            String strVal = ((String)obj).trim();
                            if(strVal != null)
                               str = MxRNetworkIfcHdl.replaceString(strVal, ":","");
                        }
                        else if(fa.equals(CONDITION))
                        {
                            // The Short is turned into its decimal text, e.g. 3 becomes "3", and
                            // that text is the key looked up in mapTbl; the lookup result is
                            // written as it is.
                            String strVal = ((Short)obj).toString();
                            if(strVal != null)
                               str = MxREnumMapper.lookup(mapTbl,strVal);
                        }
                        else if(fa.equals(SOFTWARESTATE))
                        {
                            String strVal = ((Short)obj).toString();
                            if(strVal != null)
                               str = MxREnumMapper.lookup(mapTbl,strVal);
                        }
                        else if(fa.equals(SWPURPOSE))
                        {
                            String strVal = ((Short)obj).toString();
                            if(strVal != null)
                               str = MxREnumMapper.lookup(mapTbl,strVal);
                        }
                        else if(fa.equals(INSTALLDATE))
                        {
                            Long strVal = ((Long)obj);
                            if(strVal != null)
                            {
                                // The long is taken as milliseconds since the epoch, and
                                // Date.toString renders it in the default time zone.
                                Date d = new Date(strVal.longValue());
                                str = d.toString();
                            }
                        }
                        else if(fa.equals(CPUSTATUS))
                        {
                            // CPUStatus uses the same Short-to-text enum lookup as Availability,
                            // SoftwareElementState and DeviceSW_Purpose.
                            String strVal = ((Short)obj).toString();
                            if(strVal != null)
                               str = MxREnumMapper.lookup(mapTbl,strVal);
                        }
                        else
                        {
                            str = obj.toString();
                        }

                        DebugOutput.log(Reports, 25,
                                    "MxRGenericHdl:ObjectMapping" +
                                     " fa=" + fa + "; value=" + str +
                                     "da =" + da + " for=" +
                                         device.getDeviceName());
                        // A source attribute that matches no branch above writes its toString()
                        // value. A null value writes "", so ta is blanked.
                        setBeanValue(myBean, ta, str);

                    }
                    else
                    {
                        setBeanValue(myBean, ta, str);
                    }


                }
                catch(Exception e)
                {
                }
            }
            return bRet;
        }
        return bRet;
    }

    /**
     * Only Dc_PowerSupplyPresent is converted: its String value is looked up in map and the result
     * is parsed into a Short; null comes back for other attributes, a null value, a missing lookup
     * or text that is not a number, since the catch swallows the parse failure.
     */
    public Object DependenceMapping(Object obj, String da, String map)
    {
        Object retObj = null;
        String str =null;

        try
        {
            if(obj != null)
            {
                //need a better solution here to be general
                if(da.equals(PSPRESENT))
                {
                    String strVal = (String)obj;
                    if(strVal != null)
                    {
                       str = MxREnumMapper.lookup(map, strVal);
                        if(str != null)
                            retObj = new Short(str);
                    }
                }
            }
        }
        catch(Exception e)
        {
        }

        return retObj;
    }

    /**
     * Example: selectStmt("Devices", "OverallStatus", 42) gives "select OverallStatus from Devices
     * where deviceKey=42"; the names are concatenated unquoted.
     */
    public String selectStmt(String tc, String ta, int devkey)
    {
        StringBuffer str = new StringBuffer(SELECT);
        str.append(ta);
        str.append(FROM);
        str.append(tc);
        str.append(WHERE);
        str.append(DEVKEY);
        str.append(devkey);

        return str.toString();
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so callers need not
     * declare it.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
