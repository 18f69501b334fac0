package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This class represents the name of a Task, which is an operation proper for different Tools.<p>
 *
 * A TaskName consists of one string which must have at least 1 character and no more than 70.<p>
 *
 */

public class TaskName extends MxObjectName {

    public final static int MIN_TASK_NAME_SIZE = 1;
    public final static int MAX_TASK_NAME_SIZE = 70;

    /**
     * The name of the tracer used by this class
     */
    private final static String TRACER_NAME = "MxTaskName"; //$NON-NLS-1$
    /**
     * Cached class reference, loaded at most once by name through loadClass so the tracer below
     * has a Class to bind to without naming a class literal.
     */
    static Class taskNameClass;
    private transient final static MxTracer DEBUG = new MxTracer(
            (taskNameClass == null ?
                    (taskNameClass = loadClass("com.hp.mx.core.taskmanager.TaskName"))
                    : taskNameClass));
    /**
     * Keep this value fixed so serialized task names stay readable; changing it makes older
     * streams fail to deserialize.
     */
    static final long serialVersionUID = -8878192562286081114L;

    /**
     * Copy constructor; it skips validate, so the copy is only as valid as the source name.
     */
    public TaskName(TaskName  taskName) {
        super(taskName);
    }

    /**
     * Constructs a new Task Name with the parameters provided.
     *
     * @param newName value of the new Task
     * @throws InvalidTaskNameException if new name is invalid
     */
    public TaskName(String newName) throws InvalidTaskNameException {
        // Call MxObjectName with validated name
        super(validate(newName));
    }

    /**
     * Validates a Task Name String according to the following rules:
     * <ul>
     * <li>1 Characters long at the minimum</li>
     * <li>70 Characters long at the maximum</li>
     * <li>Start with a letter</li>
     * <li>Consisting only of letters, digits, '-', '.', '_' and space characters.</li>
     * </ul>
     * <p>If the name is not valid, we build an exception with a proper explanation.</p>
     *
     * @param newName The name String to be validated
     * @return The name String with leading and trailing characters up to U+0020 removed
     * @throws InvalidTaskNameException if the name is not valid
     */
    private static String validate(String newName) throws InvalidTaskNameException {
        // Check if string is null
        if (null == newName) {
            // Code 0 marks a null name; the check must come before trim, which would throw
            // NullPointerException on null.
            InvalidTaskNameException e = new InvalidTaskNameException(MxInvalidObjectNameException.NAME_NULL, newName);
            DEBUG.exception(e);
            throw e;
        }

        // Trim spaces, if any
        String trimmedName = newName.trim();

        // Check minimum length
        if (trimmedName.length() < MIN_TASK_NAME_SIZE) {
            // Length is checked after trimming, so "   " becomes "" and fails here with code 1
            // rather than passing as three spaces.
            InvalidTaskNameException e = new InvalidTaskNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, null, MIN_TASK_NAME_SIZE);
            DEBUG.exception(e);
            throw e;
        }

        // Check maximum length
        if (trimmedName.length() > MAX_TASK_NAME_SIZE) {
            // A name of 72 characters with one leading and one trailing space trims to 70 and is
            // accepted; a name of 71 non-blank characters fails with code 2.
            InvalidTaskNameException e = new InvalidTaskNameException(MxInvalidObjectNameException.NAME_TOO_LONG, trimmedName, MAX_TASK_NAME_SIZE);
            DEBUG.exception(e);
            throw e;
        }

        // Check first character is a letter
        if (!Character.isLetter(trimmedName.charAt(0))) {
            // Safe to read index 0 here because the minimum-length check above guarantees at least
            // one character.
            InvalidTaskNameException e = new InvalidTaskNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR, trimmedName);
            DEBUG.exception(e);
            throw e;
        }

        // Check all characters are letters, digits, '-', '.', '_' or space characters
        for (int i = 0; i < trimmedName.length(); i++) {
            // Space characters are allowed only inside the name, since trim has already removed
            // them from both ends.
            if (!(Character.isLetterOrDigit(trimmedName.charAt(i)) || trimmedName.charAt(i) == '-' || trimmedName.charAt(i) == '.'
                    || trimmedName.charAt(i) == '_' || Character.isSpaceChar(trimmedName.charAt(i)))) {
                InvalidTaskNameException e = new InvalidTaskNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR, trimmedName);
                DEBUG.exception(e);
                throw e;
            }
        }

        // The trimmed form is what gets stored, so later comparisons see the name without
        // surrounding whitespace.
        return trimmedName;
    }

    /**
     * This method load the class that corresponds to the string sent as parameter
     *
     * @param className fully qualified name of the class to load
     * @return return the class that corresponds to the string sent as parameter
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            // Turns the checked lookup failure into an Error so static initialisation can call
            // this without declaring an exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
