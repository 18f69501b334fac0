package com.hp.mx.portal.lm;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Decides whether a node may use a license for a product, by grouping the node's cert table rows
 * into license keys and trying to assign one through sAssignKey.
 */
public class lmBean
{
	/**
	 * Shared by every lmBean; all log lines below go to this subsystem at level 10.
	 */
	public static DebugSubsystem debugSubsystem = new DebugSubsystem( lmBean.class, "LicenseManager" );

	/**
	 * One row of the cert table. It is also used as the filter passed to readCertListRow, so the
	 * constructor's defaults are what an unset field holds.
	 */
	public class certRow
	{
		public int      deviceKey;
		public String   deviceType;
		public String   deviceIP;
		public String   deviceSN;
		public String   nodeName;
		public String   licenseKey;
		public String   licenseKeyVer;
		public String   licenseType;
		public String   licenseTypeCode;
		public String   certificateDate;
		public String   certificateVersion;
		public String   certificateSN;
		public String   productCode;
		public String   productVcode;
		public String   productName;
		public String   productVersion;
		public String   seatMax;
		public String   seatsUsed;
		public String   daysMax;
		public String   daysUsed;
		public String   status;
		public String   collectDate;
		public int      source;

		public certRow()
		{
			deviceKey          = -1;
			deviceType         = "";
			deviceIP           = "";
			// Node name, device serial number and certificate serial default to a single space,
			// not an empty string.
			deviceSN           = " ";
			nodeName           = " ";
			licenseKey         = "";
			licenseKeyVer      = "";
			// The license type text defaults to the localized "Other", falling back to "Other".
			licenseType        = getResString( "Other", "Other" );
			licenseTypeCode    = "";
			certificateDate    = "";
			certificateVersion = "";
			certificateSN      = " ";
			productCode        = "";
			productVcode       = "";
			productName        = "";
			productVersion     = "";
			// Counts are held as decimal strings and parsed where they are compared, so "0" is the
			// default rather than an empty string.
			seatMax            = "0";
			seatsUsed          = "0";
			daysMax            = "0";
			daysUsed           = "0";
			status             = "";
			collectDate        = "";
			source             = 0;
		} // end public certRow()
	} // end class certRow

	/**
	 * One license key after the cert rows that share product code, key and license type code are
	 * merged. Counts stay strings like in certRow.
	 */
	private class keyListRow
	{
		public String  productCode;
		public String  productName;
		public String  productVersion;
		public String  licenseTypeCode;
		public String  licenseType;
		public String  seatsPermitted;
		public String  seatsUsed;
		public String  daysPermitted;
		public String  daysUsed;
		public String  licenseKey;
		public String  keyver;
		public String  status;
		public String  certificateDate;
		public String  collectDate;

		public keyListRow()
		{
			productCode     = "0";
			productName     = "";
			productVersion  = "";
			licenseTypeCode = "0";
			licenseType     = "0";
			seatsPermitted  = "0";
			seatsUsed       = "0";
			daysPermitted   = "0";
			daysUsed        = "0";
			licenseKey      = "0";
			keyver          = "0";
			status          = "";
			certificateDate = "";
			collectDate     = "";
		} // end public keyListRow()
	} // end class keyListRow

	/**
	 * This field is not the list used by the two methods below; each of them declares its own
	 * local certList.
	 */
	private Vector certList = new Vector();

