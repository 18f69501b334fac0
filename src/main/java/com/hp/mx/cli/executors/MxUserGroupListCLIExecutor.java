package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MxUserGroupListCLIExecutor is a command line interface executor. If the command
 * 'usergroup list' is run without any arguments, then this executor will send to
 * standard out, the names of all visible user groups. If 'usergroup list' is run with one or more
 * arguments, then this executor will retrieve and output the list of requested
 * user group objects. The arguments specify the names of the user groups.
 * 
 */
public class MxUserGroupListCLIExecutor extends MxUserCLIExecutor implements
		        MxCLIMsgBundleKeys
{

	private static final MxTracer DEBUG = new MxTracer(MxUserGroupListCLIExecutor.class);
	
    /**
     * These defaults are shared with the detail and tabular subclasses and are used when the
     * message bundle has no localized text.
     */
    protected static final String DEBUG_RIGHTS_VALUE_LABEL = "debug";

    protected static final String FULL_RIGHTS_VALUE_LABEL = "full";

    protected static final String LIMITED_RIGHTS_VALUE_LABEL = "limited";

    protected static final String NO_RIGHTS_VALUE_LABEL = "none";

    /**
     * Null means no names were given and every visible group is listed. It is only created by
     * addUserName, so it is never an empty list.
     */
    protected List myUserGroupNameList;

    /**
     * @throws com.hp.mx.exceptions.MxException
     */
    public void execute() throws MxException
    {
        // Get the Tracer Object and enter the execute method
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // Call superclass's execute method
        super.execute();

        List userList = null;

        try
        {
            // Groups are fetched one at a time in argument order. If the first lookup that fails
            // throws, nothing is printed, because output only happens after all lookups succeed.
            if (myUserGroupNameList != null)
            {
                // Create a list to hold the user group objects
                userList = new ArrayList();

                // Group names have been supplied, fetch the group objects with
                // those names and add them to the userList, which
                // formatAndOutputList will output afterwards.
                int listSize = myUserGroupNameList.size();
                for (int i = 0; i < listSize; i++)
                {
                    String userStr = (String) myUserGroupNameList.get(i);

                    // The name string is wrapped as an MxUserName and then an MxObjectID because
                    // the client looks groups up by object ID.
                    MxUserName userName = new MxUserName(userStr);

                    MxObjectID userID = new MxObjectID(userName);

                    MxUserGroup userObject = myUserClient.getUserGroup(userID);

                    userList.add(userObject);
                }
            }
            else
            {
                // Group names have not been supplied, ask the client for all of the 
            	// user groups the current user can see
                DEBUG.log("Trying to get the list of visible users from the controller");
                // Nothing was requested, so the client returns all groups visible to the session,
                // in the order it chooses.
                userList = myUserClient.getUserGroups();
            }

            // Format the list and output it to the standard output stream
            // provided by the controller
            formatAndOutputList(userList);

        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * For each user group in the passed List, this method will extract the name
     * associated with that group and then send it to the standard output
     * stream specified by a controller.
     * 
     * @param userList
     *            The list of MxUserGroup objects to format and output
     * @throws com.hp.mx.exceptions.MxException
     */
    protected void formatAndOutputList(List userList) throws MxException
    {
        // Get the tracer & enter the method
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // Only names are printed here, one per line; subclasses override this for the detail and
        // tabular formats.
        Iterator iter = userList.iterator();
        while (iter.hasNext())
        {
            // Takes the user group from the List
            MxUserGroup tmpUser = (MxUserGroup) iter.next();
            // Prints the group's name out to the Standard Out.
            myOutPrintWriter.println(tmpUser.getName().toString());
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @throws com.hp.mx.cli.exceptions.MxInvalidOptionException
     */
    public void assignArgumentValue(int option, String value)
            throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
        // The value of the user option ('u', code 117) goes into myUserName, not the group
        // name list. Any other option is rejected.
        case OPTION_USER:
            setUserName(value);
            DEBUG.exit(METHOD_NAME);
            break;
        default:
            // The option code is cast to char so the error reports the option letter the user
            // typed.
            MxInvalidOptionException e = new MxInvalidOptionException(
                    (char) option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
    }

    /**
     * Appends the inputted name to the List of user group names to be
     * listed
     * 
     * @param userName
     *            Name to be added
     */
    public void addUserName(String userName)
    {
        final String METHOD_NAME = "addUserName(String)";
        DEBUG.enter(METHOD_NAME);

        // The list is created lazily, which is what signals to execute() that names were supplied.
        // Duplicate names are kept and listed twice.
        if (null == myUserGroupNameList)
        {
            myUserGroupNameList = new ArrayList();
        }
        myUserGroupNameList.add(userName);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the List containing the user group names to be listed
     * 
     * @return List of user group names
     */
    public List getUserNameList()
    {
        // This returns the live list, or null if no name was added, so callers must check for
        // null.
        return myUserGroupNameList;
    }

}
