/*
 * Defines the fixed set of input kinds a criterion can take (none, selection, IP address, time,
 * numeric, text) as typed constants on MxBasicEnum. Label and ordinal lookups are delegated to
 * MxBasicEnum, keyed by this class.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.utilities.simenum.MxBasicEnum;

public class CriteriaInputType extends MxBasicEnum {

  public static final CriteriaInputType NONE = new CriteriaInputType(
    "None"
  );

  public static final CriteriaInputType SELECTION = new CriteriaInputType(
    "Selection"
  );

  public static final CriteriaInputType IP_ADDRESS = new CriteriaInputType(
     "IP Address"
  );
  
  public static final CriteriaInputType TIME = new CriteriaInputType(
    "Time"
  );

  public static final CriteriaInputType NUMERIC = new CriteriaInputType(
              "Numeric"
  );
  public static final CriteriaInputType TEXT = new CriteriaInputType(
              "Text"
  );

  /**
   * The constructor is private, so the six constants above are the only instances.
   */
  private CriteriaInputType(
      String label)
  {
    super(label);
  }

  public static CriteriaInputType getByLabel(
      String label)
  {
    // The Class object is loaded on the first lookup and cached in the static field, which the
    // ordinal lookup shares.
    return (CriteriaInputType)
        MxBasicEnum.getByClassAndLabel((criteriaInputTypeClass==null ? (criteriaInputTypeClass = classForName("com.hp.mx.core.querymanager.criteria.CriteriaInputType")) : criteriaInputTypeClass), label);
  }

  public static CriteriaInputType getByOrdinal(
      int ordinal)
  {
    return (CriteriaInputType)
        MxBasicEnum.getByClassAndOrdinal((criteriaInputTypeClass==null ? (criteriaInputTypeClass = classForName("com.hp.mx.core.querymanager.criteria.CriteriaInputType")) : criteriaInputTypeClass), ordinal);
  }

  static Class criteriaInputTypeClass;

  /**
   * Turns a failed class load into NoClassDefFoundError, so callers need not handle a checked
   * exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
