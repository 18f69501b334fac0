/*
 * Extracts a revision string and returns it. It takes the text after the first split match, or
 * else the first space-separated word. It then turns the first "-" into "." and filters the
 * characters with a regular expression.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxRevisionPostProcess implements MxCollectorPostProcess 
{
	public static DebugSubsystem wbemDebug = new DebugSubsystem(MxRevisionPostProcess.class, "WBEM/WMI debugs ");
	
	public MxRevisionPostProcess()
	{
	}

	public synchronized String postProcessQueryResult(String qryrslt, String hostname)
	{
		String attrvalue = null;
		String tmpvalue = "";
		// split takes a regular expression, so "." matches any character: "xB.11-23" gives "x",
		// "11-23", and "B1" also splits. A trailing match is dropped, so "abcB." yields only "abc"
		// and falls to the space branch.
		String[] tmpstrings2 = qryrslt.split("B.");
		if (tmpstrings2.length > 1)
		{
			tmpvalue = tmpstrings2[1];
		}
		else
		{
			String[] tmpstrings3 = qryrslt.split(" ");
			if (tmpstrings3.length > 1)
			{
				tmpvalue = tmpstrings3[0];
			}
			else
			{
				tmpvalue = tmpstrings2[0];
			}
		}
		// For example "11-23" becomes "11.23" here, and only the first dash is replaced.
		String tmpvalue2 = tmpvalue.replaceFirst("-", ".");
		attrvalue = tmpvalue2.replaceAll("[^0-9&&[^.]]", "");
		DebugOutput.log(wbemDebug, 25,"MxRevisionPostProcess:postProcessQueryResult hostname="+hostname+" qryrslt="+qryrslt+" revision = "+attrvalue);
		return attrvalue;
	}
}
