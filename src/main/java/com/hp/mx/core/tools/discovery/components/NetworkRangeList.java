/*
 * Keeps a set of inclusive long address ranges for one network id and mask, stored in a Vector
 * sorted by low address with overlapping or adjacent ranges merged. AddRangeEntry inserts in
 * sorted position and DeleteRangeEntry trims, splits or removes entries; both then rebuild the
 * list through Normalize. Callers step through the ranges with getFirst and getNext, which load
 * the current range's low, high and count into fields read by the getters, and can test membership
 * or total the addresses.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class NetworkRangeList
{
  public static DebugSubsystem discoveryDebug = new DebugSubsystem(getNetworkRangeListClass());

  private long netid;
  private long subnetMask;

  private Vector vRanges;

  /**
   * Cursor for getFirst/getNext; -1 means before the first range.
   */
  private int nGetIndex;
  /**
   * Describe the range last loaded by getNext; left unchanged when getNext returns false.
   */
  private long nLowAddress;
  private long nHighAddress;
  private long nAddressCount;

  public NetworkRangeList(long id, long mask)
  {
    this.setNetId(id);
    this.setSubnetMask(mask);
    vRanges = null;
    initialize();
  }

  public long size()
  {
    return vRanges.size();
  }

  public void setSubnetMask(long mask)
  {
    subnetMask = mask;
  }
  public long getSubnetMask()
  {
    return subnetMask;
  }

  public void setNetId(long id)
  {
    netid = id;
  }
  public long getNetId()
  {
    return netid;
  }

  public long getLowAddress()
  {
    return nLowAddress;
  }

  public long getHighAddress()
  {
    return nHighAddress;
  }

  public long getAddressCount()
  {
    return nAddressCount;
  }

  /**
   * Ranges are inclusive, so 10 to 20 adds 11 to the total.
   */
  public long getTotalAddressCount()
  {
    IpRangeEntry entry = null;
    long nCount = 0;

    for (int nIndex=0; nIndex < vRanges.size(); nIndex++)
    {
      entry = (IpRangeEntry) vRanges.elementAt(nIndex);
      nCount += (entry.getHighAddress() - entry.getLowAddress() + 1);
    }

    return nCount;
  }

  public boolean getFirst()
  {
    nGetIndex = -1;
    return getNext();
  }

  /**
   * Past the end it returns false and keeps the previous low, high and count, while the cursor
   * keeps advancing until getFirst resets it.
   */
  public boolean getNext()
  {
    boolean bSuccess = false;
    IpRangeEntry entry = null;

    nGetIndex++;
    if (nGetIndex < 0  ||  nGetIndex >= vRanges.size())
    {
    } else {
      entry = (IpRangeEntry) vRanges.elementAt(nGetIndex);
      nLowAddress = entry.getLowAddress();
      nHighAddress = entry.getHighAddress();
      nAddressCount = (entry.getHighAddress() - entry.getLowAddress() + 1);
       
      bSuccess = true;
    }

    return bSuccess;
  }

  public void removeAllItems()
  {
    if (vRanges != null)
    {
      vRanges.removeAllElements();
      vRanges = null;
    }
  }

  // Checks whether either end of the given range of ip addresses lies inside one of this list's ranges.
  public boolean isIpInList(long nLow, long nHigh)
  {
    boolean bSuccess = false;
    for (int nIndex=0; nIndex < vRanges.size(); nIndex++)
    {
    	IpRangeEntry entry = (IpRangeEntry) vRanges.elementAt(nIndex);

    	if ((nLow >= entry.getLowAddress()  &&  nLow <= entry.getHighAddress()) ||
    			(nHigh >= entry.getLowAddress()  &&  nHigh <= entry.getHighAddress()))
    	{
    		bSuccess = true;
    		break;
    	}
    }
    return bSuccess;
  }


  public void dump()
  {
    boolean bNew = true;

    if (vRanges.size() == 0)
    {
      discoveryDebug.log(10,"\t\t\t<none>");
    }
    else
    {
      for (int nIndex=0; nIndex < vRanges.size(); nIndex++)
      {
        IpRangeEntry entry = (IpRangeEntry) vRanges.elementAt(nIndex);
        discoveryDebug.log(10,"\t(" + nIndex + "):    " + ParseIpRanges.toString(entry.getLowAddress()) + " - " + ParseIpRanges.toString(entry.getHighAddress()));
      }
    }
  }

  /**
   * Linear scan with inclusive bounds; an empty list gives false.
   */
  public boolean isInRange(long byteAddress)
  {
    boolean bInRange = false;

    if (vRanges.size() > 0)
    {
      for (int nIndex=0; nIndex < vRanges.size(); nIndex++)
      {
        IpRangeEntry entry = (IpRangeEntry) vRanges.elementAt(nIndex);
        if (byteAddress >= entry.getLowAddress()  &&  byteAddress <= entry.getHighAddress())
        {
          bInRange = true;
          break;
        }
      }
    }

    return bInRange;
  }



  private void initialize()
  {
    removeAllItems();
    vRanges = new Vector(30,10);
    nGetIndex = -1;
  }

  /**
   * Inserts before the first entry whose low address is not below nLow, keeping the list sorted as
   * Normalize requires. Example: with 5-9 and 20-30, adding 12-15 stops at index 1 because 12 is
   * not above 20.
   */
  public void AddRangeEntry(long nLow, long nHigh)
  {
    int nInsertIndex = 0;
    if (vRanges.size() > 0)
    {
      IpRangeEntry entry = (IpRangeEntry) vRanges.elementAt(nInsertIndex);
      while (nLow > entry.getLowAddress())
      {
        nInsertIndex++;
        if (nInsertIndex >= vRanges.size())
        {
          break;
        }
        entry = (IpRangeEntry) vRanges.elementAt(nInsertIndex);
      }
    }

    vRanges.insertElementAt(new IpRangeEntry(nLow, nHigh), nInsertIndex);
    vRanges = Normalize(vRanges);
  }

  // Merges overlapping and adjacent ranges of the sorted list into a new list.
  private Vector Normalize(Vector v)
  {
      int nLoopMainIndex;
      Vector vOut = null;

      vOut = new Vector(30,10);

      if (v.size() > 0)
      {
        nLoopMainIndex = 0;

        while (nLoopMainIndex < v.size())
        {
          IpRangeEntry entry = (IpRangeEntry) v.elementAt(nLoopMainIndex);
          long nLow= entry.getLowAddress();
          long nHigh= entry.getHighAddress();
          nLoopMainIndex++;

          // Absorbs each following entry that starts no later than one past the current high; an
          // entry fully inside the current range leaves nHigh unchanged.
          for (; nLoopMainIndex < v.size(); nLoopMainIndex++)
          {
            entry = (IpRangeEntry) vRanges.elementAt(nLoopMainIndex);

            if (entry.getLowAddress() > (nHigh + 1))
            {
              break;
            }
            else if (entry.getHighAddress() > nHigh)
            {
              nHigh = entry.getHighAddress();
            }
          }
          vOut.addElement(new IpRangeEntry(nLow, nHigh));
        }
      }

      v.removeAllElements();
      return vOut;
  }

  /**
   * Because the list is sorted, the scan stops at the first entry starting above nHigh.
   */
  public void DeleteRangeEntry(long nLow, long nHigh)
  {
    boolean bNew = true;

    for (int nIndex=0; nIndex<vRanges.size(); nIndex++)
    {
      IpRangeEntry entry = (IpRangeEntry) vRanges.elementAt(nIndex);

      if (entry.getLowAddress() > nHigh)
      {
        break;
      }

      // In some cases we might have complete delete of the entry
      if ( nLow <= entry.getLowAddress() &&  nHigh >=entry.getHighAddress())
      {
        vRanges.removeElementAt(nIndex);

        // Reset the index.
        nIndex--;
      }
      else if ((nLow >= entry.getLowAddress()  &&  nLow <= entry.getHighAddress()) ||
          (nHigh >= entry.getLowAddress()  &&  nHigh <= entry.getHighAddress()))
      {
        // Partial overlap: trim the entry, or split it in two when the
        // deleted range lies inside it.

        // Deleted range lies strictly inside the entry
        if ((nLow > entry.getLowAddress())  &&
            (nHigh < entry.getHighAddress()))
        {
          // Create the entry to hold the high side of old range.
          vRanges.insertElementAt(new IpRangeEntry(nHigh+1, entry.getHighAddress()), nIndex+1);

          // Set the new high value the current range.
          entry.setHighAddress(nLow-1);

          // Skips the new high piece, which cannot overlap the deleted range.
          nIndex++; // jump to the next entry.
        }
        else if ((nLow <= entry.getLowAddress())  &&
            (nHigh < entry.getHighAddress()))
        {
          // Set the low address to new value.
          entry.setLowAddress(nHigh + 1);
        }
        else if (nLow > entry.getLowAddress()  &&
                 (nHigh >= entry.getHighAddress()))
        {

          // Set the high to new value
          entry.setHighAddress(nLow -1);
        }
      }
    }

    vRanges = Normalize(vRanges);
  }

  private static Class rangeListClass;

  private static Class getNetworkRangeListClass()
  {
    return rangeListClass == null ? (rangeListClass = classForName("com.hp.mx.core.tools.discovery.components.NetworkRangeList")) : rangeListClass;
  }

  static Class classForName(String className)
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
