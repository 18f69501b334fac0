package com.hp.clustermonitor.portal;

import java.util.Vector;

/**
 * This class contains the information that the
 * user has entered for Polling.
 */
public class PropertyData implements java.lang.Cloneable,
                                     java.io.Serializable 
{
  /**
   *  The Polling information
   */
  private PollingData pollData;          //data for polling field
  /**
   * Vector of ThresholdData elements. It may be null; toString allows this, but clone and
   * isThresholdDataValid do not.
   */
  private Vector thresholds;        //data for threshold table

  static final long serialVersionUID = -7543413342012299920L;
  /**
   * Upper limits used by the validators; PollingData.isDataValid reads MAXIMUM_MINUTES from here.
   */
  final static int MAXIMUM_MINUTES = 999;
  final static int MAXIMUM_SECONDS = 59;

  /**
   * Constructor
   *
   *@param pollData information about the polling information 
   *@param thresholds information about the Thresholds
   */
  public PropertyData( PollingData pollData,
                       Vector thresholds    
                     )
  {
    this.pollData      = pollData;
    this.thresholds    = thresholds;
  }
    
  /**
   * getter for the polling data
   *
   *@ return the PollingData component
   */
  public PollingData getPollingData() 
  {
    return pollData;
  }

  /**
   * getter for the threshold data
   *
   *@return a Vector containing ThresholdData objects
   */
  public Vector getThresholds() 
  {
    return thresholds;
  }


  /**
   * Overrides the Object toString method
   *
   *@return a String describing the contents of the PollData
   */
  public String toString()
  {
    // Acquire the buffer and initialize it.
    StringBuffer sb = new StringBuffer();
    sb.append( pollData );

    if ( thresholds != null )
    {
      // Walks indices 0 to size-1; an empty vector adds nothing after the polling text.
      for ( int count = 0; count <=  thresholds.size() - 1; count++)
        {
          sb.append
          ( 
            (ThresholdData)thresholds.elementAt(count)
          );
        }
    }
    return new String( sb );
  }

  
  /**
   * Overrides the Object clone method
   *
   *@return a Deep Clone of this object
   */
  public Object clone() 
  {
    // Deep clone thresholds vector
    Vector clonedThresholds    = new Vector();
    ThresholdData thData;
    
    // Copies each ThresholdData into a new Vector so edits to the clone's rows leave the source
    // alone. Throws NullPointerException when thresholds is null.
    for ( int count = 0; count <= thresholds.size() - 1; count++)
    {
      thData = (ThresholdData)thresholds.elementAt(count);
      clonedThresholds.addElement( thData.clone());
    } 

    // PollingData.clone is shallow, which is enough because its fields are immutable Strings.
    PropertyData data = new PropertyData( 
                          (PollingData)pollData.clone(), 
                          clonedThresholds   
                          );
    return data;
  }


  /**
   * returns the error row and column in the thresholds table of 
   * a PropertyData if the information is invalid,
   * otherwise it returns 0,0
   *
   *@return a ErrorRowCol with the row and column, value is 0,0
   *if the thresholds are valid
   */
  public ErrorRowCol isThresholdDataValid()
  {
    ThresholdData data;
    
    for ( int count = 0; count <= thresholds.size() - 1; count++)
    {
      data = (ThresholdData)thresholds.elementAt(count);
      // The returned code is taken as the error column: 0 means valid, any other value names the
      // bad column.
      if( data.isDataValid() != 0 )
      {
        // Row is the zero-based index, so an error in the first row gives (0, col). That can only
        // be told apart from "all valid" (0, 0) because col is non-zero.
        return new ErrorRowCol( count, data.isDataValid() );
      }
    }

    return new ErrorRowCol( 0, 0);
  }


  /**
   * returns the error column in the polling data of 
   * a PropertyData if the information is invalid,
   * otherwise it returns 0
   *
   *@return a ErrorRowCol with the column, value is 0
   *if the polling information is valid
   */
  public ErrorRowCol isPollingDataValid()
  { 
    // Check if pollData is reset
    if (pollData == null)
    {
      // Missing polling data is reported as valid (0,0).
      return new ErrorRowCol(0,0);
    }

    Integer intMinutes;
    Integer intSeconds;

    try
    {
      intMinutes = Integer.valueOf( pollData.getMinutes() );
      intSeconds = Integer.valueOf( pollData.getSeconds() );
    }
    catch(  NumberFormatException nfe  )
    {
      // All polling errors are reported as (1,1), whether the number could not be parsed or was
      // out of range.
      return new ErrorRowCol(1,1);
    }

    // Accepted range is 0..999 minutes and 0..59 seconds, and not both zero; a zero interval is
    // refused.
    if( (intMinutes.intValue() > MAXIMUM_MINUTES) || 
        (intSeconds.intValue() > MAXIMUM_SECONDS) || 
        (intMinutes.intValue() < 0)               ||
        (intSeconds.intValue() < 0)               ||                                
        (intMinutes.intValue() == 0 && intSeconds.intValue() == 0)
        )       
        
    {
      return new ErrorRowCol(1,1);
    }
    else
    {
      return new ErrorRowCol(0,0);
    }
  }
}
