/*
 * Collects free-text messages about extra records, one Vector per compared node, with the node
 * number as the array index. Callers add messages with setExtraMsg and read them back per node,
 * and isExtraRecords reports whether any node received one.
 */
package com.hp.mx.core.tools.comparison;

import java.util.Iterator;
import java.util.Vector;

public class MxDiffExtraRecObj {
    private Vector[] myExtraRecMsgs;
//extra record messages per node, index in the array is the node

    MxDiffExtraRecObj(int numNodes) {
        // A count of zero gives no nodes, so isExtraRecords returns false; a negative count throws
        // NegativeArraySizeException.
        myExtraRecMsgs = new Vector[ numNodes ];
        for (int i=0; i < numNodes; i++)
            myExtraRecMsgs[ i ] = new Vector();
    }

    void setExtraMsg (int nodeIndex, String sMsg) {
        myExtraRecMsgs[ nodeIndex ].addElement( sMsg );
    }

    Vector getExtraMsgs( int nodeIndex ) {
        return myExtraRecMsgs[ nodeIndex ];
    }
    
    public int getNumberSnapshots() {
        return myExtraRecMsgs.length;
    }
    
    public boolean isExtraRecords() {
        for (int i=0; i < myExtraRecMsgs.length; i++) {
            if (myExtraRecMsgs[i].size() != 0)
                return true;
        }
        return false;
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nthere are " + myExtraRecMsgs.length + " vectors" );
        for (int i = 0; i < myExtraRecMsgs.length; i++) {
            Vector v = myExtraRecMsgs[i];
            sb.append("\nnode " + i + " has " + v.size() + " entries");
            Iterator iv = v.iterator();
            while(iv.hasNext()) {
                // Every element is cast to String, which holds as long as messages arrive only
                // through setExtraMsg.
                String sx = (String) iv.next();
                sb.append(" " + sx );
            }

        }
        return sb.toString();  
    }

}
