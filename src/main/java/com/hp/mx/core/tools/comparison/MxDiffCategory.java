/*
 * Maps an OS type string and a list of requested category names onto MxDataField objects to
 * compare, and lists which category names apply to an OS. Four static Vectors of names are built
 * once in static blocks, each one reusing the list before it, and getKnownCategories hands one of
 * them back. getCompareFields parses the OS string into an osInfo, then walks a fixed sequence of
 * category checks, appending fields to one Vector directly or through the add* helpers. The OS
 * flags choose between Unix and generic variants and gate the Unix-only and HP-UX-only blocks.
 */
package com.hp.mx.core.tools.comparison;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Vector;

public class MxDiffCategory
{
    
    /**
     * The logger is built from categoryClass, which is filled through classForName on first use;
     * because categoryClass is declared further down with no initializer, the value assigned here
     * survives, whereas giving that field an initializer would reset it to null after this line
     * has run.
     */
    private static DebugSubsystem debug = new DebugSubsystem(
            MxDiffCategory.categoryClass == null ?
                ( MxDiffCategory.categoryClass =
                classForName("com.hp.mx.core.tools.comparison.MxDiffCategory"))
                :
                    MxDiffCategory.categoryClass);
    /**
     * "All" is matched in getCompareFields to select every category the OS allows, but it appears
     * in none of the name lists that getKnownCategories returns.
     */
    private static final String ALL_CATEGORY = "All";
    private static final String INVENTORY_CATEGORY = "Inventory";
    private static final String COMPUTER_HARDWARE = "ComputerHardware";
    private static final String POWER_SUPPLY = "PowerSupply";
    private static final String SOFTWARE_CATEGORY = "Software";
    private static final String OPERATING_SYSTEM = "OperatingSystem";
    private static final String UNIX_IODEVICES = "Unix_IODevices";
    private static final String CONTROLLERS_CATEGORY = "Controllers";
    private static final String HPUX_FILESYS = "HP-UX_FileSystem";
    private static final String NETWORK_CATEGORY = "Network";
    private static final String STORAGE_CATEGORY = "Storage";
    private static final String UNIX_PROCESS = "Unix_Process";
    private static final String HPUX_BUNDLE_CATEGORY = "HP-UX_Bundle";
    private static final String HPUX_PRODUCT_CATEGORY = "HP-UX_Product";
    private static final String HPUX_LOGICAL_VOLUME = "HP-UX_LogicalVolume";
    private static final String HPUX_VOLUME_GROUP = "HP-UX_VolumeGroup";
    private static final String HPUX_PHYSICAL_VOLUME = "HP-UX_PhysicalVolume";

    // these are the categories used by a NT system
    private static Vector ourBasicCategories = new Vector();
    static {
        ourBasicCategories.addElement(INVENTORY_CATEGORY);
        ourBasicCategories.addElement(COMPUTER_HARDWARE);
        ourBasicCategories.addElement(POWER_SUPPLY);
        ourBasicCategories.addElement(SOFTWARE_CATEGORY);
        ourBasicCategories.addElement(STORAGE_CATEGORY);
        ourBasicCategories.addElement(CONTROLLERS_CATEGORY);
        ourBasicCategories.addElement(NETWORK_CATEGORY);
        ourBasicCategories.addElement(OPERATING_SYSTEM);
    }

    //these are the categories for Unix system
    private static Vector ourUnixCategories;
    static {
        ourUnixCategories = new Vector();
        // This block must run after the NT block above, since addAll copies the eight names
        // present at that moment; the Unix list ends up with 10 names.
        ourUnixCategories.addAll(ourBasicCategories);
        ourUnixCategories.addElement(UNIX_PROCESS);
        ourUnixCategories.addElement(UNIX_IODEVICES);
    }

