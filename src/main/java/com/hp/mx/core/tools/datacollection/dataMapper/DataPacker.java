package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttrUpdateObjEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;

/**
 *
 * DataPacker.java
 *   This class is utilized by DataMapper to parse raw attribute values
 * and pack them into ParsedDetachedData objects. The following processing
 * occurs in an attempt to validate the input value:
 * <ul>
 * <li>The value is parsed based on what protocol was used to read the data </li>
 * <li>Other processing may occur, depending on the operation property of the attribute </li>
 * </ul>
 *
 * @see DataMapper
 *
 */

public class DataPacker
{
    /**
     * This shares the DataMapper debug channel, so its level settings also control the logging
     * here.
     */
    public static DebugSubsystem dbg    = DataMapper.dbg;
    
    private String        CatName       = null;
    private String        AttrName      = null;
    private String        RawAttrVal     = null;
    /**
     * Zero is the default until set through the constructor or a setter.
     */
    private int           DevKey        = 0;
    private int           Protocol     = 0;
    
    /**
     * Default constructor. 
     */
    public DataPacker() {
        super();
    }

    /**
     * Primary constructor.
     *
     * @param   int devKey device for which data is being processed
     * @param   int protocol protocol used to collect the attribute
     * @param   String CatName the category to which the attribute belongs
     * @param   String AttrName the attribute name
     * @param   String RawAttrVal the raw attribute value
     *
     */
    public DataPacker(int devKey, int protocol, String catName,
                      String attrName, String rawAttrVal) {
        this();
        DevKey    = devKey;
        Protocol  = protocol;
        CatName   = catName;
        AttrName  = attrName;
        RawAttrVal = rawAttrVal;
    }

    /**
     * Set the device.
     *
     * @param   devKey the device being processed
     * @return  None
     */
    public void setDevKey(int devKey) {
        DevKey = devKey;
    }

    /**
     * Get the device.
     *
     * @return  int the device being processed
     */
    public int getDevKey() {
        return DevKey;
    }

    /**
     * Set the protocol.
     *
     * @param protocol communication protocol used to collect this attribute
     * @return  none
     */
    public void setProtocol(int protocol) {
        Protocol = protocol;
    }

    /**
     * Get the protocol used to collect this attribute
     *
     * @return int protocol
     */
    public int getProtocol() {
        return Protocol;
    }

    /**
     * Set the category name.
     *
     * @param catName the category name
     * @return  None
     */
    public void setCatName(String catName) {
        CatName = catName;
    }

    /**
     * Get the category name. 
     *
     * @return  String the category name 
     */
    public String getCatName() {
        return CatName;
    }

    /**
     * Set the attribute name.
     *
     * @param attrName
     * @return  None
     */
    public void setAttrName(String attrName) {
        AttrName = attrName;
    }

    /**
     * Get the attribute name.
     *
     * @return  String the attribute name
     */
    public String getAttrName() {
        return AttrName;
    }

    /**
     * Set the reading value.
     *
     * @return  None
     */
    public void setRawAttrVal(String rawAttrVal) {
        RawAttrVal = rawAttrVal;
    }

    /**
     * Get the reading value.
     *
     * @return  String the reading value
     */
    public String getRawAttrVal() {
        return RawAttrVal;
    }
    
