package com.hp.mx.portal.list;

import com.hp.mx.portal.ui.MxInstanceRepository;

/**
 * Repository of systems list instances.
 */
public class MxSystemsLists extends MxInstanceRepository {

    /**
     * Special method to make sure the Object is placed into
     * the correct cache.
     * @param instance the object we are putting into the cache.
     * @param name the id of the same way we get the object back out.
     */
    public void putInstance(Object instance, String name) {
        // Only delegates to the parent.
        super.putInstance(instance, name);
    }
    
	/**
	 * Special method to make sure the Object is closed
	 * before it is remove from the cache
	 * @param name the id of the same way we get the object back out.
	 */
    public void removeInstance(String name) {
    	// The cast assumes every stored instance is an MxSystemsListInstance; an unknown name
    	// returns whatever getInstance gives, and close then fails if that is null.
    	MxSystemsListInstance systemsList = (MxSystemsListInstance) getInstance(name);
    	// clean-up the systemsList instance before it is removed 
		systemsList.close();
    	// Closed before removal so the instance is released while it is still reachable by name.
    	super.removeInstance(name);
    }
}
