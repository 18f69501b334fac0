package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The methods in this class manage the collectors' lists
 * of pending (need to attempt/collect) and leftover (could
 * not) attribute objects.
 */
public class DcPendingItems
{
  public static DebugSubsystem dbg =
    DcGlobals.dcDebug;

  /**
   * Appends each DcAttribute of srcList to destList, unless
   * destList already contains it. Nothing is done (besides a
   * warning) if destList is null.
   */
  public static void appendAttrList(
    ArrayList destList, ArrayList srcList)
  {
    int n;

    if(null == destList)
    {
      if(dbg.check(10))
      {
        dbg.warning(" DcPendingItems.appendAttrList()-- destList is null!");
      }
      return;
    }

    n = 0;

    // A null srcList is treated as empty, leaving destList as it is.
    if(null != srcList)
    {
      n = srcList.size();
    }
    for(int j=0; j<n; j++)
    {
      DcAttribute attr = (DcAttribute)srcList.get(j);
      if(!destList.contains(attr))
      {
        destList.add(attr);
      }
    }
  }

  /**
   * Creates and initializes ArrayList containing the sum
   * of DcAttributes of the Attribute Category Lists
   * of all given Polling Ids, if pollIdList is non-null.
   * Else, if attrNameList is non-null, creates and
   * initializes ArrayList containing the DcAttributes
   * for all listed Attribute names.
   * No DcAttribute is added twice.
   *
   * @param pollIdList an ArrayList possibly containing Polling Ids 
   *   whose Attribute lists are appended to the new leftover
   *   attribute list.
   * @param attrNameList an ArrayList possibly containing 
   *   Attribute Names which will be added to the new leftover
   *   attribute list (used only if pollIdList is null).
   * @return ArrayList of DcAttribute objects, possibly empty,
   *         or null if both pollIdList and attrNameList are null.
   */
  public static ArrayList formLeftoverAttrList(
    ArrayList pollIdList, ArrayList attrNameList)
  {
    int n;
    int j;
    ArrayList pidAttrList;
    ArrayList loAttrList;
    DcAttribute srcAttr;
    Integer pid;
    String hashedName;

    n = 0;
    loAttrList = null;

    if(null != pollIdList)
    {
      n = pollIdList.size();
      loAttrList= new ArrayList(n);

      for(j=0; j<n; j++)
      {
        pid = (Integer)pollIdList.get(j);

        // Polling ids with no attribute list are skipped, so the result can be empty even when
        // pollIdList is not.
        pidAttrList = DcAllAttribCats.getAttrListByPollId(pid);
        if(null != pidAttrList)
        {
          // Append all attrs from each pidAttrList to loAttrList
          // with no repeats.
          appendAttrList(loAttrList, pidAttrList);
        } // end if !null pidAttrList <- DcAllAttribCats.getAttrListByPollId(pid)
      }   // end for each pid in given list
    }     // end if !null pollIdList
    else if(null != attrNameList)
    { 
      n = attrNameList.size();
      loAttrList= new ArrayList(n);
 
      for(j=0; j<n; j++)
      {
        hashedName= (String)attrNameList.get(j);
        srcAttr = DcAllAttribCats.getAttribute(hashedName);
        // Names that resolve to no attribute are dropped rather than adding null.
        if(null != srcAttr)
        {
          if(!loAttrList.contains(srcAttr))
          {
            loAttrList.add(srcAttr);
          }
        }
      }
    }   // end else NULL == pollIdList&&!null NAL

    if(dbg.check(20))
    {
      dbg.finer("  DcPendingItems.formLeftoverAttrList()-- pollIdList={0}, attrNameList={1} => loAttrList={2}", 
	    new Object[]{pollIdList, DcAllAttribCats.printAttrList(attrNameList), DcAllAttribCats.printAttrList(loAttrList)});
    }
    return(loAttrList);
  }

