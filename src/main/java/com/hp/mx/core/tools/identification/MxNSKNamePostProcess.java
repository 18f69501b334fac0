/*
 * Reduces a query result to one token, removes every backslash from it and returns it. The second
 * space-separated word is kept when there is more than one, otherwise the first; the hostname only
 * appears in the debug log.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxNSKNamePostProcess implements MxCollectorPostProcess 
{
  public static DebugSubsystem wbemDebug = new DebugSubsystem(MxRevisionPostProcess.class, "WBEM/WMI debugs ");
	
	public MxNSKNamePostProcess()
  {
  }

	public synchronized String postProcessQueryResult(String qryrslt, String hostname)
	{
		// keep the second space-separated word (or the only one) without backslashes
		String tmpvaluetokeep = null;
		// Empty strings from extra spaces count as words: "a  b" splits to "a", "", "b" and
		// returns "", while " x" splits to "", "x" and returns "x".
		String[] spaceSplitStrings = qryrslt.split(" ");
		if (spaceSplitStrings.length > 1)
		{
			tmpvaluetokeep = spaceSplitStrings[1];
		}
		else
		{
			tmpvaluetokeep = spaceSplitStrings[0];
		}
		StringBuffer attrStrBuf = new StringBuffer();
		char aChar ;

		// For example "abc x\y" keeps "x\y", and this loop turns it into "xy".
		for (int i = 0; i< tmpvaluetokeep.length(); i++)
		{
			aChar = tmpvaluetokeep.charAt(i);
			if (aChar != '\\')
			{
				attrStrBuf = attrStrBuf.append(aChar);
			}
		}
		DebugOutput.log(wbemDebug, 25,"MxNSKNamePostProcess:postProcessQueryResult hostname="+hostname+" qryrslt="+qryrslt+" nskname = "+attrStrBuf.toString());

		return attrStrBuf.toString();
	}
}
