package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.io.Writer;

import org.apache.ecs.StringElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;

/**
 * MxTable2 renderer.
 *
 * Renders the table through a set of features (core, scrolling, paging,
 * selection, sorting, no-data), driven by the table, selection and paging
 * models of the view.
 *
 */
public class MxTableView2
    extends MxTableViewBase
{
    public static final boolean SCROLLING_ON =
        true;

    protected String m_szCaption = null;
    protected String m_szEmptyString = null;

    /**
     * Default constructor.
     */
    public MxTableView2()
    {
    }

    /**
     * Copy constructor, producing an inactive copy of the given table.
     *
     * @param   tableView       Table view to copy.
     */
    public MxTableView2(MxTableView2 tableView)
    {
        // inactive
        setInactiveContent(true);
        setInactiveSorting(true);

        // copy
        setLocale(tableView.getLocale());
        setId(tableView.getId());
        setTableModel(tableView.getTableModel());
    }

    // accessors
    public String getCaption()
    {
        return m_szCaption;
    }
    public void setCaption(String sz)
    {
        m_szCaption = sz;
    }
    public void setEmptyString(String sz)
    {
        m_szEmptyString = sz;
    }
    public String getEmptyString()
    {
        if (m_szEmptyString == null)
            return MxHtmlUtil.getResourceString(getLocale(), "defaultEmpty", "");
        return m_szEmptyString;
    }

    /**
     * Output static part of head content needed by all tables for now.
     *
     * @param   out             Writer passed down by servlet.
     */
    public static void dumpStaticHeadContent(Writer out)
        throws IOException
    {
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxIframes, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_tableManager, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxTable2, MxHtmlUtil.INCLUDE_TAGS, out);
    }

    /**
     * Output table-dependent part of head content.
     *
     * @param   out             Writer passed down by servlet.
     */
    public void dumpHeadContent(Writer out)
        throws IOException
    {
        // The static script links come first so the auto-update function below can call
        // MxIframeLoad once the page loads.
        MxTableView2.dumpStaticHeadContent(out);

        // auto-updating
        if (isAutoUpdating())
        {
            // The function and timer names carry the table id, so several auto-updating tables on
            // one page each get their own timer. The onLoad content builds the same names and must
            // stay in step with these.
            String szFn = new StringBuffer().append("MxTableUpdate_").append(getId()).toString();
            String szTimer = new StringBuffer().append("MxTableTimer_").append(getId()).toString();
            Script script = MxEcsUtil.getScriptBlock();
            script.addElement(new StringBuffer().append("var ").append(szTimer).append(" = null;").toString());
            script.addElement(new StringBuffer().append("function ").append(szFn).append("() {").toString());
            // Any pending timer is cleared before reloading, so a manual call never leaves two
            // update chains running at once.
            script.addElement(new StringBuffer().append("  if (").append(szTimer).append(" != null) {").toString());
            script.addElement(new StringBuffer().append("    clearTimeout(").append(szTimer).append(");").toString());
            script.addElement(new StringBuffer().append("    ").append(szTimer).append(" = null;").toString());
            script.addElement("  }");
            script.addElement(new StringBuffer().append("  MxIframeLoad('").append(getUpdateUrl()).append("');").toString());
            // The function re-arms itself after each load, so updates repeat every
            // getAutoUpdatePeriodMs() milliseconds (5000 by default) until the page goes away.
            script.addElement(new StringBuffer().append("  ").append(szTimer).append(" = setTimeout('").append(szFn).append("()', ").append(getAutoUpdatePeriodMs()).append(");").toString());
            script.addElement("}");
            script.output(out);
        }
    }

    /**
     * Output table-dependent part of onLoad() content.
     *
     * @param   out             Writer passed down by servlet.
     */
    public void dumpOnLoadContent(Writer out)
        throws IOException
    {
        // auto-updating
        if (isAutoUpdating())
        {
            String szFn = new StringBuffer().append("MxTableUpdate_").append(getId()).toString();
            String szTimer = new StringBuffer().append("MxTableTimer_").append(getId()).toString();
            // Starts the first cycle only; the function defined in the head content schedules each
            // later one. This needs dumpHeadContent to have written the timer variable and
            // function for the same id.
            println(out, new StringBuffer().append(szTimer).append(" = setTimeout('").append(szFn).append("()', ").append(getAutoUpdatePeriodMs()).append(");").toString());
        }
    }

    /**
     * Output table-dependent part of table-hidden content.
     *
     * @param   out             Writer passed down by servlet.
     */
    public void dumpTableHiddenPart(Writer out)
        throws IOException
    {
        // The base check runs first, so a missing table model, or a selection model without a URL
        // handler, throws before any script is written.
        super.dumpTableHiddenPart(out);

        // url handler for VirtualForm submit
        if (getUrlHandler() != null)
        {
            Script script = MxEcsUtil.getScriptBlock();
            script.addElement(new StringBuffer().append("var FORM_URL_").append(getId()).append(" = '").append(getUrlHandler()).append("';").toString());
            script.output(out);
        }

        // auto-updating
        if (isAutoUpdating())
        {
            // This hidden div is named from the table id in the same way as the update function,
            // one div per auto-updating table.
            String szDivId = new StringBuffer().append("UPDATE_DIV_").append(getId()).toString();
            Div div = new Div();
            div.setID(szDivId);
            div.setStyle("display:none");
            div.output(out);
        }
    }

    /**
     * Output table-dependent part of table-specific content needed by client
     * components.
     *
     * @param   out             Writer passed down by servlet.
     */
    public void dumpTableVisiblePart(Writer out)
        throws IOException
    {
        super.dumpTableVisiblePart(out);

        Script script = MxEcsUtil.getScriptBlock();
        // SELECTABLE_ is always written, even as false, so client code can read it without
        // checking that it exists.
        script.addElement(new StringBuffer().append("SELECTABLE_").append(getId()).append(" = ").append(isSelectable()).append(";").toString());

        // set global state of selection for the selection manager
        if (isSelectable())
        {
            // These two globals exist only for selectable tables; client code must test
            // SELECTABLE_ before using them.
            script.addElement(new StringBuffer().append("PRESELECTED_").append(getId()).append(" = ").append(areAllRowsPreselectedOutsideCurrentPage()).append(";").toString());  // already preselected
            script.addElement(new StringBuffer().append("PRESELECTION_DEFAULT_").append(getId()).append(" = ").append(getPreselectionDefault()).append(";").toString());  // preselect by default?
        }
        script.output(out);

        // hook up features for client components
        StringElement table = new StringElement();
        // The features run in a fixed order and all write into one StringElement: core first,
        // no-data last. The optional ones are added only when their model is present.
        new MxTableFeatureCore().applyToWhole(this, table);
        // SCROLLING_ON is a compile-time true, so scrolling is always applied here.
        if (SCROLLING_ON)
            new MxTableFeatureScrolling().applyToWhole(this, table);
        if (isPagingPossible())
            new MxTableFeaturePaging().applyToWhole(this, table);
        if (isSelectable())
            new MxTableFeatureSelection().applyToWhole(this, table);
        if (isSortable())
            new MxTableFeatureSorting().applyToWhole(this, table);

        new MxTableFeatureNoData().applyToWhole(this, table);
        table.output(out);
    }

    /**
     * Output table for copying to iframe.
     *
     * @param   out             Writer passed down by servlet.
     */
    public void dumpTableForCopying(Writer out)
        throws IOException
    {
        // The visible part is rendered into the iframe document first; the script below then
        // copies it into the parent page by element id.
        dumpTableVisiblePart(out);

        Script script = MxEcsUtil.getScriptBlock();

        if (isSelectable())
        {
            // The same preselection globals are set on the parent window, because the parent's
            // selection manager reads its own copies, not the iframe's.
            script.addElement(new StringBuffer().append("parent.PRESELECTED_").append(getId()).append(" = ").append(areAllRowsPreselectedOutsideCurrentPage()).append(";\n").toString());  // already preselected
            script.addElement(new StringBuffer().append("parent.PRESELECTION_DEFAULT_").append(getId()).append(" = ").append(getPreselectionDefault()).append(";\n").toString());  // preselect by default?
        }

        // copy over tables
        script.addElement(new StringBuffer().append("  var o1 = parent.document.getElementById('").append(getId()).append("');\n").toString());
        script.addElement(new StringBuffer().append("  var o2 = document.getElementById('").append(getId()).append("');\n").toString());
        // This replaces the parent's table container wholesale. Both documents must hold an
        // element whose id is the table id, or o1/o2 is null and the script fails; unlike the
        // paging and scrolling copies, this one is not guarded.
        script.addElement("  o1.parentNode.innerHTML = o2.parentNode.innerHTML;\n");

        // copy over paging
        script.addElement(new StringBuffer().append("  o1 = parent.document.getElementById('").append(MxTableFeaturePaging.getDivId(this)).append("');\n").toString());
        script.addElement(new StringBuffer().append("  o2 = document.getElementById('").append(MxTableFeaturePaging.getDivId(this)).append("');\n").toString());
        // Paging and scrolling blocks may be absent in either document, so these copies are
        // skipped when either side is missing.
        script.addElement("  if (o1 != null && o2 != null)\n");
        script.addElement("    o1.innerHTML = o2.innerHTML;\n");

        // copy over scrolling info
        script.addElement(new StringBuffer().append("  o1 = parent.document.getElementById('").append(MxTableFeatureScrolling.getHeaderDivId(this)).append("');\n").toString());
        script.addElement(new StringBuffer().append("  o2 = document.getElementById('").append(MxTableFeatureScrolling.getHeaderDivId(this)).append("');\n").toString());
        script.addElement("  if (o1 != null && o2 != null)\n");
        script.addElement("    o1.innerHTML = o2.innerHTML;\n");
        script.addElement("  if (o1 != null)\n");
        // In grid view the column header div is hidden, since grid cells have no per-column
        // headers; in list view it is shown again.
        if (isGridView())
            script.addElement("    o1.style.display = 'none';\n");
        else
            script.addElement("    o1.style.display = 'block';\n");

        // The table manager is re-initialised after the copy so client handlers attach to the new
        // DOM nodes. The check skips this on pages without a manager.
        script.addElement("  if (parent.ourTableManager) parent.ourTableManager.init();\n");
        script.output(out);
    }

    /**
     * Output partial table for updating the given rows.
     *
     * @param   rows            Array of rows.
     * @param   out             Writer passed down by servlet.
     */
    public void dumpPartialTable(int[] rows, Writer out)
        throws IOException
    {
        // The base call only checks that a table model exists. The features then run in the same
        // order as in dumpTableVisiblePart, over the given rows.
        super.dumpPartialTable(rows, out);

        // hook up features for client components
        StringElement table = new StringElement();
        new MxTableFeatureCore().applyToPartial(this, rows, table);
        if (SCROLLING_ON)
            new MxTableFeatureScrolling().applyToPartial(this, rows, table);
        if (isPagingPossible())
            new MxTableFeaturePaging().applyToPartial(this, rows, table);
        if (isSelectable())
            new MxTableFeatureSelection().applyToPartial(this, rows, table);
        if (isSortable())
            new MxTableFeatureSorting().applyToPartial(this, rows, table);

        new MxTableFeatureNoData().applyToPartial(this, rows, table);
        table.output(out);
    }

    /**
     * Output table-dependent part of paging info.
     *
     * @param   out             Writer passed down by servlet.
     */
    public void dumpPagingInfo(Writer out)
        throws IOException
    {
        // Throws if no table model is set. Without a paging model nothing is written after that
        // check.
        super.dumpPagingInfo(out);

        // paging
        if (isPagingPossible())
        {
            StringElement table = new StringElement();
            new MxTableFeaturePaging().applyToWhole(this, table);
            table.output(out);
        }
    }

    public void dumpForPrinting(Writer out)
        throws IOException
    {
        // table
        MxTableViewModel tableView = new MxTableView2(this);
        tableView.dumpWholeTable(out);
    }
}
