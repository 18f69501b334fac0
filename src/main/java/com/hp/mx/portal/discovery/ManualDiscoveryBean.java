package com.hp.mx.portal.discovery;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxDisplayableEnum;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;

// Bean that handles input from the manual discovery page
public class ManualDiscoveryBean extends MxBean
{
	/** My Debug Subsystem */
	private static final DebugSubsystem myDebug = new DebugSubsystem( ManualDiscoveryBean.class, "Debug setting for the ManaulDiscovery Bean" );

	/**
	 * Fixed number of subtype selectors posted by the page. The constructor sizes the array to it,
	 * and the indexed accessors bound-check against it.
	 */
	public static final int NUM_SUBTYPES = 8;  // We always allow 8 subtypes from the browser.

	//-------------------------------------------------------------------------
	// Object members
	//-------------------------------------------------------------------------

	// Variables that hold the system to be added.  It's either IP address
	// or system name, depending on the value of ipOrName.
	private String ipOrName = "name";
	private String sysName = "";
	private String sysIp = "";
	private String productType;
	private String[] productSubTypes;
	private String productModel;

	// WBEM User information
	private String wbemUserDefaultOrCustom;
	private String wbemUser;
	private String wbemPwdDefaultOrCustom;
	private String wbemPassword;
	private String wbemPasswordVerify;

	// SNMP Configuration information
	private String snmpTimeoutDefaultOrCustom;
	private String snmpTimeout;
	private String snmpRetriesDefaultOrCustom;
	private String snmpRetries;
	private String snmpReadStringDefaultOrCustom;
	private String snmpReadCommunityString;
	private String snmpWriteStringDefaultOrCustom;
	private String snmpWriteCommunityString;

	// Miscellaneous fields
	private String verbose;


	//-------------------------------------------------------------------------
	// Object methods
	//-------------------------------------------------------------------------

	/**
	 *  Default constructor.  Initializes the bean
	 */
	public ManualDiscoveryBean()
	{
		super();

		// Creating the mapper here ensures it exists before any MxNode is built in addSystem.
		NodeTypeMapper.getDefaultMapper(); // Ensure the mapper is created before we call the
		 // null-ctor for MxNode; the null-ctor needs the
		 // mapper to verify the MXV was successfully loaded

		productType = "Unmanaged";

		productSubTypes = new String[ManualDiscoveryBean.NUM_SUBTYPES];

		productModel = "";

		wbemUserDefaultOrCustom = "default";
		wbemUser = "";

		wbemPwdDefaultOrCustom = "default";
		wbemPassword = "";
		wbemPasswordVerify = "";

		snmpTimeoutDefaultOrCustom = "default";
		snmpTimeout = "";

		snmpRetriesDefaultOrCustom = "default";
		snmpRetries = "";

		snmpReadStringDefaultOrCustom = "default";
		snmpReadCommunityString = "";

		snmpWriteStringDefaultOrCustom = "default";
		snmpWriteCommunityString = "";

		verbose = "false";

		// Make sure that the subtypes are initialized
		// to a valid value
		for ( int index = 0; index < productSubTypes.length; index++ )
		{
			// The mapper is fetched on each pass only so that it is sure to exist; the returned
			// value is not used.
			NodeSubTypeMapper.getDefaultMapper();
			productSubTypes[ index ] = "None";
		}

	}


	/**
	 * Returns the value of the ipOrName property.  This value
	 * determines which field is taken as input in the "AddSystem"
	 * functionality.
	 * @return "ip" if user wants to add by IP address, "name" if
	 * the user wants to add by system name.
	 */
	public String getIpOrName()
	{
		return ipOrName;
	}

	/**
	 * Store a value in the ipOrName property, which determines how
	 * the user wants to add systems via the GUI.
	 * @param what User wants to add by IP address ("ip") or by name ("name")
	 */
	public void setIpOrName( String what )
	{
		ipOrName = what;
	}


	/**
	 * Returns the system name entered by the user
	 * @return Name of the system to add
	 */
	public String getSysName()
	{
		return htmlSafe( sysName );
	}

	/**
	 * Stores the system name entered by the user.  Leading
	 * and trailing whitespace is trimmed.
	 *
	 * @param sysName Name of host
	 */
	public void setSysName( String sysName )
	{
		// A null argument throws NullPointerException because of trim; sysIp, productType and
		// productModel behave the same way.
		this.sysName = sysName.trim();
	}


