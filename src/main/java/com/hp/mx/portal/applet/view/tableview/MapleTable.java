/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package com.hp.mx.portal.applet.view.tableview;

public class MapleTable {
    public MapleTable() {
    }
}
