package com.hp.mx.core.utilities.cache;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/** 
 * A cache to store common data objects and monitor 
 * cache usage through a timer.  The clean-up of the cache is
 * done by the CacheAlgorithm associated with this object.
*/

public final class ItemCacher implements TimerListener,Runnable {
     /** Default properties */
  private static Properties defaults = new Properties();
    
    /** Vector of all the ItemCacher objects in this VM */
  private static Vector cacheList = new Vector();
   
     /** A reference to the data cache Hashtable*/
  private Hashtable     items;
    
     /** Properties associated with this data cache object */
  private Properties  mySettings;
    
      /** Loader object of this cache */
  private CachedItemLoader  loader;
  
    /** ... the name identifying this cache */
  private String cacherName;
    
    /** Timer interval in seconds */
  private int timerInterval;

  /** If true an uncaching algorithm is in process */
  private boolean running;
    
    /** True if settings come from a Properties object or the
        SecurityManager disallows loading them from a file. In this mode
        the properties are not saved on destroy */
  private boolean browserBasedCache = false;

    /** Algorithm used when garbage collection happens */
  private CacheAlgorithm algorithm;
  
  /**
   * A maximum of 0, the default, means no size limit.
   */
  private int maxSize;
   
    /** Total number of cache misses of this cache */ 
  private int totalCacheMisses;
   
    /** Number of cache misses since the last clean-up run */
  private int cacheMisses;

  /**
   * Counts hits over the life of the cache, from getItem and testInCache.
   */
  private int totalCacheHits;
   
  /**
   * Counts hits since the last clean-up. It is reset in cleanUpCache.
   */
  private int cacheHits;
  
     /** Total number of uncached items that have been uncached */
  private int totalUncaches = 0;
  
    /** When this cache was created */
  private Date created;
  
    /** Last time the cache clean-up was started */
  private Date lastRun;
    
    /** List of callbacks for this cache */
  private Vector callbackList;
    
    /** Cache handler object. A cache handler object modifies objects just as they
        are retrieved from the cache objects */
  private ItemCacheHandler handler;
    
    /** Time the last algorithm run started */
  private Date algorithmRun;
    
    /** debug vars */
  public static DebugSubsystem cacheDebug = new DebugSubsystem(ItemCacher.class);

     
  static {
     // Defaults are in minutes for "timer" and in entries for the sizes. Settings loaded later
     // override them through Properties(defaults).
     defaults.put("timer", "60");
     defaults.put("hashtable-size", "50");
     defaults.put("max-size", "0");
     defaults.put("max-age", "120");  
  }

  /**
   * Constructor for ItemCacher loading settings from property file
   *
   * @param cacherNameString name of this cache. This is also the
   * property filename
   * @param loaderObj CachedItemLoader object that is asked for items
   * @param algorithmObj CacheAlgorithm object responsible for determining exactly
   * how a clean-up routine weeds the cache items when the size of the 
   * cache is full.
   */
  public ItemCacher(String cacherNameString,CachedItemLoader loaderObj, CacheAlgorithm algorithmObj) {
    running = false;
    cacherName = cacherNameString;
    loader = loaderObj;
    algorithm = algorithmObj;
    mySettings = new Properties(defaults);
    //see if we can even load settings from a file given these enviroments
    SecurityManager smgr = System.getSecurityManager();
    // The file is read whether or not a SecurityManager is present.
    // Any failure other than a missing file switches this cache to browser mode.
    if (!browserBasedCache) {
      try {
        try {
          File propfile = MxPathProperty.getExpandedFilePath("CONFIG", "cache/"+cacherName+".props");
          mySettings.load(new FileInputStream(propfile));
        } catch (SecurityException se) {
          browserBasedCache = true;
        } catch (FileNotFoundException fne) {
            ///dont care about this one either
        } catch (IOException ioe) {
        }
      } catch (SecurityException se) {
        browserBasedCache = true;
      } catch (Throwable t) {
        browserBasedCache = true;
      }
    }
    
    // initialize uses the algorithm, so the algorithm must be set before this call.
    initialize();
  }
  
