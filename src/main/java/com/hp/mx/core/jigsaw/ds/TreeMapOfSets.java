package com.hp.mx.core.jigsaw.ds;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This class extends the TreeMapOfCollections class by defining the
 * getCollection() method to return a java.util.HashSet.  To retrieve
 * a set with this datastructure, without accidentally getting the
 * collection, use the method getSet() rather than get().
 */
public class TreeMapOfSets extends TreeMapOfCollections implements Serializable
{
	/**
	 * Each key's values are held in a HashSet, so a value put twice under one key is stored once.
	 */
	protected Collection getCollection()
	{
		return (Collection) new HashSet();
	}


	/**
	 * This method functions exactly like the get() method of the
	 * MapOfCollections superclass.  It is designed to make it
	 * clear that this collection is a Set - so people won't accidently
	 * do an illegal cast from the type Collection to Set on this
	 * object.
	 */
	public Set getSet(Object k)
	{
		// The cast holds because get() returns either the stored Collection or a new one, and both
		// come from getCollection().
		Set s = (Set) get(k);
		if (s == null) s = new HashSet();
		return s;
	}

}
