package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Basic per-protocol parser for CIM-like attributes.
 *
 */
public class CimBasicParser implements CimParserIntf {


    public static DebugSubsystem dbg = DataMapper.dbg;


    //  data attribute specifies actions per protocol --- protocol indicator definitions
    public static final String  DELIMIT_PROTOCOL_DEF  = ";";
    public static final char    DELIMIT_PROTOCOL_OP   = ':';

    public static final String  PROTOCOL_WMI_DEF      = "#wmi";
    public static final String  PROTOCOL_HPUXWBEM_DEF = "#hpuxwbem";
    public static final String  PROTOCOL_LINUXWBEM_DEF= "#linuxwbem";
    public static final String  PROTOCOL_NSKWBEM_DEF  = "#nskwbem";
    public static final String  PROTOCOL_WBEM_DEF     = "#wbem";
    public static final String  PROTOCOL_HPUXDMI_DEF  = "#hpuxdmi";




 /**
  *   Check and get operator/operand for the given protocol in the list of all operations.
  *
  *   @param  protocol
  *   @param  allOps
  *   @return operation, or null if none is given for the protocol
  */
   public String getProtocolOp (String protocol, String allOps)
   {
        // The prefix is built only so that debug messages can show which call they came from.
        StringBuffer m = new StringBuffer ("  cimBasicParser.getProtocolOp(");
                              m.append       (protocol);
                              m.append    (", "); 
                              m.append       (allOps);        
                              m.append    (", )-- "); 
                              
        String protocolOp = null;

        boolean dbg_finest = dbg.check (40);
        boolean dbg_finer  = dbg.check (20);
        boolean dbg_error  = dbg.check (5);

        //  Get operation and parse protocol from allOps:  eg.  X:..., Y: ...
        StringTokenizer st = new StringTokenizer (allOps, DELIMIT_PROTOCOL_DEF);
          while (st.hasMoreTokens()) {
                String s1 = st.nextToken();
                if (null != s1)  s1 = s1.trim();             // strip blanks
                if (dbg_finest)  dbg.finest  ("{0}{1}", new Object[]{m, s1});
                
                //  Protocol lists [attribute list] are delimited by DELIMIT_PROTOCOL_DEF:  (;)
                int c = s1.indexOf (DELIMIT_PROTOCOL_OP);
                // An entry without ':' is logged and skipped; it never matches a protocol.
                if ( 0 <= c) {     //  contains subject operational separator
                    String protocolLabel = s1.substring    ( 0,  c);

                    //  Protocol list entries are delimited by DELIMIT_PROTOCOL_OP:  (:)
                    if (protocolLabel.equalsIgnoreCase (protocol)) {
                        c++;  //  first char past ':' is operation
                        protocolOp = s1.substring (c);
                        // The short forms are padded so that the operation always has at least two
                        // characters; checkOperation rejects anything shorter. For example, ",,"
                        // becomes operator ',' with delimiter ", ".
                        if      (protocolOp.equals (",,"))  protocolOp = ",, ";  //  concatenate raw data, delimited by ", "
                        else if (protocolOp.equals (",~"))  protocolOp = ",; ";  //  concatenate raw data, delimited by "; "
                        else if (protocolOp.equals ("="))   protocolOp = "= ";   //  keep raw data, blank if empty
                        else if (protocolOp.equals ("$"))   protocolOp = "$ ";   //  replace raw data by blank
                        
                        else if (0 < protocolOp.length() && '@' == protocolOp.charAt(0))  protocolOp = (new StringBuffer()).append (protocolOp).append (protocolLabel).toString();   //  tag enum value by protocol, for uniqueness
                        if (dbg_finer)  dbg.finer ("{0}{1} -> {2}, {3} <=== operation for {4}", new Object[]{m, s1, protocolLabel, protocolOp, protocol});
                         
                        break;
                    }  //  if protocol
                }  
                else if (dbg_error)  dbg.error ("{0}{1} -> contains no operation delimiter ('{2}') <== please FIX!", new Object[]{m, s1, String.valueOf(DELIMIT_PROTOCOL_OP)});
          }  //  while parsing allOps

          
        // Returns null when no entry matches the protocol; callers treat that as "no operation".
        return protocolOp;
   }  //  getProtocolOp()
   
   
   
