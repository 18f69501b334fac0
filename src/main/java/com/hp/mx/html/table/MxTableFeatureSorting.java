/*
 * Makes list-view column headers sortable and highlights the sorted column, leaving grid views
 * unchanged. Headers in both the scrolling header div and the table head get a click handler that
 * loads the view's sort URL through MxIframeLoad, or a default cursor when sorting is inactive,
 * plus a class saying whether the column is sorted ascending, sorted descending or just sortable.
 * Body rows, and the rows of a partial render, get the sorted class on the cell of the current
 * sort column. In a selectable view position 0 holds the selection column, so data column indices
 * shift by one between header or cell positions and sort columns.
 */
package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;

import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class MxTableFeatureSorting implements MxTableFeature {
  //----------------------------------------------------------------------------
  public static final String CSS_SORTABLE  = "sortable";
  public static final String CSS_SORT_UP   = "sortedAscending";
  public static final String CSS_SORT_DOWN = "sortedDescending";
  public static final String CSS_SORTED    = "sorted";
  //---------------------------------------------------------------------[logic]
  public void applyToWhole(MxTableView2 view, StringElement whole) {
    if( view.isGridView() ) return;
    Table table = MxEcsUtil.findTableById(whole, view.getId());
    if(table != null) {
      // The header div and the head row go through the same code, so both headers show the same
      // sort state.
      modifyHeaderDiv(view, whole);
      modifyHead(view, MxEcsUtil.getTableHead(table));
      modifyBody(view, MxEcsUtil.getTableBody(table));
    }
  }
  //-------------------------------------------------------------------------
  public void applyToPartial(MxTableView2 view, int[] rows, StringElement whole) {
    if( view.isGridView() ) return;
    // Partial renders only get the sorted-column shading, applied to the TR elements directly
    // inside whole.
    shadeSortedColumn(view, whole);
  }
  //---------------------------------------------------------------------[util]
  protected static void modifyHeaderDiv(MxTableView2 view, StringElement whole) {
    Div div = MxEcsUtil.findDivById(whole, MxTableFeatureScrolling.getHeaderDivId(view));
    if(div != null) {
      ConcreteElement innerDiv = MxEcsUtil.getChild(div, 0);
      if(innerDiv != null) {
        modifyGenericHeader(view, innerDiv);
      }
    }
  }
  //-------------------------------------------------------------------------
  protected static void modifyHead(MxTableView2 view, THead head) {
    if(head != null) {
      TR tr = MxEcsUtil.getTableRow(head, 0);
      if(tr != null) {
        modifyGenericHeader(view, tr);
      }
    }
  }
  //-------------------------------------------------------------------------
  protected static void modifyGenericHeader(MxTableView2 view, ConcreteElement ce) {
    // i counts header children by position, while c is the sort column index passed to the view.
    int i=0;
    Enumeration e = ce.keys();
    while( e.hasMoreElements() ) {
      ConcreteElement o = ce.getElement( (String)e.nextElement() );
      //---offset for selection column---
      int c = i;
      if( view.isSelectable() ) {
        // In a selectable view child 0 maps to the selection column key, child 1 to column 0 and
        // child 2 to column 1.
        if( c == 0 ) {
          // this is the selector data or visualHeader div
          if( view.isSelectionDisabled() ) {
            // A disabled selection column is skipped and gets neither a click handler nor a sort
            // class.
            ++i;
            continue;
          }
          // sort key of the selection column
          c = 91787367;
        } else {
          --c;
        }
      }
      //all the sort information available, now add code:
      if( view.isInactiveSorting() ) {
        // Inactive sorting swaps the handler for a default cursor, but the sort classes below are
        // still added.
        o.setStyle("cursor:default");
      } else {
        String onClick = new StringBuffer()
          .append("MxIframeLoad(\"")
          .append(view.getSortUrl(c))
          .append("\")")
          .toString();
        // Children that are neither TH nor Div get no handler.
        if(o instanceof TH) {
          ((TH)o).setOnClick(onClick);
        } else if( o instanceof Div ) {
          ((Div)o).setOnClick(onClick);
        }
      }
      //add class display information
      if( view.isSortedBy(c) ) {
        if( view.getCurrentSortUp(c) ) {
          MxEcsUtil.appendClass(o, CSS_SORT_UP);
        } else {
          MxEcsUtil.appendClass(o, CSS_SORT_DOWN);
        }
      } else {
        MxEcsUtil.appendClass(o, CSS_SORTABLE);
      }
      ++i;
    }//--end while... each cell in heading
  }
  //-------------------------------------------------------------------------
  protected static void modifyBody(MxTableView2 view, TBody body) {
    if(body != null) {
      shadeSortedColumn(view, body);
    }
  }
  //-------------------------------------------------------------------------
  protected static void shadeSortedColumn(MxTableView2 view, ConcreteElement whole) {
    // The model's sort column becomes a child index of each TR: the selection-column key maps to
    // cell 0 unless selection is disabled, and data columns shift by one in a selectable view, so
    // sort column 2 gives cell 3.
    int sortColumn = view.getSortingModel().getTableSortCol();
    // no sorted column
    if(sortColumn == 91787368) return;
    // sorted by the selection column
    if(sortColumn == 91787367) {
      if( view.isSelectionDisabled() ) return;
      sortColumn = 0;
    } else if( view.isSelectable() ) {
      ++sortColumn;
    }
    Enumeration e = whole.keys();
    while(e.hasMoreElements()) {
      ConcreteElement o = whole.getElement( (String)e.nextElement() );
      if(o instanceof TR) {
        // Rows with too few children return no cell and are left unchanged.
        ConcreteElement cell = MxEcsUtil.getChild(o, sortColumn);
        if(cell != null) {
          MxEcsUtil.appendClass(cell, CSS_SORTED);
        }
      }
    }
  }
  //----------------------------------------------------------------------------
}
