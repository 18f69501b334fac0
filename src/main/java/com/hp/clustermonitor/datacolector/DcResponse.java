package com.hp.clustermonitor.datacolector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The answer to one requested oid of a DcReply: the oid, the request type used to ask for it
 * (Dc.GET, Dc.GET_NEXT or Dc.GET_COLUMN), the id the requester gave it between brackets, an error
 * flag and the values returned (one for a get, one per row for a column).
 */
public class DcResponse implements Serializable, Cloneable
{
    static final long serialVersionUID = -1519652180315036386L;

    private String oid;
    private String reqType;
    private String id;
    /**
     * Starts at 0, meaning no error, until setError is called.
     */
    private int error = 0;
    private Vector values = new Vector();

    /**
     * @param oid the full oid asked for
     * @param reqType the request type
     * @param id the id of the response, "-1" when the oid was given without one
     */
    public DcResponse(String oid, String reqType, String id)
    {
        this.oid = oid;
        this.reqType = reqType;
        this.id = id;
    }

    public String getOid()
    {
        return oid;
    }

    public String getReqType()
    {
        return reqType;
    }

    public String getId()
    {
        return id;
    }

    /**
     * @param error 1 when the device reported an error for this oid (e.g. a timeout)
     */
    public void setError(int error)
    {
        this.error = error;
    }

    public int getError()
    {
        return error;
    }

    public void addValue(DcValue value)
    {
        values.addElement(value);
    }

    /**
     * @return the values in the order they were returned; empty when none came back
     */
    public Enumeration getValues()
    {
        // Each call returns a new enumeration, starting from the first value.
        return values.elements();
    }

    /**
     * @return the text of the first value, or null when there is none
     */
    public String getFirstValue()
    {
        if (values.isEmpty())
            return null;
        // This can still return null when the first value came back without text.
        return ((DcValue) values.firstElement()).getValue();
    }

    /**
     * The copy has its own list of values, so values added to it do not reach this response.
     */
    public Object clone()
    {
        DcResponse copy;
        try
        {
            copy = (DcResponse) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
        // Vector.clone is shallow: the list is new, but the DcValue objects in it are shared with
        // this response.
        copy.values = (Vector) values.clone();
        return copy;
    }

    public String toString()
    {
        // The leading newline puts each response of a DcReply on its own line when the reply is
        // printed.
        return new StringBuffer().append("\n oid = ").append(oid).append(" [").append(id)
            .append("] type = ").append(reqType).append(" error = ").append(error)
            .append(" values = ").append(values).toString();
    }
}
