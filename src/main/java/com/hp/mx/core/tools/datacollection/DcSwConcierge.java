package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/*
 * DcSwConcierge : Software Table Concierge
 * -- essentially part of DC:SW to tidy up/merge/whatever CIM software tables rows for a given node 
 *    before the results are committed to the database
 *
 */
public class DcSwConcierge
{
  public static DebugSubsystem dbg = DcGlobals.dcDebug;


  public static void mergeSwUpdates( MxNode device, MxRunnableTask thisTask, long curSnapShotId )
  {
    long devKey = device.getDeviceKey();
    Long nodeId = new Long( devKey );   /* for use with CIM data bean objects */

    StringBuffer m;
    boolean tr20 = dbg.check( 20 );
    if (tr20)
    {
      m = new StringBuffer("  DcSwConcierge.mergeSwUpdates(");
      m.append( devKey ).append( ")" );
      dbg.finer( " ENTER{0}"
                 , new Object[] {m}
               );
    }
    else
    {
      m = new StringBuffer( "" );
    }

    /* retrive most recently saved & untouched copy of software tables (with snapShotID=-1) */
    long oldSwEItemCount = 0L;
    long oldSwIItemCount = 0L;
    DataOperations dataOp = new DataOperations();
    Long savSnapShotId = new Long( -1L );  /* savSnapShotID=-1 records will be updated to reflect latest 'known to be good' sw table snapshot */

    /* look for *old* CIM_SoftwareElement table rows */
    CIM_SoftwareElement cim_SwElement = new CIM_SoftwareElement();
    cim_SwElement.setNodeID( nodeId );
    cim_SwElement.setSnapshotID( savSnapShotId );
    Vector oldSwEItems = new Vector();
    oldSwEItemCount = getCimDataBeans( cim_SwElement, dataOp, oldSwEItems);
    if ( tr20  &&  0L == oldSwEItemCount )
    {
      dbg.finer("{0}-- no old (snpShotId=-1) entries in CIM_SoftwareElement table"
               , new Object[] {m}
               );
    }

    /* look for *old* CIM_SoftwareIdentity table rows */
    CIM_SoftwareIdentity cim_SwIdentity = new CIM_SoftwareIdentity();
    cim_SwIdentity.setNodeID( nodeId );
    cim_SwIdentity.setSnapshotID( savSnapShotId );
    Vector oldSwIItems = new Vector();
    oldSwIItemCount = getCimDataBeans( cim_SwIdentity, dataOp, oldSwIItems);
    if ( tr20  &&  0L == oldSwIItemCount )
    {
      dbg.finer("{0}-- no old (snpShotId=-1) entries in CIM_SoftwareIdentity table"
               , new Object[] {m}
               );
    }

    // A current snapshot of -1 is skipped here, because the -2 pass below already moves merged
    // rows into -1; running a -1 pass would collate the saved rows against themselves.
    if ( -1L != curSnapShotId )
    {
      Long mySnapShotId = new Long( curSnapShotId );
      mergeSwTableRows( thisTask, device, devKey, dataOp, mySnapShotId, cim_SwElement, cim_SwIdentity, oldSwEItems, oldSwIItems );
    }
    // The -2 pass always runs last, even when a current snapshot was merged first. Only this pass
    // deletes stale -1 rows and relabels the merged result as -1, so the order matters.
    Long tmpSnapShotId = new Long( -2L );
    mergeSwTableRows( thisTask, device, devKey, dataOp, tmpSnapShotId, cim_SwElement, cim_SwIdentity, oldSwEItems, oldSwIItems );
  }   /* end of mergeSwUpdates(...) */


