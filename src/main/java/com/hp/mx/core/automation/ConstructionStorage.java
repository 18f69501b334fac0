package com.hp.mx.core.automation;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConstructionStorage {

    Hashtable allConstructions = new Hashtable();
    public static DebugSubsystem automationEngine = new DebugSubsystem(ConstructionStorage.class, "Enable this to see how constructions (core for all tasks) are working");
    private static boolean constructionsHaveBeenLoaded = false;
    private static ConstructionStorage ourConstructionDb = null;

    /**
     * only creates if it is missing !
     * @param developmentEnvironment currently unused
     **/
    public ConstructionStorage(boolean developmentEnvironment) {
        if (ourConstructionDb != null) return;
        ourConstructionDb = this;
        new PropertyStore();
        initialize();
    }

    private static void initialize() {
        if (InterconnectEngine.maEngine == null) // otherwise hopefully it is already started ?
        {
            InterconnectEngine.initialize();
        }
        new RegisterMessageHandler();
    }

    public static boolean getHaveConstructionsBeenLoaded() {
        return constructionsHaveBeenLoaded;
    }
    public static void destroy() {
        if (InterconnectEngine.maEngine != null)
            InterconnectEngine.maEngine.destroy();
    }
    public static synchronized ConstructionStorage getDefaultAutomationEngine() {
        if (ourConstructionDb != null) return ourConstructionDb;
        new ConstructionStorage();
        return ourConstructionDb;
    }
    /**
     * loads every construction file named in the CONSTRUCTION list.list file
     **/
    private ConstructionStorage() {
        ourConstructionDb = this;
        initialize();
        try {
            new PropertyStore();
            if (DebugOutput.debugEnabled) automationEngine.fine("Loading Constructions");
            File llist = MxPathProperty.getExpandedFilePath("CONSTRUCTION", "list.list");

            FileInputStream fis = new FileInputStream(llist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));

            System.currentTimeMillis();
            String line;
            while (true) {
                line = dis.readLine();
                if (line == null || line.length() == 0) break;
                StringTokenizer tok = new StringTokenizer(line);
                if (tok.countTokens() < 2) {
                    System.out.println("Invalid component line-" + line);
                    continue;
                }
                tok.nextToken(); // first token is not used
                String file = tok.nextToken();
                if (file == null || file.length() == 0) break; // end of the list
                File clist = MxPathProperty.getExpandedFilePath("CONSTRUCTION", file);
                loadConstructions(clist, file);
            }
            dis.close();
            fis.close();
            constructionsHaveBeenLoaded = true;
        } catch (Exception e) {
            System.out.println("Problem loading in constructions " + e);
            new PropertyStore();
        }

    }

    private void loadConstructions(File clist, String file) {
        try {
            FileInputStream fis = new FileInputStream(clist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));

            String name;
            while (true) {
                name = dis.readLine();
                if (name == null || name.length() == 0) break;
                try {
                    new ConstructionWrapper(name, file);
                } catch (Throwable e) {
                    System.out.println("******************************************************************");
                    System.out.println("*    ERROR !                                                     *");
                    System.out.println("*    \u0007                                                        *");
                    System.out.println("*    Unable to load " + name + ": " + e);
                    System.out.println("*    verify construction still has all components, and is compiled       *");
                    System.out.println("*                                                                *");
                    System.out.println("******************************************************************");
                }
            }
            dis.close();
            fis.close();
        } catch (Exception e1) {
            System.out.println("Cannot load construction file " + clist);
        }
    }

    public Hashtable getAllConstructions() {
        return allConstructions;
    }
    public void printStorage() {
        Enumeration els = allConstructions.keys();
        while (els.hasMoreElements()) {
            String store = (String) els.nextElement();
            Vector constructions = (Vector) allConstructions.get(store);
            printConstructions(constructions);
        }
    }

    protected void printConstructions(Vector constructions) {
        Enumeration els = constructions.elements();
        while (els.hasMoreElements()) {
            Construction construction = (Construction) (els.nextElement());
            String name = construction.getConstructionName();
            System.out.println("==========================");
            System.out.println("Construction Name " + name);
            construction.printConstruction();
        }
    }

    public void purgeConstructions() {
        if (DebugOutput.debugEnabled) automationEngine.fine("Removing all constructions");
        allConstructions.clear();
    }

    public void addConstruction(Construction c) {
        if (DebugOutput.debugEnabled) automationEngine.fine("Adding construction " + c);
        Object info = c.getInfo("store");
        if (info == null) {
            info = new String("construction.list"); // default group
        }
        Vector clist = (Vector) allConstructions.get(info);
        if (clist == null) {
            clist = new Vector(5, 5);
            allConstructions.put(info, clist);
        }
        clist.addElement(c);
    }

}
