/*
 * Holds a vector of MxCredential objects for a task and moves it in and out of secure XML under
 * the "secureData" property, with a class header of version "2.0". readSecureXeXmlData fills the
 * vector that writeSecureXeXmlDataString serializes. removeSecureXeXmlData deletes each held
 * credential from the node access controller's store.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Task user parameters holding secure credentials.
 */ 
public class TaskUserSecureParameters extends TaskUserParameters {
    /**
     * Null means no credentials: writing then returns null and removal does nothing. Elements are
     * cast to MxCredential wherever they are read.
     */
    private Vector credentials = null;

    /** 
     * set credential list
     */    
    public void setCredentials(Vector credentials) {
        this.credentials = credentials;
    }

    /** 
     * get credential list
     */    
    public Vector getCredentials() {
        return credentials;
    }

    /**
     * Creates a secure XML representation of this task
     */    
    public String writeSecureXeXmlDataString() {

        String retStr = null;

        // The size test holds for any vector, so a non-null but empty vector still yields a class
        // header, an empty credential property and a trailer.
        if((credentials != null) && (credentials.size() >= 0)) {

            StringBuffer sb = new StringBuffer("");

            sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"2.0"));
            sb.append(XeXmlHelper.mxCredentialVectorProperty("secureData", credentials));
            sb.append(XeXmlHelper.classTrailer());

            retStr = sb.toString();
        }
        return retStr;
    }

    /**
     * Reads secure user parameters from XML
     */    
    public void readSecureXeXmlData(Node parent) throws XeXmlException {
        // Replaces the current vector outright, so credentials set earlier through setCredentials
        // are dropped; the result may be null.
        credentials = XeXmlHelper.getCredentialVectorByName("secureData", parent);

        if(credentials != null) {
            for(int i = 0; i < credentials.size(); i++) {
                MxCredential cred = (MxCredential) credentials.elementAt(i);
             }
        }
    }
     
    /**
     * Removes secure user parameters by deleting the stored credentials
     */    
    public void removeSecureXeXmlData(Node parent) throws XeXmlException {
        if(credentials != null) {

            MxNodeAccessControllerFactory nacf = null;
            MxNodeAccessController nac = null;

            // If getting the controller throws, the error is printed and nac stays null, so no
            // credential is deleted and no exception reaches the caller.
            try {
                nacf = new MxNodeAccessControllerFactory();
                nac = MxNodeAccessControllerFactory.getNodeAccessController();
            } catch ( MxProtocolException mpe ) {
                System.out.println("TaskSecureParameters.removeSecureXeXmlData - MxProtocolException:" + mpe.toString());
            } catch ( Exception ex ) {
                System.out.println("TaskSecureParameters.removeSecureXeXmlData - MxNodeAccessController Constructor Failed" + ex.toString());
            }

            if(nac != null) {

                // For all credentials stored within this Task...
                for(int i = 0; i < credentials.size(); i++) {
                    MxCredential cred = (MxCredential) credentials.elementAt(i);

                    // Find and delete credentials in the Node Access Controller's Credential Vault...
                    try {
                        // A failed deletion is printed and the loop goes on to the next
                        // credential; the vector itself is left unchanged either way.
                        nac.deleteNodeCredential(cred);
                    } catch(Exception e) {
                        System.out.println("TaskSecureParameters.removeSecureXeXmlData - error deleting credential");
                    }
                }
            }
        }
    }
}
