package com.hp.mx.security;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.net.InetAddress;

/**
 *  Interface for all Login Managers; attempts to define commonly-needed methods.
 */

public interface LoginManager
{
	/**
	 * Returns the account when the login succeeds, null otherwise.
	 */
	MxUser loginUser( String domain, String username, String password, InetAddress whoFrom );

	// checks only that the user account exists;
	// no password or group check is done
	MxUser isValidUser( String domain, String username, boolean logon, InetAddress whoFrom );

}
