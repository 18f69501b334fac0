package com.hp.mx.core.tools.comparison;

class FieldParser {

	/**
	 * constructor does nothing
	 */
	public FieldParser() {
	}// end of constructor

	/**
	 * given a tablename, return the name of the column the table's rows are keyed and sorted on
	 * 
	 * @param sTablename
	 * @return column name, or an empty string if the table has none
	 */
	static String getUniqueFields(String sTablename) {
		// Table names are matched without regard to case; a name not listed returns "", which
		// means the rows are paired by position.
		if (sTablename.equalsIgnoreCase("R_CPU"))
			return "CPUType";
		if (sTablename.equalsIgnoreCase("R_DIMMSlots"))
			return "Tag";
		if (sTablename.equalsIgnoreCase("R_HPUXSoftwareBundle"))
			return "BundleName";
		if (sTablename.equalsIgnoreCase("R_HPUXKernelParam"))
			return "ParameterName";
		if (sTablename.equalsIgnoreCase("R_HPUXSoftwareProduct"))
			return "ProductName";
		if (sTablename.equalsIgnoreCase("R_HPUXFileSystem"))
			return "MountPointName";
		if (sTablename.equalsIgnoreCase("R_HPUXVolumeGroup"))
			return "VolumeGroupName";
		if (sTablename.equalsIgnoreCase("R_HPUXLogicalVolume"))
			return "LogicalVolName";
		if (sTablename.equalsIgnoreCase("R_HPUXPhysicalVolume"))
			return "PhysicalVolName";

		if (sTablename.equalsIgnoreCase("R_InstalledBoards"))
			return "Tag";
		if (sTablename.equalsIgnoreCase("R_LogicalDisks"))
			return "Description";
		if (sTablename.equalsIgnoreCase("R_NetworkInterface"))
			return "Description";
		if (sTablename.equalsIgnoreCase("R_PCIBoards"))
			return "Tag";
		if (sTablename.equalsIgnoreCase("R_PhysicalDisks"))
			return "DeviceType";
		// Several tables share a key column, for example "Tag" and "Description".
		if (sTablename.equalsIgnoreCase("R_PowerSupply"))
			return "ConditionVal";
		if (sTablename.equalsIgnoreCase("R_Process"))
			return "ID";
		if (sTablename.equalsIgnoreCase("R_Software"))
			return "Executable";
		if (sTablename.equalsIgnoreCase("R_UnixLogicalMemory"))
			return "SwapSpaceName";
		if (sTablename.equalsIgnoreCase("R_UnixIODevices"))
			return "DeviceType";
		if (sTablename.equalsIgnoreCase("R_UnixIPRoute"))
			return "RouteDestination";
		return "";
	}

	/**
	 * given a tablename, return the fieldname of the nodeID (poorly named) for devices and nodes based on table name
	 * 
	 * @param sTablename
	 * @return "DeviceKey" for tables starting with "R_", otherwise "NodeID"
	 */
	static String getNodeIDFieldName(String sTablename) {

		String fieldName = "";

		// The prefix check is case-sensitive, so "r_cpu" maps to "NodeID".
		if (sTablename.startsWith("R_")) {
			fieldName = "DeviceKey";
		} else {
			fieldName = "NodeID";
		}
		return fieldName;

	}

}
