/*
 * Parses the options of the mxstm command and turns them into an MxSTMCLIExecutor. The operation
 * letters a, r and l go to the inherited parseOperationOption, while f, x, n and p, which carry
 * values, go to parseOptionArgument. The executor is built from the last operation letter, and
 * processDefaultCommand builds one for 'l'. The key lists and usage text are built once from a
 * resource bundle, the first time parseOption or getUsage runs. getUsage then joins them into help
 * lines, showing the DMI material only on Windows.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxSTMCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;

/**
 * This class will parse the command-line options for the MxSTM command.  It
 * creates the executor for the specified operation.
 */
public class MxSTMCLIParser extends MxCLIParser {

  /**
   * Created on first use by getRes; stays null until a localized string is requested.
   */
  private  MxResourceBean res = null;
  /**
   * Guards initializeLocalizedStrings so the key and usage arrays are built once per parser
   * instance.
   */
  private  boolean localizedStringsInitialized = false;

  /**
   * Loads the bundle with whatever myLocale holds at the first call; later changes to myLocale do
   * not reload it, because res is then non-null.
   */
  private MxResourceBean getRes() {
    if ( res == null )
      res = new MxResourceBean(myLocale,"com.hp.mx.cli.res.MxSTM");
    return res;
  }

  /**
   * Fills the four key arrays and the two usage arrays. Every lookup goes through getResString, so
   * a missing resource yields a "MISSING <key>:" placeholder instead of an exception, and key
   * placeholders are lowercased like real keys.
   */
  public void initializeLocalizedStrings() {

    if ( !localizedStringsInitialized ) {
      // SNMP has exactly one required key, the system OID attribute.
      SNMP_REQUIRED_KEYS   = new String[] {
                                                            getResString("ATTRIB_SYSOID").toLowerCase() };
      SNMP_OPTIONAL_KEYS   = new String[] {
                                                            getResString("ATTRIB_URL").toLowerCase(),
                                   getResString("ATTRIB_URL_DESC").toLowerCase(),
                               getResString("ATTRIB_TYPE").toLowerCase(),
                                                            getResString("ATTRIB_SUB_TYPE").toLowerCase(),
                               getResString("ATTRIB_OS_NAME").toLowerCase(),
                                                            getResString("ATTRIB_OS_VENDOR").toLowerCase(),
                                                            getResString("ATTRIB_OS_VERSION").toLowerCase(),
                               getResString("ATTRIB_SYSOID_RULE").toLowerCase(),
                                                            getResString("ATTRIB_OID").toLowerCase(),
                                                            getResString("ATTRIB_OID_VAL").toLowerCase(),
                               getResString("ATTRIB_OID_RULE").toLowerCase(),
                                                            getResString("ATTRIB_PRIORITY").toLowerCase(),
                               getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(),
                                   getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase() };
      // DMI requires the six attributes of the first component/group/attribute/value/rule set; the
      // second and third sets are optional below.
      DMI_REQUIRED_KEYS    = new String[] {
                               getResString("ATTRIB_COMP1").toLowerCase(),
                                                            getResString("ATTRIB_GROUP1").toLowerCase(),
                                                            getResString("ATTRIB_SGROUP1").toLowerCase(),
                                                            getResString("ATTRIB_ATTRIB1").toLowerCase(),
                                                            getResString("ATTRIB_VAL1").toLowerCase(),
                               getResString("ATTRIB_RULE1").toLowerCase() };
      // The optional DMI keys repeat the URL, type, priority and flag attributes from SNMP, but
      // not the OS or URL description ones, and add sets 2 and 3.
      DMI_OPTIONAL_KEYS    = new String[] {
                                                            getResString("ATTRIB_URL").toLowerCase(),
                               getResString("ATTRIB_TYPE").toLowerCase(),
                                                            getResString("ATTRIB_SUB_TYPE").toLowerCase(),
                               getResString("ATTRIB_COMP2").toLowerCase(),
                                                            getResString("ATTRIB_GROUP2").toLowerCase(),
                                                            getResString("ATTRIB_SGROUP2").toLowerCase(),
                               getResString("ATTRIB_ATTRIB2").toLowerCase(),
                                                            getResString("ATTRIB_VAL2").toLowerCase(),
                               getResString("ATTRIB_RULE2").toLowerCase(),
                                                            getResString("ATTRIB_COMP3").toLowerCase(),
                               getResString("ATTRIB_GROUP3").toLowerCase(),
                                                            getResString("ATTRIB_SGROUP3").toLowerCase(),
                               getResString("ATTRIB_ATTRIB3").toLowerCase(),
                                                            getResString("ATTRIB_VAL3").toLowerCase(),
                               getResString("ATTRIB_RULE3").toLowerCase(),
                                                            getResString("ATTRIB_PRIORITY").toLowerCase(),
                               getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(),
                                   getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase()};
      // The Windows syntax offers both SNMP and DMI after -p, and -l -f also takes a -p protocol.
      USAGE_WINDOWS  = new String[] {
                                        getResString("TXT_USAGE") + ": ",
                                        "",
                               "       mxstm -a -n <" + getResString("ARG_PRODUCT_NAME") + "> " +  
                               " -" + 'p' + " " + getResString("ARG_PROTOCOL_SNMP") + " | " + getResString("ARG_PROTOCOL_DMI") + 
                               " ( ( -" + 'x' + " <" + getResString("ARG_KEY") +
                                          ">=<" + getResString("ARG_VALUE") + ">" + " )*",
                                        "",
                               "       mxstm -r -n <" + getResString("ARG_PRODUCT_NAME") + ">",
                                        "",
                               "       mxstm -a -f <" + getResString("ARG_FILE_NAME") + ">",
                                        "",
                               "       mxstm -r -f <" + getResString("ARG_FILE_NAME") + ">",
                                        "",                             
                                        "       mxstm -l (  -p " + getResString("ARG_PROTOCOL_SNMP") + " | " + getResString("ARG_PROTOCOL_DMI") +
                                        " ) -" + 'f' + " <" + getResString("ARG_FILE_NAME") + ">",
                                        "",
                               "       mxstm ( -l ( -n <" + getResString("ARG_PRODUCT_NAME") + "> ) )"
                                    };
      // The Unix syntax offers only SNMP, and its -l -f form has no -p.
      USAGE_UNIX = new String[] {
                                        getResString("TXT_USAGE") + ": ",
                                        "",
                               "       mxstm -a -n <" + getResString("ARG_PRODUCT_NAME") + "> " +  
                               " -" + 'p' + " " + getResString("ARG_PROTOCOL_SNMP") +
                               " ( ( -" + 'x' + " <" + getResString("ARG_KEY") +
                                          ">=<" + getResString("ARG_VALUE") + ">" + " )*",
                                        "",
                               "       mxstm -r -n <" + getResString("ARG_PRODUCT_NAME") + ">",
                                        "",
                               "       mxstm -a -f <" + getResString("ARG_FILE_NAME") + ">",
                                        "",
                               "       mxstm -r -f <" + getResString("ARG_FILE_NAME") + ">",
                                        "",                             
                               "       mxstm -l -f <" + getResString("ARG_FILE_NAME") + ">",
                                        "",
                               "       mxstm ( -l ( -n <" + getResString("ARG_PRODUCT_NAME") + "> ) )"
                                    };
    }
    // Set only after the arrays are assigned, so any later call returns without rebuilding them.
    localizedStringsInitialized = true;
  }