  /**
   * Collates the rows stored under curSnapShotId with the saved -1 rows, deletes whatever the
   * collated result does not keep, and writes the kept rows back. For -2 the kept rows are written
   * as -1, which turns the temporary snapshot into the saved one. cim_SwElement and cim_SwIdentity
   * are reused as query templates, and their snapshot IDs are changed by this call.
   */
  public static void mergeSwTableRows( MxRunnableTask thisTask, MxNode device, long devKey, DataOperations dataOp, Long curSnapShotId
                                     , CIM_SoftwareElement cim_SwElement, CIM_SoftwareIdentity cim_SwIdentity, Vector oldSwEItems, Vector oldSwIItems
                                     )
  {
    boolean tr20 = dbg.check( 20 );
    boolean tr40 = dbg.check( 40 );

    StringBuffer m;
    if (tr20)
    {
      m = new StringBuffer("   DcSwConcierge.mergeSwTableRows(");
      m.append( devKey ).append( ")" );
      dbg.finest("  ENTER{0} with curSnapShotId={1}"
                , new Object[] {m, curSnapShotId}
                );
    }
    else
    {
      m = new StringBuffer( "" );
    }

    long oldSwEItemCount = 0L;
    long newSwEItemCount = 0L;
    long savSwEItemCount = 0L;
    long oldSwIItemCount = 0L;
    long newSwIItemCount = 0L;
    long savSwIItemCount = 0L;

    /* retrive latest copy of software tables (with snapShotID=curSnapShotId) */
    cim_SwElement.setSnapshotID( curSnapShotId );
    cim_SwIdentity.setSnapshotID( curSnapShotId );

    /* retrieve *latest* CIM_SoftwareElement table rows */
    Vector newSwEItems = new Vector();
    if ( 0L == ( newSwEItemCount = getCimDataBeans( cim_SwElement, dataOp, newSwEItems ) ) )
    {
      if ( tr20 )
      {
        dbg.finer("{0}-- no new (snpShotId={1}) entries in CIM_SoftwareElement table"
                 , new Object[] {m, curSnapShotId}
                 );
      }
    }

      /* retrieve *latest* CIM_SoftwareIdentity table rows */
    Vector newSwIItems = new Vector();
    if ( 0L == ( newSwIItemCount = getCimDataBeans( cim_SwIdentity, dataOp, newSwIItems ) ) )
    {
      if ( tr20 )
      {
        dbg.finer("{0}-- no new (snpShotId={1}) entries in CIM_SoftwareIdentity table"
                 , new Object[] {m, curSnapShotId}
                 );
      }
    }

    /* restore, remerge, & scrape any duplicate entries in software tables */
    Vector savSwEItems = new Vector();
    Vector savSwIItems = new Vector();
    // collateSWTables fills savSwEItems and savSwIItems. Everything after this point treats those
    // vectors as the full set of rows to keep, so each one drives both the deletes and the updates
    // for its table.
    SWDeploymentDcComp.collateSWTables( newSwEItems, oldSwEItems, savSwEItems, newSwIItems, oldSwIItems, savSwIItems, thisTask, device );
    savSwEItemCount = savSwEItems.size();
    savSwIItemCount = savSwIItems.size();
    if ( tr20 )
    {
      dbg.finer("{0}-- SWDeploymentDcComp.collateSWTables() rtn {1} & {2} rows of the CIM_SWElem & CIM_SWId tables, resp., for saving (snapShotID={3})"
               , new Object[] {m, String.valueOf(savSwEItemCount), String.valueOf(savSwIItemCount), curSnapShotId}
               );
    }

    Vector scrubRows;
    Long savSnapShotId;
    // Rows are judged stale only by LUID. A row whose LUID appears among the saved rows survives,
    // and every other row, old or new, is deleted.
    Vector savSwItemLuids = getSavSwItemLuids( savSwEItems, CIM_SW_ELEMENT );

    /* first, archive any valid snapShotId=-2 sw table data to snapShotId=-1 */
    if ( -2L == curSnapShotId.longValue() )
    {
      if ( 0L < ( oldSwEItemCount = oldSwEItems.size() ) )
      {
        /* clean up the old pre-existing CIM_SoftwareElement table rows */
        scrubRows = getStaleRows( devKey, oldSwEItems, savSwItemLuids, CIM_SW_ELEMENT );

        if ( tr20 )
        {
          dbg.finer("{0}-- purging {1} out of {2} old (snapShotId=-1) CIM_SoftwareElement records"
                   , new Object[] {m, String.valueOf(scrubRows.size()), String.valueOf(oldSwEItemCount)}
                   );
        }
        
        scrubCimTableRows(dataOp, scrubRows);  /* purge scrap table rows corresponding to snapShotId=-1 */
      }
      // Kept rows from a -2 pass are updated in place with snapshot -1, so their LUIDs stay the
      // same. Example: saved LUIDs {5,9}, old -1 LUIDs {5,7}, -2 LUIDs {9,11}. Rows 7 and 11 are
      // deleted, and rows 5 and 9 end up at -1.
      savSnapShotId = new Long( -1L );  /* commence updating curSnapShotId=-2 data into prior -1 variant */
    }
    else
    {
      savSnapShotId = curSnapShotId;
    }

    /* clean up the copied CIM_SoftwareElement rows that remain */
    scrubRows = getStaleRows( devKey, newSwEItems, savSwItemLuids, CIM_SW_ELEMENT );

    if ( tr20 )
    {
      dbg.finer("{0}-- purging {1} out of {3} tmp (snapShotId={2}) CIM_SoftwareElement records"
               , new Object[] {m, String.valueOf(scrubRows.size()), curSnapShotId, String.valueOf(newSwEItemCount)}
               );
    }

    scrubCimTableRows(dataOp, scrubRows);  /* purge scrap table rows corresponding to curSnapShotId */

    if ( tr20 )
    {
      dbg.finer("{0}-- updating {1} new merged (snapShotId={2}) CIM_SoftwareElement records"
               , new Object[] {m, String.valueOf(savSwEItemCount), savSnapShotId}
               );
    }

    // The template's snapshot ID is left at the value that was written, so the caller's beans end
    // up at -1 after the final -2 pass.
    cim_SwElement.setSnapshotID( savSnapShotId );
    updateSwTableRows( dataOp, savSwEItems, savSnapShotId, CIM_SW_ELEMENT );

    /* do the same for the CIM_SoftwareIdentity as before for the SW element */
    savSwItemLuids = getSavSwItemLuids( savSwIItems, CIM_SW_IDENTITY );

    if ( -2L == curSnapShotId.longValue() )
    {
      if ( 0L < ( oldSwIItemCount = oldSwIItems.size() ) )
      {
        /* clean up the old pre-existing CIM_SoftwareIdentity table rows */
        scrubRows = getStaleRows( devKey, oldSwIItems, savSwItemLuids, CIM_SW_IDENTITY );
        if ( tr20 )
        {
          dbg.finer("{0}-- purging {1} out of {2} old (snapShotId=-1) CIM_SoftwareIdentity records"
                   , new Object[] {m, String.valueOf(scrubRows.size()), String.valueOf(oldSwIItemCount)}
                   );
        }
        scrubCimTableRows(dataOp, scrubRows);  /* purge scrap table rows */
      }
    }
    
    /* clean up the copied CIM_SoftwareIdentity rows that remain */
    scrubRows = getStaleRows( devKey, newSwIItems, savSwItemLuids, CIM_SW_IDENTITY );
    if ( tr20 )
    {
      dbg.finer("{0}-- purging {1} out of {3} tmp (snapShotId={2}) CIM_SoftwareIdentity records"
               , new Object[] {m, String.valueOf(scrubRows.size()), curSnapShotId, String.valueOf(newSwIItemCount)}
               );
    }
    scrubCimTableRows(dataOp, scrubRows);  /* purge scrap table rows */
    
    if ( tr20 )
    {
      dbg.finer("{0}-- updating {1} new merged (snapShotId={2}) CIM_SoftwareIdentity records"
               , new Object[] {m, String.valueOf(savSwIItemCount), savSnapShotId}
               );
    }
    cim_SwIdentity.setSnapshotID( savSnapShotId );
    updateSwTableRows( dataOp, savSwIItems, savSnapShotId, CIM_SW_IDENTITY );

    if ( tr40 )
    {
      dbg.finest("  EXIT {0} with curSnapShotId={1}"
                , new Object[] {m, curSnapShotId}
                );
    }
  }   /* end of mergeSwTableRows(...) */


