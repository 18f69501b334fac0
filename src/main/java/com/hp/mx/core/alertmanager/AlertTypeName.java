package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;

/**
 * The name of an alert type (its type id string, e.g. "Insight.DiscoveredDevice").
 */
public class AlertTypeName extends MxObjectName
{
	static final long serialVersionUID = -1870263941237815604L;

	/** Maximum name length, in characters. */
	public static final int MAXIMUM_LENGTH = 255;

	/** Minimum name length, in characters. */
	public static final int MINIMUM_LENGTH = 1;

	/**
	 * @param alertTypeName the name
	 * @throws InvalidAlertTypeNameException if the name is null, empty or too long
	 */
	public AlertTypeName(String alertTypeName) throws InvalidAlertTypeNameException
	{
		// A static check can run before super(), which must come first in a constructor.
		super(validate(alertTypeName));
	}

	private static String validate(String alertTypeName) throws InvalidAlertTypeNameException
	{
		// The name is not trimmed: " " is accepted (length 1), "" is too short, 256 characters are
		// too long.
		if (alertTypeName == null)
			throw new InvalidAlertTypeNameException(MxInvalidObjectNameException.NAME_NULL, null);
		if (alertTypeName.length() < MINIMUM_LENGTH)
			throw new InvalidAlertTypeNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, alertTypeName, MINIMUM_LENGTH);
		if (alertTypeName.length() > MAXIMUM_LENGTH)
			throw new InvalidAlertTypeNameException(MxInvalidObjectNameException.NAME_TOO_LONG, alertTypeName, MAXIMUM_LENGTH);
		return alertTypeName;
	}
}
