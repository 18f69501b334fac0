package com.hp.mx.utilities;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;

public class DebugTreeTableView {

   public static final String MXHTML_EXPAND_IMAGE = new String("/mxhtml/images/button_tree_expand.gif");

   public static final String MXHTML_LEAF_IMAGE =  new String("/mxportal/images/blank_11.gif");
   // expand/collapse widget is a clickable tree node image, with orientation reflecting expanded state
   public static final String MXHTML_CONTRACT_IMAGE = new String("/mxhtml/images/button_tree_contract.gif");

   // these are the keys in the hash table TableNode below
   public static final String DATA_FIELDNAME_LABEL = new String("label");
   public static final String DATA_FIELDNAME_SELECTED = new String("selected");
   public static final String DATA_FIELDNAME_DATA = new String("data");

   // current list of expanded nodes (main component of state information)
   private Hashtable expandedNodePaths = new Hashtable();

   //  String for specifying a size for the scroll area, i.e. "80%"
   private String scrollHeight = new String("80%");

   // data to translate display of debug categories
   private MxResourceBean resources = null;

   /**
    * Stores a value in the node's data table, if the node has one.
    **/
   public static void setNodeData(DefaultMutableTreeNode treeNode, String stringName, Object valueObject)
   {
      // A node whose user object is not a Hashtable, such as the root, is left unchanged without
      // any error.
      Object userObject = treeNode.getUserObject();
      if( userObject == null || (! (userObject instanceof Hashtable)) ) {
         return;
      }
      // Assert: userObject instance of Hashtable
      Hashtable H = (Hashtable) userObject;
      H.put(stringName, valueObject);
   }

   /**
    * Returns "" instead of null when the node has no table or no such key, so callers can call
    * string methods on the result without a null check.
    */
   public static String getNodeString( DefaultMutableTreeNode treeNode, String stringName)
   {
      Object userObject = treeNode.getUserObject();
      if( userObject == null || (! (userObject instanceof Hashtable)) )
         return "";
      // Assert: userObject instance of Hashtable
      Hashtable H = (Hashtable) userObject;
      // Throws ClassCastException if the stored value for this key is not a String.
      String str = (String) H.get(stringName);
      if( str == null)
         return "";

      return str;
   }

   public static String getNodeLabel(DefaultMutableTreeNode treeNode) {
      return getNodeString(treeNode,DATA_FIELDNAME_LABEL);
   }


   /**
    * Returns null for grouping nodes and the root. Callers use null to tell grouping nodes from
    * leaves.
    */
   public static DebugSubsystem getNodeData(DefaultMutableTreeNode treeNode)
   {
      Object userObject = treeNode.getUserObject();
      if( userObject == null || (! (userObject instanceof Hashtable)) )
         return null;
      // Assert: userObject instance of Hashtable
      Hashtable H = (Hashtable) userObject;
      return (DebugSubsystem) H.get(DATA_FIELDNAME_DATA);
   }

   /**
    * Puts nodes with children before leaves, then orders by label, ignoring case. Null sorts
    * first.
    */
   class TreeNodeComparer implements ObjectArraySorter.SorterCompare
   {
      public int compare(Object o1, Object o2)
      {
         DefaultMutableTreeNode n1 = (DefaultMutableTreeNode) o1;
         DefaultMutableTreeNode n2 = (DefaultMutableTreeNode) o2;
         if(n1 == null && n2 == null) return 0;
         if(n1 == null) return -1;
         if(n2 == null) return 1;
         if(n1.getChildCount() > 0 && n2.getChildCount() == 0) return -1;
         if(n2.getChildCount() > 0 && n1.getChildCount() == 0) return 1;
         String s1 = getNodeLabel(n1);
         String s2 = getNodeLabel(n2);
         return s1.compareToIgnoreCase(s2);
      }
   };

   public Enumeration sortChildren(Enumeration unsorted)
   {
      TreeNodeComparer comparer = new TreeNodeComparer();
      ObjectArraySorter sorter = new ObjectArraySorter(unsorted, comparer);
      sorter.quickSort();
      return sorter.getSortedElements();
   }

   /**
    * sets size of scrolling area for display
    */
   public void setScrollHeight( String height)
   {
      scrollHeight = height;
   }
   /**
    * Sets the tree structure portion of client state
    */
   public void setExpandedNodes( String expandedNodePaths, boolean replaceExisting)
   {
      if( replaceExisting)
         this.expandedNodePaths.clear();

      String[] nodePaths = expandedNodePaths.split(";");
      for( int i=0; i < nodePaths.length; i++)
         this.expandedNodePaths.put(nodePaths[i], "1");
   }

   public boolean isNodeExpanded( String nodePath)
   {
      return this.expandedNodePaths.containsKey( nodePath);
   }

