package com.hp.mx.core.querymanager.criteria;

/**
 * StatusValueCriteria manages the criteria that select by the status value of systems from their
 * status source (DeviceStatusValue.StatusValue), with the statuses, values and texts of
 * StatusCriteria.
 */
public class StatusValueCriteria extends StatusCriteria
{
  public StatusValueCriteria()
  {
    // Only the caption and the compared column differ. The where clauses, the tree and the lookup
    // are those of StatusCriteria.
    toStringText = "Status selection";
    statusColumn = "DeviceStatusValue.StatusValue";
  }
}
