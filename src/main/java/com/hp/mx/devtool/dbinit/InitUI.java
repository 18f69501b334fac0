package com.hp.mx.devtool.dbinit;

import com.hp.mx.config.MxDBPopulationStrategy;

import java.sql.Connection;

/**
 * Registers what the user interface reads from the database: its strings, and the tools and
 * toolboxes whose entries make up the tool menus.
 *
 * The strings of every release are in the string table property files of the SETUP directory,
 * and the tools, toolboxes and their resource strings in its XML files; each step loads those
 * files. Loading them again updates the entries, so the steps of later releases load the same
 * files.
 */
public class InitUI
{
    /**
     * Registers the user interface strings.
     *
     * @param c the database connection of the initialization; the strings are stored through
     *          the connections of the resource string code
     */
    public static void registerStrings(Connection c)
    {
        System.out.println("Loading the string tables of the SETUP directory");
        MxDBPopulationStrategy.setupStringTablePropertyFiles(1);
    }

    /**
     * Registers the user interface strings of release 3.1.
     */
    public static void registerStrings_31(Connection c)
    {
        // Later releases load the same files again; loading updates the entries that are already
        // stored.
        registerStrings(c);
    }

    /**
     * Registers the user interface strings of release 3.2.
     */
    public static void registerStrings_32(Connection c)
    {
        registerStrings(c);
    }

    /**
     * Registers the tool menu entries of release 4.0: the toolboxes, users, tools and resource
     * strings of the SETUP XML files.
     */
    public static void addMenu_40()
    {
        System.out.println("Loading the tools and toolboxes of the SETUP directory");
        // Loads toolboxes, users, tools and resource strings together; no connection is passed, so
        // the entries are stored by MxDBPopulationStrategy itself.
        MxDBPopulationStrategy.setupXmlFiles(1);
    }

    /**
     * Registers or updates the strings and the tool menu entries of release 4.1.
     */
    public static void initialize_41(Connection c)
    {
        // For 4.1 both loads run again in full, updating what the earlier releases stored.
        registerStrings(c);
        addMenu_40();
    }
}
