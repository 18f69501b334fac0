package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxIPRangeList;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**********************************************************************
 * Class: MxUserUI.java
 * Functionality: This class is the UI bean to call the methods in MxUser and MxUserClient.
 **********************************************************************/

public class MxUserUI
{
	/**
	 *  Debugging support.
	 */	
	public static DebugSubsystem myDebug = new DebugSubsystem(MxUserUI.class);

	// to List selections and show lists in a drop down list
	public static final int LIST_MODE_OPTIONS = 1;

	// to List selections and show lists in a checkboxes
	public static final int LIST_MODE_CHECKBOX = 2;

	// list normal users (use bit mask to allow list of multiple user types)
	public static final int LIST_USER_NORMAL      = 1;

	// list group based users (use bit mask to allow list of multiple user types)
	public static final int LIST_USER_GROUPBASED  = 2;

	// list hidden users (use bit mask to allow list of multiple user types)
	public static final int LIST_USER_HIDDEN	  = 4;

	// list user groups (use bit mask to allow list of multiple user types)
	public static final int LIST_USER_GROUP		  = 8;

	// list all users except user groups (normal, groupbased, hidden)
	public static final int LIST_USER_ALL		  = LIST_USER_NORMAL | LIST_USER_GROUPBASED | LIST_USER_HIDDEN;
		    
	// list visible users (normal, groupbased)
	public static final int LIST_USER_VISIBLE	  = LIST_USER_NORMAL | LIST_USER_GROUPBASED;

	// Administrator and operator template IDs
	protected MxObjectID m_adminTemplate = null;
	protected MxObjectID m_operatorTemplate = null;
	
	// User template IDs
	protected MxObjectID m_userTemplate = null;
	
	// Whether to show the domain name input fields
	protected boolean m_showDomain = false;

	// Whether to show the pager info input fields
	protected boolean m_showPagerInfo = false;
	
	// Pager baud rates
	protected String[] m_pagerBaudRates = {"300", "1200", "2400", "9600", "19200", "38400", "57600"};

	// Pager message lengths
	protected String[] m_pagerMsgLengths = {"80", "100", "180", "240"};

	// Pager data bits
	protected String[] m_pagerDataBits = {"7", "8"};

	// Pager parities
	protected String[] m_pagerParities = {"E", "O", "N"};

	// Pager stop bits
	protected String[] m_pagerStopBits = {"1", "2"};

	// user name
	protected String m_name = null;

	// domain name
	protected String m_domain = null;

	// ID
	protected String m_id = null;

	// user full name
	protected String m_fullname = null;

	// user phone number
	protected String m_phone = null;

	// user e-mail address
	protected String m_email = null;

	// user privilege
	protected String m_privilege = null;

	// copy authorization source ID  -- used only when adding a user
	protected String m_copy_auth_src = null;

	// selected user ID -- used for creating the option list
	protected String m_selectedUser = null;

	// last modified time
	protected String m_lastModified = null;

	// Groups this user belongs to -- only for group-based users
	protected String m_memberGroups = null;

	// User's IP login inclusion range (a list of ranges)
	protected String m_ipLoginInclusionRange = null;

	// User's IP login exclusion range (a list of ranges)
	protected String m_ipLoginExclusionRange = null;

	// User's Pager Phone Number
	protected String m_pagerPhoneNumber = null;

	// User's Pager Pin Number
	protected String m_pagerPinNumber = null;

	// User's Pager Message Length
	protected String m_pagerMsgLength = null;

	// User's Pager Baud Rate
	protected String m_pagerBaudRate = null;

	// User's Pager Data Format
	protected String m_pagerDataFormat = null;
	
	// error message
	protected String m_errorMessage = null;

	
	/**
	 * Default constructor.
	 */
	public MxUserUI()
	{
		if (MxCMS.isWindows())
		{
			m_showDomain = true;
			m_showPagerInfo = true;
		}
		else
		{
			java.util.ResourceBundle globalRB = null;

			// get the resource bundle globalRB  --
			// there should always be one, but check anyway
			try
			{
				globalRB = ResourceBundle.getBundle("mxglobal");
			}
			catch (java.lang.Throwable t_ex)
			{
				globalRB = null;
			}
			
			if (globalRB != null)
			{
				String value;

				try
				{
					value = globalRB.getString("auth.user.ui.input.domainname");
					if ((value != null) && (value.compareToIgnoreCase("true") == 0))
					{
						m_showDomain = true;    
					}
				}
				catch (java.lang.Throwable t_ex)
				{
					// a property that doesn't exist resolves to false
					m_showDomain = false;
				}
				
				try
				{
					value = globalRB.getString("auth.user.ui.input.pagerinfo");
					if ((value != null) && (value.compareToIgnoreCase("true") == 0))
					{
						m_showPagerInfo = true;    
					}
				}
				catch (java.lang.Throwable t_ex)
				{
					// a property that doesn't exist resolves to false
					m_showPagerInfo = false;
				}
			}
		}
	}


	/**
	 * Returns true (showing the domain name field) if the application has been
	 * customized to show the domain name, otherwise it returns false.
	 */
	public boolean showDomainName()
	{
		return m_showDomain;
	}


	/**
	 * Returns true (showing the pager information input fields) if the application has been
	 * customized to show the user's pager information, otherwise it returns false.
	 */
	public boolean showPagerInfo()
	{
		return m_showPagerInfo;
	}

	/**
	 * Convert newlines in the given string into HTML break tags.
	 */
	public String newlinesToHTML(String str)
	{
		if (null != str && str.indexOf("\\n") >= 0)
		{
			// The incoming string contains newlines as \n escapes.
			// We need to convert them to <br> for proper display in the browser.
			return str.replaceAll("\\n", "<br>");
		}

		// Not a null string or a newline escape sequence.  Just return it.
		return str;
	}

	/**
	 * Escape the newline characters in the given string.
	 * Note: This replaces newline characters with the escape sequence
	 * "\n".  When using this method, getErrorMessage() should never
	 * be used.  Use getErrorMessage(false) to avoid the HTML encoding
	 * and subsequent conversion of the \n sequences to break tags.
	 */
	public String escapeNewlines(String str)
	{
		String nl = String.valueOf('\n');

		if (null != str && str.indexOf(nl) >= 0) 
		{
			String cr = String.valueOf('\r');
			return str.replaceAll(nl, "\\\\\\n").replaceAll(cr, "");
		}

		return str;
	}

	public String getErrorMessage()
	{
		return getErrorMessage(true);
	}

	public String getErrorMessage(boolean toHTML)
	{
		if (null != m_errorMessage)
		{
			// encode the HTML characters and convert escaped
			// newline sequences into HTML breaks.
			if (toHTML)
			{
				return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
			}
		}

		return m_errorMessage;
	}

