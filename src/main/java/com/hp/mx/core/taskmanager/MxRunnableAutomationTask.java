/*
 * Runs an automation tool as a task. Validation defers to the base task and then looks up the
 * tool. The string expansion and preview hooks only trace entry and exit, so no command line or
 * parameters are prepared for this kind of task.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.utilities.DebugSubsystem;

public class MxRunnableAutomationTask extends MxRunnableTask {
    public static final String TRACER_NAME = "MxRunnableAutomationTask";
    
    /**
     * The class is resolved by name once and cached in automationTaskClass, which is still null
     * during static initialization.
     */
    private static final DebugSubsystem myDebug = new DebugSubsystem((MxRunnableAutomationTask.automationTaskClass==null)?(MxRunnableAutomationTask.automationTaskClass=loadClass("com.hp.mx.core.taskmanager.MxRunnableAutomationTask")):MxRunnableAutomationTask.automationTaskClass);
    
    static final long serialVersionUID = 3353452374619371838L;
    
    static Class automationTaskClass;

    public MxRunnableAutomationTask(MxAutomationTool runTool) {
        super(runTool);
    } // end constructor


    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String METHOD_NAME = "validate()";

        myDebug.enter(METHOD_NAME);
        // Base-class validation runs before the tool lookup, so its exception takes precedence.
        super.validate(isPreview);

        // This is called in an effort to force the MxInvalidToolException check.
        getMxTool();

        myDebug.exit(METHOD_NAME);
        return;
    } // end validate


    
    /**
     * Leaves all expanded strings as the base task holds them; calling this before a run changes
     * nothing.
     */
    public void expandStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
        final String METHOD_NAME = "expandStrings(MxParamStringFacade)";

        myDebug.enter(METHOD_NAME);
        
        // String expansion is not supported for automation tasks.
        
        myDebug.exit(METHOD_NAME);
    }



    public void previewStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
        final String METHOD_NAME = "previewStrings(MxParamStringFacade)";

        myDebug.enter(METHOD_NAME);
        
        // String preview is not supported for automation tasks.
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Adds nothing to the base description beyond entry and exit tracing.
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        myDebug.enter(METHOD_NAME);
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        myDebug.exit(METHOD_NAME);
        return buffer.toString();
    }

    /**
     * Converts a missing class into NoClassDefFoundError, which aborts the static initializer that
     * needs it.
     */
    static Class loadClass( java.lang.String className ) {
        try {
            return Class.forName(className);
        } catch( ClassNotFoundException ex ) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
