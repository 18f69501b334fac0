/*
 * Maps DMI component and group name pairs to the MIF key attribute numbers for that table, using a
 * static table filled once in the static initializer. getKeysForCompGroup joins the two names with
 * the separator and returns the stored array. It returns a new empty array when either name is
 * null or the pair is not registered. listAllKeys walks the same table and logs a one-line summary
 * of every entry. The private constructor means only the static members are used.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  Maps a component and group name pair to the MIF key attribute
 *  numbers that need to be extracted for that table.
 */

public class DmiMifKeys implements UXDMIConstants {

	/**
	 * Keys are "component" + KEY_SEP + "group"; values are int arrays, and an empty array means
	 * the table has no key attributes.
	 */
	private static Hashtable keyTable=new Hashtable();
	/**
	 * Both registration and lookup build keys with this separator, so changing it keeps them
	 * consistent.
	 */
	private static String KEY_SEP=":";
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	static {
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"General Information"
			,new int[] { 11 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"DNS Configuration"
			,new int[0]);
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Device"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host File System"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Logical Memory"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Logical Volume"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Physical Memory"
			,new int[0]);
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Physical Volume"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Physical Volume Group"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Processor"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Storage"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host System"
			,new int[] { 8 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Host Volume Group"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Process Information"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Kernel Configure Group"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Network Interface"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"NIS Configuration"
			,new int[0]);
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"NTP Configuration"
			,new int[0]);
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Operating System"
			,new int[] { 1 });
		keyTable.put("HP-UX Standard Groups Definition"+KEY_SEP+"Static Routing Definition"
			,new int[] { 1 });
		keyTable.put("HP-UX Installed Software Definition"+KEY_SEP+"Bundles"
			,new int[] { 1 });
		// Bundle Contents is the only entry with a two-attribute key, columns 1 and 2.
		keyTable.put("HP-UX Installed Software Definition"+KEY_SEP+"Bundle Contents"
			,new int[] { 1, 2 });
		keyTable.put("HP-UX Installed Software Definition"+KEY_SEP+"Filesets"
			,new int[] { 1 });
		keyTable.put("HP-UX Installed Software Definition"+KEY_SEP+"Products"
			,new int[] { 1 });
	}

	private DmiMifKeys()
	{

	}

	/**
	 * get the keys for the Component and Group specified
	 * @param componentName name of the component group
	 * @param groupName name of the group
	 * @return array of integers representing DMI keywords for the parameters specified
	 */
	public static int[] getKeysForCompGroup(String componentName, String groupName){
		int[] resultList=null;
		if (componentName == null || groupName == null){
			return new int[0];
		}
		// Example: ("HP-UX Installed Software Definition", "Bundles") becomes "HP-UX Installed
		// Software Definition:Bundles", which yields {1}; the match is exact and case-sensitive.
		String searchKey = componentName + KEY_SEP + groupName;
		if (keyTable.containsKey(searchKey)){
			// The shared array instance is returned, so a caller that changes its contents changes
			// the table for every later lookup.
			resultList= (int[]) keyTable.get(searchKey);
		}
		else {
			// An unregistered pair gives the same empty result as a pair registered with no keys.
			resultList= new int[0];
		}
		return resultList;
	}

/**
 * list all the keys from the key table with a brief form.
 */
public static void listAllKeys(){
	StringBuffer sb=new StringBuffer();
	String key;
	int[] keyArray;
	Enumeration tableKeys=keyTable.keys();
	// Hashtable enumeration order is unspecified, so entries appear in no fixed order in the
	// summary.
	while(tableKeys.hasMoreElements()) {
		key=(String)tableKeys.nextElement();
		sb.append(key).append(" -- ");
		keyArray=(int[])keyTable.get(key);
		if (keyArray.length==0) {
			sb.append("none");
		}
		else{
			for(int i=0;i<keyArray.length;i++){
				// For {1, 2} the loop appends " 1", then ", ", then " 2", giving " 1,  2".
				sb.append(" ").append(keyArray[i]);
				if (i<keyArray.length-1) sb.append(", ");
			}
		}
	}
        dbg.finest("DmiMifKeys.listAllKeys() -- {0}", new Object[] { sb });
}


}//end class
