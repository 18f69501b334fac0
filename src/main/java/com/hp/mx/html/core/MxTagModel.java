package com.hp.mx.html.core;

/**
 * MxTagModel
 *
 * An ordered list of <b>MxTag</b>s (tabs, buttons) of which at most one is
 * selected; the selection is kept as the <i>id</i> attribute of the selected tag.
 *
 * @see MxDefaultTagModel
 */
public interface MxTagModel {

  /**
   * @return the number of tags
   */
  public int getMxTagCount();

  /**
   * @param i index of the tag, from 0
   * @return the tag at index i
   */
  public MxTag getMxTag(int i);

  /**
   * Append a tag.
   *
   * @return the tag appended, so that attributes can be set on it
   */
  public MxTag addMxTag(MxTag tag);

  /**
   * Remove all tags.
   */
  public void clearMxTags();

  /**
   * @return the id of the selected tag; null if none is set
   */
  public String getMxTagSelectionId();

  /**
   * @param szId the id of the tag to select
   */
  public void setMxTagSelectionId(String szId);
}
