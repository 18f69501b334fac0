package com.hp.mx.portal.discovery;

/**
 * The list of hosts files of manual discovery: one row per file, the file name in column 0.
 */
public class ManaulDiscoveryHostsFilesTableModel extends DiscoveryTableModel {

	public ManaulDiscoveryHostsFilesTableModel() {
		// Adds nothing to DiscoveryTableModel. The type alone marks the hosts files list.
		super();
	}
}