    //these are the categories for a HPUX system
    private static Vector ourHPUXCategories;
    static {
        ourHPUXCategories = new Vector();
        // Copies the 10 Unix names, so this block depends on running after the Unix one; the
        // result holds 16 names.
        ourHPUXCategories.addAll(ourUnixCategories);
        ourHPUXCategories.addElement(HPUX_FILESYS);
        ourHPUXCategories.addElement(HPUX_BUNDLE_CATEGORY);
        ourHPUXCategories.addElement(HPUX_PRODUCT_CATEGORY);
        ourHPUXCategories.addElement(HPUX_LOGICAL_VOLUME);
        ourHPUXCategories.addElement(HPUX_PHYSICAL_VOLUME);
        ourHPUXCategories.addElement(HPUX_VOLUME_GROUP);
    }
	
    //these are all the possible categories
    private static Vector allCategories;
    static {
        // Holds the same 16 names as the HP-UX list but in a different order; getKnownCategories
        // returns it for a null or unrecognized OS type.
        allCategories = new Vector();
        allCategories.add(INVENTORY_CATEGORY);
        allCategories.add(COMPUTER_HARDWARE);
        allCategories.add(POWER_SUPPLY);
        allCategories.add(SOFTWARE_CATEGORY);          
        allCategories.add(OPERATING_SYSTEM);
        allCategories.add(UNIX_IODEVICES);
        allCategories.add(CONTROLLERS_CATEGORY);
        allCategories.add(HPUX_FILESYS);
        allCategories.add(NETWORK_CATEGORY);
        allCategories.add(STORAGE_CATEGORY);
        allCategories.add(UNIX_PROCESS);
        allCategories.add(HPUX_BUNDLE_CATEGORY);
        allCategories.add(HPUX_PRODUCT_CATEGORY);
        allCategories.add(HPUX_LOGICAL_VOLUME);
        allCategories.add(HPUX_VOLUME_GROUP);
        allCategories.add(HPUX_PHYSICAL_VOLUME);
    }

    static Class categoryClass;
	
    /*
     * Find the catalogs which can be compared across all diff types for this
     * oSType
     */
    public static Vector getKnownCategories(String osType) {
        // Returns one of the static Vectors itself, so a caller that changes it changes what every
        // later call sees. HP-UX is tested first, Linux gets the Unix list, and WINNT and Tru64
        // get the basic list.
        String METHOD_NAME = "getKnowCategories(String)";
		
        // determine the type of OS
        osInfo os = new osInfo(osType);
	
        // see which categories apply to this OS
        if (os.isHpux())
            return ourHPUXCategories;
        if (os.isLinux())
            return ourUnixCategories;
        if (os.isWin2k())
            return ourBasicCategories;
        if (os.isTru64())
            return ourBasicCategories;
		
        // Reached for null and for any string osInfo does not recognize, such as "Solaris",
        // because all of its flags stay false in those cases.
        return allCategories;
	}

	/**
	 * Called to determine which categories should be compared.
	 */
	static Vector getCompareFields(List catNames) {
        // A null OS type makes osInfo treat the hosts as non-Unix, so the generic inventory, cpu,
        // network and os fields are chosen and every Unix and HP-UX block is skipped.
        return getCompareFields(null, catNames);
	}