  /**
   * Appends the rows matching the template bean to dataBeans and returns how many it added. If the
   * read fails, the exception is logged and 0 is returned, so a read failure looks the same as an
   * empty table to callers. Rows added before the failure stay in dataBeans.
   */
  public static long getCimDataBeans( Object cimTable, DataOperations dataOp, Vector dataBeans )
  {
    long beanCount = 0L;

    try
    {
      Object[] tableRows = dataOp.read( cimTable );
      // A null result from read would throw here and be reported as a read failure.
      beanCount = tableRows.length;
      if ( 0L < beanCount )
      {
        for (int i=0; beanCount > i; i++)
        {
          dataBeans.add( tableRows[i] );
        }
      }

      if ( dbg.check( 40 ) )
      {
        dbg.finest( "  ENTERED & EXITED DcSwConcierge.getCimDataBeans()" );
      }
    }
    catch ( Exception e )
    {
      dbg.error( "  DcSwConcierge.getCimDataBeans()-- EXCEPTION: {0}!", new Object[] {e} );
      dbg.exception( e );
      return 0L;
    }

    return beanCount;
  }   /* end of getCimDataBeans(...) */


  /**
   * Bulk deletes by template. If the reported count is below beanCount, each bean is deleted one
   * by one. A failure is logged and not rethrown.
   */
  public static void purgeCimTableRows( Object cimTable, DataOperations dataOp, Vector dataBeans, long beanCount )
  {
    /* clean up the old pre-existing CIM table rows */

    boolean tr15 = dbg.check( 15 );
    StringBuffer m = tr15  ?  new StringBuffer("   DcSwConcierge.purgeCimTableRows()-- ")  :  new StringBuffer("");

    try
    {
      Long tableRowsPurged = dataOp.delete( cimTable );
        /* check that the bulk delete met all expected rows */
        if ( tableRowsPurged < beanCount )
        {
          /* uh oh, dataOp.delete() returned, but it met only some of the rows that were to be deleted -- get very concerned and dig deep! */
          if ( tr15 )
          {
            dbg.fine("{0} dataOp.delete(CIM_SoftwareElement) missed some rows somehow -- attempt manual iterative single purge next!"
                    , new Object[] {m}
                    );
          }
          // Each bean is deleted individually by its own key. A count above 1 means the key was
          // not unique, which is only logged.
          int n = dataBeans.size();
          for ( int i = 0; i < n; i++)
          {
            Object tableRow = dataBeans.get(i);
            Long tableRowsDeleted = dataOp.delete( tableRow );
            long rowsZapped = tableRowsDeleted.longValue();
            if ( 0L < rowsZapped )
            {
              /* hopefully we will only get 1 row deleted with our unique primary key */
              if (1 == rowsZapped)
              {
                if ( tr15 )
                {
                  dbg.fine("{0} purged 1 additional row that was missed!"
                          , new Object[] {m}
                          );
                }
              }
              else
              {
                if ( dbg.check(10) )
                {
                  dbg.warning("   DcSwConcierge.purgeCimTableRows()-- single purge resulted in {0} rows removed -- not good -- each row should be unique!!??"
                             , new Object[] {new Long(rowsZapped)}
                             );
                }
              }
            }
          }
        }
    }
    catch ( Exception e )
    {
      dbg.error( "  DcSwConcierge.purgeCimTableRows()-- EXCEPTION: {0}!", new Object[] {e} );
      dbg.exception( e );
    }


    if ( dbg.check( 40 ) )
    {
      dbg.finest( "  ENTERED & EXITED DcSwConcierge.purgeCimTableRows()" );
    }

  }   /* end of purgeCimTableRows(...) */


