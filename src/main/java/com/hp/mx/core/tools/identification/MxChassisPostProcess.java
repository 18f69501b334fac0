package com.hp.mx.core.tools.identification;

import com.hp.mx.core.tools.reporting.MxREnumMapper;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxChassisPostProcess implements MxCollectorPostProcess
{
//	Get debugging subsystem object
	public static DebugSubsystem wbemDebug = new DebugSubsystem(MxChassisPostProcess.class,  "WBEM/WMI debugs ");

// lookup key of the chassis type enumeration
	public static String CHASSISTYPE = "CHASSIS.TYPE";

/**
 * * The method of the post processing code. This is transformation done on the query result that was
 * * obtained from the node. This code is added as an extension to the basic query results before they
 * * are pulled up to the ui and applied to the data model.
 * * @param qryrslt The result of the query result that was obtained from the node.
 * * @param hostname The name of the node in which the query was ran upon.
 * * @return string which is the post processed query result
 */
public synchronized String postProcessQueryResult (String qryrslt, String hostname)
	{
	 String attrvalue = null;		// the new Chassis type returned back to the model
 	try{
 	    // When the lookup throws, null is returned and only a low-level log line is written.
 	    // Callers must accept null as the result.
 	    attrvalue = MxREnumMapper.lookup(CHASSISTYPE, qryrslt);

		DebugOutput.log( wbemDebug, 25, "MxChassisPostProcess:postProcessQueryResult " +
						"hostname="+hostname+" qryrslt="+qryrslt + " chassis = " +attrvalue);
		}
	catch (Exception e)
		{
		DebugOutput.log( wbemDebug, 5, "MxChassisPostProcess:postProcessQueryResult " +
						"hostname="+hostname+" qryrslt="+qryrslt);
		}
        return attrvalue;
	}
}
