/*
 * Copies text lines from a reader to a print stream on a thread of its own, which the two-argument
 * constructor starts. Copying continues while the shared state is 1. It stops at end of input
 * (state 2), on any read or write error (state 2) or after close (state 3). When the loop ends,
 * the thread closes both streams and leaves the state at 3.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.PrintStream;

public class MxReaderWriterConnector
 {

    private static final MxTracer DEBUG = new MxTracer(MxReaderWriterConnector.class);
    private Thread myThread;
    private MxReaderWriterConnectorState myState;
    private BufferedReader myReader; 
    private PrintStream myWriter; 

    /**
     * Creates no thread and no streams, only a state object whose value is not set here.
     */
    public MxReaderWriterConnector() {
        myState = new MxReaderWriterConnectorState();
    }
    public MxReaderWriterConnector(BufferedReader reader, PrintStream writer )
     {

        myReader = reader;
        myWriter = writer;
        // The state is set to 1 before the thread starts, so the copying loop does not exit at
        // once.
        myThread =
            new Thread(
                new ConnectorThread());
        myState = new MxReaderWriterConnectorState();
        // 1 = active
        myState.setValue(1);
        myThread.start();
    }
    public MxReaderWriterConnectorState getState() {
        return myState;
    }
    public synchronized void close()
     {

        final String METHOD_NAME = "close()";
        DEBUG.enter(METHOD_NAME);
        // 3 = closing/closed
        myState.setValue(3);
        // The copying loop sees state 3 at its next check and stops; the interrupt is sent to the
        // copying thread.
        myThread.interrupt();
        DEBUG.exit(METHOD_NAME);
    }
    private class ConnectorThread implements Runnable {
        public void run() {
            final String METHOD_NAME = "ConnectorThread.run()";
            DEBUG.enter(METHOD_NAME);
            String line = null;
            // copy lines while the connector is active (1); 2 = inactive
            while (myState.getValue() == 1) {
                try {
                    line = myReader.readLine();
                    if (null != line) {
                        myWriter.println(line);
                    } else {
                        // A null from readLine means end of input; setting 2 ends the loop.
                        myState.setValue(2);
                        DEBUG.finest(
                            "Received null -- setting state to "
                                + myState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DEBUG.exception(e);
                    // Any exception also ends the copying instead of retrying.
                    myState.setValue(2);
                    DEBUG.finest(
                        "Caught exception -- setting state to "
                            + myState);
                }
            }
            try {
            	if ( myWriter != null)
            	{
                        myWriter.close();
            	}
            } catch (Exception e) {
                //just ignore close problems; they are interruptions anyway 
                //from killing the thread.
            }
            try {
            	if ( myReader != null)
            	{
            		myReader.close();
            	}
            } catch (Exception e) {
                //just ignore close problems; they are interruptions anyway 
                //from killing the thread.
            } finally {
                // Runs even if closing the reader fails, so the final state is always 3.
                myState.setValue(3);
                DEBUG.exit(METHOD_NAME);
            }
        }
    }
}
