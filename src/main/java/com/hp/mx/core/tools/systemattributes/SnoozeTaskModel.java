package com.hp.mx.core.tools.systemattributes;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.w3c.dom.Node;

/**
 * This class is used to encapsulate snooze task settings.
 *
 */
public class SnoozeTaskModel extends TaskUserParameters
{
  /**
   * error code
   */
  private int errorCode = 0;
  /**
   * language to use
   */
  String language = "en";
  /**
   * current index for the snoozestate settings.
   */
  private Integer suspendState = new Integer(0);
  /**
   * current snooze state setting.
   */
private String strSuspendState = "off";
  /**
   * snooze setting "off"
   */
  public final static  String SNOOZE_OFF = "off";
  /**
   * snooze setting "sometimes"
   */
  public final static String SNOOZE_ON = "sometimes";
  /**
   * snooze setting "always"
   */
  public final static String SNOOZE_PERMANENT = "always";
  /**
   * snooze setting "never"
   */
  public final static String SNOOZE_NEVER = "never";

  /**
   * Sets the error code
   * @param err error code
   */
  public void setErrorCode(int err)
  {
    errorCode = err;
  }

  /**
   * Gets the error code
   * @return error code
   */
  public int getErrorCode()
  {
    return errorCode;
  }

  /**
   * Returns the language suffix
   * @return language suffix to use
   */
  public String getLanguage()
  {
    return language;
  }
  /**
   * Sets the language suffix
   * @param lang language suffix to use
   */
  public void setLanguage(String lang)
  {
    language = lang;
  }

  /**
   * Sets string-based snooze state setting.
   * @param strSuspendState for snooze state
   */
  public void setStrSuspendState(String strSuspendState)
  {
    this.strSuspendState = strSuspendState;
  }
  /**
   * Gets string-based snooze state setting.
   * @return current string snooze state
   */
  public String getStrSuspendState()
  {
return strSuspendState;
  }

  /**
   * Gets snooze state setting.
   * @return current snooze state
   */
  public int getSuspendState()
  {
    return suspendState.intValue();
  }

  /**
   * Sets snooze state setting.
   * @param suspendState snooze state
   */
  public void setSuspendState(int suspendState)
  {
    this.suspendState = new Integer(suspendState);
  }


  /**
   * Deserializes config data and takes over its snooze settings.
   *
   * @param configData byte array containing serialized data
   */
  public void setConfiguration(byte[] configData)
  {

    try
    {
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(configData));
      SnoozeTaskModel stm = (SnoozeTaskModel) in.readObject();
      suspendState = stm.suspendState;
      strSuspendState = stm.strSuspendState;
      language = stm.language;
    }
    catch (IOException ioe)
    {
      System.out.println("SnoozeTaskModel DESERIALIZING CONFIG DATA  Error:" + ioe.toString());
    }
    catch (ClassNotFoundException cnfe)
    {
      System.out.println("SnoozeTaskModel DESERIALIZING CONFIG DATA  Error:" + cnfe);
    }

  }


  /**
   * Writes instance variable data to an XML string.
   *
   * @return String containing the xml representation of the instance variable data
   */
  public String writeXeXmlDataString()
  {
    StringBuffer sb = new StringBuffer("");

    sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"2.0"));

    // take care of data from our base class
    sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));

    // save our instance variables...
    sb.append(XeXmlHelper.simpleIntegerProperty("suspendState",suspendState));
    sb.append(XeXmlHelper.simpleStringProperty("strSuspendState", strSuspendState));
    sb.append(XeXmlHelper.simpleStringProperty("language",language));

    sb.append(XeXmlHelper.classTrailer());

    return sb.toString();
  }



  /**
   * Reads the instance variables from XML data
   *
   * @param objectNode node containing the object information
   */
  public void readXeXmlData(Node objectNode) throws XeXmlException
  {


    // restore our instance variables
    suspendState = XeXmlHelper.getSimpleIntegerPropertyByName("suspendState",objectNode);
    strSuspendState = XeXmlHelper.getSimplePropertyByName("strSuspendState",objectNode);
    language = XeXmlHelper.getSimplePropertyByName("language",objectNode);
  }



  /**
   * Makes a copy holding the snooze state settings
   */
  public Object clone()

  {
    SnoozeTaskModel copy = new SnoozeTaskModel();
    copy.suspendState = (this.suspendState);
    copy.strSuspendState = (this.strSuspendState);

    return(copy);
  }
}