		/*************************************************************/
		/*************************************************************/
		public int sUseDeployedKey( String sNodeName,
									String sNodeGUID,
									String sPcode,
									String sPver,
									String sPname,
									String sPversion,
									String sUseSeats,
									String sKeyDisp )
		{
			// The node name is what readCertListRow filters on here, so an empty name is rejected
			// before the table is read.
			if ( ( null == sNodeName ) || ( 0 == sNodeName.length() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, nodeName invalid" );
				return 8;
			}
			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey " + sNodeName );

			Statement  myStatement = null;
			Connection myConnection = null;

			int iPver = 0;
			int iUseSeats = 0;
			int iKeyDisp = 0;
			try
			{
				// All three numbers must parse or nothing is read. Only iPver and iUseSeats are
				// used below; iKeyDisp is checked but the raw string is passed on.
				iPver = Integer.parseInt( sPver );
				iUseSeats = Integer.parseInt( sUseSeats );
				iKeyDisp = Integer.parseInt( sKeyDisp );
			}
			catch ( NumberFormatException e )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
				return 8;
			}

			int retval = 0;
			int state = 0;
			int count = 0;

			// read the cert table entries for this node and product
			certRow cert = new certRow();
			cert.nodeName = sNodeName;
			cert.deviceSN = sNodeGUID;
			cert.productCode = sPcode;
			cert.productVcode = sPver;
			// Mode 8 reads by node; sUseDeployedKeybySN passes 7 to read by serial number.
			List certList = readCertListRow( cert, 8 );

			if ( ( null == certList ) || ( certList.isEmpty() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, cert table no entries found." );
				// No rows and a null result both mean the same thing: nothing to assign, so the
				// call reports 7 and not an error.
				return 7;
			}
			else
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, cert table entries found = " + count );
			}

			// one entry per product|key|license type: seats used are summed, the highest days used is kept
			String   hashKey = "";
			// The key is product code, key and type code, trimmed and joined with "|". For example
			// "12|ABC|7". Rows with the same key are merged so seats are counted once per key.
			Hashtable hash  = new Hashtable( 200 );

			ListIterator li    = certList.listIterator();

			int iPverCertEntry = 0;
			count = 0;
			int i = 0;
			while ( li.hasNext() ) // parse cert table
			{
				certRow certrow = (certRow)li.next();

				// to support upward compatibility of licence keys
				// don't use keys with max pver < passed in Pver
				try
				{
					// A row whose version does not parse counts as version 0. It is then only
					// usable when the requested version is 0 or lower.
					iPverCertEntry     = Integer.parseInt( certrow.productVcode );
				}
				catch ( NumberFormatException e )
				{
					DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
					iPverCertEntry = 0;
				}
				// A key licensed for a higher version also covers lower ones. For example, a row
				// with version 5 serves a request for 3, but a row with version 2 does not.
				if ( iPverCertEntry >= iPver )
				{
					hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();
					if ( hash.containsKey( hashKey ) ) // if exists, update iUsed :  get old iUsed, and add certrow iUsed to it
					{
						keyListRow keyrow = new keyListRow();
						keyrow = (keyListRow)hash.get( hashKey );

						try
						{
							// Seats are summed across merged rows, for example "2" and "3" give
							// "5". If either value does not parse, the stored total is left
							// unchanged.
							int seatsUsed = Integer.parseInt( certrow.seatsUsed );
							seatsUsed += Integer.parseInt( keyrow.seatsUsed );
							keyrow.seatsUsed = Integer.toString( seatsUsed );
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
						}

						try
						{
							// Days are not summed. The largest days used wins, for example 10 and
							// 4 keep 10.
							int daysUsed1 = Integer.parseInt( certrow.daysUsed );
							int daysUsed2 = Integer.parseInt( keyrow.daysUsed );
							if ( daysUsed1 > daysUsed2 )
							{
								keyrow.daysUsed = Integer.toString( daysUsed1 );
							}
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
						}

						// The object is mutated in place, so removing and putting it back stores
						// the same row again.
						hash.remove( hashKey );
						hash.put( hashKey, keyrow );
					}
					else // new unique key, add it
					{
						count ++;

						keyListRow keyrow = new keyListRow();
						keyrow.licenseKey      = certrow.licenseKey.trim();
						keyrow.keyver          = certrow.licenseKeyVer.trim();
						keyrow.productCode     = certrow.productCode.trim();
						keyrow.productName     = certrow.productName.trim();
						keyrow.productVersion  = certrow.productVersion.trim();
						// The permitted seats and days are taken from the first row seen for the
						// key and are not trimmed. Later rows only change the used counts.
						keyrow.seatsPermitted  = certrow.seatMax;
						keyrow.seatsUsed       = certrow.seatsUsed.trim();
						keyrow.daysPermitted   = certrow.daysMax;
						keyrow.daysUsed        = certrow.daysUsed.trim();
						keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();

						hash.put( hashKey, keyrow );
					}
				} // end if valid product version

				i ++;
			} // end while cert list has next

			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, unique keys found = " + count );

			// check hash elements for valid license types and seats

			Enumeration e = hash.elements();
			int iSeats = 0;
			int iSeatsUsed = 0;
			int iDays = 0;
			int iDaysUsed = 0;
			boolean licensed = false;

			// Hashtable enumeration order is not insertion order, so when several keys qualify,
			// which one is tried first is not fixed.
			while ( e.hasMoreElements() )
			{
				// license types 7, 1 and 5
				keyListRow keydetail = new keyListRow();
				keydetail = (keyListRow) e.nextElement();

				// Types 7, 1 and 5 are tried first, then type 8, and only after that the types
				// handled under getPKeyType().
				if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
					}
					// A key whose used seats already reach the requested count ends the whole
					// search with a type-specific code, even if another key could still serve.
					if ( iSeatsUsed >= iUseSeats )
					{
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
						{
							return 31;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
						{
							return 37;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) )
						{
							return 35;
						}
					}

					// The request must fit entirely. For example, with 10 permitted and 8 used, a
					// request of 2 is assigned but a request of 3 skips this key.
					if ( iSeatsUsed + iUseSeats <= iSeats )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						// The value 7 from sAssignKey means "not assigned here", so the loop goes
						// on to the next key; any other result is final.
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license types 7, 1, 5

				// license type 8
				if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(seats, seatsUsed)" );
					}

					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(days, daysUsed)" );
						// Unparseable days count as 0 for both used and permitted.
						iDaysUsed = 0;
						iDays = 0;
					}

					// For type 8, zero permitted seats skips the seat limit. The days check then
					// picks 48 when days used exceed days permitted, and 38 otherwise.
					if ( ( 0 == iSeats )
						 || ( ( 0 < iSeats )
						 && ( iSeatsUsed >= iUseSeats ) ) )
					{
						if ( ( iDaysUsed > iDays )
							 && ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) ) )
						{
							return 48;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
						{
							return 38;
						}
					}

					if ( ( 0 == iSeats )
						 || ( iSeatsUsed + iUseSeats <= iSeats ) )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license type 8
			} // end while (there are more elements)

			int pktstate = 0;

			// Types 4, 6, 3 and 2 are only considered when getPKeyType() returns "1". Otherwise
			// the method ends with 7 after the first pass.
			if ( getPKeyType().equalsIgnoreCase( "1" ) )
			{
				e = hash.elements();

				while ( e.hasMoreElements() )
				{
					// license types 4, 6, 3 and 2
					keyListRow keydetail = new keyListRow();
					keydetail = (keyListRow) e.nextElement();

					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey demo exception, parseInt(seatsUsed)" );
					}
					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey demo exception, parseInt(daysUsed)" );
						iDaysUsed = 0;
						iDays = 0;
					}
					// Types 4 and 6 are limited by seats only.
					if ( keydetail.licenseTypeCode.equalsIgnoreCase( "4" )
						 || keydetail.licenseTypeCode.equalsIgnoreCase( "6" ) )
					{
						// check seats
						if ( iSeatsUsed + iUseSeats <= iSeats )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}
					else if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "3" ) )
							  || ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) ) )
					{
						// type 2 is always tried, type 3 only while days remain
						if ( ( iDaysUsed < iDays )
							 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) ) )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}

				} // end while has next
				// Every key was tried and none was assigned.
				return 7;
			}
			else
			{
				return 7;
			}
		} // end sUseDeployedKey

		/*************************************************************/
		/*************************************************************/
		public int sUseDeployedKeybySN( String sNodeName,
										String sNodeGUID,
										String sNodeIP,
										String sPcode,
										String sPver,
										String sPname,
										String sPversion,
										String sUseSeats,
										String sKeyDisp )
		{
			// The serial number is the lookup value in this variant, so an empty one is rejected
			// with 8.
			if ( ( null == sNodeGUID ) || ( 0 == sNodeGUID.length() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, SN invalid" );
				return 8;
			}
			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN " + sNodeName );

			Statement  myStatement = null;
			Connection myConnection = null;

			int iPver = 0;
			int iUseSeats = 0;
			int iDays = 0;
			int iDaysUsed = 0;
			int iKeyDisp = 0;
			try
			{
				iPver = Integer.parseInt( sPver );
				iUseSeats = Integer.parseInt( sUseSeats );
				iKeyDisp = Integer.parseInt( sKeyDisp );
			}
			catch ( NumberFormatException e )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
				return 8;
			}

			int retval = 0;
			int state = 0;
			int count = 0;

			// read the cert table entries for this node and product
			certRow cert = new certRow();
			cert.nodeName = sNodeName;
			cert.deviceSN = sNodeGUID;
			cert.productCode = sPcode;
			cert.productVcode = sPver;
			// Mode 7 reads by serial number, unlike mode 8 in sUseDeployedKey.
			List certList = readCertListRow( cert, 7 );

			if ( ( null == certList ) || ( certList.isEmpty() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, cert table no entries found." );
				return 7;
			}
			else
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, cert table entries found = " + count );
			}

			// one entry per product|key|license type: seats used are summed, the highest days used is kept
			String   hashKey = "";
			Hashtable hash  = new Hashtable( 200 );

			ListIterator li    = certList.listIterator();

			int iPverCertEntry = 0;
			count = 0;
			int i = 0;
			while ( li.hasNext() ) // parse cert table
			{
				certRow certrow = (certRow)li.next();

				// to support upward compatibility of licence keys
				// don't use keys with max pver < passed in Pver
				try
				{
					iPverCertEntry     = Integer.parseInt( certrow.productVcode );
				}
				catch ( NumberFormatException e )
				{
					DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
					iPverCertEntry = 0;
				}
				if ( iPverCertEntry >= iPver )
				{
					// The key is built and merged exactly as in sUseDeployedKey.
					hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();
					if ( hash.containsKey( hashKey ) ) // if exists, update iUsed :  get old iUsed, and add certrow iUsed to it
					{
						keyListRow keyrow = new keyListRow();
						keyrow = (keyListRow)hash.get( hashKey );

						try
						{
							int seatsUsed = Integer.parseInt( certrow.seatsUsed );
							seatsUsed += Integer.parseInt( keyrow.seatsUsed );
							keyrow.seatsUsed = Integer.toString( seatsUsed );
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
						}

						try
						{
							int daysUsed1 = Integer.parseInt( certrow.daysUsed );
							int daysUsed2 = Integer.parseInt( keyrow.daysUsed );
							if ( daysUsed1 > daysUsed2 )
							{
								keyrow.daysUsed = Integer.toString( daysUsed1 );
							}
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
						}

						hash.remove( hashKey );
						hash.put( hashKey, keyrow );
					}
					else // new unique key, add it
					{
						count ++;

						keyListRow keyrow = new keyListRow();
						keyrow.licenseKey      = certrow.licenseKey.trim();
						keyrow.keyver          = certrow.licenseKeyVer.trim();
						keyrow.productCode     = certrow.productCode.trim();
						keyrow.productName     = certrow.productName.trim();
						keyrow.productVersion  = certrow.productVersion.trim();
						keyrow.seatsPermitted  = certrow.seatMax;
						keyrow.seatsUsed       = certrow.seatsUsed.trim();
						keyrow.daysPermitted   = certrow.daysMax;
						keyrow.daysUsed        = certrow.daysUsed.trim();
						keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();

						hash.put( hashKey, keyrow );
					}
				} // end if valid product version

				i ++;
			} // end while cert list has next

			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, unique keys found = " + count );

			// check hash elements for valid license types and seats

			Enumeration e = hash.elements();
			int iSeats = 0;
			int iSeatsUsed = 0;
			boolean licensed = false;

			while ( e.hasMoreElements() )
			{
				// license types 7, 1 and 5
				keyListRow keydetail = new keyListRow();
				keydetail = (keyListRow) e.nextElement();

				if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
					}
					// Same early exit as in sUseDeployedKey: a key already in use stops the search
					// with a type-specific code.
					if ( iSeatsUsed >= iUseSeats )
					{
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
						{
							return 31;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
						{
							return 37;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) )
						{
							return 35;
						}
					}

					if ( iSeatsUsed + iUseSeats <= iSeats )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license types 7, 1, 5

				// license type 8
				if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(seats, seatsUsed)" );
					}

					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(days, daysUsed)" );
						iDaysUsed = 0;
						iDays = 0;
					}

					// Same rule as in sUseDeployedKey: zero seats skips the limit, 48 is returned
					// when days are exceeded and 38 otherwise.
					if ( ( 0 == iSeats )
						 || ( ( 0 < iSeats )
						 && ( iSeatsUsed >= iUseSeats ) ) )
					{
						if ( ( iDaysUsed > iDays )
							 && ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) ) )
						{
							return 48;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
						{
							return 38;
						}
					}

					if ( ( 0 == iSeats )
						 || ( iSeatsUsed + iUseSeats <= iSeats ) )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license type 8
			} // end while (there are more elements)

			int pktstate = 0;

			// The second pass runs only when getPKeyType() returns "1".
			if ( getPKeyType().equalsIgnoreCase( "1" ) )
			{
				e = hash.elements();

				while ( e.hasMoreElements() )
				{
					// license types 4, 6, 2 and 3
					keyListRow keydetail = new keyListRow();
					keydetail = (keyListRow) e.nextElement();

					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(seatsUsed)" );
					}
					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(daysUsed)" );
						iDaysUsed = 0;
						iDays = 0;
					}
					if ( keydetail.licenseTypeCode.equalsIgnoreCase( "4" )
						 || keydetail.licenseTypeCode.equalsIgnoreCase( "6" ) )
					{
						// check seats
						if ( iSeatsUsed + iUseSeats <= iSeats )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}
					else if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) )
							  || ( keydetail.licenseTypeCode.equalsIgnoreCase( "3" ) ) )
					{
						// type 2 is always tried, type 3 only while days remain
						if ( ( iDaysUsed < iDays )
							 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) ) )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}

				} // end while has next
				// Every key was tried and none was assigned.
				return 7;
			}
			else
			{
				return 7;
			}
		} // end sUseDeployedKeybySN


} // end public class lmBean