    /** 
     * Constructor for ItemCacher loading settings from property object; the cache is
     * cleaned up with UncacheOldest
     *
     * @param settings  object representing the properties for this cache
     * @param loaderObj CachedItemLoader object that is asked for items
     */
  public ItemCacher(Properties settings, CachedItemLoader loaderObj) {
    this.loader = loaderObj;
    algorithm = new UncacheOldest();
    mySettings = settings;   
    // Using this constructor stops destroy from saving properties for this cache.
    browserBasedCache = true;
    initialize();
  }

  
   /**
   * Constructor for ItemCacher loading settings from property object
   *
   * @param settings  object representing the properties for this cache
   * @param loaderObj CachedItemLoader object that is asked for items
   * @param algorithmObj CacheAlgorithm object used to clean up the cache
   */
  public ItemCacher(Properties settings, CachedItemLoader loaderObj,CacheAlgorithm algorithmObj) {
  	running = false;
  	browserBasedCache = true;
  	mySettings = settings;
  	loader = loaderObj;
  	algorithm = algorithmObj;
  	initialize();
  }

   /**
   * Called by constructors to initialize this object
   */
  protected final void initialize() {
    Integer timer;
    Integer size;
    created = new Date();
    handler=new standardCacheHandler();
    callbackList=new Vector(1);
    // Every cache is listed globally until destroy removes it. Without destroy it is never
    // released.
    cacheList.addElement(this);
    totalCacheHits=0;
    cacheHits=0;
    totalCacheMisses=0;
    cacheMisses=0;    
    algorithm.initialize(mySettings);
    // A non-numeric setting throws NumberFormatException out of the constructor.
    Integer msize= new Integer(mySettings.getProperty("max-size"));
    maxSize = msize.intValue();
    size = new Integer(mySettings.getProperty("hashtable-size"));
    items= new Hashtable(size.intValue());
    timer = new Integer(mySettings.getProperty("timer"));
    // Minutes are turned into seconds, for example the default "60" gives 3600.
    timerInterval = timer.intValue() * 60;
    IntervalTimer.addTimerListener(this);   
  }
  
   /** 
   * Require access to the name of the cache
   *
   * @return String containing the Cache Identifier
   */
  final public String getCacheName() {
    return(cacherName);
  }
 
    /** 
   * Set the name of the cache
   *
   * @param nameStr String containing the Cache Identifier
   */
  final public void setCacheName(String nameStr) {
    cacherName = nameStr;
  }

    /** Change a property. When finished call ItemCacher.saveProperties() */
  public void changeProperty(String propName, String value) {
    // Names are lower-cased so they match the lower-case default keys.
    propName = propName.toLowerCase();
    mySettings.put(propName, value);
    try {
      Integer timer, size, msize;
      if (propName.equals("timer")) {
        timer = new Integer(mySettings.getProperty("timer"));
        timerInterval = timer.intValue() * 60;    

        // The listener is removed and added again so the timer picks up the new interval.
        IntervalTimer.removeTimerListener(this);
        IntervalTimer.addTimerListener(this);
      } 
	
      if (propName.equals("hashtable-size")) {
        size = new Integer(mySettings.getProperty("hashtable-size"));
        // The table is only replaced while empty, so cached items are never lost by resizing.
        if (items.isEmpty()) {
          items= new Hashtable(size.intValue());
        }
      }

      if (propName.equals("max-size")) {
        msize= new Integer(mySettings.getProperty("max-size"));
        maxSize = msize.intValue();
      }
    } catch (Exception ex) {
      //this could get called before initialize and so it could cause exceptions just accept this
      System.out.println("Warning, error changing property "+propName);
    }
  }

   /**
   * Returns a Vector containing all ItemCacher objects that are being instantiated
   *
   * @return Vector containing cache objects
   */
  public final static Vector getAllCaches() {
    return(cacheList);
  }

