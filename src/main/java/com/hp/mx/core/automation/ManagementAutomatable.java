package com.hp.mx.core.automation;

/**
 * A component of a construction.
 */
public interface ManagementAutomatable {

    /**
     * @return the name of the component
     */
    public String ComponentName();

    /**
     * Does the work of the component for one run of its construction.
     * @param comingFromPath the output of the component that led here (true for the first one)
     * @return the output of this component: the path the run takes next
     */
    public boolean determineOutputState(boolean comingFromPath);

    /**
     * Frees what the component holds, when its construction is unloaded.
     */
    public void destroy();
}
