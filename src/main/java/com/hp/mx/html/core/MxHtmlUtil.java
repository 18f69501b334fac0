package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Utility functions.
 */
public class MxHtmlUtil {

  /**
   * All script and image paths below are built from this value when the class is first loaded, so
   * changing it later does not move the JS_ constants.
   */
  public static String URL_BASE = "/mxhtml";

  public static String JS_MxBrowser = URL_BASE + "/js/MxBrowser.js";
  public static String JS_MxIframes = URL_BASE + "/js/MxIframes.jsp";
  public static String JS_MxTable = URL_BASE + "/js/MxTable.jsp";
  public static String JS_MxTable2 = URL_BASE + "/js/MxTable2.jsp";
  public static String JS_MxTree = URL_BASE + "/js/MxTree.jsp";
  public static String JS_MxTreeTable = URL_BASE + "/js/MxTreeTable.jsp";
  public static String JS_MxDebug = URL_BASE + "/js/MxDebug.jsp";

  public static String JS_buttonManager = URL_BASE + "/js/buttonManager.js";
  public static String JS_dropdownMenuManager = URL_BASE + "/js/dropdownMenuManager.js";
  public static String JS_navigationControlManager = URL_BASE + "/js/navigationControlManager.js";
  public static String JS_tableManager = URL_BASE + "/js/tableManager.js";
  public static String JS_tabManager = URL_BASE + "/js/tabManager.js";
  public static String JS_transferBoxManager = URL_BASE + "/js/transferBoxManager.js";
  public static String JS_treeManager = URL_BASE + "/js/treeManager.js";
  public static String JS_treeTableManager = URL_BASE + "/js/treeTableManager.js";

  public static String JS_global = URL_BASE + "/js/global.js";

  /**
   * Set this to true if you want your scripts to be dumped out inside
   * script tags.
   */
  public static boolean INCLUDE_TAGS = true;

  protected static Random m_random = new Random();

  /**
   * Maps each script file to a symbol it defines, used to check whether
   * the script is already loaded.
   */
  protected static Map m_includes = new Hashtable();
  static {
    m_includes.put(JS_MxBrowser,              "MxBrowserIsGecko");
    m_includes.put(JS_MxIframes,              "MxIframeLoad");
    m_includes.put(JS_MxTable,                "MxTableGetWidth");
    m_includes.put(JS_MxTable2,               "MxTableGetWidth");
    m_includes.put(JS_MxTree,                 "MxTreeGetWidth");
    m_includes.put(JS_MxTreeTable,            "MxTreeTableGetWidth");
    m_includes.put(JS_MxDebug,                "MxHtmlDebug");
    m_includes.put(JS_buttonManager,          "ButtonManager");
    m_includes.put(JS_dropdownMenuManager,    "DropdownMenuManager");
    m_includes.put(JS_navigationControlManager,"NavigationControlManager");
    m_includes.put(JS_tableManager,           "TableManager");
    m_includes.put(JS_tabManager,             "TabManager");
    m_includes.put(JS_transferBoxManager,     "TransferBoxManager");
    m_includes.put(JS_treeManager,            "TreeManager");
    m_includes.put(JS_treeTableManager,       "TreeTableManager");
    m_includes.put(JS_global,                 "globalComponentInit");
  }



  private MxHtmlUtil()
  {

  }


  public static String getRandom()
  {
    // Math.abs keeps the usual result non-negative, but Integer.MIN_VALUE has no positive
    // counterpart and comes back negative.
    return "" + Math.abs(m_random.nextInt());
  }

  /**
   * Replaces unsafe characters with HTML entity values.
   * @param s Input value to be made safe
   */
  public static String encodeHtmlEntities(String s)
  {
    // The backslash is in this set too, so it is written as an entity like the quote and angle
    // characters.
    String needToEncode = "\\&\"'<>";
    if (s == null) {
      return "";
    }

    StringBuffer buff = new StringBuffer();
    for (int i=0; i < s.length(); i++) {
      char ch = s.charAt(i);
      // Only the second space of each pair becomes &nbsp;, so a run of three spaces gives " &nbsp;
      // " and the browser keeps every space.
      if (ch == ' ' && i+1 < s.length() && s.charAt(i+1) == ' ') {
        // collapse double-spaces
        buff.append(" &nbsp;");
        // Skips the second space of the pair, which was already written as &nbsp;.
        i++;
      }
      else if (needToEncode.indexOf(ch) >= 0) {
        // convert to entity
        buff.append("&#");
        // Writes the decimal code, for example '<' becomes "&#60;" and '&' becomes "&#38;".
        buff.append((int)ch);
        buff.append(";");
      }
      else {
        // fall through
        buff.append(ch);
      }
    }
    return buff.toString();
  }


