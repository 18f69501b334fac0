package com.hp.mx.utilities.xml;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * Converts node and node-group authorizations to and from elements under an "auth-list" root,
 * validated against authlist.dtd.
 */
public class MxXMLAuthorizationBinder extends MxXMLObjectBinder 
{
   private static final String TRACER_NAME = "MxXMLAuthorizationBinder";
   private static final MxTracer DEBUG = new MxTracer(MxXMLAuthorizationBinder.mxXMLAuthorizationBinderClass == null ? (MxXMLAuthorizationBinder.mxXMLAuthorizationBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLAuthorizationBinder")) : MxXMLAuthorizationBinder.mxXMLAuthorizationBinderClass);


   static final String DTD_FILE_NAME                             = "authlist.dtd";
   static final String ROOT_ELEMENT_TAG                          = "auth-list";
   static final String NODE_AUTHORIZATION_ELEMENT_TAG            = "node-authorization";
   static final String NODE_GROUP_AUTHORIZATION_ELEMENT_TAG      = "node-group-authorization";
   /**
    * An older attribute name, accepted on import in place of "toolbox-name".
    */
   static final String ROLE_NAME_ATTRIBUTE_NAME                  = "role-name";


   public MxXMLAuthorizationBinder()
   {
      super( DTD_FILE_NAME, ROOT_ELEMENT_TAG );
   }

   /**
    * Create the representation of the authorization object in DOM representation
    * (@see MxXMLObjectBinder)
    **/
   protected Element createObjectElement( Object object )
   {
      final String METHOD_NAME = "createObjectElement(Object)";
      DEBUG.enter( METHOD_NAME );

      // Determine the kind of authorization - node or node-group
      Element element;
      // Any object that is not an MxNodeAuthorization is cast to MxNodeGroupAuthorization. A third
      // kind of object would throw ClassCastException.
      if ( object instanceof MxNodeAuthorization ) {
        element = createNodeAuthorizationElement( (MxNodeAuthorization)object );
      } else {
        element = createNodeGroupAuthorizationElement( (MxNodeGroupAuthorization)object );
      }

      DEBUG.exit( METHOD_NAME );
      return element;
   }

   /**
    * This method creates the DOM representation of an instance of MxNodeAuthorization.
    * (@see createObjectElement(Object object) )
    **/
   private Element createNodeAuthorizationElement( MxNodeAuthorization authorization )
   {
      final String METHOD_NAME = "createNodeAuthorizationElement(MxNodeAuthorization)";
      DEBUG.enter( METHOD_NAME );


      // User and toolbox attributes are shared with node-group elements, then the node name is
      // added.
      Element element = new Element( NODE_AUTHORIZATION_ELEMENT_TAG );

      // Set common attributes
      element = createCommonAttributes( authorization, element );
      // Add the node-name attribute
      element.setAttribute( "node-name", authorization.getNodeName().toString() );

      DEBUG.exit( METHOD_NAME );
      return element;
   }

   /**
    * This method creates the DOM representation of an instance of MxNodeGroupAuthorization.
    * (@see createObjectElement(Object object)
    */
   private Element createNodeGroupAuthorizationElement( MxNodeGroupAuthorization authorization )
   {
      final String METHOD_NAME = "createNodeGroupAuthorizationElement(MxNodeGroupAuthorization)";
      DEBUG.enter( METHOD_NAME );

      Element element = new Element( NODE_GROUP_AUTHORIZATION_ELEMENT_TAG );

      // Set common attributes
      element = createCommonAttributes( authorization, element );

      // Add the node-group-name attribute
      element.setAttribute( "node-group-name", authorization.getNodeGroupName().toString() );

      DEBUG.exit( METHOD_NAME );
      return element;
   }



   /**
    * This method sets the attributes of an authorization element that are common to all
    * authorization elements.
    **/
   private Element createCommonAttributes( MxAuthorization authorization, Element element )
   {
      final String METHOD_NAME = "createCommonAttributes(MxAuthorization,Element)";
      DEBUG.enter( METHOD_NAME );

      // Add the user-name attribute
      element.setAttribute( "user-name", authorization.getUserName().toString() );
      // Add the toolbox-name attribute
      element.setAttribute( "toolbox-name", authorization.getToolBoxName().toString() );

      DEBUG.exit( METHOD_NAME );
      return element;
   }

   /**
    * Create an authorization object from an Element (DOM).
    * (@see MxXMLObjectBinder )
    **/
   protected Object unmarshalObject( Element objectElement )
       throws MxException
   {
      final String METHOD_NAME = "unmarshalObject(Element)";
      DEBUG.enter( METHOD_NAME );
      // Determine the kind of authorization - node or node-group
      String elementName = objectElement.getName();
      MxAuthorization authorization;
      // Any element whose name is not "node-authorization" is read as a node-group authorization.
      if ( elementName.equals( NODE_AUTHORIZATION_ELEMENT_TAG ) ) {
        authorization = unmarshalNodeAuthorization( objectElement );
      } else {
        authorization = unmarshalNodeGroupAuthorization( objectElement );
      }

      DEBUG.exit( METHOD_NAME );
      return authorization;
   }

   /**
    * This method creates an instance of a MxNodeAuthorization from a
    * DOM element of a node-authorization.
    */
   private MxNodeAuthorization unmarshalNodeAuthorization( Element element )
       throws MxException
   {
      final String METHOD_NAME = "unmarshalNodeAuthorization(Element)";
      DEBUG.enter( METHOD_NAME );

      // Create the authorization object
      MxNodeAuthorization authorization = new MxNodeAuthorization();

      // set attributes
      authorization = (MxNodeAuthorization)unmarshalCommonAttributes( element, authorization );

      // Set the node id
      MxNodeName nodeName = new MxNodeName( element.getAttributeValue( "node-name" ) );
      // The node is identified by name only. The ID is built from the name, not looked up.
      MxObjectID nodeID = new MxObjectID( nodeName );
      authorization.setNodeID( nodeID );

      DEBUG.exit( METHOD_NAME );
      return authorization;
   }

   /**
    * This method unmarshals an instance of MxNodeGroupAuthorization from a DOM representation.
    */
   private MxNodeGroupAuthorization unmarshalNodeGroupAuthorization( Element element )
       throws MxException
   {
      final String METHOD_NAME = "unmarshalNodeGroupAuthorization(Element)";
      DEBUG.enter( METHOD_NAME );

      // Create the authorization object
      MxNodeGroupAuthorization authorization = new MxNodeGroupAuthorization();

      // set attributes
      authorization = (MxNodeGroupAuthorization)unmarshalCommonAttributes( element, authorization );

      // Set the node group id
      MxNodeGroupName nodeGroupName = new MxNodeGroupName( element.getAttributeValue( "node-group-name" ) );
      // As with nodes, the group ID is built from the name alone.
      MxObjectID nodeGroupID = new MxObjectID( nodeGroupName );
      authorization.setNodeGroupID( nodeGroupID );

      DEBUG.exit( METHOD_NAME );
      return authorization;
   }

   /**
    * This method sets the user and toolbox of an authorization from a DOM element.
    * The toolbox is read from "toolbox-name", falling back to "role-name".
    */
   private MxAuthorization unmarshalCommonAttributes( Element element, MxAuthorization authorization )
       throws MxException
   {
      final String METHOD_NAME = "unmarshalCommonAttributes(Element,MxAuthorization)";
      DEBUG.enter( METHOD_NAME );

      // set user ID
      MxUserName userName = new MxUserName( element.getAttributeValue( "user-name" ) );
      // The user-name attribute is not checked for presence here, unlike the toolbox.
      MxObjectID userID = new MxObjectID( userName );
      authorization.setUserID( userID );

      // set toolbox
      String toolboxValue = element.getAttributeValue( "toolbox-name" );
      // "toolbox-name" takes precedence, and "role-name" is read only when it is absent. If both
      // are missing the error names "toolbox-name".
      if ( null == toolboxValue ) {
        toolboxValue = element.getAttributeValue( ROLE_NAME_ATTRIBUTE_NAME );
        if ( null == toolboxValue ) {
          MxException e = new MxXMLFileProcessingException( MxXMLFileProcessingException.MISSING_ATTRIBUTE, "toolbox-name" );
          DEBUG.exception( e );
          // Exit is traced before the throw so the enter/exit pairs stay balanced.
          DEBUG.exit( METHOD_NAME );
          throw e;
        }
      }
      MxToolBoxName toolboxName = new MxToolBoxName( toolboxValue );
      MxObjectID toolboxID = new MxObjectID( toolboxName );
      authorization.setToolBoxID( toolboxID );

      DEBUG.exit( METHOD_NAME );
      return authorization;
   }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

   static Class mxXMLAuthorizationBinderClass;
}


// end of MxXMLAuthorizationBinder.java
