/*
 * Holds one cluster resource's attributes and returns them as display text in the user's locale.
 * Null strings come back as the BLANK label, and numeric state and condition codes are turned into
 * labels from MscscmxLabels. The label bundle is transient, so it is reloaded in userLocale after
 * deserialization, and setLocale reloads it in the new locale. getIntCondition maps the condition
 * code onto a separate small integer scale.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ConditionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

public class MscsResource implements Serializable,ConditionInterface
{
	private int index;
	private String resName,resType,resOwnerNode,resDrive,resIp,resGroup;
	private int resState,resCondition;
	private transient ResourceBundle formLabels;
	private Locale userLocale = Locale.getDefault();
	
	/**
	 * Loads the bundle in the JVM default locale, which matches userLocale's initial value.
	 */
	public MscsResource(int key)
	{
		index = key;
		formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
	}
	
	public void setLocale (Locale locale)
	{
		userLocale = locale;
		// Reloading here makes every getter that returns a label answer in the new locale at once.
		formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
	}

	public Locale getLocale()
	{
		return userLocale;
	}

	/**
	 * Rebuilds the transient bundle from the deserialized userLocale; otherwise every label getter
	 * would throw NullPointerException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
	}
	/**
	 * State and condition are shown as localized labels, not raw codes; the other fields are
	 * printed raw, so null shows as "null" rather than BLANK.
	 */
	public String toString()
	{
		return new StringBuffer()
			.append("\nindex = ").append(index)
			.append("  resName = ").append(resName)
			.append("  resType = ").append(resType)
			.append("  resState = ").append(getResourceState())
			.append("  OwnerNode = ").append(resOwnerNode)
			.append("  resConditon = ").append(getResourceCondition())
			.append("  Drive = ").append(resDrive)
			.append("  Ip = ").append(resIp)
			.append("  resGroup = ").append(resGroup)
			.toString();
	}
	
	public int getNodeIndex()
	{
		return index;
	}
	
	public void setResourceName(String name)
	{
		resName = name;
	}

	public String getResourceName()
	{
		// A name that was never set, or was set to null, reads back as the BLANK label.
		if(resName == null)
			return formLabels.getString("BLANK");
		else
			return resName;
	}
	
	public void setResourceType(String type)
	{
		resType = type;
	}
	
	public String getResourceType()
	{
		if(resType == null)
			return formLabels.getString("BLANK");
		else
			return resType;
	}	
	
	public void setResourceState(int state)
	{
		resState = state;
	}
	
	/**
	 * Codes 2 to 6 each have a label; any other code, including the unset default 0, reads as
	 * RES_OTHER.
	 */
	public String getResourceState()
	{
		switch(resState)
		{
		case 2:
			return formLabels.getString("RES_ONLINE");
		case 3:
			return formLabels.getString("RES_OFFLINE");
		case 4:
			return formLabels.getString("RES_FAILED");
		case 5: 
			return formLabels.getString("RES_ONLINE_PENDING");
		case 6:
			return formLabels.getString("RES_OFFLINE_PENDING");
		default:
			return formLabels.getString("RES_OTHER");
		}
	}
	
	public void setResourceOwnerNode(String ownerNode)
	{
		resOwnerNode = ownerNode;
	}
	
	public String getResourceOwnerNode()
	{
		if(resOwnerNode == null)
			return formLabels.getString("BLANK");
		else
			return resOwnerNode;
	}	

	public void setResourceCondition(int condition)
	{
		resCondition = condition;
	}

	/**
	 * Condition codes 2, 3 and 4 become 1, 2 and 3; anything else, including the unset 0, becomes
	 * 0. E.g. 4 (failed) gives 3.
	 */
	public int getIntCondition()
	{
		switch (resCondition)
		{
			case 2:
				return 1;
			case 3:
				return 2;
			case 4:
				return 3;
			default:
				return 0;
		}
	}

	/**
	 * Code 4 uses the same RES_FAILED label that getResourceState uses for state 4.
	 */
	public String getResourceCondition()
	{
		switch(resCondition)
		{
		case 2:
			return formLabels.getString("RES_OK");
		case 3:
			return formLabels.getString("RES_DEGRADED");
		case 4:
			return formLabels.getString("RES_FAILED");
		default:
			return formLabels.getString("RES_OTHER");
		}
	}
	
	public void setResourceDrive(String drive)
	{
		resDrive = drive;
	}

	public String getResourceDrive()
	{
		if(resDrive == null)
			return formLabels.getString("BLANK");
		else
			return resDrive;
	}	

	public void setResourceIp(String ip)
	{
		resIp =ip;
	}

	public String getResourceIp()
	{
		if(resIp == null)
			return formLabels.getString("BLANK");
		else
			return resIp;
	}
	
	public void setResourceGroup(String Group)
	{
		resGroup = Group;
	}
	
	public String getResourceGroup()
	{
		if(resGroup == null)
			return formLabels.getString("BLANK");
		else
			return resGroup;
	}
}
