package com.hp.mx.core.tools.systemattributes;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.w3c.dom.Node;

/**
 * Represents the entire config data for the SystemAttributes Task.
 * <p>
 *
 */
public class SystemAttributesTaskModel extends TaskUserParameters
{
    /**
     * Empty string marks a text property the caller does not care about; it is also every string
     * field's default.
     */
    public static final String DONT_CARE_STRING = "";
    /**
     * Integer counterpart of DONT_CARE_STRING; it has no other use in this class.
     */
    public static final int DONT_CARE_INT = -88;
    
    /**
     * The three accepted values of propertyLock; setPropertyLock and readXeXmlData store any
     * string without checking it against them.
     */
    public static final String LOCK = "lock";
    public static final String UNLOCK = "unlock";
    public static final String IGNORE = "ignore";
        
    private int errorCode = 0;
    private String contact = "";
    private String location = "";
    private String systemType = "";
    public static final int NUM_SUBTYPES = 8;
    /**
     * Holds exactly NUM_SUBTYPES entries; the XML, clone and index-checked accessors all assume
     * this length. setSystemSubTypes can replace it with an array of another length.
     */
    private String[] systemSubtypes = new String[NUM_SUBTYPES];
    private String productModel = "";
    private String hwDescription = "";
    private String osType = "";
    private String osDescription = "";
    private String osVersion = "";
    private String assetNumber = "";
    private String propertyLock = LOCK; // lock - unlock - ignore
        
    /**
     * Must equal the number of IDX_ constants below (0..17); XML keys toBeConfigured_0..17 depend
     * on this count.
     */
    public static final int NUM_IDX_PROPERTIES = 18;
    private boolean[] toBeConfigured = new boolean[NUM_IDX_PROPERTIES];
    
    // Indexes into toBeConfigured, one per configurable property
    public static final int IDX_SYSTEM_NAME = 0;
    public static final int IDX_SYSTEM_TYPE = 1;
    public static final int IDX_SYSTEM_SUBTYPE0 = 2;
    public static final int IDX_SYSTEM_SUBTYPE1 = 3;
    public static final int IDX_SYSTEM_SUBTYPE2 = 4;
    public static final int IDX_SYSTEM_SUBTYPE3 = 5;
    public static final int IDX_SYSTEM_SUBTYPE4 = 6;
    public static final int IDX_SYSTEM_SUBTYPE5 = 7;
    public static final int IDX_SYSTEM_SUBTYPE6 = 8;
    public static final int IDX_SYSTEM_SUBTYPE7 = 9;
    public static final int IDX_PRODUCT_MODEL = 10;
    public static final int IDX_HW_DESCRIPTION = 11;
    public static final int IDX_OS_NAME = 12;
    public static final int IDX_OS_DESCRIPTION = 13;
    public static final int IDX_OS_VERSION = 14;
    public static final int IDX_CONTACT = 15;
    public static final int IDX_LOCATION = 16;
    public static final int IDX_ASSET_NUMBER = 17;        

    /**
     * Create an instance of SystemAttributesTaskModel with default values.
     */
    public SystemAttributesTaskModel()
    {
        // Java already zeroes these; the loop only makes the defaults explicit.
        for (int i=0; i<toBeConfigured.length; i++)
            toBeConfigured[i] = false;
        
        // Without this the subtypes would be null, and writeXeXmlDataString and clone would copy
        // the nulls.
        for (int i=0; i<systemSubtypes.length; i++)
            systemSubtypes[i] = "";        
    }
    
    /**
     * Returns the error code encountered while executing a
     * SystemAttributesTask run on a particular managed system.
     */
    public int getErrorCode()
    {
        return errorCode;
    }
    
    /**
     * Set the error code encountered while executing a
     * SystemAttributesTask run.
     */
    public void setErrorCode(int err)
    {
        errorCode = err;
    }

    /**
     * Gets the System Attributes contact value associated with this
     * SystemAttributesTaskModel.
     */
    public String getContact()
    {
        return contact;
    }

