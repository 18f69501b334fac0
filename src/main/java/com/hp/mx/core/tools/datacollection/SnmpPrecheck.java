package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;

/**
 * This class works just like a technician does to determine whether or not a server supports certain mibs.
 * It isn't classy and it may not always be 100% accurate, but it helps to reduce the amount of waiting
 * that is incurred when the collector mulches its way through requesting the ASN.1s that will never be
 * fulfilled. 
 */	
public class SnmpPrecheck {
    /**
     * Built once per collection run by TopLevelDataCollector; the probes in the constructor go out
     * over the network, so each new instance costs five getNext round trips.
     */
    private MxNode myDevice;
    /**
     * Holds only roots whose getNext reply came back from outside the root; an error or null reply
     * never adds to it.
     */
    private ArrayList myNotFoundList;
    private DebugSubsystem dbg;
    private String myProfileString = new String("");
	
    public final String PROLIANT_BASE = "1.3.6.1.4.1.232";
    public final String NETSERVER_BASE = "1.3.6.1.4.1.11";
    public final String MIB2_BASE = "1.3.6.1.2.1";
    public final String RACK_BASE = "1.3.6.1.4.1.232.22";
    public final String IF_BASE = "1.3.6.1.2.1.2";

    public SnmpPrecheck(MxNode device) {
        dbg = TopLevelDataCollector.dataCollectionDebug;
        myDevice = device;
        myNotFoundList = new ArrayList();

        /* Test which of the known MIB roots the device serves. */
        if (testRootOid(PROLIANT_BASE)) myProfileString += "Proliant,";
        // Profile tags are appended in this fixed order with a trailing comma, e.g.
        // "Proliant,MIB2,interfaces," or "" when nothing answered.
        if (testRootOid(NETSERVER_BASE)) myProfileString += "NetServer,";
        if (testRootOid(MIB2_BASE)) myProfileString += "MIB2,";
        // RACK_BASE lies under PROLIANT_BASE, so it can be listed as not served while Proliant is
        // served; isSkippable then skips only the rack subtree.
        if (testRootOid(RACK_BASE)) myProfileString += "cpqRack,";
        if (testRootOid(IF_BASE)) myProfileString += "interfaces,";
			
    }
	
    /**
     * Matches by plain string prefix, so a root like "1.3.6.1.4.1.11" also matches
     * "1.3.6.1.4.1.110...". Returns false whenever nothing was found missing, so items default to
     * being collected.
     */
    public boolean isSkippable(String oid) {
        if (myNotFoundList.isEmpty() || oid == null || oid.length() == 0)
            return false;

        for (int i = 0; i < myNotFoundList.size(); i++) {
            String emptyRoot = (String) myNotFoundList.get(i);
            if (oid != null && oid.startsWith(emptyRoot)) {
                return true;
            }
        }
		
        return false;
    }

    public String getProfileString() {
        return myProfileString;
    }
	
    /**
     * Returns false only when the device answered with an OID outside the root; every unclear
     * outcome counts as served so no item is wrongly skipped.
     */
    private boolean testRootOid(String oid) {
        if (oid == null) {
            // When in doubt, try it anyway;
            return true;
        }

        SnmpRequest request = new SnmpRequest(myDevice);
        // request type 2 is a getNext request
        request.setRequestType( SnmpRequest.GETNEXT_REQUEST );
        request.setAsn1Numbers(oid);

        request.SnmpGetNext();
			
        String responseString = request.getResponseBuffer();
			
        if (responseString != null) {
            SnmpResponse response = new SnmpResponse(responseString);
				
            SnmpResponseVarBind vb = response.getFirst();
				
            // A varbind with an error flag, such as end of MIB view, leaves the root in play
            // rather than risking a false skip.
            if (vb != null && vb.isError()) {
                // An error reply is not taken as proof that the root is missing.
                return true;
            } else if (vb != null && !vb.getOid().startsWith(oid)) {
                // The next OID lies outside this root, so nothing under it is served.
                myNotFoundList.add(oid);
                dbg.fine("SnmpPrecheck: root OID is not served: "+ oid);
                return false;
            }
        } else {
            // We got a null response, so we'll assume that it actually does
            // serve the oid.
        }
			
        return true;
    }
}
