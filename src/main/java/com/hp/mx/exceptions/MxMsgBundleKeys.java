package com.hp.mx.exceptions;

/**
 * Marks the classes whose messages are looked up by key in the MX exception resource bundle
 * ("com.hp.mx.exceptions.resources.messages"): each such exception or error names its message
 * by a key, and the bundle gives the localized text for it, with {0}, {1}, ... filled in from the
 * message parameters.
 */
public interface MxMsgBundleKeys {
}
