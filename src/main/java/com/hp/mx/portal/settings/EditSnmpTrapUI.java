/*
 * Holds one user's editing state for a single SNMP trap: the installed MIB names, the trap names
 * of the selected MIB, and the editable fields of the selected trap, which update() writes back
 * through MibTrap. initBean must run first because it sets the login bean whose locale the trap
 * lookups and resource bundle use. It then loads the MIBs, selects the first one, which loads that
 * MIB's traps and the first trap's fields, and loads the categories. Selecting another MIB clears
 * the selected trap, and selecting another trap reloads its fields. The setters change only the
 * in-memory fields until update() is called.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibFiles;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * UI bean for editing SNMP trap settings.
 */
public class EditSnmpTrapUI {
    // user object and locale to be used to get trap descriptions
    protected MxLoginBean loginBean; //protected for subclass

    /**
     * Bundle base name in slash form, resolved against the login bean's locale in getResBundles.
     */
    private static final String SNMP_RES_FILE = "com/hp/mx/portal/res/EditSnmpTrap";

    private String selectedMib = ""; //If no selected MIB, assumes none
    private String selectedTrap = "";
    private String trapDescription = "";
    private String trapType = "";
    private String trapCategory = "";
    private String trapSeverity = "";
    /**
     * Starts as "true", but getTrapList and getTrapInfo set it to "false" before each lookup, so
     * after any load it holds the looked-up value or "false".
     */
    private String trapServiceEnable = "true";

    private int numTrapsInMib = 0;
    
    private Vector mibsList = new Vector();

    /**
     * Sorted case-insensitively after each load, so getTrap(i) and getNextTrapInMib index the
     * sorted order, not trap-ID order.
     */
    private Vector trapList = new Vector(); //trap names by MIB
    private Vector trapIdList = new Vector(); //keep track of the selected trap id's
    
    /**
     * Stays true until initBean finishes, so a page can use isFirstTime() to call initBean only
     * once per bean.
     */
    private boolean isFirstTime = true; //browser is pointing to this page for the first time or comming back
    
    Vector categoryList = new Vector(); // trap categories

    /**
     * Per bean instance, so it is loaded with the locale of the user that owns this bean.
     */
    private ResourceBundle resBundle = null;

    /**
     * set the user and get default MIB and trap name
     */
    public void initBean(JspWriter out, MxLoginBean loginBean) {
        // Must be set before the lookups below, because getTrapInfo and getResBundles both read
        // the locale from this bean.
        this.loginBean = loginBean;
        
        getResBundles(loginBean);
        getMibList();
        // With no installed MIBs nothing is selected here, and the getTrapList call below runs
        // with the initial selectedMib value.
        if (!mibsList.isEmpty()) {
            this.setSelectedMibName((String) mibsList.get(0));
        }

        // Reloads the list for the MIB already chosen; selectedTrap is no longer empty, so the
        // same trap's fields are looked up again.
        getTrapList();
        getCategoryList();
        isFirstTime = false;
    }
    

    public boolean isFirstTime() {
        return isFirstTime;
    }
    
    
    /*
     * Get Trap the Category List
     */
    public void getCategoryList() {
        categoryList.removeAllElements();
        MibTrap myTrapObj = new MibTrap();
        // The vector returned by MibTrap replaces the field, so earlier references to the old list
        // no longer see updates.
        categoryList = myTrapObj.getCategoryList();
    }

    /**
     * Gets the list of all the MIBs installed
     */
    synchronized public void getMibList() {
        // Cleared first so that repeated calls do not append the same names again.
        mibsList.removeAllElements();

        // instantiated only for its side effects on the installed MIB data
        new MibFiles(false, null);

        MibFiles.markAllInstalledMibs();

        int count = MibFiles.getInstalledMibCount();
        for (int i = 0; i < count; i++) {
            String mib = MibFiles.getInstalledMib(i);
            // Null entries are skipped, so getMibCount() can be smaller than the installed count.
            if (mib != null) {
                mibsList.add(mib);
            }
        }

        // Case-insensitive sort, e.g. "alpha", "Beta", "gamma" stay in that order instead of
        // "Beta" coming first.
        Collections.sort(mibsList, String.CASE_INSENSITIVE_ORDER);
    }

    public int getMibCount() {
        return mibsList.size();
    }

