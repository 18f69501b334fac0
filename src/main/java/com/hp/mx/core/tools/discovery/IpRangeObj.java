/*
 * Parses an IP range written as low-high dotted quads into numeric bounds and an address count,
 * and can rebuild the strings from those bounds. The string constructor runs parseStr, which
 * splits at the first dash and converts each side with buildLongIpAddr; generateStringData goes
 * the other way from loIp and hiIp. The setters change one field without recomputing the others.
 */
package com.hp.mx.core.tools.discovery;

import java.util.Vector;

public class IpRangeObj {

  public IpRangeObj() {
  }
  public IpRangeObj(String ipRange)
  {
      ipRangeString = ipRange;
      parseStr();
  }
  public void setIpRangeString(String ipStr)
  {
      ipRangeString = ipStr;
  }
  public String getIpRangeString()
  {
      return ipRangeString;
  }
  public void setHiIpString(String ipStr)
  {
      hiIpString = ipStr;
  }
  public String getHiIpString()
  {
      return hiIpString;
  }
  public void setLoIpString(String ipStr)
  {
      loIpString = ipStr;
  }
  public String getLoIpString()
  {
      return loIpString;
  }
  public void setHiIp(long ip)
  {
      hiIp = ip;
  }
  public long getHiIp()
  {
      return hiIp;
  }
  public void setLoIp(long ip)
  {
      loIp = ip;
  }
  public long getLoIp()
  {
      return loIp;
  }

  public void setAddressCount(long count)
  {
     addressCount = count;
  }

  public long getAddressCount()
  {
      return addressCount;
  }

  void parseStr()
  {
      String wrkStr = ipRangeString;
      int nLen = wrkStr.length();
      int nChar = 0;
      int nIdx = 0;

      //the range is not validated here, it is just split at the first -

      for(nIdx = 0; nIdx < nLen; nIdx++)
      {
         nChar = wrkStr.charAt(nIdx);
         if(nChar == '-')
         {
             loIpString = wrkStr.substring(0,nIdx);
             hiIpString = wrkStr.substring(nIdx + 1,nLen);
             break;
         }
      }

      hiIp = buildLongIpAddr(hiIpString);
      loIp = buildLongIpAddr(loIpString);
      addressCount = hiIp - loIp + 1;
  }

  long buildLongIpAddr(String ipStr)
  {
      int nIdx = 0;
      long actualIp = 0;
      int nChar;
      int nStartIdx = 0;
      Integer wrkIp;
      long long256 = (long) 256;

      Vector intTbl = new Vector(4); //one entry per octet

      String wrkStr = ipStr;
      String byteStr;
      Integer wrkInteger;
      int nLen = wrkStr.length();

      for(nIdx = 0; nIdx < nLen; nIdx++)
      {
         nChar = wrkStr.charAt(nIdx);
         if(nChar == '.'){
             byteStr = wrkStr.substring(nStartIdx,nIdx);
             wrkInteger = new Integer(byteStr);
             intTbl.addElement(wrkInteger);
             nStartIdx = nIdx + 1;
         }
      }

      // The loop leaves nIdx at the string length, so this takes the text after the last dot.
      byteStr = wrkStr.substring(nStartIdx,nIdx); //pick up last str
      wrkInteger = new Integer(byteStr);
      intTbl.addElement(wrkInteger);

      // Only the first four octets are folded in, most significant first.
      for( nIdx = 0; nIdx < 4; nIdx++)
      {
	      wrkIp = (Integer) intTbl.elementAt(nIdx);
          actualIp = (actualIp * long256) + wrkIp.longValue();
      }
      return actualIp;
  }

  /**
   * Does nothing when the count is zero; otherwise splits each bound into four octets, lowest
   * first, and rebuilds both address strings and the dashed range string.
   */
  public void generateStringData()
  {
     if(addressCount == 0)
       return;

     long wrkIp = loIp;
     long lAddr4,lAddr3,lAddr2,lAddr1;
     long long256 = (long) 256;

     lAddr4 = wrkIp % long256;
     wrkIp = wrkIp / long256;
     lAddr3 = wrkIp % long256;
     wrkIp = wrkIp / long256;
     lAddr2 = wrkIp % long256;
     wrkIp = wrkIp / long256;
     lAddr1 = wrkIp;

     loIpString = lAddr1 + "." + lAddr2 +  "." + lAddr3 + "." + lAddr4;

     wrkIp = hiIp;
     lAddr4 = wrkIp % long256;
     wrkIp = wrkIp / long256;
     lAddr3 = wrkIp % long256;
     wrkIp = wrkIp / long256;
     lAddr2 = wrkIp % long256;
     wrkIp = wrkIp / long256;
     lAddr1 = wrkIp;

     hiIpString = lAddr1 + "." + lAddr2 +  "." + lAddr3 + "." + lAddr4;
     ipRangeString = loIpString + "-" + hiIpString;
  }

  String ipRangeString;
  String hiIpString;
  String loIpString;
  long hiIp;
  long loIp;
  long addressCount;
}
