package com.hp.mx.core.tools.datacollection.plugin;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/*   Usage:
 *    DcPluginSupport dcpi = new DcPluginSupport();
 *    for each file {
 *       dcpi.addDcDefinitions(filename); }
 *    dcpi.commit();
 */

public class DcPluginSupport
{

    /**
     * Pending merges, one per target file; files with the same target share one merge.
     */
    private ArrayList listOfMerges;
    private ArrayList listOfRemoves;
    private ArrayList listOfAddedFiles;

    /**
     * Time of the last commit, shared by all instances.
     */
    private static long lastUpdateTime = 0;
    private static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("DeviceDataCollection", "Core data collection");

    private static final String[] KNOWN_FILES = { "defaultvalues.xml",
            "DC_attribute.xml", "DC_attribute.dtd",
            "collector-wmi.xml", "collector-linwbem.xml",
            "collector-uxwbem.xml", "collector-npars.xml",
            "collector-nskwbem.xml", "collector-sgcluster.xml",
            "collector-uxdmi.xml", "SmiCommon.xml", "SmiArray.xml",
            "SmiArray11.xml", "SmiFcHba.xml", "SmiFcHba11.xml",
            "SmiStorageLibrary.xml", "SmiSwitch.xml"
    };


    private static final String PLUGIN_LIST_FILENAME = "DCPluginFiles.xml";

    // support for hard locking DC x JS activity.
    private static volatile boolean masterDCLock = false;
    /**
     * Collections currently between enterDC and exitDC; lockDC waits for it to reach zero.
     */
    private static volatile int activeDCCount = 0;
    private static Object masterDCSynchObject = new Object();


    public DcPluginSupport()
    {
        listOfMerges = new ArrayList();
        listOfRemoves = new ArrayList();
        listOfAddedFiles = new ArrayList();
    } // constructor

    /**
     * Loads a definition file and merges it into any pending merge for the same target file. Load
     * or format errors are logged, and the file is not recorded.
     */
    public void addDcDefinitions(String filename)
    {
        try
        {
            org.jdom.Document inDoc = loadXmlFile(filename);
            DcXmlMergeIfc merge = DcXmlMergeFactory.getMergeClass(inDoc);
            String dstName = merge.getName();

            for (Iterator iter = listOfMerges.iterator(); iter.hasNext(); )
            {
                DcXmlMergeIfc m = (DcXmlMergeIfc) iter.next();

                if (dstName.equals(m.getName()))
                { // oops: same target. gotta append into a single merge.
                    merge = m;
                    merge.setAddin(inDoc);
                    break;
                } // found target already
            } // foreach merge

            // When a merge for the same target already exists, the new document has been set as
            // its add-in, so the same merge object runs again.
            merge.merge();
            if (!listOfMerges.contains(merge))
            {
                listOfMerges.add(merge);
            }

            listOfAddedFiles.add((new File(filename)).getAbsolutePath());
        } catch (DcPluginException dcpi)
        {
            dbg.error("AddDcDefinitions failure: " + dcpi.toString());
        }
    } // addDcDefinitions

    public void removeDcDefinitions(String filename)
    {
        listOfRemoves.add((new File(filename)).getAbsolutePath());
    } // removeDcDefinitions

    /**
     * Holds the DC lock so that no collection runs while the data collection files are rewritten.
     * Removals rebuild everything from the base files by replaying every plug-in still listed.
     */
    public boolean commit()
    {
        try
        {
            lockDC();

            // support for a remove: delete the file and reapply the ones we want to keep...

            if (listOfRemoves.size() > 0)
            {
                List pluginList = getPluginList();
                resetBaseFiles();
                // The list file is deleted before the kept plug-ins are replayed; each replayed
                // file is added to listOfAddedFiles again, and that list is written out later, so
                // kept entries are not duplicated.
                deletePluginListFile();
                for (Iterator iter = pluginList.iterator(); iter.hasNext(); )
                {
                    String pluginFilename = (String) iter.next();
                    if (!listOfRemoves.contains(pluginFilename))
                    {
                        addDcDefinitions(pluginFilename);
                        dbg.fine("DcPluginSupport.commit: re-merging " + pluginFilename);
                    } // if not in the remove list
                } // foreach existing plug-in file
                listOfRemoves = new ArrayList();
            } // perform removes

            // this is the meat: apply all of the merges ...

            if (listOfMerges.size() > 0)
            {
                for (Iterator it = listOfMerges.iterator(); it.hasNext(); )
                {
                    DcXmlMergeIfc merge = (DcXmlMergeIfc) it.next();
                    merge.writeXML(merge.getName());
                    dbg.fine("DcPluginSupport.commit: writing " + merge.getName());
                } // foreach merge
                listOfMerges = new ArrayList();
            } // perform merges

            // retain knowledge of what we are applying: write the list back out.

            DcPluginSupport.lastUpdateTime = System.currentTimeMillis();
            // The new list is the list currently on disk plus the files added since the last
            // commit.
            writePluginList(listOfAddedFiles);
            listOfAddedFiles = new ArrayList();

        } catch (IllegalStateException listE)
        {
            dbg.severe("DcPluginSupport.commit: aborted: " + listE);
            return false;
        } finally
        {
            unlockDC();
        }
        return true;
    } // commit