 /**
  *   Check for valid protocol operation.
  *
  *   @param  catName
  *   @param  attrName
  *   @param  rawValue
  *   @param  operation
  *   @param  parsedData
  *   @return 0 if valid, 7 if the operation has no operand, 9 if there is no operation (parsedValue=rawValue)
  */
   public int checkOperation (String catName,
                              String attrName,
                              String rawValue,
                              String operation,
                              ParsedDetachedData parsedData )
   {
                  int rc = 0;

        StringBuffer m = new StringBuffer ("  cimBasicParser.checkOperation(");
                              m.append       (catName);
                              m.append    (", ");
                              m.append       (attrName);
                              m.append    (", ");
                              m.append       (rawValue);
                              m.append    (", ");
                              m.append       (operation);
                              m.append    (", )-- ");
                              
        //  Finished if no operator is specified
        if (null == operation  ||  operation.equalsIgnoreCase ("")) {
            dbg.finer ("EXITED  {0} operation is null or empty => parsedValue=rawValue", new Object[]{m});
            parsedData.setParsedValue (rawValue);
            rc = 9;
        }
        //  Must be operation with operand
        else if (2 > operation.length()) {
                dbg.error ("EXITED  {0} operation contains no operand ==> set parsedValue=rawValue <== please FIX!", new Object[]{m});
                rc = 7;
                parsedData.setParsedValue (rawValue);
        }
        else    dbg.finest ("EXITED  {0} OK", new Object[]{m});
        
        return rc;        
    }
   
