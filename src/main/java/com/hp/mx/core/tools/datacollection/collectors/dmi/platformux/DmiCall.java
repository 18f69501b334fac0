package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Wrapper class for the DMISP Java API
 */

public class DmiCall {

	private Dmisp dmisp = new Dmisp();
    public static DebugSubsystem dbg = DcGlobals.detDbug;	

	/*------------------------------------------------------
     * 
     * Encapsulation of the getInformation method in Dmisp
     *
	 @param component DMISP Component object specifying the component group
	 @param group DMISP Group object specifying the group name
	 @throws CollectorException on any dmisp failure
	 @return DmiTable
	 *-----------------------------------------------------*/

	public  DmiTable getInformation(Component component,Group group) throws CollectorException
	{
		return getInformation(component, group, null);
	}

	/*------------------------------------------------------
     * 
     * Encapsulation of the getInformation method in Dmisp
     *
	 @param component DMISP Component object specifying the component group
	 @param group DMISP Group object specifying the group name
	 @param attrList array of integers identifying the attributes to query
	 @throws CollectorException on any dmisp failure
	 @return DmiTable
	 *-----------------------------------------------------*/

	public  DmiTable getInformation(Component component,Group group, int[] attrList) throws CollectorException
	{
		dbg.finest("entered DmiCall.getInformation()");
		DmiTable table=null;
		// The null checks turn a bad argument into a CollectorException, so callers only need to
		// handle one exception type.
		if (component==null) {
			dbg.error("exited DmiCall.getInformation() -- INETERNAL ERROR: " +
				"The component object is null!");
			throw new CollectorException("Internal Error: the component object is null");
		}
		if (group==null) {
			dbg.error("exited DmiCall.getInformation() -- INETERNAL ERROR: " +
				"The group object is null!");
			throw new CollectorException("Internal Error: the group object is null");
		}
		try
		{
			// A null attrList is passed straight to Dmisp; the two-argument overloads rely on
			// this.
			table=dmisp.listDmiTableForGroup(component, group, attrList);
        	dbg.finest(" DmiCall.getInformation() -- Got the table");
		}catch(DmispConnectionException  e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispConnectionException!");
			throw new CollectorException(e);
		}catch(DmispMissingLibraryException e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispMissingLibraryException!");
			throw new CollectorException(e);
		}catch(DmispInvalidNodeException  e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispInvalidNodeException!");
			throw new CollectorException(e);
		}catch(DmispMemoryException  e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispMemoryException!");
			throw new CollectorException(e);
		}catch(DmispSecurityException e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispSecurityException!");
			throw new CollectorException(e);
		}catch (DmispException e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispException!");
			throw new CollectorException(e);
		}
        dbg.finest("exited  DmiCall.getInformation()");

		return table;
	}

	/*------------------------------------------------------
    * 
	 * Acquire a table for the component name and group name specified
	 * @param componentName name of component group to find
	 * @param groupName name of group to find
	 * @throws CollectorException on any Dmisp failure
	 * @return DmiTable
	 *-------------------------------------------------*/

	public  DmiTable getInformation(String componentName, String groupName) throws CollectorException
	{
		return getInformation(componentName,groupName, null);
	}

	/*------------------------------------------------------
	 * Acquire the information for the component name and group specified.
	 * @param componentName Name of component group
	 * @param groupName Name of desired group
	 * @param attrList Array of integers identifying the table attributes to query
	 * @throws CollectorException on any Dmisp failure
	 * @return DmiTable which contains the information queried
	*-----------------------------------------------*/
	public  DmiTable getInformation(String componentName, String groupName, int[] attrList) throws CollectorException
	{
		dbg.finest("entered DmiCall.getInformation()");
		Component component=null;
		Group group = null;
		if (componentName == null){
			dbg.error("exited DmiCall.getInformation() -- INETERNAL ERROR: " +
				"The componentName is null!");
			throw new CollectorException("Internal Error: the following " +
				"method parameter was unset: componentName");
		}
		if (groupName == null){
			dbg.error("exited DmiCall.getInformation() -- INETERNAL ERROR: " +
				"The groupName is null!");
			throw new CollectorException("Internal Error: the following " +
				"method parameter was unset: groupName");
		}
		try
		{
			// The component lookup has to finish first because the group lookup depends on the
			// returned component.
			component=dmisp.listComponentByName(componentName);
			group=dmisp.listGroupByName(component,groupName);
		}catch(DmispConnectionException  e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispConnectionException!");
			throw new CollectorException(e);
		}catch(DmispMissingLibraryException e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispMissingLibraryException!");
			throw new CollectorException(e);
		}catch(DmispInvalidNodeException  e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispInvalidNodeException!");
			throw new CollectorException(e);
		}catch(DmispMemoryException  e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispMemoryException!");
			throw new CollectorException(e);
		}catch (DmispException e)
		{
        dbg.error("exited DmiCall.getInformation() -- DmispException!");
			throw new CollectorException(e);
		}
        dbg.finest("exited  DmiCall.getInformation()");
		// Lookup errors and table errors are both reported as CollectorException, so a caller
		// cannot tell which step failed.
		return getInformation(component,group,attrList);
	}



	/*------------------------------------------------------
	 * Perform the dmisp register for the host specified.
	 * @param hostname name of host to register
	 * @return true if registration was success or false if the connection failed
	 * @throws  CollectorException on any other Dmisp failure
	 *-----------------------------------------------*/
	public  boolean registerDmi(String hostname) throws CollectorException
	{
		dbg.finest("entered DmiCall.registerDmi()");
		// The node is set before registering, so it changes even when registration fails.
		dmisp.setNode(hostname);
		boolean returnVal=false;
		try
		{
			dmisp.dmispRegister();
			returnVal=true;
		}catch(DmispConnectionException  e)
		{
       		 dbg.error("exited DmiCall.registerDmi() -- DmispConnectionException (DMI ping failed to connect to {0})!",new Object[] { hostname });
			returnVal=false;
		}catch(DmispMissingLibraryException e)
		{
	        dbg.error("exited DmiCall.registerDmi() -- DmispMissingLibraryException!");
			throw new CollectorException(e);
		}catch(DmispInvalidNodeException  e)
		{
        dbg.error("exited DmiCall.registerDmi() -- DmispInvalidNodeException!");
			throw new CollectorException(e);
		}catch(DmispMemoryException  e)
		{
        dbg.error("exited DmiCall.registerDmi() -- DmispMemoryException!");
			throw new CollectorException(e);
		}catch (DmispException e)
		{
        dbg.error("exited DmiCall.registerDmi() -- DmispException!");
			throw new CollectorException(e);
		}
        dbg.finest("exited  DmiCall.registerDmi()");
		return  returnVal;
	}

/*------------------------------------------------------
 * unregister DMISP; failures are logged and ignored
*-----------------------------------------------*/
	public  void unregisterDmi()
	{
		try {
			// cleanup runs before unregister; if cleanup throws, unregister is skipped, but the
			// shared catch still swallows the error.
			dmisp.cleanup();
			dmisp.dmispUnregister();
			dbg.finest("DmiCall.unregisterDmi() -- DMI Unregister Sucessful");
		} catch (Exception e)
		{
            dbg.warning("DmiCall.unregisterDmi() -- Failure while calling dmispUnregister: {0} -- ignorable!",
				new Object[] { e.getMessage() });
		}
	}
}//end class
