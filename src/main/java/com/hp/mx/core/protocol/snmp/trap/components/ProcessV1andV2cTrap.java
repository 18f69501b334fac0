/*
 * Turns a received SNMP v1 or v2c trap PDU into newline-separated key=value text in this order:
 * Enterprise, Address, StackAddress, GenericId, SpecificId, Time, Community, then VTypeN, VNameN
 * and VValueN for each data varbind. Each varbind's type and value text comes from TrapVbSyntax.
 * The two methods are independent and keep no state, and each returns null instead of partial text
 * if any step throws.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.TrapPDU;
import com.netaphor.snmp.VariableBinding;

/**
 * This class does the actual conversion of V1 traps to Nimbus format for
 * forwarding. It also converts v2c traps into format understood by Nimbus
 */
public class ProcessV1andV2cTrap {
	private static DebugSubsystem snmpTrapDebug = new DebugSubsystem(
			ProcessV1andV2cTrap.class, "SNMPTraps");
    public ProcessV1andV2cTrap() {
	}

	/**
	 * The enterprise, generic and specific ids and the timestamp come from the v1 PDU header
	 * fields, and every varbind counts as data.
	 */
	public String convertV1ToNimbus(TrapPDU trapPdu, String community) {

		String response = null;
		String tmpString = null;
		int k = 0;
		VariableBinding[] vbs = trapPdu.getVariableBindingList();
		try {
			response = "Enterprise=" + trapPdu.getEnterprise().toString()
					+ "\n";

			tmpString = trapPdu.getPeerAddress().toString();
			k = tmpString.indexOf(":");
			if (k != -1) {
				tmpString = tmpString.substring(0, k);
			}
			response += "Address=" + tmpString + "\n";

            // The stack address comes from the responding target on Windows and from the agent
            // address field elsewhere.
            if (MxCMS.isWindows()) {
                tmpString = trapPdu.getRespondingTarget().getAddress()
                                              .toString();
            } else {
                tmpString = trapPdu.getAgentAddress().toString();
            }

			k = tmpString.indexOf(":");
			if (k != -1) {
				tmpString = tmpString.substring(0, k);
			}
			DebugOutput.log(snmpTrapDebug, 5, "ProcessV1andV2cTrap Stack address = "+ tmpString);
			response += "StackAddress=" + tmpString + "\n";

			response += "GenericId=" + trapPdu.getGenericTrapType().toString()
					+ "\n";
			response += "SpecificId="
					+ trapPdu.getSpecificTrapType().toString() + "\n";

			// time stamp, zero-padded to 8 digits
			long l = trapPdu.getTimestamp().getValue();
			// Zero-padding to eight digits: a timestamp of 4521 gives "00004521", and a value of
			// eight or more digits is written unchanged.
			String s = Long.toString(l);
			int ic = s.length();
			String st = new String();
			for (int j = 0; j < 8 - ic; j++)
				st += "0";
			st += s;
			response += "Time=" + st + "\n";
			response += "Community=" + community + "\n";

			// Varbinds are numbered from 1, so the first one gives VType1, VName1 and VValue1.
			for (int i = 0; i < vbs.length; i++) {
				TrapVbSyntax syn = new TrapVbSyntax(vbs[i]);
				response += "VType" + new Integer(i + 1).toString() + "=";
				response += "ASN_";
				response += syn.getType()
						+ "\n";

				response += "VName" + new Integer(i + 1).toString() + "=";
				tmpString = vbs[i].getOid().toString();
				response += tmpString + "\n";
				response += "VValue" + new Integer(i + 1).toString() + "=";
				tmpString = syn.getValue();
				response += tmpString + "\n";
			}
			return response;
		} catch (Exception e) {
			// Any exception, such as a missing header field, discards the text built so far.
			response = null;
		}
		return response;

	}

	/**
	 * The first varbind is taken as the time and the second as the trap OID. The whole header is
	 * assembled only when the second one is reached, so a PDU with fewer than two varbinds returns
	 * null.
	 */
	public String convertV2ToNimbus(PDU pdu, String community) {

		String response = null;
		String tmpString = null;
		String enterprise = "Enterprise=";
		String peerAddress = null;
		String stackAddress = null;
		String genericId = null;
		String specificId = "SpecificId=";
		String timeTicks = null;
		String trapOID = null;
		int k = 0;

		try {
			VariableBinding[] vbs = pdu.getVariableBindingList();

			tmpString = pdu.getPeerAddress().toString();
			k = tmpString.indexOf(":");
			if (k != -1) {
				tmpString = tmpString.substring(0, k);
			}
			peerAddress = "Address=" + tmpString + "\n";

			tmpString = pdu.getRespondingTarget().getAddress().toString();
			k = tmpString.indexOf(":");
			if (k != -1) {
				tmpString = tmpString.substring(0, k);
			}
			stackAddress = "StackAddress=" + tmpString + "\n";

			// GenericId is always 6 here; the trap identity is carried by SpecificId and
			// Enterprise instead.
			genericId = "GenericId=6\n";

			// first varbind is sysUpTime, second is the trap OID, the rest are trap data
			for (int i = 0; i < vbs.length; i++) {
				TrapVbSyntax syn = new TrapVbSyntax(vbs[i]);
				if (i == 0) {
					// Unlike the v1 path, this time value is written without zero-padding.
					timeTicks = "Time=" + syn.getValue() + "\n";
				} else if (i == 1) {
					trapOID = vbs[i].getVariable().toString();
					// An OID with no dot gives -1, and substring(0, -1) then throws, so the method
					// returns null.
					k = trapOID.lastIndexOf(".");
					specificId += trapOID.substring(k + 1) + "\n";

					// substring(0, k) drops the specific id, and a ".0" left before it is dropped
					// as well, so 1.3.6.1.4.1.232.0.22001 gives Enterprise=1.3.6.1.4.1.232
					String ent = trapOID.substring(0, k);
					enterprise += (ent.endsWith(".0") ? ent.substring(0, ent.length() - 2) : ent) + "\n";
					response = enterprise + peerAddress + stackAddress
							+ genericId + specificId + timeTicks
							+ "Community=" + community + "\n";
				} else {
					// Numbering uses i - 1, so the third varbind becomes VType1, and data varbinds
					// are numbered from 1 just as in the v1 output.
					response += "VType" + new Integer(i - 1).toString() + "=";
					response += "ASN_";
					response += syn.getType()
							+ "\n";

					response += "VName" + new Integer(i - 1).toString() + "=";
					tmpString = vbs[i].getOid().toString();
					response += tmpString + "\n";
					response += "VValue" + new Integer(i - 1).toString() + "=";
					tmpString = syn.getValue();
					response += tmpString + "\n";
				}
			}
			return response;
		} catch (Exception e) {
		    response = null;
		}
		return response;

	}

}
