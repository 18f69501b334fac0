package com.hp.mx.html.table;

import com.hp.mx.html.core.MxTag;

import java.io.Serializable;

import javax.swing.table.TableModel;

/**
 * Renders one cell (or a column header, or a whole row in grid view) of a
 * table model as an <b>MxTag</b> for the HTML table views.
 * <p>
 * The row and column passed in are those of the base table model, i.e. already
 * mapped through any sorting model. The row is -1 for a column header, and the
 * column is -1 for the grid renderer, which draws a whole row in one cell.
 * Renderers are kept by the (serializable) sorting model, so they are
 * serializable too.
 */
public interface MxTableCellRenderer extends Serializable
{
    /**
     * Build the tag for a cell.
     *
     * @param   tableModel          The base table model.
     * @param   r                   Row of the base model; -1 for the header.
     * @param   c                   Column of the base model; -1 for a grid cell.
     * @param   bInactiveContent    true for content without active parts (links,
     *                              scripts), e.g. when printing.
     * @return                      The tag to show for the cell.
     */
    public MxTag getAsMxTag(TableModel tableModel, int r, int c,
        boolean bInactiveContent);
}