  /**
   * For each tried protocol (snmpInterfaces, snmpProliant, snmp,
   * windmi) removes that protocol's preferred protocol attributes
   * of the given top category from tcAttrList and loAttrList,
   * except those in the preferred protocol attribute list of the
   * given profile.
   *<p>
   * If getOther is set, the "other" protocol is handled too:
   * for WBEM its preferred protocol attributes are removed from
   * loAttrList; for hpuxdmi its preferred protocol attributes
   * are removed from tcAttrList and added to loAttrList.
   *
   * @param triedSnmpInterfaces whether snmpInterfaces was tried.
   * @param triedSnmpProliant whether snmpProliant was tried.
   * @param triedSnmp whether snmp was tried.
   * @param triedWinDmi whether windmi was tried.
   * @param getOther whether the "other" protocol is handled.
   * @param otherIsWbem whether the "other" protocol is WBEM
   *   (else hpuxdmi).
   * @param tc the DcAttribTopCat whose preferred protocol
   *   attribute lists are used.
   * @param profile the profile whose preferred protocol attribute
   *   list overrides the removal.
   * @param tcAttrList the top category attribute list to trim.
   * @param loAttrList the leftover attribute list to update;
   *   nothing is done if null.
   */
  public static void sievePreferredProtoclAttrs(
    boolean triedSnmpInterfaces, boolean triedSnmpProliant,
    boolean triedSnmp, boolean triedWinDmi,  
    boolean getOther, boolean otherIsWbem, DcAttribTopCat tc, 
    String profile, 
    ArrayList tcAttrList, ArrayList loAttrList)
  {
    ArrayList ppAttrList;
    int n;
    int i;
  
    boolean trFinest=  dbg.check(40);

    // Returns before tc is used, so a null loAttrList makes tc, profile and tcAttrList irrelevant;
    // with a non-null loAttrList, tcAttrList must be non-null.
    if(null == loAttrList)
    {
      if(trFinest)
      {
        dbg.finest(" DcPendingItems.sievePreferredProtoclAttrs()-- loAttrList is null!");
      }
      return;
    }

    StringBuffer tmpPreProcListsStr = null;
    StringBuffer tmpPostProcListsStr= null;

    // Fetched once before the per-protocol calls so every tried protocol is checked against the
    // same override list.
    ArrayList ovProfAttrList = tc.getPreferredProtocolAttrList(profile);

    if(trFinest) 
    { 
      // The trace format strings are built only when finest tracing is on; otherwise they stay
      // null and are never dereferenced, because every use is guarded by the same trace level
      // check.
      tmpPreProcListsStr = new StringBuffer(
        "  DcPendingItems.sievePreferredProtoclAttrs():" 
          +"tc="+tc.getName() +", profile="+profile);

      tmpPostProcListsStr= new StringBuffer(tmpPreProcListsStr.toString());

      tmpPreProcListsStr.append(
        "-- after removed {0} ppAttrList={1} entries \n(but excluding those in overridingProfileAttrList={4}), \ntcAttrList={2}, \nloAttrList={3}");

      tmpPostProcListsStr.append(
        "-- after removed HPUXDMI ppAttrList={1} entries \n(but excluding those in overridingProfileAttrList={4}), \ntcAttrList={2}, \nafter added those HPUXDMI ppAttrList entries, loAttrList={3}");
    }

    // For each tried protocol get its Preferred Protocol Attr list and
    // remove each such attribute not overridden by the profile
    // from tcAttrList and loAttrList.
    if( triedSnmpInterfaces)
    {
      ppAttrList= tc.getPreferredProtocolAttrList("snmpInterfaces");

      trimNonOverriddenPrefProtocolAttrsFromLists(
        ppAttrList, ovProfAttrList, tcAttrList, loAttrList, 
            tmpPreProcListsStr,"SNMP-INTERFACES");
    } // end snmpInterfaces

    if(triedSnmpProliant)
    {
      ppAttrList= tc.getPreferredProtocolAttrList("snmpProliant");

      trimNonOverriddenPrefProtocolAttrsFromLists(
        ppAttrList, ovProfAttrList, tcAttrList, loAttrList, 
            tmpPreProcListsStr,"SNMP-PROLIANT");
    } // end snmpProliant table

    if(triedSnmp)
    {
      ppAttrList= tc.getPreferredProtocolAttrList("snmp");

      trimNonOverriddenPrefProtocolAttrsFromLists(
        ppAttrList, ovProfAttrList, tcAttrList, loAttrList, 
           tmpPreProcListsStr,"SNMP");
    } // end snmp capable

    if(triedWinDmi)
    {
      ppAttrList= tc.getPreferredProtocolAttrList("windmi");

      trimNonOverriddenPrefProtocolAttrsFromLists(
        ppAttrList, ovProfAttrList, tcAttrList, loAttrList, 
        tmpPreProcListsStr,"WINDMI");
    } // end windmi capable

    if(getOther)
    {
      if(otherIsWbem)
      {
        // hpuxwbem preferred attrs leave only loAttrList; tcAttrList is not touched and the
        // profile override list is not consulted here, unlike the tried protocols above.
        ppAttrList= tc.getPreferredProtocolAttrList("hpuxwbem");

        if(null != ppAttrList)
        { 
          if(!ppAttrList.isEmpty())
          { 
            if(!loAttrList.isEmpty())
            {
              loAttrList.removeAll(ppAttrList); 
            }
            if(trFinest) 
            { 
              dbg.finest(tmpPreProcListsStr.toString()
                 , new Object[]{"HPUXWBEM"
                , DcAllAttribCats.printAttrList(ppAttrList)
                , DcAllAttribCats.printAttrList(tcAttrList)
                , DcAllAttribCats.printAttrList(loAttrList)});
            }
          }
        }
      } // end Other is Wbem
      else
      {
        // For hpuxdmi the preferred protocol attrs are moved
        // from tcAttrList to loAttrList
        ppAttrList= tc.getPreferredProtocolAttrList("hpuxdmi");
        if(null != ppAttrList)
        {
          if(!ppAttrList.isEmpty())
          { 
            n= ppAttrList.size();
    
            for(i=0; i<n; i++)
            {
              Object obj= ppAttrList.get(i);
    
              // Unlike the tried protocols, hpuxdmi attrs are always moved, profile override or
              // not: dropped from tcAttrList and added once to loAttrList even if they were not
              // there before.
              tcAttrList.remove(obj);  
              if(!loAttrList.isEmpty() && loAttrList.contains(obj))
              {
                ; // nothing
              }
              else
              {
                loAttrList.add(obj);
              }
            }   
            if(trFinest) 
            { 
              dbg.finest(tmpPostProcListsStr.toString()
                , new Object[]{DcAllAttribCats.printAttrList(ppAttrList)
                , DcAllAttribCats.printAttrList(tcAttrList)
                , DcAllAttribCats.printAttrList(loAttrList)});
            }
          } // end if not empty other hpuxdmi ppAttrList
        } // end if not null  other hpuxdmi ppAttrList
      } // end check if hpuxdmi or wbem "other"
    } // end getOther
  } // end sievePreferredProtoclAttrs