    public static long getLastUpdateTime()
    {
        return DcPluginSupport.lastUpdateTime;
    }

    // wrapper to load an xml file into a JDOM Document. 
    private org.jdom.Document loadXmlFile(String filename)
            throws DcPluginException
    {
        org.jdom.Document doc = null;

        try
        {
            org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
            // External general entities are turned off, so a plug-in file cannot pull in other
            // files.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            File inputFile = new File(filename);
            doc = builder.build(inputFile);
        } catch (JDOMException e)
        {
            throw new DcPluginException("DcPluginSupport.loadXmlFile: JDOM error loading " + filename, e);
        } catch (Exception e)
        {
            throw new DcPluginException("DcPluginSupport.loadXmlFile: error loading file: " + filename, e);
        }

        return doc;
    } // loadXmlFile

    //
    // Plug-in fileList access support.
    //

    /**
     * Returns the list of filenames on this master
     */
    private List getPluginList()
    {
        ArrayList fileList = new ArrayList();
        File datacol = MxPathProperty.getExpandedPath("DATACOL");
        File pluginlist = new File(datacol, PLUGIN_LIST_FILENAME);

        if (!pluginlist.exists())
        { // no list file: treat as an empty set.
            // No list file is treated as an empty list.
            return fileList;
        } // no plug-ins file

        try
        {
            org.jdom.Document doc = loadXmlFile(pluginlist.getAbsolutePath());

            Element root = doc.getRootElement();
            List children = root.getChildren("File");

            for (Iterator iter = children.iterator(); iter.hasNext(); )
            {
                Element child = (Element) iter.next();
                String fileName = child.getTextTrim();

                fileList.add(fileName);
            }
        } catch (Exception origE)
        {
            // a partial list must not be written back or replayed
            dbg.severe("Error loading DC Plug-in filename list: " + origE);
            throw new IllegalStateException("Error loading DC Plug-in filename list: " + origE);
        }

        return fileList;
    } // getPluginList

    /**
     * Writes out a list of filenames to the proper place.
     */
    private void writePluginList(List fileList)
    {
        // Can't just write what we're given. Gotta get the current list and append.
        // We do this by reading the existing list, since we can count on a correctly
        // formatted file...

        List currentlist = getPluginList();
        String nl = System.getProperty("line.separator");
        try
        {
            File datacol = MxPathProperty.getExpandedPath("DATACOL");
            File pluginlist = new File(datacol, PLUGIN_LIST_FILENAME);
            FileWriter fw = new FileWriter(pluginlist);

            // written by hand
            fw.write(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl +
                    "<?hp-sim version=\"5.0.0.0\"?>" + nl +
                    "<DCPluginFiles>" + nl);

            int seqno = 0;
            for (Iterator it = currentlist.iterator(); it.hasNext(); )
            { // grab existing array
                String filename = (String) it.next();
                // Sequence ids keep counting across the existing and new entries, so each id is
                // unique within the file.
                fw.write("    <File id='" + (seqno++) + "'>" + escapeXmlText(filename) + "</File>" + nl);
            }
            for (Iterator it = fileList.iterator(); it.hasNext(); )
            { // grab new for appending
                String filename = (String) it.next();
                fw.write("    <File id='" + (seqno++) + "'>" + escapeXmlText(filename) + "</File>" + nl);
            }
            fw.write("</DCPluginFiles>" + nl);
            // If a write throws, the writer is never closed and the list file may be left partial.
            fw.close();
        } catch (IOException origE)
        { // hmm.. this may be bad... punish the unhappy!!
            dbg.severe("Serious failure: unable to save DC Plug-in file list: " + origE);
        } // else
    } // writePluginList

