/*
 * Collects DMI data for one device. run first turns each polled entry's MIF string into a sequence
 * holder with a collection mode. It then opens one DCE request to the device's first IP address
 * and, for each holder, builds and sends requests, walks the response attributes and hands each
 * usable value to the entry's handler for writing. fillInDmiAttribute turns a MIF id string into
 * request attributes and stores the looked-up DMI items on the holder; getTheNextAttribute later
 * reads those items to pick values out of single attributes or table columns. The setters take
 * effect on the next run, and getListOfNoSuchItems returns null until a run gets past its address
 * check.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.handlers.HandlerFactory;
import com.hp.mx.utilities.DebugOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DMIDataCollector
{
	/**
	 * The device being polled; its key, name, IP address and deleted flag are read throughout run.
	 */
	private MxNode device;

	/**
	 * Boxed device key, kept in step with device by the constructor and setDevice, and passed to
	 * writeCimData.
	 */
	private Long myNodeId = null;
	/**
	 * Input list of DCPolledEntryInfo entries; run reads it only after it has confirmed an
	 * address.
	 */
	private List dcDmiList = null;
	/**
	 * Passed unchanged to every handler write and error call, except the second CIM write, which
	 * gets null.
	 */
	private List userSuppliedStorage;
	/**
	 * Both key lists are replaced by new empty lists at the start of each run. myKeys goes to the
	 * CIM write for mySnapShotId and myKeysSI to the write for currentSnapshotId.
	 */
	private List myKeys = null;
	private List myKeysSI = null;
	/**
	 * When true, entries whose own historical flag is false are skipped, the mark and clean calls
	 * are skipped, and writeHistoricalData is used instead of writeData.
	 */
	private boolean histState = false;

	private MxRunnableTask myTask = null;
	/**
	 * Replaced at each run; holds entries for which no value was written, as the same objects as
	 * in the input list.
	 */
	private List dmiNoSuchList = null; // List of items (same as passed in, but
										// with errors!)
	private Long mySnapShotId = new Long ( -1 );
	/**
	 * Snapshot id for the second CIM write, which is made only when mySnapShotId is above zero;
	 * nothing in this class changes it from -1.
	 */
	private Long currentSnapshotId = new Long ( -1 );
	/**
	 * Off by default, so no CIM data is written unless setUpdateCimTables(true) is called.
	 */
	private boolean myUpdateCimTables = false;

	public DMIDataCollector ( MxNode theDevice, List itemsToGet, List storage )
	{
		device = theDevice; // device info
		// Reads the device key at once, so theDevice must not be null.
		myNodeId = new Long ( device.getDeviceKey() ); // node info
		dcDmiList = itemsToGet;
		userSuppliedStorage = storage;
	}

	public void setDevice ( MxNode d )
	{
		device = d;
		// Recomputes the boxed key so that CIM writes use the new device's key.
		myNodeId = new Long ( device.getDeviceKey() );
	}

	public void setItemsToGet ( List itemsToGet )
	{
		dcDmiList = itemsToGet;
	}

	public void setIsHistoricalCollection ( boolean histState )
	{
		this.histState = histState;
	}

	public void setTheTask ( MxRunnableTask aTask )
	{
		myTask = aTask;
	}

	public void setSnapShotId ( long ssId )
	{
		// A value above zero also enables the second CIM write in run.
		mySnapShotId = new Long ( ssId );
	}

	public void setUpdateCimTables ( boolean update )
	{
		myUpdateCimTables = update;
	}

	public List getListOfNoSuchItems()
	{
		// Returns the list from the last run, or null if no run has reached list creation.
		return dmiNoSuchList;
	}

	// MIF collection modes
	public static int DMI_MIF_BASIC = 0; // get the value, no tricks
	/**
	 * A J anywhere in the MIF string selects this mode, even if an R is also present.
	 */
	public static int DMI_MIF_JOIN = 1; // do a table join
	public static int DMI_MIF_RETRY = 2; // try a table search and then 
										// retry with the get value mode

	public static int DMI_INDEX_LEAFNODE = 1;
	public static int DMI_INDEX_INT1 = 2;

	/**
	 * One mifSeqHolder per entry that passed the historical filter, built in run's first phase and
	 * consumed in its second.
	 */
	List mifNodeList;

	/**
	 * Per-entry state kept across requests: the ids for the first and optional second request, the
	 * DMI items fillInDmiAttribute looked up for each, and the table columns getTheNextAttribute
	 * has started walking, so that later calls resume from the next row.
	 */
	class mifSeqHolder // stores DMI request sequences
	{
		public int mode; // see DMI_MIF_* modes
		public String mifId1;
		/**
		 * Set by fillInDmiAttribute for mifId1; the B item is null unless the id had an & part.
		 */
		public DCPolledDMIItem dmiItem1A;
		public DCPolledDMIItem dmiItem1B;
		public String mifId2; // second MIF id, taken from after the comma in the MIF string
		public DCPolledDMIItem dmiItem2A;
		public DCPolledDMIItem dmiItem2B;
		public DCPolledEntryInfo pollInfo;
		/**
		 * Column A of the first table read in the first set. While it is set, getTheNextAttribute
		 * reuses it for first-set reads instead of pulling the next attribute, and it is reset to
		 * null once a read yields nothing.
		 */
		public DmiResponseAttr savedTableStartAttrA = null; // just in case we
															// need to reuse it
		public DmiResponseAttr savedTableStartAttrB = null;

		public mifSeqHolder ( DCPolledEntryInfo pollInfo, String mifId1, String mifId2, int mode )
		{
			this.pollInfo = pollInfo;
			this.mifId1 = mifId1;
			this.mifId2 = mifId2;
			this.mode = mode;
		}

	}

	/**
	 * Runs in two phases. The first builds mifNodeList, and any exception there ends run before
	 * connecting. The second connects once and processes the holders in list order, and the
	 * request is closed in the finally on every exit.
	 */
	public void run()
	{
		// Holds the entry awaiting confirmation. Only a successful write clears it, so a value
		// left over at the top of the next pass means that entry failed.
		DCPolledEntryInfo holdEntryInfo = null;

		HandlerFactory factory = new HandlerFactory();

		// Only the first IP address is used; without one, nothing is collected.
		String address = device.getIPAddress ( 0 );
		String id1 = "";
		String id2 = "";

		try
		{
			if ( address == null )
			{
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 5,
						"DMI Data Collection: NO IP Working address for " + device.getDeviceName()
								+ " Will not do DMI DC" );
				return;
			}

			// Per-run collections are created only after the address check, so a run with no
			// address leaves the previous lists in place.
			mifNodeList = new ArrayList ( dcDmiList.size() );
			dmiNoSuchList = new ArrayList ( 10 );
			myKeys = new ArrayList();
			myKeysSI = new ArrayList();

			DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 12,
					"DMI Data Collection: Working address for " + device.getDeviceName() + " ip " + address
							+ " item cnt " + dcDmiList.size() );

			Iterator pList = dcDmiList.iterator();
			holdEntryInfo = null;

			while ( pList.hasNext() )
			{
				// Each entry but the last is added here as failed before collection; a successful
				// write below removes it again. Entries skipped by the historical filter are also
				// added here on the next pass, and the last entry of the list is never added.
				if ( holdEntryInfo != null )
				{ // if this is not null, it wasn't cleared, so there was an error
					dmiNoSuchList.add ( holdEntryInfo );
				}
				DCPolledEntryInfo curEntryInfo = ( DCPolledEntryInfo ) ( pList.next() );
				holdEntryInfo = curEntryInfo;
				DCPolledItems curItem = curEntryInfo.getThePolledItem();

				// With histState false, every entry passes; with it true, only entries whose own
				// flag is also true pass.
				if ( histState && histState != curItem.getHistState() )
				{
					continue;
				}

				// step one, parse MIF information
				id1 = "";
				id2 = "";
				int mode = DMI_MIF_BASIC; // assume basic
				// Example: 12&13,J14 has its comma at index 5, so id1 is 12&13 and id2 starts two
				// characters later at 14, giving JOIN. The character right after the comma is
				// never part of either id. A J or R with no comma makes commaPos -1, so substring
				// throws and the whole run ends.
				if ( curItem.getMIFFids().indexOf ( 'J' ) != -1
						|| curItem.getMIFFids().indexOf ( 'R' ) != -1 )
				{
					int commaPos = curItem.getMIFFids().indexOf ( ',' );
					id1 = curItem.getMIFFids().substring ( 0, commaPos );
					id2 = curItem.getMIFFids().substring ( commaPos + 2 ); // from
																			// after
																			// comma to
																			// end
					if ( curItem.getMIFFids().indexOf ( 'J' ) != -1 )
					{
						mode = DMI_MIF_JOIN;
					}
					else
					{
						mode = DMI_MIF_RETRY;
					}
				}
				else
				{
					// Basic mode sends the whole string as a single id.
					id1 = curItem.getMIFFids();
					id2 = "";
					mode = DMI_MIF_BASIC;
				}

				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 20,
						"Collection Mode is   " + mode + " MIF STR is " + curItem.getMIFFids() );

				mifSeqHolder seqItem = new mifSeqHolder ( curEntryInfo, id1, id2, mode ); // id2
																							// is
																							// optional
																							// string

				mifNodeList.add ( seqItem );

			}
		}
		catch ( Exception e )
		{
			DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 2,
					"EXCEPTION in DMI Data Collection  " + e + " device " + device.getDeviceName() );
			if ( TopLevelDataCollector.dataCollectionDebug.check ( 5 ) )
			{
				TopLevelDataCollector.dataCollectionDebug.exception ( e );
			}
			return;
		}

		// all of the DMI MIF items are in mifNodeList

		DmiRequest reqObj = new DmiRequest();

		// Requests go over DCE RPC on the TCP protocol sequence and ask for enum strings in
		// replies.
		reqObj.setNetAddress ( address );
		reqObj.setRpcType ( "dce" );
		reqObj.setTransportType ( "ncacn_ip_tcp" );
		reqObj.setUseEnumStrings ( true );
		boolean firstTime = false;
		Iterator nodes = mifNodeList.iterator();

		try
		{
			// One connection serves all entries; the finally below closes it even on the early
			// returns for a deleted device.
			reqObj.connect();
			while ( nodes.hasNext() )
			{
				if ( device.isDeviceDeleted() )
				{
					return;
				}
				firstTime = true;
				mifSeqHolder curMifData = ( mifSeqHolder ) ( nodes.next() );
				DCPolledEntryInfo curEntryInfo = curMifData.pollInfo;
				DCPolledItems pi = curEntryInfo.getThePolledItem();

				// Without a handler, the entry is skipped with no request and stays wherever the
				// first phase left it.
				DataCollectorHandlerInterface curHandler = factory.getHandler ( pi.getHandlerClass() );

				if ( curHandler == null )
				{
					continue;
				}

				// Marking before the requests pairs with cleanMarkedDeviceData in the finally,
				// which runs on continue, return or exception alike.
				if ( histState == false )
				{
					curHandler.markDeviceDataForClean ( device.getDeviceKey(), pi, null, null );
				}

				try
				{
					reqObj.clearRequest();

					// Parsed from each join row's value and used as the index to look for in the
					// second response.
					int searchIndexId = 0;

					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 20,
							"Working on DMI string " + pi.getMIFFids() + " ID " + pi.getPollId() );

					// False means the id could not be parsed or looked up, so the entry is skipped
					// without sending anything.
					if ( !fillInDmiAttribute ( curMifData, reqObj, false ) )
					{
						continue;
					}

					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
							12, "Sending DMI request " + reqObj );
					reqObj.Send();
					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
							15, "Got DMI response " + device.getIPAddress ( 0 )
									+ " Mode " + curMifData.mode + " >" + reqObj.getResponse() + "<" );

					// parse the response
					DmiResponse DmiResp = reqObj.parseResponseData();

					// handle retry for table
					if ( curMifData.mode == DMI_MIF_RETRY
							&& ( DmiResp.getIsError() == true || DmiResp.getFirst() == null || DmiResp.getFirst()
									.isEmpty() == true ) )
					{
						// Retry replaces the first response with one built from id2, and that
						// reply is used whether or not it succeeds.
						reqObj.clearRequest();

						if ( !fillInDmiAttribute ( curMifData, reqObj, true ) )
						{
							continue;
						}

						DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
								20, "Sending 2nd DMI request " + reqObj );
						reqObj.Send();
						DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 20,
								"Got 2nd DMI response " + device.getIPAddress ( 0 ) + " >" + reqObj.getResponse()
										+ "<" );

						// parse the response
						DmiResp = reqObj.parseResponseData();
					}

					// Only a non-error reply with a non-empty first attribute is walked; otherwise
					// nothing is written or flagged for this entry.
					if ( DmiResp.getIsError() == false && DmiResp.getFirst() != null
							&& DmiResp.getFirst().isEmpty() != true )
					{
						DmiResponseAttr curAttr = null;
						// Rewinds so that getTheNextAttribute reads from the first attribute.
						DmiResp.setCurPos ( 0 );
						// The second (join) reply is fetched once per entry and then reused for
						// every later row.
						DmiResponse savedJoinDmiResp = null;

						// Each call returns the next selected value, and null ends the loop. For a
						// table, the holder's saved columns make each call resume at the following
						// row.
						while ( ( curAttr = getTheNextAttribute ( DmiResp, curMifData, 0, 0, false ) ) != null )
						{
							// get next value
							if ( device.isDeviceDeleted() )
							{
								return;
							}

							if ( curMifData.mode == DMI_MIF_JOIN )
							{
								// get the property associated with the INDEX value
								String indexValue = curAttr.getValue();
								try
								{
									// A join row value of 7 gives searchIndexId 7; a non-numeric
									// value skips the row.
									searchIndexId = Integer.parseInt ( indexValue );
								}
								catch ( Exception ex )
								{
									continue;
								}

								DmiResponse DmiRespJoin;
								if ( savedJoinDmiResp == null )
								{
									reqObj.clearRequest();

									if ( !fillInDmiAttribute ( curMifData, reqObj, true ) )
									{ // 2nd run through, it is true
										continue;
									}

									DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
											20, "Sending 2nd DMI Join request for Index "
													+ searchIndexId + " " + reqObj );
									reqObj.Send();
									DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
											20,
											"Got 2nd DMI Join response " + device.getIPAddress ( 0 ) + " >"
													+ reqObj.getResponse() + "<" );

									// parse the response
									DmiRespJoin = reqObj.parseResponseData();
									savedJoinDmiResp = DmiRespJoin;
								}
								else
								{
									DmiRespJoin = savedJoinDmiResp;
									// The rewind is needed because a second-set read takes columns
									// A and B with getNext from the current position. Second-set
									// reads also skip clear, so the cached reply stays usable.
									DmiRespJoin.setCurPos ( 0 );
								}
								// Searches the join reply for the row whose column A equals
								// searchIndexId and stamps the first row's index id on the match.
								// With no match, curAttr becomes null and the error branch below
								// runs.
								curAttr = getTheNextAttribute ( DmiRespJoin, curMifData, searchIndexId, curAttr
										.getIndexId(), true );
							}

							// curAttr has the returned attribute we wanted!
							DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
									15,
									"DMICollection.getHandler Got a resp attribute of " + curAttr + " for " + pi );

							try
							{
								// A null or empty value goes to setRetrievedDataError instead of a
								// write.
								if ( curAttr != null && curAttr.getValue() != null
										&& curAttr.getValue().length() > 0 )
								{
									DCCategories aCategoryWithThisItem = curEntryInfo.getThePolledCat();

									PolledDataResponse pResp = curHandler.parseRetrievedDMIData(
											curAttr, pi );
									// A null result means nothing is written, and the entry stays
									// on the no-such list.
									if ( pResp != null )
									{
										pResp.setCategory ( aCategoryWithThisItem );

										if ( !device.isDeviceDeleted() )
										{
											if ( histState == false )
											{
												curHandler.writeData ( device, device.getDeviceKey(), pResp, pi,
														userSuppliedStorage, myTask );
											}
											else
											{
												curHandler.writeHistoricalData ( device.getDeviceKey(), pResp, pi,
														userSuppliedStorage, myTask );
											}

											// The first CIM write uses mySnapShotId, the storage
											// list and myKeys. The second runs only when
											// mySnapShotId is above zero, and uses
											// currentSnapshotId, no storage and myKeysSI. Example:
											// after setSnapShotId(5) both writes run; with the
											// default -1 only the first does.
											if ( myUpdateCimTables )
											{
												curHandler.writeCimData ( device, myNodeId, mySnapShotId, pResp, pi,
														userSuppliedStorage, myTask, myKeys );
												if ( mySnapShotId > 0 )
												{
													curHandler.writeCimData ( device, myNodeId, currentSnapshotId,
															pResp, pi, null, myTask, myKeysSI );
												}
											}

											// Removing the entry marks it as collected so it is
											// not left on the no-such list.
											dmiNoSuchList.remove ( curEntryInfo );
											holdEntryInfo = null; // it was sucessful! no error here
										}
									}
								}
								else
								{
									curHandler.setRetrievedDataError ( 0, DCPolledItems.DC_PROTO_DMI, pi,
											userSuppliedStorage, myTask );
								}
							}
							catch ( Exception ex )
							{
								// A failed write is logged and the loop moves on to the next
								// attribute.
								DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
										2,
										"EXCEPTION in DMI Data Collection, write data  " + ex );
							}
						}
					}
				}
				catch ( Exception ex )
				{
					// A failure while requesting or parsing ends this entry only; the outer loop
					// continues with the next holder.
					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 2,
							"EXCEPTION in DMI Data Collection, get data1  " + ex );
				}
				finally
				{
					if ( histState == false )
					{
						curHandler.cleanMarkedDeviceData ( device.getDeviceKey(), pi, null, null );
					}
				}
			}
		}
		catch ( Exception ex )
		{
			// Errors outside the per-entry try, such as a failed connect, end the whole run; the
			// stack trace is printed only when the level-5 debug check passes.
			DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 2,
					"EXCEPTION in DMI Data Collection, get data  " + ex );
			if ( TopLevelDataCollector.dataCollectionDebug.check ( 5 ) )
			{
				TopLevelDataCollector.dataCollectionDebug.exception ( ex );
			}
			return;
		}
		finally
		{
			reqObj.close();
		}
	}

	// returns the correct place or null
	private DmiResponseAttr getTheNextAttribute ( DmiResponse DmiResp, mifSeqHolder curMifData,
			int searchIndexVal, int replIndex, boolean isSecondSet )
	{
		// First-set reads resume the saved table columns across calls, while second-set reads
		// start at the reply's current position and scan from the first row each time. For a
		// single attribute with a search value, the attribute after it is returned only if the
		// first one matches. Any exception is logged, and whatever retResp holds is returned.
		DmiResponseAttr retResp = null;

		try
		{
			if ( DmiResp == null )
			{
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 2,
						"the DMI attribute resp was null for " + curMifData.mifId1 + " sec " + isSecondSet );
				return null;
			}

			if ( DmiResp.getIsError() )
			{
				return null;
			}

			DmiResponseAttr curResp = null;

			// The saved column A takes priority for first-set reads, which keeps repeated calls on
			// the same table instead of reading the next attribute.
			if ( curMifData.savedTableStartAttrA != null && isSecondSet == false )
			{
				curResp = curMifData.savedTableStartAttrA;
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 15,
						"working on saved table  " + curResp );
			}
			else
			{
				curResp = DmiResp.getNext(); // try to get it
			}

			if ( curResp == null || curResp.isEmpty() )
			{
				// Dropping the saved column lets the next first-set read start with getNext.
				curMifData.savedTableStartAttrA = null;
				return null;
			}

			// get the correct dmi item
			DCPolledDMIItem dmiItemA;
			DCPolledDMIItem dmiItemB;

			// The pair for the chosen set must already have been filled by fillInDmiAttribute with
			// the same flag.
			if ( isSecondSet == false )
			{
				dmiItemA = curMifData.dmiItem1A;
				dmiItemB = curMifData.dmiItem1B;
			}
			else
			{
				dmiItemA = curMifData.dmiItem2A;
				dmiItemB = curMifData.dmiItem2B;
			}

			if ( curResp.getIsTable() == false )
			{ // there is just ONE attribute
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 15,
						"this is not a DMI table " + dmiItemA.getMIFId() );

				// Without a search value, the attribute itself is returned. Example with
				// INDEX_RETURN: searchIndexVal 7 matches a value of 7, because 7 + "" is "7".
				if ( dmiItemA.getAttributeValue() != null && dmiItemA.getAttributeValue().length() > 0 )
				{
					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 15,
							"DMI Search for " + dmiItemA.getAttributeValue() + " at " + curResp.getValue() );

					if ( dmiItemA.getAttributeValue().equals ( "INDEX_RETURN" ) )
					{ // special case index coming IN, not expected out
						if ( curResp.getValue().equalsIgnoreCase ( searchIndexVal + "" ) )
						{
							curResp = DmiResp.getNext();
						}
						else
						{
							curResp = null;
						}
					}
					else if ( curResp.getValue().equalsIgnoreCase ( dmiItemA.getAttributeValue() ) )
					{
						curResp = DmiResp.getNext();
					}
					else
					{
						curResp = null;
					}
				}
				// Only first-set replies are cleared, so the cached join reply stays reusable for
				// later rows.
				if ( isSecondSet == false )
				{
					DmiResp.clear(); // clear it out to reuse
				}
				retResp = curResp;
			}
			else
			{
				DmiResponseAttr attrAResp = null;
				DmiResponseAttr attrBResp = null;
				DmiResponseAttr tmpB;

				// Only the first table read in the first set is saved; later calls find it set and
				// reuse it.
				if ( curMifData.savedTableStartAttrA == null && isSecondSet == false )
				{
					curMifData.savedTableStartAttrA = curResp;
					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
							15, "saved DMI table  " + dmiItemA.getMIFId() );
				}

				// The first call, and every second-set search, starts both columns at their first
				// row and, for the first set, remembers column B so later calls advance it in step
				// with column A.
				if ( curResp.haveGottenFirstTableItem() == false || isSecondSet )
				{
					attrAResp = curResp.getFirstTableItem();
					tmpB = DmiResp.getNext();
					if ( isSecondSet == false )
					{
						curMifData.savedTableStartAttrB = tmpB;
					}
					if ( tmpB != null )
					{
						attrBResp = tmpB.getFirstTableItem();
					} // advance to the 2nd value
				}
				else
				{
					// Continues one row after the last row read, on both columns; second-set reads
					// never reach this branch.
					attrAResp = curResp.getNextTableItem();
					if ( curMifData.savedTableStartAttrB != null && isSecondSet == false )
					{
						tmpB = curMifData.savedTableStartAttrB;
					}
					else
					{
						tmpB = DmiResp.getNext(); // get the thing prior to b
					}
					if ( tmpB != null )
					{
						attrBResp = tmpB.getNextTableItem();
					}
				}

				// Rows are walked in step until column A matches, and column B of that row is
				// returned. A later first-set call therefore resumes at the row after the match.
				if ( dmiItemA.getAttributeValue() != null && dmiItemA.getAttributeValue().length() > 0 )
				{
					while ( attrAResp != null )
					{
						DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
								15, "DMI table Search for "
										+ dmiItemA.getAttributeValue() + " Index=" + searchIndexVal + " at "
										+ attrAResp.getValue() );

						if ( dmiItemA.getAttributeValue().equals ( "INDEX_RETURN" ) )
						{ // special case index coming IN, not expected out
							// Example: searchIndexVal 12 matches a column A value of 12, and
							// column B of that row gets replIndex as its index id.
							if ( attrAResp.getValue().equalsIgnoreCase ( searchIndexVal + "" ) )
							{
								retResp = attrBResp;
								if ( attrBResp == null )
								{
									DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug,
											2, "Index Search error - no attr 'B'" );
								}
								else
								{
									retResp.setIndexId ( replIndex ); // stash index id, if needed elsewhere
								}
								break;
							}
						}
						else
						{
							if ( attrAResp.getValue().equalsIgnoreCase ( dmiItemA.getAttributeValue() ) )
							{
								retResp = attrBResp;
								break;
							}
						}

						attrAResp = curResp.getNextTableItem(); // advance to
																// next pair
						if ( tmpB != null )
						{
							attrBResp = tmpB.getNextTableItem();
						}
					}
					// see if it was found
					if ( retResp == null )
					{
						// No match means the columns ran out; null ends the caller's loop.
						DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 12,
								"DMI table Search not found for " + dmiItemA.getAttributeValue() );
						return retResp;
					}
					DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 16,
							"DMI table Search found for " + dmiItemA.getAttributeValue() + " Value "
									+ retResp.getValue() );
				}
				else
				{ // if the search is empty
					// Column A's current row is returned, so each call yields the next row until
					// null.
					retResp = attrAResp;// return the searched for value..
				}
			}
		}
		catch ( Exception ex )
		{
			DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 10,
					"exception " + ex );

		}

		return retResp;
	}

	private boolean fillInDmiAttribute ( mifSeqHolder dmiSeq, DmiRequest reqObj, boolean isSecondItem )
	{
		// Builds the request from mifId1 or mifId2 and records the looked-up items on the holder.
		// Example: 12&34 gives dmiIdA 12, dmiIdB 34 and two attributes, while 12 alone gives one
		// attribute and a null B item. An unparsable part or an unknown id returns false before
		// the request is cleared.
		String groupWrkStr = "";
		String sameGroupWrkStr = "";
		String wrkStr2 = "";
		String dmiStrId = "";

		int dmiIdA = 0;
		int dmiIdB = 0;
		int ampPos = -1;

		if ( isSecondItem == false )
		{
			dmiStrId = dmiSeq.mifId1;
		}
		else
		{
			dmiStrId = dmiSeq.mifId2;
		}

		if ( ( ampPos = dmiStrId.indexOf ( '&' ) ) == -1 )
		{
			try
			{
				dmiIdA = Integer.parseInt ( dmiStrId ); // new polling item type
			}
			catch ( Exception ex )
			{
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 2,
						"Error parse MIF ID " + dmiStrId );
				return false;
			}
		}
		else
		{
			try
			{
				dmiIdA = Integer.parseInt ( dmiStrId.substring ( 0, ampPos ) ); // new
																					// polling
																					// item
																					// type
				dmiIdB = Integer.parseInt ( dmiStrId.substring ( ampPos + 1 ) ); // new
																					// polling
																					// item
																					// type
			}
			catch ( Exception ex )
			{
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 2,
						"Error parse MIF ID " + dmiStrId );
				return false;
			}
		}

		DCPolledDMIItem dmiItemA = DCPolledDMIItem.getDMIItem ( new Integer ( dmiIdA ) );
		DCPolledDMIItem dmiItemB = null;

		if ( dmiItemA == null )
		{
			DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 5,
					"Error locating DMI Item " + dmiIdA );
			return false;
		}
		else
		{
			DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 25,
					"Located DMI Item " + dmiIdA + " " + dmiItemA );
		}

		// A B id of 0 is treated as absent.
		if ( dmiIdB != 0 && ampPos != 0 )
		{
			dmiItemB = DCPolledDMIItem.getDMIItem ( new Integer ( dmiIdB ) );
			if ( dmiItemB == null )
			{
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 5,
						"Error location DMI Item " + dmiIdB );
				return false;
			}
			else
			{
				DebugOutput.log ( TopLevelDataCollector.dataCollectionDebug, 25,
						"Located DMI Item " + dmiIdB + " " + dmiItemB );
			}
		}

		reqObj.clearRequest();

		// The group string joins defining body, group name and version with |. The same-group
		// string has the same form with the same-group name, or stays empty.
		groupWrkStr = dmiItemA.getDefiningBody() + "|" + dmiItemA.getGroupName() + "|" + dmiItemA.getVersion();

		if ( dmiItemA.getSameGroupName().length() > 0 )
		{
			sameGroupWrkStr = dmiItemA.getDefiningBody() + "|" + dmiItemA.getSameGroupName() + "|"
					+ dmiItemA.getVersion();
		}
		else
		{
			sameGroupWrkStr = "";
		}

		// A non-zero numeric attribute id is sent as its digits; zero falls back to the attribute
		// string.
		if ( dmiItemA.getAttributeId() != 0 )
		{
			wrkStr2 = dmiItemA.getAttributeId() + "";
		}
		else
		{
			wrkStr2 = dmiItemA.getAttributeStr();
		}

		// The last argument is true only for items whose index info is positive.
		reqObj.addDmiAttribute ( dmiItemA.getPrefMifName(), groupWrkStr, sameGroupWrkStr, wrkStr2, dmiItemA
				.getIndexInfo() > 0 );

		if ( dmiItemB != null )
		{
			groupWrkStr = dmiItemB.getDefiningBody() + "|" + dmiItemB.getGroupName() + "|" + dmiItemB.getVersion();

			if ( dmiItemB.getSameGroupName().length() > 0 )
			{
				sameGroupWrkStr = dmiItemB.getDefiningBody() + "|" + dmiItemB.getSameGroupName() + "|"
						+ dmiItemB.getVersion();
			}
			else
			{
				sameGroupWrkStr = "";
			}

			if ( dmiItemB.getAttributeId() != 0 )
			{
				wrkStr2 = dmiItemB.getAttributeId() + "";
			}
			else
			{
				wrkStr2 = dmiItemB.getAttributeStr();
			}

			reqObj.addDmiAttribute ( dmiItemB.getPrefMifName(), groupWrkStr, sameGroupWrkStr, wrkStr2,
					dmiItemB.getIndexInfo() > 0 );
		}

		// Stored per set, so first-set and second-set reads each find the items built from their
		// own id.
		if ( isSecondItem == false )
		{
			dmiSeq.dmiItem1A = dmiItemA;
			dmiSeq.dmiItem1B = dmiItemB;
		}
		else
		{
			dmiSeq.dmiItem2A = dmiItemA;
			dmiSeq.dmiItem2B = dmiItemB;
		}

		return true;
	}
}
