/*
 * Mutable data holder used in two shapes. One is an association record, built from a device key,
 * an optional second key, an association type and a one-way or two-way flag. The other is a
 * product description, built from type, subtype, model and handler name. Each constructor fills
 * the other shape's fields with fixed defaults, and the getters and setters below read and write
 * the fields with no validation.
 */
package com.hp.mx.core.nodemanager;

/**
 * Holds either an association between devices or a product
 * type description for a device.
 */
 public class DeviceAssociationObject {

		private int myDeviceKey;
		private int myAssociatedDeviceKey;
		private String myAssociationType; 			//The type of association
		private String myProductType;
		private String myProductSubType;
		private String myProductModel;
		private String myHandlerName;
		/**
		 * No constructor sets predecessor, so it stays null until setPredecessor is called.
		 */
		private String predecessor;
		private boolean isThisTwoWayAssociation;	//If the object is one way or two way

		/**
		 * Leaves every field at the Java default: keys 0, strings null, flag false. Unlike the
		 * other constructors, the product subtype is null here rather than "None".
		 */
		public DeviceAssociationObject() {

		}

		/**
		 * One-way association with no second device. The associated key is 0, and the product
		 * fields get the same placeholders as in the four-argument form: empty type, subtype
		 * "None", model and handler null.
		 */
		public DeviceAssociationObject(int deviceKey, String associationType){
			myDeviceKey              = deviceKey;
			myAssociatedDeviceKey    = 0;
			myAssociationType        = associationType ;
			myProductType            = "";
			myProductSubType         = "None";
			myProductModel           = null;
			myHandlerName            = null;
			isThisTwoWayAssociation  = false;

		}
		/**
		 * The two-way flag is only stored as given; no reverse association for the other key is
		 * created here.
		 */
		public DeviceAssociationObject(int deviceKey, int associatedDeviceKey, String associationType, boolean isThisTwoWay){
			myDeviceKey              = deviceKey;
			myAssociatedDeviceKey    = associatedDeviceKey;
			myAssociationType        = associationType ;
			myProductType            = "";
			myProductSubType         = "None";
			myProductModel           = null;
			myHandlerName            = null;
			isThisTwoWayAssociation = isThisTwoWay;


		}

		/**
		 * Product-description form: both keys are 0, the association type is the empty string
		 * rather than null, and the association is one-way.
		 */
		public DeviceAssociationObject(String productType , String productSubType , String productName, String handlerName) {
			myDeviceKey              = 0;
			myAssociatedDeviceKey    = 0;
			myAssociationType        = "";
			myProductType            = productType;
			myProductSubType         = productSubType;
			myProductModel           = productName;
			myHandlerName            = handlerName;
			isThisTwoWayAssociation = false;

		}

		public int getDeviceKey() {
			return myDeviceKey;

		}
		public void setDeviceKey(int deviceKey) {
			myDeviceKey = deviceKey;

		}

		public int getAssociatedDeviceKey() {
			return myAssociatedDeviceKey;

		}
		public void setAssociatedDeviceKey(int associatedDeviceKey) {
			myAssociatedDeviceKey = associatedDeviceKey ;

		}

		public String getAssociationType() {
			return myAssociationType;

		}
		public void setAssociationType(String associationType) {
			myAssociationType = associationType;

		}

		public String getHandlerName() {
			return myHandlerName;

		}
		public void setHandlerName(String handlerName) {
			myHandlerName = handlerName;

		}

		public String getProductType() {
			return myProductType;

		}
		public void setProductType(String productType) {
			myProductType = productType;

		}

		public String getProductSubType() {
			return myProductSubType;

		}
		public void setProductSubType(String productSubType) {
			myProductSubType = productSubType;

		}

		public String getProductModel() {
			return myProductModel;

		}
		public void setProductModel(String productModel) {
			myProductModel = productModel;

		}

		public boolean isThisTwoWay(){

			return isThisTwoWayAssociation;
		}
		public void setThisTwoWay(boolean thisTwoWay){
			isThisTwoWayAssociation = thisTwoWay;

		}

	 	public String getPredecessor(){
			return predecessor;
		}
		public void setPredecessor(String predecessor){
			this.predecessor = predecessor;
		}

}
