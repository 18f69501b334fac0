package com.hp.mx.portal.applet.querywizard.criteria;

/**
 * A memory size value of the memory criteria: either a from-to range ("is between") or a single
 * number compared with a range operation mode. The numbers are kept as entered text.
 */
public class RAMRange extends BaseSRDataModel
{
    private String myFromText;
    private String myToText;
    /**
     * Set only by the single-value constructor. A null here marks the value as a range.
     */
    private String myDataText;

    /**
     * A from-to range.
     */
    public RAMRange(String fromText, String toText, int dataMode)
    {
        super(dataMode);
        myFromText = fromText;
        myToText = toText;
    }

    /**
     * A single value.
     */
    public RAMRange(String dataText, int dataMode)
    {
        super(dataMode);
        myDataText = dataText;
    }

    public String getDBFromText()
    {
        return myFromText;
    }

    public String getDBToText()
    {
        return myToText;
    }

    public String getDBDataText()
    {
        return myDataText;
    }

    /**
     * @return "from-to" for a range, else the single value
     */
    public String getValueString()
    {
        // A range is recognized by the missing single value, not by the mode. A missing end shows
        // as "null", e.g. "null-512".
        if (myDataText == null)
        {
            return myFromText + "-" + myToText;
        }
        return myDataText;
    }

    static final long serialVersionUID = 2945116230754387106L;
}
