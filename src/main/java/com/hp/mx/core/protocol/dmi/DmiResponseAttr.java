package com.hp.mx.core.protocol.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class represents a single Dmi Response Attribute, and is basically a key,
 * value pair.  Specifically for tables, this class holds a single DMI
 * Attribute, but also can maintain a Vector of DMI Attributes.
 * <br><br>
 * Debugging on this class is shared with DmiApi.  A table is broken up into
 * multiple Responses, which can be walked as follows:
 * <br>...
 * <br>Vector somevect = null;
 * <br>DmiResponseAttr srcTop = (DmiResponseAttr)objFlag;
 * <br>DmiResponseAttr curTop = srcTop.getFirstTableItem();
 * <br>do {
 *     if (curTop.getIsTable()) {
 *         doComplexTableExamine(curTop);
 *     } else {
 *         somevect = performSimpleGet(curTop);
 *      }
 *      curTop = srcTop.getNextTableItem();
 *  } while (curTop != null);
 * <br>...
 */
public class DmiResponseAttr {

    public static DebugSubsystem DmiDebug = 
        new DebugSubsystem(DmiResponseAttr.class, "DmiApi");

    // True when this attribute holds a table of indexed items.
    boolean isTable = false;

    // Indexed table items, each a DmiResponseAttr.
    Vector indexedDataTable = null;


    // Used to track enumerations on table elements across
    // getFirstTableItem / getNextTableItem calls.
    Enumeration tmpEnum;

    String responseValue = null;
    int responseLength = 0;
    // Index of this attribute, -1 when unset.
    int indexId = -1;

    /**
     * Builds a table attribute whose first table item holds the given
     * length and value, tagged with the given index.
     */
    public DmiResponseAttr (String responseLen, String responseValue, int indexId) {


        try {
            // A non-numeric length is logged and leaves responseLength at 0, so isEmpty may then
            // judge by the table alone.
            responseLength = Integer.parseInt(responseLen);
        } catch (NumberFormatException er) {
            DebugOutput.log (DmiDebug, 5,
                             "Error parsing len on DMI response " + responseLen);
        };

        isTable = true;
        // This object is built and dropped at once; the table item below is the one kept.
        new DmiResponseAttr(responseLen, responseValue);
        indexedDataTable = new Vector(10);
        // The first table item carries the given length and value, while this outer attribute
        // keeps a null value.
        indexedDataTable.addElement(new DmiResponseAttr(responseLen,
                                                                    responseValue));
        this.indexId = indexId;
    }



    public DmiResponseAttr(String responseLen, String responseValue) {

        try {
            responseLength = Integer.parseInt(responseLen);
        } catch (NumberFormatException er) {
            DebugOutput.log (DmiDebug, 5,
                             "Error parsing len on DMI response " + responseLen);
        };

        this.responseValue = responseValue;

    }

    public boolean isEmpty() {
        // A plain attribute with no table counts as empty only when its parsed length is 0,
        // whatever its value holds.
        if ((indexedDataTable == null) && (responseLength == 0)) {
            return true;
        }
        if (indexedDataTable != null) {
            for (Enumeration e = indexedDataTable.elements() ; e.hasMoreElements() ;) {
                DmiResponseAttr curItem = (DmiResponseAttr)e.nextElement();
                // A table counts as empty only when every item has an empty value; a null item
                // value throws here.
                if (curItem.getValue().length() != 0) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    public void AddIndexItem(DmiResponseAttr item) {
        // Throws NullPointerException on an attribute built without the table constructor, since
        // the table stays null.
        indexedDataTable.addElement(item);
    }


    public void setIndexId(int id) {
        indexId = id;
    }

    public int getIndexId() {
        return indexId;
    }


    public String getValue() {
        return responseValue;
    }

    public String getValueAt(int indexId) {
        String retVal = null;
        try {
            // An index out of range, or a missing table, is swallowed and yields null.
            DmiResponseAttr tmpAttr = (DmiResponseAttr)indexedDataTable.elementAt(indexId);
            retVal = tmpAttr.getValue();
        } catch (Exception ex) {
        }
        return retVal;
    }

    public int getTableSize() {
        if (indexedDataTable != null) {
            return indexedDataTable.size();
        }
        return 0;
    }


    public Enumeration getTableElements() {
        // Throws NullPointerException when this attribute has no table.
        return indexedDataTable.elements();
    }

    public boolean haveGottenFirstTableItem() {
        // True once getFirstTableItem has started an enumeration.
        if (tmpEnum != null) {
            return true;
        }
        return false;
    }


     public DmiResponseAttr getFirstTableItem() {
         if (indexedDataTable != null) {
             // Restarts the shared enumeration, so a walk already under way on this attribute
             // starts over from the first item.
             tmpEnum = indexedDataTable.elements();
        } else {
             return null;
        }
        return getNextTableItem();
    }

    public DmiResponseAttr getNextTableItem() {
        // Returns null until getFirstTableItem has been called once.
        if (tmpEnum == null) {
            return null;
        }
        if (tmpEnum.hasMoreElements() == true) {
            return (DmiResponseAttr)tmpEnum.nextElement();
        } else {
            return null;
        }
    }

    public boolean getIsTable() {
        return isTable;
    }


    /**
     * debug string
     */
    public String toString ()
    {
        return ("DMI ATTR: " + responseValue + " table size " + getTableSize()+ " Index " + getIndexId());
    }

}
