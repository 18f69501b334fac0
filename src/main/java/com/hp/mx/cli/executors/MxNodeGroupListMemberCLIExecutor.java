package com.hp.mx.cli.executors;

import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Execute the action that lists the member nodes of the node groups 
 * in the list.
 *
 */
public class MxNodeGroupListMemberCLIExecutor
	extends MxNodeGroupListCLIExecutor 
{
	private static final String TRACER_NAME = "MxNodeGroupListMemberCLIExecutor";
	
	/**
	 * Debug tracer for logging. 
	 */
	private static final MxTracer DEBUG = new MxTracer( 
							( MxNodeGroupListMemberCLIExecutor.executorClass == null ) ? 
	( executorClass = classForName("com.hp.mx.cli.executors.MxNodeGroupListMemberCLIExecutor" )) : MxNodeGroupListMemberCLIExecutor.executorClass );
		


	/**
	 * Output the list of member nodes in the node group list.
	 * @param nodeGroupList  The list of node groups to get members from.
	 */
	protected void formatAndOutputList( Collection nodeGroupList )
	{
		String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter( METHOD_NAME );
		
		// A TreeSet needs MxObjectID to be mutually comparable; a node in several selected groups
		// is printed once, in sorted order.
		Collection  members  =  new TreeSet(); // Sorted, without duplicates
		MxNodeGroup nodeGroup;
		Iterator	listIter, iter;
		MxObjectID  member;
		Collection  memberList;
			
		assert nodeGroupList != null;
		DEBUG.log("Trying to list node group members.");
		// Cumulate the member nodes from each of the node groups.
		listIter = nodeGroupList.iterator();
		while( listIter.hasNext() ) 
		{
			nodeGroup  =  (MxNodeGroup) listIter.next();
			memberList =  nodeGroup.getMemberObjectList();
			// Members from all selected groups are merged, so the output shows no group
			// boundaries.
			members.addAll( memberList );
		}

		iter = members.iterator();
		while (iter.hasNext()) 
		{
			member = (MxObjectID) iter.next();
			// With no groups, or only empty groups, nothing is printed.
			myOutPrintWriter.println( member.getObjectName().toString() );
		}
		DEBUG.exit( METHOD_NAME );
	}
	/**
	 * Class object for this class.
	 */
	static Class executorClass;

	
	/**
	 * JDK-independent evaluation expression for Class.forName(x) calls.
	 * This may need to be modified to suit systems where there are multiple
	 * classloader instances.
	 * @param className  Name of the class for which to return a Class object.
	 * @exception java.lang.NoClassDefFoundError thrown if the class
	 * could not be found, or the argument was invalid (e.g. null).
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
