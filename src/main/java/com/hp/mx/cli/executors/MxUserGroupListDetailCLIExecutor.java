package com.hp.mx.cli.executors;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A subclass of MxUserGroupListCLIExecutor, this class executes the User Group
 * List with detail output format.
 * 
 * 
 */
public class MxUserGroupListDetailCLIExecutor extends
        MxUserGroupListCLIExecutor
{
    // Instantiate the MxTracer for debugging
	  private static final String TRACER_NAME = "MxUserGroupListDetailCLIExecutor";
	  /**
	   * This tracer hides the inherited DEBUG, so traces from this class appear under this class's
	   * name.
	   */
	  private static final MxTracer DEBUG = new MxTracer(MxUserGroupListDetailCLIExecutor.class);

    // Defines the default labels used in this executor when the message
    // bundle does not provide them

    private static final String NAME_LABEL = "User name:          ";

    private static final String DESCRIPTION_LABEL = "Description:        ";

    private static final String RIGHTS_LABEL = "Config Rights:      ";

    private static final String FULL_NAME_LABEL = "Full name:          ";

    private static final String CREATEDTIME_LABEL = "Creation time:      ";

    private static final String CREATEDBY_LABEL = "Created by:         ";

    private static final String MODIFIEDTIME_LABEL = "Modification time:  ";

    private static final String MODIFIEDBY_LABEL = "Modified by:        ";

    private static final String IPRANGE_INCL_LABEL = "IP Ranges Included: ";

    private static final String IPRANGE_EXCL_LABEL = "IP Ranges Excluded: ";

    protected static final String EVEN_PARITY_VALUE_LABEL = "even";

    protected static final String ODD_PARITY_VALUE_LABEL = "odd";

    protected static final String NO_PARITY_VALUE_LABEL = "none";

    /**
     * Method is responsible for taking in a List and using the List to retrieve
     * all of the properties of the user groups in the List and format the output
     * that will be sent to the output stream provided by the controller and
     * then send the output to the output stream.
     * 
     * @param userList
     *            The List containing MxUserGroup objects that need to be formatted
     *            and sent to the output stream.
     */
    protected void formatAndOutputList(List userList)
    {
        // Get the Tracer Object and enter the method
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // This check only runs when assertions are enabled; otherwise a null list fails at
        // iterator().
        assert (userList != null);

        // Setup the label Strings to be used during output
        // Use the label constant as the default.
        MxResourceBean myResBean = new MxResourceBean(myLocale,
                "com.hp.mx.cli.MxCLIMsgBundle");

        // The default labels are padded to 20 characters so that values line up in one column.
        // Translated labels need the same width to keep that alignment.
        String nameLabel = myResBean.getString("MXUSER_NAME_LABEL",
                NAME_LABEL);
        
        String descriptionLabel = myResBean.getString("MXUSER_DESCRIPTION_LABEL",
                DESCRIPTION_LABEL);
        
        String rightsLabel = myResBean.getString("MXUSER_RIGHTS_LABEL",
                RIGHTS_LABEL);
        
        String fullNameLabel = myResBean.getString("MXUSER_FULL_NAME_LABEL",
                FULL_NAME_LABEL);
        
        String createdTimeLabel = myResBean.getString("MXUSER_CREATEDTIME_LABEL",
                CREATEDTIME_LABEL);
        
        String createdByLabel = myResBean.getString("MXUSER_CREATEDBY_LABEL",
                CREATEDBY_LABEL);
        
        String modifiedTimeLabel = myResBean.getString("MXUSER_MODIFIEDTIME_LABEL",
                MODIFIEDTIME_LABEL);
        
        String modifiedByLabel = myResBean.getString("MXUSER_MODIFIEDBY_LABEL",
                MODIFIEDBY_LABEL);
        
        String debugValue = myResBean.getString("MXUSER_DEBUG_RIGHTS_VALUE_LABEL",
                DEBUG_RIGHTS_VALUE_LABEL);
        
        String fullValue = myResBean.getString("MXUSER_FULL_RIGHTS_VALUE_LABEL",
                FULL_RIGHTS_VALUE_LABEL);
        
        String limitedValue = myResBean.getString("MXUSER_LIMITED_RIGHTS_VALUE_LABEL",
                LIMITED_RIGHTS_VALUE_LABEL);
        
        String noneValue = myResBean.getString("MXUSER_NO_RIGHTS_VALUE_LABEL",
                NO_RIGHTS_VALUE_LABEL);
        
        String ipRangeInclLabel = myResBean.getString("MXUSER_IPRANGE_INCL_LABEL",
                IPRANGE_INCL_LABEL);
        
        String ipRangeExclLabel = myResBean.getString("MXUSER_IPRANGE_EXCL_LABEL",
                        IPRANGE_EXCL_LABEL);
        
        // The parity labels are looked up but their values are not used
        myResBean.getString("MXUSER_EVEN_PARITY_VALUE_LABEL",
                EVEN_PARITY_VALUE_LABEL);
        
        myResBean.getString("MXUSER_ODD_PARITY_VALUE_LABEL",
                ODD_PARITY_VALUE_LABEL);
        
        myResBean.getString("MXUSER_NO_PARITY_VALUE_LABEL",
                NO_PARITY_VALUE_LABEL);
        
        // Setup the DateFormatter to be used when formatting dates later on.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();

        // Establish an iterator for parsing through the user groups managed by
        // this executor

        Iterator iter = userList.iterator();

        // Cycle through the MxUserGroup objects and print out their properties

        while (iter.hasNext())
        {
            // Take the next MxUserGroup object from the list
            MxUserGroup nextUser = (MxUserGroup) iter.next();

            // Print the group name
            myOutPrintWriter.print(nameLabel);
            myOutPrintWriter.println(nextUser.getName());

            // Print the rights of the group
            myOutPrintWriter.print(rightsLabel);
            // The privilege is compared with equals against each known constant. A null privilege
            // here would throw NullPointerException.
            MxSubjectPrivilege privilege = nextUser.getPrivilege();

            if (privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS))
            {
                myOutPrintWriter.println(debugValue);
            }
            else if (privilege.equals(MxSubjectPrivilege.FULL_RIGHTS))
            {
                myOutPrintWriter.println(fullValue);
            }
            else if (privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS))
            {
                myOutPrintWriter.println(limitedValue);
            }
            else if (privilege.equals(MxSubjectPrivilege.NO_RIGHTS))
            {
                myOutPrintWriter.println(noneValue);
            }
            else
            {
                // Privilege not recognised
                myOutPrintWriter.println("Unknown privilege: "
                        + privilege.getPrivilegeCode());
            }

            // Print the full name of the group
            myOutPrintWriter.print(fullNameLabel);
            myOutPrintWriter.println(nextUser.getFullName());

            // Print the description of the group
            myOutPrintWriter.print(descriptionLabel);
            // A null description, full name, creator or IP range prints as "null", because
            // PrintWriter.println(String) writes null that way.
            myOutPrintWriter.println(nextUser.getDescription());

            // Print the created time of the group
            myOutPrintWriter.print(createdTimeLabel);
            long createdTime = nextUser.getCreatedTime();
            // The stored times are treated as epoch milliseconds. A value of zero prints as the
            // epoch start, not as blank.
            myOutPrintWriter.println(dateFormat.format(new Date(createdTime)));

            // Print the created by name (who created this group object)
            myOutPrintWriter.print(createdByLabel);
            String createdByName = nextUser.getCreatedBy();
            myOutPrintWriter.println(createdByName);

            // Print the modification time of the group
            myOutPrintWriter.print(modifiedTimeLabel);
            long modifiedTime = nextUser.getModifiedTime();
            myOutPrintWriter.println(dateFormat.format(new Date(modifiedTime)));

            // Print the modified by name (who last modified this group object)
            myOutPrintWriter.print(modifiedByLabel);
            String modifiedByName = nextUser.getModifiedBy();
            myOutPrintWriter.println(modifiedByName);

            // Print the IP Login Inclusion Ranges
            myOutPrintWriter.print(ipRangeInclLabel);
            String ipRangeIncl = nextUser.getIPLoginInclusionRanges();
            myOutPrintWriter.println(ipRangeIncl);

            // Print the IP Login Exclusion Ranges
            myOutPrintWriter.print(ipRangeExclLabel);
            String ipRangeExcl = nextUser.getIPLoginExclusionRanges();
            myOutPrintWriter.println(ipRangeExcl);

            // Print a newline for the next instance
            myOutPrintWriter.println();

            // The output is flushed after each group, so a failure partway through still leaves
            // the earlier groups written.
            myOutPrintWriter.flush();
        }

        DEBUG.exit(METHOD_NAME);
    }
}
