package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.portal.applet.querywizard.criteria.ScheduleRange;
import com.hp.mx.portal.ui.MxDateAndTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class ETCriteria extends CriteriaDataObject 
{
    protected static String dfString = "Event date-time selection";

    protected String toStringText = dfString;

    static final long serialVersionUID = -4249422941931930609L;

    public ETCriteria() 
    {
        // Values for this criteria are entered as times.
        myInputType = CriteriaInputType.TIME;
    }

    public void getData() 
    { 	
    }

    /**
     *  Return the criteria summary
     */
    public String toString(TimeZone tz, Locale loc) 
    {
        // With an empty list the previous toStringText is returned, initially "Event date-time
        // selection".
        if (!myCriteriaDataValueList.isEmpty())
        {
            int count = myCriteriaDataValueList.size();
            toStringText = new String();

            for (int i = 0; i < count; i++)
            {
                ScheduleRange sr = (ScheduleRange) myCriteriaDataValueList.elementAt(i);
                // Ranges are joined with "; " and no trailing separator.
                toStringText += sr.toString(tz, loc);

                if (i < count-1)
                {
                    toStringText += "; ";
                }
            }
        }
        return toStringText;
    }

    public String toString() 
    {
        // The no-argument form renders with the default time zone and Locale.US.
        return toString(TimeZone.getDefault(), Locale.US);
    }


    public String getIncludeWhereString(Locale localeToUse)
    {
        StringBuffer sb = new StringBuffer(512);
        Enumeration e = myCriteriaDataValueList.elements();

        // Every range is wrapped as one parenthesised OR group. With no ranges only " )" is
        // emitted, giving unbalanced text.
        int option = 0;
        boolean isFirst = true;

        while (e.hasMoreElements()) 
        {
            ScheduleRange sr = (ScheduleRange) e.nextElement();
            option = sr.getSelectedDataMode();

            if (isFirst) 
            {
                sb.append(" (");
                isFirst = false;
            } 
            else 
            {
                sb.append(" OR ");
            }

			// Between is half-open: from inclusive, to exclusive.
			if (option == OperationMode.IS_BETWEEN) // between
            {
                sb.append("(notices.Generated >= ");
                Date fromDate = sr.getFromDate();
                String fromString = Long.toString(fromDate.getTime());
                sb.append(fromString);
                sb.append(" AND notices.Generated < ");
                Date toDate = sr.getToDate();
                String toString = Long.toString(toDate.getTime());
                sb.append(toString);
                sb.append(")");
            } 
            else if (option == OperationMode.EQUALS) // equals
            {
                // Equals covers one second: [t, t+1000) ms, e.g. t=5000 matches 5000 through 5999.
                sb.append("(notices.Generated >= ");
                sb.append(dbTimeValue(sr));
                sb.append(" AND notices.Generated < ");
                Date fromDate = sr.getFromDate();
                String toString = Long.toString(fromDate.getTime() + 1000);
                sb.append(toString);
                sb.append(")");
            } 
            else if (option == OperationMode.NOT_EQUALS) // not equals
            {
                // Not-equals is the complement of that one-second window.
                sb.append("(notices.Generated < ");
                sb.append(dbTimeValue(sr));
                sb.append(" OR notices.Generated >= ");
                Date fromDate = sr.getFromDate();
                String toString = Long.toString(fromDate.getTime() + 1000);
                sb.append(toString);
                sb.append(")");
            } 
            else if (option == OperationMode.GREATER_THAN) // greater than
            {
                sb.append("(notices.Generated > ");
                sb.append(dbTimeValue(sr));
                sb.append(")");
            } 
            else if (option == OperationMode.LESS_THAN) // less than
            {
                sb.append("(notices.Generated < ");
                sb.append(dbTimeValue(sr));
                sb.append(")");
            } 
            else if (option == OperationMode.GREATER_THAN_OR_EQUAL_TO) // greater than or equals
            {
                sb.append("(notices.Generated >= ");
                sb.append(dbTimeValue(sr));
                sb.append(")");
            } 
            else if (option == OperationMode.LESS_THAN_OR_EQUAL_TO) // less than or equals
            {
                sb.append("(notices.Generated <= ");
                sb.append(dbTimeValue(sr));
                sb.append(")");
            } 
            else if (option == OperationMode.IS_OLDER_THAN) // older than a number of days
            {
                // Age cut-off is now minus days times 86400000 ms, e.g. 2 days takes off
                // 172800000.
                sb.append("(notices.Generated  < ");
                // A non-numeric age throws NumberFormatException.
                long days = Long.parseLong(sr.getLTAge());
                Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                sb.append(now.getTimeInMillis() - (days * 86400000));
                sb.append(")");
            } 
            else if (option == OperationMode.IS_NEWER_THAN) // newer than a number of days
            {
                sb.append("(notices.generated >");
                long days = Long.parseLong(sr.getGTAge());
                Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                sb.append(now.getTimeInMillis() - (days * 86400000));
                sb.append(")");
            }
        }
        sb.append(" )");
        return sb.toString();
    }


    public String getExcludeWhereString(Locale localeToUse) {

        Enumeration e = myCriteriaDataValueList.elements();
        StringBuffer sb = new StringBuffer(256);
        ScheduleRange d = null;
        int option = 0;
        boolean firstItem = true;

        // Only not-equals (11) ranges add a condition; any other mode adds only " AND "
        // separators, and an empty list gives "( ) ".
        sb.append("( ");
        while (e.hasMoreElements()) {
            if (!firstItem) {
                sb.append(" AND ");
            }
            firstItem = false;

            d = (ScheduleRange) e.nextElement();
            option = d.getSelectedDataMode();

            if (option == OperationMode.NOT_EQUALS) {
                sb.append("(notices.Generated <> ");
                sb.append(dbTimeValue(d));
                sb.append(")");
            }
        }
        sb.append(") ");

        return sb.toString();
    }

    /**
     * Returns the database input text of the given range as a numeric millisecond value.
     */
    private static String dbTimeValue(ScheduleRange sr)
    {
        // Trims and reparses the stored text so that only a plain long reaches the SQL;
        // non-numeric text throws NumberFormatException.
        return Long.toString(Long.parseLong(sr.getDBInputText().trim()));
    }

    /**
     * This utility method will go to the ScheduleRange objects and modify any where the equals mode was
     * specified. Since the query is BETWEEN two times, 'X' to 'X' would not give the desired result.
     * So, this method will make that ScheduleRange a BETWEEN range which will go from 'X' to 'X' + 1 second.
     */
    private void modifyEqualsCriteria()
    {
        Enumeration e = myCriteriaDataValueList.elements();
        int option = 0;
        Date toDate;
        
        while (e.hasMoreElements())
        {
            ScheduleRange sr = (ScheduleRange) e.nextElement();
            option = sr.getSelectedDataMode();

            // Equals becomes between t and t+1000 ms. Because of this conversion, mode 10 seldom
            // reaches the include-string branch.
            if (option == OperationMode.EQUALS)
            {
                sr.setSelectedDataMode(OperationMode.IS_BETWEEN);
                toDate = new Date(sr.getFromDate().getTime() + 1000);
                sr.setToDate(toDate);
            }
        }
    }

    /**
     * Sets the criteria values and converts any equals criteria into ranges.
     * @param criteriaData the criteria data object to take the values from
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData)
    {
        // Equals ranges are converted immediately after the values are copied in.
        super.setCriteriaDataValues(criteriaData);
        modifyEqualsCriteria();

    }

    public void setCriteriaDataValues(Object criteriaData)
    {
        super.setCriteriaDataValues(criteriaData);
        modifyEqualsCriteria();
    }

    /**
     * Add a value string to be used in this criteria.
     * This value string will be converted to the proper type.
     * Also causes the CriteriaDataObject data to be set to unresolved, meaning
     * the internal state of this criteria data object is not correct, and needs to be rebuilt.
     * @param value The value string to be added.
     */
    public void addCriteriaValue(String value)
    {
        // A single time without a '-' is taken as equals, that is the second it names.
        addCriteriaValue( value, OperationMode.createOperationMode( OperationMode.EQUALS, Locale.getDefault() ) );
    }

    /**
     * Add a value object to be used in this criteria.
     * Also causes the CriteriaDataObject data to be set to unresolved, meaning
     * the internal state of this criteria data object is not correct, and needs to be rebuilt.
     * @param value The value object to be added.
     * @param dataMode The mode of operation to be used.
     */
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
        ScheduleRange timeRange = null;

        if( value != null )
        {
            // A range with no upper bound, such as "5-", is taken as at or after its lower bound.
            if( value.indexOf("-") >= 0 && value.split("-").length == 1 )
            {
                value = value.split("-")[0];
                dataMode = OperationMode.createOperationMode( OperationMode.GREATER_THAN_OR_EQUAL_TO, Locale.getDefault() );
            }
            // A '-' marks a range "from-to"; only the first two parts are used.
            if( value.indexOf("-") >= 0 )
            {
                String valueList[] = value.split("-");
                String fromRange = valueList[0];
                String toRange = valueList[1];
                try
                {
                    // Epoch milliseconds are tried first, then the default DateFormat, and finally
                    // the raw strings are kept.
                    long fromMillis = Long.parseLong( fromRange );
                    long toMillis = Long.parseLong( toRange );
                    timeRange = new ScheduleRange( fromMillis, toMillis, OperationMode.IS_BETWEEN );
                }
                catch( NumberFormatException e )
                {
                    // this is not a number so go see if it's a valid datetime string
                    DateFormat formatter = SimpleDateFormat.getInstance();
                    try
                    {
                        long fromMillis = formatter.parse( fromRange ).getTime();
                        long toMillis = formatter.parse( toRange ).getTime();
                        timeRange = new ScheduleRange( fromMillis, toMillis, OperationMode.IS_BETWEEN );
                    }
                    catch( ParseException ex )
                    {
                        // not a valid datetime string either, so use the free-form strings as given.
                        timeRange = new ScheduleRange( fromRange, toRange, OperationMode.IS_BETWEEN );
                    }
                }
            }
            else
            {
                int modeID = dataMode.getID();
                try
                {
                	// if not age related
                	if( modeID != OperationMode.IS_OLDER_THAN && modeID != OperationMode.IS_NEWER_THAN) 
                	{
                		// Modes other than the age modes (17, 18) expect epoch millis; any other
                		// text falls through to date-time parsing.
                		long fromMillis = Long.parseLong(value);
                		timeRange = new ScheduleRange(fromMillis, modeID);
                	}
                	else //otherwise, is a string value, but not free-form text
                	{
                		// Age modes keep the day count as a string, which is parsed later when the
                		// SQL is built.
                		timeRange = new ScheduleRange(value, modeID);
                	}
                }
                catch( NumberFormatException e )
                {
                    MxDateAndTime dateTime = new MxDateAndTime();
                    dateTime.checkDateTime( value );
                    long lDateTime = dateTime.getTimeInMillis();
                    timeRange = new ScheduleRange( lDateTime, modeID );
                }
            }
            if (null == myUnresolvedCriteriaValueList)
            {
                myUnresolvedCriteriaValueList = new Vector();
            }
            // Queued as unresolved; the object must be rebuilt before the value takes effect.
            myUnresolvedCriteriaValueList.add(timeRange);
            myResolved = false;
        }
    }

    /**
     * Set the operation mode map
     * @param locale Locale to display using.
     */
    public void setOperationModeMap(Locale locale)
    {
        // This operation map offers time ranges without equals.
        myOperationModeMap = OperationMode.getTimeRangeNoEqualsOperationMap( locale );
    }
}
