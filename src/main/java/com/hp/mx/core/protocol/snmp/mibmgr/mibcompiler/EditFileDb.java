package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

// ======================================================================
// Reads and writes the edit file
// ======================================================================
public class EditFileDb extends DbSql
{
	BufferedReader editFileIn;
    BufferedWriter editFileOut;

    // we must read/write service provider only once
    String providerForFile = null;
    String serviceEventForFile = null;
    String providerURLForFile = null;


    /*********************************************************************
    *
    * READ the name of the MIB being edited
    *
    *********************************************************************/
    public String readMibName()
    {
        String Str1;
        int savePlace;
        String theirMibName = null;



        try
        {
        	// Scans forward line by line and stops at the first "#MIBFILE:" marker; the name is
        	// the rest of that line, untrimmed, so any leading space after the colon is kept.
        	// Returns null when the stream ends first or when any exception is raised while
        	// reading.
        	Str1 = editFileIn.readLine();
            while (Str1 != null)
            {
				if ((savePlace = Str1.indexOf("#MIBFILE:")) != -1) {
					theirMibName = Str1.substring(savePlace + "#MIBFILE:".length());
					break;
				}

                Str1 = editFileIn.readLine();
            }
        }
        catch (Exception e) { }

        return (theirMibName);
    }

    /**
     * Reads one trap section, filling myTrap from the tag lines until "#END_TRAPNAME" or
     * "#END_MIBFILE". Lines with no known tag are skipped. It returns true on every path,
     * including end of stream and IOException, so the caller cannot tell from the result whether a
     * section was actually read.
     */
    public boolean readTrap(MibTrap myTrap)
    {
        String Str1;
        int savePlace;

        try
        {
			Str1 = editFileIn.readLine();

			// Cleared before the loop so the flag is false unless this trap's own
			// "#SERVICE_PROVIDER:" line is the first provider seen in the file.
			myTrap.bNewProv = false;

            while (Str1 != null)
            {
				// The tags are tested in this order and each test is indexOf, not startsWith, so a
				// line holding two tags is handled by whichever one is tested first.
				if ((savePlace = Str1.indexOf("#DESCRIPTION:")) != -1) {
					    myTrap.setDescription(Str1.substring(savePlace + "#DESCRIPTION:".length()));
				}
				else if ((savePlace = Str1.indexOf("#MSG_FORMATTER:")) != -1) {
					    myTrap.setMsgFormatString(Str1.substring(savePlace + "#MSG_FORMATTER:".length()));
				}
				else if ((savePlace = Str1.indexOf("#NOTICE_HANDLER:")) != -1) {
					    myTrap.setNoticeHandlerString(Str1.substring(savePlace + "#NOTICE_HANDLER:".length()));
				}
				else if ((savePlace = Str1.indexOf("#RULE_HANDLER:")) != -1) {
					    myTrap.setRuleHandlerString(Str1.substring(savePlace + "#RULE_HANDLER:".length()));
				}
				else if ((savePlace = Str1.indexOf("#SEVERITY:")) != -1) {
					    myTrap.setSeverity(Str1.substring(savePlace + "#SEVERITY:".length()));
				}
				else if ((savePlace = Str1.indexOf("#TYPE:")) != -1) {
					    myTrap.setType(Str1.substring(savePlace + "#TYPE:".length()));
				}
				else if ((savePlace = Str1.indexOf("#ENABLE:")) != -1) {
					    myTrap.setEnable(Str1.substring(savePlace + "#ENABLE:".length()));
				}
				else if ((savePlace = Str1.indexOf("#CATEGORY:")) != -1) {
					    myTrap.setCategory(Str1.substring(savePlace + "#CATEGORY:".length()));
				}
				else if ((savePlace = Str1.indexOf("#SERVICE_EVENT:")) != -1) {
					   String theirServiceEvent = null;
					   theirServiceEvent = Str1.substring(savePlace + "#SERVICE_EVENT:".length());

					   // substring never returns null here, so the "UNDEFINED" branch is not
					   // reached; an empty value becomes an empty string after trim.
					   if (theirServiceEvent != null) theirServiceEvent = theirServiceEvent.trim();
					   else theirServiceEvent = "UNDEFINED";

					   myTrap.setSvcEventEnable(theirServiceEvent);
				}
				else if ((savePlace = Str1.indexOf("#SERVICE_PROVIDER:")) != -1)
                {
					String tempStr = null;
					tempStr = Str1.substring(savePlace + "#SERVICE_PROVIDER:".length());

					if ((tempStr != null) && (tempStr.length() > 0))
					{
						tempStr = tempStr.trim();
						if (tempStr.length() > 0)
						{
							// this is the first service provider found in the file
							if (providerForFile == null)
							{
								// might be form #1, might be form #2, we don't know yet.
								parseSvcProvider(myTrap, tempStr);
								myTrap.bNewProv = true;
							}
							else	// old name already in list
							{
								myTrap.bNewProv = false;
							}

							myTrap.setSvcProvider(providerForFile);

						}
					}
					else
					{
						myTrap.bNewProv = false;
					}
				}
				else if ((Str1.indexOf("#END_TRAPNAME") != -1) ||
						 (Str1.indexOf("#END_MIBFILE") != -1)) {
					break;
                }
				Str1 = editFileIn.readLine();
            }

			// These are reference comparisons with ==, so they match only when the getter returns
			// the same "NONE" instance, such as an interned literal, and not an equal string built
			// at run time.
			if (myTrap.getSvcProvider() == "NONE")
			{
				if (providerForFile != null)
				{
					myTrap.setSvcProvider(providerForFile);
				}
			}

			if (myTrap.getSvcProviderUrl() == "NONE")
			{
				if (providerURLForFile != null)
				{
					myTrap.setSvcProviderUrl(providerURLForFile);
				}
			}

			if (myTrap.getSvcEventUrl() == "NONE")
			{
				if (serviceEventForFile != null)
				{
					myTrap.setSvcEventUrl(serviceEventForFile);
				}
			}
			return true;
        }
        catch (IOException e) { }
        return true;
    }




