package com.hp.clustermonitor.cmx.cpucmx;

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
 * One CPU problem of a node: a CPU whose utilisation crossed a threshold or could not be read, or
 * (without CPU) CPU data of the node that could not be read at all. Its texts come from the
 * CpucmxLabels bundle; equality uses node name, CPU index and state.
 */
public class CpuProblem extends CmxProblem implements Serializable, Cloneable
{
	static final long serialVersionUID = -1147302588210673496L;

	private static final String BUNDLE = "com.hp.clustermonitor.cmx.cpucmx.CpucmxLabels";

	/**
	 * The text methods share this formatter and array, and each one refills the slots it reads
	 * before formatting. Calls on one instance must not overlap.
	 */
	MessageFormat formatter = new MessageFormat("");
	Object[] messageArguments = {null,null,null,null,null};
	Locale currentLocale = Locale.getDefault();
	/**
	 * Not serialized. After deserialization getLabels loads the bundle again for currentLocale.
	 */
	transient ResourceBundle formLabels = null;
	private String nodeName;
	/**
	 * -1 for a problem of the whole node.
	 */
	private int cpuIndex = -1;
	/**
	 * -1 when there is no CPU. A whole-node problem shows -1 for both index and utilisation.
	 */
	private int cpuUtil = -1;
	private String formatOfToolTipText = null;
	private Object[] listOfParametersForToolTip = {null,null,null,null,null};
	private String resourceBundleName = BUNDLE;

	/**
	 * A problem of the whole node, raised when its CPU data could not be read.
	 */
	public CpuProblem(CpuData data, int state, CmxRequest req)
	{
		cmxName = "CPU";
		timeStamp = data.getDate();
		nodeName = req.getNodeName();
		currentLocale = req.getLocale();
		intState = state;
	}

	/**
	 * A problem of one CPU.
	 */
	public CpuProblem(CpuData data, CpuElem cpu, int state, CmxRequest req)
	{
		this(data, state, req);
		cpuIndex = cpu.getCpuIndex();
		cpuUtil = cpu.getCpuUtil();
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
		messageArguments[2] = new Integer(cpuIndex);
		messageArguments[3] = new Integer(cpuUtil);
		messageArguments[4] = new Integer(noOfProblems);
		// Unlike messageArguments[0], this slot holds the poll time as a Date, not as text
		// formatted in currentLocale.
		listOfParametersForToolTip[0] = timeStamp.getTime();
		listOfParametersForToolTip[1] = nodeName;
		listOfParametersForToolTip[2] = new Integer(cpuIndex);
		listOfParametersForToolTip[3] = new Integer(cpuUtil);
		listOfParametersForToolTip[4] = new Integer(noOfProblems);

		// Every state other than MINOR and MAJOR, NORMAL and CRITICAL included, gets the Unknown
		// format.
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
		messageArguments[1] = intToExtProbString(intState, getLabels(), "CmCpuCMX");
		messageArguments[2] = nodeName;
		messageArguments[3] = new Integer(cpuIndex);
		messageArguments[4] = new Integer(cpuUtil);

		formatter.setLocale(currentLocale);
		// MINOR and MAJOR show the utilisation; other states have none to show.
		if (intState == DeviceStatusType.MAJOR.getStatusNumValue()
			|| intState == DeviceStatusType.MINOR.getStatusNumValue())
			formatter.applyPattern(getLabels().getString("DataViewerFormat1"));
		else
			formatter.applyPattern(getLabels().getString("DataViewerFormat2"));
		return formatter.format(messageArguments);
	}

	/**
	 * Also sets the event descriptor of the problem: its format for the state and the node, CPU
	 * and utilisation as parameters.
	 */
	public String dialogBoxString()
	{
		// The problem list text uses the default locale for both the time and the numbers. The
		// tool tip and data viewer texts use currentLocale.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
		messageArguments[1] = nodeName;
		messageArguments[2] = new Integer(cpuIndex);
		messageArguments[3] = new Integer(cpuUtil);
		messageArguments[4] = intToExtProbString(intState, getLabels(), "CmCpuCMX");

		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(getLabels().getString("DialogBoxFormat"));
		String message = formatter.format(messageArguments);

		// CRITICAL and any other state set no label here. eventDescriptorLabel then keeps the
		// value of an earlier call, or stays null, and getEventDescriptor returns null.
		if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
			eventDescriptorLabel = "CPUEventFormat2";
		else if (intState == DeviceStatusType.MINOR.getStatusNumValue())
			eventDescriptorLabel = "CPUEventFormat1";
		else if (intState == DeviceStatusType.NORMAL.getStatusNumValue())
			eventDescriptorLabel = "CPUEventFormat3";
		else if (intState == DeviceStatusType.UNKNOWN.getStatusNumValue())
			eventDescriptorLabel = "CPUEventFormat4";

		listOfParametersForEvent[0] = nodeName;
		// The event parameters are strings: a whole-node problem gives "-1" for the CPU and the
		// utilisation.
		listOfParametersForEvent[1] = String.valueOf(cpuIndex);
		listOfParametersForEvent[2] = String.valueOf(cpuUtil);
		return message;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public int getCpuIndex()
	{
		return cpuIndex;
	}

	public boolean equals(Object eql)
	{
		// instanceof is false for null, so equals(null) returns false.
		if (!(eql instanceof CpuProblem))
			return false;
		CpuProblem other = (CpuProblem) eql;
		// Requires a non-null node name on the other problem, and utilisation is ignored. Two
		// readings of the same CPU in the same state are equal whatever their values.
		return other.getNodeName().equals(nodeName)
			&& other.getCpuIndex() == cpuIndex
			&& other.getIntState() == intState;
	}

	public Object clone()
	{
		// The base clone has already copied listOfParametersForEvent. The arrays and the formatter
		// are replaced so that text built on the copy leaves this problem as it was.
		CpuProblem copy = (CpuProblem) super.clone();
		copy.messageArguments = messageArguments.clone();
		copy.listOfParametersForToolTip = listOfParametersForToolTip.clone();
		copy.formatter = new MessageFormat("");
		return copy;
	}

	/**
	 * Fills st with the texts of a node whose CPU data could not be read and whose status is
	 * UNKNOWN. A change is counted when oldSt is null or was not UNKNOWN.
	 */
	public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt, CpuProblem prob, Locale guiLocale)
	{
		fillStatus(st, oldSt, BUNDLE, prob.getTimeStamp(), prob.getNodeName(), guiLocale,
			"StatUnk", "CPUEventUnkFormat",
			DeviceStatusType.UNKNOWN.getStatusNumValue());
	}

	/**
	 * Same as cmxStatusUnknown with the StatCrit texts; a change is counted when the old status
	 * was not CRITICAL.
	 */
	public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, CpuProblem prob, Locale guiLocale)
	{
		fillStatus(st, oldSt, BUNDLE, prob.getTimeStamp(), prob.getNodeName(), guiLocale,
			"StatCrit", "CPUEventCritFormat",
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
		// Empty until toolTipText has run, because all slots start null.
		for (int i = 0; i < listOfParametersForToolTip.length && listOfParametersForToolTip[i] != null; i++)
			tempVector.addElement(listOfParametersForToolTip[i]);
		return tempVector;
	}
}
