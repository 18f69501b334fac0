package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

/**
 * This class is able to identify if a HP Integrity server is a virtual server on a virtual machine.
 * Virtual machines are:
 *
 * HP-UX:
 *  vPar
 *  nPar
 *  HPVM (Host/Guest)
 *
 */
public class IdentifyHPVirtualTypes extends BaseIdentifier implements MxWBEMConstants_t {

  private static DebugSubsystem debugOut = new DebugSubsystem( IdentifyHPVirtualTypes.class);


  // values of the HPVM_Host "Role" property
  private final int ROLE_UNKNOWN = 0;
  private final int ROLE_OTHER   = 1;
  private final int ROLE_GUEST   = 2;
  private final int ROLE_HOST    = 3;

  /**
   * Set only by getCIMInstance, and valid only until its next call.
   */
  private boolean m_bCIMOMResponseIsValidNull = false;


  public IdentifyHPVirtualTypes() {
    super();
    m_bCIMOMResponseIsValidNull = false;
  }


  /**
   * Returns whether the last response from CIMOM was valid null
   */
  public boolean isCIMOMResponseValidNull() {
    return( m_bCIMOMResponseIsValidNull);
  }


  /**
   * This function executes a WBEM enumerateInstances command to CIMOM.
   *
   * @param strTargetNameSpace  The target name space to be used for querying CIMOM
   * @param strWBEMClass        The WBEM class to be used for querying CIMOM
   *
   * @return The first element of the enumeration or null if nothing is returned
   */
  public CIMInstance getCIMInstance(
    MxWBEMConnect mxWbemConnect, String strTargetNameSpace, String strWBEMClass,
    boolean bDeepIneritance, boolean bLocalOnly, boolean bIncludeQualifiers, boolean bIncludeClassOrigin)
  {
    CIMInstance cimInstance         = null;
    CIMObjectPath cimObjectPath     = null;
    Enumeration enumInst            = null;

    // The flag is cleared before any early return so that it always describes this call and never
    // a previous one. The vPar and nPar checks read it straight after calling this method.
    m_bCIMOMResponseIsValidNull = false;

    // parameters valid?
    if( (mxWbemConnect == null) || (strTargetNameSpace == null) || (strWBEMClass == null) )
      return( null);

    String  strNormalizeNameSpace = getNormalizeNameSpaceForProxy(
      mxWbemConnect,
      mxWbemConnect.getManagedSystem(),
      strTargetNameSpace,
      mxWbemConnect.getProxy()
    );

    if( strNormalizeNameSpace == null)
      return( null);

    // maybe the exception thrown will provide the most accurate description
    try {

      // The name space is normalised for a proxy first, so the object path points at the managed
      // system through the proxy when one is in use.
      cimObjectPath = new CIMObjectPath( strWBEMClass, strNormalizeNameSpace);

      enumInst =
        mxWbemConnect.getConnectHandle().enumerateInstances(
          cimObjectPath, bDeepIneritance, bLocalOnly, bIncludeQualifiers, bIncludeClassOrigin, null);

      // Only the first instance is returned, and any further instances are ignored.
      if( enumInst.hasMoreElements()) {
        cimInstance = (CIMInstance) enumInst.nextElement();
        return( cimInstance);
      }
    }

    catch( CIMException cimException) {
      debugOut.error(
        "\n\nIdentifyHPVirtualTypes::getCIMInstance() - CIMException" +
        "\n\tnode       = " + mxWbemConnect.getManagedSystem() +
        "\n\tname space = " + strTargetNameSpace +
        "\n\twbem class = " + strWBEMClass +
        "\n\n"
      );

      return( null);
    }

    // this is legal, enum instance returns valid null if there are not
    // instances of the particular class
    m_bCIMOMResponseIsValidNull = true;
    return( null);
  }


  /**
   * This function executes a WBEM enumerateInstances command to CIMOM.
   *
   * @param strTargetNameSpace  The target name space to be used for querying CIMOM
   * @param strWBEMClass        The WBEM class to be used for querying CIMOM
   *
   * @return The enumeration of instances or null if nothing is returned
   */
  public Enumeration getCIMInstanceEnum(
    MxWBEMConnect mxWbemConnect, String strTargetNameSpace, String strWBEMClass,
    boolean bDeepIneritance, boolean bLocalOnly, boolean bIncludeQualifiers, boolean bIncludeClassOrigin)
  {
    CIMInstance cimInstance         = null;
    CIMObjectPath cimObjectPath     = null;
    Enumeration enumInst            = null;

    // parameters valid?
    if( (mxWbemConnect == null) || (strTargetNameSpace == null) || (strWBEMClass == null) )
      return( null);

    String  strNormalizeNameSpace = getNormalizeNameSpaceForProxy(
      mxWbemConnect,
      mxWbemConnect.getManagedSystem(),
      strTargetNameSpace,
      mxWbemConnect.getProxy()
    );

    if( strNormalizeNameSpace == null)
      return( null);

    // maybe the exception thrown will provide the most accurate description
    try {

      cimObjectPath = new CIMObjectPath( strWBEMClass, strNormalizeNameSpace);

      enumInst =
        mxWbemConnect.getConnectHandle().enumerateInstances(
          cimObjectPath, bDeepIneritance, bLocalOnly, bIncludeQualifiers, bIncludeClassOrigin, null);

      // An empty enumeration is returned as null, the same value as an error. This method does not
      // set the valid-null flag, so callers cannot tell the two apart.
      if( ! enumInst.hasMoreElements())
        return( null);

      return( enumInst);
    }

    catch( CIMException cimException) {
      debugOut.error(
        "\nIdentifyHPVirtualTypes::getCIMInstance() - CIMException" +
        "\n\tnode       = " + mxWbemConnect.getManagedSystem() +
        "\n\tname space = " + strTargetNameSpace +
        "\n\twbem class = " + strWBEMClass +
        "\n\n"
      );
    }

    return( null);
  }



