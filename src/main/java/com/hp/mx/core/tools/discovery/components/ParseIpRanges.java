package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Parses lists of IPv4 address ranges, as typed in the discovery, exclusion and trap filter
 * settings, into sorted and merged ranges grouped by network.
 *
 * The items of a list are split at the separator given (';' everywhere) and at line ends; white
 * space inside an item is ignored. An item is one of:
 * <ul>
 * <li>"*": every address.</li>
 * <li>A pattern of four octets, each a number, "*" (0 to 255) or a range "n-m", for example
 * "15.1.2.3", "15.1.2.*", "15.1.2.10-50" or "15.1-3.*.*". The "*" octets at the end make the
 * host part of the network, so "15.1.2.*" is the network 15.1.2.0 with mask 255.255.255.0.</li>
 * <li>A range of two full addresses, "15.1.2.3-15.1.4.20".</li>
 * <li>Any of these followed by a subnet mask, "/24" or "/255.255.255.0", that gives the network
 * boundaries; a single address with a mask stands for its whole network ("15.1.0.0/16").</li>
 * <li>When file input is enabled, the name of a file that lists such items, one or more a line;
 * text after '#' is a comment.</li>
 * </ul>
 * The network and broadcast addresses of a range's network are not pinged (see isGoodToPing);
 * a range without a network mask has mask 0, which only leaves out 0.0.0.0 and 255.255.255.255.
 *
 * Parsing stops at the first bad item; the items before it stay added. The error message and
 * the bad item (or file and line) are then kept for getErrorMessageString and
 * getErrorRangeString.
 */
public class ParseIpRanges
{
  public static DebugSubsystem discoveryDebug = new DebugSubsystem(ParseIpRanges.class);

  /** the bundle of the error messages */
  private static final String RESOURCE_NAME = "com.hp.mx.core.tools.discovery.components.ParseIpRanges";

  /** the largest number of networks that one item may make */
  private static final long MAX_NETWORKS = 65536;

  private static final long ALL_ADDRESSES = 0xFFFFFFFFL;

  /** the network lists, sorted by network id then mask */
  private TreeMap networks = new TreeMap();

  /** the lists of networks of 2^24 addresses or more, and those without network boundaries, which are few */
  private List wideLists = new ArrayList();

  /** the lists of the smaller networks, sorted as networks */
  private TreeMap narrowLists = new TreeMap();

  /** the host mask of the largest network among narrowLists */
  private long narrowMaxHostMask = 0;

  private static final long WIDE_HOST_MASK = 0x00FFFFFFL;

  private boolean bFileInputEnabled = false;

  private Locale myLocale;
  private MxResourceBean myResourceBean = null;

  private String errorMessageString = "";
  private String errorRangeString = "";

  // iteration state
  private Iterator networkIterator = null;
  private NetworkRangeList currentList = null;
  private String lowAddress = null;
  private String highAddress = null;
  private long subnetMask = 0;
  private long addressCount = 0;

  public ParseIpRanges()
  {
    this(Locale.getDefault());
  }

  public ParseIpRanges(Locale locale)
  {
    myLocale = (locale != null) ? locale : Locale.getDefault();
  }

  /**
   * Whether an item may name a file that lists ranges.
   */
  public void setFileInputEnabled(boolean bEnabled)
  {
    bFileInputEnabled = bEnabled;
  }

  public String getErrorMessageString()
  {
    return errorMessageString;
  }

  public String getErrorRangeString()
  {
    return errorRangeString;
  }

  /**
   * Adds the ranges of the list.
   * @return false when an item could not be parsed
   */
  public boolean add(String rangeList, char separator)
  {
    return process(rangeList, separator, true);
  }

  /**
   * Removes the ranges of the list from the ranges added before.
   * @return false when an item could not be parsed
   */
  public boolean delete(String rangeList, char separator)
  {
    return process(rangeList, separator, false);
  }