	/**
	 * Called to determine which categories should be compared.
	 * You must pass in the OS type of the hosts for which the 
     * category is being retrieved.
     * HPUX
     * Linux
     * Tru64
     * WINNT
	 */
	static Vector getCompareFields(String osType, List catNames) {
        String METHOD_NAME = "getCompareFields(String,List)";
		debug.enter(METHOD_NAME);

        // determine the type of OS
        osInfo os = new osInfo(osType);	
			
		// Fields are appended in the fixed order of the checks below, not the order of catNames. A
		// name repeated in catNames adds its fields only once, since each check is a single
		// contains test. catNames must not be null. Example: osType "Linux" with catNames
		// ["Network"] yields unixNetworkInterface, then unixIPRoute.
		Vector categoryV = new Vector();

        //see which diff categories are requested
        if (catNames.contains(INVENTORY_CATEGORY) ||
            catNames.contains(ALL_CATEGORY)) {
            debug.fine("Add Inventory Cateogry");
            // Tru64 and WINNT are not Unix here, so they take the generic inventory field.
            if (os.isUnix()) {
                categoryV.add(MxDataField.unixInventory());
            } else {
                categoryV.add(MxDataField.inventory());
            }
        }
        if (catNames.contains(COMPUTER_HARDWARE) ||
            catNames.contains(ALL_CATEGORY)) {
            debug.fine("Add Computer System Hardware Cateogry");
            addComputerHardware(os, categoryV);
        }
        if (catNames.contains(POWER_SUPPLY) ||
            catNames.contains(ALL_CATEGORY)) {
            debug.fine("Add Power Supply Cateogry");
            // Adds two fields, the supply and the batteries, for every OS.
            categoryV.add(MxDataField.powerSupply());
            categoryV.add(MxDataField.batteries());
        }
        if (catNames.contains(SOFTWARE_CATEGORY) ||
            catNames.contains(ALL_CATEGORY))  {
            debug.fine("Add Software Cateogry");
            categoryV.add(MxDataField.software());
        }
        if (catNames.contains(STORAGE_CATEGORY) ||
            catNames.contains(ALL_CATEGORY))  {
            debug.fine("Add Storage Cateogry");
            addStorage(categoryV);
        }
        if (catNames.contains(NETWORK_CATEGORY) ||
            catNames.contains(ALL_CATEGORY))  {
            debug.fine("Add Network Cateogry");
            addNetwork(os, categoryV);
        }
        if (catNames.contains(CONTROLLERS_CATEGORY) ||
            catNames.contains(ALL_CATEGORY)) {
            debug.fine("Add Controllers Cateogry");
            // Controller fields, like the storage ones, are the same for every OS.
            addControllers(categoryV);
        }
        if (catNames.contains(OPERATING_SYSTEM) ||
           catNames.contains(ALL_CATEGORY)) {
            debug.fine("Add OS category");
            // Unix hosts get the Unix OS details, and HP-UX alone adds the base kernel parameters
            // after them; every other OS, including null, gets the generic os field.
            if (os.isUnix()) {
                categoryV.add(MxDataField.unixOSDetails());
                if (os.isHpux()) {
                 categoryV.add(MxDataField.hpuxBaseKernelParameter());
                }
            }
            else
                categoryV.add(MxDataField.os());
        }
		
        // These names are honoured only for Unix hosts: a WINNT or Tru64 request for Unix_Process,
        // even by exact name, adds nothing.
        if(os.isUnix() ) {
            if (catNames.contains(UNIX_PROCESS) ||
                catNames.contains(ALL_CATEGORY)) {
                debug.fine("Add Process Cateogry");
                categoryV.add(MxDataField.unixProcess());
            }
            if (catNames.contains(UNIX_IODEVICES) ||
                catNames.contains(ALL_CATEGORY)) {
                debug.fine("Add Unix IO Devices Category");
                categoryV.add(MxDataField.unixIODevices());
            }
            // Example: osType "HP-UX" with ["All"] ends with these six fields after unixProcess
            // and unixIODevices, giving 25 fields in total.
            if(os.isHpux()) {
                debug.fine("This is HP-UX system");
                if (catNames.contains(HPUX_FILESYS) ||
                    catNames.contains(ALL_CATEGORY)) {
                     debug.fine("Add File System Cateogry");
                    categoryV.add(MxDataField.hpuxFileSystem());
                }
                if (catNames.contains(HPUX_BUNDLE_CATEGORY) ||
                    catNames.contains(ALL_CATEGORY)) {
                     debug.fine("Add HP-UX SD Bundle Cateogry");
                    categoryV.add(MxDataField.hpuxBundle());
                }
                 if (catNames.contains(HPUX_PRODUCT_CATEGORY) ||
                    catNames.contains(ALL_CATEGORY)) {
                     debug.fine("Add HP-UX SD Product Cateogry");
                    categoryV.add(MxDataField.hpuxProduct());
                }
                if (catNames.contains(HPUX_LOGICAL_VOLUME) ||
                    catNames.contains(ALL_CATEGORY)) {
                    debug.fine("Add HP-UX Logical Volume");
                    categoryV.add(MxDataField.hpuxLogicalVolume());
                }
                if (catNames.contains(HPUX_PHYSICAL_VOLUME) ||
                    catNames.contains(ALL_CATEGORY)) {
                    debug.fine("Add HP-UX Physical Volume");
                    categoryV.add(MxDataField.hpuxPhysicalVolume());
                }
                if (catNames.contains(HPUX_VOLUME_GROUP) ||
                    catNames.contains(ALL_CATEGORY)) {
                    debug.fine("Add HP-UX Volume Group");
                    categoryV.add(MxDataField.hpuxVolumeGroup());
                }
            }
 
        }
        
        debug.fine(METHOD_NAME);

		return categoryV;
	}
    
