/*
 * Drives report data conversion for one device snapshot. When the class loads, a static block
 * reads ReportCategories.xml from the DATACOL directory into a parser shared by all instances.
 * Start walks the parser's categories and hands each group that has attributes to a handler class
 * loaded by name through reflection, which is set up with the device and snapshot and then asked
 * to convert the group. Start needs the two-argument constructor, because the no-argument one
 * leaves device null.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * The MxRDataConversion class gets the data specified by the control file and
 * writes the data into a format where it can be easily queried.
 */
public class MxRDataConversion
{
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    static final String REPORT_CATEGORIES = "ReportCategories.xml";
    /**
     * Static blocks run once per class load, so this flag is always true when the block checks it.
     */
    private static boolean isFirstTime = true;
    private static MxRDataConvParser m_rpParser = null;
    private MxNode device;
    /**
     * -1 means no snapshot. Only the two-argument constructor sets a real one.
     */
    private long snapshotID = -1;

    static {
        if (isFirstTime) {
            isFirstTime = false;
            LoadDataConversionFile();
        }
    }
    /**
     * Constructor
     */
    public MxRDataConversion()
    {
    }

    public MxRDataConversion(MxNode dev, long ssID)
    {
        device = dev;
        snapshotID = ssID;
    }

    public void Initialize()
    {
    }

    public int Start ()
    {
        int nRet = -1;
        // device is dereferenced before anything else, so an instance made with the no-argument
        // constructor throws NullPointerException here.
        DebugOutput.log(Reports, 20,"MxRDataConversion:" + "Start on device=" + device.getHostName());

        // The parser stays null only if its constructor threw during loading, and then Start
        // returns -1 without converting anything.
        if (m_rpParser != null) {
           List catList = m_rpParser.getCategories();
           nRet = categoryDataConversion(catList);
        }

        return nRet;
    }

