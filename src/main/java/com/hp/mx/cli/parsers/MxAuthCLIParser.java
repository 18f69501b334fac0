package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxAuthAddCLIExecutor;
import com.hp.mx.cli.executors.MxAuthListCLIExecutor;
import com.hp.mx.cli.executors.MxAuthListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxAuthListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxAuthRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAuthCLIParser extends MxCLIParser {
  public static final String COMMAND_NAME = "mxauth";
  private static final String TRACER_NAME = MxAuthCLIParser.class.getName().substring(MxAuthCLIParser.class.getName().lastIndexOf(".") + 1);
  private static final MxTracer DEBUG = new MxTracer (loadClass("com.hp.mx.cli.parsers.MxAuthCLIParser"));

  // The USAGE array data members are each commandlines usage string.
  private static final String[] USAGE = {
    "Usage: mxauth -a|r -u username -R toolboxname -n nodename",
    "       mxauth -a|r -u username -R toolboxname -g groupname",
    "       mxauth -a|r -f filename",
    "       mxauth -l t",
    "       mxauth -l f [-b encoding]",
  };

  /**
   * The leading '-' returns bare tokens in place as 1 and the leading ':' reports a missing value
   * as ':'. Here 'g' takes a value (group name), unlike in the agent config parser.
   */
  private static final String GETOPT_OPTSTRING = "-:arf:b:u:R:n:g:l:";
  /**
   * The OPERATION_OPTIONS data member contains the substring of the usage that
   * corresponds to legal options.
   */
  private static final String OPERATION_OPTIONS = "a | r | l";

  /** Constructor.
   **/
  public MxAuthCLIParser (String[] argumentList) {
    super ( argumentList) ;
  }

  /** This is a convenience method to obtain the command name processed
   * by this parser class.
   **/
  static String getCommand() {
    return (COMMAND_NAME);
  }

  protected String getOptionString() {
    return (GETOPT_OPTSTRING);
  }

  /** Obtain the usage for this operation.
   **/
  public String[] getUsage() {
    // Fixed text, not localized; setLocale() has no effect on it.
    return (USAGE);
  }

  /** Simple get method to return the command line options
   * that set the operation the command that will be performed.
   **/
  public String getOperationOptions() {
    return (OPERATION_OPTIONS);
  }

  protected void parseOption() throws MxException {
    String METHOD_NAME = "parseOption()";
    DEBUG.enter(METHOD_NAME);
    switch (myLastOption) {
      case 'a':
        parseOperationOption();
        break;
      case 'r':
        parseOperationOption();
        break;
      case 'l':
        parseOperationOption();
        break;
      case 'f':
        parseOptionArgument();
        break;
      case 'u':
        parseOptionArgument();
        break;
      case 'R':
        parseOptionArgument();
        break;
      case 'n':
        parseOptionArgument();
        break;
      case 'g':
        parseOptionArgument();
        break;
      case 'b':
        parseOptionArgument();
        break;
      default:
        assert (false);
        break;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /** Process the case where no options were specified on the command line. In the
   * case of mxauth, the default is the list operation.
   **/
  protected void processDefaultCommand() {
    String METHOD_NAME = "processDefaultCommand";
    DEBUG.enter( METHOD_NAME);
    this.myCLIExecutor = new MxAuthListCLIExecutor();
    DEBUG.exit( METHOD_NAME);
  }

  /**
   * Process operation-specific command line options.  These are
   * parsed by the CLIParser subclasses.  Create the appropriate
   * executor for the last operation option.
   */
  protected void createOperationExecutor() throws MxException {
    String METHOD_NAME = "createOperationExecutor";
    DEBUG.enter( METHOD_NAME);
    switch (this.myLastOption) {
      case 'a':
        createAddExecutor();
        break;
      case 'r':
        createRemoveExecutor();
        break;
      case 'l':
        createListExecutor();
        break;
      default:
        assert (false);
    }
    DEBUG.exit( METHOD_NAME);
  }

  /**
   * Any bare token is rejected, so a value must follow its option letter directly.
   */
  protected void parseNonOption() throws MxUnexpectedArgumentException {
    String METHOD_NAME = "parseNonOption";
    DEBUG.enter( METHOD_NAME);
    String argument = myGetOpt.getOptarg();
    MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(argument);
    DEBUG.exception(e);
    DEBUG.exit( METHOD_NAME);
    throw (e);
  }

  private void createAddExecutor() {
    String METHOD_NAME = "createAddExecutor()";
    DEBUG.enter( METHOD_NAME);
    myCLIExecutor = new MxAuthAddCLIExecutor();
    DEBUG.exit( METHOD_NAME);
  }

  private void createRemoveExecutor() {
    String METHOD_NAME = "createRemoveExecutor()";
    DEBUG.enter( METHOD_NAME);
    myCLIExecutor = new MxAuthRemoveCLIExecutor();
    DEBUG.exit( METHOD_NAME);
  }

  /**
   * Runs while getopt is positioned on -l, so getOptarg() is the value of -l; only "t" and "f" are
   * accepted, and the comparison is case-sensitive.
   */
  private void createListExecutor() throws MxInvalidArgumentException {
    String METHOD_NAME = "createListExecutor()";
    DEBUG.enter( METHOD_NAME);
    // Not null, because 'l' requires a value and a missing one is reported as ':' before this
    // runs.
    String listArgument = myGetOpt.getOptarg();
    if (listArgument.equals("t")) {
      myCLIExecutor = new MxAuthListTabularCLIExecutor();
    }
    else if (listArgument.equals("f")) {
      myCLIExecutor = new MxAuthListXMLCLIExecutor();
    }
    else {
      // An invalid argument was passed for -l
      DEBUG.log("Unrecognized -l option argument: \"" + listArgument + "\"");
      MxInvalidArgumentException e = new MxInvalidArgumentException(listArgument);
      DEBUG.exception(e);
      DEBUG.exit( METHOD_NAME);
      throw (e);
    }
    DEBUG.exit(METHOD_NAME);
  }

  static Class loadClass (String className) {
    try {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage());
    }
  }
}
