package com.hp.mx.html.table;

import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;

/**
 * Adds the message shown when the table has no rows (the empty string of the
 * view). Like the paging block it is always written and only hidden while the
 * table has rows, so client updates that remove the last row can show it.
 */
public class MxTableFeatureNoData implements MxTableFeature {
  //----------------------------------------------------------------------------
  public static final String CSS_NO_DATA = "noDataMessage";
  public static final String DOM_NO_DATA_ID = "_noData";
  //---------------------------------------------------------------------[logic]
  public void applyToWhole(MxTableView2 view, StringElement whole) {
    Div div = new Div();
    // The id is the view id followed by "_noData", e.g. view "t1" gives "t1_noData"; getDivId is
    // the one place it is built.
    div.setID(getDivId(view));
    div.setClass(CSS_NO_DATA);
    // Only the display style depends on the row count; the div and its text are written either
    // way.
    if(!view.isEmpty()) {
      div.setStyle("display:none");
    }
    div.setTagText(view.getEmptyString());
    whole.addElement(div);
  }
  //-------------------------------------------------------------------------
  public void applyToPartial(MxTableView2 view, int[] rows, StringElement whole) {
    ; // rows written in a partial update are never the no-data message
  }
  //---------------------------------------------------------------------[util]
  public static String getDivId(MxTableViewModel view) {
    // Takes the view model, not MxTableView2, so other writers can build the same id.
    return new StringBuffer()
      .append(view.getId())
      .append(DOM_NO_DATA_ID)
      .toString();
  }
  //----------------------------------------------------------------------------
}
