/*
 * Holds one operation as three strings: a code, a name and a handler. The values come from the
 * three-argument constructor or the setters, and toString joins them into one comma-separated
 * line.
 */
package com.hp.mx.core.reportmanager;

public class itemOperation {

    /**
     * All three fields start as null and have package access, so other classes in this package can
     * read or change them without going through the accessors.
     */
    String op = null;
    String opName = null;
    String opHandler = null;

    public itemOperation() {
    }

    public itemOperation(final String op, final String opName, final String opHandler) {
        this.op = op;
        this.opName = opName;
        this.opHandler = opHandler;
    }

    public String getOp() {
        return op;
    }

    public void setOp(final String op) {
        this.op = op;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(final String opName) {
        this.opName = opName;
    }

    public String getOpHandler() {
        return opHandler;
    }

    public void setOpHandler(final String opHandler) {
        this.opHandler = opHandler;
    }

    /**
     * Returns null when op is null. Otherwise a null name or handler is written as empty text, so
     * the result always has exactly two commas; op "del", name null and handler "h" give "del,,h".
     */
    public String toString() {
        String bStr = null;
        if (op != null) {
            final StringBuffer buf = new StringBuffer("");
            buf.append(op);
            buf.append(",");
            if (opName == null)
                buf.append("");
            else
                buf.append(opName);
            buf.append(",");
            if (opHandler == null)
                buf.append("");
            else
                buf.append(opHandler);
            bStr = buf.toString();
        }
        return bStr;
    }

}
