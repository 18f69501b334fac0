/*
 * Returns the part of the query result before the first "|", or the whole result when there is
 * none, so "Linux|5" gives "Linux". Any exception, such as one from a null result, is logged at
 * level 5 and null is returned.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxOSNamePostProcess implements MxCollectorPostProcess 
{
	public static DebugSubsystem wbemDebug = new DebugSubsystem(MxOSNamePostProcess.class, "WBEM/WMI debugs ");
	
	public MxOSNamePostProcess()
	{
	}

	public synchronized String postProcessQueryResult(String qryrslt, String hostname)
	{
		String attrvalue = null;
		try
		{
			int index = qryrslt.indexOf("|");
			if (index != -1)
			{
				attrvalue = qryrslt.substring(0, index); 
			}
			else
			{
				attrvalue = qryrslt;
			}
			DebugOutput.log(wbemDebug, 25,"MxOSNamePostProcess:postProcessQueryResult hostname="+hostname+" qryrslt="+qryrslt+" osname = "+attrvalue);
		}
		catch (Exception e)
		{
			DebugOutput.log(wbemDebug, 5,"MxOSNamePostProcess:postProcessQueryResult hostname="+hostname+"; qryrslt="+qryrslt+"; Error="+e.getMessage());
		}
		return attrvalue;
	}
}
