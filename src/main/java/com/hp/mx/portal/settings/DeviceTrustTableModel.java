package com.hp.mx.portal.settings;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are Lists of cell values indexed by column. The fifth column is shown only when
 * showWebAgents is true.
 */
public class DeviceTrustTableModel extends AbstractTableModel{

    //Vector of columns
    protected List myCols = new Vector();

    //Vector of rows of data.  Each row is
    //a vector of the columns
    protected List myData = new Vector();

    /**
     * The bundle is static and is reloaded by each initTable call, so the headings follow the
     * locale of the latest model built.
     */
    private static ResourceBundle rbTranslatedText = null;
   private boolean showWebAgents = true;
   private Locale myLocale = Locale.getDefault();

   public DeviceTrustTableModel (boolean showWebAgents )
   {
	   this.showWebAgents = showWebAgents;
	   initTable();

   }
   
     public DeviceTrustTableModel (boolean showWebAgents , Locale locale) {
	 	 this.showWebAgents = showWebAgents;
  	     myLocale = locale;
  	     initTable();
     }
  
    public void initTable(){

      //Init the rb to get the translated text
       try{
           // If loading fails, the error is only printed. The heading lookups below then use
           // whatever bundle was loaded last, which throws if no bundle has ever loaded.
           rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.res.UpdateSystemSoftware",myLocale);
           }catch(MissingResourceException mre){
             System.out.println("\nERROR In DeviceTrustTableModel.initTable - Could not get ResourceBundle containing translated text! \n" + mre);
      }
      // Create the column headings
      myCols.clear();
      myCols.add( rbTranslatedText.getString( "devTrustTable.col1" ) );
      myCols.add( rbTranslatedText.getString( "devTrustTable.col2" ) );
      myCols.add( rbTranslatedText.getString( "devTrustTable.col3" ) );
      myCols.add( rbTranslatedText.getString( "devTrustTable.col4" ) );
      if ( showWebAgents )
      {
      	myCols.add( rbTranslatedText.getString( "devTrustTable.col5" ) );
      }
      this.clearData();
   }

	   /**
	     * Add a row to the table.
	     *
	     * @param taskInfo Vector contains the information to add to the row.
	     */
    public void addRow (List taskInfo){
        // The list is stored as given, not copied. Its size is not checked against the column
        // count.
        myData.add(taskInfo);
    }

   /**
    * Clear all the data from the model.
    */
   public void clearData() {
      myData.clear();
   }

   /**
    * Delete a row.
    *
    * @param rowNum number of the row to delete.
    */
   public void deleteRow( int rowNum ) {
      myData.remove( rowNum );
   }

   /**
    * Update a row.
    *
    * @param rowNum number of the row to update.
    * @param taskInfo Vector contains the information to update for this row.
    */
   public void updateRow( int rowNum, List taskInfo ) {
      myData.set( rowNum, taskInfo );
   }
   /**
     * Get the number of columns in the model.
     *
     * @return    The number of columns in the model.
     */
    public int getColumnCount() {
       return myCols.size();
    }

	    /**
	     * Get the name of the column at columnIndex.
	     *
	     * @param columnIndex index of the column.
	     * @return name of the column at columnIndex.
	     */
    public String getColumnName( int columnIndex ) {
       return (String) myCols.get( columnIndex );
    }

	    /**
	     * Get the number of rows in the model.
	     *
	     * @return number of rows in the model.
	     */
    public int getRowCount() {
       return myData.size();
    }

	    /**
	     * Return the value at the specified row/column position.
	     *
	     * @param rowIndex index of the row.
	     * @param columnIndex index of the column.
	     * @return the value at the specified row/column position.
	     */
    public Object getValueAt( int rowIndex, int columnIndex ) {
       List row = (List) myData.get( rowIndex );
       // A column beyond the row's length throws. Rows built by DeviceTrustTable always have five
       // cells, so column 4 exists even when it is hidden.
       return row == null ? null : row.get( columnIndex );
    }
}
