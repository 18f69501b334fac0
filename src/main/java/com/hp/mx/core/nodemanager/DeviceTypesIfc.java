/*
 * Constant pool of device product types and subtypes. Interface fields are implicitly public
 * static final, so any code can read them directly. The numbered entries pair an int code with its
 * display string, while the string-only subtypes and the additional product types have no int.
 * Nothing ties an int to its string, so code that converts between them has to keep each pair in
 * step itself.
 */
package com.hp.mx.core.nodemanager;

/**
 * Device product types and subtypes, as ints and strings.
 */
public interface DeviceTypesIfc {


        // Device Subtypes
        final int    DEVICE_PRODUCTSUBTYPE_NONE              = 1;
        /**
         * Same text as the "None" that DeviceAssociationObject's association constructors put in
         * the product subtype field.
         */
        final String DEVICE_PRODUCTSUBTYPE_NONE_STR          = "None";

        /**
         * Subtype codes start at 1 and type codes start at 0, so 1 is NONE as a subtype but SERVER
         * as a type. Check which family a code belongs to before comparing it.
         */
        final int    DEVICE_PRODUCTSUBTYPE_SERVERENCL        = 2;
        final String DEVICE_PRODUCTSUBTYPE_SERVERENCL_STR    = "ServerEnc";

        final int    DEVICE_PRODUCTSUBTYPE_POWERENCL         = 3;
        final String DEVICE_PRODUCTSUBTYPE_POWERENCL_STR     = "PowerEnc";

        /**
         * From here on, subtypes exist only as strings and have no int code.
         */
        final String DEVICE_PRODUCTSUBTYPE_CL_HAA_STR        = "HighAvailabilityArray";
        final String DEVICE_PRODUCTSUBTYPE_CL_HAC_STR        = "HighAvailabilityCluster";
        final String DEVICE_PRODUCTSUBTYPE_CL_MSCS_STR       = "MSCS";
        final String DEVICE_PRODUCTSUBTYPE_SERVICEGUARD_STR  = "HP Serviceguard";
        final String DEVICE_PRODUCTSUBTYPE_CL_TRUCLUSTER_STR = "HP Tru-cluster";
        final String DEVICE_PRODUCTSUBTYPE_SMI_STR           = "SMI";
        /**
         * Same text as DEVICE_PRODUCTTYPE_STORAGE_STR, so a bare "Storage" does not say whether it
         * is a type or a subtype.
         */
        final String DEVICE_PRODUCTSUBTYPE_STORAGE_STR 	     = "Storage";

        final String DEVICE_PRODUCTSUBTYPE_NPAR_STR			= "nPar";
        final String DEVICE_PRODUCTSUBTYPE_VPAR_STR 		= "vPar";
        final String DEVICE_PRODUCTSUBTYPE_STORAGE_ESSENTIALS_STR = "StorageEssentials";


        // Device Types
        final int    DEVICE_PRODUCTTYPE_UNMANAGED         = 0;
        /**
         * The empty product type that DeviceAssociationObject sets matches none of these strings.
         */
        final String DEVICE_PRODUCTTYPE_UNMANAGED_STR     = "Unmanaged";

        final int    DEVICE_PRODUCTTYPE_SERVER            = 1;
        final String DEVICE_PRODUCTTYPE_SERVER_STR        = "Server";
		
		final int    DEVICE_PRODUCTTYPE_DESKTOP           = 2;
        final String DEVICE_PRODUCTTYPE_DESKTOP_STR       = "Desktop";
		
		final int    DEVICE_PRODUCTTYPE_WORKSTATION       = 3;
        final String DEVICE_PRODUCTTYPE_WORKSTATION_STR   = "Workstation";
		
		final int    DEVICE_PRODUCTTYPE_PORTABLE          = 4;
        final String DEVICE_PRODUCTTYPE_PORTABLE_STR      = "Portable";
		
