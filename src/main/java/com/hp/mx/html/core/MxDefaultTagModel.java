package com.hp.mx.html.core;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * MxDefaultTagModel is the simplest implementation of <b>MxTagModel</b>: a list of tags and
 * the id of the selected one. It is serializable, so the tags added need to be serializable
 * too (as <b>MxDefaultTag</b> is).
 *
 * @see MxDefaultTag
 */
public class MxDefaultTagModel implements MxTagModel, Serializable {

    /** the tags, in order */
    protected List m_tags = new Vector();

    /** id of the selected tag */
    protected String m_szSelectionId = null;

    /* -------------- MxTagModel Methods ------------- */

    public int getMxTagCount() {
	return m_tags.size();
    }

    public MxTag getMxTag(int i) {
	return (MxTag)m_tags.get(i);
    }

    public MxTag addMxTag(MxTag tag) {
	m_tags.add(tag);
	return tag;
    }

    public void clearMxTags() {
	m_tags.clear();
    }

    public String getMxTagSelectionId() {
	return m_szSelectionId;
    }

    public void setMxTagSelectionId(String szId) {
	m_szSelectionId = szId;
    }

    /* -------------- Helpers for the HTML writers ------------- */

    /**
     * Get the index of the selected tag, i.e. of the first tag whose <i>id</i> equals the
     * selection id.
     *
     * @param bDefaultToFirst If true and no tag is selected, the first tag counts as selected
     * (a set of tabs always shows one tab); else no tag is selected.
     *
     * @return index of the selected tag, or -1 if none
     */
    public int getMxTagSelectionIndex(boolean bDefaultToFirst) {
	int n = getMxTagCount();
	if (m_szSelectionId != null) {
	    for (int i = 0; i < n; i++) {
		// The first tag whose id matches wins, so with duplicate ids the earliest is selected; a
		// tag without an id never matches.
		if (m_szSelectionId.equals(getMxTag(i).getAttr("id"))) {
		    return i;
		}
	    }
	}
	// An unknown selection id falls through to here like a null one; an empty list gives -1 even
	// when bDefaultToFirst is set.
	if (bDefaultToFirst && n > 0) {
	    return 0;
	}
	return -1;
    }
}
