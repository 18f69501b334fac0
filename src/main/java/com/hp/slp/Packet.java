package com.hp.slp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

//--------------------------------------------------------------
//
// Model an SLP header and its associated data
//

public class Packet extends HashMap {
	static public final String VERSION = "VERSION";
	static public final String FUNCID = "FUNCID";
	static public final String PACKETLN = "PACKETLN";
	static public final String FLAGS = "FLAGS";
	static public final String EXTOFF = "EXTOFF";
	static public final String XID = "XID";
	static public final String LANG = "LANG";
	static public final String ATTRIBUTES = "ATTRIBUTES";
	static public final String AUTHORITY = "AUTHORITY";
	static public final String BOOTTIME = "BOOTTIME";
	static public final String BOOTDATE = "BOOTDATE";
	static public final String DIAGMSG = "DIAGMSG";
	static public final String DIAGCODE = "DIAGCODE";
	static public final String ERRORCODE = "ERRORCODE";
	static public final String LIFETIME = "LIFETIME";
	static public final String PREDICATE = "PREDICATE";
	static public final String PRLIST = "PRLIST";
	static public final String SCOPE = "SCOPE";
	static public final String SERVICETYPE = "SERVICETYPE";
	static public final String SPI = "SPI";
	static public final String TAGS = "TAGS";
	static public final String URL = "URL";
	static public final String URLCOUNT = "URLCOUNT";             // Synthetic
	static public final String PROTOCOL = "PROTOCOL";             // Synthetic
	static public final String PEERNAME = "PEERNAME";             // Synthetic
	static public final String PEERIP = "PEERIP";                 // Synthetic
	static public final String PEERPORT = "PEERPORT";             // Synthetic

	// Message IDs
	static private final String[][] ID_TABLE =  {
		{"0", "Unknown"},
		{"1", "SrvRqst"},
		{"2", "SrvReply"},
		{"3", "SrvReg"},
		{"4", "SrvDeReg"},
		{"5", "SrvAck"},
		{"6", "AttrRqst"},
		{"7", "AttrReply"},
		{"8", "DAadvert"},
		{"9", "SrvTypeRqst"},
		{"10", "SrvTypeReply"},
		{"11", "SAAdvert"},
	};

	// Header flags
	public static final int O_FLAG = 0x8000;  // Overflow
	public static final int F_FLAG = 0x4000;  // Fresh
	public static final int MC_FLAG = 0x2000; // Multicast

	// IDs
	public static final int DIAGNOSTIC = 50;
	public static final int DIAGNOSTIC_REPLY = 51;

	//
	// Body data
	//
	private static final int DEFAULT_PACKET_SIZE = 1400;
	private static final int HEADER_SIZE = 16;
	private int m_off;                            // Offset into data buffer
	private byte[] m_bytes;                       // Data buffer
	private int m_packetSize;                     // Hint when composing
	private SimpleDateFormat m_fmt;               // Pretty-print dates


	//
	// ===========================================================
	//

	public Packet () {
		m_off = 0;
		m_bytes = null;
		m_packetSize = DEFAULT_PACKET_SIZE;
		m_fmt = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");
		put(LANG, new String("en"));     // Default
		put(PEERPORT, new Integer(427));
	}

	public Packet (Packet request, String protocol) {
		this ();

		// Newly created reply object only gets certain fields
		if (request.containsKey(XID)) put(XID, new Integer(request.getInt(XID)));
		// PEERNAME is copied only when PEERIP is present; it may be null.
		if (request.containsKey(PEERIP)) {
			put(PEERNAME, request.getString(PEERNAME));
			put(PEERIP, request.getString(PEERIP));
		}
		if (request.containsKey(PEERPORT)) put(PEERPORT, new Integer(request.getInt(PEERPORT)));
		else put(PEERPORT, new Integer(427));
		// The protocol is kept so toFormattedString can show it; null becomes "??".
		put(PROTOCOL, protocol == null ? "??" : protocol);
	}

	//
	// Values returned as Integer
	//
	public int getInt (String fieldname) {
		// A missing field reads as 0, so a missing XID or FUNCID looks like a zero value.
		if (get (fieldname) == null) return 0;
		return ((Integer)get(fieldname)).intValue();
	}

