/*
 * Maps mxagentconfig command-line flags onto executors for the add, check, remove, list and GUI
 * operations. The base parser passes each getopt token to parseOption. Operation letters call
 * parseOperationOption, which asks createOperationExecutor to build the executor for myLastOption.
 * Value letters hand their argument to that executor. With no arguments at all,
 * processDefaultCommand picks the GUI executor. Usage text is built lazily from a locale-specific
 * resource bundle, so setLocale must be called before the first getUsage call to have any effect
 * on it.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxAgentConfigAddCLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigCheckCLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigGUICLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigListCLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAgentConfigCLIParser extends MxCLIParser {
  public static final String COMMAND_NAME = "mxagentconfig";
  /**
   * Strips the package prefix, keeping only the text after the last dot, which here is
   * "MxAgentConfigCLIParser".
   */
  private static final String TRACER_NAME = MxAgentConfigCLIParser.class.getName().substring(MxAgentConfigCLIParser.class.getName().lastIndexOf(".") + 1);
  private static final MxTracer DEBUG = new MxTracer (loadClass("com.hp.mx.cli.parsers.MxAgentConfigCLIParser"));
  /**
   * Per instance and null until getUsage builds it, because its text depends on the instance's
   * myLocale.
   */
  private String[] USAGE = null;
  /**
   * The leading '-' makes getopt return bare words in order as code 1. The ':' after it makes a
   * missing value come back as ':' rather than '?'. Letters followed by ':' (f, u, p, o, s, n)
   * take a value, while a, r and c stand alone.
   */
  private static final String GETOPT_OPTSTRING = "-:arcf:u:p:o:s:n:";
  /**
   * The OPERATION_OPTIONS data member contains the substring of the usage that
   * corresponds to legal options.
   */
  private static final String OPERATION_OPTIONS = new StringBuffer()
      .append(String.valueOf('a')).append(" | ")
      .append(String.valueOf('c')).append(" | ")
      .append(String.valueOf('r')).toString();

  /**
   * Produces one localized header line plus six syntax lines, each indented to sit under the
   * header. Option letters are fixed, while the placeholder words come from the bundle.
   */
  private void initializeUsage() {
    // The bundle is looked up with whatever myLocale holds at this moment.
    MxResourceBean myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
    this.USAGE = new String[] {
    myResBean.getString("MXAGENTCONFIG_USAGE_USAGE"),
    new StringBuffer().append("       mxagentconfig  -c ").append("[-")
        .append('n').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTNAME") ).append("]")
        .append(" [-").append('u').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERNAME") ).append("]")
        .toString(),
    new StringBuffer().append("       mxagentconfig  -r ").append("[-")
        .append('n').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTNAME") ).append("]")
        .toString(),
    new StringBuffer().append("       mxagentconfig  -a ").append("[-")
        .append('n').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTNAME") ).append("]")
        .append(" [-").append('u').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERNAME") ).append("]")
        .append(" [-").append('o').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERTYPE") ).append("|").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTTYPE") ).append("]")
        .toString(),
    new StringBuffer().append("       mxagentconfig  -a ").append("[-")
        .append('n').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTNAME") ).append("]")
        .append(" [-").append('u').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERNAME") ).append("]")
        .append(" [-").append('o').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERTYPE") ).append("|").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTTYPE") ).append("]")
        .append(" [-").append('p').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_PASSWORD") ).append("]")
        .toString(),
    new StringBuffer().append("       mxagentconfig  -a ").append("[-")
        .append('n').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTNAME") ).append("]")
        .append(" [-").append('u').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERNAME") ).append("]")
        .append(" [-").append('o').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERTYPE") ).append("|").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTTYPE") ).append("]")
        .append(" [-").append('f').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_FILESPEC") ).append("]")
        .toString(),
    new StringBuffer().append("       mxagentconfig  -a ").append("[-")
        .append('n').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTNAME") ).append("]")
        .append(" [-").append('u').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERNAME") ).append("]")
        .append(" [-").append('o').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_USERTYPE") ).append("|").append(myResBean.getString("MXAGENTCONFIG_USAGE_HOSTTYPE") ).append("]")
        .append(" [-").append('s').append(" ").append(myResBean.getString("MXAGENTCONFIG_USAGE_PASSWORD") ).append("]")
        .toString(),
  };
  }

  /** Constructor.
   **/
  public MxAgentConfigCLIParser (String[] argumentList) {
    // The base constructor keeps argumentList[0] as the command keyword and stores the whole
    // array. No parsing happens until parse() is called.
    super ( argumentList) ;
  }

  /** This is a convenience method to obtain the command name processed
   * by this parser class.
   **/
  static String getCommand() {
    return (COMMAND_NAME);
  }

  protected String getOptionString() {
    // Read once by the base parseCommandLine to construct its Getopt.
    return GETOPT_OPTSTRING;
  }

  /** Obtain the usage for this operation.
   **/
  public String[] getUsage() {
    // Built once per instance on the first call. A later setLocale does not rebuild it.
    if (this.USAGE == null) {
      initializeUsage();
    }
    return USAGE;
  }

  /** Simple get method to return the command line options
   * that set the operation the command line will perform.
   **/
  public String getOperationOptions() {
    // MxMissingOptionException reports this text, "a | c | r", when no operation letter was given
    // or a value letter came before one.
    return OPERATION_OPTIONS;
  }

  protected void parseOption() throws MxException {
    String METHOD_NAME = "parseOption()";
    DEBUG.enter( METHOD_NAME);
    // parseCommandLine has just set myLastOption to the letter getopt returned. A second operation
    // letter makes parseOperationOption throw MxUnexpectedOptionException. Value letters need the
    // executor to exist already, so "-n host -a" fails with MxMissingOptionException because -n
    // arrives before -a creates the executor.
    switch (myLastOption) {
      case 'a':
        parseOperationOption();
        break;
      case 'c':
        parseOperationOption();
        break;
       case 'r':
        parseOperationOption();
        break;
       case 'g':
        parseOperationOption();
        break;
       case 'l':
        parseOperationOption();
        break;
      case 's':
        parseOptionArgument();
        break;
      case 'o':
        parseOptionArgument();
        break;
      case 'p':
        parseOptionArgument();
        break;
      case 'u':
        parseOptionArgument();
        break;
      case 'f':
        parseOptionArgument();
        break;
      case 'n':
        parseOptionArgument();
        break;
      case 'F':
        // Flag option without a value
        this.myCLIExecutor.assignArgumentValue(this.myLastOption, "true");
        break;
      default:
        // With assertions disabled, an unmatched letter falls through and is ignored.
        assert (false);
        break;
    }
    DEBUG.exit( METHOD_NAME);
  }

  /** Process the case where no options were specified on the command line. In the
   * case of mxagentconfig, the default is to start the mxagentconfig GUI.
   **/
  protected void processDefaultCommand() {
    // parse returns this executor directly, without calling validate() and without setting the
    // current working directory on it.
    this.createGUIExecutor();
  }
  /**
   * Process operation-specific command line options.  These are
   * parsed by the CLIParser subclasses.  Create the appropriate
   * executor for the last operation option.
   */
  protected void createOperationExecutor() throws MxException {
    String METHOD_NAME = "createOperationExecutor()";
    DEBUG.enter( METHOD_NAME);
    // Reached only from parseOperationOption while myCLIExecutor is still null, so one command
    // line yields at most one executor.
    switch (this.myLastOption) {
      case 'a':
        createAddExecutor();
        break;
      case 'c':
        createCheckExecutor();
        break;
      case 'r':
        createRemoveExecutor();
        break;
      case 'g':
        createGUIExecutor();
        break;
      case 'l':
        createListExecutor();
        break;
      default:
        assert (false);
    }
    DEBUG.exit(METHOD_NAME);
  }

  protected void parseNonOption() throws MxException {
    // getopt returns 1 and puts a bare word in optarg only when that word is not the value of a
    // preceding option. For example, in "-a -n host extra", host goes to -n, but "extra" ends
    // parsing with MxInvalidArgumentException.
    String argument = myGetOpt.getOptarg();
    MxException mxex = new MxInvalidArgumentException(argument);
    throw mxex;
  }
  private void createAddExecutor() throws MxException {
    myCLIExecutor = new MxAgentConfigAddCLIExecutor();
  }
  private void createRemoveExecutor() {
    myCLIExecutor = new MxAgentConfigRemoveCLIExecutor();
  }
  private void createCheckExecutor() throws MxException {
    myCLIExecutor = new MxAgentConfigCheckCLIExecutor();
  }
    private void createListExecutor()  {
    myCLIExecutor = new MxAgentConfigListCLIExecutor();
  }
    private void createGUIExecutor()  {
    myCLIExecutor = new MxAgentConfigGUICLIExecutor();
  }

  /**
   * Turns the checked exception into an Error so the method can be called from the static DEBUG
   * initializer.
   */
  static Class loadClass (String className) {
    try {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage());
    }
  }
}
