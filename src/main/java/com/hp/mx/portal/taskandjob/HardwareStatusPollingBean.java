/*
 * Backs a page that edits a hardware status polling task: a timeout, a retry count and a list of
 * polling protocols that can each be switched on or off. initialize either copies the values of an
 * existing task model into the bean's fields or, when given null, creates a new model with preset
 * values and every protocol enabled. It then loads a localized name and tool tip for each
 * protocol. getUIInputFromRequest reads the submitted form into the same fields, checks custom
 * numbers with isCustomValueValid and records the outcome in dataValid. updateDataModelValues
 * writes the fields back into the model the bean holds.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.tools.polling.HardwareStatusPollingTaskModel;
import com.hp.mx.core.tools.polling.PollingProtocols;
import com.hp.mx.core.tools.polling.PollingProtocolsUtility;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletRequest;

public class HardwareStatusPollingBean extends MxBean {

    // Debug
    private static final DebugSubsystem myDebug =
    new DebugSubsystem(HardwareStatusPollingBean.class$com$hp$mx$portal$taskandjob$HardwareStatusPollingBean == null ? (class$com$hp$mx$portal$taskandjob$HardwareStatusPollingBean 
    = class$("com.hp.mx.portal.taskandjob.HardwareStatusPollingBean")) 
                  : HardwareStatusPollingBean.class$com$hp$mx$portal$taskandjob$HardwareStatusPollingBean);

    /**
     * Fetched only when resetBeanParameters first needs it, then reused; it stays null while an
     * existing task is being edited.
     */
    private PollingProtocolsUtility myPollingProtocolsUtility;
    private MxLoginBean myUser = null;
    /**
     * The task model being edited, set by setTaskUserParameters to either the caller's model or a
     * new one, and returned with updated values by updateDataModelValues.
     */
    private HardwareStatusPollingTaskModel hsptm=null;
    private String message=null;
    /**
     * Holds the count in effect whether it came from the default or a custom entry; retriesDefault
     * records which of the two the user chose.
     */
    private int pollingRetries;
    private int pollingTimeout;
    private boolean retriesDefault=true;
    private boolean timeoutDefault=true;
    /**
     * Holds PollingProtocols objects; setTaskUserParameters or resetBeanParameters replaces this
     * empty Vector with the task's own list.
     */
    private Vector pollingProtocols = new Vector();
    /**
     * Set back to true at the start of each getUIInputFromRequest and cleared when either custom
     * value fails validation.
     */
    private boolean dataValid = true;

    public HardwareStatusPollingBean() {

    }

    public void initialize(MxLoginBean loginBean, MxResourceBean myResourceBean, 
                           HardwareStatusPollingTaskModel hsptm) {

        final String METHOD_NAME = "initialize()";
        myDebug.enter(METHOD_NAME);

        super.initialize(loginBean, myResourceBean);
        myUser = loginBean;
        
        try{
            // if hsptm==null, a new job is being created:
            // Set default values and enable all Polling Protocols
            setTaskUserParameters(hsptm);
            // Must run after setTaskUserParameters, because it walks the protocol Vector that call
            // installs; getUIInputFromRequest later uses the names it sets to build checkbox
            // parameter names.
            getResBundles(loginBean);
        }catch(Throwable e){
            // Any failure, such as a missing resource bundle, is printed and ignored, so protocols
            // after the failing one keep their previous names and tool tips.
            System.out.println("Failed to get all Controllers/Clients: "+e);
            e.printStackTrace();
        }
        
        myDebug.exit(METHOD_NAME);
    }
    /**
     * For each protocol, loads the bundle named by its property file in the user's locale and sets
     * its name and tool tip from the "Name" and "ToolTip" keys. If a bundle itself cannot be
     * found, getBundle throws MissingResourceException, which ends the loop and reaches the catch
     * in initialize.
     */
    public void getResBundles(MxLoginBean loginBean) {
        ResourceBundle hspResBundle = null;
        PollingProtocols popr = new PollingProtocols();
        for(int i=0; i<pollingProtocols.size(); i++) {
            popr = (PollingProtocols)pollingProtocols.get(i);
            hspResBundle = ResourceBundle.getBundle(popr.getPropertyFileName(), loginBean.getLocale());
            popr.setProtocolName(getResString(hspResBundle,"Name"));
            popr.setToolTip(getResString(hspResBundle,"ToolTip"));
        }
    }
    /**
     * A missing key does not throw; the returned text names the key instead, e.g. "string not
     * found: ToolTip".
     */
    public String getResString(ResourceBundle  resBundle, String ident) {
        String str = null;
        try	{
            str = resBundle.getString(ident);
        }
        catch (MissingResourceException e){
            str = "string not found: " + ident;
        }
        return str;
    }
    public int getTimeoutDefault() {
        // Read from global settings on every call, with 5 passed as the fallback value.
        return GlobalSettings.getPropertyAsInt("snmp_timeout", 5);
    }
    public int getRetriesDefault() {
        return GlobalSettings.getPropertyAsInt("snmp_retries", 2);
    }
    public boolean isTimeoutDefaultEnabled() {
        return timeoutDefault;
    }
    public boolean isRetriesDefaultEnabled() {
        return retriesDefault;
    }
    public Vector getPollingProtocols() {
        return pollingProtocols;
    }
    public void setPollingProtocols(Vector hm) {
        pollingProtocols=hm;
    }
    public int getPollingTimeout() {
        return pollingTimeout;
    }
    public void setPollingTimeout(int timeout) {
        pollingTimeout=timeout;
    }
    public int getPollingRetries() {
        return pollingRetries;
    }
    public void setPollingRetries(int retries) {
        pollingRetries=retries;
    }
    
    public boolean isValidNumericChar(char charCode) {
        if ((charCode>='0')&&(charCode<='9')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks a custom retries value (retries true) or timeout value, in this order: not blank,
     * digits only, then in range. On failure it adds one localized error message and returns
     * false. Example: "3a" for a timeout fails the digit check and reports "a"; "0" passes the
     * digit check but fails the 1 to 120 range.
     */
    public boolean isCustomValueValid (String someString, String customLabel, boolean retries) {
        StringBuffer invalidChars = new StringBuffer();
        boolean bValidChars = true;
        if ((someString!=null) && (someString.trim().length()>0)) {
            char c = '0';
            /* Validate component is non-blank string of numbers */
            for (int x=0; x<someString.length(); x++) {
                c = someString.charAt(x);
                // Any non-digit is collected, including a minus sign or a space, so "-1" reports
                // "-" rather than a range error, and " 5" reports a space.
                if((c < '0' || c > '9')) {
                    /* Record invalid character */
                    invalidChars.append(c);
                    bValidChars = false;
                }
            }
            if (bValidChars == false) {
                StringBuffer sb = new StringBuffer();
                sb.append(getResourceString("protocolsPage.error.Text1"));
                sb.append(" ");
                // The rejected characters come from user input, so they go through htmlSafe before
                // being placed in the page message.
                sb.append(htmlSafe(invalidChars.toString()));
                sb.append(" ");
                sb.append(getResourceString("protocolsPage.error.Text2"));
                sb.append(" ");
                sb.append(customLabel);
                sb.append(".");
                addErrorMessage(sb.toString());
                return bValidChars;
            }
            /* Valid numeric input */
            Integer i = new Integer(someString);
            StringBuffer sb = new StringBuffer();

            /* Now validate that Retries or Timeout is in proper range */
            if (retries == true) {
                // Both bounds are inclusive: 10 retries passes, 11 fails. Timeouts use the same
                // pattern with 1 and 120.
                if ((i.intValue()>=0) && (i.intValue()<=10)) {
                    return bValidChars;
                } else {
                    sb.append(getResourceString("protocolsPage.retries.title"));
                    sb.append(" ");
                    sb.append(getResourceString("protocolsPage.error.range"));
                    sb.append(" 0 ");
                    sb.append(getResourceString("protocolsPage.error.rangeand"));
                    sb.append(" 10.");
                    addErrorMessage(sb.toString());
                    bValidChars = false;
                    return bValidChars;
                }
            } else {
                if ((i.intValue()>=1) && (i.intValue()<=120)) {
                    return bValidChars;
                } else {
                    sb.append(getResourceString("protocolsPage.timeout.title"));
                    sb.append(" ");
                    sb.append(getResourceString("protocolsPage.error.range"));
                    sb.append(" 1 ");
                    sb.append(getResourceString("protocolsPage.error.rangeand"));
                    sb.append(" 120.");
                    addErrorMessage(sb.toString());
                    bValidChars = false;
                    return bValidChars;
                }
            }
        /* Is it a string containing ONLY spaces? */
        } else {
            // Reached for null, empty or space-only input; the field name in the message comes
            // from the retries flag, not from customLabel.
            StringBuffer sb = new StringBuffer();
            if (retries) {
                sb.append(getResourceString("protocolsPage.retries.title"));
            }
            else {
                sb.append(getResourceString("protocolsPage.timeout.title"));
            }
            sb.append(" ");
            sb.append(getResourceString("protocolsPage.error.nospaces"));
            sb.append(".");
            addErrorMessage(sb.toString());
            bValidChars = false;
            return bValidChars;
        }
    }
    public String getUserMessage() {
        return message;
    }
    public void setUserMessage(String s) {
        message = s;
    }
    /**
     * Returns null only if setTaskUserParameters has never run. A rejected custom entry leaves the
     * earlier number in the field, so that number is what gets copied here.
     */
    public HardwareStatusPollingTaskModel updateDataModelValues() {
        if (hsptm!=null) {
            hsptm.setPollingRetries(getPollingRetries());
            hsptm.setPollingTimeout(getPollingTimeout());
            hsptm.setRetriesDefaultEnabled(retriesDefault);
            hsptm.setTimeoutDefaultEnabled(timeoutDefault);
            hsptm.setPollingProtocols(getPollingProtocols());
        }
        return hsptm;
    }
    /**
     * An existing model is adopted and its values are copied into the fields; null starts a new
     * task.
     */
    public void setTaskUserParameters(HardwareStatusPollingTaskModel tup) {
        if (tup != null) {
            hsptm=tup;
            pollingProtocols=hsptm.getPollingProtocols();
            pollingRetries = hsptm.getPollingRetries();
            pollingTimeout = hsptm.getPollingTimeout();
            retriesDefault = hsptm.isRetriesDefaultEnabled();
            timeoutDefault = hsptm.isTimeoutDefaultEnabled();
            
        } else {
            hsptm = new HardwareStatusPollingTaskModel();
            resetBeanParameters();
        }
    }
    /**
     * Presets for a new task: every protocol from the utility is enabled, and the retries and
     * timeout fields are set to fixed numbers rather than to the global settings, with both
     * default flags on.
     */
    private void resetBeanParameters() {
        if (myPollingProtocolsUtility==null) {
            myPollingProtocolsUtility = PollingProtocolsUtility.getDefaultManager();
        }
        pollingProtocols = myPollingProtocolsUtility.getProtocolObjects();
        PollingProtocols popr = new PollingProtocols();
        for (int i=0; i<pollingProtocols.size(); i++) {
            popr = (PollingProtocols)pollingProtocols.get(i);
            popr.setIsEnabled(true);
        }
        pollingRetries = 1;
        pollingTimeout = 4;
        retriesDefault = true;
        timeoutDefault = true;
    }
    public HardwareStatusPollingTaskModel getTaskUserParameters() {
        return hsptm;
    }
    /**
     * If a radio parameter is missing or has any other value, that setting's field and default
     * flag stay as they were.
     */
    public void getUIInputFromRequest(ServletRequest request){ 
        String tempStr=null;
        dataValid = true;
        // Get timeoutChoiceRadioBox
        tempStr=request.getParameter("radioSnmpTimeout");
        if((tempStr != null) && (tempStr.equalsIgnoreCase("default"))) {
            // Set to default
            pollingTimeout = getTimeoutDefault();
            setTimeoutDefault(true);
        } else if ((tempStr != null) && (tempStr.equalsIgnoreCase("custom"))) {
            // Use custom value
            tempStr=request.getParameter("snmpTimeoutTextField");
            // The custom choice is recorded before validation, so a rejected value leaves the
            // choice set to custom while pollingTimeout keeps its earlier value.
            setTimeoutDefault(false);
            if (isCustomValueValid (tempStr, getResourceString("protocolsPage.timeout.title"), false)) {
                // Convert to integer value
                pollingTimeout = new Integer(tempStr).intValue();
            } else {
                dataValid = false;
            }
        }
        // get retries setting
        tempStr=request.getParameter("radioSnmpRetries");
        if((tempStr != null) && (tempStr.equalsIgnoreCase("default"))) {
            // Set to default
            pollingRetries = getRetriesDefault();
            setRetriesDefault(true);
        } else if ((tempStr != null) && (tempStr.equalsIgnoreCase("custom"))) {
            // Use custom value
            tempStr=request.getParameter("snmpRetriesTextField");
            setRetriesDefault(false);
            if (isCustomValueValid (tempStr, getResourceString("protocolsPage.retries.title"), true)) {
                pollingRetries = new Integer(tempStr).intValue();
            } else {
                dataValid = false;
            }
        }
        // Get selected checkboxes
        PollingProtocols popr = new PollingProtocols();
        // A browser sends a checkbox parameter only when the box is ticked, so a missing
        // "protocolName" plus name parameter turns that protocol off.
        for (int i=0; i<pollingProtocols.size(); i++) {
            popr = (PollingProtocols)pollingProtocols.get(i);
            String protoName = popr.getProtocolName();
            // Always enable protocol that doesn't have visible UI, since there is no
            // checkbox to select.
            if (protoName != null && protoName.indexOf("No UI") != -1) {
                // Protocols whose name contains "No UI" have no checkbox on the page, so they are
                // always turned on here.
                popr.setIsEnabled(true);
            } else {
                tempStr=request.getParameter("protocolName"+protoName);
                if (tempStr==null) {
                    popr.setIsEnabled(false);
                } else {
                    popr.setIsEnabled(true);
                }
            }
        }
    }
    public boolean isDataValid() {
        return dataValid;
    }
    public void setRetriesDefault(boolean retriesDefault) {
        this.retriesDefault = retriesDefault;
    }
    public void setTimeoutDefault(boolean timeoutDefault) {
        this.timeoutDefault = timeoutDefault;
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError; the
     * myDebug initializer calls it.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds this bean's Class once the myDebug initializer has looked it up, so class$ is called
     * only while it is null.
     */
    static Class class$com$hp$mx$portal$taskandjob$HardwareStatusPollingBean;
} // end class HardwareStatusPollingBean