    /**
     * overwriteVal
     *   Overwrite the parsed value with devName if it's non-null and non-empty, else keep the raw value
     * as parsed value and set error code 10
     * @param devName -- the device name to save as parsed value (if non-null)
     * @param parsedData -- the ParsedDetachedData object we are modifying
     */
    public void overwriteVal(String devName, ParsedDetachedData parsedData)
    {
        // A null or empty device name keeps the raw value as the parsed value and sets error code
        // 10. Any other name replaces the value and clears the error code to 0.
        if (null == devName || devName.equalsIgnoreCase("")) {
            // Positive Number is the error code!
            parsedData.setParsedValue(parsedData.getRawValue());
            parsedData.setErrorCode(10);
            dbg.finer("  DataPacker.packDataObjs() -- did not overwrote the raw value ({0}) of attr {1} with devName={2}",
                      new Object[]{parsedData.getRawValue(), parsedData.getAttrName(), devName});
        }
        else {
            parsedData.setParsedValue(devName);
            parsedData.setErrorCode(0);
            dbg.fine("  DataPacker.packDataObjs() -- ****overwrote the raw value ({0}) of attr {1} with devName={2}",
                     new Object[]{parsedData.getRawValue(), parsedData.getAttrName(), devName});
        }
    }


    
    static Class cimParserIntfClass;
    /**
     * parseProtocolVal
     *   Parse the RawValue based on the protocol used to collect it. Then set the 
     * error code based on the result
     *
     * @param parserClass link to a parser
     * @param op operation value
     * @param lastVal true for the last value in the set
     * @param parsedData ParsedDetachedData object being parsed & packed
     */
    public void parseProtocolVal(Class parserClass, String op, boolean lastVal,
                                 ParsedDetachedData parsedData)
    {
        int rc;
        
        CimParserIntf cimParser = null;
        
        // The interface class is looked up once and cached in a static field. Concurrent first
        // calls may each look it up, which gives the same class.
        if (cimParserIntfClass == null) {
        	cimParserIntfClass = loadClass("com.hp.mx.core.tools.datacollection.dataMapper.CimParserIntf");
        }
        
        // Error code 3 is used when the parser class does not implement CimParserIntf, when it
        // cannot be instantiated, and when the protocol is not recognized.
        if(parserClass == null || !cimParserIntfClass.isAssignableFrom(parserClass)) {
            //Positive Number is the error code!
            parsedData.setErrorCode(3);
        }
        else {
            try {
                // A new parser instance is made for every value, so parser classes need a public
                // no-arg constructor.
                cimParser = (CimParserIntf)parserClass.newInstance(); 
            }
            catch(Exception e) {
                if(dbg.check(5)){
                    dbg.error("DataPacker.parseProtocolVal()-- cimParser for parserClass={0}, Exception {1}",
                              new Object[]{parserClass, e.getMessage()});
                    dbg.exception(e);
                }
                //Positive Number is the error code!
                parsedData.setErrorCode(3);
                return;
            }
            
            // The choice of parse method depends only on the Protocol field set on this packer,
            // not on the protocol stored in parsedData.
            if ( ParsedDetachedData.PROTOCOL_WMI == Protocol ) {
                rc = cimParser.parseRawWmiData(CatName, AttrName, RawAttrVal, op, lastVal, parsedData);
            }
            else if ( ParsedDetachedData.PROTOCOL_HPUX_WBEM == Protocol ) {
                rc = cimParser.parseRawHpuxWbemData(CatName, AttrName, RawAttrVal, op, lastVal, parsedData);
            }
            else if ( ParsedDetachedData.PROTOCOL_LINUX_WBEM == Protocol ) {
                rc = cimParser.parseRawLinuxWbemData(CatName, AttrName, RawAttrVal, op, lastVal, parsedData);
            }
            else if ( ParsedDetachedData.PROTOCOL_NSK_WBEM == Protocol ) {
                rc = cimParser.parseRawNskWbemData(CatName, AttrName, RawAttrVal, op, lastVal, parsedData);
            }
            else if ( ParsedDetachedData.PROTOCOL_WBEM == Protocol ) {
                rc = cimParser.parseRawWbemData(CatName, AttrName, RawAttrVal, op, lastVal, parsedData);
            }
            else if ( ParsedDetachedData.PROTOCOL_HPUX_DMI == Protocol ) {
                rc = cimParser.parseRawHpuxDmiData(CatName, AttrName, RawAttrVal, op, lastVal, parsedData);
            }
            else {
                //Positive Number is the error code!
                parsedData.setErrorCode(3);
                return;
            }
            
            // A return code of 0 means success and a positive value is an error code, as with the
            // other codes set in this class.
            parsedData.setErrorCode(rc);
            
        }
    }

