/*
 * Base class for the CLI dispatchers: each subclass implements dispatchCommand, and the shared
 * helpers set up debug output by command name and write a parser's usage lines to an error writer.
 */
package com.hp.mx.cli;

import com.hp.mx.cli.parsers.MxCLIParser;
import com.hp.mx.utilities.MxManagerInitialization;

import java.io.PrintWriter;

public abstract class MxCommand {
  //--------------------------------------------------------------------------

  protected static void
  initDispatcherDebug (final String commandName) {
    MxManagerInitialization.initDebug(commandName);
  }

  public abstract int
  dispatchCommand (String args[]);

  protected void
  printUsageMessage (final MxCLIParser parser,
                     final PrintWriter errPrintWriter) {
    // Asserts run only when assertions are enabled; otherwise a null parser throws
    // NullPointerException at getUsage, which the dispatchers catch so that no usage message is
    // printed.
    assert (null != parser);
    final String[] usageMessage   = parser.getUsage();

    assert (null != usageMessage);
    final int      messageLength  = usageMessage.length;

    assert (0 != messageLength);
    for (int i = 0; i < messageLength; i++) {
      errPrintWriter.println(usageMessage[i]);
    }
  }

}