  /**
   * Replaces unsafe characters with escape sequences.
   */
  public static String encodeJScriptEntities(String s)
  {
    String needToEncode = "\\\"'<>";
    if (s == null) {
      return "";
    }

    StringBuffer buff = new StringBuffer();
    for (int i=0; i < s.length(); i++) {
      char ch = s.charAt(i);
      // Control characters below 0x10 get a zero pad so that every escape has two hex digits, for
      // example a tab (9) becomes "\x09".
      if (ch < 0x10) {
        // a single hex digit needs a leading zero
        buff.append("\\x0");
        buff.append(Integer.toHexString(ch));
      }
      else if ((ch >= 128 && ch <= 255) || (needToEncode.indexOf(ch) >= 0) ) {
        // convert to hex string
        buff.append("\\x");
        buff.append(Integer.toHexString(ch));
      }
      else {
        // fall through
        buff.append(ch);
      }
    }

    return buff.toString();
  }


  /**
   * Same as encodeJScriptEntities.
   */
  public static String encodeJScriptSafeEntities(String s)
  {
    return encodeJScriptEntities(s);
  }



  /*
   * Replaces every percent sign with a JavaScript unicode escape sequence.
   */
  public static String encodeUrlEscapes(String s)
  {
    if (s == null) {
      return "";
    }

    StringBuffer buff = new StringBuffer();
    for (int i=0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '%') {
        buff.append("\\u0025");
      }
      else {
        buff.append(ch);
      }
    }