    public String getSelectedMibName() {
        return this.selectedMib;
    }

    public void setSelectedMibName(String name) {
        // A null name throws NullPointerException here.
        selectedMib = name.trim();
        // Cleared so the next getTrapList picks the first trap of the new MIB.
        selectedTrap = "";

        // sometimes the MIB named is disabled and then the getTrapList() fails
        if (!getTrapList()) {
            // get another MIB
            getMibList();
            // Falls back to the first MIB in sorted order; if no MIB is installed, get(0) throws
            // ArrayIndexOutOfBoundsException.
            selectedMib = (String) mibsList.get(0);
            getTrapList();
        }
    }

    public String getMib(int index) {
        return (String) mibsList.get(index);
    }

    public String getCategory(int i) {
        return (String) categoryList.get(i);
    }

    public int getCategoryCount() {
        return categoryList.size();
    }

    private void getTrapInfo(String trapName) {
        
    	// All fields are reset before the lookups, so nothing from the previously selected trap
    	// survives a failed lookup.
    	trapServiceEnable = "false";
        trapType = "";
        trapCategory = "";
        trapDescription = "";
        trapSeverity = "";
        
        Locale l = loginBean.getLocale();
        MibTrap myTrapObj = new MibTrap();

        myTrapObj.getObject(l, trapName);

        // Each field is read in its own try block, so one failed lookup leaves the others intact
        // and only sets that field to its fallback.
        try {
            myTrapObj.getServiceInfo(trapName);
            trapServiceEnable = myTrapObj.getEnable().trim();
    
        }catch(Throwable t) {
        	trapServiceEnable="false";
        }
        
        try {
        	trapType = myTrapObj.getTrapNoticeType(l, trapName).trim();
        }catch(Throwable t){
        	trapType="";
        }
        
        try {
        	trapCategory = myTrapObj.getTrapCategory(trapName).trim();
        }
        catch(Throwable t) {
            // Unlike the other fields, a failed category lookup falls back to "Unassigned" rather
            // than an empty string.
            trapCategory="Unassigned";
        }
        
        try {
        	trapDescription = myTrapObj.getTrapNoticeDescription(l, trapName).trim();
        	// The literal text "(null)" returned for a trap is treated as having no description.
        	if(trapDescription.equalsIgnoreCase("(null)")) trapDescription="";
        }catch(Throwable t)
        {
        	trapDescription="";
        }
        
        try {
            int ii = myTrapObj.getConvertedTrapSeverityId(trapName);
            Integer sevId = new Integer(ii);
            // Stored as a decimal string, e.g. id 3 becomes "3"; update() parses it back to an
            // Integer.
            trapSeverity = sevId.toString();
        } catch (Throwable t) {
            trapSeverity = "";
        }
    }

    /**
     * Called when MIB name changed.
     * Takes the selected MIB name and finds all of its trap names
     * Automatically gets first trap info when done.
     */
    public boolean getTrapList() {
        // Returns false only when a trap ID has no name, leaving trapList with the names read
        // before that ID, unsorted; a null ID vector returns true with an empty list and reset
        // fields.
        MibTrap myTrapObj = new MibTrap();
        trapList.clear();

        trapServiceEnable = "false";
        trapType = "";
        trapCategory = "";
        trapDescription = "";
        trapSeverity = "";

        Vector trapIdList = myTrapObj.getTrapIDsInMib(selectedMib);

        if (trapIdList != null) {
            String trapName;
            for (int i = 0; i < trapIdList.size(); i++) {
                myTrapObj = new MibTrap();
                trapName =
                    myTrapObj.trapIdToTrapname((Integer) trapIdList.get(i));
                if (trapName == null) {
                    return false;
                }
                trapName = trapName.trim();

                //Get first trap's info
                if (i == 0 && selectedTrap.equals("")) {
                    // The default trap is the first by ID order, which may not be the first entry
                    // after the sort below.
                    selectedTrap = trapName;
                }

                // A case-insensitive match, so a selected name differing only in case still loads
                // that trap's fields.
                if (trapName.equalsIgnoreCase(selectedTrap)) {
                    getTrapInfo(trapName);
                }

                trapList.add(trapName);
            }
            Collections.sort(trapList, String.CASE_INSENSITIVE_ORDER);
            return true;
        }
        return true;
    }

    public String getSelectedTrapInMib() {
        return selectedTrap;
    }

