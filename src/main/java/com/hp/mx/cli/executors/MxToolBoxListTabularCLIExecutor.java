package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 * Prints the toolboxes as three columns: a padded name column, a padded enablement column, and the
 * description.
 */
public class MxToolBoxListTabularCLIExecutor
    extends MxToolBoxListCLIExecutor
    implements MxCLIMsgBundleKeys
{
	////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final String TRACER_NAME =
    	"MxToolBoxListTabularCLIExecutor";
    private static final MxTracer DEBUG =
        new MxTracer(MxToolBoxListTabularCLIExecutor.cachedClass != null ?
        MxToolBoxListTabularCLIExecutor.cachedClass :
        (MxToolBoxListTabularCLIExecutor.cachedClass =
        loadClass("com.hp.mx.cli.executors.MxToolBoxListTabularCLIExecutor")));

    // Default column headings.
    private static final String NAME_HEADING = "NAME";
    private static final String ENABLED_HEADING = "ENABLED?";
    private static final String DESCRIPTION_HEADING = "DESCRIPTION";

    // RESOURCE BEAN VARIABLE
    private MxResourceBean myResBean = null;

    ////////////////////////////////////////////////////////////////////////////
    // Method: formatAndOutputList()  (PROTECTED)
    ////////////////////////////////////////////////////////////////////////////
    protected void formatAndOutputList(Collection toolboxList)
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        // Headings are localized, and fall back to the default constants when a key is missing.
        myResBean = new MxResourceBean(myLocale,"com.hp.mx.cli.MxCLIMsgBundle");

        String toolboxNameHeading =
            myResBean.getString("MXTOOLBOX_NAME_HEADING",
                NAME_HEADING);

        String toolboxEnabledHeading =
            myResBean.getString("MXTOOLBOX_ENABLED_HEADING",
                ENABLED_HEADING);

        String toolboxDescriptionHeading =
            myResBean.getString("MXTOOLBOX_DESCRIPTION_HEADING",
                DESCRIPTION_HEADING);

        // Get the max length for the 'name' and 'enablement' columns
        // of the output. These will be used to format and space out
        // the output fields.
        int maxNameLength = toolboxNameHeading.length();
        int maxEnabledLength = toolboxEnabledHeading.length();
        // Index 0 of each array holds the heading, so toolbox i goes at index i + 1.
        int toolboxListSize = toolboxList.size();

        // Intialize the arrays for building the output columns.
        // Include room for the headings.
        String[] toolboxNames = new String[toolboxListSize + 1];
        String[] enableFlags  = new String[toolboxListSize + 1];
        String[] descriptions = new String[toolboxListSize + 1];

        toolboxNames[0] = toolboxNameHeading;
        enableFlags[0]  = toolboxEnabledHeading;
        descriptions[0] = toolboxDescriptionHeading;

        int j = 0;
        Iterator listIter = toolboxList.iterator();
        while (listIter.hasNext())
        {
            MxToolBox aToolBox = (MxToolBox)listIter.next();

            // Add the toolbox names to the name array and
            // also check the longest name size.
            MxToolBoxName toolboxName = aToolBox.getName();
            toolboxNames[j + 1] = toolboxName.toString();
            int toolboxNameLength = toolboxName.toString().length();
            maxNameLength = Math.max(maxNameLength, toolboxNameLength);

            // Add the IsEnabled values to the enablement array and
            // also check the longest enablement size.
            Boolean isEnabled = new Boolean(aToolBox.getIsEnabled());
            enableFlags[j + 1] = isEnabled.toString();
            int isEnabledLength = enableFlags[j + 1].length();
            maxEnabledLength = Math.max(maxEnabledLength, isEnabledLength);

            descriptions[j + 1] = aToolBox.getDescription();

            j++;
        }

        // Build an array of spaces that is large enough to
        // pad the output of either the names or the enablements.
        int maxCharPadArrayLength = Math.max(maxNameLength, maxEnabledLength);
        // One extra cell so padding can always add at least one separator space. Example: names of
        // up to 8 characters with "ENABLED?" also 8 gives 9 spaces.
        char [] maxCharPadArray  = new char[maxCharPadArrayLength + 1];
        for (int i = 0; i < maxCharPadArray.length; i++)
        {   maxCharPadArray[i] = ' ';   }

        // Now we are ready to format and output the data.
        StringBuffer outBuffer = new StringBuffer();
        for (int i = 0; i < toolboxNames.length; i++)
        {
            outBuffer.setLength(0);
            outBuffer.append(toolboxNames[i]);
            DEBUG.log((new StringBuffer()).append("Listing tablular data for toolbox: ").append(toolboxNames[i]).toString());

            // The longest entry gets a pad of exactly 1. Example: maxNameLength 8 and the name
            // "abc" gives a pad of 6.
            int padSize = maxNameLength - toolboxNames[i].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            outBuffer.append(enableFlags[i]);
            padSize = maxEnabledLength - enableFlags[i].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            // The last column is not padded; a null description is appended as "null" by
            // StringBuffer.
            outBuffer.append(descriptions[i]);

            myOutPrintWriter.println(outBuffer.toString());
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
    * Class object cached for the tracer.
    */
    static Class cachedClass;

    static Class loadClass(String className)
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
