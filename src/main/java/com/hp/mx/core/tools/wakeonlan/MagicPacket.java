package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
*This utility class is used to generate and send magic packets to wake up a remote system.
*Operational Description:
*    The IP address IS the primary parameter to send magic packets to a system.
*    It is used to generate 2 datagrams, one sent to the IP address itself and one
*    to the subnet broadcast address.
*    The generated magic packet is equivalent for both.
*    The IP subnet mask is used to figure the subnet broadcast address.
*
*/

public class MagicPacket
{

	/**
	*The number of bytes in a MAC address.
	*/
	private static final int MACADDR_SIZE = 6;
	/**
	*The number of bytes in a network address.
	*/
	private static final int NETADDR_SIZE = 4;
	/**
	*The byte index of the last byte in a network address.
	*/
	private static final int NETADDR_LASTBYTE = NETADDR_SIZE - 1;

	/**
	*The number of bytes in the MP sync stream.
	*/
	private static final int MP_SYNC_STREAM_SIZE = 6;
	/**
	*The number of times the MAC addr is repeated (by itself) in the MP payload.
	*/
	private static final int MP_MACADDR_REPEAT_NUM = 16;
	/**
	*The number of bytes in the MP payload (MAC addrs ONLY, no sync stream).
	*/
	private static final int MP_PAYLOAD_SIZE = MACADDR_SIZE * MP_MACADDR_REPEAT_NUM;
	/**
	*The number of zero bytes padding the end of the packet.
	*/
	private static final int MP_PAD_SIZE = 4;
	/**
	*The number of bytes in a magic packet DG.
	*/
	private static final int MP_SIZE = MP_SYNC_STREAM_SIZE + MP_PAYLOAD_SIZE + MP_PAD_SIZE;
	/**
	*The safety count of how many times we send a magic packet.
	*Reflects that this is a UDP packet affected by dropped packets.
	*/
	private static final int MP_SAFETY_COUNT = 5;

	/**
	*The destination system IP address string passed to us to try to wake up.
	*/
	private String                sIpAddr;
	/**
	*The destination system MAC address string passed to us to try to wake up.
	*/
	private String                sMacAddr;
	/**
	*The destination system's subnet mask passed to us to try to wake up.
	*/
	private String		  sIpSubnetMask = "";

	/**
	*The local byte array representing the magic packet datagram we'll send.
	*/
	private byte	baMagPac[] = new byte[MP_SIZE];
	/**
	*The local byte array representing the IP address of the destined system.
	*/
	private byte	baIpAddr[] = new byte[NETADDR_SIZE];
	/**
	*The local byte array representing the IP subnet mask of the destined system.
	*/
	private byte	baIpSubnetMask[] = new byte[NETADDR_SIZE];
	/**
	*The local byte array representing the IP subnet broadcast address for the destined system.
	*/
	private byte	baIpSubnetBrdcstAddr[] = new byte[NETADDR_SIZE];
	/**
	*The local byte array representing the MAC address of the destined system.
	*/
	private byte	baMacAddr[] = new byte[MACADDR_SIZE];
	/**
	*The destination addresses: the system's IP address and its subnet broadcast address.
	*/
	private InetAddress	iaDestAddr[] = new InetAddress[2];
	/**
	*The UDP port the magic packet is sent to.
	*/
	private int		iPort = 9;

	/**
	*The Module name for debugging.
	*/
	private String	strMod = "RmWaker.MagicPacket.";

	/**
	*The subsystem debug object.
	*/
	public static DebugSubsystem RmWkr = new DebugSubsystem( MagicPacket.class );
  
	/**
	*The default class constructor.
	*/
	public MagicPacket()
	{
		/*
		*Get the default IP subnet mask.
		*/
		sIpSubnetMask = GlobalSettings.getProperty( "remoteWakeup_default_IpSubnetMask", "255.255.255.0" );
	}

