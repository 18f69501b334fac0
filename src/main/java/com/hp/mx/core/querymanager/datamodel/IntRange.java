package com.hp.mx.core.querymanager.datamodel;

/**
 * A range of rows, from low to high, that grows when the rows right after it are added.
 */
public class IntRange
{
    public int low;
    public int high;

    public IntRange(int low, int high)
    {
        this.low = low;
        this.high = high;
    }

    /**
     * Extends this range by the rows firstRow to lastRow when they follow it directly
     * (firstRow is high + 1), so that data gathered for them can be appended to the data of
     * this range in order.
     * @return true if the range was extended
     */
    public boolean contiguous(int firstRow, int lastRow)
    {
        // Only a non-empty run that starts right after high extends the range. For 5-9, rows 10-12
        // make it 5-12, while rows 11-12 or 3-4 leave it as it is.
        if (firstRow == high + 1 && lastRow >= firstRow)
        {
            high = lastRow;
            return true;
        }
        return false;
    }

    public String toString()
    {
        return low + "-" + high;
    }
}