 /**
  *   Parse raw data:  rawValue + operator,operand => parsedValue
  *   This method assumes checkOperation() for protocol has already been performed.
  *   
  *   @param  catName     
  *   @param  attrName 
  *   @param  rawValue 
  *   @param  operator     operator preceding operand
  *   @param  operand      name of mapping algorithm OR arithmetic operand OR name of enum map
  *   @param  lastValue    boolean
  *   @param  parsedData
  *   @return 0 if parsed, 7 if invalid
  */
   public int parseRawData (String catName,
                            String attrName,
                            String rawValue,
                            char   operator,
                            String operand, 
                            boolean lastValue,
                            ParsedDetachedData parsedData )
    {

        StringBuffer m = new StringBuffer ("  cimBasicParser.parseRawData(");
                              m.append       (catName);
                              m.append    (", ");
                              m.append       (attrName);
                              m.append    (", ");
                              m.append       (rawValue);
                              m.append    (", ");
                              m.append       (operator);
                              m.append    (", ");
                              m.append       (operand);
                              m.append    (", )-- ");
        
        String parsedValue = null;

        float  rawfloat = 0;
        float  operandfloat = 0;
        long   rawlong = 0;
        long   operandlong = 0;

        boolean nonnumeric = false;

        // Return code is 0 on success and 7 on failure; a value that cannot be mapped still ends
        // up in parsedData as the raw value, so callers always have some result.
        int    rc          = 0;
        String datetimeVal;


        switch  (operator) {
        
            //  keep raw value, operand if empty
            case '=':
                       if (null == rawValue  ||  rawValue.equals(""))   parsedValue = operand;
                       else                                             parsedValue = rawValue;
                       nonnumeric = true;
                       break;

             
            //  Drop data
            case '$':  parsedValue = operand;
                       nonnumeric = true;
                       break;

           
            //  Lookup rawValue in enums mapping table named by operand
            case '@':
                       // rawValue is given as both the key and the default, so a value missing
                       // from the map named by operand passes through unchanged.
                       parsedValue = DCEnumMapper.lookup(operand, rawValue, rawValue);
             
             dbg.finer ("{0} parsedValue=lookupValue={1}", new Object[]{m, parsedValue});
            
                       nonnumeric = true;
                       break;
           
             //  Concatenate raw value with prior parsed value: rawval + [delim]
             case ',':
                       // A null or empty raw value replaces whatever was built up so far rather
                       // than being appended, so an empty element resets the concatenation.
                       if ( null == rawValue  ||  0 == rawValue.length()) {
                           dbg.fine ("{0} rawValue is null or empty, set parsedValue to rawValue", new Object[]{m});
                           parsedValue =  rawValue;
                       }
                       else {
                               parsedValue = parsedData.getParsedValue();
                               if (null == parsedValue  ||  0 == parsedValue.length()) parsedValue = "";
                               // The delimiter in operand goes after every value except the last,
                               // so the result has no trailing delimiter. For example, "a", "b",
                               // "c" with ", " gives "a, b, c".
                               if (lastValue)  parsedValue = (new StringBuffer()).append (parsedValue).append (rawValue).toString();
                           else            parsedValue = (new StringBuffer()).append (parsedValue).append (rawValue).append (operand).toString();
                           }
                       nonnumeric = true;
                       break;

             
             //  Truncate raw value to operand length
             case '^':
                       if ( null == rawValue  ||  rawValue.equals (""))  parsedValue = rawValue;
                       else {
                               int operandInt;
                               try {    //  intended validation of operand - NumberFormatException
                                // The operand must be a decimal integer length. A non-numeric
                                // operand keeps the raw value and returns 7 instead of throwing.
                                operandInt = (new Integer (operand)).intValue();                         
                               }
                               catch (NumberFormatException nfe) {
				   parsedData.setParsedValue (rawValue);
                                   dbg.error ("{0} operand={1} caused exception \"{2}\" ==> set parsedValue=rawValue <== please FIX!", new Object[]{m, operand, nfe.getMessage()});
                                   rc = 7;
                                   return rc;
                               }
                               catch (Exception xe) {
				   parsedData.setParsedValue (rawValue);
                                   dbg.error ("{0} operand={1} caused exception \"{2}\" ==> set parsedValue=rawValue <== please FIX!", new Object[]{m, operand, xe.getMessage()});
                                   rc = 7;
                                   return rc;
                               }
                               

                               // For example, "abcdef" with operand "3" becomes "abc"; "ab" with
                               // operand "3" is kept as is.
                               if (rawValue.length() <= operandInt)  parsedValue = rawValue;           //  no truncation required
                               else {
                                   parsedValue = rawValue.substring (0, operandInt);
                                   dbg.fine ("{0} rawValue is truncated to \"{1}\" (from length={2} to length={3}", new Object[]{m, parsedValue, new Integer(rawValue.length()), new Integer(operandInt)});
                               }
                       }
                       nonnumeric = true;
                       break;
           
            
            //  Map date-time value using the mapping named by operand
             case '?':
                       datetimeVal = CimDateTimeMapper.map (operand, rawValue);
                       if (null == datetimeVal) {
                           parsedValue = rawValue;
                           rc = 7;
                       }
                       else {
                                parsedValue = datetimeVal; 
                                // A mapped result equal to the input, or equal to the "-12345"
                                // marker returned by the mapper, is still stored but reported as
                                // rc 7.
                                if (datetimeVal.equalsIgnoreCase (rawValue) || datetimeVal.equalsIgnoreCase ("-12345"))  rc = 7;
                       }  
                           nonnumeric = true;
                           break;
            
            default:   break;
            
            
        }

        //  skip numeric check for non-numeric parms
        if (nonnumeric) {
                parsedData.setParsedValue (parsedValue);
                dbg.finest ("{0} rtn parsedVal={1}, rc={2}", new Object[]{m, parsedValue, new Integer(0)});
                return 0;
        }

        
        //  Perform operation.  For all other arithmetic operations, rawValue and operand must be numeric
        try {    
                // Both the raw value and the operand must parse as floats. If either does not, the
                // raw value is kept and 7 is returned before any arithmetic.
                Float operandFloat = new Float (operand);
                Float rawFloat     = new Float (rawValue);

                operandfloat = operandFloat.floatValue();
                rawfloat     = rawFloat.floatValue();
                
                // '+' and '-' work on values truncated toward zero, so "2.7" + "1.6" gives "3".
                // '*' and '/' keep floats, so "2" * "1.5" gives "3.0".
                operandlong  = operandFloat.longValue();
                rawlong      = rawFloat.longValue();

        }
        catch (NumberFormatException nfe) {
				parsedData.setParsedValue (rawValue);
                dbg.error ("{0} rawValue={1} or operand={2} caused exception \"{3}\" ==> set parsedValue=rawValue <== please FIX!", new Object[]{m, rawValue, operand, nfe.getMessage()});
                rc = 7;
                return rc;
        }
        catch (Exception xe) {
				parsedData.setParsedValue (rawValue);
                dbg.error ("{0} rawValue={1} or operand={2} caused exception \"{3}\" ==> set parsedValue=rawValue <== please FIX!", new Object[]{m, rawValue, operand, xe.getMessage()});
                rc = 7;
                return rc;
        }
        
        
        
        
        switch  (operator) {
        
        
                    //  set parsedVal (but beware of floating pt rounding errors)
                    case '+':  parsedValue = String.valueOf (rawlong   +   operandlong);   break;
                    case '-':  parsedValue = String.valueOf (rawlong   -   operandlong);   break;
                    case '*':  parsedValue = String.valueOf (rawfloat  *   operandfloat);  break;
                    // When dividing by zero, the raw value is kept but rc stays 0, so the caller
                    // sees success.
                    case '/':  if (0 != operandfloat)  parsedValue = String.valueOf (rawfloat/operandfloat);       
                                                      else {
			                                              parsedValue = rawValue;
                                                          dbg.error ("{0} division by 0 attempted ==> set parsedValue=rawValue <== please FIX!", new Object[]{m});
                                                      }
                                                      break;
                    // This branch is reached for any operator not handled in either switch,
                    // including characters the first switch ignored.
                    default:                          parsedValue = rawValue; //  catch programming error
                                                      rc = 7;
                                                      dbg.error ("{0} uncognized operator={1} ==> set parsedValue=rawValue <== please FIX!", new Object[]{m, String.valueOf(operator)});
                                                      break;
                 }   //  switch


        parsedData.setParsedValue (parsedValue);
        dbg.finest ("{0} rtn parsedVal={1}, rc={2}", new Object[]{m, parsedValue, new Integer(rc)});
        return rc;

    }  //  parseRawData()
   
   
    
