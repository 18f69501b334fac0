package com.hp.mx.core.jobmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The base class defines the job template method.
 */
public class MxBaseJobFormatter implements MxJobFormatterInterface
{
    public static int DEFAULT_TAB_SIZE = 8;

    /**
     *   Given the text already in a column and the total columns, get the appropriate number of padding tabs and spaces.
     */
    public String getEmailTabs(String text, int maxTabs)
    {
        int txtLen = 0;
        if(text != null)
            txtLen = text.trim().length();
        // Each tab stop is DEFAULT_TAB_SIZE columns wide. The text is trimmed, and null counts as
        // length 0. Example with maxTabs 3: "Status" (6) gives 2 tabs and 2 spaces, which is 18
        // columns, ending at 24. Text of length 20 gives tabCnt 0 and 4 spaces, also ending at 24.
        int tabCnt = (maxTabs - 1) - (txtLen / DEFAULT_TAB_SIZE);
        int spcCnt = DEFAULT_TAB_SIZE - (txtLen % DEFAULT_TAB_SIZE);
        // Text at or past the last stop gets only the spaces up to the next stop, so the result is
        // never empty.
        if(tabCnt < 1)
        {
            if(spcCnt == 0)
                spcCnt = 1;
            tabCnt = 0;
        }
        StringBuffer tabs = new StringBuffer(36);
        for(int i = 0; i < tabCnt; i++)
            tabs.append("        ");
        for(int i = 0; i < spcCnt; i++)
            tabs.append(" ");
        return tabs.toString();
    }






    /**
     *Format for HTML
     */
    public void getHTML(MxJob theJob, Writer output, Locale locale, TimeZone timeZone, MxUser user, int msgType) {}

    /**
     * Format for text
     */
    public void getFormattedText(MxJob theJob, Writer output, Locale locale, TimeZone timeZone, MxUser user) {}

    /**
     *Format for paging
     */
    public void getPagingText(MxJob theJob, Writer output, int maxLength, Locale locale, TimeZone timeZone, MxUser user) {}



   /**

       Generate the styles used in an MxTable.


   */
  protected void generateStyleSheet(StringBuffer sbHtml)
  {
    // Appends to the caller's buffer without clearing it. The HTML comment markers keep browsers
    // that do not understand STYLE from rendering the rules as text.
    sbHtml.append("<STYLE TYPE=\"text/css\">\n");
    sbHtml.append("<!--\n");

    // general...
    sbHtml.append("    BODY\n");
    sbHtml.append("    {\n");
    sbHtml.append("        font-family: arial,sans-serif;\n");
    sbHtml.append("        font-size: 10pt;\n");
    sbHtml.append("    }\n");

    // this is the class for the headers in an MxTable
    sbHtml.append("    TD.mxtable-header\n");
    sbHtml.append("    {\n");
    sbHtml.append("        font-family: arial,sans-serif;\n");
    sbHtml.append("        font-size: 9pt;\n");
    sbHtml.append("        font-weight: bold;\n");
    sbHtml.append("        padding-left:   5px;\n");
    sbHtml.append("        padding-right:  5px;\n");
    sbHtml.append("        text-align: left;\n");
    sbHtml.append("        color: #333333;\n");
    sbHtml.append("        background-color: #B3CDE6;\n");
    sbHtml.append("        border-right:  white 1px solid;\n");
    sbHtml.append("    }\n");

    // this is the class for the header's last cell in an MxTable
    sbHtml.append("    TD.mxtable-header-last\n");
    sbHtml.append("    {\n");
    sbHtml.append("        font-family: arial,sans-serif;\n");
    sbHtml.append("        font-size: 9pt;\n");
    sbHtml.append("        font-weight: bold;\n");
    sbHtml.append("        padding-left:   5px;\n");
    sbHtml.append("        padding-right:  5px;\n");
    sbHtml.append("        text-align: left;\n");
    sbHtml.append("        color: #333333;\n");
    sbHtml.append("        background-color: #B3CDE6;\n");
    sbHtml.append("    }\n");

    // this is the class for the content in an MxTable
    sbHtml.append("    TD.mxtable-content\n");
    sbHtml.append("    {\n");
    sbHtml.append("        font-family: arial,sans-serif;\n");
    sbHtml.append("        font-size: 10pt;\n");
    sbHtml.append("        padding-left:   5px;\n");
    sbHtml.append("        padding-right:  5px;\n");
    sbHtml.append("        border-bottom:  #D8D3CE 1px solid;\n");
    sbHtml.append("    }\n");

    // this is the class for selected row
    sbHtml.append("    TR.mxtable-sel-0\n");
    sbHtml.append("    {\n");
    sbHtml.append("        color: black;\n");
    sbHtml.append("        background-color: white;\n");
    sbHtml.append("        cursor: default;\n");
    sbHtml.append("    }\n");


    sbHtml.append("-->\n");
    sbHtml.append("</STYLE>\n");
}
}
