package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * Executor for the node group modify action.
 */
public class MxNodeGroupModifyCLIExecutor  
					extends MxNodeGroupCLIExecutor 
{
	private static final String TRACER_NAME = "MxNodeGroupModifyCLIExecutor";
	
	/**
	 * Debug tracer for logging.
	 */
	private static final MxTracer DEBUG = 
		new MxTracer( ( MxNodeGroupModifyCLIExecutor.executorClass == null ) ? 
				( executorClass = classForName(
				 "com.hp.mx.cli.executors.MxNodeGroupModifyCLIExecutor" )) : MxNodeGroupModifyCLIExecutor.executorClass );
	
	
	/**
	 * Execute the node group modify action. 
	 * @throws MxException  If any errors occurred during the action.
	 */
	public void execute() 
		throws MxException 
	{
		String METHOD_NAME = "execute()";
		DEBUG.enter( METHOD_NAME );
		super.execute();
		
		try 
		{
			// Validation requires either an XML file or -g, so a null name here means the XML
			// path.
			if( myNodeGroupName == null ) // Modifying from XML file
			{
				DEBUG.log("Modifying from XML file ");
				MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();
				Collection nodeGroupObjects = getObjectListFromXMLFile( binder );
				
				MxNodeGroup nodeGroup, fetchedNodeGroup;	
				Iterator 	iter;		
				iter = nodeGroupObjects.iterator();
				while (iter.hasNext())
				{					
					nodeGroup = (MxNodeGroup) iter.next();
					// Each group in the file must already exist; its stored GUID and creation data
					// are copied over so the update targets it and keeps its origin.
					fetchedNodeGroup = myNodeGroupClient.getNodeGroup( nodeGroup.getObjectID() );
					
					nodeGroup.setGUID( fetchedNodeGroup.getGUID() );
					
					// Member nodes from the file are given by name and must resolve to object IDs
					// before the group can be stored.
					MxMemberNode[] nodeList  =  nodeGroup.getMemberNodes();
					MxNodeName[]   nameList  =  new MxNodeName[nodeList.length];					
					for( int i = 0; i < nodeList.length; i++ )
					{
						MxMemberNode node = nodeList[i];
						MxNodeName   name = (MxNodeName)node.getNodeName();
						
						nameList[i] = name;
					}
					Collection 	objectIDList = resolveNodeNames( nameList );
					nodeGroup.setMemberObjects( objectIDList );
					
					// Creation fields come from the stored group, so values in the file for these
					// cannot overwrite them.
					nodeGroup.setCreatedBy(fetchedNodeGroup.getCreatedBy());
					nodeGroup.setCreatedTime(fetchedNodeGroup.getCreatedTime());
					modify(nodeGroup);
				}
			}
			else
			{
				// Modifying from command line
				DEBUG.log("Modifying node group from command line.");
				MxObjectID  nodeGroupID = new MxObjectID( myNodeGroupName ); 
				MxNodeGroup fetchedNodeGroup = myNodeGroupClient.getNodeGroup(nodeGroupID); 
				
				// Change the values for the field only if they have been set. 
				if( myDescription != null )
				{
					DEBUG.log("Modifying the description. ");
					fetchedNodeGroup.setDescription( myDescription );					
				}
				
				if( myMemberList != null )
				{
					MxNodeName[]  memberNodes  =  ( MxNodeName[] )
						myMemberList.toArray( new MxNodeName[0] );
					Collection 	  objectIDList = resolveNodeNames( memberNodes );
					// -n replaces the whole member list; it does not add to the existing members.
					fetchedNodeGroup.setMemberObjects( objectIDList );
				}
				
				// Modify and update if requested.
				modify( fetchedNodeGroup ); 
				DEBUG.log("before update");
				// The update runs only after the modify succeeds, and only on the command-line
				// path; -u has no effect with an XML file.
				if( update )
				{
					myNodeGroupClient.updateNodeGroupFromCollection(nodeGroupID);
				}
				DEBUG.log("after update");
			}
		} 
		catch( MxException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );		
	}
	
	
	
	/**
	 * Modify a node group with the new property values.
	 * @param modifiedNodeGroup  The new property values.
	 * @throws MxException  If any errors occurred.
	 */
	private void modify( MxNodeGroup modifiedNodeGroup )
		throws MxException 
	{
		String METHOD_NAME = "modify(MxNodeGroup)";
		DEBUG.enter( METHOD_NAME );
		
		DEBUG.log(new StringBuffer().append("Modifying node group: ").append(modifiedNodeGroup.getName().toString()).toString()); 
		// The modifier name is set on every modify, whatever the input held.
		modifiedNodeGroup.setModifiedBy( myCurrentUserName );
		
		myNodeGroupClient.modifyNodeGroup( modifiedNodeGroup );
		
		DEBUG.exit( METHOD_NAME );		
	}
	
	/**
	 * Validate that the correct number and values of parameters have been passed.
	 *
	 */
	public void validate()
		throws MxMissingOptionException, MxUnexpectedOptionException 
	{
		String METHOD_NAME = "validate()";
		DEBUG.enter( METHOD_NAME );
		
		// With an XML file, -d, -g and -n are all rejected; without one, only -g is required.
		if( myXMLFileStream != null )
		{
			// None of these options may be given together with an XML file.
			checkVariableSet( myDescription,   false, 'd' );
			checkVariableSet( myNodeGroupName, false, 'g' );	
			checkVariableSet( myMemberList,    false, 'n' );			
		}
		else
		{
			if( myNodeGroupName == null )
			{
				MxMissingOptionException e = 	
					new MxMissingOptionException( 'g' );
					DEBUG.exception( e );
					DEBUG.exit( METHOD_NAME );
					throw e;
			}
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
			// -u is a flag; any value given with it is ignored.
			case 'u': 
				update = true; break;
				
			case 'd':
				myDescription = value; break;
			
			case 'g':
				setNodeGroupName( value ); break;

			case 'n':
				addMember( value ); break;
				
			case 'f':
				setXMLFileReader( value ); break;

			default: 
			{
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