	//
	// Values returned as String
	//
	public String getString (String fieldname) {
	  try {
		return (String)get(fieldname);
    } catch (Exception e) {
      // A value of another type in the map, such as an Integer, shows up as
      // IllegalArgumentException naming the field.
      throw new IllegalArgumentException("Field " + fieldname + ", " + e.toString());
    }
  }
	//
	// Set the maximum packet size hint
	//
	public void setPacketSize (int size) {
		m_packetSize = size;
	}

	//
	// Direct access to the raw buffer
	//
	public byte [] getRawBuffer () { return m_bytes;}
	public void setRawBuffer (byte [] buf, int length) {
		// Copies only the first length bytes, so parseBytes sees exactly the received packet and
		// not a larger receive buffer.
		m_bytes = new byte [length];
		System.arraycopy (buf, 0, m_bytes, 0, length);
	}

	//
	// - P A R S I N G
	//

	public void parseBytes () throws ParseException {
		int length = m_bytes.length;
		parseHeader (m_bytes, length);

		int funcID = getInt(FUNCID);
		switch (funcID) {
			case 1: parseSrvRqst (m_bytes, length); break;
			case 2: parseSrvReply (m_bytes, length);	break;
			case 3: parseSrvReg (m_bytes, length);	break;
			case 4: parseSrvDeReg (m_bytes, length); break;
			case 5: break; // No operation
			case 6: parseAttrRqst (m_bytes, length); break;
			case 7: parseAttrReply (m_bytes, length); break;
			case 8: parseDAAdvert (m_bytes, length); break;
			case 9: parseSrvTypeRqst (m_bytes, length); break;
			case 10: parseSrvTypeReply (m_bytes, length); break;
			case 11: parseSAAdvert (m_bytes, length); break;
			case DIAGNOSTIC: parseDiagnosticRequest (m_bytes, length); break;
			case DIAGNOSTIC_REPLY: parseDiagnosticReply (m_bytes, length); break;
			default:
				// Function ids other than 1 to 11, 50 and 51 are rejected; the header fields stay
				// in the map.
				throw new ParseException("Unknown packet type: " + funcID, 0);
		}
	}

	//
	// Header parsing
	//
	private void parseHeader (byte[] buf, int length) throws ParseException {
		// Fixed header is 12 bytes, followed by the LANG string
		testLength(13, length);

		put (VERSION, new Integer(parseInt(buf, 0, 1)));
		put (FUNCID, new Integer(parseInt(buf, 1, 1)));
		put (PACKETLN, new Integer(parseInt(buf, 2, 3)));
		put (FLAGS, new Integer(parseInt(buf, 5, 2)));
		put (EXTOFF, new Integer(parseInt(buf, 7, 3)));
		put (XID, new Integer(parseInt(buf, 10, 2)));
		// LANG is a counted string at offset 12, and parseString leaves m_off at the start of the
		// message body for the per-type parsers.
		put (LANG, parseString (buf, 12, length));

		// Overflowed packet?
		if ((parseInt(buf, 5, 1) & 0x80) != 0) {
			throw new ParseException ("Overflow bit set -- not supported", 0);
		}
	}

	//
	// ID 1: SrvRqst
	//
	/*
	 * 0  1  2  3  4  5  6  7  8 (+1)
	 * |   PRList                    |
	 * |   Service Type              |
	 * |   Scope List                |
	 * | Search Filter               |
	 * | SPI                         |
	 */
	private void parseSrvRqst (byte[] buf, int length) throws ParseException {
		put (PRLIST, parseString (buf, m_off, length));
		put (SERVICETYPE, parseString (buf, m_off, length));
		put (SCOPE, parseString (buf, m_off, length));
		put (PREDICATE, parseString (buf, m_off, length));
		put (SPI, parseString (buf, m_off, length));
	}

	//
	// ID 2: SrvReply
	//
	/*
	 * 0  1  2  3  4  5  6  7  8 (+1)
	 * | Error Code                  |
	 * | URL Entry Count             |
	 * | URL Lifetime                |   ^
	 * | URL Length                  |   |
	 * | URL                         |   | (repeated "count" times)
	 * | Authentication Block Count  |   |
	 * | Authentication Blocks       |   |
	 */
	private void parseSrvReply (byte[] buf, int length) throws ParseException {
		int error = readInt(buf, m_off, 2, length);
		put (ERRORCODE, new Integer(error));
		// On a nonzero error code the rest of the body is not read, so only ERRORCODE is set, and
		// m_off is left on the error code.
		if (error != 0) return;
		m_off += 2;

		int count = readInt(buf, m_off, 2, length);
		put (URLCOUNT, new Integer(count));
		m_off += 2;

		// Each parseUrlEntry call leaves m_off after that entry, so entries are read back to back;
		// count comes from the packet and is not capped.
		for (int i=0; i<count; ++i) {
			parseUrlEntry (buf, m_off, length, i);
		}
	}

