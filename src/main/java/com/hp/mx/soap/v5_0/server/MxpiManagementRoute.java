/*
 * Models a management route on the SOAP side and converts it in both directions. convertMROToMMR
 * goes from core to SOAP in the same way the agent does, adding the CIMOM path, namespace and
 * profiles for CIMOMMRO routes. convertMMRToMRO goes from SOAP to core: a non-null GUID makes it
 * an update of an existing route, and a null GUID makes it a create. It looks up the existing
 * route, the referenced agent and the node through the session's clients. The presence of
 * CimCSPath decides whether the route is a CIMOMMRO, and agent, node, credential and version are
 * applied last. On create most attributes are required; on update, absent ones leave the current
 * values in place.
 */
package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.client.MpoClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidGUIDError;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.core.wmiproxymanager.ManagementAgentObject;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.ManagementRouteObject;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.exceptions.MxException;

import java.util.List;

public class MxpiManagementRoute extends MxpiManagementPath
{
    /**
     * Links a route to its management agent. convertMROToMMR adds this attribute for every route
     * type.
     */
    public static final String ManagementAgentGUID = "ManagementAgentGUID";

    // CIMOM-specific:
    public static final String CimCSPath = "CimCSPath";
    public static final String Namespace = "Namespace";
 
    public MxpiManagementRoute()
    {
    }
    
    public MxpiManagementRoute(String guid)
    {
        super(guid);
    }
    
    /**
     * Builds a SOAP route from a core route in the same order as the agent conversion. The common
     * node, version and credential handling is left to convertMPOtoMMP at the end.
     */
    public static MxpiManagementRoute convertMROToMMR(String logonToken, ManagementRouteObject mro) 
        throws Exception
    {
        MxpiManagementRoute mr = new MxpiManagementRoute(mro.getGUID().toString());
        AttributeList attList = new AttributeList();
        attList.addAttribute(ManagementAgentGUID, mro.getMaoGUID().toString());

        if ((cimomMroClass==null ? (cimomMroClass = loadClass ("com.hp.mx.core.wmiproxymanager.CIMOMMRO")) : cimomMroClass).
                isInstance (mro)) {
            CIMOMMRO cmro = (CIMOMMRO)mro;
            attList.addAttribute(CimCSPath, cmro.getCimCSPath());
            attList.addAttribute(Namespace, cmro.getNameSpace());
            List profiles = cmro.getProfileList();
            if (profiles != null && profiles.size() != 0)
                mr.setProfiles((String[])profiles.toArray(new String[profiles.size()]));
        }
        
        convertMPOtoMMP(logonToken, mro, mr, attList);
        return mr;
    }


