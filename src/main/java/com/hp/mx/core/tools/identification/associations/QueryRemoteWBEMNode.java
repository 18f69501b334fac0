/*
 * Opens a WBEM connection to a managed node through MxWBEMUtils, records its namespace, port and
 * whether the connection goes through a proxy, then runs CIM instance and association queries over
 * it. Callers first call isRemoteWBEMConnectionOK or initializeRemoteWBEMConnectionOnly. Both
 * connect to root/cimv2 and then set the member fields through updateMemberVars. The query methods
 * share that connection and m_strWbemNameSpace, and getCIMValue and getCIMValueByRef each consume
 * one element of an enumeration those queries return. disconnectToRemoteNode closes the connection
 * and restores the field defaults so the same object can connect again.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxWMIProxyController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.core.utilities.wbem.MxWBEMException;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.utilities.wbem.MxWMIIP;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

public class QueryRemoteWBEMNode implements MxWBEMConstants_t {
    private static DebugSubsystem debugOut = new com.hp.mx.utilities.DebugSubsystem(com.hp.mx.core.tools.identification.associations.QueryRemoteWBEMNode.class);
    /**
     * Shared connection; null until initializeWBEMConnection creates it and again after
     * disconnectToRemoteNode, and every query method checks it or its handle before use.
     */
    private MxWBEMConnect    m_MxWBEMConnect   = null;
    /**
     * Set true by updateMemberVars when the connection reports a non-empty proxy; only
     * disconnectToRemoteNode sets it back to false.
     */
    private boolean          m_bWMIQuery       = false;
    /**
     * Namespace put into every CIMObjectPath built here; when a proxy is in use it carries the
     * managed system's WMI IP prefix in front of the plain namespace.
     */
    private String           m_strWbemNameSpace= null;
    /**
     * Default restored on disconnect and replaced by the connection's own port in
     * updateMemberVars.
     */
    private int              m_nWbemPort       = 5989;

    public QueryRemoteWBEMNode () {}

    /**
     * Lookup failures from the controller become a null return instead of an exception, so a
     * caller must test for null.
     */
    private MxWMIProxy getWMIProxy (long lProxyID) {
        MxWMIProxy aMxWMIProxy;

        try {
            MxWMIProxyController aMxWMIProxyController = MxWMIProxyController.getDefaultController( );
            aMxWMIProxy = aMxWMIProxyController.getWMIProxy( lProxyID );
            return aMxWMIProxy;
        }
        catch (MxObjectPersistenceException e) { return null; }
        catch (MxUndefinedWMIProxyException e) { return null; }
    }

    /**
     * Resets every field to its initial value, so a later connect starts from the same state as a
     * new object.
     */
    public void disconnectToRemoteNode () {
    	if (m_MxWBEMConnect != null  ) {
    		m_MxWBEMConnect.disconnect( );
    		m_MxWBEMConnect = null;
    	}

        m_bWMIQuery        = false;
        m_strWbemNameSpace = null;
        m_nWbemPort        = 5989;
    }

    /**
     * Acts as a gate: returns a path only when the class has at least one non-null instance in the
     * current namespace, otherwise null; a CIMException is logged and also yields null.
     */
    private CIMObjectPath isWBEMQueryOK (String strWBEMClass) {
        CIMInstance aCIMInstance;
        CIMObjectPath aCIMObjectPath = null;

        try {
            aCIMObjectPath = new CIMObjectPath(strWBEMClass, m_strWbemNameSpace);
            Enumeration enumInst = m_MxWBEMConnect.getConnectHandle( ).enumerateInstances(aCIMObjectPath, true, true, false, false, null);

            if ( !enumInst.hasMoreElements( ) )
            return null;
            else {
                aCIMInstance = (CIMInstance) enumInst.nextElement( );

                if (aCIMInstance == null)
                return null;
            }

            // A fresh path equal to the one just queried is returned, so callers can run their own
            // enumeration with different flags.
            return new CIMObjectPath(strWBEMClass, m_strWbemNameSpace);
        }
        catch (CIMException aCIMException) {
            debugOut.error("\nQueryRemoteWBEMNode::isWBEMQueryOK - CIMException\n" +
            			   "\tWBEM class = " + strWBEMClass + "\n \n");
            return null;
        }
    }

    /**
     * With a proxy set, a call with "root/cimv2" leaves m_strWbemNameSpace as
     * getWMIIPFormat(managed system) followed by "root/cimv2"; without one it stays "root/cimv2".
     */
    private void updateMemberVars (String strNameSpace) {
        String      strProxyNodeOrIP = null;

        m_strWbemNameSpace = strNameSpace;

        strProxyNodeOrIP = m_MxWBEMConnect.getProxy( );

        // A null or empty proxy string means a direct connection, so m_bWMIQuery and the namespace
        // are left unprefixed.
        if (strProxyNodeOrIP != null && !strProxyNodeOrIP.equals("")) {
            m_bWMIQuery = true;
            m_strWbemNameSpace = MxWMIIP.getWMIIPFormat( m_MxWBEMConnect.getManagedSystem( ) ) + m_strWbemNameSpace;
        }

        m_nWbemPort = m_MxWBEMConnect.getPort( );
    }

    /**
     * Reuses an existing MxWBEMConnect object and lets connectToCIMOMByMRO fill it; on failure the
     * member fields are left as they were and false is returned.
     */
    private boolean initializeWBEMConnection (MxNode node, String strNameSpace) {
        MxWBEMUtils wbemUtils    = new MxWBEMUtils( );
        boolean isConnectionOk = false;

        if ( null == m_MxWBEMConnect )
        	m_MxWBEMConnect = new MxWBEMConnect();

        isConnectionOk = wbemUtils.connectToCIMOMByMRO(node, strNameSpace, m_MxWBEMConnect );
        if ( !isConnectionOk ) {
        	debugOut.log ( 20, "System does return cimclient correctly ");
            return false;
        }

        updateMemberVars(strNameSpace);

       return true;
    }

    /**
     * Validates the arguments, connects through root/cimv2, then switches the fields to the
     * requested namespace and reports whether the requested class has any instance there. The node
     * is only read for log text.
     */
    public boolean isRemoteWBEMConnectionOK (MxNode node, String strNameSpace, String strWBEMClass) {

        if ((strNameSpace == null) || (strWBEMClass == null)) {
            DebugOutput.log(debugOut, 20,
            				"\nQueryRemoteWBEMNode::isRemoteWBEMConnectionOK - error\n" +
                			"invalid parameters passed in\n" +
                			"\tnode name  = " + node.getDeviceNameStandard( ) + "\n" +
                            "\tnode IP    = " + node.getWorkingAddress( ) + "\n" +
                            "\tname space = " + strNameSpace + "\n" +
                			"\tWBEM class = " + strWBEMClass + "\n \n");
            return false;
        }

        // Connect to the root/cimv2 namespace first
        if (!initializeWBEMConnection(node, "root/cimv2")) {
            DebugOutput.log(debugOut, 20,
            				"\nQueryRemoteWBEMNode::isRemoteWBEMConnectionOK - error\n" +
                			"cannot get name space\n" +
                            "\tnode name  = " + node.getDeviceNameStandard( ) + "\n" +
                            "\tnode IP    = " + node.getWorkingAddress( ) + "\n" +
                            "\tname space = " + strNameSpace + "\n" +
                			"\tWBEM class = " + strWBEMClass + "\n \n");
            return false;
        }

        // Only root/MSCluster, matched case-insensitively, needs its class names confirmed; any
        // other namespace goes straight to updateMemberVars.
        if ( strNameSpace.compareToIgnoreCase( "root/MSCluster") == 0  ) {
	        try {
	        	// the MSCluster namespace is only used if the node provides its classes
		        if (!m_MxWBEMConnect.checkClassNames(strNameSpace, null)) {
		            return false;
		        }
	        }
			catch (MxWBEMException wbemException){
				debugOut.error("\nQueryRemoteWBEMNode::isRemoteWBEMConnectionOK - MxWBEMException\n" +
		    			   	   "\tnode name  = " + node.getDeviceNameStandard( ) + "\n" +
		    			   	   "\tnode IP    = " + node.getWorkingAddress( ) + "\n" +
		    			   	   "\tname space = " + strNameSpace + "\n" +
		    			   	   "\tWBEM class = " + strWBEMClass + "\n \n");
				return false;
			}
		}
        // Runs a second time after initializeWBEMConnection already ran it with root/cimv2, so the
        // fields now point at the requested namespace, prefixed again from the plain name.
        updateMemberVars(strNameSpace);

        return isWBEMQueryOK(strWBEMClass) != null;
    }

    /**
     * Connects and checks class names without querying any class; it returns true only when the
     * namespace lies under root/cimv2 and checkClassNames succeeds.
     */
    public boolean initializeRemoteWBEMConnectionOnly (MxNode node, String strNameSpace) {
        if (strNameSpace == null)
        	return false;

        // Check to see if CIMOM is available
        if (!initializeWBEMConnection(node, "root/cimv2"))
        	return false;

        // Only namespaces under root/cimv2 are handled here
        if (strNameSpace.toLowerCase( ).indexOf("root/cimv2") == -1) {
            return false;
        }

        try {
	        if (!m_MxWBEMConnect.checkClassNames(strNameSpace, null)) {
	            return false;
	        }
        }
		catch (MxWBEMException wbemException){
			debugOut.error("\nQueryRemoteWBEMNode::initializeRemoteWBEMConnectionOnly - MxWBEMException\n" +
	    			   	   "\tnode name  = " + node.getDeviceNameStandard( ) + "\n" +
	    			   	   "\tnode IP    = " + node.getWorkingAddress( ) + "\n" +
	    			   	   "\tname space = " + strNameSpace + "\n \n");
			return false;
		}
       updateMemberVars(strNameSpace);

       return true;
    }

    /**
     * Needs a prior connection; isWBEMQueryOK runs one enumeration to confirm instances exist,
     * then a second enumeration with different flags produces the result.
     */
    public Enumeration getAssociationReferences (String strWbemAssociationClass) {

        if (m_MxWBEMConnect == null)
        return null;

        CIMObjectPath aCIMObjectPath = isWBEMQueryOK(strWbemAssociationClass);

        if (aCIMObjectPath == null)
        return null;

        Enumeration enumAssociation = null;

        try {
             enumAssociation = m_MxWBEMConnect.getConnectHandle( ).enumerateInstances(aCIMObjectPath, true, false, true, false, null);
        }
        catch (CIMException cimException) {
            debugOut.error("\nQueryRemoteWBEMNode::getAssociationReferences - CIMException\n" +
            			   "\tWBEM class = " + strWbemAssociationClass + "\n \n");
            return null;
        }

        // Callers get either null or an enumeration with at least one element, never an empty one.
        if ( !enumAssociation.hasMoreElements( ) )
        return null;

        return enumAssociation;
    }

    /**
     * Unlike getAssociationReferences there is no pre-check; an empty result or a CIMException
     * both give null.
     */
    public Enumeration getCIMInstance (String strWBEMClass) {
        Enumeration enumInst = null;
        CIMObjectPath aCIMObjectPath;

        if (m_MxWBEMConnect == null)
        return null;

        try {
            aCIMObjectPath = new CIMObjectPath(strWBEMClass, m_strWbemNameSpace);
            enumInst = m_MxWBEMConnect.getConnectHandle( ).enumerateInstances(aCIMObjectPath, true, true, false, false, null);

            if ( !enumInst.hasMoreElements( ) )
            return null;
        }
        catch (CIMException aCIMException) {
            debugOut.error("\nQueryRemoteWBEMNode::getCIMInstance - CIMException\n" +
        			   	   "\tWBEM class = " + strWBEMClass + "\n \n");
            return null;
        }

        return enumInst;
    }