	//
	// ID 3: SrvReg
	//
	/*
	 * 0  1  2  3  4  5  6  7  8 (+1)
	 * | URL Entry                   |
	 * | Service type                |
	 * | Scope list                  |
	 * | Attr List                   |
	 * | # of Auth Blocks (=0)       |
	 */
	private void parseSrvReg (byte[] buf, int length) throws ParseException {
		parseUrlEntry (buf, m_off, length, 0);
		put (SERVICETYPE, parseString (buf, m_off, length));
		put (SCOPE, parseString (buf, m_off, length));
		put (ATTRIBUTES, parseString (buf, m_off, length));
	}


	//
	// ID 4: SrvDeReg
	//
	/*
	 * 0  1  2  3  4  5  6  7  8 (+1)
	 * | Scope list                  |
	 * | URL Entry                   |
	 * | Tag List                    |
	 */
	private void parseSrvDeReg (byte[] buf, int length) throws ParseException {
		put (SCOPE, parseString (buf, m_off, length));
		parseUrlEntry (buf, m_off, length, 0);
		put (TAGS, parseString (buf, m_off, length));
	}


	//
	// ID 6: AttrRqst
	//
	/*
	 * 0  1  2  3  4  5  6  7  8 (+1)
	 * | PRList                      |
	 * | URL                         |
	 * | Scope List                  |
	 * | Tag List                    |
	 * | SPI                         |
	 */
	private void parseAttrRqst (byte[] buf, int length) throws ParseException {
		put (PRLIST, parseString (buf, m_off, length));
		put (URL, parseString (buf, m_off, length));
		put (SCOPE, parseString (buf, m_off, length));
		put (TAGS, parseString (buf, m_off, length));
		put (SPI, parseString (buf, m_off, length));
	}


	//
	// ID 7: AttrReply
	//
	/*
	 * 0  1  2  3  4  5  6  7  8
	 * | Error Code                  |
	 * | Attr List Length            |
	 * | Attr List                   |
	 * | Auth Block Count            |
	 */
	private void parseAttrReply (byte[] buf, int length) throws ParseException {
		int error = readInt(buf, m_off, 2, length);
		put (ERRORCODE, new Integer(error));
		if (error != 0) return;
		m_off += 2;

		put (ATTRIBUTES, parseString (buf, m_off, length));
	}

	//
	// ID 8: DAAdvert
	//
	/*
	 * 0  1  2  3  4  5  6  7  8
	 * | Error Code                  |
	 * | Boot Timestamp              |
	 * | URL                         |
	 * | Scope List                  |
	 * | Attr List                   |
	 * | SPI                         |
	 * | Auth Block Count (=0)       |
	 */
	private void parseDAAdvert (byte[] buf, int length) throws ParseException {
		int error = readInt(buf, m_off, 2, length);
		put (ERRORCODE, new Integer(error));
		if (error != 0) return;

		// Set both the raw number and the pretty date
		int boottime = readInt(buf, m_off+2, 4, length);
		put (BOOTTIME, new Integer(boottime));
		// The timestamp is in seconds; the long cast keeps the multiply by 1000 from overflowing
		// int, e.g. 1000000000 becomes 1000000000000 ms.
		Date d = new Date( (long)boottime*1000 );
		put (BOOTDATE, m_fmt.format(d));
		m_off += 6;

		put (URL, parseString (buf, m_off, length));
		put (URLCOUNT, new Integer(1));
		put (SCOPE, parseString (buf, m_off, length));
		put (ATTRIBUTES, parseString (buf, m_off, length));
		put (SPI, parseString (buf, m_off, length));

		// One byte of auth block count must be zero; a missing byte throws ParseException from
		// readInt.
		if (readInt(buf, m_off, 1, length) == 0) m_off++;
		else throw new ParseException ("Authentication blocks not supported", m_off);
	}

