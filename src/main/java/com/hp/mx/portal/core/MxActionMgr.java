/*
 * Loads the configured actions for a login from MxActionXml and answers lookups over that flat
 * list by id, menu path and trail-blazer id. init has to run before the other instance methods,
 * because they read m_actions, which init sets. The first init of each instance copies the help
 * mapper, task wizard and startup page settings into static fields shared by all instances. It
 * then applies the user's personalized startup page, if there is one, to the STARTUP_PAGE action.
 */
package com.hp.mx.portal.core;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxPortalRender;
import com.hp.mx.portal.ui.MxUserSettings;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxActionMgr
{

	public static final String				ID_STARTUP_PAGE			= "STARTUP_PAGE";
	public static final String				ID_DEFAULT_ACTION		= "DEFAULT_ACTION";
	protected static final String			ID_HELP_MAPPER			= "HELP_MAPPER";
	protected static final String			ID_TASK_WIZARD			= "TASK_WIZARD";

	public static final String				MENUPATH_BANNER			= "hidden-banner";
	public static final String				MENUPATH_PLUGINS		= "plug-ins";

	/**
	 * Null until init is called; init replaces it on every call.
	 */
	protected MxActionXml					m_actions				= null;

	// Static values are shared by all instances; they are refreshed on each instance's first init
	protected boolean						m_bFirstTime			= true;
	protected static String					m_urlHelpMapper			= null;
	protected static String					m_urlTaskWizard			= null;
	protected static String					m_urlStartupPage		= null;
	protected static String					m_szStartupPageTitle	= null;
	protected static boolean				m_bStartupPageShowTitle	= false;
	protected static MxAction				m_actionDefault			= null;

	/**
	 * The shared default action is created by the first constructor call and reused by every later
	 * instance.
	 */
	public MxActionMgr()
	{
		if (m_actionDefault == null)
		{
			m_actionDefault = new MxAction();
			m_actionDefault.setId(ID_DEFAULT_ACTION);
		}
	}

	public synchronized void init(MxLoginBean loginBean)
	{
		m_actions = new MxActionXml(loginBean);
		// Loads the actions into the new MxActionXml before any lookup below reads them.
		m_actions.cacheActions();

		if (m_bFirstTime == true)
		{
			m_bFirstTime = false;
			// These values are read before initStartupPageUrl runs, so the static startup-page
			// fields hold the values loaded from MxActionXml, not the user's personalized ones.
			m_urlHelpMapper = getHelpMapperUrl();
			m_urlTaskWizard = getTaskWizardUrl();
			m_urlStartupPage = getStartupPageUrl();
			m_szStartupPageTitle = getStartupPageTitle();
			m_bStartupPageShowTitle = getStartupPageShowTitle();
		}

		// Determine if user has personalized startup page and update actionId StartupPage
		// to hold personalized startup page title and url.  If there is no personalization,
		// the configured StartupPage url and title are kept.
		initStartupPageUrl(loginBean);
	}

	public static MxAction getDefaultAction()
	{
		return m_actionDefault;
	}

	public synchronized void addVisibleActions(MxActionList actionList)
	{
		List list = m_actions.getActions();
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = (MxAction) list.get(i);
			// The manager is set on every action, visible or not
			action.setActionMgr(this);
			// Visible actions go through addRecursive, so they are filed under their menu paths,
			// and trail blazers create or re-key folders.
			if (action.isVisible() == true)
			{
				actionList.addRecursive(action);
			}
		}
	}

	/**
	 * Only trail blazers are matched; an ordinary action with the same id is ignored, and null
	 * means no trail blazer has that id.
	 */
	public synchronized String getTrailBlazerMenuPath(String szId)
	{
		List list = m_actions.getActions();
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = (MxAction) list.get(i);
			if (action.isTrailBlazer() == false)
				continue;
			if (action.getId().equals(szId) == true)
			{
				return action.getMenuPath();
			}
		}
		return null;
	}

	public synchronized List getListFromMenuPath(String szMenuPath)
	{
		List listResult = new Vector();
		List list = m_actions.getActions();
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = (MxAction) list.get(i);
			// Exact, case-sensitive match over the top-level configured list, in the list's order,
			// with no recursion into cascades.
			if (action.getMenuPath().equals(szMenuPath) == true)
			{
				listResult.add(action);
			}
		}
		return listResult;
	}

	public synchronized List getActionList()
	{
		return m_actions.getActions();
	}

	public static String getStaticHelpMapperUrl()
	{
		return m_urlHelpMapper;
	}

	public static String getStaticTaskWizardUrl(String szId)
	{
		// Appends an "id=" parameter carrying szId to the cached task wizard URL.
		return MxPortalRender.addUrlParam(m_urlTaskWizard, "id=" + szId);
	}

	public static String getStaticStartupPageUrl()
	{
		return m_urlStartupPage;
	}

	public static String getStaticStartupPageTitle()
	{
		return m_szStartupPageTitle;
	}

	public static boolean getStaticStartupPageShowTitle()
	{
		return m_bStartupPageShowTitle;
	}

	/**
	 * Returns the first match on id alone; unlike MxActionList.getById it ignores GUIDs and does
	 * not search cascades.
	 */
	public synchronized MxAction getById(String id)
	{
		List list = m_actions.getActions();
		for (int i = 0; i < list.size(); i++)
		{
			MxAction action = (MxAction) list.get(i);
			if (action.getId().equals(id) == true)
			{
				return action;
			}
		}
		return null;
	}

	public synchronized String getTaskWizardUrl()
	{
		MxAction action = getById(ID_TASK_WIZARD);
		// A missing action gives an empty string instead of null.
		if (action == null)
			return "";
		return action.getUrlMain();
	}

	public synchronized void initStartupPageUrl(MxLoginBean loginBean)
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action != null)
		{
			MxUserSettings settings = new MxUserSettings(loginBean);
			String szStartupPage = settings.getStartupPageUrl();
			// Changes the action only when the user has a personalized URL; the title is then
			// shown only if a personalized title exists, and the existing title is kept otherwise.
			if (szStartupPage != null)
			{
				action.setUrlMain(szStartupPage);
				String szStartupTitle = settings.getStartupPageTitle();
				action.setShowTitle(szStartupTitle != null);
				if (szStartupTitle != null)
					action.setTitle(szStartupTitle);
			}
		}
	}

	public synchronized String getStartupPageUrl()
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
			return "";
		return action.getUrlMain();
	}

	public synchronized String getStartupPageTitle()
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
			return "";
		return action.getTitleForWorkspace(null);
	}

	public synchronized boolean getStartupPageShowTitle()
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
			return false;
		return action.getShowTitle();
	}

	public synchronized void dumpBannerLinks(JspWriter out) throws IOException
	{
		List list = getListFromMenuPath(MENUPATH_BANNER);
		for (int i = 0; i < list.size(); i++)
		{
			// The separator goes between links, never before the first one.
			if (i > 0)
			{
				out.println("&nbsp;&nbsp;|&nbsp;");
			}
			MxAction action = (MxAction) list.get(i);
			String szTarget = "";
			if (action.getTargetFrame() != null)
			{
				szTarget = " target='" + action.getTargetFrame() + "'";
			}
			// The URL passes through encodeHtmlEntities before it is placed in the href attribute.
			out.print("<a href='" + MxHtmlUtil.encodeHtmlEntities(action.getUrlMain()) + "'" + szTarget + ">"
					+ action.getName() + "</a>");
		}
	}

	public synchronized String getHelpMapperUrl()
	{
		MxAction action = getById(ID_HELP_MAPPER);
		if (action == null)
			return "";
		return action.getUrlMain();
	}

}
