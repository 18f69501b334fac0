package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.executors.MxCLIExecutor;
import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.util.Locale;

/**
 * Base parser: drives getopt over the arguments, lets subclasses map option letters, and yields
 * one executor per command line. Subclasses must create the executor at the first operation option
 * before any argument option is seen.
 */
public abstract class MxCLIParser implements MxCLIOptions {
  //tracer stuff
  private static final String TRACER_NAME = MxCLIParser.class.getName().substring(MxCLIParser.class.getName().lastIndexOf(".") + 1);
  private static final MxTracer DEBUG = new MxTracer (loadClass("com.hp.mx.cli.parsers.MxCLIParser"));

  /**
   * The myGetOpt data member contains a reference to the command line
   * parsing utility <i>getopt</i>.
   */
  protected Getopt myGetOpt;

  /**
   * The myCLIExecutor data member contains a reference to the
   * co-responding MxCLIExecutor-extended class.  The parser and the
   * executor in tandem provide a single implementation of a command
   * line operation.
   */
  protected MxCLIExecutor myCLIExecutor;

  /**
   * The myLastOption data member contains the last option character that was
   * processed by the getopt() method. This data member is only used by the
   * operation parsers.
   */
  protected int myLastOption;

  protected String myCurrentWorkingDirectory;

  /**
   * Empty-language locale until setLocale() is called.
   */
  protected Locale myLocale = new Locale("");

  private final String myCommandKeyword;
  private final String[] myArgumentList;

