package com.hp.mx.cli.executors;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;

/*
 * Implements the Tabular output format of the UserGroupList CLI command
 * 
 */

public class MxUserGroupListTabularCLIExecutor extends
        MxUserGroupListCLIExecutor
{
    // Create a tracer to use for debug when problems occur
    public static final String TRACER_NAME = "MxUserListTabularCLIExecutor";

    /**
     * This tracer is keyed by the class, while TRACER_NAME above is a separate unused string.
     */
    private static final MxTracer DEBUG = new MxTracer(MxUserGroupListTabularCLIExecutor.class);

    // Define the default heading labels to use when displaying lists of
    // user groups.
    private static final String NAME_HEADING = "NAME";

    private static final String RIGHTS_HEADING = "RIGHTS";

    private static final String DESCRIPTION_HEADING = "DESCRIPTION";

    protected void formatAndOutputList(List userList)
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // When assertions are disabled, a null list fails at size() instead.
        assert userList != null;

        // Setup the internationalizable heading Strings to be used during
        // output. Use the Label constants declared above as the default
        // definition of the label when the msg bundle does not include one of
        // these label definitions.
        MxResourceBean myResBean = new MxResourceBean(myLocale,
                "com.hp.mx.cli.MxCLIMsgBundle");

        String nameHeading = myResBean.getString("MXUSER_NAME_HEADING",
                NAME_HEADING);
        
        String rightsHeading = myResBean.getString("MXUSER_RIGHTS_HEADING",
                RIGHTS_HEADING);
        
        String descriptionHeading = myResBean.getString("MXUSER_DESCRIPTION_HEADING",
                DESCRIPTION_HEADING);
        
        String debugValue = myResBean.getString("MXUSER_DEBUG_RIGHTS_VALUE_LABEL",
                DEBUG_RIGHTS_VALUE_LABEL);
        
        String fullValue = myResBean.getString("MXUSER_FULL_RIGHTS_VALUE_LABEL",
                FULL_RIGHTS_VALUE_LABEL);
        
        String limitedValue = myResBean.getString("MXUSER_LIMITED_RIGHTS_VALUE_LABEL",
                LIMITED_RIGHTS_VALUE_LABEL);
        
        String noneValue = myResBean.getString("MXUSER_NO_RIGHTS_VALUE_LABEL",
                NO_RIGHTS_VALUE_LABEL);

        // Initialize the array variables that will be used to capture the
        // output data for formatting. These are sized N+1 where N is the
        // number of groups to be displayed so that a header row can also be
        // output.

        // Capture the max width of the name column so can know how much to tab
        // the
        // column of rights fields. Start with the length of the name header
        int maxNameLength = nameHeading.length();

        // Capture the max width of the rights column so can know how much to
        // tab the
        // column of descriptions. Start with the length of the rights header.
        int maxRightsLength = rightsHeading.length();

        int numUsers = userList.size();
        // The arrays have one extra slot because row 0 holds the headings. For example, 3 groups
        // give arrays of length 4.
        String[] nameColumn = new String[numUsers + 1];
        String[] rightsColumn = new String[numUsers + 1];
        String[] commentColumn = new String[numUsers + 1];

        // Initialize the first row with the list headings
        nameColumn[0] = nameHeading;
        rightsColumn[0] = rightsHeading;
        commentColumn[0] = descriptionHeading;

        // Now loop thru the list of entries, parsing the info and capturing it
        // for display

        Iterator iter = userList.iterator();
        // The counter i is zero-based over the groups, so each group is written to row i + 1,
        // below the headings.
        int i = 0;

        while (iter.hasNext())
        {
            // Take the next MxUserGroup object from the list
            MxUserGroup nextUser = (MxUserGroup) iter.next();

            // Get each group's name and track the widest one
            nameColumn[i + 1] = nextUser.getName().toString();
            // The column width starts at the heading length and grows to the longest name. With
            // "NAME" and "admins", the width is 6.
            maxNameLength = Math.max(maxNameLength, nameColumn[i + 1].length());

            // Get each group's rights info
            MxSubjectPrivilege privilege = nextUser.getPrivilege();

            if (privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS))
            {
                rightsColumn[i + 1] = debugValue;
            }
            else if (privilege.equals(MxSubjectPrivilege.FULL_RIGHTS))
            {
                rightsColumn[i + 1] = fullValue;
            }
            else if (privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS))
            {
                rightsColumn[i + 1] = limitedValue;
            }
            else if (privilege.equals(MxSubjectPrivilege.NO_RIGHTS))
            {
                rightsColumn[i + 1] = noneValue;
            }
            else
            {
                // Privilege not recognised
                rightsColumn[i + 1] = "Unknown privilege: "
                        + privilege.getPrivilegeCode();
            }

            // A localized rights label, or the fallback "Unknown privilege: ..." text, can widen
            // the rights column beyond the heading.
            maxRightsLength = Math.max(maxRightsLength, rightsColumn[i + 1]
                    .length());

            // Get each group's description

            commentColumn[i + 1] = nextUser.getDescription();

            // Increment our used row index
            i++;
        }

        // Create an array of ' ' characters long enough for the widest
        // padding needed, plus 1 for the space between the longest entry and
        // the next column.
        final int maxCharPadArrayLength = Math.max(maxNameLength,
                maxRightsLength);
        // One pad array serves both columns. Its length is the wider column plus 1, so every
        // padSize below fits.
        char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
        for (int padIndex = 0; padIndex < maxCharPadArray.length; padIndex++)
        {
            maxCharPadArray[padIndex] = ' ';
        }

        // Now create a StringBuffer to be used to format the output for each row
        // of our table
        final StringBuffer outBuffer = new StringBuffer();

        // Now loop thru the list of fields, writing them out in the formatted
        // output
        // with a new line between entries

        for (int rowIndex = 0; rowIndex < nameColumn.length; rowIndex++)
        {
            // Empty out the string buffer for loading in the next line
            outBuffer.setLength(0);

            // First the name column
            outBuffer.append(nameColumn[rowIndex]);

            // Pad to the start of the rights column; the padding includes the
            // separating space
            int padSize = maxNameLength - nameColumn[rowIndex].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            // Now add the rights field
            outBuffer.append(rightsColumn[rowIndex]);
            // Pad to the start of the description column
            padSize = maxRightsLength - rightsColumn[rowIndex].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            // Now add the description field
            outBuffer.append(commentColumn[rowIndex]);

            // Now write out the line to the controller specified output stream
            myOutPrintWriter.println(outBuffer.toString());
        }

        DEBUG.exit(METHOD_NAME);
    }
}
