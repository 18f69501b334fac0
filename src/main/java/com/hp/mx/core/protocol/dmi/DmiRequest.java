package com.hp.mx.core.protocol.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This bean is the DMI request object
 */
public class DmiRequest
{
  /**
   * Zero means no persistent connection. Send then makes a one-shot call with the address, RPC and
   * transport settings instead.
   */
  private int dmiHandle=0;

  private String response;
  private String rpcType;
  private String transportType;
  private String numberOfItems;
  private int    numberOfItemsInt=0;
  private String componentNames;
  private String groupClassNames;
  private String sameGroupClassNames;
  private String attributeNames;
  private String indexes;
  private String netAddress;
  private int    enumsOk = 0;
  private DmiResponse parsedResponse=null;
  
  // debug stuff goes here
  public static DebugSubsystem DmiDebug = new DebugSubsystem(DmiRequest.class, "DmiApi");
  /**
   * Records whether the native library loaded. If it did not, native calls fail and are caught in
   * Send, connect and close.
   */
  private static boolean bLibraryFlag=false;
  
  //-------------------------------------------------------------------
  /**
   * Calls the native DMI API DLL
   */
  public native String GetDmiData(String netAddress,String RPCType,String TransportType,
                    String numberOfItems, String componentNames,String groupClassNames,
                    String sameGroupClassNames,String attributeNames,String Indexes );
  public native int GetDmiHandle(String netAddress,String RPCType,String TransportType, int useEnumStrings );
  public native int FreeDmiHandle(int dmiHandle);
  public native String GetDmiDataPers(int DmiHandle,String numberOfItems, String componentNames,
          								String groupClassNames,	String sameGroupClassNames, 
          								String attributeNames,String Indexes );
  
  /**
   * Loads the native library once per class load. A missing library is logged instead of stopping
   * the class from loading.
   */
  static
  {
    try
    {
      System.loadLibrary("bdmiintf");
      bLibraryFlag=true;
    }
    catch(UnsatisfiedLinkError e)
    {
      DebugOutput.log(DmiDebug,1,"+++ 'bdmiintf.dll' NOT FOUND.  DMI NOT supported !");
      bLibraryFlag=false;
    }
  }  
  
  /**
   * Resets the item lists and the counter, so the next addDmiAttribute starts fresh lists. The
   * connection, address and transport settings are kept.
   */
  public void clearRequest()
  {
    response=null;
    numberOfItems=null;
    componentNames=null;
    groupClassNames=null;
    sameGroupClassNames=null;
    attributeNames=null;
    indexes=null;
    numberOfItemsInt=0;
    parsedResponse=null;   
  }
  
  /**
   * Appends one item to each parallel list. Each name gets a "[length]" prefix, and the index list
   * gets a comma-separated 1 for a whole table or 0 otherwise. Example: two calls with component
   * "Foo" give "[3]Foo[3]Foo", indexes "1,0" and a count of "2".
   */
  public void addDmiAttribute(String componentName, String groupClassName,String sameGroupClassName, 
                               String attributeName, boolean getWholeTable)
  {
    
    if (numberOfItemsInt==0)
    {
      componentNames="["+componentName.length()+"]" + componentName;
      groupClassNames="["+groupClassName.length()+"]" + groupClassName;
      // sameGroupClassName must not be null, because its length is read; all four names are
      // dereferenced here.
      sameGroupClassNames="["+sameGroupClassName.length()+"]" + sameGroupClassName;
      attributeNames="["+attributeName.length()+"]" + attributeName;
      if(getWholeTable)
      {
        indexes="1";       // just 1 for whole table
      }
      else
      {
        indexes="0";       // just 1 index
      }
    }
    else
    {
      componentNames=componentNames+"["+componentName.length()+"]" + componentName;
      groupClassNames=groupClassNames+"["+groupClassName.length()+"]" + groupClassName;
      sameGroupClassNames=sameGroupClassNames+"["+sameGroupClassName.length()+"]" + sameGroupClassName;
      attributeNames=attributeNames+"["+attributeName.length()+"]" + attributeName;
      if(getWholeTable)
      {
        indexes=indexes+",1";       
      }
      else
      {
        indexes=indexes+",0";       // just 1 index
      }
    }
    numberOfItemsInt++;
    // The count is kept as a string, because the native calls take every parameter as text.
    numberOfItems=""+numberOfItemsInt;
  }
  /**
   * Constructor
   */
  public DmiRequest()
  {
    rpcType=null;
    transportType=null;
    numberOfItems=null;
    componentNames=null;
    groupClassNames=null;
    // Starts empty rather than null, unlike the other lists. It is overwritten on the first
    // addDmiAttribute.
    sameGroupClassNames="";
    attributeNames=null;
    indexes=null;
    response=null;
    netAddress=null;
    
  }
  
  public String toString()
  {
    return "DMI TO " + netAddress + ":" + numberOfItems + " Comp >"+componentNames+"<"
           + " Groups >" + groupClassNames + "< same group >"+ sameGroupClassNames+ "< Attr >" +
           attributeNames + "< indexs " + indexes;
  }
  
  /**
   * If the native call throws, response is left at "0". DmiResponse reads a leading "0" as an
   * error, so callers can always parse.
   */
  public void Send()
  {
    response="0";
    try
    {
      if(dmiHandle!=0)
      {
      	response=GetDmiDataPers(dmiHandle,numberOfItems,componentNames,groupClassNames,
                                          sameGroupClassNames,attributeNames,indexes);
      }
      else
      {
        response=GetDmiData(netAddress,rpcType,transportType,numberOfItems,componentNames,groupClassNames,
                          sameGroupClassNames,attributeNames,indexes);
      }
    }
    catch (Throwable t)
    {
      DebugOutput.log(DmiDebug,5,"\n\n  +-+-+- Exception from DMI dll (bdmiintf.dll): \n    "
                              +t+"\n\n");
      response="0";
    }
  }
  