  /**
   * Conditionally scrap rows from CIM_SoftwareElement and CIM_SoftwareIdentity
   * -- Eliminate extraneous/stale leftover CIM table entries 
   *    i.e. those rows whose LUIDs are not among the saved LUIDs
   */
  public static Vector getStaleRows( long devkey, Vector tableRows, Vector savItemLuids, int whichTable )
  {
    boolean trFinest = dbg.check( 40 );

    int n = tableRows.size();

    Vector scrubRows;

    if ( CIM_SW_ELEMENT == whichTable )
    {
      /* get & return all the "stale" "old" CIM_SoftwareElement table records that need to be purged (deleted) */
      int j1 = 0;
      scrubRows = new Vector( n );

      for (int i=0; n > i; i++)
      {
        CIM_SoftwareElement curRow = (CIM_SoftwareElement)tableRows.get( i );
        Long curLuid = curRow.getSoftwareElement_LUID();
        // Vector.contains uses equals, so Long LUIDs match by value rather than by identity. Each
        // lookup is linear, which makes the whole scan O(n*m).
        if ( !savItemLuids.contains( curLuid ) )
        {
          /* mark row for scrubbing */
          scrubRows.add( curRow );
          j1++;
        }
      }
      if ( 0 < j1  &&  trFinest )
      {
        // The snapshot ID of the first stale row is logged as representative, because every row in
        // one call comes from a single snapshot query.
        CIM_SoftwareElement row0 = (CIM_SoftwareElement)scrubRows.get(0);
        dbg.finest("   DcSwConcierge.getStaleRows()-- tagged {0} scrubable rows from CIM_SW_Element table for nodeId={1}, snapShotId={2}"
                   , new Object[] {new Integer(j1), String.valueOf(devkey), row0.getSnapshotID()}
                );
      }
    }
    else if ( CIM_SW_IDENTITY == whichTable )
    {
      /* do the same for stale CIM_SoftwareIdentity table records for deletion */
      int j1 = 0;
      scrubRows = new Vector( n );

      for (int i=0; n > i; i++)
      {
        CIM_SoftwareIdentity curRow = (CIM_SoftwareIdentity)tableRows.get( i );
        Long curLuid = curRow.getSoftwareIdentity_LUID();
        if ( !savItemLuids.contains( curLuid ) )
        {
          /* mark row for scrubbing */
          scrubRows.add( curRow );
          j1++;
        }
      }
      if ( 0 < j1  &&  trFinest )
      {
        CIM_SoftwareIdentity row0 = (CIM_SoftwareIdentity)scrubRows.get(0);
        dbg.finest("   DcSwConcierge.getStaleRows()-- tagged {0} scrubable rows from CIM_SW_Identity table for nodeId={1}, snapShotId={2}"
                   , new Object[] {new Integer(j1), String.valueOf(devkey), row0.getSnapshotID()}
                );
      }
    }
    else
    {
      if ( dbg.check( 10 ) )
      {
        dbg.warning("   DcSwConcierge.getStaleRows()-- unable to proceed due to bad whichTable={0}"
                   , new Object[] {new Integer(whichTable)}
                   );
      }
      scrubRows = null;  /* unknown table: return null */
    }

    return scrubRows;
  }   /* end of getStaleRows(...) */


