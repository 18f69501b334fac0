package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;

/**
 * A message sent to the detached collector.  Its text names the device
 * whose data collection the collector should abandon.
 */
public class DcMessage implements Serializable
{
    /**
     * Null until setMessageText is called; an unset message prints as DcMessage[null].
     */
    private String messageText = null;

    /**
     * Gets the text of the message.
     * @return the message text, or null if not set
     */
    public String getMessageText() {
	return this.messageText;
    }

    /**
     * Sets the text of the message.
     * @param text - the message text
     */
    public void setMessageText(String text) {
	this.messageText = text;
    }

    public String toString() {
	return "DcMessage[" + messageText + "]";
    }
}
