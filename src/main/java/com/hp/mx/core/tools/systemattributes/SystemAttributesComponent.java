/*
 * Writes the attribute values chosen in a SystemAttributesTaskModel onto one managed device and
 * saves it. After checking for a deleted device and for cancellation, it may set or clear the
 * property-lock bits, then picks a family of setters: when every lock bit is set the values go to
 * the preferred fields, otherwise to the plain fields. Each attribute is written only if the model
 * marks its index as to be configured. An invalid OS revision marks the run failed but the node is
 * still saved; an invalid system name ends the run at once without saving.
 */
package com.hp.mx.core.tools.systemattributes;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;

/**
 * Task component that applies the attributes of a SystemAttributesTaskModel to a device.
 *
 */

public class SystemAttributesComponent extends DefaultDeviceAutomationTask

{

  /**
   * The Class object is looked up by name once and cached in systemAttributesComponentClass, as in
   * the other device components.
   */
  public static DebugSubsystem myDebug = new DebugSubsystem(SystemAttributesComponent.systemAttributesComponentClass == null ? SystemAttributesComponent.systemAttributesComponentClass = SystemAttributesComponent.classForName("com.hp.mx.core.tools.systemattributes.SystemAttributesComponent") : SystemAttributesComponent.systemAttributesComponentClass);
  // Private member variables
  private transient SystemAttributesTaskModel theSystemAttributesTaskModel;
  public void setDataModel( TaskUserParameters theDataModel )
  {
    super.setDataModel(theDataModel);
    // The cast requires a SystemAttributesTaskModel; determineOutputState reads every value from
    // it.
    this.theSystemAttributesTaskModel = ((SystemAttributesTaskModel) theDataModel);
  }

  public String ComponentName()
  {
    return "System Attributes Component";
  }

