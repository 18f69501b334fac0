/*
 * Wraps a persistent-data exception with an error code and an object-type tag: QUERY_OBJECT_TYPE
 * when a query name is given, NODE_GROUP_OBJECT_TYPE otherwise.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

public class MxQueryPersistenceException extends MxObjectPersistenceException
{
  public MxQueryPersistenceException(MxPersistentDataException persistentDataException, int errorCode, String queryName)
  {
    super(persistentDataException, errorCode, "QUERY_OBJECT_TYPE", queryName);
  }

  public MxQueryPersistenceException(MxPersistentDataException persistentDataException, int errorCode)
  {
    super(persistentDataException, errorCode, "NODE_GROUP_OBJECT_TYPE");
  }
}