	/**
	*This method is the main entrance method for generating and send out magic packet.
	*Returns an rc as in:
	*   <ul>
	*   <li>0 to indicate success
	*   <li>-4 to indicate an IP address which is bad
	*   <li>-5 to indicate a MAC address which is bad
	*   <li>-10 to indicate some other error
	*   </ul>
	*
	*@param IPaddr	The destination system IP address (x.x.x.x) as a string.
	*@param MACaddr	The destination system MAC address (xxxxxxxxxxxx) as a string.
	*@param IPmask	The destination system's IP subnet mask (x.x.x.x) as a string.
	*@return Integer code indicating result.
	*/
	public int sendIt
		(
		String IPaddr,		//The destination system IP address (x.x.x.x) as a string.
		String MACaddr,		//The destination system MAC address (xxxxxxxxxxxx) as a string.
		String IPmask		//The destination system's IP subnet mask (x.x.x.x) as a string.
		)
	{

		String strMeth = strMod + "sendIt(" + IPaddr + ", " + MACaddr + ", " + IPmask + ") -- ";
		int rc = 0;

		// Process the input IP address.
		sIpAddr = IPaddr.trim();
		// badIpAddr checks only the shape of the address; the InetAddress lookup below rejects
		// malformed values.
		if ( true == badIpAddr(sIpAddr) ) {
			DebugOutput.log( RmWkr, 4, strMeth + "terminated unsuccessfully due to invalid IpAddr="
							+ '\"' + sIpAddr + '\"' );
			return -4;
		}

		// Process the input IP subnet mask.
		String s = IPmask.trim();
		if ( 9 > s.length() ) {
			DebugOutput.log( RmWkr, 5, strMeth + "invalid IPmask="
							+ '\"' + s + '\"' + ", using default "
							+ '\"' + sIpSubnetMask + '\"' + " instead"
							);
		} else if ( true == badIpAddr(s) ) {
			DebugOutput.log( RmWkr, 4, strMeth + "invalid IPmask="
							+ '\"' + s + '\"' + ", using default "
							+ '\"' + sIpSubnetMask + '\"' + " instead"
							);
		} else {
			sIpSubnetMask = s;
		}

		// Process the input MAC address.
		sMacAddr = MACaddr.trim().toUpperCase();
		// Reads sMacAddr, which must be set just above; it fills baMacAddr for genIt.
		rc = calByteArrayMacAddr();
		if ( 0 != rc ) {
			DebugOutput.log( RmWkr, 5, strMeth + "problem with MACaddr="
							+ '\"' + sMacAddr + '\"' 
							+ ", returning rc=" + rc);
			return rc;
		}

		//Convert the IP address string into a forms including a byte[] for packet processing later.

		try {
			// If sIpAddr is a host name rather than a dotted address, getByName may resolve it
			// through DNS.
			iaDestAddr[0] = InetAddress.getByName( sIpAddr );
			// For an IPv6 result this array has 16 bytes; calByteArraySbntBcstAddr reads only the
			// first 4.
			baIpAddr = iaDestAddr[0].getAddress();
		} catch ( UnknownHostException uhe ) {
			DebugOutput.log( RmWkr, 5, strMeth + "UnknownHostException="
							+ uhe + " for IPaddr="
							+ '\"' + sIpAddr + '\"'
							);
			return -4;
		}

		//Convert the IP subnet mask string into a byte[] for packet processing later.
		//Do this by constructing an InetAddress.

		try {
			InetAddress iaIpSubnetMask = InetAddress.getByName( sIpSubnetMask );
			baIpSubnetMask = iaIpSubnetMask.getAddress();
		} catch ( UnknownHostException uhe ) {
			DebugOutput.log( RmWkr, 5, strMeth + "UnknownHostException="
							+ uhe + " for IPmask="
							+ '\"' + sIpSubnetMask + '\"'
							);
			return -10;
		}

		// Must run after baIpAddr and baIpSubnetMask are set and before sockIt, which turns the
		// result into a destination.
		calByteArraySbntBcstAddr();						//calculate the subnet broadcast address.

		genIt();							//generate the magic packet.

		rc = sockIt();							//generate and send the datagram packets.
		if ( 0 != rc ) {
			DebugOutput.log( RmWkr, 5, strMeth + "problem sending the magic packet datagram "
									   + "itself through the socket, returning rc=" + rc
									   );
			return rc;
		}

		// If the last byte of the subnet mask is not 0, resend to the broadcast address with its last byte forced to 255.
		if ( 0 != baIpSubnetMask[NETADDR_LASTBYTE] ) {
			// -1 as a signed byte is 0xFF, which is 255.
			baIpSubnetBrdcstAddr[NETADDR_LASTBYTE] = -1;		//255
			DebugOutput.log( RmWkr, 10, strMeth + "last byte of IPsubnetBroadcastAddr is not 255, "
										+ "set it to just that and resend packet" );
			rc = sockIt();						//re-generate and send the datagram packets.
			if ( 0 != rc ) {
				DebugOutput.log( RmWkr, 5, strMeth + "problem sending the magic packet datagram "
										   + "itself through the socket, returning rc=" + rc
										   );
				return rc;
			}
		}

		DebugOutput.log( RmWkr, 20, strMeth + "sent the magic packet, returning rc=" + 0);

		return 0;

	}