 /**
  *   Merge collected raw data of a multi-vendor attribute into a single string BEFORE conversion [with operand] to parsedData.value.
  *   
  *   @param  catName     
  *   @param  attrName 
  *   @param  rawValues 
  *   @param  op        operator followed by operand
  *   @param  parsedData
  *   @return sum of the return codes of the checks and parses
  */
   public int mergeRawData (String   catName,
                             String   attrName,
                             Collection rawValues,
                             String   op,  
                             ParsedDetachedData parsedData )
    {
        int    rc = 0;
               
               
               
        boolean firstTime = true;
        // op must be non-null and non-empty here. The merge methods only call this once
        // getProtocolOp has returned a value.
        char    operator      = op.charAt (0);
        String  operand       = op.substring (1);
        String  rawValue;
        String  nextRawValue;
        
        //  used for the HP_Cluster.dc_Types attribute
        String HPCluster_dcTypes_default = "Other";
        String HPCluster_dcTypes         = "HP_Cluster.dc_Types";
        boolean isHPCluster_dcTypes = false;



        //  Concatenate each raw value with prior parsed value and ...
        Iterator itr = rawValues.iterator();
        boolean more = itr.hasNext();
        while (more) {
                // Elements are converted with toString(), so the collection must not contain null.
                nextRawValue = itr.next().toString();

                if (firstTime) {
	                // The first value is validated and stored, followed by the ',' delimiter when more
	                // values follow. Merging starts with the second
	                // value, which is combined with the value stored so far.
	                rc = rc + checkOperation  (catName, attrName, nextRawValue, op, parsedData);
                    // On the first pass rc equals the result of checkOperation, so 9 (no
                    // operation) ends the merge with the first value already stored.
                    if (9 == rc) return 0;
                    firstTime = false;    
                    more = itr.hasNext();
                    
                    
                    //  used only for the HP_Cluster.dc_Types attribute - precondition to parsing
                    if (attrName.equals (HPCluster_dcTypes)) {
			            isHPCluster_dcTypes = true;
                        nextRawValue = DCEnumMapper.lookup (HPCluster_dcTypes, nextRawValue, HPCluster_dcTypes_default);
                    }
                    if (',' == operator  &&  more  &&  0 < nextRawValue.length())  nextRawValue = nextRawValue + operand;
                    parsedData.setParsedValue(nextRawValue);
                }
                else {  //  else parse & merge with prior value
                        // hasNext() is read before parsing so that the last element is parsed with
                        // lastValue=true.
                        more = itr.hasNext(); // set to false for last element

                        //  attribute-specific precondition to parsing
                        if (isHPCluster_dcTypes)
                            nextRawValue = DCEnumMapper.lookup (HPCluster_dcTypes, nextRawValue, HPCluster_dcTypes_default);

                        rawValue = parsedData.getParsedValue();
                        // For ',' the next raw value is appended with the delimiter from op; other
                        // operators combine the stored value with the next raw value as operand.
                        if (',' == operator)  rc = rc + parseRawData (catName, attrName, nextRawValue, operator, operand, !more, parsedData);
                        else                  rc = rc + parseRawData (catName, attrName, rawValue, operator, nextRawValue, !more, parsedData);
                    }

        }   //  while collection

        // Return codes are summed, so any non-zero value means at least one step failed; the total
        // does not identify which step.
        return rc;
    }  //  mergeRawData()
    
    
    

	    
 /**
  *   Get, check for valid operation and parse raw data for protocol from allOps:  eg.  X:..., Y: ...
  *   @param  catName
  *   @param  attrName
  *   @param  rawValue
  *   @param  allOps
  *   @param  lastValue 
  *   @param  parsedData
  *   @return 0 if parsed or no operation, otherwise the error code
  */
   public int parseRawWmiData  (String catName,
                             String attrName,
                             String rawValue,
                             String allOps,
                             boolean lastValue,
                             ParsedDetachedData parsedData )
   {
        int rc = 0;
        char  operator;
        String operand;

        String op = getProtocolOp (PROTOCOL_WMI_DEF, allOps);
        rc = checkOperation (catName, attrName, rawValue, op, parsedData);

        // With no operation, checkOperation has already stored the raw value, which is then
        // post-processed below.
        if (9 == rc) {
        	
        	//  prune trailing "|..." substring from the operating system name
        	if (-1 < attrName.indexOf ("CIM_OperatingSystem.Name")) {
        		String parsedVal = parsedData.getParsedValue();
        		int p = parsedVal.indexOf ('|');
        		if ( -1 < p) {
        			String parsedStr = parsedVal.substring (0, p);
        			parsedData.setParsedValue (parsedStr);
        			dbg.fine ("  CimBasicParser.parseRawWmiData()-- pruned \"{0}\" to \"{1}\"", new Object[]{parsedVal, parsedStr});
        		}
        	}
        	
            return 0;
        }  
        
        else if (0 != rc)  return rc;
        
        // checkOperation has guaranteed at least two characters, so both charAt(0) and
        // substring(1) are in range.
        operator = op.charAt (0);
        operand  = op.substring (1); 
        rc = parseRawData (catName, attrName, rawValue, operator, operand, lastValue, parsedData);

        dbg.finer (" CimBasicParser.parseRawWmiData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

        return rc;
    }  //  parseRawWmiData()
    
    
    
 /**
  *   Merge collected raw data of a multi-vendor attribute into a single string BEFORE conversion [with operand] to parsedData.value.
  *   
  *   @param  catName     
  *   @param  attrName 
  *   @param  rawValues 
  *   @param  allOps
  *   @param  parsedData
  *   @return dcc
  */
   public int mergeRawWmiData (String   catName,
                             String   attrName,
                             Collection rawValues,
                             String   allOps,
                             ParsedDetachedData parsedData )
    {
        
        int rc = 0;

        //  Get, check for valid operation and concatenate
        String op = getProtocolOp (PROTOCOL_WMI_DEF, allOps);

        //  No #wmi protocol present -- parsedData.parsedval set to 1st value in collection
        if (null == op) {
                 String firstRawStr = (String) ((Vector)rawValues).elementAt (0);
                 parsedData.setParsedValue (firstRawStr);
                 dbg.fine ("  CimBasicParser.mergeRawWmiData()-- null protocol op  -- set parsedVal to \"{0}\"", new Object[]{firstRawStr});
            return 0;
        }  
        else  rc = mergeRawData (catName, attrName, rawValues, op, parsedData);
        
       
        dbg.finer (" CimBasicParser.mergeRawWmiData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

        return rc;
    }  //  mergeRawWmiData()    
    
 
 
  
 /**
  *   Get, check for valid operation and parse raw data for the HP-UX WBEM protocol.
  */
   public int parseRawHpuxWbemData      (String catName, String attrName, String rawValue, String allOps, boolean last, ParsedDetachedData parsedData) {
       int rc = 0;
       char  operator;
       String operand;

       String op = getProtocolOp (PROTOCOL_HPUXWBEM_DEF, allOps);
       rc = checkOperation (catName, attrName, rawValue, op, parsedData);

       // The same rc handling as parseRawWmiData, but without the operating system name pruning.
       if (9 == rc) {
           return 0;
       }
       else if (0 != rc) {
           return rc;
       }

       operator = op.charAt (0);
       operand  = op.substring (1); 
       rc = parseRawData (catName, attrName, rawValue, operator, operand, last, parsedData);

       dbg.finer (" CimBasicParser.parseRawHpuxWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

       return rc;
   }

    public int mergeRawHpuxWbemData      (String catName, 
                                   String attrName, 
                                   Collection rawValues, 
                                   String allOps,
                                   ParsedDetachedData parsedData) {
        int rc = 0;

        //  Get, check for valid operation and concatenate
        String op = getProtocolOp (PROTOCOL_HPUXWBEM_DEF, allOps);

        //  No #hpuxwbem protocol present -- parsedData.parsedval set to 1st value in collection
        if (null == op) {
	                String firstRawStr = (String) ((Vector)rawValues).elementAt (0);
	                parsedData.setParsedValue (firstRawStr);
        	        dbg.fine ("  CimBasicParser.mergeRawHpuxWbemData()-- null protocol op  -- set parsedVal to \"{0}\"", new Object[]{firstRawStr});

                return 0;
        }
        else  rc = mergeRawData (catName, attrName, rawValues, op, parsedData);
       
       dbg.finer (" CimBasicParser.mergeRawHpuxWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

        return rc;
    }

    public int parseRawLinuxWbemData      (String catName, String attrName, String rawValue, String allOps, boolean last, ParsedDetachedData parsedData) {
     int rc = 0;
     char  operator;
     String operand;

     String op = getProtocolOp (PROTOCOL_LINUXWBEM_DEF, allOps);
     rc = checkOperation (catName, attrName, rawValue, op, parsedData);

     if (9 == rc) {
         return 0;
     }
     else if (0 != rc) {
         return rc;
     }

     operator = op.charAt (0);
     operand  = op.substring (1); 
     rc = parseRawData (catName, attrName, rawValue, operator, operand, last, parsedData);

     dbg.finer (" CimBasicParser.parseRawLinuxWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

     return rc;
 }

   public int mergeRawLinuxWbemData      (String catName, 
                              String attrName, 
                              Collection rawValues, 
                              String allOps,
                              ParsedDetachedData parsedData) {
       int rc = 0;

       //  Get, check for valid operation and concatenate
       String op = getProtocolOp (PROTOCOL_LINUXWBEM_DEF, allOps);

       //  No #linuxwbem protocol present -- parsedData.parsedval set to 1st value in collection
       if (null == op) {
	                String firstRawStr = (String) ((Vector)rawValues).elementAt (0);
	                parsedData.setParsedValue (firstRawStr);
       	        dbg.fine ("  CimBasicParser.mergeRawLinuxWbemData()-- null protocol op  -- set parsedVal to \"{0}\"", new Object[]{firstRawStr});

               return 0;
       }
       else  rc = mergeRawData (catName, attrName, rawValues, op, parsedData);
      
      dbg.finer (" CimBasicParser.mergeRawLinuxWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

       return rc;
   }

   public int parseRawNskWbemData (String catName, String attrName, String rawValue, String allOps, boolean last, ParsedDetachedData parsedData) {
      int rc = 0;
      char  operator;
      String operand;

      String op = getProtocolOp (PROTOCOL_NSKWBEM_DEF, allOps);
      rc = checkOperation (catName, attrName, rawValue, op, parsedData);

      if (9 == rc) {
          return 0;
      }
      else if (0 != rc) {
          return rc;
      }

      operator = op.charAt (0);
      operand  = op.substring (1); 
      rc = parseRawData (catName, attrName, rawValue, operator, operand, last, parsedData);

      dbg.finer (" CimBasicParser.parseRawNskWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

      return rc;
  }
  
   public int mergeRawNskWbemData (String catName, 
                              String attrName, 
                              Collection rawValues, 
                              String allOps,
                              ParsedDetachedData parsedData) {
      int rc = 0;

      //  Get, check for valid operation and concatenate
      String op = getProtocolOp (PROTOCOL_NSKWBEM_DEF, allOps);

      //  No #nskwbem protocol present -- parsedData.parsedval set to 1st value in collection
      if (null == op) {
	                String firstRawStr = (String) ((Vector)rawValues).elementAt (0);
	                parsedData.setParsedValue (firstRawStr);
      	        dbg.fine ("  CimBasicParser.mergeRawNskWbemData()-- null protocol op  -- set parsedVal to \"{0}\"", new Object[]{firstRawStr});

              return 0;
      }
      else  rc = mergeRawData (catName, attrName, rawValues, op, parsedData);
     
      dbg.finer (" CimBasicParser.mergeRawNskWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

      return rc;
  }

  public int parseRawWbemData   (String catName, String attrName, String rawValue, String allOps, boolean last, ParsedDetachedData parsedData) {
     int rc = 0;
     char  operator;
     String operand;

     String op = getProtocolOp (PROTOCOL_WBEM_DEF, allOps);
     rc = checkOperation (catName, attrName, rawValue, op, parsedData);

     if (9 == rc) {
         return 0;
     }
     else if (0 != rc) {
         return rc;
     }

     operator = op.charAt (0);
     operand  = op.substring (1); 
     rc = parseRawData (catName, attrName, rawValue, operator, operand, last, parsedData);

     dbg.finer (" CimBasicParser.parseRawWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

     return rc;
 }
 
  public int mergeRawWbemData   (String catName, 
                             String attrName, 
                             Collection rawValues, 
                             String allOps,
                             ParsedDetachedData parsedData) {
     int rc = 0;

     //  Get, check for valid operation and concatenate
     String op = getProtocolOp (PROTOCOL_WBEM_DEF, allOps);

     //  No #wbem protocol present -- parsedData.parsedval set to 1st value in collection
     if (null == op) {
	                String firstRawStr = (String) ((Vector)rawValues).elementAt (0);
	                parsedData.setParsedValue (firstRawStr);
     	        dbg.fine ("  CimBasicParser.mergeRawWbemData()-- null protocol op  -- set parsedVal to \"{0}\"", new Object[]{firstRawStr});

             return 0;
     }
     else  rc = mergeRawData (catName, attrName, rawValues, op, parsedData);
    
     dbg.finer (" CimBasicParser.mergeRawWbemData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

     return rc;
 }

  public int parseRawHpuxDmiData   (String catName, String attrName, String rawValue, String allOps, boolean last, ParsedDetachedData parsedData) {
     int rc = 0;
     char  operator;
     String operand;

     String op = getProtocolOp (PROTOCOL_HPUXDMI_DEF, allOps);
     rc = checkOperation (catName, attrName, rawValue, op, parsedData);

     if (9 == rc) {
         return 0;
     }
     else if (0 != rc) {
         return rc;
     }

     operator = op.charAt (0);
     operand  = op.substring (1); 
     rc = parseRawData (catName, attrName, rawValue, operator, operand, last, parsedData);

     dbg.finer (" CimBasicParser.parseRawHpuxDmiData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

     return rc;
 }

  public int mergeRawHpuxDmiData   (String catName, 
                             String attrName, 
                             Collection rawValues, 
                             String allOps,
                             ParsedDetachedData parsedData) {
     int rc = 0;

     //  Get, check for valid operation and concatenate
     String op = getProtocolOp (PROTOCOL_HPUXDMI_DEF, allOps);

     //  No #hpuxdmi protocol present -- parsedData.parsedval set to 1st value in collection
     if (null == op) {
	                String firstRawStr = (String) ((Vector)rawValues).elementAt (0);
	                parsedData.setParsedValue (firstRawStr);
     	        dbg.fine ("  CimBasicParser.mergeRawHpuxDmiData()-- null protocol op  -- set parsedVal to \"{0}\"", new Object[]{firstRawStr});

             return 0;
     }
     else  rc = mergeRawData (catName, attrName, rawValues, op, parsedData);
    
     dbg.finer (" CimBasicParser.mergeRawHpuxDmiData()-- parsedData.getParsedValue()={0}, rtn rc={1}", new Object[]{parsedData.getParsedValue(), new Integer(rc)});

     return rc;
 }

    public void setRawDataError (int errorVal, int protoType, String attrName, String catName, Collection optStg) {
    }	    
   
}  //  CimBasicParser
