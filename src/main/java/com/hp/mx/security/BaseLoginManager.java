/*
 * Authenticates users against the operating system and the product's own user store, and records
 * each outcome as a security notice. loginUser first looks up a stored account through isValidUser
 * and rejects a non-group-based account whose IP range excludes the caller. For unknown or
 * group-based accounts, it builds one OSGroupMember per configured user group so that the OS call
 * can report membership. The result code of osLoginUser, where 0 means success, decides whether a
 * new group-based user is created or an existing one has its groups refreshed. Native calls share
 * the static jniSemaphore lock and run only while bLibraryLoaded is true.
 */
package com.hp.mx.security;

import static com.hp.mx.security.LoginParser.processDebug;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

public class BaseLoginManager
{
	// OS authentication is only performed when the "Tomcat.authentication" setting is "true"
	static String szEnableAuthentication = GlobalSettings.getProperty("Tomcat.authentication", "true");
	
	/**
	 * While false, loginUser skips osLoginUser, so loginResult stays -1 and authentication fails.
	 */
	protected static boolean bLibraryLoaded = false;
	/**
	 * A single static lock, so at most one osLoginUser call runs at a time across all instances.
	 */
	protected static final Object jniSemaphore = new Object();
	
	/**
	 * A null address is still reported, with an empty host address and an empty host name.
	 */
	private void logNotice(String type, String fullName, InetAddress whoFrom)
	{
		String hostAddress = "";
		String hostName = "";
		if (whoFrom != null)
		{
			hostAddress = whoFrom.getHostAddress();
			hostName = whoFrom.getHostName();
		}
		
		SecurityLoggingNoticeHandler.addNewSecurityNotice(type, fullName, hostAddress, hostName);
	}

	// provide default domain name (on Windows)
	private String nameDomain(String domain)
	{
		// The domain comes back unchanged except on Windows with a null or empty domain, where the
		// local host name is used instead. If that lookup throws, the original null or empty value
		// is returned.
		String newdomainname = domain;

		// on Windows, use the local host name when no domain name is provided
		if (MxCMS.isWindows())
		{
			if ((domain == null) || (domain.length() <= 0))
			{
				try
				{
					String cmsServer = InetAddress.getLocalHost().getHostName();
					newdomainname = cmsServer;
				}
				catch (UnknownHostException uhe)
				{
					DebugOutput.log(processDebug, 1, "[BaseLoginManager] Error getting local machine name " + uhe);
				}
				catch (SecurityException se)
				{
					DebugOutput.log(processDebug, 1, "[BaseLoginManager] Error getting local machine name " + se);
				}
				
				DebugOutput.log(processDebug, 25, "[BaseLoginManager] New domain name: " + newdomainname);
			}
		}
		
		return newdomainname;
	}
	
	
	
	/**
	 * Any MxException is logged and turned into null, so callers treat a lookup error the same as
	 * an unknown user.
	 */
	private MxUser getUserByName(String userName)
	{
		MxUser user = null;

        try
		{
			MxUserName uName = new MxUserName(userName);
			MxObjectID uID = new MxObjectID(uName);
            user = MxUserController.getDefaultController().getUser(uID);
		}
		catch (MxException e)
		{
			DebugOutput.log(processDebug, 15, "Error getting user " + userName + " " + e);
			user = null;
		}
		return user;
	}
	

