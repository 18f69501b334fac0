package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Thrown when an operation is not allowed on an alert.
 */
public class InvalidAlertException extends MxInvalidObjectException
{
	/** The handler of the alert type does not allow the alert to be removed. */
	public static final int REMOVAL_NOT_ALLOWED = 1;

	/**
	 * The two lists are indexed alike by failure reason: 0 for a generic invalid alert, 1 for
	 * REMOVAL_NOT_ALLOWED.
	 */
	private static final String[] DEFAULT_MESSAGE_LIST =
	{
		"The alert {0} is not valid. (default)",
		"The alert {0} may not be removed. (default)"
	};

	private static final String[] MESSAGE_KEY_LIST =
	{
		"ALERT_INVALID_MESSAGE",
		"ALERT_REMOVAL_NOT_ALLOWED_MESSAGE"
	};

	/**
	 * @param failureReason why the operation is refused (REMOVAL_NOT_ALLOWED)
	 * @param alertId the id of the alert
	 */
	public InvalidAlertException(int failureReason, Object alertId)
	{
		// String.valueOf keeps MessageFormat from formatting the id as a number, e.g. 1234 stays
		// "1234", and a null id shows "null".
		super(java.text.MessageFormat.format(DEFAULT_MESSAGE_LIST[messageIndex(failureReason)], new Object[] { String.valueOf(alertId) }),
		      MESSAGE_KEY_LIST[messageIndex(failureReason)], "ALERT_OBJECT_TYPE", String.valueOf(alertId));
	}

	private static int messageIndex(int failureReason)
	{
		// Reasons outside the lists fall back to 0, e.g. reason 7 gives "The alert 42 is not
		// valid. (default)".
		return (failureReason >= 0 && failureReason < MESSAGE_KEY_LIST.length) ? failureReason : 0;
	}
}
