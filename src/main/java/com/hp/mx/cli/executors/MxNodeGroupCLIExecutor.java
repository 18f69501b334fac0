package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base for node group commands. It holds the parsed options and the clients that execute fetches
 * from the session.
 */
public abstract class MxNodeGroupCLIExecutor extends MxCoreCLIExecutor
{
	
	private static final String TRACER_NAME = "MxNodeGroupCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(MxNodeGroupCLIExecutor.class);
	
	/**
	 * The node group client
	 */
	protected MxNodeGroupClient myNodeGroupClient;
	
	/**
	 * The node client
	 */
	protected MxNodeClient myNodeClient;
	
	/**
	 * The name of the node group
	 */
	protected MxNodeGroupName myNodeGroupName;
	
	/**
	 * List of member node names
	 */
	protected Collection myMemberList;
	
	/**
	 * Description of node group
	 */
	protected String myDescription;
    
	protected boolean update = false;
 
	public void execute() throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		
		super.execute();
		
		try
		{
			this.myNodeGroupClient = this.getSessionClient().getNodeGroupClient();
			this.myNodeClient = this.getSessionClient().getNodeClient();
		}
		catch (MxException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Add a member to the current list -- used to parse -n option
	 * @param nodeNameString
	 */
	protected void addMember(String nodeNameString) throws MxInvalidObjectNameException
	{
		final String METHOD_NAME = "addMember(String)";
		DEBUG.enter(METHOD_NAME);
		
		try
		{
			// The list is created on the first -n even if the value is null. This makes
			// myMemberList non-null for the checks in validate and execute.
			if (null == this.myMemberList)
			{
				this.myMemberList = new ArrayList();
			}
			
			if (nodeNameString != null)
			{
			    DEBUG.log("Adding node name: " + nodeNameString);
				// The name is checked when it is parsed. An invalid name fails during option
				// parsing, before execute runs.
				MxNodeName nodeName = new MxNodeName(nodeNameString);
				this.myMemberList.add(nodeName);
			}
		}
		catch (MxInvalidObjectNameException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	
	/**
	 * Parse the input string and set the Node Group name
	 * @param nodeGroupString -- should be of the format GROUPNAME
	 * @throws MxInvalidObjectNameException
	 */
	protected void setNodeGroupName(String nodeGroupString) throws MxInvalidObjectNameException
	{
		final String METHOD_NAME = "setNodeGroupName(String)";
		DEBUG.enter(METHOD_NAME);
		
		try
		{
			this.myNodeGroupName = new MxNodeGroupName(nodeGroupString);
		}
		catch (MxInvalidObjectNameException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Looks up each name as a node or host name and returns the list of
	 * the matching nodes' object IDs.
	 */
	List resolveNodeNames(MxNodeName[] nodeNameArray) throws MxException
	{
		final String METHOD_NAME = "resolveNodeNames(MxNodeName[])";
		DEBUG.enter(METHOD_NAME);
		
		List returnList = new ArrayList(nodeNameArray.length);
		MxNode node = null;

		try
		{
			for (int i=0; i<nodeNameArray.length; i++)  {
				// The false flag is fixed. The result is not checked for null, so a lookup that
				// returns null causes a NullPointerException rather than an MxException.
				node = myNodeClient.getNodeByNodeOrHostName(nodeNameArray[i].toString(),false);
				// IDs keep the input order, and duplicate names give duplicate IDs. An empty array
				// returns an empty list.
				returnList.add(node.getObjectID());
			}
		}
		catch (MxException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;
		}
		
		DEBUG.exit(METHOD_NAME);
		return returnList;
	}
	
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