  /**
   * Removes each attribute of ppAttrList, unless contained in
   * ovProfAttrList, from tcAttrList and loAttrList. Stops early
   * once both lists are empty.
   *
   * @param dbgStr message format used for the VERBOSE trace.
   * @param ppLabel protocol label used in the VERBOSE trace.
   */
  public static void trimNonOverriddenPrefProtocolAttrsFromLists(
    ArrayList   ppAttrList, ArrayList ovProfAttrList
  , ArrayList tcAttrList, ArrayList loAttrList, StringBuffer dbgStr
  , String    ppLabel)
  {
    int n;
    int i;

    if ((null != ppAttrList) && (!ppAttrList.isEmpty()))
    { 
      n = ppAttrList.size();
  
      // The loop ends as soon as both tcAttrList and loAttrList are empty, since further removals
      // could change nothing; neither list may be null here.
      for(i=0; i<n && (!tcAttrList.isEmpty() || !loAttrList.isEmpty()); i++)
      {
        Object obj= ppAttrList.get(i);
  
        // Keep attributes overridden by the profile
        if( ((null != ovProfAttrList)
           &&(!ovProfAttrList.isEmpty()))
             &&ovProfAttrList.contains(obj)
               )
        {
          // do nothing
        }
        else
        {   
          tcAttrList.remove(obj);
          loAttrList.remove(obj);
        }
      } 

      if(dbg.check(40))
      { 
        dbg.finest(dbgStr.toString()
          , new Object[]{ppLabel
            ,DcAllAttribCats.printAttrList(ppAttrList)
            ,DcAllAttribCats.printAttrList(tcAttrList)
            ,DcAllAttribCats.printAttrList(loAttrList)
            ,DcAllAttribCats.printAttrList(ovProfAttrList)});
      }
    }
  } // end trimNonOverriddenPrefProtocolAttrsFromLists()