  /**
   * This function obtains the value of a WBEM property.
   *
   * @param cimInstance      The cim instance to be queried.
   * @param strPropertyName  The property name to be found in the CIM Instance object
   *
   * @return String or null if it cannot find the property
   */
  public String getPropertyValue( CIMInstance cimInstance, String strPropertyName) {
    // maybe the exceptions thrown from the API will provide the most accurate description

    if( (cimInstance == null) || (strPropertyName == null) )
      return( null);

    CIMProperty cimProperty = cimInstance.getProperty( strPropertyName);
    if( cimProperty == null)
      return( null);

    // a property that is present but has no value is treated the same as a missing property
    CIMValue cimValue = cimProperty.getValue();
    if( cimValue == null)
      return( null);

    return( new String( cimValue.toString()));
  }


  /**
   * This function obtains the value of a WBEM property based on an association.
   *
   * @param assocCimInstance       The cim instance to be queried.
   * @param strAssociationRefType  The association reference type [GroupComponent | PartComponent]
   * @param strTargetNameSpace     The target name space
   * @param strPropertyName        The property name to be found in the CIM Instance object
   *
   * @return String or null if it cannot find the property
   */
  public String getPropertyValueViaAssoc(
    MxWBEMConnect mxWbemConnect,
    CIMInstance assocCimInstance, String strAssociationRefType,
    String strTargetNameSpace, String strPropertyName)
  {
    // maybe the exceptions thrown from the API will provide the most accurate description
    String strPropertyValue = null;

    // parameters valid?
    if( (mxWbemConnect == null) || (assocCimInstance == null) || (strAssociationRefType == null) ||
      (strTargetNameSpace == null) || (strPropertyName == null) )
    {
      return( null);
    }

    // get the cim property
    CIMProperty cimProperty = assocCimInstance.getProperty( strAssociationRefType);
    if( cimProperty == null)
      return( null);


    String strNormalizeNameSpace = getNormalizeNameSpaceForProxy(
      mxWbemConnect,
      mxWbemConnect.getManagedSystem(),
      strTargetNameSpace,
      mxWbemConnect.getProxy()
    );

    if( strNormalizeNameSpace == null)
      return( null);

    // maybe the exceptions thrown from the API will provide the most accurate description
    try {
      // get the cim value, we need this to determine the cim path
      CIMValue cimValue = cimProperty.getValue();
      if( cimValue == null)
        return( null);

      // get the cim object path
      CIMObjectPath refCimObjectPath = (CIMObjectPath)( cimValue.getValue());
      refCimObjectPath.setNameSpace( strNormalizeNameSpace);

      CIMInstance refCimInstance = mxWbemConnect.getConnectHandle().getInstance( refCimObjectPath, false, false, false, null);
      if( refCimInstance == null)
        return( null);

      cimProperty = refCimInstance.getProperty( strPropertyName);
      if( cimProperty == null)
        return( null);

      cimValue = cimProperty.getValue();
      if( cimValue == null)
        return( null);

      strPropertyValue = new String( cimValue.toString());
    }

    catch( NullPointerException nex) {
     debugOut.error(
        "\n\nIdentifyHPVirtualTypes::getPropertyValueViaAssoc() - NullPointerException" +
        "\n\tnode           = " + mxWbemConnect.getManagedSystem() +
        "\n\tname space     = " + strTargetNameSpace +
        "\n\tproperty name  = " + strPropertyName +
        "\n\tassoc ref type = " + strAssociationRefType +
        "\n\n"
      );

      return( null);
    }

    catch( CIMException cimex) {
      debugOut.error(
        "\nIdentifyHPVirtualTypes::getPropertyValueViaAssoc() - CIMException" +
        "\n\tnode           = " + mxWbemConnect.getManagedSystem() +
        "\n\tname space     = " + strTargetNameSpace +
        "\n\tproperty name  = " + strPropertyName  +
        "\n\tassoc ref type = " + strAssociationRefType +
        "\n\n"
      );

      return( null);
    }

    return( strPropertyValue);
  }


  /**
   * This method returns a properly formatted name space (preappended by the proxy)
   * if a proxy is defined in the MxWBEMConnect object mxWbemConnect.
   */
  private String getNormalizeNameSpaceForProxy(
    MxWBEMConnect mxWbemConnect, String strManagedSystem, String strRawNameSpace,
    String strProxy)
  {
    String strNormalizeNameSpace = null;

    // parameters valid?
    if( (mxWbemConnect == null) || (strManagedSystem == null) || (strRawNameSpace == null) )
      return( null);

    // The proxy prefix is added only when the connection is a true proxy. In every other case the
    // raw name space is used unchanged.
    if( mxWbemConnect.getIsTrueProxy()) {
      MxWBEMUtils mxWbemUtils = new MxWBEMUtils();
      strNormalizeNameSpace = mxWbemUtils.getNameSpaceWithProxy( strManagedSystem, strRawNameSpace, strProxy);
    }

    else
      strNormalizeNameSpace = new String( strRawNameSpace);

    return( strNormalizeNameSpace);
  }


