/*
 * Models a management agent on the SOAP side. It holds the inherited GUID, attributes, profiles
 * and credential, plus functional profiles and routes. convertMAOToMMA builds one from a core
 * ManagementAgentObject: it fills an AttributeList with address, port and protocol. If the object
 * is a CIMOMMAO, it also adds the interop namespace and copies the profile lists. It then hands
 * off to the inherited convertMPOtoMMP, which appends node GUID and version, turns the list into
 * the attribute array and attaches the credential.
 */
package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.ManagementAgentObject;

import java.util.Arrays;
import java.util.List;

public class MxpiManagementAgent extends MxpiManagementPath
{
    /**
     * These are the attribute names used as keys in the attributes array.
     */
    public static final String IPAddress = "IPAddress";
    public static final String PortNumber = "PortNumber";
    public static final String Protocol = "Protocol";
    public static final String InteropNameSpace = "InteropNameSpace";

    private String[] functionalProfiles = null;
    private MxpiManagementRoute[] routes = null;
    
    public MxpiManagementAgent()
    {
    }
    
    public MxpiManagementAgent(String guid)
    {
        super(guid);
    }
    
    public String[] getFunctionalProfiles ()
    {
        return functionalProfiles;
    }

    public void setFunctionalProfiles (String[] functionalProfiles1)
    {
        functionalProfiles = functionalProfiles1;
    }

    public MxpiManagementRoute[] getRoutes ()
    {
        return routes;
    }

    public void setRoutes (MxpiManagementRoute[] routes1)
    {
        routes = routes1;
    }
    
    /**
     * A null array and an empty array count the same here. If the list is required and there are
     * none, requiredFailure throws; otherwise the method returns null.
     */
    List getFunctionalProfileList (boolean required)
        throws Exception
    {
        if (required && (functionalProfiles == null || functionalProfiles.length == 0))
            requiredFailure("Profiles");
        if (functionalProfiles == null || functionalProfiles.length == 0)
            return null;
        return Arrays.asList(functionalProfiles);
    }

    public static MxpiManagementAgent convertMAOToMMA(String logonToken, ManagementAgentObject mao)
        throws Exception
    {
        MxpiManagementAgent ma = new MxpiManagementAgent(mao.getGUID().toString());
        AttributeList attList = new AttributeList();
        attList.addAttribute(IPAddress, mao.getIPAddress());
        // Attribute values are strings, so a port of 5989 is stored as "5989".
        attList.addAttribute(PortNumber, Integer.toString(mao.getPortNumber()));
        attList.addAttribute(Protocol, mao.getProtocol());

        // The CIMOMMAO class is loaded by name on first use and cached. isInstance then acts as an
        // instanceof check, and only a match makes the cast below valid.
        if ((cimomMaoClass==null ? (cimomMaoClass = loadClass ("com.hp.mx.core.wmiproxymanager.CIMOMMAO")) : cimomMaoClass).
                isInstance (mao)) {
            CIMOMMAO cmao = (CIMOMMAO)mao;
            attList.addAttribute(InteropNameSpace, cmao.getInteropNameSpace());
            List profiles = cmao.getProfileList();
            // Empty lists are skipped, so the arrays stay null instead of becoming zero-length.
            if (profiles != null && profiles.size() != 0) {
                ma.setProfiles((String[])profiles.toArray(new String[profiles.size()]));
            }
            List functionalProfiles = cmao.getFunctionalProfileList();
            if (functionalProfiles != null && functionalProfiles.size() != 0) {
                ma.setFunctionalProfiles((String[])functionalProfiles.toArray(new String[functionalProfiles.size()]));
            }
        }
        
        // This must be the last step: it turns attList into the attribute array, so anything added
        // after it would not appear.
        convertMPOtoMMP(logonToken, mao, ma, attList);
        return ma;
    }
    
    /**
     * A missing class becomes a NoClassDefFoundError, which is an Error, so callers do not have to
     * declare it.
     */
    static Class loadClass (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }

    /**
     * Cache for the CIMOMMAO class, filled on its first use in convertMAOToMMA.
     */
    static Class cimomMaoClass;   // "com.hp.mx.core.wmiproxymanager.CIMOMMAO"
}
