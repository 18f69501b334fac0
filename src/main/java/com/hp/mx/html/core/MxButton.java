package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Writer;

/**
 * This is a utility class that is used to create appropriate HMTL for buttons.
 */
public class MxButton {

    /**
     * Writes the link to the button manager script.
     */
    static public void dumpHeadContent(Writer out) throws IOException {
	MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_buttonManager, MxHtmlUtil.INCLUDE_TAGS, out);
    }
    
    /**
     * Renders a primary (full size) button that floats left with only the fixed 3px left and right
     * margins added by the full overload.
     */
    static public void dumpButton(MxTag tag, Writer out) throws IOException {
	dumpButton(tag, false, new int[] {0, 0, 0, 0}, true, false, out);
    }

    /**
     * Same as the one-argument form but with caller margins; the button is primary and floats
     * left.
     */
    static public void dumpButton(MxTag tag, int[] margins, Writer out) throws IOException {
	dumpButton(tag, false, margins, true, false, out);
    }
    
    /**
     * Note that bSecondary takes precedence over bTertiary when both are true, since the size
     * class is picked secondary first.
     */
    static public void dumpButton(MxTag tag, boolean bSelected, int[] margins, boolean bSecondary, boolean bTertiary, Writer out) throws IOException {
	dumpButton(tag, bSelected, margins, bSecondary, bTertiary, true, out);
    }

    /*
     * Generate HTML code for one button.
     * 
     * @param tag top level tag.
     * 
     * @param bSelected Is set, the button is rendered in the emphasized (selected) state.
     * 
     * @param margins Margins of each button.
     * 
     * @param bSecondary Is true, secondary buttons are use (smaller).
     * 
     * @param bTertiary Is true, tertiary buttons are used (even smaller than secondary).
     * 
     * @param bFloat Is true, the button will be placed in CSS to float at left (to line up with each other rather than have one come after another)
     */
    static public void dumpButton(MxTag tag, boolean bSelected, int[] margins, boolean bSecondary, boolean bTertiary, boolean bFloat, Writer out) throws IOException {
	// The label is written raw when the tag has the "html" flag, so such labels must already be
	// valid markup.
	String szLabel = tag.getAttr("label");
	if (!MxHtmlUtil.isTagFlagSet(tag, "html")) {
	    szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
	}
	// The url is always emitted as an onclick handler, even when null; it is entity encoded so a
	// quote cannot end the single-quoted attribute early.
	String szOnClick = new StringBuffer().append(" onclick='").append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("url"))).append("'").toString();
	String szTarget  = "";
	// Unlike title and url, target, id and type are inserted without encoding, so values holding a
	// single quote would break the attribute.
	String szFrame   = tag.getAttr("target");
	if (szFrame!=null) {
	    szTarget = new StringBuffer().append(" target='").append(szFrame).append("'").toString();
	}
	String szTitle   = "";
	if (tag.getAttr("title")!=null) {
	    szTitle = new StringBuffer().append(" title='").append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("title"))).append("'").toString();
	}
	String szClass = "bWrapperUp";
	if (bSelected) {
	    szClass = new StringBuffer().append(szClass).append(" bEmphasized").toString();
	}
	String szDisabled = "";
	if (MxHtmlUtil.isTagFlagSet(tag, "disabled")) {
	    szDisabled = " disabled";
	}
	String szInnerClass = "hpButton";
	if (bSecondary) {
	    szInnerClass = "hpButtonSmall";
	} else if (bTertiary) {
	    szInnerClass = "hpButtonVerySmall";
	}
	String szId = "";
	if (tag.getAttr("id")!=null) {
	    szId = new StringBuffer().append(" id='").append(tag.getAttr("id")).append("'").toString();
	}
	String szType = " type='button'";
	if (tag.getAttr("type")!=null) {
	    szType = new StringBuffer().append(" type='").append(tag.getAttr("type")).append("'").toString();
	}
	String szStyle = "";
	// Margins are only applied for exactly four values in top, right, bottom, left order; left and
	// right each get 3px extra, so {0,0,0,0} gives "margin:3px 0px 0px 3px". Any other length or
	// null drops the style, including the float.
	if ((margins!=null) && (margins.length==4)) {
	    szStyle = new StringBuffer().append(" style='float:")
	    	.append(bFloat ? "left;" : "none;").append("margin:")
	    	.append(margins[0]+3).append("px ")
	    	.append(margins[1]).append("px ")
	    	.append(margins[2]).append("px ")
	    	.append(margins[3]+3).append("px").append("'").toString();
	}
	String szNoResize = "";
	if (MxHtmlUtil.isTagFlagSet(tag, "no-resize")) {
	    szNoResize = " disableminimumwidth='true'";
	}
	// The two nested plain divs inside the wrapper must stay; the output always closes three divs
	// after the button.
	out.write(new StringBuffer().append("<div class='").append(szClass).append("'").append(szStyle).append("><div><div>").toString());
	out .write(new StringBuffer().append("<button").append(szType).append(szDisabled).append(" class='").append(szInnerClass)
	    .append("' ").append(szTarget).append(szTitle).append(szOnClick).append(szId).append(szNoResize).append(">").toString());
	out.write(szLabel);
	out.write("</button>");
	out.write("</div></div></div>\n");
    }
};
