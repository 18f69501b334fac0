/*
 * Holds the shared LoginProcess debug subsystem used by the login code. It is built in a static
 * initialiser that resolves this class through loadClass, whose missing-class failure becomes
 * NoClassDefFoundError.
 */
package com.hp.mx.security;

import com.hp.mx.utilities.DebugSubsystem;

public class LoginParser {

    // Debugging
    public static DebugSubsystem processDebug = new DebugSubsystem(LoginParser.cachedLoginParserClass == null ? (LoginParser.cachedLoginParserClass = loadClass("com.hp.mx.security.LoginParser")) : LoginParser.cachedLoginParserClass, "LoginProcess");

static Class cachedLoginParserClass;

static Class loadClass(java.lang.String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(java.lang.ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
}
}