    public void setSelectedTrapInMib(String value) {
        this.selectedTrap = value.trim();
        getTrapInfo(selectedTrap);
    }

    public int getTrapCount() {
        return trapList.size();
    }

    public String getTrap(int idx) {
        return (String) trapList.get(idx);
    }

    //returns the trap name at trapIndex, or the following one if that is the selected trap
    public String getNextTrapInMib(int trapIndex) {
        String nextTrap;

        MibTrap myTrapObj = new MibTrap();

        // Example: trapList is [A, B, C] and B is selected; index 1 gives B, which matches, so the
        // index advances and C is returned. If the selected trap is the last entry, the second
        // elementAt throws ArrayIndexOutOfBoundsException.
        nextTrap = (String) trapList.elementAt(trapIndex++);

        if (selectedTrap != null && selectedTrap.equalsIgnoreCase(nextTrap)) {
            nextTrap = (String) trapList.elementAt(trapIndex++);
        }
        return nextTrap;
    }

    /**
     * Builds a fresh MibTrap from the current field values and writes it with the user's locale;
     * the result is always true.
     */
    public boolean update() {
        Locale l = loginBean.getLocale();

        MibTrap trapObject = new MibTrap();

        trapObject.setTrapname(selectedTrap.trim());
        trapObject.setDescription(trapDescription.trim());
        trapObject.setType(trapType.trim());

        trapObject.setCategory(trapCategory.trim());
        
        // An empty severity, its value after a failed lookup, leaves the stored severity as it is.
        if (!trapSeverity.trim().equals("")) {
            // Severity must be an integer string here, otherwise new Integer throws
            // NumberFormatException out of update().
            Integer sev = new Integer(trapSeverity.trim());
            trapObject.setSeverityId(sev);
        }

        // Unlike the other fields, the enable value is passed without trimming.
        trapObject.setEnable(trapServiceEnable);
        trapObject.writeDatabase(l);

        return true;
    }

    /** 
     * Brings up the Alert Dialog before reaching next page
     */
    public boolean alert(JspWriter out, String message) {
        try {
            // The message is escaped so that quotes or a "</script>" in it cannot end the script
            // early; returns false only if writing to out fails.
            out.print("<script>alert('" + toJsString(message) + "');</script>");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /** 
     * Redirects the browser to the given URL
     */
    public boolean replaceLocation(JspWriter out, String url) {
        try {
            // The URL is escaped the same way as in alert; returns false if writing fails.
            out.print("<script>location.replace('" + toJsString(url) + "');</script>");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static String toJsString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void getResBundles(MxLoginBean loginBean) {
        // Loaded only once per bean, so a later change of the login bean's locale does not switch
        // the bundle.
        if (resBundle == null) {
            resBundle =
                ResourceBundle.getBundle(SNMP_RES_FILE, loginBean.getLocale());
        }
    }

    public String getResString(String ident) {
        String str = null;
        try {
            // If getResBundles was never called, the NullPointerException is caught here too and
            // the "string not found" text is returned.
            str = resBundle.getString(ident);
        } catch (Exception e) {
            str = "string not found: " + ident;
        }
        return str;
    }

    public void printResString(String ident, JspWriter out) {
        String str = getResString(ident);
        try {
            out.print(str);
        } catch (Throwable e) {
            // Write failures are only printed to standard output; nothing reaches the caller.
            System.out.println(getClass().getName()
                + ".printResString error: "
                + e);
        }
    }

    public void setTrapSeverity(String trapSeverity) {
        this.trapSeverity = trapSeverity;
    }

    public String getTrapSeverity() {
        return trapSeverity;
    }

    public String getTrapType() {
        return trapType;
    }

    public void setTrapType(String trapType) {
        this.trapType = trapType;
    }

    public void setTrapServiceEnable(String trapServiceEnable) {
        this.trapServiceEnable = trapServiceEnable;
    }

    public String getTrapServiceEnable() {
        return trapServiceEnable;
    }

    public String getTrapDescription() {
        return trapDescription;
    }

    public void setTrapDescription(String trapDescription) {
        this.trapDescription = trapDescription;
    }

    public String getTrapCategory() {
        return trapCategory;
    }

    public void setTrapCategory(String trapCategory) {
        this.trapCategory = trapCategory;
    }
    
}
