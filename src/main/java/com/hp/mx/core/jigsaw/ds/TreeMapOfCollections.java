package com.hp.mx.core.jigsaw.ds;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class extends the MapOfCollections class by defining the
 * getMap() method to return a java.util.TreeMap.  See the
 * MapOfCollections class documentation for more info.
 */
public abstract class TreeMapOfCollections extends MapOfCollections implements Serializable
{
	/**
	 * Keys are kept in natural order, so they must be mutually Comparable, and a null key throws.
	 */
	protected Map getMap()
	{
		return (Map) new TreeMap();
	}
}
