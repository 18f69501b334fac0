package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.IdentifyHPVirtualTypes;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStatusMapping;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * This class is used to associate HP systems to HP Complex entities.
 *
 */


public class WbemHPComplexMain {

    /**
     * The class literal is cached in mainClassLiteral through classForName, so a missing class
     * shows up as a NoClassDefFoundError while this class is being initialised.
     */
    private static DebugSubsystem debugOut = new DebugSubsystem(
         ((WbemHPComplexMain.mainClassLiteral == null) ? (WbemHPComplexMain.mainClassLiteral = classForName("com.hp.mx.core.tools.identification.associations.WbemHPComplexMain")) : WbemHPComplexMain.mainClassLiteral));
    /**
     * This list is static and shared by every instance, while the instance list below belongs to
     * one object. Creating any new instance resets it to null, so the next load reads the
     * algorithm table again.
     */
    private static Vector m_algorithmRunBySequenceList = null;
    private Vector m_algorithmTypesInstanceList = null;
    static Class mainClassLiteral;

/**
 * Class constructor. Sets the member variables.
 */
public WbemHPComplexMain() {
    // Because the sequence list is static, this call also clears a list that other instances may
    // already have loaded.
    initializeMemberVariables();
}

/**
 * Initialize the member variables.
 */
private void initializeMemberVariables() {
    synchronized (WbemHPComplexMain.class) {
        m_algorithmRunBySequenceList = null;
    }
    m_algorithmTypesInstanceList = null;
}

/**
 * Build a sequence list of complex algorithm types. The list is built
 * from the database. This determines the execution flow of complex
 * algorithms.
 *
 */
private void getWbemComplexAlgorithmsRunBySequenceList() {

    Enumeration wbemComplexAlgorithmsEnum = null;
    WbemAlgorithmsFromDB   aWbemComplexAlgorithms = null;

      // Get an enumeration of "WbemComplexAlgorithms" from Complex Algorithm Table.

    java.util.Vector algorithmsListFromDB = WbemAlgorithmsFromDB.getAllWBEMAlgoritmsFromDB("WbemComplexAlgorithms");

    m_algorithmRunBySequenceList = new java.util.Vector();

    wbemComplexAlgorithmsEnum = algorithmsListFromDB.elements();

      // Build sequence list of objects

    while (wbemComplexAlgorithmsEnum.hasMoreElements()) {

        aWbemComplexAlgorithms = (WbemAlgorithmsFromDB)wbemComplexAlgorithmsEnum.nextElement();

        boolean hasInserted = false;
        // The size is taken before this entry is inserted, so the append below goes to the true
        // end of the list.
        int algorithmRunSequenceListSize = m_algorithmRunBySequenceList.size();
        int index = 0;
        try {
            while (!hasInserted && index < algorithmRunSequenceListSize)  {

                WbemAlgorithmsFromDB oneAlgorithm =  null;

                oneAlgorithm = (WbemAlgorithmsFromDB) m_algorithmRunBySequenceList.elementAt(index);
                int sequenceFromDB = aWbemComplexAlgorithms.getSequence();
                int sequenceFromRunList = oneAlgorithm.getSequence();

                  // If the sequence in the run list is higher than
                  // the sequence from the database table, insert the algorithm in the position
                  // represented by index.

                if (sequenceFromRunList > sequenceFromDB) {
                    m_algorithmRunBySequenceList.insertElementAt(aWbemComplexAlgorithms, index);
                    hasInserted = true;
                }

                index++;

            }

              // If we are here, the algorithm just got from the database
              // has the highest sequence, therefore append the algorithm
              // to the end of the sequence list.

            if (!hasInserted) {
                m_algorithmRunBySequenceList.insertElementAt(aWbemComplexAlgorithms, algorithmRunSequenceListSize);
            }
        } catch (Exception e) {
            DebugOutput.log(debugOut, 20, "\nWbemHPComplexMain::getWbemComplexAlgorithmsRunBySequenceList(): Exception");
        }
    } // While more elements in enumeration of algorithms

} // getWbemComplexAlgorithmsRunBySequenceList()

/**
 * Instantiate in memory all complex algorithm objects. The complex algorithm type list
 * is built from the database table for algorithms. This list determines which algorithm
 * types are used.
 *
 */
private void instantiateAllWbemComplexAlgorithms() {

    Enumeration wbemComplexAlgorithmsEnum = null;
    WbemAlgorithmsFromDB aWbemComplexAlgorithms = null;
    AnyWbemComplexAlgorithmIfc algorithmInstance = null;
    String algorithmClassName = null;
    Class  algorithmClassObject = null;

    m_algorithmTypesInstanceList = new java.util.Vector();

    wbemComplexAlgorithmsEnum = m_algorithmRunBySequenceList.elements();

      // Build algorithms instance list

    while (wbemComplexAlgorithmsEnum.hasMoreElements()) {
        try {


            DebugOutput.log(debugOut, 20, "\nWbemHPComplexMain::instaniateAllWbemComplexAlgorithms() - info\nGetting algorithm class objects from names");

            aWbemComplexAlgorithms = (WbemAlgorithmsFromDB)wbemComplexAlgorithmsEnum.nextElement();

            if (aWbemComplexAlgorithms != null) {

                // The name is trimmed because forName will not match a name that has surrounding
                // blanks.
                algorithmClassName = aWbemComplexAlgorithms.getAlgorithmClassName().trim();
                algorithmClassObject = Class.forName(algorithmClassName);
                algorithmInstance = (AnyWbemComplexAlgorithmIfc) algorithmClassObject.newInstance();
                m_algorithmTypesInstanceList.addElement(algorithmInstance);
            }
        } catch (Exception e) {
            DebugOutput.log(debugOut, 20, "WbemHPComplexMain::instaniateAllWbemComplexAlgorithms(): exception ");
        }
    }

} // instantiateAllWbemComplexAlgorithms()

/**
 * Load in memory all complex algorithm objects. The complex algorithm type list
 * is built from the database table. This list determines which algorithm
 * types are used.
 *
 */
private void loadAllWbemComplexAlgorithms() {

    synchronized (WbemHPComplexMain.class) {
    // An empty table therefore means the table is read again on each call.
    if (m_algorithmRunBySequenceList == null || m_algorithmRunBySequenceList.isEmpty()) {
        this.getWbemComplexAlgorithmsRunBySequenceList();
    }

    this.instantiateAllWbemComplexAlgorithms();
    }

} // loadAllWbemComplexAlgorithms()

/**
 * Change a node's device type to Complex.
 *
 * @param node         A node ojbect.
 */
private static void changeNodeTypeToComplex(MxNode node) {

      // Change the node's type;

    if (!node.getDeviceType().equals("Complex")) {

        node.setDeviceType("Complex");

        try {
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
        } catch (MxException aMxException) {

            DebugOutput.log(debugOut, 20,
                            "\nWbemHPComplexMain::changeNodeTypeToComplex(): MxException \n" +
                            "\tComplex name        = " + node.getDeviceNameStandard() + "\n" +
                            "\tComplex IP          = " + node.getWorkingAddress() + "\n" +
                            "\tComplex Device Type = " + node.getDeviceType() + "\n\n");

        }
    }
} // changeNodeTypeToComplex()

/**
 * Attempt to obtain a complex node for a second time.
 *
 * @param strComplexName    String containing the complex names.
 * @param memberNode        The node that has been recognized to be included in
 *                          a complex such as a vPar.
 * @return MxNode            The complex node with the given name.
 */
private static MxNode attemptToGetComplexNodeAgain(String strComplexName, MxNode memberNode)  {

    MxNode complexNode = null;  // The complex Node

    try {
        complexNode = MxNodeController.getDefaultController().getNodeByNodeOrHostName(strComplexName);
        return complexNode;
    } catch (MxUndefinedNodeException e) {

        DebugOutput.log(debugOut, 20,
                        "WbemClusterMain::attemptToGetClusterNodeAgain(): MxUndefinedNodeException\n" +
                        "\tComplex name = " + strComplexName + "\n" +
                        "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                        "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    } catch (MxObjectPersistenceException e) {

        debugOut.error("WbemClusterMain::attemptToGetClusterNodeAgain - MxObjectPersistenceException\n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    } catch (MxInvalidNodeNameException e) {

        debugOut.error("WbemClusterMain::attemptToGetClusterNodeAgain - MxInvalidNodeNameException \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    }
} // attemptToGetComplexNodeAgain()

/**
 * Create a new complex node.
 *
 * @param strComplexName    String containing the complex name.
 * @param strComplexUUID    String containing the complex uuid.
 * @param memberNode        The node that has been recognized to be included in the complex
 *                          such as a vPar.
 * @return MxNode            The newly create complex node.
 */
private static MxNode createComplexNode(String strComplexName, String strComplexUUID, MxNode memberNode) {


    MxNode complexNode = new MxNode();

    try {
        complexNode.setDeviceName(strComplexName);
        complexNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "1.0");

        // A null UUID, or one equal to this fixed string in any letter case, is treated as
        // undefined and not stored on the node.
        if (strComplexUUID != null && strComplexUUID.compareToIgnoreCase("255255255255255255255255255255255255255255255255") != 0) {
            DebugOutput.log(debugOut, 20,
             "\nWbemHPComplexMain::createComplexNode() - info\nComplex UUID is DEFINED\n" +
                 "\tComplex name = " + strComplexName + "\n" +
                 "\tComplex UUID = " + strComplexUUID + "\n" +
                 "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                 "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
                complexNode.setAgentUUID(strComplexUUID);
        } else {
            DebugOutput.log(debugOut, 20,
             "\nWbemHPComplexMain::createComplexNode() - info\nComplex UUID is UNDEFINED\n" +
                 "\tComplex name = " + strComplexName + "\n" +
                 "\tComplex UUID = " + strComplexUUID + "\n" +
                 "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                 "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        }

    } catch (MxInvalidObjectNameException e) {
        DebugOutput.log(debugOut, 20,
                        "WbemHPComplexMain::createComplexNode(): - MxInvalidObjectNameException\n" +
                        "\tComplex name = " + strComplexName + "\n" +
                        "\tComplex UUID = " + strComplexUUID + "\n" +
                        "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                        "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    }


    try {

        MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(), complexNode);

        // The node is read back by name after adding it, so the result reflects what was stored.
        complexNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(strComplexName);
        return complexNode;

    } catch (MxUndefinedNodeException e) {

        debugOut.error("\nWbemHPComplexMain::createComplexNode - MxUndefinedNodeException \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tComplex UUID = " + strComplexUUID + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    } catch (MxInvalidIPAddressException e) {
        debugOut.error("\nWbemHPComplexMain::createComplexNode - MxInvalidIPAddressException \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tComplex UUID = " + strComplexUUID + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    } catch (MxInvalidNodeNameException e) {
        debugOut.error("\nWbemHPComplexMain::createComplexNode - MxInvalidNodeNameException \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tComplex UUID = " + strComplexUUID + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    } catch (MxDuplicateNodeException e) {
        debugOut.error("\nWbemHPComplexMain::createComplexNode - MxDuplicateNodeException \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tComplex UUID = " + strComplexUUID + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");

        // A node with this name already exists, so it is reused instead of failing.
        complexNode = attemptToGetComplexNodeAgain(strComplexName, memberNode);
        return complexNode;
    } catch (MxObjectPersistenceException e) {
        debugOut.error("\nWbemHPComplexMain::createComplexNode - MxObjectPersistenceExceptione \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tComplex UUID = " + strComplexUUID + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    } catch (MxInvalidTransactionException e) {
        debugOut.error("\nWbemHPComplexMain::createComplexNode - MxInvalidTransactionException \n" +
                       "\tComplex name = " + strComplexName + "\n" +
                       "\tComplex UUID = " + strComplexUUID + "\n" +
                       "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        return null;
    }
} // createComplexNode()

/**
 * Get a complex node from the database. The search criteria is based on the complex
 * name.
 *
 * @param strComplexName  String containing the complex name.
 * @param strComplexUUID  String containing the complex UUID.
 * @param memberNode      The device that recognized by the software to be part of a
 *                        complex, such as a vPar or Super Dome.
 */
public static MxNode getComplexNode(String strComplexName, String strComplexUUID, MxNode memberNode) {

    MxNode complexNode = null;

    try {
        complexNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(strComplexName);
    } catch (MxUndefinedNodeException e) {
        DebugOutput.log(debugOut, 20,
                        "\nWbemHPComplexMain::getComplexNode(): - MxUndefinedNodeException\n" +
                        "\tComplex name = " + strComplexName + "\n" +
                        "\tComplex UUID = " + strComplexUUID + "\n" +
                        "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                        "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        complexNode = createComplexNode(strComplexName, strComplexUUID, memberNode);
    } catch (MxInvalidNodeNameException e) {
        DebugOutput.log(debugOut, 20,
            "\nWbemHPComplexMain::getComplexNode(): - MxInvalidNodeNameException\n" +
               "\tComplex name = " + strComplexName + "\n" +
               "\tComplex UUID = " + strComplexUUID + "\n" +
               "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
               "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
    }

    if (complexNode != null) {

        changeNodeTypeToComplex(complexNode);

        complexNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "1.0");

        // This uses the same rule for an undefined UUID as createComplexNode. A node that already
        // exists can therefore have its stored UUID replaced here.
        if (strComplexUUID != null && strComplexUUID.compareToIgnoreCase("255255255255255255255255255255255255255255255255") != 0) {
            DebugOutput.log(debugOut, 20,
             "\nWbemHPComplexMain::getComplexNode() - info\nComplex UUID is DEFINED\n" +
                     "\tComplex node = " + complexNode.getDeviceNameStandard() + "\n" +
                     "\tComplex UUID = " + strComplexUUID + "\n" +
                     "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                     "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
            complexNode.setAgentUUID(strComplexUUID);
        } else {
            DebugOutput.log(debugOut, 20,
              "\nWbemHPComplexMain::getComplexNode() - info\nComplex UUID is NOT defined\n" +
                   "\tComplex name = " + strComplexName + "\n" +
                   "\tComplex UUID = " + strComplexUUID + "\n" +
                   "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                   "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");
        }

        try {
            // A failed save is only logged. The node is still returned with its changes made in
            // memory.
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), complexNode, false);
        } catch (MxException aMxException) {

            DebugOutput.log(debugOut, 20,
                            "\nWbemHPComplexMain::getComplexNode(): MxException\n" +
                            "\tComplex name = " + strComplexName + "\n" +
                            "\tComplex UUID = " + strComplexUUID + "\n" +
                            "\tmember node  = " + memberNode.getDeviceNameStandard() + "\n" +
                            "\tmember IP    = " + memberNode.getWorkingAddress() + "\n\n");

        }

        // The attribute is set after modifyNode, on the object that is returned.
        complexNode.setClientAttribute("isThisAComplexNode", "yes");
    } // If the complex node exists.

    return complexNode;

} // getComplexNode()

/**
 * Associate a node to a complex. The API for this method takes all the necessary parameters
 * and it is intended to be used directly by the HP Complex algorithms as the parameters
 * are delivered within the algorithm objects.
 *
 * @param node                   The node that will be associated to a complex.
 * @param strComplexName         String containing the complex name.
 * @param strPartitionName       String containing the partition name, such as vPar.
 * @param strOrigVMonitorName    String containing the virtual monitor name, such as vPar monitor.
 * @param strComplexUUID         String containing the complex UUID.
 * @param mxWbemConnect          The mxWbemconnect object.
 * @return NodeAssociations      Node associations object containing the targetNode and complexNode
 *                               association. The association is persistent in the database.
 */
public static NodeAssociations associateNodeToComplex(MxNode node,
                                                        String strComplexName,
                                                        String strPartitionName,
                                                        String strOrigVMonitorName,
                                                        String strComplexUUID,
                                                        MxWBEMConnect mxWbemConnect) {


    MxNode targetNode = null;

    MxNode complexNode = null; // The complex this node belongs to.

    NodeAssociations complexNodeAssoc = null;

    NodeAssociationsManager nodeAssocMgr = null;

      // If we don't have enough info to proceed, exit this method.

    if (strComplexName == null) {
        return null;
    }

    // The host lookup is used only for a vPar node when both the partition name and the monitor
    // name are known. Any other node is associated directly.
    if (node.getDeviceSubTypes().contains(NodeSubTypeMapper.VPAR_SUBTYPE.toString()) && (strPartitionName != null) && (strOrigVMonitorName != null)) {

        targetNode = WbemHPvPar.getHostNode(node, strPartitionName, strOrigVMonitorName);

        if (targetNode == null) {
            return null;
        }

          // If the node passed in is a vPar (which is a nPar guest),
          // we make the assumption we are dealing with a nPar host,
          // therefore the targetNode which is returned by
          // WbemHPvPar.getHostNode() is the nPar host node.
          // We add the "nPar" subtype and, for an unknown Linux node,
          // set the device type to "Server".

        targetNode.addDeviceSubType(NodeSubTypeMapper.NPAR_SUBTYPE.toString());

        // Only an "Unknown" device type on a Linux OS is changed, and the OS comparison ignores
        // letter case.
        if ( (targetNode.getDeviceType().equals("Unknown")) && (targetNode.getOSType().equalsIgnoreCase("LINUX")) ) {
            targetNode.setDeviceType("Server");
        }


        try {
            String strTargetNodeNameUsed = targetNode.getDeviceNameStandard();
            // The name is saved before modifyNode so the node can be read back afterwards by the
            // same name.
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), targetNode, false);
            targetNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(strTargetNodeNameUsed);

              // This should normally not happen.

            if (targetNode == null) {
                return null;
            }


        } catch (MxException aMxException) {

            DebugOutput.log(debugOut, 20,
                            "\nWbemHPComplexMain::associateNodeToComplex(): MxException \n" +
                            "Failed in an attempt to add nPar subtype to vPar Montior node\n" +
                            "\tnode name             = " + targetNode.getDeviceNameStandard() + "\n" +
                            "\tnode IP               = " + targetNode.getWorkingAddress() + "\n" +
                            "\tcomplex name          = " + strComplexName + "\n" +
                            "\tcomplex UUID          = " + strComplexUUID + "\n" +
                            "\tpartition name        = " + strPartitionName + "\n" +
                            "\torginal vmonitor name = " + strOrigVMonitorName + "\n\n");

              // Continue on and handle the complex portion of the association.

              // Bail out if targetNode is null.

             if (targetNode == null) {
                 return null;
             }
        }


    } else {
        targetNode = node;
    }

      // If we are here, it means we have a valid targetNode.
      // We handle the complex portion of the association here.

      // Attempt to find the complex node.

    complexNode = getComplexNode(strComplexName, strComplexUUID, targetNode);

    if (complexNode == null) {
        DebugOutput.log(debugOut, 20,
                        "\nWbemHPComplexMain::associateNodeToComplex() - info:\nWe cannot get complex node\n" +
                        "\tcomplex name = " + strComplexName + "\n" +
                        "\tcomplex UUID = " + strComplexUUID + "\n" +
                        "\tmember name  = " + targetNode.getDeviceNameStandard() + "\n" +
                        "\tmember IP    =  " + targetNode.getWorkingAddress() + "\n\n ");
        return null;
    }


      // If we are here, both the targetNode and ComplexNode are not null,
      // therefore we're ready to perform the association of the targetNode
      // to the complexNode.


    int nComplexDeviceKey = complexNode.getDeviceKey();

    int nNodeDeviceKey = targetNode.getDeviceKey();

    try {
        nodeAssocMgr = NodeAssociationsManager.getDefaultManager();
    } catch (NodeAssociationsPersistenceException e) {
        debugOut.error("\nWbemHPComplexMain::associateNodeToComplex - NodeAssociationsPersistenceException\n" +
                       "\tcomplex name = " + complexNode.getDeviceNameStandard() + "\n" +
                       "\tcomplex UUID = " + strComplexUUID + "\n" +
                       "\tmember name  = " + targetNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + targetNode.getWorkingAddress() + "\n\n ");
        return null;
    }

    try {

        // The association is written only when the node is not already linked to this complex.
        // This stops a repeat run from writing the same association again.
        if ( nodeAssocMgr.getAssociatedDeviceKey(nNodeDeviceKey, "NodeToComplex") != nComplexDeviceKey) {

            complexNodeAssoc = nodeAssocMgr.getNodeAssociations(nComplexDeviceKey);

            // If the complex has no stored associations yet, a new set is started for it.
            if (complexNodeAssoc == null) {
                complexNodeAssoc = new NodeAssociations(nComplexDeviceKey);
            }

            complexNodeAssoc.initializeTopologyTree();
            complexNodeAssoc.setTheAssociation(nNodeDeviceKey, nComplexDeviceKey,"NodeToComplex", false);

            // Now flush out the association to persistent storage.
            nodeAssocMgr.update(complexNodeAssoc);

        } // If the association was not made yet

    } catch (Exception e) {
        debugOut.error("WbemHPComplexMain::associateNodeToComplex - NodeAssociationsPersistenceException\n" +
                       "\tcomplex name = " + complexNode.getDeviceNameStandard() + "\n" +
                       "\tcomplex UUID = " + strComplexUUID + "\n" +
                       "\tmember name  = " + targetNode.getDeviceNameStandard() + "\n" +
                       "\tmember IP    = " + targetNode.getWorkingAddress() + "\n\n ");
        return null;
    }

    CIMOMMRO complexMro = null;

    // Container and status data are updated only when the target is not a vPar monitor. For a vPar
    // monitor, complexMro stays null and the status steps below are skipped.
    if (!targetNode.getDeviceSubTypes().contains(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString())) {

        IdentifyHPVirtualTypes idHPVirtualTypes = new IdentifyHPVirtualTypes();
        complexMro  = idHPVirtualTypes.updateContainerMemberMro(complexNode, targetNode, "root/cimv2/npar", "HP_NParComplex", "Complex", mxWbemConnect);

    }

    // If there is no MRO, the status cannot be read. The association is returned without a status
    // update.
    if (complexMro == null) {
        return complexNodeAssoc;
    }

    new MxStatusMapping();

      // The status is read through the caller's open WBEM connection, so that connection must
      // still be open here.
      String strComplexStatus = MxStatusMapping.getNormalizedStatus(complexMro, mxWbemConnect.getConnectHandle());

    MxStatusMapping.updateDatabaseStatus(strComplexStatus, complexNode);
    DebugOutput.log(debugOut, 20,
                    "\nWbemHPComplexMain::associateNodeToComplex() - complex status\n" +
                    "\tcomplex status  = " + strComplexStatus + "\n" +
                    "\tcomplex name    = " + complexNode.getDeviceNameStandard() + "\n" +
                    "\tcomplex IP      = " + complexNode.getWorkingAddress() + "\n" +
                    "\tmember node     = " + targetNode.getDeviceNameStandard() + "\n" +
                    "\tmember IP       = " + targetNode.getWorkingAddress() +
                    "\n \n");

    return complexNodeAssoc;


} // associateNodeToComplex()


/**
 * This method attempts to see if the supplied node qualifies to be associated to a complex
 * such as a Super Dome or large nPar.
 *
 * @param node                   The node that will be associated to a complex.
 * @return NodeAssociations      Node associations object containing the targetNode and complexNode
 *                               association. The association is persistent in the database or null.
 */
public NodeAssociations associateNodeToHPComplex(MxNode node, AtomicBoolean bCleanUpAssociation) {

    AnyWbemComplexAlgorithmIfc anyAlgorithm = null;

    Enumeration algorithmTypesInstanceListEnum = null;

    NodeAssociations complexNodeAssoc = null;
    boolean bFound = false;

      // Load all the complex algorithms

    loadAllWbemComplexAlgorithms();

    // Reached with an empty list either when the table has no algorithms or when every
    // algorithm failed to instantiate.
    if (m_algorithmTypesInstanceList.isEmpty()) {
        DebugOutput.log(debugOut, 20,
                        "\nWbemHPComplexMain::associateNodeToHPComplex(): - info\nNo association algorithms found in DB\n" +
                        "\tnode name  = " + node.getDeviceNameStandard() + "\n" +
                        "\tnode IP    = " + node.getWorkingAddress() + "\n\n");
        return null;
    }


      // Connect to the node - one connection will be used for all algorithms

      MxWBEMUtils mxWbemUtils = new MxWBEMUtils();
      MxWBEMConnect mxWbemConnect = new MxWBEMConnect();

      if (!mxWbemUtils.connectToCIMOMByMRO(node, "root/cimv2", mxWbemConnect)) {
          DebugOutput.log(debugOut, 20,
                          "\nWbemHPComplexMain::associateNodeToHPComplex: - info\nCMS cannot remotely connect to the node via WBEM\n" +
                          "\tnode name  = " + node.getDeviceNameStandard() + "\n" +
                          "\tnode IP    = " + node.getWorkingAddress() + "\n\n");
          // The connection object is disconnected even when connecting failed.
          mxWbemConnect.disconnect();
          return null;
      }

    algorithmTypesInstanceListEnum = m_algorithmTypesInstanceList.elements();

    // The loop ends at the first algorithm that matches. The result can still be null if that
    // association fails or already existed.
    while (bFound == false  && algorithmTypesInstanceListEnum.hasMoreElements()) {

        anyAlgorithm = (AnyWbemComplexAlgorithmIfc)algorithmTypesInstanceListEnum.nextElement();

        if (anyAlgorithm.isNodeBelongToComplex(node, mxWbemConnect, bCleanUpAssociation)) {

             bFound = true;

            complexNodeAssoc = associateNodeToComplex(node,
                                                      anyAlgorithm.getComplexName(),
                                                      anyAlgorithm.getPartitionName(),
                                                      anyAlgorithm.getOriginalVirtualMonitorName(),
                                                      anyAlgorithm.getComplexUUID(),
                                                      mxWbemConnect);

        }
    } // while more algorithms

      // Close the connection if open
      mxWbemConnect.disconnect();

      return complexNodeAssoc;

} // associateNodeToHPComplex()


    /**
     * Turns the checked ClassNotFoundException into an error, so it can be used in a static field
     * initialiser.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
} // class
