package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  The MxMSACommandTool object 
 *  is a tool that can be executed on multiple systems by the multi system agent (MSA). 
 *  The MxMSACommandTool includes:
 *  <UL>
 *  <LI> A field that specifies the node name of the MSA to execute the tool.
 *  <LI> A command line specified using utility-specific syntax defined in MxCommandTool.
 *  The syntax of the command line is specific to the utility being run.
 *  <LI> Parameters that the user supplies values for before running the tool.
 *  <LI> Environment variables specifying the environment in which the utility runs.
 *  </UL>
 *  @see         com.hp.mx.core.toolmanager.MxTool
 *  @see         com.hp.mx.core.toolmanager.MxCommandTool
 *  @see         com.hp.mx.core.toolmanager.MxLocalCommandTool
 *  @see         com.hp.mx.core.toolmanager.MxCopyFileTool
 */
public class MxMSACommandTool
   extends      MxCommandTool
{

/*****************************************************************************
 *
 *      Class variables
 *
 *****************************************************************************/   

    private static final String TRACER_NAME = "MxMSACommandTool";
  
    /**
     * The class is loaded reflectively and cached in toolClass, with classForName turning the
     * checked exception into an error so it can run in a static initializer.
     */
    private static final MxTracer DEBUG = new MxTracer(
                (MxMSACommandTool.toolClass==null) ?
                (MxMSACommandTool.toolClass = classForName("com.hp.mx.core.toolmanager.MxMSACommandTool")) :
                 MxMSACommandTool.toolClass);

    /**
     * This list replaces the superclass list rather than adding to it; only the manager node is
     * named here.
     */
    private static final String PERSISTENT_ATTRIBUTES[] = {
                "MsaManagerNode"                                //MSAMANAGERNODE_ATTRIBUTE
                };

    static final long serialVersionUID = 192948253818439285L;

/*****************************************************************************
 *
 *      Constants
 *
 *****************************************************************************/   

    /**
     * String used to identify MSA tool type.
     */
    public static final String TOOL_TYPE = "MSA";
  
    private static final String CATEGORY_NAME = "hpmxMSACommandTool";
  
/*****************************************************************************
 *
 *      Instance variables
 *
 *****************************************************************************/   

 
    private String myMSAManagerNode;

 
/*****************************************************************************
 *
 *      Constructors
 *
 *****************************************************************************/   

    /**
     *  Default constructor.
     */
    public MxMSACommandTool()
    {
        // The tool type is set in each constructor so that validate, which requires TOOL_TYPE,
        // accepts an instance built by either one.
        super(null, null);
        setToolType(TOOL_TYPE);
    }



    /**
     * Main constructor for an MSA tool that is not yet persistent.
     *
     * @param         (toolName) Name for this tool.
     * @param         (ownerID) ID of the tool's owner.
     */
    public MxMSACommandTool(MxToolName toolName, MxObjectID ownerID)
    {
        super(toolName, ownerID);
        setToolType(TOOL_TYPE);
    }

/*****************************************************************************
 *
 *      Set and get methods
 *
 *****************************************************************************/

    /**
     *  Sets the manager node name for this tool.
     *  Sets the tool's MSA Manager Node.
     *  @param      (exeTarget) The tool's MSA Manager Node.
     */
    public void setMsaManagerNode(String exeTarget)
    {
            myMSAManagerNode = exeTarget;
    }



    /**
     *  Returns the tool's manager node name for this tool.
     *  @return     The tool's MSA manager node name.
     */
    public String getMsaManagerNode()
    {
            return(myMSAManagerNode);
    }

/*****************************************************************************
 *
 *     Utility methods
 *
 ****************************************************************************/   

	/**
     *  Determines if two MxMSACommandTools are equivalent.
     *  Compares two MxMSACommandTools, ignoring the ID field.
     *  @param      (obj) The object with which this MSA tool is compared.
     *  @return     Returns true if this MSA tool and the argument object
     *              are equivalent.
     */
    public boolean isEquivalent (MxObject obj)
    {      
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME); 
    
        boolean results      = false;

        if (this == obj)
        {
          return(true);
        }

        // An object that is not an MxMSACommandTool is reported as simply unequal.
        if (!(obj instanceof MxMSACommandTool))
        {
            DEBUG.exit(METHOD_NAME);
            return false;
        }
        MxMSACommandTool tool = (MxMSACommandTool) obj;

        // Two null manager nodes count as equal; a null matched against a non-null node does not.
        if
        (
            super.isEquivalent(tool)

                       &&                                                       

            (
                (
                    null == myMSAManagerNode
                            &&                                                       
                    null == tool.myMSAManagerNode
                )

                          ||                                                       

                (
                    (
                        null != myMSAManagerNode
                                &&                                                       
                        null != tool.myMSAManagerNode
                    )
                                &&                                                       
                    myMSAManagerNode.equals(tool.myMSAManagerNode)
                )
            )

        )
        {
            results = true;
        }
        else
        {
               DEBUG.log("Equivalence test failed!");
        }

        DEBUG.exit(METHOD_NAME); 
        return results;
    }



     /**
      *  Provides the contents of this MxMSACommandTool as a string.
      *  Adds the mxMsaManagerNode to the information provided by
      *  the MxTool.toString() method.
      *  @return      A string containing information on this MSA tool.
      */
    public String toString()
    {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME); 

        String             nullString  = "<null>";
        String             emptyString = "<empty>";

        StringBuffer   toolBuffer =
                       new StringBuffer( super.toString() );

        toolBuffer.append( "Execution Target:\t" );
        if ( null == getMsaManagerNode() ) {
            toolBuffer.append( nullString );
        } else {
            // A null node and an empty node print differently, "<null>" and "<empty>", so the two
            // can be told apart in output.
            if ( 0 == getMsaManagerNode().length() ) {
                toolBuffer.append( emptyString );
            } else {
                toolBuffer.append( getMsaManagerNode() );
            }
        }
    
        DEBUG.exit(METHOD_NAME);
 
        return( new String(toolBuffer.toString()) );
    }



    /**
     *  Verifies that the tool is valid.
     *  Checks for any validity errors in the tool's attributes. 
     *  @throws MxInvalidToolException  Thrown if the tool is invalid. 
     */
    public void validate()
        throws MxInvalidToolException
    {

        final String    METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME); 

        // The superclass checks run first, so their failures come before the type and node checks
        // below.
        super.validate();

        // A tool whose type was changed away from "MSA" fails here even when all its fields are
        // set.
        if ( ( null == getToolType() ) ||
             ( ! getToolType().equals(TOOL_TYPE) ) )
        {
             MxInvalidToolException e = 
                        new MxInvalidToolException(
                            MxInvalidToolException.REQUIRED_FIELD_MISSING);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME); 

            throw e;
        }

        // An MSA tool needs both a non-empty command line and a non-empty manager node. Either
        // missing raises the general REQUIRED_FIELD_MISSING code, not REQUIRED_MSA_FIELD_MISSING.
        if ( ( null == getCommandLine() ) ||
             ( 0 == getCommandLine().length() ) ||
             ( null == myMSAManagerNode ) ||
             ( 0 == myMSAManagerNode.length() ) )
        {
            MxInvalidToolException e = 
                     new MxInvalidToolException(
                         MxInvalidToolException.REQUIRED_FIELD_MISSING);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME); 

            throw e;
        }

        DEBUG.exit(METHOD_NAME); 
    }

        

    /*************************************************************************
    *
    *      MxObject Methods
    *
    *************************************************************************/


    /**
     *  Returns a list of this MxMSACommandTool's persistent attributes.
     *  @return        An array of Strings that enumerates the MSA tool
     *                 attributes that are saved to persistent storage or
     *                 reconstituted from persistent storage.
     *  @see           com.hp.mx.core.objectmodel.MxObject#getPersistentAttrs()
     */
    public String[] getPersistentAttrs()
    {
       return( PERSISTENT_ATTRIBUTES );
    }


 
    /**
     *  Returns the category to which the MxMSACommandTool entity belongs.
     *  @return        The category name for a MSA command tool entry:
     *                 "hpmxMSACommandTool".
     *  @see           com.hp.mx.core.objectmodel.MxObject#getCategoryName()
     */
    public String getCategoryName ()
    {
       return( CATEGORY_NAME );
    }


    // The following method is necessary because Class.forName() (which we
    // need to use) can throw a checked exception, but we CANNOT throw a
    // checked exception in the static class initializer of the class.
    static   Class toolClass;
    /**
     * Class.forName throws a checked exception, which a static initializer cannot throw, so it is
     * rethrown as NoClassDefFoundError.
     */
    static Class classForName(String name)
    {
       try {
          return Class.forName(name);
       } catch (ClassNotFoundException xx) {
          throw new NoClassDefFoundError(xx.getMessage());
       }
    }

}