  public DmiResponse parseResponseData()
  {
    parsedResponse=new DmiResponse(response);
    return parsedResponse;
  }
  
  /**
   * Replaces any open handle with a new one. It returns false when the address, RPC type or
   * transport type is missing, or when the native call throws.
   */
  public boolean connect()
  {
    if(dmiHandle!=0)
    {
      DebugOutput.log(DmiDebug,15,"WARNING: a connect() was done before a close() on a previous connection");
      close();
    }
    if(netAddress==null || rpcType==null || transportType==null )
    {
    	DebugOutput.log(DmiDebug,10,"Set up device and transport information before the DMI connect");
    	return false;
    }
    try
    {
      // A handle of 0 returned without an exception still yields true, but Send then falls back to
      // the one-shot call.
      dmiHandle=GetDmiHandle(netAddress,rpcType,transportType,enumsOk );
    }
    catch (Throwable t)
    {
      DebugOutput.log(DmiDebug,5,"\n\n  +-+-+- Exception from DMI dll (bdmiintf.dll): \n    "
                              +t+"\n\n");
      response="0";
      return false;
    }
    return true;
  }
  /**
   * The handle is cleared only when FreeDmiHandle returns normally. If that call throws, the
   * handle stays set and the status value is not used.
   */
  public void close()
  {
    int status=0;
    if(dmiHandle!=0)
    {
    	try
      {
    		status=FreeDmiHandle(dmiHandle);
    		dmiHandle=0;
      }
      catch (Throwable t)
      {
    	  DebugOutput.log(DmiDebug,5,"\n\n  +-+-+- Exception from DMI close dll (bdmiintf.dll): \n    "
                              +t+"\n\n");
      }
    }
    else
    {
    	DebugOutput.log(DmiDebug,15,"Empty handle on close");
    }
  }
  
  /**
   * Releases a handle the caller never closed, so a dropped request does not keep its native
   * connection.
   */
  protected void finalize() throws Throwable
  {
    if(dmiHandle!=0)
    {
      close();
    }
    super.finalize();
  }	

  // ************************************************* SET and GET methods
          
  /**
   * @return the RPC Type
   */
  public String getRpcType()
  {
    return rpcType;
  }

  /**
   * @param type The RPC type string
   */
  public void setRpcType(String type)
  {
    this.rpcType = type;
  }

  /**
   * @return the Transport Type
   */
  public String getTransportType()
  {
    return transportType;
  }

  /**
   * @param type The transport type
   */
  public void setTransportType(String type)
  {
    this.transportType = type;
  }

  
  /**
   * @return Number of items being requested
   */
  public String getNumberOfItems()
  {
    return numberOfItems;
  }

  /**
   * @param number The number of items must match on all the
   * list objects of this object
   */
  public void setNumberOfItems(String number)
  {
    // The number of items must match on all the
    // list objects of this object
    this.numberOfItems = number;
  }

  /**
   * @return component name list
   */
  public String getComponentNames()
  {
    return componentNames;
  }

  /**
   * Must be correct length
   * @param names List of component names
   */
  public void setComponentNames(String names)
  {
    // Length Preffix needs to be added by the caller
    this.componentNames = names;
  }

  /**
   * Get group class names
   * @return the list
   */
  public String getGroupClassNames()
  {
    return groupClassNames;
  }

  /**
   * Must be in the correct length preffix :[00]
   * @param names list of grp class names
   */
  public void setGroupClassNames(String names)
  {
    // Length Preffix needs to be added by the caller
    this.groupClassNames = names;
  }

  /**
   * @return Same class list
   */
  public String getSameGroupClassNames()
  {
    return sameGroupClassNames;
  }

  /**
   * Must be in the correct length preffix :[00]
   * @param names same group class names
   */
  public void setSameGroupClassNames(String names)
  {
    // Length Preffix needs to be added by the caller
    this.sameGroupClassNames = names;
  }

  /**
   * @return The attibute names being requested
   */
  public String getAttributeNames()
  {
    return attributeNames;
  }

  /**
   * Attribute names string
   * Must be in the correct length preffix :[00]
   * @param names attribute names
   */
  public void setAttributeNames(String names)
  {
    // Length Preffix needs to be added by the caller
    this.attributeNames = names;
  }

  //************ INDEX LIST
  /**
   * @return indexs
   */
  public String getIndexes()
  {
    return indexes;
  }

  /**
   * Comma sep list '00012,0'
   * @param idxes
   */
  public void setIndexes(String idxes)
  {
    // comma separated
    this.indexes = idxes;
  }

  /**
   * @return RAW Response from DMI
   */
  public String getResponse()
  {
    return response;
  }

  /**
   * Sets the raw response
   * @param resp
   */
  public void setResponse(String resp)
  {
    this.response = resp;
  }

  /**
   * @return the address being requested
   */
  public String getNetAddress()
  {
    return netAddress;
  }

  /**
   * @param address the address being requested
   */
  public void setNetAddress(String address)
  {
    this.netAddress = address;
  }

  /**
   * Set to true of you want enums as readable strings
   * false for ints
   * @param enumFlag
   */
  public void setUseEnumStrings(boolean enumFlag)
  {
	    // The native side takes an int flag: 1 for enum strings, 0 for numbers. It takes effect at
	    // the next connect.
	    if(enumFlag)
	    {
	      enumsOk =1;
	    }
	    else
	    {    
	      enumsOk =0;
	    }
  }
}
