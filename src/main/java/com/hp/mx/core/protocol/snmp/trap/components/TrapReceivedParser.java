/*
 * Turns one SNMP trap, given as a whitespace-separated string of key=value tokens, into a fresh
 * TrapInfo. determineOutputState reads trapData, fills the header fields and the numbered
 * varbinds, and rejects data that has no enterprise. It then hands the result to
 * CheckForCompaqDMIIndicationTraps, which may rewrite the source address or reject the trap.
 * trapData must be set before determineOutputState runs, and stop clears both trapData and
 * trapInfo.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;


public class TrapReceivedParser extends ManagementAutomatableAdapter {
  
	/**
	 * Prefixes matched with startsWith on each token. A token such as "StackAddress=x" does not
	 * begin with "Address=", so the header checks cannot steal each other's tokens.
	 */
	static final String Enterprise = "Enterprise=";
	static final String Address = "Address=";
	static final String StackAddress = "StackAddress=";
  /**
   * Only the prefix is tested, so any token beginning with isResend= marks the trap as a resend,
   * whatever value follows it.
   */
  public static final String IsResend = "isResend=";
	static final String GenericId = "GenericId=";
	static final String SpecificId = "SpecificId=";
	static final String Time = "Time=";
	static final String Community = "Community=";
	/**
	 * determineOutputState appends the current 1-based varbind number and '=' to these, giving
	 * prefixes such as VType1=, VName1= and VValue1=.
	 */
	static final String VType = "VType";
	static final String VName = "VName";
	static final String VValue = "VValue";
  String trapData ;
  /**
   * Excluded from Java serialization, while trapData is kept.
   */
  transient TrapInfo trapInfo;
  static DebugSubsystem SnmpDebugLevel = new DebugSubsystem(TrapReceivedParser.class,
                                                               "SNMPTraps");  
  /**
   * Static, so the count of rejected traps is shared by every parser instance and throttles the
   * error log.
   */
  private static int badErrorCount = 0;
  

	public void setTrapData( String trapDataStr ) {
    this.trapData = trapDataStr;
  }
  
  public String getTrapData() {
    return trapData;
  }
  
  public void setTrapInfo( TrapInfo trap ) {
    this.trapInfo = trap;
  }
  
  public TrapInfo getTrapInfo() {
    return trapInfo;
  }

  // URL-style decoding: '+' becomes a space and %XX becomes the given byte
  private String decode(String s) {
  
    ByteArrayOutputStream out = new ByteArrayOutputStream( s.length() );
    
    for (int i = 0; i < s.length(); i++) {
      int c = (int) s.charAt(i);
      if (c =='+') {
        out.write(' ');
      } else if (c == '%') {
        int c1 = Character.digit(s.charAt(++i), 16);
        int c2 = Character.digit(s.charAt(++i), 16);
        out.write((char)(c1 * 16 + c2));
      } else {
        out.write(c);
      }
    }
    
    return out.toString();
  }
  
	public boolean determineOutputState (boolean comingFromPath ) {

		// nCurrVarbindNbr is the 1-based number expected in token names, and nVarbindIndex is the
		// 0-based slot in TrapInfo. Both advance only when a VValue token is consumed, so the
		// value token ends each varbind.
		int nCurrVarbindNbr = 1;
		int nVarbindIndex = 0;
    String wrkVarbindType = null;
		String wrkStr;
		
    String rawData = getTrapData();
    SnmpDebugLevel.finer( "The raw trap is {0} ", rawData );

    trapInfo = new TrapInfo();
    
		// The default delimiters are space, tab, newline, carriage return and form feed, so no
		// value can hold raw whitespace. Octet strings carry it encoded instead.
		StringTokenizer sTokenizer = new StringTokenizer( rawData );
		while ( sTokenizer.hasMoreTokens() ) {


			String tmpStr = sTokenizer.nextToken();
      DebugOutput.log( SnmpDebugLevel, 15, "current token " + tmpStr );
      
			if ( tmpStr.startsWith( IsResend )) {
        trapInfo.setIsResend( true );
        continue;
      }
			if ( tmpStr.startsWith( Enterprise )) {
        wrkStr = tmpStr.substring( Enterprise.length() );
        trapInfo.setTrapEnterprise( wrkStr.trim() );
        continue;
      }
			if ( tmpStr.startsWith( Address )) {
        wrkStr = tmpStr.substring( Address.length() );
        trapInfo.setTrapAddress( wrkStr.trim() );
        continue;
      }
			if ( tmpStr.startsWith( StackAddress )) {
        wrkStr = tmpStr.substring( StackAddress.length() );
        trapInfo.setTrapStackAddress( wrkStr.trim() );
        continue;
      }
			if ( tmpStr.startsWith( GenericId )) {
        wrkStr = tmpStr.substring( GenericId.length() );
        trapInfo.setTrapGenericId( wrkStr );
        continue;
      }
			if ( tmpStr.startsWith( SpecificId )) {
        wrkStr = tmpStr.substring( SpecificId.length() );
        trapInfo.setTrapSpecificId( wrkStr );
        continue;
      }
			if ( tmpStr.startsWith( Community )) {
        wrkStr = tmpStr.substring( Community.length() );
        trapInfo.setTrapCommunity( wrkStr );
        continue;
      }
        
			if ( tmpStr.startsWith( Time )) {
        wrkStr = tmpStr.substring( Time.length() );
        trapInfo.setTrapTime( wrkStr );
        continue;
      }
      
			// Only the currently expected number matches. While waiting for varbind 2, a VType3=
			// token falls through every check and is dropped.
			String wrkVType = VType + nCurrVarbindNbr + "=";
			if ( tmpStr.startsWith( wrkVType )) {
        wrkStr = tmpStr.substring( wrkVType.length() );
        wrkVarbindType = wrkStr;
        trapInfo.setTrapVarbindType( wrkStr, nVarbindIndex );
        continue;
      }
      
			String wrkVName = VName + nCurrVarbindNbr + "=";
			if ( tmpStr.startsWith( wrkVName )) {
        wrkStr = tmpStr.substring( wrkVName.length() );
        trapInfo.setTrapVarbindName( wrkStr, nVarbindIndex );
        continue;
      }
      
			String wrkVValue = VValue + (nCurrVarbindNbr) + "=";
			if ( tmpStr.startsWith( wrkVValue )) {
        wrkStr = tmpStr.substring( wrkVValue.length() );
        // The decoded text is kept only if it has no NUL character. "%41%42" is stored as "AB",
        // but "%41%00" is stored still encoded.
        if ( wrkVarbindType.startsWith( "ASN_OCTETSTRING") ) {
          String decodedStr = decode( wrkStr );
          int nIndex = decodedStr.indexOf( (char)0 );
          if ( nIndex == -1 ) wrkStr = decodedStr;
        }
        
        trapInfo.setTrapVarbindValue( wrkStr, nVarbindIndex );
        nVarbindIndex += 1;
        nCurrVarbindNbr += 1;
        continue;
      }
		}
    
    // The count equals the number of VValue tokens consumed.
    trapInfo.setTrapVarbindCount( nVarbindIndex );

    //
    // Make sure that the trap data is valid
    //
    if ( trapInfo.getTrapEnterprise() == null ){
      // just log it
      DebugOutput.log( SnmpDebugLevel, 5, "Invalid trap data received " + trapData );
      // Writes to the error log on the 1st, 1001st, 2001st bad trap and so on, while the debug log
      // gets every one.
      if ((badErrorCount % 1000) == 0)
        ErrorLogger.logError( "SNMP_TRAP", "Error processing traps, likely the SNMP Trap service is not running or installed " + trapData );  
      
      badErrorCount++;
      return false;
    }
    
		boolean bSuccess = CheckForCompaqDMIIndicationTraps();

    if ( SnmpDebugLevel.check( 15 )) {
      SnmpDebugLevel.fine( "Trap received From: " + trapInfo.getTrapAddress() + 
        " Enterprise: " + trapInfo.getTrapEnterprise() +
        " Generic ID " + trapInfo.getTrapGenericId() + 
        " Specific ID " + trapInfo.getTrapSpecificId() );
        
      SnmpDebugLevel.finer(
                    "              Time: " + trapInfo.getTrapTime() +
                    " Community " + trapInfo.getTrapCommunity() + 
                    " Number Varbinds " + trapInfo.getTrapVarbindCount() );
      
      for ( int i1 = 0; i1 < trapInfo.getTrapVarbindCount(); i1++ ) {
        try {
          SnmpDebugLevel.finest(                      
            "          Varbind : " + i1 +
            " Name: " + trapInfo.getTrapVarbindName( i1 ) +
            " Type " + trapInfo.getTrapVarbindType( i1 ) + 
            " Val " + trapInfo.getTrapVarbindValue( i1 ));  

        } catch(Exception ex) {
          // ignore failures while dumping varbinds for debugging
        }
      }
    }

		return bSuccess;		
	}
	
	/**
	 * Returns false only for a generic id of "6" from enterprise 1.3.6.1.4.1.232 with a specific
	 * id of 150001–150006, when dmi_register_for_indications is not "checked" (its default is
	 * "checked"). When it is checked, the trap address becomes the value of varbind slot 1, the
	 * second varbind. Integer.decode also accepts hex such as "0x249F1", and a non-numeric id
	 * throws NumberFormatException to the caller.
	 */
	public boolean CheckForCompaqDMIIndicationTraps() {
		
		boolean bSuccess = true;
		if ( trapInfo.getTrapGenericId().equalsIgnoreCase( "6" ) &&
         trapInfo.getTrapEnterprise().equalsIgnoreCase( "1.3.6.1.4.1.232" )) {
			int nSpecificId = Integer.decode( trapInfo.getTrapSpecificId() ).intValue();
			if ( nSpecificId < 150001 || nSpecificId > 150006 ) {
				bSuccess = true;
			} else {
        final String stringDmiCB =
          GlobalSettings.getProperty("dmi_register_for_indications", "checked");
        if (stringDmiCB.equalsIgnoreCase("checked")) {
          trapInfo.setTrapAddress( trapInfo.getTrapVarbindValue( 1 ));
          
        } else {
          bSuccess = false;
        }
      }

    }
		
		return bSuccess;
	}
  
  public void destroy() {}

  public String ComponentName() {
    return "TrapReceivedParser";
  }
  
  public void start() {
    super.start();

  }

  public void stop() {
  
    super.stop();

    // After stop, trapData must be set again before the next parse.
    trapInfo = null;
    trapData = null;
    
  }
  
}
