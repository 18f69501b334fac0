/*
 * Renders the tags of an MxTagModel as an HTML tab strip on a JSP page, with one tab highlighted.
 * A caller sets the model, and optionally the style and URL base. It then calls dumpHeadContent
 * inside the page head to write the stylesheet link, and then dumpTabs, which stores the writer in
 * m_out for the helpers and picks one of two layouts by style. The "snf2" style gives a plain
 * table of cells with hover scripts. Any other style builds a row of cap and divider images around
 * the tab cells, and "SMC" selects the "a"-suffixed images and the smc-prefixed CSS classes.
 */
package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.jsp.JspWriter;

/**
 * MxTabs
 */
public class MxTabs implements Serializable {


  //
  // members
  //
  protected MxTagModel m_tagModel = null;
  /**
   * URL prefix for the stylesheet and for every image path; setUrlBase overrides it.
   */
  protected String m_szUrlBase = MxHtmlUtil.URL_BASE;
  protected String m_szStyle = "SMC";

  /**
   * Set by dumpTabs and read by all dump helpers, so those helpers have no writer to use until
   * dumpTabs has run.
   */
  protected JspWriter m_out = null;

  //
  //  constructor(s).
  //
  public MxTabs()
  {
  }
  public MxTabs(MxTagModel tagModel)
  {
    setTagModel(tagModel);
  }
  public MxTabs(MxTagModel tagModel, String szStyle)
  { 
    setTagModel(tagModel);
    setStyle(szStyle);
  }

  //
  // API
  //
  public void setTagModel(MxTagModel tagModel) {
    m_tagModel = tagModel;
  }
  public void setUrlBase(String szUrlBase) {
    m_szUrlBase = szUrlBase;
  }
  public void setStyle(String szStyle) {
    m_szStyle = szStyle;
    // szStyle must be non-null because equals is called on it; "boris" is stored as "SMC".
    if(szStyle.equals("boris")) {
      m_szStyle = "SMC";
    }
  }
  public void dumpTabs(JspWriter out) throws IOException
  {
    m_out = out;
    // Checked before any output, so no partial markup is written when the model is missing.
    if(m_tagModel == null) {
      throw new IOException("MxTagModel bean not set");
    }
    if(m_szStyle.equals("snf2")) {
      dumpTabs2();
    } else {
      dumpTabs1();
    }
  }
  public void dumpHeadContent(JspWriter out) throws IOException
  {
    out.println("<link type='text/css' rel='stylesheet' href='" +
      m_szUrlBase + "/css/MxTabs.css'>");
  }

  //
  //  utilities
  //
  protected int getSelectedIndex() {
    // Linear scan that compares each tag's "id" with the model's selection id; each tag needs a
    // non-null "id" because equals is called on it. Returns -1 when nothing matches, which leaves
    // every tab and image in the unselected state.
    for (int i = 0; i < m_tagModel.getMxTagCount(); i++)
    {
      MxTag tag = m_tagModel.getMxTag(i);
      if (tag.getAttr("id").equals(m_tagModel.getMxTagSelectionId())) {
        return i;
      } 
    }
    return -1;
  }

  /**
   * For n of zero, index 0 counts as last; dumpTabs1 returns before its loop when n is zero, so
   * there this is just i == n-1.
   */
  protected static boolean isLast(int n, int i) {
    if (n > 0) {
      return i == n-1;
    } else {
      return i == 0;
    }
  }

  /**
   * Picks the divider between tab i and tab i+1 by which side is selected. With style "SMC" and
   * iSelected 3, i of 3 gives "M10a.gif", i of 2 gives "M01a.gif" and any other i gives
   * "M00a.gif"; both flags cannot be true together.
   */
  protected String getMiddleImage(int i, int iSelected) {
    boolean bSelected = (i == iSelected);
    boolean bNextSelected = ((i+1) == iSelected);
    String szMod = m_szStyle.equals("SMC") ? "a" : "";
    if (bSelected && !bNextSelected) {
      return "M10" + szMod + ".gif";
    } else if(!bSelected && bNextSelected) {
      return "M01" + szMod + ".gif";
    } else {
      return "M00" + szMod + ".gif";
    }
  }
  protected void dumpMiddleImage(int i, int iSelected) throws IOException
  {
    m_out.print("<td>");
    m_out.print("<img src='" + m_szUrlBase + "/images/" + getMiddleImage(i, iSelected) + "'>");
    m_out.println("</td>");
  }

