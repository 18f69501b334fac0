package com.hp.mx.core.tools.comparison;

/**
 * Class to encapsulate a field difference between 
 * nodes.
 * works closely with MxDiffRecObj
 */
public class MxDiffFieldObj {

    // name of the field
    private String myFieldName;
    
    // baseline value of this field
    private String myBLValue;
    
    // the values of this field
    // on each node
    // index in the array is the node
    private String[] myDiffValues;

    public String toString() {
        StringBuffer sb = new StringBuffer();
         
        sb.append("\nFieldName:" + myFieldName );  
        sb.append(" BaseLineValue:" + myBLValue );
        sb.append(" Number Of Diffs:" + myDiffValues.length);

        for (int i = 0; i < myDiffValues.length; i++) {
            sb.append(" " + i + ":" + myDiffValues[i] + " " );
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Construct a MxDiffFieldObj.  A specific record needs to be created for a
     * field to compare on a node.  numNodes is the number of nodes for which the
     * record is being compared.
     * Typically this constructor will be called from MxDiffRecObj.addField
     * 
     */
    MxDiffFieldObj( String fieldName, String baselineValue, int numNodes ) {
        myFieldName = fieldName;
        myBLValue = baselineValue;
        // Each slot starts as null until setFieldVal fills it, so getNodeVal can return null for
        // nodes that were never set.
        myDiffValues = new String[ numNodes ];
    }

    /**
     * Called by someone wanting to set a field value for this
     * record.
     */
    void setFieldVal( int index, String val )  {
        // These checks only print a stack trace and do not throw, so execution continues. A bad
        // index still fails at the array store below, and a null value is stored as it is.
        if(index < 0){
            RuntimeException re = new RuntimeException("index must be >= 0");
            re.printStackTrace(System.err);
        }
        if (index >= myDiffValues.length) {
            RuntimeException re = new RuntimeException("index must be < myDiffValues.length");
            re.printStackTrace(System.err);
        }
        if (val == null) {
            RuntimeException re = new RuntimeException("input value is null");
            re.printStackTrace(System.err);
        }
        myDiffValues[ index ] = val;
    }

    /**
     * Called by someone wanting to retrieve the name of this field
     */
    String getFieldName( ) {
        return myFieldName;
    }
    
    /**
     * Called by someone wanting to retrieve the baseline value of this field
     */
    String getBaselineVal( ) {
        return myBLValue;
    }

    /**
     * Called by someone wanting to retrieve the value of this field for
     * a specific node
     */
    String getNodeVal( int index) {
        // As in setFieldVal, nothing is thrown here; an out-of-range index fails at the array read
        // below.
        if(index < 0){
            RuntimeException re = new RuntimeException("index must be >= 0");
            re.printStackTrace(System.err);
        }
        if (index >= myDiffValues.length) {
            RuntimeException re = new RuntimeException("index must be < myDiffValues.length");
            re.printStackTrace(System.err);
        }
        return myDiffValues[ index ];
    }
}