  // removeCollectedAttrsFromList():
  //  removes every attr of acAttrList found in tcAttrList
  public static void removeCollectedAttrsFromList(ArrayList tcAttrList
    , ArrayList acAttrList)
  {
    int n;
    int i;

    if(null == tcAttrList)
    {
      if(dbg.check(10))
      {
        dbg.warning(" DcPendingItems.removeCollectedAttrsFromList()-- tcAttrList is null!");
      }
      return;
    }

    n = 0;
    if(null != acAttrList)
    {
      n = acAttrList.size();
    }

    for(i=0; i<n; i++)
    {
      Object obj= acAttrList.get(i);

      // Only the first matching occurrence is removed, since ArrayList.remove drops one element.
      if(tcAttrList.contains(obj))
      {
        tcAttrList.remove(obj);
      }
    }
  } // end removeCollectedAttrsFromList()

  /**
   * Moves the attributes named in preLoAttrNameList (and their
   * duplicate attributes) to loAttrList, removing them from
   * preAttrList. The attributes remaining in preAttrList are then
   * added to acAttrList; for an attribute with duplicates, its
   * duplicate attributes are added instead.
   */
  public static void updateLeftoverAttrList( 
    ArrayList preAttrList,  Collection preLoAttrNameList, 
    ArrayList loAttrList, ArrayList acAttrList)
  {
    int n;
    int i;
    int j;
    int m;
    String attrName;
    Object[] arrayObj;
    DcAttribute attr;
    DcAttribute dupAttr;
    ArrayList dupAttrNameList;

    boolean trFinest=  dbg.check(40);

    StringBuffer tmpStr = null;
    if(trFinest) 
    { 
      tmpStr = new StringBuffer("  DcPendingItems.updateLeftoverAttrList()--"); 
    }

    if(trFinest) 
    { 
      dbg.finest("{0} preAttrList={1}, \npreLoAttrNameList={2}, \nloAttrList={3}, \nacAttrList={4}"
        , new Object[]{tmpStr
        , DcAllAttribCats.printAttrList(preAttrList)
        , preLoAttrNameList
        , DcAllAttribCats.printAttrList(loAttrList)
        , DcAllAttribCats.printAttrList(acAttrList)
        });
    }

    if(null != preLoAttrNameList)
    {
      arrayObj = preLoAttrNameList.toArray();
      n= arrayObj.length;

      for(i=0; i<n; i++)
      {
        attrName= (String)arrayObj[i];
        attr= DcAllAttribCats.getAttribute(attrName);
        // getAttribute may return null for an unknown name; that null is added to loAttrList here
        // and the getDupAttrNames call below then fails, so names in preLoAttrNameList must
        // resolve.
        if(!loAttrList.contains(attr))
        {
          loAttrList.add(attr);
        }

        // Leftover attrs are no longer pending; their
        // duplicates are leftover too
        preAttrList.remove(attr);
        // Duplicates of a leftover attr become leftover too, but they are not removed from
        // preAttrList.
        dupAttrNameList = attr.getDupAttrNames();

        if(null != dupAttrNameList)
        {
          m= dupAttrNameList.size();
          for(j=0; j<m; j++)
          {
            attrName= (String)dupAttrNameList.get(j);
            dupAttr= DcAllAttribCats.getAttribute(attrName);
            if(!loAttrList.contains(dupAttr))
            {
              loAttrList.add(dupAttr);
            }
          }
        } // end if!NULL dupAttrNmList
      } // end foreach NL entry
    } // end if!NULL LNL

    // Only the attrs still pending after the removals above are counted as attempted.
    n = preAttrList.size();

    for(i=0; i<n; i++)
    {
      attr= (DcAttribute)preAttrList.get(i);
      dupAttrNameList = attr.getDupAttrNames();

      // An attr with duplicates is represented in acAttrList by its duplicates instead of itself;
      // e.g. attr A with dups {A1,A2} adds A1 and A2 but not A.
      if(null != dupAttrNameList)
      {
        m= dupAttrNameList.size();
        for(j=0; j<m; j++)
        {
          attrName= (String)dupAttrNameList.get(j);
          dupAttr= DcAllAttribCats.getAttribute(attrName);
          if(!acAttrList.contains(dupAttr))
          {
            acAttrList.add(dupAttr);
          }
        }
      }
      else
      {
        if(!acAttrList.contains(attr))
        {
          acAttrList.add(attr);
        }
      }
    } // end for same-size preAttrList

    if(trFinest)
    { 
      dbg.finest("{0} preAttrList={1}, \nloAttrList={2}, \nacAttrList={3}"
        , new Object[]{tmpStr
        , DcAllAttribCats.printAttrList(preAttrList)
        , DcAllAttribCats.printAttrList(loAttrList)
        , DcAllAttribCats.printAttrList(acAttrList)
        });
    }
  } // end updateLeftoverAttrList()