    /**
     * Turns "$$name$$" into "name" by blanking the dollar pairs and trimming. Null or empty input
     * is returned unchanged.
     */
    private String removeServiceProviderDelimiters(String providerStr)
    {
		// nothing to do for a null or empty string
		if ( (providerStr == null) || (providerStr.length() == 0) )
		{
			return (providerStr);
		}


		providerStr = providerStr.trim();
		int indexOfDollarSigns = providerStr.indexOf("$$");

		// if no dollar signs return the string
		if (indexOfDollarSigns == -1)
		{
			return (providerStr);
		}

		// else, remove the dollar signs....
		char[] myTempArray = providerStr.toCharArray();

		// remove the first pair of dollar signs.
		myTempArray[indexOfDollarSigns] = ' ';
		myTempArray[indexOfDollarSigns + 1] = ' ';

		// see if there is a second pair
		indexOfDollarSigns = providerStr.indexOf("$$", indexOfDollarSigns + 2);

		// if no other, return as is
		if (indexOfDollarSigns == -1)
		{
			return (providerStr);
		}

		// if there is another, is it at the end of the string
		if (indexOfDollarSigns != providerStr.length() - 1)
		{
			return (providerStr);
		}

		myTempArray[indexOfDollarSigns] = ' ';
		myTempArray[indexOfDollarSigns + 1] = ' ';

		String tempStr = String.valueOf(myTempArray);
		tempStr = tempStr.trim();
		return (tempStr);
	}



    /**
     * Splits a service provider line into provider name, provider URL and event URL. Values found
     * in the first line are cached in the ...ForFile fields and copied into later traps.
     */
    private void parseSvcProvider(MibTrap myTrap, String svcProviderLine)
    {
		int startIndex = -1;
		int endIndex = -1;
		String providerString = null;
		String providerURL = null;

		// ok, first remove any trailing comments....
		if ( (startIndex = svcProviderLine.lastIndexOf("$$")) !=  -1)
		{
			svcProviderLine = svcProviderLine.substring(0, startIndex);
		}

		// see if we are in the 1st form or 2nd form
		// 1st form - no commas.
		// 2nd form - of the user enters comma dollar dollar, we are in the 2nd form.
		if ( (startIndex = svcProviderLine.indexOf(",$$")) == -1)
		{
			myTrap.bNewProv = false;
			providerString = svcProviderLine;
					myTrap.setSvcProvider(svcProviderLine);

					if (providerForFile == null)
					{
						providerForFile = providerString;
					}

					// if we already have read a provider URL, add it to every trap
					if (providerURLForFile != null)
					{
						myTrap.setSvcProviderUrl(providerURLForFile);
					}

					// if we already have read a Service URL, add it to every trap
					if (serviceEventForFile != null)
					{
						myTrap.setSvcEventUrl(serviceEventForFile);
					}

					return;
		}


		svcProviderLine = removeServiceProviderDelimiters(svcProviderLine);

		if (providerForFile == null)
		{
			// The "- 1" also drops the character just before ",$$". For "ABC ,$$..." the provider
			// is "ABC" and the space is lost. If ",$$" is at index 0, this throws
			// StringIndexOutOfBoundsException.
			providerForFile = svcProviderLine.substring(0, startIndex - 1);
			myTrap.bNewProv = true;
		}

		myTrap.setSvcProvider(svcProviderLine.substring(0, startIndex - 1));

		// okay, see if the provider URL has been entered...
		if ( (startIndex = svcProviderLine.indexOf("PROVIDER_URL=")) != -1)
		{

			String tempStr = svcProviderLine.substring(startIndex);

			// A value ends at the next ';' after its key, or at the end of the line. For
			// "PROVIDER_URL=x;EVENT_URL=y" this gives "x" and "y".
			if ( (endIndex = tempStr.indexOf(";")) == - 1)
			{
				providerURL = tempStr.substring("PROVIDER_URL=".length());	// if not found, take entire line
			}
			else
			{
				providerURL = tempStr.substring("PROVIDER_URL=".length(), endIndex);
			}

			myTrap.setSvcProviderUrl(providerURL);
			if (providerURLForFile == null)
			{
				providerURLForFile = providerURL;
			}
		}
		else	// provider URL not found, see if already set.
		{
			if (providerURLForFile == null)
			{
				// Setting "NONE" once means later lines without a URL neither change the cached
				// value nor copy it into their trap.
				providerURLForFile = "NONE";
				myTrap.setSvcProviderUrl(providerURL);
			}
		}


		// okay, see if the event URL has been entered...
		if ( (startIndex = svcProviderLine.indexOf("EVENT_URL=")) != -1)
		{
			String eventString;
			String tempStr = svcProviderLine.substring(startIndex);

			if ( (endIndex = tempStr.indexOf(";")) == - 1)
			{
				eventString = tempStr.substring("EVENT_URL=".length());	// if not found, take entire line
			}
			else
			{
				eventString = tempStr.substring("EVENT_URL=".length(), endIndex);
			}

			myTrap.setSvcEventUrl(eventString);
			if (serviceEventForFile == null)
			{
				serviceEventForFile = eventString;
			}
		}
		else	// event URL not found, see if already set.
		{
			if (serviceEventForFile == null)
			{
				serviceEventForFile = "NONE";
				myTrap.setSvcEventUrl(serviceEventForFile);
			}
		}
   }