   /**
    * Maps a subsystem to its tree path. No description gives the name as one token. A description
    * with a space becomes one token, "name: description". Otherwise the description is split on
    * dots, so "a.b.c" gives three levels.
    */
   public String[] getInsertionPath(DebugSubsystem debugSubsystem)
   {
      String[] tokens = new String[1];
      String objectPath = debugSubsystem.getDescription();

      if( objectPath == null || objectPath.length() == 0) {
         // No description, just use the name (cheating here, name really meant to be internal)
         tokens[0] = debugSubsystem.getName();
      }
      else {
         // Description exists
         if( objectPath.indexOf(" ") != -1) {
            // Can't use space to separate objects in a tree-path, create a grouping node-label
            StringBuffer buffer = new StringBuffer( debugSubsystem.getName());
            buffer.append(": ").append( debugSubsystem.getDescription());
            tokens[0] = buffer.toString();
         }
         else {
            // No spaces, split description on '.' characters to create a path
            tokens = objectPath.split("\\.");
         }
      }
      return tokens;
   }


   public DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String label) {
      DefaultMutableTreeNode child;
      String dataLabel;
      Enumeration Enum = parent.children();
      while (Enum.hasMoreElements())
      {
         child = (DefaultMutableTreeNode) Enum.nextElement();
         dataLabel = getNodeLabel(child);
         if (dataLabel.equals(label))
            return child;
      }
      return null;
   }

   /**
    * Walks or creates one node per token. Only a newly created last node receives the subsystem.
    * If a node with that path already exists, the later subsystem is not attached.
    */
   public void addNodeFromPath(DefaultMutableTreeNode parent, DebugSubsystem debugSubsystem)
   {
      DefaultMutableTreeNode currentParent = parent;
      String[] tokens = getInsertionPath(debugSubsystem);

      for( int i=0; i<tokens.length; i++) {
         String token = tokens[i];

         // Look for existing descendant node
         DefaultMutableTreeNode node = findChild(currentParent, token);
         if( node == null) {
            Hashtable H = new Hashtable();
            H.put( DATA_FIELDNAME_LABEL, token);
            if( i == tokens.length-1)
               H.put( DATA_FIELDNAME_DATA, debugSubsystem);
            node = new DefaultMutableTreeNode(H);
            // node was not found, create it
            currentParent.add(node);
         }
         currentParent = node;
      }
   }

   /**
    * Marks a node selected when it is already marked, when it holds an enabled subsystem, or when
    * any descendant does. Every child is visited even after a match, so all enabled descendants
    * get marked.
    */
   public boolean colorizeNode( DefaultMutableTreeNode treeNode)
   {
      // Is node already colored?
      String flag = getNodeString( treeNode, DATA_FIELDNAME_SELECTED);
      // The flag is stored as the string "true", not as a Boolean.
      if( flag.equalsIgnoreCase(Boolean.toString(true)))
         return true;

      DebugSubsystem debugSubsystem = getNodeData( treeNode);
      if( debugSubsystem != null && debugSubsystem.getEnabled()) {
         // Enabled leaf node
         String label = getNodeLabel( treeNode);
         setNodeData( treeNode, DATA_FIELDNAME_SELECTED, Boolean.toString(true));
         return true;
      }

      // Check children for a color
      boolean atLeastOneChildEnabled = false;
      Enumeration Enum = treeNode.children();
      while(Enum.hasMoreElements())
      {
         DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) Enum.nextElement();
         boolean needColorize = colorizeNode(childNode);
         if(needColorize) {
            atLeastOneChildEnabled = true;
            setNodeData( childNode, DATA_FIELDNAME_SELECTED, Boolean.toString(true));
         }
      }
      return atLeastOneChildEnabled;
   }

   public DefaultMutableTreeNode getTree(Hashtable subsystems) {


      // The root's user object is a String, not a Hashtable, so its label reads as empty.
      // composeNodePath relies on this to stop at the root.
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

      Enumeration Enum = subsystems.elements();
      while( Enum.hasMoreElements()) {
         DebugSubsystem debugSubsystem = (DebugSubsystem) Enum.nextElement();

         String subsystemName = debugSubsystem.getName();
         // These subsystem names are never placed in the tree.
         if( subsystemName.equals("GlobalEnable") || subsystemName.equals("File") || subsystemName.equals("TimeStampDebugs") || subsystemName.equals("FileUnique"))
            continue;

         addNodeFromPath( root, debugSubsystem);
      }

      // Now colorize the tree from the bottom up
      Enum = root.children();
      while(Enum.hasMoreElements())
      {
         DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) Enum.nextElement();
         colorizeNode( treeNode);
      }

      return root;
   }


   public static HTMLTag TABLE() {
      HTMLTag tableTag = HTMLTag.TABLE();
      tableTag.setAttr("border",0)
      .setAttr("cellspacing",0)
      .setAttr("cellpadding",0)
      .setAttr("width","100%")
      ;
      return tableTag;
   }

   public static HTMLTag NODE_TABLE() {
      HTMLTag tableTag = TABLE();
      tableTag.setAttr("style","border-bottom:1 solid grey");
      return tableTag;
   }

   /**
    * The root level gets a zero-width cell, so top-level rows have no indent. Deeper levels are
    * indented 20px per level.
    */
   public static String INDENT( boolean isRoot)
   {
      if( isRoot)
         return "<td width='0px'></td>";
      else
         return "<td width='20px'>&nbsp;</td>";
   }



   /**
    * The id becomes prefix_id, e.g. "nodepath_node_0".
    */
   public static String HIDDEN(String prefix, String id, String value)
   {
      HTMLTag hiddenTag = HTMLTag.INPUT("hidden");
      hiddenTag.setAttr("value", value)
         .setId( new StringBuffer().append(prefix).append("_").append(id).toString());
      return hiddenTag.toString();
   }

   /**
    * Reconstruct dotted path from root node, excluding unlabeled root nodes
    */
   public String composeNodePath( DefaultMutableTreeNode treeNode)
   {
      StringBuffer pathBuffer = new StringBuffer();
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)treeNode.getParent();
      // Build parent nodes
      while( parent != null) {
         String label = getNodeLabel( parent);
         if( label.length() == 0)
            break;
         if( pathBuffer.length() > 0)
            pathBuffer.insert(0,".");
         pathBuffer.insert(0,label);
         parent = (DefaultMutableTreeNode)parent.getParent();
      }
      // Append label of current node
      String nodeLabel = getNodeLabel( treeNode);
      if( nodeLabel.length() > 0) {
         if( pathBuffer.length() > 0)
            pathBuffer.append(".");
         pathBuffer.append(nodeLabel);
      }
      return pathBuffer.toString();
   }

   /**
    * Emits one nested table per child of treeNode, children sorted (branches first, then label).
    * Each child's id is the parent prefix plus "_" plus its sorted position, e.g. "node_0_2" for
    * the third child of the first root child. Ids therefore shift when nodes are added or removed,
    * while expanded state is keyed by the dotted path stored in the hidden field.
    */
   public String generateRow(String divIdPrefix, boolean isRoot, DefaultMutableTreeNode treeNode, boolean useColor) {
      // Recurse visible tree nodes to connect client-mode visual node position with server-mode local hashtable position

      StringBuffer generated = new StringBuffer();

      StringBuffer divIdBuffer = new StringBuffer( divIdPrefix);

      Enumeration Enum = sortChildren(treeNode.children());

      int index = 0;
      while(Enum.hasMoreElements())
      {
         // child tree node for menu level
         DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) Enum.nextElement();
         // dotted path of this child
         String nodePath = composeNodePath( childNode);
         boolean isExpanded = isNodeExpanded( nodePath);

         // tag id for span's below child, start by appending child's offset to parent
         StringBuffer childIdBuffer = new StringBuffer( divIdBuffer.toString());
         childIdBuffer.append("_").append(index);
         index++; // on to the next child-offset
         String childIdString = childIdBuffer.toString();

         String bgColor = "";
         if( useColor)
            bgColor = "class='altRowColor'";

         generated
            // table nested in larger table
            .append( TABLE().toString())

               // empty table cell, enough to see a tab-tic (zero-width for root level invisible)

               .append( INDENT( isRoot))

               // allow table to use as much width as possible
               .append( "<td>")

               // set table style
               .append( NODE_TABLE().toString())
               .append("        <tr ").append( bgColor).append( ">")

               .append("             <td>&nbsp;");

            // image to expand/contract a particular node
            HTMLTag imgTag = HTMLTag.IMG();
            imgTag.setId( new StringBuffer().append("img_").append(childIdString).toString());
            if( childNode.getChildCount() > 0) {
               // expand node that has children
               imgTag.setAttr("onclick", new StringBuffer().append("doExpand('").append(childIdString).append("')").toString())
                     .setAttr("src", isExpanded ? MXHTML_CONTRACT_IMAGE : MXHTML_EXPAND_IMAGE);
            }
            else {
               // blank gif where expand node would go (to make columns line up)
               imgTag.setAttr("src", MXHTML_LEAF_IMAGE);
            }
            generated.append(imgTag.toString())
                     .append("&nbsp;");

            // checkbox for current node
            HTMLTag chkboxTag = HTMLTag.CHECKBOX();
            chkboxTag.setId( new StringBuffer().append("chk_").append(childIdString).toString())
                     .setAttr("onclick", "doCheckBox(this)");
            DebugSubsystem subsystem = getNodeData( childNode);
            String subsystemName = null;
            if( subsystem != null) {
               // title
               subsystemName = subsystem.getName();
               // Form field names come from the subsystem name, e.g. "Foo_enabled" and
               // "Foo_level". Grouping nodes get no name, so their inputs are never submitted.
               chkboxTag.setName( new StringBuffer().append(subsystemName).append("_enabled").toString())
                        .setChecked( subsystem.getEnabled());
            }
            generated.append(chkboxTag.toString())
                     .append("&nbsp;");

            StringBuffer classNameBuffer = new StringBuffer();
            classNameBuffer.append( subsystem == null ? "node" : "leaf");
            // The CSS class combines kind and state, e.g. "leafSelected" or "nodeNormal". A node
            // with no subsystem is a grouping node.
            classNameBuffer.append(getNodeString(childNode,DATA_FIELDNAME_SELECTED).equalsIgnoreCase(Boolean.toString(true)) ? "Selected" : "Normal");

            HTMLTag labelTag = HTMLTag.SPAN();
            labelTag.setAttr("class",classNameBuffer.toString());

            generated.append( labelTag.toString( getNodeLabel( childNode)));

            // add "help" text
            String resourceString = this.resources.getString( nodePath, null);
            if( resourceString != null && resourceString.length() > 0) {
               generated.append(": ").append("<i>").append( resourceString).append("</i>");
            }

            generated.append("</td>")

                     .append("<td align='right'>");

            HTMLTag textTag = HTMLTag.INPUT("text");
            textTag.setId( new StringBuffer().append("edt_").append(childIdString).toString())
                   .setAttr("onkeyup", "doEditBox(this)");
            if( subsystem != null) {
               textTag.setName( new StringBuffer().append(subsystemName).append("_level").toString())
                      .setAttr("value", subsystem.getLevel())
                      ;
            }
            generated.append( textTag.toString())
               .append("</td>")
               // end of row container
               .append("</tr>\n")
               // end of leaf table
               .append("</table>")

               // span for children
               ;

            HTMLTag spanTag = HTMLTag.SPAN();
            // Visibility comes from the saved expanded paths, so a page rebuilt on the server
            // reopens the same branches the client had open.
            spanTag.setId(childIdString).setAttr("style", isExpanded ? "width:100%;display:" : "width:100%;display:none");

            generated.append( spanTag.toString(
                  new StringBuffer()
                        // track the nodepath associated with this span
                     .append( HIDDEN("nodepath",childIdString,nodePath))
                        // child descendants (siblings later below)
                     .append( generateRow(childIdString, false, childNode,!useColor))
                     .toString()
                  )
               )
               // end of children in this table cell
               .append("           </td>")

            // end of row in children span table
            .append("       </tr>\n")
            // end of table with children rows
            .append("   </table>")
         ;
         // Alternates the row class between siblings. Each child's own subtree starts with the
         // opposite value, so nested rows do not match their parent.
         useColor = !useColor; // switch for even/odd row desired
      }
      return generated.toString();
   }

   // dump the top down nested list
   public void dumpView( Hashtable subsystems, JspWriter out) throws IOException
   {
      // build and colorize the tree to be rendered
      DefaultMutableTreeNode treeNode = getTree(subsystems);
      out.println("");

      // header table with expand/collapse buttons and column titles
      out.println("<table fgcolor='white' bgcolor='gray' style='width:100%' cols='50px,*,20px'>");
         out.println("    <tr>");
         out.println("        <td align='left'>");
         // Suite of buttons
          out.println("            <button type='button' class='hpButtonVerySmall' onClick='doExpandAll(true)'>+&nbsp;+</button>");
          out.println("            &nbsp;");
          out.println("            <button type='button' class='hpButtonVerySmall' onClick='doExpandAll(false)'>-&nbsp;-</button>");
         out.println("        </td>");
         out.println("        <td align='left'><font color='white'><b>Debug Settings</b></font></td>");
         out.println("        <td align='center'><font color='white'><b>Level</b></font></td>");
         out.println("    </tr>");
      out.println("</table>");

      // block element for which to constrain scrolling
      if( scrollHeight.length() > 0) {
         out.print("<div style='overflow:auto;width:100%;height:");
         out.print(scrollHeight);
         out.println("'>");
      }
      // this is the scroll div that contains actual table data
      out.println(generateRow("node",true,treeNode,false));

      if( scrollHeight.length() > 0)
         out.println("</div>");
   }

   /**
    * Sets resource bundle for looking up debug titles
    */
   public void setResources(MxResourceBean res)
   {
      this.resources = res;
   }
}
