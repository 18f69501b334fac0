package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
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
 * MxUserRemoveCLIExecutor is the class that will remove a user or user group
 * from the server. The Remove user can also handle and XML file that defines
 * the removal.
 *
 */
public class MxUserRemoveCLIExecutor extends MxUserCLIExecutor
{
    private static final MxTracer DEBUG =
        new MxTracer(MxUserRemoveCLIExecutor.class);

    /*
     * @see MxUserCLIExecutor#execute()
     */
    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // The base class runs first, so its setup is done before any removal below.
        super.execute();

        // Removes a user
        try
        {
            // The order sets precedence: a user name wins over a group file, which wins over a
            // group name, with a user file last.
            if (myUserName != null)
            {
                remove(new MxUserName(myUserName));
            }
            else if (myGroup && myXMLFileStream != null)
            {
                removeUserGroupBasedOnXMLFile();
            }
            else if (myGroupName != null)
            {
                // Group removal uses only the name; no group is fetched first.
                MxUserName userName = new MxUserName(myGroupName);
                MxObjectID userID = new MxObjectID(userName);
                myUserClient.deleteUserGroup(userID);
            }
            else
            {
                // This branch relies on validate() having required a file when no name was given.
                removeBasedOnXMLFile();
            }
            DEBUG.exit(METHOD_NAME);
        }
        catch (MxInvalidObjectNameException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
    } // end execute

    /**
     * Utility method that iterates through the user group objects defined in
     * a XML file and removes them.
     *
     * @throws MxException
     */
    private void removeUserGroupBasedOnXMLFile()
        throws MxException
    {
        // The trace name here repeats the user method's name, so the two file paths look alike in
        // the trace.
        String METHOD_NAME = "removeBasedOnXMLFile()";
        DEBUG.enter(METHOD_NAME);

        // Create the XML File Binding
        MxXMLUserGroupBinder binder = new MxXMLUserGroupBinder();
        Collection userList = getObjectListFromXMLFile(binder);

        // Iterate through each user/group
        Iterator iter = userList.iterator();
        while (iter.hasNext())
        {
            //Query for the data
            MxUserGroup user = (MxUserGroup)iter.next();
            // Each group is deleted by its name alone; any other fields read from the file are
            // ignored.
            MxObjectID userID = new MxObjectID(user.getName());
            // Remove
            myUserClient.deleteUserGroup(userID);
        }
    } // end removeUserGroupBasedOnXMLFile

    /**
     * Utility method that iterates through the user objects defined in a XML
     * file and removes them.
     *
     * @throws MxException
     */
    private void removeBasedOnXMLFile()
        throws MxException
    {
        // A failed delete stops the loop, so users after it in the file are left in place.
        String METHOD_NAME = "removeBasedOnXMLFile()";
        DEBUG.enter(METHOD_NAME);

        // Create the XML File Binding
        MxXMLUserBinder binder = new MxXMLUserBinder();
        Collection userList = getObjectListFromXMLFile(binder);

        // Iterate through each user/group
        Iterator iter = userList.iterator();
        while (iter.hasNext())
        {
            //Query for the data
            MxUser user = (MxUser)iter.next();
            //Remove
            remove(user.getName());
        }
    } // end removeBasedOnXMLFile

    /**
     * Utility method that removes the user from the server.
     *
     * @param userName The name of the user to be removed
     * @throws MxException
     */
    private void remove(MxUserName userName)
        throws MxException
    {
        final String METHOD_NAME = "remove(MxUserName)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            DEBUG.log("Removing user: " + userName);
            MxObjectID userID = new MxObjectID(userName);
            // The exit is traced only on success; the catch traces its own exit before rethrowing.
            myUserClient.deleteUser(userID);

            DEBUG.exit(METHOD_NAME);
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

    } // end remove

    /*
     * @see MxCLIExecutor#validate()
     */
    public void validate()
            throws MxException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // A group name skips all checks, so a file given with it is ignored unless myGroup also
        // sends execute() to the group file path.
        if (myGroupName != null)
        {
            // A group name needs no further checks
        }
        else if (myUserName != null)
        {
            //A user name was specified, this means that file cannot
            //also be defined.
            checkVariableSet(myXMLFileStream, false, 'f');
        }
        else if (myXMLFileStream == null)
        {
            //No user name was specified, then file has to be defined
            MxMissingOptionException e =
                new MxMissingOptionException('f');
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
            // setGroup() raises the myGroup flag so that a file given with it is read as groups.
            case 'g':
                setGroupName(value);
                setGroup();
                break;
            case 'f':
                setXMLFileReader(value);
                break;
            // 'r' names the user to remove.
            case 'r':
                setUserName(value);
                break;
            default:
                MxInvalidOptionException e =
                    new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }  // end switch

        DEBUG.exit(METHOD_NAME);
    } // end assignArgumentValue
} // end class MxUserRemoveCLIExecutor
