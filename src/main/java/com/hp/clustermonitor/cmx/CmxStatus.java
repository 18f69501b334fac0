package com.hp.clustermonitor.cmx;

import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The status that a CMX worked out from one poll of a device: the overall status number
 * (DeviceStatusType numbers), the status of each watched resource, the problems, and the texts
 * built from them (tool tip, problem list, new problems, data viewer lines, event descriptors).
 */
public class CmxStatus implements Serializable
{
    static final long serialVersionUID = -4429460286617018937L;

    private GregorianCalendar date;
    /**
     * Until setStatus is called, every resource without its own entry reports UNKNOWN as well.
     */
    private int status = DeviceStatusType.UNKNOWN.getStatusNumValue();
    private boolean statusChanged = false;
    private GregorianCalendar lastStatusChanged;
    /**
     * Resource name to Integer status number.
     */
    private Hashtable resourceStatus = new Hashtable();
    private Vector probObjectVector = new Vector();
    private String toolTipText;
    private String formatOfToolTipText;
    private String resourceBundleName;
    private Vector listOfParametersForToolTip = new Vector();
    private Vector problemVector = new Vector();
    private Vector newProblemVector = new Vector();
    private Vector listOfEventDesc = new Vector();
    private Vector dataViewerDesc = new Vector();

    /**
     * @param date the time of the poll this status comes from
     */
    public CmxStatus(GregorianCalendar date)
    {
        this.date = date;
        // Until setStatusChanged(true) or setLastStatusChanged, the last change is taken to be
        // this poll.
        this.lastStatusChanged = date;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * A change moves the time of the last change to the time of this status.
     */
    public void setStatusChanged(boolean statusChanged)
    {
        this.statusChanged = statusChanged;
        // False leaves the time of the last change as it is. A later setLastStatusChanged
        // overwrites the time set here, so the order of the two calls matters.
        if (statusChanged)
            lastStatusChanged = date;
    }

    public boolean isStatusChanged()
    {
        return statusChanged;
    }

    public void setLastStatusChanged(GregorianCalendar lastStatusChanged)
    {
        this.lastStatusChanged = lastStatusChanged;
    }

    public GregorianCalendar getLastStatusChanged()
    {
        return lastStatusChanged;
    }

    /**
     * Sets the status number of one resource (a CPU index, a drive).
     */
    public void setStatusFor(String resName, int status)
    {
        // A second call for the same name replaces the earlier status.
        resourceStatus.put(resName, new Integer(status));
    }

    /**
     * @return the status number of the resource; a resource without one of its own takes the
     *         overall status (e.g. CRITICAL when the poll could not be read)
     */
    public int getStatusFor(String resName)
    {
        Integer resStatus = (Integer) resourceStatus.get(resName);
        if (resStatus == null)
            return status;
        return resStatus.intValue();
    }

    public void setProbObjectVector(Vector probObjectVector)
    {
        // The vector itself is kept, not a copy; later changes by the caller show in this status.
        this.probObjectVector = probObjectVector;
    }

    /**
     * @return the CmxProblem objects of this status
     */
    public Vector getProbObjectVector()
    {
        return probObjectVector;
    }

    public void setToolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
    }

    public void setFormatOfToolTipText(String formatOfToolTipText)
    {
        this.formatOfToolTipText = formatOfToolTipText;
    }

    public void setResourceBundleName(String resourceBundleName)
    {
        this.resourceBundleName = resourceBundleName;
    }

    public void setListOfParametersForToolTip(Vector listOfParametersForToolTip)
    {
        // The vector itself is kept; addListOfParametersForToolTip appends to it.
        this.listOfParametersForToolTip = listOfParametersForToolTip;
    }

    public void addListOfParametersForToolTip(String parameter)
    {
        // Appends to whichever vector is current, including one given to
        // setListOfParametersForToolTip.
        listOfParametersForToolTip.addElement(parameter);
    }

    /**
     * @param problemVector the problem list texts
     */
    public void setProblemVector(Vector problemVector)
    {
        this.problemVector = problemVector;
    }

    /**
     * @param newProblemVector the texts of the problems that the previous status did not have
     */
    public void setNewProblemVector(Vector newProblemVector)
    {
        this.newProblemVector = newProblemVector;
    }

    /**
     * @param listOfEventDesc the CMEventDescriptor objects of the events this status raises
     */
    public void setListOfEventDesc(Vector listOfEventDesc)
    {
        this.listOfEventDesc = listOfEventDesc;
    }

    public void addDataViewerDesc(String desc)
    {
        dataViewerDesc.addElement(desc);
    }

    public void addDataViewerDesc(Vector descs)
    {
        // Appends after the lines already added; a null vector throws NullPointerException.
        dataViewerDesc.addAll(descs);
    }

    /**
     * @return the data viewer lines of this status
     */
    public Vector getDataViewerDesc()
    {
        // The live vector, not a copy.
        return dataViewerDesc;
    }
}