    /**
     * Same lookup as getUserByName but for groups; an MxException yields null.
     */
    private MxUserGroup getUserGroupByName(String groupName)
	{
		MxUserGroup usergroup = null;

        try
		{
			MxUserName ugName = new MxUserName(groupName);
			MxObjectID ugID = new MxObjectID(ugName);
            usergroup = MxUserController.getDefaultController().getUserGroup(ugID);
		}
		catch (MxException e)
		{
			DebugOutput.log(processDebug, 15, "Error getting user group " + groupName + " " + e);
			usergroup = null;
		}
		return usergroup;
	}

	
	/**
	 * Checks only that the account exists, with no password or group check, and any exception
	 * yields null. With logon true, it logs an invalid-user notice when no account is found and a
	 * successful-login notice otherwise. With logon false it logs nothing, which is how loginUser
	 * calls it.
	 */
	public MxUser isValidUser(String domain, String username, boolean logon, InetAddress whoFrom)
	{
		MxUser muser = null;

		String domainname = nameDomain(domain);

		// on logon without a source address, default to the local host
		if( whoFrom == null && logon )
		{
			try 
			{
				// A logon notice needs a source, so a missing address falls back to the local
				// host.
				whoFrom = InetAddress.getLocalHost();
			}
			catch( UnknownHostException ex )
			{
				assert( false );
			}
		}

        try
        {
       		DebugOutput.log(processDebug, 25, "[BaseLoginManager] Checking account: " + domainname + "/" + username);
            
			String tmpFullName = MxUser.createFullNameFromUserAndDomain(domainname, username);
            muser = getUserByName(tmpFullName);
            if (muser == null)
            {
            	DebugOutput.log(processDebug, 15, "[BaseLoginManager] Invalid user account: " + tmpFullName);
				if (logon)
					logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
            }
            else
            {
            	DebugOutput.log(processDebug, 25, "[BaseLoginManager] User: " + tmpFullName + " is a valid user account.");
				if (logon)
					logNotice("compaq.security.SuccessfulLogin", tmpFullName, whoFrom);
            }
        }
        catch (Exception x)
        {
			DebugOutput.log(processDebug, 1, "[BaseLoginManager] exception during login: " + x);
        }

        return muser;
	}
	
	
	/**
	 * Maps OS membership results to the object IDs of the matching stored groups. Only entries
	 * flagged as members count, and names with no stored group are logged and dropped. For
	 * example, three entries with two members, one of them unknown, yield a one-element array.
	 * Null input returns null; otherwise the array may be empty.
	 */
	private MxObjectID[] convertUserGroups(OSGroupMember[] groups)
	{
		if(groups == null)
		{
			return null;
		}
		Vector gv = new Vector(groups.length);
		for( int g = 0; g < groups.length; g++ )
		{
			if( groups[g].isMember() )
			{
				MxUserGroup userGroup = null;
				MxObjectID uID = null;
				userGroup = getUserGroupByName(groups[g].getGroupName());
				if(userGroup!= null)
				{
					uID = userGroup.getObjectID();
				}
				else
				{
					DebugOutput.log(processDebug, 1, "[BaseLoginManager] user group name not converted - invalid name: " + groups[g].getGroupName());
					uID = null;
				}
				if(uID != null)
				{
					gv.add(uID);
				}
			}
		}
		MxObjectID[] userGroups = new MxObjectID[gv.size()];
		userGroups = (MxObjectID[])gv.toArray(userGroups);
		return userGroups;
	}


	
	/**
	 * Returns the stored or newly created account, or null on failure, and logs one notice per
	 * outcome. For example, an unknown user whose OS login succeeds and who belongs to one
	 * configured group is created as a group-based user and stored with addUser. When the
	 * authentication setting is not "true", no OS check runs and the isValidUser result is used as
	 * is.
	 */
	public MxUser loginUser(String domain, String username, String password, InetAddress whoFrom)
	{
        MxUser m_user = null;

		String domainname = nameDomain(domain);
		String tmpFullName = MxUser.createFullNameFromUserAndDomain(domainname, username);

		// first see if we have a local user account...
       	m_user = isValidUser(domainname, username, false, whoFrom);
	   	// Fixed-membership accounts are rejected by IP range before any OS call; group-based
	   	// accounts are checked later, once their groups are known.
	   	if( ( m_user != null ) &&							// if it's an existing user account
		    !m_user.isGroupBased() && 						// that is not group based
		    !m_user.inIPRange(whoFrom)			// and it's being logged in from a disallowed IP range
	   	  )
		{
       		DebugOutput.log(processDebug, 15, "[BaseLoginManager] failed ip range check: " + tmpFullName);
			logNotice("compaq.security.LoginFromDisallowedIP", tmpFullName, whoFrom);
			return null;								// fail anyways
		}	
			
		boolean groupBasedUser = false;
		if( (m_user == null) || m_user.isGroupBased() )		// undefined and group based users are checked
		{													// for OS group membership
			groupBasedUser = true;
		}
		
		
		if (szEnableAuthentication.equalsIgnoreCase("true"))
        {
			int loginResult = -1;
			int numOSGroups = 0;
			OSGroupMember[] osGroups = null;

			// first we must get the list of *managed* user groups; the OS is only asked
			// about membership in groups that are configured here

			if( groupBasedUser )
			{
				try
				{
					// Every configured group is offered to the OS call, one osGroups entry per
					// group in list order. The isMember flag of each entry is read after the call.
					List userGroups = MxUserController.getDefaultController().getUserGroups();
					numOSGroups = userGroups.size();			// this is the number of OS groups that will be queried
					osGroups = new OSGroupMember[numOSGroups];
					for( int i = 0; i < numOSGroups; i++ )
					{
						MxUserGroup group = (MxUserGroup)userGroups.get(i);
						osGroups[i] = new OSGroupMember(group.getNameString());
					}
				}
				catch (Exception ex)
				{
					DebugOutput.log(processDebug, 0, "[BaseLoginManager] Failure reading configured user groups; disabling for user: " + tmpFullName);
					// Resetting the count makes the check below refuse the login instead of
					// calling the OS with a partially filled array.
					numOSGroups = 0;
				}
			
				// An unknown or group-based user can only get access through a configured group,
				// so with none configured the login is refused before any password check.
				if( (numOSGroups == 0) || (osGroups == null) )
				{
					DebugOutput.log(processDebug, 5, "[BaseLoginManager] No groups configured; " + tmpFullName);
					logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
					return null;
				}
			}
			
			// native login calls are serialized
			
           	if (bLibraryLoaded) {
        		synchronized(jniSemaphore) {
        			// osGroups is still null for a non-group-based account, so only its password
        			// is checked.
        			loginResult = osLoginUser(domainname, username, password, osGroups);
        		}
        	}
        	else
        		DebugOutput.log(processDebug, 0, "[BaseLoginManager] Failed to load native library - can't login");

		   	// check if we're debugging, and see if we have any groups configured, and if we have OS groups, and if so,
		   	// then show the results of our OS call
		   	
			if (processDebug.check(20) && (numOSGroups > 0)) 
			{
				for (int g=0; g<numOSGroups; g++) 
				{
					if (osGroups[g].isMember()) 
					{
						DebugOutput.log(processDebug, 20, "[BaseLoginManager] " + tmpFullName + " is a member of " + osGroups[g].getGroupName() + " <===");
					}
					else
						DebugOutput.log(processDebug, 20, "[BaseLoginManager] " + tmpFullName + " is NOT a member of " + osGroups[g].getGroupName());
				}
			}
	
			// now check the result of the OS response
			if(loginResult != 0)	// password is bad or there was an error
	        {
				DebugOutput.log(processDebug, 15, "[BaseLoginManager] failed login check: " + tmpFullName + " error " + loginResult);
				// A stored account means the credentials failed, while a missing account means the
				// name itself is unknown, so the notice type differs.
				if( m_user != null )
				{
					logNotice("compaq.security.LoginFailedAuthentication", tmpFullName, whoFrom);
					return null;
				}
				else
				{
					logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
					return null;
				}
	        }
	        else
	        {
	        	// there was no error and password is good
	        	
	        	if(m_user == null)		// this was a new user
	        	{
	        		DebugOutput.log(processDebug, 15, "[BaseLoginManager] new group-based user logged in: " + tmpFullName);
	        		// A new account is created only if at least one configured group reports
	        		// membership.
	        		MxObjectID userGroups[] = convertUserGroups(osGroups);
	        		if( (userGroups == null) || (userGroups.length == 0) )
	        		{
	        			DebugOutput.log(processDebug, 15, "[BaseLoginManager] not a member of any configured group: " + tmpFullName);
	        			logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
	        			return null;
	        		}
	        		try
	        		{
		        		MxUserName m_username = new MxUserName(tmpFullName);
		        		m_user = new MxUser(m_username, userGroups);
		        		// The IP range is checked on the built user before it is stored, so a
		        		// disallowed address never leads to addUser.
		        		if (!m_user.inIPRange(whoFrom))
						{
                    		DebugOutput.log(processDebug, 15, "[BaseLoginManager] failed ip range check: " + tmpFullName);
			    			logNotice("compaq.security.LoginFromDisallowedIP", tmpFullName, whoFrom);
			    			return null;
						}
		        		try
		        		{
		        			MxUserController.getDefaultController().addUser(new MxCoreTransaction(), m_user);
		        		}
		        		catch(Exception ex)
		        		{
		        			m_user = null;
		        			DebugOutput.log(processDebug, 0, "[BaseLoginManager] failure adding new group-based user [" + tmpFullName + "]: " + ex);
		        			logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
		        			return null;
		        		}
	        		}
	        		catch(Exception ex)
	        		{
	        			DebugOutput.log(processDebug, 0, "[BaseLoginManager] failure processing new group-based user [" + tmpFullName + "]: " + ex);
	        			logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
	        			return null;
	        		}
	        	}
	        	else		// m_user has a non-null value
	        	{
	        		if(m_user.isGroupBased())		// this is based on OS groups, so update it:
	        		{
	        			DebugOutput.log(processDebug, 15, "[BaseLoginManager] existing group-based user logged in: " + tmpFullName);
	        			// Groups are refreshed from the current OS answer, and the user is saved
	        			// before the empty-group and IP checks. A user who now belongs to no
	        			// configured group is therefore stored with an empty group list and then
	        			// refused.
	        			MxObjectID userGroups[] = convertUserGroups(osGroups);
	            		m_user.setGroups(userGroups);
	            		try
		        		{
		            		MxUserController.getDefaultController().modifyUser(new MxCoreTransaction(), m_user);
		        		}
		        		catch(Exception ex)
		        		{
		        			DebugOutput.log(processDebug, 0, "[BaseLoginManager] failure modifying existing group-based user [" + tmpFullName + "]: " + ex);
		        			logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
		        			return null;
		        		}
	            		if( (userGroups == null) || (userGroups.length == 0) )
	            		{
	            			DebugOutput.log(processDebug, 15, "[BaseLoginManager] not a member of any configured group: " + tmpFullName);
	            			logNotice("compaq.security.LoginByInvalidUser", tmpFullName, whoFrom);
	            			return null;
	            		}
	            		if (!m_user.inIPRange(whoFrom))
						{
							DebugOutput.log(processDebug, 15, "[BaseLoginManager] failed ip range check: " + tmpFullName);
							logNotice("compaq.security.LoginFromDisallowedIP", tmpFullName, whoFrom);
	    					return null;
						}
	        		}
	        		// else leave it alone
	        	}
	        	
	        }
        }
        
        // m_user can be null here only when OS authentication is disabled and no stored account
        // exists.
        if (m_user != null)
        {
			logNotice("compaq.security.SuccessfulLogin", tmpFullName, whoFrom);
        }
        else
        {
        	// no user account and no successful authentication
        	DebugOutput.log(processDebug, 1, "[BaseLoginManager] Unexpected state: " + tmpFullName);
			logNotice("compaq.security.LoginFailedAuthentication", tmpFullName, whoFrom);
        }
        
        return m_user;
    }

	// default OS login, always fails
	protected int osLoginUser(String domain, String username, String password, OSGroupMember[] groups)
	{
		// Returns -1, which loginUser treats as a failed login; a subclass can override this, and
		// loginUser treats 0 as success.
		return -1;
	}
	
	
	static Class cachedBaseLoginManagerClass;
	
	/**
	 * Turns a missing class into NoClassDefFoundError, so static initialisers can call it without
	 * handling a checked exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
