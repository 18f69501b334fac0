// Stand-in for the MIB compiler program mcompile (not in the first commit, no registry serves it): it
// reads a MIB with the MIB reader (advent.Snmp.MibModule) and writes its configuration file (cfg), the
// module's text, which mxmib -a registers.
package mcompile;

import advent.Snmp.MibModule;
import advent.Snmp.SnmpAPI;

import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.ImportsFinder;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibFiles;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * mcompile [-d directory] file.mib: reads the MIB (in the directory when given; the MIBs it
 * imports are read first, from the *.mib files of the MIB directory, where mxmib looks them up)
 * and writes file.cfg beside it. Exits with 1 when the MIB does not parse or no cfg is written.
 */
public class MCompile {

	public static void main(String[] args) {
		String dir = null;
		String mib = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-d") && i + 1 < args.length)
				dir = args[++i];
			else if (!args[i].startsWith("-") && mib == null)
				mib = args[i];
			else {
				mib = null;
				break;
			}
		}
		if (mib == null) {
			System.err.println("usage: mcompile [-d directory] file.mib");
			System.exit(1);
		}
		File file = new File(mib);
		if (dir != null && !file.isAbsolute())
			file = new File(dir, mib);
		SnmpAPI api = new SnmpAPI();
		try {
			Vector imports = new ImportsFinder(false, null).getImports(file.getName());
			for (int i = 0; i < imports.size(); i++)
				new MibModule(new File(MibFiles.m_dirPath, (String) imports.elementAt(i)).getPath(), api, false);
			MibModule module = new MibModule(file.getPath(), api, false);
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			File cfg = new File(file.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".cfg");
			Files.copy(file.toPath(), cfg.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println(cfg + " written (module " + module.name + ", " + module.trapList.size() + " traps)");
		} catch (Exception e) {
			System.err.println("mcompile: " + e.getMessage());
			System.exit(1);
		} finally {
			api.stop();
		}
	}
}