  /**
   * Unless stgMroProfile is set, removes the acAttrList attributes
   * from mpAttrList. Then moves the loAttrList attributes supported
   * by mroProfile (all of them if doWbem is false), together with
   * the key data attributes of their categories, to mpAttrList.
   * If mpAttrList is then non-empty, it is set as the item list of
   * dcCtls (as attribute names for a storage WBEM profile).
   *
   * @return true if data collection is pending (mpAttrList not empty).
   */
  public static boolean finalizeDcCtls(CollectorControls dcCtls,
    boolean doWbem, boolean stgMroProfile, String mroProfile,
    ArrayList mpAttrList, ArrayList loAttrList, ArrayList acAttrList)
  {
    int n;
    int i;
    int j;
    int m;
    DcAttribute attr;
    ArrayList tmpAttrList;
    ArrayList mroProfList;
    ArrayList keyAttrList;
    DcAttribCat cat = null;
    DcAttribCat newCat;
    Collection attrNameList = null;
    boolean dcPending = true;

    boolean trFinest=  dbg.check(40);

    // For a storage profile mpAttrList is kept whole; the already collected attrs are not trimmed
    // from it.
    if(stgMroProfile)
    {
      if(trFinest)
      {
        dbg.finest("   DcPendingItems.finalizeDcCtls()-- skip trimming Collected Attr From mpAttrList since stgMroProfile=true");
      }
    }
    else if(null != acAttrList)
    {
      n = acAttrList.size();
      if(trFinest)
      {
        dbg.finest("   DcPendingItems.finalizeDcCtls()-- acAttrList={0}",
          new Object[]{DcAllAttribCats.printAttrList(acAttrList)});
      }
      for(i=0; i<n; i++)
      {
        attr = (DcAttribute)acAttrList.get(i);
        if(mpAttrList.contains(attr))
        {
          mpAttrList.remove(attr);
          if(trFinest)
          {
            dbg.finest("   DcPendingItems.finalizeDcCtls()-- removed acAttrList entry {0} from mpAttrList",
              new Object[]{attr.getName()});
          }
        }
      }
      if(trFinest)
      {
        dbg.finest("   DcPendingItems.finalizeDcCtls()-- after triming off relevant acAttrList entries, mpAttrList={0}",
          new Object[]{DcAllAttribCats.printAttrList(mpAttrList)});
      }
    }
    else
    {
      if(trFinest)
      {
        dbg.finest("   DcPendingItems.finalizeDcCtls()-- acAttrList=null");
      }
    }

    if(null == loAttrList)
    {
      n = 0;
      tmpAttrList = null;
      if(trFinest)
      {
        dbg.finest("   DcPendingItems.finalizeDcCtls()-- loAttrList=null");
      }
    }
    else
    {
      n = loAttrList.size();
      // tmpAttrList gathers every attr taken from loAttrList in this call, key attrs included, so
      // they can all be removed from loAttrList in one step after the loop; removing inside the
      // loop would shift the indexes being walked.
      tmpAttrList = new ArrayList(n);
    }

    for(i=0; i<n; i++)
    {
      attr = (DcAttribute)loAttrList.get(i);
      if(null == attr)
      {
        dbg.warning("** DcPendingItems.finalizeDcCtls()-- null attr from loAttrList ** PLS FIX!!!");
        continue;
      }

      // For WBEM only attrs supported by the given profile are taken
      if(doWbem)
      {
        mroProfList = attr.getCimomProfiles();
        // An attr with no CIMOM profiles is skipped for WBEM; the warning is only raised when it
        // is not collected by hpuxdmi either, since hpuxdmi attrs are expected to have no profile.
        if(null == mroProfList)
        {
          if(!attr.getCollectHpuxDmi())
          {
            dbg.warning("** DcPendingItems.finalizeDcCtls()-- attr {0} from loAttrList has null cimomProfiles & hpuxdmi=false ** PLS FIX!!!",
              new Object[]{attr.getName()});
          }
          continue;
        }
        if(!mroProfList.contains(mroProfile))
        {
          continue;
        }
      }

      if(!tmpAttrList.contains(attr))
      {
        tmpAttrList.add(attr);
      }

      // Key attrs are looked up only when an attr is newly added to mpAttrList and its category
      // differs from the last one seen; e.g. loAttrList [x1,x2,y1] with x1,x2 in category X adds
      // X's keys once and then Y's keys.
      if(!mpAttrList.contains(attr))
      {
        mpAttrList.add(attr);
        if(trFinest)
        {
          dbg.finest("   DcPendingItems.finalizeDcCtls()-- added {0} to mpAttrList, size={1}",
            new Object[]{attr.getName(), new Integer(mpAttrList.size())});
        }

        // On a change of category, add that category's key data attrs too
        newCat = attr.getCat();
        // cat holds only the most recent category, so a category that reappears after another one
        // has its key attrs checked again; the contains checks keep that from adding repeats.
        if(null == cat || !cat.equals(newCat))
        {
          cat = newCat;
          keyAttrList = cat.getKeyDataAttrList();
          if(null != keyAttrList && !keyAttrList.isEmpty())
          {
            m = keyAttrList.size();
            int p1 = 0;
            int p2 = 0;
            for(j=0; j<m; j++)
            {
              DcAttribute keyAttr = (DcAttribute)keyAttrList.get(j);
              if(null == keyAttr)
              {
                dbg.warning("** DcPendingItems.finalizeDcCtls()-- null keyAttr for cat={0} ** PLS FIX!!!",
                  new Object[]{cat.getName()});
                continue;
              }
              // Key attrs pass the same WBEM profile filter as ordinary attrs, so a key not
              // supported by mroProfile is left out.
              if(doWbem)
              {
                ArrayList keyAttrMroProfList = keyAttr.getCimomProfiles();
                if(null == keyAttrMroProfList)
                {
                  if(!keyAttr.getCollectHpuxDmi())
                  {
                    dbg.warning("** DcPendingItems.finalizeDcCtls()-- keyAttr {0} has null cimomProfiles & hpuxdmi=false ** PLS FIX!!!",
                      new Object[]{keyAttr.getName()});
                  }
                  continue;
                }
                if(!keyAttrMroProfList.contains(mroProfile))
                {
                  continue;
                }
              }
              if(!mpAttrList.contains(keyAttr))
              {
                mpAttrList.add(keyAttr);
                p1++;
              }
              if(!tmpAttrList.contains(keyAttr))
              {
                tmpAttrList.add(keyAttr);
                p2++;
              }
            }
            if(trFinest)
            {
              dbg.finest("   DcPendingItems.finalizeDcCtls()-- added {0} keyAttrs to mpAttrList={1}, and {2} keyAttrs to tmpAttrList={3}",
                new Object[]{new Integer(p1), DcAllAttribCats.printAttrList(mpAttrList),
                new Integer(p2), DcAllAttribCats.printAttrList(tmpAttrList)});
            }
          }
        }
      }
    } // end for each loAttrList entry

    // Attrs now pending collection leave loAttrList; those filtered out by the WBEM profile check
    // stay leftover.
    if(null != loAttrList)
    {
      loAttrList.removeAll(tmpAttrList);
    }
    if(trFinest)
    {
      dbg.finest("   DcPendingItems.finalizeDcCtls()-- removed tmpAttrList={0} attrs from loAttrList={1}",
        new Object[]{DcAllAttribCats.printAttrList(tmpAttrList), DcAllAttribCats.printAttrList(loAttrList)});
    }

    if(!mpAttrList.isEmpty())
    {
      dcCtls.setCimomProfile(mroProfile);
      // Duplicate attrs are replaced by their representative before mpAttrList is handed to
      // dcCtls.
      DcDuplicateAttribs.replaceDupAttrsWithRepAttrInList(mpAttrList);
      // Storage WBEM profiles get a new list of attribute names instead of the DcAttribute list
      // itself; any other case gets mpAttrList as is.
      if(doWbem && checkStorageMroProfile(mroProfile))
      {
        // Storage profiles take the attribute names
        n = mpAttrList.size();
        attrNameList = new ArrayList(n);
        for(i=0; i<n; i++)
        {
          attrNameList.add(((DcAttribute)mpAttrList.get(i)).getAttribName());
        }
        dcCtls.setDcItemList(attrNameList);
        return dcPending;
      }
      dcCtls.setDcItemList(mpAttrList);
    }
    else
    {
      dcPending = false;
    }
    return dcPending;
  } // end finalizeDcCtls()

