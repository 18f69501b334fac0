package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for all command line executors that need to deal with the
 * data manipulation functions of MxUsers.
 */
public class MxUserListCLIExecutor
    extends MxUserCLIExecutor
    implements MxCLIMsgBundleKeys
{
    private static final MxTracer DEBUG =
        new MxTracer(MxUserListCLIExecutor.class);

    protected static final String DEBUG_RIGHTS_VALUE_LABEL =
        "debug";

    protected static final String FULL_RIGHTS_VALUE_LABEL =
        "full";

    protected static final String LIMITED_RIGHTS_VALUE_LABEL =
        "limited";

    protected static final String NO_RIGHTS_VALUE_LABEL =
        "none";
        
    protected List myUserNameList;

    /**
     * Executes this command by retrieving the requested users from the
     * user client (the named users if any were added, otherwise all
     * visible users) and passing them to
     * formatAndOutputList().
     * 
     * @throws MxException If thrown by any called method.
     */
    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter("execute()");

        // The superclass runs first so the user client and group name are in place before they are
        // read below.
        super.execute();

        try {
            List userList = null;
            // Named users take precedence: once any name has been added, they alone are listed.
            if (myUserNameList != null) {
                userList = new ArrayList();
                int listSize = myUserNameList.size();
                for (int i = 0; i < listSize; i++) {
                    String userStr = (String)myUserNameList.get(i);
                    MxUserName userName = new MxUserName(userStr);
                    MxObjectID userID = new MxObjectID(userName);
                    // Users are fetched one call per name and kept in the order the names were
                    // added; a failure on any name aborts the whole listing.
                    MxUser userObject = myUserClient.getUser(userID);
                    userList.add(userObject);
                }
            } else {
                DEBUG.log("Trying to get the list of visible users from the controller");
                // The false argument is passed through unchanged; its effect is decided by the
                // user client.
                userList = myUserClient.getUsers(false);
            }
            this.formatAndOutputList(userList);
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit("execute()");
            throw e;
        }
        DEBUG.exit("execute()");
    }
    
    /**
     * Outputs the name of each user object in the list, one per line.
     * An empty list produces no output.
     * 
     * @param userList list of objects of type MxUser which
     *     get formatted and output.
     * 
     * @throws MxException If thrown by any called method.
     */
    protected void formatAndOutputList(List userList)
        throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter("formatAndOutputList(List)");
        MxUser tmpUser;

        // A null list throws NullPointerException here, since there is no null check.
        Iterator iter = userList.iterator();
        while (iter.hasNext()) {
            tmpUser = (MxUser)iter.next();
            myOutPrintWriter.println(tmpUser.getName().toString());
        }

        DEBUG.exit("formatAndOutputList(List)");
    }
    
    /**
     * Parses and assigns the value for the given CLI option.
     * 
     * @param option Character representation of the CLI argument option id.
     * @param value Argument value for the given CLI option.
     * 
     * @throws MxException If thrown by any called method.
     */
    public void assignArgumentValue(
        int option,
        String value)
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter("assignArgumentValue(int,String)");
        switch (option) {
        // Only 'u' is accepted; every other option, including 'b', raises
        // MxInvalidOptionException.
        case 'u': // user name
            this.setUserName(value);
            break;
        default:
            MxInvalidOptionException e = new MxInvalidOptionException(
                (char)option);
            DEBUG.exception(e);
            DEBUG.exit("assignArgumentValue(int,String)");
            throw e;
        }
        DEBUG.exit("assignArgumentValue(int,String)");
    }
    
    /**
     * Adds a user name to the list of user names queried in the list 
     * operation.  This method may be called any number of times.
     */
    public void addUserName(String userName)
    {
        final String METHOD_NAME = "addUserName(String)";
        DEBUG.enter("addUserName(String)");
        // The list is created lazily so that getUserNameList() can report null when no names were
        // added, which execute() uses to choose between named and visible users.
        if (null == myUserNameList) {
            myUserNameList = new ArrayList();
        }
        // Duplicates and null are stored as given; a duplicate name is fetched and printed twice.
        myUserNameList.add(userName);
        DEBUG.exit("addUserName(String)");
    }
    
    /**
     * Retrieves the set of user names contained in the list operation.
     *
     * @return The set of user names queried in the list operation.  The return
     *     value is "null" if no user names have been added to the list.
     */
    public List getUserNameList()
    {
        // The live list is returned, so callers that modify it change which users execute()
        // fetches.
        return myUserNameList;
    }
}
