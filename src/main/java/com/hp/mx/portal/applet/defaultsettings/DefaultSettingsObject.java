package com.hp.mx.portal.applet.defaultsettings;

import java.io.Serializable;

/**
 * The parameter and the answer of a default settings request: the key of a global setting and
 * its data, which holds the default value on the way to the server and the setting's value on
 * the way back (see GetSetDefaultSettings). It travels in automation events, so it is
 * serializable.
 */
public class DefaultSettingsObject implements Serializable
{
	/**
	 * The key never changes; only the data is replaced for the answer.
	 */
	private String key;
	private String data;

	public DefaultSettingsObject(String key, String data)
	{
		this.key = key;
		this.data = data;
	}

	public String getKey()
	{
		return key;
	}

	public String getData()
	{
		return data;
	}

	/**
	 * Used on the way back to replace the default value with the value of the setting.
	 */
	public void setData(String data)
	{
		this.data = data;
	}
}
