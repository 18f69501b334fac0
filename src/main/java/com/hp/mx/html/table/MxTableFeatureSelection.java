/*
 * Adds row or cell selectors, checkboxes for multi-select and radio buttons otherwise, to a
 * rendered table. For a full render it inserts a selector header into the scrolling header div,
 * adds a selector header cell in list view, then walks body rows giving them consecutive row
 * indices starting at the first entry of the view's row range, while grid views get one selector
 * in each cell instead. For a partial render it pairs each TR found, in order, with the translated
 * row index at the same position in rows. Header checkboxes carry a tableid attribute and enabled
 * selectors a rowselector or cellselector marker.
 */
package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;

import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class MxTableFeatureSelection implements MxTableFeature {
  //----------------------------------------------------------------------------
  public static final String CSS_SELECTOR      = "checkboxCell";
  public static final String CSS_ROW_SELECTOR  = "rowselector";
  public static final String CSS_CELL_SELECTOR = "cellselector";
  public static final String DOM_SELECTOR_ID = "_selector";
  public static final String DOM_TABLE_ID    = "tableid";
  //---------------------------------------------------------------------[logic]
  public void applyToWhole(MxTableView2 view, StringElement whole) {
    modifyHeaderDiv(view, whole);
    Table table = MxEcsUtil.findTableById(whole, view.getId());
    if(table != null) {
      if(!view.isGridView()) {
        modifyHead(view, MxEcsUtil.getTableHead(table));
      }
      modifyBody(view, MxEcsUtil.getTableBody(table));
    }
  }
  //-------------------------------------------------------------------------
  public void applyToPartial(MxTableView2 view, int[] rows, StringElement whole) {
    // rows is translated first, and the i-th TR in whole gets rows[i], so whole must hold no more
    // TR elements than rows has entries.
    rows = view.xlatRows(rows);
    int i = 0;
    Enumeration e = whole.keys();
    while(e.hasMoreElements()) {
      // Non-TR elements are skipped and do not advance i.
      ConcreteElement o = whole.getElement((String)e.nextElement());
      if(o instanceof TR) {
        if( view.isGridView() ) {
          // In grid view the index is translated again with xlatRow(2, ...) before the row's cells
          // are filled.
          modifyGridRow(view, (TR)o, view.xlatRow(2, rows[i]));
        } else {
          MxEcsUtil.insertElement(o, getSelectionCell(view, rows[i]));
        }
        i++;
      }
    }//--end while
  }
  //---------------------------------------------------------------------[util]
  protected static void modifyHeaderDiv(MxTableView2 view, StringElement whole) {
    // Acts only when MxTableFeatureScrolling has built its header div; the selector header goes
    // into its inner div (child 0), and an empty header div is used when the view is not
    // multi-selectable, so header columns still match body columns.
    Div div = MxEcsUtil.findDivById(whole, MxTableFeatureScrolling.getHeaderDivId(view));
    if(div != null) {
      ConcreteElement innerDiv = MxEcsUtil.getChild(div, 0);
      if(innerDiv != null) {
        Input input = null;
        if( view.isMultiSelectable() ) {
          input  = getColumnSelector(view);
        }
        Div headerDiv = MxTableFeatureScrolling.getHeaderDiv(input);
        MxEcsUtil.insertElement(innerDiv, headerDiv);
      }
    }
  }
  //-------------------------------------------------------------------------
  protected static void modifyHead(MxTableView2 view, THead head) {
    // Whenever a head exists a TH is added to its first row so column counts match, but it carries
    // the select-all checkbox only for multi-select views.
    if(head == null) return;
    TH th = new TH();
    th.setClass(CSS_SELECTOR);
    if( view.isMultiSelectable() ) {
      th.addElement( getColumnSelector(view) );
    }
    MxEcsUtil.insertElement(MxEcsUtil.getTableRow(head, 0), th);
  }
  //-------------------------------------------------------------------------
  protected static Input getColumnSelector(MxTableView2 view) {
    Input input = new Input();
    input.setType("CHECKBOX");
    input.addAttribute(DOM_TABLE_ID, view.getId());
    // With selection disabled the select-all box shows checked and greyed out; otherwise it starts
    // checked exactly when every row is preselected.
    if( view.isSelectionDisabled() ) {
      input.setChecked(true);
      input.setDisabled(true);
      input.setStyle("cursor:default");
    } else {
      input.setChecked(view.areAllRowsPreselected());
    }
    return input;
  }
  //-------------------------------------------------------------------------
  protected static void modifyBody(MxTableView2 view, TBody body) {
    if(body == null) return;
    // r starts at entry 0 of the row range for region 1 and advances only for data rows, so the
    // placeholder row does not use up an index.
    int r = view.getRowRange(1)[0];
    Enumeration e = body.keys();
    while(e.hasMoreElements()) {
      ConcreteElement o = body.getElement((String)e.nextElement());
      if(o instanceof TR) {
        TR tr = (TR)o;
        if( view.isGridView() ) {
          // modifyGridRow returns the next index to use, so numbering continues across grid rows,
          // except that once rMax is reached it returns rMax itself.
          r = modifyGridRow(view, tr, r);
        } else if(tr.getAttribute("id") != null && tr.getAttribute("id").equals(MxTableFeatureScrolling.getDummyRowId(view))) {
          // The placeholder row from MxTableFeatureScrolling gets an empty cell rather than a
          // selector, keeping its column count equal to the data rows.
          MxEcsUtil.insertElement(tr, new TD().addElement(new Div()));
        } else {
          MxEcsUtil.insertElement(tr, getSelectionCell(view, r));
          r++;
        }
      }
    }//--end while
  }
  //-------------------------------------------------------------------------
  protected static int modifyGridRow(MxTableView2 view, TR oTR, int r) {
    // Cells get consecutive indices from r until r equals entry 2 of the row range, after which
    // later cells get no selector; for example r=4, rMax=5 and three TDs give the cells 4 and 5,
    // leave the third untouched and return 5.
    int rMax = view.getRowRange(1)[2];
    Enumeration eTD = oTR.keys();
    while(eTD.hasMoreElements()) {
      ConcreteElement oTD = oTR.getElement((String)eTD.nextElement());
      // Non-TD children are skipped without using an index.
      if(!(oTD instanceof TD)) continue;
      MxEcsUtil.insertElement(oTD, getSelector(view, r));
      if(r == rMax) break;
      r++;
    }
    return r;
  }
  //-------------------------------------------------------------------------
  protected static TD getSelectionCell(MxTableView2 view, int r) {
    TD td = new TD();
    td.setClass(CSS_SELECTOR);
    td.addElement(getSelector(view, r));
    return td;
  }
  //-------------------------------------------------------------------------
  protected static Input getSelector(MxTableView2 view, int r) {
    Input input = new Input();
    // Selectors of a disabled view get no marker attribute and no per-row checked state.
    if(!view.isSelectionDisabled()) {
      if( view.isGridView() ) {
        input.addAttribute(CSS_CELL_SELECTOR, "yes");
      } else {
        input.addAttribute(CSS_ROW_SELECTOR,  "yes");
      }
      input.setChecked(view.isRowSelected(r));
    }//--endif not disabled
    // Multi-select gives checkboxes, forced checked and disabled when selection is disabled;
    // single-select gives radio buttons sharing the name view id plus _selector, so only one in
    // the table can be checked.
    if( view.isMultiSelectable() ) {
      input.setType("CHECKBOX");
      if( view.isSelectionDisabled() ) {
        input.setChecked(true);
        input.setDisabled(true);
      }
    } else {
      input.setType("RADIO");
      input.setName(new StringBuffer().append(view.getId()).append(DOM_SELECTOR_ID).toString());
    }
    return input;
  }
  //----------------------------------------------------------------------------
}
