/*
 * Reshapes a rendered table for a scrolling layout: in list view it tags the table and its first
 * head row with CSS classes and adds an empty placeholder row to the body, then in both views
 * builds a separate div of per-column header cells and inserts it into the output relative to the
 * table's outer div. Elements are found and named by DOM ids derived from the view id, and
 * getHeaderDivId, getDummyRowId and getHeaderDiv are public so the selection and sorting features
 * can locate and extend the header div and placeholder row built here; they only change them when
 * they are present.
 */
package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;

import org.apache.ecs.Element;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class MxTableFeatureScrolling implements MxTableFeature {
  //----------------------------------------------------------------------------
  public static final String CSS_SCROLLING      = "scrollingTable";
  public static final String CSS_SCROLLING_HEAD = "readerCaptionRow";
  public static final String CSS_OUTER          = "headerDivOuter";
  public static final String CSS_INNER          = "headerDivInner";
  public static final String CSS_HEADER         = "visualColumnHeader";
  public static final String CSS_HEADER_INNER   = "pad0x5";
  public static final String CSS_DUMMY_ROW      = "dummyRow";

  public static final String DOM_HEADER_ID = "_headerDiv";
  public static final String DOM_DUMMY_ID  = "_dummyRow";
  //---------------------------------------------------------------------[logic]
  public void applyToWhole(MxTableView2 view, StringElement whole) {
    // Grid views keep their table untouched; only list view gets the scrolling class, the head-row
    // class and the placeholder row.
    if(!view.isGridView()) {
      Table table = MxEcsUtil.findTableById(whole, view.getId());
      if(table != null) {
        table.setClass(CSS_SCROLLING);
        modifyHead(table);
        modifyBody(view, table);
      }
    }
    // The header div is built in both views but hidden with display:none in grid view, so the
    // element and its id still exist for the other features to find.
    Div divOuter = MxEcsUtil.findDivById(whole, MxTableFeatureCore.getOuterDivId(view));
    // Without the outer div no header div is added, and the selection and sorting header changes
    // then find nothing to modify.
    if(divOuter != null) {
      Div divHeader = buildScrollingHeader(view);
      if( view.isGridView() )
        MxEcsUtil.addStyle(divHeader, "display:none");
      MxEcsUtil.insertElement(whole, divHeader, divOuter, true);
    }
  }
  //-------------------------------------------------------------------------
  public void applyToPartial(MxTableView2 view, int[] rows, StringElement whole) {
  }
  //---------------------------------------------------------------------[util]
  protected static void modifyHead(Table table) {
    THead head = MxEcsUtil.getTableHead(table);
    if(head != null) {
      // Only the first head row is tagged; a head with no rows is left unchanged.
      TR tr      = MxEcsUtil.getTableRow(head, 0);
      if(tr != null) {
        tr.setClass(CSS_SCROLLING_HEAD);
      }
    }
  }
  //-------------------------------------------------------------------------
  protected static void modifyBody(MxTableView2 view, Table table) {
    // The placeholder row gets one div-filled cell per column, and its id lets
    // MxTableFeatureSelection recognise it and give it an empty cell instead of a selector.
    TR trDummy = new TR();
    trDummy.setClass(CSS_DUMMY_ROW);
    trDummy.setID(getDummyRowId(view));
    int nCols = view.getColumnCount(1);
    for(int i=0; i<nCols; i++) {
      trDummy.addElement(new TD().addElement(new Div()));
    }//--end for
    TBody body = MxEcsUtil.getTableBody(table);
    MxEcsUtil.insertElement(body, trDummy);
  }
  //-------------------------------------------------------------------------
  protected static Div buildScrollingHeader(MxTableView2 view) {
    Div div      = new Div();
    Div divInner = new Div();
    div.addElement(divInner);
    div.setClass(CSS_OUTER);
    divInner.setClass(CSS_INNER);
    div.setID(getHeaderDivId(view));
    // Uses the same column count as the placeholder row, so header divs and body columns line up
    // one-to-one; each value is column i converted by convertCell with row index -1.
    int nCols = view.getColumnCount(1);
    for(int i=0; i<nCols; i++) {
      divInner.addElement(
        getHeaderDiv( MxTableUtil.convertCell(view, 1, -1, i) )
      );
    }//--end for
    return div;
  }
  //-------------------------------------------------------------------------
  public static Div getHeaderDiv(Element value) {
    // Two nested divs wrap each header value; a null value yields an empty pair, which
    // MxTableFeatureSelection uses for the selector column when multi-select is off.
    Div divHeader = new Div();
    divHeader.setClass(CSS_HEADER);
    Div divHeaderInner= new Div();
    divHeaderInner.setClass(CSS_HEADER_INNER);
    divHeader.addElement(divHeaderInner);
    if(value != null) {
      MxEcsUtil.addElement(divHeaderInner, value);
    }
    return divHeader;
  }
  //-------------------------------------------------------------------------
  public static String getHeaderDivId(MxTableViewModel view) {
    // View id plus _headerDiv, so a view id of t1 gives t1_headerDiv; findDivById locates the
    // right div only if view ids differ.
    return new StringBuffer()
      .append(view.getId())
      .append(DOM_HEADER_ID)
      .toString();
  }
  //-------------------------------------------------------------------------
  public static String getDummyRowId(MxTableViewModel view) {
    // View id plus _dummyRow, for example t1_dummyRow; MxTableFeatureSelection compares each body
    // row id against this string.
    return new StringBuffer()
      .append(view.getId())
      .append(DOM_DUMMY_ID)
      .toString();
  }
  //----------------------------------------------------------------------------
}
