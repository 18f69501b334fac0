package com.hp.mx.cli.executors;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;

/**
 * Formats and prints MxUser objects as a table of name, rights and
 * description columns.
 */
public class MxUserListTabularCLIExecutor
    extends MxUserListCLIExecutor
{
    public static final String TRACER_NAME =
    "MxUserListTabularCLIExecutor";

    private static final MxTracer DEBUG =
        new MxTracer(MxUserListTabularCLIExecutor.class);

    private static final String NAME_HEADING =
        "NAME";
    
    private static final String RIGHTS_HEADING =
        "RIGHTS";
    
    private static final String DESCRIPTION_HEADING =
        "DESCRIPTION";

    /**
     * Formats and outputs the list of user objects as a table.
     * An empty list produces only the heading row.
     * 
     * @param userList list of objects of type MxUser which
     *     get formatted and output.
     * 
     * @throws NullPointerException if userList is null.
     */
    protected void formatAndOutputList(List userList)
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter("formatAndOutputList(List)");
        
        assert (userList != null);

        /* Instantiate resource bean with ResourceBundle containing
         * static text for this executor.
         */
        MxResourceBean myResBean = new MxResourceBean(myLocale,
            "com.hp.mx.cli.MxCLIMsgBundle");
        
        String nameHeading = myResBean.getString(
            "MXUSER_NAME_HEADING", NAME_HEADING);
        
        String rightsHeading = myResBean.getString(
            "MXUSER_RIGHTS_HEADING", RIGHTS_HEADING);
        
        String descriptionHeading = myResBean.getString(
            "MXUSER_DESCRIPTION_HEADING", DESCRIPTION_HEADING);
        
        String debugValue = myResBean.getString(
            "MXUSER_DEBUG_RIGHTS_VALUE_LABEL", DEBUG_RIGHTS_VALUE_LABEL);
        
        String fullValue = myResBean.getString(
            "MXUSER_FULL_RIGHTS_VALUE_LABEL", FULL_RIGHTS_VALUE_LABEL);
        
        String limitedValue = myResBean.getString(
            "MXUSER_LIMITED_RIGHTS_VALUE_LABEL", LIMITED_RIGHTS_VALUE_LABEL);
        
        String noneValue = myResBean.getString(
            "MXUSER_NO_RIGHTS_VALUE_LABEL", NO_RIGHTS_VALUE_LABEL);
        
        /* Set first row (heading row) into three arrays (one for each column)
         * of Strings as long as the objects in userList.  Whenever a string
         * length is found to be greater than the existing maximum length,
         * replace the maximum length.
         */
        int maxNameLength = nameHeading.length();
        int maxRightsLength = rightsHeading.length();
        // The size is read before iterating; the list must not change during the loop or the
        // arrays will not match.
        int numUsers = userList.size();
            
        // Row 0 holds the headings, so each column needs one extra slot beyond the user count.
        String [] nameColumn = new String [numUsers + 1];
        String [] rightsColumn = new String [numUsers + 1];
        String [] commentColumn = new String [numUsers + 1];
        
        nameColumn[0] = nameHeading;
        rightsColumn[0] = rightsHeading;
        commentColumn[0] = descriptionHeading;
        
        Iterator iter = userList.iterator();
        int i = 0;
        while (iter.hasNext()) {
            MxUser nextUser = (MxUser)iter.next();
            
            // Row i + 1 is used because row 0 is taken by the headings.
            nameColumn[i + 1] = nextUser.getName().toString();
            maxNameLength = Math.max(maxNameLength, nameColumn[i + 1].length());
            
            MxSubjectPrivilege privilege = nextUser.getPrivilege();
            if (privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS)) {
                rightsColumn[i + 1] = debugValue;
            } else if (privilege.equals(MxSubjectPrivilege.FULL_RIGHTS)) {
                rightsColumn[i + 1] = fullValue;
            } else if (privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS)) {
                rightsColumn[i + 1] = limitedValue;
            } else if (privilege.equals(MxSubjectPrivilege.NO_RIGHTS)) {
                rightsColumn[i + 1] = noneValue;
            } else {
                // This should never happen, add code to throw 
                // MxPrivilegeNotExistsException?
                rightsColumn[i + 1] = "Unknown privilege: " +
                    privilege.getPrivilegeCode();
            }
            // Widths grow to the longest entry, for example headings of 4 and 6 with a 9-character
            // name give widths 9 and 6.
            maxRightsLength = Math.max(maxRightsLength, rightsColumn[i + 1].length());
            
            // The description column is last and unpadded, so its length is not tracked; a null
            // description prints as "null".
            commentColumn[i + 1] = nextUser.getDescription();
            
            i++;
        }
        
        /* For simplicity, we will pad each entry to be one greater than the
         * longest string length.  Initialize char array with ' ' for the max
         * length of any column and only use the needed part of this
         * character array (instead of initializing the lengths to different
         * sizes for the different columns).
         */
        int maxCharPadArrayLength = Math.max(maxNameLength, maxRightsLength);
        
        // One extra space guarantees at least a single space between columns; with widths 9 and 6
        // the pad array is 10 spaces long.
        char [] maxCharPadArray = new char [maxCharPadArrayLength + 1];
        for (int padIndex = 0; padIndex < maxCharPadArray.length; padIndex++) {
            maxCharPadArray[padIndex] = ' ';
        }
        
        /* Formatting code:
         * Re-initialize the string buffer to length 0 for every iteration.  A
         * String must be appended for every column otherwise the columns will
         * overlap.  Note that null will be appended if the column is not
         * initialized.
         */
        StringBuffer outBuffer = new StringBuffer();
        
        for (int row = 0; row < nameColumn.length; row++) {
            outBuffer.setLength(0);
            outBuffer.append(nameColumn[row]);
            
            // Pad size is width minus entry length plus one, for example 9 - 4 + 1 = 6 spaces
            // after "NAME". A null name would throw here.
            int padSize = maxNameLength - nameColumn[row].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            
            outBuffer.append(rightsColumn[row]);
            
            padSize = maxRightsLength - rightsColumn[row].length() + 1;
            // The same pad array serves both columns because it is sized to the wider of the two
            // widths.
            outBuffer.append(maxCharPadArray, 0, padSize);
            
            outBuffer.append(commentColumn[row]);
            
            myOutPrintWriter.println(outBuffer.toString());
        }
        
        DEBUG.exit("formatAndOutputList(List)");
    }
}