	/**
	*This method sends the magic packet to both destination addresses.
	*Returns an rc as in:
	*   <ul>
	*   <li>0 to indicate success
	*   <li>-10 to indicate some other error
	*   </ul>
	*
	*@return Integer code indicating result.
	*/
	public int sockIt()
	{

		String strMeth = strMod + "sockIt() -- ";
		int rc = 0;

		// The broadcast address is rebuilt on each call, so changes to baIpSubnetBrdcstAddr
		// between calls take effect.
		rc = genDestInetAddr();						//generate the InetAddress for the sbnt bcast.
		if ( 0 != rc ) {
			DebugOutput.log( RmWkr, 5, strMeth + "called genDestInetAddr() but got rc="
							+ rc
							);
			return rc;
		}

		// Index 0 is the host address and index 1 the subnet broadcast; either failing stops all
		// further sends.
		for ( int i = 0; i < 2; i++ ) {
			if ( null == iaDestAddr[i] ) {
				DebugOutput.log( RmWkr, 5, strMeth + "null iaDestAddr[" + i + "]!" );
				return -10;
			}

			// Package up the destination and packet data together for delivery.
			DatagramPacket magPac = new DatagramPacket(baMagPac, MP_SIZE, iaDestAddr[i], iPort);
			if ( null == magPac ) {
				DebugOutput.log( RmWkr, 5, strMeth + "null magPac generated for iaDestAddr[" + i
								+ "]=" + iaDestAddr[i] );
				return -10;
			}

			DebugOutput.log( RmWkr, 20, strMeth + "magPac generated for iaDestAddr[" + i
							+ "]=" + iaDestAddr[i]
							);

			DatagramSocket mpSock = null;
			try {
				// Sending to a broadcast address may need SO_BROADCAST on some platforms; this
				// socket does not set it.
				mpSock = new DatagramSocket();
				// Send the packet several times since UDP datagrams may be dropped.
				for ( int j = 0; j < MP_SAFETY_COUNT; j++ ) {
					mpSock.send(magPac);
				}
			} catch ( SocketException soe) {
				DebugOutput.log( RmWkr, 5, strMeth + "SocketException=" + soe );
				return -10;
			} catch ( SecurityException see) {
				DebugOutput.log( RmWkr, 5, strMeth + "SecurityException=" + see );
				return -10;
			} catch ( IOException ioe) {
				DebugOutput.log( RmWkr, 5, strMeth + "IOException=" + ioe );
				return -10;
			} finally {
				if ( null != mpSock ) {
					mpSock.close();
				}
			}

		}	//close for

		return rc;

	}	//close sockIt() method



	/**
	*This method generates a magic packet to try to wake a specified machine up.
	*/
	public void genIt()
	{

		int i = 0;

		// Layout: 6 bytes of 0xFF, then the MAC repeated 16 times (96 bytes), then 4 zero bytes,
		// 106 bytes in total.
		for (int x = 0; x < MP_SYNC_STREAM_SIZE; x++) {
			baMagPac[i++] = (byte)0xFF;
		}

		for (int x = 0; x < MP_MACADDR_REPEAT_NUM; x++) {
			for (int y = 0; y < MACADDR_SIZE; y++) {
				baMagPac[i++] = baMacAddr[y];
			}
		}

		// Zeroes the 4 padding bytes; i is 102 here.
		while (i < MP_SIZE) {
			baMagPac[i++] = 0x00;
		}

		return;

	}	//close genIt() method



