/*
 * Builds one shared map from node subtype keys to English display labels, whose table name is
 * NodeSubTypesEnum. The first getDefaultMapper call creates the instance and adds a base set of
 * entries, three of them with explicit numbers. The public constants then each add one more entry
 * and keep the returned MxEnum. Because those constants call getDefaultMapper while the class
 * initializes, the base entries are added before any constant's entry.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.utilities.simenum.MxDynamicPersistedMap;
import com.hp.mx.utilities.simenum.MxEnum;

import java.util.Locale;

public class NodeSubTypeMapper extends MxDynamicPersistedMap implements DeviceTypesIfc {

	/**
	 * Declared without an initializer. The constants below create the instance through
	 * getDefaultMapper during class initialization, and an initializer placed after them would
	 * reset it to null.
	 */
	private static NodeSubTypeMapper ourDefaultMapper;
	
	/**
	 * Synchronized lazy creation. The base entries are added only on the first call and before it
	 * returns, so a concurrent caller waits and then sees the filled map.
	 */
	public synchronized static NodeSubTypeMapper getDefaultMapper() {
		if (ourDefaultMapper == null) {
			ourDefaultMapper = new NodeSubTypeMapper();
			// The first three entries pass explicit numbers 3, 1 and 2, added in that order; the
			// rest give only a key and a label.
			ourDefaultMapper.addPersistedMap("PowerEnc",
				3, "Power Supply Enclosure", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("None",
				1, "None", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("ServerEnc",
				2, "Server Enclosure", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPVectra", "HP Vectra", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPNetServer", "HP NetServer", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPProLiant", "HP ProLiant", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPIntegrity", "HP Integrity", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("Dell", "Dell", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPKayak", "HP Kayak", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPOmnibook", "HP Omnibook", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPVisualize", "HP Visualize", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPIntegrityServer", "HP Integrity Server", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPIntegrityWorkStation", "HP Integrity Workstation", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPNonStop", "NonStop Server", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPServer", "HP Server", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPEvo", "HP Evo", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPDeskpro", "HP Deskpro", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPWorkstation", "HP Workstation", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPSuperdome", "HP Integrity Superdome", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HP9000Superdome", "HP 9000 Superdome", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPAlphaStation", "HP Alpha Station", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPAlphaServer", "HP Alpha Server", Locale.ENGLISH);
		}
		return ourDefaultMapper;
		
	}	
	 
	
	/**
	 * Protected so subclasses can be made; other code gets the shared instance from
	 * getDefaultMapper.
	 */
	protected NodeSubTypeMapper() {
		super();
	}

	/**
	 * Returns the same fixed table name for every instance, overriding the inherited map's method.
	 */
	protected String getDbTableName() {
		return "NodeSubTypesEnum";
	}
	

	
	/**
	 * Each constant adds its own entry to the shared mapper when the class initializes and keeps
	 * the MxEnum that addPersistedMap returns. These entries are added in the order the fields are
	 * declared, after the base set.
	 */
	public  static		MxEnum		MAKSEL_SUBTYPE = getDefaultMapper().addPersistedMap("select", "<make selection>", Locale.ENGLISH);
	public  static		MxEnum		CLHAA_SUBTYPE= getDefaultMapper().addPersistedMap("HighAvailabilityArray", "High Availability Array", Locale.ENGLISH);
	public  static		MxEnum		CLHAC_SUBTYPE = getDefaultMapper().addPersistedMap("HighAvailabilityCluster", "High Availability Cluster", Locale.ENGLISH);
	public  static		MxEnum		MSCS_SUBTYPE = getDefaultMapper().addPersistedMap("MSCS", "MSCS", Locale.ENGLISH) ;
	public  static		MxEnum		SVCGRD_SUBTYPE = getDefaultMapper().addPersistedMap("HP Serviceguard", "HP Serviceguard", Locale.ENGLISH);
	public  static		MxEnum		VMHOST_SUBTYPE = getDefaultMapper().addPersistedMap("VMHost", "Virtual Machine Host", Locale.ENGLISH);
	public  static		MxEnum		VMGUEST_SUBTYPE = getDefaultMapper().addPersistedMap("VMGuest", "Virtual Machine Guest", Locale.ENGLISH);
	public  static		MxEnum		SMI_SUBTYPE= getDefaultMapper().addPersistedMap("SMI", "SMI", Locale.ENGLISH);
	public  static		MxEnum		BLADE_SUBTYPE = getDefaultMapper().addPersistedMap("Blade", "Blade", Locale.ENGLISH);
	public  static		MxEnum		HPUNCFG_SUBTYPE = getDefaultMapper().addPersistedMap("HPUNCFG", "Unconfigured HP System", Locale.ENGLISH);
	public  static		MxEnum		NPAR_SUBTYPE = getDefaultMapper().addPersistedMap("nPar", "nPar", Locale.ENGLISH);
	public  static		MxEnum		VPARMONITOR_SUBTYPE = getDefaultMapper().addPersistedMap("vParMonitor", "HP Virtual Partition Server", Locale.ENGLISH);
	public  static		MxEnum		VPAR_SUBTYPE = getDefaultMapper().addPersistedMap("vPar", "HP Virtual Partition", Locale.ENGLISH);
	public  static		MxEnum		HPVMHOST_SUBTYPE = getDefaultMapper().addPersistedMap("HPVMHost", "HP Integrity Virtual Machine Host", Locale.ENGLISH);
	public  static		MxEnum		HPVMGUEST_SUBTYPE = getDefaultMapper().addPersistedMap("HPVMGuest", "HP Integrity Virtual Machine Guest", Locale.ENGLISH);
	public  static		MxEnum		BLADE_SYS_SUBTYPE = getDefaultMapper().addPersistedMap("BladeSystem", "HP BladeSystem", Locale.ENGLISH);
	public  static		MxEnum		PCLASS_SUBTYPE = getDefaultMapper().addPersistedMap("p-Class", "HP BladeSystem p-Class", Locale.ENGLISH);
	public  static		MxEnum		ECLASS_SUBTYPE	= getDefaultMapper().addPersistedMap("e-Class", "HP BladeSystem e-Class/CCI", Locale.ENGLISH);
	public  static		MxEnum		STORAGE_SUBTYPE = getDefaultMapper().addPersistedMap("Storage", "Storage", Locale.ENGLISH);
	public  static		MxEnum		STORAGE_ESSENTIALS_SUBTYPE = getDefaultMapper().addPersistedMap("StorageEssentials", "Storage Essentials Managed", Locale.ENGLISH);
	public  static		MxEnum		HPSGCLUSTERMEMBER_SUBTYPE = getDefaultMapper().addPersistedMap("HPSGCMember", "HP Serviceguard Cluster Member", Locale.ENGLISH);

	
}