    /**
     * Writes the trap's fields as "#TAG: value" lines between START and END markers, followed by a
     * blank line. Null fields are left out. getTrapname() must not be null.
     */
    public boolean writeTrap(MibTrap myTrap)
    {
        String Str1;

        try {
			Str1 = "#START_TRAPNAME: " + myTrap.getTrapname().trim();
			editFileOut.write(Str1);
			editFileOut.newLine();

			if (myTrap.getDescription() != null) {
				Str1 = "#DESCRIPTION: " + myTrap.getDescription().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			if (myTrap.getMsgFormatString() != null) {
				Str1 = "#MSG_FORMATTER: " + myTrap.getMsgFormatString().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			if (myTrap.getNoticeHandlerString() != null) {
				// The notice handler value is written under the "#NOTICE_HANDLER:" tag, so when
				// readTrap reads it back it goes through setNoticeHandlerString.
				Str1 = "#NOTICE_HANDLER: " + myTrap.getNoticeHandlerString().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			if (myTrap.getRuleHandlerString() != null) {
				Str1 = "#RULE_HANDLER: " + myTrap.getRuleHandlerString().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}



			if (myTrap.getSeverity() != null) {
				Str1 = "#SEVERITY: " + myTrap.getSeverity().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			if (myTrap.getType() != null) {
				Str1 = "#TYPE: " + myTrap.getType().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			if (myTrap.getEnable() != null) {
				Str1 = "#ENABLE: " + myTrap.getEnable().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			if (myTrap.getCategory() != null) {
				Str1 = "#CATEGORY: " + myTrap.getCategory().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			editFileOut.write("#END_TRAPNAME");
			editFileOut.newLine();
			editFileOut.newLine();
        }

		catch (IOException e) { }
		return true;
	}

    /**
     * Reads one variable section up to "#END_VARNAME" or "#END_MIBFILE", keeping only the
     * description. It always returns true.
     */
    public boolean readMibVar(MibVariable myVar)
    {
        String Str1;
        int savePlace;

        try
        {
			Str1 = editFileIn.readLine();
            while (Str1 != null)
            {
				if ((savePlace = Str1.indexOf("#DESCRIPTION:")) != -1) {
					myVar.setDescription(Str1.substring(savePlace+"#DESCRIPTION:".length()));
				}
				else if (Str1.indexOf("#END_VARNAME") != -1){
					return true;
                } else if (Str1.indexOf("#END_MIBFILE") != -1){
					return true;
                }
				Str1 = editFileIn.readLine();
            }
            return true;
        }
        catch (IOException e) { }
        return true;
    }


    public boolean writeMibVar(MibVariable myVar)
    {
        String Str1;

        try {
			Str1 = "#START_VARNAME: " + myVar.getVarname().trim();
			editFileOut.write(Str1);
			editFileOut.newLine();

			if (myVar.getDescription() != null) {
				Str1 = "#DESCRIPTION: " + myVar.getDescription().trim();
				editFileOut.write(Str1);
				editFileOut.newLine();
			}

			editFileOut.write("#END_VARNAME");
			editFileOut.newLine();
			editFileOut.newLine();
        }
		catch (IOException e) { }
		return true;
    }




	public static void main(String[] args) {

		EditFileDb editFileDb = new EditFileDb();

		editFileDb.invokedStandalone = true;
	}



	private boolean invokedStandalone = false;



}
