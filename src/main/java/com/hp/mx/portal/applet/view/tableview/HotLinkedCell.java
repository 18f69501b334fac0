/*
 * Abstract base that holds a WbemViewModel for WbemTableCellRenderer subclasses, set through
 * setViewModel and serialized with them.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;

import java.io.Serializable;

public abstract class HotLinkedCell implements WbemTableCellRenderer, Serializable {

  protected WbemViewModel viewModel;

  public void setViewModel(WbemViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public WbemViewModel getViewModel() {
    return viewModel;
  }

}
