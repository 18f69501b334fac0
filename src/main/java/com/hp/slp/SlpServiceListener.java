/*
 * Receives cache changes: true for added or updated services, false for removed.
 */
package com.hp.slp;

public interface SlpServiceListener
{
    void serviceUpdate(boolean active, Service service);
    
} // end SlpServiceListener
