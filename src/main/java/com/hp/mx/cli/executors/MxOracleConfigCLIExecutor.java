package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.config.MxOracleConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

/**
 * <p>
 * This is a MxOracleConfigCLIExecutor class responsible for setting
 * Oracle Configuration Settings.
 * </p>
 *
 */
public class MxOracleConfigCLIExecutor extends MxCLIExecutor {

	private MxResourceBean res = null;

	private static final String TRACER_NAME = "MxOracleConfigCLIExecutor";
	private static final MxTracer DEBUG =
							new MxTracer(MxOracleConfigCLIExecutor.class);

	protected List myKVPair = new ArrayList();

	/** Name of file keeping the history of configuration runs */
	public static final String MXORACLECONFIG_HISTORY = "mxoracleconfig.history";

	protected MxGenericCLIScanner myRecordScanner = new MxGenericCLIScanner();

	private String host;
	private String port = "1521";
	private String dbname;
	private String user;
	private String password;
	private String jarfile;
	private boolean forceFlag = false;

	public MxOracleConfigCLIExecutor( char prompt) {

		if (prompt == 'i')
		{
			try
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				while(true)
				{
					System.out.print(getResString("LBL_HOST")+": ");
					host = in.readLine();
					if (!host.trim().equals(""))
					{
						break;
					}
					System.out.println(getResString("MSG_HOST_REQD"));
				}

				while(true)
				{
					System.out.print(getResString("LBL_PORT")+"[1521]: ");
					port = in.readLine();
					if (port.trim().equals(""))
					{
						port = "1521";
					}
					try
					{
						Integer.parseInt( port);
					} catch (NumberFormatException ex)
					{
						System.out.println(getResString("MSG_PORT_NOT_NUMERIC"));
						continue;
					}

					break;
				}

				while(true)
				{
					System.out.print(getResString("LBL_DBNAME")+": ");
					dbname = in.readLine();
					if (!dbname.trim().equals(""))
					{
						break;
					}
					System.out.println(getResString("MSG_DBNAME_REQD"));
				}

				while(true)
				{
					System.out.print(getResString("LBL_USERNAME")+": ");
					user = in.readLine();
					if (!user.trim().equals(""))
					{
						break;
					}
					System.out.println(getResString("MSG_USERNAME_REQD"));
				}

				while(true)
				{
					System.out.print(getResString("LBL_PASSWORD")+": ");
					password = in.readLine();
					if (!password.trim().equals(""))
					{
						break;
					}
					System.out.println(getResString("MSG_PASSWORD_REQD"));
				}

				System.out.print(getResString("LBL_JARFILE")+": ");
				jarfile = in.readLine();

				while(true)
				{
					System.out.print(getResString("LBL_FORCE")+"["+getResString("LBL_NO")+"]: ");
					String flag = in.readLine();
					if (flag.trim().equalsIgnoreCase(""))
					{
						forceFlag = false;
						break;
					}
					if (flag.trim().equalsIgnoreCase(getResString("LBL_NO")))
					{
						forceFlag = false;
						break;
					}
					if (flag.trim().equalsIgnoreCase(getResString("LBL_YES")))
					{
						forceFlag = true;
						break;
					}
					System.out.println(getResString("MSG_ENTER_YES_NO"));
				}
			} catch (IOException ex)
			{
				System.out.println(getResString("MSG_INTERNAL_ERROR")+": "+ex.getLocalizedMessage());
			}
		}


	}

	/**
	 * Set key and value with keyvalue pair string. <BR>
	 * @param keyvalue keyvalue pair string. (key)=(value)
	 */
	protected void setPair(String keyvalue) {


		myKVPair.add(keyvalue);

	}

	protected String getKey(String keyvalue) {


		String retval = null;

		int index = keyvalue.indexOf("=");

		if (index < 1) {

			index = keyvalue.length();

		}

		retval = keyvalue.substring(0, index);

		return retval;

	}

	protected String getValue(String keyvalue) {


		String retval = null;

		int index = keyvalue.indexOf("=");

		if (index < 1) {

			return null;

		}

		retval = keyvalue.substring(index + 1);

		return retval;

	}

	/**
	 * Method assignArgumentValue.
	 * @param option kind of option.
	 * @param value value of option.
	 */
	public void assignArgumentValue(int option, String value)
		throws MxException {

		String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {
			case 'h':
				host = value;
				break;
			case 'n':
				port = value;
				break;
			case 'd':
				dbname = value;
				break;
			case 'u':
				user = value;
				break;
			case 'p':
				password = value;
				break;
			case 'j':
				jarfile = value;
				break;
			 case 'f':
				 forceFlag = true;
				 break;

			default:
				MxInvalidOptionException e =
					new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Method execute.
	 */
	public void execute() throws MxException {
		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		File oraclecfgdir = new File( MxPathProperty.getExpandedFilePath("CONFIG", "/oracle").getAbsolutePath());
		File histfile = new File( oraclecfgdir, MXORACLECONFIG_HISTORY);
		int iRun = 0;
		Properties props = new Properties();
		if (histfile.exists())
		{
			try
			{
				FileInputStream fis = new FileInputStream(histfile);
				props.load(fis);
				fis.close();
				String runCount = props.getProperty("RUN.COUNT", "0");
				try
				{
					iRun = Integer.parseInt(runCount);
				} catch (NumberFormatException ex)
				{
					iRun = 0;
					DEBUG.exception(ex);
				}
			} catch ( Exception ex)
			{
				DEBUG.exception(ex);
			}

		}
		if (0 != iRun && !forceFlag)
		{
			throw new MxCLIException(getResString("MSG_ALREADY_RUN"),"", -1);
		}

		//
		// Check for MxInitConfig is executed.
		//
		File initStatusPath = MxPathProperty.getExpandedPath("CONFIG");
		File initStatusFile = new File(initStatusPath,"init.status");
		if (initStatusFile.exists())
		{
			throw new MxCLIException(getResString("MSG_MXINITCONFIG_ALREADY_RUN"),"", -1);
		}

		List errorList = null;



		MxOracleConfig mxoracleconfig = new MxOracleConfig();

		int sts = mxoracleconfig.updateSettings(host, port, dbname, user, password, jarfile);
		errorList = mxoracleconfig.getLastError();
		ListIterator iter = errorList.listIterator();
		while (iter.hasNext())
		{
			System.out.println((String)iter.next());
		}

		if (-1 == sts)
		{
			throw new MxCLIException("", "", sts);
		}

		//
		// Record this run in the history file.
		//
		iRun++;
		Date date = new Date();
		String histlog = "host="+host+";port="+port+";dbname="+dbname+";user="+user+";password=***;jarfile="+jarfile+";timestamp="+date;
		try
		{
			FileOutputStream fos = new FileOutputStream(histfile);
			props.setProperty("RUN.COUNT", Integer.toString(iRun));
			props.setProperty("RUN."+iRun, histlog);
			props.store(fos, "*** DO NOT EDIT THIS FILE ***");
		} catch (Exception ex)
		{
			DEBUG.exception(ex);
		}
		DEBUG.log("Oracle configuration updated.");

		DEBUG.exit(METHOD_NAME);

	}

	protected String getResString( String resString)
	{
		String ret = null;
		if (null == res)
		{
			res = new MxResourceBean(myLocale, "com.hp.mx.cli.res.MxOracleConfig");
		}
		try
		{
			ret = res.getString(resString);
		} catch (Exception e)
		{
			ret = "MISSING "+resString+":";
		}
		return ret;
	}

} // end MxOracleConfigCLIExecutor
