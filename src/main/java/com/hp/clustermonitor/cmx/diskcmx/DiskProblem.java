package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblem;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * One disk problem of a node: a file system whose usage crossed a threshold or could not be read,
 * or (without file system) disk data of the node that could not be read at all. Its texts come
 * from the DiskcmxLabels bundle; equality uses node name, drive and state.
 */
public class DiskProblem extends CmxProblem implements Serializable, Cloneable
{
	/**
	 * Stored with serialized problems. Changing it makes problems written earlier unreadable.
	 */
	static final long serialVersionUID = 7853920125436604717L;

	private static final String BUNDLE = "com.hp.clustermonitor.cmx.diskcmx.DiskcmxLabels";

	MessageFormat formatter = new MessageFormat("");
	/**
	 * toolTipText fills slots 0 to 4. dataViewerString and dialogBoxString fill all seven, so a
	 * pattern used by the tool tip must not refer to {5} or {6}.
	 */
	Object[] messageArguments = {null,null,null,null,null,null,null};
	Locale currentLocale = Locale.getDefault();
	transient ResourceBundle formLabels = null;
	private String nodeName;
	/**
	 * Empty for a problem of the whole node.
	 */
	private String drive = "";
	/**
	 * -1 when there is no file system, as for a whole-node problem.
	 */
	private int percentUsed = -1;
	private int diskSize = -1;
	private int diskUsed = -1;
	private String formatOfToolTipText = null;
	private Object[] listOfParametersForToolTip = {null,null,null,null,null,null,null};
	private String resourceBundleName = BUNDLE;

	/**
	 * A problem of the whole node, raised when its disk data could not be read.
	 */
	public DiskProblem(DiskData data, int state, CmxRequest req)
	{
		cmxName = "Disk";
		timeStamp = data.getDate();
		nodeName = req.getNodeName();
		currentLocale = req.getLocale();
		intState = state;
	}

	/**
	 * A problem of one file system.
	 */
	public DiskProblem(DiskData data, DiskElem disk, int state, CmxRequest req)
	{
		this(data, state, req);
		drive = disk.getDriveLetter();
		percentUsed = disk.getPercentUsed();
		diskSize = disk.getDiskSize();
		diskUsed = disk.getDiskUsed();
	}

	private ResourceBundle getLabels()
	{
		if (formLabels == null)
			formLabels = ResourceBundle.getBundle(BUNDLE, currentLocale);
		return formLabels;
	}

	/**
	 * @param noOfProblems the number of problems of the status, shown in the text
	 */
	public String toolTipText(int noOfProblems)
	{
		String formType;

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, currentLocale);
		messageArguments[1] = nodeName;
		messageArguments[2] = drive;
		messageArguments[3] = new Integer(percentUsed);
		messageArguments[4] = new Integer(noOfProblems);
		// Slot 0 holds the Date itself, while messageArguments[0] holds the time formatted in
		// currentLocale.
		listOfParametersForToolTip[0] = timeStamp.getTime();
		listOfParametersForToolTip[1] = nodeName;
		listOfParametersForToolTip[2] = drive;
		listOfParametersForToolTip[3] = new Integer(percentUsed);
		listOfParametersForToolTip[4] = new Integer(noOfProblems);

		// NORMAL, CRITICAL and UNKNOWN all get the Unknown format.
		if (intState == DeviceStatusType.MINOR.getStatusNumValue())
			formType = "ToolTipFormatMinor";
		else if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
			formType = "ToolTipFormatMajor";
		else
			formType = "ToolTipFormatUnknown";