	//
	// ID 9: SrvTypeRqst
	//
	/*
	 * 0  1  2  3  4  5  6  7  8
	 * | PRLIST                      |
	 * | Naming authority length     |
	 * | Naming authority string     |
	 * | Scope list                  |
	 */
	private void parseSrvTypeRqst (byte[] buf, int length) throws ParseException {
		put (PRLIST, parseString (buf, m_off, length));
		put (AUTHORITY, parseString (buf, m_off, length));
		put (SCOPE, parseString (buf, m_off, length));
	}

	//
	// ID 10: SrvTypeReply
	//
	/*
	 * 0  1  2  3  4  5  6  7  8
	 * | Error Code                  |
	 * | Service Type List Length    |
	 * | Service Type String List    |
	 */
	private void parseSrvTypeReply (byte[] buf, int length) throws ParseException {
		int error = readInt(buf, m_off, 2, length);
		put (ERRORCODE, new Integer(error));
		if (error != 0) return;

		// The 2-byte error code is skipped by offset only, since m_off is not advanced here.
		put (SERVICETYPE, parseString (buf, m_off+2, length));
	}


	//
	// ID 11: SAAdvert
	//
	/*
	 * 0  1  2  3  4  5  6  7  8
	 * | URL                         |
	 * | Scope list length           |
	 * | Scope list                  |
	 * | Attr List                   |
	 * | # of Auth Blocks (=0)       |
	 */
	private void parseSAAdvert (byte[] buf, int length) throws ParseException {
		put (URL, parseString (buf, m_off, length));
		put (URLCOUNT, new Integer(1));
		put (SCOPE, parseString (buf, m_off, length));
		put (ATTRIBUTES, parseString (buf, m_off, length));
		if (readInt(buf, m_off, 1, length) == 0) m_off++;
		else throw new ParseException ("Authentication blocks not supported", m_off);
	}


	//
	// ID 50: DIAGNOSTIC
	//
	// The 4 octet diagnostic code is optional; it defaults to 0 and is
	// only read if enough bytes remain in the packet.
	//
	private void parseDiagnosticRequest (byte[] buf, int length) throws ParseException {
		put (DIAGCODE, new Integer (0));

		// The 4-byte code is read only if all of it fits, so a request with no code keeps DIAGCODE
		// 0 instead of failing.
		if ((m_off + 4) <= length) {
			int code = parseInt(buf, m_off, 4);
			put (DIAGCODE, new Integer(code));
			m_off += 4;
		}
	}

	//
	// ID 51: DIAGNOSTIC_REPLY
	//
	// Error code (2 bytes) followed by the diagnostic message string
	//
	private void parseDiagnosticReply (byte[] buf, int length) throws ParseException {
		int error = readInt(buf, m_off, 2, length);
		put (ERRORCODE, new Integer(error));
		if (error != 0) return;
		m_off += 2;
		put (DIAGMSG, parseString (buf, m_off, length));
	}


	//
	// P A R S I N G   H E L P E R S
	//

	//
	// Make sure we don't over-run the buffer being parsed
	//
	private void testLength (int offset, int length) throws ParseException {
		// An offset equal to length is already past the end, so the test is >=.
		if (offset >= length) throw new ParseException ("Packet too small at offset: "+ Integer.toString(offset), offset);
	}

	//
	// Return an N-byte number, checking it lies within the buffer
	//
	private int readInt (byte[] buf, int offset, int count, int length) throws ParseException {
		// Checks the last byte of the count-byte field, e.g. offset 20 with count 2 needs length
		// greater than 21.
		testLength(offset+count-1, length);
		return parseInt(buf, offset, count);
	}

	//
	// Return an N-byte number
	//
	static public int parseInt (byte[] buf, int offset, int length) {
		int n = 0;
		for (int i=0; i<length; ++i) {
			// Big-endian, with each byte masked to unsigned; 4 bytes can come out negative because
			// the result is an int.
			n = (n << 8) + (buf[offset+i] & 0xFF);
		}
		return n;
	}