    /*
     *  categoryDataConversion:
     * @param catlist List of categories, each category object has a list of
     * groups to be converted.
     *
     */
    public int categoryDataConversion(List catlist)
    {
        // Each category overwrites nRet, so only the last category with a group list decides the
        // result. A -2 from a deleted device does not stop this loop.
        int nRet = -1;
        try
        {
           Iterator itr = catlist.iterator();
           while(itr.hasNext())
           {
                MxRCategory catObj = (MxRCategory)itr.next();
                List grplist = catObj.getGroupList();
                if (grplist != null)
                {
                    nRet = GroupDataConversion (grplist);
                }
           }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return nRet;
    }

    /*
     * GroupDataConversion: 
     * @param list List of Group objects which is identified by handler
     */
    public int GroupDataConversion(List list)
    {
        // The deleted-device check runs before each group and returns -2 at once. No other path
        // changes nRet, so a normal pass returns -1.
        int nRet = -1;
        Iterator itr = list.iterator();
        while(itr.hasNext())
        {
            MxRGroup grpObj = (MxRGroup)itr.next();

            if (device.isDeviceDeleted() == true)
            {
                nRet = -2;
                break;
            }
            List attribList = grpObj.getAttribList();
            String grpHandler = grpObj.getHandler();
            String grpName = grpObj.getGrpName();
            DebugOutput.log(Reports, 25,
                "MxRDataConversion:GroupDataConversion: Group name=" + grpName +
                    "; handler=" + grpHandler);

            // Groups without attributes are skipped without loading their handler class.
            if (attribList != null && attribList.size() > 0)
            {
                Class c = null;
                try
                {
                    // grpHandler must be a fully qualified class name. If the class fails to load,
                    // this is logged and the loop moves on to the next group.
                    c = Class.forName(grpHandler);
                }
                catch (Exception ex)
                {
                    DebugOutput.log(Reports, 5, "MxRDataConversion:" + "AttribDataConversion class load error on " + grpHandler + " " + ex);
                    continue;
                }
                try
                {
                    // Each group gets a fresh handler. setup must come before ConvertData so that
                    // the handler knows the device and snapshot. The boolean that ConvertData
                    // returns is ignored.
                    MxRGrpHandler curHdl = (MxRGrpHandler) c.newInstance();
                    curHdl.setup (device, snapshotID);
                    curHdl.ConvertData(grpObj);
                    DebugOutput.log(Reports, 30,"MxRDataConversion:" + "AttribDataConversion" + grpHandler);
                }
                catch(InstantiationException ex)
                {
                    DebugOutput.log(Reports, 5, "MxRDataConversion:" + "AttribDataConversion class creates error on " + grpHandler + " " + ex);
                }
                catch(Exception ex)
                {
                    // This also catches a ClassCastException for a class that is not an
                    // MxRGrpHandler, as well as any conversion error, so one group's failure never
                    // stops the rest.
                    DebugOutput.log(Reports, 5, "MxRDataConversion:" + "AttribDataConversion class create error on " + grpHandler + " " + ex);
                }
            }
        }
        return nRet;
    }


    /**
     * This method uses the control file entries to convert bean data
     * into a more easily readable format.
     *
     */
    public int AttribDataConversion(List list, String grpHandler)
    {
        // Loads and runs the handler once per attribute, passing the from and to class and
        // attribute names. This method always returns -1, because nRet is never changed.
        int nRet = -1;
        Iterator itr = list.iterator();
        while(itr.hasNext())
        {
            MxRAttrib attribObj = (MxRAttrib)itr.next();

            String fc = attribObj.getFromClass();
            String tc = attribObj.getToClass();
            String fa = attribObj.getFromAttrib();
            String ta = attribObj.getToAttrib();

            String mapTbl = attribObj.getMapTbl();
            String da = attribObj.getDepAttrib();
            String depMap = attribObj.getDepMap();
            DebugOutput.log(Reports, 30,"MxRDataConversion:"+"AttribDataConversion: fc=" + fc + "; tocl=" + tc + "fa=" + fa + "; toa=" + ta + "map=" + mapTbl);
            Class c = null;
            try
            {
                 c = Class.forName(grpHandler);
            }
            catch (Exception ex)
            {
                DebugOutput.log(Reports, 5,
                    "MxRDataConversion:" + "AttribDataConversion class load error on " + grpHandler + " " + ex);
                continue;
            }
            try
            {
                MxRGrpHandler curHdl = (MxRGrpHandler) c.newInstance();
                curHdl.setup(device, snapshotID);
                // null is passed as the map argument, so a handler reached through this path gets
                // no map table.
                curHdl.ConvertData(fc, tc, fa, ta, null);
                DebugOutput.log(Reports, 30, "MxRDataConversion:"
                    + "AttribDataConversion" + grpHandler);
            }
            catch(InstantiationException ex)
            {
                DebugOutput.log(Reports, 5, "MxRDataConversion:" +
                               "AttribDataConversion class creates error on " +
                               grpHandler + " " + ex);
            }
            catch(Exception ex)
            {
                DebugOutput.log(Reports, 5, "MxRDataConversion:" +
                               "AttribDataConversion class create error on " +
                               grpHandler + " " + ex);
            }

        }
        return nRet;
    }


    public static void LoadDataConversionFile()
    {
        try {
            File myPath = MxPathProperty.getExpandedPath("DATACOL"); //$NON-NLS-1$
            File myFile = new File(myPath, REPORT_CATEGORIES);

            DebugOutput.log(Reports, 5, "MxRDataConversion:" + "LoadDataConversionFile " + REPORT_CATEGORIES + "=" +myFile);
            // m_rpParser is assigned before parseAndBuild runs, so an exception during parsing
            // still leaves it non-null, and Start then walks whatever categories the parser holds.
            m_rpParser = new MxRDataConvParser(myFile);
            m_rpParser.parseAndBuild(m_rpParser.getRootElement(),
                          "Category", m_rpParser.getCategories());
        }
        catch (Exception e)
        {

        }
    }

    public void destroy()
    {
    }

    public String ComponentName()
    {
        return "MxRDataConversion";
    }

}
