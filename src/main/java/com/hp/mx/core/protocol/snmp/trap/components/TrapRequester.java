/*
 * Receives SNMP traps in an endless loop and fires one TrapReceivedEvent per trap through
 * InterconnectEngine.maEngine. SnmpRequest.getSnmpStack picks the path. With "java", reception is
 * enabled on trapAddressString, and events are read back from a SharedTrapEventBuffer fed by a
 * JavaTrapEventListener, then converted to text by ProcessV1andV2cTrap. Otherwise SnmpRequest's
 * own blocking SnmpGetTrap call is used. determineOutputState returns only when comingFromPath is
 * false or reception cannot be started; otherwise it keeps the calling thread.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.netaphor.snmp.GenericAddress;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.TrapEvent;
import com.netaphor.snmp.TrapPDU;

public class TrapRequester extends ManagementAutomatableAdapter {

  /**
   * Listen on all local interfaces at the standard trap port 162. Being public, it can be changed
   * before determineOutputState starts the Java stack.
   */
  public String trapAddressString = new String( "0.0.0.0:162" );


  public void setConstruction(Construction construction) {

    super.setConstruction( construction );
    
  }

	public boolean determineOutputState ( boolean comingFromPath ) {

    if ( !comingFromPath ) {
      return false;
    }
    
    // Instantiate the SnmpRequest class
    SnmpRequest reqObj = new SnmpRequest();
    if (reqObj == null) {
      return false;
    }

    String response;

    if (reqObj.getSnmpStack().equalsIgnoreCase("java"))
    {
    //New netaphor version of trap receipt.
      Session session = new Session();
      // The listener receives the same buffer, so the events it collects are the ones read back in
      // the loop below.
      SharedTrapEventBuffer sTrpEvtBuff = new SharedTrapEventBuffer();
	  JavaTrapEventListener javaTrapEventListener = new JavaTrapEventListener(sTrpEvtBuff);
	  GenericAddress trapAddress = new GenericAddress(trapAddressString);
      ProcessV1andV2cTrap processTrap = new ProcessV1andV2cTrap();
      if(session.enableTrapReception(trapAddress, javaTrapEventListener) == true)
      {
		  while(true)
			  {
		try
		{
			 TrapEvent e = sTrpEvtBuff.getTrapEventObject();
			 PDU pdu = e.getPDU();
			 if (pdu.getType() == -90 || e.getVersion() == 3)
			 {
				 //SNMP reports or v3 packets are ignored.
			 }
			 else
			 {
		      // Version 1 traps arrive as TrapPDU and have their own converter. Every other PDU
		      // that reaches here is treated as v2c.
		      if (pdu instanceof TrapPDU)
		        response = processTrap.convertV1ToNimbus((TrapPDU) pdu, e.getCommunity());
		      else
		        response = processTrap.convertV2ToNimbus(pdu, e.getCommunity());
			  DebugOutput.log( TrapProcessor.snmpTrapDebug, 10,
                       "Got a trap" );
              // bundle up the response
			  if(response != null)
			  {
                TrapReceivedEvent tEvent;
                tEvent = new TrapReceivedEvent( this, response );
                InterconnectEngine.maEngine.fireEvent( tEvent );
			  }
			 }
	
		}
		catch (Exception e)
		{
			// keep waiting for the next trap event

		}
		

			  }
      }
      else
      {
        // trap reception could not be enabled
        System.out.println( "Java Stack traps not enabled!");
        MxOS.syslog( MxSyslog_t.LOG_ERR,
          "Cannot receive SNMP traps. Java Stack traps not enabled." );
        // Reports true even though no trap will be received.
        return true;
      }


    }
    else 
    {    // Sniff until we get a trap
      // Must run before getTrapsEnabledFlag and getTrapsEnabledStr are read below.
      reqObj.checkIfTrapsAreEnabled();
      if (reqObj.getTrapsEnabledFlag()) {
        while(true) {
        	
          // Each call refills the buffer that getResponseBuffer returns next.
          reqObj.SnmpGetTrap();

          // response should now have the trap data

          DebugOutput.log( TrapProcessor.snmpTrapDebug, 10,
                         "Got a trap" );

          // bundle up the response
          response = reqObj.getResponseBuffer();

          TrapReceivedEvent trapEvent = new TrapReceivedEvent( this, response );
          InterconnectEngine.maEngine.fireEvent( trapEvent );
        } //forever loop
      } 
      else {   
        // Traps not enabled
        String trapState = reqObj.getTrapsEnabledStr();

        // Report if wsnmp32.dll wasnt loaded OR
        // if the incorrect 'old' version of wsnmp32.dll was loaded
        if (trapState.equals("1")) {
          System.out.println( "Wsnmp32.DLL not loaded!");
          MxOS.syslog( MxSyslog_t.LOG_ERR,
            "Cannot receive SNMP traps. Wsnmp32.DLL not loaded." );
        }

        if (trapState.equals("2")) {
          System.out.println( "Cannot receive SNMP traps. Incorrect version of Wsnmp32.DLL loaded.");
          MxOS.syslog( MxSyslog_t.LOG_ERR,
            "Cannot receive SNMP traps. Incorrect version of Wsnmp32.DLL loaded." );
        }

      }
    
    }//old stack code

	return true;
	}

  public void destroy() {}

  public String ComponentName() {
    return "TrapRequester";
  }
 
}