    /**
     * The CPU field is the only OS-dependent part; DIMM slot, PCI board and rack are added for
     * every OS, giving four fields.
     */
    private static void addComputerHardware(osInfo os, Vector catagories) {
		if (os.isUnix()) {
			catagories.add(MxDataField.cpuUnix());
		} else {
			catagories.add(MxDataField.cpu());
        } 
			catagories.add(MxDataField.dimmSlot());
			catagories.add(MxDataField.pciBoard());
        catagories.add(MxDataField.rack());
    }
    
    private static void addStorage(Vector categoryV) {
			categoryV.add(MxDataField.physicalDisks());
			categoryV.add(MxDataField.logicalDisks());
    }
    
    private static void addControllers(Vector categoryV) {
        categoryV.add(MxDataField.installedControllers());
        categoryV.add(MxDataField.arrayControllers());
    }
    
    /**
     * Picks the Unix or generic interface field, then adds the IP route for Linux and HP-UX and
     * the network details only for HP-UX; WINNT, Tru64 and null get just the generic interface.
     */
    private static void addNetwork(osInfo os, Vector categoryV) {
        if(os.isUnix()) {
            categoryV.add(MxDataField.unixNetworkInterface());
        }
        else {
            categoryV.add(MxDataField.networkInterface());
        }
        if(os.isLinux()) {
             categoryV.add(MxDataField.unixIPRoute());
        }
        else if(os.isHpux()) {
            categoryV.add(MxDataField.unixIPRoute());
            categoryV.add(MxDataField.hpuxNetworkDetails());
        }

    }

    /**
     * Determine which operating system the given OS type names.
     */
    private static class osInfo {
        
        private boolean hpux = false;
        private boolean unix = false;
        private boolean linux = false;
        private boolean win2k = false;
        private boolean storage = false;
        private boolean undefined = false;
        private boolean tru64 = false;

        /**
         * Matching ignores case, so "hp-ux", "HPUX" and "linux" all match, and only Linux and
         * HP-UX count as Unix. Any other non-null string leaves every flag false without setting
         * undefined.
         */
        osInfo(String os) {

            if (os == null) {
                undefined = true;
                return;
            }

            hpux = os.equalsIgnoreCase("HPUX")  || os.equalsIgnoreCase("HP-UX");
            linux = os.equalsIgnoreCase("Linux");
            unix = hpux || linux;
            tru64 = os.equalsIgnoreCase("Tru64");
            win2k = os.equalsIgnoreCase("WINNT");
            storage = false;
        }                           
    
        boolean isUnix() { return unix; }
        boolean isLinux() { return linux; }
        boolean isHpux() { return hpux; }
        boolean isWin2k() { return win2k; }
        boolean isStorage() { return storage; } 
        boolean isTru64() { return tru64; }
        boolean isUndefined() { return undefined; }
    } // END OF osInfo CLASS

	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so the method can be
	 * called from a static field initializer, which cannot throw checked exceptions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