  public boolean determineOutputState(boolean comingFromPath)
  {
  // success starts true and is cleared by an OS revision error or a failed save; it decides the
  // final status and the return value.
  boolean success = true;
      super.determineOutputState(comingFromPath);
      updateCurrentTargetStatus(MxTargetState_t.RUNNING);
      MxNode myNode;
      if ((this.getDevice() == null) || (this.getDevice().isDeviceDeleted()))
      {
        DebugOutput.log(myDebug,15,"SystemAttributesComponent: Device no longer exists.");
        updateCurrentTargetStatus(MxTargetState_t.FAILED);
        return(false);
      }

      if ((!comingFromPath) || this.getIsTaskCancelled())
      {
        updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
        return(false);
      }

      myNode = this.getDevice();

      DebugOutput.log(myDebug,10,"SystemAttributesComponent: Setting attributes for "+myNode.getDeviceName());
      DebugOutput.log(myDebug,10,"\t contact = "+this.theSystemAttributesTaskModel.getContact());
      DebugOutput.log(myDebug,10,"\t location = "+this.theSystemAttributesTaskModel.getLocation());
      DebugOutput.log(myDebug,10,"\t systemType = "+this.theSystemAttributesTaskModel.getSystemType());
      // All eight subtype slots are logged, whether or not they are marked for configuration.
      for(int i = 0; i< 8; ++i)
      {
        DebugOutput.log(myDebug,10,"\t systemSubtype["+i+"] = "+this.theSystemAttributesTaskModel.getSystemSubtype(i));
      }

      DebugOutput.log(myDebug,10,"\t productModel = "+this.theSystemAttributesTaskModel.getProductModel());
      DebugOutput.log(myDebug,10,"\t hwDescription = "+this.theSystemAttributesTaskModel.getHwDescription());
      DebugOutput.log(myDebug,10,"\t osType = "+this.theSystemAttributesTaskModel.getOsType());
      DebugOutput.log(myDebug,10,"\t osDescription = "+this.theSystemAttributesTaskModel.getOsDescription());
      DebugOutput.log(myDebug,10,"\t osVersion = "+this.theSystemAttributesTaskModel.getOsVersion());
      DebugOutput.log(myDebug,10,"\t assetNumber = "+this.theSystemAttributesTaskModel.getAssetNumber());
      DebugOutput.log(myDebug,10,"\t propertyLock = "+this.theSystemAttributesTaskModel.getPropertyLock());

      boolean configureSubtypes = false;

      ArrayList stList = new ArrayList();

      // attribute indices: 0 system name, 1 system type, 2-9 subtypes, 10 product model,
      // 11 hw description, 12 os type, 13 os description, 14 os version,
      // 15 contact, 16 location, 17 asset number
      for(int i = 0; i< 8; ++i)
      {
        // Subtype i maps to attribute index i+2, so subtype 0 is index 2 and subtype 7 is index 9.
        // Only marked subtypes are collected, in slot order; for example, if only indices 3 and 6
        // are marked, stList holds subtypes 1 and 4, and that two-element list is passed as the
        // whole subtype list.
        if (theSystemAttributesTaskModel.isToBeConfigured(i+2))
        {
          configureSubtypes = true;
          stList.add(theSystemAttributesTaskModel.getSystemSubtype(i));
        }
      }

      // 8351744 (0x7f7000) are the property lock bits of the defaults mask
if (!theSystemAttributesTaskModel.getPropertyLock().equals("ignore"))
    myNode.setDefaultsMask((theSystemAttributesTaskModel.getPropertyLock().equalsIgnoreCase("lock")), 8351744);

      // 0x7f7000 equals 8351744, so the device counts as locked only when every property lock bit
      // is set; a mask with only some of them set takes the plain setters. The test reads the mask
      // after the optional update above, where the setting is compared exactly with "ignore" but
      // with "lock" ignoring case, so "Ignore" is not skipped and passes false.
      boolean isLocked = ((myNode.getDefaultsMask() & 0x7f7000) == 8351744);
      if (isLocked)
      {
         // In the locked branch the values go to the preferred fields; each setter is guarded by
         // its own index, so attributes that are not marked are left untouched by this method.
         if (theSystemAttributesTaskModel.isToBeConfigured(15)) myNode.setPreferredContact(theSystemAttributesTaskModel.getContact());
         if (theSystemAttributesTaskModel.isToBeConfigured(16)) myNode.setPreferredLocation(theSystemAttributesTaskModel.getLocation());
         if (theSystemAttributesTaskModel.isToBeConfigured(1)) myNode.setPreferredDeviceType(theSystemAttributesTaskModel.getSystemType());
         if (configureSubtypes) myNode.setPreferredDeviceSubTypes(stList);
         if (theSystemAttributesTaskModel.isToBeConfigured(10)) myNode.setPreferredModel(theSystemAttributesTaskModel.getProductModel());
          if (theSystemAttributesTaskModel.isToBeConfigured(11)) myNode.setPreferredSysDescription(theSystemAttributesTaskModel.getHwDescription());
         if (theSystemAttributesTaskModel.isToBeConfigured(12)) myNode.setPreferredOSName(theSystemAttributesTaskModel.getOsType());
         if (theSystemAttributesTaskModel.isToBeConfigured(13)) myNode.setPreferredOSNameStr(theSystemAttributesTaskModel.getOsDescription());
        if (theSystemAttributesTaskModel.isToBeConfigured(14))
        {
          try
          {
            myNode.setPreferredOSRevision(theSystemAttributesTaskModel.getOsVersion());
          }
          catch(MxInvalidOsRevisionException ex)
          {
            // The failure is only recorded: the remaining attributes are still written and the
            // node is still saved.
            success = false;
          }
        }
         if (theSystemAttributesTaskModel.isToBeConfigured(17)) myNode.setPreferredAssetNumber(theSystemAttributesTaskModel.getAssetNumber());
      }
      else
      {
        // In the unlocked branch the same attributes go through the plain setters, with the same
        // index guards.
        if (theSystemAttributesTaskModel.isToBeConfigured(15)) myNode.setContact(theSystemAttributesTaskModel.getContact());
      if (theSystemAttributesTaskModel.isToBeConfigured(16)) myNode.setLocation(theSystemAttributesTaskModel.getLocation());
        if (theSystemAttributesTaskModel.isToBeConfigured(1)) myNode.setDeviceType(theSystemAttributesTaskModel.getSystemType());
        if (configureSubtypes) myNode.setDeviceSubTypes(stList);
        if (theSystemAttributesTaskModel.isToBeConfigured(10)) myNode.setModel(theSystemAttributesTaskModel.getProductModel());
        if (theSystemAttributesTaskModel.isToBeConfigured(11)) myNode.setSysDescription(theSystemAttributesTaskModel.getHwDescription());
        if (theSystemAttributesTaskModel.isToBeConfigured(12)) myNode.setOSName(theSystemAttributesTaskModel.getOsType());
        if (theSystemAttributesTaskModel.isToBeConfigured(13)) myNode.setOSNameStr(theSystemAttributesTaskModel.getOsDescription());
        if (theSystemAttributesTaskModel.isToBeConfigured(14))
        {
          try
          {
            myNode.setOSRevision(theSystemAttributesTaskModel.getOsVersion());
          }
          catch(MxInvalidOsRevisionException ex)
          {
            success = false;
          }
        }
         if (theSystemAttributesTaskModel.isToBeConfigured(17)) myNode.setAssetNumber(theSystemAttributesTaskModel.getAssetNumber());
      }

      if (theSystemAttributesTaskModel.isToBeConfigured(0))
      {
        try
        {
          // The new preferred name is the device's discovered name, not a value from the model;
          // index 0 only controls whether this happens.
          myNode.setPreferredNodeName(myNode.getDiscoveredName().toString());
        }
        catch (MxInvalidNodeNameException ex)
        {
          DebugOutput.log(myDebug, 15, "The system name you chose is not a valid system name.");
          updateCurrentTargetStatus(MxTargetState_t.FAILED);
          // Returns before modifyNode, so attribute changes already made to the in-memory node are
          // not saved by this call.
          return(false);
        }
        catch (MxInvalidObjectNameException ex)
        {
          DebugOutput.log(myDebug, 15, "The system name you chose is not a valid system name.");
          updateCurrentTargetStatus(MxTargetState_t.FAILED);
          return(false);
        }

        // 1073741824 is the node name bit of the defaults mask
        myNode.setDefaultsMask(false,1073741824);
      }

      try
      {
        // A new MxCoreTransaction is created for each save.
        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),myNode,false);
      }
      catch(MxException ex1)
      {
          myDebug.exception(ex1);
          updateCurrentTargetStatus(MxTargetState_t.FAILED);
          success = false;
      }
      if (success)
      {
        updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
      }
      else
      {
        // Also reached after an OS revision error, even when the save itself succeeded.
        updateCurrentTargetStatus(MxTargetState_t.FAILED);
      }

      return(success);
  }

  static Class classForName(String cname) {try {return Class.forName(cname);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
      static Class systemAttributesComponentClass;
}
