/*
 * Combines a global keyword list and a MIB keyword list, both separated by "$", into one
 * tokenizer. The constructor does all the merging, and the three reader methods only delegate to
 * that tokenizer.
 */
package com.hp.mx.portal.alerts.handlers;

import java.util.StringTokenizer;

public class MsgTokenizer

{
  private StringTokenizer strGlobal, strMib, strKeywords;

  private String strTemp = null;
  private String strCombined = "";
  private String strFromMib = "FromMib";

  private String delimiter = "$";
  private String parseDelimiter = delimiter;

  private boolean locatorFound = false;

  public MsgTokenizer (String globalKeywords, String mibKeywords)
  {
    if (mibKeywords != null && globalKeywords == null)
    {
      strKeywords = new StringTokenizer(mibKeywords, delimiter);
    }
    else if (mibKeywords == null && globalKeywords != null)
    {
      strKeywords = new StringTokenizer(globalKeywords, delimiter);
    }
    else if (mibKeywords != null && globalKeywords != null)
    {
      strMib = new StringTokenizer(mibKeywords, delimiter);

      // a MIB token starting with '!' means the MIB keywords are used alone
      while (strMib.hasMoreTokens())
      {
        strTemp = strMib.nextToken();
        // StringTokenizer never returns empty tokens, so charAt(0) is in range; the '!' token
        // stays in the keyword list.
        if (strTemp.charAt(0) == '!')
        {
          strKeywords = new StringTokenizer(mibKeywords, delimiter);
          return;
        }
      }

      strGlobal = new StringTokenizer(globalKeywords, delimiter);
      // Recreated because the '!' scan above used up the first MIB tokenizer.
      strMib = new StringTokenizer(mibKeywords, delimiter);

      // merge: the MIB keywords replace the "FromMib" placeholder, or are appended if it is absent
      while (strGlobal.hasMoreTokens())
      {
        strTemp = strGlobal.nextToken();
        // Only global tokens are trimmed; MIB tokens are kept as they are.
        strTemp = strTemp.trim();

        if (strTemp.equalsIgnoreCase(strFromMib))
        {
          locatorFound = true;
          while (strMib.hasMoreTokens())
              strCombined += parseDelimiter + strMib.nextToken();
        }
        else
          strCombined += parseDelimiter + strTemp;
      }

      if (!locatorFound)
      {
        while (strMib.hasMoreTokens())
            strCombined += parseDelimiter + strMib.nextToken();
      }

      // The leading "$" is skipped as a delimiter. Global "A$FromMib$B" with MIB "x$y" builds
      // "$A$x$y$B", read as A, x, y, B. Global "A$B" with the same MIB list gives A, B, x, y.
      strKeywords = new StringTokenizer(strCombined, delimiter);
    }
  }

  public String nextToken()
  {
    return(strKeywords.nextToken());
  }

  public boolean hasMoreTokens()
  {
    return(strKeywords.hasMoreTokens());
  }

  public int countTokens()
  {
    return(strKeywords.countTokens());
  }
} // end of class
