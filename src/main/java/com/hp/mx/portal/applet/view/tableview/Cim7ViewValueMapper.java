package com.hp.mx.portal.applet.view.tableview;

/**
 * A renderer of a column of coded numbers (status, type, state...) that shows each number as a
 * text, and that also gives the value the column is sorted by for a number.
 */
public interface Cim7ViewValueMapper
{
    /**
     * @param iNum the coded number of a cell; may be null
     * @return the value to sort the cell by
     */
    public Object getMappedValueForSort(Integer iNum);
}
