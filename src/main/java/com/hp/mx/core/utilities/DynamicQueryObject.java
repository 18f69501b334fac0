package com.hp.mx.core.utilities;

import com.hp.mx.core.daemon.MxTransaction;

/**
 * Description:
 * <br>
 * This class contains:
 * <li>Reference to a transaction</li>
 * <li>The query ID for the transaction</li>
 * <li>An Object which describes the query</li>
 */

public class DynamicQueryObject {
    //reference to the transaction object
    private MxTransaction myTransaction;
    //reference to the queryID
    private int myQueryId;
    //object describing the query
    private DynamicQueryStatusObject myDobj;


    /**
     * No argument is checked, so a null transaction or status object is stored as it is.
     */
    public DynamicQueryObject(int theQueryId, MxTransaction theTrans, DynamicQueryStatusObject dObj) {

        myTransaction = theTrans;
        myQueryId = theQueryId;
        myDobj = dObj;
    }

    /**
     * @return Value of property myQueryId.
     */
    public int getQueryId() {
        return myQueryId;
    }

    /**
     * @return Value of property myDobj.
     */
    public DynamicQueryStatusObject getQ() {
        return myDobj;
    }

    /**
     * @return Value of property myTransaction.
     */
    public MxTransaction getTransaction() {
        return myTransaction;
    }

    /**
     * @param theId New value of property myQueryId.
     */
    public void setQueryId(int theId) {
        myQueryId = theId;
    }

    /**
     * @param dObj New value of property myDobj.
     */
    public void setQ(DynamicQueryStatusObject dObj) {
        myDobj = dObj;
    }

    /**
     * @param tr New value of property myTransaction.
     */
    public void setTransaction(MxTransaction tr) {
        myTransaction = tr;
    }
}
