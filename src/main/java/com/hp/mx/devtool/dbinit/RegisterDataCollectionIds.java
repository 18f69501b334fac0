package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the data collection definitions (the categories and the items polled from the nodes)
 * from the data file of the DATACOL directory into the database.
 *
 * The file holds one definition a line, its fields separated by '|'; empty lines and lines
 * starting with '#' are skipped. A category must come before the categories and items in it.
 *
 * CATEGORY|name|parent category name (empty for a top category)|hidden|historical
 * ITEM|category name|description|preferred poll id|data type|SNMP OID or MIB variable name|
 *      DMI MIF field ids|index info|handler class|handler info|preferred protocol|historical|
 *      key data|key data id
 *
 * Flags are true or false; numbers are decimal. A definition that already exists is updated by
 * DCCategories and DCPolledItems.
 */
public class RegisterDataCollectionIds
{
    private static DebugSubsystem initDbDebug =
        new DebugSubsystem(RegisterDataCollectionIds.class, "initdb");

    private static final String FIELD_SEPARATOR = "|";
    private static final String CATEGORY_RECORD = "CATEGORY";
    private static final String ITEM_RECORD = "ITEM";
    private static final int CATEGORY_FIELDS = 5;
    private static final int ITEM_FIELDS = 14;

    /**
     * Reads the data file and stores every definition in it. A line that cannot be read is
     * reported and skipped.
     *
     * @param fileName the full name of the data file
     * @exception IOException the file cannot be read
     */
    public void loadData(String fileName) throws IOException
    {
        // FileReader decodes the file in the platform's default character set.
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        int lineNumber = 0;
        int categories = 0;
        int items = 0;
        try
        {
            for (String line = in.readLine(); null != line; line = in.readLine())
            {
                lineNumber++;
                line = line.trim();
                // The trim runs before the '#' test, so indented comment lines are skipped too.
                if ((0 == line.length()) || line.startsWith("#"))
                    continue;

                // Each field is trimmed, so "ITEM| Disk |..." gives the category name "Disk".
                String[] fields = split(line);
                try
                {
                    // The field count must match exactly. "CATEGORY|Disk||false|true" has 5 fields
                    // and an empty parent. A trailing '|' adds a sixth, empty field, and the line
                    // is then reported as not valid.
                    if (CATEGORY_RECORD.equals(fields[0]) && (CATEGORY_FIELDS == fields.length))
                    {
                        new DCCategories(fields[1], fields[2], toBoolean(fields[3]),
                                         toBoolean(fields[4]));
                        // The count includes categories that DCCategories updated rather than
                        // created.
                        categories++;
                    }
                    else if (ITEM_RECORD.equals(fields[0]) && (ITEM_FIELDS == fields.length))
                    {
                        if (addItem(fields))
                            items++;
                    }
                    else
                    {
                        System.out.println("Data collection definition line " + lineNumber
                                           + " of " + fileName + " is not valid");
                    }
                }
                catch (RuntimeException e)
                {
                    // This covers a bad number (Integer.parseInt throws NumberFormatException) or
                    // a failing constructor; only this line is skipped.
                    initDbDebug.exception(e);
                    System.out.println("Data collection definition line " + lineNumber
                                       + " of " + fileName + " is not valid: " + e);
                }
                catch (ExceptionInInitializerError e)
                {
                    // An unknown MIB variable name.
                    initDbDebug.error(e.toString());
                    // This is an Error, not a RuntimeException, so the catch above does not take
                    // it; without this catch, one such line would end the whole load.
                    System.out.println("Data collection definition line " + lineNumber
                                       + " of " + fileName + " is not valid: " + e.getMessage());
                }
            }
        }
        finally
        {
            // The reader is closed even when a line throws something not caught above.
            in.close();
        }
        System.out.println("Data collection definitions loaded: " + categories
                           + " categories, " + items + " items");
    }

    /**
     * Stores one polled item and puts it in its category.
     *
     * @return true if the item was stored in its category
     */
    private boolean addItem(String[] fields)
    {
        // The category must already be stored, so its CATEGORY line has to come earlier in the
        // file.
        DCCategories category = DCCategories.findCategoryByName(fields[1]);
        if (null == category)
        {
            System.out.println("Data collection category " + fields[1] + " is not defined");
            return false;
        }
        // fields[1], the category name, is used only for the lookup; fields[2] to fields[13] map
        // in order onto the item's arguments.
        DCPolledItems item = new DCPolledItems(fields[2],
                                               Integer.parseInt(fields[3]),
                                               Integer.parseInt(fields[4]),
                                               fields[5],
                                               fields[6],
                                               Integer.parseInt(fields[7]),
                                               fields[8],
                                               fields[9],
                                               Integer.parseInt(fields[10]),
                                               toBoolean(fields[11]),
                                               toBoolean(fields[12]),
                                               Integer.parseInt(fields[13]));
        // The item is counted only when CreateNewCategoryChild returns true.
        return category.CreateNewCategoryChild(item.getPollId());
    }

    /**
     * Splits a line at every separator, keeping empty fields.
     */
    private static String[] split(String line)
    {
        List fields = new ArrayList();
        int start = 0;
        int end;
        // Empty fields are kept: "a||b" gives "a", "", "b", and "a|" gives "a", "".
        while ((end = line.indexOf(FIELD_SEPARATOR, start)) >= 0)
        {
            fields.add(line.substring(start, end).trim());
            start = end + FIELD_SEPARATOR.length();
        }
        fields.add(line.substring(start).trim());
        return (String[]) fields.toArray(new String[fields.size()]);
    }

    private static boolean toBoolean(String value)
    {
        // Any value but "true" in any letter case is false, including an empty field or "yes".
        return "true".equalsIgnoreCase(value);
    }
}
