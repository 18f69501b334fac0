/*
 * Adds node groups either from an XML file or from single-group command-line options. The
 * inherited execute fetches the node group and node clients first; execute then takes the XML path
 * only when no group name was given, and otherwise builds one group from the name, description and
 * members. Either way member names are resolved to node object IDs before each group is sent to
 * the server through add, which stamps the current user as creator and modifier.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.Collection;
import java.util.Iterator;

public class MxNodeGroupAddCLIExecutor extends MxNodeGroupCLIExecutor
{
	private static final String TRACER_NAME = "MxNodeGroupAddCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(MxNodeGroupAddCLIExecutor.class);
	
	public void execute() throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		
		super.execute();
		
		if (this.myNodeGroupName == null)
		{
			DEBUG.log("Adding from XML file ");
			MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();
			// Each group read from the file has its member names resolved in turn; an exception
			// while resolving stops the loop, leaving groups added earlier in place.
			Collection nodeGroupObjects =  getObjectListFromXMLFile(binder);
			nodeGroupObjects.size();
			Iterator iter = nodeGroupObjects.iterator();
			while (iter.hasNext()) {
				MxNodeGroup nodeGroup = (MxNodeGroup) iter.next();
				MxMemberNode[] nodeList = nodeGroup.getMemberNodes();
				MxNodeName[] nameList = new MxNodeName[nodeList.length];
				for (int i = 0; i < nodeList.length; i++) {
					MxMemberNode node = nodeList[i];
					MxNodeName name = (MxNodeName) node.getNodeName();
					nameList[i]=name;
				}
				Collection objectIDList = resolveNodeNames(nameList);
				nodeGroup.setMemberObjects(objectIDList);
				add(nodeGroup);
			}
		}
		else
		{
			MxNodeGroup nodeGroup = new MxNodeGroup(this.myNodeGroupName);
			if (this.myDescription != null)
			{
				nodeGroup.setDescription(this.myDescription); 
			}
			
			if (this.myMemberList != null)
			{
				// myMemberList holds MxNodeName objects appended by addMember, one per -n option,
				// so the array keeps their command-line order.
				MxNodeName[] memberNodes = (MxNodeName[])this.myMemberList.toArray(new MxNodeName[0]);
				Collection objectIDList = resolveNodeNames(memberNodes);				
				nodeGroup.setMemberObjects(objectIDList);
			}
			this.add(nodeGroup);
		}
		
		DEBUG.exit(METHOD_NAME);		
	}
	
	private void add(MxNodeGroup nodeGroup) throws MxException
	{
		final String METHOD_NAME = "add(MxNodeGroup)";
		DEBUG.enter(METHOD_NAME);
		
		try 
		{
			DEBUG.log("Adding node group: " + nodeGroup.getName().toString());
			nodeGroup.setCreatedBy(myCurrentUserName);
			nodeGroup.setModifiedBy(myCurrentUserName);
			this.myNodeGroupClient.addNodeGroup(nodeGroup);
    	}
		catch (MxException ex)
		{
    		DEBUG.exception(ex);
    		DEBUG.exit(METHOD_NAME);
			throw ex;
    	}

		DEBUG.exit(METHOD_NAME);
	}
	
	
	public void validate() throws MxMissingOptionException, MxUnexpectedOptionException
	{
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);
		
		// With an XML file the single-group options are each checked with shouldBeSet false;
		// without one the group name is required.
		if (this.myXMLFileStream != null)
		{
			this.checkVariableSet(this.myDescription, false, 'd');
			this.checkVariableSet(this.myNodeGroupName, false, 'g');
			this.checkVariableSet(this.myMemberList, false, 'n');
		}
		else if(this.myNodeGroupName == null)
		{
			MxMissingOptionException ex=new MxMissingOptionException('g');
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;
		}
      
		DEBUG.exit(METHOD_NAME);
	}

	public void assignArgumentValue(int option, String value) throws MxException
	{
		final String METHOD_NAME = "assignArgumentValue(int,String)";

		DEBUG.enter(METHOD_NAME);

		 // -n may repeat, each value appending one member; -g is parsed into a group name and
		 // throws on an invalid name.
		 switch (option)
		{
			case 'd':
			{
				this.myDescription = value;
				break;
			}
			case 'g':
			{
				this.setNodeGroupName(value);
				break;
			}
			case 'f':
			{
				this.setXMLFileReader(value);
				break;
			}	
			case 'n':
			{
				this.addMember(value);
				break;
			}
			 
			default:
			{
				MxInvalidOptionException ex=new MxInvalidOptionException((char) option);
				DEBUG.exception(ex);
				DEBUG.exit(METHOD_NAME);
				throw ex;
			}
	 
		 }
 
		 DEBUG.exit(METHOD_NAME);
  }

	/**
	 * Loads a class by name, reporting a missing class as NoClassDefFoundError.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