	// The name of this method does not matter, as long as it is a set
	// method with one parameter.  It is used as a flag to reset
	// this bean for a fresh page.
	public void setReset( String reset)
	{
		resetBean();
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public void setName(String name)
	{
		m_name = name;
	}
	

	public String getDomain()
	{
		return m_domain;
	}
	
	public void setDomain(String domain)
	{
		m_domain = domain;
	}
	

	public String getID()
	{
		return m_id;
	}
	
	public void setID(String id)
	{
		m_id = id;
	}
	
	public String getFullname()
	{
		return m_fullname;
	}
	
	public void setFullname(String fullname)
	{
		m_fullname = fullname;
	}
	
	public String getPhone()
	{
		return m_phone;
	}
	
	public void setPhone(String phone)
	{
		m_phone = phone;
	}
	
	public String getEmail()
	{
		return m_email;
	}
	
	public void setEmail(String email)
	{
		m_email = email;
	}
	
	public String getPrivilege()
	{
		return m_privilege;
	}
	
	public void setPrivilege(String privilege)
	{
		m_privilege = privilege;
	}
	
	public String getCopy_auth_src()
	{
		return m_copy_auth_src;
	}
	
	public void setCopy_auth_src(String auth_src)
	{
		m_copy_auth_src = auth_src;
	}
	
	public String getSelectedUser()
	{
		return m_selectedUser;
	}
	
	public void setSelectedUser(String selectedUser)
	{
		m_selectedUser = selectedUser;
	}
	
	public String getLastModified()
	{
		return m_lastModified;
	}
	
	public void setLastModified(String lastModified)
	{
		m_lastModified = lastModified;
	}
	
	public String getMemberGroups()
	{
		return m_memberGroups;
	}
	
	public void setMemberGroups(String memberGroups)
	{
		m_memberGroups = memberGroups;
	}
	
	public String getIpLoginInclusionRange()
	{
		return m_ipLoginInclusionRange;
	}
	
	public void setIpLoginInclusionRange(String ipLoginInclusionRange)
	{
		m_ipLoginInclusionRange = ipLoginInclusionRange;
	}
	
	public String getIpLoginExclusionRange()
	{
		return m_ipLoginExclusionRange;
	}
	
	public void setIpLoginExclusionRange(String ipLoginExclusionRange)
	{
		m_ipLoginExclusionRange = ipLoginExclusionRange;
	}
	
	public String getPagerPhoneNumber()
	{
		return m_pagerPhoneNumber;
	}
	
	public void setPagerPhoneNumber(String pagerPhoneNumber)
	{
		m_pagerPhoneNumber = pagerPhoneNumber;
	}
	
	public String getPagerPinNumber()
	{
		return m_pagerPinNumber;
	}
	
	public void setPagerPinNumber(String pagerPinNumber)
	{
		m_pagerPinNumber = pagerPinNumber;
	}
	
	public String getPagerMsgLength()
	{
		return m_pagerMsgLength;
	}
	
	public void setPagerMsgLength(String pagerMsgLength)
	{
		m_pagerMsgLength = pagerMsgLength;
	}
	
	public String getPagerBaudRate()
	{
		return m_pagerBaudRate;
	}
	
	public void setPagerBaudRate(String pagerBaudRate)
	{
		m_pagerBaudRate = pagerBaudRate;
	}
	
	public String getPagerDataFormat()
	{
		return m_pagerDataFormat;
	}
	
	public void setPagerDataFormat(String pagerDataFormat)
	{
		m_pagerDataFormat = pagerDataFormat;
	}
	
	public String getAddErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings)
	{
		// A null or non-numeric code becomes 0, which matches no branch, so the result is null and
		// no message is shown.
		int errorCode = 0;

		if (errorCodeStr != null)
		{
			try
			{
				errorCode = Integer.parseInt(errorCodeStr);
			}
			catch (java.lang.Throwable t_ex)
			{
				// if errorStr can't be parsed, just return 0, which
				// is no error, and no message back to the user.
			}
		}

		return getAddErrorMessageByCode(errorCode, rbsettings);
	}


	/**
	 * Codes 1-6 match the values DoAddUser returns: 1 general failure, 2 duplicate, 3 invalid
	 * user, 4 undefined user or object, 5 bad inclusion range, 6 bad exclusion range. Any other
	 * code yields null.
	 */
	public String getAddErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
	{
		String errorMessage = null;

		// translate error codes into strings
		if (errorCode == 1)
		{
			errorMessage = rbsettings.getString("user.adderr");
		}
		else if (errorCode == 2)
		{
			errorMessage = rbsettings.getString("user.addduperr");
		}
		else if (errorCode == 3)
		{
			errorMessage = rbsettings.getString("user.addnameerr");
		}
		else if (errorCode == 4)
		{
			errorMessage = rbsettings.getString("user.invaliderr");
		}
		else if (errorCode == 5)
		{
			errorMessage = rbsettings.getString("user.invalidIncludeIPerr");
		}
		else if (errorCode == 6)
		{
			errorMessage = rbsettings.getString("user.invalidExcludeIPerr");
		}

		return errorMessage;
	}