    /**
     * Sets the System Attributes contact value for this
     * SystemAttributesTaskModel.
     */
    public void setContact(String contact)
    {
        this.contact = contact;
    }

    /**
     * Gets the System Attributes location value associated with this
     * SystemAttributesTaskModel.
     */
    public String getLocation()
    {
        return location;
    }

    /**
     * Sets the System Attributes location value for this
     * SystemAttributesTaskModel.
     */
    public void setLocation(String location)
    {
        this.location = location;
    }

    /**
     * Gets the System Attributes system type value associated with this
     * SystemAttributesTaskModel.
     */
    public String getSystemType()
    {
        return systemType;
    }

    /**
     * Sets the System Attributes system type value for this
     * SystemAttributesTaskModel.
     */
    public void setSystemType(String systemType)
    {
        this.systemType = systemType;
    }
    
    /**
     * Returns the internal array itself, so changes made by the caller alter this model.
     */
    public String[] getSystemSubTypes()
    {
        return systemSubtypes;
    }
    /**
     * Stores the caller's array without copying or checking its length; the index checks below
     * still assume NUM_SUBTYPES.
     */
    public void setSystemSubTypes(String[] systemSubtypes)
    {
        this.systemSubtypes = systemSubtypes;
    }

    /**
     * Gets the System Attributes system subtype value associated with
     * this SystemAttributesTaskModel.  Note that, since there may be 
     * several system subtypes associated with a single system, a
     * specific one must be indicated via the subtype index.
     */
    public String getSystemSubtype(int index)
    {
        // An out-of-range index yields "" instead of an exception, e.g. index 8 or -1 gives "".
        if ((index < 0) || (index > (NUM_SUBTYPES-1)))
            return "";
        
        return systemSubtypes[index];
    }

    /**
     * Sets the System Attributes system subtype value for
     * this SystemAttributesTaskModel.  Note that, since there may be 
     * several system subtypes associated with a single system, a
     * specific one must be indicated via the subtype index.
     */
    public void setSystemSubtype(String systemSubtype, int index)
    {
        // An out-of-range index is silently ignored.
        if ((index < 0) || (index >= NUM_SUBTYPES))
            return;
        
        systemSubtypes[index] = systemSubtype;
    }

    /**
     * Gets the System Attributes product model value associated with
     * this SystemAttributesTaskModel.
     */
    public String getProductModel()
    {
        return productModel;
    }

    /**
     * Sets the System Attributes product model value for this
     * SystemAttributesTaskModel.
     */
    public void setProductModel(String productModel)
    {
        this.productModel = productModel;
    }

    /**
     * Gets the System Attributes hardware description value associated
     * with this SystemAttributesTaskModel.
     */
    public String getHwDescription()
    {
        return hwDescription;
    }

    /**
     * Sets the System Attributes hardware description value for this
     * SystemAttributesTaskModel.
     */
    public void setHwDescription(String hwDescription)
    {
        this.hwDescription = hwDescription;
    }

    /**
     * Gets the System Attributes OS type value associated with this
     * SystemAttributesTaskModel.
     */
    public String getOsType()
    {
        return osType;
    }

    /**
     * Sets the System Attributes OS type value for this
     * SystemAttributesTaskModel.
     */
    public void setOsType(String osType)
    {
        this.osType = osType;
    }

    /**
     * Gets the System Attributes OS description value associated with
     * this SystemAttributesTaskModel.
     */
    public String getOsDescription()
    {
        return osDescription;
    }

    /**
     * Sets the System Attributes OS description value for this
     * SystemAttributesTaskModel.
     */
    public void setOsDescription(String osDescription)
    {
        this.osDescription = osDescription;
    }

    /**
     * Gets the System Attributes OS version value associated with this
     * SystemAttributesTaskModel.
     */
    public String getOsVersion()
    {
        return osVersion;
    }