	/**
	*This method converts the MAC address as a String into a byte[].
	*It also validates that we have a valid MAC address.
	*<ul>
	*<li>Returns an rc as in:
	*<li>  0 to indicate success.
	*<li> -5 to indicate an invalid MAC address string.
	*</ul>
	*
	*@return Integer code indicating result.
	*/
	private int calByteArrayMacAddr()
	{

		int iMacAddr_strSize = MACADDR_SIZE * 2;	//the number of char in a string of a MAC address
		int i, j, k, m, n;
		byte n1, n2;
		char c;

		//Validate the MAC address as a string of chars.
		if ( ( null == sMacAddr ) || ( iMacAddr_strSize != sMacAddr.length() ) ) {
			return -5;
		}

		// Accepts only 0-9 and A-F, since the string was upper-cased; separators such as ':' are
		// rejected by the length check.
		for ( m = 0; m < iMacAddr_strSize; m++ ) {
			c = sMacAddr.charAt(m);
			if ( (char)70 < c) {				// 'F'
				return -5;
			}
			if ( (char)48 > c) {				// '0'
				return -5;
			}
			if ( (char)57 < c && (char)65 > c) {	//  '9' + 1 --> 'A' - 1
				return -5;
			}
		}	//close for

		for ( n = 0; n < MACADDR_SIZE; n++ ) {
			i = 2 * n;
			j = (2 * n) + 1;
			k = (2 * n) + 2;

			//There is NO unsigned byte type in Java, just bytes.
			n1 = Byte.valueOf( sMacAddr.substring( i, j ), 16 );
			n2 = Byte.valueOf( sMacAddr.substring( j, k ), 16 );
			// For example, "C" then "4" gives 0xC0 | 0x04 = 0xC4, stored as the signed byte -60.
			n1 = (byte)(n1 << 4);
			baMacAddr[n] = (byte)(n1 | n2);
		}	//close for

		return 0;						/*return rc*/

	}	//close calByteArrayMacAddr() method



	/**
	*This method does the first part of the generation of the subnet broadcast address.
	*Here we cycle thru and OR-ify the complement of the ip subnet mask with the ip address.
	*The resultant (subnet broadcast address) is stored in an instance bytearray.
	*The method returns nothing.
	*/
	private void calByteArraySbntBcstAddr()
	{

		for (int i = 0; i < NETADDR_SIZE; i++) {
			baIpSubnetBrdcstAddr[i] = (byte)(baIpAddr[i] | (byte)~baIpSubnetMask[i]);
		}

		return;

	}	//close calByteArraySbntBcstAddr() method



	/**
	*This method generates the subnet broadcast InetAddress required to deliver a magic packet
	*and stores it as the second destination address.
	*Returns an rc as in:
	*   <ul>
	*   <li>0 to indicate success
	*   <li>-10 to indicate some other error
	*   </ul>
	*
	*@return Integer code indicating result.
	*/
	private int genDestInetAddr()
	{

		String strMeth = strMod + "genDestInetAddr() -- ";
		int iTmp = 0;
		String sDestAddr = "";

		for (int i = 0; i < NETADDR_SIZE; i++) {
			iTmp = baIpSubnetBrdcstAddr[i];

			// Convert negative Java byte if necessary.
			if ( 0 > iTmp ) {
				// Maps a signed byte back to its 0..255 octet, so -1 becomes 255.
				iTmp = iTmp + 256;
			}

			// Append the octet.
			sDestAddr = sDestAddr + iTmp;

			if ( NETADDR_LASTBYTE > i ) {
				sDestAddr = sDestAddr + ".";
			}
		}

		DebugOutput.log( RmWkr, 25, strMeth + "sDestAddr=" + sDestAddr);

		//convert the destination address into an InetAddress.
		try {
			iaDestAddr[1] = InetAddress.getByName( sDestAddr );
		} catch ( UnknownHostException uhe ) {
			DebugOutput.log(RmWkr, 5, strMeth + "UnknownHostException=" + uhe);
			return -10;
		}

		return 0;

	}	//close genDestInetAddr() method



	/**
	*This utility/helper method checks the validity of an ip address.
	*<ul>
	*<li>It's validity is determined as follows:
	*<li>   it must contain no space after the first character
	*<li>   it must split into 4 non-empty dot-separated parts
	*<li>Returns a boolean as in:
	*<li>   true to indicate it was a busted address
	*<li>   false to indicate all is well
	*</ul>
	*
	*@param ipAddr	  The IP address to check on.
	*@return Boolean code indicating IP addy OK.
	*/
	private boolean badIpAddr(String ipAddr)
	{

		StringTokenizer sTok;

		// A space at index 0 is not caught here; the trim done by the caller normally removes it.
		if ( 0 <  ipAddr.indexOf(" ") ) {
			return true;
		}

		sTok = new StringTokenizer(ipAddr, ".");
		if ( null == sTok ) {
			return true;
		}

		// Only the count of dot-separated parts is checked; for example "a.b.c.d" passes, and
		// empty parts such as "1..2.3" give only 3 tokens.
		if ( NETADDR_SIZE != sTok.countTokens() ) {
			return true;
		}

		return false;

	}	//close badIpAddr() method
}