	/**
	 * Returns the IP address of the system the user wants to add by
	 */
	public String getSysIp()
	{
		return htmlSafe( sysIp );
	}

	/**
	 * Stores the IP address of the system the user wants to add by.  Leading
	 * and trailing whitespace is trimmed
	 *
	 * @param sysIp System's IP address
	 */
	public void setSysIp( String sysIp )
	{
		this.sysIp = sysIp.trim();
	}


	public String getProductType()
	{
		return htmlSafe( productType );
	}

	public void setProductType( String productType )
	{
		this.productType = productType.trim();
	}


	public String[] getProductSubTypes()
	{
		return productSubTypes;
	}

	public void setProductSubTypes( String[] productSubTypes )
	{
		// This stores the caller's array itself, and its length may differ from NUM_SUBTYPES.
		this.productSubTypes = productSubTypes;
	}

	public String getProductSubType( int index )
	{
		// The check uses NUM_SUBTYPES rather than the array's length, so a shorter array set
		// through setProductSubTypes can still throw. An out-of-range index returns an empty
		// string.
		if ( ( index >= 0 ) && ( index <= NUM_SUBTYPES - 1 ) )
		{
			return htmlSafe( productSubTypes[ index ] );
		}
		else
		{
			return "";
		}
	}

	public void setProductSubType( String productSubType, int index )
	{
		// An index outside 0..NUM_SUBTYPES-1 is silently ignored.
		if ( ( index >= 0 ) && ( index < NUM_SUBTYPES ) )
		{
			productSubTypes[ index ] = productSubType;
		}
	}


	public String getProductModel()
	{
		return htmlSafe( productModel );
	}

	public void setProductModel( String productModel )
	{
		this.productModel = productModel.trim();
	}


	public String getWbemUserDefaultOrCustom()
	{
		return wbemUserDefaultOrCustom;
	}

	public void setWbemUserDefaultOrCustom( String wbemUserDefaultOrCustom )
	{
		this.wbemUserDefaultOrCustom = wbemUserDefaultOrCustom;
	}


	public String getWbemUser()
	{
		return wbemUser;
	}

	public void setWbemUser( String wbemUser )
	{
		this.wbemUser = wbemUser;
	}


	public String getWbemPwdDefaultOrCustom()
	{
		return wbemPwdDefaultOrCustom;
	}

	public void setWbemPwdDefaultOrCustom( String wbemPwdDefaultOrCustom )
	{
		this.wbemPwdDefaultOrCustom = wbemPwdDefaultOrCustom;
	}


	public String getWbemPassword()
	{
		return htmlSafe( wbemPassword );
	}

	public void setWbemPassword( String wbemPassword )
	{
		this.wbemPassword = wbemPassword;
	}


	public String getWbemPasswordVerify()
	{
		return htmlSafe( wbemPasswordVerify );
	}

	public void setWbemPasswordVerify( String wbemPasswordVerify )
	{
		this.wbemPasswordVerify = wbemPasswordVerify;
	}


	public String getSnmpTimeoutDefaultOrCustom()
	{
		return htmlSafe( snmpTimeoutDefaultOrCustom );
	}

	public void setSnmpTimeoutDefaultOrCustom( String snmpTimeoutDefaultOrCustom )
	{
		this.snmpTimeoutDefaultOrCustom = snmpTimeoutDefaultOrCustom;
	}


	public String getSnmpTimeout()
	{
		return htmlSafe( snmpTimeout );
	}

	public void setSnmpTimeout( String snmpTimeout )
	{
		this.snmpTimeout = snmpTimeout;
	}


	public String getSnmpRetriesDefaultOrCustom()
	{
		return htmlSafe( snmpRetriesDefaultOrCustom );
	}

	public void setSnmpRetriesDefaultOrCustom( String snmpRetriesDefaultOrCustom )
	{
		this.snmpRetriesDefaultOrCustom = snmpRetriesDefaultOrCustom;
	}


	public String getSnmpRetries()
	{
		return htmlSafe( snmpRetries );
	}

	public void setSnmpRetries( String snmpRetries )
	{
		this.snmpRetries = snmpRetries;
	}


	public String getSnmpReadStringDefaultOrCustom()
	{
		return snmpReadStringDefaultOrCustom;
	}

	public void setSnmpReadStringDefaultOrCustom( String snmpReadStringDefaultOrCustom )
	{
		this.snmpReadStringDefaultOrCustom = snmpReadStringDefaultOrCustom;
	}


