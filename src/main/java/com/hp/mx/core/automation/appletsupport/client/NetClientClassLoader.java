package com.hp.mx.core.automation.appletsupport.client;

/**
 * The class loader of the applet side of the link: the classes of the events and
 * of their data that come from the server are loaded through it. One is made by
 * the first NetEventHandlerClient.
 */
public class NetClientClassLoader extends ClassLoader {

    /** the loader in use, or null before the client starts and after it stops */
    public static NetClientClassLoader loader = null;

    public NetClientClassLoader() {
        // The parent is the loader of this class, so the default parent-first lookup finds every
        // class that loader sees before this one is asked.
        super(NetClientClassLoader.class.getClassLoader());
    }
}