  /**
   * This method resets the name space of the existing WBEM connect object
   * to a new name space.
   *
   */
  public boolean setupCIMNameSpace( MxWBEMConnect mxWbemConnect, String strTargetNameSpace) {
    // parameters valid?
    if( (mxWbemConnect == null) || (strTargetNameSpace == null) )
      return( false);

    // create a handle to WBEM utilities
    MxWBEMUtils mxWbemUtils = new MxWBEMUtils();
    CIMClient cimClient     = mxWbemConnect.getConnectHandle();
    CIMNameSpace newCimNameSpace = null;
    String strNormalizeNameSpace = null;

    // get all the parameters from the managed system
    String  strManagedSystem = mxWbemConnect.getManagedSystem();
    // The host URL is rebuilt from the connection's own system, port, protocol and proxy, so only
    // the name space changes. The client is changed in place and then stored back on the connect
    // object.
    int     nWbemPort        = mxWbemConnect.getPort();
    String  strProtocol      = mxWbemConnect.getProtocol();
    String  strProxy         = mxWbemConnect.getProxy();
    String  strHostURL       = mxWbemUtils.getHostURL( strManagedSystem, nWbemPort, strProtocol, strProxy);

    // get the normalize name space
    strNormalizeNameSpace = getNormalizeNameSpaceForProxy(
      mxWbemConnect,
      strManagedSystem,
      strTargetNameSpace,
      mxWbemConnect.getProxy()
    );


    // create a new name space for the cimclient
    newCimNameSpace = new CIMNameSpace( strHostURL, strNormalizeNameSpace);

    // set the new cim name space
    cimClient.setNameSpace( newCimNameSpace);

    // store the updated client back on the connect object
    mxWbemConnect.setConnectHandle( cimClient);

    return( true);
  }



  /**
   * This function will get the partition ID if the node is a vPar.
   *
   * @param node The MxNode object to be inspected
   *
   * @return The partition ID of the node (the vPar)
   */
  public String getPartitionIDFromVPar( MxWBEMConnect mxWbemConnect, MxNode node) {
    String strNPartitionID      = null;
    String strIsOnAnNPartition  = null;

    CIMInstance assocCimInst = getCIMInstance( mxWbemConnect, "root/cimv2/vpar", "HPUX_VParLocalPartition", true, false, true, false);

    if( assocCimInst == null)
      return( null);

    // Determine from the association if the vPar is an nPar, then get the Partition ID if its an nPar
    strIsOnAnNPartition = getPropertyValueViaAssoc( mxWbemConnect, assocCimInst, "GroupComponent", "root/cimv2/vpar", "IsOnAnNPartition");

    // The partition ID is fetched only when IsOnAnNPartition reads "true", ignoring case. A
    // missing or false value returns null.
    if( (strIsOnAnNPartition != null) && (strIsOnAnNPartition.compareToIgnoreCase( "true") == 0) ) {
      strNPartitionID = getPropertyValueViaAssoc( mxWbemConnect, assocCimInst, "GroupComponent", "root/cimv2/vpar", "NPartitionID");
    }

    return( strNPartitionID);
  }


  /**
   * This method returns the contents of the List of MROs for this node.
   *
   */
  public List getMroListFromNode( MxNode node) {
    List mroList = null;

    try {
      // Each call opens a new MxCoreTransaction. An empty list is returned as null, the same as an
      // error, so callers only need to check for null.
      mroList = MpoController.getDefaultController().getListofManagementPathsManaging(
        new MxCoreTransaction(), node.getGUID());

      // Callers such as getMroWithThisProfile treat a null list as "no MRO".
      if( (mroList == null) || (mroList.size() == 0) )
        return( null);
    }

    catch( MxException e) {
      debugOut.error(
        "\n\nIdentifyHPVirtualTypes::getMroListFromNode() - MxException" +
        "\n\tnode name = " + node.getDeviceNameStandard() +
        "\n\tnode IP   = " + node.getWorkingAddress() +
        "\n\n"
      );

      return( null);
    }

    return( mroList);
  }



  /**
   * This method looks at each of the MROs to determine, is there an MRO with this profile.
   *
   */
  public CIMOMMRO getMroWithThisProfile( MxNode node, List mroList, String strMroProfileType) {
    CIMOMMRO oneCimomMro    = null;
    int nListSize           = 0;
    int nListCounter        = 0;

    if( (mroList == null) || (mroList.size() == 0) )
      return( null);

    nListSize = mroList.size();

    for( ; nListCounter < nListSize; nListCounter++) {
      // The first MRO whose profile list contains the profile wins. A null entry stops the scan
      // and returns null, even if a later entry would match.
      oneCimomMro = (CIMOMMRO)( mroList.get( nListCounter));

      if( oneCimomMro == null)
        return( null);

      if( oneCimomMro.getProfileList().contains( strMroProfileType) ) {
        DebugOutput.log(
          debugOut, 20,
          "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
          "\nIdentifyHPVirtualTypes::getMroWithThisProfile: YES" +
          "\n\tnode name      = " + node.getDeviceNameStandard() +
          "\n\tnode IP        = " + node.getWorkingAddress() +
          "\n\tNameSpace      = " + oneCimomMro.getNameSpace() +
          "\n\tMRO profile    = " + strMroProfileType +
          "\n\tuser           = " + oneCimomMro.getNodeCredential().getUsername() +
          "\n\tCSPath         = " + oneCimomMro.getCimCSPath() +
          "\n\tMAO IP         = " + oneCimomMro.getMao().getIPAddress() +
          "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
          "\n\n\n"
        );

        return( oneCimomMro);
      }
    }

    return( null);
  }


  /**
   * This method returns an MRO with this name space.
   *
   */
  private CIMOMMRO getMroWithThisNameSpace( MxNode node, List mroList, String strTargetNameSpace) {
    CIMOMMRO oneCimomMro    = null;
    int nListCounter        = 0;
    int nListSize           = 0;

    // any MROs?
    if( (mroList == null) || (mroList.size() == 0) )
      return( null);

    nListSize = mroList.size();
    for( ; nListCounter < nListSize; nListCounter++) {
      // A null entry ends the search with null at once, and later entries are never looked at. The
      // same applies in the second pass.
      oneCimomMro = (CIMOMMRO)( mroList.get( nListCounter));

      if( oneCimomMro == null)
        return( null);

      if( oneCimomMro.getNameSpace().equals( strTargetNameSpace))
        return( oneCimomMro);
    }

    // we will try root/cimv2
    for( nListCounter = 0; nListCounter < nListSize; nListCounter++) {
      oneCimomMro = (CIMOMMRO)( mroList.get( nListCounter));
      if( oneCimomMro == null)
        return( null);

      if( oneCimomMro.getNameSpace().equals( "root/cimv2"))
        return( oneCimomMro);
    }

    // we tried getting one with the right name space or we tried the global CIMOM
    // name space, cannot find one, so we will return null.
    DebugOutput.log(
      debugOut, 20,
      "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
      "\nIdentifyHPVirtualTypes::getMroWithThisNameSpace: error" +
      "\nCannot get MRO with following name spaces:" +
      "\n\t" + strTargetNameSpace +
      "\n\t" + "root/cimv2" +
      "\n\tnode name      = " + node.getDeviceNameStandard() +
      "\n\tnode IP        = " + node.getWorkingAddress() +
      "\n\tNameSpace      = " + strTargetNameSpace +
      "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
      "\n\n\n"
    );


    return( null);
  }