		formatter.setLocale(currentLocale);
		formatter.applyPattern(getLabels().getString(formType));
		// The bundle key is kept, to be looked up again in resourceBundleName.
		formatOfToolTipText = formType;
		return formatter.format(messageArguments);
	}

	public String dataViewerString()
	{
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, currentLocale);
		messageArguments[1] = intToExtProbString(intState, getLabels(), "CmDiskCMX");
		messageArguments[2] = nodeName;
		messageArguments[3] = drive;
		messageArguments[4] = new Integer(percentUsed);
		messageArguments[5] = new Integer(diskUsed);
		messageArguments[6] = new Integer(diskSize);

		formatter.setLocale(currentLocale);
		// MINOR and MAJOR show the usage; other states have none to show.
		if (intState == DeviceStatusType.MAJOR.getStatusNumValue()
			|| intState == DeviceStatusType.MINOR.getStatusNumValue())
			formatter.applyPattern(getLabels().getString("DataViewerFormat1"));
		else
			formatter.applyPattern(getLabels().getString("DataViewerFormat2"));
		return formatter.format(messageArguments);
	}

	/**
	 * Also sets the event descriptor of the problem: its format for the state and the node, drive
	 * and percentage used as parameters.
	 */
	public String dialogBoxString()
	{
		// The problem list text is formatted in the default locale. The other texts use
		// currentLocale.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
		messageArguments[1] = nodeName;
		messageArguments[2] = drive;
		messageArguments[3] = new Integer(percentUsed);
		messageArguments[4] = intToExtProbString(intState, getLabels(), "CmDiskCMX");
		messageArguments[5] = new Integer(diskUsed);
		messageArguments[6] = new Integer(diskSize);

		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(getLabels().getString("DialogBoxFormat"));
		String message = formatter.format(messageArguments);

		// For CRITICAL or any other state, eventDescriptorLabel is not set and keeps its earlier
		// value or null.
		if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
			eventDescriptorLabel = "DiskEventFormat2";
		else if (intState == DeviceStatusType.MINOR.getStatusNumValue())
			eventDescriptorLabel = "DiskEventFormat1";
		else if (intState == DeviceStatusType.NORMAL.getStatusNumValue())
			eventDescriptorLabel = "DiskEventFormat3";
		else if (intState == DeviceStatusType.UNKNOWN.getStatusNumValue())
			eventDescriptorLabel = "DiskEventFormat4";

		listOfParametersForEvent[0] = nodeName;
		// The empty drive of a whole-node problem is not null, so getEventDescriptor still passes
		// it and the percentage "-1".
		listOfParametersForEvent[1] = drive;
		listOfParametersForEvent[2] = String.valueOf(percentUsed);
		return message;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getDrive()
	{
		return drive;
	}

	public boolean equals(Object eql)
	{
		// Also false for null.
		if (!(eql instanceof DiskProblem))
			return false;
		DiskProblem other = (DiskProblem) eql;
		// Requires a non-null node name and drive on the other problem. Usage figures are not
		// compared.
		return other.getNodeName().equals(nodeName)
			&& other.getDrive().equals(drive)
			&& other.getIntState() == intState;
	}

	public Object clone()
	{
		// The arrays and the formatter are replaced so that copy and original build their texts
		// independently.
		DiskProblem copy = (DiskProblem) super.clone();
		copy.messageArguments = messageArguments.clone();
		copy.listOfParametersForToolTip = listOfParametersForToolTip.clone();
		copy.formatter = new MessageFormat("");
		return copy;
	}

	/**
	 * Fills st with the texts of a node whose disk data could not be read and whose status is
	 * UNKNOWN. A change is counted when oldSt is null or was not UNKNOWN.
	 */
	public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, DiskProblem prob, Locale guiLocale)
	{
		fillStatus(st, oldSt, BUNDLE, prob.getTimeStamp(), prob.getNodeName(), guiLocale,
			"StatUnk", "DiskEventUnkFormat",
			DeviceStatusType.UNKNOWN.getStatusNumValue());
	}

	/**
	 * Same as cmxStatusUnknown with the StatCrit texts; a change is counted when the old status
	 * was not CRITICAL.
	 */
	public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, DiskProblem prob, Locale guiLocale)
	{
		fillStatus(st, oldSt, BUNDLE, prob.getTimeStamp(), prob.getNodeName(), guiLocale,
			"StatCrit", "DiskEventCritFormat",
			DeviceStatusType.CRITICAL.getStatusNumValue());
	}

	public String getFormatOfToolTipText()
	{
		return formatOfToolTipText;
	}

	public String getResourceBundleName()
	{
		return resourceBundleName;
	}

	/**
	 * @return the parameters of the last tool tip text, up to the first unset one
	 */
	public Vector getListOfParamtersForToolTip()
	{
		Vector tempVector = new Vector();
		// Empty until toolTipText has run. Slots 5 and 6 are never set.
		for (int i = 0; i < listOfParametersForToolTip.length && listOfParametersForToolTip[i] != null; i++)
			tempVector.addElement(listOfParametersForToolTip[i]);
		return tempVector;
	}
}