// ***********************************************************************************************************
//     Method to query the name space.
// ***********************************************************************************************************
    public String getWBEMNameSpace () {
        return m_strWbemNameSpace;
    }

// ***********************************************************************************************************
//     Method to change the namespace.
// ***********************************************************************************************************
    public boolean changeWBEMNameSpace (String strNameSpace) {

        if (m_MxWBEMConnect == null || strNameSpace == null)
        return false;

        if (!m_MxWBEMConnect.changeNamespace(strNameSpace))
        return false;

        // The namespace is read back from the connection rather than copied from the argument, and
        // unlike updateMemberVars no proxy prefix is added here.
        m_strWbemNameSpace = m_MxWBEMConnect.getNamespace( );

        return true;
    }

// ***********************************************************************************************************
//    Method to get the CIM client handle of the current connection.
// ***********************************************************************************************************
    public CIMClient getCIMClientHandle ( ) {
        // Null before any successful connect and after disconnectToRemoteNode.
        if (m_MxWBEMConnect != null)
        return m_MxWBEMConnect.getConnectHandle( );
        else
        return null;
    }

    /**
     * Each call advances the shared enumeration by one element, so repeated calls on one
     * enumeration read the property from successive instances.
     */
    public String getCIMValue (Enumeration enumCIMInstance, String strPropertyName) {

        if (!enumCIMInstance.hasMoreElements( ))
        return null;

        CIMInstance aCIMInstance = (CIMInstance) enumCIMInstance.nextElement( );

        if (aCIMInstance == null)
        return null;

        CIMProperty aCIMProperty = aCIMInstance.getProperty(strPropertyName);
        return new String((aCIMProperty.getValue( )).toString( ));
    }

    /**
     * Takes the next association instance, follows its reference property to the referenced
     * object, fetches that instance and returns the requested property as text.
     */
    public String getCIMValueByRef (Enumeration enumCIMInstance, String strAssociationRefType, String strPropertyName) {
        String strValue = null;
        CIMInstance aCIMInstance = (CIMInstance) enumCIMInstance.nextElement();

        if (aCIMInstance == null)
        return null;

        CIMProperty aCIMProperty = aCIMInstance.getProperty(strAssociationRefType);

        // Catch the null pointer here
        try {
            // A missing reference property, value, fetched instance or client handle shows up as a
            // NullPointerException, which is logged and turned into null.
            CIMValue aCIMValue   = aCIMProperty.getValue( );
            CIMObjectPath aCIMObjectPath = (CIMObjectPath) aCIMValue.getValue( );
            // The reference path is re-pointed at m_strWbemNameSpace so the fetch goes through the
            // same, possibly proxy-prefixed, namespace as the enumeration.
            aCIMObjectPath.setNameSpace(m_strWbemNameSpace);
            aCIMInstance = getCIMClientHandle( ).getInstance(aCIMObjectPath, false, false, false, null);
            aCIMProperty = aCIMInstance.getProperty(strPropertyName);

            // An absent property on the referenced instance returns null without logging.
            if (aCIMProperty == null)
            return null;

            aCIMValue = aCIMProperty.getValue( );
            strValue  = new String(aCIMValue.toString());
        }
        catch (NullPointerException nex) {
            debugOut.error("\nQueryRemoteWBEMNode::getCIMValueByRef - NullPointerException\n" +
        			   	   "\tassoc ref type = " + strAssociationRefType + "\n" +
        			   	   "\tproperty name  = " + strPropertyName + "\n \n");
            return null;
        }
        catch (CIMException cimex) {
            debugOut.error("\nQueryRemoteWBEMNode::getCIMValueByRef - CIMException\n" +
        			   	   "\tassoc ref type = " + strAssociationRefType + "\n" +
        			   	   "\tproperty name  = " + strPropertyName + "\n \n");
            return null;
        }

        return strValue;
    }
}