  /**
   * Finds the cache with the given string
   *
   * @param name String identifier of Cache to search for
   * @return ItemCacher with name specified, or NULL if cache not found
   */
  public final static ItemCacher findCache(String name) {
    Enumeration e = cacheList.elements();
    ItemCacher i;
    
    while (e.hasMoreElements()) {
      i = (ItemCacher)e.nextElement();
      if (i.getCacheName().equals(name)) {
        return(i);
      }
    }
    return(null);
  }
  /**
   * Gets the date this cache was created 
   * 
   * @return Date the cache was created
   */
  final public Date getCacheCreated() {
    return(created);
  }

 /**
   * Return the date the algorithm last started running
   * 
   * @return last date run
   */
  final public Date getAlgorithmRun() {
    return(algorithmRun);
  }
  
 /**
   * Gets the date this cache was last cleaned up
   * 
   * @return Date cache was last run
   */
  final public Date getCacheLastRun() {
    return(lastRun);
  }
  
   /** 
   *  Current number of cache misses since the last cache run 
   *
   * @return Number of cache misses since last run
   */
  final public int getCacheMisses() {
    return(cacheMisses);
  }
  
   /** 
   *  Total number of cache misses of this cache
   *
   * @return Total number of cache misses
   */
  final public int getTotalCacheMisses() {
    return(totalCacheMisses);
  }
 /** 
   *  Current number of cache hits since the last cache run 
   *
   * @return Number of cache hits since last run
   */
  final public int getCacheHits() {
    return(cacheHits);
  }
  
   /** 
   *  Total number of cache hits of this cache
   *
   * @return Total number of cache hits
   */
  final public int getTotalCacheHits() {
    return(totalCacheHits);
  } 
  
  
  
  /** 
   * Current number of items being cached 
   *
   * @return Number of items in the cache
   */
  final public int getCacheSize() {
    return(items.size());
  }

    /** 
    * Returns the number of items that have ever been uncached.  Not necessarily
    * items that have left the system though. 
    *
    * @return Number of item uncached. 
    */
  final public int getTotalUncaches() {
    return(totalUncaches);
  }
  
  /** 
   * Returns the number of remaining free "spaces" in the cache
   *
   * @return Number of free entries, or -1 if the cache has no max size
   */
  final public int getCacheFreeSpace() {
    // For example, a max size of 100 with 120 items gives -20, because getItem only triggers
    // clean-up after an add.
    if (maxSize > 0) {
      return(maxSize - items.size());
    }
    return(-1);
  }
  
   /**
   * Returns interval of time in seconds when this cache times out.
   *
   * @return integer representing cache timeout in seconds
   */
  public int getInterval() {
    return(timerInterval);
  }
  
  /**
   * Called by the Timer event system when the specified delay in the cache
   * has been reached
   *
   */ 
  public void timerTriggered(TimerEvent e) {
      cleanUpCache();
  }
  
  /**
   * Runs algorithm to clean up the cache
   */
  public final void cleanUpCache() {
    synchronized(this) {
      lastRun = new Date();
      // The per-run counters reset on every call, even when a clean-up run is already in progress
      // and none is started.
      cacheMisses = 0;
      cacheHits=0;
      
      if (running == false) {
        running = true;
      
        // The algorithm runs on another thread. The running flag keeps this to at most one run at
        // a time.
        Runnable2.runThis(this);
      }
    }
  }
  
  /** 
   * Function that runs in its own thread
   */
  public void run() {
    // run locks the item table while the clean-up runs, so lookups block until the algorithm
    // finishes.
    synchronized (items) {
      DebugOutput.log(cacheDebug,10,"Beginning uncache for cache:"+cacherName);
      algorithmRun = new Date();
      int uncachedCount = algorithm.runAlgorithm(mySettings,items,callbackList);
      totalUncaches+=uncachedCount;
      // The flag is cleared under the items lock, but cleanUpCache sets it under this object's
      // lock.
      running = false;
    }
  }
  
