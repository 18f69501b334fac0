package com.hp.mx.core.taskmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupNameException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameter string facade filled with fixed placeholder values, so parameterized strings can be
 * expanded without a real task, user or targets.
 */
public class MxNullParamStringFacade extends MxParamStringFacade {

   private static MxTracer DEBUG =
      new MxTracer(MxNullParamStringFacade.class);

   private String myCMSHostname = "<CMS Hostname>";
   private String myTaskID = "<TaskID>";
   private String myRunAsUser = "<RunAsUser>";
   private String myExecutedBy = "<ExecutedBy>";
   private String[] myArgumentValues;
   /**
    * "Bizarre" holds spaces and the characters & = # + % so expansion can be exercised on values
    * needing escaping.
    */
   private Map myToolPropertyValues = new HashMap(2);

   private boolean myUsingRawTargets;
   private List myRawTargetsList;
   private List myTargetsList;

   /**
      Create the facade and initialize member data with placeholder values.
      There is only one task.

      We also initialize four targets, three nodes and one group.
      The raw targets hold the first node and the group; the targets hold the
      three nodes.  The targets are active by default; the app using the
      facade can switch to the raw targets.  It should also delete the targets
      when it is finished.
   */
   public MxNullParamStringFacade() {
      super();

      myToolPropertyValues.put("Normal", "<Tool Property>");
      myToolPropertyValues.put("Bizarre", "< &=#+%0123>");

      myArgumentValues = new String[3];
      myArgumentValues[0] = "<Argument Value 1>";
      // The second argument is deliberately empty to exercise expansion of an empty value.
      myArgumentValues[1] = "";
      myArgumentValues[2] = "<Argument Value 3>";

      myRawTargetsList = new ArrayList(2);
      myTargetsList = new ArrayList(4);

      try {
         String what;
         MxNodeName nodeName;
         MxNode node;

         what = "ANode";
         nodeName = new MxNodeName(what);
         node = new MxNode(nodeName);
         // Fixed GUIDs keep the sample targets' identifiers stable across runs.
         MxGUID guid = new MxGUID("0000ADDED00000000000000000000001");
         node.setGUID(guid);
         node.setHostName("<a.host.example>");
         node.addIPAddress("<203.0.113.1>");
         node.setDeviceType("<Server>");
         node.addDeviceSubType("<HP9000>");
         node.setOSName("<HPUX>");
         node.setModel("<9000/800/L2000-44>");
         // The attribute is placeholder data; failure to set it is ignored so the node is still
         // added.
         try {
            node.setSWAttribute("SW Attr", "<SW Value>");
         }
         catch (MxInvalidOsRevisionException e) {}

         myRawTargetsList.add(node);

         myTargetsList.add(node);

         MxNodeGroupName groupName;
         MxNodeGroup group;

         what = "BGroup";
         groupName = new MxNodeGroupName(what);
         group = new MxNodeGroup(groupName);
         guid = new MxGUID("0000BEEF000000000000000000000002");
         group.setGUID(guid);

         myRawTargetsList.add(group);

         // CNode has no OS name, so OS lookups on it return whatever MxNode gives for an unset
         // value.
         what = "CNode";
         nodeName = new MxNodeName(what);
         node = new MxNode(nodeName);
         guid = new MxGUID("0000CAB0000000000000000000000003");
         node.setGUID(guid);
         node.setHostName("<c.host.example>");
         node.addIPAddress("<203.0.113.2>");
         node.setDeviceType("<Unknown>");
         node.addDeviceSubType("<None>");
         node.setModel("<9000/800/R390>");

         myTargetsList.add(node);

         // The group's members are CNode and DNode, matching the non-raw target list apart from
         // ANode.
         group.addMemberObject(node.getObjectID());

         what = "DNode";
         nodeName = new MxNodeName(what);
         node = new MxNode(nodeName);
         guid = new MxGUID("0000DEAF000000000000000000000004");
         node.setGUID(guid);
         node.setHostName("<d.host.example>");
         node.addIPAddress("<203.0.113.3>");
         node.setDeviceType("<Server>");
         node.addDeviceSubType("<HPNetServer>");
         node.setOSName("<Windows 2000>");

         myTargetsList.add(node);

         group.addMemberObject(node.getObjectID());

      }
      catch (MxInvalidNodeNameException e) {
         assert false;
      }
      catch (MxInvalidNodeGroupNameException e) {
         assert false;
      }
      catch (MxInvalidGroupNameException e) {
         assert false;
      }

   }

   /**
      Use the raw target data as the 'active' data.
   */
   public void useRawTargets() {
      myUsingRawTargets = true;
   }
     
   /**
      Use the actual targets as the 'active' data.
   */
   public void reset() {
      myUsingRawTargets = false;
   }

