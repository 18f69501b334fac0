package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This executor class is used for the list action.
 */
public class MxNodeGroupListCLIExecutor
	extends MxNodeGroupCLIExecutor 
{
	/**
	 * Debug tracer for logging. 
	 */
	private static final MxTracer DEBUG = new MxTracer( 
		( MxNodeGroupListCLIExecutor.executorClass == null ) ? 
		( executorClass = classForName("com.hp.mx.cli.executors.MxNodeGroupListCLIExecutor" )) : MxNodeGroupListCLIExecutor.executorClass );
		
	
	/**
	 * A list of node group names to be listed.
	 */
	private Collection  myNodeGroupNameList;


	/**
	 * Constructor. 
	 */
	public MxNodeGroupListCLIExecutor()
	{
		// Starts empty rather than null, so execute() and validate() can test size() without a
		// null check; each -g option adds one name.
		myNodeGroupNameList  = new ArrayList();
	}
	
	
	/**
	 * Execute the node group list action. 
	 * @throws MxException  If any errors occurred during the action.
	 */
	public void execute() 
		throws MxException 
	{
		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		super.execute();
		
		try 
		{
			Collection	nodeGroupList  = null;
			
			// Member nodes take precedence: with -n given, any -g names are ignored here, which is
			// why validate() rejects the two together.
			if( myMemberList != null ) 
			{
				// List the node groups the nodes belongs to.
				DEBUG.log("Getting node group list by node members");
				// The typed zero-length array lets toArray return MxNodeName[] so the cast
				// succeeds; a plain toArray() would return Object[] and the cast would throw.
				MxNodeName[]  memberNodes  =  (MxNodeName[] )
					myMemberList.toArray( new MxNodeName[0] );
				Collection 	  objectIDList = resolveNodeNames( memberNodes );
				nodeGroupList = myNodeGroupClient.getNodeGroupsForNodes( objectIDList );
			}
			else if( myNodeGroupNameList.size() != 0 ) 
			{
				DEBUG.log("Getting node group list specified on the command line.");
				nodeGroupList = getNodeGroups( myNodeGroupNameList );
			}
			else
			{
				DEBUG.log("Listing all node groups.");
				nodeGroupList  =  myNodeGroupClient.getNodeGroups();  
			}

			// Subclasses override this to change only the output format; the selection logic above
			// stays shared.
			formatAndOutputList( nodeGroupList );
		} 
		catch( MxException e )
		{
			// Exit is logged before rethrowing so the trace stays balanced on the failure path
			// too.
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}
		
		DEBUG.exit( METHOD_NAME );
	}


	/**
	 * Format the list of node groups and output to stdout.
	 * @param nodeGroupList  The list of node groups.
	 * @throws MxException  If any errors occurred.
	 */
	protected void formatAndOutputList( Collection nodeGroupList )
		throws MxException 
	{
		String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter( METHOD_NAME );
		// Prints one group name per line, in the order the collection yields them; an empty
		// collection prints nothing.
		Iterator  			listIter  =  nodeGroupList.iterator();
		MxNodeGroup  		tmpNodeGroup;
		
		while( listIter.hasNext() ) 
		{
			tmpNodeGroup = (MxNodeGroup) listIter.next();
			myOutPrintWriter.println( tmpNodeGroup.getName().toString() );
		}
		DEBUG.exit( METHOD_NAME );
	}
	
	
	/**
	 * Get a list of node groups specified by a list of node group names. 
	 * @param nodeGroupNameList  List of node group names.
	 * @return List of node groups specified by the names.
	 * @throws MxException  If any errors occurred.
	 */
	protected Collection getNodeGroups( Collection nodeGroupNameList ) 
		throws MxException 
	{
		String METHOD_NAME = "getNodeGroups(Collection)";
		DEBUG.enter( METHOD_NAME );
		
		// Results keep the order of the names given on the command line, and a name given twice is
		// fetched and listed twice.
		Collection 		  nodeGroupList  = new ArrayList();
		MxNodeGroupName	  nodeGroupName;
		MxObjectID        nodeGroupID;
		MxNodeGroup       nodeGroup;
		
		Iterator listIter = nodeGroupNameList.iterator();
		while( listIter.hasNext() ) 
		{
			nodeGroupName = (MxNodeGroupName) listIter.next();
			nodeGroupID   = new MxObjectID( nodeGroupName );
			// One lookup per name; the first failing lookup ends the loop and discards the groups
			// already fetched.
			nodeGroup     = myNodeGroupClient.getNodeGroup( nodeGroupID );
			nodeGroupList.add( nodeGroup );
		}

		DEBUG.exit( METHOD_NAME );
		return nodeGroupList;
	}


	
	/**
	 * Validate the parameters being passed in.
	 * @throws MxUnexpectedOptionException  If both node group names and nodes are given.
	 */
	public void validate()
		throws MxUnexpectedOptionException 
	{
		String METHOD_NAME = "validate()";
		DEBUG.enter( METHOD_NAME );
		
		// Only the combination is rejected; either option alone, or neither, is accepted.
		if( ( myNodeGroupNameList.size() != 0 ) && ( myMemberList != null ) )
		{
			// The exception names 'n', so the member option is reported as the unexpected one.
			MxUnexpectedOptionException e = new MxUnexpectedOptionException('n');
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}
		
		DEBUG.exit( METHOD_NAME );
	}

	
	/**
	 * Assign a value to the parameter designated by the option.
	 * @param option  The option for the parameter.
	 * @param value  The value for the parameter.
	 * @throws MxException  If any errors occurred.
	 */
	public void assignArgumentValue( int option, String value ) 
		throws MxException 
	{
		String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter( METHOD_NAME );
		
		switch( option )
		{
			// Each -g occurrence appends to the list rather than replacing it, so the option can
			// repeat.
			case 'g': 
				setNodeGroupNameList( value ); break;
				
			case 'n':
				addMember( value ); break;

			default: 
			{
				// Any option character other than 'g' or 'n' is rejected for this action.
				MxInvalidOptionException e = 
					new MxInvalidOptionException((char) option);
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
				throw e;
			}
		}
		
		DEBUG.exit( METHOD_NAME );
	}


	/**
	 * Set a node group name from the value.
	 * @param nodeGroupString  The node group name.
	 * @throws MxInvalidObjectNameException  If the name is invalid.
	 */
	protected void setNodeGroupNameList( String nodeGroupString )
		throws MxInvalidObjectNameException 
	{
		String METHOD_NAME = "setNodeGroupNameList(String)";
		DEBUG.enter( METHOD_NAME );
		
		try
		{
			// Name parsing happens as each option is read, so a bad name fails before execute()
			// runs.
			MxNodeGroupName nodeGroupName = new MxNodeGroupName( nodeGroupString );
			myNodeGroupNameList.add( nodeGroupName );
		} 
		catch( MxInvalidObjectNameException e ) 
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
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
		// Wraps the checked ClassNotFoundException in an Error, so it can be called from a static
		// field initializer.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