  /**
   * This method add an MRO to work with this type of profile.
   *
   */
  private boolean addMroWithThisProfile(
    MxNode node, MxWBEMConnect mxWbemConnect, CIMOMMRO cimomMro, String strTargetNameSpace,
    String strWbemClass, String strMroProfileType)
  {
    // we need to add this guy because it is a valid MRO for CIMOM, just not for this particular name space
    MxCredential mroMxCredential = new MxCredential(
      node.getDeviceNameStandard(),
      "wbem",
      cimomMro.getNodeCredential().getUsername(),
      cimomMro.getNodeCredential().getPassword()
    );

    CIMOMMRO newCIMOMMRO = new CIMOMMRO();
    newCIMOMMRO.setNodeLUID( node.getLUID());
    newCIMOMMRO.setNodeCredential( mroMxCredential);
    // Managing type 1 is set the same way for node MROs and container MROs.
    newCIMOMMRO.setManagingType( CIMOMMRO.MPO_MANAGE_TYPE_MANAGING);
    newCIMOMMRO.setMao( cimomMro.getMao());
    newCIMOMMRO.setNameSpace( strTargetNameSpace);
    newCIMOMMRO.addProfile( strMroProfileType);

    // get the cim path for the target WBEM class
    CIMInstance cimInst = getCIMInstance(
      mxWbemConnect,
      strTargetNameSpace,
      strWbemClass,
      true,
      true,
      false,
      false
    );

    if( cimInst == null)
      return( false);

    // get the cim object path
    CIMObjectPath cimObjectPath = new CIMObjectPath( cimInst.getClassName(),
      mxWbemConnect.getConnectHandle().getNameSpace().getNameSpace());
    cimObjectPath.setKeys( cimInst.getKeyValuePairs());

    // get the string that represents the CS Path from CIMOM
    newCIMOMMRO.setCimCSPath( cimObjectPath.toString());

    try {
      MpoController.getDefaultController().addMpo( new MxCoreTransaction(), newCIMOMMRO);
    }

    catch( MxException e) {
      debugOut.error(
        "\n\nIdentifyHPVirtualTypes::addMroWithThisProfile() - MxException" +
        "\n\tnode name      = " + node.getDeviceNameStandard() +
        "\n\tnode IP        = " + node.getWorkingAddress() +
        "\n\tname space     = " + strTargetNameSpace +
        "\n\tWBEM class     = " + strWbemClass +
        "\n\tMRO Prfile     = " + strMroProfileType +
        "\n\n"
      );

      return( false);
    }

    DebugOutput.log(
      debugOut, 20,
      "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
      "\nIdentifyHPVirtualTypes::addMroWithThisProfile: Added new Mro - OK" +
      "\n\tnode name              = " + node.getDeviceNameStandard() +
      "\n\tnode IP                = " + node.getWorkingAddress() +
      "\n\tNameSpace              = " + cimomMro.getNameSpace() +
      "\n\tMRO profile            = " + strMroProfileType +
      "\n\tuser                   = " + cimomMro.getNodeCredential().getUsername() +
      "\n\tCSPath (CIMOM)         = " + cimomMro.getCimCSPath() +
      "\n\tCSPath (CIMOBJECTPATH) = " + cimObjectPath.toString() +
      "\n\tMAO IP                 = " + cimomMro.getMao().getIPAddress() +
      "\n\tMRO LUID               = " + cimomMro.getNodeLUID() +
      "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
      "\n\n\n"
    );

    return( true);
  }