  /**
   * Gets a vector of all cached data objects; each item is marked as touched
   *
   * @return Vector of the transformed cached data objects
   */
  final public Vector getAllItems() {
    Vector v=null;
    cachedItem item;
    Enumeration e;
		
    synchronized(items) {
      v = new Vector(items.size());
      e = items.elements();
			
      while(e.hasMoreElements()) {
        item = (cachedItem)e.nextElement();
        item.touched();
        v.addElement(transform(item,null));
      }
				
      return(v);
    }
   }
  
  /** 
   * Gets all the elements in the item cache
   *
   * @return Enumeration of elements in cache
   */
  final public Enumeration getAllElements() {
    synchronized (items) {
      // The enumeration is returned after the lock is released, so iterating it is not protected
      // against changes.
      return(items.elements());
    }
  }
      
  /**
   * Get a particular item out of the cache
   *
   * @param key Object that implements hashcode to 
   * find a specific item in the cache
   */
  public Object getItem(Object key) {
      return(getItem(key,null));
  }

  /**
   * Get a particular item out of the cache. If the item does not happen
   * to be there it is requested from the CachedItemLoader
   *
   * @param key Object that implements hashcode to 
   * find a specific item in the cache
   * @param extra Object passed to the cache handler when the item is
   * transformed
   */
  public Object getItem(Object key, Object extra) {
      
    //look if we have it in the item list
    synchronized(items) {
      Object value = items.get(key);
      if (value != null) {
        //we have a winner, we have it cached, update our statistics
        cacheHits++;
        totalCacheHits++;
        //yikes we have a cachedItem object, update the last accessed time
        cachedItem item = (cachedItem)value;
        item.touched();
        return(transform(item,extra));
      }
      totalCacheMisses++;
      cacheMisses++;
      //we lost; see if the loader gets it
      value = loader.get(key);
    
          //see if someone else beat us to it
          cachedItem c = (cachedItem)items.get(key);
          if(value != null) {
              if(c == null) {
                  // Results from the loader are stored only if no entry was added while loading.
                  c = addItem(key, value);
              }
          }
          if (c == null || value == null) {
	      DebugOutput.log(cacheDebug,5,"Cache loader not getting "+key.toString() +" c "+c+" val "+value);
          }
      // Clean-up only starts once the table is larger than maxSize, and it runs on another thread,
      // so the size can stay above the limit for a while.
      if (maxSize > 0 && items.size() > maxSize) {
        //at max size, clean up cache
        cleanUpCache();
      }
      //if c null then its lost 'cause the loader is not giving out stuff
      if (c != null) {
        return(transform(c, extra));
      }
      return(null);
    }
  }
    
  /**
   * Test to see if an item of a given key is in the cache.
   * This does not call the ItemLoader obect
   *
   * @param key Object that implements hashcode to 
   * find a specific item in the cache
   * @return Object from cache
   */
  public Object testInCache(Object key) { 
    // look if we have it in the item list
    synchronized (items) {
      Object value = items.get(key);
      if (value != null) {
        // we have a winner, we have it cached, update our statistics
        cacheHits++;
        totalCacheHits++;
        // yikes we have a cachedItem object, update the last accessed time
        cachedItem item = (cachedItem)value;
        item.touched(); 
        return(transform(item, null));
      } else {
        cacheMisses++;
        totalCacheMisses++;
      }
      // never had it
      return(null);
    }
  }

  private final Object transform(cachedItem item, Object xtra) {
      //without a handler the data is returned unchanged
      if (handler == null) {
          return(item.getData());
      }
      return(handler.transformObject(item.getData(), xtra));
  }

  /**
   * Sets the cache handler for this cache
   *
   * @param handlerObj object that will transform the objects coming from the
   * cache.  Note this also can take into the object and the extra paramater 
   * that is passed in the getItem method
   */
  public void setCacheHandler(ItemCacheHandler handlerObj) {
    handler = handlerObj;
  }
    