    /**
     * Sets the System Attributes OS version value for this
     * SystemAttributesTaskModel.
     */
    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    /**
     * Gets the System Attributes asset number value associated with this
     * SystemAttributesTaskModel.
     */
    public String getAssetNumber()
    {
        return assetNumber;
    }

    /**
     * Sets the System Attributes asset number value for this
     * SystemAttributesTaskModel.
     */
    public void setAssetNumber(String assetNumber)
    {
        this.assetNumber = assetNumber;
    }
    
    public String getPropertyLock()
    {
        return propertyLock;
    }
    
    public void setPropertyLock(String propertyLock)
    {
        this.propertyLock = propertyLock;
    }

    /**
     * No bounds check; an idx outside 0..17 throws ArrayIndexOutOfBoundsException.
     */
    public boolean isToBeConfigured(int idx)
    {
        return toBeConfigured[idx];
    }

    public void setToBeConfigured(int idx, boolean flag)
    {
        toBeConfigured[idx] = flag;
    }    
   
    /**
     * Takes a byte[] representing the serialized config data for a
     * SystemAttributesTask and deserializes it into an instance of this
     * class, whose settings this model then takes over; errors are
     * printed to standard output.
     */
    public void setConfiguration(byte[] configData)
    {
        try {
            // resolveClass is overridden so the stream only builds classes accepted by
            // isConfigDataClass; any other class name fails before it is loaded.
            ObjectInputStream in = new ObjectInputStream( new ByteArrayInputStream(configData) )
            {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    if (!isConfigDataClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected class in config data");
                    return super.resolveClass(desc);
                }

                // Proxy classes are always refused, because the allowlist only checks plain class
                // names.
                protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
                {
                    throw new InvalidClassException("Unexpected proxy class in config data");
                }
            };        
            // The settings of the deserialized object are copied onto this instance, as clone
            // copies them.
            SystemAttributesTaskModel stm = (SystemAttributesTaskModel)in.readObject();
            contact = stm.contact;
            location = stm.location;
            systemType = stm.systemType;
            systemSubtypes = stm.systemSubtypes;
            productModel = stm.productModel;
            hwDescription = stm.hwDescription;
            osType = stm.osType;
            osDescription = stm.osDescription;
            osVersion = stm.osVersion;
            assetNumber = stm.assetNumber;
            propertyLock = stm.propertyLock;
            toBeConfigured = stm.toBeConfigured;
                      
        }
        catch ( IOException ioe ) {
            System.out.println( "SystemAttributesTaskModel DESERIALIZING CONFIG DATA  Error:" + ioe.toString() );
        } 
        catch ( ClassNotFoundException cnfe ) {
            System.out.println( "SystemAttributesTaskModel DESERIALIZING CONFIG DATA  Error:" + cnfe );
        }
    }

