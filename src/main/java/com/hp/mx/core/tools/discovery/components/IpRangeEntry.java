package com.hp.mx.core.tools.discovery.components;

/**
 * One range of IPv4 addresses, both ends inclusive, each held as an unsigned 32-bit value in a
 * long.
 */
public class IpRangeEntry
{
  private long nLowAddress;
  private long nHighAddress;

  /**
   * Bounds are stored as given; nothing checks that nLow is at most nHigh or that either fits in
   * 32 bits.
   */
  public IpRangeEntry(long nLow, long nHigh)
  {
    nLowAddress = nLow;
    nHighAddress = nHigh;
  }

  public long getLowAddress()
  {
    return nLowAddress;
  }

  public void setLowAddress(long nLow)
  {
    nLowAddress = nLow;
  }

  public long getHighAddress()
  {
    return nHighAddress;
  }

  public void setHighAddress(long nHigh)
  {
    nHighAddress = nHigh;
  }
}
