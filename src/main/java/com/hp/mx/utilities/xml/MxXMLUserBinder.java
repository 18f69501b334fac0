/*
 * Converts MxUser objects to and from JDOM elements for a user-list document, whose DTD file and
 * root tag go to the MxXMLObjectBinder constructor. createObjectElement writes the name and guid
 * as attributes and the privilege as a config-rights attribute. It then adds child elements for
 * the non-empty text fields, a pager-info child from createPagerInfoElements, the login IP ranges,
 * and finally the inherited client-attribute elements. unmarshalObject reads the same names back
 * into a new MxUser, and unmarshalPagerInfoElements builds the MxPagerInfo. On reading, a trusted
 * attribute other than unspecified decides the privilege before config-rights is consulted.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * The package-visible tag and attribute constants serve both the write path and the read path, so
 * changing one changes both the output format and what is accepted as input.
 */
public class MxXMLUserBinder extends MxXMLObjectBinder 
{
	private static final MxTracer DEBUG = new MxTracer(MxXMLUserBinder.class);

	final static String DTD_FILE_NAME				= "userlist.dtd";
	final static String ROOT_ELEMENT_TAG			= "user-list";
	final static String USER_ELEMENT_TAG 			= "user";
	final static String TRUSTED_ATTRIBUTE_NAME		= "trusted";
	final static String CONFIG_RIGHTS_ATTRIBUTE_NAME= "config-rights";
	final static String FULL_NAME_ELEMENT_TAG		= "full-name";
	final static String EMAIL_ELEMENT_TAG			= "email-address";
	final static String PHONE_ELEMENT_TAG			= "phone-number";
	final static String LIMITED_CONFIG_RIGHTS		= "limited";
	final static String FULL_CONFIG_RIGHTS			= "full";
	final static String DEBUG_CONFIG_RIGHTS			= "debug";
	final static String NO_CONFIG_RIGHTS			= "none";
	/**
	 * Used only when reading: a trusted attribute holding exactly this value makes unmarshalObject
	 * fall back to config-rights. createObjectElement never writes a trusted attribute.
	 */
	final static String UNSPECIFIED_TRUSTED_VALUE	= "unspecified";

	//  pager info
	final static String PAGER_INFO_ELEMENT_TAG 		= "pager-info";
	final static String DATA_BIT_ATTRIBUTE_NAME 	= "data-bit";
	final static String PARITY_BIT_ATTRIBUTE_NAME 	= "parity-bit";
	/**
	 * These three words are what the single-letter parity codes in MxPagerInfo are written as; see
	 * createPagerInfoElements.
	 */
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
	 * Hands the DTD file name and root tag to MxXMLObjectBinder; this class itself only builds and
	 * reads single user elements.
	 */
	public MxXMLUserBinder()
	{
		super(	DTD_FILE_NAME,
				ROOT_ELEMENT_TAG 			);
	}