	public String getSnmpReadCommunityString()
	{
		return htmlSafe( snmpReadCommunityString );
	}

	public void setSnmpReadCommunityString( String snmpReadCommunityString )
	{
		this.snmpReadCommunityString = snmpReadCommunityString;
	}


	public String getSnmpWriteStringDefaultOrCustom()
	{
		return snmpWriteStringDefaultOrCustom;
	}

	public void setSnmpWriteStringDefaultOrCustom( String snmpWriteStringDefaultOrCustom )
	{
		this.snmpWriteStringDefaultOrCustom = snmpWriteStringDefaultOrCustom;
	}


	public String getSnmpWriteCommunityString()
	{
		return htmlSafe( snmpWriteCommunityString );
	}

	public void setSnmpWriteCommunityString( String snmpWriteCommunityString )
	{
		this.snmpWriteCommunityString = snmpWriteCommunityString;
	}


	public String getVerbose()
	{
		return verbose;
	}

	public void setVerbose( String verbose )
	{
		this.verbose = verbose;
	}


	//-------------------------------------------------------------------------
	//                              Bean actions
	//-------------------------------------------------------------------------

	public void initialize( MxLoginBean loginBean )
	{
		final String METHOD_NAME = "initialize()";
		ManualDiscoveryBean.myDebug.enter( METHOD_NAME );

		// Let my parent prepare the way
		initialize( loginBean, "ManualDiscovery" );

		ManualDiscoveryBean.myDebug.exit( METHOD_NAME );
	}

