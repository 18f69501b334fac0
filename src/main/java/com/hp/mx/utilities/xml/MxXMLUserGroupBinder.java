/*
 * Converts MxUserGroup objects to and from JDOM elements for a usergroup-list document; each group
 * is written as an element tagged user, the same tag the user binder uses. createObjectElement
 * writes name, guid and config-rights attributes, then the non-empty description, full-name and IP
 * range children, then the inherited client attributes. There are no email, telephone or pager
 * fields. unmarshalObject reads the same names back into a new MxUserGroup. A trusted attribute
 * other than unspecified decides the privilege ahead of config-rights.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

public class MxXMLUserGroupBinder extends MxXMLObjectBinder
{
	private static final MxTracer DEBUG = new MxTracer(MxXMLUserGroupBinder.class);

	final static String DTD_FILE_NAME 				= "usergrouplist.dtd";
	final static String ROOT_ELEMENT_TAG			= "usergroup-list";
	final static String USER_ELEMENT_TAG 			= "user";
	final static String TRUSTED_ATTRIBUTE_NAME		= "trusted";
	final static String CONFIG_RIGHTS_ATTRIBUTE_NAME= "config-rights";
	final static String FULL_NAME_ELEMENT_TAG		= "full-name";
	final static String LIMITED_CONFIG_RIGHTS		= "limited";
	final static String FULL_CONFIG_RIGHTS			= "full";
	final static String DEBUG_CONFIG_RIGHTS			= "debug";
	final static String NO_CONFIG_RIGHTS			= "none";
	final static String UNSPECIFIED_TRUSTED_VALUE	= "unspecified";

	//  pager info
	final static String PAGER_INFO_ELEMENT_TAG 		= "pager-info";
	final static String DATA_BIT_ATTRIBUTE_NAME 	= "data-bit";
	final static String PARITY_BIT_ATTRIBUTE_NAME 	= "parity-bit";
	final static String PARITY_BIT_EVEN 			= "even";
	final static String PARITY_BIT_ODD 				= "odd";
	final static String PARITY_BIT_NONE 			= "none";
	final static String STOP_BIT_ATTRIBUTE_NAME 	= "stop-bit";
	final static String PIN_NUMBER_ELEMENT_TAG 		= "pin-number";
	final static String MSG_LENGTH_ELEMENT_TAG 		= "msg-length";
	final static String BAUD_RATE_ELEMENT_TAG 		= "baud-rate";
	final static String IP_EXCLUDE_ELEMENT_TAG 		= "excl-ip-ranges";
	final static String IP_INCLUDE_ELEMENT_TAG 		= "incl-ip-ranges";

	
	/**
	 * Hands the group DTD file name and root tag to MxXMLObjectBinder; this class only builds and
	 * reads single group elements.
	 */
	public MxXMLUserGroupBinder()
	{
		super(	DTD_FILE_NAME,
				ROOT_ELEMENT_TAG 			);
	}


	/**
	* Given a real MxUserGroup, create an Element that represents it in XML.
	*/
	protected Element createObjectElement(Object object)
	{
		final String METHOD_NAME = "createObjectElement(MxObject)";
		DEBUG.enter(METHOD_NAME);
		
		// The cast throws ClassCastException for anything other than an MxUserGroup.
		MxUserGroup user = (MxUserGroup)object;
		Element userElement = new Element(USER_ELEMENT_TAG);

		//  name
		MxUserName userName = user.getName();
		if(userName != null)
		{
			userElement.setAttribute("name", userName.toString());
		}
		
		//  guid
		MxGUID guid = user.getGUID();
		if(guid != null)
		{
			userElement.setAttribute("guid", guid.toString());
		}

		//  config rights
		MxSubjectPrivilege privilege = user.getPrivilege();
		// The four known privileges each map to one config-rights word. An unrecognised or null
		// privilege is only logged and leaves the attribute off.
		if(privilege != null)
		{
			if(privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS))
			{
 				userElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, DEBUG_CONFIG_RIGHTS);
			}
			else if(privilege.equals(MxSubjectPrivilege.FULL_RIGHTS))
			{
 				userElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, FULL_CONFIG_RIGHTS);
			}
			else if(privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS))
			{
 				userElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, LIMITED_CONFIG_RIGHTS);
			}
			else if(privilege.equals(MxSubjectPrivilege.NO_RIGHTS))
			{
 				userElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, NO_CONFIG_RIGHTS);
			}
			else
			{
				DEBUG.log("unknown privilege: " + privilege.getPrivilegeCode());
			}
		}
		else
		{
			DEBUG.log("null privilege!");
		}

		//  description
		String description = user.getDescription();
		// Fields are written only when non-null and non-empty, so an empty value produces no child
		// and reads back as never set.
		if(description != null && description.length() > 0)
		{
			Element descriptionElement = new Element("description");
			descriptionElement.setText(description);
			userElement.addContent(descriptionElement);
		}

		//  full name
		String fullName = user.getFullName();
		if(fullName != null && fullName.length() > 0)
		{
			Element fullNameElement = new Element(FULL_NAME_ELEMENT_TAG);
			fullNameElement.setText(fullName);
			userElement.addContent(fullNameElement);
		}

		//  ip include
		String ipInclRange = user.getIPLoginInclusionRanges();
		if(ipInclRange != null && ipInclRange.length() > 0)
		{
			Element ipInclElement = new Element(IP_INCLUDE_ELEMENT_TAG);
			ipInclElement.setText(ipInclRange);
			userElement.addContent(ipInclElement);
		}
		
		//  ip exclude
		String ipExclRange = user.getIPLoginExclusionRanges();
		if(ipExclRange != null && ipExclRange.length() > 0)
		{
			Element ipExclElement = new Element(IP_EXCLUDE_ELEMENT_TAG);
			ipExclElement.setText(ipExclRange);
			userElement.addContent(ipExclElement);
		}

		//  optional client attributes
		userElement = createClientAttributeElements(user, userElement);

		DEBUG.exit(METHOD_NAME);
		return userElement;
	}
	
	/**
	* This produces a real MxUserGroup from an XML Element.
	*/
	protected Object unmarshalObject(Element objectElement) throws MxException
	{
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter(METHOD_NAME);
		
		// A fresh group is filled field by field, and absent fields keep the values MxUserGroup's
		// constructor gives them.
		MxUserGroup user = new MxUserGroup();

		//  name
		String nameString = objectElement.getAttributeValue("name");
		if(nameString != null)
		{
			MxUserName userName = new MxUserName(nameString);
			user.setName(userName);
		}
		
		//  guid
		String guidString = objectElement.getAttributeValue("guid");
		if(guidString != null)
		{
			// The guid attribute goes through the inherited parseGUID before MxGUID is built from
			// the result.
			String goodGUID = parseGUID(guidString);
			MxGUID guid = new MxGUID(goodGUID);
			user.setGUID(guid);
		}
		
		//  privilege: a specified trusted flag wins over config rights
		MxSubjectPrivilege privilege = null;
		// Precondition: the trusted attribute must be present, since its value is dereferenced
		// directly. Any value other than unspecified decides the privilege, and config-rights is
		// then ignored.
		String trustedString = objectElement.getAttributeValue(TRUSTED_ATTRIBUTE_NAME);
		if(!trustedString.equals(UNSPECIFIED_TRUSTED_VALUE))
		{
			// Only "true" in any letter case gives FULL_RIGHTS. For example, trusted="false" or
			// "no" both give LIMITED_RIGHTS.
			Boolean trustedFlag = new Boolean(trustedString);
			if(trustedFlag.booleanValue() == true)
			{
				privilege = MxSubjectPrivilege.FULL_RIGHTS;
			}
			else
			{
				privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
			}
		}
		else
		{
			// config-rights must also be present. debug, full and limited map directly, and any
			// other value, such as none, yields NO_RIGHTS.
			trustedString = objectElement.getAttributeValue(CONFIG_RIGHTS_ATTRIBUTE_NAME);
			if(trustedString.equals(DEBUG_CONFIG_RIGHTS))
			{
				privilege = MxSubjectPrivilege.DEBUG_RIGHTS;
			}
			else if(trustedString.equals(FULL_CONFIG_RIGHTS))
			{
				privilege = MxSubjectPrivilege.FULL_RIGHTS;
			}
			else if(trustedString.equals(LIMITED_CONFIG_RIGHTS))
			{
				privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
			}
			else
			{
				privilege = MxSubjectPrivilege.NO_RIGHTS;
			}
		}

		user.setPrivilege(privilege);


		//  description
		Element descriptionElement = objectElement.getChild("description");
		// Optional children are copied only when present, and an empty child still sets an empty
		// string.
		if(descriptionElement != null)
		{
			user.setDescription(descriptionElement.getText());
		}

		//  full name
		Element fullNameElement = objectElement.getChild(FULL_NAME_ELEMENT_TAG);
		if(fullNameElement != null)
		{
			user.setFullName(fullNameElement.getText());
		}

		//  ip include
		Element ipInclRangeElement = objectElement.getChild(IP_INCLUDE_ELEMENT_TAG);
		if(ipInclRangeElement != null)
		{
			user.setIPLoginInclusionRanges(ipInclRangeElement.getText());
		}
		
		//  ip exclude
		Element ipExclRangeElement = objectElement.getChild(IP_EXCLUDE_ELEMENT_TAG);
		if(ipExclRangeElement != null)
		{
			user.setIPLoginExclusionRanges(ipExclRangeElement.getText());
		}


		//  client attributes
		user = (MxUserGroup)unmarshalClientAttributeElements(objectElement, user);

		DEBUG.exit(METHOD_NAME);
		return user;
	}
}