	/**
	* Given a real MxUser, create an Element that represents it in XML.
	*/
	protected Element createObjectElement(Object object) 
	{
		final String METHOD_NAME = "createObjectElement(MxObject)";
		DEBUG.enter(METHOD_NAME);
		
		// The cast throws ClassCastException if the caller passes anything other than an MxUser.
		MxUser user = (MxUser)object;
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
		// Each of the four known privileges maps to one config-rights word. An unrecognised or
		// null privilege is only logged, so the element then carries no config-rights attribute at
		// all.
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
		// Text fields are written only when non-null and non-empty. An empty description therefore
		// produces no child, and on reading the new MxUser's description is simply never set
		// rather than set to an empty string.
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

		//  email address
		String emailAddress = user.getEmailAddress();
		if(emailAddress != null && emailAddress.length() > 0)
		{
			Element emailElement = new Element(EMAIL_ELEMENT_TAG);
			emailElement.setText(emailAddress);
			userElement.addContent(emailElement);
		}

		//  phone number
		String phoneNumber = user.getTelephoneNumber();
		if(phoneNumber != null && phoneNumber.length() > 0)
		{
			Element phoneElement = new Element(PHONE_ELEMENT_TAG);
			phoneElement.setText(phoneNumber);
			userElement.addContent(phoneElement);
		}

		//  pager settings
		userElement = createPagerInfoElements(user, userElement);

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
	 * Builds one pager-info child from the user's MxPagerInfo and appends it to userElement; with
	 * no pager info, userElement is returned unchanged. Bit settings become attributes, while
	 * phone, pin, message length and baud rate become child elements, each skipped when null or
	 * empty.
	 */
	private Element createPagerInfoElements(MxUser user, Element userElement)
	{
		final String METHOD_NAME = "createPagerInfoElements(MxUser,Element)";
		DEBUG.enter(METHOD_NAME);
		
		MxPagerInfo pagerInfo = user.getPagerInfo();
		if(pagerInfo != null)
		{
			Element pagerInfoElement = new Element(PAGER_INFO_ELEMENT_TAG);

			//  data bits
			String dataBits = pagerInfo.getDataBit();
			if(dataBits != null && dataBits.length() > 0)
			{
				pagerInfoElement.setAttribute(DATA_BIT_ATTRIBUTE_NAME, dataBits);
			}

			//  stop bits
			String stopBits = pagerInfo.getStopBit();
			if(stopBits != null && stopBits.length() > 0)
			{
				pagerInfoElement.setAttribute(STOP_BIT_ATTRIBUTE_NAME, stopBits);
			}

			//  parity
			String parityBit = pagerInfo.getParityBit();
			// The parity letter is compared case-sensitively: E becomes even, O becomes odd, and
			// any other non-empty value, such as N or a lowercase e, becomes none.
			if(parityBit != null && parityBit.length() > 0)
			{
				if(parityBit.equals("E"))
				{
					pagerInfoElement.setAttribute(PARITY_BIT_ATTRIBUTE_NAME, PARITY_BIT_EVEN);
				}
				else if(parityBit.equals("O"))
				{
					pagerInfoElement.setAttribute(PARITY_BIT_ATTRIBUTE_NAME, PARITY_BIT_ODD);
				}
				else
				{
					pagerInfoElement.setAttribute(PARITY_BIT_ATTRIBUTE_NAME, PARITY_BIT_NONE);
				}
			}

			//  phone number
			String phoneNumber = pagerInfo.getPhoneNumber();
			if(phoneNumber != null && phoneNumber.length() > 0)
			{
				Element phoneNumberElement = new Element(PHONE_ELEMENT_TAG);
				phoneNumberElement.setText(phoneNumber);
				pagerInfoElement.addContent(phoneNumberElement);
			}

			//  pin number
			String pinNumber = pagerInfo.getPinNumber();
			if(pinNumber != null && pinNumber.length() > 0)
			{
				Element pinNumberElement = new Element(PIN_NUMBER_ELEMENT_TAG);
				pinNumberElement.setText(pinNumber);
				pagerInfoElement.addContent(pinNumberElement);
			}

			//  msg length
			String msgLength = pagerInfo.getMsgLength();
			if(msgLength != null && msgLength.length() > 0)
			{
				Element msgLengthElement = new Element(MSG_LENGTH_ELEMENT_TAG);
				msgLengthElement.setText(msgLength);
				pagerInfoElement.addContent(msgLengthElement);
			}

			//  baud rate
			String baudRate = pagerInfo.getBaudRate();
			if(baudRate != null && baudRate.length() > 0)
			{
				Element baudRateElement = new Element(BAUD_RATE_ELEMENT_TAG);
				baudRateElement.setText(baudRate);
				pagerInfoElement.addContent(baudRateElement);
			}

			// The pager-info element is appended even when every field was empty, giving an
			// element with no attributes or children.
			userElement.addContent(pagerInfoElement);
		}

		DEBUG.exit(METHOD_NAME);
		return userElement;
	}


	/**
	* This produces a real MxUser from an XML Element.
	*/
	protected Object unmarshalObject(Element objectElement) throws MxException 
	{
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter(METHOD_NAME);
		
		// A fresh MxUser is filled field by field, and anything absent from the element is left as
		// MxUser's constructor set it.
		MxUser user = new MxUser();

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
			// The raw guid attribute goes through the inherited parseGUID first, and MxGUID is
			// built from that result.
			String goodGUID = parseGUID(guidString);
			MxGUID guid = new MxGUID(goodGUID);
			user.setGUID(guid);
		}
		
		//  privilege: a specified trusted flag wins over config rights
		MxSubjectPrivilege privilege = null;
		// Precondition: the element must carry a trusted attribute, because its value is
		// dereferenced directly. Any value other than unspecified decides the privilege here, and
		// config-rights is then ignored.
		String trustedString = objectElement.getAttributeValue(TRUSTED_ATTRIBUTE_NAME);
		if(!trustedString.equals(UNSPECIFIED_TRUSTED_VALUE))
		{
			// new Boolean(String) is true only for "true" in any letter case. For example,
			// trusted="TRUE" gives FULL_RIGHTS, while trusted="yes" or "1" gives LIMITED_RIGHTS.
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
			// The same precondition applies to config-rights. debug, full and limited map to their
			// privileges, and every other value, including none or an unrecognised word, yields
			// NO_RIGHTS.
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
		// Child elements are optional. When one is present its text is copied even if empty, so an
		// empty description child sets an empty string.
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

		//  email address
		Element emailElement = objectElement.getChild(EMAIL_ELEMENT_TAG);
		if(emailElement != null)
		{
			user.setEmailAddress(emailElement.getText());
		}

		//  phone number
		Element phoneElement = objectElement.getChild(PHONE_ELEMENT_TAG);
		if(phoneElement != null)
		{
			user.setTelephoneNumber(phoneElement.getText());
		}

		//  pager settings
		Element pagerInfoElement = objectElement.getChild(PAGER_INFO_ELEMENT_TAG);
		if(pagerInfoElement != null)
		{
			// Only called when a pager-info child exists, so a user without one keeps the pager
			// info MxUser starts with. The helper returns the same user it was given.
			user = unmarshalPagerInfoElements(pagerInfoElement, user);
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
		user = (MxUser)unmarshalClientAttributeElements(objectElement, user);

		DEBUG.exit(METHOD_NAME);
		return user;
	}


	/**
	 * Builds a new MxPagerInfo from the pager-info element and installs it on the user. Attribute
	 * values and child texts are copied unchanged, and anything missing is left unset.
	 */
	private MxUser unmarshalPagerInfoElements(Element pagerInfoElement, MxUser user)
	{
		final String METHOD_NAME = "unmarshalPagerInfoElements(Element,MxUser)";
		DEBUG.enter(METHOD_NAME);
		
		MxPagerInfo pagerInfo = new MxPagerInfo();

		//  data bits
		String dataBitString = pagerInfoElement.getAttributeValue(DATA_BIT_ATTRIBUTE_NAME);
		if(dataBitString != null)
		{
			pagerInfo.setDataBit(dataBitString);
		}

		//  parity bits
		String parityBitString = pagerInfoElement.getAttributeValue(PARITY_BIT_ATTRIBUTE_NAME);
		if(parityBitString != null)
		{
			pagerInfo.setParityBit(parityBitString);
		}

		//  stop bits
		String stopBitString = pagerInfoElement.getAttributeValue(STOP_BIT_ATTRIBUTE_NAME);
		if(stopBitString != null)
		{
			pagerInfo.setStopBit(stopBitString);
		}

		//  phone number
		Element phoneElement = pagerInfoElement.getChild(PHONE_ELEMENT_TAG);
		if(phoneElement != null)
		{
			pagerInfo.setPhoneNumber(phoneElement.getText());
		}

		//  pin number
		Element pinElement = pagerInfoElement.getChild(PIN_NUMBER_ELEMENT_TAG);
		if(pinElement != null)
		{
			pagerInfo.setPinNumber(pinElement.getText());
		}

		//  msg length
		Element msgLenElement = pagerInfoElement.getChild(MSG_LENGTH_ELEMENT_TAG);
		if(msgLenElement != null)
		{
			pagerInfo.setMsgLength(msgLenElement.getText());
		}

		//  baud rate
		Element baudRateElement = pagerInfoElement.getChild(BAUD_RATE_ELEMENT_TAG);
		if(baudRateElement != null)
		{
			pagerInfo.setBaudRate(baudRateElement.getText());
		}

		user.setPagerInfo(pagerInfo);

		DEBUG.exit(METHOD_NAME);
		return user;
	}
}
