package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * One problem found by a CMX in a poll (a resource that is not normal, or data that could not be
 * read). Subclasses build its localized texts; the base holds the time of the poll, the status
 * number of the problem and the event descriptor set by dialogBoxString.
 */
public abstract class CmxProblem implements Serializable, Cloneable
{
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
            throw new InternalError(e.toString());
        }
        copy.listOfParametersForEvent = (Object[]) listOfParametersForEvent.clone();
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
}
