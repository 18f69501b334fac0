package com.hp.mx.core.utilities;

/**
 * Called by the IntervalTimer every getInterval() seconds.
 */
public interface TimerListener {
  /**
   * @return the time between two calls of timerTriggered, in seconds; 0 or less stops the calls
   */
  public int getInterval();

  /**
   * The event passed in always has the id TimerEvent.TIMER_EVENT_ID.
   */
  public void timerTriggered(TimerEvent e);
}
