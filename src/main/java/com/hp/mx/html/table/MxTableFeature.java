package com.hp.mx.html.table;

import org.apache.ecs.StringElement;

/**
 * One part of the rendering of an <b>MxTableView2</b> (core table, scrolling
 * header, paging links, selection boxes, sorting, no-data message). Each
 * feature adds its elements to, or changes the elements already in, the
 * element tree built so far.
 */
public interface MxTableFeature
{
    /**
     * Apply the feature to the rendering of the whole table.
     *
     * @param   view    The table view.
     * @param   whole   The elements built so far.
     */
    public void applyToWhole(MxTableView2 view, StringElement whole);

    /**
     * Apply the feature to the rendering of some rows only (partial update).
     *
     * @param   view    The table view.
     * @param   rows    The model rows rendered.
     * @param   whole   The row elements built so far.
     */
    public void applyToPartial(MxTableView2 view, int[] rows, StringElement whole);
}
