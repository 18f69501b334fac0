package com.hp.mx.core.protocol.snmp.trap;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.protocol.snmp.trap.components.TrapReceivedParser;

/**
 * Fired by the trap receiver for each trap; its data is the text of the trap, as
 * space separated key=value tokens (see TrapReceivedParser).
 */
public class TrapReceivedEvent extends GenericEvent {

  static final long serialVersionUID = 8520398271130947286L;

  /** message name of the event */
  public static final String MESSAGE = "compaq.snmp.TrapReceived";

  /**
   * @param source the trap receiver
   * @param trapData the text of the trap
   */
  public TrapReceivedEvent(Object source, String trapData) {
    super(source, MESSAGE, trapData);
  }

  /**
   * Marks the trap as sent again, so that it is known as such when it is parsed again.
   */
  public void markAsResend() {
    String trapData = (String) getData();
    // The marker is added only once, so a trap sent again several times still carries one marker.
    // The check finds the key anywhere in the text.
    if (trapData.indexOf(TrapReceivedParser.IsResend) < 0) {
      // The marker goes at the end as its own space separated token: the key followed by true.
      setData(trapData + " " + TrapReceivedParser.IsResend + "true");
    }
  }
}