    return buff.toString();
  }

  /**
   * Add a parameter of form "n=v" to the an URL. Most of the time it is
   * the URL of a hyperlink. This method is clever enough to find if a question
   * mark is already in the URL.
   */
  public static String addUrlParam(String szUrl, String param)
  {
    if (param == null) {
      return szUrl;
    }

    String ch = "?";
    // A '?' at index 0 is not counted, so "?a=1" gets a second '?'. A null szUrl throws, while a
    // null param returns szUrl unchanged.
    if (szUrl.indexOf('?') > 0) {
      ch = "&";
    }

    return szUrl + ch + param;
  }


  /**
  * Gets index of integer in the array of Integers.
  * @param i Number you would like to find in the list.
  * @param map List of integers that you would like to search.
  * @return Index of found integer or -1 if not found.
  */
  public static int mapInteger(int i, Integer[] map)
  {
    // Throws if any entry that is checked before a match is null.
    for (int idx = 0; idx < map.length; idx++) {
      if (map[idx].intValue() == i) {
        return idx;
      }
    }
    return -1;
  }

  /**
  * Generate a comma delimited string describing the given list of rows.
  */
  public static String generateStringList(int[] rows)
  {
    StringBuffer sb = new StringBuffer();
    boolean bSep = false;
    // The separator goes before every item except the first, so {3,5,7} gives "3,5,7" and an empty
    // array gives "".
    for (int i=0; i < rows.length; i++) {
      if (bSep) {
        sb.append(",");
      }
      else {
        bSep = true;
      }
      sb.append(rows[i]);
    }
    return sb.toString();
  }


  /**
  * Get a list of rows that were modified.
  */
  public static int[] getRows(TableModelEvent e)
  {
    // Both ends are inclusive, so rows 2 to 4 give n = 3. A whole-table event with lastRow
    // Integer.MAX_VALUE overflows n, so check isWholeTableInvalid first.
    int n = (e.getLastRow()-e.getFirstRow()+1);
    int[] rows = new int[n];
    for (int i=0; i<n; i++) {
      rows[i] = e.getFirstRow() + i;
    }
    return rows;
  }


  /**
   * Returns "true" if entire table needs to be invalidated.
   */
  public static boolean isWholeTableInvalid(TableModelEvent e)
  {
    // if Entire table is specified, redraw entire table
    return (e.getLastRow() == Integer.MAX_VALUE);
  }


  /**
   * Tests if a tag has an attribute set to "true"
   */
  public static boolean isTagFlagSet(MxTag tag, String szAttr)
  {
    // Only the exact, case-sensitive value "true" counts. A missing attribute counts as not set.
    return (tag.getAttr(szAttr) != null && tag.getAttr(szAttr).equals("true"));
  }

  /**
   * Returns "true" if browser is IE or counterfeit.
   */
  public static boolean isBrowserIe(HttpServletRequest request)
  {
    // Throws if the request has no user-agent header.
    return (request.getHeader("user-agent").indexOf("MSIE") >= 0);
  }

  /**
   * Returns "true" if target is a magic target.
   */
  public static boolean isSpecialTarget(String szTarget)
  {
    // The comparison is case-sensitive, and a null target throws.
    if (szTarget.equals("_blank")) { return true; }
    if (szTarget.equals("_self")) { return true; }
    if (szTarget.equals("_parent")) { return true; }
    if (szTarget.equals("_top")) { return true; }
    return false;
  }


  /**
   * Call this when an invisible iframe is about to be destroyed in order
   * to free up the browser objects it uses.
   */
  public static void dumpIframeDispose(Writer out) throws IOException
  {
    out.write("<script type='text/javascript' language='JavaScript'>\n");
    out.write("  MxIframeDispose();\n");
    out.write("</script>\n");
  }

  /**
   * Looks up a string in the MxHtmlRes resource bundle, returning the
   * default if the locale is null or the lookup fails.
   */
  public static String getResourceString (Locale locale,
                                          String szKey,
                                          String szDefault)
  {
    String szResult = szDefault;
    if (locale == null) {
      return szResult;
    }

    try {
      // Loads the class once and caches it, so the bundle name becomes
      // "com.hp.mx.html.core.MxHtmlRes".
      String szRb = ((mxHtmlUtilClass == null) ? (mxHtmlUtilClass = classForName("com.hp.mx.html.core.MxHtmlUtil")) : mxHtmlUtilClass).getPackage().getName() + ".MxHtmlRes";
      ResourceBundle rb = ResourceBundle.getBundle(szRb, locale);
      // A missing bundle or key falls through to the catch, and the caller's default is returned.
      szResult = rb.getString(szKey);
    }
    catch (Throwable e) {
      System.out.println("MxHtmlUtil.getResourceString : " + e);
    }
    return szResult;
  }



  /**
   * Writes a script snippet that loads szFile unless the symbol szCheck
   * is already defined.
   */
  public static void dumpLinkToScript(String       szCheck,
                                      String        szFile,
                                      boolean       bIncludeTags,
                                      Writer        out )
                                   throws IOException
  {
    if (bIncludeTags) {
      out.write("<script>\n");
    }

    // Concatenating the '<' in the written script keeps a literal script tag out of this inline
    // script, so the enclosing block is not closed early.
    out.write ( "if (typeof(" + szCheck + ") == 'undefined') {\n" );
    out.write ( "document.writeln('<' + 'script src=\"" + szFile + "\" language=\"JavaScript\" type=\"text/javascript\">');\n" );
    out.write ( "document.writeln('<' + '/script>');\n" );
    out.write ( "}" );

    if (bIncludeTags) {
      out.write("</script>\n");
    }
  }


  /**
   * Writes a guarded script include for one of the known script files,
   * using its registered check symbol. Unknown files are ignored.
   */
  public static void dumpLinkToScript(String  szFile,
                                      boolean bIncludeTags,
                                      Writer  out)
                                   throws IOException
  {
    // The registered symbol is what the script defines. Its presence means the file is already
    // loaded, so the file is not included twice.
    String szCheck = (String) m_includes.get ( szFile );
    if (szCheck != null) {
      dumpLinkToScript(szCheck, szFile, bIncludeTags, out);
    }
  }


  /**
   * Writes a script call that adds a style sheet link for the given media,
   * or for all media if szMedia is null.
   */
  public static void dumpLinkToStyle(String szFile,
                                     String szMedia,
                                     Writer out)
                                  throws IOException
  {
    if (szMedia == null) {
      // The unquoted word null becomes a JavaScript null argument, while a real media name is
      // passed as a quoted string.
      szMedia = "null";
    }
    else {
      szMedia = "'" + szMedia + "'";
    }

    // MxBrowserCssAdd comes from MxBrowser.js, which must already be loaded.
    out.write("<script>MxBrowserCssAdd('"+szFile+"', "+szMedia+")</script>\n");
  }


  /**
   * Writes a script call that adds a style sheet link for all media.
   */
  public static void dumpLinkToStyle(String szFile,
                                     Writer out)
                                  throws IOException
  {
    dumpLinkToStyle(szFile, null, out);
  }


  /**
   * Writes the browser script and the default style sheets.
   */
  public static void dumpHeadBegin(Writer out)
                                throws IOException
  {
    // MxBrowser.js must come before the style links, because they call MxBrowserCssAdd.
    dumpLinkToScript(JS_MxBrowser, INCLUDE_TAGS, out);
    dumpLinkToStyle(URL_BASE + "/css/default.css",    out);
    dumpLinkToStyle(URL_BASE + "/css/blue_theme.css", out);
    dumpLinkToStyle(URL_BASE + "/css/print.css",      "print", out);
    dumpLinkToStyle(URL_BASE + "/css/aural.css",      "aural", out);
  }


  /**
   * Loads global.js and creates the global manager.
   */
  public static void dumpHeadEnd(Writer out)
                          throws IOException
  {
    // load the global.js file.
    dumpLinkToScript(JS_global, INCLUDE_TAGS, out);

    out.write("<script language='JavaScript' type='text/javascript'>\n");
    // Runs after global.js, whose include guard is globalComponentInit.
    out.write("globalManagerCreate();\n");
    out.write("</script>\n");
  }


  /**
   * Writes the script that reconciles event handlers at the end of the body.
   */
  public static void dumpBodyEnd(Writer out)
                          throws IOException
  {
    out.write("<script language='JavaScript' type='text/javascript'>\n");
    out.write("reconcileEventHandlers();\n");
    out.write("</script>\n");
  }

  /**
   * Returns TRUE if parameter has format like 1.2.3.4.
   */
  public static boolean isIpAddr(String s)
  {
    StringTokenizer st = new StringTokenizer(s, ".");
    if (st.countTokens() != 4) {
      return false;
    }
    for (int i=0; i<4; i++) {
      try {
        // throws if the token is not an integer
        Integer.valueOf(st.nextToken());
      }
      catch (NumberFormatException e) {
        return false;
      }
    }

    return true;
  }

  /**
   * Sets the request encoding and the response headers for a JSP page.
   */
  public static void jspInit(HttpServletRequest request,
                             HttpServletResponse response)
  {
    try {
      // Has to run before any parameter is read, or the encoding does not apply. Failures are
      // ignored.
      request.setCharacterEncoding("utf-8");
    }
    catch (Throwable e) { }

    // The charset header must match the utf-8 request decoding set above.
    response.setHeader("content-type", "text/html; charset=utf-8");

    // Disable caching.
    response.setHeader("cache-control", "no-store");

  }

  /**
   * Expires the JSESSIONID cookie on every parent domain of the server
   * name, unless the server name is an IP address.
   */
  public static void unfixSessionId(HttpServletRequest request,
                                    HttpServletResponse response)
  {
    String szHost = request.getServerName();
    Cookie cookie = null;

    if (isIpAddr(szHost)) {
      return;
    }

    // Strips one label each time, so "a.b.example.com" expires the cookie on ".b.example.com" and
    // ".example.com". The bare top-level label is skipped.
    while (szHost.indexOf(".") >= 0) {
      szHost = szHost.substring(szHost.indexOf(".")+1);

      if (szHost.indexOf(".") < 0) {
        continue;
      }

      cookie = new Cookie("JSESSIONID", "nothing");
      cookie.setPath("/");
      // A max age of zero tells the browser to delete the cookie. Its value is never used.
      cookie.setMaxAge(0);
      cookie.setDomain("."+szHost);
      response.addCookie(cookie);
    }
  }

  /**
   * Convert a TreeNode (javax.swing.tree.*) into a MxTag.
   */
  public static MxTag convertTreeNode(TreeNode node)
  {
    return MxTreeUtil.convertTreeNode(node);
  }

  /**
   * Given a TreeModel and node name, return TreeNode.
   */
  public static TreeNode getNodeFromId(TreeModel treeModel,
                                       String szNodeId)
  {
    return MxTreeUtil.getNodeFromId(treeModel, szNodeId);
  }

  /**
   * Get TreePath from TreeNode.
   */
  public static TreePath getPathFromNode(TreeNode node)
  {
    return MxTreeUtil.getPathFromNode(node);
  }

  /**
   * Given a TreeModel and node name, return TreePath.
   */
  public static TreePath getPathFromId(TreeModel treeModel,
                                       String szNodeId)
  {
    return MxTreeUtil.getPathFromId(treeModel, szNodeId);
  }


  /**
   * Returns string that is unique for every node where:
   * (hash1(x) == hash1(y)) means that nodes x and y are the same.
   */
  public static String getTreePathHash(TreeNode node)
  {
    return MxTreeUtil.getTreePathHash(node);
  }


  /**
   * Tests if a node is selected.
   */
  public static boolean isNodeSelected(TreeNode node, TreeSelectionModel selectionModel)
  {
    return MxTreeUtil.isNodeSelected(node, selectionModel);
  }


  /**
   * Sets the bold attribute of ancestral nodes if child has it.
   */
  public static void propagateBoldMenus(TreeModel treeModel)
  {
    MxTreeUtil.propagateBoldMenus(treeModel);
  }




  /*
   * Cached class reference, used to find the package of the resource bundle.
   */
  static Class mxHtmlUtilClass;
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
