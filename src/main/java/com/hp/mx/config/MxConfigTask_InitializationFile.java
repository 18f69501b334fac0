/*
 * Wraps MxInitialization as a configurable task. configure runs init and turns any exception into
 * MxConfigException, unconfigure runs uninit, update repeats configure, and the task counts as
 * configured exactly when MxInitialization reports that it exists.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

public class MxConfigTask_InitializationFile
  extends MxConfigurableTask
{
  static Class class$com$hp$mx$config$MxConfigTask_InitializationFile;
  private static final MxTracer DEBUG = new MxTracer(class$com$hp$mx$config$MxConfigTask_InitializationFile == null ? (class$com$hp$mx$config$MxConfigTask_InitializationFile = class$("com.hp.mx.config.MxConfigTask_InitializationFile")) : class$com$hp$mx$config$MxConfigTask_InitializationFile);
  public static final String DESCRIPTION = MxConfigurableTask.rb.getString("initFile");
  
  public boolean checkConfig()
    throws MxConfigException
  {
    return true;
  }
  
  public boolean configure()
    throws MxConfigException
  {
    try
    {
      MxInitialization.init();
      return true;
    }
    catch (Exception e)
    {
      // Checked and unchecked failures from init alike reach the caller as MxConfigException.
      throw new MxConfigException(e);
    }
  }
  
  public boolean unconfigure()
    throws MxConfigException
  {
    MxInitialization.uninit();
    return true;
  }
  
  public boolean update()
    throws MxConfigException
  {
    // Updating reruns the whole initialization.
    return configure();
  }
  
  public String getDescription()
  {
    return DESCRIPTION;
  }
  
  public boolean isConfigured()
  {
    return MxInitialization.exists();
  }
  
  /**
   * Loads a class by name for the tracer and rethrows a missing class as NoClassDefFoundError.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
