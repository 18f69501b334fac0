package com.hp.mx.core.tools.comparison;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * MXDiffReportParams is a small abstraction layer between parameter passing
 * for the snapshot comparison report.
 */
public class MxDiffReportParams
    implements Serializable
{

    /**
     * the filter list of table names to compare.
     */
    private List myFilter;

    /**
     * The snapshots to compare, the first being the baseline.
     */
    private List mySnapshots;

    /**
     * the requested output type.
     * 
     * @see #OUTPUT_ALL
     */
    private int myOutputType;

    /**
     * The operating system type string.
     */
    private String myOSType;

    /**
     * The locale defaults to the JVM default at construction; it is used by the output engine to
     * format report and snapshot times.
     */
    private Locale myLocale = Locale.getDefault();

    public final static int OUTPUT_TEXT = 1;
    public final static int OUTPUT_HTML = 2;
    public final static int OUTPUT_PDF = 3;
    public final static int OUTPUT_CSV = 4;
    /**
     * Default output type set by the constructor.
     */
    public final static int OUTPUT_ALL = 10;

    /**
     * The unit of this value is not given in this class.
     */
    public static final int EXPIRE_TIME = 1200;

    // OS Type names
    public static final String OS_HP_UX = "HP-UX";
    public static final String OS_HPUX = "HPUX";
    public static final String OS_LINUX = "Linux";
    public static final String OS_TRU64 = "Tru64";
    public static final String OS_WINDOWS2000 = "WINNT";

    /**
     * engine busy error message.
     */
    public static final String DIFF_ENGINE_BUSY = "DIFF_ENGINE_BUSY";
    public static final String DIFF_ENGINE_START = "DIFF_ENGINE_START";
    public static final String DIFF_NO_CATEGORY = "DIFF_NO_CATEGORY";
    public static final String DIFF_WRONG_NUM_SNAPSHOT = "DIFF_WRONG_NUM_SNAPSHOT";

    /**
     * engine too many snapshot error message.
     */
    public static final String DIFF_TOO_MANY = "DIFF_TOO_MANY";
    /**
     * unable to create output file error message.
     */
    public static final String DIFF_NO_OUTPUT = "DIFF_NO_OUTPUT";

    /**
     * The constant name and its string value are spelled differently; any code that compares
     * against this key must use the string value.
     */
    public static final String DIFF_COMPELETED = "DIFF_COMELETED";
    public static final String DIFF_ENGINE_UNKNOWN = "DIFF_ENGINE_UNKNOWN";
    public static final String DIFF_EXCEPTION = "DIFF_EXCEPTION";

    public static final String DIFF_IOEXCEPTION = "DIFF_IOEXCEPTION";
    public static final String DIFF_IOEXCEPTION2 = "DIFF_IOEXCEPTION2";

    public MxDiffReportParams()
    {
        //set this default to everything
        myOutputType = OUTPUT_ALL;

    }

    /**
     * @param vFilter - a list of table names that will be diff'd
     */
    public void setFilter(List vFilter)
    {
        myFilter = vFilter;
    }

    /**
     * Sets the output form that the report will take.
     * @param nOutputType - one of the output type static integers defined in
     * this class
     */
    public void setOutputType(int nOutputType)
    {
        myOutputType = nOutputType;
    }

    /**
     * Sets the snapshots to compare.
     * @param vSnapshots - a list of MxNodeSnapShot objects, first element being the baseline the rest being
     * the records to be compared against
     */
    public void setSnapshots(List vSnapshots)
    {
        // The list is stored as given, not copied; its order decides which snapshot is the
        // baseline and which is S1, S2 and so on.
        mySnapshots = vSnapshots;
    }

    /**
     * setOSType(String osType)
     * @param osType - the String representing the operating system
     */
    public void setOSType(String osType)
    {
        myOSType = osType;
    }
    /**
     * Gets the string of the OSType 
     * @return the OSTypeString
     */
    public String getOSType()
    {
        return myOSType;
    }

    /**
     * @return the list representing the table names to filter on
     */
    public List getFilter()
    {
        return myFilter;
    }

    public void setLocale(Locale locale)
    {
        myLocale = locale;
    }

    public Locale getLocale()
    {
        return myLocale;
    }

    /**
     * @return the INT representing the type of outputs desired
     * @see #setOutputType
     */
    public int getOutputType()
    {

        return myOutputType;
    }

    /**
     * @return the list containing the snapshots upon which the comparison will be done
     */
    public List getSnapshots()
    {
        return mySnapshots;
    }

}
