package com.hp.mx.core.tools.diskthresh;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import org.w3c.dom.Node;

/**
 * The settings of a set disk threshold task: the critical and warning thresholds of disk use, the
 * values at which each is reset, and the interval at which the device checks them.
 */
public class DiskThresholdDataModel extends TaskUserParameters
{
  /** the critical threshold */
  private int critical = 0;
  /** the warning threshold */
  private int warning = 0;
  /** the value at which a critical condition is reset */
  private int criticalReset = 0;
  /** the value at which a warning condition is reset */
  private int warningReset = 0;
  /** the interval of the device's checks */
  private int interval = 0;

  public int getCritical()
  {
    return critical;
  }

  /**
   * The setters store any value as given; nothing checks its range or how it relates to the
   * warning and reset values.
   */
  public void setCritical(int critical)
  {
    this.critical = critical;
  }

  public int getWarning()
  {
    return warning;
  }

  public void setWarning(int warning)
  {
    this.warning = warning;
  }

  public int getCriticalReset()
  {
    return criticalReset;
  }

  public void setCriticalReset(int criticalReset)
  {
    this.criticalReset = criticalReset;
  }

  public int getWarningReset()
  {
    return warningReset;
  }

  public void setWarningReset(int warningReset)
  {
    this.warningReset = warningReset;
  }

  public int getInterval()
  {
    return interval;
  }

  public void setInterval(int interval)
  {
    this.interval = interval;
  }

  /**
   * Writes instance variable data to an XML string.
   *
   * @return String containing the xml representation of the instance variable data
   */
  public String writeXeXmlDataString()
  {
    StringBuffer sb = new StringBuffer("");

    // Each property is read back by its name, so a name written here must match the name
    // readXeXmlData reads.
    sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "1.0"));
    // The superclass data goes in its own wrapper, ahead of this class's properties.
    sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));
    sb.append(XeXmlHelper.simpleIntProperty("critical", critical));
    sb.append(XeXmlHelper.simpleIntProperty("warning", warning));
    sb.append(XeXmlHelper.simpleIntProperty("criticalReset", criticalReset));
    sb.append(XeXmlHelper.simpleIntProperty("warningReset", warningReset));
    sb.append(XeXmlHelper.simpleIntProperty("interval", interval));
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
    // A property is found by name, so renaming one here means renaming it in writeXeXmlDataString
    // too.
    critical = XeXmlHelper.getSimpleIntPropertyByName("critical", objectNode);
    warning = XeXmlHelper.getSimpleIntPropertyByName("warning", objectNode);
    criticalReset = XeXmlHelper.getSimpleIntPropertyByName("criticalReset", objectNode);
    warningReset = XeXmlHelper.getSimpleIntPropertyByName("warningReset", objectNode);
    interval = XeXmlHelper.getSimpleIntPropertyByName("interval", objectNode);
  }
}
