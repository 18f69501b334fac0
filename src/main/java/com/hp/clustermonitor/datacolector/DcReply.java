package com.hp.clustermonitor.datacolector;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.Vector;

/**
 * A request of the data collector and, once the device has been polled, its reply: the address of
 * the device, the subscription and context ids given by the subscriber, and one DcResponse per
 * requested oid, in the order of the request.
 */
public class DcReply implements Serializable, Cloneable
{
    static final long serialVersionUID = 5036386925175981405L;

    /**
     * Null in a reply means the device was deleted and was not polled.
     */
    private String deviceAddress;
    private int subscribeId;
    private String contextId;
    /**
     * Holds DcResponse objects in the order they were added, which is the order getResponseAt
     * indexes.
     */
    private Vector responses = new Vector();

    public DcReply(String deviceAddress)
    {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress)
    {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceAddress()
    {
        return deviceAddress;
    }

    public void setSubscribeId(int subscribeId)
    {
        this.subscribeId = subscribeId;
    }

    public int getSubscribeId()
    {
        return subscribeId;
    }

    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }

    public String getContextId()
    {
        return contextId;
    }

    public void addResponse(DcResponse response)
    {
        responses.addElement(response);
    }

    public int getNumResponses()
    {
        return responses.size();
    }

    public DcResponse getResponseAt(int index)
    {
        return (DcResponse) responses.elementAt(index);
    }

    /**
     * @param id the id given to the oid between brackets, e.g. "revMajor"
     * @return the response of that oid
     * @exception InvalidParameterException if no response has this id
     */
    public DcResponse getResponseWithId(String id)
    {
        // This is a linear search, and the first response with the id wins. A later response with
        // the same id is never found.
        for (int i = 0; i < responses.size(); i++)
        {
            DcResponse resp = (DcResponse) responses.elementAt(i);
            if (resp.getId().equals(id))
                return resp;
        }
        // InvalidParameterException is unchecked, so callers are not forced to handle an id that
        // is missing.
        throw new InvalidParameterException(new StringBuffer().append("No response with id ")
            .append(id).toString());
    }

    /**
     * Each response is copied too, so a poll that fills the copy leaves this reply as it was.
     */
    public Object clone()
    {
        DcReply copy;
        try
        {
            // This copy shares the responses vector with this reply until it is replaced below.
            copy = (DcReply) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
        // The copy gets a new vector of cloned responses. Values added to the copy's responses
        // then leave this reply's responses unchanged.
        copy.responses = new Vector(responses.size());
        for (int i = 0; i < responses.size(); i++)
            copy.responses.addElement(((DcResponse) responses.elementAt(i)).clone());
        return copy;
    }

    public String toString()
    {
        // Responses are appended with no separator, since each DcResponse text starts with a
        // newline.
        return new StringBuffer().append("deviceAddress = ").append(deviceAddress)
            .append(" subscribeId = ").append(subscribeId).append(" contextId = ")
            .append(contextId).append(responses).toString();
    }
}