  /**
   * Scrap rows (or hyper-scrap rows) from CIM_SoftwareElement and CIM_SoftwareIdentity
   */
  public static void scrubCimTableRows( DataOperations dataOp, Vector scrubRows )
  {
    /* helper method to purge stale sw entries for both CIM_SoftwareElement & CIM_SoftwareIdentity tables */

    try
    {
      Long ret = new Long( dataOp.delete( scrubRows ) );
      long rc = ret.longValue();
      if ( scrubRows.size() != rc )
      {
        if ( dbg.check(15) )
        {
          dbg.fine("  DcSwConcierge.scrubCimTableRows()-- only {0} out of {1} intended rows were successfully scrubbed"
                  , new Object[] {String.valueOf(rc), String.valueOf(scrubRows.size())}
                  );
        }
      }
    }
    catch ( Exception e )
    {
      dbg.error( "  DcSwConcierge.scrubCimTableRows()-- EXCEPTION: {0}!", new Object[] {e} );
      dbg.exception( e );
    }

  }   /* end of scrubCimTableRows(...) */


  /**
   * Set the given snapShotId on CIM_SoftwareElement or CIM_SoftwareIdentity rows,
   * then scrap those rows from the database
   */
  public static void scrubCimTableRows( DataOperations dataOp, Vector scrubRows, Long snapShotId, int whichTable )
  {
    boolean tr10 = dbg.check( 10 );
    int n = scrubRows.size();

    if ( CIM_SW_ELEMENT == whichTable )
    {
      /* set the snapShotId on all CIM_SoftwareElement table rows */
      for (int i=0; n > i; i++)
      {
        CIM_SoftwareElement tableRow = (CIM_SoftwareElement)scrubRows.get( i );
        tableRow.setSnapshotID( snapShotId );
      }
    }
    else if ( CIM_SW_IDENTITY == whichTable )
    {
      /* do the same for CIM_SoftwareIdentity table rows */
      for (int i=0; n > i; i++)
      {
        CIM_SoftwareIdentity tableRow = (CIM_SoftwareIdentity)scrubRows.get( i );
        tableRow.setSnapshotID( snapShotId );
      }
    }
    else
    {
      if ( tr10 )
      {
        dbg.warning("   DcSwConcierge.scrubCimTableRows()-- unable to proceed due to bad whichTable={0}"
                   , new Object[] {new Integer(whichTable)}
                   );
      }
    }


    scrubCimTableRows( dataOp, scrubRows );

  }   /* end of scrubCimTableRows(...) */


