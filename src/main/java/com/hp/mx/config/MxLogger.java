package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Wraps two log4j loggers per name, so that each message goes both to the console and to a file.
 * The logger named name records every level and gets its appender from setFile. The logger named
 * name + ".stdout" writes to System.out and, by default, passes only TITLE messages. title, task
 * and event format progress lines at TITLE level, while error, warn and info use their own levels;
 * all of them funnel through log.
 */
public class MxLogger
{
    private static final MxTracer DEBUG =
        new MxTracer( MxLogger.class );

    private Logger myLoggerStdout;
    private Logger myLoggerFile;
    private File myFile;

    private static final Layout FILELAYOUT = new PatternLayout();
    private static final Layout STDLAYOUT  =
        new PatternLayout();


    /**
     * Each call builds a new wrapper, but log4j returns the same Logger for a given name, so the
     * constructor's removeAllAppenders drops any file appender that an earlier wrapper of that
     * name had set.
     */
    public static MxLogger getLogger(String name)
    {
        return new MxLogger(name);
    }

    private MxLogger(String name)
    {
        myLoggerFile = Logger.getLogger(name);
        myLoggerFile.setAdditivity(false); // Do not pass events to parent loggers
        myLoggerFile.removeAllAppenders();
        myLoggerFile.setLevel(MxLogger.MxLevel.ALL.getLevel());

        String loggerStdout = name + ".stdout";
        myLoggerStdout = Logger.getLogger(loggerStdout);
        myLoggerStdout.setAdditivity(false); // Do not pass events to parent loggers
        myLoggerStdout.removeAllAppenders();
        // TITLE maps to FATAL, so by default the console shows only title, task and event lines
        // until setStdOutLevel lowers the threshold.
        myLoggerStdout.setLevel(MxLogger.MxLevel.TITLE.getLevel());
        Appender stdoutAppender = new ConsoleAppender(STDLAYOUT, ConsoleAppender.SYSTEM_OUT);
        myLoggerStdout.addAppender(stdoutAppender);
    }

    public void log(MxLevel level, Object message)
    {
        // message.toString() is called first, so a null message throws NullPointerException before
        // either logger is reached.
        DEBUG.log(message.toString());

        // Log to std out
        myLoggerStdout.log(level.getLevel(), message);

        // Log to file
        myLoggerFile.log(level.getLevel(), message);
    }

    public void title(Object message)
    {
        this.log(MxLevel.TITLE, message);
    }

    public void task(Object message, int count)
    {
        // For example, count 3 and message "Load" give "  3. Load"; event indents one level
        // deeper, with "    - ".
        this.log(MxLevel.TITLE, "  "+count+". "+message);
    }

    public void event(Object message)
    {
        this.log(MxLevel.TITLE, "    - "+message);
    }

    public void error(Object message)
    {
        this.log(MxLevel.ERROR, message);
    }

    public void warn(Object message)
    {
        this.log(MxLevel.WARN, message);
    }

    public void info(Object message)
    {
        this.log(MxLevel.INFO, message);
    }

    /**
     * Passing INFO, for example, lets info, warn, error and title output reach the console, since
     * log4j shows events at or above the threshold; the file logger is unaffected.
     */
    public void setStdOutLevel(MxLevel level)
    {
        myLoggerStdout.setLevel(level.getLevel());
    }

    public void setFile(File file)
    {
        myFile = file;

        Appender fileAppender = null;
        // The true argument opens the file in append mode, so content from earlier runs is kept.
        try{
            // Create rolling file appender
            fileAppender = new RollingFileAppender(FILELAYOUT, file.getAbsolutePath(), true);

        }
        catch (IOException e)
        {
            this.warn(e);
        }

        // Any previous file appender is removed so that, after switching files, messages are not
        // written to both.
        myLoggerFile.removeAllAppenders();
        myLoggerFile.addAppender(fileAppender);
    }

    public File getFile()
    {
        return myFile;
    }

    public void setResourceBundle(ResourceBundle bundle)
    {
        // Only the console logger gets the bundle; the file logger is left without one.
        myLoggerStdout.setResourceBundle(bundle);
    }

    /**
     * A fixed set of levels wrapping log4j Level; the private constructor makes the constants
     * below the only instances.
     */
    public final static
    class MxLevel
    {
        private Level myLevel;

        public static final MxLevel OFF   = new MxLevel(Level.OFF);

        /**
         * FATAL is the most severe log4j level below OFF, so title output passes any console
         * threshold except OFF.
         */
        public static final MxLevel TITLE = new MxLevel(Level.FATAL);
        public static final MxLevel ERROR = new MxLevel(Level.ERROR);
        public static final MxLevel WARN = new MxLevel(Level.WARN);
        public static final MxLevel INFO  = new MxLevel(Level.INFO);
        public static final MxLevel DEBUG = new MxLevel(Level.DEBUG);

        public static final MxLevel ALL   = new MxLevel(Level.ALL);

        private MxLevel(Level aLevel)
        {
            myLevel = aLevel;
        }

        public Level getLevel()
        {
            return myLevel;
        }
    }

}
