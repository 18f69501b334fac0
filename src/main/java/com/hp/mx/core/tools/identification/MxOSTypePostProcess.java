/*
 * Turns a raw query result into a mapped value through MxREnumMapper under the OSOSTYPE key. If
 * the lookup throws, the hostname and input are logged at level 5 without the error, and null is
 * returned.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.tools.reporting.MxREnumMapper;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxOSTypePostProcess implements MxCollectorPostProcess 
{
	public static DebugSubsystem wbemDebug = new DebugSubsystem(MxOSTypePostProcess.class, "WBEM/WMI debugs ");
	/**
	 * This is public and not final, so reassigning it changes the key for every later lookup.
	 */
	public static String OSOSTYPE = "OS.OSTYPE";
	
	public MxOSTypePostProcess()
	{
	}

	public synchronized String postProcessQueryResult(String qryrslt, String hostname)
	{
		String attrvalue = null;
		try
		{
			attrvalue = MxREnumMapper.lookup(OSOSTYPE, qryrslt);
			DebugOutput.log(wbemDebug, 25,"MxOSTypePostProcess:postProcessQueryResult hostname="+hostname+" qryrslt="+qryrslt+" ostype = "+attrvalue);
		}
		catch (Exception e)
		{
			DebugOutput.log(wbemDebug, 5,"MxOSTypePostProcess:postProcessQueryResult hostname="+hostname+" qryrslt="+qryrslt);
		}
		return attrvalue;
	}
}
