/*
 * Acts as a tag model that can also write itself out as a tab set. dumpTabs reads its own tags,
 * wraps them in a div whose classes depend on the secondary flag, and renders each tag as a div.
 * The selected tag appears as a plain label and the rest as links. dumpHeadContent is static, uses
 * no instance state, and writes the script include the page needs.
 */
package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Writer;

/**
 * MxTabs2 is an MxTagModel that adds limited HTML output functionality.
 *
 * The interface is compatible with MxTabs but the CSS used is different.
 */
public class MxTabs2 extends MxDefaultTagModel {

  //
  // members
  //
  protected boolean m_bSecondary = false;

  public void setSecondary(boolean bSecondary) {
    m_bSecondary = bSecondary;
  }

  //
  // API
  //
  public static void dumpHeadContent(Writer out) throws IOException
  {
    MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_tabManager, MxHtmlUtil.INCLUDE_TAGS, out);
  }

  public void dumpTabs(Writer out) throws IOException
  {
    int n = getMxTagCount();
    if (n == 0) {
      return;
    }

    if(m_bSecondary) {
      out.write("<div class='secondaryTabSet'>\n");
    } else {
      out.write("<div class='tabSet'>\n");
    }

    // The selection is resolved once before the loop and compared by position.
    int iSelected = getMxTagSelectionIndex(true);

    for(int i=0; i<n; i++)
    {
      MxTag tag = getMxTag(i);
      String szLabel = tag.getAttr("label");
      if(!MxHtmlUtil.isTagFlagSet(tag, "html")) {
        szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
      }
      String szUrl = tag.getAttr("url");
      String szTarget = "";
      String szFrame = tag.getAttr("target");
      if(szFrame != null) {
        szTarget = " target='" + MxHtmlUtil.encodeHtmlEntities(szFrame) + "'";
      }
      String szTitle = "";
      if(tag.getAttr("title") != null) {
        szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("title")) + "'";
      }

      boolean bSelected = (i == iSelected);
      String szClass = bSelected ? "tabOn" : "tabOff";
      out.write("<div class='" + szClass + "'>");
      // The selected tab gets no anchor, so it cannot be clicked; URL, target and title are
      // written only for the other tabs.
      if(!bSelected) {
        out.write("<a href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "'" + szTarget + szTitle + ">");
      }
      out.write(szLabel);
      if(!bSelected) {
        out.write("</a>");
      }
      out.write("</div>\n");
    }

    // Secondary sets close with clearFloats, primary ones with tabBottomLine.
    if(m_bSecondary) {
      out.write("<div class='clearFloats'></div>\n");
    } else {
      out.write("<div class='tabBottomLine'></div>\n");
    }
    out.write("</div>\n");
  }

}
