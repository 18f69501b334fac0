package com.hp.clustermonitor.portal;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Polling interval held as the minutes and seconds text the user typed. Values stay strings until
 * they are validated or converted.
 */
public class  PollingData implements java.lang.Cloneable,
                                     java.io.Serializable 
{

  /**
   * Shares its debug subsystem name with ClusterProperty, so both log under the same switch.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

  private String minutes;
  private String seconds;


  static final long serialVersionUID = 5996531090485355778L;

  /**
   * This code is used to create Strings 
   * to show in the Portal Interface.
   */
  static Locale currentLocale = Locale.getDefault();
  /**
   * The formatter and argument array are shared static state. toString overwrites them on every
   * call, so concurrent calls can mix arguments.
   */
  static MessageFormat formatter = new MessageFormat( "" );
  static ResourceBundle formLabels;
  static Object[] messageArguments  = {
                                       null,
                                       null
                                      };
  static {
    // Loaded once when the class loads. If the bundle is missing, class initialization fails.
    formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.portal.PropsText");
  }


  
  /**
   * Constructor
   *
   *@param minutes the text for minutes
   *@param seconds the text for seconds
   */
  public PollingData( String minutes, String seconds)
  {
    this.minutes = minutes;
    this.seconds = seconds;
  }

  /**
   * getter for minutes
   *
   *@return the minutes text
   */
  public String getMinutes() 
  {
    return minutes;
  }

  /**
   * getter for seconds
   *
   *@return the seconds text
   */
  public String getSeconds() 
  {
    return seconds;
  }

  /**
   * Verify that the minutes and seconds are valid
   *
   *@return true if valid
   */
  public boolean isDataValid()
  {
    Integer intMinute;
    Integer intSecond;

    try
    {
      // Null or non-numeric text throws NumberFormatException and makes the data invalid.
      intMinute = Integer.valueOf(minutes);
      intSecond = Integer.valueOf(seconds);
    }

   catch(  NumberFormatException nfe  )
   {
      DebugOutput.log(deviceDebug, 1, "PollinData.isDataValid : Bad number in polling data");
       return false;
    }

    // Seconds up to 60 pass here. PropertyData and ClusterProperty cap seconds at 59 and also
    // reject 0:00, so the three checks can disagree.
    if( (intMinute.intValue() > PropertyData.MAXIMUM_MINUTES) || 
        (intMinute.intValue() < 0 )                               ||
        (intSecond.intValue() > 60) || 
        (intSecond.intValue() < 0 )                                
         )             
    {
      return false;
    }
    else
    {
      return true;
    }
  }

   /**
   * Gets the Polling Interval as an int in seconds.
   *
   *@return int Polling Interval
   *
   */
  public int getPollingInterval()  
  {
    // Stays 60 only if minutes fail to parse. If only seconds fail, the minutes part is kept; for
    // example "2","x" gives 120.
    int iSeconds=60;
    try                                 
    {
      // No range check is done here; with large minute values the product can overflow int.
      iSeconds = Integer.parseInt(minutes)*60;
      iSeconds+= Integer.parseInt(seconds); 
     }

    catch(  NumberFormatException nfe  )
    {
       nfe.printStackTrace();
    }
    return iSeconds;      
  }

  /**
   * Overrides the Object clone method
   *
   *@return a shallow clone of this object
   */
  public Object clone() 
  {
    Object temp = null;
    try 
    {
      // Shallow copy; the two String fields are immutable, so sharing them is harmless.
      temp = super.clone();
    }
    catch (CloneNotSupportedException e) 
    {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * Overrides the Object toString method
   *
   *@return a String describing the contents of the PollData
   */
  public String toString()
  {
    // Acquire the buffer and initialize it.
    StringBuffer sb = new StringBuffer();
    messageArguments[0] = minutes;
    messageArguments[1] = seconds;
    // Set Locale and generate the String.
    formatter.setLocale( currentLocale );
    // The "templatePolling" bundle pattern gets minutes as {0} and seconds as {1}.
    formatter.applyPattern( formLabels.getString("templatePolling") );
    sb.append( formatter.format(messageArguments) );
    return new String(sb);
  }
}
