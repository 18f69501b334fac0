package com.hp.mx.core.nodemanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * MxNodes represent a single discovered device.
 */
public class MxNode extends MxObject
{

	static final private DebugSubsystem DEBUG = new DebugSubsystem( MxNode.class );
	
	/** DEFAULT_PROTOCOL_REVISION -- */
	private static final String DEFAULT_PROTOCOL_REVISION = "0.0";
    /** Resource name of the IP Address attribute. */
    public static final String IP_ADDRESSES_ATTR = "IPAddress";
    /** Resource name of the IPX Address attribute. */
    public static final String IPX_ADDRESSES_ATTR = "IPXAddress";
    private static final String IP_ADDRESSES_ARRAY = "IPAddressArray";
    private static final String IPX_ADDRESSES_ARRAY = "IPXAddressArray";
    /** Protocol Support Attribute. */
    public static final String PROTOCOL_SUPPORT_ATTR = "ProtocolSupport";
    /** Resource name of the Device Name attribute. */
    public static final String OBJECT_NAME_ATTR = "Name";
    /** Resource name of the Device GUID attribute. */
    public static final String OBJECT_GUID_ATTR = "GUID";
    /** Resource name of the Hostname attribute. */
    public static final String HOSTNAME_ATTR = "fullDNSName";
    /** Resource name of the OS NameStr attribute. */
    public static final String OS_NAMESTR_ATTR = "OSNameStr";
    /** Resource name of the OS Name attribute. */
    public static final String OS_NAME_ATTR = "OSName";    
    /** Resource name of the OS Revision attribute. */
    public static final String OS_REVISION_ATTR = "OSRevision";  
    /** Resource name of the OS Revision Text attribute. */
    public static final String OS_REVISION_TEXT_ATTR = "OSRevisionText";
    /** Resource name of the OS Vendor attribute. */
    public static final String OS_VENDOR_ATTR = "OSVendor";
    /** Resource name of the Trusted Status attribute. */
    public static final String TRUST_STATUS_ATTR = "TrustStatus";
    /** Resource name of the Overall Status attribute. */
    public static final String OVERALL_STATUS_ATTR = "OverallStatus";
    /** Resource name of the Agent Based GUID attribute. */
    private static final String AGENT_UUID_ATTR = "AgentUUID";
    /** Resource name of the Management Url attribute. */
    public static final String MANAGEMENT_URL_ATTR = "ManagementURL";
    /** Resource name of the Device Type attribute. */
    private static final String DEVICE_TYPE_ATTR = "DeviceType";
    /** Resource name of the Device Subtype attribute. */
    private static final String DEVICE_SUBTYPE_ATTR = "DeviceSubType";
    /** Resource name of the Model of the Hardware. */
    private static final String MODEL_ATTR = "Model";
    /** Resource name of the Serial Number of the Hardware. */
    private static final String SERIAL_NUMBER_ATTR = "SerialNumber";
    /** Bitmask flag for user preferred attributes  */
    public static final String NODE_LOCK_MASKS = "DefaultsMask";
    /** Bitmask flag for user preferred protocol settings */
    public static final String PROTOMASK = "DefaultProtoSettings";
    /** Bitmask flag for user preferred attribute settings */
    public static final String ATTRIBMASK = "DefaultAttributeSettings";
    /** Bitmask flag for user settings for system name */
    public static final String NAMEMASK = "DefaultSystemName";
    /** Resource tag for The Snooze Interval attribute */
    public static final String SNOOZE_TIME                      = "SnoozeTime";
    /** Asset Number String */
    public static final String ASSET_NUMBER_ATTR = "AssetNumber";
    /** Asset Type String */
    public static final String ASSET_TYPE_ATTR = "AssetType";
    /** Asset Class String */
    public static final String ASSET_CLASS_ATTR = "AssetClass";
    /** sys administrator */
    public static final String SYS_ADMINISTRATOR_ATTR = "SysAdministrator";
    /** contact */
    public static final String CONTACT_ATTR = "Contact";
    /** sys department */
    public static final String SYS_DEPARTMENT_ATTR = "SysDepartment";
    /** sys supplier */
    public static final String SYS_SUPPLIER_ATTR = "SysSupplier";
    /** warranty text */
    public static final String WARRANTY_TEXT_ATTR = "WarrantyText";
    /** service date */
    public static final String SERVICE_DATE_ATTR = "ServiceDate";
    /** service contract */
    public static final String SERVICE_CONTRACT_ATTR = "ServiceContract";
    /** service contact */
    public static final String SERVICE_CONTACT_ATTR = "ServiceContact";
    /** purchase price */
    public static final String PURCHASE_PRICE_ATTR = "PurchasePrice";
    /** purchase date */
    public static final String PURCHASE_DATE_ATTR = "PurchaseDate";
    /** comments */
    public static final String COMMENTS_ATTR = "Comments";
    /** preferred node name */
    public static final String PREFERRED_NODE_NAME_ATTR = "PreferredNodeName";
    /** description */
    public static final String SYS_DESCRIPTION_ATTR = "SysDescription";
    /** location */
    public static final String LOCATION_ATTR = "Location";
    /** OS Description */
    public static final String OS_DESCRIPTION_ATTR = "OSDescription";
    
    /** Resource name of the World Wide Name attribute. */
    public static final String WWNAME_ATTR = "WWName";
    /** Resource name of the Durable Name attribute. */
    public static final String DURABLENAME_ATTR = "DurableName";
    /** ID Number */
    public static final String IDENTIFICATION_NUMBER = "IdentificationNumber";
    
    /** compaq SSO attribute */
    public static final String CLIENT_ATTRIB_SSOSUPPORT = "compaq.security.ssosupport";
    /** compaq STE attribute */
    public static final String CLIENT_ATTRIB_STESUPPORT = "compaq.security.stesupport";

    /** Prefix used by client software for custom ui attributes */
    public static final String CUSTOM_ATTRIB_PREFIX = "cust.";
    
    private static final String ATTRIBUTE_NAME_KEY_SUFFIX = "_KEY";
	
    /** Pre-defined and fixed attributes */
    private static final List FIXED_ATTRIBUTES = Arrays.asList( new String[] {
        OBJECT_NAME_ATTR, OBJECT_GUID_ATTR, HOSTNAME_ATTR, OS_NAME_ATTR,
        OS_REVISION_ATTR, OS_REVISION_TEXT_ATTR, OS_VENDOR_ATTR, IP_ADDRESSES_ATTR,
        IPX_ADDRESSES_ATTR, PROTOCOL_SUPPORT_ATTR, TRUST_STATUS_ATTR, OVERALL_STATUS_ATTR,
        SERIAL_NUMBER_ATTR, NODE_LOCK_MASKS, AGENT_UUID_ATTR,
        ASSET_NUMBER_ATTR, ASSET_TYPE_ATTR, ASSET_CLASS_ATTR, CONTACT_ATTR, SYS_ADMINISTRATOR_ATTR,
        SYS_DEPARTMENT_ATTR, SYS_SUPPLIER_ATTR,
        WARRANTY_TEXT_ATTR, SERVICE_DATE_ATTR, SERVICE_CONTRACT_ATTR,
        SERVICE_CONTACT_ATTR, PURCHASE_PRICE_ATTR,PURCHASE_DATE_ATTR,
        COMMENTS_ATTR, LOCATION_ATTR, PREFERRED_NODE_NAME_ATTR, SYS_DESCRIPTION_ATTR,
        OS_DESCRIPTION_ATTR,WWNAME_ATTR,DURABLENAME_ATTR} );

    /** List of all filterable attributes.  The set of filterable attributes is statically defined. */
    private static final List FILTERABLE_ATTRIBUTES =  Arrays.asList( new String[]
    {
        OS_NAME_ATTR, OS_REVISION_ATTR, OS_VENDOR_ATTR,
        DEVICE_TYPE_ATTR, DEVICE_SUBTYPE_ATTR,
        MODEL_ATTR, OVERALL_STATUS_ATTR, COMMENTS_ATTR, SYS_DESCRIPTION_ATTR
    } );

    /** List of the OS attributes.  The set is statically defined. */
    private static final List OS_ATTRIBUTES =  Arrays.asList( new String[]
    {
        OS_NAME_ATTR, OS_REVISION_ATTR, OS_VENDOR_ATTR, OS_NAMESTR_ATTR
    } );

    /** List of the HW attributes.  The set is statically defined. */
    private static final List HW_ATTRIBUTES =  Arrays.asList( new String[]
    {
        DEVICE_TYPE_ATTR, DEVICE_SUBTYPE_ATTR, MODEL_ATTR, OVERALL_STATUS_ATTR,
        SERIAL_NUMBER_ATTR
    } );

    /** default Filtered attribute */
    public static final String DEFAULT_FILTERED_ATTR = PROTOCOL_SUPPORT_ATTR;
    
    protected static final int DEVICE_STATE_PENDING = 1;
    protected static final int DEVICE_STATE_ADDING = 2;
    protected static final int DEVICE_STATE_NORMAL = 4;
    protected static final int DEVICE_STATE_DELETED = 8;
    /**
     * This value equals PENDING|DELETED (1|8), so both isDevicePending and isDeviceDeleted are
     * true for it.
     */
    protected static final int DEVICE_STATE_DELETED_FROMPENDING = 9;
    protected static final int DEVICE_STATE_LOADING = 16;

    private int defaultsMask = 0; //added bitmask that holds the default attributes
    
    private static transient ResourceBundle ourResourceBundle;
    
    private transient List postAddEventsToSend = null;
    
	private static final String OUR_RESOURCE_BUNDLE_NAME =
	        "com.hp.mx.core.res.node";

	static final long serialVersionUID = 2229019081905183799L;

	public static final int SNOOZE_TIME_INFINITE = -1;
	public static final int SNOOZE_NEVER_POLL = -2;
	public static final int SNOOZE_UNDEPLOYED = -3;
	public static final int SNOOZE_TIME_UNSET = -4;
	
    /**
     * Constructor.  Create a new Object Manager Object that implements the
     *        MxNode attributes and behavior.
     */
	public MxNode()
	{
    	String METHOD_NAME = "MxNode()";
		DEBUG.enter( METHOD_NAME );
	
    	try
		{
			setName( new MxNodeName( DEFAULT_NAME ) );
		
		}

		catch ( MxInvalidNodeNameException inne )
		{
	    	// the default name is always valid
	    	assert( false );
		}
		
		DEBUG.exit( METHOD_NAME );
	}

