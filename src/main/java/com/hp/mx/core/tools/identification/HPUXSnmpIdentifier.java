package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.util.StringTokenizer;

/**
 * Identifies HP-UX nodes from the SNMP sysDescr and sets the OS fields and the system type.
 */
public class HPUXSnmpIdentifier extends BaseIdentifier
{
    @Override
    public void identifyNode(MxNode deviceObject,
                             DeviceIdentificationData stateObject)
    {

        String hpUxDescStr = "";
        String deviceTypeStr = null;


        dbgIdStr = ("ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName());


        SnmpRequest snmpReq = new SnmpRequest(deviceObject);

        myDebug.log(10, "IN The HPUX IDENTIFICATION...." + dbgIdStr);

        String snmpEnabled = GlobalSettings.getProperty("snmp_check_state","checked");
        if (!snmpEnabled.equals("checked")){
            DebugOutput.log(IdentificationComponent.identificationDebug, 20, "hpux SNMP Device Identification skipped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }

        //No presence with an empty working address
        String workingAddress = deviceObject.getWorkingAddress();
        // Only a null address is rejected here; an empty string continues on to the SNMP protocol
        // check.
        if(workingAddress == null) {
          myDebug.log(10, "HPUX IDentification : Working Address is null for device : " + dbgIdStr);
          return; // Not much we can do here
        }

        // verify that this device has SNMP active
        if (!deviceObject.getIsProtocolSupported( MgmtProtoType_t.SNMP_PROTO ))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20, "SNMP hpux Device Identification skiped snmp not detected on " + dbgIdStr );
            return;
        }


        // clear the req info and get the sysDescr: 1.3.6.1.2.1.1.1
        snmpReq.clearSnmpReqInfo();


        hpUxDescStr = SnmpHelperMethods.getStringValueFromMib( "1.3.6.1.2.1.1.1.0", deviceObject, snmpReq , false );

        if(hpUxDescStr == null)
        {
            // bad oid value ...Start fresh
            return;
        }

        // now check to see if the description is an hpux one
        if (hpUxDescStr.toUpperCase().startsWith("HP-UX"))
        {
            myDebug.log(10, "looks like a hpux device " + hpUxDescStr);
        }
        else
        {
            return;
        }


        // parse out the os version, patch field and model
        // res = "HP-UX hostname B.11.11 U 9000/800"

        StringTokenizer strtok = new StringTokenizer(hpUxDescStr, " ");
        String sysVer, sysPatch, sysModel;
        // get HP-UX
        if(strtok.hasMoreTokens() == false)
        {
            myDebug.log(10, "Did no process HPUX description string, not enough info");
            return;
        }
        strtok.nextToken();

        // skip the second field
        if(strtok.hasMoreTokens() == false)
        {
            myDebug.log(10, "Did no process HPUX description string, not enough info");
            return;
        }
        strtok.nextToken();

        // get os ver
        if(strtok.hasMoreTokens() == false)
        {
            myDebug.log(10, "Did no process HPUX description string, not enough info");
            return;
        }
        sysVer = strtok.nextToken();

        // get the patch field
        if(strtok.hasMoreTokens() == false)
        {
            myDebug.log(10, "Did no process HPUX description string, not enough info");
            return;
        }
        sysPatch = strtok.nextToken();

        // get the model
        if(strtok.hasMoreTokens() == false)
        {
            myDebug.log(10, "Did no process HPUX description string, not enough info");
            return;
        }
        sysModel = strtok.nextToken();

        // figure out what the systype is now
        String sysType = "Server";
        // Models containing "9000/7" are workstations, so "9000/800" stays "Server".
        if(sysModel != null && (sysModel.indexOf("9000/7") != -1))
        {
            sysType = "Workstation";
        }

        stateObject.setOSVendor("HP");
        stateObject.setOSType("HPUX");
        // Unlike the DMI identifier, these values overwrite any OS fields that were already set.
        stateObject.setOSName("HP-UX");
        // set the os version
        if(sysVer.length() > 2)
        {
            // strip off the B. or whatever
            stateObject.setOSVersion(sysVer.substring(2));
        }
        else
        {
            stateObject.setOSVersion(sysVer);
        }

        stateObject.setOSDescription("HP-UX " + sysVer + " " + sysPatch);

        stateObject.addIdStateInfo(sysType, null, sysModel, DeviceIdentificationData.ID_CONFIDENCE_HIGH);

        myDebug.log(10, "HPUX SNMP ID done, have systype of " + sysType + " model= " + sysModel);

    }

}
