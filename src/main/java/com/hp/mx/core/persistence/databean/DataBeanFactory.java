package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates data bean instances from short or fully qualified class names.
 */
@SuppressWarnings("unchecked")
public final class DataBeanFactory {

    private static String dataBeanPath = null;

    private static volatile DataBeanFactory instance = null;
    
    /**
     * DataBeanFactory debug flag
     */
    public static DebugSubsystem dbg = new DebugSubsystem(DataBeanFactory.class);
    
    private static Map dataBeans = null;
    private static volatile Map shortBeanNameToFull = new HashMap(); //shortname to fully qualified

   
    private DataBeanFactory() {
        // create the mappings of databean names to database beans
        dbg.enter("DataBeanFactory()");
        String pname = this.getClass().getPackage().toString();
        // Package.toString gives a value such as "package com.x.y". The prefix up to the first
        // space is then removed, leaving only the package name.
        pname = pname.replace(File.pathSeparatorChar, '.');
        // strip the leading "package " prefix
        int ind = pname.indexOf(' ');
        pname = ind >= 0 ? pname.substring(ind + 1) : pname;

        dataBeanPath = pname;

        // An empty map means no session has registered its classes yet. In that case, opening a
        // DataOperations and closing it again fills the map.
        dataBeans = DataOperations.getSessionClasses();

        if(dataBeans.size() == 0) {
            try {
                DataOperations dop = new DataOperations(true);
                dataBeans = DataOperations.getSessionClasses();
                dop.close();
            } catch(DataAccessException dae) {
               dbg.error("DataBeanFactory: Error initializing factory: " + dae.toString());
               dbg.exception(dae);
            }
        }
        createShortToLongMapping();

        dbg.exit("DataBeanFactory()");
    }
    
    private void createShortToLongMapping() {
        //create the short name to full name map
        dbg.enter("createShortToLongMapping");
        Iterator it = dataBeans.keySet().iterator();
        // The map is rebuilt from scratch, so names that are no longer present are dropped.
        Map shortToFull = new HashMap();
        while(it.hasNext()) {
            String longName = (String)it.next();
            Class bean = (Class)dataBeans.get(longName);
            String longBaseName = DataBean.getBaseClass(longName);
            String shortName = DataOperations.getShortClassName(longName);
            String shortBaseName = DataOperations.getShortClassName(longBaseName);
            String currentLong = (String)shortToFull.get(shortBaseName);
            // Several beans can share one short base name. A later class replaces the stored entry
            // only when it is a subclass of that entry. Otherwise the first entry is kept.
            if(currentLong != null) {
                try {
                    Class current = Class.forName(currentLong);
                    Class proposed = Class.forName(longName);
                    if(!current.isAssignableFrom(proposed)) {
                        //new class is not a subclass of the existing entry, keep old one
                        continue;
                    }
                } catch(ClassNotFoundException cnfe) {
                    dbg.exception(cnfe);
                    dbg.error("Class "+currentLong+" or "+longName+" could not be found");
                }
            }
            shortToFull.put(shortBaseName,longName);
        }
        shortBeanNameToFull = shortToFull;
        dbg.exit("createShortToLongMapping");
    }
    
    
    public static DataBean createDataBean(String dataBeanClassName) throws Exception {
        dbg.enter("createDataBean");
        // singleton access to instantiate databean 'dataBeanClassName'

        if(instance == null) {
            
            synchronized(DataBeanFactory.class) { 
                if(instance == null) {
                    instance = new DataBeanFactory();
                }
            } 
        }

        DataBean cimObject = null;
        // see if it's a fully qualified name
        String getClassName = dataBeanClassName;
        // A name without a dot is taken as short and resolved through the base-name map. An
        // unknown short name gives null here.
        if(dataBeanClassName.indexOf('.') == -1) {
           getClassName = (String)shortBeanNameToFull.get(getClassName);
        }
        // Load the class that the caller wants to instantiate

        Class c = (Class)dataBeans.get(getClassName);
        // Unknown names return null instead of throwing. Instantiation errors from newInstance do
        // propagate to the caller.
        if(c == null) {
           dbg.error("Databean "+dataBeanClassName+"("+getClassName+") was not found.");
           return null;
        }
        cimObject = (DataBean)c.newInstance();
        dbg.fine("Databean: " + dataBeanClassName + " created");
        dbg.exit("createDataBean");

        return cimObject;
    }
    
    
    /**
     * Get the base class for a class (the super-est superclass except for DataBean).
     * @param className
     * @return fully qualified base class name
     */
    public static String getBaseClass(String className) {
         assert className != null;
         String name = "";
         
            Class superClass;
            Class current;
            try {
                 current = Class.forName(className);
                 superClass = current.getSuperclass();
                 // The walk stops below DataBean or Object, so a direct DataBean subclass returns
                 // itself. For example, C extends B extends DataBean gives B.
                 while(superClass != DataBean.class && superClass != Object.class) {
                      current = superClass;
                      superClass = current.getSuperclass();
                 }
                 name = current.getName();
            } catch(ClassNotFoundException cnfe) {
                dbg.exception(cnfe);
                dbg.error("Cannot find class: "+className);
            }
            return name;
    }
    
    /**
     * Returns mappings of short names to fully qualified class names of data beans
     * @return Map the mappings
     */
    public static Map getMappings() {
      if(instance == null) {
          synchronized(DataBeanFactory.class) {
            if(instance == null) {
              instance = new DataBeanFactory();
            }
          }
      }
      
      // The live static map is returned, so changes the caller makes affect later lookups until
      // updateFactory rebuilds it.
      return shortBeanNameToFull;
    }
    
    /**
     * Rebuilds the factory and its mappings of short names to fully qualified class names of data beans
     */
    public static void updateFactory() {
      // The factory is always rebuilt, which reloads both the session classes and the short-name
      // map.
      synchronized(DataBeanFactory.class) {
        instance = new DataBeanFactory();
      }
    }

}
