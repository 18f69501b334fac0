package com.hp.mx.core.subjects.usermanager;

import java.io.Serializable;

/**
 * The data of a user preference request and of its reply, exchanged with
 * UserPropertiesComponent through the automation engine: the request says whether a
 * preference is read or set (request mode 2 sets it), the reply carries the preference
 * and an error code (0 done, 1 no such preference).
 */
public class UserPropertyModel implements Serializable
{
	/**
	 * Changing this value makes instances serialized by one side unreadable on a side that has the
	 * other value.
	 */
	static final long serialVersionUID = 4125766312080930581L;

	/**
	 * Defaults to 0, which reads the preference; only 2 sets it.
	 */
	private int myRequestMode;
	private String myPropName;
	private String myPropValue;
	private int myErrorCode;

	/**
	 * @return 2 when the request sets the preference, any other value to read it
	 */
	public int getRequestMode()
	{
		return myRequestMode;
	}

	public String getPropName()
	{
		return myPropName;
	}

	public void setPropName(String propName)
	{
		myPropName = propName;
	}

	public String getPropValue()
	{
		return myPropValue;
	}

	public void setPropVal(String propValue)
	{
		myPropValue = propValue;
	}

	/**
	 * @param errorCode 0 when the request was done, 1 when the preference is not defined
	 */
	public void setErrorCode(int errorCode)
	{
		myErrorCode = errorCode;
	}
}
