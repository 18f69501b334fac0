package com.hp.mx.portal.discovery;

/**
 * The list of discovery templates: one row per template, the template name in column 0.
 */
public class DiscoveryTemplateTableModel extends DiscoveryTableModel {

	public DiscoveryTemplateTableModel() {
		// Adds nothing to DiscoveryTableModel. The type alone marks the template list.
		super();
	}
}
