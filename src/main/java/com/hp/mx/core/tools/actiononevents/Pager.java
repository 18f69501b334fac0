package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.IOException;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Keeps the paging.exe processes it started so they can be pruned while running and destroyed when
 * the JVM exits.
 */
public class Pager implements Runnable 
{

	private static Pager thePager = null;
	/**
	 * Static, so processes from every sendPage call land in one list whether or not the singleton
	 * was ever built.
	 */
	private static Vector pagerProcList = new Vector(5);
	private static final String PAGING_EXE = "paging.exe";
	
	/**
	 * Each construction adds one more shutdown hook and one more timer, so only getDefaultPager
	 * should create instances.
	 */
	protected Pager()
	{
		// create shutdown hook
		Runtime.getRuntime().addShutdownHook(new Thread(this));
		// start periodic repeated task to verify proc status
		Timer t = new Timer();
		// Checks every 180000 ms, that is every 3 minutes, first run 3 minutes after construction.
		t.schedule(new CheckProcs(), 180000, 180000);
	}

	// class responsible to maintain the list of active processes for paging
	class CheckProcs extends TimerTask
	{
		public void run()
		{
			Vector completedProcs = new Vector(5);
			// verify status of running procs and collect completed ones for removal
			ListIterator iter = pagerProcList.listIterator();
			while(iter.hasNext())
			{
				try
				{
					Process p = (Process)iter.next();
					// exitValue throws IllegalThreadStateException while the process is still
					// running, so reaching the next line means it has ended.
					p.exitValue();
					completedProcs.add(p);
				}
				catch(Exception ex)
				{
					if ( !(ex instanceof IllegalThreadStateException) )
					{
						myDebug.exception(ex);
						// Any other exception stops the scan; processes after this point wait for
						// the next timer run.
						break;
					}
				}
			}
			// discard completed or invalidated procs
			ListIterator completedProcsIter = completedProcs.listIterator();
			Process p = null;
			while(completedProcsIter.hasNext())
			{
				p = (Process)completedProcsIter.next();
				// Removal happens in a second pass because pagerProcList must not change while the
				// first iterator walks it.
				pagerProcList.remove(p);
				p.destroy();
			}
		} // end run
		
	} // end class CheckProcs
	
	/**
	 * Method to properly destroy all working procs.
	 *
	 */
	public void run()
	{
		// Shutdown hook body. It destroys every tracked process and stops at the first failure,
		// leaving the rest running.
		boolean done = true;
		System.out.println("Shutting down Pager process...");
		ListIterator iter = pagerProcList.listIterator();
		while(iter.hasNext())
		 {
			try
			{
				Process p = (Process)iter.next();
				p.destroy();
			}
			catch(Exception ex)
			{
				System.out.println("Could not shutdown pager process : "+ex.getLocalizedMessage());
				done = false;
				break;
			}
		 }
		if ( done )
			System.out.println("Pager process shutdown completed.");
	}
	protected static final DebugSubsystem myDebug =
		new DebugSubsystem(Pager.pagerClass == null ?
			(Pager.pagerClass = loadClass("com.hp.mx.core.tools.actiononevents.Pager")) :
			Pager.pagerClass);
			
	/**
	 * Method responsible to return singleton instance.
	 * 
	 * @return singleton instance to pager.
	 */	
	public static Pager getDefaultPager()
	{
		// Unsynchronized check; two threads calling at once can each build a Pager, each with its
		// own hook and timer.
		if ( thePager == null )
			thePager = new Pager();
		return thePager;
	}
	
	/**
	 * Launches paging.exe to send a page.
	 * 
	 * @param params sending parameters
	 * @return true if the paging process was launched.
	 */
	public static boolean sendPage(CommandToolParameters params)
	{
		// assemble the paging.exe command line from tool arguments 1 to 8;
		// the pin (-i) is only passed when given
		StringBuffer command = new StringBuffer(1024);
		
		try
		{
			Vector args = new Vector(18);
			args.add(MxPathProperty.getExpandedFilePath("LBIN", PAGING_EXE).getAbsolutePath());
			args.add("-p");
			args.add(params.getArgumentValue(1));
			// The pin is optional; a blank argument 2 leaves out both "-i" and its value.
			if ( !params.getArgumentValue(2).trim().equals("") )
			{
				args.add("-i");
				args.add(params.getArgumentValue(2));
			}
			args.add("-c");
			args.add(params.getArgumentValue(3));
			args.add("-b");
			args.add(params.getArgumentValue(4));
			args.add("-d");
			args.add(params.getArgumentValue(5));
			args.add("-j");
			args.add(params.getArgumentValue(6));
			args.add("-n");
			args.add(params.getArgumentValue(7));
			// Argument 8 is passed last with no flag in front of it.
			args.add(params.getArgumentValue(8));

			for ( int i = 0; i < args.size(); i++ )
			{
				if ( i > 0 )
					command.append(' ');
				command.append((String)args.get(i));
			}

			// exec gets the arguments as an array, so values with spaces stay single arguments;
			// the joined command string is only for logging.
			Process p = Runtime.getRuntime().exec((String[])args.toArray(new String[args.size()]));
			// capture STDERR and STDOUT so that they don't fill their consoles
			PagerStatusLogger errHandler = new PagerStatusLogger(p.getErrorStream(), true);
            PagerStatusLogger outHandler = new PagerStatusLogger(p.getInputStream(), false);
            // start helper threads to capture output
            errHandler.start();
			outHandler.start();
			// Recorded so the timer can prune it later and the shutdown hook can destroy it.
			pagerProcList.add(p);
			myDebug.log(15,
				"launched "+command.toString());
		}
		catch (IOException ex)
		{
			myDebug.exception(ex);
			myDebug.log(15,
				"could not launch "+command.toString());
			return false;
		}
		return true;
	}

	static Class pagerClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
