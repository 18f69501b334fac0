package com.hp.mx.utilities.debug;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.MessageFormat;

/**
 * A named tracer. Each class declares one, named after the class:
 *
 *       private static final MxTracer DEBUG = new MxTracer(MyClass.class);
 *
 * and traces through it (enter/exit of methods, log, fine, finer, finest, warning, error,
 * severe, exception, panic). A tracer is a {@link DebugSubsystem}: its level and on/off state
 * come from the debug settings file, are shared by all tracers and subsystems of its name, and
 * decide which messages {@link DebugOutput} writes (smaller levels are more urgent, see the
 * DEBUG_ levels of DebugSubsystem). On top of that the tracers share the settings of
 * {@link MxTraceBase}: all tracing can be turned off and on, trace lines can carry the thread
 * name, and the traces between a method's entry and exit are indented. Panics are always
 * written.
 */
public class MxTracer extends DebugSubsystem
{
    private static final String ENTERING = "ENTERING: ";

    private static final String LEAVING = "LEAVING: ";

    /**
     * Makes the tracer of a class; its name is the class name without the package.
     *
     * @param classObject the class that traces.
     */
    public MxTracer(Class classObject)
    {
        super(classObject);
        MxTraceBase.register(this);
    }

    /**
     * Makes a tracer of the given name.
     *
     * @param name the tracer name.
     */
    public MxTracer(String name)
    {
        super(name);
        MxTraceBase.register(this);
    }

    /**
     * Traces the entry into a method; the traces up to the matching {@link #exit(String)} are
     * indented.
     */
    public void enter(String methodName)
    {
        // Entry and exit make the same test, so each indent made here is undone by the matching
        // exit as long as the settings do not change between the two calls.
        if (MxTraceBase.isTracingOn() && check(DEBUG_METHOD_ENTRY_LOGGING)) {
            // The ENTERING line is written before indenting, so it sits at the caller's depth.
            super.log(DEBUG_METHOD_ENTRY_LOGGING, MxTraceBase.decorate(ENTERING + methodName));
            MxTraceBase.indent();
        }
    }

    /**
     * Traces the exit from a method.
     */
    public void exit(String methodName)
    {
        if (MxTraceBase.isTracingOn() && check(DEBUG_METHOD_ENTRY_LOGGING)) {
            // Outdenting first puts the LEAVING line at the same depth as its ENTERING line.
            MxTraceBase.outdent();
            super.log(DEBUG_METHOD_ENTRY_LOGGING, MxTraceBase.decorate(LEAVING + methodName));
        }
    }

    /**
     * Writes a message at the given level, unless tracing is turned off. All the plain
     * messages (log, fine, finer, finest, warning, error, severe, exception) come here.
     */
    public void log(int level, String msg)
    {
        if (MxTraceBase.isTracingOn()) {
            super.log(level, MxTraceBase.decorate(msg));
        }
    }

    /**
     * Writes a message at the FINE level, its {0}, {1}, ... replaced by the values given; the
     * message is only formatted if it is written.
     */
    public void fine(String messageFormatStr, Object[] dataValues)
    {
        logFormatted(DEBUG_LEVEL_FINE, messageFormatStr, dataValues);
    }

    /**
     * These overloads only build the argument array, so callers need not.
     */
    public void fine(String messageFormatStr, Object dataValue1)
    {
        logFormatted(DEBUG_LEVEL_FINE, messageFormatStr, new Object[] { dataValue1 });
    }

    public void fine(String messageFormatStr, Object dataValue1, Object dataValue2)
    {
        logFormatted(DEBUG_LEVEL_FINE, messageFormatStr, new Object[] { dataValue1, dataValue2 });
    }

    public void finer(String messageFormatStr, Object dataValue1)
    {
        logFormatted(DEBUG_LEVEL_FINER, messageFormatStr, new Object[] { dataValue1 });
    }

    public void finer(String messageFormatStr, Object dataValue1, Object dataValue2)
    {
        logFormatted(DEBUG_LEVEL_FINER, messageFormatStr, new Object[] { dataValue1, dataValue2 });
    }

    private void logFormatted(int level, String messageFormatStr, Object[] dataValues)
    {
        // The level is tested before formatting, so MessageFormat.format does no work for a
        // message that is not written. A single quote in the pattern starts quoted text: in "can't
        // open {0}" the {0} is not replaced.
        if (MxTraceBase.isTracingOn() && check(level)) {
            super.log(level, MxTraceBase.decorate(MessageFormat.format(messageFormatStr, dataValues)));
        }
    }
}
