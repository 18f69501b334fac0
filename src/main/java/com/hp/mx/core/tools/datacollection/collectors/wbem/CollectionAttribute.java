/*
 * Holds one mapping target: a namespace, a CIM class name and a property name. The no-argument
 * constructor leaves all three null. CollectionList reads the class and property names once
 * CollectionTable has found the instance by attribute name.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

public class CollectionAttribute
{
  private String namespace = null;
  private String classname = null;
  private String propertyname = null;

  public static DebugSubsystem dbg = DcGlobals.detDbug;

  public CollectionAttribute()
  {
    namespace = null;
    classname = null;
    propertyname = null;
  }

  public CollectionAttribute(String ns, String cn, String pn)
  {
    namespace= ns;
    classname= cn;
    propertyname= pn;

    // Only the two-argument-plus-one constructor logs. The array fills the {0}..{2} placeholders
    // in order.
    dbg.finest("CollectionAttribute() -- namespace={0}, classname={1}, property={2}",
               new Object[] {namespace,classname, propertyname});
  }

  /**
   * Replaces all three values at once without logging. It is the only method here that changes
   * namespace after construction.
   */
  public void setCollectionAttribute(String ns, String cn, String pn) {
    namespace= ns;
    classname= cn;
    propertyname= pn;
  }
  

  /** returns the classname. 
   *  @return classname */
  public String getClassname()
  {
     return classname;
  }
  
  /** returns the namespace. 
   *  @return namespace */
  public String getNamespace()
  {
     return namespace;
  }
  
  /** returns the propertyname.
   *  @return propertyname */
  public String getPropertyname()
  {
      return propertyname;
  }

  /** sets the classname. 
   *  @param string (String) */
  public void setClassname(String string)
  {
        classname= string;
  }
  

  /** sets the propertyname. 
   *  @param string (String) */
  public void setPropertyname(String string)
  {
       propertyname= string;
  }

}
