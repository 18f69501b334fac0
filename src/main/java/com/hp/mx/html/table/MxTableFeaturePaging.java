package com.hp.mx.html.table;

import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;

import java.text.MessageFormat;

import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.Div;

public class MxTableFeaturePaging implements MxTableFeature
{
//
//  Constants
//
    /** CSS class of the div that clears the floats after the paging links */
    public static final String CSS_CLEAR_FLOATS = "clearFloats";

    /**
     * The block is always written, and only hidden when paging is off, so turning paging on later
     * can show it without rebuilding the page.
     */
    public void applyToWhole(MxTableView2 view, StringElement whole)
    {
        Div block = new Div();
        block.setID(getDivId(view));
        block.setClass("pagingBlock");

        // When paging is turned off, the <Div> is hidden

        if (view.isPaging() == false)
            block.setStyle("display:none");

        //
        // STEP 1: text current position on page
        //
        step1_currentLocation(view,block);
        //
        // STEP 2: build links to walk the table
        //
        step2_links(view,block);
        //
        // insert this into the stream BEFORE the table
        //
        MxEcsUtil.insertElement(whole,block);
    }

    public void applyToPartial(MxTableView2 view, int[] rows, StringElement whole)
    {
        ; // nothing is done for changes in paging
    }


////////////////////////////////////////////////////////////////////////////
//
//  STEP 1: say what current page you are watching
//
////////////////////////////////////////////////////////////////////////////

    protected static void step1_currentLocation(MxTableView2 view, Div block)
    {
        Div divPage = new Div();
        divPage.setClass("pagingInfo");
        block.addElement(divPage);

        int[] range = view.getRowRange(1);

        // Arguments are page number and first row shown, both 1-based, then the exclusive end (the
        // last row 1-based) and the total. Example: page 2 of 10 rows each on 35 gives 2, 11, 20,
        // 35.
        Object[] args =
            {"" + (view.getPagingModel().getCurrentPage()+1),
              "" + (range[0]+1),
              "" + range[1],
              "" + view.getRowCount(1)};

        divPage.setTagText(
            new MessageFormat(
                MxHtmlUtil.getResourceString(view.getLocale(),"paging-summary",""))
                    .format(args));
    }


////////////////////////////////////////////////////////////////////////////
//
//  STEP 2: navigation, link-by-link
//
////////////////////////////////////////////////////////////////////////////
    protected static void step2_links(MxTableView2 view, Div block)
    {
        Div divLinks = new Div();
        divLinks.setClass("pagingLinks");
        block.addElement(divLinks);

        // The clearing div follows the links so content after the floated paging parts starts
        // below them.
        Div divClear = new Div();
        divClear.setClass(CSS_CLEAR_FLOATS);
        block.addElement(divClear);


        //
        // link to previous page
        //
        step2a_previous(view,divLinks);


        //
        // page number links
        //
        step2b_links(view, divLinks);


        //
        // link to next page
        //
        step2c_next(view, divLinks);
    }


    /** at start of paging links, point to previous page */
    protected static void step2a_previous(MxTableView2 view, Div divLinks)
    {
        // The Previous link appears only past the first span of ten pages and points one page
        // back, not to the previous span.
        if (getStartEnd(view)[0] > 0) // not in the first span of pages
        {
            A link0 = new A();

            link0.setHref(
                view.getPagingUrlForPage(
                    view.getPagingModel().getCurrentPage()-1));
            link0.setTagText(
                "&#171;&#160;"+
                MxHtmlUtil.getResourceString(
                    view.getLocale(), "paging-previous", "Previous"));
            divLinks.addElement(link0);
            divLinks.addElement("&#160;");
            divLinks.addElement("&#160;");
        }
    }


    /**
     * page number links of the current span of pages; the current page is
     * shown bold without a link
     */
    protected static void step2b_links(MxTableView2 view, Div divLinks)
    {
        int iStart = getStartEnd(view)[0];
        int iEnd   = getStartEnd(view)[1];

        // Example: current page 13 (0-based) gives the span 10..19, shown as labels 11 to 20.
        for (int i = iStart; i < iEnd; i++)
        {
            if (i > iStart)
                divLinks.addElement("&#160;");

            if (i == view.getPagingModel().getCurrentPage())
            {
                // text only on current page
                B b = new B();
                b.setTagText("" + (i+1));
                divLinks.addElement(b);
            }
            else
            {
                // link to other pages
                A link = new A();
                link.setHref(view.getPagingUrlForPage(i));
                link.setTagText("" + (i+1));

                divLinks.addElement(link);
            }

            //
            // divider
            //
            divLinks.addElement("&#160;");

            // No bar after the last number in the span.
            if (i != iEnd-1)
            {
                divLinks.addElement("|");
            }
        }
    }


    /** at end of paging links, point to next page */
    protected static void step2c_next(MxTableView2 view, Div divLinks)
    {

        // The Next link appears only when pages remain after this span, and it points one page
        // forward.
        if (view.getPageCount() > getStartEnd(view)[1]) // more pages after this span
        {
            A link0 = new A();

            link0.setHref(
                view.getPagingUrlForPage(
                    view.getPagingModel().getCurrentPage()+1));

            link0.setTagText(
                MxHtmlUtil.getResourceString(
                    view.getLocale(), "paging-next", "Next")
                        +"&#160;"+
                "&#187;");

            divLinks.addElement("&#160;");
            divLinks.addElement("&#160;");
            divLinks.addElement(link0);
        }
    }



    /** @return start-end pages paging control will display (spans of ten pages) */
    protected static int[] getStartEnd(MxTableView2 view)
    {
        // Integer division rounds down to a multiple of ten: page 27 gives start 20 and end
        // min(30, count).
        int iStart = view.getPagingModel().getCurrentPage()/10*10;
        int iEnd   = Math.min(iStart+10,view.getPageCount());

        return (new int[] {iStart,iEnd});
    }


    /** @return id of the paging div */
    public static String getDivId(MxTableViewModel view)
    {
        return "ID_PAGING_"+view.getId();
    }
}