  /**
   * Null until initializeLocalizedStrings runs; getUsage and parseOption call it before these
   * arrays are read.
   */
  private  String SNMP_REQUIRED_KEYS[] = null;
  private  String SNMP_OPTIONAL_KEYS[] = null;
  private  String DMI_REQUIRED_KEYS[]  = null;
  private  String DMI_OPTIONAL_KEYS[]  = null;

	private  String[] USAGE_WINDOWS = null;
	private  String[] USAGE_UNIX = null;

  /**
   * In getopt notation, a, r and l take no value, while f, x, n and p each require one (trailing
   * colon), which matches the two groups in parseOption.
   */
  private  static final String GETOPT_OPTSTRING = "-:arlf:x:n:p:";

  /**
   * The operation letters in the form "a | r | l".
   */
  private  static final String OPERATION_OPTIONS = 
                                            String.valueOf('a') + " | " +
                                            String.valueOf('r') + " | " +
                                            String.valueOf('l');

  public static final String COMMAND_NAME = "mxstm";


  /**
   * Constructor
   */
  public MxSTMCLIParser (String[] argumentList) {
    super(argumentList);
  } // END CONSTRUCTOR
 
  private static final String TRACER_NAME = "MxSTMCLIParser";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);



  /**
   * Parse each option and its associated argument
   */
  protected void parseOption() throws MxException {
    // Each handler opens and closes with DEBUG.enter and DEBUG.exit under its own name.
    final String METHOD_NAME = "parseOption()";
    DEBUG.enter(METHOD_NAME);
    
    // Runs on every option, but after the first call the flag makes it return immediately.
    initializeLocalizedStrings(); 
     
    switch ( myLastOption ) {

    case 'a':
    case 'r':
    case 'l':
      // The base class records which operation was chosen; the executor is created later from
      // myLastOption.
      parseOperationOption();
      break;

    case 'f':
    case 'x':
    case 'n':
    case 'p':
      // Value-carrying options are handed to the base class, which reads the value from getopt.
      parseOptionArgument();
      break;

    default:
      // Letters outside the option string are not expected here; with assertions disabled, such an
      // option is ignored.
      assert(false);
        break;

    }  // END SWITCH ( myLastOption )
    
    DEBUG.exit(METHOD_NAME);
    
  } // END PROCEDURE parseOption


  /**
   * Create the executor for the specified operation.
   */
  protected void createOperationExecutor() throws MxException {
    final String METHOD_NAME = "createOperationExecutor()";
    DEBUG.enter(METHOD_NAME);
    // The executor receives the raw option letter, so one executor class serves all three
    // operations.
    myCLIExecutor = new MxSTMCLIExecutor(myLastOption);
    DEBUG.exit(METHOD_NAME);
  } // END PROCEDURE createOperationExecutor


  /**
	 * Returns the command name.
	 */ 
	static String getCommand() {
    return COMMAND_NAME;
	} // END METHOD getCommand
  

  /**
   * Returns String of valid options for this command.
   */
  protected String getOptionString() {
    return GETOPT_OPTSTRING;
  } // END METHOD getOptionString
  
  
  /**
   * Returns String array describing command syntax
   */
  public String[] getUsage() { 

    // getUsage can be reached without any option having been parsed, so the arrays are built here
    // too.
    initializeLocalizedStrings();

    // attribs is reused for every key section; each loop restarts it at index 0, so text from one
    // section never leaks into the next.
    int size = 0;     
    String attribs = "";

    // Raw list of String lines, copied into an array at the end.
    ArrayList usageLines = new ArrayList();

    // Usage
    if ( MxCMS.isWindows() )
			for (int i = 0; i < USAGE_WINDOWS.length; i++)
	  		usageLines.add(USAGE_WINDOWS[i]);
    else 
      for (int i = 0; i < USAGE_UNIX.length; i++)
	  		usageLines.add(USAGE_UNIX[i]);
    
    // Blank line separating the syntax from the key lists.
    usageLines.add("");

    // snmp required keys
    for (int i=0; i < SNMP_REQUIRED_KEYS.length; i++) {
      // Joins keys with commas and no spaces, e.g. ["a","b","c"] gives "a" then "a,b" then
      // "a,b,c"; SNMP's single required key produces no comma.
      if (0 == i)
        attribs = SNMP_REQUIRED_KEYS[i];
      else
        attribs = attribs + "," + SNMP_REQUIRED_KEYS[i];
    }
    // Each section line has the form "<PROTOCOL> <label>: k1,k2", with the protocol name
    // uppercased.
    usageLines.add(getResString("ARG_PROTOCOL_SNMP").toUpperCase() + " " + getResString("LBL_REQUIRED_KEYS") + ": " + attribs);
    usageLines.add("");

    // snmp optional keys
    for (int i=0; i < SNMP_OPTIONAL_KEYS.length; i++) {
      if (0 == i)
        attribs = SNMP_OPTIONAL_KEYS[i];
      else
        attribs = attribs + "," + SNMP_OPTIONAL_KEYS[i];
    }
    usageLines.add(getResString("ARG_PROTOCOL_SNMP").toUpperCase() + " " + getResString("LBL_OPTIONAL_KEYS") + ": " + attribs);

    // The DMI key lists are shown only on Windows, matching the DMI protocol choice offered only
    // in USAGE_WINDOWS.
    if( MxCMS.isWindows() ) {

      // dmi required keys
      usageLines.add("");
      for (int i=0; i < DMI_REQUIRED_KEYS.length; i++) {
        if (0 == i)
          attribs = DMI_REQUIRED_KEYS[i];
        else
          attribs = attribs + "," + DMI_REQUIRED_KEYS[i];
      }
      usageLines.add(getResString("ARG_PROTOCOL_DMI").toUpperCase() + " " + getResString("LBL_REQUIRED_KEYS") + ": " + attribs);
      usageLines.add("");

      // dmi optional keys
      for (int i=0; i < DMI_OPTIONAL_KEYS.length; i++) {
        if (0 == i)
          attribs = DMI_OPTIONAL_KEYS[i];
        else
          attribs = attribs + "," + DMI_OPTIONAL_KEYS[i];
      }
      usageLines.add(getResString("ARG_PROTOCOL_DMI").toUpperCase() + " " + getResString("LBL_OPTIONAL_KEYS") + ": " + attribs);

    }
    // compare rule keys
    usageLines.add("");
    // Lists the five comparison rules, separated by "|", used by the rule keys.
    usageLines.add(getResString("LBL_COMPARE_RULES") + ": " + 
                   getResString("ARG_RULE_STARTS_WITH")      +
		       "|" + getResString("ARG_RULE_CONTAINS")       +
		       "|" + getResString("ARG_RULE_MATCH")          +
		       "|" + getResString("ARG_RULE_ENDS_WITH")      +
		       "|" + getResString("ARG_RULE_ANY_VALUE"));
  
    // create the array
    size = usageLines.size();
    // The cast below cannot fail because only String values are added to usageLines.
    String usage[] = new String[size];
    for (int i=0; i<usage.length; i++)
      usage[i] = (String)usageLines.get(i);
    
    return usage;

  } // END METHOD getUsage()



  /**
   * Returns the "a | r | l" list of operation letters.
   */
  public String getOperationOptions() {
    return OPERATION_OPTIONS;
  } // END METHOD getOperationOptions


  protected void processDefaultCommand() throws MxException {
    // With no operation option given, the command behaves as -l.
    myCLIExecutor = new MxSTMCLIExecutor('l');
  } // END METHOD processDefaultCommand


  /**
   * Handle any non-option (values without a leading hyphen) found in the command
   * line.  For this command, it is considered as a syntax error.
   */  
  protected void parseNonOption() throws MxException {
    // getopt exposes the stray value as the option argument; it is passed into the exception so
    // the error can name it.
    String argument = myGetOpt.getOptarg();
    throw new MxInvalidArgumentException(argument);
  }

	/**
	 * Catches any lookup failure, such as a missing key, and returns "MISSING <key>:", so usage
	 * output and key arrays are still built when the bundle is incomplete.
	 */
	protected String getResString(String resString) {
		try {
			return getRes().getString(resString); 
		}
		catch (Exception e) {
			return "MISSING " + resString + ":";
		}
	}

} // END CLASS MxSTMCLIParser
