package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;
import com.hp.mx.utilities.xml.MxXMLUserGroupBinder;

import java.util.Collection;
import java.util.Iterator;

/**
 * MxUserModifyCLIExecutor is the class that will read a user or user group
 * from the command line or an XML file and update its data on the server.
 *
 */
public class MxUserModifyCLIExecutor extends MxUserCLIExecutor
{
    private static final MxTracer DEBUG =
        new MxTracer(MxUserModifyCLIExecutor.class);

    /*
     * @see MxUserCLIExecutor#execute()
     */
    public void execute()
        throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // The base class runs first, so its setup is done before any modify path below uses
        // myUserClient.
        super.execute();

        // Modifies User from Command Line arguments (Input by user typically)
        if (myUserName != null)
        {
            modifyUserFromCommandLine();
        }
        else if (myGroup && myXMLFileStream != null)
        {
            modifyUserGroupFromXMLFile();
        }
        else if (myGroupName != null)
        {
            modifyGroupFromCommandLine();
        }
        else // Modifies one or more users from XMLFile
        {
            modifyUserFromXMLFile();
        }

        DEBUG.exit(METHOD_NAME);
    } // end execute

    /**
     * Utility method that modifies a user group from command line parameters.
     * If any parameter is <code>null</code>, then that parameter will not be
     * changed.
     *
     * @throws MxException
     */
    private void modifyGroupFromCommandLine()
        throws MxException
    {
        String METHOD_NAME = "modifyGroupFromCommandLine()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // Setup the data
            MxUserName userName = new MxUserName(myGroupName);
            // The group is built fresh rather than fetched, so only the fields set below go to the
            // server.
            MxUserGroup user = new MxUserGroup(userName);

            // Set the other properties
            if (myDescription != null)
                user.setDescription(myDescription);

            // Check if Privilege is set
            MxSubjectPrivilege privilege = getOptionPrivilege();
            if (privilege != null)
                user.setPrivilege(privilege);

            // Update using the object
            myUserClient.modifyUserGroup(user);
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end modifyGroupFromCommandLine

    /**
     * Utility method that modifies a user from command line parameters. If any
     * parameter is <code>null</code>, then that parameter will not be changed.
     *
     * @throws MxException
     */
    private void modifyUserFromCommandLine()
        throws MxException
    {
        String METHOD_NAME = "modifyUserFromCommandLine()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            MxUserName userName = new MxUserName(myUserName);
            MxObjectID userID = new MxObjectID(userName);

            // Retrieve the user first
            MxUser user = myUserClient.getUser(userID);

            // Set the other properties
            if (myDescription != null)
                user.setDescription(myDescription);

            // Check if Privilege is set
            MxSubjectPrivilege privilege = getOptionPrivilege();
            if (privilege != null)
                user.setPrivilege(privilege);
            // modify() also stamps the current user as the modifier before sending.
            modify(user);
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end modifyUserFromCommandLine

    /**
     * Utility method that iterates through the user objects defined in a XML
     * file.
     *
     * @throws MxException
     */
    private void modifyUserFromXMLFile()
        throws MxException
    {
        String METHOD_NAME = "modifyUserFromXMLFile()";
        DEBUG.enter(METHOD_NAME);

        // Create the XML File Binding
        MxXMLUserBinder binder = new MxXMLUserBinder();
        Collection userObjects = getObjectListFromXMLFile(binder);

        // Iterate through object list
        Iterator iter = userObjects.iterator();
        while (iter.hasNext())
        {
            MxUser user = (MxUser)iter.next();
            modify(user);
            // This exit is traced once per user inside the loop and never after it, so an empty
            // file logs no exit.
            DEBUG.exit(METHOD_NAME);
        }
    } // end modifyUserFromXMLFile

    /**
     * Utility method that iterates through the user group objects defined in
     * a XML file.
     *
     * @throws MxException
     */
    private void modifyUserGroupFromXMLFile()
        throws MxException
    {
        // The trace name here repeats the user method's name, so group and user file runs look
        // alike in the trace.
        String METHOD_NAME = "modifyUserFromXMLFile()";
        DEBUG.enter(METHOD_NAME);

        // Create the XML File Binding
        MxXMLUserGroupBinder binder = new MxXMLUserGroupBinder();
        Collection userObjects = getObjectListFromXMLFile(binder);

        // Iterate through object list
        Iterator iter = userObjects.iterator();
        while (iter.hasNext())
        {
            MxUserGroup user = (MxUserGroup)iter.next();

            // Set the other properties
            if (myDescription != null)
                user.setDescription(myDescription);

            // Check if Privilege is set
            MxSubjectPrivilege privilege = getOptionPrivilege();
            if (privilege != null)
                user.setPrivilege(privilege);

            // Update using the object
            myUserClient.modifyUserGroup(user);

            // As in the user loop, the exit is traced once per group rather than once per call.
            DEBUG.exit(METHOD_NAME);
        }
    } // end modifyUserGroupFromXMLFile

    /**
     * Utility method that sends the modified user to the server.
     *
     * @param user the object to modify
     * @throws MxException
     */
    private void modify(MxUser user)
        throws MxException
    {
        String METHOD_NAME = "modify(MxUser)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // Say that the current user is modifying the object
            DEBUG.log("Modifying user: " + user.getName());
            // The modifier is stamped here, so every path that updates a user through this method
            // records who made the change.
            user.setModifiedBy(myCurrentUserName);
            myUserClient.modifyUser(user);
            DEBUG.log("Modified user: " + user.getName());
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end modify

    /*
     * @see MxCLIExecutor#validate()
     */
    public void validate()
            throws MxException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // A user name excludes a file; passing both is rejected by checkVariableSet for 'f'.
        if (myUserName != null)
        {
            //A user name was specified, check that no file is present
            checkVariableSet(myXMLFileStream, false, 'f');
        }
        else if (myGroupName != null)
        {
            // A group name needs no further checks
        }
        else if (myXMLFileStream != null)
        {
            //An XML file has been defined, check that no description or
            //privilege has also been defined.
            checkVariableSet(myDescription, false, 'd');
            checkVariableSet(myPrivilegeAttribute, false, 'p');
        }
        else //Neither a user assinged or an XML file has been defined
        {
            MxMissingOptionException e =
                new MxMissingOptionException("u | f");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end validate

    /*
     * @see MxUserCLIExecutor#assignArgumentValue(int,String)
     */
    public void assignArgumentValue(int option, String value)
        throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
            // The description is only stored here; an unset description leaves the server value as
            // it is.
            case 'd':
                setDescription(value);
                break;
            case 'f':
                setXMLFileReader(value);
                break;
            // setGroup() raises the myGroup flag so that a later file is read as groups instead of
            // users.
            case 'g':
                setGroupName(value);
                setGroup();
                break;
            // 'm' names the user to modify.
            case 'm':
                setUserName(value);
                break;
            case 'p':
                setPrivilegeAttribute(value);
                break;
            default:
                MxInvalidOptionException e =
                    new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        } // end switch

        DEBUG.exit(METHOD_NAME);
    } // end assignArgumentValue
} // end class MxUserModifyCLIExecutor