  /**
   * This method add an MRO to work as a container machine
   * for the node MXNode Mro.
   *
   */
  private CIMOMMRO addContainerMemberMro(
    MxNode containerNode, MxNode memberNode, CIMOMMRO memberMro, String strTargetNameSpace,
    String strWbemClass, String strMroProfileType, MxWBEMConnect mxWbemConnect)
  {
    // we need to add this guy because it is a valid MRO for CIMOM, just not for this particular name space
    MxCredential mroMxCredential = new MxCredential(
      memberNode.getDeviceNameStandard(),
      "wbem",
      memberMro.getNodeCredential().getUsername(),
      memberMro.getNodeCredential().getPassword()
    );

    CIMOMMRO newCIMOMMRO     = new CIMOMMRO();
    CIMOMMRO returnCIMOMMRO  = null;
    // The new MRO belongs to the container node, but it uses the member's credential and MAO. This
    // lets the container collect data through the member's agent.
    newCIMOMMRO.setNodeLUID( containerNode.getLUID());
    newCIMOMMRO.setNodeCredential( mroMxCredential);
    newCIMOMMRO.setManagingType( CIMOMMRO.MPO_MANAGE_TYPE_MANAGING);
    newCIMOMMRO.setMao( memberMro.getMao());
    newCIMOMMRO.setNameSpace( strTargetNameSpace);
    newCIMOMMRO.addProfile( strMroProfileType);

    // get the cim path for the target WBEM class
    CIMInstance cimInst = getCIMInstance(
      mxWbemConnect,
      strTargetNameSpace,
      strWbemClass,
      true,
      true,
      false,
      false
    );

    if( cimInst == null)
      return( null);

    // get the cim object path
    CIMObjectPath cimObjectPath = new CIMObjectPath( cimInst.getClassName(),
      mxWbemConnect.getConnectHandle().getNameSpace().getNameSpace());
    cimObjectPath.setKeys( cimInst.getKeyValuePairs());

    // get the string that represents the CS Path from CIMOM
    newCIMOMMRO.setCimCSPath( cimObjectPath.toString());

    try {
      // this should have a cs path
      returnCIMOMMRO = (CIMOMMRO)( MpoController.getDefaultController().addMpo( new MxCoreTransaction(), newCIMOMMRO) );
    }

    catch( MxException e) {
      debugOut.error(
        "\nIdentifyHPVirtualTypes::addContainerMemberMro: Added new Mro - OK" +
        "\n\tcontainer name     = " + containerNode.getDeviceNameStandard() +
        "\n\tcontainer IP       = " + containerNode.getWorkingAddress() +
        "\n\tmember name        = " + memberNode.getDeviceNameStandard() +
        "\n\tmember IP          = " + memberNode.getWorkingAddress() +
        "\n\tNameSpace          = " + newCIMOMMRO.getNameSpace() +
        "\n\tMRO profile        = " + strMroProfileType +
        "\n\tuser               = " + newCIMOMMRO.getNodeCredential().getUsername() +
        "\n\tCSPath             = " + newCIMOMMRO.getCimCSPath() +
        "\n\tMAO IP             = " + newCIMOMMRO.getMao().getIPAddress() +
        "\n\tcontainer MRO LUID = " + newCIMOMMRO.getNodeLUID() +
        "\n\n"
      );

      return( null);
    }

    DebugOutput.log(
      debugOut, 20,
      "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
      "\nIdentifyHPVirtualTypes::addContainerMemberMro: Added new Mro - OK" +
      "\n\tcontainer name     = " + containerNode.getDeviceNameStandard() +
      "\n\tcontainer IP       = " + containerNode.getWorkingAddress() +
      "\n\tNameSpace          = " + newCIMOMMRO.getNameSpace() +
      "\n\tMRO profile        = " + strMroProfileType +
      "\n\tuser               = " + newCIMOMMRO.getNodeCredential().getUsername() +
      "\n\tCSPath (From MRO)  = " + newCIMOMMRO.getCimCSPath() +
      "\n\tCSPath (FROM COBJ  = " + cimObjectPath.toString() +
      "\n\tMAO IP             = " + newCIMOMMRO.getMao().getIPAddress() +
      "\n\tcontainer MRO LUID = " + newCIMOMMRO.getNodeLUID() +
      "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
      "\n\n\n"
    );

    return( returnCIMOMMRO);
  }



  /**
   * This method determines if this MXNode MRO can be considered a container MRO
   * for the member MRO.
   *
   */
  private CIMOMMRO getContainerMemberMro(
    MxNode containerNode, MxNode memberNode, List containerMroList, CIMOMMRO memberMro,
    String strMroProfileType)
  {
    // any MROs?
    if( (containerMroList == null) || (containerMroList.size() == 0) )
      return( null);

    if( (memberMro == null) || (strMroProfileType == null) )
      return( null);

    // memberMro.getMao() must not be null at this point, because nothing checks it before the
    // call.
    String strMemberIP = memberMro.getMao().getIPAddress();
    int nListSize      = containerMroList.size();
    CIMOMMRO  oneContainerMro = null;
    String    strOneContainerMaoIP = null;

    for( int nListCounter = 0; nListCounter < nListSize; nListCounter++) {
      oneContainerMro = (CIMOMMRO)( containerMroList.get( nListCounter));
      if( oneContainerMro == null)
        return( null);

      strOneContainerMaoIP = oneContainerMro.getMao().getIPAddress();
      if( strOneContainerMaoIP == null)
        return( null);

      // A container MRO counts only if its MAO IP matches the member MRO's MAO IP, ignoring case,
      // and it carries the same profile. A null MAO IP on any entry ends the search with null.
      if(
        (strOneContainerMaoIP.compareToIgnoreCase( strMemberIP) == 0) &&
        oneContainerMro.getProfileList().contains( strMroProfileType) )
      {
          DebugOutput.log(
          debugOut, 20,
          "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
          "\nIdentifyHPVirtualTypes::addContainerMemberMro: Added new Mro - OK" +
          "\n\tcontainer name = " + containerNode.getDeviceNameStandard() +
          "\n\tcontainer IP   = " + containerNode.getWorkingAddress() +
          "\n\tNameSpace      = " + oneContainerMro.getNameSpace() +
          "\n\tMRO profile    = " + strMroProfileType +
          "\n\tuser           = " + oneContainerMro.getNodeCredential().getUsername() +
          "\n\tCSPath         = " + oneContainerMro.getCimCSPath() +
          "\n\tMAO IP         = " + oneContainerMro.getMao().getIPAddress() +
          "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
          "\n\n\n"
        );

        return( oneContainerMro);
      }
    }

    return( null);
  }


  /**
   * This function will determine what to do with the MRO that was created. If the MRO already
   * exists, then it does nothing and returns. Otherwise, it determines of there is an existing MRO
   * it can base this off to use a new credential. If there is not such MRO it can use, then this
   * function returns false.
   */
  private boolean updateMroToNode( MxNode node, String strTargetNameSpace,
    String strWbemClass, String strMroProfileType, MxWBEMConnect mxWbemConnect)
  {
    List mroList      = getMroListFromNode( node);
    CIMOMMRO cimomMro = null;

    // If some MRO already carries the profile, nothing is added. Otherwise an MRO for the target
    // name space, or failing that for root/cimv2, lends its credential and MAO to a new MRO. If
    // neither exists, this returns false.
    if( getMroWithThisProfile( node, mroList, strMroProfileType) != null)
      return( true);

    cimomMro = getMroWithThisNameSpace( node, mroList, strTargetNameSpace);

    if( cimomMro == null)
      return( false);

    return( addMroWithThisProfile( node, mxWbemConnect, cimomMro, strTargetNameSpace, strWbemClass, strMroProfileType));
  }