  // setHpuxDmiLoAttrNameList():
  //  adds the names of the loAttrList attrs to loAttrNameList, without repeats
  public static void setHpuxDmiLoAttrNameList(Collection loAttrNameList,
    ArrayList loAttrList)
  {
    int n;
    int i;

    if(null == loAttrNameList)
    {
      if(dbg.check(10))
      {
        dbg.warning(" DcPendingItems.setHpuxDmiLoAttrNameList()-- loAttrNameList is null!");
      }
      return;
    }

    n = 0;
    if(null != loAttrList)
    {
      n = loAttrList.size();
    }

    for(i=0; i<n; i++)
    {
      String attrName = ((DcAttribute)loAttrList.get(i)).getAttribName();
      if(!loAttrNameList.contains(attrName))
      {
        loAttrNameList.add(attrName);
      }
    }
  } // end setHpuxDmiLoAttrNameList()

  // setHpuxDmiScAttrNameList():
  //  adds to scAttrNameList the names of the acAttrList attrs which are
  //  in ncAttrList and not named in loAttrNameList
  public static void setHpuxDmiScAttrNameList(ArrayList scAttrNameList,
    Collection loAttrNameList, ArrayList ncAttrList, ArrayList acAttrList)
  {
    int n;
    int i;

    if(null == ncAttrList)
    {
      if(dbg.check(10))
      {
        dbg.warning(" DcPendingItems.setHpuxDmiScAttrNameList()-- ncAttrList is null!");
      }
      return;
    }

    n = 0;
    if(null != acAttrList)
    {
      n = acAttrList.size();
    }

    for(i=0; i<n; i++)
    {
      Object obj= acAttrList.get(i);
      if(ncAttrList.contains(obj))
      {
        String attrName = ((DcAttribute)obj).getAttribName();
        // A null loAttrNameList excludes nothing, so every acAttrList attr in ncAttrList is named;
        // scAttrNameList must be non-null and may get repeats.
        if(null == loAttrNameList || !loAttrNameList.contains(attrName))
        {
          scAttrNameList.add(attrName);
        }
      }
    }
  } // end setHpuxDmiScAttrNameList()

  // checkStorageMroProfile():
  //  true if the given profile is one of DcGlobals.STORAGE_CIMOM_PROFILES
  public static boolean checkStorageMroProfile(String mroProfile)
  {
    boolean mroProfileForStorage = false;
    int stgCimomProfileCount = DcGlobals.STORAGE_CIMOM_PROFILES.length;

    for(int k=0; k<stgCimomProfileCount; k++)
    {
      // mroProfile must be non-null here; a null profile would throw once STORAGE_CIMOM_PROFILES
      // has any entry.
      if(mroProfile.equals(DcGlobals.STORAGE_CIMOM_PROFILES[k]))
      {
        mroProfileForStorage = true;
        break;
      }
    }
    return mroProfileForStorage;
  } // end checkStorageMroProfile()

}                   // end class DcPendingItems