  /**
   * The MxCLIParser constructor stores the command keyword (argv[0])
   * and the list of command line arguments for their subsequent parsing.
   */
  public MxCLIParser(String[] argumentList) {
    String METHOD_NAME = "MxCLIParser(String[])";
    DEBUG.enter(METHOD_NAME);
    // argumentList[0] must be the command keyword; it is also the first token getopt sees.
    assert ( null != argumentList);
    assert ( argumentList.length > 0);
    myCommandKeyword = argumentList[0];
    myArgumentList = argumentList;
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Get the value of myCommandKeyword.
   */
  protected String getCommandKeyword() {
    return myCommandKeyword;
  }

  /**
   *  Parse the command line.  This method will process the command
   *  line and will throw an MxException if the command line
   *  does not have the proper syntax. The method will return the
   *  MxCLIExecutor subclass to perform this command.
   */
  public final MxCLIExecutor parse() throws MxException {
    String METHOD_NAME = "parse()";
    DEBUG.enter(METHOD_NAME);
    // Print out the command line arguments of interest.
    for (int i = 0; i < myArgumentList.length; i++) {
     DEBUG.log("args[" + i + "]: " +  myArgumentList[i]);
    }
    // Check to see if the command line contain any arguments.
    // We use 1 instead of 0 because the command keyword is always args[0].
    if (1 == myArgumentList.length) {
      processDefaultCommand();
    }
    else {
      parseCommandLine();
    }
    DEBUG.exit(METHOD_NAME);
    return ( myCLIExecutor);
  }

  /**
   * Stores a local copy of the current working directory for future use
   * @param cwd The current working directory passed in on command line
   */
   public void setCurrentWorkingDirectory(String cwd) {
     char delimiter;

     // Check to see which delimiter is used (Unix / or Windows \)
     if (cwd != null && (!cwd.endsWith("/") && !cwd.endsWith("\\"))) {
       if (cwd.indexOf('/') >= 0) {
         // cwd contains a / so it must be Unix
         delimiter = '/';
       }
       else {
         // Must be Windows
         delimiter = '\\';
       }

       // Create a string buffer so we can add characters to end of cwd
       StringBuffer sb = new StringBuffer(cwd);

       // Append the delimiter to the end and set the class attribute
       sb.append(delimiter);
       myCurrentWorkingDirectory = sb.toString();
     }
     else {
       myCurrentWorkingDirectory = cwd;
     }
   }

  /**
   *  Parse the command line.  This method will process the command
   *  line and will throw an MxException if the command line
   *  does not have the proper syntax. The executor that results is
   *  stored in myCLIExecutor.
   */
  private void parseCommandLine() throws MxException {
    String METHOD_NAME = "parseCommandLine(String[])";
    DEBUG.enter(METHOD_NAME);
    // Set as a JVM-wide system property before Getopt is created, so it affects every later Getopt
    // in the process.
    System.getProperties().put("gnu.posixly_correct", "Y");
    myGetOpt = new Getopt(getCommandKeyword(), myArgumentList, getOptionString());
    // Silences getopt's own error output; errors are instead turned into exceptions below.
    myGetOpt.setOpterr(false);

    // Skip the command keyword, then parse the tokens that follow it.
    int c = myGetOpt.getopt();
    while (true) {
      c = myGetOpt.getopt();
      if (-1 == c) {
        // getopt() returns -1 once it stops parsing. Any tokens left after
        // that point are handled below.
        break;
      }
      DEBUG.log("GetOpt extracted this token: " + (char) c);

      // Non-option tokens (1) do not change the last option, so that they
      // can be handled as values of the option that preceded them.
      if (1 != c)
      {
        myLastOption=c;
      }

      switch (c) {
        case 1:
          // getopt returns 1 whenever it encounters a token that does not begin
          // with a dash ('-').
          parseNonOption();
          break;
        // Returned only because the option string begins with ':'; without it a missing value
        // would surface as '?'.
        case ':':
          char invalidOption = (char) myGetOpt.getOptopt();
          String badOptionString = String.valueOf(invalidOption);
          DEBUG.log("Missing argument for " + badOptionString);
          MxMissingOptionValueException missingOptionValue =
             new MxMissingOptionValueException(badOptionString);
          DEBUG.exception(missingOptionValue);
          DEBUG.exit(METHOD_NAME);
          throw (missingOptionValue);
        case '?':
          invalidOption = (char) myGetOpt.getOptopt();
          badOptionString = String.valueOf(invalidOption);
          DEBUG.log("Invalid option " + badOptionString);
          MxInvalidOptionException invalidOptionEx =
            new MxInvalidOptionException(badOptionString);
          DEBUG.exception(invalidOptionEx);
          DEBUG.exit(METHOD_NAME);
          throw (invalidOptionEx);
        default:
          // Each operation parser knows how to process its own options.
          parseOption();
          break;
      }
    }

    // Anything from this index onward was not consumed by getopt.
    int index = myGetOpt.getOptind();
    DEBUG.log("Getopt index = " + index);

    // Check whether parsing stopped before the end of the argument list.
    if (index != this.myArgumentList.length) {
      DEBUG.log("Parsing was interrupted.");
      DEBUG.log("Last non option was : " + this.myArgumentList[index]);

      // processInterrupt assigns the remaining tokens as values of the
      // last processed option.
      processInterrupt(this.myArgumentList, index);
    }
    // Runs even when no operation option was given; the resulting missing executor is reported
    // there.
    validate();
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Check if the preceding operation option is legal.
   */
  final protected void parseOperationOption() throws MxException {
    String METHOD_NAME = "parseOperationOption()";
    DEBUG.enter(METHOD_NAME);
    if (null == this.myCLIExecutor) {
      createOperationExecutor();
      // Set the current working directory on the executor
      myCLIExecutor.setCurrentWorkingDirectory(this.myCurrentWorkingDirectory);
      DEBUG.log("Created executor: " + this.myCLIExecutor.getClass().getName());
      DEBUG.exit(METHOD_NAME);
      return;
    }
    MxUnexpectedOptionException unexpectedOptionEx =
        new MxUnexpectedOptionException((char) this.myLastOption);
    DEBUG.exception(unexpectedOptionEx);
    DEBUG.exit(METHOD_NAME);
    throw (unexpectedOptionEx);
  }

  /**
   * Validates the particular CLIExecutor reference that this CLIParser holds.
   */
  protected void validate() throws MxException {
    String METHOD_NAME = "validate()";
    DEBUG.enter(METHOD_NAME);
    try {
      // A null executor shows up as a NullPointerException here; an NPE thrown inside the
      // executor's own validate() is reported the same way, as a missing operation option.
      this.myCLIExecutor.validate();
    } catch (NullPointerException nullpointer) {
     // We get here if myCLIExecutor is not set, i.e. if no operation options were
     // specified.
     MxMissingOptionException missingOptionEx =
       new MxMissingOptionException(this.getOperationOptions());
     DEBUG.exception(missingOptionEx);
     DEBUG.exit(METHOD_NAME);
     throw (missingOptionEx);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * This method assigns the getopt() argument as the value of the option that
   * was last processed, using the last option data member.
   */
  protected void parseOptionArgument() throws MxException {
    String METHOD_NAME = "parseOptionArgument()";
    DEBUG.enter(METHOD_NAME);
    String argument;
    try
    {
      argument = myGetOpt.getOptarg();
      this.myCLIExecutor.assignArgumentValue(this.myLastOption, argument);
    }
    // The syntax of the argument is not tested here; validation is done
    // in validate().
    catch (NullPointerException nullpointer )
    {
      // We get here if myCLIExecutor is not set, i.e. if no operation options
      // were specified.

      MxMissingOptionException missingOptionEx =
        new MxMissingOptionException(this.getOperationOptions());
      DEBUG.exception(missingOptionEx);
      DEBUG.exit(METHOD_NAME);
      throw (missingOptionEx);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * The method assigns the remaining tokens, starting at index, as values of
   * the most recently processed option.
   */
  protected void processInterrupt(String[] args, int index)
      throws MxException {
    String METHOD_NAME = "processInterrupt()";
    DEBUG.enter(METHOD_NAME);
    try {
      // Each remaining token is assigned in order to the same option, so the executor may see
      // several values for one letter.
      for (int i = index; i < args.length; i++) {
        String argument = args[i];
        myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
    } catch (NullPointerException nullpointer) {
     // We get here if myCLIExecutor is not set, i.e. if no operation options were
     // specified.
     MxMissingOptionException missingOptionEx =
        new MxMissingOptionException(this.getOperationOptions());
     DEBUG.exception(missingOptionEx);
     DEBUG.exit(METHOD_NAME);
     throw (missingOptionEx);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
  * This method sets the locale to be used by the CLI command.
  * @param locale the locale to use
  */
  public void setLocale(Locale locale) {
    myLocale = locale;
  }

  /**
   * This method is called to handle processing when no arguments are passed
   * to the command line.
   */
  abstract protected void processDefaultCommand() throws MxException;

  /**
   * Base-class (operations common parsing and validation) use
   * this method to retrieve the option string to attach to
   * the GetOpt method.
   */
  abstract protected String getOptionString();

  /**
   * Allow the subclass to handle parsing of sub-options.
   */
  abstract protected void parseOption() throws MxException;

  /**
   * Allow the subclass to handle non-options.
   */
  abstract protected void parseNonOption() throws MxException;

  /**
   * The getOperationOptions() method returns a string that contains the command
   * line options that are used to initiate the execution of an operation.
   */
  abstract protected String getOperationOptions();

  /**
   * The createOperationExecutor() method must be implemented by subclasses.
   * This method is called when an operation option has been encountered. The
   * implementor must use the reference saved in MxCLIParser.myLastOption to
   * know the option that was last processed.
   *
   * This method must create the appropriate CLIExecutor-extending class
   * (operator) for the specified option.
   */
  abstract protected void createOperationExecutor()
      throws MxException;

  /**
   * The getUsage() method returns the usage statement for this command.
   * @return String[] containing the usage statement
   */
  abstract public String[] getUsage();

  static Class loadClass (String className) {
    try {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage());
    }
  }
 }