    /**
     * Constructor.  Create a new Object Manager Object that implements the
     *        MxNode attributes and behavior.  Use the passed in names for the
     *        device.
     * @param theNodeName  String name of the device.
     */
    public MxNode( MxNodeName theNodeName ) throws MxInvalidNodeNameException
    {
        String METHOD_NAME = "MxNode(MxNodeName)";
        DEBUG.enter( METHOD_NAME );

        setName( theNodeName );
		setCreatedTime( 0 );

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Write only.  Set the desired name of the node to the passed in value
     * @param theNodeName  MxNodeName that is the new desired name of the node.
     */
    public void setName( MxNodeName theNodeName )
    {
    	assert( theNodeName != null );

            synchronized (this)  
            {
                // Bit 0x40000000 marks a user-preferred name. While it is set, discovered names
                // never replace the object name, but they are still recorded as the discovered
                // name below.
                if (!getDefaultsMask(0x40000000) && !theNodeName.equals( getObjectName() )) 
                { 
                   	tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
        			tableChangedFlag = (tableChangedFlag | CHANGED_NAME_FIELDS);  	
                	super.setObjectName( theNodeName );
                }
                // This runs whether or not the object name changed, so the discovered name always
                // tracks the latest name passed in.
                setDiscoveredName( theNodeName );
            }
    }

    /**
     * Set a user preferred node name and lock it against discovered names.
     */
    public void setPreferredNodeName( String preferredNodeName )
    throws MxInvalidNodeNameException{
    	
    	// The name is built before the lock bit is set, so an invalid name throws without locking
    	// the node name.
    	MxNodeName theNodeName = new MxNodeName( preferredNodeName );
    	// Locking comes first so that later setName calls from discovery leave this preferred name
    	// in place.
    	setDefaultsMask(true, 0x40000000) ;
    	if ( !theNodeName.equals( getObjectName() ) ) {
    		tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
			tableChangedFlag = (tableChangedFlag | CHANGED_NAME_FIELDS);  	
			super.setObjectName(theNodeName);
    	}
        
    }
    
    /**
     * Write only.  Set the name under which the node was discovered.
     * @param theNodeName  MxNodeName that is the discovered name of the node.
     */
    public void setDiscoveredName( MxNodeName theNodeName )
    {
    	
    	assert( theNodeName != null );

        synchronized (this)  
        {
            if ( !theNodeName.equals( discoveredHostName ) )
    	    {
    		    tableChangedFlag =
    		        (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
			   	discoveredHostName = theNodeName;
		    }
        }
    }

    /**
     * obtain the name the device was discovered as
     * @return MxNodeName that is the the name of the node.
     */
    public MxNodeName getDiscoveredName()
    {
    	return( discoveredHostName );
    }   
	/**
     * Write only.  Set the hostname(fully qualified hostname).
     * @param theHostName  String is the hostname of the node.
     */
    public void setHostName( String theHostName )
    {
    	if ( null == theHostName )
    	{
    		theHostName = "";
    	}
    	
        if ( !hostName.equals( theHostName ) )
        {
            tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
    		tableChangedFlag = (tableChangedFlag | CHANGED_NAME_FIELDS);	
        }
        
        hostName = theHostName;
    }
    /**
     * Write only.  Set the OS Name of the node to the passed in value.
     * @param theOSName  String is the desired OS Name of the node.
     */
    public void setOSName( String theOSName )
    {
        // Bit 0x10000 locks the OS name. While it is set, discovered values are dropped silently
        // and only setPreferredOSName can change the value.
        if ( !getDefaultsMask(0x10000) )
        {
        	if ( null == theOSName )
        	{
        		theOSName = "";
        	}
        	
	        if ( !oSName.equals( theOSName ) )
   	        {
		        tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
            }
        
            oSName = theOSName;
        }
    }
    
    /**
     * method that used to set preferred OS name, 
     * used to hold multiple OS names if 2 or more conflicts are found
     * @param theOSName ref to name string
     */
    public void setPreferredOSName( String theOSName ){
    	if ( null == theOSName )
    	{
    		theOSName = "";
    	}
    	
        if ( !oSName.equals( theOSName ) )
	    {
		    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
	    }
        // The lock is set whether or not the value changed, so any later setOSName is ignored.
        setDefaultsMask(true, 0x10000) ;
        oSName = theOSName;
    }
    
    public void setOSType( String theOSName )
    {
    	setOSName( theOSName );
    }
    
    /**
     * <p>
     * Write only.  Set the OS NameStr of the node to the passed in value.
     * </p>
     * @param theOSNameStr <string> The desired OS Name String of the node.
     */
	public void setOSNameStr( String theOSNameStr )
	{
        // Bit 0x20000 locks OSNameStr against discovered values.
        if ( !getDefaultsMask(0x20000) )
        {
            if ( null == theOSNameStr )
            {
                theOSNameStr = "";
            }

            if ( !OSNameStr.equals( theOSNameStr ) )
            {
                tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
            }

            OSNameStr = theOSNameStr;
        }
	}
	
	/**
	 * <p>
	 * sets a preferred OS name string
	 * </p>
	 * @param theOSNameStr
	 */
	public void setPreferredOSNameStr(String theOSNameStr){
		if ( null == theOSNameStr )
        {
            theOSNameStr = "";
        }
        if ( !OSNameStr.equals( theOSNameStr ) )
        {
            tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
        }
        
        setDefaultsMask(true, 0x20000) ;
        OSNameStr = theOSNameStr;
	}

    /**
     * Write only.  Set the OS Revision of the node to the passed in value.
     * @param theOSRevision  String is the desired OS Revision of the node.
     * @throws MxInvalidOsRevisionException
     */
    public void setOSRevision( String theOSRevision ) throws MxInvalidOsRevisionException
    {
    	

        // Bit 0x40000 locks the OS revision. When it is locked, the value is not validated at all.
        if ( !getDefaultsMask(0x40000) )
        {
        	if ( null == theOSRevision )
        	{
        		theOSRevision = "";
        	}

            MxVersionComparator vc = new MxVersionComparator();
            try{
                // The comparator signals an unparsable revision with NumberFormatException, which
                // is re-thrown as the checked exception. The stored revision is left unchanged in
                // that case.
                vc.validateRevision( theOSRevision );
            }
            catch( NumberFormatException ex){
                throw new MxInvalidOsRevisionException();
            }
        	
        	
	        if ( !oSRevision.equals( theOSRevision ) )
		    {
			    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
		    }
        
            oSRevision = theOSRevision;
        }
    }

    /**
     * method that used to set preferred OS Revision, 
     * used to hold multiple OS revisions if 2 or more conflicts are found
     * @param theOSRevision ref to revision string
     */
    public void setPreferredOSRevision( String theOSRevision ) throws MxInvalidOsRevisionException{

        if ( null == theOSRevision )
        {
            theOSRevision = "";
        }

        // A preferred revision is validated before the lock bit is set, so a bad value neither
        // locks nor stores anything.
        MxVersionComparator vc = new MxVersionComparator();
        try{
            vc.validateRevision( theOSRevision );
        }
        catch( NumberFormatException ex){
            throw new MxInvalidOsRevisionException();
        }

        if ( !oSRevision.equals( theOSRevision ) )
        {
            tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
        }
        setDefaultsMask(true, 0x40000) ;
        oSRevision = theOSRevision;
    }

    /**
     * Write only.  Set the OS Revision Text of the node to the passed in value.
     * @param theOSRevisionText  String is the desired OS Revision Text of the node.
     */
    public void setOSRevisionText( String theOSRevisionText )
    {
    	
        if ( null == theOSRevisionText )
        {
            theOSRevisionText = "";
        }
        
        if ( !oSRevisionText.equals( theOSRevisionText ) )
	    {
		    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
	    }
        
        
        oSRevisionText = theOSRevisionText;
    }

    /**
     * Write only.  Set the OS Vendor of the node to the passed in value.
     * @param theOSVendor  String is the desired OS Vendor of the node.
     */
    public void setOSVendor( String theOSVendor )
    {
        // A null vendor is ignored rather than turned into "". OS vendor has no lock bit.
        if ( null == theOSVendor )
            return;
        if ( !oSVendor.equals( theOSVendor ))
        {
            tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
        }
        
        oSVendor = theOSVendor;
    }

    /**
     * Write only.  Set the Trust Status of the node to the passed in value to
     *              indicate that the node should be trusted by default.
     * @param theTrustStatus  Boolean is the desired Trust Status of the node.
     */
    public void setTrustStatus( boolean theTrustStatus )
    {

        if ( trustStatus != theTrustStatus )
        {
            tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
        }

        trustStatus = theTrustStatus;
    }
    public int getDeviceKey()
    {
        return (getKey());
    }
    /**
     * Add to the list of Protocols Supported by this node.
     * @param protocol the protocol supported.
     * @param revision the protocol revision.
     */
    public void addProtocolSupport(MgmtProtoType_t protocol, String revision )
    {
        assert( null != protocol );
        assert( null != revision );
        synchronized ( protocolSupportList )
        {
            // put returns the previous revision, so the table is flagged only for a new protocol
            // or a changed revision.
            String oldRev = (String)protocolSupportList.put(protocol, revision);
            if((oldRev == null) || (!oldRev.equals(revision))){
                tableChangedFlag = (tableChangedFlag | CHANGED_PROTO_TABLE_FIELDS);
            }
        }
    }

    /**
     * Remove the passed in protocol from the list of Protocols Supported by this node.
     * @param protocol the protocol to remove.
     */
    public void removeProtocolSupport(MgmtProtoType_t protocol)
    {
        assert(null != protocol);
        synchronized(protocolSupportList)
        {
            if (protocolSupportList.remove(protocol) != null){
                tableChangedFlag = (tableChangedFlag | CHANGED_PROTO_TABLE_FIELDS);
            }
        }
    }

	
    /**
	 * Set the protocol array from the specified list.
	 * The list contains the protocol Name and Revision in form:
	 * 	ProtocolName:ProtocolRevision.
	 * @param protocolSupport a List of protocols
	 */
	public void setProtocolSupportList( List protocolSupport )
	{
            synchronized ( protocolSupportList )
            {
		// The map is cleared before parsing. A null list therefore removes all protocols, and an
		// entry without ":" gets revision "".
		protocolSupportList.clear();
		if ( null != protocolSupport )
		{
                    for (int i=0; i< protocolSupport.size(); i++)
                    {
                        StringTokenizer tokenizer = new StringTokenizer((String)protocolSupport.get(i), ":");
                        // An empty entry makes nextToken throw NoSuchElementException after the
                        // map was already cleared.
                        String protocolStr = tokenizer.nextToken();
                        MgmtProtoType_t protocol = MgmtProtoType_t.getProto(protocolStr);
                        assert(protocol != null);
                        String revision = "";
                        if (tokenizer.hasMoreElements())
                        revision = tokenizer.nextToken();
                        addProtocolSupport(protocol, revision);
                    }
                }
                
            }

	}


        /**
	 * Check to see if the protocol is supported.
	 * @param protocol the protocol.
	 * @return boolean <True> if supported <False> if not
	 */
	public boolean getIsProtocolSupported( MgmtProtoType_t protocol )
	{
            assert(protocol != null);
            if (protocolSupportList.get(protocol) != null)
            {
                return true;
            }
            return false;

	}

	/**
	 * Return the revision of the given protocol.
	 * @param protocol the protocol.
	 * @return String revision, or null if not supported
	 */
	public String getProtocolVerStr( MgmtProtoType_t protocol )
	{
            assert(protocol != null);
            return (String)protocolSupportList.get(protocol);

	}
        


    /**
	 * Set the protocol array from the specified array.
	 * The array contains the protocol Name and Revision in form:
	 * 	ProtocolName:ProtocolVersion.
	 * @param protocolSupport a list of protocols
	 */
	public void setProtocolSupportArray( String[] protocolSupport )
	{
		assert( null != protocolSupport );
                String revision = null;

		synchronized ( this )
		{
            for (int i=0; i<protocolSupport.length; i++)
            {
                StringTokenizer tokenizer = new StringTokenizer(protocolSupport[i], ":");
                String protocolStr = tokenizer.nextToken();
                // Entries without a revision get "0.0" here, unlike setProtocolSupportList, which
                // uses "". Existing protocols not in the array are kept.
                if (tokenizer.hasMoreTokens()){
                    revision = tokenizer.nextToken();
                }else{
                    //no revision,  use 0.0
                    revision = "0.0";
                }
                MgmtProtoType_t protocol = MgmtProtoType_t.getProto(protocolStr);
                assert(protocol != null);
                addProtocolSupport(protocol, revision);
            }
        }
	}

    /**
     * Set all of the IP addresses of the node.
     * @param theIPAddresses <List> is the new list of IP Addresses
     * @throws NullPointerException
     */
    public void setIPAddressList( List theIPAddresses )
    {
        synchronized ( IPAddressesList )
        {
            if ( null != theIPAddresses )
            {
                // A non-null list must be non-empty with no null entries, otherwise
                // NullPointerException is thrown before the current list is cleared. To empty the
                // list, pass null instead.
                checkValidStringList( theIPAddresses );
                IPAddressesList.clear();
                IPAddressesList.addAll( theIPAddresses );
            }
            else
            {
                IPAddressesList.clear();
            }
            tableChangedFlag = tableChangedFlag | CHANGED_IPADDR_TABLE_FIELDS;
        }
    }
    /**
     * Add an IP address.
     * @param ipAddress The new IP address to add.  This new IP address will be
     * added to the end of the list
     * @return true if the address was added
     */

    public boolean addIPAddress ( String ipAddress )
    {
       boolean result = true;
       if( null == ipAddress )
       {

           throw new NullPointerException();
       }
       
       synchronized( IPAddressesList )   
       {
           if ( IPAddressesList.contains(ipAddress)  )
           {
               result = false;
           }
           else
           {
                IPAddressesList.add(ipAddress);
           }
           tableChangedFlag = ( tableChangedFlag | CHANGED_IPADDR_TABLE_FIELDS );
       }    
       return result;
    }

    /**
     * Set the active IP address. The address is placed
     * in the 0th position in the list so that the address will seen as the
     * devices primary IP Address.  If the current IP address matches the hostname, it will not be replaced
     * @param ipAddr The new IP address to add.  This new IP address will be
     * added to the 0th position in the list.
     * @param forceReplace Setting this to true will force this address to replace out the current primary
     */
    public void setActiveIpAddress(String ipAddr, boolean forceReplace)
    {
    	assert(ipAddr != null);
    	
		// Unless forced, the current primary is kept when its reverse DNS short name matches the
		// node name. The lookup is skipped when the current address is the node name itself.
		String proposedIp = ipAddr;
		String curIp = this.getIPAddress(0);
		
		// keep the current primary address when its DNS name matches the node name
		String propHostDns = "";
    	String curHostDns = "";
		if((forceReplace == false)&&( (curIp != null) && (!getNameString().equals(curIp)) ))
		{
    		propHostDns = MxGetHostName.getHostname(proposedIp);
			curHostDns = MxGetHostName.getHostname(curIp);
        	
			// Both lookups must succeed, and the current lookup must not just echo the IP back,
			// before the short-name comparison means anything.
			if((curHostDns.length() > 0) && (propHostDns.length() > 0) && (!curHostDns.equals(curIp)) )
        	{
        		int nLength = curHostDns.length();
        		StringBuffer nameCore = new StringBuffer(32);
        		// Only the host part before the first dot is compared. Example: "srv1.example.com"
        		// gives "srv1", which matches a node name "SRV1" because the comparison ignores
        		// case.
        		for (int i = 0; i < nLength; i++) { //put Host name into the buff
                    char wrkChar = curHostDns.charAt(i);
                    if (wrkChar == '.') { //if char is a '.' we are done
                        break;
                    }
                    //add it to the name buffer
                    nameCore.append(wrkChar);
        		}
        		if(getNameString().equalsIgnoreCase(nameCore.toString()))
        		{
					DEBUG.warning("Asked to change Dev's main IP, but did not " + getNameString() + " cur " + curIp + " desired " + proposedIp);
        			return;
        		}
        	}
		}
 
		
		synchronized( IPAddressesList )   
        {
			tableChangedFlag = ( tableChangedFlag | CHANGED_IPADDR_TABLE_FIELDS );
            // OK, if we have any addresses...
            if ( IPAddressesList.size() > 0 ) {
               // get the first position addres
               String temp = (String)IPAddressesList.get( 0 );
               int oldIndex = IPAddressesList.indexOf( ipAddr );
               if ( oldIndex > 0 ) {
                   IPAddressesList.remove( oldIndex );
               }
               // set it to the new value regardless
               IPAddressesList.set( 0, ipAddr );
               // addIPAddress locks the same list again. This is allowed because Java monitors are
               // reentrant on one thread.
               addIPAddress( temp );
            }
            else {
                // ok store the thing away
                addIPAddress( ipAddr );
            }
        }    
    }
    
    /**
     * Remove an IP address.
     * @param ipAddress The IP address to remove.  
     */
    public void removeIPAddress ( String ipAddress )
    {
       if( null == ipAddress )
       {

           throw new NullPointerException();
       }

       synchronized( IPAddressesList )   
       {
    	   // Only addresses that were really present are recorded as removed, so
    	   // getAndClearRemovedAddresses returns just actual removals.
    	   if ( IPAddressesList.remove(ipAddress) )
    	   {
    		   if ( removedIPAddressesList == null )
    		   {
    			   removedIPAddressesList = new ArrayList();
    		   }
    		   removedIPAddressesList.add( ipAddress );
    		   tableChangedFlag = ( tableChangedFlag | CHANGED_IPADDR_TABLE_FIELDS );
    	   }
       }  
    }
    
    /**
     * Hands over the accumulated removals and starts a fresh collection. The result is null when
     * nothing was removed since the last call.
     */
    protected List getAndClearRemovedAddresses()
    {
    	List retList = removedIPAddressesList;
    	removedIPAddressesList = null;
    	return retList;
    }

    /**
     * Write Only.  Set the primary IP address.
     * If the address is in the current address list it is swapped
     * into the first position; otherwise it is appended to
     * the current list.
     * @param  ipAddress <String> is the IP Address to be set to primary.
     */
    public void setPrimaryIPAddress(String ipAddress)
    {
        assert(ipAddress != null);
        // Don't add empty strings
        if (ipAddress.length() == 0)
            return;

        synchronized(IPAddressesList)
        {
            // The new primary swaps places with the old one instead of shifting the list. An
            // address not already present is appended and is not made primary.
            int index = IPAddressesList.indexOf(ipAddress);
            if (index >= 0)
            {
                String oldPrimaryAddress = (String)IPAddressesList.get(0);
                IPAddressesList.set(0, ipAddress);
                IPAddressesList.set(index, oldPrimaryAddress);
            }
            else
            {
                // not in the list, just append it
                IPAddressesList.add(ipAddress);
            }
            tableChangedFlag = (tableChangedFlag | CHANGED_IPADDR_TABLE_FIELDS);
        }
    }


    /**
     * Set all of the IP addresses of the node.
     * @param theIPAddresses <String []> is the new array of IP Addresses
     */
    public void setIPAddressArray( String [ ] theIPAddresses )
    {
        
        
        synchronized ( IPAddressesList )
        {
            if ( null != theIPAddresses )
            {
                IPAddressesList.clear();
                // Unlike setIPAddressList, the array is not checked, so null or duplicate entries
                // are stored as given.
                IPAddressesList.addAll( Arrays.asList( theIPAddresses ) );
            }
            else
            {
                IPAddressesList.clear();
            }
            tableChangedFlag = tableChangedFlag | CHANGED_IPADDR_TABLE_FIELDS;
        }

    }



    /**
     * Set one of the node's IPX addresses.
     * @param which int indicating the IPX Address to be set
     * @param ipxAddress <String> is the the new IPX Address value
     * @throws IndexOutOfBoundsException
     */
    public void setIPXAddress( int which, String ipxAddress )
    {
        synchronized ( IPXAddresses )
        {
            if ( null != ipxAddress )
            {
                // "which" must be an existing index; the list's set method throws
                // IndexOutOfBoundsException otherwise. A null address is ignored without raising
                // any change flag.
                IPXAddresses.set( which, ipxAddress );
                tableChangedFlag = tableChangedFlag | CHANGED_IPXADDR_TABLE_FIELDS;
            }
        }
    }

    /**
     * Set all of the IPX addresses of the node.
     * @param theIPXAddresses <List> is the new List of IPX Addresses
     */
    public void setIPXAddressList( List theIPXAddresses )
    {
        synchronized ( this )
        {
            if ( null != theIPXAddresses )
            {
                IPXAddresses.clear();
                IPXAddresses.addAll( theIPXAddresses );
            }
            else
            {
                IPXAddresses.clear();
            }
            tableChangedFlag = tableChangedFlag | CHANGED_IPXADDR_TABLE_FIELDS;
        }
    }

    /**
     * Add the given address
     * @param ipxAddress address to be added
     * @return true if the address was added, false if it already existed
     */
    public boolean addIPXAddress ( String ipxAddress )
    {
       boolean result = true;
       if( null == ipxAddress )
       {

           throw new NullPointerException();
       }

       synchronized( this )   
       {
           if ( IPXAddresses.contains(ipxAddress)  )
           {
               result = false;
           }
           else
           {
                IPXAddresses.add( ipxAddress );
                tableChangedFlag = ( tableChangedFlag | CHANGED_IPXADDR_TABLE_FIELDS );
           }
       }    
        
       return result;
    }

    /**
     * Remove the given address
     * @param ipxAddress address to be removed
     */
    public void removeIPXAddress( String ipxAddress )
    {
       if( null == ipxAddress )
       {
           throw new NullPointerException();
       }

       synchronized( this )   
       {
           // No change flag is raised here, so an IPX removal alone does not mark the table
           // changed.
           IPXAddresses.remove( ipxAddress );
       }
    }
    
    /**
     * Set all of the IPX addresses of the node.
     * @param theIPXAddresses <String []> is the new array of IPX Addresses
     */
    public void setIPXAddressArray( String [ ] theIPXAddresses )
    {
        synchronized ( this )
        {
            if ( null != theIPXAddresses )
            {
                IPXAddresses.clear();
                IPXAddresses.addAll( Arrays.asList( theIPXAddresses ) );
            }
            else
            {
                IPXAddresses.clear();
            }
            tableChangedFlag = ( tableChangedFlag | CHANGED_IPXADDR_TABLE_FIELDS );
        }
    }

    
    /**
     * @param model
     */
    public void setModel( String model )
    {
    	
        // Bit 0x4000 locks the model. The model comparison happens before the null-tolerant
        // setter, so a null model throws here unless the hardware device's getModel accepts it.
        if ( !getDefaultsMask(0x4000) )
        {
			if ( !hardwareDevice.getModel().equals( model ) )
			{
				tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
				
			}
            hardwareDevice.setModel( model );
        }
    }
    
    /**
     * method to set preferred model
     * @param model ref to value
     */
    public void setPreferredModel( String model )
    {
    	
    	if ( !hardwareDevice.getModel().equals( model ) )
    	{
    		tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
    		
    	}
    	setDefaultsMask(true, 0x4000);
        hardwareDevice.setModel( model );
    }

    /**
     * @param theDeviceType  Only the Hardware Device is checked and set.
     */
    public void setDeviceType( String theDeviceType )
    {

    	// Bit 0x1000 locks the device type.
    	if ( !getDefaultsMask(0x1000) )
        {
	        if ( !hardwareDevice.getDeviceType().equals( theDeviceType ) )
    	    {
    		    tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
    	    }
        
            hardwareDevice.setDeviceType( theDeviceType );
  
        }
    }
    /**
     * method to set preferred device type
     * @param theDeviceType ref to string
     */
    public void setPreferredDeviceType( String theDeviceType )
    {

    	
        if ( !hardwareDevice.getDeviceType().equals( theDeviceType ) )
	    {
		    tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
	    }
    	setDefaultsMask(true, 0x1000);
        hardwareDevice.setDeviceType( theDeviceType );

    }

    /**
     * @param nodeSubTypes  replaces all existing subtypes; an empty list
     * gets the subtype "None".
     */
    public void setDeviceSubTypes( List nodeSubTypes )
    {
        
    	// Bit 0x2000 locks the subtypes. An empty list is filled with "None" in place, so the
    	// caller's list is modified. A null list throws NullPointerException.
    	if ( !getDefaultsMask(0x2000) )
        {

    		if( 0 == nodeSubTypes.size() ){
        		nodeSubTypes.add( "None" );
        	}
    	    // Unlike the other setters, this flags the device table even when the subtypes are
    	    // unchanged.
    	    tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
        
        	hardwareDevice.setDeviceSubTypes( nodeSubTypes );
        }
    }
    /**
     * @param theDeviceSubType
     */
    public void addDeviceSubType( String theDeviceSubType )
    {
	
    	if ( !getDefaultsMask(0x2000) )
        {
	        if ( !hardwareDevice.getDeviceSubTypes().contains( theDeviceSubType ) )
    	    {
    		    tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
        	    hardwareDevice.addDeviceSubType( theDeviceSubType );
    	    }
        }
    }
    /**
     * method to set a preferred device subtype
     * @param theDeviceSubType ref to string
     */
    public void setPreferredDeviceSubType( String theDeviceSubType )
	{

	   //	 if we don't already have this device subtype, add it
        if ( !hardwareDevice.getDeviceSubTypes().contains( theDeviceSubType ))
        {
            tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
            hardwareDevice.addDeviceSubType( theDeviceSubType );
        }
        // The lock is set even when the subtype was already present. This adds to the existing
        // subtypes rather than replacing them.
        setDefaultsMask(true, 0x2000);
	}
    
    /**
     * method to set preferred device subtypes
     * @param theDeviceSubTypes ref to list of strings
     */
    public void setPreferredDeviceSubTypes( List theDeviceSubTypes ){
    	if ( !hardwareDevice.getDeviceSubTypes().equals(theDeviceSubTypes) )
	    {
		    tableChangedFlag = (tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS);
	    }
    	setDefaultsMask(true, 0x2000);
        hardwareDevice.setDeviceSubTypes( theDeviceSubTypes );
    }
    
    /**
     * Read Only.  Get the name of the tracked node.
     * @return the name of the tracked node.
     */

    public MxNodeName getName()
    {
    	return (MxNodeName) super.getObjectName();
    }
    public String getNameString()
    {
        return super.getObjectName().toString();
    }


    /**
     * Read Only. Get the AgentBased GUID associated to this node
     */
    public String getAgentUUID(){
    	return agentBasedGuid;
    }
    /**
     * Set the agent based GUID for this Node
     */
    public void setAgentUUID(String agentUUID) {
    	if (agentUUID == null){
    		agentUUID = "";
    	}
        // A change is flagged whenever the stored UUID is empty, so setting "" over "" still flags
        // the device table.
        if (agentBasedGuid == null || agentBasedGuid.length() == 0 || ! agentBasedGuid.equals(agentUUID)){
     		tableChangedFlag = tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS;
 			agentBasedGuid = agentUUID;
 		}
    }

    public String getDeviceName()
    {
        return getNameString();
    }

    /**
     * Read Only. Get the hostname of the tracked node.
     * The hostname is the fully qualified name used
     * typically to obtain an IP address.
     * @return <String> is the hostname of the tracked node.
     */
    public String getHostName()
    {
        return( hostName );
    }
    
	/**
	 * Return the name to use in links to this node, based on the first IP address.
	 * @return the link name
	 */
	public String getNameForLink(){
		return this.getNameForLink(0);
	}
	/**
	 * Return the name to use in links to this node.
	 * @param whichIP index of the IP address to use when an address is needed
	 * @return the link name
	 */
	public String getNameForLink(int whichIP){
		String METHOD_NAME = "getNameForLink()";
		DEBUG.enter( METHOD_NAME );
		
		// The link format setting chooses the IP address (2) or the host name (3). Any other
		// setting keeps the discovered name.
		String linkName = getDiscoveredName().toString();
		
		// configured link format: 2 = IP address, 3 = host name
		if( GlobalSettings.getDeviceLinkFormat() == 2) {
			linkName = getIPAddress(whichIP);
		}
		if( GlobalSettings.getDeviceLinkFormat() == 3) {
			linkName =getHostName();
		}
		
		// An empty choice falls back to getNetworkName, which never returns empty because it ends
		// with "undefined".
		if ((linkName == null) || (linkName.length() <= 0) ){
			linkName = this.getNetworkName();
		}
		
		// names containing an underscore are not usable in links
		if (linkName.indexOf("_") != -1)
 		{
 			linkName = this.getIPAddress( whichIP );	
 		}
		
		DEBUG.log("Selected link name: " + linkName);
		DEBUG.exit( METHOD_NAME);
		
		return linkName;
	}
    /**
     * Read Only. Get the OS Type of the tracked node.
     * @return <String> is the OS Type of the tracked node.
     */
    public String getOSName()
    {
        return( oSName );
    }
    
    public String getOSType()
    {
    	return( oSName );
    }

    /**
     * <p>
     * Read Only.  Get the OS NameStr of the node.
     * </p>
     * @return <string> The OS NameStr String
     */
	public String getOSNameStr() 
	{
		return OSNameStr;
	}

    /**
     * Read Only. Get the OS Revision of the tracked node.
     * @return <String> is the OS Revision of the tracked node.
     */
    public String getOSRevision()
    {
        return( oSRevision );
    }

    /**
     * Read Only. Get the OS Revision Text of the tracked node.
     * @return <String> is the OS Revision Text of the tracked node.
     */
    public String getOSRevisionText()
    {
        return( oSRevisionText );
    }

    /**
     * Read Only. Get the OS Vendor of the tracked node.
     * @return <String> is the OS Vendor of the tracked node.
     */
    public String getOSVendor()
    {
        return( oSVendor );
    }

    /**
     * Read Only. Get the Trust Status of the tracked node.
     * @return <Boolean> True if the node is trusted, False otherwise.
     */
    public boolean getTrustStatus()
    {
        return( trustStatus );
    }

	/**
	 * Read Only.  Get the Primary IP address associated
	 *             with the tracked object.  Returns an empty
	 *             string if no IP address is found.
	 * @return <string> The IP Address String.
	 */
    public String getPrimaryIPAddress()
    {
        
        String primaryIp = getIPAddress( 0 );
        
        if(primaryIp == null){
            primaryIp = "";
        }
        
        return primaryIp;
    }
 
	/**
	 * Read Only.  Get either the IP or IPX address associated
	 *             with the tracked object.  Returns null
	 *             if no IP or IPX address is found.
	 * @return <string> The address String.
	 */
    public String getWorkingAddress()
    {
        
        if(getPrimaryIPAddress() != null && getPrimaryIPAddress().length() > 0){
            return getPrimaryIPAddress();
        }
        //else, last ditch effort, return 1st IPX addr we find
        String address = getIPXAddress( 0 );
        
        if ( null == address )
        {
            DEBUG.fine( "  Could not find address for - " + getDeviceName() );
            
            return null;
        }
        
        return address;
    }
    
	/**
	 * Read Only.  Get one of the IP addresses associated
	 *             with the tracked object.  Returns null if no 
	 *             IP address is found.
	 * @param  which <int> indicates which IP address to be returned.
	 * @return <string> The IP Address String.
	 */
    public String getIPAddress(int which)
    {
        String result = null;
        
        // An index past the end returns null instead of throwing. A negative index still throws.
        if ( IPAddressesList.size() > which )
        {
            result = (String)IPAddressesList.get( which );
        }
        
        return result;
    }
    
	/**
	 * Read Only.  Get a List of the IP addresses associated
	 *             with the tracked object.  Returns an empty list if no 
	 *             IP addresses are found.
	 * @return <List> The IP Address Strings.
	 */
    public List getIPAddressList() 
    {
        // Callers get a shallow copy, so changing it does not affect the node.
        return( ( List )IPAddressesList.clone() );
    }

    /**
     * get the number of IP address in this node
     * @return int value of ip address count
     */
    public int getIPAddressCount()
    {
        return IPAddressesList.size();
    }
    
	/**
	 * Read Only.  Get the array of IP addresses associated
	 *             with the tracked object.  Returns an empty array if no 
	 *             IP addresses are found.
	 * @return <String []> An array of IP Address Strings.
	 */
    public String[] getIPAddressArray()
    {
        return( (String[])IPAddressesList.toArray( new String[0] ) );
    }
    
	/**
	 * Read Only.  Get one of the IPX addresses associated
	 *             with the tracked object.  Returns null if no 
	 *             IPX address is found.
	 * @param  which <int> indicates which IPX address to be returned.
	 * @return <string> The IPX Address String.
	 */
    public String getIPXAddress(int which)
    {
        String result = null;
        
        if ( IPXAddresses.size() > which )
        {
            result = (String)IPXAddresses.get( which );
        }
        
        return result;
    }
    
	/**
	 * Read Only.  Get a List of the IPX addresses associated
	 *             with the tracked object.  Returns an empty list if no 
	 *             IPX addresses are found.
	 * @return <List> The IPX Address Strings.
	 */
    public List getIPXAddressList()
    {
        return( ( List )IPXAddresses.clone() );
    }
    
    /**
     * get the number of IPX addresses in this device
     * @return int count
     */
    public int getIPXAddressCount()
    {
        return IPXAddresses.size();
    }
    
	/**
	 * Read Only.  Get the array of IPX addresses associated
	 *             with the tracked object.  Returns an empty array if no 
	 *             IPX addresses are found.
	 * @return <String []> An array of IPX Address Strings.
	 */
    public String[] getIPXAddressArray()
    {
        return( (String[])IPXAddresses.toArray( new String[0] ) );
    }

    /**
     * Read Only.  Get the protocol support list by name.  This method returns
     * 		the protocol revision for the named protocol.  If the protocol is
     * 		not supported the method returns null.
     * @return <String> cotaining the protocol revision
     */
	public String getProtocolSupport( String protocol )
	{
		assert( null != protocol );
		
        String revision = null;
        MgmtProtoType_t searchType = MgmtProtoType_t.getProto(protocol);
        assert(searchType != null);
        synchronized( this )
        {
        	revision = (String) protocolSupportList.get(searchType);
        }
	    
		return revision;
	}

	/**
	 * Read Only.  Get the list of Protocols supported for the tracked object.
	 *       The returned values are in the form of name:revision for 
	 *       each protocol supported. 
	 * @return <List> A list of Protocol name:revisions encodings.
	 */
	public List getProtocolSupportList()
	{
        List result = new ArrayList(protocolSupportList.size());
        synchronized ( this )
        {
            
	  		
                        Iterator itr = protocolSupportList.keySet().iterator();		
			while ( itr.hasNext() )
		    {
                MgmtProtoType_t protocol = (MgmtProtoType_t) itr.next();
                String revision = (String)protocolSupportList.get(protocol);
		        // Entries are built as "id:revision", the same form that setProtocolSupportList
		        // and setProtocolSupportArray parse.
		        result.add( protocol.getEventStateIdStr() + ":" + revision );
		
		    }
            return result;
        }
	}

/**
   * Read Only.  Get the list of Protocols supported for the tracked object.
   *       The MgmtProtoType enumerated type is returned.
   * @return <List> A list of MgmtProtoType_t items.
   */
  public List getProtocolSupportMgmtTypeList()
  {
        List result = new ArrayList(protocolSupportList.size());
        synchronized ( this )
        {
          Iterator itr = protocolSupportList.keySet().iterator();
          while ( itr.hasNext() )
            {
                  MgmtProtoType_t protocol = (MgmtProtoType_t) itr.next();
              result.add( protocol );
            }
            return result;
        }
  }
  
	/**
	 * Read Only.  Get the array of Protocols supported for the tracked object.
	 *       The returned array values are in the form of name:revision for 
	 *       each protocol supported. 
	 * @return <String []> An array of Protocol name:revisions encodings.
	 */
	public String[] getProtocolSupportArray()
	{
		List result = getProtocolSupportList();
		
		return ( String[] )result.toArray( new String[0] );
	}


    /**
     * Read Only.  Get device model information
     * @return <String> - The model name
     */
    public String getModel()
	{
		return hardwareDevice.getModel();
	}
	
    /**
     * Read Only.  Get device type information
     * @return <String> - The device type
     */
    public String getDeviceType()
	{
    	return hardwareDevice.getDeviceType();
    }
    
   
    public boolean isStorageDevice()
    {
    	boolean retVal = false;
    	
    	String sType = hardwareDevice.getDeviceType();
    	
    	if ( hasStorageSubtype() )
    	{
    		// A device counts as storage only with the "Storage" subtype and one of the types
    		// Storage, Switch or TapeLibrary.
    		if ( sType.equals( "Storage" ) || sType.equals ( "Switch" ) || sType.equals( "TapeLibrary" ) )
    		{
    			retVal = true;
    		}
    	}
    	
    	return retVal;
    }
    
    
    public boolean isSmiDevice()
    {
    	boolean retVal = false;
    	
    	List lSubTypes = hardwareDevice.getDeviceSubTypes();
		if ( lSubTypes.contains("SMI") )
		{
			retVal = true;
		}
    	
    	return retVal;
    }
    
    
    /**
	 * Determine if this device has a subtype of Storage
     * @return boolean value
     */
    public boolean hasStorageSubtype()
	{
    	boolean retValue = false;
    	
    	List lSubTypes = hardwareDevice.getDeviceSubTypes();
		if ( lSubTypes.contains("Storage") )
		{
			retValue = true;
		}
        
        return retValue;
	}
    
    /**
	 * get the attributes 
	 * @param maskId is the unique identifier for the attribute
     * @return true or false value of attribute
     */
	public boolean getDefaultsMask( int maskId ) 	
	{
    	// The test is for a nonzero result, written as "> 0". With maskId 0x80000000 the AND
    	// result is negative, so the top bit always reads as false through this method.
    	if (( defaultsMask & maskId ) > 0 ) 
    	{
	    	return true;
	    }
		return false;
    }
	/**
	 * return the DefaultsMask value in its entirity
	 * @return int value
	 */
	public int getDefaultsMask(){
		return defaultsMask;
	}
	/**
     * set a value for the attribute
	 * @param bVal if true set this flag to true, otherwise set it to false
     * @param maskId
     */
	public void setDefaultsMask(boolean bVal, int maskId) 
	{
		// When bVal is true, every bit in maskId is set. Passing a group mask such as 0x1FF sets
		// the whole group at once.
		int origVal = defaultsMask;
		if(bVal )
		{
			defaultsMask |= maskId;
		}else
		{
			clearDefaultsMask(maskId);
		}

		// The SNMP-table change flag is raised only when the mask value actually changed, so
		// re-setting bits that are already set leaves the flags alone.
		if(origVal != defaultsMask){
			tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
		}
	}
	/**
	 * basic set method to clear bits in the mask
	 * @param maskId
	 */
	public void clearDefaultsMask(int maskId)
	{
		int origVal = defaultsMask;
		// XOR with all ones is bitwise NOT, so only the maskId bits are cleared. Example: a mask
		// of 0x41000 cleared with 0x1000 becomes 0x40000.
		defaultsMask = defaultsMask & (maskId ^ 0xFFFFFFFF);
		if(origVal != defaultsMask){
			tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
		}
	}

    /**
     * Read Only.  Get device subtype information
     * @return <String> - The first subtype
     */
    public String getDeviceSubType()
    {
        List allSubTypes = hardwareDevice.getDeviceSubTypes();
        if ( allSubTypes.size() > 0 )
            return (String)allSubTypes.get( 0 );

        return "";
    }

    /**
     * Read Only.  Get device subtype information
     * @return <List> - The subtypes
     */
    public List getDeviceSubTypes()
    {
        return hardwareDevice.getDeviceSubTypes();
    }

    /**
    * Set a Client Attribute
    * @param name
    * @param value
    */
    public void setClientAttribute( String name, String value )
	{
    	// A null value is stored as "", while a null name is ignored. Every call flags the
    	// attribute table, even when the value is unchanged.
    	if ( value == null ){
    		value = "";
    	}
    	
    	// we can't set anything with a null name
    	if ( name == null ){
    		return;
    	}
        super.setClientAttribute( name, value );
        tableChangedFlag = ( tableChangedFlag | CHANGED_ATTRIB_TABLE_FIELDS );
	}
	/**
	 * simpler way of setting client attributes
	 * @param name
	 * @param value
	 */
	public void setSWClientAttribute(String name, String value){
		this.setClientAttribute( name, value);
	}
	/**
	 * read client attribute
	 * @param name
	 */
	public String getSWClientAttribute(String name){
		return super.getClientAttribute( name);
	}
	/**
	 * remove the client attribute
	 * @param name
	 */
	public void removeClientAttribute( String name)
	{
        super.removeClientAttribute( name );
        tableChangedFlag = ( tableChangedFlag | CHANGED_ATTRIB_TABLE_FIELDS );
	}
	/**
	 * replace the client attribute list of the given name
	 * @param name
	 * @param list
	 */
	public void setSWClientAttributeList( String name, List list) {
	    super.setClientAttributeList( name, list );
	    tableChangedFlag = ( tableChangedFlag | CHANGED_ATTRIB_TABLE_FIELDS );
	}

	/**
	 * Return the network name, prioritized as host name,
	 * discovered name, first IP address.
	 * 
	 * @return the network name
	 */
	public String getNetworkName() {
		String METHOD_NAME = "getNetworkName()";
		DEBUG.enter(METHOD_NAME);

		String result = getHostName();
		DEBUG.fine("Try hostname.");

		// Fallback order: host name, then discovered name, then first IP address, then the literal
		// "undefined".
		if (result == null || 0 == result.length()) {
			DEBUG.fine("No hostname . Use discovered node name.");
			result = getDiscoveredName().toString();
		}

		if (result == null || 0 == result.length()) {
			List addresses = getIPAddressList();
			DEBUG.fine("No. Try IP address.");
			if ((null == addresses) || (0 == addresses.size())) {
				result = "undefined";
			} else {
				result = (String) addresses.get(0);
			}
		}

		DEBUG.fine("Selected Network name: " + result);

		DEBUG.exit(METHOD_NAME);
		return result;
	}

    public String getDeviceNameStandard()
    {
		return getNetworkName();
    }
    /**
     * get a recommended link name from this device
     */
    public String getDeviceLinkName() {
    	return getDeviceLinkName(0);
    }
    /**
     * get a recommended link name using
     * which ever address you want of the IPs
     */
    public String getDeviceLinkName( int ip) {
    	return getNameForLink(ip);
    }
        /**
     * Deep copy of the node, cloning the address lists,
     * the protocol map and the hardware device.
     * @return a clone of this node
     */    
    public Object clone() {
        MxNode theClone;

        // The address lists, protocol map and hardware device are copied so the clone does not
        // share them. The address strings themselves are immutable.
        theClone = (MxNode)super.clone();
        theClone.IPAddressesList = (ArrayList)IPAddressesList.clone();
        theClone.IPXAddresses = (ArrayList)IPXAddresses.clone();
        if ( protocolSupportList != null){
             theClone.protocolSupportList = (HashMap)protocolSupportList.clone();
 
        }
        theClone.hardwareDevice = (MxHardwareDevice)hardwareDevice.clone();

        
        return( theClone );
    }

    /**
     * Compare the identifying data of two nodes
     * @param obj
     * @return true if equivalent
     */
	public boolean isEquivalent( MxObject obj )
	{
		String METHOD_NAME = "isEquivalent(MxObject)";
		DEBUG.enter( METHOD_NAME );

		boolean results = false;

		if ( this == obj )
		{
			results = true;
		}

		else
		{
			// obj must be an MxNode, otherwise the cast throws ClassCastException.
			MxNode node = (MxNode) obj;

			if (   getName().equals( node.getName() )
				&& hostName.equals( node.hostName )
				&& oSName.equals( node.oSName )
				&& OSNameStr.equals( node.OSNameStr )
				&& oSRevision.equals( node.oSRevision )
				&& oSVendor.equals( node.oSVendor )
				&& hardwareDevice.isEquivalent( node.hardwareDevice )
				&& trustStatus == node.trustStatus )
			{
				results = true;
			}

			// compare all of the IP addresses for the node
			if ( !IPAddressesList.equals( node.IPAddressesList ) )
			{
				results = false;
			}

			if ( ( null == protocolSupportList && null != node.protocolSupportList ) ||
				 ( null != protocolSupportList && null == node.protocolSupportList ) )
			{
				results = false;
			}

            else if ( protocolSupportList != null && node.protocolSupportList != null )
            {
                if ( !protocolSupportList.equals( node.protocolSupportList ) )
                {
                    results = false;
                }
            }

		}

		DEBUG.exit( METHOD_NAME );

		return( results );
	}

    /**
     * Write the maximum amount of data provided by
     *        the agent.
     * @param name  String is the name of the desired attribute.
     * @param value  String is the string form of the desired attribute value.
     * @throws MxInvalidNodeNameException
     * @throws MxInvalidOsRevisionException
     */
    public void setSWAttribute
    (
    	String name,
        String value
    )
    throws MxInvalidNodeNameException, MxInvalidOsRevisionException
    {
        DEBUG.fine( "Set SW attribute {0} val {1}", name, value);

        // wasNull records that the caller passed null. For client attributes it means "remove"
        // rather than "set to empty".
        boolean wasNull = false;
        
        if(name == null){
        	return;
        }
        if( value == null ){
        	value = "";
        	wasNull = true;
        }
                
        if ( null != name )
        {
			
			if ( IP_ADDRESSES_ATTR.equals( name ))
			{
				// The IP attribute always forces the value to become the primary address,
				// bypassing the host-name check.
				setActiveIpAddress(value,true);
			}
			else if ( IPX_ADDRESSES_ATTR.equals( name ))
			{
				addIPXAddress( value );
			}
			else if ( PROTOCOL_SUPPORT_ATTR.equals( name ))
			{
				setProtocolSupportArray( new String [] {value} );
			}
			else if ( OBJECT_NAME_ATTR.equals( name ))
			{
				setName( new MxNodeName( value ));
			}
	        else if ( OBJECT_GUID_ATTR.equals( name ))
	        {
	            setGUID( new MxGUID( value ) );
	        }
			else if ( HOSTNAME_ATTR.equals( name ))
			{
				setHostName( value );
			}
	        else if(AGENT_UUID_ATTR.equals (name))
	        {
	            setAgentUUID( value );
	        }
			else if ( OS_NAME_ATTR.equals( name ))
			{
				setOSName( value );
			}
			else if ( OS_NAMESTR_ATTR.equals( name ))
			{
				setOSNameStr( value);
			}	
			else if ( OS_VENDOR_ATTR.equals( name ))
			{
				setOSVendor( value );
			}
			else if ( OS_REVISION_ATTR.equals( name ))
			{
				setOSRevision( value );
			}
			
			else if ( OS_REVISION_TEXT_ATTR.equals( name ))
			{
				setOSRevisionText( value );
			}
            else if ( ASSET_NUMBER_ATTR.equals( name ))
            {
                setAssetNumber( value );
            }
            else if ( ASSET_TYPE_ATTR.equals( name ))
            {
                setAssetType( value );
            }
            else if ( ASSET_CLASS_ATTR.equals( name ))
            {
                setAssetClass( value );
            }
            else if ( SYS_ADMINISTRATOR_ATTR.equals( name ))
            {
                setSysAdministrator( value );
            }
            else if ( CONTACT_ATTR.equals( name ))
            {
                setContact( value );
            }
            else if ( SYS_DEPARTMENT_ATTR.equals( name ))
            {
                setSysDepartment( value );
            }
            else if ( SYS_SUPPLIER_ATTR.equals( name ))
            {
                setSysSupplier( value );
            }
            else if ( WARRANTY_TEXT_ATTR.equals( name ))
            {
                setWarrantyText( value );
            }
            else if ( SERVICE_DATE_ATTR.equals( name ))
            {
                setServiceDate( value );
            }
            else if ( SERVICE_CONTRACT_ATTR.equals( name ))
            {
                setServiceContract( value );
            }
            else if ( SERVICE_CONTACT_ATTR.equals( name ))
            {
                setServiceContact( value );
            }
            else if ( PURCHASE_PRICE_ATTR.equals( name ))
            {
                setPurchasePrice( value );
            }
            else if ( PURCHASE_DATE_ATTR.equals( name ))
            {
                setPurchaseDate( value );
            }
            else if ( COMMENTS_ATTR.equals( name ))
            {
                setComments( value );
            }
            else if ( PREFERRED_NODE_NAME_ATTR.equals( name ))
            {
                //denotes the fact that this is a user set name 
                setPreferredNodeName( value );
            }
            else if (SYS_DESCRIPTION_ATTR.equals( name ))
            {
                setSysDescription( value );
            }  
            else if ( LOCATION_ATTR.equals( name ))
            {
                setLocation( value );
            }  
            else if ( OS_DESCRIPTION_ATTR.equals( name ))
            {
                setOSRevisionText( value );
            }
            else if ( WWNAME_ATTR.equals( name ))
            {
                setWorldWideName( value );
            }
            else if ( DURABLENAME_ATTR.equals( name ))
            {
                setDurableName( value );
            }
            else if ( OVERALL_STATUS_ATTR.equals( name ))
            {
                setOverallStatus(DeviceStatusType.fetchDeviceStatusType(value));
            }
            else if ( NODE_LOCK_MASKS.equals(name))
            {
            	// The value is ORed into the existing mask, so bits can only be added this way. A
            	// non-numeric value throws NumberFormatException out of this method.
            	int temp = java.lang.Integer.parseInt(value);
                setDefaultsMask(true,temp);
            }
            else if ( PROTOMASK.equals(name))
            {         
            	boolean state = false;
            	// Only the exact string "true" sets the protocol bits. Any other value, including
            	// "", clears all nine bits (511 = 0x1FF).
            	if (value.equals("true"))
            	{
            		state = true;
            	}
            	// protocol preference bits
            	setDefaultsMask(state, 511);
            }
            else if ( ATTRIBMASK.equals(name))
            {         
            	// Inverted on purpose to match getXMLSWAttributes: "true" unlocks the attribute
            	// group 8351744 (0x7F7000), and anything else locks it.
            	boolean state = true;
            	if (value.equals("true"))
            	{
            		state = false;
            	}
                // attribute preference bits (0x7F7000)
                setDefaultsMask(state, 8351744);
                             
            }
            else if ( NAMEMASK.equals(name))
            {         
            	// Inverted the same way: "true" clears the name lock 1073741824 (0x40000000), and
            	// anything else sets it.
            	boolean state = true;
            	if (value.equals("true"))
            	{
            		state = false;
            	}
                setDefaultsMask(state, 1073741824);
            }
            else if ( name.startsWith(CUSTOM_ATTRIB_PREFIX ))
            {
            	// Names with the "cust." prefix are stored as custom values, which are truncated
            	// to 255 characters.
            	this.setCustomValue( name, value );
            }
            else if ( !wasNull ){
            	setClientAttribute( name, value );
            }else {
            	// A null value for an unrecognised name removes both the single-valued and list
            	// forms of the client attribute.
            	this.removeClientAttributeList( name );
            	this.removeClientAttribute( name );
            }
			
		}
    }// end of method

    /**
     * Whether SSO or STE support is enabled.
     *
     * @return - true, false
     */
    public boolean getSslEnabled() {
    	// Either SSO or STE support counts as enabled when the parsed value is positive.
    	// Unparsable values count as 0.
    	return (getSsoSupport() > 0 || getSteSupport() > 0);
    }

    public int getSsoSupport() {
    	int ssoSupport = 0;

    	String sso =
    		getSWAttribute(CLIENT_ATTRIB_SSOSUPPORT);
		try {
			if ((sso != null) && (sso.length() > 0)) {
				ssoSupport = Integer.parseInt(sso);
			}
		} catch (NumberFormatException nfe) {
			DEBUG.error("Error parsing SSO support. " +  nfe);
		}
    	return ssoSupport;
    }


    public void setSsoSupport(String ssoSupport){
        // Only "1", with surrounding whitespace ignored, enables support. Any other value removes
        // the attribute.
        if ((ssoSupport == null) || (ssoSupport.length() == 0) ||
        		!ssoSupport.trim().equals("1")) {
        	removeSWAttribute(CLIENT_ATTRIB_SSOSUPPORT);
        } else {
            setClientAttribute(CLIENT_ATTRIB_SSOSUPPORT, ssoSupport);
        }
    }

    public int getSteSupport() {
    	int steSupport = 0;
    	String ste =
        	getSWAttribute(CLIENT_ATTRIB_STESUPPORT);
    	try {
			if ((ste != null) && (ste.length() > 0)) {
				steSupport = Integer.parseInt(ste);
			}
		} catch (NumberFormatException n) {
			DEBUG.error("Error parsing STE support. " + n);
		}
    	return steSupport;
    }

    public void setSteSupport(String steSupport) {
        if ((steSupport == null) || (steSupport.length() == 0) ||
        		!steSupport.trim().equals("1")) {
        	removeSWAttribute(CLIENT_ATTRIB_STESUPPORT);
        } else {
            setClientAttribute(CLIENT_ATTRIB_STESUPPORT, steSupport);
        }
    }

    /**
     * Read the named attribute and return the
     *        current value of the attribute.
     * @param name  String is the name of the desired attribute.
     */
    public String getSWAttribute( String name )
    {
        
        String value = null;
        
        if ( null != name )
        {
            if ( IP_ADDRESSES_ATTR.equals( name ))
            {
                value = getIPAddress( 0 );
            }
			else if ( IPX_ADDRESSES_ATTR.equals( name ))
			{
				value = getIPXAddress( 0 );
			}
			else if ( PROTOCOL_SUPPORT_ATTR.equals( name ))
			{
				// return the first Protocol and Version in the list
				String [] protocols = getProtocolSupportArray();
				// Returns null when no protocol is supported. The "first"
				// protocol follows HashMap order, which is unspecified.
				if ( protocols.length > 0 )
				{
					value = protocols[0];
				}
			}
			else if ( OBJECT_NAME_ATTR.equals( name ))
			{
				value = getNameString();
			}
	        else if ( OBJECT_GUID_ATTR.equals( name ))
	        {
	            value = getGUID().toString();
	        }
			else if ( HOSTNAME_ATTR.equals( name ))
			{
				value = getHostName();
			}
			else if ( OS_NAME_ATTR.equals( name ))
			{
				value = getOSName();
			}
			else if ( OS_NAMESTR_ATTR.equals( name))
			{
				value = getOSNameStr();
			}
			else if ( OS_VENDOR_ATTR.equals( name ))
			{
				value = getOSVendor();
			}
			else if ( OS_REVISION_ATTR.equals( name ))
			{
				value = getOSRevision();
			}
			else if ( OS_REVISION_TEXT_ATTR.equals( name ))
			{
				value = getOSRevisionText();
			}
			else if ( TRUST_STATUS_ATTR.equals( name ))
			{
				value = getTrustStatus() + "";
			}
            else if ( AGENT_UUID_ATTR.equals( name))
            {
                value = getAgentUUID();
            }
            else if ( ASSET_NUMBER_ATTR.equals( name ))
            {
                value = this.getAssetNumber();
            }
            else if ( ASSET_TYPE_ATTR.equals( name ))
            {
                value = this.getAssetType();
            }
            else if ( ASSET_CLASS_ATTR.equals( name ))
            {
                value = this.getAssetClass();
            }
            else if ( SYS_ADMINISTRATOR_ATTR.equals( name ))
            {
                value = this.getSysAdministrator();
            }
            else if ( CONTACT_ATTR.equals( name ))
            {
                value = this.getContact();
            }
            else if ( SYS_DEPARTMENT_ATTR.equals( name ))
            {
                value = this.getSysDepartment();
            }
            else if ( SYS_SUPPLIER_ATTR.equals( name ))
            {
                value = this.getSysSupplier();
            }
            else if ( WARRANTY_TEXT_ATTR.equals( name ))
            {
                value = this.getWarrantyText();
            }
            else if ( SERVICE_DATE_ATTR.equals( name ))
            {
                value = this.getServiceDate();
            }
            else if ( SERVICE_CONTRACT_ATTR.equals( name ))
            {
                value = this.getServiceContract();
            }
            else if ( SERVICE_CONTACT_ATTR.equals( name ))
            {
                value = this.getServiceContact();
            }
            else if ( PURCHASE_PRICE_ATTR.equals( name ))
            {
                value = this.getPurchasePrice();
            }
            else if ( PURCHASE_DATE_ATTR.equals( name ))
            {
                value = this.getPurchaseDate();
            }
            else if ( COMMENTS_ATTR.equals( name ))
            {
                value = this.getComments();
            }    
            else if ( PREFERRED_NODE_NAME_ATTR.equals( name ))
            {
                value = this.getNameString();
            }
            else if (SYS_DESCRIPTION_ATTR.equals( name ))
            {
                value = this.getSysDescription();
            }  
            else if ( LOCATION_ATTR.equals( name ))
            {
                value = this.getLocation();
            }  
            else if ( OS_DESCRIPTION_ATTR.equals( name ))
            {
                value = this.getOSRevisionText();
            }
            else if ( WWNAME_ATTR.equals( name ))
            {
                value = this.getWorldWideName();
            }
            else if ( DURABLENAME_ATTR.equals( name ))
            {
                value = this.getDurableName();
            }
            else if ( OVERALL_STATUS_ATTR.equals( name ))
            {
                value = getOverallStatus().toString();
            }
            else if ( NODE_LOCK_MASKS.equals(name) )
            {
                value = getDefaultsMask() + "";
            }
            else if (name.startsWith(CUSTOM_ATTRIB_PREFIX )){
            	value = getCustomValue( name );
            }
            else{
				value = getClientAttribute( name );	
			}
		}

        return value;
    }


    /**
     * Write only.  If the attribute is not currently set then set it otherwise
     *               return that it is already set in the result.
     * @param name  String is the name of the desired attribute.
     * @param value  String is the string form of the desired attribute value.
     * @return boolean <true> is the attribute has been added, <false> if it has not been added.
     * @throws MxInvalidNodeNameException
     * @throws MxInvalidOsRevisionException
     */
    public boolean addSWAttribute
    (
    	String name,
        String value
    ) 
    throws MxInvalidNodeNameException, MxInvalidOsRevisionException
    {
        boolean result = false;
        
        if ( null != name )
        {
            if ( IP_ADDRESSES_ATTR.equals( name ))
            {
                result = addIPAddress( value );
            }
            else if ( IPX_ADDRESSES_ATTR.equals( name ))
            {
                result = addIPXAddress( value );
            }
            else if ( PROTOCOL_SUPPORT_ATTR.equals( name ))
            {
               StringTokenizer tokenizer = new StringTokenizer(value, ":");
               String protocolStr = tokenizer.nextToken();
               MgmtProtoType_t protocol = MgmtProtoType_t.getProto(protocolStr);
               String revision = null;
               if (tokenizer.hasMoreTokens()){
                     revision = tokenizer.nextToken();
               }else{
                     //no revision,  use 0.0
                     revision = "0.0";
               }
               // Only a protocol not yet present is added. A known protocol with a different
               // revision is left unchanged and false is returned.
               if (!protocolSupportList.containsKey(protocol))
               {
                 addProtocolSupport(protocol, revision);
                 result = true;
               }
            }
            else if ( OBJECT_NAME_ATTR.equals( name ))
            {
                String temp = getNameString();
                
                // The name is set only while it still has the default value, so a real name is
                // never overwritten here.
                if ( null == temp || temp.equals( DEFAULT_NAME ) )
                {
                    setName( new MxNodeName( value ) );
                    result = true;
                }
            }
            else if ( OBJECT_GUID_ATTR.equals( name ))
            {
                String temp = null;
                MxGUID guid = getGUID();
                if (null != guid)
                {
                   temp = guid.toString();
                }
                if ( null == guid || null == temp || 0 == temp.length() )
                {
                    setGUID( new MxGUID( value ) );
                    result = true;
                }
            }
            else if ( HOSTNAME_ATTR.equals( name ))
			{
                String temp = getHostName();
                
                if ( null == temp || 0 == temp.length())
                {
                    setHostName( value );
                    result = true;
                }
			}
            else if ( OS_NAME_ATTR.equals( name ))
            {
                String temp = getOSName();
                
                if ( null == temp || 0 == temp.length())
                {
                    setOSName( value );
                    result = true;
                }
            }
			else if ( OS_NAMESTR_ATTR.equals( name))
			{
			    String temp = getOSNameStr();

			    if ( null == temp || 0 == temp.length())
			    {
			    	setOSNameStr( value );
			    	result = true;
			    }
			}
			else if ( OS_VENDOR_ATTR.equals( name ))
			{
				String temp = getOSVendor();
				
				if ( null == temp || 0 == temp.length())
				{
					setOSVendor( value );
					result = true;
				}
			}
			else if ( OS_REVISION_ATTR.equals( name ))
			{
				String temp = getOSRevision();
				
				if ( null == temp || 0 == temp.length())
				{
					setOSRevision( value );
					result = true;
				}
			}
			else if ( OS_REVISION_TEXT_ATTR.equals( name ))
			{
				String temp = getOSRevisionText();
				
				if ( null == temp || 0 == temp.length())
				{
					setOSRevisionText( value );
					result = true;
				}
			}
			else if ( TRUST_STATUS_ATTR.equals( name ))
			{
				boolean temp = getTrustStatus();
				
				// Trust is only set while it is currently false. A value that is not "true"
				// (case-insensitive) sets false and still returns true.
				if ( !temp )
				{
					setTrustStatus( ( new Boolean( value ) ).booleanValue() );
					result = true;
				}
			}
            else if (  AGENT_UUID_ATTR.equals( name ))
            {
				String temp = getAgentUUID();
 				if ( null == temp || 0 ==
                        temp.length())
				{
					setAgentUUID( value );
					result = true;
				}
            }
            else if ( ASSET_NUMBER_ATTR.equals( name ))
            {
                String temp = this.getAssetNumber();
                if ( null == temp || 0 == temp.length() )
                {
                    setAssetNumber( value );
                    result = true;
                }
            }
            else if ( ASSET_TYPE_ATTR.equals( name ))
            {
                String temp = this.getAssetType();
                if ( null == temp || 0 == temp.length() )
                {
                    setAssetType( value );
                    result = true;
                }
            }
            else if ( ASSET_CLASS_ATTR.equals( name ))
            {
                String temp = this.getAssetClass();
                if ( null == temp || 0 == temp.length() )
                {
                    setAssetClass( value );
                    result = true;
                }
            }
            else if ( CONTACT_ATTR.equals( name ))
            {
                String temp = this.getContact();
                if ( null == temp || 0 == temp.length() )
                {
                    setContact( value );
                    result = true;
                }
            }
            else if ( SYS_ADMINISTRATOR_ATTR.equals( name ))
            {
                String temp = this.getSysAdministrator();
                if ( null == temp || 0 == temp.length() )
                {
                    setSysAdministrator( value );
                    result = true;
                }
            }
            else if ( SYS_DEPARTMENT_ATTR.equals( name ))
            {
                String temp = this.getSysDepartment();
                if ( null == temp || 0 == temp.length() )
                {
                    setSysDepartment( value );
                    result = true;
                }
            }
            else if ( SYS_SUPPLIER_ATTR.equals( name ))
            {
                String temp = this.getSysSupplier();
                if ( null == temp || 0 == temp.length() )
                {
                    setSysSupplier( value );
                    result = true;
                }
            }
            else if ( WARRANTY_TEXT_ATTR.equals( name ))
            {
                String temp = this.getWarrantyText();
                if ( null == temp || 0 == temp.length() )
                {
                    setWarrantyText( value );
                    result = true;
                }
            }
            else if ( SERVICE_DATE_ATTR.equals( name ))
            {
                String temp = this.getServiceDate();
                if ( null == temp || 0 == temp.length() )
                {
                    setServiceDate( value );
                    result = true;
                }
            }
            else if ( SERVICE_CONTRACT_ATTR.equals( name ))
            {
                String temp = this.getServiceContract();
                if ( null == temp || 0 == temp.length() )
                {
                    setServiceContract( value );
                    result = true;
                }
            }
            else if ( SERVICE_CONTACT_ATTR.equals( name ))
            {
                String temp = this.getServiceContact();
                if ( null == temp || 0 == temp.length() )
                {
                    setServiceContact( value );
                    result = true;
                }
            }
            else if ( PURCHASE_PRICE_ATTR.equals( name ))
            {
                String temp = this.getPurchasePrice();
                if ( null == temp || 0 == temp.length() )
                {
                    setPurchasePrice( value );
                    result = true;
                }
            }
            else if ( PURCHASE_DATE_ATTR.equals( name ))
            {
                String temp = this.getPurchaseDate();
                if ( null == temp || 0 == temp.length() )
                {
                    setPurchaseDate( value );
                    result = true;
                }
            }
            else if ( COMMENTS_ATTR.equals( name ))
            {
                String temp = this.getComments();
                if ( null == temp || 0 == temp.length() )
                {
                    setComments( value );
                    result = true;
                }
            }
            else if ( PREFERRED_NODE_NAME_ATTR.equals( name ))
            {
                // The preferred name always overrides, unlike the other add cases, and it locks
                // the name.
                this.setPreferredNodeName( value );
                result = true;
            }
            else if (SYS_DESCRIPTION_ATTR.equals( name ))
            {
                String temp = this.getSysDescription();
                if ( null == temp || 0 == temp.length() )
                {
                    setSysDescription( value );
                    result = true;
                }
            }  
            else if ( LOCATION_ATTR.equals( name ))
            {
                String temp = this.getLocation();
                if ( null == temp || 0 == temp.length() )
                {
                    setLocation( value );
                    result = true;
                }
            }  
            else if ( OS_DESCRIPTION_ATTR.equals( name ))
            {
                String temp = this.getOSRevisionText();
                if ( null == temp || 0 == temp.length() )
                {
                    setOSRevisionText( value );
                    result = true;
                }
            }
            else if ( WWNAME_ATTR.equals( name ))
            {
                String temp = this.getWorldWideName();
                if ( null == temp || 0 == temp.length() )
                {
                    setWorldWideName( value );
                    result = true;
                }
            }
            else if ( DURABLENAME_ATTR.equals( name ))
            {
                String temp = this.getDurableName();
                if ( null == temp || 0 == temp.length() )
                {
                    setDurableName( value );
                    result = true;
                }
            }
            else if ( NODE_LOCK_MASKS.equals(name))
            {
                int temp = java.lang.Integer.parseInt(value);
                setDefaultsMask(true,temp);
            }
            else if ( PROTOMASK.equals(name))
            {         
            	boolean state = false;
            	if (value.equals("true"))
            	{
            		state = true;
            	}
            	// protocol preference bits
                setDefaultsMask(state, 511);
            }
            else if ( ATTRIBMASK.equals(name))
            {         
            	boolean state = true;
            	if (value.equals("true"))
            	{
            		state = false;
            	}
                // attribute preference bits (0x7F7000)
                setDefaultsMask(state, 8351744);
            }
            else if ( NAMEMASK.equals(name))
            {         
            	boolean state = true;
            	if (value.equals("true"))
            	{
            		state = false;
            	}
                setDefaultsMask(state, 1073741824);
            }
            else if ( name.startsWith(CUSTOM_ATTRIB_PREFIX ))
            {
            	this.setCustomValue( name, value );
            }
            else
            {
                addClientAttribute( name, value );
                result = true;
            }
        }
        
        return result;
    }

    /**
     * Read the client attribute list indicated by the given name.
     * 		The named attribute must not have a single value or
     *        exception MxInvalidNodeOperationException is thrown
     *        
     * @param name  String is the name of the desired attribute.
     * @return List of Strings that are the current values of the
     *        specified attribute.
     * @throws MxInvalidNodeOperationException
     */
    public List getSWAttributeList( String name ) throws MxInvalidNodeOperationException
    {
        List result = null;
        
        // Single-valued fixed attributes have no list form and are rejected with code 0 (code 1
        // for setSWAttributeList). The three multi-valued fixed attributes pass through.
        if ( isSingleValuedAndFixed( name ))
        {
			MxInvalidNodeOperationException e =  
					new MxInvalidNodeOperationException( MxInvalidNodeOperationException.INVALID_GET_LIST_OPERATION );
			DEBUG.exception( e );
			throw e;
        }
		
        if ( IP_ADDRESSES_ATTR.equals( name ))
        {
            result = getIPAddressList();
        }
        else if ( IPX_ADDRESSES_ATTR.equals( name ))
        {
            result = getIPXAddressList();
        }
        else if ( PROTOCOL_SUPPORT_ATTR.equals( name ))
        {
        	result = getProtocolSupportList();
        }
        else
        {
            result = getClientAttributeList( name );
        }
        
        return result;
    }
	
    /**
     * Set a list that is mapped to the named attribute.  If there
     *       is an existing list then it is replaced with the List
     *       parameter.  The client is responsible for ensuring that
     *       the list contains Strings corresponding to the named
     *       attribute.
     * @param name  String is the name of the desired attribute.
	 * @param values List that contains values for the mapped list.
     * @throws MxInvalidNodeOperationException
     */
	public void setSWAttributeList( String name, List values ) throws MxInvalidNodeOperationException
	{
        if ( isSingleValuedAndFixed( name ))
        {
			MxInvalidNodeOperationException e =  
					new MxInvalidNodeOperationException( MxInvalidNodeOperationException.INVALID_SET_LIST_OPERATION );
			DEBUG.exception( e );
			throw e;
        }
		
        if ( IP_ADDRESSES_ATTR.equals( name ))
        {
			setIPAddressList( values );
        }
        else if ( IPX_ADDRESSES_ATTR.equals( name ))
        {
			setIPXAddressList( values );
        }
        else if ( PROTOCOL_SUPPORT_ATTR.equals( name ))
        {
			setProtocolSupportList( values );
        }
		else
		{
			setClientAttributeList( name, values );
		}
	}
	
    public void removeSWAttribute( String name )
    {
        if ( IP_ADDRESSES_ATTR.equals( name ))
        {
            setIPAddressList( null );
        }
        else if ( IPX_ADDRESSES_ATTR.equals( name ))
        {
            setIPXAddressList( null );
        }
        else if ( PROTOCOL_SUPPORT_ATTR.equals( name ))
        {
            setProtocolSupportList( null );
        }
        else if ( OBJECT_NAME_ATTR.equals( name ))
        {
            try
            {
                setName( new MxNodeName( "undefined" ) );
            }
            catch ( MxInvalidNodeNameException inne )
            {

                assert( false );
            }
        }
        else if ( OBJECT_GUID_ATTR.equals( name ) )
        {
            setGUID( null );
        }
        else if ( TRUST_STATUS_ATTR.equals( name ) )
        {
            setTrustStatus( false );
        }
        else if ( NODE_LOCK_MASKS.equals(name))
        {
            // Removing NODE_LOCK_MASKS clears every lock bit directly, bypassing setDefaultsMask.
            // The change flag is always raised, even if the mask was already 0.
            defaultsMask = 0;
            tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
        }
        else
        {    
            // Any name not handled above is cleared through setSWAttribute with a null value. The
            // checked exceptions cannot occur in that path and are discarded.
            try {
                this.setSWAttribute( name, null );
            } catch ( MxInvalidOsRevisionException ex ) {}
              catch ( MxInvalidNodeNameException ex ) {}
        }

    }

    /**
     * Set one of the node's hardware attributes.
     * @param name the attribute name.
     * @param value <String> the attribute value to be set.
     * @throws MxInvalidNodeNameException
     */
    public void setHWAttribute( String name, String value ) throws MxInvalidNodeNameException
    {

    	hardwareDevice.setHWAttribute( name, value );
		tableChangedFlag = tableChangedFlag | CHANGED_DEVICE_TABLE_FIELDS;
		tableChangedFlag = tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS;
	}

    /**
     * Read one of the node's hardware attributes.
     * @param name the attribute name.
     */
    public String getHWAttribute( String name )
    {
    	return hardwareDevice.getHWAttribute( name );
    }

     /**
     * Read the named attribute and return the
     *        current value of the attribute.
     * @param name  String is the name of the desired attribute.
     */
    public Object getAttribute( String name )
    {
    	String METHOD_NAME = "getAttribute(String)";
    	
    	Object value = getSWAttribute( name );
        // DeviceSubType is not a software attribute, so the full subtype list is taken from the
        // hardware device. Other names fall back to the single hardware value.
        if((null == value) && (DEVICE_SUBTYPE_ATTR.equals(name))){
            try {
                value = hardwareDevice.getHWAttributeList(name);
            } catch (MxInvalidNodeOperationException ex ) {}        
        }
        if ( null == value )
    	{
    		value = getHWAttribute( name );
    	}
    	
    	return value;
    }


    /**
     * Get all the software attribute values as name/value pairs.
     * @return the attribute values.
     */
    public MxNameValuePair[] getXMLSWAttributes() {

        ArrayList pairs = new ArrayList(25);
		
	    pairs.add( new MxNameValuePair( OS_NAME_ATTR,                   getOSName()) );
	    pairs.add( new MxNameValuePair( OS_NAMESTR_ATTR,                getOSNameStr()) );
	    pairs.add( new MxNameValuePair( OS_VENDOR_ATTR,                 getOSVendor()) );
	    pairs.add( new MxNameValuePair( OS_REVISION_ATTR,               getOSRevision()) );
	    pairs.add( new MxNameValuePair( OS_REVISION_TEXT_ATTR,          getOSRevisionText()) );
        pairs.add( new MxNameValuePair( OS_DESCRIPTION_ATTR,            getOSRevisionText()) );
	    pairs.add( new MxNameValuePair( TRUST_STATUS_ATTR,  		        getTrustStatus() + "" ) );
        pairs.add( new MxNameValuePair( ASSET_NUMBER_ATTR,            getAssetNumber()) );
        pairs.add( new MxNameValuePair( CONTACT_ATTR,      getContact()) );
        pairs.add( new MxNameValuePair( LOCATION_ATTR,    getLocation()) );
    	pairs.add( new MxNameValuePair( PREFERRED_NODE_NAME_ATTR,          getNameString()) );
        pairs.add( new MxNameValuePair( SYS_DESCRIPTION_ATTR,           getSysDescription()) );      
        pairs.add( new MxNameValuePair( WWNAME_ATTR,           getWorldWideName()) );
        pairs.add( new MxNameValuePair( DURABLENAME_ATTR,           getDurableName()) );
        pairs.add( new MxNameValuePair( OVERALL_STATUS_ATTR,            getOverallStatus().toString()) );
        
        for ( int i=0; i < IPAddressesList.size(); i++ )
        {
            pairs.add( new MxNameValuePair( IP_ADDRESSES_ATTR, (String)IPAddressesList.get( i )) );
        }
        for ( int i=0; i < IPXAddresses.size(); i++ )
        {
            pairs.add( new MxNameValuePair( IPX_ADDRESSES_ATTR, (String)IPXAddresses.get( i )) );
        }
        String [ ] protocols = getProtocolSupportArray();
        
        for ( int i=0; i < protocols.length; i++ )
        {
            pairs.add( new MxNameValuePair( PROTOCOL_SUPPORT_ATTR,protocols[i]) );
        }
        
		MxNameValuePair [ ] clientAttributes = getClientAttributes();
		for ( int i = 0; i < clientAttributes.length; i++ )
		{
			pairs.add( clientAttributes[i] );
		}
        
        if (getAgentUUID() != null && getAgentUUID().length() > 0)
        {
        	pairs.add( new MxNameValuePair( AGENT_UUID_ATTR, getAgentUUID() ) );
        }
        // report the preference flags derived from the defaults mask
        if ((getDefaultsMask() & 0x000001ff) != 0 )
        {
        	pairs.add( new MxNameValuePair( PROTOMASK, "true" ));
        }
    	else
        {
    		pairs.add( new MxNameValuePair( PROTOMASK, "false" ));
        }
        // The attribute and name flags are reported inverted: any locked bit produces "false".
        // setSWAttribute reverses this, so "true" clears the bits and "false" sets them, and the
        // values round-trip.
        if ((getDefaultsMask() & 0x7F7000) != 0 )
        {
        	pairs.add( new MxNameValuePair( ATTRIBMASK, "false" ));
        }
        else
        {
        	pairs.add( new MxNameValuePair( ATTRIBMASK, "true" ));
        }
        if ((getDefaultsMask() & 0x40000000) != 0 )
        {
        	pairs.add( new MxNameValuePair( NAMEMASK, "false" ));
        }
        else
        {
        	pairs.add( new MxNameValuePair( NAMEMASK, "true" ));
        }

        return( (MxNameValuePair[]) pairs.toArray( new MxNameValuePair[0] ) );
    }

    /**
     * Get all the hardware attribute values as name/value pairs.
     * @return the attribute values.
     */
    public MxNameValuePair[] getXMLHWAttributes(){
    	return hardwareDevice.getXMLHWAttributes();
    }

    public MxHardwareDevice getHWDevice(){
    	return hardwareDevice;
    }
	
	public void setHWDevice( MxHardwareDevice theDevice )
	{
		assert( null != theDevice );
		synchronized ( this )
		{
			hardwareDevice = theDevice;
		}
	}
	
    /**
     * Get the server role name.
     * @return String The role name.
     */
    public String getServerRole(){
        return serverRole;
    }

    /**
     * Set the server role name.
     * @param serverRole The new role name.
     */
    public void setServerRole(String serverRole){
        this.serverRole = serverRole;
		tableChangedFlag = (tableChangedFlag | CHANGED_CONT_TABLE_FIELDS);
    }

    /**
     * Get a discovered device event id.
     * @return The id.
     */
    public int getDiscoveredDeviceEventId() {
        return discDevEventId;
    }

    /**
     * Set a specifc discovered device event id.
     * @param dDevEventId The new id.
     */
    public void setDiscoveredDeviceEventId(int dDevEventId) {
        discDevEventId = dDevEventId;
    }

    /**
     * @return int containing the class id index value for this class.
     */
     public int getClassID()
     {
         return( NODE_CLASS_ID );
     }
     
     /**
      * @return String containing the index string for this class.
      */
      public String getClassIndexId()
      {
          return( "DeviceKeys" );
      }

    /**
    * Check if the given attribute is fixed or not.
    * Fixed attributes are pre-defined and do not relate
    * to user defined values.
    * 
    * @param name <String>attribute name.
    * @return boolean <true> if fixed <false> if not.
    */
   private boolean isFixed( String name )
   {
	   return( FIXED_ATTRIBUTES.contains( name ));
   }
    
   /**
    * return true if the attribute is a single valued fixed attribute.
    * For example the MxNode.PROTOCOL_SUPPORT is not single valued.
    * 
    * @param name <String>attribute name.
    * @return boolean <true> if fixed & single valued.
    */
   private boolean isSingleValuedAndFixed( String name )
   {
       boolean result = false;
       
       // IP, IPX and protocol support are fixed but multi-valued, so they are allowed in the list
       // accessors.
       if ( isFixed( name )
            && ( !name.equals( IP_ADDRESSES_ATTR ))
            && ( !name.equals( IPX_ADDRESSES_ATTR ))
            && ( !name.equals( PROTOCOL_SUPPORT_ATTR )))
       {
           result = true;
       }
       
       return result;
   }
    
   /**
    * Determine whether the given attribute name is a filterable attribute.
    * @return boolean <true> if filterable <false> if not.
    */
   public static boolean isFilterable( String name )
   {
   	   return FILTERABLE_ATTRIBUTES.contains( name );
   }

   /**
    * Retrieve a list of the operating system attributes.
    * @return the list of OS attributes
    */
   public static List getOSAttributeNames() {
	   return Collections.unmodifiableList( OS_ATTRIBUTES );
   }

   /**
    * Retrieve a list of the hardware attributes.
    * @return the list of HW attributes
    */
   public static List getHWAttributeNames() {
	   return Collections.unmodifiableList( HW_ATTRIBUTES );
   }
   
   /**
    * Retrieve the list of filterable attributes.
    * @return the list of filterable attributes
    */
   public static List getFilterableAttributes() {
	   return Collections.unmodifiableList( FILTERABLE_ATTRIBUTES );
   }
   
   /**
    * Determine whether the given attribute corresponds to a version.
    * @param name the name of the attribute
    * @return true if the attribute is the OS revision or a protocol
    */
   public static boolean isVersion( String name ) {
       boolean result = false;
       if( name.equals( OS_REVISION_ATTR ) ) {
    	   result = true;
       }
       // Any name that MgmtProtoType_t recognises as a protocol also counts as a version
       // attribute.
       if( MgmtProtoType_t.getProto( name ) != null ) {
           result = true;
       }
       return result;
   }
   
   /**
    * Determine whether the given attribute corresponds to one of the supported
    * protocols.
    * @param name the name of the attribute
    * @return true if the attribute is related to one of the supported protocols.
    */
   public static boolean isProtocol( String name ) {
       boolean result = false;
       if( MgmtProtoType_t.getProto( name ) != null ) {
           result = true;
       }
       return result;
   }
   
   
   /**
    * Obtain the node resource bundle
    */

   private static ResourceBundle getResourceBundle( Locale locale )
   				throws MissingResourceException
   {
	   // The bundle is loaded once for whichever locale asks first, and that same bundle is
	   // returned for every later locale.
	   if( null == ourResourceBundle ) 
	   {
		   ourResourceBundle = ResourceBundle.getBundle( 
		           OUR_RESOURCE_BUNDLE_NAME,
		           locale );
	   }
	   return( ourResourceBundle );
   }

   /** 
    * return a localized version of the attribute name
    * @param name attribute name
    * @param locale locale indicator
    */
   public static String getLocalizedAttributeName( String name, Locale locale )
   {
	   String result = name;
	   if( isFilterable( name )) {
		   // The key is the upper-cased name plus "_KEY". Example: "OSName" becomes "OSNAME_KEY".
		   // Only filterable attributes are looked up, and a missing key returns the name
		   // unchanged.
		   String key = name.toUpperCase() + ATTRIBUTE_NAME_KEY_SUFFIX;
		   ResourceBundle resourceBundle = getResourceBundle( locale );
		   try {
			   result = resourceBundle.getString( key );
		   } catch( MissingResourceException e ) {
			   // not localized
		   }
	   }
	   return result;
   }
   
   /** 
    * Obtain a localized version of the given attribute value
    * @param attribute attribute name
    * @param value attribute value
    * @param locale locale indicator
    */
   public static String getLocalizedAttributeValue( String attribute, String value, Locale locale ) {
	   return MxHardwareDevice.getLocalizedAttributeValue( attribute, value, locale );
   }
   
   private void checkValidStringList( List theList )
   {
	   Iterator iter = theList.iterator();
	   // The empty check comes first, so an empty list is rejected before any element is
	   // inspected.
	   if( theList.isEmpty() )
	   {
		   throw new NullPointerException( "List must not be empty" );
	   }
	   
	   while ( iter.hasNext() )
	   {
           String element = (String)iter.next();
           if( null == element )
           {
               
               throw new NullPointerException( "All elements of List must be non-null" );
           }
       }
   }
   /**
    * get the snmp time out of a device
    * @return int value holding time
    */
  public int getSnmpTimeOut(){
  	return snmpTimeOut;
  }
  /**set the snmp timeout
   * @param snmpTimeOut the time out value
   * <p>
   * only set flag if value has changed
  */
public void setSnmpTimeOut(int snmpTimeOut ){
  	
  	if(this.snmpTimeOut != snmpTimeOut){
	    this.snmpTimeOut = snmpTimeOut;
	    tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
  	}
  }
  /**
   * get the retry count
   * @return int retry count
   */
public int getSnmpRetry(){
  	return snmpRetry;
  }
  /**
   * set the snmp retry count
   * <p>
   * check the value first and then set it if changed
   * @param snmpRetries new retry count
   */
public void setSnmpRetry(int snmpRetries ){
  	if(snmpRetry != snmpRetries){
	    snmpRetry = snmpRetries ;
	    tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
  	}
  	
  }
  /**
   * get the icmp time out
   * @return int timeout
   */
  public int getIcmpTimeOut(){
  	
  	return icmpTimeOut;
  }
  /**
   * set the icmp time out
   * compare and set if changed
   * @param icmpTimeOut next value
   */
public void setIcmpTimeOut(int icmpTimeOut ){
  	if(this.icmpTimeOut != icmpTimeOut){
	  	this.icmpTimeOut = icmpTimeOut;
	  	tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
  	}
  }
  /**
   * get the icmp retry count.
   * @return int retry count
   */  
public int getIcmpRetry(){
  	return icmpRetry;
  }
  /**
   * set the icmp retry count
   * @param icmpRetry new retry count
   * <p>set if changed
   */
public void setIcmpRetry(int icmpRetry ){
  	
  	if(this.icmpRetry != icmpRetry) {
	    this.icmpRetry = icmpRetry ;
	    tableChangedFlag = (tableChangedFlag | CHANGED_SNMP_TABLE_FIELDS);
    }
  }
  /**
   * get the serial num
   * @return string
   */
  public String getSerialNumber(){
  	
  	return hardwareDevice.getSerialNumber();
  }
  /**
   * set the serial number
   * @param serNum string
   * <p>Compare the value and set it if changed.
   */
  public void setSerialNumber( String serNum ){
  	// Bit 0x8000 locks the serial number. Only an empty value is rejected while it is locked, and
  	// a different non-empty discovered serial still replaces it. A null serNum throws
  	// NullPointerException.
  	if (getDefaultsMask(0x8000) && serNum.length()==0 ){
		return;
	  
  	}
  	if(!hardwareDevice.getSerialNumber().equals(serNum)){
		hardwareDevice.setSerialNumber( serNum );
		tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
  	}
  }
  /**
   * set a preferred serial number
   * @param serNum string containing preferred value
   * @throws MxInvalidNodeOperationException if a non preferred serial number is already set
   */
  public void setPreferredSerialNumber( String serNum) throws MxInvalidNodeOperationException {
  	// A preferred serial number cannot override a discovered non-empty one. Error code 6 is raised
  	// unless the lock bit is already set or the current serial is empty.
  	if ((getDefaultsMask(0x8000) != true)&& (hardwareDevice.getSerialNumber().length()>0)){
  		throw new MxInvalidNodeOperationException(MxInvalidNodeOperationException.SERIAL_NUMBER_ALREADY_SET);
  	}
  	if(!hardwareDevice.getSerialNumber().equals(serNum)){
		tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
	}
  	this.setDefaultsMask(true, 0x8000);
	hardwareDevice.setSerialNumber( serNum );
  	
  }
  /**
   * get product id
   * @return string value holding the product id
   */
public String getProductId(){
  	
  	return hardwareDevice.getProductId();
  }
  /**
   * set the product id
   * @param productId string
   * no checks, just set
   */
public void setProductId( String productId){
  	hardwareDevice.setProductId(productId);
  	tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
  }
  /**
   * Check to see if we can poll node, used to handle
   * Snooze functionality.  
   * @return boolean value
   */
public boolean canDeviceBePolled(){   
  	boolean ret = false;
    // Polling is allowed only when no time is left and the value is not one of the negative "do
    // not poll" markers. SNOOZE_TIME_UNSET is not in that list, but getSnoozeTimeLeft reports it
    // as 0, so an unset snooze still allows polling.
    if (( getSnoozeTimeLeft() <= 0) && (getSnoozeTimeLeft() != SNOOZE_TIME_INFINITE) && (getSnoozeTimeLeft() != SNOOZE_NEVER_POLL) && (getSnoozeTimeLeft() != SNOOZE_UNDEPLOYED))
  	{
  		ret = true;
  	}
  	return ret;
  }
  
  /**
   * Check to see if we can send auto responces to events
   * @return boolean value
   */
public boolean canSendActionOnEvents(){   
  	boolean ret = false;
    // Event actions are stricter than polling only about the infinite snooze. SNOOZE_NEVER_POLL
    // and SNOOZE_UNDEPLOYED still allow actions here.
    if (( getSnoozeTimeLeft() <= 0) && (getSnoozeTimeLeft() != SNOOZE_TIME_INFINITE) )
  	{
  		ret = true;
  	}
  	return ret;
  }

  public void setAssetType( String assetType )
  {
      this.assetType = assetType;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getAssetType()
  {
      return( assetType );
  }

  public void setAssetClass( String assetClass )
  {
      this.assetClass = assetClass;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getAssetClass()
  {
      return( assetClass );
  }

  public void setComments( String comments )
  {
      this.comments = comments;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getComments()
  {
      return( comments );
  }

  /**
   * @param theAssetNumber
   */
  public void setAssetNumber( String theAssetNumber )
  {
	
      // Bit 0x200000 locks the asset number.
      if (!getDefaultsMask(0x200000))
      {
      	if ( null == theAssetNumber )
      	{
      		theAssetNumber = "";
      	}
	        if ( !assetNumber.equals( theAssetNumber ) )
    	    {
    		    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
            }
        
            assetNumber = theAssetNumber;
        
      }
  
  }
	/**
	 * setter for preferred asset number
	 * @param assetNum
	 */
  public void setPreferredAssetNumber(String assetNum){
      // A null assetNum would be stored as-is here; the unlocked setter is the one that maps null
      // to "". The comparison itself tolerates null because it calls equals on the current value.
      if ( !getAssetNumber().equals( assetNum ) )
      {
          tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
      }
      this.setDefaultsMask(true, 0x200000);
      assetNumber = assetNum;
  	
  }
  /**
   * Getter for the Asset number string
   * @return string value
   */
  public String getAssetNumber()
  {
      return( assetNumber );
  }

  public void setSysAdministrator( String sysAdministrator )
  {
  	if ( null == sysAdministrator )
  	{
  		sysAdministrator = "";
  	}
	  this.sysAdministrator = sysAdministrator;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }
  
  public String getSysAdministrator()
  {
      return( sysAdministrator );
  }

  public void setSysDepartment( String sysDepartment )
  {
      this.sysDepartment = sysDepartment;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getSysDepartment()
  {
      return( sysDepartment );
  }

  public void setWarrantyText( String warrantyText )
  {
      this.warrantyText = warrantyText;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getWarrantyText()
  {
      return( warrantyText );
  }

  public void setServiceDate( String serviceDate )
  {
      this.serviceDate = serviceDate;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getServiceDate()
  {
      return( serviceDate );
  }

  public void setServiceContract( String serviceContract )
  {
      this.serviceContract = serviceContract;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getServiceContract()
  {
      return( serviceContract );
  }

  public void setServiceContact( String serviceContact)
  {
      this.serviceContact = serviceContact;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getServiceContact()
  {
      return( serviceContact );
  }

  public void setPurchaseDate( String purchaseDate )
  {
      this.purchaseDate = purchaseDate;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getPurchaseDate()
  {
      return( purchaseDate );
  }

  public void setPurchasePrice( String purchasePrice )
  {
      this.purchasePrice = purchasePrice;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }

  public String getPurchasePrice()
  {
      return( purchasePrice );
  }

  
  /**
   * Write only.  Set the Application List of tracked device
   * @param applications is the list of software attached to this node
   */
  public void setApplications(String applications){
      this.applications = applications;
      tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
  }
  /**
   * get the applications stored as this node's string value
   * @return string value
   */
  public String getApplications(){
      
      return applications;
  }
  
  /**
   * Write only.  Set the HW status fail time span.
   * @param hwStatusFailTime <int> the time span.
   */
  public void setHwStatusFailTime( int hwStatusFailTime )
  {
      hwStatusFailTimeSpan = hwStatusFailTime;
  }
  /**
   * Read only.  Get the HW status fail time span.
   * @return hwStatusFailTime <int> is the timer value.
   */
  public int getHwStatusFailTime( )
  {
      return( hwStatusFailTimeSpan );
  }
  
  private String mibStatusArray = "";
  
  
  public void setMibStatusArray(String theMibStatusArray)
  {
	  mibStatusArray = theMibStatusArray;
  }

  protected void clearTableChangedFlag(){
      tableChangedFlag = 0;
  }

  public void setRackName( String RackName ){
      rackName = RackName;
      tableChangedFlag = (tableChangedFlag | CHANGED_CONT_TABLE_FIELDS);
  }

  public void setEnclosureName( String EnclosureName ){
      enclosureName = EnclosureName;
      tableChangedFlag = (tableChangedFlag | CHANGED_CONT_TABLE_FIELDS);
  }
  
  public String getMibStatusArray()
  {
      return mibStatusArray;
  }

  /**
   * Check the MIB status stored for the device. Each MIB id occupies
   * an 8 character slot; all zeros means the MIB is not supported.
   */
  public boolean checkMibStatusArrayForMib(int cpqMibId)
  {
	 	  boolean retVal = false;
		  
		  if((mibStatusArray != null) && (!mibStatusArray.equals("ERROR")))
	  	  {
			  try
			  {
				  // Each MIB id owns 8 characters. Example: id 3 reads characters 24 to 31, and a
				  // string shorter than 32 characters means unsupported.
				  int desiredPos = cpqMibId*8;
				  
				  if(mibStatusArray.length() < desiredPos+8)
				  {
					  return false;
				  }
				  
				  String mibStr = mibStatusArray.substring(desiredPos, desiredPos+8);
				  
				  // Any slot other than all zeros counts as supported.
				  if(!mibStr.equals("00000000"))
				  {
					  DEBUG.fine("Device = "+this.getDeviceName()+" supports MIB id "+cpqMibId+" mibStr "+mibStr);
					retVal = true;
				  }
			  }
			  catch(Exception ex)
			  {
				  DEBUG.error("Checking MibStatArray for MIB ID " + cpqMibId+" ex "+ex);
			  }
		  }
	  
	  return retVal;
  }

  private int tableChangedFlag = 0;
  protected static final int CHANGED_DEVICE_TABLE_FIELDS      = 1;
  protected static final int CHANGED_SNMP_TABLE_FIELDS        = 2;
  protected static final int CHANGED_PROTO_TABLE_FIELDS       = 4;
  protected static final int CHANGED_DEVINF_TABLE_FIELDS      = 8;
  protected static final int CHANGED_DEVNAME_TABLE_FIELDS     = 16;
  protected static final int CHANGED_IPADDR_TABLE_FIELDS      = 32;
  protected static final int CHANGED_IPXADDR_TABLE_FIELDS     = 64;
  protected static final int CHANGED_ATTRIB_TABLE_FIELDS      = 128;
  protected static final int CHANGED_CONT_TABLE_FIELDS        = 256;
  protected static final int CHANGED_NAME_FIELDS              = 512;
  protected static final int CHANGED_EXTDEV_TABLE_FIELDS      = 1024;
  protected static final int CHANGED_CUSTATTR_TABLE_FIELDS    = 2048;
  
  public int getTableChangedFlags(){
      return tableChangedFlag;
  }
  protected boolean getTableChangedFlag( int flag ){
      // True only when every bit of flag is set, so a combined mask requires all of its tables to
      // be changed.
      return ( (tableChangedFlag & flag ) == flag );
  }


  public String getRackName( ){
      return rackName;
  }

  public String getEnclosureName( ){
      return enclosureName;
  }

  private String rackName = "";
  private String enclosureName = "";
  private static final int MAX_DEVICE_NAMES = 5;
  private String [ ] arrayDeviceNames = new String[MAX_DEVICE_NAMES];



  public void setDeviceName( int nameType, String name ) throws MxInvalidObjectNameException {
      int maxSize = 256;
      // name type 4 is the DNS name, 0 the discovered name
      if ( nameType == 4){
          setHostName(name);
      }
      if ( nameType == 0){
          setName(new MxNodeName(name));
      }
      // catch the exception if the array does not have this index
      try{
          if (name == null){
              name = "";
          }
          // The literal text "null" is stored as empty, and names longer than 256 characters are
          // cut to 256.
          if (name.equals( "null")){
              name = "";
          }
          if (name.length() > maxSize){
            name = name.substring( 0, maxSize);
          }
          // An index outside 0 to 4 throws inside this try and is reported through the panic
          // handler, not to the caller.
          if (!name.equalsIgnoreCase( arrayDeviceNames[nameType])){
              tableChangedFlag = (tableChangedFlag | CHANGED_DEVNAME_TABLE_FIELDS);
          }
          arrayDeviceNames[nameType] = name;
      }catch (Exception e ) {
        DebugSubsystem.getPanicDebugSystem().panic(e);
      }
  }

  public String getDeviceName( int nameType ){
      try{
          if (arrayDeviceNames[nameType] == null){
              return "";
            }else{
                return arrayDeviceNames[nameType];
            }
      }catch(Exception e ) {
         return "";
      }

  }

  protected void setDeviceBeingAddedToDB(){
      deviceDbState = (deviceDbState | DEVICE_STATE_ADDING);
      // Starting the add clears the pending bit. Example: a state of 1 becomes 1|2 = 3, then 3 &
      // ~1 = 2.
      deviceDbState = (deviceDbState & (DEVICE_STATE_PENDING^(0xFFFFFFFF)));
  }

  protected void setDeviceBeingLoaded(){
      deviceDbState = (deviceDbState | DEVICE_STATE_LOADING);
  }

  protected void setDeviceDeleted(){
      deviceDbState = (deviceDbState | DEVICE_STATE_DELETED );
  }

  /**
   * Reaching NORMAL ends both the adding and loading phases, so isDeviceInDB can become true.
   */
  protected void setDeviceInDb(){
      deviceDbState = (deviceDbState | DEVICE_STATE_NORMAL );
      //We're done all forms of adding and loading
      deviceDbState = (deviceDbState & (DEVICE_STATE_ADDING^(0xFFFFFFFF)));
      deviceDbState = (deviceDbState & (DEVICE_STATE_LOADING^(0xFFFFFFFF)));
  }


  public boolean isDeviceDeleted(){
      return (( deviceDbState & DEVICE_STATE_DELETED ) == DEVICE_STATE_DELETED);
  }

  public boolean isDeviceInDB() {
          // if we're adding or loading then we really are not in db yet
           if((( deviceDbState & DEVICE_STATE_NORMAL ) == DEVICE_STATE_NORMAL)&&
               ((deviceDbState & DEVICE_STATE_ADDING ) != DEVICE_STATE_ADDING)&&
               ((deviceDbState & DEVICE_STATE_LOADING ) != DEVICE_STATE_LOADING) ){
               return true;
           }else{
               return false;
           }
      
  }

  protected boolean isDeviceBeingAddedToDB(){
      return (( deviceDbState & DEVICE_STATE_ADDING ) == DEVICE_STATE_ADDING);
  }

  protected boolean isDeviceLoading(){
      return (( deviceDbState & DEVICE_STATE_LOADING ) == DEVICE_STATE_LOADING);
  }

  public boolean isDevicePending(){
      return (( deviceDbState & DEVICE_STATE_PENDING) == DEVICE_STATE_PENDING);
  }

  public void setDevicePending(){
      deviceDbState = (deviceDbState | DEVICE_STATE_PENDING );
  }

  private int deviceDbState = 0;




    /**
     * Set the name of a tracked object.  If the name is not
     *       a legal node name it is truncated or its illegal
     *       characters are replaced before retrying.
     * @param name  String is the new name for the object.
     * @throws MxInvalidNodeNameException
     */
    public void setDeviceName( String name )
    throws MxInvalidNodeNameException
    {
        MxNodeName tmpName = null;
        
        try{
            tmpName = new MxNodeName(name);
        }
        catch( MxInvalidNodeNameException ex ){
            DEBUG.error( "InvalidNodeNameException " + name);
            // A name that is too long is cut to 256 characters. Other invalid names have every
            // character outside letters, digits, "~", "_", "." and "-" replaced by "-", and a
            // leading "-" becomes "~". Example: "my host!" becomes "my-host-". The name is then
            // validated once more, and a second failure is rethrown.
            if ( ex.getMessageKey().equals("NAME_TOO_LONG_MESSAGE")){
                name = name.substring( 0 , 256);
            } else {
                name = name.replaceAll("[\\s[^a-zA-Z0-9~_.\\.\\-]]", "-");
                if (name.charAt( 0) == '-') {
                    name = ("~" + name.substring( 1));
                }
            }
            try{
                tmpName = new MxNodeName(name);
            }
            catch(MxInvalidNodeNameException ex2){
                DEBUG.error( "2nd InvalidNodeNameException " + name);
                throw ex2;
            }
        }
        setName( tmpName );
        tableChangedFlag = (tableChangedFlag | CHANGED_DEVNAME_TABLE_FIELDS);
    }

    public DeviceStatusType getOverallStatus(){
    	return DeviceStatusType.getStatusTypeByVal( overallStatus );
    }
    
    protected void setOverallStatus(DeviceStatusType statusType){
    	if (overallStatus != statusType.getStatusValue()){
    		overallStatus = statusType.getStatusValue();
    	}
    }

    /** Overall status value */
    private int overallStatus = DeviceStatusType.NOSTATUS.getStatusValue();

    /**
     * Separator constant, currently a ":"
     */
    public static final String SEPARATOR = ":";

    /**
     * Default name used for undefined discovered names
     */
    public static final String DEFAULT_NAME = "undefined";
    /**
     * Host Name Attribute
     */
    private String hostName="";
    
   
    /** 
     * discovery name that is the default or "controlling" name
     */
    private MxNodeName discoveredHostName = null;
    /**
     * OS Name String Attribute
     */
    private String OSNameStr = "";
    /**
     * OS Name Attribute
     */
    private String oSName = "";
    
    /**
     * OS Revision Attribute
     */
    private String oSRevision = "";
    
    /**
     * OS Revision Text Attribute
     */
    private String oSRevisionText = "";
    
    
    /**
     * OS Vendor Attribute
     */
    private String oSVendor = "";
    
    /**
     * Trust Status Attribute
     */
    private boolean trustStatus = false;

    /**
     * Protocols supported, keyed by protocol type, value is the revision
     */
    private HashMap protocolSupportList = new HashMap();
    
    
    /**
     * Discovered IP Address List
     */
    private ArrayList IPAddressesList = new ArrayList(); 

	/**
	 * Removed IP Address List.  Collects the addresses removed
	 * since the last call to getAndClearRemovedAddresses.
	 */
    private ArrayList removedIPAddressesList = null;

    /**
     * Discovered IPX Addresses Attribute
     */   
    private ArrayList IPXAddresses = new ArrayList();
    
    /**
     * the server role associated with the object
     */
    private String serverRole ="";

    /**
     * the last discovered device event id
     */
    
    private int discDevEventId = 0;

    /**
     * SNMP Timeout
     */
    
    private int snmpTimeOut = 0;
    
    /**
     * SNMP Retry
     */
    
    private int snmpRetry = 0;
    
    /**
     * ICMP Timeout
     */
    
    private int icmpTimeOut = 0;    

    /**
     * ICMP Retry
     */
    
    private int icmpRetry = 0;
    
    /**
     * Agent based GUID Attribute
     */
    private String agentBasedGuid = "";
    
    /**
     * World Wide Name Attribute String 
     */
    private String worldWideName = "";
    
    /**
     * Durable Name Attribute String
     */
    private String durableName = "";
    
    private static final String underscore = "_";
    
    /**
     * MxHardwareDevice containing all hardware
     * information.
     */
    private MxHardwareDevice hardwareDevice = new MxHardwareDevice(); 
    
    private int totalMemory = 0;
    
    private String contact = "";
    private String sysROMVersion = "";
    private String clusterName = "";
    private String sysDescription = "";
    private String location = "";
    
    private String comments = "";
    private String assetNumber = "";
    private String assetType = "";
    private String assetClass = "";
    private String sysAdministrator = "";
    private String sysDepartment = "";
    private String supplier = "";
    private String warrantyText = "";
    private String serviceDate = "";
    private String serviceContract = "";
    private String serviceContact = "";
    private String purchaseDate = "";
    private String purchasePrice = "";
    private int hwStatusFailTimeSpan = -1;
    private String applications = "";
    
    // for the snooze function
    private int snoozeTime = SNOOZE_TIME_UNSET;
    private long startSnoozeTime = 0;

    protected long wmiProxyID = 0L;
    
    private HashMap userAndPluginDefinedAttributes = new HashMap();

    public long getWmiProxyID(){
        return wmiProxyID;
    }

    public int getTotalMemory(){
        return totalMemory;
    }

    public String getSysDescription(){
        return sysDescription;
    }

    public String getLocation(){
        return location;
    }

    /**
     * @return the snooze time, 0 if it was never set
     */
    public int getSnoozeTime(){
        // Callers of this getter see an unset snooze as 0. getActualSnoozeTime returns the stored
        // SNOOZE_TIME_UNSET marker instead.
        if (snoozeTime == SNOOZE_TIME_UNSET){
            return 0;
        }
        return snoozeTime;
    }

    public int getActualSnoozeTime(){
        return( snoozeTime );
    }

    public String getSysSupplier(){
        return supplier;
    }

    public String getClusterName(){
        return clusterName;
    }

    public String getSysROMVersion(){
        return sysROMVersion;
    }

    public void setWmiProxyID(long wmiProxyID){
        if(this.wmiProxyID != wmiProxyID){
            this.wmiProxyID = wmiProxyID;
            tableChangedFlag = (tableChangedFlag | CHANGED_PROTO_TABLE_FIELDS);    
        }
    }
    
    public void setTotalMemory( int totalMemory ){
        if ( this.totalMemory != totalMemory ){
            this.totalMemory = totalMemory;
            tableChangedFlag = (tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS);
        }
    }

    /**
     * @param sysDescr
     */
    public void setSysDescription( String sysDescr )
    {
        
        // Bit 0x400000 locks the system description.
        if ( !getDefaultsMask(0x400000) ) 
        {
			if ( null == sysDescr )
			{
				sysDescr = "";
			}
	        if ( !sysDescription.equals( sysDescr ) )
		    {
			    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
		    }
        
            sysDescription = sysDescr;
        }
    }
   	public void setPreferredSysDescription(String sysDescription){
		if ( null == sysDescription )
       {
            sysDescription = "";
       }
   	 if ( !this.sysDescription.equals( sysDescription ) )
       {
           tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
       }
        setDefaultsMask(true, 0x400000) ;
       this.sysDescription = sysDescription;
	}
    /**
     * @param location
     */
    public void setLocation( String location )
    {

        // Bit 0x100000 locks the location.
        if ( !getDefaultsMask(0x100000) )
        {
			if ( null == location )
			{
				location = "";
			}
	        if ( !this.location.equals( location ) )
		    {
			    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
		    }
        
            this.location = location;
        }
    }
    
    /**
     * setter for preference based attribute
     * @param location
     */
    public void setPreferredLocation(String location){
    	if ( null == location )
		{
			location = "";
		}
        if ( !this.location.equals( location ) )
	    {
		    tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
	    }
        setDefaultsMask(true, 0x100000);
        this.location = location;
   }
    
    /**
     * Set the snooze time, the number of minutes the device is to remain
     * snoozed, starting now.
     * 
     * @param snoozeTime
     *           the snooze time, in minutes, or one of the SNOOZE_ constants
     */
    public void setSnoozeTime( int snoozeTime ) {
        // Setting the snooze always restarts the countdown from now, even if the value is
        // unchanged.
        this.snoozeTime = snoozeTime;
        startSnoozeTime = System.currentTimeMillis();
        tableChangedFlag = ( tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS );
    }

    /**
     * Internal method to set the snooze start time
     * 
     * @param snoozeStartTime
     */
    protected void setSnoozeStartTime(long snoozeStartTime) {
        this.startSnoozeTime = snoozeStartTime;
    }
    
    /**
     * Setter for sysSupplier
     * @param sysSupplier
     */
    public void setSysSupplier( String sysSupplier )
    {
        supplier = sysSupplier;
        tableChangedFlag = (tableChangedFlag | CHANGED_EXTDEV_TABLE_FIELDS);
    }
 
    /**
     * Return the start time for the snooze mechanism
     * @return long value
     */
    protected long getSnoozeStartTime(){
    	return startSnoozeTime;
    }
    /**
     * Get the number of minutes remaining to snooze.
     * Returns 0 if not snoozing; the special negative
     * snooze values are returned as they are.
     * 
     * @return the remaining snooze time
     */
    public int getSnoozeTimeLeft() {
        // Only ordinary positive snooze values count down. The negative SNOOZE_ constants are
        // returned unchanged, and both 0 and SNOOZE_TIME_UNSET report 0, meaning the device is not
        // snoozing.
        if ( snoozeTime != SNOOZE_TIME_INFINITE  && snoozeTime != SNOOZE_NEVER_POLL && snoozeTime != SNOOZE_UNDEPLOYED)
        {
            if (snoozeTime == 0 || snoozeTime == SNOOZE_TIME_UNSET)
                return 0;
            // minutes elapsed since the snooze started
            int delta = (int) ((System.currentTimeMillis() - startSnoozeTime) / 60000);
            int timeLeft = 0;
            // Once the elapsed minutes reach or pass snoozeTime, the remaining time stays at 0
            // rather than going negative.
            if (delta < snoozeTime)
                timeLeft = snoozeTime - delta;
            
            return timeLeft;
        }
        else
            return snoozeTime;
    }   
    
    /**
     * Method to set the cluster name. This method will clobber any values already there
     * 
     * @param clusterName
     */
    public void setClusterName( String clusterName )
    {
        this.clusterName = clusterName;
        tableChangedFlag = (tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS);
    }
    /**
     * Method to set the system ROM version
     * 
     * @param sysROMVersion
     */
    public void setSysROMVersion( String sysROMVersion )
    {
        this.sysROMVersion = sysROMVersion;
        tableChangedFlag = (tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS);
    }
    
    
    /**
     * Store a custom value, truncated to 255 characters.
     * @param fieldId
     * @param value
     */
    public void setCustomValue( String fieldId, String value ){
        // Values are cut to 255 characters. A null value throws NullPointerException.
        if ( value.length() > 255 ){
            value = value.substring( 0, 255 );
        }
        userAndPluginDefinedAttributes.put( fieldId, value );
        tableChangedFlag = (tableChangedFlag | CHANGED_CUSTATTR_TABLE_FIELDS);
    }

    public String getCustomValue( String fieldId ){
        return (String)userAndPluginDefinedAttributes.get( fieldId );
    }


    public String getDebugString(){
        StringBuffer sb = new StringBuffer();
        // The output starts with this node's toString, followed by the key, name, raw database
        // state bits and change flags.
        sb.append( this);
        sb.append( " : Key :");
        sb.append( getKey());
        sb.append( " : Name :");
        sb.append( getNameString());
        sb.append( " : state :");
        sb.append( deviceDbState);
        sb.append( " changedFlag :");
        sb.append( getTableChangedFlags());
        return sb.toString();
    }
    
    
    /**
     * Method for Getting the worldWideName
     * @return
     */
    public String getWorldWideName( )
    {
        return( worldWideName );
    }
    
    /**
     * Method for getting the durableName
     * @return
     */
    public String getDurableName( )
    {
        return( durableName );
    }
    
    /**
     * Method for get the Contact
     * @return
     */
    public String getContact( )
    {
        return( contact );
    }
    
    /**
     * Setter for the WorldWideName
     * @param worldWideName
     */
    public void setWorldWideName( String worldWideName )
    {
		assert( worldWideName != null );
    	
        this.worldWideName = worldWideName;
    }
    /**
     * Setter for DurableName
     * @param durableName
     */
    public void setDurableName( String durableName )
    {
		assert( durableName != null );
    	
        this.durableName = durableName;
    }
    
    /**
     * Setter for Contact
     * @param contact
     */
    public void setContact( String contact )
    {
        // Bit 0x80000 locks the contact.
        if ( !getDefaultsMask(0x80000) )
        {
			if ( null == contact )
			{
			    contact = "";
			}	
	        if ( !this.contact.equals( contact ) )
	        {
			   tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
	        }
        
            this.contact = contact;
        }
    } 
    /**
	 * Setter for preferred contact
	 * @param sysContact
	 */
    public void setPreferredContact(String sysContact){

       
       if ( null == sysContact )
       {
       		 sysContact = "";
       }
       // Here the lock is set before the comparison, unlike the other preferred setters. The
       // resulting flags are the same either way.
       this.setDefaultsMask(true, 0x80000);
       
       if ( !contact.equals( sysContact ) )
       {
           tableChangedFlag = ( tableChangedFlag | CHANGED_DEVINF_TABLE_FIELDS );
       }
       
       contact = sysContact;
  	    
		
    }

    /**
     * Merge the data of another node into this one.
     * @param sourceNodeData the node to copy from
     * @param copyIdentificationFields whether to copy the type, model, OS and serial number fields
     */
    public void mergeNodeData(MxNode sourceNodeData, boolean copyIdentificationFields)
    {
		try
		{
			// Merging a node into itself returns immediately, before any setter could re-flag
			// fields or re-queue its own events.
			if (sourceNodeData == this)
			{
				// don't merge to self
				return;
			}
			
			
	        if (sourceNodeData != null)
	        {
				if (copyIdentificationFields)
				{
					// For each lockable field, a value the source locked stays locked after the
					// merge, because the preferred setter also sets the lock bit here. Unlocked
					// source values go through the normal setter, which this node's own lock can
					// block.
					if (sourceNodeData.getDefaultsMask(0x1000))
					{
						this.setPreferredDeviceType(sourceNodeData.getDeviceType());
					}
					else
					{
						this.setDeviceType( sourceNodeData.getDeviceType() );
					}
					
					if (sourceNodeData.getDefaultsMask(0x2000))
					{
						this.setPreferredDeviceSubTypes(sourceNodeData.getDeviceSubTypes());
					}
					else
					{
						this.setDeviceSubTypes( sourceNodeData.getDeviceSubTypes() );
					}				
					
					if (sourceNodeData.getDefaultsMask(0x4000))
					{
						this.setPreferredModel(sourceNodeData.getModel());
					}
					else
					{
						this.setModel( sourceNodeData.getModel() );
					}

					if( sourceNodeData.getOSName().equals( "" ) == false )
					{
						if (sourceNodeData.getDefaultsMask(0x10000))
						{
							this.setPreferredOSName(sourceNodeData.getOSName());
						}
						else
						{
							this.setOSName( sourceNodeData.getOSName() );
						}		
					}

					if( sourceNodeData.getOSNameStr().equals( "" ) == false ) {					
						if (sourceNodeData.getDefaultsMask(0x20000))
						{
							this.setPreferredOSNameStr(sourceNodeData.getOSNameStr());
						}
						else
						{
							this.setOSNameStr( sourceNodeData.getOSNameStr() );	
						}
					}

					if( sourceNodeData.getOSVendor().equals( "" ) == false )						
					{
						this.setOSVendor( sourceNodeData.getOSVendor() );
					}

					if( sourceNodeData.getOSRevision().equals( "" ) == false ) {						
						if (sourceNodeData.getDefaultsMask(0x40000))
						{
							this.setPreferredOSRevision(sourceNodeData.getOSRevision());
						}
						else
						{
							this.setOSRevision( sourceNodeData.getOSRevision() );
						}

					}

					if( sourceNodeData.getOSRevisionText().equals( "" ) == false )
					{
						this.setOSRevisionText( sourceNodeData.getOSRevisionText() );
					}

					if( sourceNodeData.getSerialNumber().equals( "" ) == false ) {
						if (sourceNodeData.getDefaultsMask(0x8000))
						{
							// The exception is swallowed so that this node's existing unlocked
							// serial does not abort the rest of the merge.
							try{
								this.setPreferredSerialNumber(sourceNodeData.getSerialNumber());
							}catch(MxInvalidNodeOperationException ex){}
						}
						else
						{
							this.setSerialNumber( sourceNodeData.getSerialNumber() );
						}
					}
				}
	          
				
	            // Only a locked (user-preferred) name is copied. Discovered names are never
	            // merged.
	            if (sourceNodeData.getDefaultsMask(0x40000000))
	            {
	            	try {
		            	this.setPreferredNodeName(sourceNodeData.getNameString());
		            } catch(MxInvalidNodeNameException ex) { }
	            }
	            
				if( sourceNodeData.getAssetClass().equals( "" ) == false )
				{
					this.setAssetClass( sourceNodeData.getAssetClass() );
				}

				if( sourceNodeData.getAssetNumber().equals( "" ) == false )
				{
					if (sourceNodeData.getDefaultsMask(0x200000))
					{
						this.setPreferredAssetNumber(sourceNodeData.getAssetNumber());
					}
					else
					{
						this.setAssetNumber( sourceNodeData.getAssetNumber() );
					}
				}
	            
				if( sourceNodeData.getAssetType().equals( "" ) == false ) {
					this.setAssetType( sourceNodeData.getAssetType() );
				}

				// The agent UUID is copied only when this node has none, so an existing UUID is
				// never overwritten.
				if( sourceNodeData.getAgentUUID().equals( "" ) == false )
				{
					if (this.getAgentUUID().equals("")){
						this.setAgentUUID( sourceNodeData.getAgentUUID() );
					}
				}

				if( sourceNodeData.getClusterName().equals( "" ) == false )
				{
					this.setClusterName( sourceNodeData.getClusterName() );
				}

				if( sourceNodeData.getComments().equals( "" ) == false )
				{
					this.setComments( sourceNodeData.getComments() );
				}
				
				if( sourceNodeData.getEnclosureName().equals( "" ) == false )
				{
					this.setEnclosureName( sourceNodeData.getEnclosureName() );
				}

				if( sourceNodeData.getLocation().equals( "" ) == false )
				{
					if (sourceNodeData.getDefaultsMask(0x100000))
					{
						this.setPreferredLocation(sourceNodeData.getLocation());
					}
					else
					{
						this.setLocation( sourceNodeData.getLocation() );
					}
				}
				
				if( sourceNodeData.getProductId().equals( "" ) == false ) {
					this.setProductId( sourceNodeData.getProductId() );
				}

				Iterator iter = sourceNodeData.getProtocolSupportMgmtTypeList().iterator();
				while( iter.hasNext() )
				{
					MgmtProtoType_t curProto = (MgmtProtoType_t)iter.next();
					// Protocols are merged, not replaced. Each source protocol overwrites this
					// node's revision for that protocol, and protocols only this node has are
					// kept.
					this.addProtocolSupport( curProto, sourceNodeData.getProtocolVerStr( curProto ) );
				}
				
				if( sourceNodeData.getPurchaseDate().equals( "" ) == false ) {
					this.setPurchaseDate( sourceNodeData.getPurchaseDate() );
				}

				if( sourceNodeData.getPurchasePrice().equals( "" ) == false ) {
					this.setPurchasePrice( sourceNodeData.getPurchasePrice() );
				}

				if( sourceNodeData.getRackName().equals( "" ) == false ) {
					this.setRackName( sourceNodeData.getRackName() );
				}

				if( sourceNodeData.getServerRole().equals( "" ) == false ) {
					this.setServerRole( sourceNodeData.getServerRole() );
				}

				if( sourceNodeData.getServiceContact().equals( "" ) == false ) {
					this.setServiceContact( sourceNodeData.getServiceContact() );
				}

				if( sourceNodeData.getServiceContract().equals( "" ) == false ) {
					this.setServiceContract( sourceNodeData.getServiceContract() );
				}

				if( sourceNodeData.getServiceDate().equals( "" ) == false ) {
					this.setServiceDate( sourceNodeData.getServiceDate() );
				}
	            
	        	// The raw value is tested so that a source with no snooze leaves this node's
	        	// snooze untouched. The copy then goes through setSnoozeTime, which restarts the
	        	// countdown from the moment of the merge.
	        	if ( sourceNodeData.getActualSnoozeTime() != SNOOZE_TIME_UNSET)
	        	{
	            	this.setSnoozeTime( sourceNodeData.getSnoozeTime() );
	        	}

				if( sourceNodeData.getSysDescription().equals( "" ) == false )
				{
					if (sourceNodeData.getDefaultsMask(0x400000))
					{
						this.setPreferredSysDescription(sourceNodeData.getSysDescription());
					}
					else
					{
						this.setSysDescription( sourceNodeData.getSysDescription() );
					}
				}

				if( sourceNodeData.getContact().equals( "" ) == false )
				{
					if (sourceNodeData.getDefaultsMask(0x80000))
					{
						this.setPreferredContact(sourceNodeData.getContact());
					}
					else
					{
						this.setContact( sourceNodeData.getContact() );
					}
				}

				if( sourceNodeData.getSysAdministrator().equals( "" ) == false )
				{
					this.setSysAdministrator( sourceNodeData.getSysAdministrator() );
				}

				if( sourceNodeData.getSysDepartment().equals( "" ) == false ) {
					this.setSysDepartment( sourceNodeData.getSysDepartment() );
				}					

				if( sourceNodeData.getTotalMemory() > 0 )
				{
					this.setTotalMemory( sourceNodeData.getTotalMemory() );
				}

				// Trust is only ever turned on by a merge, never off.
				if( sourceNodeData.getTrustStatus() ) {
					this.setTrustStatus( sourceNodeData.getTrustStatus() );
				}

				if( sourceNodeData.getWarrantyText().equals( "" ) == false ) {
					this.setWarrantyText( sourceNodeData.getWarrantyText() );
				}

				if( sourceNodeData.getSnmpRetry() != 0 )
				{
					this.setSnmpRetry( sourceNodeData.getSnmpRetry() );
				}

				if( sourceNodeData.getSnmpTimeOut() != 0 ) {
					this.setSnmpTimeOut( sourceNodeData.getSnmpTimeOut() );
				}					
					
				if( sourceNodeData.getIcmpRetry() != 0 )
				{
					this.setIcmpRetry( sourceNodeData.getIcmpRetry() );
				}

				if( sourceNodeData.getIcmpTimeOut() != 0 )
				{
					this.setIcmpTimeOut( sourceNodeData.getIcmpTimeOut() );
				}

				if( sourceNodeData.getWorldWideName().equals( "" ) == false )
				{
					this.setWorldWideName( sourceNodeData.getWorldWideName() );
				}

				if( sourceNodeData.getDurableName().equals( "" ) == false )
				{
					this.setDurableName( sourceNodeData.getDurableName() );
				}

				// The source's group bits are copied only when its top bit 0x80000000 is set. The
				// first test is redundant with the second but harmless. Each group is then copied
				// as all-or-nothing: if any bit of the group is set in the source, the whole group
				// is set here.
				if( (sourceNodeData.getDefaultsMask() != 0) && ((sourceNodeData.getDefaultsMask() & 0x80000000) != 0) )
				{
					// top bit is the set bit
					this.setDefaultsMask(true, 0x80000000);
					
					// A single source protocol bit sets all of 0x1FF here, so individual protocol
					// preferences collapse to the whole group.
					if( (sourceNodeData.getDefaultsMask() & 0x1FF) > 0 )
					{						
						this.setDefaultsMask(true, 0x1FF);
					}
					else
					{
						this.setDefaultsMask(false, 0x1FF);			
					}
					
					if( (sourceNodeData.getDefaultsMask() & 0x7F7000) > 0 )
					{
						this.setDefaultsMask(true, 0x7F7000);
					}
					else
					{						
						this.setDefaultsMask(false, 0x7F7000);
					}
					
					if( (sourceNodeData.getDefaultsMask() & 0x40000000) > 0 )
					{
						this.setDefaultsMask(true, 0x40000000);
					}
					else
					{
						this.setDefaultsMask(false, 0x40000000);			
					}
				}

				MxNameValuePair nvPair[] = sourceNodeData.getClientAttributes();

				for( int idx = 0; idx < nvPair.length; idx++ )
				{
					String curAttrName = nvPair[idx].getName();

					// Client attributes named with the "URL:" prefix are not copied.
					if( curAttrName.startsWith( "URL:" ) == false )
					{
						this.setClientAttribute(curAttrName, nvPair[idx].getValue() );
					}
				}
				
	            if( sourceNodeData.getObjectsToSendAfterAdd() != null )
			    {
				    iter = sourceNodeData.getObjectsToSendAfterAdd().iterator();
				    while(iter.hasNext()){
					    AutomationEvent ev = (AutomationEvent)iter.next();
					    this.addObjectToDeviceAddQueue( ev );
				    }
			    }
				
	            // This node takes the source's database state only when it has none of its own.
	            if ( deviceDbState == 0 )
	            {
			    	deviceDbState = sourceNodeData.deviceDbState;
                }
            }
	    } 
	    catch( Exception ex )
	    {
			DEBUG.exception( ex );
	    }
	}
        
    /**
     * Queue an object to be sent once the device has been added to the database.
     * 
     * @param ev
     *            - the object
     * @return true if the device is deleted or the object was queued,
     *         false if the device is already in the database
     */
    public synchronized boolean addObjectToDeviceAddQueue( Object ev ){
        // Deleted devices report success without queuing, so the caller treats the event as
        // handled and it is dropped.
        if ( isDeviceDeleted()){
            return true;
        }
        // Events are held until the device is fully in the database, which includes the adding and
        // loading phases. Once it is stored, false tells the caller to send the event itself.
        if ( !isDeviceInDB()){
            if ( postAddEventsToSend == null ){
                postAddEventsToSend = new ArrayList();
            }
            postAddEventsToSend.add( ev );
            return true;
        }
        return false;
    }

    /**
     * The objects queued to be sent after the device add.
     * The list is only non-null if there are objects to be sent.
     * 
     * @return the queued objects
     */
    public synchronized List getObjectsToSendAfterAdd(){
        // This is the live list, not a copy, and it is null when nothing is queued.
        return postAddEventsToSend;
    }

	/**
	 * once the list is sent, reset it
	 */
	public synchronized void resetObjectsToSendAfterAdd(){
	    postAddEventsToSend = null;
	}

}// end of class
