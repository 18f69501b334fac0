package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.jigsaw.NimbusIndicationConsumer;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.w3c.dom.Element;

/**
 * Helpers for the XML events that agents send (HTTP events, WBEM indications): reading
 * keys, translated keys and attributes from the XML of an event, and keeping the XML
 * of an event in the noticeXMLData table. The indication consumer holds the same
 * helpers; these forward to it.
 */
public class CpqEvent
{
	/**
	 * Stores the XML of an event for its alert.
	 * @param noticeId the id of the alert
	 * @param xmlData the XML of the event
	 */
	public static void storeEventXMLData(int noticeId, String xmlData)
	{
		byte[] content;
		try {
			// Every Java platform must support UTF-8, so the default-charset branch below exists
			// only to satisfy the checked exception.
			content = xmlData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			content = xmlData.getBytes();
		}
		// The consumer receives bytes, not text, so the encoding chosen above decides what is
		// stored for the alert.
		NimbusIndicationConsumer.storeEventXMLData(noticeId, content);
	}

	/**
	 * @param curElement the element of the event
	 * @param key the key (tag name)
	 * @param language the preferred language
	 * @return the value of the key in the language (the key_xlate element with that lang
	 *         attribute, else the English one, else the plain key element), or null
	 */
	public static String getKeyXlatedValue(Element curElement, String key, String language)
	{
		// Forwarded unchanged; the language fallback order is decided in NimbusIndicationConsumer,
		// which these helpers share.
		return NimbusIndicationConsumer.getKeyXlatedValue(curElement, key, language);
	}

	/**
	 * @param curElement the element of the event
	 * @param elemName the name of the elements
	 * @param occurrence the index of the element among those of that name
	 * @param attribute the name of the attribute
	 * @return the attribute of the element, or null
	 */
	public static String getAttribute(Element curElement, String elemName, int occurrence, String attribute)
	{
		// Forwarded unchanged; occurrence counts among elements of the given name.
		return NimbusIndicationConsumer.getAttribute(curElement, elemName, occurrence, attribute);
	}

	/**
	 * Closes the result set and statement (either may be null) and releases the connection.
	 */
	public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet)
	{
		// Forwarded; the consumer decides how the connection is released.
		NimbusIndicationConsumer.closeConnection(myConnection, stmt, rSet);
	}
}
