/*
 * An ArrayList of MxpiAttribute entries, each built from one name-value pair.
 */
package com.hp.mx.soap.v5_0.server;

import java.util.ArrayList;

class AttributeList extends ArrayList {
    public void addAttribute( String attName, String value ) {
        add( new MxpiAttribute( attName, value ) );
    }
}
