package com.hp.mx.core.jigsaw.ds;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class extends the MapOfCollections class by defining the
 * getMap() method to return a java.util.HashMap.  See the
 * MapOfCollections class documentation for more info.
 */
public abstract class HashMapOfCollections extends MapOfCollections implements Serializable
{

	/**
	 * Called once, from the MapOfCollections constructor; keys have no defined order and a null
	 * key is accepted.
	 */
	protected Map getMap()
	{
		return (Map) new HashMap();
	}

}
