package com.hp.mx.core.persistence.dataaccess;

/**
 * Returns generated identity for an object.
 * Knows how to get the identity depending on the dialect
 */
public interface IdentityProvider {
    /**
     * @param obj object whose id will be retrieved
     * @return the id for object obj
     */
    public Long identity(Object obj);
}
