/*
 * Adds one user, one user group, or users or groups read from an XML file. assignArgumentValue
 * records the options, validate checks their combinations, and execute picks exactly one add path.
 * Users, and groups read from XML, get the current user as creator and modifier before the user
 * client adds them. When getOptionPrivilege returns null, command-line users and groups get
 * limited rights.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;
import com.hp.mx.utilities.xml.MxXMLUserGroupBinder;

import java.util.Iterator;
import java.util.List;

/**
* MxUserAddCLIExecutor adds a user or user group to the MXP.
**/
public class MxUserAddCLIExecutor extends MxUserCLIExecutor
{

	private static final MxTracer DEBUG = new MxTracer(MxUserAddCLIExecutor.class);

	/**
	 * Set by -C. It is passed on only when a user is added from the command line; the XML paths
	 * always pass null.
	 */
	private MxUserName myAuthSourceUserName;

	// ----------------------------------------------------------------------------
  	/**
	Adds the users or user groups given by the options
	**/
	public void execute () throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		super.execute();

		try
		{
			MxUser sourceUser = null;
			// The source user is looked up before anything is added, so an exception from this
			// lookup stops the command before any add.
			if (myAuthSourceUserName != null)
			{
				MxObjectID authSourceUserID = new MxObjectID(myAuthSourceUserName);
				sourceUser = myUserClient.getUser(authSourceUserID);
			}

			// Paths are tried in this order: user name, then group flag with XML file, then group
			// name, then users from XML. Example: "-g admins -f groups.xml" takes the group XML
			// path, and the group name is not added by itself.
			if(myUserName != null)
			{
				addUserFromCommandLine();
			}
			else if(myGroup && myXMLFileStream != null)
			{
				addUserGroupFromXMLFile();
			}
			else if(myGroupName != null)
			{
				/* create a new group using the group name */
				addGroupNameFromCommandLine();
			}
			else
			{
				// Fallback path; validate requires -f when neither -a nor -g was given.
				addUserFromXMLFile();
			}
		}
		catch(MxException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
  	/** 
	Adds user group named from the command line to the MXP.
	**/
	private void addGroupNameFromCommandLine() throws MxException  
	{
	  final String METHOD_NAME = "addGroupNameFromCommandLine()";
	  DEBUG.enter(METHOD_NAME);
		// Every failure here, including a bad name or a rejected add, is traced and
		// rethrown, so the command reports the error to its caller.
		try
		{
			// An invalid group name throws here before any privilege or group object is built.
			MxUserName userNameObject = new MxUserName(myGroupName);

			MxSubjectPrivilege privilege = getOptionPrivilege();
			if(privilege == null)
				privilege = MxSubjectPrivilege.LIMITED_RIGHTS;

			// The group goes straight to the user client rather than through addGroup, so it gets
			// no creator or modifier stamp and no source user.
			MxUserGroup userGroupObject = new MxUserGroup(userNameObject, myDescription, privilege);
			myUserClient.addUserGroup(userGroupObject);
			DEBUG.exit(METHOD_NAME);
		}
		catch(MxException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
	}
	// ----------------------------------------------------------------------------
  	/**
	Adds user named from the command line to the MXP.
	**/
	private void addUserFromCommandLine() throws MxException
	{
		final String METHOD_NAME = "addUserFromCommandLine()";
		DEBUG.enter(METHOD_NAME);
		try
		{
			MxUserName userNameObject = new MxUserName(myUserName);

			// Same default as for groups: a null privilege becomes LIMITED_RIGHTS.
			MxSubjectPrivilege privilege = getOptionPrivilege();
			if(privilege == null)
				privilege = MxSubjectPrivilege.LIMITED_RIGHTS;

			MxUser user = new MxUser(userNameObject, myDescription, privilege);
			// Only this path forwards the -C source user name.
			add(user, myAuthSourceUserName);

			DEBUG.exit(METHOD_NAME);
		}
		catch(MxException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
	}

	// ----------------------------------------------------------------------------
  	/**
	Adds user information from the XML file in the MXP. **/
	private void addUserFromXMLFile() throws MxException
	{
		final String METHOD_NAME = "addUserFromXMLFile()";
		DEBUG.enter(METHOD_NAME);
		MxXMLUserBinder binder = new MxXMLUserBinder();
		// The binder turns the XML file into MxUser objects. Each is added with a null source, so
		// the one-argument addUser is used.
		List userObjects = getObjectListFromXMLFile(binder);
		Iterator iter = userObjects.iterator();
		while (iter.hasNext())
		{
			MxUser user = (MxUser)iter.next();
			//add user without checking source user.
			add(user, null);
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
  	/**
	Adds user group information from the XML file in the MXP.
	**/
	private void addUserGroupFromXMLFile() throws MxException  
	{
	  final String METHOD_NAME = "addUserGroupFromXMLFile()";
	  DEBUG.enter(METHOD_NAME);

	  MxXMLUserGroupBinder binder = new MxXMLUserGroupBinder();
	  // Same flow as for users, but the objects are cast to MxUserGroup and passed to addGroup.
	  List userObjects = getObjectListFromXMLFile(binder);
	  Iterator iter = userObjects.iterator();
	  while (iter.hasNext())
	  {
		MxUserGroup user = (MxUserGroup)iter.next();
		//add user without checking source user.
		addGroup(user, null);
	  }
	  DEBUG.exit(METHOD_NAME);
	}
	
	// ----------------------------------------------------------------------------
  	/**
	Adds user group information populated in MxUserGroup Object in the MXP.
	**/
	private void addGroup(MxUserGroup user, MxUserName authSourceUserName) throws MxException
	{
	  final String METHOD_NAME = "add(MxUserGroup,MxUserName)";
	  DEBUG.enter(METHOD_NAME);

	  // Creator and modifier are stamped before the add, so the stored group records the user
	  // running the command.
	  user.setCreatedBy(myCurrentUserName);
	  user.setModifiedBy(myCurrentUserName);

	  try
	  {
		  DEBUG.log("Adding user: " + user.getName().toString());
		  // A null source name uses the one-argument add; otherwise the name is wrapped in an
		  // MxObjectID and passed as well.
		  if (null == authSourceUserName)
		  {
			  myUserClient.addUserGroup(user);
		  }
		  else
		  {
			  MxObjectID authSourceUserID = new MxObjectID(authSourceUserName);
			  myUserClient.addUserGroup(user, authSourceUserID);
		  }
		  
		  DEBUG.log("Added usergroup: " + user.getName().toString());
	  }
	  catch (MxException e)
	  {
		  DEBUG.exception(e);
		  DEBUG.exit(METHOD_NAME);
		  throw e;
	  }

	  DEBUG.exit(METHOD_NAME);
	}
	
	// ----------------------------------------------------------------------------
  	/**
	Adds user information populated in MxUser Object in the MXP.
	**/
	private void add(MxUser user, MxUserName authSourceUserName) throws MxException  
	{
	  final String METHOD_NAME = "add(MxUser,MxUserName)";
	  DEBUG.enter(METHOD_NAME);

	  // Stamps creator and modifier, then picks the add overload the same way addGroup does.
	  user.setCreatedBy(myCurrentUserName);
	  user.setModifiedBy(myCurrentUserName);

	  try
	  {
		  DEBUG.log("Adding user: " + user.getName().toString());
		  if (null == authSourceUserName)
		  {
			  myUserClient.addUser(user);
		  }
		  else
		  {
			  MxObjectID authSourceUserID = new MxObjectID(authSourceUserName);
			  myUserClient.addUser(user, authSourceUserID);
		  }
		  
		  DEBUG.log("Added user: " + user.getName().toString());
	  }
	  catch (MxException e)
	  {
		  DEBUG.exception(e);
		  DEBUG.exit(METHOD_NAME);
		  throw e;
	  }

	  DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	
	/**
	Validates if arguments are present and valid
	**/
	public void validate()  throws MxException
	{
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		// With -a, only -f is checked. With neither -a nor -g, -f is required and throws
		// MxMissingOptionException('f') if absent, and -d, -p and -C are each checked. With -g,
		// nothing is checked.
		if(myUserName != null){
			//a | d | p
			checkVariableSet( myXMLFileStream, false, 'f');
		}
		else if(myGroupName == null){
			if (myXMLFileStream == null) {
				MxMissingOptionException e = new MxMissingOptionException('f');
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
			checkVariableSet( myDescription, false, 'd');
			checkVariableSet( myPrivilegeAttribute, false, 'p');
			checkVariableSet( myAuthSourceUserName, false, 'C');
		}

		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	
	/**
	Assigns argument values
	**/
	public void assignArgumentValue(int option, String value) throws MxException
	{
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch(option)
		{
			case 'a':
				setUserName(value);
				break;
			case 'd':
				setDescription(value);
				break;
			case 'p':
				setPrivilegeAttribute(value);
				break;
			case 'C':
				setAuthSourceUserName(value);
				break;
			case 'f':
				setXMLFileReader(value);
				break;
			case 'g':
				/* Option for adding a user group */
				setGroup(); 
				setGroupName(value);
				break;
			default:
				MxInvalidOptionException e =
				new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	
	private void setAuthSourceUserName(String userName)
	throws MxInvalidObjectNameException
	{
		final String METHOD_NAME = "setAuthSourceUserName(String)";
		DEBUG.enter(METHOD_NAME);
		try
		{
			// An invalid name is rejected while options are read, before execute runs.
			myAuthSourceUserName = new MxUserName (userName);
		}
		catch(MxInvalidObjectNameException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}
}