    // escapes characters that would break the element text of the list file
    private static String escapeXmlText(String text)
    {
        if (text == null)
            return text;
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void deletePluginListFile()
    {
        File datacol = MxPathProperty.getExpandedPath("DATACOL");
        File pluginlist = new File(datacol, PLUGIN_LIST_FILENAME);
        if (pluginlist.exists())
        {
            if (!pluginlist.delete())
                dbg.severe("Unable to delete " + PLUGIN_LIST_FILENAME);
        } // if plug in list file exists
    } // deletePluginListFile


    //
    // General support
    //

    /* wait until the DC lock is released, then mark this collection as active */
    public static synchronized void enterDC()
    {

        int troubleCounter = 0;
        for (;;)
        {
        while (masterDCLock)
        {
            try
            {
                Thread.sleep(500);
            } catch (InterruptedException nothingToDo)
            {
            }

            troubleCounter++;

            // 120 sleeps of 500 ms is roughly one minute between warnings.
            if (troubleCounter > 120)
            {
                dbg.warning("Extra long wait for DC lock in enterDC");
                troubleCounter = 0;
            }

        }

        synchronized (masterDCSynchObject)
        { // notify DC that I am active, take active count
            if (!masterDCLock)
            {
                activeDCCount++;
                return;
            }
        }
        }
    } // enterDC

    public static void exitDC()
    {
        synchronized (masterDCSynchObject)
        {	// gotta wait for all DC's to exit if we are to attain a lock
            activeDCCount--;
        }

    } // exitDC

    public static int getActiveDCCount()
    {
        return activeDCCount;
    }

    /**
     * Sets the lock flag first so no new collections start, then waits for the active ones to
     * finish; it logs a warning about every two minutes.
     */
    private void lockDC()
    {
        int troubleCount = 0;

        synchronized (masterDCSynchObject)
        {	// lock the lockers. Or, something like that...
            masterDCLock = true;
        } // sync

        // then wait here for all DC's to complete.
        while (activeDCCount > 0)
        {
            try
            {
                Thread.sleep(1000);
            } catch (InterruptedException stayAwake)
            {
            } // try
            troubleCount++;
            if (troubleCount > 120)
            {
                dbg.warning("Long delay obtaining DC lock in lockDC");
                troubleCount = 0;
            }
        }
    }

    private void unlockDC()
    {
        synchronized (masterDCSynchObject)
        {
            masterDCLock = false;
        }
    }

    public static void initialize_50()
    {
        resetBaseFiles();
    }

    /**
     * Copies the base set of data collection files into the active directory.
     */
    public static void resetBaseFiles()
    {
        File datacol = MxPathProperty.getExpandedPath("DATACOL");
        File active = new File(datacol, "active");
        if (!active.exists())
        { // ensure we have a clean area
            active.mkdir();
        }
        for (int i = 0; i < KNOWN_FILES.length; i++)
        {
            String name = KNOWN_FILES[i];
            try
            {
                File src = new File(datacol, name);
                File dst = new File(active, name);

                // only copy if file exists
                if (src.exists())
                    MxFileUtil.copy(src, dst, true);
            } catch (Exception origE)
            {
                dbg.severe("Error initting data collection files: " + origE);
            } // catch
        }  // for
    }  // resetBaseFiles

    //
    // Main test procedures
    //

    public static void main(String[] args)
    {
        System.out.println("Begin DcPluinSupport main");

        // Need to seed properties that get used

        try
        {
            System.setProperty("CONFIG", "config");

        } catch (Exception ppE)
        {
            System.out.println(">>> Exception in test setup: " + ppE);
        }

        DcPluginSupport dcpi = new DcPluginSupport();
        if (args.length > 0 && args[0].toUpperCase().startsWith("A"))
        {
            for (int idx = 1; idx < args.length; idx++)
            {
                dcpi.addDcDefinitions(args[idx]);
                dcpi.commit();
            } // foreach file 
        } else if (args.length > 0 && args[0].toUpperCase().startsWith("R"))
        {
            for (int idx = 1; idx < args.length; idx++)
            {
                dcpi.removeDcDefinitions(args[idx]);
                dcpi.commit();
            } // foreach file 
        } else
        {
            System.out.println("Usage: add | remove file file file...");
        } // else

        System.out.println("End DcPluinSupport main");

        System.exit(0);

    } // main
}
