package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.IdentifyHPVirtualTypes;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStatusMapping;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.snia.wbem.cim.CIMInstance;

/**
 * WbemHPvPar 
 * This algorithm will identify HP virtual machines of type HP-UX virtual partition (vPar)
 * <UL>
 * <LI>It adds the vPar guest to the mro of the vPar host
 * <LI>It also associates a vPar host to its guest using the association framework.
 * </UL>
 *
 */
public class WbemHPvPar implements AnyWbemHPVirtualMachineAlgorithmIfc
  {
   private  static DebugSubsystem debugOut = new DebugSubsystem (
      WbemHPvPar.class );

  private String m_strOrigVMonitorName;
  private String m_strVirtualMonitorName;
  private String m_strComplexName;
  private String m_strComplexUUID;
   
   public WbemHPvPar()
   {
    m_strOrigVMonitorName = null;
    m_strVirtualMonitorName = null;
    m_strComplexName = null;
    m_strComplexUUID = null;
   }

   
   private static MxNode attemptToGetHostNodeAgain(MxNode guestNode, String strVirtualMonitorName)
   {
    MxNode hostNode = null;
    try 
      {
       MxNodeController nodeContoller = MxNodeController.getDefaultController();
       hostNode = nodeContoller.getNodeByNodeOrHostName(strVirtualMonitorName);
      } 
    catch (MxUndefinedNodeException EndNodeControllerGetNode) 
      {
       /* hostNode will already be NULL, so we don't need to do anything here ! */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::attemptToGetHostNodeAgain(): - MxUndefinedNodeException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
      } 
     catch (MxObjectPersistenceException EndNodeControllerGetNode) 
      {
       /* hostNode will already be NULL, so we don't need to do anything here ! */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::attemptToGetHostNodeAgain(): - MxObjectPersistenceException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
      }
     catch (MxInvalidNodeNameException EndNodeControllerGetNode) 
      {
       /* hostNode will already be NULL, so we don't need to do anything here ! */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::attemptToGetHostNodeAgain(): - MxInvalidNodeNameException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
      }
     return(hostNode);
   }

   
   private static MxNode createHostNode(MxNode guestNode, String strVirtualMonitorName)
   {
    /* Attempt to create the nonexistent vPar host */
    MxNode hostNode = new MxNode(); 
    try 
      {
       hostNode.setName(new MxNodeName(strVirtualMonitorName));
       hostNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "1.0");
      } 
    catch (MxInvalidObjectNameException EndSettingNodeName) 
      { /* Return the NULL hostNode, because we were unable to set the hostNode name */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxInvalidObjectNameException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       return(null);
      }
       
    try 
      {
       MxNodeController nodeContoller = MxNodeController.getDefaultControllerNoEx();
       MxCoreTransaction mxTransaction = new MxCoreTransaction();
       // addNode may leave the passed node without its stored state, so the node is fetched again
       // by name to get the persisted copy with its device key.
       nodeContoller.addNode(mxTransaction, hostNode);
       MxNodeController nodeContoller2 = MxNodeController.getDefaultControllerNoEx();
       hostNode = nodeContoller2.getNodeByNodeOrHostName(strVirtualMonitorName);
      } 
    catch (MxUndefinedNodeException EndNodeControllerGetNode) 
      { /* Return the NULL hostNode, because we weren't able to get it  */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxUndefinedNodeException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       return(null);
      } 
    catch (MxInvalidIPAddressException EndGetNode) 
      { /* Return the NULL hostNode, because the node address is invalid */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxInvalidIPAddressException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       return(null);
      }
    catch (MxInvalidNodeNameException EndNodeControllerGetNode) 
      { /* Return the NULL hostNode, because we weren't able to get it  */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxInvalidNodeNameException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       return(null);
      }
    catch (MxDuplicateNodeException EndGetNode) 
      { /* The node already exists, so try to get it again */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxDuplicateNodeException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       hostNode = attemptToGetHostNodeAgain(guestNode, strVirtualMonitorName);
       return(hostNode);
      }
    catch (MxObjectPersistenceException MxObjectPersistenceException2) 
      { /* Return the NULL hostNode because we ran into a persistence problem */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxObjectPersistenceException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"+
        "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       return(null);
      }
    catch (MxInvalidTransactionException MxInvalidTransactionException) 
      { /* Return the NULL hostNode because the transaction is invalid */
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::createHostNode(): - MxInvalidTransactionException.\n"+
        "\tvirtual host name  = "+strVirtualMonitorName+"\n"
        +   "\tguest name         = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP           = "+guestNode.getWorkingAddress()+"\n\n");
       return(null);
      }
     return(hostNode);
   }

 
   private static void setNodeTypeSubType(MxNode hostNode)
   {
    boolean bModify = false;
    List nodeSubTypeList = hostNode.getDeviceSubTypes();
    
    // A node with no subtypes also gets the "Server" device type. A node that already has subtypes
    // keeps its type, and only the vPar monitor subtype is added.
    if (nodeSubTypeList.isEmpty()==true)
      {
       bModify = true;
       hostNode.setDeviceType("Server");
       hostNode.addDeviceSubType(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString());
      }
    else if (nodeSubTypeList.contains(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString())==false)
      {
       bModify = true;
       hostNode.addDeviceSubType(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString());
      } 
    // The node is written back only when a subtype was added, so repeated identification of the
    // same host makes no database change.
    if (bModify==true)
      {
       try
        {
         hostNode.setPreferredModel(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString());
         
         MxNodeController nodeContoller = MxNodeController.getDefaultControllerNoEx();
         MxCoreTransaction mxTransaction = new MxCoreTransaction();
         // Failures are logged and dropped, so the host stays usable for the association even when
         // its type could not be changed.
         nodeContoller.modifyNode(mxTransaction, hostNode, false);
        }
      catch (MxException aMxException)
        {
         DebugOutput.log(debugOut, 20,
          "\nWbemHPvPar::setNodeTypeSubType(): MxException\n"+
          "Cannot change node to device (type/subtype) = (server/vpar host)\n"+
          "\thost node  = "+hostNode.getDeviceNameStandard()+"\n"+
          "\thost node  = "+hostNode.getWorkingAddress()+"\n\n");
        }
      }
   }
   
   
   /**
    * Gets the host node, creating it when it doesn't exist yet.
    * 
    * @param  guestNode             The vPar guest node
    * @param  strVirtualMonitorName The vPar host name
    * @param  strOrigVMonitorName   The original vPar monitor name, tried when the
    *                               node found by 'strVirtualMonitorName' has a
    *                               working address
    * @return MxNode                The vPar host node
    */
   public static MxNode getHostNode(MxNode guestNode, String strVirtualMonitorName, String strOrigVMonitorName)
   {
    MxNodeController nodeContoller = null;
    MxNode hostNode = null;
    
    try 
      {
       nodeContoller = MxNodeController.getDefaultControllerNoEx();
       // A null node would throw here. The catches below cover only the listed checked exceptions,
       // so any other failure propagates to the caller.
       hostNode = nodeContoller.getNodeByNodeOrHostName(strVirtualMonitorName);
       /* If the node returned has an IP address that isn't NULL, then we need to try and get
          the node with strOrigVMonitorName. */
       if (hostNode.getWorkingAddress()!=null)
         hostNode = nodeContoller.getNodeByNodeOrHostName(strOrigVMonitorName);
      } 
    catch (MxUndefinedNodeException EndNodeControllerGetNode) 
      {
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::getHostNode(): - MxUndefinedNodeException\n"+
        "\tvirtual host name    = "+strVirtualMonitorName+"\n"+
        "\tguest name           = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP             = "+guestNode.getWorkingAddress()+"\n\n");
       
       /* Attempt to create the host node */
       hostNode = WbemHPvPar.createHostNode(guestNode, strVirtualMonitorName);
       
       /* Make sure the host node is a "server" of type (vpar host). */
       if (hostNode!=null)
         WbemHPvPar.setNodeTypeSubType(hostNode);
      } 
    catch (MxInvalidNodeNameException EndNodeControllerGetNode) 
      {
       // An invalid name is logged as an error and null is returned. No creation is tried, unlike
       // the undefined-node case.
       debugOut.error(
        new StringBuffer()
       .append("\nWbemHPvPar::getHostNode - MxInvalidNodeNameException \n\tvirtual host name    = ")
       .append(strVirtualMonitorName)
       .append("\n\tguest name           = ")
       .append(guestNode.getDeviceNameStandard())
       .append("\n\tguest IP             = ")
       .append(guestNode.getWorkingAddress())
       .append("\n\n")
       .toString()
      );
      }
     return(hostNode);
   }

   private NodeAssociations setupTheAssociation(int nHostDeviceKey, int nGuestDeviceKey)
   {
    NodeAssociationsManager nodeAssocMgr = null;
    NodeAssociations       hostNodeAssoc = null;

    try 
      {
       nodeAssocMgr = NodeAssociationsManager.getDefaultManager();
      }
    catch (NodeAssociationsPersistenceException EndGetDefaultManager)
      {
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::setupTheAssociation(): - NodeAssociationsPersistenceException\n"+
        "\thost key   = "+nHostDeviceKey+"\n"+
        "\tguest key  = "+nGuestDeviceKey+"\n\n");
       return(null);
      }

    try 
      {
       /* Only update when the vPar guest isn't already associated with this vPar host */
       if (nodeAssocMgr.getAssociatedDeviceKey(nGuestDeviceKey, "vParGuestTovParHost")
                       !=nHostDeviceKey)
        {
         hostNodeAssoc = nodeAssocMgr.getNodeAssociations(nHostDeviceKey);

         // A host with no stored associations gets a new record keyed by its device key, which
         // update then persists.
         if (hostNodeAssoc == null)
           hostNodeAssoc = new NodeAssociations(nHostDeviceKey);

         // The topology tree is initialized before the association is added, for both the stored
         // record and a new one.
         hostNodeAssoc.initializeTopologyTree();

         /* Record the vPar guest to vPar host association */
         hostNodeAssoc.setTheAssociation(nGuestDeviceKey, 
                                         nHostDeviceKey, 
                                         "vParGuestTovParHost", 
                                         false);

         nodeAssocMgr.update(hostNodeAssoc);
        }
       }
     catch (Exception AnyNodeAssocMgrUpdate)
       {
       DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::setupTheAssociation(): - Exception\n"+
        "\thost key   = "+nHostDeviceKey+"\n"+
        "\tguest key  = "+nGuestDeviceKey+"\n\n");
       return(null);
       }
      return(hostNodeAssoc);
   }
   

   /** 
    * Gets the vPar host name through the GroupComponent of the passed CIM instance.
    * When the vPar host runs on an nPar, the nPar partition name is used instead and
    * the complex name and UUID are recorded.
    */
   private String getVirtualHostName(MxNode node,
                                     MxWBEMConnect mxWbemConnect,
                                     CIMInstance assocCimInst, 
                                     IdentifyHPVirtualTypes IdHPVirtualTypes)
   {
    String strIsOnAnNPartition         = null;
    String strVirtualHostName          = null;
    String strTmp                      = null;
    
    strTmp = IdHPVirtualTypes.getPropertyValueViaAssoc(
       mxWbemConnect,
       assocCimInst, 
       "GroupComponent",
       "root/cimv2/vpar",
       "Name");
    if (strTmp == null)
     return(null);
    // Replaces every whitespace character and every character outside letters, digits, '~', '_',
    // '.' and '-' with '_', one for one, so the name keeps its length. For example "vpar host#1"
    // becomes "vpar_host_1".
    strTmp = strTmp.replaceAll( "[\\s[^a-zA-Z0-9~_.\\.\\-]]", 
                                "_");
    strVirtualHostName = new String( strTmp );
    // The sanitized monitor name is kept even when an nPar partition name replaces
    // strVirtualHostName below; getHostNode falls back to this name when the node found by the
    // returned name has a working address.
    m_strOrigVMonitorName = new String( strVirtualHostName );
    /* Find out whether the vPar host also runs on an nPar */

    strIsOnAnNPartition  = IdHPVirtualTypes.getPropertyValueViaAssoc(
       mxWbemConnect,
       assocCimInst, 
       "GroupComponent",
       "root/cimv2/vpar",
       "IsOnAnNPartition");
    if ( (strIsOnAnNPartition!=null) &&
         (strIsOnAnNPartition.compareToIgnoreCase("true")==0) )
      {
       /* The vPar host also exists on an nPar. Make sure its nPar ID matches the
          partition ID of the local nPar before using the nPar information. */
       String strNPartitionID = IdHPVirtualTypes.getPropertyValueViaAssoc(
           mxWbemConnect,
           assocCimInst, 
           "GroupComponent",
           "root/cimv2/vpar",
           "NPartitionID");
       // A partition ID of "-1" is treated the same as a missing one, so the nPar lookup is
       // skipped and the vPar monitor name stays in use.
       if ( (strNPartitionID!=null) &&
            (strNPartitionID.compareToIgnoreCase("-1")!=0) )
         {
          if (IdHPVirtualTypes.setupCIMNameSpace( mxWbemConnect,
                                                  "root/cimv2/npar"))
            {
             CIMInstance localAssocCimInst = 
                IdHPVirtualTypes.getCIMInstance( mxWbemConnect, 
                                                 "root/cimv2/npar", 
                                                 "HP_NParLocalPartition", 
                                                 true, false, true, false );
             if (localAssocCimInst!=null)
               {
                String strAcquiredNPartitionID = IdHPVirtualTypes.getPropertyValueViaAssoc(
                    mxWbemConnect,
                    localAssocCimInst, 
                    "ContainedPartition",
                    "root/cimv2/npar",
                    "PartitionID");
                // The complex name, complex UUID and partition name are taken only when the local
                // nPar's partition ID equals the one reported for the vPar host. Otherwise the
                // fields keep their earlier values.
                if ( (strAcquiredNPartitionID!=null) &&
                     (strAcquiredNPartitionID.compareToIgnoreCase(strNPartitionID)==0) )
                  {
                   strTmp = IdHPVirtualTypes.getPropertyValueViaAssoc(
                     mxWbemConnect,
                     localAssocCimInst, 
                     "ContainedPartition",
                     "root/cimv2/npar",
                     "PartitionName");
                   if (strTmp!=null)
                     {
                      // The same sanitizing rule as for the monitor name, so a name from either
                      // source matches a node name built the same way.
                      strTmp = strTmp.replaceAll( "[\\s[^a-zA-Z0-9~_.\\.\\-]]", 
                                                  "_" );
                      strVirtualHostName = new String( strTmp );
                     }
                   m_strComplexName = IdHPVirtualTypes.getPropertyValueViaAssoc(
                     mxWbemConnect,
                     localAssocCimInst, 
                     "ContainingComplex",
                     "root/cimv2/npar",
                     "ComplexName");
                   m_strComplexUUID = WbemHPnPar.getComplexUUID(IdHPVirtualTypes,
                                                                mxWbemConnect,
                                                                localAssocCimInst); 
                  }
               }
            }
          /* Now we need to reset the WBEM name space before proceeding any further */
          IdHPVirtualTypes.setupCIMNameSpace(mxWbemConnect, "root/cimv2/vpar");
         }
      }
     return(strVirtualHostName);
   }


   /** 
    * Gets the original vPar monitor name recorded while identifying the node.
    */
   public String getOriginalVirtualMonitorName()
    { return(m_strOrigVMonitorName); }
   
   public int isNodeThisHPVirtualMachineType(MxNode node, 
                                             MxWBEMConnect mxWbemConnect,
                                             AtomicBoolean bCleanUpAssociation )
     {
      IdentifyHPVirtualTypes IdHPVirtualTypes = new IdentifyHPVirtualTypes();
      String strVirtualGuestName = null;
      CIMInstance assocCimInst = null;
      
      // The caller reads the flag to clean up the node's old vPar association.
      bCleanUpAssociation.set(false);
      if ( IdHPVirtualTypes.setupCIMNameSpace( mxWbemConnect, 
                                               "root/cimv2/vpar"))
        {
         assocCimInst = IdHPVirtualTypes.getCIMInstance( mxWbemConnect, 
                                                         "root/cimv2/vpar", 
                                                         "HPUX_VParLocalPartition", 
                                                         true, false, true, false );
         if (assocCimInst==null)
           {
            // A null instance with a valid null CIMOM response means the node answered but has no
            // local vPar partition. A failed query leaves the flag FALSE.
            if (IdHPVirtualTypes.isCIMOMResponseValidNull()==true)
               bCleanUpAssociation.set(true);
            return(0);
           } 
         /* The following call also records the original vPar monitor name and the
            complex information. */
         m_strVirtualMonitorName = getVirtualHostName(node, mxWbemConnect, assocCimInst, IdHPVirtualTypes);
         if (m_strVirtualMonitorName==null)
            return(0);    
        
         strVirtualGuestName  = IdHPVirtualTypes.getPropertyValueViaAssoc(
            mxWbemConnect,
            assocCimInst, 
            "PartComponent",
            "root/cimv2/vpar",
            "VParName");
         if (strVirtualGuestName==null)
           {
            bCleanUpAssociation.set(true);
            return(0); 
           }
         
         // 6 is returned only when the host name and the guest name both resolve; every failure
         // path returns 0.
         return(6);
        }
      return(0);
     }


   /** Associates the vPar host to the vPar guests */
   public NodeAssociations     associateHostToGuests(MxNode hostNode, 
                                                     NodeAssociations hostNodeAssociation,
                                                     MxWBEMConnect mxWbemConnect )
    {
     /* Not implemented */
     return(null);
    }


   /** 
    * Gets the complex MRO and refreshes it with the complex members MRO.
    * And adds the member to the complex container.
    */
   private void updateComplexMro(String strComplexName,
                                 String strComplexUUID,
                                 MxNode memberNode,
                                 CIMOMMRO memberNodeMro,
                                 MxWBEMConnect mxWbemConnect)  
    {
     // A null complex name means the vPar host was not matched to a local nPar. A null MRO means
     // the host MRO update failed. Either way the complex is left alone.
     if ( (strComplexName!=null) &&
          (memberNodeMro!=null) )
       {
        MxNode complexNode = WbemHPComplexMain.getComplexNode( strComplexName,
                                                               strComplexUUID,
                                                               memberNode );
        if (complexNode==null)
          { DebugOutput.log(debugOut, 20,
             "\nWbemHPvPar::updateComplexMro() - error \n"+
             "Unable to get complex node\n"+
             "\tcomplex name    = "+strComplexName+"\n"+
             "\tcomplex UUID    = "+strComplexUUID+"\n"+
             "\tvPar host node  = "+memberNode.getDeviceNameStandard()+"\n"+
             "\tvPar host IP    = "+memberNode.getWorkingAddress()+"\n \n");
          }
        else
          {
           IdentifyHPVirtualTypes idHPVirtualTypes = new IdentifyHPVirtualTypes();
           if ( idHPVirtualTypes.setupCIMNameSpace( mxWbemConnect, 
                                                    "root/cimv2/npar"))
             {
              // The first call refreshes the member's own MRO with the complex profile. Its result
              // is overwritten, and only the second call, which adds the member to the complex
              // node, decides whether the failure is logged.
              CIMOMMRO tmpMro = idHPVirtualTypes.updateContainerMemberMro( memberNode,
                                                                           memberNode, /* obtain profiles from memberNode */
                                                                           memberNodeMro,
                                                                           "root/cimv2/npar",
                                                                           "HP_NParComplex",
                                                                           "Complex",
                                                                           mxWbemConnect );
              /* Add a vPar host profile to the complex node */
              tmpMro = idHPVirtualTypes.updateContainerMemberMro( complexNode, 
                                                                  memberNode, /* obtain profiles from memberNode */
                                                                  memberNodeMro,
                                                                  "root/cimv2/npar",
                                                                  "HP_NParComplex",
                                                                  "Complex",
                                                                  mxWbemConnect );
              if (tmpMro==null)
                {
                 DebugOutput.log(debugOut, 20,
                   "\nWbemHPvPar::updateComplexMro() - error \n"+
                   "Failed to add MRO with complex profile\n"+
                   "\tcomplex node    = "+complexNode.getDeviceNameStandard()+"\n"+
                   "\tcomplex IP      = "+complexNode.getWorkingAddress()+"\n"+
                   "\tcomplex UUID    = "+strComplexUUID+"\n"+
                   "\tvPar host node  = "+memberNode.getDeviceNameStandard()+"\n"+
                   "\tvPar host IP    = "+memberNode.getWorkingAddress()+"\n \n");
                }
              }
          }
       }
    }
       
   /** 
    * Associates a vPar guest to a vPar host 
    * - It adds a new association to the node associations database
    * - It adds a new MRO instance to an HP virtual machine container node.
    */
   public NodeAssociations associateGuestToHost(MxNode guestNode, 
                                                MxWBEMConnect mxWbemConnect )
    {
     int nVirtualHostDeviceKey;
     int nGuestNodeDeviceKey;
     NodeAssociations hostNodeAssoc = null;
     String strAssociationType = null;
     MxNode virtualHostNode = null;
     IdentifyHPVirtualTypes idHPVirtualTypes = null;
     
     /* Get the virtual machine host node */
     virtualHostNode = WbemHPvPar.getHostNode(guestNode, m_strVirtualMonitorName, m_strOrigVMonitorName);
     if (virtualHostNode==null)
       {
        DebugOutput.log(debugOut, 20,
        "\nWbemHPvPar::associateGuestToHost() - error \n"+
        "Unable to get virtual host node\n"+
        "\tguest node                  = "+guestNode.getDeviceNameStandard()+"\n"+
        "\tguest IP                    = "+guestNode.getWorkingAddress()+"\n"+
        "\tvPar monitor name           = "+m_strVirtualMonitorName+"\n"+
        "\talternate vPar monitor name = "+m_strOrigVMonitorName+"\n \n");
        return(null);
       }
     
     /* Now we associate the vPar guest to the vPar host */
     idHPVirtualTypes = new IdentifyHPVirtualTypes();
     CIMOMMRO virtualHostMro = idHPVirtualTypes.updateContainerMemberMro( virtualHostNode, 
                                                                          guestNode, /* obtain profiles from memberNode */
                                                                          "root/cimv2/vpar",
                                                                          "HPUX_VParMonitor",
                                                                          "Virtual Machine-vPar",
                                                                          mxWbemConnect );
     // Status is stored only when the host MRO was built. The complex update and the association
     // below still run when it was not.
     if (virtualHostMro!=null)
       {
        /* Obtain a normalized status from the vPar host MRO and store it */
        MxStatusMapping mappingWbem = new MxStatusMapping();
        String strVirtualHostStatus = mappingWbem.getNormalizedStatus(virtualHostMro, mxWbemConnect.getConnectHandle());
        MxStatusMapping.updateDatabaseStatus( strVirtualHostStatus, virtualHostNode );
        DebugOutput.log(debugOut, 20,
         "\nWbemHPvPar::associateGuestToHost() - virtual host status\n"+
         "\tstatus     = "+strVirtualHostStatus+"\n"+
         "\thost name  = "+virtualHostNode.getDeviceNameStandard()+"\n"+
         "\thost IP    = "+virtualHostNode.getWorkingAddress()+"\n"+
         "\tguest name = "+guestNode.getDeviceNameStandard()+"\n"+
         "\tguest IP   = "+guestNode.getWorkingAddress()+"\n \n");
       }
     
     // Runs before the association is set up. A failure here is only logged and does not stop the
     // guest-to-host link.
     updateComplexMro(m_strComplexName, m_strComplexUUID, virtualHostNode, virtualHostMro, mxWbemConnect);
     
     // The host key comes from the node found or created above, so a freshly created host has a
     // key as long as the re-fetch in createHostNode succeeded.
     nVirtualHostDeviceKey = virtualHostNode.getDeviceKey();
     nGuestNodeDeviceKey   = guestNode.getDeviceKey();

     hostNodeAssoc = setupTheAssociation(nVirtualHostDeviceKey, nGuestNodeDeviceKey);
     return(hostNodeAssoc);
    }
  }