  /**
   * This function will determine what to do with the container MRO for the member. If the MRO already
   * exists on the container, then it is returned. Otherwise, a new MRO based on the member MRO is added
   * to the container. If there is no member MRO or the MRO cannot be added, then this
   * function returns null.
   */
  public CIMOMMRO updateContainerMemberMro(
    MxNode containerNode, MxNode memberNode, CIMOMMRO memberMro, String strTargetNameSpace,
    String strWbemClass, String strMroProfileType, MxWBEMConnect mxWbemConnect)
  {
    CIMOMMRO containerMemberMro  = null;

    // if we have a valid member MRO, then we determine if we have an MRO on the container
    // system to collect member data for this system.

    if( memberMro == null)
      return( null);

    // An MRO the container already has for this member is reused before a new one is added, so
    // repeated identification does not create duplicates.
    List containerMroList = getMroListFromNode( containerNode);

    containerMemberMro = getContainerMemberMro( containerNode, memberNode, containerMroList, memberMro, strMroProfileType);
    if( containerMemberMro != null)
      return( containerMemberMro);

    containerMemberMro = addContainerMemberMro( containerNode, memberNode, memberMro, strTargetNameSpace,
      strWbemClass, strMroProfileType, mxWbemConnect);

    return( containerMemberMro);
  }


  /**
   * This function will determine the member MRO and then get the container
   * MRO for it. If there is not such MRO it can use, then this function returns null.
   */
  public CIMOMMRO updateContainerMemberMro(
    MxNode containerNode, MxNode memberNode, String strTargetNameSpace,
    String strWbemClass, String strMroProfileType, MxWBEMConnect mxWbemConnect)
  {
    CIMOMMRO containerMemberMro = null;
    CIMOMMRO memberMro = null;

    // determine we haeve valid parameters
    if( (containerNode == null) || (memberNode == null) || (strTargetNameSpace == null) ||
      (strWbemClass == null) || (strMroProfileType == null) || (mxWbemConnect == null) )
    {
      return( null);
    }

    // get the MRO for the member, then determine what the MRO for the
    // container system is.

    List memberMroList = getMroListFromNode( memberNode);
    // If the member has no MRO with this profile, memberMro is null, and the overload below
    // returns null without touching the container.
    memberMro = getMroWithThisProfile( memberNode, memberMroList, strMroProfileType);

    containerMemberMro = updateContainerMemberMro( containerNode, memberNode, memberMro, strTargetNameSpace,
      strWbemClass, strMroProfileType, mxWbemConnect);

    return( containerMemberMro);
  }



  /**
   * This method determines if this node can possibly be a member, given the association type.
   *
   * @param node  The MxNode object to be queried
   *
   * @return boolean
   */
  private boolean isThisAPossibleMember( MxNode node, String strAssociationType) {
    try {
      NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
      // A key of 0 means there is no associated container device, so the node is not a member.
      int nContainerDevice = nodeAssociationsManager.getAssociatedDeviceKey( node.getDeviceKey(), strAssociationType);

      if( nContainerDevice == 0)
        return( false);

      return( true);
    }

    catch( NodeAssociationsPersistenceException ex) {
      return( false);
    }
  }



  /**
   * This method determines if this node can possibly be a host, given the association type.
   *
   * @param node  The MxNode object to be queried
   *
   * @return boolean
   */
  private boolean isThisAPossibleHost( MxNode node, String strAssociationType) {
    Vector vAllMembersAndContainer  = null;

    try {
      NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
      vAllMembersAndContainer = nodeAssociationsManager.getAssociatedDevicesUsingATNs(
        node.getDeviceKey(),
        strAssociationType
      );

      // Any device associated through this association type, whether container or member, counts
      // as evidence that the node is a host.
      if( vAllMembersAndContainer.isEmpty())
        return( false);

      return( true);
    }

    catch( NodeAssociationsPersistenceException ex) {
      return( false);
    }
  }


  /**
   * This method determines if this node is running on a vPar and it is a guest on the vPar.
   *
   * Assumes the device is HP-UX.
   *
   * @param node  The MxNode object to be examined
   *
   * @return true if it is a vPar guest, false otherwise
   */
  private boolean isThis_vParGuest( MxWBEMConnect mxWbemConnect, MxNode node, DeviceIdentificationData stateObject) {
    CIMInstance assocCimInst    = null;

    String strVirtualHostName   = null;
    String strVirtualGuestName  = null;


    // check to make sure we have a good WBEM connect handle
    if( mxWbemConnect == null)
      return( false);

    // need to setup the correct name space for the query
    if( ! setupCIMNameSpace( mxWbemConnect, "root/cimv2/vpar"))
      return( false);

    assocCimInst = getCIMInstance( mxWbemConnect, "root/cimv2/vpar", "HPUX_VParLocalPartition", true, false, true, false);
    if( assocCimInst == null) {

      // the response is not a valid null, fall back on the known associations
      if( ! m_bCIMOMResponseIsValidNull) {
        if( ! isThisAPossibleMember( node, "vParGuestTovParHost") )
          return( false);

        stateObject.addSubType( NodeSubTypeMapper.VPAR_SUBTYPE.toString());
        return( true);
      }

      return( false);
    }

    // Both association ends must resolve. GroupComponent gives the host partition's Name and
    // PartComponent gives the guest's VParName.
    strVirtualHostName  = getPropertyValueViaAssoc( mxWbemConnect, assocCimInst, "GroupComponent", "root/cimv2/vpar", "Name");
    strVirtualGuestName = getPropertyValueViaAssoc( mxWbemConnect, assocCimInst, "PartComponent", "root/cimv2/vpar", "VParName");

    if( (strVirtualHostName != null) && (strVirtualGuestName != null) ) {
      // The result of updating the MRO is ignored, so the subtype is recorded even if no MRO could
      // be added.
      updateMroToNode( node, "root/cimv2/vpar", "HPUX_VParMonitor", "Virtual Machine-vPar", mxWbemConnect);
      stateObject.addSubType( NodeSubTypeMapper.VPAR_SUBTYPE.toString());
      return( true);
    }

    return( false);
  }


