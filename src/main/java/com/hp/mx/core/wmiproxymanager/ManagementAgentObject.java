package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Management Agent Object that represents a ManagementAgent device in
 * WBEM network
 * 
 */

public class ManagementAgentObject extends ManagementPathObject implements java.io.Serializable {

    static final long serialVersionUID = -7448555736874405657L;

    /**
     * This logger is created for ManagementPathObject.class, so its traces appear under the parent
     * class name.
     */
    private static DebugSubsystem myDebugLogger = new DebugSubsystem(ManagementPathObject.class);

    /**
     * Type of Mgmt Agent, such as CIMOM, SNMP, etc
     */
    private String maoType;

    /**
     * Port number of management agent
     */
    private int portNumber = 0;

    /**
     * IP address of access point of this management agent (IP address that this
     * Management Agent is accessible from).
     */
    private String IPAddress;

    /**
     * Name of protocol used to access this management agent. 
     */
    private String protocol;

    /**
     * Names of all of the persistent attributes in this class. Take note of the
     * case of these entries when updating this array.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = { "MaoType",
            "PortNumber", "IPAddress", "Protocol" };

    /**
     * The name of the category this object contains attributes for.
     */
    private static final String CATEGORY_NAME = "hpmxMgmtAgent";

    /**
     * Creates a ManagementAgentObject  object and initializes.
     */
    public ManagementAgentObject () {
        // managing type 2: management agent
        setManagingType(2);
    }

    /**
     * Sets type of Mgmt Agent, such as CIMOM, SNMP.
     */
    public void setMaoType(String maoType) {
        this.maoType = maoType;
    }

    /**
     * Returns type of Mgmt Agent, such as CIMOM, SNMP.
     */
    public String getMaoType() {
        return maoType;
    }


    /**
     * Returns IP address of this management agent.
     */
    public String getIPAddress() {
        return IPAddress;
    }

    /**
     * Sets IP address of this management agent.
     */
    public void setIPAddress(String ipAddr) {
        this.IPAddress = ipAddr;
    }
   
    /**
     * Sets port number of management agent
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Returns port number of management agent
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Method that is used to compare devices by this device's attributes:
     * the management agent type and the port number.
     * 
     * @param obj
     *            Object we will use to compare with this object.
     * 
     * @return true/false depending up on whether it's the same node.
     */
    public boolean isEquivalent(MxObject obj) {

        final String METHOD_NAME = "isEquivalent(MxObject)";
        myDebugLogger.enter(METHOD_NAME);

        boolean results = false;

        if (this == obj) {
            return true;
        }

        // A non-ManagementAgentObject argument throws ClassCastException.
        ManagementAgentObject otherObj = (ManagementAgentObject) obj;

        // Equivalence uses only the agent type and port number. IP address and protocol are
        // ignored, so two agents of the same type on the same port match whatever their addresses.
        // A null maoType throws NullPointerException.
        if (!maoType.equals(otherObj.maoType)) {
            results = false;
        } else if (portNumber != otherObj.portNumber) {
            results = false;
        } else {
            results = true;
        }

        myDebugLogger.exit(METHOD_NAME);
        return results;
    }

    /**
     * Returns a String representation of the class.
     * 
     * @return String this object is represented by.
     */

    public String toString() {

        final String METHOD_NAME = "toString()";
        myDebugLogger.enter(METHOD_NAME);

        // The text starts from the parent class's toString output. Null fields are printed as
        // "null" by StringBuffer.
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", proxy type:");
        sb.append(maoType);
        sb.append(", port:");
        sb.append(portNumber);
        sb.append(", protocol:");
        sb.append(protocol);
        sb.append(", ipAddress:");
        sb.append(IPAddress);

        myDebugLogger.exit(METHOD_NAME);
        return sb.toString();
    }

    /**
     * In this class, there are not any items to validate.
     */
    public void validate() {

        final String METHOD_NAME = "validate()";
        myDebugLogger.enter(METHOD_NAME);

        myDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Clones current object and returns a copy of it.
     * 
     * @return Cloned copy of object.
     */
    public Object clone() {
        final String METHOD_NAME = "clone()";
        myDebugLogger.enter(METHOD_NAME);

        // A shallow copy is enough here because every field is either an immutable String or an
        // int.
        ManagementAgentObject copy = (ManagementAgentObject) super.clone();

        return copy;
    }

    /**
     * Used to get the names of the attributes in this class which are to be
     * persisted.
     * 
     * @return String[] Names of database-backed attributes.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * Returns name of database category associated with this object.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Returns unique ID that classifies this object.
     */
    public int getClassID() {
        return MGMTPATH_CLASS_ID;
    }

    /**
     * Returns index ID of rows that will contain the responses for this device.
     */
    public String getClassIndexId() {
        return MGMTPATH_CLASS_ID_STR;
    }

    /**
     *  Returns protocol mechanism used to access this mgmt info.
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Sets protocol mechanism used to access this mgmt info.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