	/**
	 *  Add a single system representing the properties set on this bean
	 *  by the user.
	 *
	 *  <p>If ipOrName is "ip", the user provided the an IP address to discover.<BR>
	 *  If ipOrName is "name", the user provided a system name</p>
	 *
	 *  @return true on success, false on error.  Failure reason is added to
	 *  the errorMessages property
	 */
	public boolean addSystem()
	{
		// The result starts true and is only turned false by validation or by one of the failure
		// branches below, so a caller sees true only when discovery was actually requested.
		boolean retVal = true;
		clearAllErrorMessages();

		// Validation runs before any node is built, so the Integer.parseInt calls further down can
		// rely on the SNMP timeout and retry text already having parsed.
		retVal = this.validateSystemProps();
		if ( retVal )
		{
			try
			{
				// MxNode's no-argument constructor needs NodeTypeMapper to exist, which the bean
				// constructor guarantees.
				MxNode theNewNode = new MxNode();

				// Figure out the host name.  If the user gave a system name
				// we attempt to normalize it. If the normalization fails,
				// we use the system name as the host name.  If the user gave
				// an IP address,we attempt to normalize it.  If the normalization
				// fails, we use the IP address as the node name.
				if ( !this.ipOrName.equals( "ip" ) && ( sysName != null ) && ( sysName.length() > 0 ) )
				{
					theNewNode.setName( new MxNodeName( sysName ) );
					try
					{
						// A failed name normalization is not an error; the typed name becomes the
						// host name and discovery still goes ahead.
						MxIdentifyUtility.normalize( theNewNode );
					}
					catch ( Exception ex )
					{
						theNewNode.setHostName( sysName );
					}
				}
				else if ( ( sysIp != null ) && ( sysIp.length() > 0 ) )
				{
					// The address is added to the node's list and also made primary before
					// normalizing, so normalization has an address to work from.
					theNewNode.addIPAddress( sysIp );
					theNewNode.setPrimaryIPAddress( sysIp );
					try
					{
						MxIdentifyUtility.normalize( theNewNode );
					}
					catch ( Exception ex )
					{
						// If the address cannot be normalized, the address text itself becomes the
						// node name.
						theNewNode.setName( new MxNodeName( sysIp ) );
					}
				}
				else
				{
					addErrorMessage( this.getResourceString( "mdAdd.error.noNameorIp" ) );
					ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.noNameorIp" ) );
					return false;
				}


				// Set the product type if the user provided one
				if ( ( productType != null ) && ( productType.length() > 0 ) )
				{
					theNewNode.setDeviceType( productType );
				}


				// Set the product subtypes if the user provided some
				if ( ( productSubTypes != null ) && ( productSubTypes.length > 0 ) )
				{
					// The array is wrapped without copying, and any "None" placeholders left by
					// the constructor are passed along as well.
					theNewNode.setDeviceSubTypes( Arrays.asList( productSubTypes ) );
				}


				// Set the product model if the user provided a value
				if ( ( productModel != null ) && ( productModel.length() > 0 ) )
				{
					theNewNode.setModel( productModel );
				}


				// Set the WBEM user and password information
				if ( this.wbemUserDefaultOrCustom.equalsIgnoreCase( "custom" ) )
				{
					MxNodeSecurityHandler.setWbemUserName( theNewNode, this.wbemUser );
					theNewNode.setDefaultsMask( false, 128 );
					theNewNode.setDefaultsMask( false, 64 );
				}

				if ( this.wbemPwdDefaultOrCustom.equalsIgnoreCase( "custom" ) )
				{
					MxNodeSecurityHandler.setWbemPassword( theNewNode, this.wbemPassword );
					theNewNode.setDefaultsMask( false, 128 );
					theNewNode.setDefaultsMask( false, 64 );
				}


				// Set the SNMP timeout and retry information
				if ( this.snmpTimeoutDefaultOrCustom.equalsIgnoreCase( "custom" ) )
				{
					// This is safe to parse here only because validateSnmpTimeout has already
					// accepted this text in the same call.
					theNewNode.setSnmpTimeOut( Integer.parseInt( snmpTimeout ) );
					// The timeout and the retry settings clear the same pair of mask bits, as the
					// read and write community strings do below.
					theNewNode.setDefaultsMask( false, 32 );
					theNewNode.setDefaultsMask( false, 16 );
				}

				if ( this.snmpRetriesDefaultOrCustom.equalsIgnoreCase( "custom" ) )
				{
					theNewNode.setSnmpRetry( Integer.parseInt( snmpRetries ) );
					theNewNode.setDefaultsMask( false, 32 );
					theNewNode.setDefaultsMask( false, 16 );
				}


				// Set the SNMP community string information for read values
				if ( this.snmpReadStringDefaultOrCustom.equalsIgnoreCase( "custom" ) )
				{
					MxNodeSecurityHandler.setSnmpMonitorCommunityString( theNewNode, this.snmpReadCommunityString );
					theNewNode.setDefaultsMask( false, 1 );
					theNewNode.setDefaultsMask( false, 2 );
				}


				// Set the SNMP community string information for write values
				if ( this.snmpWriteStringDefaultOrCustom.equalsIgnoreCase( "custom" ) )
				{
					MxNodeSecurityHandler.setSnmpControlCommunityString( theNewNode, this.snmpWriteCommunityString );
					theNewNode.setDefaultsMask( false, 1 );
					theNewNode.setDefaultsMask( false, 2 );
				}


				// Get the discovery client and discover the new system
				DiscoveryClient dc = myLoginBean.getDiscoveryClient();
				try
				{
					// The dump is built only when debug level 10 is active. The password and both
					// community strings are always masked, never logged.
					if ( ManualDiscoveryBean.myDebug.check( 10 ) )
					{
						ManualDiscoveryBean.myDebug.fine( "[ManualDiscoveryBean] Attempting to add single system named: " + sysName );
						ManualDiscoveryBean.myDebug.fine( "\tHost Name = " + theNewNode.getHostName() );
						ManualDiscoveryBean.myDebug.fine( "\tsysIp = " + sysIp );
						ManualDiscoveryBean.myDebug.fine( "\tproductType = " + productType );
						for ( int i = 0; i < productSubTypes.length; i++ )
						{
							ManualDiscoveryBean.myDebug.fine( "\tproductSubTypes[" + i + "] = " + productSubTypes[ i ] );
						}
						ManualDiscoveryBean.myDebug.fine( "\tproductModel = " + productModel );
						ManualDiscoveryBean.myDebug.fine( "\twbemUser = " + wbemUser );
						ManualDiscoveryBean.myDebug.fine( "\twbemPassword = ********" );
						ManualDiscoveryBean.myDebug.fine( "\tsnmpTimeout = " + snmpTimeout );
						ManualDiscoveryBean.myDebug.fine( "\tsnmpRetries = " + snmpRetries );
						ManualDiscoveryBean.myDebug.fine( "\tsnmpReadCommunityString = ********" );
						ManualDiscoveryBean.myDebug.fine( "\tsnmpWriteCommunityString = ********" );
					}

					// A thrown discovery exception is turned into a localized message and a false
					// result, so the page can show why the add failed.
					dc.discoverASystem( theNewNode, true, "Manual", false );
				}
				catch ( MxInvalidNodeNameException ex )
				{
					addErrorMessage( getResourceString( "mdAdd.error.discovery.invalidNodeName" ) );
					ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR! MxInvalidNodeNameException when attempting to discover system" );
					retVal = false;
				}
				catch ( MxUndefinedUserException ex )
				{
					addErrorMessage( getResourceString( "mdAdd.error.discovery.undefinedUserException" ) );
					ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR! MxUndefinedUserException when attempting to discover system" );
					retVal = false;
				}
				catch ( MxInvalidTransactionException ex )
				{
					addErrorMessage( getResourceString( "mdAdd.error.discovery.invalidTransaction" ) );
					ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR! MxInvalidTransactionException when attempting to discover system" );
					retVal = false;
				}
				catch ( MxFailedAuthenticationException ex )
				{
					addErrorMessage( getResourceString( "mdAdd.error.discovery.authFailed" ) );
					ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR! MxFailedAuthenticationException when attempting to discover system" );
					retVal = false;
				}
			}
			catch ( MxInvalidIPAddressException ex )
			{
				ManualDiscoveryBean.myDebug.exception( ex );
				addErrorMessage( getResourceString( "mdAdd.error.nameIpMismatch" ) );
				ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.nameIpMismatch" ) + "\n" + ex );
				retVal = false;
			}
			catch ( Exception ex )
			{
				ManualDiscoveryBean.myDebug.exception( ex );
				addErrorMessage( getResourceString( "mdAdd.msg.failure" ) + " (" + sysName + " )" );
				ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.msg.failure" ) + " (" + sysName + " )\n" + ex );
				retVal = false;
			}
		}
		return retVal;
	}