  /**
   * This method determines if this node is running on HPVM, and if it is, then whether its a
   * guest or host.
   *
   * Assumes the device is HP-UX.
   *
   * @param node  The MxNode object to be examined
   *
   * @return true if it is a HPVM guest or HPVM host
   */
  private boolean isThis_HPVM( MxWBEMConnect mxWbemConnect, MxNode node, DeviceIdentificationData stateObject) {
    CIMInstance         cimInst_HPVM_Host   = null;
    boolean             bIsHPVMType         = false;

    // check to make sure we have a good WBEM connect handle
    if( mxWbemConnect == null)
      return( false);

    // need to setup the correct name space for the query
    if( ! setupCIMNameSpace( mxWbemConnect, "root/cimv2/hpvm"))
      return( false);

    // first determine if it is the host of HPVM, if not, then determine if it is the guest
    cimInst_HPVM_Host = getCIMInstance( mxWbemConnect, "root/cimv2/hpvm",
      "HPVM_Host", true, true, false, false);

    // With no HPVM_Host instance, the stored associations decide instead. Unlike the vPar and nPar
    // checks, this runs on both failure and a valid null. The guest test comes first, so a node
    // that matches both is marked as a guest only.
    if( cimInst_HPVM_Host == null) {
      if( isThisAPossibleMember( node, "HPVMGuestToHPVMHost") ) {
        stateObject.addSubType( NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString());
        return( true);
      }

      if( isThisAPossibleHost( node, "HPVMGuestToHPVMHost") ) {
        stateObject.addSubType( NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString());
        return( true);
      }

      return( false);
    }

    // this is where we determine if we are a host or dealing with a guest.

    String strRole = getPropertyValue( cimInst_HPVM_Host, "Role");
    if( strRole == null)
      return( false);

    // Role arrives as the string form of the CIM value, so a non-numeric string makes parseInt
    // throw NumberFormatException, which nothing here catches. Only GUEST (2) and HOST (3) mark
    // the node; UNKNOWN, OTHER and any other number return false.
    switch( Integer.parseInt( strRole) ) {
      case ROLE_GUEST:
        stateObject.addSubType( NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString());
        bIsHPVMType = true;
        break;

      case ROLE_HOST:
        stateObject.addSubType( NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString());
        // An MRO for HPVM_Host is added only for a host. A guest only gets its subtype.
        updateMroToNode( node, "root/cimv2/hpvm", "HPVM_Host", "Virtual Machine-HPVM", mxWbemConnect);
        bIsHPVMType = true;
        break;

      case ROLE_UNKNOWN:
      case ROLE_OTHER :
      default:
        return( false);
    }

    return( bIsHPVMType);
  }


  /**
   * This method determines if this node is running on nPar.
   *
   * Assumes the device is HP-UX.
   *
   * @param node  The MxNode object to be examined
   *
   * @return true if it is nPAR
   */
  private boolean isThis_nPar( MxWBEMConnect mxWbemConnect,
    MxNode node, DeviceIdentificationData stateObject, boolean bComingFromVPar)
  {
    CIMInstance assocCimInst          = null;
    String strComplexName             = null;
    String strIsPartitionDefined      = null;

    // check to make sure we have a good WBEM connect handle
    if( mxWbemConnect == null)
      return( false);

    // need to setup the correct name space for the query
    if( ! setupCIMNameSpace( mxWbemConnect, "root/cimv2/npar"))
      return( false);

    assocCimInst =
      getCIMInstance( mxWbemConnect, "root/cimv2/npar", "HP_NParLocalPartition", true, false, true, false);

    if( assocCimInst == null) {
      if( ! m_bCIMOMResponseIsValidNull) {
        if( ! isThisAPossibleMember( node, "NodeToComplex"))
          return( false);

        stateObject.addSubType( NodeSubTypeMapper.NPAR_SUBTYPE.toString());
        return( true);
      }

      return( false);
    }

    strComplexName = getPropertyValueViaAssoc( mxWbemConnect, assocCimInst, "ContainingComplex", "root/cimv2/npar", "ComplexName");
    strIsPartitionDefined = getPropertyValueViaAssoc( mxWbemConnect, assocCimInst, "ContainedPartition", "root/cimv2/npar", "PartitionIsDefined");

    // The partition counts only when the complex name resolves and PartitionIsDefined reads
    // "TRUE", ignoring case.
    if( (strComplexName != null) && (strIsPartitionDefined != null) && (strIsPartitionDefined.compareToIgnoreCase( "TRUE") == 0) ) {
      stateObject.addSubType( NodeSubTypeMapper.NPAR_SUBTYPE.toString());
      updateMroToNode( node, "root/cimv2/npar", "HP_NParComplex", "Complex", mxWbemConnect);
      return( true);
    }

    return( false);
  }