  /**
   * Collect the LUIDs of the rows which are to be saved to the database
   */
  public static Vector getSavSwItemLuids( Vector dataBeans, int whichTable )
  {
    boolean trFine = dbg.check( 15 );
    int n = dataBeans.size();

    Vector beanLuids = new Vector( n );

    /* save all LUIDs for CIM_SoftwareElement table rows that will be saved to the database */
    if ( CIM_SW_ELEMENT == whichTable )
    {
      for (int i=0; n > i; i++)
      {
        CIM_SoftwareElement tableRow = (CIM_SoftwareElement)dataBeans.get( i );
        beanLuids.add( tableRow.getSoftwareElement_LUID() );
      }

      if ( trFine )
      {
        dbg.fine("   DcSwConcierge.getSavSwItemLuids()-- returning {0} LUIDs for CIM_SWElement"
                , new Object[] {String.valueOf( beanLuids.size() )}
                );
      }

      return beanLuids;
    }

    /* do the same for CIM_SoftwareIdentity table rows */
    if ( CIM_SW_IDENTITY == whichTable )
    {
      for (int i=0; n > i; i++)
      {
        CIM_SoftwareIdentity tableRow = (CIM_SoftwareIdentity)dataBeans.get( i );
        beanLuids.add( tableRow.getSoftwareIdentity_LUID() );
      }

      if ( trFine )
      {
        dbg.fine("   DcSwConcierge.getSavSwItemLuids()-- returning {0} LUIDs for CIM_SWIdentity"
                , new Object[] {String.valueOf( beanLuids.size() )}
                );
      }

      return beanLuids;
    }

    if ( dbg.check( 10 ) )
    {
      dbg.warning("   DcSwConcierge.getSavSwItemLuids()-- unable to proceed due to bad whichTable={0}"
                 , new Object[] {new Integer(whichTable)}
                 );
    }

    return beanLuids;

  }   /* end of getSavSwItemLuids(...) */


  /* insert specific rows into CIM_SoftwareElement */
  static public void insertSwETableRows( DataOperations dataOp, Vector dataBeans, Long snapShotId )
  {
    String LuidName = "softwareElement_LUID";

    try
    {
      int n = dataBeans.size();

      for (int i=0; n > i; i++)
      {
        CIM_SoftwareElement tableRow = (CIM_SoftwareElement)dataBeans.get( i );
        tableRow.setSoftwareElement_LUID( null );
        tableRow.setSnapshotID( snapShotId );
        Long tableRowLuid = dataOp.insert( tableRow, LuidName );
        long rc = tableRowLuid.longValue();
        // A negative return means the insert failed. That is only logged, and the loop carries on
        // with the next row.
        if ( 0L > rc )
        {
          if ( dbg.check( 10 ) )
          {
            dbg.warning("   DcSwConcierge.insertSwETableRows()-- unsuccessful insert -- nodeId={0}, snapShotId={1}, name={2}"
                       , new Object[] {tableRow.getNodeID(), tableRow.getSnapshotID(), tableRow.getName()}
                       );
          }
        }
      }
    }
    catch ( Exception e )
    {
      dbg.error( "  DcSwConcierge.insertSwETableRows()-- EXCEPTION: {0}!", new Object[] {e} );
      dbg.exception( e );
    }

    if ( dbg.check( 40 ) )
    {
      dbg.finest( "  ENTERED & EXITED DcSwConcierge.insertSwETableRows()" );
    }

  }   /* end of insertSwETableRows(...) */