	//
	// Return a counted string
	//
	private String parseString (byte[] buf, int offset, int length)
		throws ParseException
	{
		// The two length bytes must lie inside the buffer; offset+1 is the last byte of the length
		// prefix.
		testLength(offset+1, length);
		int ln = parseInt(buf, offset, 2);
		// Every parseString call moves m_off past the string, so callers pass m_off to read fields
		// in sequence; a length of 0xFFFF is read as 65535 and fails the bounds check unless the
		// buffer is that large.
		m_off = offset+2+ln;                        // Jump to next offset
		// Checks the last byte of the string body; with ln == 0 this rechecks only the length
		// prefix, so an empty string is accepted.
		testLength(m_off-1, length);
		// Bytes are decoded with the platform default charset, while addString writes one byte per
		// char, so only single-byte text survives a round trip.
		return new String(buf, offset+2, ln);
	}

	//
	// Return an SLP URL URL Entry
	//
	private String parseUrlEntry (byte[] buf, int offset, int length, int ix)
		throws ParseException
	{
		// A URL entry starts with one reserved byte, so the lifetime sits at offset+1 and the URL
		// string at offset+3.
		int lifetime = readInt(buf, offset+1, 2, length);
		String urlStr = parseString (buf, offset+3, length);  // This will set m_off as well

		// The first instance of these values are uncounted, but reply messages with
		// >1 URL add counters to them
		if (ix == 0) {
			put (LIFETIME, new Integer(lifetime));
			put (URL, urlStr);
		}
		else {
			// Later entries get keys with the index appended, e.g. entry 2 is stored as
			// "LIFETIME2" and "URL2".
			put (LIFETIME + Integer.toString(ix), new Integer(lifetime));
			put (URL + Integer.toString(ix), urlStr);
		}

		// Each URL entry ends with a one-byte auth block count; anything but zero is rejected
		// rather than skipped.
		if (readInt(buf, m_off, 1, length) == 0) m_off++;
		else throw new ParseException ("Authentication blocks not supported", offset);

		return urlStr;
	}

	//
	// Parse an authentication block
	//
	private void parseAuthBlock (byte[] buf, int offset, int length)
		throws ParseException
	{
	}


	//
	// -- C O M P O S I N G
	//

	public void composeHeader(int funcId, int flags) {
		m_off = 0;
		// A fresh buffer of m_packetSize bytes is allocated per message; composed content beyond
		// that size throws ArrayIndexOutOfBoundsException.
		m_bytes = new byte[m_packetSize];

		// Header fields are written in wire order: version 2, function id, length placeholder,
		// flags, extension offset, XID, then LANG.
		addBytes (1, 2, VERSION);
		addBytes (1, funcId, FUNCID);
		// Written as 0 here because the final length is known only when composeTrailer runs.
		addBytes (3, 0, PACKETLN);        // This one is patched at the end
		addBytes (2, flags, FLAGS);
		addBytes (3, 0, EXTOFF);
		// The XID comes from the map, so a reply built with the copying constructor echoes the
		// request's XID; with no XID it is 0.
		addBytes (2, getInt(XID), XID);
		addString (getString(LANG), LANG);
	}

	//
	// Service Requests:
	// PRLIST, SERVICETYPE, SCOPE, PREDICATE and SPI strings
	//
	public void composeServiceRequest(int flags, String prList, String type, String scope, String predicate, String spi) {
		composeHeader(1, flags);
		addString(prList, PRLIST);
		addString(type,SERVICETYPE);
		addString(scope,SCOPE);
		addString(predicate,PREDICATE);
		addString(spi,SPI);
		composeTrailer();
	}