  /**
   * This node makes determinations if this node was worked on before to ensure any manual changes on the agent
   * has the ability to be picked up. This handle vPars, nPars and HPVMs.
   * detection module to keep the state the same.
   */
  private void preserveVSESubtypesDuringReIDentification( MxNode node, DeviceIdentificationData stateObject) {

    // The vPar guest, HPVM guest and HPVM host subtypes are exclusive, and they are checked in
    // that order. The nPar subtype is checked on its own and can be added next to any of them.
    if( isThisAPossibleMember( node, "vParGuestTovParHost") )
      stateObject.addSubType( NodeSubTypeMapper.VPAR_SUBTYPE.toString());

    else if( isThisAPossibleMember( node, "HPVMGuestToHPVMHost") )
      stateObject.addSubType( NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString());

    else if( isThisAPossibleHost( node, "HPVMGuestToHPVMHost") )
      stateObject.addSubType( NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString());

    if( isThisAPossibleMember( node, "NodeToComplex") )
      stateObject.addSubType( NodeSubTypeMapper.NPAR_SUBTYPE.toString());
  }


  /**
   * This function will determine whether the detection modules would
   * be able to update the MROs
   */
  private boolean areAllPreconditionsMet( MxNode node, DeviceIdentificationData stateObject) {
    String strNameSpace = null;
    boolean bKeepGoing = false;

    //
    // If we have this agent then we need to verify that WBEM is enabled
    //

    // check to make sure we are able to perform WBEM protocol detection
    String wbemEnabled = GlobalSettings.getProperty( "wbemEnableState", "enabled");
    // WBEM detection is off unless the global setting is exactly "enabled", and the setting
    // defaults to enabled when missing. In that case no subtypes are preserved.
    if( ! wbemEnabled.equals("enabled")) {
      DebugOutput.log(
        debugOut, 20,
        "\nIdentifyHPVirtualTypes::areAllPrecontidionsMet()\nWBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)" +
        "\n\tnode name = " + node.getDeviceNameStandard() +
        "\n\tnode IP   = " + node.getWorkingAddress() + "\n\n"
      );

      return( false);
    }

    // IP address valid?
    String ipAddress = node.getWorkingAddress();
    if( ipAddress == null) {
      DebugOutput.log(
        debugOut, 20,
        "\n\nIdentifyHPVirtualTypes::areAllPrecontidionsMet()\nIP Address is null" +
        "\n\tnode name = " + node.getDeviceNameStandard() +
        "\n\tnode IP   = " + node.getWorkingAddress() + "\n\n"
      );

      return( false);
    }

    // does it have a WBEM agent?
    if( ! node.getIsProtocolSupported( MgmtProtoType_t.WBEM_PROTO)) {
      // If the node has no WBEM agent, earlier subtypes are re-added from the stored associations
      // so that identification does not drop them. MROs are not updated on this path.
      preserveVSESubtypesDuringReIDentification( node, stateObject);

      DebugOutput.log(
        debugOut, 20,
        "\n\nIdentifyHPVirtualTypes::areAllPrecontidionsMet()\nDoes not have WBEM agent installed" +
        "\n\tnode name = " + node.getDeviceNameStandard() +
        "\n\tnode IP   = " + node.getWorkingAddress() + "\n\n"
      );

      return( false);
    }

    return( true);
  }



  /**
   * This function will perform the identification logic for this identifier
   */
  public void identifyNode( MxNode node, DeviceIdentificationData stateObject) {
    DebugOutput.log(
      debugOut, 20,
      "\nIdentifyHPVirtualTypes::IdentifyNode: entering fn" +
      "\n\tnode name  = " + node.getDeviceNameStandard() +
      "\n\tnode IP    = " + node.getWorkingAddress()
    );

    if( ! areAllPreconditionsMet( node, stateObject)) {
      DebugOutput.log(
        debugOut, 20,
        "\nIdentifyHPVirtualTypes::IdentifyNode: error" +
        "\nareAllPreconditionsMet( node) == false" +
        "\n\tnode name  = " + node.getDeviceNameStandard() +
        "\n\tnode IP    = " + node.getWorkingAddress()
      );

      return;
    }


    // create a handle to WBEM utilities
    MxWBEMUtils mxWbemUtils = new MxWBEMUtils();

    // create a handle to WBEM class
    MxWBEMConnect mxWbemConnect = new MxWBEMConnect();

    // attempt to connect to CIMOM
    boolean isConnectionOK = mxWbemUtils.connectToCIMOMByMRO( node, "root/cimv2", mxWbemConnect);
    if( ! isConnectionOK) {
      DebugOutput.log(
        debugOut, 20,
        "\nIdentifyHPVirtualTypes::IdentifyNode: error" +
        "\nAttempt to connect vai WBEM failed" +
        "\n\tnode name  = " + node.getDeviceNameStandard() +
        "\n\tnode IP    = " + node.getWorkingAddress()
      );

      // if the WBEM agent was previously installed and then it was removed,
      // then we need to ensure we do not delete any previously detected information.

      // close the connection
      mxWbemConnect.disconnect();

      // preserve the state, but this will not update mros
      preserveVSESubtypesDuringReIDentification( node, stateObject);
      return;
    }


    // Check for vPar guest
    if( isThis_vParGuest( mxWbemConnect, node, stateObject)) {
      mxWbemConnect.disconnect();
      return;
    }


    // Check for HPVM type
    if( isThis_HPVM( mxWbemConnect, node, stateObject) ) {
      DebugOutput.log(
        debugOut, 20,
        "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
        "\nIdentifyHPVirtualTypes::IdentifyNode: Yes - HPVM (host/guest)" +
        "\n\tnode name  = " + node.getDeviceNameStandard() +
        "\n\tnode IP    = " + node.getWorkingAddress() +
        "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
        "\n\n\n"
      );
    }


    // Check for nPar
    if( isThis_nPar( mxWbemConnect, node, stateObject, false) ) {
        DebugOutput.log(
          debugOut, 20,
          "\n\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
          "\nIdentifyHPVirtualTypes::IdentifyNode: Yes - nPar" +
          "\n\tnode name  = " + node.getDeviceNameStandard() +
          "\n\tnode IP    = " + node.getWorkingAddress() +
          "\nHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH" +
          "\n\n\n"
        );
    }

    // dont forget to disconnect MX
    mxWbemConnect.disconnect();
    return;
  }
}