    /**
     * Returns whether the named class may appear in serialized config data.
     */
    private static boolean isConfigDataClass(String name)
    {
        // Accepts this class and every superclass up to Object, since serialized data describes
        // each level of the class hierarchy.
        for (Class c = SystemAttributesTaskModel.class; c != null; c = c.getSuperclass())
        {
            if (c.getName().equals(name))
                return true;
        }
        // "[Ljava.lang.String;" is String[] (systemSubtypes) and "[Z" is boolean[]
        // (toBeConfigured).
        return name.equals("java.lang.String")
            || name.equals("[Ljava.lang.String;")
            || name.equals("[Z");
    }
    
    
    // Stuff below here is for XE serializing.
    public String writeXeXmlDataString() {

        StringBuffer sb = new StringBuffer("");

        // The version written here is "2.0"; readXeXmlData does not check it.
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2." + "0"));

        sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));

        sb.append(XeXmlHelper.simpleStringProperty("contact", this.contact));
        
        sb.append(XeXmlHelper.simpleStringProperty("location", this.location));

        sb.append(XeXmlHelper.simpleStringProperty("systemType", this.systemType));

        // Keys are systemSubtype0..systemSubtype7; readXeXmlData expects these same names.
        for (int i=0; i<systemSubtypes.length; i++)
            sb.append(XeXmlHelper.simpleStringProperty("systemSubtype" + i, this.systemSubtypes[i]));

        sb.append(XeXmlHelper.simpleStringProperty("productModel", this.productModel));

        sb.append(XeXmlHelper.simpleStringProperty("hwDescription", this.hwDescription));

        sb.append(XeXmlHelper.simpleStringProperty("osType", this.osType));
        
        sb.append(XeXmlHelper.simpleStringProperty("osDescription", this.osDescription));

        sb.append(XeXmlHelper.simpleStringProperty("osVersion", this.osVersion));

        sb.append(XeXmlHelper.simpleStringProperty("assetNumber", this.assetNumber));

        sb.append(XeXmlHelper.simpleStringProperty("propertyLock", this.propertyLock));
        
        // Keys are toBeConfigured_0..toBeConfigured_17, in IDX_ order.
        for (int i=0; i<this.toBeConfigured.length; i++)
            sb.append(XeXmlHelper.simpleBooleanProperty("toBeConfigured_" + i, this.toBeConfigured[i]));
        
        sb.append(XeXmlHelper.classTrailer());

        return sb.toString();
    }

    public void readXeXmlData(Node parent) throws XeXmlException {

        this.contact = XeXmlHelper.getSimplePropertyByName("contact", parent);
        
        this.location = XeXmlHelper.getSimplePropertyByName("location", parent);

        this.systemType = XeXmlHelper.getSimplePropertyByName("systemType", parent);

        
        // Missing subtype keys become "" so that data written without every subtype still loads; a
        // missing key for any other property throws.
        for (int i=0; i<systemSubtypes.length; i++)
        {
            try
            {
                this.systemSubtypes[i] = XeXmlHelper.getSimplePropertyByName("systemSubtype" + i, parent);
            }
            catch (XeXmlException ex)
            {
                this.systemSubtypes[i] = "";
            }
        }

        this.productModel = XeXmlHelper.getSimplePropertyByName("productModel", parent);
        
        this.hwDescription = XeXmlHelper.getSimplePropertyByName("hwDescription", parent);

        this.osType = XeXmlHelper.getSimplePropertyByName("osType", parent);
        
        this.osDescription = XeXmlHelper.getSimplePropertyByName("osDescription", parent);

        this.osVersion = XeXmlHelper.getSimplePropertyByName("osVersion", parent);

        this.assetNumber = XeXmlHelper.getSimplePropertyByName("assetNumber", parent);
        
        this.propertyLock = XeXmlHelper.getSimplePropertyByName("propertyLock", parent);

        // No fallback here, so a missing flag key aborts the read partway, leaving the fields
        // before it already overwritten.
        for (int i=0; i<this.toBeConfigured.length; i++)
            this.toBeConfigured[i] = XeXmlHelper.getSimplebooleanPropertyByName( "toBeConfigured_" + i, parent);
    }
    
    /**
     * Builds a new instance instead of calling super.clone, so the state of TaskUserParameters is
     * not copied, and errorCode stays 0.
     */
    public Object clone()
    {
        SystemAttributesTaskModel copy = new SystemAttributesTaskModel();
        
        copy.contact = this.contact;
        copy.location = this.location;
        copy.systemType = this.systemType;
        // Copies element by element into the copy's own array, so the two models never share
        // subtype storage.
        for (int i=0; i<this.systemSubtypes.length; i++)
            copy.systemSubtypes[i] = this.systemSubtypes[i];
        copy.productModel = this.productModel;
        copy.hwDescription = this.hwDescription;
        copy.osType = this.osType;
        copy.osDescription = this.osDescription;
        copy.osVersion = this.osVersion;
        copy.assetNumber = this.assetNumber;
        copy.propertyLock = this.propertyLock;
        copy.toBeConfigured = this.toBeConfigured.clone();
        
        return copy;
    }
    
}