	//
	// Service Replies are formed thusly:
	//
	public void composeServiceReply(int error, String protocol, Service[] list) {
		int flags = 0;
		int packetSize = DEFAULT_PACKET_SIZE;

		// If the default packet size is exceeded, set the Overflow flag and truncate the response
		// if using UDP, else use a bigger packet
		int size = HEADER_SIZE + 2 + 2;                  // Includes ErrorCode and URL Count
		int count = list == null ? 0 : list.length;
		// With a nonzero error no entries are counted, so the size never triggers overflow
		// handling.
		for (int i=0; error == 0 && i<count; ++i) size += serviceSize (list[i]);

		// Set the overflow flag and limit the packet size to 1400 bytes if we're
		// over it and using UDP
		if (size > packetSize) {
			// Over UDP the packet stays at 1400 bytes and the overflow flag is set; over other
			// protocols the buffer grows to fit everything.
			if (protocol.equals("UDP")) flags |= O_FLAG;
			else {
				packetSize = size;
				setPacketSize(size);
			}
		}

		composeHeader(2, flags);
		addBytes (2, error, ERRORCODE);

		// Remembers where the URL count goes so it can be rewritten once the number of entries
		// that fit is known.
		int saveOff = m_off;
		int actual = 0;
		addBytes (2, count, URLCOUNT);     // Can be changed later if overflow

		// Add as many entries as will fit into the packet
		for (int i=0; i<count; ++i) {
			// Entries that would go past packetSize are dropped, and so are all after them.
			if ((m_off + serviceSize(list[i])) > packetSize) break;
			++actual;
			addUrlEntry(list[i].getLifetime(), list[i].getURL());
		}

		// Rewrites the count to the entries actually written, which is less than count only when
		// entries were dropped.
		setBytes (saveOff, 2, actual, URLCOUNT);
		composeTrailer();
	}

	//
	// Registrations are formed thusly:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// RESERVED (1 byte)
	// URL LIFETIME (2 bytes)
	// URL (string)
	// #AUTH (1 byte == 0)
	// SRV_TYPE (string)
	// SCOPE (string)
	// ATTRIBUTES (string)
	// #AUTH
	public void composeRegistration(int flags, String url, int lifetime, String serviceType, String scope, String attributes) {
		composeHeader(3, flags);
		addBytes (1, 0, null);                  // URL Entry
		addBytes (2, lifetime, LIFETIME);
		addString (url, URL);
		addBytes (1, 0, null);
		addString (serviceType, SERVICETYPE);
		addString (scope, SCOPE);
		addString (attributes, ATTRIBUTES);
		addBytes (1, 0, null);                  // Authentication Block Count
		composeTrailer();
	}

	//
	// Deregistrations are formed thusly:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// SCOPE (string)
	// URL ENTRY
	// TAGS (empty string)
	// #AUTH (1 byte == 0)
	public void composeDeregistration(int flags, String url, String scope) {
		composeHeader(4, flags);
		addString (scope, SCOPE);
		addUrlEntry(0, url);
		addString ("", null);
		addBytes (1, 0, null);                  // Authentication Block Count
		composeTrailer();
	}

	//
	// Acks have nothing but the error code:
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	// ERROR_CODE (2 bytes)
	public void composeAck(int error) {
		composeHeader(5, 0);
		addBytes (2, error, ERRORCODE);
		composeTrailer();
	}

	//
	// Attribute Requests are formed thusly:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// PRLIST (string)
	// URL (string)
	// SCOPE (string)
	// TAGS (string)
	// SPI (string)
	public void composeAttributeRequest(String url, String scope, String tags, String spi) {
		composeHeader(6, 0);
		addString ("", PRLIST);
		addString (url, URL);
		addString (scope, SCOPE);
		addString (tags, TAGS);
		addString (spi, SPI);
		composeTrailer();
	}

	//
	// Attribute Replies are:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// ERROR_CODE (2 bytes)
	// ATTR (string)
	public void composeAttributeReply(int error, String protocol, String attributes) {
		int flags = 0;
		// Uses the char count, which matches the bytes written since addString writes one byte per
		// char.
		int size = HEADER_SIZE + 2 + 2 + attributes.length(); // Includes error code & attr list length
		if (size >= DEFAULT_PACKET_SIZE) {              // Truncate if using UDP
			if (protocol.equals("UDP")) {
				flags |= O_FLAG;
				// Leaves room for the header, 4 bytes of error code and string length, and a
				// 10-byte margin; with the default 1400 this keeps 1370 chars.
				int newln = m_packetSize - HEADER_SIZE - 4 - 10;
				attributes = attributes.substring(0, newln);
			}
			else setPacketSize(size);
		}

		composeHeader(7, flags);
		addBytes (2, error, ERRORCODE);
		addString (attributes, ATTRIBUTES);
		composeTrailer();
	}

