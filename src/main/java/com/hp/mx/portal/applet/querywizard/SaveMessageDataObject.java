package com.hp.mx.portal.applet.querywizard;

import java.io.Serializable;
import java.util.Vector;

/**
 * The answer sent to the query wizard after it asked to save a query: a message id
 * ("saved_OK" or the id of the error) and its data (the new view id and name, or the message
 * lines of the error).
 */
public class SaveMessageDataObject implements Serializable
{
    private String myMessageId;
    /**
     * Null until setDataModel is called. The constructor sets only the message id.
     */
    private Vector myDataModel;

    public SaveMessageDataObject(String messageId)
    {
        myMessageId = messageId;
    }

    public String getMessageId()
    {
        return myMessageId;
    }

    public void setDataModel(Vector dataModel)
    {
        myDataModel = dataModel;
    }

    public Vector getDataModel()
    {
        return myDataModel;
    }

    /**
     * Keeping this value lets serialized copies written earlier still be read.
     */
    static final long serialVersionUID = -4467590731264108859L;
}
