/*
 * Builds localized text for one cluster's problem status: tool tips, data-viewer lines and
 * dialog-box strings. Each is made by loading a pattern from the MscscmxLabels bundle into a
 * MessageFormat and filling it with an argument array. The constructor captures the timestamp,
 * cluster name and request locale, then hands the status to the superclass, whose intState picks
 * which pattern applies. The two static methods fill a CmxStatus directly for the unknown and
 * critical states. They set the change flag, new problems and events by comparing against the
 * previous status.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.CMEventDescriptor;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblem;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class MscsProblem extends CmxProblem implements Serializable, Cloneable
{
	/**
	 * Shared by the instance formatting methods; each call sets the locale and pattern again
	 * before formatting, so no pattern carries over between calls.
	 */
	MessageFormat formatter = new MessageFormat("");
	/**
	 * Shared across calls and never cleared, so a slot a method does not overwrite keeps the value
	 * left by an earlier call.
	 */
	Object[] messageArguments = {null,null,null,null};
	Locale currentLocale = Locale.getDefault();
	/**
	 * Transient because ResourceBundle is not serializable; readObject reloads it from
	 * currentLocale.
	 */
	transient ResourceBundle formLabels = null;
	private String clusterName;
	private String formatOfToolTipText = null;
	/**
	 * Only slot 0 is ever filled, by toolTipText; getListOfParamtersForToolTip reads the slots up
	 * to the first null.
	 */
	private Object[] listOfParametersForToolTip ={null,null,null,null};
	private String resourceBundleName = new String("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
	/**
	 * Loop bound in getListOfParamtersForToolTip; it must not exceed the length of
	 * listOfParametersForToolTip.
	 */
	private int sizeOfList = 4;
	static final long serialVersionUID = -5152912332161717620L;

	public MscsProblem(MscsData data, CmxStatus st, CmxRequest req)
	{
		cmxName = "MSCS Resource";
		timeStamp = data.getDate();
		clusterName = req.getClusterName();
		// Replaces the field's default locale, so the bundle loaded next is in the requester's
		// language.
		currentLocale = req.getLocale();
		formLabels = ResourceBundle.getBundle(resourceBundleName.toString(),currentLocale);
		formatOfToolTipText = null;
		
		super.setStatus(st);
	}

	/**
	 * Restores the transient bundle after default deserialization, using the deserialized locale;
	 * without it formLabels would stay null and every formatting method would throw
	 * NullPointerException.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		formLabels = ResourceBundle.getBundle(resourceBundleName.toString(),currentLocale);
	}
	
	/**
	 * Picks the pattern key from intState: NORMAL gives ToolTipFormatOK, MINOR gives Minor, MAJOR
	 * gives Major, and any other value, including CRITICAL, gives Unknown.
	 */
	public String toolTipText(int noOfProblems)
	{
		String formType = null;
		String message;
		
		// Only slot 0 is set here; any pattern that refers to slots 1 or 2 would pick up whatever
		// an earlier dataViewerString or dialogBoxString call left.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
		// Keeps the raw getTime() value of the timestamp, which getListOfParamtersForToolTip
		// returns as the sole parameter.
		listOfParametersForToolTip[0] = timeStamp.getTime();
		
		if (intState == DeviceStatusType.NORMAL.getStatusNumValue())
				formType = new String("ToolTipFormatOK");
		else if(intState == DeviceStatusType.MINOR.getStatusNumValue())
					formType = new String("ToolTipFormatMinor");
		else if(intState == DeviceStatusType.MAJOR.getStatusNumValue())
					formType = new String("ToolTipFormatMajor");
		else
					formType = new String("ToolTipFormatUnknown");
		
		// Set before applyPattern, because MessageFormat builds its number and date subformats
		// from the locale current when the pattern is applied.
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString(formType.toString()));
		message= new String(formatter.format(messageArguments));
		
		// Stores the bundle key, not the pattern text, so getFormatOfToolTipText returns a key
		// that can be looked up again in another locale.
		formatOfToolTipText = new String(formType);
		
		return message;
	}
	
	/**
	 * MAJOR and MINOR share DataViewerFormat1, and every other state uses DataViewerFormat2. In
	 * all cases the arguments are the localized time, the state text from intToExtProbString and
	 * the cluster name.
	 */
	public String dataViewerString()
	{
		String message;
		
			if(intState == DeviceStatusType.MAJOR.getStatusNumValue())
			{
			messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp,currentLocale);
			messageArguments[1] = intToExtProbString(intState);
			messageArguments[2] = clusterName;
			
			formatter.setLocale(currentLocale);
			formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
		
			message = new String(formatter.format(messageArguments));
		}
		else if(intState == DeviceStatusType.MINOR.getStatusNumValue())
		{
			messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp,currentLocale);
			messageArguments[1] = intToExtProbString(intState);
			messageArguments[2] = clusterName;
			
			formatter.setLocale(currentLocale);
			formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
			
			message = new String(formatter.format(messageArguments));
		}
		else
		{
			messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp,currentLocale);
			messageArguments[1] = intToExtProbString(intState);
			messageArguments[2] = clusterName;
			
			formatter.setLocale(currentLocale);
			
			formatter.applyPattern(formLabels.getString("DataViewerFormat2"));
			message = new String(formatter.format(messageArguments));
		}
		
		return message;
	}	
	/**
	 * Unlike dataViewerString, the cluster name is in slot 1 and the state text in slot 2. The
	 * time is formatted without the request locale. As a side effect it sets the inherited event
	 * label and its first parameter.
	 */
	public String dialogBoxString()
	{
		String message;
		
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
		messageArguments[1] = clusterName;
		messageArguments[2] = this.intToExtProbString(intState);
		
		// Uses the JVM default locale rather than currentLocale, so subformats in DialogBoxFormat
		// follow the server locale.
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(formLabels.getString("DialogBoxFormat"));
		message = new String(formatter.format(messageArguments));
		
		// If intState matches none of the four states, eventDescriptorLabel keeps whatever value
		// it already had.
		if(this.getIntState()==DeviceStatusType.MAJOR.getStatusNumValue())
			eventDescriptorLabel= new String("MSCSEventFormat2");
		else if(this.getIntState()==DeviceStatusType.MINOR.getStatusNumValue())	
			eventDescriptorLabel= new String("MSCSEventFormat1");
		else if (this.getIntState()==DeviceStatusType.NORMAL.getStatusNumValue())	
			eventDescriptorLabel = new String("MSCSEventFormat3");
		else if (this.getIntState()==DeviceStatusType.UNKNOWN.getStatusNumValue())	
			eventDescriptorLabel = new String("MSCSEventFormat4");
		
		listOfParametersForEvent[0] = clusterName;
		
		return message;
	}	

	public String getClusterName()
	{
		return clusterName;
	}

	/**
	 * Two problems are equal when the cluster name and intState match; the timestamp is not
	 * compared, so a repeat of the same state on the same cluster counts as equal.
	 */
	public boolean equals(Object eql)
	{
		if(!(eql instanceof MscsProblem))
			return false;
			
		else
		{
			MscsProblem tmpEql = (MscsProblem) eql;
			
			if(!(tmpEql.getClusterName().equals(clusterName)))
			
				return false;
			
			else if(!(tmpEql.getIntState()==intState))
			
				return false;
			
			else
				return true;
		}
	}
		public Object clone()
	{
		return super.clone();
	}

	/**
	 * Fills st with three texts from StatUnkFormat1, 2 and 3, all taking the problem's time: a
	 * tool tip, a dialog string that also takes the cluster name and is built in the default
	 * locale, and a data-viewer line that also takes the cluster name. Every path attaches one
	 * MSCSEventUnkFormat event that carries the cluster name.
	 */
	public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt,MscsProblem prob,Locale guiLocale)
	{
		Vector tempDlgStrVec = new Vector();
		Vector newProbVec = new Vector();
		MessageFormat formatter = new MessageFormat("");
		Object[] messageArguments = {null,null,null,null};
		Locale currentLocale = guiLocale;

		ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",currentLocale);
		
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
		// Stores the pattern text itself, not its key as the instance toolTipText does, along with
		// the time string and bundle name.
		st.setFormatOfToolTipText(new String (formLabels.getString("StatUnkFormat1")));
		st.addListOfParametersForToolTip(messageArguments[0].toString());
		st.setResourceBundleName("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
		
		String tempToolTip = new String(formatter.format(messageArguments));
	
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		messageArguments[1] = prob.getClusterName();
	
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
		
		String tempDlgStr = new String(formatter.format(messageArguments));

		// The same dialog string goes into the full problem list and into the candidate list of
		// new problems.
		tempDlgStrVec.addElement(tempDlgStr);
		newProbVec.addElement(tempDlgStr);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
		messageArguments[1] = prob.getClusterName();
	
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
		
		String tempDataViewerStr = new String(formatter.format(messageArguments));
	
		st.setToolTipText(tempToolTip);
		st.addDataViewerDesc(tempDataViewerStr);
		st.setProblemVector(tempDlgStrVec);
		
		// A change is reported when there was no previous status or it was not UNKNOWN; e.g. old
		// MAJOR to UNKNOWN sets statusChanged and puts the dialog string in the new problems.
		if (oldSt == null){
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
			Vector eventList = new Vector();
			eventList.add(prob.getClusterName());
			CMEventDescriptor eventDesc = new CMEventDescriptor(new String("MSCSEventUnkFormat"), eventList);
			Vector eventDescList = new Vector();
			eventDescList.add(eventDesc);
			st.setListOfEventDesc(eventDescList);
		}
		
		else if (oldSt.getStatus() != DeviceStatusType.UNKNOWN.getStatusNumValue())
				{
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
			Vector eventList = new Vector();
			eventList.add(prob.getClusterName());
			CMEventDescriptor eventDesc = new CMEventDescriptor(new String("MSCSEventUnkFormat"), eventList);
			Vector eventDescList = new Vector();
			eventDescList.add(eventDesc);
			st.setListOfEventDesc(eventDescList);
			}
		else 
		{
			// status unchanged: no new problems reported
			st.setNewProblemVector(new Vector());
			Vector eventList = new Vector();
			eventList.add(prob.getClusterName());
			CMEventDescriptor eventDesc = new CMEventDescriptor(new String("MSCSEventUnkFormat"), eventList);
			Vector eventDescList = new Vector();
			eventDescList.add(eventDesc);
			st.setListOfEventDesc(eventDescList); 
		}	
	}

    /**
     * Same steps as cmxStatusUnknown but with the StatCrit patterns and the MSCSEventCritFormat
     * event, and with CRITICAL as the state the previous status is checked against.
     */
    public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt,MscsProblem prob,Locale guiLocale)
	{
	Vector tempDlgStrVec = new Vector();
	Vector newProbVec = new Vector();
	MessageFormat formatter = new MessageFormat("");
	Object[] messageArguments = {null,null,null,null};
	Locale currentLocale = guiLocale;

	ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",currentLocale);
	
	messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
	
	formatter.setLocale(currentLocale);
	formatter.applyPattern(formLabels.getString("StatCritFormat1"));
	st.setFormatOfToolTipText(new String (formLabels.getString("StatCritFormat1")));
	st.addListOfParametersForToolTip(messageArguments[0].toString());
	st.setResourceBundleName("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
	
	String tempToolTip = new String(formatter.format(messageArguments));

	messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
	messageArguments[1] = prob.getClusterName();

	formatter.setLocale(Locale.getDefault());
	formatter.applyPattern(formLabels.getString("StatCritFormat2"));
	
	String tempDlgStr = new String(formatter.format(messageArguments));

	tempDlgStrVec.addElement(tempDlgStr);
	newProbVec.addElement(tempDlgStr);

	messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
	messageArguments[1] = prob.getClusterName();

	formatter.setLocale(currentLocale);
	formatter.applyPattern(formLabels.getString("StatCritFormat3"));
	
	String tempDataViewerStr = new String(formatter.format(messageArguments));

	st.setToolTipText(tempToolTip);
	st.addDataViewerDesc(tempDataViewerStr);
	st.setProblemVector(tempDlgStrVec);
	
	// A previous status of CRITICAL falls to the last branch, which leaves statusChanged untouched
	// and sets an empty new-problem list while still attaching the event.
	if (oldSt == null){
		st.setStatusChanged(true);
		st.setNewProblemVector(newProbVec);
		Vector eventList = new Vector();
		eventList.add(prob.getClusterName());
		CMEventDescriptor eventDesc = new CMEventDescriptor(new String("MSCSEventCritFormat"), eventList);
		Vector eventDescList = new Vector();
		eventDescList.add(eventDesc);
		st.setListOfEventDesc(eventDescList);
	}
	
	else if (oldSt.getStatus() != DeviceStatusType.CRITICAL.getStatusNumValue())
		{
		st.setStatusChanged(true);
		st.setNewProblemVector(newProbVec);
		Vector eventList = new Vector();
		eventList.add(prob.getClusterName());
		CMEventDescriptor eventDesc = new CMEventDescriptor(new String("MSCSEventCritFormat"), eventList);
		Vector eventDescList = new Vector();
		eventDescList.add(eventDesc);
		st.setListOfEventDesc(eventDescList);
		}
	else 
	{
		// status unchanged: no new problems reported
		st.setNewProblemVector(new Vector());
		Vector eventList = new Vector();
		eventList.add(prob.getClusterName());
		CMEventDescriptor eventDesc = new CMEventDescriptor(new String("MSCSEventCritFormat"), eventList);
		Vector eventDescList = new Vector();
		eventDescList.add(eventDesc);
		st.setListOfEventDesc(eventDescList); 
	}	
	}	

	/**
	 * Maps a state number to its localized label. CRITICAL is not among the mapped states, so it
	 * is logged as unexpected and shown with the ToUnknown label.
	 */
	private String intToExtProbString(int Mstate)
	{
		if(Mstate == DeviceStatusType.NORMAL.getStatusNumValue())
			return new String (formLabels.getString("OK"));
		else if(Mstate == DeviceStatusType.MINOR.getStatusNumValue())
		
			return new String (formLabels.getString("ToMinor"));
		else if (Mstate == DeviceStatusType.MAJOR.getStatusNumValue())
		
			return new String (formLabels.getString("ToMajor"));
		else if(Mstate == DeviceStatusType.UNKNOWN.getStatusNumValue())
		
			return new String (formLabels.getString("ToUnknown"));
		else
		{
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),
                    0,
                    "MscsProblem.intToExtProbString: Unexpected status returned");
			
			return new String (formLabels.getString("ToUnknown"));
		}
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
	 * Copies parameters in order and stops at the first null, so it returns an empty vector before
	 * toolTipText runs and one element after.
	 */
	public Vector getListOfParamtersForToolTip()
	{
		Vector tempVector = new Vector();

	       for(int i=0;i<sizeOfList;i++)
	       {
		       if (listOfParametersForToolTip[i] != null)
		       {
			       tempVector.addElement(listOfParametersForToolTip[i]);
		       }
		       else
		       {
			       break;
		       }
	       }

	       return tempVector;
	}	
}
