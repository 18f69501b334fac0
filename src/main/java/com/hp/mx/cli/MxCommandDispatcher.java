package com.hp.mx.cli;

import com.hp.mx.cli.exceptions.MxInvalidCommandDispatchException;
import com.hp.mx.cli.executors.MxCLIExecutor;
import com.hp.mx.cli.parsers.MxCLIParser;
import com.hp.mx.cli.parsers.MxCLIParserFactory;
import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxUnexpectedException;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

//------------------------------------------------------------------------------

/** 
 *  Dispatcher class for MxManager CLI commands.
 */
//------------------------------------------------------------------------------

public final class MxCommandDispatcher extends MxCommand {

  private static final String TRACER_NAME = "MxCommandDispatcher";
  /**
   * Single-instance dispatcher for the main CLI. It differs from the auxiliary dispatcher in using
   * the CLI service facade and in printing the exit code to the error writer.
   */
  private static final MxTracer DEBUG = new MxTracer(MxCommandDispatcher.class);

  private static final MxCommand ourDispatcher = new MxCommandDispatcher();

  private MxCommandDispatcher() {
  }

  /**
   * Hides the base class's static method of the same signature. Calls within this class bind here.
   */
  protected static void
  initDispatcherDebug (final String commandName) {
    MxManagerInitialization.initDebug(commandName);
  }

  public static MxCommand
  getInstance () {

    return ourDispatcher;
  }

  public int
  dispatchCommand (final String[] args) {
  //-------------------------------------------------------------------------

    final String METHOD_NAME = "dispatchCommand()";

    int returnCode = 0;         // Assume exit code of 0, or OK

    MxServiceFacade  serviceFacade  = null;
    MxCLIParser      cliParser      = null;

    // Debug setup is keyed on the command name in args[0], so it is skipped when no arguments are
    // given.
    if (args.length > 0) {
      initDispatcherDebug(args[0]);
    }
    DEBUG.enter(METHOD_NAME);
    {
      for (int i = 0; i < args.length; i++) {
        DEBUG.log("    args[" + i + "]-> " + args[i]);
      }
    }

    try {

      /*
       * This is where the dispatching of the arguments happens.  You
       * make sure that we have the number of arguments we need, based
       * on the instantiated object, then dispatch the arguments to the
       * appropriate place (e.g. parser or executor).
       */

      /*
       * First make sure we have the proper number of arguments.
       */
      if (args.length < 1) {

        // Thrown before the facade exists, so the MxException handler falls back to System.err.
        final MxInvalidCommandDispatchException e =
            new MxInvalidCommandDispatchException();
        DEBUG.exception(e);                     //**DEBUG**
        DEBUG.exit(METHOD_NAME);                //**DEBUG**
        throw e;
      }

      /*
       * Now initialize our parser and dispatcher, then let the
       * parser pass off the work to the executor.
       */
      serviceFacade  =
              new MxCLIServiceFacade();

      // Parsing happens after the facade is created, so a parse failure still gets the facade's
      // error writer, and the facade is still shut down.
      cliParser = MxCLIParserFactory.getParser(args);

      final MxCLIExecutor cliExecutor = cliParser.parse();

      cliExecutor.setOutPrintWriter(serviceFacade.getOutPrintWriter());
      cliExecutor.setErrPrintWriter(serviceFacade.getErrPrintWriter());
      // Raw standard streams are passed alongside the facade writers for executors that need byte
      // I/O.
      cliExecutor.setOutputStream(System.out);
      cliExecutor.setInputStream(System.in);

      cliExecutor.execute();

    } catch (final MxException e) {

      /*
       * Looks like something bad happened during the load or
       * execution phase.
       */
      final String errorMessage = e.getLocalizedMessage();

      DEBUG.exception(e);     //**DEBUG**

      PrintWriter errPrintWriter = null;

      // The facade is null when the failure happened before it was created, and the
      // NullPointerException is the signal to use stderr directly.
      try {

        errPrintWriter = serviceFacade.getErrPrintWriter();

      } catch (final NullPointerException ex) {

        errPrintWriter = new PrintWriter(System.err);
      }

      errPrintWriter.println(errorMessage);

      // cliParser is null if getParser itself failed, and printUsageMessage then throws
      // NullPointerException, which is swallowed.
      try {
        // exit code 1 means the arguments could not be parsed
        if (1 == e.getExitCode()) {

          printUsageMessage(cliParser, errPrintWriter);
        }
      } catch (NullPointerException ex) {
        // no parser available, so no usage message is printed
      }

      returnCode = e.getExitCode();

      // Prints the numeric exit code without a newline. For example, exit code 2 appends "2" to
      // the error output.
      errPrintWriter.print(returnCode);

      // Flushing is required because a PrintWriter wrapping System.err does not autoflush.
      errPrintWriter.flush();

    } catch (final Throwable e) {

      /*
       * We'll catch-all for the road and present an error to
       * the user, then exit gracefully.
       */
      DEBUG.log("Caught an unexpected exception.");
      DEBUG.log(e.getClass().getName() +
                ": " +
                e.getLocalizedMessage());
      DEBUG.exception(e);     //**DEBUG**

      // Anything that is not an MxException is wrapped so it still yields a defined exit code.
      final MxUnexpectedException e1 =
              new MxUnexpectedException(e);

      System.err.println(e1.getLocalizedMessage());

      returnCode = e1.getExitCode();

    } finally {

      // Shutdown runs on every path, but only when the facade was actually created.
      if (null != serviceFacade) {

        serviceFacade.shutdown();
      }
    }

    DEBUG.exit(METHOD_NAME);     //**DEBUG**

    return returnCode;

  }   // End of dispatchCommand()
  //--------------------------------------------------------------------------

  /**
   * Entry point for invocation by shell or parent process
   */
  public static void
  main (final String[] args) {
  //------------------------------------------------------------------------

    final MxCommand dispatcher = MxCommandDispatcher.getInstance();

    final int exitCode = dispatcher.dispatchCommand(args);

    // The JVM exit status is the return code: 0 on success, otherwise the exception's exit code.
    System.exit(exitCode);

  }
}
