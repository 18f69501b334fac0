package com.hp.mx.core.tools.identification;

import java.util.ArrayList;
import java.util.List;

/**
 * One identification plugin definition read from an identifier XML file: the plugin id, the
 * identifier class, the id of the plugin that must run before it, and where the class is loaded
 * from (class path urls and default library jars).
 */
public class IdentifierPluginData
{
	private String myPluginId;
	private String myPluginClassName;
	private String myPredicessor;
	/**
	 * Both lists keep the order of the add calls and accept duplicates. In this class only
	 * toString reads them.
	 */
	private List myClassPathUrls = new ArrayList();
	private List myJarFiles = new ArrayList();

	/**
	 * @param pluginId the name of the identifier entry.
	 * @param pluginClassName the class implementing IdentifierIfc.
	 * @param predicessor the id of the plugin to run first; null or empty for a starting plugin.
	 */
	public IdentifierPluginData(String pluginId, String pluginClassName, String predicessor)
	{
		myPluginId = pluginId;
		myPluginClassName = pluginClassName;
		// The predecessor is stored as given; null and empty are not told apart here.
		myPredicessor = predicessor;
	}

	public String getMyPluginId()
	{
		return myPluginId;
	}

	public String getPluginClassName()
	{
		return myPluginClassName;
	}

	public String getPredicessor()
	{
		return myPredicessor;
	}

	public void addClassPathUrl(String classPathUrl)
	{
		myClassPathUrls.add(classPathUrl);
	}

	public void addJarFile(String jarFile)
	{
		myJarFiles.add(jarFile);
	}

	/**
	 * The lists print in the order they were added, with no check on their contents.
	 */
	public String toString()
	{
		return "identifier " + myPluginId + " class " + myPluginClassName + " predecessor " + myPredicessor
			+ " class paths " + myClassPathUrls + " jars " + myJarFiles;
	}
}
