package com.hp.mx.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * Typically, this class is used to load debug settings.  It contains an internal class
 * that allows entries in the property file to be enumerated in sorted order.
 * 
 */
public class DebugProperty extends MxPropertyFile {

	protected DebugProperty()
	{
		super();
	}

	/** gets the property associated with the specified key.
	 * 
	 * @param   key   a key in this property list.
	 * @return  the property values for this key. Null if key is not found or the lookup fails.
	 */
	public String getProperty( String key )
	{
		String value = null;
		
		try
		{
			// Any exception from the lookup is swallowed, and the caller sees null just as for a
			// missing key.
			value = super.getProperty( key );
		}
		catch ( Exception ex )
		{
		}
		return value;
	}

	public Enumeration keys()
	{
		//  creates a Set from the keys in the HashTable.
		Set keys = super.keySet();
		
		ArrayList sorted = new ArrayList(keys); 
		// Orders keys by a derived sort name instead of the raw key, so keys that share a class
		// name sort together. The sorter is built fresh on every call, so its cache lasts for one
		// sort only.
		Collections.sort(sorted, new DebugSorter(this));
		
		//		put those sorted keys in a vector to get an enumeration
		Vector v = new Vector(sorted);
		
		return v.elements();
	}
	
	/**
	 * Compares property keys of srcProp and is only meaningful for keys held in that property set.
	 */
	class DebugSorter 
		implements Comparator {
		
		DebugProperty srcProp;
		HashMap tmpHashOfPackages;
		
		protected DebugSorter( DebugProperty srcProp )
		{
			this.srcProp = srcProp; 
			this.tmpHashOfPackages = new HashMap();
		}

		public boolean equals( Object o1, Object o2 )
		{
			//default Comparator function just use equal
			return o1.equals(o2);
		}
		
		public int compare( Object o1, Object o2 )
		{			
			// keys will compare by the value defined in the file UNLESS the value is more than 1 word.
			String s1 = (String)o1; // default to o1 = key
			String s2 = (String)o2; 
			
			// A key's sort name is the third comma field of its value when that field has no
			// space. For example, "x,y,Foo" sorts as "Foo", while "x,y,Foo Bar" or a value with
			// fewer fields sorts by the key itself.
			String s1Value = (String)this.tmpHashOfPackages.get(s1);
			if ( s1Value == null ) 
			{
				s1Value = srcProp.getProperty(s1);
				String[] s1ValueParts = s1Value.split(",");
				// value of s1 will only contain part[0] and part[1] and part [2] will obviously be the class name
				if ( s1ValueParts.length >= 3 && s1ValueParts[2].indexOf(" ") == -1)
					s1Value = s1ValueParts[2]; // default to class name
				else
					s1Value = s1;

				// add it to the HashMap for future compares when one object doesn't change
				this.tmpHashOfPackages.put(s1, s1Value); 
			}
			
			String s2Value = (String)this.tmpHashOfPackages.get(s2);
			if ( s2Value == null ) 
			{
				s2Value = srcProp.getProperty(s2);
				String[] s2ValueParts = s2Value.split(",");
				// value of s2 will only contain part[0] and part[1] and part [2] will obviously be the class name
				if ( s2ValueParts.length >= 3 && s2ValueParts[2].indexOf(" ") == -1)
					s2Value = s2ValueParts[2]; // default to class name
				else
					s2Value = s2;

				// add it to the HashMap for future compares when one object doesn't change
				this.tmpHashOfPackages.put(s2, s2Value); 
			}

			// The comparison ignores case, so "foo" and "Foo" compare as equal and keep whatever
			// relative order the sort leaves them in.
			return s1Value.compareToIgnoreCase(s2Value);
		}
	} //end of sub class
}
