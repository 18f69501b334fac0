package com.hp.mx.portal.help;

import com.hp.mx.portal.discovery.DiscoveryTableModel;

import java.util.List;

/**
 * The plugins table of the about box: one row per tool that names its product, with the
 * product name and version.
 */
public class MxAboutBoxModel extends DiscoveryTableModel {

    public MxAboutBoxModel(List columns) {
        // The column list is passed to DiscoveryTableModel unchanged.
        super(columns);
    }
}
