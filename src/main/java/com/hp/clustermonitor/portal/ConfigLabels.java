/*
 * Holds the fixed English text for the cluster monitor's configuration screens: button captions,
 * field and list names, and message pieces for save results, unsaved-change prompts and
 * database-problem dialogs. Many entries start or end with a space because they are meant to be
 * joined with each other or with a name at run time. No methods or state are involved.
 */
package com.hp.clustermonitor.portal;

/**
 * Fields declared in an interface are public, static and final anyway, so the explicit modifiers
 * add nothing. A class can implement this interface to use the names without the ConfigLabels
 * prefix.
 */
public interface ConfigLabels 
{

  public final static String   SaveButton        = "Save";  
  public final static String   HelpButton        = "Help";
  public final static String   NullItem          = "<null>";
  public final static String   YesButton         = "Yes";
  public final static String   NoButton          = "No"; 
  /**
   * The spaces around the word and the comma let these be placed straight between two item names.
   * For example, "A" + AndLabel + "B" gives "A and B".
   */
  public final static String   AndLabel          = " and "; 
  public final static String   CommaLabel        = " , ";
  /**
   * ClusterProperty declares its own AllItems with the same value "All". Changing one does not
   * change the other.
   */
  public final static String   AllItems          = "All";
  public final static String   AllMscsItems      = "All (MSCS)";
  public final static String   CancelButton      = "Cancel";
  public final static String   UIRHNotFound      = "No response from UI Request Hanndler";
  public final static String   OKButton          = "OK";
  public final static String   AllClusList       = "All Clusters";
  public final static String   ViewableClusList  = "Viewable Clusters";
  /**
   * The arrow marks are part of the caption text itself.
   */
  public final static String   AddButton         = "Add >";
  public final static String   AddAllButton      = "Add all >>";
  public final static String   RemoveButton      = "Remove <";
  public final static String   RemoveAllButton   = "Remove all <<";
  public final static String   UserLabel         = "User";
  public final static String   ClusterLabel      = "Cluster";
  public final static String   NodeLabel         = "Node";
  public final static String   ClusterCMXLabel   = "Cluster Resource";
  public final static String   NodeCMXLabel      = "Node Resource";
  public final static String   CMXLabel          = "Resource";
  public final static String   ClusterName       = "Cluster Name";
  public final static String   ClusterIP         = "Cluster IP Address";
  public final static String   NodeIP            = "Node IP Address";
  public final static String   networkIP         = "Network IP Address";
  public final static String   ContactPerson     = "Contact Person";
  public final static String   ContactPhone      = "Contact Phone Number";
  public final static String   ContactPager      = "Contact Pager Number";
  public final static String   ContactEmail      = "Contact Email Address" ;
  public final static String   ClusterLocation   = "Cluster Location";
  public final static String   Comments          = "Comments";
  public final static String   CustomerAssetTag  = "Customer Asset Tag";
  public final static String   NodeBldg          = "Node Building";
  public final static String   NodeRoom          = "Node Room";
  public final static String   NodeLoc           = "Node Location";
  public final static String   DialIn            = "Dial In Modem Number";
  public final static String   DialOut           = "Dial Out Modem Number";
  public final static String   AppList           = "Application List";
  /**
   * These pieces are built to be joined together. For example, CMConfig + NodeList gives
   * "Configuration  Node list", with two spaces, because each piece keeps its own space.
   */
  public final static String   CMConfig          = "Configuration "         ;
  public final static String   NodeList          = " Node list"             ;
  public final static String   ClusterList       = " Cluster list"          ;
  public final static String   CMXList           = " Resource list"         ;
  public final static String   VuableList        = " User Viewable Cluster list";
  public final static String   ClusterInfo       = " Cluster information"   ;
  public final static String   NodeInfo          = " Node information"      ;
  public final static String   UserProfile       = " Viewable Cluster list" ;
  /**
   * Used as a prefix with a name and a suffix. For example, UnableToSave + "Node list" + DBINUSE
   * gives " Unable to save Node list: database in use."
   */
  public final static String   UnableToSave      = " Unable to save "       ;
  public final static String   DBINUSE           = ": database in use."     ;
  public final static String   Saved             = " saved."                ;
  /**
   * The "\n" breaks and leading blanks lay the message out on three indented lines. Because the
   * parts are joined with + on constants, the compiler does the joining.
   */
  public final static String   DeviceDeleted     = "Failed to save configuration data.\n"
                                                  +"   Device has been deleted.\n"
                                                  +"     Reloading the page.";
  public final static String   DeviceDataChanged = " Failed to save configuration data.\n"    
                                                  +"Device data has changed since read.\n"
                                                  +"     Reloading the page.";
  public final static String   InvalidOp         = " Failed to save configuration data.\n"
                                                  +"Invalid database operation attempted.\n"
                                                  +"     Reloading the page.";
  public final static String   BeingSaved        = " is being saved, please wait.";
  public final static String   MsgTitle          = "Warning !";
  /**
   * The tab names go between MsgMessage1 and MsgMessage2. The result reads " You have made changes
   * to the X Configuration tab(s)." and then asks the question on a second line.
   */
  public final static String   MsgMessage1       = " You have made changes to the ";
  public final static String   MsgMessage2       = " Configuration tab(s).\n"
                                                  +" Do you want to save these changes before exiting ?";
  /**
   * The field name is put in front of this text. The 255 appears only in the message; nothing here
   * enforces that limit.
   */
  public final static String   TypeError         = " should not exceed 255 characters." ; 
  public final static String   Close             = "Closing ";
  public final static String   ExitMsg           = " Do you want to save the changes you made \n"
                                                   +" to the Configuration tab(s) ?";
  /**
   * This is a relative page path, not text shown to the user.
   */
  public final static String DefaultHtmlTag      = "ui/jsp/DefaultCmxPropertySheet.htm";
  public final static String  loadingMsg = "firing event to get data";

  /**
   * These three are written to be shown in a row. Each ends with a space, so together they read as
   * one instruction.
   */
  public final static String OPRejected = "Unable to save: Database updated externally. ";
  public final static String Refresh    = "Please click the OK button, ";
  public final static String Reenter    = "and then re-enter changes. ";
  public final static String BlankChoice= "Please select a non-blank entry from the list!";
  public final static String PlsWait    = "Please wait.. ";
  public final static String Blank      =  "";
  public final static String None       =  " (none) ";
  public final static String NodeListEmpty = "Node list is empty";

  /**
   * These two titles name only the settings area. The cluster-resource and node-resource titles
   * below also include the database-problem notice.
   */
  public final static String clusDBproblemTitle = "Cluster Monitor -- Cluster Settings";
  public final static String nodeDBproblemTitle = "Cluster Monitor -- Node Settings";
  public final static String clcxDBproblemTitle = "Cluster Monitor -- Cluster Resource Settings: Database problem encountered!";
  public final static String ncmxDBproblemTitle = "Cluster Monitor -- Node Resource Settings: Database problem encountered!";
  /**
   * The leading space lets this follow other text directly.
   */
  public final static String LastSaved          = " Last Saved:";

  public final static String ApplyButton        = "Apply";
  public final static String taskDone           = "Done";
  public final static String maxCharErr         = "Maximum number of characters entered!";
  public final static String simulUpdated       = "Another user may have also simultaneously updated data of this user!";
}
