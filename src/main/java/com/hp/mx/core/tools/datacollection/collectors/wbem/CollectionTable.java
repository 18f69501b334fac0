package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

/**
 * A process-wide singleton holding attribute mappings for each collection type. Types 1 to 4 each
 * have their own map, and the default map receives the entries of every other type.
 */
public class CollectionTable
{
  private static CollectionTable _instance = null;

  private HashMap uxWbemHash = new HashMap(10);
  private HashMap wmiHash = new HashMap(10);
  private HashMap linWbemHash =  new HashMap(10);
  private HashMap nskWbemHash =  new HashMap(10);
  private HashMap defaultWbemHash =  new HashMap(10);

  public static DebugSubsystem dbg = DcGlobals.roDebug;

  /**
   * Default constructor
   */
  private CollectionTable()
  {
  }

  /**
   * Method to ensure only one collectionTable is created.
   * @return _instance as CollectionTable
   */
  public synchronized static CollectionTable getInstance()
  {
    // The synchronized method prevents two threads from each creating a separate instance. The
    // maps themselves are not synchronized.
    if(_instance == null)
    {
        _instance = new CollectionTable();
    }
    return _instance;
  }

  /**
   * Allow outside classes to add values to table based on Collection Type
   * @param key attribute name as String
   * @param ca CollectionAttribute
   * @param type collection type as int
   */
  public void putCollectionAttribute(String key, CollectionAttribute ca, int type)
  {
    dbg.log(10,"putCollectionAttribute= "+key);
    if ( type == 1 )
    {
      dbg.log(10,"uxWbemHash= "+ca);
      uxWbemHash.put(key, ca);
    }
    else if ( type == 2 )
    {
      dbg.log(10,"wmiHash= "+ca);
      wmiHash.put(key, ca);
    }
    else if ( type == 3 )
    {
      dbg.log(10,"linWbemHash= "+ca);
      linWbemHash.put(key, ca);
    }
    else if ( type == 4 )
    {
      dbg.log(10,"nskHash= "+ca);
      nskWbemHash.put(key, ca);
    }
    else
    {
      dbg.log(10,"defaultHash= "+ca);
      defaultWbemHash.put(key, ca);
    }
  }

  /**
   * Allow outside classes to query table based on Collection Type and attribute
   * @param key attribute name as String
   * @param type collection type as int
   */
  public CollectionAttribute getCollectionAttribute(String key, int type)
  {
    dbg.log(10,"getCollectionAttribute= "+key+" "+type);
    if ( type == 1 )
    {
      return (CollectionAttribute) uxWbemHash.get(key.trim());
    }
    if ( type == 2 )
    {
      return (CollectionAttribute) wmiHash.get(key.trim());
    }
    if ( type == 3 )
    {
      return (CollectionAttribute) linWbemHash.get(key.trim());
    }
    if ( type == 4 )
    {
       return (CollectionAttribute) nskWbemHash.get(key.trim());
    }
    dbg.log(10,"getCollectionAttribute= "+key+" "+type);
    return (CollectionAttribute) defaultWbemHash.get(key.trim());
  }

  /**
   * Interface to find out if the uxWbemHash has any values in it
   * returns true if empty and false if it has keys
   * @return boolean
   */
  public boolean isUXWBeMHashEmpty()
  {
		return uxWbemHash.isEmpty();
  }

  /**
   * Interface to find out if the linWbemHash has any values in it
   * returns true if empty and false if it has keys
   * @return boolean
   */
  public boolean isLinWBeMHashEmpty()
  {
		return linWbemHash.isEmpty();
  }

  /**
   * Interface to find out if the WMIHash has any values in it
   * returns true if empty and false if it has keys
   * @return boolean
   */
  public boolean isWMIHashEmpty()
  {
          return wmiHash.isEmpty();
  }

 /**
   * Interface to find out if the NsKWBeMHash has any values in it
   * @return boolean
   */
  public boolean isNskWbeMHashEmpty()
  {
                return nskWbemHash.isEmpty();
  }

   /**
   * Interface to find out if the DefaultWbem has any values in it
   * returns true if empty and false if it has keys
   * @return boolean
   */
  public boolean isDefaultWbeMHashEmpty()
  {
                return defaultWbemHash.isEmpty();
  }
   /**
   * Allow outside classes to check whether the default table holds a key
   * @param test key as String
   * @return boolean
   */
  public boolean doesDefaultWbeMHashcontain(String test)
  {
                boolean result =defaultWbemHash.containsKey(test);

                dbg.log(10,"getCollectionAttribute test= "+test+" "+result);
                return result;
  }
}