  /**
   * @return true when the address is in one of the ranges; an address that is not a dotted IPv4
   *         address is in none
   */
  public boolean isInRange(String address)
  {
    long nAddress;
    try
    {
      nAddress = convert(address);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    for (Iterator it = networks.values().iterator(); it.hasNext();)
    {
      if (((NetworkRangeList) it.next()).isInRange(nAddress))
      {
        return true;
      }
    }
    return false;
  }

  public void removeAllItems()
  {
    for (Iterator it = networks.values().iterator(); it.hasNext();)
    {
      ((NetworkRangeList) it.next()).removeAllItems();
    }
    networks.clear();
    wideLists.clear();
    narrowLists.clear();
    narrowMaxHostMask = 0;
    networkIterator = null;
    currentList = null;
  }

  /**
   * Moves to the first range; its bounds, mask and count are then read with the getters.
   * @return false when there is no range
   */
  public boolean getFirst()
  {
    networkIterator = networks.values().iterator();
    currentList = null;
    return nextList();
  }

  /**
   * Moves to the next range.
   * @return false when there is no more range
   */
  public boolean getNext()
  {
    // networkIterator is null before getFirst and after any add, delete or removeAllItems. In that
    // case getNext starts from the first range.
    if (networkIterator == null)
    {
      return getFirst();
    }
    if (currentList != null && currentList.getNext())
    {
      loadCurrent();
      return true;
    }
    return nextList();
  }

  private boolean nextList()
  {
    // Lists with no range are skipped.
    while (networkIterator.hasNext())
    {
      currentList = (NetworkRangeList) networkIterator.next();
      if (currentList.getFirst())
      {
        loadCurrent();
        return true;
      }
    }
    currentList = null;
    return false;
  }

  private void loadCurrent()
  {
    lowAddress = toString(currentList.getLowAddress());
    highAddress = toString(currentList.getHighAddress());
    subnetMask = currentList.getSubnetMask();
    addressCount = currentList.getAddressCount();
  }

  /** @return the first address of the current range */
  public String getLowAddress()
  {
    return lowAddress;
  }

  /** @return the last address of the current range */
  public String getHighAddress()
  {
    return highAddress;
  }

  /** @return the network mask of the current range, 0 when it has none */
  public long getSubnetMask()
  {
    return subnetMask;
  }

  /** @return the number of addresses of the current range */
  public long getAddressCount()
  {
    return addressCount;
  }

  /** @return the number of addresses of all the ranges */
  public long getTotalAddressCount()
  {
    long nCount = 0;
    for (Iterator it = networks.values().iterator(); it.hasNext();)
    {
      nCount += ((NetworkRangeList) it.next()).getTotalAddressCount();
    }
    return nCount;
  }

  public void dump()
  {
    discoveryDebug.log(10, "IP ranges, " + networks.size() + " networks, " + getTotalAddressCount() + " addresses");
    for (Iterator it = networks.values().iterator(); it.hasNext();)
    {
      NetworkRangeList list = (NetworkRangeList) it.next();
      discoveryDebug.log(10, "\tnetwork " + toString(list.getNetId()) + " mask " + toString(list.getSubnetMask()));
      list.dump();
    }
  }

  //--------------------------------------------------------------------
  // address helpers
  //--------------------------------------------------------------------

  /**
   * Converts a dotted IPv4 address ("15.1.2.3") to its unsigned 32-bit value.
   * @exception NumberFormatException when the text is not four numbers 0 to 255 joined by dots
   */
  public static long convert(String address) throws NumberFormatException
  {
    if (address == null)
    {
      throw new NumberFormatException("null address");
    }
    // The limit -1 keeps empty parts, so "1.2.3.4." splits into five parts and is refused rather
    // than passing as four.
    String[] octets = address.trim().split("\\.", -1);
    if (octets.length != 4)
    {
      throw new NumberFormatException("not an IP address: " + address);
    }
    long nAddress = 0;
    for (int i = 0; i < 4; i++)
    {
      nAddress = (nAddress << 8) | parseOctet(octets[i], address);
    }
    return nAddress;
  }

  /**
   * Converts an unsigned 32-bit address value to dotted form.
   */
  public static String toString(long address)
  {
    return ((address >> 24) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + (address & 0xFF);
  }

  /**
   * Counts the one bits among the low 32 bits; CountOneBits(~mask) is the number of host bits of
   * a network mask.
   */
  public static int CountOneBits(long value)
  {
    // ~mask also sets the upper 32 bits of the long, and these are cut off first. So
    // CountOneBits(~0xFFFFFF00L) is 8.
    return Long.bitCount(value & ALL_ADDRESSES);
  }

  /**
   * Tells whether an address may be pinged: the network address (host part all zeros) and the
   * broadcast address (host part all ones) of its network may not. With fewer than two host bits
   * every address may be pinged.
   * @param address the address
   * @param mask the network mask
   * @param nHostBits the number of host bits of the mask, CountOneBits(~mask)
   */
  public static boolean isGoodToPing(long address, long mask, long nHostBits)
  {
    if (nHostBits < 2)
    {
      return true;
    }
    long hostMask = ~mask & ALL_ADDRESSES;
    long hostPart = address & hostMask;
    return (hostPart != 0) && (hostPart != hostMask);
  }

  private static long parseOctet(String text, String address) throws NumberFormatException
  {
    if (text.length() == 0 || text.length() > 3)
    {
      throw new NumberFormatException("not an IP address: " + address);
    }
    for (int i = 0; i < text.length(); i++)
    {
      // isDigit also accepts non-ASCII digits, and the > '9' test leaves only 0-9. With at most
      // three digits, parseInt cannot overflow; leading zeros pass, so "010" is 10.
      if (!Character.isDigit(text.charAt(i)) || text.charAt(i) > '9')
      {
        throw new NumberFormatException("not an IP address: " + address);
      }
    }
    int value = Integer.parseInt(text);
    if (value > 255)
    {
      throw new NumberFormatException("not an IP address: " + address);
    }
    return value;
  }

  //--------------------------------------------------------------------
  // parsing
  //--------------------------------------------------------------------

  /** one parsed range with the mask of its network */
  private static class ParsedRange
  {
    long low;
    long high;
    long mask;

    ParsedRange(long low, long high, long mask)
    {
      this.low = low;
      this.high = high;
      this.mask = mask;
    }
  }

  /** thrown inside the parser with the key of the error message */
  private static class RangeException extends Exception
  {
    String messageKey;

    RangeException(String messageKey)
    {
      super(messageKey);
      this.messageKey = messageKey;
    }
  }

  private boolean process(String rangeList, char separator, boolean bAdd)
  {
    // Errors are cleared on every call, so they describe only the latest add or delete.
    errorMessageString = "";
    errorRangeString = "";
    if (rangeList == null)
    {
      return true;
    }
    List items = splitItems(rangeList, separator);
    for (int i = 0; i < items.size(); i++)
    {
      String item = (String) items.get(i);
      // Items that start with a digit or '*' are always ranges. Other items are file names only
      // when file input is enabled; otherwise they fail as ranges.
      if (isRangeText(item) || !bFileInputEnabled)
      {
        if (!processItem(item, item, bAdd))
        {
          return false;
        }
      }
      else if (!processFile(item, separator, bAdd))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Splits at the separator and at line ends, drops white space and empty items.
   */
  private static List splitItems(String text, char separator)
  {
    List items = new ArrayList();
    StringBuffer cur = new StringBuffer();
    // Running one step past the end acts as a final separator, which flushes the last item.
    for (int i = 0; i <= text.length(); i++)
    {
      char c = (i < text.length()) ? text.charAt(i) : separator;
      if (c == separator || c == '\n' || c == '\r')
      {
        if (cur.length() > 0)
        {
          items.add(cur.toString());
        }
        cur.setLength(0);
      }
      else if (!Character.isWhitespace(c))
      {
        cur.append(c);
      }
    }
    return items;
  }

  /** ranges start with a digit or '*'; anything else can only be a file name */
  private static boolean isRangeText(String item)
  {
    // The item is never empty, because splitItems drops empty items.
    char c = item.charAt(0);
    return (c >= '0' && c <= '9') || c == '*';
  }

  private boolean processFile(String fileName, char separator, boolean bAdd)
  {
    // A relative name resolves against the working directory. Items read from the file go straight
    // to processItem, so a file cannot name another file.
    File file = new File(fileName);
    if (!file.isFile())
    {
      setError("fileNotFound", fileName);
      return false;
    }
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new FileReader(file));
      String line;
      int lineNumber = 0;
      while ((line = reader.readLine()) != null)
      {
        lineNumber++;
        int comment = line.indexOf('#');
        if (comment >= 0)
        {
          line = line.substring(0, comment);
        }
        List items = splitItems(line, separator);
        for (int i = 0; i < items.size(); i++)
        {
          // the place, not the text, of a bad line is reported
          if (!processItem((String) items.get(i), fileName + ": " + lineNumber, bAdd))
          {
            return false;
          }
        }
      }
      return true;
    }
    catch (IOException e)
    {
      // A read error keeps the items already added from earlier lines.
      setError("errorReadingFile", fileName);
      return false;
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  private boolean processItem(String item, String errorPlace, boolean bAdd)
  {
    List ranges;
    try
    {
      ranges = parseItem(item);
    }
    catch (RangeException e)
    {
      setError(e.messageKey, errorPlace);
      return false;
    }
    // All ranges of an item are parsed before any is applied, so a bad item changes nothing
    // itself.
    for (int i = 0; i < ranges.size(); i++)
    {
      ParsedRange range = (ParsedRange) ranges.get(i);
      if (bAdd)
      {
        addRange(range);
      }
      else
      {
        // Deleting ignores the mask; the addresses are taken from every list that holds them.
        deleteRange(range.low, range.high);
      }
    }
    return true;
  }

  private List parseItem(String item) throws RangeException
  {
    String rangePart = item;
    long mask = 0;
    boolean bMaskGiven = false;

    // The mask is everything after the first '/', so a second '/' makes parseMask fail.
    int slash = item.indexOf('/');
    if (slash >= 0)
    {
      rangePart = item.substring(0, slash);
      mask = parseMask(item.substring(slash + 1));
      bMaskGiven = true;
    }

    List ranges = new ArrayList();
    if (rangePart.equals("*"))
    {
      ranges.add(new ParsedRange(0, ALL_ADDRESSES, mask));
      return ranges;
    }

    String[] parts = rangePart.split("\\.", -1);
    if (parts.length == 4)
    {
      parsePattern(parts, mask, bMaskGiven, ranges);
    }
    else if (parts.length == 7)
    {
      // "a.b.c.d-e.f.g.h": the dash is in the fourth part
      int dash = rangePart.indexOf('-');
      long low;
      long high;
      try
      {
        // Seven parts without a dash make substring throw; that exception is reported as
        // invalidRange, like a bad address.
        low = convert(rangePart.substring(0, dash));
        high = convert(rangePart.substring(dash + 1));
      }
      catch (RuntimeException e)
      {
        throw new RangeException("invalidRange");
      }
      if (low > high)
      {
        throw new RangeException("lowGreaterThanHigh");
      }
      ranges.add(new ParsedRange(low, high, mask));
    }
    else
    {
      throw new RangeException("invalidAddress");
    }
    return ranges;
  }

  /**
   * A mask is "/n" with n from 0 to 32, or a dotted mask whose one bits are contiguous.
   */
  private static long parseMask(String text) throws RangeException
  {
    long mask;
    try
    {
      if (text.indexOf('.') >= 0)
      {
        mask = convert(text);
      }
      else
      {
        int bits = Integer.parseInt(text);
        if (bits < 0 || bits > 32)
        {
          throw new RangeException("invalidMask");
        }
        // For /24 the shift leaves 0xFFFFFF00. /0 shifts every one bit out of the low 32 and gives
        // mask 0, and /32 gives all ones.
        mask = (ALL_ADDRESSES << (32 - bits)) & ALL_ADDRESSES;
      }
    }
    catch (NumberFormatException e)
    {
      throw new RangeException("invalidMask");
    }
    long hostMask = ~mask & ALL_ADDRESSES;
    // the host bits must be the low bits: hostMask + 1 is then a power of two
    if (((hostMask + 1) & hostMask) != 0)
    {
      throw new RangeException("invalidMask");
    }
    return mask;
  }

  /**
   * Parses the four octet terms. The leading terms are walked through one value at a time, the
   * last term that is not a trailing "*" gives a contiguous run, and the trailing "*" terms make
   * the host part.
   */
  private static void parsePattern(String[] parts, long mask, boolean bMaskGiven, List ranges) throws RangeException
  {
    long[] lo = new long[4];
    long[] hi = new long[4];
    boolean[] star = new boolean[4];
    for (int i = 0; i < 4; i++)
    {
      String term = parts[i];
      if (term.equals("*"))
      {
        star[i] = true;
        lo[i] = 0;
        hi[i] = 255;
      }
      else
      {
        int dash = term.indexOf('-');
        try
        {
          if (dash >= 0)
          {
            // A dash with one side missing, as in "10-", leaves an empty octet, which parseOctet
            // refuses.
            lo[i] = parseOctet(term.substring(0, dash), term);
            hi[i] = parseOctet(term.substring(dash + 1), term);
          }
          else
          {
            lo[i] = parseOctet(term, term);
            hi[i] = lo[i];
          }
        }
        catch (NumberFormatException e)
        {
          throw new RangeException("invalidAddress");
        }
        if (lo[i] > hi[i])
        {
          throw new RangeException("lowGreaterThanHigh");
        }
      }
    }

    // the trailing "*" octets
    int nPrefix = 4;
    // Only "*" octets at the end count as host part. A "*" before a numbered octet, as in
    // "15.*.2.3", is just the range 0-255.
    while (nPrefix > 0 && star[nPrefix - 1])
    {
      nPrefix--;
    }
    int nHostBits = (4 - nPrefix) * 8;
    long hostMask = (nHostBits == 32) ? ALL_ADDRESSES : ((1L << nHostBits) - 1);

    // Without a given mask, the trailing "*" octets set the mask, so "15.1.2.*" gets
    // 255.255.255.0. No trailing "*", or four of them, leave mask 0.
    if (!bMaskGiven && nHostBits > 0 && nHostBits < 32)
    {
      mask = ~hostMask & ALL_ADDRESSES;
    }

    if (nPrefix == 0)
    {
      ranges.add(new ParsedRange(0, ALL_ADDRESSES, mask));
      return;
    }

    // the number of separate runs: the product of the sizes of the leading octets except the last
    long nRuns = 1;
    for (int i = 0; i < nPrefix - 1; i++)
    {
      nRuns *= (hi[i] - lo[i] + 1);
    }
    if (nRuns > MAX_NETWORKS)
    {
      throw new RangeException("tooManyRanges");
    }

    long[] cur = new long[4];
    for (int i = 0; i < nPrefix - 1; i++)
    {
      cur[i] = lo[i];
    }
    int last = nPrefix - 1;
    while (true)
    {
      long prefix = 0;
      for (int i = 0; i < last; i++)
      {
        prefix = (prefix << 8) | cur[i];
      }
      long low = ((prefix << 8) | lo[last]) << nHostBits;
      long high = (((prefix << 8) | hi[last]) << nHostBits) | hostMask;
      if (bMaskGiven && nPrefix == 4 && lo[last] == hi[last])
      {
        // a single address with a mask stands for its whole network
        low = low & mask;
        high = low | (~mask & ALL_ADDRESSES);
      }
      ranges.add(new ParsedRange(low, high, mask));

      // next combination of the leading octets
      int i = last - 1;
      // The rightmost leading octet advances first, so the runs come out in ascending address
      // order.
      while (i >= 0 && cur[i] == hi[i])
      {
        cur[i] = lo[i];
        i--;
      }
      if (i < 0)
      {
        break;
      }
      cur[i]++;
    }
  }

  //--------------------------------------------------------------------
  // range lists
  //--------------------------------------------------------------------

  /**
   * Adds a range to the lists of its networks. A range crossing network boundaries is cut at
   * them. No address is in two lists: an address already in a network with at least as many
   * mask bits stays there, else it moves to the new range's network.
   */
  private void addRange(ParsedRange range)
  {
    long mask = range.mask;
    // Masks /31 and /32 have fewer than two host bits, and their ranges go to one list kept at
    // network id 0.
    if (CountOneBits(~mask) < 2)
    {
      // no network boundaries worth cutting at
      addToList(0, mask, range.low, range.high);
      return;
    }
    long hostMask = ~mask & ALL_ADDRESSES;
    long low = range.low;
    while (low <= range.high)
    {
      long netId = low & mask;
      long high = Math.min(range.high, netId | hostMask);
      addToList(netId, mask, low, high);
      low = high + 1;
    }
  }

  private void addToList(long netId, long mask, long low, long high)
  {
    String key = listKey(netId, mask);
    NetworkRangeList target = (NetworkRangeList) networks.get(key);

    // Addresses already in a network at least as specific (as many mask bits) keep it; those
    // in a less specific network move to this one.
    int nMaskBits = CountOneBits(mask);
    List kept = new ArrayList();
    List candidates = findOverlapping(low, high);
    for (Iterator it = candidates.iterator(); it.hasNext();)
    {
      NetworkRangeList list = (NetworkRangeList) it.next();
      // The target list is neither a keeper nor a list to take from; the whole of its part is
      // added to it below.
      if (list == target)
      {
        it.remove();
        continue;
      }
      // Lists with fewer mask bits stay in candidates, and their addresses in this range are taken
      // from them below. Lists with as many mask bits or more keep theirs, so on equal bits the
      // list already there wins.
      if (CountOneBits(list.getSubnetMask()) < nMaskBits)
      {
        continue;
      }
      for (boolean ok = list.getFirst(); ok; ok = list.getNext())
      {
        if (list.getLowAddress() <= high && list.getHighAddress() >= low)
        {
          kept.add(new IpRangeEntry(list.getLowAddress(), list.getHighAddress()));
        }
      }
      // After this loop, candidates holds only the less specific lists.
      it.remove();
    }
    // the parts of [low, high] not kept elsewhere
    List parts = new ArrayList();
    Collections.sort(kept, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        // The difference of two addresses can exceed the int range, so it is reduced to its sign
        // rather than cast.
        long d = ((IpRangeEntry) a).getLowAddress() - ((IpRangeEntry) b).getLowAddress();
        return (d < 0) ? -1 : ((d > 0) ? 1 : 0);
      }
    });
    // Collects the gaps of [low, high] between the sorted kept ranges. For example, [10, 50] with
    // kept [20, 30] and [25, 40] leaves [10, 19] and [41, 50].
    long next = low;
    for (Iterator it = kept.iterator(); it.hasNext() && next <= high;)
    {
      IpRangeEntry entry = (IpRangeEntry) it.next();
      if (entry.getLowAddress() > next)
      {
        parts.add(new IpRangeEntry(next, Math.min(high, entry.getLowAddress() - 1)));
      }
      next = Math.max(next, entry.getHighAddress() + 1);
    }
    if (next <= high)
    {
      parts.add(new IpRangeEntry(next, high));
    }
    // Every address is kept elsewhere, so no empty list is created for this network.
    if (parts.size() == 0)
    {
      return;
    }

    if (target == null)
    {
      target = new NetworkRangeList(netId, mask);
      networks.put(key, target);
      long hostMask = ~mask & ALL_ADDRESSES;
      // Lists with host mask 0x00FFFFFF (/8) or larger, and lists without boundaries, go to
      // wideLists, which findOverlapping scans in full. /9 and narrower go to narrowLists.
      if (hostMask >= WIDE_HOST_MASK || CountOneBits(hostMask) < 2)
      {
        wideLists.add(target);
      }
      else
      {
        narrowLists.put(key, target);
        // This value only grows until removeAllItems, even when lists are dropped. A larger value
        // only makes findOverlapping walk further.
        narrowMaxHostMask = Math.max(narrowMaxHostMask, hostMask);
      }
    }
    for (Iterator it = parts.iterator(); it.hasNext();)
    {
      IpRangeEntry part = (IpRangeEntry) it.next();
      // take the addresses from the less specific networks left among the candidates
      deleteFrom(candidates, part.getLowAddress(), part.getHighAddress());
      target.AddRangeEntry(part.getLowAddress(), part.getHighAddress());
    }
    // Any change ends an iteration; the next getNext starts again from the first range.
    networkIterator = null;
    currentList = null;
  }

  /**
   * Takes the addresses out of every list, and drops the lists left empty.
   */
  private void deleteRange(long low, long high)
  {
    deleteFrom(findOverlapping(low, high), low, high);
    networkIterator = null;
    currentList = null;
  }

  /**
   * The lists whose network overlaps the range: the few wide networks, and the narrow networks
   * found by walking down from the network id of the range's end.
   */
  private List findOverlapping(long low, long high)
  {
    List candidates = new ArrayList();
    for (Iterator it = wideLists.iterator(); it.hasNext();)
    {
      NetworkRangeList list = (NetworkRangeList) it.next();
      if (overlaps(list, low, high))
      {
        candidates.add(list);
      }
    }
    // The keys put network id before mask, so the head map up to (high, all-ones mask) holds every
    // narrow network that starts at or below high. Walking it downward reaches the networks
    // nearest the range first.
    Iterator narrow = narrowLists.headMap(listKey(high, ALL_ADDRESSES), true).descendingMap().values().iterator();
    while (narrow.hasNext())
    {
      NetworkRangeList list = (NetworkRangeList) narrow.next();
      // No narrow network has more host bits than narrowMaxHostMask. Once a network id with that
      // whole host part set still ends below low, every lower network does too, so the walk stops.
      if ((list.getNetId() | narrowMaxHostMask) < low)
      {
        break;
      }
      if (overlaps(list, low, high))
      {
        candidates.add(list);
      }
    }
    return candidates;
  }

  /**
   * Takes the addresses out of the lists given, and drops the lists left empty.
   */
  private void deleteFrom(List lists, long low, long high)
  {
    for (Iterator it = lists.iterator(); it.hasNext();)
    {
      NetworkRangeList list = (NetworkRangeList) it.next();
      // A list emptied by an earlier part of the same addToList call is already out of the maps,
      // so it is skipped.
      if (list.size() == 0)
      {
        continue;
      }
      list.DeleteRangeEntry(low, high);
      if (list.size() == 0)
      {
        // The key is rebuilt from the list's own network id and mask, the same key addToList
        // stored it under.
        String key = listKey(list.getNetId(), list.getSubnetMask());
        networks.remove(key);
        narrowLists.remove(key);
        wideLists.remove(list);
      }
    }
  }

  /** @return true when the list's network holds an address of the range */
  private static boolean overlaps(NetworkRangeList list, long low, long high)
  {
    long netId = list.getNetId();
    // a list without network boundaries is kept at network id 0 and may hold any address
    long lastAddress = (CountOneBits(~list.getSubnetMask()) < 2) ? ALL_ADDRESSES : netId | (~list.getSubnetMask() & ALL_ADDRESSES);
    return netId <= high && lastAddress >= low;
  }

  private static String listKey(long netId, long mask)
  {
    String hexId = Long.toHexString(netId);
    String hexMask = Long.toHexString(mask);
    return "00000000".substring(hexId.length()) + hexId + "00000000".substring(hexMask.length()) + hexMask;
  }

  private void setError(String messageKey, String range)
  {
    if (myResourceBean == null)
    {
      // The message bundle is loaded only when the first error occurs.
      myResourceBean = new MxResourceBean(myLocale, RESOURCE_NAME);
    }
    errorMessageString = myResourceBean.getString(messageKey, messageKey);
    errorRangeString = range;
    discoveryDebug.log(10, "IP range error " + messageKey + ": " + range);
  }
}