  /* insert specific rows into CIM_SoftwareIdentity */
  static public void insertSwITableRows( DataOperations dataOp, Vector dataBeans, Long snapShotId )
  {
    String LuidName = "softwareIdentity_LUID";

    try
    {
      int n = dataBeans.size();

      for (int i=0; n > i; i++)
      {
        CIM_SoftwareIdentity tableRow = (CIM_SoftwareIdentity)dataBeans.get( i );
        tableRow.setSoftwareIdentity_LUID( null );
        tableRow.setSnapshotID( snapShotId );
        Long tableRowLuid = dataOp.insert( tableRow, LuidName );
        long rc = tableRowLuid.longValue();
        if ( 0L > rc )
        {
          if ( dbg.check( 10 ) )
          {
            dbg.warning("   DcSwConcierge.insertSwITableRows()-- unsuccessful insert -- nodeId={0}, snapShotId={1}, name={2}"
                       , new Object[] {tableRow.getNodeID(), tableRow.getSnapshotID(), tableRow.getTargetType()}
                       );
          }
        }
      }
    }
    catch ( Exception e )
    {
      dbg.error( "  DcSwConcierge.insertSwITableRows()-- EXCEPTION: {0}!", new Object[] {e} );
      dbg.exception( e );
    }

    if ( dbg.check( 40 ) )
    {
      dbg.finest( "  ENTERED & EXITED DcSwConcierge.insertSwITableRows()" );
    }

  }   /* end of insertSwITableRows(...) */


  /* generalized method to update data bean in specified CIM software table */
  static public void updateSwTableRows( DataOperations dataOp, Vector dataBeans, Long snapShotId, int whichTable )
  {
    boolean tr10 = dbg.check( 10 );

    try
    {
      int n = dataBeans.size();
      if ( CIM_SW_ELEMENT == whichTable )
      {
        for (int i=0; n > i; i++)
        {
          CIM_SoftwareElement tableRow = (CIM_SoftwareElement)dataBeans.get( i );
          tableRow.setSnapshotID( snapShotId );
          Long ret = dataOp.update( tableRow );
          long rc = ret.longValue();
          if ( 1L != rc )
          {
            if ( tr10 )
            {
              dbg.warning("   DcSwConcierge.updateSwTableRows()-- unsuccessful (rc={3}): nodeId={0}, snapShotId={1}, name={2}, table=CIM_SW_Elem"
                         , new Object[] {tableRow.getNodeID(), tableRow.getSnapshotID(), tableRow.getName(), ret}
                         );
            }
          }
        }
      }
      else if ( CIM_SW_IDENTITY == whichTable )
      {
        for (int i=0; n > i; i++)
        {
          CIM_SoftwareIdentity tableRow = (CIM_SoftwareIdentity)dataBeans.get( i );
          tableRow.setSnapshotID( snapShotId );
          Long ret = dataOp.update( tableRow );
          long rc = ret.longValue();
          if ( 1L != rc )
          {
            if ( tr10 )
            {
              dbg.warning("   DcSwConcierge.updateSwTableRows()-- unsuccessful (rc={3}): nodeId={0}, snapShotId={1}, name={2}, table=CIM_SW_Id"
                         , new Object[] {tableRow.getNodeID(), tableRow.getSnapshotID(), tableRow.getTargetType(), ret}
                         );
            }
          }
        }
      }
      else
      {
        if ( tr10 )
        {
          dbg.warning("   DcSwConcierge.updateSwTableRows()-- unable to proceed due to bad whichTable={0}"
                     , new Object[] {new Integer(whichTable)}
                     );
        }
      }
    }
    catch ( Exception e )
    {
      dbg.error( "  DcSwConcierge.updateSwTableRows()-- EXCEPTION: {0}!", new Object[] {e} );
      dbg.exception( e );
    }

    if ( dbg.check( 40 ) )
    {
      dbg.finest( "  ENTERED & EXITED DcSwConcierge.updateSwTableRows()" );
    }

  }   /* end of updateSwTableRows(...) */


  /* generic constants to deal with either SW Element or SW Identify table */
  public static int CIM_SW_ELEMENT = 0;
  public static int CIM_SW_IDENTITY = 1;

}   /* end of class DcSwConcierge */
