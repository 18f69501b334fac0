// Stand-in for the advent.Snmp SNMP and MIB library (not served by Maven Central): holds the MIB
// modules loaded for it, which SnmpOID looks labels and numbers up in.
package advent.Snmp;

import java.util.Vector;

public class SnmpAPI {

	/** When set, MIB loading reports its progress on standard output. */
	public static boolean DEBUG = false;

	/** What an OID written without a leading dot is taken relative to (mib-2). */
	public static final String Standard_Prefix = ".1.3.6.1.2.1.";

	/** The MibModules loaded for this API, oldest first; a module loaded again replaces itself. */
	public Vector modules = new Vector();

	public SnmpAPI() {
	}

	/** Adds a loaded module, in the place of one of the same name. */
	synchronized void addModule(MibModule module) {
		for (int i = 0; i < modules.size(); i++) {
			if (((MibModule) modules.elementAt(i)).name.equals(module.name)) {
				modules.setElementAt(module, i);
				return;
			}
		}
		modules.addElement(module);
	}

	/** The loaded module of that name, or null. */
	synchronized MibModule getModule(String name) {
		for (int i = 0; i < modules.size(); i++)
			if (((MibModule) modules.elementAt(i)).name.equals(name))
				return (MibModule) modules.elementAt(i);
		return null;
	}

	/** Stops using this API: the modules loaded for it are let go. */
	public synchronized void stop() {
		modules.removeAllElements();
	}
}
