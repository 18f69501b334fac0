package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>The unique and distinguished name of a node.</p>
 * <p>Rules for a valid name</p>
 * <ul>
 * <li>Leading and trailing white space is removed</li>
 * <li><code>Minimum length - 1 character</code></li>
 * <li><code>Maximum length - 256 characters</code></li>
 * <li>Letters, digits, underscore, tilde, dot and dash are allowed</li>
 * <li>The first character may not be a dot or a dash</li>
 * </ul>
 * <p>MxNode.setDeviceName relies on these rules when it repairs a name that breaks
 * them: it cuts a name to 256 characters, replaces other characters by a dash and a
 * leading dash by a tilde.</p>
 */
public class MxNodeName extends MxObjectName {

	static final long serialVersionUID = -6409255218447385735L;

	public static final int MINIMUM_LENGTH = 1;
	public static final int MAXIMUM_LENGTH = 256;

	// Tracer:
	private static final MxTracer DEBUG = new MxTracer(MxNodeName.class);

	/**
	 * @param nodeNameStr the name to validate and wrap
	 * @throws MxInvalidNodeNameException if the name breaks the naming rules
	 */
	public MxNodeName(String nodeNameStr) throws MxInvalidNodeNameException {
		// validate runs inside the super call, so the superclass only ever receives the trimmed,
		// checked name.
		super(validate(nodeNameStr));
	}

	/**
	 * @param nodeNameStr the name to check
	 * @return the trimmed name
	 * @throws MxInvalidNodeNameException if the name breaks the naming rules
	 */
	private static String validate(String nodeNameStr) throws MxInvalidNodeNameException {

		// Every path calls DEBUG.exit before it throws or returns, so each enter is matched by an
		// exit.
		final String METHOD_NAME = "validate(String)";
		DEBUG.enter(METHOD_NAME);

		// Reason codes: 0 missing, 1 too short, 2 too long, 3 bad first char, 4 bad char
		if (null == nodeNameStr) {
			MxInvalidNodeNameException e = new MxInvalidNodeNameException(MxInvalidObjectNameException.NAME_NULL, nodeNameStr);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		// A name of only white space trims to empty and fails the minimum length of 1.
		nodeNameStr = nodeNameStr.trim();
		int nameLength = nodeNameStr.length();

		if (nameLength < MINIMUM_LENGTH) {
			MxInvalidNodeNameException e = new MxInvalidNodeNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, null, MINIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		if (nameLength > MAXIMUM_LENGTH) {
			// The length counts Java chars, so the limit of 256 is in UTF-16 units. The trimmed
			// name and the limit go into the message.
			MxInvalidNodeNameException e = new MxInvalidNodeNameException(MxInvalidObjectNameException.NAME_TOO_LONG, nodeNameStr, MAXIMUM_LENGTH);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		char first = nodeNameStr.charAt(0);
		// A name therefore starts with a letter, digit, underscore or tilde; dot and dash are
		// allowed only after it.
		if (!isValidChar(first) || first == '.' || first == '-') {
			MxInvalidNodeNameException e = new MxInvalidNodeNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR, nodeNameStr);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		for (int i = 1; i < nameLength; i++) {
			if (!isValidChar(nodeNameStr.charAt(i))) {
				MxInvalidNodeNameException e = new MxInvalidNodeNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR, nodeNameStr);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}

		DEBUG.exit(METHOD_NAME);
		return nodeNameStr;
	}

	/**
	 * @return true for the characters a node name may hold anywhere.
	 */
	private static boolean isValidChar(char ch) {
		// isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
		return Character.isLetterOrDigit(ch) || ch == '_' || ch == '~' || ch == '.' || ch == '-';
	}
}
