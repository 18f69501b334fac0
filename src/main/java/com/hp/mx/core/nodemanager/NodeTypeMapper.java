/*
 * Builds one shared registry of node (device) types stored in the NodeTypesEnum table and files
 * each type's ordinal under one of six overview categories: server, cluster, printer, networking,
 * client or other. getDefaultMapper creates the instance on first use and registers a fixed set of
 * types with explicit ordinals 0 to 18, pairing each with a call that appends its ordinal to a
 * category list. The public static MxEnum fields at the end register more types through the
 * four-argument overload, which picks the category from a PROD_TYPE_CLASS constant. Callers read
 * each category through a getter that returns a copy of its static list.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.utilities.simenum.MxDynamicPersistedMap;
import com.hp.mx.utilities.simenum.MxEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Maps NodeTypesEnum MxEnum class, for node types (devices).
 */
public class NodeTypeMapper extends MxDynamicPersistedMap
	implements DeviceTypesIfc
{
	/**
	 * Stays null until the first getDefaultMapper call creates it.
	 */
	private static NodeTypeMapper ourDefaultMapper;
	/**
	 * Each of these six lists holds the Integer ordinals for one overview category. They must stay
	 * declared above the static MxEnum fields at the bottom, because static initializers run in
	 * text order. Those fields call getDefaultMapper, which adds to these lists, so declaring the
	 * lists lower would leave them null at that point.
	 */
	private static List ourOverviewPageServerTypes = new ArrayList();
	private static List ourOverviewPageClusterTypes = new ArrayList();
	private static List ourOverviewPagePrinterTypes = new ArrayList();
	private static List ourOverviewPageNetworkingTypes = new ArrayList();
	private static List ourOverviewPageOtherTypes = new ArrayList();
	private static List ourOverviewPageClientTypes = new ArrayList();

	/**
	 * These category codes are accepted by the four-argument addPersistedMap to choose which
	 * overview list gets a new type's ordinal.
	 */
	public final static int PROD_TYPE_CLASS_SVR = 1;
	public final static int PROD_TYPE_CLASS_CLUS = 2;
	public final static int PROD_TYPE_CLASS_PRINT = 3;
	public final static int PROD_TYPE_CLASS_NET = 4;
	public final static int PROD_TYPE_CLASS_CLIENT = 5;	//For product types that are
														//devices (desktop, workstation, etc..)
	public final static int PROD_TYPE_CLASS_OTHER = 6;

	/**
	 * The method is synchronized so the instance and its built-in registrations are made once;
	 * later calls return the same mapper and add nothing. The first call happens during class
	 * initialization, from the static fields below.
	 */
	public static synchronized NodeTypeMapper getDefaultMapper()
	{
		if (ourDefaultMapper == null)
		{
			ourDefaultMapper = new NodeTypeMapper();
			MxEnum curEnum = null;

			// Populate the mapper with valid types.
			// NOTE: Before adding classes here, check to see if it is already mapped

			curEnum = ourDefaultMapper.addPersistedMap( "Unmanaged", 0, "Unmanaged", Locale.ENGLISH);
			// Each registration here is followed by exactly one category call, so each built-in
			// ordinal lands in a single list. For example, Desktop (2), Workstation (3) and
			// Portable (4) all go to the client list.
			addOtherOverviewType(curEnum);

			curEnum = ourDefaultMapper.addPersistedMap( "Server", 1, "Server", Locale.ENGLISH);
			addServerOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap( "Desktop", 2, "Desktop", Locale.ENGLISH);
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap( "Workstation", 3, "Workstation", Locale.ENGLISH );
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap( "Portable", 4, "Notebook", Locale.ENGLISH );
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap( "Router", 5, "Router", Locale.ENGLISH );
			addNetworkingOverviewType(curEnum);

			curEnum = ourDefaultMapper.addPersistedMap( "Cluster", 6, "Cluster", Locale.ENGLISH );
			addClusterOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Printer", 7, "Printer", Locale.ENGLISH);
			addPrinterOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Switch", 8, "Switch", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Hub", 9, "Hub", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("RAS", 10, "Remote Access Device", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Unknown", 11, "Unknown", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("MgmtProc", 12, "Management Processor", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Rack", 13, "Rack", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Enclosure", 14, "Enclosure", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("KVM", 15, "KVM Switch", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("UPS", 16, "UPS", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("PDU", 17, "Power Distribution Unit", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Env", 18, "Environmental Monitor", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
		}
		return ourDefaultMapper;
	}

	/**
	 * This overload registers a type through the inherited three-argument addPersistedMap, which
	 * takes no explicit ordinal, then files the returned enum's ordinal by overviewClass. Any
	 * value other than 1 to 5 falls through to the other list, so 6, 0 and 99 all behave alike.
	 * The enum is returned so the static fields can hold it.
	 */
	protected MxEnum addPersistedMap( String xlatStringKey, String displayStr, Locale locale, int overviewClass) {
		MxEnum theEnum = addPersistedMap(xlatStringKey, displayStr, locale);
		switch(overviewClass) {
			case PROD_TYPE_CLASS_SVR:
				addServerOverviewType(theEnum);
				break;
			case PROD_TYPE_CLASS_CLUS:
				addClusterOverviewType(theEnum);
				break;
			case PROD_TYPE_CLASS_PRINT:
				addPrinterOverviewType(theEnum);
				break;
			case PROD_TYPE_CLASS_NET:
				addNetworkingOverviewType(theEnum);
				break;
			case PROD_TYPE_CLASS_CLIENT:
				addClientOverviewType(theEnum);
				break;
			case PROD_TYPE_CLASS_OTHER:
			default:
				addOtherOverviewType(theEnum);
				break;
		}
		return theEnum;
	}

	protected NodeTypeMapper()
	{
		// protect background constructor so that only statics can create the instance...
	}

	protected String getDbTableName()
	{
		return "NodeTypesEnum";
	}

	/**
	 * The getter copies the static list into a new ArrayList, so callers can change the result
	 * without touching the registered categories. The other five getters work the same way.
	 */
	public static List getServerOverviewTypes() {
		return new ArrayList(ourOverviewPageServerTypes);
	}

	/**
	 * The enum's ordinal is appended with no duplicate check, so adding the same enum twice lists
	 * its ordinal twice. The other five add methods behave the same.
	 */
	public static void addServerOverviewType(MxEnum curEnum) {
		ourOverviewPageServerTypes.add(new Integer(curEnum.getOrdinal()));
	}

	public static List getClusterOverviewTypes() {
		return new ArrayList(ourOverviewPageClusterTypes);
	}

	public static void addClusterOverviewType(MxEnum curEnum) {
		ourOverviewPageClusterTypes.add(new Integer(curEnum.getOrdinal()));
	}

	public static List getPrinterOverviewTypes() {
		return new ArrayList(ourOverviewPagePrinterTypes);
	}

	public static void addPrinterOverviewType(MxEnum curEnum) {
		ourOverviewPagePrinterTypes.add(new Integer(curEnum.getOrdinal()));
	}

	public static List getNetworkingOverviewTypes() {
		return new ArrayList(ourOverviewPageNetworkingTypes);
	}

	public static void addNetworkingOverviewType(MxEnum curEnum) {
		ourOverviewPageNetworkingTypes.add(new Integer(curEnum.getOrdinal()));
	}

	public static List getClientOverviewTypes() {
		return new ArrayList(ourOverviewPageClientTypes);
	}

	public static void addClientOverviewType(MxEnum curEnum) {
		ourOverviewPageClientTypes.add(new Integer(curEnum.getOrdinal()));
	}

	public static List getOtherOverviewTypes() {
		return new ArrayList(ourOverviewPageOtherTypes);
	}

	public static void addOtherOverviewType(MxEnum curEnum) {
		ourOverviewPageOtherTypes.add(new Integer(curEnum.getOrdinal()));
	}

	//Complex types
	public static MxEnum COMPLEX_TYPE = getDefaultMapper().addPersistedMap("Complex", "Complex", Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);
	//Handhelds
	public static MxEnum HANDHELD_TYPE = getDefaultMapper().addPersistedMap("Handheld", "Handheld",
		Locale.ENGLISH, PROD_TYPE_CLASS_CLIENT);


	//Partition/resource types
	public static MxEnum PARTITION_TYPE = getDefaultMapper().addPersistedMap("Partition", "Partition",
		Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);

	//Power objects
	public static MxEnum POWERSUPPLY_TYPE = getDefaultMapper().addPersistedMap("PowerSupply", "Power Supply",
		Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);


	////Thin-clients
	public static MxEnum THINCLIENT_TYPE = getDefaultMapper().addPersistedMap("ThinClient", "Thin Client",
		Locale.ENGLISH, PROD_TYPE_CLASS_CLIENT);


	//Storage objects
	public static MxEnum STORAGE_TYPE = getDefaultMapper().addPersistedMap("Storage", "Storage Device",
		Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);
	
	/**
	 * Like the fields above it, this runs during class initialization against the same mapper. The
	 * extra types are therefore registered after the nineteen built into getDefaultMapper, in
	 * field order.
	 */
	public static MxEnum TAPELIB_TYPE = getDefaultMapper().addPersistedMap("TapeLibrary", "Tape Library",
		Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);

	//Shared resource domain
	public static MxEnum SHARED_RES_DOM_TYPE = getDefaultMapper().addPersistedMap("SRD", "Shared Resource Domain",
			Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);

	//Resource partition
	public static MxEnum RES_PART_TYPE = getDefaultMapper().addPersistedMap("RESPAR", "Resource Partition",
			Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);


	
	//Generic Application type
	public static MxEnum GEN_APP_TYPE = getDefaultMapper().addPersistedMap("Application", "Application",
			Locale.ENGLISH, PROD_TYPE_CLASS_OTHER);
}