		final int    DEVICE_PRODUCTTYPE_ROUTER            = 5;
        final String DEVICE_PRODUCTTYPE_ROUTER_STR        = "Router";
				
		final int    DEVICE_PRODUCTTYPE_CLUSTER           = 6;
        final String DEVICE_PRODUCTTYPE_CLUSTER_STR       = "Cluster";
		
		final int    DEVICE_PRODUCTTYPE_PRINTER           = 7;
        final String DEVICE_PRODUCTTYPE_PRINTER_STR       = "Printer";
		
		final int    DEVICE_PRODUCTTYPE_SWITCH            = 8;
        final String DEVICE_PRODUCTTYPE_SWITCH_STR        = "Switch";
		
		final int    DEVICE_PRODUCTTYPE_REPEATER          = 9;
        /**
         * The REPEATER code is paired with "Hub". Likewise REMOTEACCESSDEVICE pairs with "RAS",
         * KVM_SWITCH with "KVM", POWER_DIST_UNIT with "PDU" and ENV_MON with "Env", so a string
         * cannot be built from its constant name.
         */
        final String DEVICE_PRODUCTTYPE_REPEATER_STR      = "Hub";
		
		final int    DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE        = 10;
        final String DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE_STR    = "RAS";
		
		/**
		 * UNKNOWN is 11, not 0. A default-initialised int field holds 0, which is UNMANAGED.
		 */
		final int    DEVICE_PRODUCTTYPE_UNKNOWN           = 11;
        final String DEVICE_PRODUCTTYPE_UNKNOWN_STR       = "Unknown";
		
		final int    DEVICE_PRODUCTTYPE_MGMT_PROC         = 12;
        final String DEVICE_PRODUCTTYPE_MGMT_PROC_STR     = "MgmtProc";
		
		final int    DEVICE_PRODUCTTYPE_RACK              = 13;
        final String DEVICE_PRODUCTTYPE_RACK_STR          = "Rack";
		
		final int    DEVICE_PRODUCTTYPE_ENCLOSURE         = 14;
        final String DEVICE_PRODUCTTYPE_ENCLOSURE_STR     = "Enclosure";
		
		final int    DEVICE_PRODUCTTYPE_KVM_SWITCH        = 15;
        final String DEVICE_PRODUCTTYPE_KVM_SWITCH_STR    = "KVM";
		
		final int    DEVICE_PRODUCTTYPE_UPS               = 16;
        final String DEVICE_PRODUCTTYPE_UPS_STR           = "UPS";
		
		final int    DEVICE_PRODUCTTYPE_POWER_DIST_UNIT        = 17;
        final String DEVICE_PRODUCTTYPE_POWER_DIST_UNIT_STR    = "PDU";
		
		/**
		 * 18 is the highest type code; the types after it are string-only.
		 */
		final int    DEVICE_PRODUCTTYPE_ENV_MON           = 18;
        final String DEVICE_PRODUCTTYPE_ENV_MON_STR       = "Env";
		
		final String DEVICE_PRODUCTTYPE_COMPLEX_STR       = "Complex"; //additional string types
		final String DEVICE_PRODUCTTYPE_HANDHELD_STR      = "Handheld";
		final String DEVICE_PRODUCTTYPE_PARTITION_STR     = "Partition";
		final String DEVICE_PRODUCTTYPE_POWERSUPPLY_STR   = "PowerSupply";
		final String DEVICE_PRODUCTTYPE_THINCLIENT_STR    = "ThinClient";
		final String DEVICE_PRODUCTTYPE_STORAGE_STR    = "Storage";

		final String DEVICE_PRODUCTTYPE_TAPE_LIBRARY_STR    = "TapeLibrary";
		final String DEVICE_PRODUCTTYPE_SRD_STR    = "SRD";
		final String DEVICE_PRODUCTTYPE_RESPAR_STR    = "RESPAR";
		
		final String DEVICE_PRODUCTTYPE_GENERIC_APPLICATION_STR = "Application";

}