  /**
  * Remove a custom cache handler object for this cache
  *
  */
  public void removeCacheHandler() {
    handler = null;
  }
    
  /** 
   * Remove an item from the cache
   *
   * @param key Object representing key of item to remove
   */
  public void uncacheItem(Object key) {
    synchronized (items) {
      // The counter goes up even when the key was not cached.
      totalUncaches++;
      Object value = items.remove(key);
      if (value != null) {
        cachedItem i = (cachedItem)value;
        Enumeration e = callbackList.elements();
        CacheCallback o;
      
        while(e.hasMoreElements()) {
          o = (CacheCallback)e.nextElement();
          o.unloading(key,i.getData());
        }
      }
    }
  }

  /**
   * Remove an item from the cache without locking the item table
   *
   * @param key Object representing key of item to remove
   */
  public void uncacheItemNotSynced(Object key) {
      // Callers must hold the items lock themselves, as the clean-up algorithm does while run
      // holds it.
      totalUncaches++;
      Object value = items.remove(key);
      if (value != null) {
          cachedItem i = (cachedItem)value;
          Enumeration e = callbackList.elements();
          CacheCallback o;
          
          while(e.hasMoreElements()) {
              o = (CacheCallback)e.nextElement();
              o.unloading(key,i.getData());
          }
      }
  }


  /** 
   * Clear the cache of all items. All items will release their callbacks
   * to all the callback-list objects in this cache first 
   *
   */
  public void uncacheAll() {
    //make sure everyone accessing this is synced 
    synchronized (items) {
    //release everyone in the cacher

     
   	CacheCallback[] list;
     int callBackCount = callbackList.size();
      // The array has one spare slot that is never filled. Only callBackCount entries are used.
      list = new CacheCallback[callBackCount+1]; 
      for (int i = 0; i < callBackCount; i++) {
        CacheCallback c = (CacheCallback)callbackList.elementAt(i);
        list[i] = c;
      }
      Enumeration e = items.elements();
      while (e.hasMoreElements()) {
        cachedItem item = (cachedItem)e.nextElement();
        
        Object key = item.getKey();
        Object value = item.getData();
      	for (int i = 0; i < callBackCount; i++) {
          list[i].unloading(key,value);
        }
        totalUncaches++;
      }

      // Callbacks are told first and then the table is cleared, all under one lock, so no item is
      // added in between.
      flushCache();
    }
  }

  /**
   * All item/data references are release unconditionally. Callbacks are not
   * notified
   */
  public void flushCache() {
    synchronized (items) {
      items.clear();
    }
  }
  
  /**
   * Add a new CacheCallback object to this cache
   *
   * @param c CacheCallback object
   */
  public void addCacheCallback(CacheCallback c) {
    callbackList.addElement(c);
  }
    
  /**
   * Remove an existing CacheCallback object from this cache
   *
   * @param c CacheCallback object
   */
  public void removeCacheCallback(CacheCallback c) {
    callbackList.removeElement(c);
  }
    
  /** 
   * Add a new item to the cache.
   *
   * @param key Object key that identifies this item
   * @param object Object that is the cached data object
   */
  public final cachedItem addItem(Object key, Object object) {
    // A duplicate only causes a log entry; the new item still replaces the old one and resets its
    // touch count.
    cachedItem itemTmp = (cachedItem)items.get(key);
    if (itemTmp != null) {

      DebugOutput.log(cacheDebug,5, "HAVE DUP Item going to be added to cache "+key +" val "+object);
      if (cacheDebug.check(25)) {
        Thread.currentThread();
        Thread.dumpStack();
      }
    }
    
    cachedItem item = new cachedItem(key,object);
    items.put(key,item);
    return(item);
  }

    
  /** 
   * Modify an existing entry in the cache
   *
   * @param key Object key that identifies this item
   * @param object Object that is the cached data object
   */
  public final cachedItem modifyItem(Object key, Object object) {
    cachedItem itemTmp = (cachedItem)items.get(key);
    if (itemTmp == null) {
      DebugOutput.log(cacheDebug,5, "modify without existing item "+key +" val "+object);
      if (cacheDebug.check(25)) {
        Thread.currentThread();
        Thread.dumpStack();
      }

    }
    // The existing item is replaced, not updated, so its access history is lost.
    cachedItem item = new cachedItem(key,object);
    items.put(key,item);
    return(item);
  }

    
  /**
   * Destroy this object-- will remove it from the cacherList
   */
  public void destroy() {
    cacheList.removeElement(this);
    IntervalTimer.removeTimerListener(this);
    // After this, getItem fails on a miss, because the loader is null.
    loader=null;
    //save settings
    if (browserBasedCache) {
      return;
    }
    saveProperties();
  }