   /**
      Any data retrieved by this facade will become invalid after the targets
      are deleted.
   */
   public void deleteTargets() {
      myRawTargetsList.clear();
      myTargetsList.clear();
   }

   /**
    * Get the target object from the active list of targets, or null if the
    * index is out of range.
    */
   private MxObject getTarget(int which) {
      // Returns null rather than throwing for an index outside the active list, so callers return
      // null for missing targets.
      MxObject obj = null;
      try {
         if (myUsingRawTargets) {
            obj = (MxObject)myRawTargetsList.get(which);
         }
         else {
            obj = (MxObject)myTargetsList.get(which);
         }
      }
      catch (IndexOutOfBoundsException e) {
         ; // no op.
      }
      return obj;
   }

   /**
    * Return an argument value back.
    */
   public String getArgumentValue(int argNo) {
      String value = "";
      // Arguments are numbered 1 to 3; other numbers, including 0, give an empty string, the same
      // as argument 2.
      if (argNo < 4 && argNo > 0) {
         value = myArgumentValues[argNo - 1];
      }
      return value;
   }
   
   /**
    * return a task id.
    */
   public String getTaskID() {
      return myTaskID;
   }

   /**
    * return a user name or the runas user.
    */
   public String getRunAsUser() {
      return myRunAsUser;
   }

   /**
    * return the cms user that executed the tool task.
    */
   public String getToolExecutedBy() {
      return myExecutedBy;
   }

   /**
    * return a cms host name.
    */
   public String getCMSHostname() {
      return myCMSHostname;
   }

   /**
    * Does the target array have an object at the given index (not necessarily
    * not null)?
    */
   public boolean hasTarget(int which) {
      boolean result = false;
      if (myUsingRawTargets) {
         // Only the range is checked, so true does not promise a non-null element.
         result = which >= 0 && which < myRawTargetsList.size();
      }
      else {
         result = which >= 0 && which < myTargetsList.size();
      }
      return result;
      
   }

   /**
    * Get the name from the target object corresponding to index in the list.
    */
   public String getTargetName(int which) {
      String result = null;
      MxObject target = getTarget(which);
      if (null != target) {
         result = target.getNameString();
      }
      return result;
   }

   /**
    * Get the guid from the target object corresponding to index in the list.
    */
   public String getGUID(int which) {
      String result = null;
      MxObject target = getTarget(which);
      if (null != target) {
         result = target.getGUID().toString();
      }
      return result;
   }

   /**
    * Get the hostname from the target object corresponding to index in the
    * list.
    */
   public String getHostname(int which) {
      // Falls back to the first IP address, then the node name, when no host name is set.
      String result = null;
      // In raw mode index 1 is a node group, so this cast throws ClassCastException; the same
      // holds for the other node-only getters.
      MxNode target = (MxNode)getTarget(which);
      if (null != target) {
         result = target.getHostName();
         if (null == result) {
            List addresses = target.getIPAddressList();
            if (null == addresses) {
               result = target.getNameString();
            }
            else {
               // Assumes a non-null address list is non-empty; an empty list throws
               // IndexOutOfBoundsException.
               result = (String)addresses.get(0);
            }
         }
      }
      return result;
   }

   /**
    * Get the ip address from the target object corresponding to index in the
    * list.
    */
   public String getIPAddress(int which) {
      String result = null;
      MxNode target = (MxNode)getTarget(which);
      if (null != target) {
         List addresses = target.getIPAddressList();
         if (null == addresses) {
            result = null;
         }
         else {
            result = (String)addresses.get(0);
         }
      }
      return result;
   }

   /**
    * Get the type from the target object corresponding to index in the list.
    */
   public String getType(int which) {
      String result = null;
      MxNode target = (MxNode)getTarget(which);
      if (null != target) {
         result = target.getDeviceType();
      }
      return result;
   }

   /**
    * Get the subtype from the target object corresponding to index in the
    * list.
    */
   public String getSubtype(int which) {
      String result = null;
      MxNode target = (MxNode)getTarget(which);
      if (null != target) {
         result = target.getDeviceSubType();
      }
      return result;
   }

   /**
    * Get the value of the attribute on the target object corresponding to index
    * in the list.
    */
   public String getNodeAttributeValue(int which, String attrName) {
      String result = null;
      MxNode target = (MxNode)getTarget(which);
      if (null != target) {
         // Software attributes take precedence over hardware attributes of the same name.
         result = target.getSWAttribute(attrName);
         if (null == result) {
            result = target.getHWAttribute(attrName);
         }
      }
      return result;
   }


   
   /**
   * Get the value of the tool property on the command tool.
   */
   public String getToolPropertyValue(String attrName) {
      // Only "Normal" and "Bizarre" are defined; any other name returns null.
      return (String) myToolPropertyValues.get(attrName);
   }

}