    public static ManagementRouteObject convertMMRToMRO(MxpiManagementRoute mmr, MxSessionClientImpl session)
        throws Exception
    {
        MpoClient mpoClient = session.getMpoClient();
        MxNodeClient nodeClient = session.getNodeClient();
        String mroGUIDString = mmr.getGuid();
        // This flag drives every "required" check below through !isUpdate. With a null GUID, the
        // agent GUID, NodeGUID, Version and a credential are all required, plus Namespace and
        // profiles for a CIMOM route.
        boolean isUpdate = mroGUIDString != null;
        ManagementRouteObject mro = null;
        try {
            if (mroGUIDString != null) {
                // The route is fetched by the LUID of its GUID. A null result, or an object that
                // is not a ManagementRouteObject, raises MxUndefinedMpoException.
                ManagementPathObject tmpmro = mpoClient.getMaoByLuid(new MxGUID(mroGUIDString).getLUID());
                if (tmpmro == null || !(managementRouteObjectClass==null ? 
                  (managementRouteObjectClass = loadClass ("com.hp.mx.core.wmiproxymanager.ManagementRouteObject")) : managementRouteObjectClass).
                    isInstance (tmpmro))
                    throw new MxUndefinedMpoException ("Null MRO or object of wrong class");
                mro = (ManagementRouteObject)tmpmro;
            }
        } catch (MxInvalidGUIDError err) {
            // A malformed GUID and a failed lookup are each rethrown as a plain Exception whose
            // message names the object being looked up.
            throw new Exception("GUID supplied for Management Route Object is not a valid GUID, " + 
                err.getLocalizedMessage());
        } catch (MxException mxe) {
            throw new Exception("Management Route Object with supplied GUID was not found, " + 
                mxe.getLocalizedMessage());
        }

        ManagementAgentObject mao = null;
        try {
            // Required only when creating. On update, leaving the agent GUID out keeps the route's
            // current agent.
            String maoGUIDString = mmr.getAttribute(ManagementAgentGUID, !isUpdate);
            if (maoGUIDString != null) {
                ManagementPathObject tmpmao = mpoClient.getMaoByLuid(new MxGUID(maoGUIDString).getLUID());
                if (tmpmao == null || !(managementAgentObjectClass==null ? 
                  (managementAgentObjectClass = loadClass ("com.hp.mx.core.wmiproxymanager.ManagementAgentObject")) : managementAgentObjectClass).
                    isInstance (tmpmao))
                    throw new MxUndefinedMpoException ("Null MAO or object of wrong class");
                mao = (ManagementAgentObject)tmpmao;
            }
        } catch (MxInvalidGUIDError err) {
            throw new Exception("GUID supplied for Management Agent Object is not a valid GUID, " + 
                err.getLocalizedMessage());
        } catch (MxException mxe) {
            throw new Exception("Management Agent Object with supplied GUID was not found, " + 
                mxe.getLocalizedMessage());
        }

        MxNode node = null;
        try {
            // The same rule applies to the node: it is required on create, and on update it may be
            // omitted to keep the current node.
            String nodeGUIDString = mmr.getAttribute(NodeGUID, !isUpdate);
            if (nodeGUIDString != null) {
                node = nodeClient.getNode(new MxObjectID(new MxGUID(nodeGUIDString)), false);
                if (node == null)
                    throw new MxUndefinedMpoException ("Null MxNode");
            }
        } catch (MxInvalidGUIDError err) {
            throw new Exception("GUID supplied for Node is not a valid GUID, " + 
                err.getLocalizedMessage());
        } catch (MxException mxe) {
            throw new Exception("Node with supplied GUID was not found, " + 
                mxe.getLocalizedMessage());
        }

        // This uses the non-required lookup, because only the presence of CimCSPath decides
        // whether a CIMOM-specific route is built or updated.
        String cimCSPath = mmr.getAttribute(MxpiManagementRoute.CimCSPath);
        if (cimCSPath != null) {
            // CIMOM-specific - switch mro to a CIMOMMRO
            CIMOMMRO cmro = null;
            // An update cannot change the route's type, so the existing route must already be a
            // CIMOMMRO.
            if (isUpdate) {
                if (!(cimomMroClass==null ? (cimomMroClass = loadClass ("com.hp.mx.core.wmiproxymanager.CIMOMMRO")) : cimomMroClass).
                        isInstance (mro))
                    throw new Exception ("Existing MRO is of a type not compatible with attributes supplied.");
                cmro = (CIMOMMRO)mro;
            }
            else {
                // On create, mro was still null, so the new CIMOMMRO becomes the route.
                cmro = new CIMOMMRO();
                mro = cmro;
            }
            
            String namespace = mmr.getAttribute (Namespace, !isUpdate);
            if (namespace != null)
                cmro.setNameSpace(namespace);
            
            // On create the profile list is required. On update, a missing or empty list leaves
            // the stored profiles unchanged.
            List profiles = mmr.getProfileList (!isUpdate);
            if (profiles != null)
                cmro.setProfileList(profiles);
            
            // Without CimCSPath, an update keeps the fetched route as it is, and a create builds a
            // generic ManagementRouteObject.
            cmro.setCimCSPath(cimCSPath);
        }
        else if (!isUpdate) {
            // no CIMOM attribute supplied - create a generic MRO
            mro = new ManagementRouteObject();
        }
        // now that we have all of the insides worked out, work on the topLevel things - credential, node, etc.
        if (mao != null)
            mro.setMao(mao);
        // At this point mro is non-null on every path: it is either the fetched route or a newly
        // built one.
        if (node != null)
            mro.setNodeGUID(node.getGUID());
        // The credential is chosen in this order: the one supplied in the SOAP route, then the
        // agent's credential, then on update the existing one. On create with neither, the method
        // throws.
        MxpiCredential credential = mmr.getCredential();
        if (credential != null)
            mro.setNodeCredential(MxpiCredential.convertMxpiCredentialToMxCredential (credential));
        else if (mao != null && mao.getNodeCredential() != null) {
            // fall back to the agent's credential
            mro.setNodeCredential(mao.getNodeCredential());
        }
        else if (!isUpdate)
            throw new Exception("Credential is required for this type of MRO.");
        
        // The version is required on create and optional on update.
        String version = mmr.getAttribute (MxpiManagementPath.Version, !isUpdate);
        if (version != null)
            mro.setVersion(version);
        
        // This method changes the route only in memory; it makes no call to store it.
        return mro;
    }
    
    /**
     * A missing class becomes a NoClassDefFoundError.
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
     * These three fields cache the class objects, each filled on its first isInstance check.
     */
    static Class cimomMroClass; // "com.hp.mx.core.wmiproxymanager.CIMOMMRO"
    static Class managementRouteObjectClass; // "com.hp.mx.core.wmiproxymanager.ManagementRouteObject"
    static Class managementAgentObjectClass; // "com.hp.mx.core.wmiproxymanager.ManagementAgentObject"
}
