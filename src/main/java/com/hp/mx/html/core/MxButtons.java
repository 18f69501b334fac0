package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Writer;

/**
 * MxButtons creates a set of buttons. These buttons will probably have a URL associated with them, which if clicked, take the user to
 * another page.
 * 
 * Buttons are laid out using floating divs, which are terminated by clearing divs.
 * 
 * Children: Children of <i>buttons</i> are <b>button</b> components.
 */
public class MxButtons extends MxDefaultTagModel {

    protected String  m_szId         = null;
    protected int     m_nLevel       = 1;       // 3 levels of button supported (primary, seconary and tertiary)
    protected boolean m_bLeftAlign   = false;
    protected boolean m_bVerticalAlign   = false;
    protected int[]   m_padding      = null;

    /* ------------- Normal Constructor and Property Access ------------- */
    
    public String getId() {
	return m_szId;
    }

    public void setId(String szId) {
	m_szId = szId;
    }

    public boolean getPrimary() {
	return m_nLevel==1;
    }

    public void setPrimary() {
	m_nLevel = 1;
    }

    public boolean getSecondary() {
	return m_nLevel==2;
    }

    public void setSecondary() {
	m_nLevel = 2;
    }

    public boolean getTertiary() {
	return m_nLevel==3;
    }

    /**
     * Tertiary buttons are forced to left alignment; calling setLeftAligned(false) afterwards
     * overrides this.
     */
    public void setTertiary() {
	m_nLevel = 3;
	setLeftAligned(true);
    }

    public boolean getLeftAligned() {
	return m_bLeftAlign;
    }

    public void setLeftAligned(boolean b) {
	m_bLeftAlign = b;
    }

    public boolean getVerticalAligned() {
	return m_bVerticalAlign;
    }

    public void setVerticalAligned(boolean b) {
	m_bVerticalAlign = b;
    }

    public int[] getPadding() {
        return m_padding;
    }

    public void setPadding(int[] padding) {
        this.m_padding = padding;
    }

    /* -------------- Title HTML generation ------------- */
    
    /**
     * Writes the link to the button manager script.
     */
    static public void dumpHeadContent(Writer out) throws IOException {
	MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_buttonManager, MxHtmlUtil.INCLUDE_TAGS, out);
    }
    
    /**
     * Dump HTML tags for a set of buttons. Since there are order dependent CSS need floating divs or clearing divs.
     * Dependencies: CSS 'hpButton'
     */
    public void dumpButtons(Writer out) throws IOException {
	// An empty set writes nothing at all, not even the clearing div.
	int n = getMxTagCount();
	if (n == 0) {
	    return;
	}
	String szClassSet = "buttonSet";
	if (getVerticalAligned()) {
	    szClassSet = "verticalButtonSet";
	}
	if (getLeftAligned()) {
	    szClassSet = new StringBuffer().append(szClassSet).append(" buttonsAreLeftAligned").toString();
	}
	String szId = "";
	if (getId()!=null) {
	    szId = new StringBuffer().append(" id='").append(getId()).append("' ").toString();
	}
	String szStyle = "";
	// As with button margins, padding needs exactly four values; only the top gets 3px extra, so
	// {0,0,0,0} gives "padding:3px 0px 0px 0px".
	if ((getPadding() != null) && (getPadding().length == 4)) {
	    szStyle = new StringBuffer().append(" style='padding:")
	    	.append(getPadding()[0]+3).append("px ")
	    	.append(getPadding()[1]).append("px ")
	    	.append(getPadding()[2]).append("px ")
	    	.append(getPadding()[3]).append("px").append("' ").toString();
	}
	out.write(new StringBuffer().append("<div").append(szId).append(" class='").append(szClassSet).append("'").append(szStyle).append(">\n").toString());
	int iSelected = getMxTagSelectionIndex(false);
	for (int iLoop = 0; iLoop < n; iLoop++) {
	    // right-aligned floating buttons are emitted in reverse order
	    int i = iLoop;
	    // Right-aligned buttons float right, so the first tag would land rightmost; reversing the
	    // loop keeps the visual order the same as the tag order. The selected index is compared
	    // with the tag index, not the loop position.
	    if (!getLeftAligned() && !getVerticalAligned()) {
		i = (n - iLoop - 1);
	    }
	    // Buttons in a set get no margin style, so the float setting never reaches the output for
	    // them.
	    MxButton.dumpButton(getMxTag(i), i==iSelected, null, getSecondary(), getTertiary(), out);
	    if (getVerticalAligned()) {
		// need to terminate the floating divs
		out.write("<div class='clearFloats'></div>\n");
	    }
	}
	out.write("</div>\n");
	// Horizontal sets have one clearing div after the whole set, while vertical sets clear after
	// each button instead.
	if (!getVerticalAligned()) {
	    // need to terminate the floating divs
	    out.write("<div class='clearFloats'></div>\n");
	}
    }
};
