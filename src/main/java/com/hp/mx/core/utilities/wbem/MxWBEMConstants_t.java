/*
 * Shared values for WBEM/CIM client code: default CIM-XML ports, namespace paths, URL scheme
 * strings, CIM class and property names, operation names, resource file names, negative error
 * codes and SLP attribute names. As interface fields they are implicitly public, static and final.
 */
package com.hp.mx.core.utilities.wbem;

public interface MxWBEMConstants_t
{
    // Default Port for CIM on web
	static final int WBEM_DEFAULT_NONSSLPORT = 5988;
	/**
	 * 5988 and 5989 are the standard plain-HTTP and HTTPS ports for CIM-XML requests.
	 */
	static final int WBEM_DEFAULT_SSLPORT = 5989;

    static final String ROOT_NAMESPACE = "root";
    /**
     * Namespaces use '/' as the separator; when this value is set as P.Namespace,
     * CimMethod.buildRequestNamespace emits NAMESPACE elements "root" and "cimv2".
     */
    static final String ROOT_CIMV2_NAMESPACE = "root/cimv2";
    
    static final String SSL_PROTOCOL = "https";
    static final String NON_SSL_PROTOCOL = "http";

	// OperatingSystem class
	static final String CIM_OPERATINGSYSTEM = "CIM_OperatingSystem";

	// ComputerSystem classes
	static final String CIM_COMPUTERSYSTEM = "CIM_ComputerSystem";
	/**
	 * Provider-specific ComputerSystem class names sit beside the generic CIM_ComputerSystem.
	 */
	static final String	PG_COMPUTERSYSTEM = "PG_ComputerSystem";
	static final String WIN32_COMPUTERSYSTEM = "Win32_ComputerSystem";
	static final String NSK_COMPUTERSYSTEM = "NSK_ComputerSystem";
    static final String CIM_REGISTEREDPROFILE = "CIM_RegisteredProfile";
    static final String CIM_SUBPROFILEREGISTEREDPROFILE = "CIM_SubProfileRequiresProfile";
	// SMASH classname
	static final String CIM_NAMESPACEINMANAGER = "CIM_NamespaceInManager";

	static final String CIM_NAMESPACE = "CIM_Namespace";

	// property names
	static final String REGISTEREDNAME = "RegisteredName";
	static final String NAME_PROPERTY = "Name";

	// operations
	static final String ENUMERATE_CIMCS_INSTANCES = "enumerateCIMCSInstances";
	static final String ENUMERATE_CLASSNAMES = "enumerateClassNames";
	static final String CHECK_AUTHORIZATION = "checkAuthorization";
   
	// MxTrust Store
	static final String TRUST_STORE_NAME = "hp.keystore";

	// CIM client properties
	static final String CIM_PROPERTIES_NAME = "cimclient.properties";

     /**************** WBEM returned Error Message Types *************************/
	static final int CIM_ERR_ACCESS_DENIED = -1;
	/**
	 * All status codes are negative: -1 through -8 in steps of one, then -90, then the client-side
	 * -91 and -92 below.
	 */
	static final int CIMCLIENT_ERR_CONNECTION_FAILED = -2;
	static final int CIMCLIENT_ERR_TIMED_OUT = -3;
	static final int CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED = -4;
	static final int CIMCLIENT_ERR_HTTP_ERROR = -5;
	static final int CIM_ERR_SSL_NONSSL = -6;
	static final int CIMCLIENT_NO_CERTIFICATE_ERROR = -7;
	static final int CIMCLIENT_ERR_INVALID_NAMESPACE = -8;
    static final int CIMCLIENT_ERR_OTHERS = -90;

     /**************** WBEM client based Error Message Types *************************/
	// Operations not allowed because SSL is disabled, please turn SSL on
	static final int WBEM_NONSSL_NOT_ALLOWED = -91;
	// Required Field is Null
	static final int WBEM_REQUIRED_FIELD_NULL = -92;

     /**************** WBEM returned Interop Profile  Types *************************/
	static final String SLP_PROTOCOL_VERSION = "ProtocolVersion";
	static final String SLP_REGISTERED_PROFILESSUPPORTED = "RegisteredProfilesSupported";
	static final String SLP_FUNCTIONALPROFILESSUPPORTED = "FunctionalProfilesSupported";
	static final String SLP_INTEROP_NAMESPACE = "InteropSchemaNamespace";
}
