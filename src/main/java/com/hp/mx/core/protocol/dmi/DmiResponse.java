/*
 * Parses the raw text returned by a DMI request into a list of DmiResponseAttr entries, which
 * callers read with a shared cursor or by position. The constructor does all parsing: each
 * bracketed token gives a value length, optionally prefixed by an index number and 'I', and the
 * next token is the value. Consecutive indexed entries are grouped under one attribute; input
 * starting with "0" only sets the error flag and leaves the list empty.
 */
package com.hp.mx.core.protocol.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the DMI response object
 */
public class DmiResponse 
{
  /**
   * Holds the parsed entries in response order; getFirst and getNext share cursorPos over it.
   */
  private Vector  DmiValuesVector;
  private int	  cursorPos=0;
  private boolean errorInResponse=false;
  
  // debug stuff goes here
  public static DebugSubsystem DmiDebug=new DebugSubsystem(DmiResponse.class, "DmiApi");
  
  /**
   * Parse DMI response string
   * @param responseBuff
   */
  public DmiResponse(String responseBuff)
  {
	  	// A response starting with "0" is treated as an error. The value list is left empty, so the
	  	// getters and getItems report no items on an errored response.
	  	if(responseBuff.startsWith("0"))
  		{
  			errorInResponse=true;
  			DmiValuesVector=new Vector(10);
		   	return;   		
  		}
	  	// Brackets are delimiters and empty tokens are dropped, so "5[3]abc[0][2]de" yields 5, 3,
	  	// abc, 0, 2, de; the leading 5 is skipped below, 3/abc and 2/de become entries, and the
	  	// zero-length entry gets an empty value without consuming a token.
	  	StringTokenizer myTokenizer = new StringTokenizer(responseBuff,"[]");
	  	String valueLen="";
        String IndexId="";
        int indexIntId=0;
        boolean isIndex=false;
        int     prevIndex=-1;
        
	    DmiResponseAttr
	        attr=null;
	    String value="";
	    DmiValuesVector=new Vector(10);
	    boolean gotFirstChar=false;
	    while (myTokenizer.hasMoreTokens())
	    {
	      try
	      {
		        if(!gotFirstChar)
		        {
		            myTokenizer.nextToken();
		            gotFirstChar=true;
		        }
		        valueLen = myTokenizer.nextToken();
		        // check to see if we have an Index in the name; should have named value
		        int indexPos;
                // A length token such as "2I5" means index 2 with value length 5; if the index
                // part is not a number, indexIntId keeps its previous value.
                if((indexPos=valueLen.indexOf('I'))!=-1)
                {
                  IndexId=valueLen.substring(0,indexPos);
                  String tmpStr=valueLen.substring(indexPos+1);
                  DebugOutput.log(DmiDebug,15,"Parsing Index Data  " + valueLen +" Index is " + IndexId + " LEn "+ tmpStr);
                  try
                  {
                    indexIntId=Integer.parseInt(IndexId);
                  }
                  catch(NumberFormatException ex)
                  {
                    DebugOutput.log(DmiDebug,5,"Error parsing DMI Index " +IndexId);
                  }
                  valueLen=tmpStr;
                  isIndex=true;
                }
                else
                {
                  isIndex=false;
                  prevIndex=-1;
                }
		                
		        if (valueLen.equals("0"))
		        {
		          value = "";
		        }
		        else
		        {
		          value=myTokenizer.nextToken();
		        }
                DebugOutput.log(DmiDebug,10,"parsing DMI response val len is " + valueLen +" Value " +value +
		                "Index " + IndexId);
                if(!isIndex)
                {
		          attr=new DmiResponseAttr(valueLen,value);         
		          DmiValuesVector.addElement(attr);
                }
		        else
                {
                  // create and not in the same place
                  if(attr==null || prevIndex==-1 || prevIndex>=indexIntId)
                  {
                    // A new top-level entry starts when there is none yet, the previous token was
                    // not indexed, or the index does not exceed the group's first index; otherwise
                    // the entry joins the current group. Example: indexes 1, 3, 2, 1 give one
                    // entry holding 3 and 2, then a new entry for the second 1, since prevIndex
                    // changes only here.
                    attr=new DmiResponseAttr(valueLen,value,indexIntId);         
                    DmiValuesVector.addElement(attr);
                    prevIndex=indexIntId;
                  }
                  else
                  {
                    DmiResponseAttr tmpItem=new DmiResponseAttr(valueLen,value);  
                    tmpItem.setIndexId(indexIntId);
                    attr.AddIndexItem(tmpItem);
                  }
                }
                DebugOutput.log(DmiDebug,10,"parsing DMI response attr " + DmiValuesVector.size() + " is " +attr);
	      }
	      catch (Exception ex)
	      {
	        // A failure on one entry, such as a missing value token at the end of the input, is
	        // logged and the loop continues with the remaining tokens.
	        DebugOutput.log(DmiDebug,5,"Error parsing DMI response attr " + DmiValuesVector.size() + " resp " + 
	        		responseBuff + " " + ex);
	        ex.printStackTrace();
	      }
	    }
	    myTokenizer = null;
  }
  
  public void setCurPos(int pos)
  {
    this.cursorPos=pos;
  }
  
  public DmiResponseAttr getFirst()
  {
    DmiResponseAttr retVal=null;
    // Resetting the cursor lets getFirst followed by getNext calls walk the list from the start;
    // both return null past the end.
    cursorPos=0;
    if(cursorPos>=DmiValuesVector.size())
    {
      return null;
    }
    retVal=(DmiResponseAttr)DmiValuesVector.elementAt(cursorPos);
    cursorPos++;
    return retVal;
    
  }
  
  public DmiResponseAttr getNext()
  {
    DmiResponseAttr retVal=null;
    if(cursorPos>=DmiValuesVector.size())
    {
      return null;
    }
    retVal=(DmiResponseAttr)DmiValuesVector.elementAt(cursorPos);
    cursorPos++;
    return retVal;
    
  }
  /**
   * Delete all items 
   */
  public void clear()
  {
    // Replaces the list without resetting cursorPos or the error flag; later getNext calls return
    // null because the new list is empty.
    DmiValuesVector=new Vector();
  }
  
  public Enumeration getItems()
  {
    return DmiValuesVector.elements();
  }
  
  public int getResponseCount()
  {
    return DmiValuesVector.size();
  }
  
  public boolean getIsError()
  {
	  return errorInResponse;
  }
  
  public DmiResponseAttr findResponse(int position)
  {
  	DmiResponseAttr retVal=null;
  	try
  	{
     // Any position outside the list, negative or too large, returns null instead of throwing.
     retVal=(DmiResponseAttr)DmiValuesVector.elementAt(position);
  	}
  	catch(ArrayIndexOutOfBoundsException e)
  	{
  	}
    return retVal;
  }
	protected void finalize() throws Throwable
  {
    DmiValuesVector=null;
    
    super.finalize();
  }	
  
}
