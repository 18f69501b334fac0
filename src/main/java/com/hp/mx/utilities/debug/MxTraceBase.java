package com.hp.mx.utilities.debug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide state shared by every {@link MxTracer}: the table of tracers by name, the
 * switch that turns all tracing on or off, whether trace lines carry the thread name, and the
 * indentation that method entry and exit traces give to nested calls.
 */
public class MxTraceBase
{
	/** Each indentation step of a nested method trace. */
	private static final String INDENT_STEP = "  ";

	/** The tracers by name: the first made of each name (tracers of one name share their level). */
	private static final Map ourTracers = new HashMap();

	/** False once tracing has been turned off for the whole process. */
	private static volatile boolean ourTracingOn = true;

	/** True when each trace line starts with the name of the thread that wrote it. */
	private static volatile boolean ourShowThread = false;

	/**
	 * Raised by {@link #resetIndent()}; a thread whose depth was counted under an older
	 * generation starts again at depth 0.
	 */
	private static volatile int ourIndentGeneration = 0;

	/** Per thread: { generation, depth }. */
	private static final ThreadLocal ourDepth = new ThreadLocal()
	{
		protected Object initialValue()
		{
			// A new thread starts at the current generation with depth 0, so an earlier reset does
			// not clear it again.
			return new int[] { ourIndentGeneration, 0 };
		}
	};

	/**
	 * Not constructed: everything here is static.
	 */
	protected MxTraceBase()
	{
	}

	/**
	 * Finds a tracer by its name (the short class name for a tracer made from a class).
	 *
	 * @param tracerName the name of the tracer.
	 * @return the tracer, or null if no tracer of that name exists.
	 */
	public static MxTracer findTracer(String tracerName)
	{
		// The map is a plain HashMap, so every access takes its lock.
		synchronized (ourTracers) {
			return (MxTracer) ourTracers.get(tracerName);
		}
	}

	/**
	 * Gets the names of all tracers made so far, sorted.
	 *
	 * @return the tracer names.
	 */
	public static String[] getTracerNames()
	{
		String[] names;
		synchronized (ourTracers) {
			names = (String[]) ourTracers.keySet().toArray(new String[ourTracers.size()]);
		}
		// Sorted outside the lock, since the array is already a copy of the keys.
		Arrays.sort(names);
		return names;
	}

	/**
	 * Sets the indentation of method traces back to none, in every thread.
	 */
	public static synchronized void resetIndent()
	{
		// Other threads are not touched here; each finds the new generation the next time it
		// traces. Synchronized because ++ on a volatile is not atomic.
		ourIndentGeneration++;
	}

	/**
	 * Turns off all tracing; panics are still written.
	 */
	public static void turnOff()
	{
		ourTracingOn = false;
	}

	/**
	 * Turns tracing back on; each tracer then writes as its own level allows.
	 */
	public static void turnOn()
	{
		ourTracingOn = true;
	}

	/**
	 * Sets whether each trace line starts with the name of the thread that wrote it.
	 *
	 * @param showThread true to show the thread name.
	 */
	public static void setThread(boolean showThread)
	{
		ourShowThread = showThread;
	}

	/**
	 * Records a tracer under its name. The first tracer of a name is kept: all tracers of one
	 * name share one level, so any of them stands for the others.
	 */
	static void register(MxTracer tracer)
	{
		synchronized (ourTracers) {
			// The first tracer of a name wins. A later one is not recorded, and findTracer returns
			// the first.
			if (!ourTracers.containsKey(tracer.getName())) {
				ourTracers.put(tracer.getName(), tracer);
			}
		}
	}

	/**
	 * @return true unless tracing has been turned off.
	 */
	static boolean isTracingOn()
	{
		return ourTracingOn;
	}

	/**
	 * Gets the depth record of the current thread, started again at 0 if the indentation was
	 * reset since it was last used.
	 */
	private static int[] currentDepth()
	{
		int[] depth = (int[]) ourDepth.get();
		int generation = ourIndentGeneration;
		// A depth counted before the last resetIndent is discarded here, on the thread's next use.
		if (depth[0] != generation) {
			depth[0] = generation;
			depth[1] = 0;
		}
		return depth;
	}

	/** One level deeper, after a method entry was traced. */
	static void indent()
	{
		currentDepth()[1]++;
	}

	/** One level back, before a method exit is traced. */
	static void outdent()
	{
		int[] depth = currentDepth();
		// Kept at 0 or above, so an exit traced without its entry, for example after a reset,
		// cannot make the indent negative.
		if (depth[1] > 0) {
			depth[1]--;
		}
	}

	/**
	 * Puts the thread name (when asked for) and the current indentation before a message.
	 *
	 * @param msg the message.
	 * @return the line to write.
	 */
	static String decorate(String msg)
	{
		int depth = currentDepth()[1];
		// With no thread name and depth 0, the message is returned as it is, with no copying.
		if (!ourShowThread && depth == 0) {
			return msg;
		}
		StringBuffer sb = new StringBuffer();
		if (ourShowThread) {
			// With thread names on and depth 2, "x" becomes "(main) " followed by two steps of two
			// spaces and then "x".
			sb.append('(').append(Thread.currentThread().getName()).append(") ");
		}
		for (int i = 0; i < depth; i++) {
			sb.append(INDENT_STEP);
		}
		sb.append(msg);
		return sb.toString();
	}
}
