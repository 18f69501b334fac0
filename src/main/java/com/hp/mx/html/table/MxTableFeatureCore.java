package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;

import org.apache.ecs.StringElement;
import org.apache.ecs.html.Caption;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class MxTableFeatureCore implements MxTableFeature
{
//
//  Constants
//
    /** CSS class associated with the entire table */
    public static final String CSS_TABLE = "dataTable";

    /** CSS class associated with the head row (if any)     */
    public static final String CSS_HEAD = "captionRow";

    /** CSS class associated with the even data rows (if any) */
    public static final String CSS_ROW_ALT = "altRowColor";

    /** CSS class marking special TD for selection checkboxes etc. */
    public static final String CSS_ICON_CELL = "iconCell";

    /** DOM attribute that stores table grid width */
    public static final String DOM_GRID_WIDTH = "gridWidth";

    /** Each table contents is scrolled inside a div with suffix as below */
    public static final String DOM_SCROLLER_ID = "_scrollingTableDiv";


    /** make basic table */
    public void applyToWhole(MxTableView2 view, StringElement whole)
    {
        //
        //  STEP 0: <TABLE> header
        //
        Table table = new Table();
        // The table id is also the prefix of the outer div id and the target of client scripts.
        table.setID(view.getId());
        table.setClass(CSS_TABLE);
        table.setBorder(0);
        table.setCellPadding(0);
        table.setCellSpacing(0);
        // Grid view stores its width on the table element and, below, drops the head row.
        if (view.isGridView())
            table.addAttribute(DOM_GRID_WIDTH, view.getGridWidth());


        // The table goes inside the scrolling div, whose id is the table id plus the scroller
        // suffix.
        Div div = MxTableFeatureCore.buildOuterDiv(view);
        div.addElement(table);
        whole.addElement(div);



        if (view.getCaption() != null)
        {
            Caption cap = new Caption();
            cap.setTagText(view.getCaption());
            MxEcsUtil.applyHtmlSpecialCase(cap);
            MxEcsUtil.addElement(table, cap);
        }


        //
        //  STEP 1: table head
        //
        if (!view.isGridView())
            buildHead(view, table);


        //
        //  STEP 2: actual row data
        //
        buildBody(view,table);
    }



    //
    // row changer method
    //
    /**
     * Make the given rows of a view (without header) and add them to
     * <code>whole</code>. Rows beyond the row count are skipped.
     */
    public void applyToPartial(
        MxTableView2 view,
        int[] rows, StringElement whole)
    {
        // translate the rows to view indices
        rows = view.xlatRows(rows);

        // Rows are view indices after translation; ones that are now past the end, for example
        // after rows were deleted, are skipped instead of failing.
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i] < view.getRowCount(2))
                whole.addElement(
                    getSingleRow(view,rows[i]));
        }
    }


////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
//
//  creators: utilities for row & cell code generation
//
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

    /** create head row from table view */
    protected static void buildHead(MxTableView2 view, Table table)
    {
        THead thead;
        thead = new THead();
        table.addElement(thead);
        TR tr = new TR();
        thead.addElement(tr);
        tr.setClass(CSS_HEAD);



        // Column count and cells are both asked for at level 2, so the head lines up with the body
        // cells.
        int nCols = view.getColumnCount(2);
        for (int i  = 0; i<nCols; i++)
        {
            TH th = new TH();
            tr.addElement(th);

            // row -1 is the head row
            MxEcsUtil.addElement(th,
                MxTableUtil.convertCell(view, 2,
                    -1, i));
        }
    }

    /** create body rows from table view */
    protected static void buildBody(MxTableView2 view, Table table)
    {
        TBody tbody = new TBody();
        table.addElement(tbody);

        // Holds [first, end) of rows to draw; the end is exclusive.
        int[] range = view.getRowRange(2);
        for (int r = range[0]; r < range[1]; r++)
            tbody.addElement(
                getSingleRow(view,r));
    }


    /**
     * create one body row using the given table view; even rows get the
     * alternate row class.
     */
    public static TR getSingleRow(MxTableView2 view, int r)
    {
        TR tr = new TR();
        // Parity of the absolute row index, so striping stays the same when a single row is
        // redrawn alone.
        if (r % 2 == 0) tr.setClass(CSS_ROW_ALT);

        int nCols = view.getColumnCount(2);

        for (int c = 0; c < nCols; c++)
        {
            TD td = new TD();
            tr.addElement(td);

            MxEcsUtil.addElement(td,
                MxTableUtil.convertCell(view, 2,r,c));

            MxTableUtil.setCellStyle(view,2,td,r,c);
        }

        return tr;
    }



    //
    //  createOuterDiv
    //
    /** @return outer div of table view */
    public static Div buildOuterDiv(MxTableView2 view)
    {
        Div div = new Div();
        div.setID(getOuterDivId(view));

        MxEcsUtil.addStyle(div,"overflow:auto");

        if (view.getWidth() != null)
            MxEcsUtil.addStyle(div,"width:"+view.getWidth());
        if (view.getHeight() != null)
            MxEcsUtil.addStyle(div,"height:"+view.getHeight());

        return div;
    }

    /** @return outer div id of the table view */
    public static String getOuterDivId(MxTableView2 view)
    {
        // Must match the id built in buildOuterDiv; client code that finds the div by this suffix
        // depends on it.
        return view.getId() + DOM_SCROLLER_ID;
    }
}
