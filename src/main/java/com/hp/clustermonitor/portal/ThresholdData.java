package com.hp.clustermonitor.portal;

import com.hp.clustermonitor.cmx.properties.CmxThresholds;

import java.util.ResourceBundle;

/**
 * This class contains the threshold information of each resource
 */
public class ThresholdData implements java.lang.Cloneable,
                                      java.io.Serializable 
{
/**
  *  Contains the resource name and the thresholds
  */  
  private String resName;               //resource name
  /**
   * Warning, warning reset, critical and critical reset levels, kept as one object.
   */
  private CmxThresholds cmxThresholds; // The 4 threshold levels

  static final long serialVersionUID = 5775632304951512233L;

  /**
   * This code is used to create Strings 
   * to show in the Portal Interface.
   */
  static ResourceBundle formLabels;
  static {
    // Loaded once when the class loads. If the bundle is missing, class initialization fails.
    formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.portal.PropsText");
  }
  /*
   * Constructor
   *
   *@param resName the resource name as a String
   *@param warning warning threshold
   *@param warnReset warning reset threshold
   *@param critic critical threshold
   *@param criticReset critical reset threshold
   */
  public ThresholdData( String resName,
                        String warning,
                        String warnReset,
                        String critic, 
                        String criticReset)
  {
    this.resName        = resName;
    // CmxThresholds takes its arguments in a different order from this constructor: (warnReset,
    // warning, criticReset, critic).
    this.cmxThresholds  = new CmxThresholds( warnReset, warning, criticReset, critic );
  }

  /**
   * Constructor
   *
   *@param resName the resource name as a String
   *@param cmxThresholds Thresholds class contains the 4 thresholds levels
   */
  public ThresholdData( String resName, CmxThresholds cmxThresholds)
  {
    this.resName = resName;
    this.cmxThresholds = cmxThresholds;
  }
   
  /**
   * getter for resource name
   *
   *@return the name as a String
   */
  public String getResName() 
  {
    return resName;
  }

  /**
   * getter for CmxThresholds
   *
   *@return cmxThresholds
   */
  public CmxThresholds getCmxThresholds() 
  {
    return cmxThresholds;
  }
  
  /**
   * getter for warning
   *
   *@return the warning
   */
  public String getWarning() 
  {
    return cmxThresholds.getWarning();
  }

  /**
   * getter for warnReset
   *
   *@return the warn reset
   */
  public String getWarnReset()
  {
    return cmxThresholds.getWarningReset();
  }


  /**
   * getter for critical
   *
   *@return the critical
   */
  public String getCritical() 
  {
    return cmxThresholds.getCritical();
  }

  /**
   * getter for criticalReset
   *
   *@return the critical reset
   */
  public String getCriticalReset() 
  {
    return cmxThresholds.getCriticalReset();
  }

  /**
   * getter for warning
   *
   *@return the warning
   */
  public int getIntWarning() 
  {
    return cmxThresholds.getIntWarning();
  }

  /**
   * getter for warnReset
   *
   *@return the warn reset
   */
  public int getIntWarningReset()
  {
    return cmxThresholds.getIntWarningReset();
  }


  /**
   * getter for critical
   *
   *@return the critical
   */
  public int getIntCritical() 
  {
    return cmxThresholds.getIntCritical();
  }

  /**
   * getter for criticalReset
   *
   *@return the critical reset
   */
  public int getIntCriticalReset() 
  {
    return cmxThresholds.getIntCriticalReset();
  }

  /**
   * Overrides the Object clone method by doing a shallow copy
   *
   *@return the shallow clone
   */
  public Object clone() 
  {
    Object temp = null;
    try 
    {
      // Shallow: the clone shares the same CmxThresholds instance, so changing it through one copy
      // affects the other.
      temp = super.clone();
    }
    catch (CloneNotSupportedException e) 
    {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * Overrides the Object equals method
   *
   *@param eql Object to be compared to this
   */
   public boolean equals( Object eql )
   {
     // Passing something other than a ThresholdData throws ClassCastException, and null throws
     // NullPointerException. hashCode is not overridden alongside this.
     ThresholdData tmpEql = (ThresholdData)eql;

     if(  resName.equals( tmpEql.getResName() ) &&
          cmxThresholds.equals( tmpEql.getCmxThresholds() )
       )
     {
       return true;
     }
     else
     {
       return false;
     }
   } 

  /**
   * Overrides the Object to String method
   *
   *@return a String describing this Object
   */
  public String toString()
  {
    // Acquire the buffer and initialize it.
    StringBuffer sb = new StringBuffer();
    sb.append(   formLabels.getString("ThresholdName")
               + resName + "\n" );
    sb.append( cmxThresholds );
    return new String( sb );
  }
   
  // A function to validate data
  public int isDataValid()
  {
    // The result is used by PropertyData as an error column, with 0 meaning valid.
    return cmxThresholds.isDataValid();
  }
}
