/*
 * Builds the list of portal actions for one logged-in user by reading every .xml file in the
 * directory configured as ACTION, where each child of the root element describes one action.
 * cacheActions resets the shared list and hands each file to parseOneFile, which turns each
 * element into an MxAction through getActionFromElement. That method sends each child element
 * first to the url, current-url and attribute handlers. If none of them claims it, it goes to the
 * privilege and global-setting filters, and a failing filter drops the whole action. Optional
 * i18n-attrs text lets display strings be translated for the user's locale.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MxActionXml
{
	public final static String TAG_URL="url";
	public final static String TAG_URL_CURRENT="current-url";
	public final static String TAG_ATTRIBUTE="attribute";
	public final static String TAG_PRIVILEGE_FILTER="privilege-filter";
	public final static String TAG_GLOBAL_SETTING_FILTER="global-setting-filter";

	public final static String ATTR_NAME="name";
	public final static String ATTR_ID="id";
	public final static String ATTR_VISIBLE="visible";

	/**
	 * Supplies the locale for translation and the user whose privileges and rights the filters
	 * test; parsing reads it, so it must be set before cacheActions runs.
	 */
	protected MxLoginBean m_loginBean=null;
	/**
	 * Synchronized Vector filled in file order, with trail-blazer actions pushed to the front;
	 * getActions hands out this list reference itself.
	 */
	protected List m_actions=new Vector();

	public MxActionXml(MxLoginBean loginBean)
	{
		m_loginBean=loginBean;
	}

	/**
	 * Returns whatever list the last cacheActions call built; before any call it is the empty list
	 * from the field initializer.
	 */
	public synchronized List getActions() { return m_actions; }
	
	public synchronized void cacheActions()
	{
		// A fresh list replaces the old one, so a reload drops actions from files since removed
		// instead of adding them a second time.
		m_actions=new Vector();
		
		File path=MxPathProperty.getExpandedPath("ACTION");
		File[] files=path.listFiles();
		// Files are taken in the order listFiles returns, which the platform does not guarantee,
		// so the order of actions from different files follows the directory listing.
		for (int i=0; i<files.length; ++i)
		{
			File file=files[i]; // each file is an xml that defines one or more actions
			// The suffix test is case-sensitive, so a name ending in .XML is skipped.
			if (file.getName().endsWith(".xml"))
				parseOneFile(file);
		}
	}

	protected void parseOneFile(File file)
	{
		try
		{
			SAXBuilder builder=new SAXBuilder();
			// Turning off external general and parameter entities keeps the parser from pulling
			// entity content from outside the action file.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc=builder.build(file); 
			Element root=doc.getRootElement();
			
			List actions=root.getChildren();
			ListIterator iter=actions.listIterator();
			while (iter.hasNext())
			{
				Element eAction=(Element)iter.next();
				MxAction action=getActionFromElement(eAction);
				if (action != null)
				{
				    // Each trail-blazer goes to index 0, so trail-blazers end up ahead of all
				    // others in reverse reading order: reading trail-blazers A then B yields B, A,
				    // then the rest.
				    if (action.isTrailBlazer())
				    {
				        m_actions.add(0,action);
				    }
				    else
				    {
				        m_actions.add(action);
				    }
				}
			} // end while
			
		}
		catch(Exception e)
		{
			// A failure ends this file only; actions it already added stay in the list and later
			// files are still read.
			System.out.println("MxActionXml.parseOneFile : "+e);
		}
	}
	
	protected MxAction getActionFromElement(Element eAction)
	{
		String szName=eAction.getAttributeValue(ATTR_NAME);
		
		// A missing name becomes the empty string, so the action is still built and its name can
		// still be looked up for translation.
		if (szName == null)
			szName="";
			
		// check first if there is i18n-attrs
		String i18n=findI18nValue(eAction);
		MxTool_i18n tool_i18n=null;
		if (i18n != null)
		{
			// One tool is made per action and passed to each handler below, so every translated
			// string of this action uses the same i18n-attrs data.
			tool_i18n=new MxTool_i18n(szName, i18n, m_loginBean.getLocale());
			szName=tool_i18n.lookUpString(ATTR_NAME, szName);
		}

		// create the action. assume it's ok showing it
		// however, if a filter fails, we'll trash the action
		MxAction action=new MxAction(szName);

		String szAttr=eAction.getAttributeValue(ATTR_ID);
		if (szAttr != null)
			action.setId(szAttr);
			
		szAttr=eAction.getAttributeValue(ATTR_VISIBLE);
		if (szAttr != null)
			action.setVisible(szAttr.equals(Boolean.TRUE.toString()) ? true : false);
				
		List attrs=eAction.getChildren();
		ListIterator iter=attrs.listIterator();
		while (iter.hasNext())
		{
			Element eChild=(Element)iter.next();
			// A child claimed by one of the three handlers is never treated as a filter; only
			// unclaimed children reach checkFilter, and the first failing filter discards the
			// action and stops reading its children, so null is returned.
			if (!handleUrl(eChild, action, tool_i18n) &&
			!handleUrlCurrent(eChild, action, tool_i18n) &&
			!handleAttribute(eChild, action, tool_i18n))
			if (!checkFilter(eChild))
				{
					action=null;
					break;
				}
		}
		
		return action;
	}

	/**
	 * Scans only direct children and returns the trimmed text of the first attribute element named
	 * i18n-attrs, or null when there is none; handleAttribute later sees the same element, matches
	 * none of its names and ignores it.
	 */
	protected static String findI18nValue(Element e)
	{
		List attrs=e.getChildren();
		ListIterator iter=attrs.listIterator();
		while (iter.hasNext())
		{
			Element eChild=(Element)iter.next();
			if (eChild.getName().equals(TAG_ATTRIBUTE)
			&& "i18n-attrs".equals(eChild.getAttributeValue(ATTR_NAME)))
				return eChild.getTextTrim();
		}
		return null;
	}

	protected static boolean handleUrl(Element e, MxAction action, MxTool_i18n tool_i18n)
	{
		if (!e.getName().equals(TAG_URL))
			return false;

		String szValue=e.getTextTrim();

		if (tool_i18n != null)  // translate
			szValue=tool_i18n.lookUpString(TAG_URL, szValue);

		action.setUrlMain(szValue);
		return true;
	}

	protected static boolean handleUrlCurrent(Element e, MxAction action, MxTool_i18n tool_i18n)
	{
		if (!e.getName().equals(TAG_URL_CURRENT))
			return false;

		String szValue=e.getTextTrim();

		if (tool_i18n != null)  // translate
			szValue=tool_i18n.lookUpString(TAG_URL_CURRENT, szValue);

		action.setUrlCurrent(szValue);
		return true;
	}

	protected static boolean handleAttribute(Element e, MxAction action, MxTool_i18n tool_i18n)
	{
		if (!e.getName().equals(TAG_ATTRIBUTE))
			return false;

		// An attribute with no name, or with a name not listed below, still returns true, so it is
		// consumed and never reaches the filters.
		String szAttr=e.getAttributeValue(ATTR_NAME);
		if (szAttr == null)
			return true;  // not our jurisdiction.  Should log problem

		String szValue=e.getTextTrim();
		if (szAttr.equals("menu-path"))
		{
			if (tool_i18n != null)  // translate
				szValue=tool_i18n.lookUpString("menu-path", szValue);
			action.setMenuPath(szValue);
		}
		else
		if (szAttr.equals("target-frame"))
			action.setTargetFrame(szValue);
		else
		if (szAttr.equals("insert-separator"))
		{
			// The value true or before marks a separator before the action and after marks one
			// after, so after gives setSeparated(false) and setSeparatedAfter(true); any other
			// value clears both.
			action.setSeparated(szValue.equals(Boolean.TRUE.toString()) ? true :
				szValue.equals("before") ? true :
				false);
			action.setSeparatedAfter(szValue.equals("after") ? true : false);
		}
		else
		if (szAttr.equals("show-selections"))
			action.setShowSelections(szValue.equals(Boolean.TRUE.toString()) ? true : false);
		else
		if (szAttr.equals("show-set-aside"))
			action.setShowSetAside(szValue.equals(Boolean.TRUE.toString()) ? true : false);
		else
		if (szAttr.equals("show-snap-off"))
			action.setShowSnapOff(szValue.equals(Boolean.TRUE.toString()) ? true : false);
		else
		if (szAttr.equals("help-url"))
		{
			if (tool_i18n != null)  // translate
				szValue=tool_i18n.lookUpString("help-url", szValue);
			action.setHelpUrl(szValue);
		}
		else
		if (szAttr.equals("title"))
		{
			if (tool_i18n != null)  // translate
				szValue=tool_i18n.lookUpString("title", szValue);
			action.setTitle(szValue);
		}
		else
		if (szAttr.equals("show-title"))
			action.setShowTitle(szValue.equals(Boolean.TRUE.toString()) ? true : false);
		else
		if (szAttr.equals("tooltip"))
		{
			if (tool_i18n != null)  // translate
				szValue=tool_i18n.lookUpString("tooltip", szValue);
			action.setTooltip(szValue);
		}
		else
		if (szAttr.equals("system-page-link-group-title"))
		{
			if (tool_i18n != null)  // translate
				szValue=tool_i18n.lookUpString("system-page-link-group-title", szValue);
			action.setSystemPageLinkGroupTitle(szValue);
		}
		else
		if (szAttr.equals("set-aside-height"))
		{
			int n=130; // default
			// Text that does not parse as an int makes parseInt throw before the setter runs, so
			// the action's height is left untouched.
			try { n=Integer.parseInt(szValue); action.setHeightSetAside(n); }
			catch(Throwable t) { };
		}
		else
		if (szAttr.equals("menu-sort-key"))
		{
			int n=Integer.MAX_VALUE; // default
			// As with the height, an unparsable sort key skips the setter and leaves the action
			// unchanged.
			try { n=Integer.parseInt(szValue); action.setMenuSortKey(n); }
			catch(Throwable t) { };
		}
		else
		if (szAttr.equals("trail-blazer"))
			action.setTrailBlazer(szValue.equals(Boolean.TRUE.toString()) ? true : false);
			else
			if (szAttr.equals("show-ellipsis"))
		action.setShowEllipsis(szValue.equals(Boolean.TRUE.toString()) ? true : false);
		else
		if (szAttr.equals("description"))
		{
			if (tool_i18n != null)  // translate
				szValue=tool_i18n.lookUpString("description", szValue);
			action.setDescription(szValue);
		}
		
		return true;
	}

	/**
	 * Elements that are neither privilege-filter nor global-setting-filter pass, so unknown child
	 * tags never remove an action.
	 */
	protected boolean checkFilter(Element e)
	{
		if (e.getName().equals(TAG_PRIVILEGE_FILTER))
			return checkPrivilege(e.getTextTrim());
		else
		if (e.getName().equals(TAG_GLOBAL_SETTING_FILTER))
			return checkGlobalSetting(e.getAttributeValue("rights"), e.getTextTrim());

		return true;
	}

	protected boolean checkPrivilege(String szPriv)
	{
		// An unknown privilege name is only logged and the action is kept; a known one keeps the
		// action only when the current user holds it.
		MxSubjectPrivilege mxPriv=toPrivilege(szPriv);
		if (mxPriv != null)
			return m_loginBean.getMxUser().hasPrivilege(mxPriv);
		else
			System.out.println("MxActionXml: unknown privilege: "+szPriv);

		return true;
	}

	/**
	 * Holds the MxSubjectPrivilege class after the first lookup so later calls skip loadClass.
	 */
	static Class subjectPrivilegeClass;
	
	/**
	 * Resolves the filter text to a public static field of MxSubjectPrivilege by exact field name;
	 * any reflective failure, including a missing field or a null name, is swallowed and gives
	 * null.
	 */
	protected static MxSubjectPrivilege toPrivilege(String szPriv)
	{
		MxSubjectPrivilege mxPriv=null;
		
		try
		{
			Class template=Class.forName((subjectPrivilegeClass != null ? subjectPrivilegeClass : (subjectPrivilegeClass=loadClass("com.hp.mx.core.subjects.MxSubjectPrivilege"))).getName());
			Field field=template.getField(szPriv);
			mxPriv=(MxSubjectPrivilege)field.get(null);
		}
		catch(Throwable e)
		{
		}

		return mxPriv;
	}

	/**
	 * The rights value picks which class of user the filter targets. A user outside that class
	 * passes untouched, while a user inside it passes only when the global setting named by the
	 * key reads exactly true, with an absent setting counting as false. For example, rights
	 * limited for a limited-rights user with the setting unset yields false and the action is
	 * dropped. A rights value other than full, limited or none, or no rights at all, passes.
	 */
	protected boolean checkGlobalSetting(String szRights, String szKey)
	{
		if (szRights == null && szKey == null)
			return true;
			
		boolean bContinue=false;

		if ("full".equals(szRights))
		{
			bContinue=true;
			if (!m_loginBean.getMxUser().hasFullRights())
				return true;
		}
		if ("limited".equals(szRights))
		{
			bContinue=true;
			if (!m_loginBean.getMxUser().hasLimitedRights())
				return true;
		}
		if ("none".equals(szRights))
		{
			bContinue=true;
			if (!m_loginBean.getMxUser().hasNoRights())
				return true;
		}
			
		if (bContinue)
		{
			String szValue=GlobalSettings.getProperty(szKey, Boolean.FALSE.toString());
			return szValue.equals(Boolean.TRUE.toString());
		}
			
		return true;
	}

	static Class loadClass(String className)
	{
		// Turns a missing class into NoClassDefFoundError; toPrivilege catches Throwable, so there
		// the error just yields null.
		try { return Class.forName(className); } catch (java.lang.ClassNotFoundException e) { throw new java.lang.NoClassDefFoundError(e.getMessage()); }
	}

}
