/*
 * Holds one table dependence rule as plain values: a table and key column paired with a containing
 * table and its key column, plus the isMust and zeroOk flags. The five-argument constructor sets
 * zeroOk to false, and the six-argument one takes it explicitly. The no-argument constructor
 * leaves every field null or false. No setter exists, so a rule cannot change after construction,
 * and callers read it only through the getters.
 */
package com.hp.mx.core.repository;

//////////////////////////////////////////////////////////////////////////////
/**
 * This class implements all of the table and column dependence.
 * If other dependent table exist in the database or contains any
 * referenced column value, the table cannot be removed.
 */
class MxTableDependence
{
  private String myTable;
  private String myKey;
  private String myContainsTable;
  private String myContainsKey;
  private boolean myIsMust;
  private boolean myZeroOk;

  MxTableDependence()
  {
  }

  MxTableDependence(
                   String table,
                   String key,
                   String containsTable,
                   String containsKey,
                   boolean isMust)
  {
      myTable = table;
      myKey = key;
      myContainsTable = containsTable;
      myContainsKey = containsKey;
      myIsMust = isMust;
      myZeroOk = false;
  }

  MxTableDependence(
                   String table,
                   String key,
                   String containsTable,
                   String containsKey,
                   boolean isMust,
                   boolean zeroOk)
  {
      myTable = table;
      myKey = key;
      myContainsTable = containsTable;
      myContainsKey = containsKey;
      myIsMust = isMust;
      myZeroOk = zeroOk;
  }

  public String getTableName()
  {
    return myTable;
  }

  String getKeyName()
  {
      return myKey;
  }

  String getContainsTableName()
  {
    return myContainsTable;
  }

  String getContainsKey()
  {
      return myContainsKey;
  }

  boolean isMust()
  {
    return myIsMust;
  }

  boolean isZeroOk()
  {
    return myZeroOk;
  }
}