	//
	// DA Adverts are:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// ERROR_CODE (2 bytes)
	// BOOTTIME (4 bytes)
	// URL (string)
	// SCOPES (string)
	// ATTR (string)
	// SPI (string)
	// #AUTH == 0 (1 byte)
	public void composeDAAdvert(int flags, SlpServer server, String ip) {
		composeHeader(8, flags);
		addBytes (2, 0, ERRORCODE);
		addBytes (4, server.getBootTime(), BOOTTIME);

		// Bootdate is output for debugging/pretty typing
		Date d = new Date( (long)server.getBootTime()*1000 );
		put (BOOTDATE, m_fmt.format(d));

		addString (server.getServerURL(ip), URL);
		addString (server.getScope(), SCOPE);
		addString (server.getAttributes(), ATTRIBUTES);
		addString (server.getSPI(), SPI);
		addBytes (1, 0, null);                  // Authentication Block Count
		composeTrailer();
	}

	//
	// Service Type Requests are:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// PRLIST (string)
	// NA (string)
	// SCOPE (string)
	public void composeServiceTypeRequest(String authority, String scope) {
		composeHeader(9, 0);
		addString ("", PRLIST);
		addString (authority, AUTHORITY);
		addString (scope, SCOPE);
		composeTrailer();
	}

	//
	// Service Type Replies are:
	// ====================
	// VERSION (1 byte)
	// FUNCID (1 byte)
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// ERROR_CODE (2 bytes)
	// SRV_TYPE (string)
	public void composeServiceTypeReply(int error, String typelist) {
		composeHeader(10, 0);
		addBytes (2, error, ERRORCODE);
		addString (typelist, SERVICETYPE);
		composeTrailer();
	}

