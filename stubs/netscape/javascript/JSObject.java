// Stand-in for the browser's LiveConnect class netscape.javascript.JSObject as the Java plug-in
// served it to applets: Java 17's jdk.jsobject module no longer has getWindow(Applet), so the build
// compiles against this class (javac runs with --limit-modules, leaving jdk.jsobject out). Only a
// browser hosting the applet can hand out its window; a JVM run outside one keeps the JDK's class.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject
{
    /** Calls a JavaScript method of this object with the given arguments. */
    public abstract Object call(String methodName, Object[] args);

    /** The window of the browser page that holds the applet: only its browser can give it. */
    public static JSObject getWindow(Applet applet)
    {
        // Always throws; the plug-in returned the page's window.
        throw new UnsupportedOperationException("no browser hosts applet " + applet.getName());
    }
}