  protected void dumpFirstImage(int iSelected) throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "a" : "";
    m_out.print("<td>");
    // The left cap shows whether the first tab is selected.
    if (iSelected == 0) {
      m_out.print("<img src='" + m_szUrlBase + "/images/F1" + szMod + ".gif'>"); // selected
    } else {
      m_out.print("<img src='" + m_szUrlBase + "/images/F0" + szMod + ".gif'>"); // unselected
    }
    m_out.println("</td>");
  }

  protected void dumpLastImage(int n, int iSelected) throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "a" : "";
    m_out.print("<td>");
    // The right cap matches the last tab, index n-1.
    if (iSelected == n-1) {
      m_out.print("<img src='" + m_szUrlBase + "/images/L1" + szMod + ".gif'>"); // selected
    } else {
      m_out.print("<img src='" + m_szUrlBase + "/images/L0" + szMod + ".gif'>"); // unselected
    }
    m_out.println("</td>");
  }

  protected String getClassBg(boolean bSelected) {
    if (m_szStyle.equals("SMC")) {
      return (bSelected) ? "smc-cell-1" : "smc-cell-0";
    } else {
      return (bSelected) ? "tab-cell-1" : "tab-cell-0";
    }
  }

  protected String getClassClass(boolean bSelected) {
    if (m_szStyle.equals("SMC")) {
      return (bSelected) ? "smc-label-1" : "smc-label-0";
    } else {
      return (bSelected) ? "tab-label-1" : "tab-label-0";
    }
  }

  protected void dumpFiller() throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "smc" : "tab";
    m_out.print("<td width=100% class='" + szMod + "-filler'>&nbsp;</td>");
  }

  protected void dumpBuffer() throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "smc" : "tab";
    m_out.println("<tr class='" + szMod + "-buffer'>" +
      "<td height=4><img src='" + m_szUrlBase + "/images/spacer.gif'></td></tr>");
  }

  /**
   * Writes one table row: the left cap, then each tab cell followed by a divider except after the
   * last, then the right cap and a full-width filler cell. All of it sits inside an outer table
   * that also gets a buffer row. For n of 3 the row is F, tab0, M, tab1, M, tab2, L, filler.
   */
  protected void dumpTabs1() throws IOException
  {
    int iSelected = getSelectedIndex();
    int n = m_tagModel.getMxTagCount();
    // An empty model writes nothing, not even the outer table.
    if (n == 0) {
      return;
    }

    m_out.println("<table width=100% border=0 cellpadding=0 cellspacing=0>");
    m_out.println("<tr><td>");

    m_out.println("<table border=0 cellpadding=0 cellspacing=0>");
    m_out.println("<tr>");
    dumpFirstImage(iSelected);

    for(int i=0; i<n; i++)
    {
      MxTag tag = m_tagModel.getMxTag(i);
      String szId = tag.getAttr("id");
      String szLabel = tag.getAttr("label");
      // Labels are entity-encoded unless the tag has the "html" flag, in which case they are
      // written as markup.
      if(szLabel != null && !MxHtmlUtil.isTagFlagSet(tag, "html")) {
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
      String szBg = getClassBg(bSelected);
      String szClass = getClassClass(bSelected);
      m_out.print("<td nowrap class='" + szBg + "'>");
      // Tabs with a null or empty URL get a font element instead of a link, with the same class.
      if (szUrl != null && !szUrl.equals("")) {
        m_out.print("<a href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "' class='" + szClass + "'" +
          szTarget + szTitle + ">");
      } else {
        m_out.print("<font class='" + szClass + "'>");
      }
      m_out.print("&nbsp;" + szLabel + "&nbsp;");
      if (szUrl != null && !szUrl.equals("")) {
        m_out.print("</a>");
      } else {
        m_out.print("</font>");
      }
      m_out.println("</td>");
      // No divider follows the last tab, because dumpLastImage closes the row.
      if(!isLast(n, i)) {
        dumpMiddleImage(i, iSelected);
      }    
    }

    dumpLastImage(n, iSelected);
    dumpFiller();
    m_out.println("</tr>");
    m_out.println("</table>");

    m_out.println("</td></tr>");
    dumpBuffer();
    m_out.println("</table>");
  }


  /**
   * Flat layout: each tab is a cell with a generated id, separated by empty 2px cells, with no
   * images or filler.
   */
  protected void dumpTabs2() throws IOException
  {
    int iSelected = getSelectedIndex();
    int n = m_tagModel.getMxTagCount();
    if (n == 0) {
      return;
    }
    m_out.println("<table border='0' cellpadding='0' cellspacing='0'>");
    m_out.println("<tr class='tab2-row'>");

    for(int i=0; i<n; i++)
    {
      MxTag tag = m_tagModel.getMxTag(i);
      String szId = tag.getAttr("id");
      String szLabel = tag.getAttr("label");
      if(szLabel != null && !MxHtmlUtil.isTagFlagSet(tag, "html")) {
        szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
      }
      String szUrl = tag.getAttr("url");
      boolean bSelected = (i == iSelected);
      String szBg = bSelected ? "tab2-cell-1" : "tab2-cell-0";
      String szFont = bSelected ? "tab2-label-1" : "tab2-label-0";
      // The random suffix gives the cell an id that the hover scripts below can look up.
      String szJsId = "TAB_" + MxHtmlUtil.getRandom();
      m_out.print("<td nowrap class='" + szBg + "' id='" + szJsId + "'>");
      String szBody1, szBody2;
      if(szUrl != null && !szUrl.equals("")) {
        szBody1 = "javascript:document.getElementById(\"" + szJsId + "\").className=\"tab2-cell-1\"";
        szBody2 = "javascript:document.getElementById(\"" + szJsId + "\").className=\"tab2-cell-0\"";
        String szMouse = "";
        // Only linked unselected tabs get hover handlers, which switch the cell to the selected
        // class and back on mouse out.
        if(!bSelected) {
          szMouse += " onmouseover='" + szBody1 + "'";
          szMouse += " onmouseout='" + szBody2 + "'";
        }
        m_out.print("<a href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "' class='" + szFont + "'" +
          szMouse + ">");
      } else {
        m_out.print("<font class='" + szFont + "'>");
      }
      m_out.print("&nbsp;" + szLabel + "&nbsp;");
      if (szUrl != null && !szUrl.equals("")) {
        m_out.print("</a>");
      } else {
        m_out.print("</font>");
      }
      m_out.println("</td>");
      // Spacers go only between tabs, so n tabs get n-1 spacers.
      if(i+1 < n) {
        m_out.print("<td style='width:2px'>");
        m_out.println("</td>");
      }
    }

    m_out.println("</tr>");
    m_out.println("</table>");
  }


}
