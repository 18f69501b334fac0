/*
 * Backs the auto discovery settings page: it loads the exclusion range, the trap and ILO discovery
 * flags, the filter state and the selected device types from GlobalSettings. It renders checkbox
 * HTML and JavaScript fragments from the localized node type list, reads the posted form back into
 * the same fields, and writes them out again. initialize must run first, because it is the only
 * place the node type list is set and the rendering methods and processPost walk that list.
 * processPost only updates the fields; nothing is stored until saveGlobalDiscoverySettings, which
 * writes the same keys initialize reads, in values that read back the same. Device type selections
 * and the management card choice share one comma separated string.
 */
package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;
import com.hp.mx.utilities.simenum.MxDisplayableEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class AutoDiscoveryFiltersAndSettings extends MxBean
{

    private static final DebugSubsystem myDebug = new DebugSubsystem(ownClass(), "This debug level is for the global "
                                                                                 +
                                                                                 "settings and filters for the Auto Discovery UI");

    /**
     * Fetched from the login bean in initialize only while still null, so a reused bean keeps the
     * client it got first.
     */
    private DiscoveryClient myDiscoveryClient = null;

    /**
     * Number of table columns the checkbox list in getCbDispString is spread over.
     */
    private static final int NUM_DEV_TYPE_COLS = 3;


    /**
     * Localized node types, set only by initialize; the methods that walk it cast each element to
     * MxDisplayableEnum.
     */
    private List myAllDevTypes;

    // set default here
    private boolean myDiscOnEventEnableState = false;
    private boolean myDiscOnILOEnableState = false;
    private boolean myDiscFilterEnableState = true;

    private String myExclStr = "";
    /**
     * Comma separated device type names, which may also end with the OnlyHp or OnlyMgmt marker;
     * parsed by getCurrentSelections, rebuilt by processPost and stored under DiscFilterTypes.
     */
    private String mySelDevTypes = "";

    public void initialize(MxLoginBean loginBean)
    {
        final String METHOD_NAME = "initialize()";

        myDebug.enter(METHOD_NAME);

        super.initialize(loginBean, "Discovery");

        try
        {
            if (myDiscoveryClient == null)
                myDiscoveryClient = loginBean.getDiscoveryClient();

            myExclStr = GlobalSettings.getProperty("exclusion_range_string", "");
            // Any stored value other than NOT, in any letter case, counts as enabled; saving
            // writes checked or NOT, so the value reads back the same.
            myDiscOnEventEnableState = !GlobalSettings.getProperty("snmpTrapDisc_enabled_state",
                                                                   "NOT").equalsIgnoreCase("NOT");
            // Unlike the trap flag, only the value checked, in any case, enables this; a missing
            // key yields NOT and so false.
            myDiscOnILOEnableState = GlobalSettings.getProperty("iloDisc_enabled_state",
                                                                "NOT").equalsIgnoreCase("checked");

            // Stored as enabled or disabled; any other value, or a missing key, reads as disabled.
            myDiscFilterEnableState = GlobalSettings.getProperty("DiscFilterState", "disabled").equalsIgnoreCase(
                    "enabled");

            myAllDevTypes = NodeTypeMapper.getDefaultMapper().getLocalizedList(loginBean.getLocale());
            // Falls back to server, printer and cluster when no filter types have been saved yet.
            mySelDevTypes = GlobalSettings.getProperty("DiscFilterTypes", "server,printer,cluster");
        }
        catch (Throwable e)
        {
            // A failure from GlobalSettings or the node type mapper is only printed; the fields
            // not yet reached keep their earlier values.
            System.out.println("Failed to get all Controllers/Clients: " + e);
            e.printStackTrace();
        }

        myDebug.exit(METHOD_NAME);
    }

    /**
     * The three rendering methods all use this one test, so the script, the validation condition
     * and the checkbox table always cover the same types; processPost does not use it.
     */
    private static boolean checkShouldNotFilter(MxDisplayableEnum curType)
    {
        boolean shouldNotFilter = false;

        // node types with ordinals 14, 13 and 6 as well as complex nodes are never offered as filter choices
        if ((curType.getOrdinal() == 14) ||
            (curType.getOrdinal() == 13) ||
            (curType.getOrdinal() == 6) ||
            (curType.toString().equals(NodeTypeMapper.COMPLEX_TYPE.toString())))
            shouldNotFilter = true;

        return shouldNotFilter;
    }

    //
    // This is to disable or enable all the node type checkboxes
    //
    public String getEnableAllCbScriptStr(boolean flag)
    {
        // Emits one JavaScript assignment per offered node type, indented for embedding in the
        // page; a true flag writes disabled = false, so true enables the boxes.
        StringBuffer sb = new StringBuffer();
        Iterator iter = myAllDevTypes.iterator();

        while (iter.hasNext())
        {
            MxDisplayableEnum curType = (MxDisplayableEnum)iter.next();

            if (checkShouldNotFilter(curType))
                continue; // skip this one...

            sb.append("              document.ConfigForm.devType_");
            sb.append(curType.toString());
            sb.append(".disabled = " + !flag + ";\n");
        }

        return sb.toString();
    }

    //
    // This returns the condition check for validation
    // of node types such that at least one is checked.
    //
    public String getCbValidateStr()
    {
        // Builds a JavaScript condition that is true when any offered box is checked, e.g. types a
        // and b give a's checked == true || b's checked == true; with no offered types the result
        // is empty.
        StringBuffer sb = new StringBuffer();
        Iterator iter = myAllDevTypes.iterator();

        int i = 0;
        while (iter.hasNext())
        {
            MxDisplayableEnum curType = (MxDisplayableEnum)iter.next();

            if (checkShouldNotFilter(curType))
                continue; // skip this one...

            // The separator goes before every term but the first, so i counts emitted terms rather
            // than list positions.
            if (i > 0)
                sb.append(" || \n");

            i++;

            sb.append("                       document.ConfigForm.devType_");
            sb.append(curType.toString());
            sb.append(".checked == true ");
        }

        return sb.toString();
    }

    //
    // This returns the properly formatted display string for all the node types
    // as a list of checkboxes.
    //
    public String getCbDispString()
    {
        StringBuffer sb = new StringBuffer();
        List curSelections = getCurrentSelections();

        Iterator iter = myAllDevTypes.iterator();

        sb.append("<table  border=0 cellspacing=0 cellpadding=10>\n");
        sb.append("<tr valign='top'>\n");
        sb.append("<td>\n");

        // The first pass counts the hidden types, so the column height below is based only on the
        // boxes actually shown.
        int countAdj = 0;

        while (iter.hasNext())
        {
            MxDisplayableEnum curType = (MxDisplayableEnum)iter.next();

            if (checkShouldNotFilter(curType))
                countAdj++;
        }

        iter = myAllDevTypes.iterator();
        int i = 0;
        while (iter.hasNext())
        {
            MxDisplayableEnum curType = (MxDisplayableEnum)iter.next();

            if (checkShouldNotFilter(curType))
                continue; // skip this one...

            sb.append("    <input type='checkbox'   ");

            // IMPORTANT - the name= field starts with "devType_" which
            // is searched for by the processPost method.  Don't change unless you
            // change both code segments

            sb.append(" name='devType_" + curType.toString() + "' ");
            sb.append(" id='devType_" + curType.toString() + "' ");
            sb.append(" value='devType_" + curType.toString() + "' ");

            // Every box starts disabled; the script from getEnableAllCbScriptStr is what can
            // switch them on.
            sb.append("\tdisabled");

            // set the correct check value
            sb.append(curSelections.contains("" + curType.toString()) ? " checked> " : " unchecked> ");


            sb.append(" <LABEL for='devType_");
            sb.append(curType.toString());
            sb.append("' title='");
            // The localized display string serves as both the tooltip and the visible label text.
            sb.append(curType.getDisplayStrValue());
            sb.append("'>");
            sb.append(curType.getDisplayStrValue());
            sb.append("</LABEL><br>\n");

            i++;
            // Column height is (shown + 1) / 3 + 1 in integer division; e.g. 9 shown types give 10
            // / 3 = 3, plus 1 = 4, so a new cell starts after the 4th and 8th box, giving columns
            // of 4, 4 and 1.
            if ((i > 0) && ((i % ((((myAllDevTypes.size() - countAdj) + 1) / NUM_DEV_TYPE_COLS) + 1)) == 0))
            {
                sb.append("</td><td>");
            }

        }

        sb.append("</td>\n");
        sb.append("</tr>\n");
        sb.append("</table>\n\n");

        return sb.toString();
    }

    //
    // Given the mySelDevTypes comma delimited String, this
    // returns a list of all these selected device types
    //
    public List getCurrentSelections()
    {

        List curSelections = new ArrayList();
        // StringTokenizer drops empty tokens and does not trim, so an empty string gives an empty
        // list and a,,b gives a and b.
        StringTokenizer devTypeParser = new StringTokenizer(mySelDevTypes, ",");

        while (devTypeParser.hasMoreTokens())
        {
            String stringValue = devTypeParser.nextToken();
            curSelections.add(stringValue);
        }

        return curSelections;
    }

    public String getDiscFilterHPMgmtCBStr()
    {
        // Each radio getter parses the selection string again; the leading space in the result
        // lets it be placed straight inside an input tag.
        List curSelections = getCurrentSelections();
        if (curSelections.contains("OnlyHp"))
            return " checked";
        else
            return " ";
    }

    public String getDiscFilterAnyCBStr()
    {
        List curSelections = getCurrentSelections();
        // The "any" radio is checked only when neither "OnlyMgmt" nor "OnlyHp" is present.
        if (!curSelections.contains("OnlyMgmt") && !curSelections.contains("OnlyHp"))
            return " checked";
        else
            return " ";
    }

    public String getDiscFilterMgmtCBStr()
    {
        List curSelections = getCurrentSelections();
        if (curSelections.contains("OnlyMgmt"))
            return " checked";
        else
            return " ";
    }

    //
    // validate the info we gather from the UI page
    //
    public boolean validateIpRange(String theRangeStr)
    {
        boolean valid = true;

        // First remove CR
        String rangeStr = MxStringFormatter.stripCarReturnAndSpace(theRangeStr);

        // Validate custom IP range
        String errMsg = null;
        // Parser error messages use the login locale.
        ParseIpRanges parse = new ParseIpRanges(myLoginBean.getLocale());

        String IPListEnable = GlobalSettings.getProperty("IP_range_file_list_enabled", "checked");
        // File input is allowed when the IP_range_file_list_enabled setting is checked in any
        // case; a missing key defaults to checked and so allows it.
        parse.setFileInputEnabled(IPListEnable.equalsIgnoreCase("checked"));

        // A null or empty range, after carriage returns and spaces are stripped, skips parsing and
        // counts as valid; otherwise entries are split on semicolons.
        if (rangeStr != null && rangeStr.length() > 0 && !parse.add(rangeStr, ';'))
        {
            // The error shows the parser's message and the range it rejected, after the localized
            // general exclusion error text.
            errMsg = parse.getErrorMessageString() + " : " + parse.getErrorRangeString();
            addErrorMessage(myResourceBean.get("auto.page.error.exclusion.general") + ": " + errMsg);
            valid = false;
        }
        // The parser is cleared whether or not parsing succeeded.
        parse.removeAllItems();
        parse = null;

        return valid;
    }

    //
    // Parse the HTTP page for data
    //
    public boolean processPost(HttpServletRequest request)
    {
        boolean retVal = true;

        // A checkbox parameter is sent only when the box is checked, so a non-null value means on.
        myDiscOnEventEnableState = (request.getParameter("CBTrapDisc") != null);
        myDiscOnILOEnableState = (request.getParameter("CBILODisc") != null);
        // The exclusion string is kept even when it fails validation; the return value reports
        // only this validation, and a later save stores the string either way.
        myExclStr = request.getParameter("exclusionTextBox");
        retVal = validateIpRange(myExclStr);

        myDiscFilterEnableState = (request.getParameter("cbDiscoverFilter") != null);

        // only check if device types if filtering is being enabled
        // otherwise we don't care
        if (myDiscFilterEnableState)
        {
            // With filtering off, mySelDevTypes keeps its earlier value, so the saved types
            // survive a disable followed by a re-enable.
            StringBuffer selDevTypes = new StringBuffer();
            // Every node type is looked up here, including those checkShouldNotFilter hides, so
            // names follow the order of myAllDevTypes.
            Iterator iter = myAllDevTypes.iterator();

            while (iter.hasNext())
            {
                MxDisplayableEnum curType = (MxDisplayableEnum)iter.next();

                // IMPORTANT - the name= field starts with "devType_" which
                // is searched on below.  Don't change unless you
                // change both code segments
                if (request.getParameter("devType_" + curType.toString()) != null)
                {
                    if (selDevTypes.length() > 0) selDevTypes.append(",");
                    selDevTypes.append(curType.toString());
                }
            }

            // we need to decide which MGMT Card filter radio button was selected
            String mgmtSel = request.getParameter("MgmtSel");

            // The management choice goes after the type names, e.g. server,printer,OnlyHp; any
            // other value adds nothing, which the radio getters then read as the any option.
            if (mgmtSel != null)
            {

                if (mgmtSel.equals("OnlyHp"))
                {
                    if (selDevTypes.length() > 0) selDevTypes.append(",");
                    selDevTypes.append("OnlyHp");
                }


                if (mgmtSel.equals("OnlyMgmt"))
                {
                    if (selDevTypes.length() > 0) selDevTypes.append(",");
                    selDevTypes.append("OnlyMgmt");
                }

            }

            // Replaces the whole selection; with no boxes checked and no marker it becomes empty,
            // and the next render shows every box unchecked.
            mySelDevTypes = selDevTypes.toString();

        }

        return retVal;
    }

    public void saveGlobalDiscoverySettings()
    {
        // Persists whatever processPost left in the fields, whatever its validation result was.
        GlobalSettings.setProperty("exclusion_range_string", myExclStr);
        GlobalSettings.setProperty("snmpTrapDisc_enabled_state", ((myDiscOnEventEnableState) ? "checked" : "NOT"));
        GlobalSettings.setProperty("iloDisc_enabled_state", ((myDiscOnILOEnableState) ? "checked" : "NOT"));

        GlobalSettings.setProperty("DiscFilterState", ((myDiscFilterEnableState) ? "enabled" : "disabled"));
        GlobalSettings.setProperty("DiscFilterTypes", mySelDevTypes);

        // Let the discovery controller pick up the new global settings
        DiscoveryController.resetGlobalSettings();
    }

    public String getIpExclusionRangeStr()
    {
        return myExclStr;
    }

    public boolean getDiscFilterEnabledState()
    {
        return myDiscFilterEnableState;
    }

    public boolean isMyDiscOnEventEnableState()
    {
        return myDiscOnEventEnableState;
    }

    public boolean isMyDiscOnILOEnableState()
    {
        return myDiscOnILOEnableState;
    }

    /**
     * Caches this class object for the static debug subsystem; static initializers run in text
     * order, so myDebug's initializer fills ownClass first, and the later declaration has no
     * initializer to reset it.
     */
    static Class ownClass()
    {
        return ownClass != null ? ownClass : (ownClass = loadClass("com.hp.mx.portal.discovery.AutoDiscoveryFiltersAndSettings"));
    }

    /**
     * Loads the class with the given fully qualified name. A ClassNotFoundException is
     * translated into a NoClassDefFoundError.
     *
     * @param className fully qualified class name
     * @return Class
     */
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

    private static Class ownClass;
}
