package com.hp.mx.core.jigsaw.ds;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * This abstract class is useful for managing something like a
 * one-to-many relationship.  In a one-to-many relationship, one object
 * is associated with more than one "other" object.  If we take a
 * standard java.util.Map for example, each key has only one value.  If
 * we want to have a Map with multiple values for each key, we would
 * have to create a Map of Collections.  So, every time someone needs a
 * Map of Collections, they have to write the methods like put(),
 * remove(), ect which lazy-init Collections for a particular key.
 *
 * This class (MapOfCollections) is to allow users to create a Map of
 * Collections that have automatic methods for non-existent Collections
 * like a normal Map.  For example, ask a MapOfCollections for the
 * iterator for a key-value that doesn't exist - it returns an empty
 * iterator rather than a null or exception.
 */
public abstract class MapOfCollections implements Serializable
{

	/**
	 * Maps each key to the Collection made by getCollection(); the casts below rely on every value
	 * being a Collection.
	 */
	protected Map data;

	/**
	 * This method must be defined by the child class.  It should return
	 * the type of map to create, for example, java.util.HashMap.
	 */
	protected abstract Map getMap();


	public MapOfCollections()
	{
		// Runs inside the superclass constructor, so an overriding getMap() executes before
		// subclass fields are initialised and must not depend on them.
		data = getMap();
	}


	/**
	 * This method must be defined by the child class.  It should return
	 * an empty Collection which will be stored in the map, such as a
	 * LinkedList.
	 */
	protected abstract Collection getCollection();

	/**
	 * This method prints out the contents of the map.  It should NOT be
	 * used for heavy production jobs.
	 */
	public void debugPrint()
	{
		// iterate over the map
		Object k, v;
		Collection c;
		Iterator iKey = keyIterator();
		System.err.println("****************** DEBUG PRINT OF MAP  ***************");
		while(iKey.hasNext())
		{
			k = iKey.next(); // get the key
			System.err.println("Key: "+k);

			c = get(k); // get the associated Collection

			// iterate over the Collection and print all the Values
			Iterator iValues = c.iterator();
			while(iValues.hasNext())
			{
				v = iValues.next();
				// Null elements are printed as "null", because calling toString() on them would
				// throw.
				if (v == null)
					v = new String("null");
				System.err.println("   "+v.toString());
			}
		}
		System.err.println("********************************************************");
	}

	/**
	 * This method returns the size of the collection associated with the
	 * key if it exists.  Returns 0 if the key does not exist.
	 */
	public int getSize(Object k)
	{
		Collection c = (Collection) data.get(k);
		if (c != null)
			return c.size();
		else
			return 0;
	}

	/**
	 * This method returns the number of keys in the map.
	 */
	public int getSize()
	{
		return data.size();
	}

	/**
	 * This method forces a new elements to be added to the occurrence
	 * of the key in the map.  If this is the first occurrence of the
	 * key, the Collection at the key position is lazy-intialized as
	 * defined in the abstract method getCollection().
	 */
	public void put(Object k, Object v)
	{
		Collection c; // pointer to the collection in the map, or to the new Collection

		// check to see if the key is in the map
		if (data.containsKey(k))
			// if the key is in the map, get the associated collection
			c = (Collection) data.get(k);
		else
			// if the key is not in the map, create the collection and add it to the map
		{
			// The new Collection is stored before v is added, so later puts for the same key reuse
			// it.
			c = getCollection();
			data.put(k, c); // add this key-value pair to the map
		}

		// add the element v to the Collection, c.
		c.add(v);
	}

	/**
	 * This method returns the Collection associated with the key, k.  If
	 * k does not exist as a key, it returns an empty Collection rather
	 * than null.
	 */
	public Collection get(Object k)
	{
		// For an absent key this returns a fresh empty Collection that is not stored, so adding to
		// it leaves the map unchanged. For a present key it returns the stored Collection itself,
		// so changes made through it alter the map.
		if (data.containsKey(k))
			return (Collection) data.get(k);
		else
			return getCollection();
	}

	/**
	 * This method returns an Iterator over the keys in this map.  It is
	 * equivalent to data.keySet().iterator().
	 */
	public Iterator keyIterator()
	{
		return data.keySet().iterator();
	}


	/**
	 * This method returns an Iterator over the collection associated
	 * with the key, k.  If the key does not exist in the
	 * MapOfCollections object, it returns an empty Iterator rather than
	 * null.  It is equivalent to get(k).iterator().
	 */
	public Iterator getIterator(Object k)
	{
		// An absent key yields an empty iterator without creating or storing a Collection.
		if (data.containsKey(k))
			return ((Collection) data.get(k)).iterator();
		else
			return new HashSet(0).iterator();
	}

	/**
	 * This method removes a key-value from the map, including its
	 * elements and returns the Collection that was associated with it.
	 * It is equivalent to the java.util.Map remove() method.
	 */
	public Object remove(Object k)
	{
		// Returns the removed Collection, or null if k was absent.
		return data.remove(k);
	}

	/**
	 * This method removes the particular element from the Collection
	 * associated with the key and returns true if the element was
	 * removed from the Collection.  If this is the last element removed
	 * from the Collection at that key, then the entire key-value pair
	 * is removed from the map.
	 */
	public boolean remove(Object k, Object v)
	{
		boolean f;

			// Find the Collection associated with the key, k
			// If it doesn't exist, its equivalent to removing
			// nothing and return false
		if (containsKey(k) == true)
		{
			Collection c = (Collection) data.get(k);
			// Checking contains() first makes an absent element return false without touching the
			// map.
			if (c.contains(v) == true)
			{
				f = c.remove(v); // remove it from the collection

				// if the collection is empty, remove it from the map
				if (c.size() == 0)
					remove(k);

				// return whether or not we removed the element, v.
				return f;
			}
			else
				return false;
		}
		else
			return false;
	}
	/**
	 * This method returns if the key, k, exists or not.
	 */
	public boolean containsKey(Object k)
	{
		return data.containsKey(k);
	}

	/**
	 * This method clears the map of it's elements.
	 */
	public void clear()
	{
			// loop over the key-set and clear the collection
		Object key;
		Collection c;
		Iterator iKey = keyIterator();
		while(iKey.hasNext())
		{
			key = iKey.next(); // get the next key
			// For an existing key get() returns the stored Collection, so callers still holding it
			// see it emptied before the map itself is cleared.
			c = get(key); // get the collection
			c.clear(); // clear the collection
		}

		data.clear(); // clear the map
	}


	/**
	 * This method returns the total size of the entire data structure
	 * by adding up the size of all of the internal Collections.
	 */
	public int getTotalSize()
	{
		// Counts elements, not keys: a->{1,2} and b->{3} give 3, while getSize() gives 2.
		int size = 0;
		Iterator keys = data.keySet().iterator();
		Collection c;
		while(keys.hasNext())
		{
			c = (Collection) data.get(keys.next());
			size += c.size();
		}
		return size;
	}

    /**
     * Returns true if this MapOfCollections contains no key-value mappings.
     *
     * @return true if this MapOfCollections contains no key-value mappings.
     */
    public boolean isEmpty()
    {
        // True only when there are no keys; a key whose Collection was emptied through get() still
        // makes this false.
        return data.isEmpty();
    }
}