  /** 
   *  Saves the properties of this cache to its property file
   */  
  public void saveProperties() {
    try {
      File propfile = MxPathProperty.getExpandedFilePath("CONFIG", "cache/"+cacherName+".props");
      // The stream is never closed here, and every failure is ignored.
      mySettings.save(new FileOutputStream(propfile), "data cacher properties");
    } catch (Exception e) {
    }
  } 
  
  /**
   * Get the callback loader object for this object cacher
   * 
   * @return CachedItemLoader
   */ 
  public CachedItemLoader getItemLoader() {
    return(loader);
  }

  /**
   * Get the algorithm for this cache object
   * 
   * @return CacheAlgorithm
   */
  public CacheAlgorithm getAlgorithm() {
    return(algorithm);
  }

    /**
     * Change the algorithm object associated with this cache. This will not
     * clear the cache or do any action besides just change the algorithm that will
     * be used the next timer check
     *
     * @param newAlgorithm CacheAlgorithm object that will be used in place of the
     * existing algorithm
     */
  public void changeAlgorithm(CacheAlgorithm newAlgorithm) {
    algorithm = newAlgorithm;
  }

  /**
   * Default cache handler; returns the cached object unchanged.
   *
   */ 
  final public class standardCacheHandler implements ItemCacheHandler {
    public Object transformObject(Object object,Object x) {
      return(object);
    }
  }

  /**
   * Class that helps maintain when an item was last accessed and how
   * many times it was accessed
   *  
   */
  public class cachedItem {
    Object data;
    long lastAccessed;
    int touchCount;
    Object key;
      
    /** 
     * Create a cache item based on the data object, and given the key object
     *
     * @param key object key that can be used on the get item method of the 
     * ItemCacher class
     * @param data object that needs to be cached
     */
    public cachedItem(Object key, Object data) {
      this.key = key;
      this.data = data;
      lastAccessed = System.currentTimeMillis();
      touchCount = 0;
    }

    /** 
     * Get the key for this cached object
     * 
     * @return Object key that identifies this object
     */  
    public final Object getKey() {
      return(key);
    }
      
      /** 
       * Returns the number of times this item was touched in between cache clear
       *
       * @return integer with touch count
       */
    public final int getTouchedCount() {
      return(touchCount);
    }
    
      /** 
       * Return the last time this item was touched in milliseconds
       *
       * @return long with current System ms reflecting when this item was last accessed
       */
    public final long getLastAccessed() {
      return(lastAccessed);
    }
      
      /**
       * Returns the data that is associated with this cache item
       *
       * @return data Object that is associated with this cache item
       */
    public final Object  getData() {
      return(data);
    }
    
      /** 
       * Tag this item as being accessed
       *
       */
    public final void  touched()  {
      lastAccessed = System.currentTimeMillis();
	touchCount++;
    }
      
      /** 
       * Clear the touch count
       */
    public final void clearTouches() {
      touchCount=0;
    }
    
      /** 
       * Hash code based on the last access time
       *
       * @return integer hash code
       */
    public final int  hashCode() {
      // The hash changes every time the item is touched, so it must not be used as a key in hashed
      // collections.
      return((int)lastAccessed);
    }
      
  }
}
