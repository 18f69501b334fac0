package com.hp.mx.core.tools.comparison;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class to encapsulate a record that has differences between records
 * on many nodes.  
 * The diff nodes get compared with the baseline node.  So the record
 * name will be shared among n entries in n workloads.
 */
public class MxDiffRecObj {
// name of the Record
    private String  myRecordName;

// is this record complete on node 'i'
// index is the node
// value == true if node 'i' is missing data
    private boolean myMissingMsgs[];

// list of fields that have differences for a specific
// record
    private Vector  myFields;

// number of nodes for which this record is valid
    private int     snapShotsCompared;

// flag to denote that this record contains no partial data
// and is dummy
    public boolean noDataAtAll;
    /**
     * The class literal is cached in recObjClass the same way as in MxDiffCategory; recObjClass is
     * still null when this initializer first runs.
     */
    private static final MxTracer DEBUG = new MxTracer( 
            MxDiffRecObj.recObjClass == null ? 
                ( MxDiffRecObj.recObjClass =
                classForName("com.hp.mx.core.tools.comparison.MxDiffRecObj"))
                : 
                    MxDiffRecObj.recObjClass);
    static Class recObjClass;

    /**
     * Constructor to create the object given the name and the number
     * of nodes for the comparison
     */
    MxDiffRecObj( String recordName, int numOfNodes ) {
        // Unlike MxDiffFieldObj, this class both prints and throws on bad arguments, so
        // construction aborts.
        if (numOfNodes <= 0 ) {
            RuntimeException re = new RuntimeException("index must be > 0");
            re.printStackTrace(System.err);
            throw re;
        }
        if (recordName == null ) {
            RuntimeException re = new RuntimeException("null value for record name string");
            re.printStackTrace(System.err);
            throw re;
        }
        final String METHOD_NAME = "DiffRecObj";
        DEBUG.log("Record Name: " + recordName + 
                " number:" + numOfNodes);
        DEBUG.enter(METHOD_NAME);
        myRecordName = recordName;
        myMissingMsgs = new boolean[ numOfNodes ];
        // Every field created by addField gets this many node slots, so node indexes must stay
        // below numOfNodes.
        snapShotsCompared = numOfNodes;
        myFields = new Vector();
        for (int i = 0; i < numOfNodes; i++) {
           myMissingMsgs[ i ] = false;
        }
        this.noDataAtAll = false;
        DEBUG.exit(METHOD_NAME);
    }    
    
    public void setNoDataAtAll() {
        noDataAtAll = true;
    }

    /**
     * Set a field value for a specific node
     */
    void setField( String sFieldname, String nodeValue, int nodeIndex ) {
        // Only negative indexes are rejected here; an index that is too large reaches
        // MxDiffFieldObj.setFieldVal.
        if(nodeIndex < 0){
            RuntimeException re = new RuntimeException("index must be >= 0");
            re.printStackTrace(System.err);
            throw re;
        }
        final String METHOD_NAME = "setField";
        DEBUG.enter(METHOD_NAME);
        Iterator it = myFields.iterator();
        // Field names are matched with equals, so the match is case-sensitive. An unknown field
        // name is only logged, the value is dropped and nothing is thrown.
        while(it.hasNext()) {
            MxDiffFieldObj dfo = (MxDiffFieldObj) it.next();
            if ( dfo.getFieldName().equals(sFieldname) ) {
                    dfo.setFieldVal(nodeIndex, nodeValue);
                    DEBUG.log("Set field: " + nodeIndex + 
                            " with value " + nodeValue);    
                    DEBUG.exit(METHOD_NAME);
                    return;
            }
        }
        //we did not find the field!
        DEBUG.log("Error setting field: " + sFieldname + ". " +
              " Field does not exist.");
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Mark a specific node as missing data
     */
    void setMissing(int nodeNumber) {
        if(nodeNumber < 0) {
            RuntimeException re = new RuntimeException("index must be >= 0");
            re.printStackTrace(System.err);
            throw re;
        }
        // An index at or beyond the node count throws ArrayIndexOutOfBoundsException.
        myMissingMsgs[ nodeNumber ] = true;
    }
    
    /**
     * Return true if any node has been marked missing data
     */
    public boolean getMissing() {
        if ( countMissing() != 0)
              return true;
        return false;
    }

    /**
     * Find out how many nodes have missing data
     */
    private int countMissing() {
        int count = 0;
        for ( int i = 0; i < myMissingMsgs.length; i++) 
            if ( myMissingMsgs[ i ] )
                count ++;
        return count;
    }

    /**
     * Retrieve a diff field object with a specific field name,
     * or null if there is none.
     */
    MxDiffFieldObj getField(String sFieldName) {
        if (sFieldName == null) {
            RuntimeException re = new RuntimeException("parameter is null");
            re.printStackTrace(System.err);
            throw re;
        }
        final String METHOD_NAME = "getField(String)";
        DEBUG.enter(METHOD_NAME);
        Iterator it = myFields.iterator();
        while(it.hasNext()) {
            MxDiffFieldObj dfo = (MxDiffFieldObj) it.next();
            if ( dfo.getFieldName().equals(sFieldName) ) {
                DEBUG.log("Got field value: " + sFieldName); 
                DEBUG.exit(METHOD_NAME);
                return dfo;
            }
        }
        DEBUG.log("Did not get field value: " + sFieldName); 
        DEBUG.exit(METHOD_NAME);
        return null;
    }
        
    /**
     * Is node 'comNodeIndex' missing data?
     */
    public boolean isMissing(int comNodeIndex) {
        if(comNodeIndex < 0){
            RuntimeException re = new RuntimeException("index must be >= 0");
            re.printStackTrace(System.err);
            throw re;
        }
        return myMissingMsgs[comNodeIndex];
    }

    /**
     * Retrieve the record name
     */
    String getRecName() {
        return myRecordName;
    }

    /**
     * Retrieve the fields for this record
     */
    Vector getFields() {
        return myFields;
    }

    /**
     * Retrieve the existing field or add a new one if it's 
     * not there
     */
    MxDiffFieldObj addField(String newField, String baselineValue) {
        if (newField == null) {
            RuntimeException re = new RuntimeException("first parameter is null");
            re.printStackTrace(System.err);
            throw re;
        }
        if (baselineValue == null) {
            RuntimeException re = new RuntimeException("second parameter is null");
            re.printStackTrace(System.err);
            throw re;

        }
        Iterator it = myFields.iterator();
        MxDiffFieldObj dfo = null;
        while(it.hasNext()) {
            dfo = (MxDiffFieldObj) it.next();
            if ( dfo.getFieldName().equals(newField) ) 
                return dfo;
        }
        //field does not exist
        dfo = new MxDiffFieldObj( newField, baselineValue, snapShotsCompared );
        myFields.addElement( dfo );
        return dfo;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("\nNumber of Snapshots Compared:" + snapShotsCompared);
        sb.append("\nrecord name:" + myRecordName );
        sb.append("\ncontains " + myFields.size() + " fields");
        Iterator i = myFields.iterator();
        while ( i.hasNext() ) {
            MxDiffFieldObj difference = (MxDiffFieldObj) i.next();
            sb.append(difference.toString());
        }
        sb.append("\nEnd Diff Rec Object\n\n");
        return sb.toString();
    }

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
