/*
 * Fills one CIM_ComputerSystem row per device and snapshot with status and product type text.
 * ConvertData(group) stores the group and calls setCimData, which finds any stored row through
 * checkDataBean, reads each attribute's integer from the table named by its source class through
 * getIntData, turns it into text with DeviceStatusType or NodeTypeMapper, and then updates or
 * inserts the bean. setup must run first, since deviceKey, snapshotID and device come from it.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

public class MxRInventoryHdl extends MxRGenericHdl
{
	public static DebugSubsystem Reports =
		DebugOutput.getDebugSubsystem("Reports");
	public static final String CIM_CLASS_NAME = "CIM_ComputerSystem";
	public static final String CIM_CLASS_LUID_NAME = "ComputerSystem_LUID";

    /**
     * The single-mapping form does no conversion here and returns false.
     */
    public boolean ConvertData(String fc, String tc,
                                    String fa, String ta,
                                        String map)
    {
        boolean bRet = false;

        return bRet;
    }

    public boolean ConvertData(MxRGroup group)
    {
        boolean bRet = false;
        initialize(group);
        bRet = setCimData();
        return bRet;
    }

    public boolean setCimData()
    {
        boolean bRet = false;
        // NodeID, SnapshotID and CreationClassName make up the query template that checkDataBean
        // matches against stored rows.
        CIM_ComputerSystem myBean = new CIM_ComputerSystem();
        myBean.setNodeID(new Long(deviceKey));
        myBean.setSnapshotID(new Long(snapshotID));
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        DataOperations dop = new DataOperations();
        myBean = (CIM_ComputerSystem)checkDataBean(myBean,dop);
        
        // A null LUID means no stored row was found, so Name is set only on a row about to be
        // inserted.
        if (myBean.getComputerSystem_LUID() == null)
        	myBean.setName(device.getDeviceNameStandard());
        
        try
        {
            //set the attributes
            getAllAttribData(myBean);
            // Updates when a stored row was found, otherwise inserts with ComputerSystem_LUID as
            // the key column.
            bRet = writeDataBean(myBean,dop,
                                myBean.getComputerSystem_LUID() != null,
                                "ComputerSystem_LUID");
        }
        catch(Exception e)
        {
            DebugOutput.log(Reports, 1,
                    "MxRInventoryHdlsetBeanValue failure: " + e);

        }

        return bRet;
    }

    /**
     * Each attribute is read and set on its own; a failure is logged and the loop goes on to the
     * next one.
     */
    public void getAllAttribData( DataBean tmpBean)
    {
        List attribList = groupObj.getAttribList();
        if(attribList.size() > 0)
        {
            Iterator itr = attribList.iterator();
            while(itr.hasNext())
            {
                try
                {
                    //get the attribute
                    MxRAttrib attribObj = (MxRAttrib)itr.next();
                    String fa = attribObj.getFromAttrib();
                    // getIntData gives -100 when there is no row or the query fails, so the check
                    // below skips those attributes.
                    int value = getIntData(attribObj.getFromClass(),fa);
                    DeviceStatusType devStatus = null;
                    //only non-negative values read from the database are mapped
                    if(value >= 0)
                    {
                        if(fa.equalsIgnoreCase(OVERALLSTATUS))
                        {
                            // The integer is mapped to a DeviceStatusType and its text is written
                            // to the target attribute.
                            devStatus  =
                                DeviceStatusType.getStatusTypeByVal(value);
                            String str = devStatus.toString();
                            //set the attribute
                            if(str != null)
                                setBeanValue(tmpBean,attribObj.getToAttrib(),str);;
                        }
                        else if(fa.equalsIgnoreCase(PRODUCTTYPE))
                        {
                            // The integer is taken as an ordinal in the default node type mapper,
                            // and that enum's text is written.
                            MxEnum curEnum = NodeTypeMapper
                                .getDefaultMapper()
                                .getByOrdinal(value);
                            String str = curEnum.toString();
                            //set the attribute
                            if(str != null)
                                setBeanValue(tmpBean,attribObj.getToAttrib(),str);;
                        }
                        else
                            DebugOutput.log(Reports, 5,
                                    "MxRInventoryHdl:getAllAttribData Attrib:" +
                                    fa +
                                    " not available: ");
                    }
                }
                catch(Exception e)
                {
                    DebugOutput.log(Reports, 1,
                            "MxRInventoryHdl:getAllAttribData failure: " + e);

                }
            }
        }
    }

    /**
     * Runs selectStmt(fc, fa, deviceKey) and returns the first column of the first row as an int,
     * or -100 when there is no row or anything throws; the finally block closes what is still open
     * and releases the connection whenever one was obtained.
     */
    public int getIntData(String fc, String fa)
    {
        int nRet = -100;
		Statement stmt = null;
		ResultSet rSet = null;
		Connection myConnection = null;
	    try
        {
            myConnection =  DatabaseManager.getDefaultDatabase().getConnection("MxRInventoryHdl.ConvertData()");
            stmt = myConnection.createStatement();
            String str = selectStmt(fc,fa, deviceKey);
            rSet = stmt.executeQuery(str);
            if(rSet.next() )
                nRet = rSet.getInt(1);

            // Closing and nulling here keeps the finally block from closing these a second time.
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;
        }
        catch( Exception ex)
        {
            if ( DebugOutput.debugEnabled)
            {
				DebugOutput.log(Reports,
                                    1,
                                "MxRInventoryHdl:getIntData " +
									"DatabaseError reading device information for device " + ex);
                ex.printStackTrace();
            }
        }
		finally
		{
			try
			{
				if ( rSet != null)
                    rSet.close();
				if ( stmt != null)
                    stmt.close();
				if ( myConnection != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle)
			{
                DebugOutput.log(Reports,
                                1,
                            "MxRInventoryHdl:getIntData failure: " + sqle);
            }

        }	//end of try{} catch(){} finally{} block

        return nRet;

    }
}
