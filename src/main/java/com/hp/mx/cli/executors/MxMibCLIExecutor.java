/*
 * Runs one MIB and trap configuration command against the server's alert client, chosen by the
 * option character given to the constructor. Option values arrive through assignArgumentValue,
 * then validate checks them, then execute loads the localized messages, checks the user's tool
 * modification privilege and dispatches to one operation method. Every operation except 'r' takes
 * the alert client's lock before calling the client and releases it before reporting success or a
 * failed call. Failures are reported by throwing MxCLIException with one of the numeric codes
 * declared below. fileName and trapHandler carry state from argument parsing to the operations.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.utilities.MxCLIFileReader;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.Reader;
import java.util.Vector;

public class MxMibCLIExecutor extends MxCoreCLIExecutor
{
    private static final String TRACER_NAME = "MxMibCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(MxMibCLIExecutor.class);

    protected String myFileName;

    /**
     * Message bundle for myLocale, built afresh on each execute; until then getResString falls
     * back to its MISSING text.
     */
    private MxResourceBean res = null;

    protected MxCLIFileReader myFileReader;

    protected Reader myXMLFileReader;

    /**
     * Failure codes handed to MxCLIException as its third argument; code 1 is also what execute
     * uses for any unexpected exception, whatever the operation was.
     */
    private static final int MXMIBNOERROR = 0;

    private static final int MXMIBADDCFGEXITCODE = 1;

    private static final int MXMIBDELETEMIBEXITCODE = 2;

    private static final int MXMIBPROCESSFILEEXITCODE = 3;

    private static final int MXMIBSHOWTRAPLISTEXITCODE = 4;

    private static final int MXMIBMULTIUSEREXITCODE = 5;
    
    private static final int MXMIBINSUFFICIENTPRIVS = 6;

    /**
     * The operation's option character widened to int; execute's switch compares it with char
     * constants such as 'a'.
     */
    private int m_operation = 0;

    /**
     * Set by whichever file-taking option is parsed last, and null when none was given; operations
     * use only its base name.
     */
    private String fileName;

    /**
     * Value of -n, passed unchanged to importCfg and processCfgFileList; null when -n is absent.
     */
    private String trapHandler;

    /**
     * @param op the operation option character
     */
    public MxMibCLIExecutor(int op)
    {
        m_operation = op;
    }

    /**
     *  executes the commands.
     *
     */
    public void execute() throws MxCLIException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // Created before the privilege check so that the denial message below can already be
        // localized.
        res = new MxResourceBean(myLocale, "com.hp.mx.cli.res.MxMib");

        try
        {
            super.execute();

            // Checked before the dispatch, so a user without tool modification privilege can run
            // no operation, the list views included, and the run ends with code 6.
            if (!myCurrentUser.getPrivilege().hasPrivilege(
                    MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE))
            {
                myOutPrintWriter.println(getResString("MSG_INSUFFICIENT_PRIV"));
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBINSUFFICIENTPRIVS);
            }

            switch (m_operation)
            {
                case 'a':
                {
                    addCfg();
                    break;
                }
                case 'd':
                {
                    deleteMib();
                    break;
                }
                case 't':
                {
                    showTheTrapList();
                    break;
                }
                case 'l':
                {
                    showTheMibList();
                    break;
                }
                case 'f':
                {
                    processMibList();
                    break;
                }
                case 'C':
                case 'I':
                case 'n':
                {
                    // these options do nothing on their own
                    break;
                }
                case 'r':
                {
                    removeMultiUserSemiphore();
                    break;
                }
                default:
                {
                    // An unknown operation prints a message but throws nothing, so execute returns
                    // normally.
                    myErrPrintWriter.println("Bad operation...");
                    break;
                }
            }
        }
        catch (MxCLIException ex)
        {
            // Already carries its exit code, so it passes through as is rather than being
            // rewrapped below.
            throw ex;
        }
        catch (Exception e)
        {
            // Any other failure gets the user's locale for its message, is printed, and becomes
            // code 1 even when the operation was not an add.
            if (e instanceof MxException)
                ((MxException) e).setLocale(myLocale);
            myErrPrintWriter.println(e.getLocalizedMessage());
            throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBADDCFGEXITCODE);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Releases the alert client lock without acquiring it first; on failure it prints the trace
     * and tries the release once more, dropping a second failure, so no Exception leaves this
     * method and execute ends normally.
     */
    public void removeMultiUserSemiphore()
    {
        try
        {
            MxSessionClient sc = super.getSessionClient();
            AlertClient ac = sc.getAlertClient();
            ac.releaseLock();
        } catch(Exception e) {
            e.printStackTrace();
            try
            {
                super.getSessionClient().getAlertClient().releaseLock();
            }
            catch(Exception t)
            {
                // ignored
            }
        }
    }

    /**
     * deals with the add cfg functionality
     *
     */
    public void addCfg() throws MxException
    {

        try
        {
            MxSessionClient sc = super.getSessionClient();
            AlertClient ac = sc.getAlertClient();

            // Only the base name is shown here and sent to importCfg, because getFileName strips
            // any directory part.
            myOutPrintWriter.println("\n" + getResString("HDR_IMPORTING_CFG").toUpperCase() + "  " + getFileName(fileName));

            // A false result is reported as a multi-user conflict and ends with code 5; nothing is
            // released because no lock was taken.
            if (!ac.getLock())
            {
                myErrPrintWriter.println(getResString("HDR_MULTI_USER").toUpperCase());
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBMULTIUSEREXITCODE);
            }

            // Both branches release the lock before printing the outcome, so a failed import still
            // leaves the lock free for the next run.
            if (!ac.importCfg(getFileName(fileName), trapHandler))
            {
                myErrPrintWriter.println(ac.getResultString());
                ac.releaseLock();
                myErrPrintWriter.println(getResString("HDR_ERROR").toUpperCase());

                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBADDCFGEXITCODE);
            }
            else
            {
                ac.releaseLock();
                myOutPrintWriter.println(getResString("HDR_SUCCESS").toUpperCase());

            }
        }
        catch (MxException ex)
        {
            // Releases the lock when an MxException leaves the block, then rethrows that same
            // exception.
            super.getSessionClient().getAlertClient().releaseLock();
            throw ex;
        }
    }

    /**
     * processes a list of cfg files
     *
     */
    public void processMibList() throws MxException
    {

        try
        {
            MxSessionClient sc = super.getSessionClient();
            AlertClient ac = sc.getAlertClient();

            myOutPrintWriter.println("\n" + getResString("HDR_PROCESSING_FILELIST").toUpperCase() + "\n");

            // Unlike the single-file add, a refused lock here also prints the alert client's
            // result text before the multi-user message.
            if (!ac.getLock())
            {
                myErrPrintWriter.println(ac.getResultString());
                myErrPrintWriter.println("\n" + getResString("HDR_MULTI_USER").toUpperCase());
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBMULTIUSEREXITCODE);
            }

            // processCfgFileList is given the base name of the list file; a false result prints
            // the client's result text and ends with code 3.
            if (!ac.processCfgFileList(getFileName(fileName), trapHandler))
            {
                myErrPrintWriter.println(ac.getResultString());
                ac.releaseLock();
                myErrPrintWriter.println(getResString("HDR_ERROR").toUpperCase());

                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBPROCESSFILEEXITCODE);
            }
            else
            {
                // Released before the per-file results are fetched and printed; a null result
                // vector prints nothing and the run still reports success.
                ac.releaseLock();
                
                Vector v = ac.getListProcessResults();
                
                if(v != null)
                {
                    for(int i=0; i < v.size(); i++)
                    {
                        myOutPrintWriter.println(v.elementAt(i));
                    }
                }
                
                myOutPrintWriter.println("\n" + getResString("HDR_SUCCESS").toUpperCase());

            }
        }
        catch (MxCLIException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Unexpected failures print a trace, make a best-effort release whose own failure is
            // ignored, and end with code 3.
            ex.printStackTrace();
            try
            {
                super.getSessionClient().getAlertClient().releaseLock();
            }
            catch(Exception t)
            {
                // ignored
            }
            throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBPROCESSFILEEXITCODE);
        }
    }

    /**
     * deals with the delete mib functionality
     */
    public void deleteMib() throws MxCLIException
    {

        try
        {
            MxSessionClient sc = super.getSessionClient();
            AlertClient ac = sc.getAlertClient();

            myOutPrintWriter.println("\n" + getResString("HDR_DELETING_MIB").toUpperCase() + "  " + getFileName(fileName));

            if (!ac.getLock())
            {
                myErrPrintWriter.println(getResString("HDR_MULTI_USER").toUpperCase());
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBMULTIUSEREXITCODE);
            }

            // performDelete receives only the base name; on failure the error text is printed
            // before the lock is released and the run ends with code 2.
            if (!ac.performDelete(getFileName(fileName)))
            {
                myErrPrintWriter.println(ac.getResultString());
                myErrPrintWriter.println(getResString("HDR_ERROR").toUpperCase());

                ac.releaseLock();
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBDELETEMIBEXITCODE);
            }
            else
            {
                ac.releaseLock();
                myOutPrintWriter.println(getResString("HDR_SUCCESS").toUpperCase());

            }
        }
        catch (MxCLIException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Same best-effort release as in processMibList, ending with code 2.
            ex.printStackTrace();
            try
            {
                super.getSessionClient().getAlertClient().releaseLock();
            }
            catch(Exception t)
            {
                // ignored
            }
            throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBDELETEMIBEXITCODE);
        }
    }

    /**
     * deals with the showTheTrapList functionality
     */
    public void showTheTrapList() throws MxCLIException
    {

        try
        {
            MxSessionClient sc = super.getSessionClient();
            AlertClient ac = sc.getAlertClient();

            myOutPrintWriter.println("\n" + getResString("HDR_SHOW_TRAP_LIST").toUpperCase() + "\n");

            if (!ac.getLock())
            {
                myErrPrintWriter.println("\n" + getResString("HDR_MULTI_USER").toUpperCase());
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBMULTIUSEREXITCODE);
            }

            // Each element is cast to String for printing; a non-String element raises
            // ClassCastException, which the catch below turns into a lock release and code 4.
            Vector trapList = ac.showTheTrapList(getFileName(fileName));

            if (trapList != null)
            {
                int count = trapList.size();
                for (int j = 0; j < count; j++)
                {
                    myOutPrintWriter.println((String) trapList.elementAt(j));
                }
            }

            // Reached only when listing succeeded; after an exception the release happens in the
            // catch instead.
            ac.releaseLock();

            myOutPrintWriter.println("\n" + getResString("HDR_SUCCESS").toUpperCase());

        }
        catch (MxCLIException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            try
            {
                super.getSessionClient().getAlertClient().releaseLock();
            }
            catch(Exception t)
            {
                // ignored
            }
            throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBSHOWTRAPLISTEXITCODE);
        }
    }

    /**
     * returns a list of all the mibs
     *
     * @exception MxException
     */
    public void showTheMibList() throws MxException
    {
        try
        {
            MxSessionClient sc = super.getSessionClient();

            AlertClient ac = sc.getAlertClient();

            myOutPrintWriter.println("\n" + getResString("HDR_SHOWING_MIB_LIST").toUpperCase() + "\n");

            if (!ac.getLock())
            {
                myErrPrintWriter.println("\n" + getResString("HDR_MULTI_USER").toUpperCase());
                throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBMULTIUSEREXITCODE);
            }

            // Needs no file name; the whole list is printed one entry per line under the same lock
            // rules as the trap list.
            Vector mibList = ac.showTheMibList();

            if (mibList != null)
            {
                int count = mibList.size();
                for (int j = 0; j < count; j++)
                {
                    myOutPrintWriter.println((String) mibList.elementAt(j));
                }
            }

            ac.releaseLock();

            myOutPrintWriter.println("\n" + getResString("HDR_SUCCESS").toUpperCase());

        }
        catch (MxCLIException mce)
        {
            throw mce;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            try
            {
                super.getSessionClient().getAlertClient().releaseLock();
            }
            catch(Exception t)
            {
                // ignored
            }
            // List failures reuse the trap-list code 4, as no separate code is declared for this
            // operation.
            throw new MxCLIException("", "", MxMibCLIExecutor.MXMIBSHOWTRAPLISTEXITCODE);
        }
    }

    /**
     * Returns the file name without path information
     *
     * @param f String
     *
     * @return String
     */
    protected String getFileName(String f)
    {
        // A null name stays null, so an operation run without a file option passes null to the
        // alert client.
        if (f == null)
            return f;
        else
        {
            StringBuffer s = new StringBuffer(f);
            // With no separator lastIndexOf gives -1, so i becomes 0 and the whole string is kept;
            // for /tmp/a.cfg on a system using / it gives 4, i becomes 5 and a.cfg remains.
            int i = s.lastIndexOf(File.separator);

            i += 1;

            if (i != -1)
                f = s.substring(i);
        }
        return f;
    }

    /**
     * Does nothing; this command has no options to check.
     *
     * @param variable Object
     * @param shouldBeSet boolean
     * @param optionChar char
     *
     * @exception MxMissingOptionException
     * @exception MxUnexpectedOptionException
     */
    protected void checkVariableSet(Object variable, boolean shouldBeSet, char optionChar)
        throws MxMissingOptionException, MxUnexpectedOptionException
    { // no variables to check
    }

    /**
     * Ensures that the options specified in the command line are valid and meaningful in the
     * combination specified.
     *
     * @exception MxException
     */
    public void validate() throws MxException
    {
        // Only the file-list operation demands a file name; every other operation validates with
        // or without one, and the 'f' case falls into the empty default.
        switch (m_operation)
        {
            case 'f':
            {
                if (null == fileName) throw new MxMissingOptionException('f');

            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Sets all the values as specified in the command line.
     *
     * @param option int
     * @param value String
     *
     * @exception MxException
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("value=" + value);

        // Every file-taking option writes the same fileName after translateFileName, so the last
        // one parsed wins.
        switch (option)
        {
            case 'C':
            case 'a':
            case 'd':
            case 'f':
            case 'r':
            case 't':
            {
                fileName = translateFileName(value);
                break;
            }
            case 'n':
            {
                trapHandler = value;
                break;
            }
            // Accepted, but its value is ignored.
            case 'x':
            {
                break;
            }
            // Any option not listed above, 'I' included, is logged and rejected with
            // MxInvalidOptionException.
            default:
            {
                MxInvalidOptionException e = new MxInvalidOptionException((char) option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Loads the resource bundle and retrieves string based on the String you pass Returns the
     * retrieved value on success or a string error(MISSING ....) on failure.
     *
     * @param resString String
     *
     * @return String
     */
    protected String getResString(String resString)
    {
        try
        {
            // res is null until execute runs; that NullPointerException, like any lookup failure,
            // is caught, so asking for HDR_ERROR without a bundle yields MISSING HDR_ERROR:.
            return res.getString(resString);
        }
        catch (Exception ex)
        {
            return "MISSING " + resString + ":";
        }
    }
    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
     * same message.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
