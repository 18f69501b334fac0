package com.hp.mx.core.persistence.util.storage;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides support for maintaining a map of CIM values -> human readable names.
 * This map also allows for specification of value ranges to use a single
 * human readable name.
 */
public class CIMValueMap {
	
	/** Single values */
	protected HashMap knownValues;
	
	/** Value ranges */
	protected HashMap knownValueRanges;	
	
	
	/**
	 * Constructs a value map using parallel arrays.
	 * <p>
	 * @param valueMap An array of integers specifying which CIM values are mapped
	 * to which resource strings. This array can contain ranges denoted by '..' , 
	 * used in special derived classes.
	 * <p>
	 * @param values An array of resource keys, corresponding to each entry
	 * of valueMap.
	 */
	public CIMValueMap (String[] valueMap, String[] values) {
		
		knownValues = new HashMap(valueMap.length);
		knownValueRanges = new HashMap();
		
		for (int i = 0; i < valueMap.length; i++) {
		
			// An entry without ".." must parse as an integer; otherwise the Integer constructor
			// throws NumberFormatException.
			if (valueMap[i].indexOf("..") < 0) {
				// This is a single value
				knownValues.put(new Integer(valueMap[i]), values[i]);
			} 
			else 
			{
				// There is an ellipsis, so we have a range of values.
				String[] range = valueMap[i].split("\\.\\.");		// Need to escape..
				ValueRange valueRange = new ValueRange (Integer.parseInt(range[0]), 
						                                Integer.parseInt(range[1]));
				// ValueRange does not override equals or hashCode, so each range is its own key
				// even when bounds repeat.
				knownValueRanges.put(valueRange, values[i]);
			}
		}
		
	}
	
	
	/**
	 * Returns the resource key for the value
	 */
	public String getValue (int index) {
		
		// Exact values are checked before ranges, so a single value overrides any range that
		// contains it.
		String value = (String) knownValues.get(new Integer(index));
		
		if (value == null) {
			// See if this value is contained within a range
			
			Iterator it = knownValueRanges.keySet().iterator();
			// HashMap iteration order is unspecified, so if ranges overlap, which name wins is not
			// fixed; returns null when nothing matches.
			while (it.hasNext())
			{
				ValueRange candidate = (ValueRange) it.next();
				if (candidate.isInRange(index))
				{
					value = (String) knownValueRanges.get(candidate);
				    break;
				}
			}
			
		}
		return value;
	}
	
	
	protected class ValueRange 
	{
		int firstValue, lastValue;
		
		public ValueRange (int firstValue, int lastValue) {
			this.firstValue = firstValue;
			this.lastValue = lastValue;
		}
		
		public boolean isInRange (int value) {
			return (value >= firstValue && value <= lastValue);
		}
	}
	
	
	
}