    /**
     * packDataObjs
     *   This method is used to pack UPDATEOBJ and UserStg data into appropriate objects. 
     * If the value isn't valid, the error code will be set within the ParsedDetachedData object
     *
     * @param objType is an integer indicating what type of data object should be associated 
     *                with the data value
     * @param mpr The DataMapper of the device on which we are currently working
     * @param parsedIndex is the index String to set in the ParsedDetachedData
     * @param dcAttr DcAttribute object associated with the parsed data.
     * @param dataObjs Collection of DcAttrUpdateObjEntry or DcAttrCimTableEntry objects used to describe
     *                 how to associate the data with a particular object.
     * @param dataObjList Collection to be updated with the packed data objects describing the parsed 
     *                    data whose value is the object index and attribute value needed to update the database
     */
    public void packDataObjs(int objType, DataMapper mpr, String parsedIndex, DcAttribute dcAttr, 
                             Collection dataObjs, Collection dataObjList)
    {
        // objType 0 packs one value described by the attribute itself. Every other value walks
        // dataObjs, producing one result per entry.
        if (0 == objType) {
            // Single value described by the attribute itself
            
            String parser = dcAttr.getHandler();
            String op     = dcAttr.getOperation();
            Class c = null;
            
            try {
                // The parser is loaded by name for each call. On failure only a log line is
                // written and c stays null.
                c = Class.forName(parser);
            }
            catch(Exception e) {
                if(dbg.check(5)){
                    dbg.error("DataPacker.packDataObjs({0}, , {1}, , , )-- Parser={2}, Exception {3}",
                              new Object[]{new Integer(objType), parsedIndex, parser, e.getMessage()});
                    dbg.exception(e);
                }
                
            }
            ParsedDetachedData parsedData = new ParsedDetachedData(RawAttrVal, AttrName, CatName, Protocol);
            // The operation is compared ignoring case. A null operation would throw here.
            if (op.equalsIgnoreCase("OVERWRITE_WITH_DEVNAME"))
            {
                overwriteVal(mpr.getDevName(), parsedData);
            }
            else
            {
                // If the parser class failed to load, c is null here and parseProtocolVal gets
                // that null.
                parseProtocolVal(c, op, false, parsedData);
            }
            dataObjList.add(parsedData);
        }
        else {
            
            // Both debug levels are sampled once before the loop, so each entry doesn't test them
            // again; a change of debug level partway through the loop has no effect until the next
            // call.
            boolean dbg_finest = dbg.check(40);
            boolean dbg_finer  = dbg.check(20);
            
            Iterator itr        = dataObjs.iterator();
            boolean  lookMore = itr.hasNext();
            
            while (lookMore) {
                DcAttrUpdateObjEntry updateObj = null;
                ParsedDetachedData   parsedData = new ParsedDetachedData(RawAttrVal, AttrName, CatName, Protocol);
                
                String parser = "";
                String op     = "";
                if (1 == objType) { // UPDATEOBJ
                    updateObj = (DcAttrUpdateObjEntry) itr.next();
                    
                    parser = updateObj.getHandler();
                    op     = updateObj.getOperation();
                }
                else {  // UMDB_TABLE
                    // For any objType other than 0 or 1, entries are cast to DcAttrCimTableEntry.
                    // The handler and operation then come from that table entry through
                    // parsedData.
                    parsedData.setCimTableEntry((DcAttrCimTableEntry) itr.next());
                    
                    parser = parsedData.getHandler();
                    op     = parsedData.getCimTableEntry().getOperation();
                }
                Class c = null;
                try {
                    c = Class.forName(parser);
                }
                catch ( Exception e ) {
                    if(dbg.check(5)){
                        dbg.error("DataPacker.packDataObjs({0}, , {1}, , , )-- Parser={2}, Exception {3}",
                                  new Object[]{new Integer(objType), parsedIndex, parser, e.getMessage()});
                        dbg.exception(e);
                    }
                    
                    // Advance the loop flag before skipping. Without this the loop would never end
                    // once an entry's parser class fails to load, and that entry adds nothing to
                    // dataObjList.
                    lookMore = itr.hasNext();
                    continue;
                }
                // Read hasNext before parsing so the parser knows whether this is the last entry.
                lookMore = itr.hasNext();
                
                parsedData.setIndexString(parsedIndex);
                if (op.equalsIgnoreCase("OVERWRITE_WITH_DEVNAME"))
                {
                    overwriteVal(mpr.getDevName(), parsedData);
                }
                else
                {
                    // The last-value flag is true only for the final entry; lookMore was refreshed
                    // just above, so it is false exactly when no entries remain.
                    parseProtocolVal(c, op, !lookMore, parsedData);
                }
                
                if ( 1 == objType ) {
                    DcAttrUpdateObjEntry auoe = (DcAttrUpdateObjEntry)updateObj.clone();
                    auoe.setObjAttrData(parsedData);
                    dataObjList.add(auoe);
                    if(dbg_finest) dbg.finest("  DataPacker.packDataObjs() UPDATEOBJS for {0} -- UpdateObjList={1}, attrName={2}, RawAttrVal={3}, parsedVal={4}",
                        new Object[]{new Integer(mpr.getDevKey()), dataObjList, AttrName, RawAttrVal, parsedData.getParsedValue()});
                    // Update-object entries store a clone that carries the parsed data. The
                    // continue keeps the bare parsedData from also being added below.
                    continue;
                }
                else if ( 2 == objType) {
                    int pid =  dcAttr.getPollId();
                    // Only poll ids from 1 to 9999 go to UserStg. The default of -1 and anything
                    // from 10000 up are left out, yet parsedData is still added to dataObjList.
                    if ( 0 < pid && 10000 > pid ) {
                        parsedData.setPollid(pid);
                        mpr.appendUserStg(parsedData);
                    }
                    else {
                        if(dbg_finer) dbg.finer("  DataPacker.packDataObjs() -- attr={0}, pid={1} not appended to UserStg",
                            new Object[]{parsedData.getAttrName(), new Integer(pid)});
                    }
                }
                dataObjList.add(parsedData);
            }
        }
    }
    static Class loadClass(String className)
    {
        try
        { return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        { throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
