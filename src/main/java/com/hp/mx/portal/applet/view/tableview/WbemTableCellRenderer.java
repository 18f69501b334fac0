package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;

/**
 * An interface that should be implemented by any CellRenderer that needs to access the WbemViewModel
 * and the associated ResourceBundle for a particular client side table.
 */
public interface WbemTableCellRenderer
{
    /**
     * Allows the tableModel to set the WbemViewModel into the renderer so the renderer can get
     * access to the ResourceBundle of the table to look up display strings.
     * 
     * @param viewModel The WbemViewModel associated with the table that has the cell
     */
    public void setViewModel(WbemViewModel viewModel);
}
