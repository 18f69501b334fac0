package com.hp.mx.core.utilities;

import com.hp.mx.core.automation.AutomationEvent;

/**
 * Given to TimerListener.timerTriggered each time the IntervalTimer calls a listener.  It is
 * an AutomationEvent, so that a timer can drive a construction like any other event: it is the
 * periodic tick, event id 2, and carries no data.
 */
public class TimerEvent extends AutomationEvent {
  /**
   * A fixed serialVersionUID keeps serialized events readable as long as the class stays
   * compatible.
   */
  static final long serialVersionUID = -6287321405921634017L;

  /** Event id of a timer event: the periodic tick. */
  public static final int TIMER_EVENT_ID = 2;

  /**
   * @param source the object the event is about
   */
  public TimerEvent(Object source) {
    // Every timer event carries the same id, 2, and nothing else besides its source.
    super(source, TIMER_EVENT_ID);
  }
}
