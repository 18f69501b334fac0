package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Writer;

/**
 * This is a utility class that is used to create appropriate HTML for text links.
 */
public class MxLink {

    /**
     * Generate HTML code for one link from a tag: its <i>label</i> linked to its <i>url</i>,
     * with the <i>target</i>, <i>title</i> and <i>id</i> attributes if set. A tag flagged
     * <i>disabled</i>, or one without url, gives the label without a link.
     *
     * @param tag the link's tag.
     * @param out the writer to write to.
     */
    static public void dumpLink(MxTag tag, Writer out) throws IOException {
	// As for buttons, a label flagged "html" is written as is.
	String szLabel = tag.getAttr("label");
	// A missing label writes an empty string, so an enabled link without label becomes an empty
	// anchor.
	if (szLabel == null) {
	    szLabel = "";
	}
	if (!MxHtmlUtil.isTagFlagSet(tag, "html")) {
	    szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
	}
	String szUrl = tag.getAttr("url");
	// A disabled link or one without url writes only the label, already encoded above unless
	// flagged "html".
	if (szUrl == null || MxHtmlUtil.isTagFlagSet(tag, "disabled")) {
	    out.write(szLabel);
	    return;
	}
	StringBuffer sb = new StringBuffer();
	// Attribute values are single-quoted and pass through encodeHtmlEntities; the label is
	// appended below without encoding it a second time.
	sb.append("<a href='").append(MxHtmlUtil.encodeHtmlEntities(szUrl)).append("'");
	if (tag.getAttr("id") != null) {
	    sb.append(" id='").append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("id"))).append("'");
	}
	if (tag.getAttr("target") != null) {
	    sb.append(" target='").append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("target"))).append("'");
	}
	if (tag.getAttr("title") != null) {
	    sb.append(" title='").append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("title"))).append("'");
	}
	sb.append(">").append(szLabel).append("</a>");
	out.write(sb.toString());
    }
}