	//
	// Diagnostic requests are pretty simple:
	//
	// VERSION (1 byte)
	// FUNCID (1 byte) == 50
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes) == 0 (no flags)
	// EXTOFF (3 bytes) == 0 (no extension)
	// XID (2 bytes)
	// LANG (string)
	// DIAGCODE (4 bytes)
	//
	public void composeDiagnosticRequest(int code) {
		composeHeader(DIAGNOSTIC, 0);
		addBytes (4, code, DIAGCODE);
		composeTrailer();
	}

	//
	// Diagnostic Reply:
	//
	// VERSION (1 byte)
	// FUNCID (1 byte) == 51
	// PACKETLN (3 bytes)
	// FLAGS (2 bytes)
	// EXTOFF (3 bytes)
	// XID (2 bytes)
	// LANG (string)
	//
	// - - - - - - - - - - - - - - -
	// ERROR-CODE (2 bytes)
	// DIAGMSG (string)
	//
	public void composeDiagnosticReply(int error, String msg) {
		composeHeader(DIAGNOSTIC_REPLY, 0);
		addBytes (2, error, ERRORCODE);
		addString (msg, DIAGMSG);
		composeTrailer();
	}


	//
	// Always set the packet length at the end
	//
	private void composeTrailer () {
		byte[] b = new byte [m_off];
		// The 3-byte length at offset 2 is the total bytes written, i.e. m_off.
		setBytes (2, 3, b.length, PACKETLN);
		System.arraycopy(m_bytes, 0, b, 0, b.length);
		// The buffer is cut to the bytes written, so getRawBuffer returns exactly the packet.
		m_bytes = b;
	}

	//
	// Compose helpers
	//
	private void addBytes (int count, int n, String fieldname) {
		setBytes (m_off, count, n, fieldname);
		m_off += count;
	}

	private void setBytes (int offset, int count, int n, String fieldname) {
		for (int i=count-1; i>=0; --i) {
			// Writes n big-endian in count bytes; higher bits beyond count bytes are dropped.
			m_bytes[offset++] = (byte)((n>>(i*8)) & 0xFF);
		}
		if (fieldname == null) return;
		put (fieldname, new Integer(n));
	}

	//
	// Add a counted string (a null string is written as length 0xFFFF)
	//
	private void addString (String s, String fieldname) {
		if (s == null) {
			// A null string is written as length 0xFFFF with no body and no map entry.
			addBytes (2, 0xFFFF, null);
			return;
		}
		addBytes (2, s.length(), null);
		for (int i=0; i<s.length(); ++i) {
			// Each char is cut to its low 8 bits, so only chars up to 0xFF keep their value.
			m_bytes[m_off++] = (byte)s.charAt(i);
		}
		if (fieldname == null) return;
		put (fieldname, new String(s));
	}


	//
	// Add an SLP URL Entry
	//
	private void addUrlEntry (int lifetime, String urlStr) {
		addBytes (1, 0, null);              // 1 reserved byte
		addBytes (2, lifetime, LIFETIME);
		addString (urlStr, URL);
		addBytes (1, 0, null);              // #AUTH
	}

	//
	// How big is a service URL entry?
	//
	private int serviceSize (Service service) {
		// Counts the reserved byte, the 2-byte lifetime, the 2-byte string length, the URL chars
		// and the auth count.
		return 1 /* Reserved byte */ + 2 /* Lifetime */ + 2 /* 2 byte URL size spec */ + service.getURL().length() + 1 /* #AUTH */;
	}


	public static boolean bitset (int flag, int bit) {
		return (flag & bit) != 0;
	}

	//
	// Hex dump of the raw buffer
	//
	public String toHexString () {
		int len = 0;
		byte[] buf = null;
		if (m_bytes != null) {
			buf = m_bytes;
			len = buf.length;
		}

		// Cap off the number of bytes shown
		len = len > 512 ? 512 : len;

		String out = "";
		final int MAXCOL = 16;         // Number of bytes displayed per line

		out += "Buffer length: " + len + "(0x" + Integer.toHexString(len) + ")";
		out += "\n";

		// Expand each line
		for (int r=0, off=0, rows=(len+MAXCOL-1)/MAXCOL; r<rows; ++r, off=r*MAXCOL) {
			// Show the hex codes first
			for (int c=0; c<MAXCOL; ++c, ++off) {
				if (c == 0) {
					String decimal = Integer.toString(off);
					while (decimal.length() < 4) decimal = " " + decimal;
					String offset = Integer.toHexString(off);
					while (offset.length() < 3) offset = "0" + offset;
					out += decimal + "/0x" + offset + ":";
				}
				if (c % 4 == 0) out += " ";
				if (off >= len) out += "  ";
				else {
					String b = Integer.toHexString(buf[off]&0xFF);
					if (b.length() < 2) b = "0"+b;
					out += b;
				}
			}

			// Show the text equivalent, if any
			off = r*MAXCOL;
			for (int c=0; c<MAXCOL; ++c, ++off) {
				if (c == 0) out += "  ";
				if (c % 4 == 0) out += " ";
				// The last row's text column stops at the data end, so short rows are not padded.
				if (off >= len) break;
				char x = (char) buf[off];
				if ((x < ' ') || (x > '~')) out += ".";
				else out += x;
			}
			out += "\n";
		}
		out += "\n";
		return out;
	}

	//
	// Readable summary of the packet fields
	//
	public String toFormattedString () {
		final int TEXTCOL = 67;
		final String[] ipKeys = {PEERNAME, PEERIP, PEERPORT};
		final String[] dataKeys = {VERSION, FUNCID, PACKETLN, FLAGS, EXTOFF, XID, LANG,
                              ATTRIBUTES, AUTHORITY, BOOTTIME, BOOTDATE, DIAGCODE, LIFETIME,
                              PREDICATE, PRLIST, SCOPE, SERVICETYPE, SPI, TAGS, URLCOUNT, URL,
                              ERRORCODE,};

		// IPs always on the first line
		String str = getString(PROTOCOL);
		// Parsed packets get PROTOCOL from the copying constructor, so a missing value is taken as
		// outgoing.
		if (str == null) str = "OUT";               // Must be outgoing
		String src = "";
		if (get(PEERIP) != null) {
			src = get(PEERIP) + ":" + get(PEERPORT) + ", ";
		}
		int funcId = getInt(FUNCID);
		String func = "Func:" + Integer.toString(funcId);
		// Id 0 and ids beyond the table, like 50 and 51, are shown by number only.
		if ((funcId >= 1) && (funcId < ID_TABLE.length)) {
			func += "-" + ID_TABLE[funcId][1];
		}

		str += " " + src + " " + func;

		// Following lines group key/value pairs, starting a new line when one gets too long
		String frag = null;
		for (int i=0; i<dataKeys.length; ++i) {
			String key = dataKeys[i];
			Object value = get(key);
			if (value != null) {
				String pair = key + "=\"" + value.toString() + "\"";
				if (frag == null) frag = pair;
				else if ((frag.length() + pair.length()) > TEXTCOL) {
					str += "\n" + frag;
					frag = pair;
				}
				else frag += ", " + pair;
			}
		}

		if (frag != null) str += "\n" + frag;
		return str;
	}
}