	public void displaySystemTypeTags( JspWriter out )
	{
		List allSystemTypes = NodeTypeMapper.getDefaultMapper().getLocalizedList( myLoginBean.getLocale() );
		Iterator i = allSystemTypes.iterator();
		while ( i.hasNext() )
		{
			MxDisplayableEnum item = ( MxDisplayableEnum )i.next();
			String displayableSystemType = item.getDisplayStrValue();

			StringBuffer sbHtml = new StringBuffer( "\t\t\t<option" );

			// The option matching the current productType is pre-selected, so "Unmanaged" is
			// chosen on first display.
			if ( item.toString().equals( productType ) )
			{
				sbHtml.append( " selected" );
			}

			sbHtml.append( " value=\"" + item.toString() + "\">" );
			sbHtml.append( displayableSystemType );
			sbHtml.append( "</option>" );

			// A write failure is logged and the loop goes on, so one failed line does not stop the
			// remaining options.
			try
			{
				out.println( sbHtml.toString() );
			}
			catch ( IOException ex )
			{
				ManualDiscoveryBean.myDebug.exception( ex );
				ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] ERROR in displaySystemTypeTags(): " + ex );
			}
		}
	}

	/**
	 * index must be a valid position in productSubTypes; it is not range-checked, so a bad value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void displaySystemSubTypeTags( JspWriter out, int index )
	{
		List allSystemSubTypes = NodeSubTypeMapper.getDefaultMapper().getLocalizedList( myLoginBean.getLocale() );
		Iterator i = allSystemSubTypes.iterator();
		// Advance to the next enumeration
		while ( i.hasNext() )
		{
			MxDisplayableEnum item = ( MxDisplayableEnum ) i.next();

			String displayableSystemSubType = item.getDisplayStrValue();
			try
			{
				String encodedSystemSubType = item.toString();

				StringBuffer sbHtml = new StringBuffer( "\t\t\t<option" );
				sbHtml.append( " value=\"" + encodedSystemSubType + "\"" );

				// The option whose enum string equals the stored subtype is pre-selected, so a
				// redisplayed form keeps what the user chose.
				if ( encodedSystemSubType.equals( productSubTypes[ index ] ) )
				{
					sbHtml.append( " selected" );
				}

				sbHtml.append( ">" );
				sbHtml.append( displayableSystemSubType );
				sbHtml.append( "</option>" );

				out.println( sbHtml.toString() );
			}
			catch ( IOException ex )
			{
				ManualDiscoveryBean.myDebug.log( 1, "[DeviceAttributesBean] ERROR in displaySystemSubTypeTags(): " + ex );
			}
		}
	}

	//=====================================================================
	//		Methods used for debugging
	//=====================================================================

	/**
	 *  Dumps the properties of the bean to an HTML table for viewing
	 *  in the JSP or other browser tool.
	 *
	 *  @param out Writer for rendering the results
	 *
	 *  @exception IOException thrown if writing to the output fails
	 */
	public void displayBeanPropsHtml( JspWriter out )
	throws java.io.IOException
	{
		StringBuffer sb = new StringBuffer();
		// Each error message becomes a list item in the first table row, which shows the errors
		// gathered by the last action.
		Iterator i = this.errorMessageList.iterator();
		while ( i.hasNext() )
		{
			sb.append( "<LI>" + ( String )i.next() + "<BR>" );
		}


		debugTableStart( out, "BEAN PROPERTIES FOR ManualDiscoveryBean" );
		displayDebugTableRow( out, "errorMessageList", fixBlankHtmlString( sb.toString() ) );
		displayDebugTableRow( out, "ipOrName", fixBlankHtmlString( ipOrName ) );
		displayDebugTableRow( out, "sysName", fixBlankHtmlString( sysName ) );
		displayDebugTableRow( out, "sysIp", fixBlankHtmlString( sysIp ) );
		displayDebugTableRow( out, "productType", fixBlankHtmlString( productType ) );

		for ( int index = 0; index < productSubTypes.length; index++ )
		{
			displayDebugTableRow( out, "productSubTypes " + index, fixBlankHtmlString( productSubTypes[ index ] ) );
		}

		displayDebugTableRow( out, "productModel", fixBlankHtmlString( productModel ) );
		displayDebugTableRow( out, "wbemUserDefaultOrCustom", fixBlankHtmlString( wbemUserDefaultOrCustom ) );
		displayDebugTableRow( out, "wbemUser", fixBlankHtmlString( wbemUser ) );
		displayDebugTableRow( out, "wbemPwdDefaultOrCustom", fixBlankHtmlString( wbemPwdDefaultOrCustom ) );
		// This debug table shows the password and community strings unmasked, unlike the debug log
		// in addSystem.
		displayDebugTableRow( out, "wbemPassword", fixBlankHtmlString( wbemPassword ) );
		displayDebugTableRow( out, "wbemPasswordVerify", fixBlankHtmlString( wbemPasswordVerify ) );
		displayDebugTableRow( out, "snmpTimeoutDefaultOrCustom", fixBlankHtmlString( snmpTimeoutDefaultOrCustom ) );
		displayDebugTableRow( out, "snmpTimeout", fixBlankHtmlString( snmpTimeout ) );
		displayDebugTableRow( out, "snmpRetriesDefaultOrCustom", fixBlankHtmlString( snmpRetriesDefaultOrCustom ) );
		displayDebugTableRow( out, "snmpRetries", fixBlankHtmlString( snmpRetries ) );
		displayDebugTableRow( out, "snmpReadStringDefaultOrCustom", fixBlankHtmlString( snmpReadStringDefaultOrCustom ) );
		displayDebugTableRow( out, "snmpReadCommunityString", fixBlankHtmlString( snmpReadCommunityString ) );
		displayDebugTableRow( out, "snmpWriteStringDefaultOrCustom", fixBlankHtmlString( snmpWriteStringDefaultOrCustom ) );
		displayDebugTableRow( out, "snmpWriteCommunityString", fixBlankHtmlString( snmpWriteCommunityString ) );
		displayDebugTableRow( out, "verbose", fixBlankHtmlString( verbose ) );
		debugTableFinish( out );
	}

	//-------------------------------------------------------------------------
	//                              Private methods
	//-------------------------------------------------------------------------

	/**
	 * Validates the properties set on the bean.  The properties validated
	 * depend on whether the user wants to discover by IP or name and whether
	 * the user specified custom values for some of the optional parameters.
	 * Any validation problems result in error messages being added to and
	 * retrieved via getErrorMessages.
	 */
	private boolean validateSystemProps()
	{
		boolean retVal = true;  // All is good until proven otherwise

		// Validate the system name or IP address
		if ( this.ipOrName.equals( "ip" ) )
		{
			retVal = validateIpAddress();
		}
		else
		{
			retVal = validateSystemName();
		}

		// Now, validate the WBEM and SNMP settings
		retVal &= validateWbemUser();
		retVal &= validateWbemPassword();
		retVal &= validateSnmpReadComm();
		retVal &= validateSnmpWriteComm();
		retVal &= validateSnmpRetries();
		retVal &= validateSnmpTimeout();

		return retVal;
	}


	/**
	 * Validates the "sysName" property set on the bean.
	 *
	 * @return true if the property is valid, false otherwise.
	 */
	private boolean validateSystemName()
	{
		boolean retVal = true;  // All is good until proven otherwise

		if ( sysName.equals( "" ) )
		{
			retVal = false;
			addErrorMessage( getResourceString( "mdAdd.error.noNameorIp" ) );
			ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! Empty system name" );
		}
		else
		{
			try
			{
				// The duplicate-name check asks the node client whether this name is already
				// defined.
				MxNodeClient nodeCtlr = myLoginBean.getNodeClient();// Get the node controller to check for duplicate names

				if ( nodeCtlr.isDefinedNodeName( new MxNodeName( sysName ) ) )
				{
					retVal = false;
					addErrorMessage( getResourceString( "mdAdd.error.duplicateNodeName" ) );
					ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! Duplicate name: " + sysName );
				}
			}
			catch ( MxFailedAuthenticationException ex )
			{
			}
			catch ( MxInvalidTransactionException ex )
			{
			}
			catch ( MxInvalidNodeNameException ex )
			{
				retVal = false;
				addErrorMessage( getResourceString( "mdAdd.error.invalidSystemName" ) );
				ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! Invalid system name: " + sysName );
			}
		}

		return retVal;
	}


	/**
	 * Validates the IP address property set on the bean.
	 *
	 * @return true if the address is valid and not a duplicate of an existing
	 * system's IP address
	 */
	private boolean validateIpAddress()
	{
		boolean retVal = true;  // All is good until proven otherwise

		if ( this.sysIp.equals( "" ) )
		{
			retVal = false;
			addErrorMessage( getResourceString( "mdAdd.error.noNameorIp" ) );
			ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! No IP address provided" );
		}
		else if ( !InetXe.isValidIp( sysIp ) )
		{
			retVal = false;
			addErrorMessage( getResourceString( "mdAdd.error.invalidIp" ) );
			ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! Invalid IP address" );
		}
		else if ( isDuplicateIpAddress( sysIp ) )
		{
			retVal = false;
			addErrorMessage( getResourceString( "mdAdd.error.duplicateIpAddress" ) );
			ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! Duplicate IP address" );
		}

		return retVal;
	}


	/**
	 * Determines if the user specified custom WBEM user information and if
	 * so, ensures that the user also specified the user name in the text
	 * box provided.
	 *
	 * @return true if the property is valid
	 */
	private boolean validateWbemUser()
	{
		boolean retVal = true;  // All is good until proven otherwise

		if ( this.wbemUserDefaultOrCustom.equalsIgnoreCase( "custom" ) )
		{
			// The user name is checked only when "custom" is chosen (case-insensitive); the
			// default choice accepts an empty name.
			if ( ( this.wbemUser == null ) || ( this.wbemUser.equals( "" ) ) )
			{
				addErrorMessage( this.getResourceString( "mdAdd.error.wbem.customUserName" ) );
				ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.wbem.customUserName" ) );
				retVal = false;
			}
		}

		return retVal;
	}


	/**
	 * Determines if the user specified a custom WBEM password and, if so,
	 * ensures that the user provided the new password in both of the text
	 * boxes provided (and that the values match).
	 *
	 * @return true if the property is valid
	 */
	private boolean validateWbemPassword()
	{
		boolean retVal = true;  // All is good until proven otherwise

		if ( this.wbemPwdDefaultOrCustom.equalsIgnoreCase( "custom" ) )
		{
			// If the two passwords supplied don't agree, return false
			if ( !this.wbemPassword.equals( this.wbemPasswordVerify ) )
			{
				addErrorMessage( this.getResourceString( "mdAdd.error.passwordMismatch" ) );
				ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.passwordMismatch" ) );
				retVal = false;
			}

			// If the two passwords supplied are null or empty, return false
			if ( retVal )
			{
				if ( ( this.wbemPassword == null ) || ( this.wbemPassword.equals( "" ) ) ||
				( this.wbemPasswordVerify == null ) || ( this.wbemPasswordVerify.equals( "" ) ) )
				{
					addErrorMessage( this.getResourceString( "mdAdd.error.wbem.customPassword" ) );
					ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.wbem.customPassword" ) );
					retVal = false;
				}
			}
		}

		return retVal;
	}


	/**
	 * Determines whether the user specified a custom value for retries for
	 * SNMP operations and if so, validates the new value.  A negative value
	 * is not valid.
	 *
	 * @return true if the property is valid
	 */
	private boolean validateSnmpRetries()
	{
		boolean retVal = true;  // All is good until proven otherwise

		if ( this.snmpRetriesDefaultOrCustom.equalsIgnoreCase( "custom" ) )
		{
			try
			{
				// The whole text must be a decimal int; " 3", "3.0" or a value past
				// Integer.MAX_VALUE all count as invalid. Zero is accepted.
				int retries = Integer.parseInt( snmpRetries );  // Will throw NumberFormatException if not valid

				// Also need negative values to be rejected
				if ( retries < 0 )
				{
					addErrorMessage( this.getResourceString( "mdAdd.error.snmp.retry.negative" ) );
					ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.snmp.retry.negative" ) );
					retVal = false;
				}
			}
			catch ( NumberFormatException ex )
			{
				addErrorMessage( this.getResourceString( "mdAdd.error.snmp.retry.invalid" ) );
				ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.snmp.retry.invalid" ) );
				retVal = false;
			}
		}

		return retVal;
	}


	/**
	 * Determines whether the user specified a custom value for the timeout
	 * for SNMP operations and if so, validates the new value.  A negative
	 * value is not valid.
	 *
	 * @return true if the property is valid
	 */
	private boolean validateSnmpTimeout()
	{
		boolean retVal = true;  // All is good until proven otherwise

		if ( this.snmpTimeoutDefaultOrCustom.equalsIgnoreCase( "custom" ) )
		{
			try
			{
				// This parses the same way as Integer.parseInt, so the rules are the same as for
				// retries: zero is allowed and negatives are rejected.
				Integer snmpTimeoutObj = new Integer( snmpTimeout );  // Will throw NumberFormatException if not valid

				// Also need negative values to be rejected
				if ( snmpTimeoutObj.intValue() < 0 )
				{
					addErrorMessage( this.getResourceString( "mdAdd.error.snmp.timeout.negative" ) );
					ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.snmp.timeout.negative" ) );
					retVal = false;
				}
			}
			catch ( NumberFormatException ex )
			{
				addErrorMessage( this.getResourceString( "mdAdd.error.snmp.timeout.invalid" ) );
				ManualDiscoveryBean.myDebug.log( 5, "[ManualDiscoveryBean] ERROR! " + getResourceString( "mdAdd.error.snmp.timeout.invalid" ) );
				retVal = false;
			}
		}

		return retVal;
	}


	/**
	 * Validates the SNMP read community string provided by the user.
	 * Every value is currently accepted.
	 *
	 * @return true if the property is valid
	 */
	private boolean validateSnmpReadComm()
	{
		boolean retVal = true;  // All is good until proven otherwise

		return retVal;
	}


	/**
	 * Validates the SNMP write community string provided by the user.
	 * Every value is currently accepted.
	 *
	 * @return true if the property is valid
	 */
	private boolean validateSnmpWriteComm()
	{
		boolean retVal = true;  // All is good until proven otherwise

		return retVal;
	}

	/**
	 * Determines if the IP address is a duplicate of an IP address
	 * associated with an existing system.
	 *
	 * @param ipAddress Address to check
	 *
	 * @return true if the IP address is a duplicate
	 */

	private boolean isDuplicateIpAddress( String ipAddress )
	{
		boolean isDupe = false;

		try
		{
			// Get the node controller to check for duplicate IP addresses
			MxNodeClient nodeCtlr = myLoginBean.getNodeClient();
			// Only nodes visible to the session user are searched, so an address held by a node
			// outside that list is not reported as a duplicate.
			List cmsSystems = nodeCtlr.getNodesForSessionUser();
			Iterator systemIterator = cmsSystems.iterator();
			while ( systemIterator.hasNext() )
			{
				MxNode node = (( MxNode )systemIterator.next() );
				List ipAddresses = node.getIPAddressList();

				Iterator i = ipAddresses.iterator();
				while ( i.hasNext() )
				{
					String nextIpAddress = ( String )i.next();
					// The comparison is exact string equality, so two spellings of the same
					// address are not seen as duplicates.
					if ( nextIpAddress.equals( ipAddress ) )
					{
						isDupe = true;
						// This break only leaves the inner loop; the isDupe check below ends the
						// outer one.
						break;
					}
				}

				if ( isDupe )
				{
					break;
				}

			}
		}
		catch ( Throwable ex )
		{
			addErrorMessage( getResourceString( "mdAdd.error.enumerateIPAddresses" ) );
			ManualDiscoveryBean.myDebug.error( "[ManualDiscoveryBean] Error!  Failed to get the list of systems needed to check for existing IP address\n" + ex );
			ManualDiscoveryBean.myDebug.exception( ex );
		}

		return isDupe;
	}
}