	/**
	 * Same parsing as the add variant: an unparsable or null code becomes 0 and yields null.
	 */
	public String getEditErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings)
	{
		int errorCode = 0;

		if (errorCodeStr != null)
		{
			try
			{
				errorCode = Integer.parseInt(errorCodeStr);
			}
			catch (java.lang.Throwable t_ex)
			{
				// if errorStr can't be parsed, just return 0, which
				// is no error, and no message back to the user.
			}

		}

		return getEditErrorMessageByCode(errorCode, rbsettings);
	}

	
	/**
	 * Codes 1-6 match the values DoEditUser returns, with the same meanings as for add.
	 */
	public String getEditErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
	{
		String errorMessage = null;

		// translate error codes into strings
		if (errorCode == 1)
		{
			errorMessage = rbsettings.getString("user.editerr");
		}
		else if (errorCode == 2)
		{
			errorMessage = rbsettings.getString("user.editduperr");
		}
		else if (errorCode == 3)
		{
			errorMessage = rbsettings.getString("user.editnameerr");
		}
		else if (errorCode == 4)
		{
			errorMessage = rbsettings.getString("user.invaliderr");
		}
		else if (errorCode == 5)
		{
			errorMessage = rbsettings.getString("user.invalidIncludeIPerr");
		}
		else if (errorCode == 6)
		{
			errorMessage = rbsettings.getString("user.invalidExcludeIPerr");
		}


		return errorMessage;
	}

	/**
	 * Covers only codes 1-3. DoDeleteUsers can also return 4, 5 and 6, and those get null here.
	 */
	public String getDeleteErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
	{
		String errorMessage = null;

		// translate error codes into strings
		if (errorCode == 1)
		{
			errorMessage = rbsettings.getString("user.deleteerr");
		}
		else if (errorCode == 2)
		{
			errorMessage = rbsettings.getString("user.deletelasterr");
		}
		else if (errorCode == 3)
		{
			errorMessage = rbsettings.getString("user.invaliderr");
		}

		return errorMessage;
	}
	
	/**
	 * m_domain and m_memberGroups are left as they were. The pager fields are reset to the
	 * defaults the lists pre-select (240, 9600, 7E1) rather than to null.
	 */
	public void resetBean()
	{
		m_name = null;
		m_id = null;
		m_fullname = null;
		m_phone = null;
		m_email = null;
		m_privilege = null;
		m_copy_auth_src = null;
		m_selectedUser = null;
		m_lastModified = null;
		m_ipLoginInclusionRange = null;
		m_ipLoginExclusionRange = null;
		m_pagerPhoneNumber = null;
		m_pagerPinNumber = null;
		m_pagerMsgLength = "240";
		m_pagerBaudRate = "9600";
		m_pagerDataFormat = "7E1";
		m_errorMessage = null;
	}
		

	/**
	 * Gets the Administrator template ID.
	 * @return		String
	 */
	public String getAdministratorTemplateID(MxLoginBean loginBean)
	{
		// Get the administrator template ID if we don't already have it.
		if (null == m_adminTemplate)
		{
			try
			{
				MxUserClient   userCtrlr = loginBean.getUserClient();

				m_adminTemplate = userCtrlr.getAdministratorTemplateID();
			}
			catch (MxException mx_ex)
			{
				mx_ex.setLocale(loginBean.getLocale());
				m_errorMessage = mx_ex.getLocalizedMessage();
			}
			catch (java.lang.Throwable t_ex)
			{
				m_errorMessage = t_ex.getLocalizedMessage();
			}
		}
		

		// Any failure above leaves the cache null. Callers get "" in that case and the message is
		// in m_errorMessage.
		if (null == m_adminTemplate)
		{
			// some error has occurred.  Return an empty string for the id.
			return "";
		}
	
		return m_adminTemplate.getGUID().toString();
	}
		

	/**
	 * Gets the Operator template ID.
	 * @return		String
	 */
	public String getOperatorTemplateID(MxLoginBean loginBean)
	{
		// Get the operator template ID if we don't already have it.
		if (null == m_operatorTemplate)
		{
			try
			{
				MxUserClient   userCtrlr = loginBean.getUserClient();

				m_operatorTemplate = userCtrlr.getOperatorTemplateID();
			}
			catch (MxException mx_ex)
			{
				mx_ex.setLocale(loginBean.getLocale());
				m_errorMessage = mx_ex.getLocalizedMessage();
			}
			catch (java.lang.Throwable t_ex)
			{
				m_errorMessage = t_ex.getLocalizedMessage();
			}
		}
		

		if (null == m_operatorTemplate)
		{
			// some error has occurred.  Return an empty string for the id.
			return "";
		}
	
		return m_operatorTemplate.getGUID().toString();
	}
		

	/**
	 * Gets the User template ID.
	 * @return		String
	 */
	public String getUserTemplateID(MxLoginBean loginBean)
	{
		// Get the user template ID if we don't already have it.
		if (null == m_userTemplate)
		{
			try
			{
				MxUserClient   userCtrlr = loginBean.getUserClient();

				m_userTemplate = userCtrlr.getUserTemplateID();
			}
			catch (MxException mx_ex)
			{
				mx_ex.setLocale(loginBean.getLocale());
				m_errorMessage = mx_ex.getLocalizedMessage();
			}
			catch (java.lang.Throwable t_ex)
			{
				m_errorMessage = t_ex.getLocalizedMessage();
			}
		}
		
		if (null == m_userTemplate)
		{
			// some error has occurred.  Return an empty string for the id.
			return "";
		}
	
		return m_userTemplate.getGUID().toString();
	}
		

	/**
	 * Get the name (including domain if appropriate) for a user based on the specified ID.
	 * @return		String
	 */
	public String nameForID(MxLoginBean loginBean, String userID)
	{
		return nameForID(loginBean, userID, false);
	}


	/**
	 * Returns "" on failure, with the message in m_errorMessage. On Windows a template user is
	 * shown as "[localname]". The template getters fill the cached IDs first. If one of them
	 * failed, the equals call throws, the generic catch records it, and the plain name already
	 * assigned is returned.
	 */
	public String nameForID(MxLoginBean loginBean, String userID, boolean isUserGroup)
	{
		m_errorMessage = null;
		String username = "";

		try
		{
			MxUserClient userCtrlr = loginBean.getUserClient();

			MxSubject userToGet;

			if (isUserGroup)
			{
				userToGet = userCtrlr.getUserGroup(new MxObjectID(new MxGUID(userID)));
			}
			else
			{
				userToGet = userCtrlr.getUser(new MxObjectID(new MxGUID(userID)));
			}
						
			username = userToGet.getNameString().toString();
						    
			if ( MxCMS.isWindows())
			{
				// If the user specified is one of the templates, format the displayed name
				// as '[<name>]'.
				MxObjectID userid = userToGet.getObjectID();

				// get the template IDs... these methods set the template ID member variables.
				getAdministratorTemplateID(loginBean);
				getOperatorTemplateID(loginBean);
				getUserTemplateID(loginBean);

				if (m_adminTemplate.equals(userid) ||
					m_operatorTemplate.equals(userid) ||
					m_userTemplate.equals(userid))
				{
					username = (new StringBuffer()).append("[").append(userToGet.getLocalUserNameOnly()).append("]").toString();
				}
			}
		}
		catch (MxException mx_ex)
		{
			mx_ex.setLocale(loginBean.getLocale());
			m_errorMessage = mx_ex.getLocalizedMessage();
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
		}
		
		return username;
	}


	/**
	 * The string is parsed into a GUID outside any try block, so an invalid ID string throws to
	 * the caller instead of returning 1.
	 */
	public int LoadUser(MxLoginBean loginBean, String userIDStr, boolean isUserGroup)
	{
		return LoadUser(loginBean, new MxObjectID(new MxGUID(userIDStr)), isUserGroup);
	}


	public int LoadUser(MxLoginBean loginBean, MxObjectID userID, boolean isUserGroup)
	{
		// A successful load restores whatever error message was set before the call, so an earlier
		// error still reaches the page. On failure the message is replaced and 1 is returned.
		String saved_Error = m_errorMessage;
		try
		{
			MxUserClient userCtrlr = loginBean.getUserClient();
			MxSubject userToLoad = null;

			if (isUserGroup)
			{
				userToLoad = userCtrlr.getUserGroup(userID);
			}
			else
			{
				userToLoad = userCtrlr.getUser(userID);
			}
							
            // Depending on configuration, we'll either show just a single
            // user name field that can include a domain name (e.g. user@domain) or
            // show a text field specifically for the domain name.
			if (showDomainName())
			{
				// set the name to the user's lower-level name
				// and the domain to the user's domain
				m_name = userToLoad.getLocalUserNameOnly();
				m_domain = userToLoad.getDomainName();
			}
			else
			{
				m_name = userToLoad.getNameString();
				m_domain = null;
			}
				
			m_id = userToLoad.getGUID().toString();
			m_fullname = userToLoad.getFullName();

			// The checks run in this order, so a subject reporting more than one level gets the
			// first match. A subject with none of them shows as "none".
			if (userToLoad.hasFullRights())
			{
				m_privilege = "full";
			}
			else if (userToLoad.hasLimitedRights())
			{
				m_privilege = "limited";
			}
			else if (userToLoad.hasNoRights())
			{
				m_privilege = "none";
			}
			else if (userToLoad.hasDebugRights())
			{
				m_privilege = "debug";
			}
			else
			{
				// set the privilege to none by default
				m_privilege = "none";
			}

			m_copy_auth_src = "";

			// The stored time is rendered in the viewer's locale and time zone, using format 0.
			MxDateAndTime lastModified = new MxDateAndTime(loginBean.getLocale(),
							                     loginBean.getTimeZone(),
							                     userToLoad.getModifiedTime());

			m_lastModified = lastModified.getDateAndTimeFormatString(MxDateAndTime.DATE_TIME_FULL_FORMAT);

			m_ipLoginInclusionRange = userToLoad.getIPLoginInclusionRanges();
			m_ipLoginExclusionRange = userToLoad.getIPLoginExclusionRanges();

			// set pager information to null (empty) by default
			m_pagerPhoneNumber = null;
			m_pagerPinNumber = null;
			m_pagerMsgLength = null;
			m_pagerBaudRate = null;
			m_pagerDataFormat = null;

	        m_phone = null;
	        m_email = null;
	        m_memberGroups = null;

			if (!isUserGroup)
			{
				MxUser mxUserToLoad = (MxUser)userToLoad;

	            m_phone = mxUserToLoad.getTelephoneNumber();
	            m_email = mxUserToLoad.getEmailAddress();
	            
	            if (showPagerInfo())
	            {
	                MxPagerInfo pi = mxUserToLoad.getPagerInfo();
	    			if (pi != null)
	    			{
	    				m_pagerPhoneNumber = pi.getPhoneNumber();
	    				m_pagerPinNumber = pi.getPinNumber();
	    				m_pagerMsgLength = pi.getMsgLength();
	    				m_pagerBaudRate = pi.getBaudRate();
	    				m_pagerDataFormat = pi.getDataFormat();
	    			}
	            }

	            // The member-group text is filled only for group-based users. For everyone else it
	            // stays null.
	            if (mxUserToLoad.isGroupBased())
	            {
	    			m_memberGroups = userCtrlr.translateMemberGroupsForDisplay(mxUserToLoad.getGroups());
	            }
			}
		}
		catch (MxException mx_ex)
		{
			mx_ex.setLocale(loginBean.getLocale());
			m_errorMessage = mx_ex.getLocalizedMessage();
			return 1;
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
			return 1;
		}

		m_errorMessage = saved_Error;
		return 0;
	}


	
	/**
	 * Variant used by the first-time wizard. The user comes from the wizard's temporary store
	 * rather than from MxUserClient, and there is no group-based handling. Success and failure
	 * behave as in the other LoadUser.
	 */
	public int LoadUser(MxLoginBean loginBean, MxObjectID userID, FirstTimeWizardUIBean ftwUIbean)
	{
		String saved_Error = m_errorMessage;
		try
		{
			
			MxUser userToLoad = null;
			userToLoad = ftwUIbean.getUser(userID);
							
            // Depending on configuration, we'll either show just a single
            // user name field that can include a domain name (e.g. user@domain) or
            // show a text field specifically for the domain name.
			if (showDomainName())
			{
				// set the name to the user's lower-level name
				// and the domain to the user's domain
				m_name = userToLoad.getLocalUserNameOnly();
				m_domain = userToLoad.getDomainName();
			}
			else
			{
				m_name = userToLoad.getNameString();
				m_domain = null;
			}
				
			m_id = userToLoad.getGUID().toString();
			m_fullname = userToLoad.getFullName();
			m_phone = userToLoad.getTelephoneNumber();
			m_email = userToLoad.getEmailAddress();

			if (userToLoad.hasFullRights())
			{
				m_privilege = "full";
			}
			else if (userToLoad.hasLimitedRights())
			{
				m_privilege = "limited";
			}
			else if (userToLoad.hasNoRights())
			{
				m_privilege = "none";
			}
			else if (userToLoad.hasDebugRights())
			{
				m_privilege = "debug";
			}
			else
			{
				// set the privilege to none by default
				m_privilege = "none";
			}

			m_copy_auth_src = "";

			MxDateAndTime lastModified = new MxDateAndTime(loginBean.getLocale(),
							                     loginBean.getTimeZone(),
							                     userToLoad.getModifiedTime());

			m_lastModified = lastModified.getDateAndTimeFormatString(MxDateAndTime.DATE_TIME_FULL_FORMAT);

			m_ipLoginInclusionRange = userToLoad.getIPLoginInclusionRanges();
			m_ipLoginExclusionRange = userToLoad.getIPLoginExclusionRanges();

			// set pager information to null (empty) by default
			m_pagerPhoneNumber = null;
			m_pagerPinNumber = null;
			m_pagerMsgLength = null;
			m_pagerBaudRate = null;
			m_pagerDataFormat = null;

			if (showPagerInfo())
			{
				MxPagerInfo pi = userToLoad.getPagerInfo();
				if (pi != null)
				{
					m_pagerPhoneNumber = pi.getPhoneNumber();
					m_pagerPinNumber = pi.getPinNumber();
					m_pagerMsgLength = pi.getMsgLength();
					m_pagerBaudRate = pi.getBaudRate();
					m_pagerDataFormat = pi.getDataFormat();
				}
			}
		}
		catch (MxException mx_ex)
		{
			mx_ex.setLocale(loginBean.getLocale());
			m_errorMessage = mx_ex.getLocalizedMessage();
			return 1;
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
			return 1;
		}

		m_errorMessage = saved_Error;
		return 0;
	}

	/**
	 * The three wrappers differ only in the userType mask they pass to List().
	 */
	public int ListUsers(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, String includeTemplates, int listMode)
	{
		return List(loginBean, out, selection, includeNone, rbsettings, includeTemplates, listMode, LIST_USER_NORMAL);
	}


	public int ListVisibleUsers(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, String includeTemplates, int listMode)
	{
   	    return List(loginBean, out, selection, includeNone, rbsettings, includeTemplates, listMode, LIST_USER_VISIBLE);
	}


	public int ListUserGroups(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, String includeTemplates, int listMode)
	{
   	    return List(loginBean, out, selection, includeNone, rbsettings, includeTemplates, listMode, LIST_USER_GROUP);
	}


	/**
	 * Create a list of users
	 * @return		int
	 */
	public int List(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings, String includeTemplates, int listMode, int userType)
	{
		m_errorMessage = null;
		boolean userGroups = false;
		
		// if the list only contains user groups, set a flag so it can be used later.
		if ((userType & LIST_USER_GROUP) != 0)
		{
			userGroups = true;
			userType = LIST_USER_GROUP;
		}
		
		// If no selection is given, m_selectedUser becomes "". The first user or template written
		// then becomes the default selection, stored in m_selectedUser without being marked
		// SELECTED.
		if (selection != null)
		{
			m_selectedUser = selection;
		}
		else
		{
			// don't add selected attribute to any options
			m_selectedUser = "";
		}

		if (null == includeTemplates)
		{
			// don't show the administrator and operator templates if not specified otherwise
			includeTemplates = "";
		}
		
		int numUsers = 0; // how many users we're going to return
		try
		{
			MxUserClient userCtrlr = loginBean.getUserClient();
			java.util.List users = null;
			MxSubject currentUser = null;

			// load users for sorting
			if (userGroups)
			{
				users = userCtrlr.getUserGroups();
			}
	    	else
			{
                // Hidden users are fetched only when the mask asks for them. The per-user filter
                // below still decides which of the fetched users are written.
                if ((userType & LIST_USER_HIDDEN) != 0)
                {
                    users = userCtrlr.getUsers(true);
                } 
                else
                {
                    users = userCtrlr.getUsers(false);
                }
			}

			// Users are sorted before output, so the default selection is the first one in
			// MxUserComparator order.
			Collections.sort(users, new MxUserComparator());
			
			boolean b_first = true;
	
			// add no user selection to list
			if (includeNone.equals("yes"))
			{
				if (listMode == LIST_MODE_OPTIONS)
	    		{
	    			out.print("<option value=\'none\'>");
	    			out.print(rbsettings.getString("none"));
	    			out.print("</option>");
	    		}
	    		else
	    		{
					out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectUser('" + numUsers + "', this);\">");
	    			out.print(rbsettings.getString("none"));
					out.print("<br>");
	    		}	    		

	    		numUsers++;
			}

			// add administrator and operator templates to list if template check is turned on.
			if (includeTemplates.equals("yes") && (userGroups == false))
			{
				// get the template IDs... these methods set the template ID member variables.
				getAdministratorTemplateID(loginBean);
				getOperatorTemplateID(loginBean);
				getUserTemplateID(loginBean);

				// custom sort so templates are always added in the same order ... administrator, operator, user
				java.util.List templates = new ArrayList(3);
				templates.add(m_adminTemplate);
				templates.add(m_operatorTemplate);
				templates.add(m_userTemplate);

				Iterator iter = templates.iterator();

				while (iter.hasNext() == true)
				{
					MxObjectID templateID = (MxObjectID) iter.next();
					
					String guid = templateID.getGUID().toString();

					if (listMode == LIST_MODE_OPTIONS)
					{
						out.print("<option value=\'");
						out.print(guid);
						out.print("\' ");
					}
					else
					{
						out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectUser('" + numUsers + "', this);\" ");
					}

					// highlight the selected user
					if (m_selectedUser.equals(guid))
					{
						if (listMode == LIST_MODE_OPTIONS)
						{
							out.print("SELECTED");
						}
						else
						{
							out.print("CHECKED");
						}
					}

					// if we have no selected user and we haven't added anything
					// yet, make this the default selection
					if (b_first && m_selectedUser.equals(""))
					{
						m_selectedUser = guid;
					}

					out.print(">[");

					// On Windows the bracketed label is the template user's local name. If that
					// lookup fails, it falls back to the object name used on other platforms.
					if ( MxCMS.isWindows())
					{
						try
						{
							MxUser user = userCtrlr.getUser(templateID);
							out.print(MxHtmlUtil.encodeHtmlEntities(user.getLocalUserNameOnly()));
						}
						catch(java.lang.Throwable t_ex)
						{
							// just in case -- display the template object name
							out.print(MxHtmlUtil.encodeHtmlEntities(templateID.getObjectName().toString()));
						}
					}
					else
					{
						// display the template object name
						out.print(MxHtmlUtil.encodeHtmlEntities(templateID.getObjectName().toString()));

					}

					if (listMode == LIST_MODE_OPTIONS)
					{
						out.println("] </option>");
					}
					else
					{
						out.println("]<br>");
					}

					b_first = false;

					numUsers++;
				} // while (iter.hasNext() == true)

			}
			
	    	Iterator    iter = users.iterator();
			while (iter.hasNext() == true)
			{
				currentUser = null;

				boolean isDesiredUser = false;

				if (userGroups)
				{
					currentUser = (MxUserGroup) iter.next();
					isDesiredUser = true;
				}
				else
				{
					MxUser mxCurrentUser = (MxUser) iter.next();
					currentUser = mxCurrentUser;
			
					// add a user to the option list only if it's a normal, hidden, or
					// group-based user (and if a group-based user is not to be added,
					// check to see if it's a hidden user)
					if ((userType & LIST_USER_HIDDEN) != 0)
					{
						if (mxCurrentUser.isHidden() == true)
						{
							isDesiredUser = true;
						}
						else if (((userType & LIST_USER_GROUPBASED) != 0) && mxCurrentUser.isGroupBased())
						{
							isDesiredUser = true;
						}
						else if ((mxCurrentUser.isGroupBased() == false) && (mxCurrentUser.isHidden() == false))
						{
							isDesiredUser = true;
						}
					} // standard user
					else
					{
						if (((userType & LIST_USER_GROUPBASED) != 0) && mxCurrentUser.isGroupBased())
						{
							isDesiredUser = true;
						}
						else if ((mxCurrentUser.isGroupBased() == false) && (mxCurrentUser.isHidden() == false))
						{
							isDesiredUser = true;
						}
					}
				}
				
				if (isDesiredUser)
				{
					String guid = currentUser.getGUID().toString();
			
					if (listMode == LIST_MODE_OPTIONS)
					{
						out.print("<option value=\'");
						out.print(guid);
						out.print("\' ");
					}
					else
					{
						out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectUser('" + numUsers + "', this);\" ");
					}
					
					// highlight the selected user
					if (m_selectedUser.equals(guid))
					{
						if (listMode == LIST_MODE_OPTIONS)
						{
							out.print("SELECTED");
						}
						else
						{
							out.print("CHECKED");
						}
					}
					
					// if we have no selected user and we haven't added anything
					// yet, make this the default selection
					if (b_first && m_selectedUser.equals(""))
					{
						m_selectedUser = guid;
					}
					
					out.print(">");
					out.print(MxHtmlUtil.encodeHtmlEntities(currentUser.getNameString()));

					if (listMode == LIST_MODE_OPTIONS)
					{
						out.println(" </option>");
					}
					else
					{
						out.println(" <br>");
					}					

					b_first = false;

					numUsers++;
				}
			} // while (iter.hasNext() == true)

		}
		catch (MxException mx_ex)
		{
			mx_ex.setLocale(loginBean.getLocale());
			m_errorMessage = mx_ex.getLocalizedMessage();
			return 1;
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
			return 1;
		}

		return 0;
	}


	/**
	 * Create a list of pager message lengths
	 * @return		int
	 */
	public int ListPagerMsgLengths(MxLoginBean loginBean, JspWriter out, ResourceBundle rbsettings)
	{
		m_errorMessage = null;

		// make sure our selection is not null -- if it is, make it an empty string
		String selection = m_pagerMsgLength;
		if (null == selection)
		{
			selection = "";
		}
		
		boolean b_first = true;
	
		try
		{
			for (int i = 0; i < m_pagerMsgLengths.length; i++)
			{
				out.print("<option value=\'");
				out.print(m_pagerMsgLengths[i]);
				out.print("\' ");
	
				// highlight the selected value
				if (selection.equals(m_pagerMsgLengths[i]))
				{
					out.print("SELECTED");
				}
	
				// if we have no selected value and we haven't added anything
				// yet, make this the default selection
				if (b_first && selection.equals(""))
				{
					selection = m_pagerMsgLengths[i];
				}
	
				out.print(">");
				out.print(m_pagerMsgLengths[i]);
				out.print(" </option>");
	
				b_first = false;
			}
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
			return 1;
		}

		return 0;
	}

	/**
	 * Create a list of pager baud rates
	 * @return		int
	 */
	public int ListPagerBaudRates(MxLoginBean loginBean, JspWriter out, ResourceBundle rbsettings)
	{
		m_errorMessage = null;
		
		// make sure our selection is not null -- if it is, make it an empty string
		String selection = m_pagerBaudRate;
		if (null == selection)
		{
			selection = "";
		}
		
		boolean b_first = true;
	
		try
		{
			for (int i = 0; i < m_pagerBaudRates.length; i++)
			{
				out.print("<option value=\'");
				out.print(m_pagerBaudRates[i]);
				out.print("\' ");
	
				// highlight the selected value
				if (selection.equals(m_pagerBaudRates[i]))
				{
					out.print("SELECTED");
				}
	
				// if we have no selected value and we haven't added anything
				// yet, make this the default selection
				if (b_first && selection.equals(""))
				{
					selection = m_pagerBaudRates[i];
				}
	
				out.print(">");
				out.print(m_pagerBaudRates[i]);
				out.print(" </option>");
	
				b_first = false;
			}
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
			return 1;
		}

		return 0;
	}

	/**
	 * Create a list of pager data formats
	 * @return		int
	 */
	public int ListPagerDataFormats(MxLoginBean loginBean, JspWriter out, ResourceBundle rbsettings)
	{
		m_errorMessage = null;
		
		// make sure our selection is not null -- if it is, make it an empty string
		String selection = m_pagerDataFormat;
		if (null == selection)
		{
			selection = "";
		}
		
		boolean b_first = true;
	
		try
		{
			String format;
			
			for (int d = 0; d < m_pagerDataBits.length; d++)
			{
				for (int p = 0; p < m_pagerParities.length; p++)
				{
					for (int s = 0; s < m_pagerStopBits.length; s++)
					{
						format = (new StringBuffer()).append(m_pagerDataBits[d]).append(m_pagerParities[p]).append(m_pagerStopBits[s]).toString();
							
						out.print("<option value=\'");
						out.print(format);
						out.print("\' ");
			
						// highlight the selected value
						if (selection.equals(format))
						{
							out.print("SELECTED");
						}
			
						// if we have no selected value and we haven't added anything
						// yet, make this the default selection
						if (b_first && selection.equals(""))
						{
							selection = format;
						}
			
						out.print(">");
						out.print(m_pagerDataBits[d]);
						out.print(" ");
						out.print(rbsettings.getString("user.pager.databits"));
						out.print(", ");
	
						if (m_pagerParities[p].equals("E"))
						{
							out.print(rbsettings.getString("user.pager.evenparity"));
						}
						else if (m_pagerParities[p].equals("O"))
						{
							out.print(rbsettings.getString("user.pager.oddparity"));
						}
						else if (m_pagerParities[p].equals("N"))
						{
							out.print(rbsettings.getString("user.pager.noparity"));
						}

						out.print(", ");
						out.print(m_pagerStopBits[s]);
						out.print(" ");
	
						if (m_pagerStopBits[s].equals("1"))
						{
							out.print(rbsettings.getString("user.pager.stopbit"));
						}
						else if (m_pagerStopBits[s].equals("2"))
						{
							out.print(rbsettings.getString("user.pager.stopbits"));
						}
			
						out.print(" </option>");
			
						b_first = false;
					}
				}
			}
		}
		catch (java.lang.Throwable t_ex)
		{
			m_errorMessage = t_ex.getLocalizedMessage();
			return 1;
		}

		return 0;
	}

	/**
	 * Add a user or user group to the database
	 * @return		int
	 */
	public int DoAddUser(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings, boolean isGroup)
	{
		int hret = 0;
        // Selects code 5 or 6 for a range error. It stays true unless an exclusion range was
        // submitted, since it is switched just before that range is validated. An inclusion
        // failure is thrown before that switch and reports 5.
        boolean isInclusionIP = true;

		m_errorMessage = null;
		
		m_name = request.getParameter("name");
	
		m_domain = null;
		if (showDomainName())
		{
        	m_domain = request.getParameter("domain");
		}

		m_fullname = request.getParameter("fullname");
	
		m_privilege = request.getParameter("privilege");
	
		m_copy_auth_src = request.getParameter("copy_auth_src");

        m_ipLoginInclusionRange = request.getParameter("iplogininclusion");

        m_ipLoginExclusionRange = request.getParameter("iploginexclusion");

		m_pagerPhoneNumber = null;
		m_pagerPinNumber = null;
		m_pagerMsgLength = null;
		m_pagerBaudRate = null;
		m_pagerDataFormat = null;
		
        m_phone = null;
        m_email = null;
            
		// Groups have no phone, e-mail or pager data. Those fields stay null for them.
		if (!isGroup)
		{
			m_phone = request.getParameter("phone");
	
			m_email = request.getParameter("email");

			if (showPagerInfo())
			{
                m_pagerPhoneNumber = request.getParameter("pagerphonenumber");
                m_pagerPinNumber = request.getParameter("pagerpinnumber");
                m_pagerMsgLength = request.getParameter("pagermsglength");
                m_pagerBaudRate = request.getParameter("pagerbaudrate");
                m_pagerDataFormat = request.getParameter("pagerdataformat");
			}
		}

		MxSubject newUser = null;

		if (isGroup)
		{
			newUser  = new MxUserGroup();
		}
		else
		{
			newUser = new MxUser();
        }
                
		// add user
		try
		{
			// Depending on configuration, we'll either show just a single
			// user name field that can include a domain name (e.g. user@domain) or
			// show a text field specifically for the domain name.
			if (showDomainName())
			{
				// In domain mode the stored name is put together from the separate domain and name
				// fields.
				newUser.setName(MxUser.createFullNameFromUserAndDomain(m_domain, m_name));
			}
			else
			{
				newUser.setName(m_name);
			}
	
			newUser.setFullName(m_fullname);
	
			if (!isGroup)
			{
				((MxUser)newUser).setTelephoneNumber(m_phone);
				((MxUser)newUser).setEmailAddress(m_email);
			}

			// convert specified privilege into an enumeration type.
			if (m_privilege.equals("full"))
			{
				newUser.setPrivilege(MxSubjectPrivilege.FULL_RIGHTS);
			}
			else if (m_privilege.equals("limited"))
			{
				newUser.setPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS);
			}
			else if (m_privilege.equals("none"))
			{
				newUser.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
			}
			else
			{
				// default to no rights if not understood
				newUser.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
			}
				
			// A null range is stored without validation. Any failure other than
			// MxInvalidIPRangeException is turned into one that carries the submitted range, so
			// the catch below maps it to 5 or 6.
			try
			{
				// validate the string containing the IP range
				if (null != m_ipLoginInclusionRange)
				{
					MxIPRangeList inrange = new MxIPRangeList(m_ipLoginInclusionRange);
					inrange.validate();
				}
				newUser.setIPLoginInclusionRanges(m_ipLoginInclusionRange);
			}
			catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException e)
			{
				throw e;
			}
			catch (java.lang.Throwable t)
			{
				// report the offending IP range
				throw new com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException(
					1, m_ipLoginInclusionRange);
			}

			try
			{
				// validate the string containing the IP range
				if (null != m_ipLoginExclusionRange)
				{
                    isInclusionIP = false;
					MxIPRangeList exrange = new MxIPRangeList(m_ipLoginExclusionRange);
					exrange.validate();
				}
				newUser.setIPLoginExclusionRanges(m_ipLoginExclusionRange);
			}
			catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException e)
			{
				throw e;
			}
			catch (java.lang.Throwable t)
			{
				// report the offending IP range
				throw new com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException(
					1, m_ipLoginExclusionRange);
			}

			if (!isGroup)
			{
				if (showPagerInfo())
				{
					MxPagerInfo pi = new MxPagerInfo();
					pi.setPhoneNumber(m_pagerPhoneNumber);
					pi.setPinNumber(m_pagerPinNumber);
					pi.setMsgLength(m_pagerMsgLength);
					pi.setBaudRate(m_pagerBaudRate);
					pi.setDataFormat(m_pagerDataFormat);
					// Pager data is attached only if isPagingUser() accepts it. Otherwise the new
					// user has no pager info.
					if (pi.isPagingUser())
					{
						((MxUser)newUser).setPagerInfo(pi);
					}
				}
			}

			MxUserClient userCtrlr = loginBean.getUserClient();

			// copy_auth_src is either "none" or the GUID of the subject whose authorizations are
			// copied to the new one. A missing parameter throws and gives code 1.
			if (isGroup)
			{
				if (m_copy_auth_src.equals("none"))
				{
					userCtrlr.addUserGroup((MxUserGroup)newUser);
				}
				else
				{
					// MxGUID
					userCtrlr.addUserGroup((MxUserGroup)newUser, new MxObjectID(new MxGUID(m_copy_auth_src)));
				}
			}
			else
			{
				if (m_copy_auth_src.equals("none"))
				{
					userCtrlr.addUser((MxUser)newUser);
				}
				else
				{
					// MxGUID
					userCtrlr.addUser((MxUser)newUser, new MxObjectID(new MxGUID(m_copy_auth_src)));
				}
			}
		}
		catch (com.hp.mx.core.subjects.usermanager.MxDuplicateUserException any_ex)
		{
			// generic: a duplicate user error
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 2;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException any_ex)
		{
			// generic: an error adding new user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 3;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException any_ex)
		{
			// generic: an error adding new user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 4;
		}
		catch (MxUndefinedObjectException any_ex)
		{
			// generic: an error adding new user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 4;
		}
        catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException any_ex)
        {
            any_ex.setLocale(loginBean.getLocale());
            m_errorMessage = any_ex.getLocalizedMessage();

            if (isInclusionIP)
            {
                hret = 5;
            }
            else
            {
                hret = 6;
            }
        }
		catch (MxException any_ex)
		{
			// generic: an error adding new user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 1;
		}
		catch (java.lang.Throwable tx)
		{
			m_errorMessage = tx.getLocalizedMessage();
			hret = 1;
		}

		return	hret;
	}


	/**
	 * Edit a user or user group in the database
	 * @return		int
	 */
	public int DoEditUser(MxLoginBean loginBean, HttpServletRequest request, boolean isUserGroup, boolean isGroupBased)
	{
		int hret = 0;
        boolean isInclusionIP = true;

		m_errorMessage = null;
		
		// edit user
		try
		{
			MxUserClient userCtrlr = loginBean.getUserClient();
			MxSubject userToEdit = null;

			// get the user or user group
			if (isUserGroup)
			{
				userToEdit = userCtrlr.getUserGroup(new MxObjectID(new MxGUID(request.getParameter("UserGUID"))));
			}
			else
			{
				userToEdit = userCtrlr.getUser(new MxObjectID(new MxGUID(request.getParameter("UserGUID"))));
			}

			// For a group-based user only the membership checkbox is processed. Name, privilege,
			// ranges and contact fields are left as stored.
			if (!isGroupBased)
			{	
				// Depending on configuration, we'll either show just a single
				// user name field that can include a domain name (e.g. user@domain) or
				// show a text field specifically for the domain name.  Format the name of
				// the user or user group to be set correctly.
				if (showDomainName())
				{
					String name = MxUser.createFullNameFromUserAndDomain(request.getParameter("domain"),
						request.getParameter("name"));
					
					userToEdit.setName(name);
				}
				else
				{
					userToEdit.setName(request.getParameter("name"));
				}
		
				// set full name
				userToEdit.setFullName(request.getParameter("fullname"));
		
				// set user privilege level
				String privilege = request.getParameter("privilege");
				// A missing or unrecognised privilege keeps the current level. Add treats the same
				// input as no rights.
				if( null != privilege )
				{
					if( privilege.equals("full") )
					{
						userToEdit.setPrivilege(MxSubjectPrivilege.FULL_RIGHTS);
					}
					else if( privilege.equals("limited") )
					{
						userToEdit.setPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS);
					}
					else if( privilege.equals("none") )
					{
						userToEdit.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
					}
				}

				// set IP login inclusion range (only succeeds if the input is valid IP range list string)
				String ipLoginInclusionRange = request.getParameter("iplogininclusion");

				try
				{
					// validate the string containing the IP range
					if (null != ipLoginInclusionRange)
					{
						MxIPRangeList inrange = new MxIPRangeList(ipLoginInclusionRange);
						inrange.validate();
					}
					userToEdit.setIPLoginInclusionRanges(ipLoginInclusionRange);
				}
				catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException e)
				{
					throw e;
				}
				catch (java.lang.Throwable t)
				{
					// report the offending IP range
					throw new com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException(
						1, ipLoginInclusionRange);
				}

				// set IP login exclusion range (only succeeds if the input is valid IP range list string)
				String ipLoginExclusionRange = request.getParameter("iploginexclusion");

				try
				{
					// validate the string containing the IP range
					if (null != ipLoginExclusionRange)
					{
                        isInclusionIP = false;
						MxIPRangeList exrange = new MxIPRangeList(ipLoginExclusionRange);
						exrange.validate();
					}
					userToEdit.setIPLoginExclusionRanges(ipLoginExclusionRange);
				}
				catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException e)
				{
					throw e;
				}
				catch (java.lang.Throwable t)
				{
					// report the offending IP range
					throw new com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException(
						1, ipLoginExclusionRange);
				}

				if (!isUserGroup)
				{
					MxUser mxUserToEdit = (MxUser)userToEdit;

					// set phone and e-mail address
					mxUserToEdit.setTelephoneNumber(request.getParameter("phone"));
					mxUserToEdit.setEmailAddress(request.getParameter("email"));
	
					// With pager fields shown, an entry that isPagingUser() rejects clears any
					// stored pager info.
					if (showPagerInfo())
					{
						MxPagerInfo pi = new MxPagerInfo();
						pi.setPhoneNumber(request.getParameter("pagerphonenumber"));
						pi.setPinNumber(request.getParameter("pagerpinnumber"));
						pi.setMsgLength(request.getParameter("pagermsglength"));
						pi.setBaudRate(request.getParameter("pagerbaudrate"));
						pi.setDataFormat(request.getParameter("pagerdataformat"));
						if (pi.isPagingUser())
						{
							mxUserToEdit.setPagerInfo(pi);
						}
						// else the user has specified that no paging is to be done
						// (clear the user's pager information)
						else
						{
							mxUserToEdit.setPagerInfo(null);
						}
					}
				}
			}
			else
			{
	            // this is a group-based user - convert it over to standard to make it
	            // an independent user
				String cb = request.getParameter("membergroups_cb");
				if (cb == null)
				{
					((MxUser)userToEdit).clearGroupBased();
				}
			}
			
			// commit changes to the user
			if (isUserGroup)
			{
				userCtrlr.modifyUserGroup((MxUserGroup)userToEdit);
			}
			else
			{
				userCtrlr.modifyUser((MxUser)userToEdit);
			}

		}
		catch (com.hp.mx.core.subjects.usermanager.MxDuplicateUserException any_ex)
		{
			// generic: a duplicate user error
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 2;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 3;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 4;
		}
		catch (MxUndefinedObjectException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 4;
		}
        catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException any_ex)
        {
            any_ex.setLocale(loginBean.getLocale());
            m_errorMessage = any_ex.getLocalizedMessage();

            if (isInclusionIP)
            {
                hret = 5;
            }
            else
            {
                hret = 6;
            }
        }
		catch (MxException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 1;
		}
		catch (java.lang.Throwable tx)
		{
			m_errorMessage = tx.getLocalizedMessage();
			hret = 1;
		}

		return	hret;
	}

	/**
	 * Checks whether deleting the selected groups would affect group-based users that are not
	 * themselves selected. Returns 0 if the delete can go ahead, 1 if confirmation is needed, 2 on
	 * a general error, and 3 on an undefined user. For 1, m_errorMessage holds the affected names.
	 */
	public int DoConfirmDeleteUsers(MxLoginBean loginBean, MxTableSelectionModel tableSelectionModel, MxUserTableModel tableModel)
	{
		StringBuffer confirmMsg= new StringBuffer("");
		
		int returnVal = 0;
		m_errorMessage = null;

		try
		{
			MxUserClient userCtrlr = loginBean.getUserClient();

			int numEntries = tableModel.getRowCount();
			java.util.List<MxObjectID> selectedUserGroupList = new ArrayList<MxObjectID>(numEntries);
			java.util.List<MxObjectID> unselectedGroupBasedUserList = new ArrayList<MxObjectID>(numEntries);

			// Row indices from the table model and from the selection model must refer to the same
			// rows.
			for (int i=0; i < numEntries; i++)
			{
				tableModel.getObjectID(i);
				
				if (tableSelectionModel.isSelectedIndex(i) && tableModel.getIsUserGroup(i))
				{
					MxObjectID groupID = tableModel.getObjectID(i);
					selectedUserGroupList.add(groupID);
				}

				if (!tableSelectionModel.isSelectedIndex(i) && tableModel.getIsGroupBased(i))
				{
					MxObjectID gbUserID = tableModel.getObjectID(i);
					unselectedGroupBasedUserList.add(gbUserID);
				}
			}

			// now go through the group-based user list and get the MxUser object for a
			// group-based user that is not selected -- check to see if any members of
			// selected user groups contain this group-based user.
			if (!unselectedGroupBasedUserList.isEmpty() && !selectedUserGroupList.isEmpty())
			{
				MxObjectID gbUserID;
				MxUser gbUser;

				MxObjectID[] usergroupIDs = selectedUserGroupList.toArray(new MxObjectID[0]);

				Iterator iter = unselectedGroupBasedUserList.iterator();
				while (iter.hasNext() == true)
				{
					gbUserID = (MxObjectID)iter.next();
					gbUser = userCtrlr.getUser(gbUserID);

					// Only users whose groups are all among the selected groups are reported.
					if (gbUser.isSubsetOfGroups(usergroupIDs))
					{
						returnVal = 1;
						// The list is built for a script string: each name is preceded by the two
						// characters backslash-n, and every backslash in a name is doubled. For
						// example, DOM\ann is written as DOM\\ann. Read it with
						// getErrorMessage(false).
						confirmMsg.append("\\n");
						confirmMsg.append(gbUser.getNameString().replaceAll("\\\\", "\\\\\\\\"));
					}
				}

				if (returnVal == 1)
				{
					m_errorMessage = confirmMsg.toString();
				}
			}
		}
		catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException ex)
		{
			returnVal = 3;
			ex.setLocale(loginBean.getLocale());
			m_errorMessage = ex.getLocalizedMessage();
		}
		catch (MxException ex)
		{
			returnVal = 2;
			ex.setLocale(loginBean.getLocale());
			m_errorMessage = ex.getLocalizedMessage();
		}
		catch (java.lang.Throwable t)
		{
			returnVal = 2;
			m_errorMessage = t.getLocalizedMessage();
		}

		return returnVal;		
	}

	/**
	 * Delete a user from the Database
	 * @return		int
	 */
	public int DoDeleteUsers(MxLoginBean loginBean, MxTableSelectionModel tableSelectionModel, MxUserTableModel tableModel)
	{
		final String METHOD_NAME = "MxUserUI::DoDeleteUsers()";
		myDebug.enter(METHOD_NAME);

		int returnValue = 0;
		m_errorMessage = null;

        try
        {
			int[] userSelections = tableSelectionModel.getSelectedIndices();

            MxUserClient userCtrlr = loginBean.getUserClient();
			MxUser sessionUser = loginBean.getMxUser();
            MxObjectID userID;

			// list of user group object IDs to check to see if we're trying to
			// delete a user group that contains the current session user.
			java.util.List<MxObjectID> usergroupList = new ArrayList<MxObjectID>(userSelections.length);

            // iterate through the list to look for the current session user.
            // also collect the selected user groups so that groups containing
			// the current session user are not deleted.
			for (int i = 0; i < userSelections.length; i++)
			{
				// get the user at a specific location in the table
                userID = tableModel.getObjectID(userSelections[i]);

				// don't allow deletion of a user who is not a user group if the user is the
				// currently logged in user.
				if (!tableModel.getIsUserGroup(userSelections[i]) && 
                    null != userID && userID.equals(sessionUser.getObjectID()))
				{
					myDebug.fine("\tError: Attempting to remove current session user.");
                	returnValue = 4;
					myDebug.fine("\treturnValue=\"{0}\"", Integer.toString(returnValue));
					myDebug.exit(METHOD_NAME);
					return returnValue;
				}
				
				// if the session user is group-based, collect the selected user groups --
				// we don't want to remove a user group that contains the current session user.
				if (sessionUser.isGroupBased() && tableModel.getIsUserGroup(userSelections[i]))
				{
					MxObjectID groupID = tableModel.getObjectID(userSelections[i]);
					usergroupList.add(groupID);
					myDebug.fine("\tAdding user group to usergroupList: {0}", groupID.toString());
				}
			}

			// if the current session user is a group based user and we have user groups
			// in the selection set, check to see if the session user belongs to the
			// groups specified.
			if (sessionUser.isGroupBased() && (!usergroupList.isEmpty()))
			{
				MxObjectID[] usergroupIDs = usergroupList.toArray(new MxObjectID[0]);
				if (sessionUser.isSubsetOfGroups(usergroupIDs))
                {
					myDebug.fine("\tError: Attempting to remove user group containing current session user.");
                	returnValue = 5;
					myDebug.fine("\treturnValue=\"{0}\"", Integer.toString(returnValue));
					myDebug.exit(METHOD_NAME);
					return returnValue;
                }
			}
			
			// Make two passes:
			// 1) delete all of the user objects
			// 2) delete all of the user group objects
			int userReturnValue = deleteUsers(tableModel, userSelections, userCtrlr, false);
			int groupReturnValue = deleteUsers(tableModel, userSelections, userCtrlr, true);

			if ((userReturnValue != 0) || (groupReturnValue != 0))
			{
				// some kind of error occurred
				myDebug.fine("\tError: Cannot find user in the database.");
				returnValue = 3;
			}
		}
		catch (MxUndefinedObjectException ex)
		{
			ex.setLocale(loginBean.getLocale());
			m_errorMessage = ex.getLocalizedMessage();
			returnValue = 3;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserGroupOperationException ex)
		{
			ex.setLocale(loginBean.getLocale());
			m_errorMessage = ex.getLocalizedMessage();
			returnValue = 6;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserOperationException ex)
		{
			ex.setLocale(loginBean.getLocale());
			m_errorMessage = ex.getLocalizedMessage();
			returnValue = 2;
		}
		catch (MxException ex)
		{
			ex.setLocale(loginBean.getLocale());
			m_errorMessage = ex.getLocalizedMessage();
			returnValue = 1;
		}
		catch (java.lang.Throwable t)
		{
			m_errorMessage = t.getLocalizedMessage();
			returnValue = 1;
		}

		myDebug.fine("\tm_errorMessage=\"{0}\"", m_errorMessage);
        myDebug.fine("\treturnValue=\"{0}\"", Integer.toString(returnValue));
		myDebug.exit(METHOD_NAME);
        return returnValue;
	}

	/**
	 * Deletes only groups or only non-groups, depending on deleteGroups. A row without an ID is
	 * skipped and sets 3, but the rest are still processed.
	 */
	private int deleteUsers(MxUserTableModel tableModel, int[] userSelections, MxUserClient userCtrlr, boolean deleteGroups)
		throws com.hp.mx.core.subjects.usermanager.MxDuplicateUserException,
			com.hp.mx.core.subjects.usermanager.MxInvalidUserException,
			com.hp.mx.dtf.sshClient.MxInvalidJobIDException,
			com.hp.mx.core.objectmodel.MxInvalidOperationException,
			com.hp.mx.core.objectmodel.MxObjectPersistenceException,
			com.hp.mx.core.objectmodel.MxUndefinedObjectException,
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.exceptions.MxFailedAuthenticationException
	{
		int returnValue = 0;

        for (int i = 0; i < userSelections.length; i++)
        {
            MxObjectID userID = tableModel.getObjectID(userSelections[i]);

            if (null != userID)
            {
				// if a user group, and we're deleting user groups, do it
				if (deleteGroups && tableModel.getIsUserGroup(userSelections[i]))
            	{
                	userCtrlr.deleteUserGroup(userID);
            	}

                // if not a user group and we're not deleting user groups, do it  
				if (!deleteGroups && !tableModel.getIsUserGroup(userSelections[i]))
				{
					userCtrlr.deleteUser(userID);
				}
            }
            else
            {
                returnValue = 3;
            }
        }

		return returnValue;
	}



	/**
	 * First-time-wizard variant. The user is assembled, given a new GUID here, and placed in the
	 * wizard's temporary store instead of the database. No IP range or pager data is taken, so the
	 * range catch is never reached in practice.
	 */
	public int DoAddUser(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings, FirstTimeWizardUIBean ftwUIbean)
	{
		int hret = 0;
        boolean isInclusionIP = true;

		String guidString = "";

		m_errorMessage = null;
		
		m_name = request.getParameter("name");
	
		m_domain = null;
		if (showDomainName())
		{
			m_domain = request.getParameter("domain");
		}

		m_fullname = request.getParameter("fullname");
	
        m_phone = request.getParameter("phone");
        
        m_email = request.getParameter("email");

		// user who's authorization permissions to copy from
		m_copy_auth_src = request.getParameter("copy_auth_src");

		m_privilege = request.getParameter("privilege");

		m_pagerPhoneNumber = null;
		m_pagerPinNumber = null;
		m_pagerMsgLength = null;
		m_pagerBaudRate = null;
		m_pagerDataFormat = null;

		MxUser newUser = new MxUser();

		// add user
		try
		{
			// Depending on configuration, we'll either show just a single
			// user name field that can include a domain name (e.g. user@domain) or
			// show a text field specifically for the domain name.
			if (showDomainName())
			{
				newUser.setName(MxUser.createFullNameFromUserAndDomain(m_domain, m_name));
			}
			else
			{
				newUser.setName(m_name);
			}
	
			newUser.setGUID(com.hp.mx.core.objectmodel.MxGUID.getNewInstance(newUser));

			newUser.setFullName(m_fullname);

			newUser.setTelephoneNumber(m_phone);
			newUser.setEmailAddress(m_email);

			// The copy source travels with the wizard user, because nothing is written to the
			// database yet.
			newUser.setFtwCopyAuthSrc(m_copy_auth_src);

			// convert specified privilege into an enumeration type.
			if (m_privilege.equals("full"))
			{
				newUser.setPrivilege(MxSubjectPrivilege.FULL_RIGHTS);
			}
			else if (m_privilege.equals("limited"))
			{
				newUser.setPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS);
			}
			else if (m_privilege.equals("none"))
			{
				newUser.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
			}
			else
			{
				// default to no rights if not understood
				newUser.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
			}
							
			ftwUIbean.addUser(newUser);
		}
        catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException any_ex)
        {
            any_ex.setLocale(loginBean.getLocale());
            m_errorMessage = any_ex.getLocalizedMessage();

            if (isInclusionIP)
            {
                hret = 5;
            }
            else
            {
                hret = 6;
            }
        }
		catch (MxException any_ex)
		{
			// generic: an error adding new user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 1;
		}
		catch (java.lang.Throwable tx)
		{
			m_errorMessage = tx.getLocalizedMessage();
			hret = 1;
		}

		return	hret;
	}



	/**
	 * Wizard edit. The stored entry is replaced by removing and re-adding it under the same ID.
	 * Only name, contact data and privilege are applied.
	 */
	public int DoEditUser(MxLoginBean loginBean, HttpServletRequest request, FirstTimeWizardUIBean ftwUIbean)
	{
		int hret = 0;
        boolean isInclusionIP = true;
		m_errorMessage = null;
		
		// edit user
		try
		{
			// get the user
			MxUser userToEdit = null;
			MxObjectID userID = new MxObjectID(new MxGUID(request.getParameter("UserGUID")));

			String userToEditCopyAuthSrc = null;

			userToEdit = ftwUIbean.getUser(userID);

			// Depending on configuration, we'll either show just a single
			// user name field that can include a domain name (e.g. user@domain) or
			// show a text field specifically for the domain name.  Format the name of
			// the user or user group to be set correctly.
			if (showDomainName())
			{
				String name = MxUser.createFullNameFromUserAndDomain(request.getParameter("domain"),
					request.getParameter("name"));
				userToEdit.setName(name);
			}
			else
			{
				userToEdit.setName(request.getParameter("name"));
			}
			
			// set full name
			userToEdit.setFullName(request.getParameter("fullname"));
		
			// set phone number
			userToEdit.setTelephoneNumber(request.getParameter("phone"));
			// set e-mail address
			userToEdit.setEmailAddress(request.getParameter("email"));
			
			// set copyAuthSrc
			userToEditCopyAuthSrc = userToEdit.getFtwCopyAuthSrc();

			// check the userToEditCopyAuthSrc that is already set...if the user
			// is set to "original" then it should be changed to "modified"
			if (userToEditCopyAuthSrc.equals("original"))
			{
				userToEdit.setFtwCopyAuthSrc("modified");
			}

			// set user privilege level
			String privilege = request.getParameter("privilege");
			if( null != privilege )
			{
				if( privilege.equals("full") )
				{
					userToEdit.setPrivilege(MxSubjectPrivilege.FULL_RIGHTS);
				}
				else if( privilege.equals("limited") )
				{
					userToEdit.setPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS);
				}
				else if( privilege.equals("none") )
				{
					userToEdit.setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
				}
			}

			// delete the user from the list
			ftwUIbean.deleteUser(userID);

			// add the user to the list with the new modifications
			ftwUIbean.addUser(userToEdit);
		}
		catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 3;
		}
		catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 4;
		}
		catch (MxUndefinedObjectException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 4;
		}
        catch (com.hp.mx.core.subjects.usermanager.MxInvalidIPRangeException any_ex)
        {
            any_ex.setLocale(loginBean.getLocale());
            m_errorMessage = any_ex.getLocalizedMessage();

            if (isInclusionIP)
            {
                hret = 5;
            }
            else
            {
                hret = 6;
            }
        }
		catch (MxException any_ex)
		{
			// generic: an error editing user
			any_ex.setLocale(loginBean.getLocale());
			m_errorMessage = any_ex.getLocalizedMessage();
			hret = 1;
		}
		catch (java.lang.Throwable tx)
		{
			m_errorMessage = tx.getLocalizedMessage();
			hret = 1;
		}

		return	hret;
	}

	/**
	 * Wizard delete. Returns 4 if the logged-in user is selected, 3 if a row has no ID, and 1 on
	 * any exception. The session check runs over the whole selection before anything is removed.
	 */
	public int DoDeleteUsers(MxLoginBean loginBean, MxTableSelectionModel tableSelectionModel, MxUserTableModel tableModel, FirstTimeWizardUIBean ftwUIbean)
	{
		int returnValue = 0;
		m_errorMessage = null;
		String userToDeleteCopyAuthSrc = null;

		try
		{
			int[] userSelections = tableSelectionModel.getSelectedIndices();
			loginBean.getUserClient();
			MxUser sessionUser = loginBean.getMxUser();
			MxObjectID userID;

			// First-time wizard users have no groups, so groups are not considered here.

			// now, iterate through the list to look for the current session user.
			for (int i = 0; i < userSelections.length; i++)
			{
				userID = tableModel.getObjectID(userSelections[i]);

				// don't allow deletion of the currently logged in user.
				if (null != userID && userID.equals(sessionUser.getObjectID()))
				{
					returnValue = 4;
					return returnValue;
				}
			}

			// Now we just delete each selected user in the list
			// Make a single pass -- just delete all of the user objects
			for (int i = 0; i < userSelections.length; i++)
			{
				userID = tableModel.getObjectID(userSelections[i]);
				if(null != userID)
				{
					MxUser userToDelete = ftwUIbean.getUser(userID);
					userToDeleteCopyAuthSrc = userToDelete.getFtwCopyAuthSrc();
					// Only entries that came from stored records ("original" or "modified") are
					// queued for deletion from the database. Users added in the wizard are simply
					// dropped from the temporary store.
					if(userToDeleteCopyAuthSrc.equals("original") || userToDeleteCopyAuthSrc.equals("modified"))
					{
						// put the userID on the list of users to be deleted from the DB
						ftwUIbean.addDeletedUserID(userID);
					}
					// need to remove the user from the temporary data store
					ftwUIbean.deleteUser(userID);
				}
				else
				{
					returnValue = 3;
				}
			}
		}
		catch (java.lang.Throwable t)
		{
			m_errorMessage = t.getLocalizedMessage();
			returnValue = 1;
		}
		
		return returnValue;
	}


	public static void main(String [] args)
	{
		System.exit(0);
	}

}

// End of MxUserUI.java
