package com.hp.clustermonitor.cmx;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * One problem found by a CMX in a poll (a resource that is not normal, or data that could not be
 * read). Subclasses build its localized texts; the base holds the time of the poll, the status
 * number of the problem and the event descriptor set by dialogBoxString.
 */
public abstract class CmxProblem implements Serializable, Cloneable
{
    /**
     * Stored with serialized problems, so removing or renaming a non-transient field of this base
     * breaks reading problems written before the change unless this value moves with it.
     */
    static final long serialVersionUID = -8106435829470154370L;

    protected String cmxName;
    protected GregorianCalendar timeStamp;
    /**
     * DeviceStatusType number of the problem.
     */
    protected int intState;
    /**
     * Key of the event text format in the bundle of the CMX; set when the dialog box text is built.
     */
    protected String eventDescriptorLabel = null;
    /**
     * Parameters of the event text, read in order up to the first null.
     */
    protected Object[] listOfParametersForEvent = {null, null, null, null};

    /**
     * Takes the status number of st as the state of this problem.
     */
    public void setStatus(CmxStatus st)
    {
        intState = st.getStatus();
    }

    public int getIntState()
    {
        return intState;
    }

    public GregorianCalendar getTimeStamp()
    {
        return timeStamp;
    }

    /**
     * @return the event descriptor of this problem, or null while dialogBoxString has not set its
     *         format
     */
    public CMEventDescriptor getEventDescriptor()
    {
        if (eventDescriptorLabel == null)
            return null;
        Vector parameters = new Vector();
        // Stops at the first null, so the parameters must fill the slots from 0 on. Subclasses set
        // slots 0 to 2 and leave slot 3 null, which gives three parameters.
        for (int i = 0; i < listOfParametersForEvent.length && listOfParametersForEvent[i] != null; i++)
            parameters.addElement(listOfParametersForEvent[i]);
        return new CMEventDescriptor(eventDescriptorLabel, parameters);
    }

    /**
     * A shallow copy; the list of event parameters is copied, so setting it on the copy leaves
     * this problem as it was.
     */
    public Object clone()
    {
        CmxProblem copy;
        try
        {
            copy = (CmxProblem) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This class implements Cloneable, so Object.clone does not throw here.
            throw new InternalError(e.toString());
        }
        // Object.clone copies only the array reference. Without this line, dialogBoxString on the
        // copy would rewrite the event parameters of the original.
        copy.listOfParametersForEvent = listOfParametersForEvent.clone();
        return copy;
    }

    /**
     * @return the text of the problem for the problem list of the status
     */
    public abstract String dialogBoxString();

    /**
     * @return the text of the problem for the data viewer
     */
    public abstract String dataViewerString();

    /**
     * Fills st with the texts of a node whose status is state, from the keyPrefix Format1 (tool
     * tip), Format2 (problem list) and Format3 (data viewer) texts of bundle, and the event of the
     * eventFormat text. A change is counted when oldSt is null or had another status.
     */
    protected static void fillStatus(CmxStatus st, CmxStatus oldSt, String bundle,
                                     GregorianCalendar timeStamp, String nodeName, Locale guiLocale,
                                     String keyPrefix, String eventFormat, int state)
    {
        MessageFormat formatter = new MessageFormat("");
        Object[] messageArguments = {null, null};
        // getBundle and getString throw MissingResourceException when the bundle or one of the
        // three keyPrefix texts is missing.
        ResourceBundle formLabels = ResourceBundle.getBundle(bundle, guiLocale);

        // One argument array feeds all three texts: {0} is the poll time formatted in guiLocale,
        // and {1} is the node name.
        messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, guiLocale);
        messageArguments[1] = nodeName;

        // tool tip
        formatter.setLocale(guiLocale);
        formatter.applyPattern(formLabels.getString(keyPrefix + "Format1"));
        st.setToolTipText(formatter.format(messageArguments));
        st.setFormatOfToolTipText(formLabels.getString(keyPrefix + "Format1"));
        st.addListOfParametersForToolTip(messageArguments[0].toString());
        st.addListOfParametersForToolTip(nodeName);
        st.setResourceBundleName(bundle);

        // problem list, in the default locale
        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString(keyPrefix + "Format2"));
        // dlgStr is reused below as the new problem, so the problem list and the new problem list
        // carry the same default-locale text.
        String dlgStr = formatter.format(messageArguments);
        Vector dlgStrVec = new Vector();
        dlgStrVec.addElement(dlgStr);
        st.setProblemVector(dlgStrVec);

        // data viewer
        formatter.setLocale(guiLocale);
        formatter.applyPattern(formLabels.getString(keyPrefix + "Format3"));
        st.addDataViewerDesc(formatter.format(messageArguments));

        // A node that stays in the same status gets an empty new-problem list, so the problem
        // counts as new only on the poll where the status changes.
        if (oldSt == null || oldSt.getStatus() != state)
        {
            st.setStatusChanged(true);
            Vector newProbVec = new Vector();
            newProbVec.addElement(dlgStr);
            st.setNewProblemVector(newProbVec);
        }
        else
            st.setNewProblemVector(new Vector());

        Vector eventList = new Vector();
        eventList.addElement(nodeName);
        Vector eventDescList = new Vector();
        // The event carries only the node name, whatever the keyPrefix texts use.
        eventDescList.addElement(new CMEventDescriptor(eventFormat, eventList));
        st.setListOfEventDesc(eventDescList);
    }

    /**
     * Maps a state to its label in labels; an unexpected value is logged to subsystem and shown as
     * unknown.
     */
    protected String intToExtProbString(int state, ResourceBundle labels, String subsystem)
    {
        if (state == DeviceStatusType.NORMAL.getStatusNumValue())
            return labels.getString("OK");
        else if (state == DeviceStatusType.MINOR.getStatusNumValue())
            return labels.getString("ToMinor");
        else if (state == DeviceStatusType.MAJOR.getStatusNumValue())
            return labels.getString("ToMajor");
        else if (state == DeviceStatusType.CRITICAL.getStatusNumValue())
            return labels.getString("ToCritical");
        else if (state == DeviceStatusType.UNKNOWN.getStatusNumValue())
            return labels.getString("ToUnknown");
        // A status outside the five known ones is logged at level 0 and then falls back to the
        // unknown label.
        DebugOutput.log(DebugOutput.getDebugSubsystem(subsystem), 0,
                        getClass().getName() + ".intToExtProbString: Unexpected status " + state);
        return labels.getString("ToUnknown");
    }
}
