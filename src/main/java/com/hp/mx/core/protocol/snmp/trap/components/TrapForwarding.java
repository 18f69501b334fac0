package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.utilities.DebugOutput;

public class TrapForwarding implements Runnable
{
   protected TrapInfo trapInfo;

   public TrapForwarding(TrapInfo TRAPINFO) 
   {
       // Save info needed while running the thread...
       this.trapInfo = TRAPINFO;
   };

   public synchronized void run()
   { 
	try {
	    String TmpIPAddress = trapInfo.getTrapAddress();
            SnmpRequest          snmpRequest = new SnmpRequest();

            TmpIPAddress = TmpIPAddress.trim();
            // The address is trimmed first, so one made only of spaces counts as empty.
            if (TmpIPAddress.length() == 0 || TmpIPAddress.equalsIgnoreCase("127.0.0.1"))
            {
               DebugOutput.log (TrapProcessor.snmpTrapDebug, 5,"Drop forward Trap to empty address or 127.0.0.1");
               return;
            }
        MxNode devFromIp = null ;
        MxNode HostIP = null;
              try { devFromIp = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(TmpIPAddress); }
              catch (MxUndefinedNodeException ex) { }
            HostIP = DiscoverTheCMSLocalHost.getTheXeDevice();
      // Compares node references, not equals; a null devFromIp with a known host passes this check
      // and the trap is sent.
      if (HostIP == null || devFromIp == HostIP)
        {
            String IPStr;
            if (HostIP == null) IPStr="null";
            else {
             IPStr = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
            }
            DebugOutput.log (TrapProcessor.snmpTrapDebug, 5,"Drop forward Trap to IP= "+TmpIPAddress+" LocalHost="+IPStr);
            return;  // drop the trap, don't send it back to yourself
        }
        // These checks run only when the JVM has assertions enabled.
        assert this.trapInfo.getTrapAddress() != null;
        assert this.trapInfo.getTrapCommunity() != null;
        assert this.trapInfo.getTrapEnterprise() != null;
        assert this.trapInfo.getTrapGenericId() != null;
        assert this.trapInfo.getTrapSpecificId() != null;
        assert this.trapInfo.getTrapStackAddress() != null;
        assert this.trapInfo.getTrapTime() != null;

        // Add port 162 to the IP Address if no port is given
	    String trapAddress = trapInfo.getTrapAddress();
        if (trapAddress.indexOf(':') == -1 )
        {
            trapInfo.setTrapAddress(trapAddress + ":162");
        }

            snmpRequest.SnmpSendTrap(trapInfo);
       }
       catch (Exception e)
       {
           // Catches every exception, including any from SnmpSendTrap, so the thread ends quietly
           // after logging.
           DebugOutput.log(TrapProcessor.snmpTrapDebug, 15,"Exception on trap forwarding..."+e.getMessage() );
       }
   }
}
