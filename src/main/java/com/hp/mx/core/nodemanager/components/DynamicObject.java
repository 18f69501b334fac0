/*
 * Pairs a DeviceStatusType with the System.currentTimeMillis() time of creation or of the last
 * setTimeStamp call; setStatus leaves the stamp unchanged, so callers refresh it themselves.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.nodemanager.DeviceStatusType;

public class DynamicObject {

   private long timeStamp;
   private DeviceStatusType myStatus;

   /** Creates a new instance of DynamicObject */
   public DynamicObject(DeviceStatusType theStatus) {
      setTimeStamp();
      myStatus = theStatus;
   }

   public long getTimeStamp() {
      return this.timeStamp;
   }

   public void setTimeStamp() {
      this.timeStamp = System.currentTimeMillis();
   }

   public DeviceStatusType getStatus() {
      return this.myStatus;
   }

   public void setStatus(DeviceStatusType stat) {
      this.myStatus = stat;
   }
}
