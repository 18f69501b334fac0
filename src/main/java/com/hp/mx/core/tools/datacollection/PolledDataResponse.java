package com.hp.mx.core.tools.datacollection;

import java.util.Date;

/**
 * Contains a polled data item and its corresponding response.
 */
public class PolledDataResponse {

   /** The polled item represented by this response. */
   private DCPolledItems thePolledItem;

   /** The index string. */
   private String indexStr;

   /** The original response string. */
   private String origRespStr;

   /** The parsed response string. */
   private String parsedString;

   /** The category that this response was found in. */
   private DCCategories theCategory = null;

   /** Whether this was saved to the database or live data. */
   private boolean isFromDb = false;

   /** Time data was saved to database. */
   private Date dbSavedTime = null;
   
   /** The protocol of the polling that got this data. */
   private int protocolType = 0;
   
   /**
    * Construct the object.
    * @param responseString The original response string
    * @param parsedString The parsed response string, or null to use the original one
    * @param index The index string, or null or empty for "0"
    * @param polledItem The polled item
    */
   public PolledDataResponse(String responseString,String parsedString,String index,DCPolledItems polledItem){
      thePolledItem = polledItem;
      origRespStr = responseString;
      // A null parsed string falls back to the original response, so getParsedResponseString
      // returns null only if both were null or a null was set later.
      if (parsedString == null)
         this.parsedString = responseString;
      else this.parsedString = parsedString;
      // Null and empty indexes both become "0", so getIndexString never returns null or "".
      if (index == null || index.length() == 0) index = "0";
      indexStr = index;
      // This repeats the assignment made at the top of the constructor and has no further effect.
      thePolledItem = polledItem;
   }

   /**
    * Get the parsed response string.
    * @return The parsed response string.
    */
   public String getParsedResponseString() {
      return parsedString;
   }

   /**
    * Set the parsed response string.
    * @param s The parsed response string.
    */
   public void setParsedResponseString(String s){
      parsedString = s;
   }

   /**
    * Gets the type of the protocol that produced this item.
    * @return Protocol type
    */
   public int getProtocolType(){
	   // This stays 0 unless setProtocolType is called; the constructor never sets it.
	   return protocolType;
   }
   
   /**
    * Sets the type of the protocol that produced this item.
    * @param p Protocol type
    */
   public void setProtocolType(int p) {
	   protocolType = p;
   }
   
   /**
    * Get the original response string.
    * @return The original response string.
    */
   public String getOrigResponseString(){
      return origRespStr;
   }

   /**
    * Get the index string.
    * @return The index string.
    */
   public String getIndexString(){
      return indexStr;
   }

   /**
    * Get the polled items object. Caller should not modify the values of this object.
    * @return The polled item.
    */
   public DCPolledItems getPolledItem(){
      return thePolledItem;
   }

   /**
    * Assign this polled data item to a category.
    * @param category The category the property associated with this polled item belongs.
    */
   public void setCategory(DCCategories category) {
      // The category is null until it is assigned here.
      theCategory = category;
   }

   /**
    * Return the category the property associated with this polled item belongs.
    * @return The category.
    */
   public DCCategories getCategory() {
      return theCategory;
   }


}
