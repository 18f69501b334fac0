package com.hp.clustermonitor.portal;

/**
 * The place of the first invalid entry of the property data: the row of the thresholds table and
 * the column (a CmxThresholds field code, or 1 for the polling data); 0,0 when all is valid.
 */
public class ErrorRowCol implements java.io.Serializable
{
  /**
   * Kept fixed so that serialized instances stay readable across recompiles.
   */
  static final long serialVersionUID = -3417620935180276601L;

  private int row;
  private int col;

  public ErrorRowCol( int row, int col )
  {
    this.row = row;
    this.col = col;
  }

  public int getCol()
  {
    return col;
  }
}
