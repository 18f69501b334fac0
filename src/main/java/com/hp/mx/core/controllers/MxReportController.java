package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.reportmanager.MxCategory;
import com.hp.mx.core.reportmanager.MxCategoryGroupManager;
import com.hp.mx.core.reportmanager.MxCategoryManager;
import com.hp.mx.core.reportmanager.MxCategoryPersistenceException;
import com.hp.mx.core.reportmanager.MxDuplicateCategoryException;
import com.hp.mx.core.reportmanager.MxDuplicateDBViewException;
import com.hp.mx.core.reportmanager.MxDuplicateItemException;
import com.hp.mx.core.reportmanager.MxDuplicateReportException;
import com.hp.mx.core.reportmanager.MxInvalidCategoryNameException;
import com.hp.mx.core.reportmanager.MxInvalidCategoryOperationException;
import com.hp.mx.core.reportmanager.MxInvalidDBViewException;
import com.hp.mx.core.reportmanager.MxInvalidItemOperationException;
import com.hp.mx.core.reportmanager.MxInvalidReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportNameException;
import com.hp.mx.core.reportmanager.MxInvalidReportOperationException;
import com.hp.mx.core.reportmanager.MxItem;
import com.hp.mx.core.reportmanager.MxItemManager;
import com.hp.mx.core.reportmanager.MxItemPersistenceException;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportGroupManager;
import com.hp.mx.core.reportmanager.MxReportManager;
import com.hp.mx.core.reportmanager.MxReportName;
import com.hp.mx.core.reportmanager.MxReportPersistenceException;
import com.hp.mx.core.reportmanager.MxUndefinedCategoryException;
import com.hp.mx.core.reportmanager.MxUndefinedDBViewException;
import com.hp.mx.core.reportmanager.MxUndefinedItemException;
import com.hp.mx.core.reportmanager.MxUndefinedReportException;
import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserPersistenceException;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.xml.MxCategoryBinder;
import com.hp.mx.utilities.xml.MxReportBinder;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Controller for the Report subsystem.  This class provides the public
 * API for ReportManager.
 */
public class MxReportController extends MxController implements reportConstant
{
	// initialize subsystem debug area
        private static DebugSubsystem DEBUG = 
                new DebugSubsystem(MxReportController.class);
        private MxReportManager myManager = null;
	private MxCategoryManager myCatManager = null;
	private MxSessionManager mySessionManager = null;
	private MxAuthController myAuthController = null;

	private static MxReportController myController = null;
	
   /**
    * Constructor for the class.
    */
   private  MxReportController() throws MxObjectPersistenceException
   {
      this.mySessionManager = MxSessionManager.getDefaultManager();
	  this.myManager = MxReportManager.getDefaultManager();
	  this.myCatManager = MxCategoryManager.getDefaultManager();
	  //subscribe to state change notifications from ReportManager
      this.myManager.addListener(this);
	  this.myCatManager.addListener(this);
   }

   /**
    * Factory method to return the default instance of the controller.
    *
    * @return MxReportController - the default controller instance
    */
   public static synchronized MxReportController 
      getDefaultController()throws MxObjectPersistenceException
   {
      if (null == myController)
      {
         myController = new MxReportController();
      }

      return myController;
   }


   /**
    * Add a new <code>MxReport</code> to the system from xml file.  
    *
    * @param transaction the transaction from client side used to control
    *                    the particular operation
    * @param fileSpec    the full name of the file to be parsed
    *
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxDuplicateReportException if the report to be added already
    *            exists in the system
    * @exception MxInvalidReportOperationException if the operation is not valid
    *            on the report or when trying to operate an invalid report object.
    * @exception MxReportPersistenceException if failed to check if the report
    *            exists or add this new report to the system.
    * @exception MxUndefinedItemException if item was not defined for the report
    * @exception UndefinedQueryException if query was not defined for the report
    */
   public void addReport(MxTransaction transaction, String fileSpec)
      throws MxInvalidTransactionException, MxDuplicateReportException,
             MxInvalidReportOperationException, MxReportPersistenceException, 
	         MxUndefinedItemException, UndefinedQueryException,
             MxXMLFileProcessingException, FileNotFoundException
   {
      final String METHOD_NAME = "addReport(MxTransaction, fileSpec";
      DEBUG.enter(METHOD_NAME);

	  List list = null;

    	  // Check for valid parameters.
         verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");

	  list = getReportListFromFile(fileSpec);
	  if(null != list) {
		  addReportList(transaction, list);
	  }

	  DEBUG.exit(METHOD_NAME);
   }


   /**
    * Add a new <code>MxCategory</code> to the system from xml file.  
    *
    * @param transaction the transaction from client side used to control
    *                    the particular operation
    * @param fileSpec    the full name of the file to be parsed
    *
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxDuplicateCategoryException if the Category to be added already
    *            exists in the system
    * @exception MxDuplicateItemException if the item to be added already
    *            exists in the system
    * @exception MxInvalidCategoryOperationException if the operation is not valid
    *            on the Category or when trying to operate an invalid Category object.
    * @exception MxCategoryPersistenceException if failed to check if the Category
    *            exists or add this new Category to the system.
    */
   public void addCategory(MxTransaction transaction, String fileSpec)
      throws MxInvalidTransactionException, MxDuplicateCategoryException,
             MxInvalidCategoryOperationException, MxCategoryPersistenceException, 
             MxDuplicateItemException, MxInvalidItemOperationException,
             MxDuplicateDBViewException, MxInvalidDBViewException,
             MxXMLFileProcessingException, FileNotFoundException
   {
      final String METHOD_NAME = "addCategory(MxTransaction, fileSpec)";
      DEBUG.enter(METHOD_NAME);

	  List list = null;

    	  // Check for valid parameters.
         verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");

	  list = getCategoryListFromFile(fileSpec);
	  if(null != list) {
		  addCategoryList(transaction, list);
	  }

	  DEBUG.exit(METHOD_NAME);
   }

   /**
    * Add a new <code>MxReport</code> to the system.  
    *
    * @param transaction the transaction from client side used to control
    *                    the particular operation
    * @param reportObject the new MxReport Object to be added
    *
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxDuplicateReportException if the report to be added already
    *            exists in the system
    * @exception MxInvalidReportOperationException if the operation is not valid
    *            on the report or when trying to operate an invalid report object.
    * @exception MxReportPersistenceException if failed to check if the report
    *            exists or add this new report to the system.
    * @exception MxUndefinedItemException if item was not defined for the report
    * @exception UndefinedQueryException if query was not defined for the report
    */
   public void addReport(MxTransaction transaction, MxReport reportObject)
      throws MxInvalidTransactionException, MxDuplicateReportException,
             MxInvalidReportOperationException, MxReportPersistenceException, 
	         	 MxUndefinedItemException, UndefinedQueryException
   {
      final String METHOD_NAME = "addReport(MxTransaction, reportObject)";
      DEBUG.enter(METHOD_NAME);

      // check for valid parameters
      verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");
      verifyParameter(reportObject, METHOD_NAME, 1, 
                    "com.hp.mx.core.reportmanager.MxReport");

      MxObjectID sessionUserID = transaction.getSessionUserID();
      MxLog logObject = createDefaultLogObject(
            MxLogAction_t.MX_ADD,
            MxLogType_t.MX_REPORT
         );

      try
      {
	 	 // Check for valid privilege
		 mySessionManager.verifyTransaction
            (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);

         logObject.setUserName(sessionUserID.logString());
         logObject.setTypeName(reportObject.getObjectID().logString());

  	 	 reportObject.setCreatedBy(sessionUserID.logString());
         reportObject.setModifiedBy(sessionUserID.logString());
         reportObject.setTransaction(transaction);

	 	 this.myManager.add(reportObject);

         logSuccessfulResult(logObject, transaction);
         mySessionManager.updateSession(transaction);

      } catch (MxInvalidTransactionException iteex) {
         logFailedResult(logObject, transaction, iteex, METHOD_NAME);
         throw iteex;
	  } catch (MxDuplicateReportException dreex) {
         logFailedResult(logObject, transaction, dreex, METHOD_NAME);
         throw dreex;
	  } catch (MxInvalidReportOperationException ireex) {
         logFailedResult(logObject, transaction, ireex, METHOD_NAME);
         throw ireex;
	  } catch (MxReportPersistenceException rpeex) {
         logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
         throw rpeex;
      };

      DEBUG.exit(METHOD_NAME);
   }


   /**
    * Add a new list of <code>MxReport</code> objects to the system.  
    *
    * @param transaction the transaction from client side used to control
    *                    the particular operation
    * @param reportList the list of new MxReport Objects to be added
    *
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxDuplicateReportException if the report to be added already
    *            exists in the system
    * @exception MxInvalidReportOperationException if the operation is not valid
    *            on the report or when trying to operate an invalid report object.
    * @exception MxReportPersistenceException if failed to check if the report
    *            exists or add this new report to the system.
    * @exception MxUndefinedItemException if item was not defined for the report
    * @exception UndefinedQueryException if query was not defined for the report
    */
   public void addReportList(MxTransaction transaction, List reportList)
      throws MxInvalidTransactionException, MxDuplicateReportException,
             MxInvalidReportOperationException, MxReportPersistenceException, 
             MxUndefinedItemException, UndefinedQueryException
   {
      final String METHOD_NAME = "addReport(MxTransaction, reportObject)";
      DEBUG.enter(METHOD_NAME);
           
      List ErrorList = new ArrayList();
      Exception firstError = null;
      String reportName = "";
      MxReport report = null;
      Iterator itr = reportList.iterator();

      while(itr.hasNext()) {
         try {
		      report = (MxReport) itr.next();
              reportName = report.getReportName();
              addReport(transaction, report);
         }
         catch(Exception e) {
              ErrorList.add(reportName);
              if (null == firstError) {
                 firstError = e;
              }
         }
      }      
      if (firstError instanceof MxInvalidTransactionException) {
         throw (MxInvalidTransactionException) firstError;
      }
      if (firstError instanceof MxDuplicateReportException) {
         throw (MxDuplicateReportException) firstError;
      }
      if (firstError instanceof MxInvalidReportOperationException) {
         throw (MxInvalidReportOperationException) firstError;
      }
      if (firstError instanceof MxReportPersistenceException) {
         throw (MxReportPersistenceException) firstError;
      }
      if (firstError instanceof MxUndefinedItemException) {
         throw (MxUndefinedItemException) firstError;
      }
      if (firstError instanceof UndefinedQueryException) {
         throw (UndefinedQueryException) firstError;
      }
      if (firstError instanceof RuntimeException) {
         throw (RuntimeException) firstError;
      }
     
      DEBUG.exit(METHOD_NAME);
   }
 
   public void addCategory(MxTransaction transaction, MxCategory catObject)
      throws MxInvalidTransactionException, MxDuplicateCategoryException,
             MxInvalidCategoryOperationException, MxCategoryPersistenceException, 
             MxDuplicateItemException, MxInvalidItemOperationException,
             MxDuplicateDBViewException, MxInvalidDBViewException,
             MxObjectPersistenceException
   {
      final String METHOD_NAME = "addReport(MxTransaction, reportObject)";
      DEBUG.enter(METHOD_NAME);

      // check for valid parameters
      verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");
      verifyParameter(catObject, METHOD_NAME, 1, 
                    "com.hp.mx.core.reportmanager.MxCategory");

      MxObjectID sessionUserID = transaction.getSessionUserID();
      MxLog logObject = createDefaultLogObject(
            MxLogAction_t.MX_ADD,
            MxLogType_t.MX_REPORT
         );

      try
      {
	 	 // Check for valid privilege
		 mySessionManager.verifyTransaction
            (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);

         logObject.setUserName(sessionUserID.logString());
         logObject.setTypeName(catObject.getObjectID().logString());

  	     catObject.setCreatedBy(sessionUserID.logString());
         catObject.setModifiedBy(sessionUserID.logString());
         catObject.setTransaction(transaction);

	     MxCategoryManager catMgr = null;

         try {
            catMgr = MxCategoryManager.getDefaultManager();
         } catch (MxObjectPersistenceException e) {
            throw e;
         }

	 	 catMgr.add(catObject);

	     logSuccessfulResult(logObject, transaction);
         mySessionManager.updateSession(transaction);

      } catch (MxInvalidTransactionException iteex) {
         logFailedResult(logObject, transaction, iteex, METHOD_NAME);
         throw iteex;
	  } catch (MxDuplicateCategoryException dreex) {
         logFailedResult(logObject, transaction, dreex, METHOD_NAME);
         throw dreex;
	  } catch (MxInvalidCategoryOperationException ireex) {
         logFailedResult(logObject, transaction, ireex, METHOD_NAME);
         throw ireex;
	  } catch (MxCategoryPersistenceException rpeex) {
         logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
         throw rpeex;
	  } catch (MxDuplicateItemException dteex) {
         logFailedResult(logObject, transaction, dteex, METHOD_NAME);
         throw dteex;
	  } catch (MxInvalidItemOperationException iteex) {
         logFailedResult(logObject, transaction, iteex, METHOD_NAME);
         throw iteex;
      } catch (MxDuplicateDBViewException ddveex) {
         logFailedResult(logObject, transaction, ddveex, METHOD_NAME);
         throw ddveex;
      } catch (MxInvalidDBViewException idveex) {
         logFailedResult(logObject, transaction, idveex, METHOD_NAME);
         throw idveex;
      };

      DEBUG.exit(METHOD_NAME);
   }

   public void addCategoryList(MxTransaction transaction, List catList)
      throws MxInvalidTransactionException, MxDuplicateCategoryException,
             MxInvalidCategoryOperationException, MxCategoryPersistenceException,
             MxDuplicateItemException, MxInvalidItemOperationException,
             MxDuplicateDBViewException, MxInvalidDBViewException
   {
      final String METHOD_NAME = "addCategoryList(MxTransaction, List)";
      DEBUG.enter(METHOD_NAME);
           
      List ErrorList = new ArrayList();
      Exception firstError = null;
      String catName = "";
      MxCategory cat = null;
      Iterator itr = catList.iterator();

      while(itr.hasNext()) {
         try {
            cat = (MxCategory) itr.next();
            catName = cat.getCatName().toString();
            addCategory(transaction, cat);
         }
         catch(Exception e) {
            ErrorList.add(catName);
            if (null == firstError) {
               firstError = e;
            }
         }
      }      
      if (firstError instanceof MxInvalidTransactionException) {
         throw (MxInvalidTransactionException) firstError;
      }
      if (firstError instanceof MxDuplicateCategoryException) {
         throw (MxDuplicateCategoryException) firstError;
      }
      if (firstError instanceof MxInvalidCategoryOperationException) {
         throw (MxInvalidCategoryOperationException) firstError;
      }
      if (firstError instanceof MxCategoryPersistenceException) {
         throw (MxCategoryPersistenceException) firstError;
      }
      if (firstError instanceof MxDuplicateItemException) {
         throw (MxDuplicateItemException) firstError;
      }
      if (firstError instanceof MxInvalidItemOperationException) {
         throw (MxInvalidItemOperationException) firstError;
      }
      if (firstError instanceof MxDuplicateDBViewException) {
         throw (MxDuplicateDBViewException) firstError;
      }
      if (firstError instanceof MxInvalidDBViewException) {
         throw (MxInvalidDBViewException) firstError;
      }
      if (firstError instanceof RuntimeException) {
         throw (RuntimeException) firstError;
      }
     
      DEBUG.exit(METHOD_NAME);
   }


   public void addItem(MxTransaction transaction, MxItem itemObject)
      throws MxInvalidTransactionException, MxDuplicateItemException,
             MxInvalidItemOperationException, MxItemPersistenceException,
             MxObjectPersistenceException
   {
      final String METHOD_NAME = "addReport(MxTransaction, reportObject)";
      DEBUG.enter(METHOD_NAME);

      // check for valid parameters
      verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");
      verifyParameter(itemObject, METHOD_NAME, 1, 
                    "com.hp.mx.core.reportmanager.MxItem");

      MxObjectID sessionUserID = transaction.getSessionUserID();
      MxLog logObject = createDefaultLogObject(
            MxLogAction_t.MX_ADD,
            MxLogType_t.MX_REPORT
         );

      try
      {
	 	 // Check for valid privilege
		    mySessionManager.verifyTransaction
            (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);

         logObject.setUserName(sessionUserID.logString());
         logObject.setTypeName(itemObject.getObjectID().logString());

  	 	    itemObject.setCreatedBy(sessionUserID.logString());
        itemObject.setModifiedBy(sessionUserID.logString());
        itemObject.setTransaction(transaction);

	 	    MxItemManager itemMgr = null;

        try {
           itemMgr = MxItemManager.getDefaultManager();
        } catch (MxObjectPersistenceException e) {
           throw e;
        }

  	    itemMgr.add(itemObject);

        logSuccessfulResult(logObject, transaction);
        mySessionManager.updateSession(transaction);

      } catch (MxInvalidTransactionException iteex) {
         logFailedResult(logObject, transaction, iteex, METHOD_NAME);
         throw iteex;
	  } catch (MxDuplicateItemException dreex) {
         logFailedResult(logObject, transaction, dreex, METHOD_NAME);
         throw dreex;
	  } catch (MxInvalidItemOperationException ireex) {
         logFailedResult(logObject, transaction, ireex, METHOD_NAME);
         throw ireex;
	  } catch (MxItemPersistenceException rpeex) {
         logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
         throw rpeex;
      };

      DEBUG.exit(METHOD_NAME);
   }


   public void addDatabaseView(String sqlStr, String viewName)
      throws MxInvalidTransactionException, MxUndefinedDBViewException,
             MxInvalidDBViewException, MxDuplicateDBViewException,
             MxObjectPersistenceException
   {
      final String METHOD_NAME = "addDatabaseView(MxTransaction, reportObject)";
      DEBUG.enter(METHOD_NAME);

 	  MxCategoryManager catMgr = null;

      try {
         catMgr = MxCategoryManager.getDefaultManager();
    	  catMgr.addDBView(sqlStr, viewName);
      } catch (MxDuplicateDBViewException ddveex) {
         throw ddveex;
      } catch (MxInvalidDBViewException idveex) {
         throw idveex;
      } catch (MxObjectPersistenceException e) {
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
   }



    /**
    * Perform the modification of the defined <code>MxReport</code> object.
    *
    * @param transaction the transaction from client side used to control
    *                      the particular operation
    * @param theReport    the MxReport we want to modify
    *
    * @exception MxInvalidTransactionException if the transaction is not
    *            valid or when trying to operate under an invalid transaction.
    * @exception MxUndefinedReportException if the specified report is not
    *            defined in the system
	* @exception MxInvalidReportException if the validation of the report fails.
    * @exception MxReportPersistenceException if failed to add this new report
    *            to the system.
    * @exception UndefinedQueryException if query was not defined for the report
    */
   public void modify(MxTransaction transaction, MxReport theReport) 
       throws MxInvalidTransactionException, MxDuplicateReportException,
        MxInvalidReportException,MxInvalidReportOperationException,
	       	MxReportPersistenceException, MxUndefinedReportException,
           UndefinedQueryException 
   {
       final String METHOD_NAME = "modify(MxTransaction, MxReport)";
       DEBUG.enter(METHOD_NAME);
         DEBUG.log("modify report: " + theReport.getNameString());
    
          MxObjectID sessionUserID = transaction.getSessionUserID();

          // Create the log object for this operation
          MxLog logObject = createDefaultLogObject(
               MxLogAction_t.MX_MODIFY,
               MxLogType_t.MX_REPORT
       );

		try {

			// Check for valid transaction, privilege
		    mySessionManager.verifyTransaction
            (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);

           	logObject.setUserName(sessionUserID.logString());
   			logObject.setTypeName(theReport.getObjectID().logString());
            // Do the modification and log it
		    this.myManager.modify(theReport);

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
		 
        } catch (MxInvalidTransactionException iteex) {
            logFailedResult(logObject, transaction, iteex, METHOD_NAME);
              throw iteex;                
		} catch (MxInvalidReportOperationException ireex) {
            logFailedResult(logObject, transaction, ireex, METHOD_NAME);
              throw ireex;                
		} catch (MxUndefinedReportException ureex) {
            logFailedResult(logObject, transaction, ureex, METHOD_NAME);
              throw ureex;                
		} catch (MxReportPersistenceException rpeex) {
            logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
              throw rpeex;                
        }

       DEBUG.exit(METHOD_NAME);
	}


   /**
    * Delete an existing <code>MxReport</code> from the system.  
    *
    * @param transaction the transaction from client side use to control
    *        the particular operation
    * @param reportID the unique identifier of the report which needs to
    *        be deleted
    *
    * @exception MxUndefinedReportException if report is not defined in the system
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxInvalidReportOperationException if the operation is not valid
    *            on the report or when trying to operate an invalid report object.
    * @exception MxReportPersistenceException if failed to read the report
    *            or delete it from the system
    */
   public void deleteReport(MxTransaction transaction, MxObjectID reportID)
      throws MxInvalidTransactionException, MxUndefinedReportException,
             MxReportPersistenceException, MxInvalidReportOperationException
   {
      final String METHOD_NAME = "deleteReport(MxTransaction,MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      // check for valid arguments
      verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");

      verifyParameter(reportID, METHOD_NAME, 2, 
                    "com.hp.mx.core.objectmodel.MxObjectID");

      MxLog logObject = null;
   	  MxUser sessionUser = null;

      logObject = createDefaultLogObject(
            MxLogAction_t.MX_DELETE,
            MxLogType_t.MX_REPORT
         );

       try {

             // Check for valid transaction, privilege
    		 sessionUser = mySessionManager.verifyTransaction
             (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);
                                          
             logObject.setUserName(sessionUser.getName().toString());
             logObject.setTypeName(reportID.logString()); 

		     MxReport report = this.myManager.read(reportID);
             report.setTransaction(transaction);

			 this.myManager.delete(reportID);

		   
       } catch (MxInvalidReportOperationException ireex) {
            logFailedResult(logObject, transaction, ireex, METHOD_NAME);
             throw ireex;                
      } catch (MxInvalidTransactionException iteex) {
           logFailedResult(logObject, transaction, iteex, METHOD_NAME);
              throw iteex;                
      } catch (MxUndefinedReportException ureex) {
           logFailedResult(logObject, transaction, ureex, METHOD_NAME);
             throw ureex;                
	  } catch (MxReportPersistenceException rpeex) {
           logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
             throw rpeex;                
      };

      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);

      DEBUG.exit(METHOD_NAME);
   }


   /**
    * Delete an existing <code>MxReport</code> from the system.  
    *
    * @param transaction the transaction from client side use to control
    *                    the particular operation
    * @param reportName the name which uniquely identifies the report
    *
    * @exception MxUndefinedReportException if report is not defined in the system
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxInvalidReportOperationException if the operation is not valid
    *            on the report or when trying to operate an invalid report object.
	* @exception MxInvalidReportNameException if the provided report name is
    *            invalid.
    * @exception MxReportPersistenceException if failed to delete the report
    *            from the system
    */
   public void deleteReport(MxTransaction transaction, String reportName)
      throws MxInvalidTransactionException, MxInvalidReportOperationException,
		     MxUndefinedReportException, MxReportPersistenceException,
             MxInvalidReportNameException 
   {

      final String METHOD_NAME = "deleteReport(MxTransaction,String)";
      DEBUG.enter(METHOD_NAME);

	  DEBUG.log("Deleting report: " + reportName);

      MxObjectID sessionUserID = transaction.getSessionUserID();
      MxLog logObject = createDefaultLogObject(
            MxLogAction_t.MX_DELETE,
            MxLogType_t.MX_REPORT
         );

      try
      {
	 	  // Check for valid transaction, privilege
		  mySessionManager.verifyTransaction
               (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);
          logObject.setUserName(sessionUserID.logString());
          logObject.setTypeName(reportName);

		  this.myManager.delete(reportName);

      } catch (MxInvalidTransactionException iteex) {
             logFailedResult(logObject, transaction, iteex, METHOD_NAME);
             throw iteex;                
	   } catch (MxInvalidReportOperationException ireex) {
           logFailedResult(logObject, transaction, ireex, METHOD_NAME);
            throw ireex;                
	   } catch (MxUndefinedReportException ureex) {
           logFailedResult(logObject, transaction, ureex, METHOD_NAME);
             throw ureex;                
	   } catch (MxReportPersistenceException rpeex) {
             logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
              throw rpeex;                
        };

      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);


     DEBUG.exit(METHOD_NAME);
   }


   /**
    * Delete an existing <code>MxCategory</code> from the system.  
    *
    * @param transaction the transaction from client side use to control
    *        the particular operation
    * @param catID the unique identifier of the category which needs to
    *        be deleted
    *
    * @exception MxUndefinedCategoryException if Category is not defined in the system
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxInvalidCategoryOperationException if the operation is not valid
    *            on the Category or when trying to operate an invalid category object.
    * @exception MxCategoryPersistenceException if failed to read the Category
    *            or delete it from the system
    */
   public void deleteCategory(MxTransaction transaction, MxObjectID catID)
      throws MxInvalidTransactionException, MxUndefinedCategoryException,
             MxCategoryPersistenceException, MxInvalidCategoryOperationException,
             MxObjectPersistenceException
   {
      final String METHOD_NAME = "deleteCategory(MxTransaction,MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      // check for valid arguments
      verifyParameter(transaction, METHOD_NAME, 0, 
                    "com.hp.mx.core.daemon.MxTransaction");

      verifyParameter(catID, METHOD_NAME, 2, 
                    "com.hp.mx.core.objectmodel.MxObjectID");

      MxLog logObject = null;
   	  MxUser sessionUser = null;

      logObject = createDefaultLogObject(
            MxLogAction_t.MX_DELETE,
            MxLogType_t.MX_REPORT
         );

       try {

             // Check for valid transaction, privilege
    		 sessionUser = mySessionManager.verifyTransaction
             (transaction,MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE);
                                          
             logObject.setUserName(sessionUser.getName().toString());
             logObject.setTypeName(catID.logString()); 

             try {
                MxCategory cat = this.myCatManager.read(catID);
                cat.setTransaction(transaction);
 			    this.myCatManager.delete(catID);
             } catch (MxObjectPersistenceException e) {
   	            throw e;
             }
		   
       } catch (MxInvalidCategoryOperationException ireex) {
            logFailedResult(logObject, transaction, ireex, METHOD_NAME);
             throw ireex;                
      } catch (MxInvalidTransactionException iteex) {
           logFailedResult(logObject, transaction, iteex, METHOD_NAME);
              throw iteex;                
      } catch (MxUndefinedCategoryException ureex) {
           logFailedResult(logObject, transaction, ureex, METHOD_NAME);
             throw ureex;                
	  } catch (MxCategoryPersistenceException rpeex) {
           logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
             throw rpeex;                
      };

      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Delete an existing <code>MxCategory</code> from the system.  
    *
    * @param transaction the transaction from client side use to control
    *                    the particular operation
    * @param catName the name of the category
    *
    * @exception MxUndefinedCategoryException if Category is not defined in the system
    * @exception MxInvalidTransactionException if the transaction is not valid
    *            or when trying to operate under an invalid transaction.
    * @exception MxInvalidCategoryOperationException if the operation is not valid
    *            on the category or when trying to operate an invalid category object.
	* @exception MxInvalidCategoryNameException if the provided category name is
    *            invalid.
    * @exception MxCategoryPersistenceException if failed to read the Category
    *            or delete it from the system
    */
   public void deleteCategory(MxTransaction transaction, String catName)
      throws MxInvalidTransactionException, MxUndefinedCategoryException,
             MxCategoryPersistenceException, MxInvalidCategoryOperationException,
             MxObjectPersistenceException, MxInvalidCategoryNameException
   {
      final String METHOD_NAME = "deleteReport(MxTransaction,String)";
      DEBUG.enter(METHOD_NAME);

	  DEBUG.log("Deleting report: " + catName);

      try {
        MxCategory cat = this.myCatManager.getCategoryByName(catName);
   	    deleteCategory(transaction, cat.getObjectID());
      } catch (MxObjectPersistenceException e) {
   	     throw e;
      } catch (MxUndefinedCategoryException e) {
         throw e;
      } catch (MxInvalidCategoryNameException e) {
         throw e;
      }

     DEBUG.exit(METHOD_NAME);
   }

    /**
     * Get the report name List
     *
     * @param transaction the transaction from client side used to control
     *                      the particular operation
     *
     * @exception MxInvalidTransactionException if the transaction is not valid.
     */
	public List getReportList(MxTransaction transaction, Locale locale) throws MxInvalidTransactionException 
	{
		final String METHOD_NAME = " getReportList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List reportList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			reportList = this.myManager.getReportNameList(locale);

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return reportList;
	}

    public List getReportList(Locale locale) {
        final String METHOD_NAME = "getReportList(Locale)";
        DEBUG.enter(METHOD_NAME);

        List reportList = this.getReportNameList(null);

        DEBUG.exit(METHOD_NAME);
        return reportList;
    }

	public List getReportNameList(Locale locale) 
	{
		final String METHOD_NAME = "getReportList(Locale)";
        DEBUG.enter(METHOD_NAME);

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List reportList = null;

		reportList = this.myManager.getReportNameList(locale);
		
		DEBUG.exit(METHOD_NAME);

		return reportList;
	}

	public List getReportNameList(MxTransaction transaction, Locale locale) 
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getReportNameList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List reportNameList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			reportNameList = this.myManager.getReportNameList(locale);
			if(null != reportNameList) {
				DEBUG.log("Got " + reportNameList.size() +" report names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return reportNameList;
	}

	public List getCategoryNameList(MxTransaction transaction, Locale locale) 
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getReportNameList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List catNameList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			catNameList = this.myManager.getCategoryNameList(locale);
			if(null != catNameList) {
				DEBUG.log("Got " + catNameList.size() +" category names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return catNameList;
	}

	public List getItemNameList(MxTransaction transaction, Locale locale) 
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getReportNameList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List itemNameList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			itemNameList = this.myManager.getItemNameList
                      (locale, MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode());
			if(null != itemNameList) {
				DEBUG.log("Got " + itemNameList.size() +" item names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return itemNameList;
	}


    /**
     * Get the item name List of the given report
     *
     * @param transaction the transaction from client side used to control
     *                      the particular operation
     * @param reportID the identifier of the report
     * 
     * @return List - the list of the item names in the report
     *
     * @exception MxInvalidTransactionException if the transaction is not valid.
     */
	public List getItemNameListInReport(MxTransaction transaction, MxObjectID reportID, Locale locale) 
					throws MxInvalidTransactionException, MxUndefinedItemException, MxUndefinedReportException
	{
		final String METHOD_NAME = "getReportNameList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List itemNameList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			itemNameList = this.myManager.getItemNameListInReport
                      (reportID, locale, MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode());
			if(null != itemNameList) {
				DEBUG.log("Got " + itemNameList.size() +" item names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return itemNameList;
	}

	public List getItemNameListInCategory(MxTransaction transaction, MxObjectID catID, Locale locale) 
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getItemNameListInCategory(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List itemNameList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			itemNameList = this.myManager.getItemNameListInCategory
                      (catID, locale, MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode());
			if(null != itemNameList) {
				DEBUG.log("Got " + itemNameList.size() +" item names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return itemNameList;
	}


    /**
     * Get report items which are viewable with the client's type.
     *
     * @param transaction the transaction from client side used to control
     *                      the particular operation
     * @param deviceKey the client device type   
     * @param userPrivillege the user's privillege   
     * 
     * @return String - the item list string
     *
     * @exception MxInvalidTransactionException if the transaction is not valid.
     */
	public String getItemListForDevice(MxTransaction transaction, int deviceKey, int userPrivillege) 
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getItemListForDevice(MxTransaction, deviceKey, userPrivillege)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		String itemList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			itemList = this.myManager.getItemListForDevice(deviceKey, userPrivillege);
			if(null != itemList) {
				DEBUG.log("Got " + itemList.length() +" item names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return itemList;
	}


    /**
     * Get the report category list according to the report ID
     *
     * @param transaction the transaction from client side used to control
     *                      the particular operation
     * @param reportID the report ID
     * 
     * @return List - the list of categories or null
     *
     * @exception MxInvalidTransactionException if the transaction is not valid.
     */
	public List getCategoryListInReport(MxTransaction transaction, MxObjectID reportID, Locale locale) 
				throws MxInvalidTransactionException, MxUndefinedReportException, MxUndefinedItemException
	{
		final String METHOD_NAME = "getCategoryNameListInReport(MxTransaction, reportID, locale)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List catList = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			catList = this.myManager.getCategoryListInReport
                      (reportID, locale, MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode());
			if(null != catList) {
				DEBUG.log("Got " + catList.size() +" category names");
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return catList;
	}

        
	/**
	 * Get the report object by its name.
	 *
	 * @param transaction the transaction from client side used to control the
	 * 					  particular operation 
	 * @param reportName the name of the report object that is expected to retrieve
	 * 
	 * @return MxReport the found instance
	 *
	 * @exception MxInvalidReportNameException if the provided report name is invalid.
	 * @exception MxUndefinedReportException if the specified report is not defined
	 * @exception MxInvalidTransactionException if the provided transaction is invalid.
	 */
	public MxReport getReportByName(MxTransaction transaction, String reportName)
					throws MxInvalidReportNameException, MxUndefinedReportException, 
						MxInvalidTransactionException
	{
		final String METHOD_NAME = "getReportByName(MxTransaction, reportName)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		MxReport report = null;
		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			report = this.myManager.getReportByName(reportName);
			DEBUG.log("Got report name :" + reportName);
			
            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return report;
	}

	public MxCategory getCategoryByName(MxTransaction transaction, String catName)
					throws MxInvalidCategoryNameException, MxUndefinedCategoryException, 
						MxInvalidTransactionException
	{
		final String METHOD_NAME = "getCategoryByName(MxTransaction, catName)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		MxCategory cat = null;
		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			cat = this.myCatManager.getCategoryByName(catName);
			DEBUG.log("Got category name :" + catName);
			
            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return cat;
	}


    /**
     * Get the report GUIDs according the given report name List.
     * Names of undefined reports are skipped.
     *
     * @param reportNameList - the given report names
     * 
     * @return List - with GUIDs.
     */
    List getReportGUIDsByNames(Collection reportNameList) {
        final String METHOD_NAME = "getGUIDsForReportNames()";
        DEBUG.enter(METHOD_NAME);

            // create a new ArrayList
            List reportGUIDList = new ArrayList(reportNameList.size());
            // get the report GUID
            Iterator iter = reportNameList.iterator();
	        MxReport  report = null;
            MxReportName reportName = null;
            while (iter.hasNext()) {
                reportName = (MxReportName) iter.next();
                try { 
                    report = this.myManager.read(new MxObjectID(reportName));
                    reportGUIDList.add(report.getGUID());
                } catch (MxUndefinedReportException urex) {
                    ;  
                }
            }

        DEBUG.exit(METHOD_NAME);

        return reportGUIDList;
    }


	public List getReportListInGroup(MxTransaction transaction, long luid) 
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getReportListInGroup(MxTransaction, luid )";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		List list = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			list = this.myManager.getReportListInGroup(luid);
			if(null != list) {
				DEBUG.log("Got " + list.size());
			}

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return list;
	}

    /**
     * Get the catgroup List
     *
     * @param transaction the transaction from client side used to control
     *                      the particular operation
     *
     * @exception MxObjectPersistenceException .
     */
	public List getCategoryGroupList(MxTransaction transaction, Locale locale)
        throws MxObjectPersistenceException
    {
        MxCategoryGroupManager catGrpMgr = MxCategoryGroupManager.getDefaultManager();

		return catGrpMgr.getCategoryGroupList(locale);
	}


	/**
     * Get the report group List
     *
     * @param transaction the transaction from client side used to control
     *                      the particular operation
     *
     * @exception MxObjectPersistenceException .
     */
	public List getReportGroupList(MxTransaction transaction, Locale locale)
        throws MxObjectPersistenceException
    {
        MxReportGroupManager reportGrpMgr = MxReportGroupManager.getDefaultManager();

		return reportGrpMgr.getReportGroupList(locale);
	}



	public StringBuffer getCategoryContent
                            (MxTransaction transaction, MxCategory cat) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getCategoryContent(MxTransaction, MxCategory)";
        DEBUG.enter(METHOD_NAME);

        // check for valid parameters
        verifyParameter(transaction, METHOD_NAME, 0, 
                      "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(cat, METHOD_NAME, 1, 
                      "com.hp.mx.core.reportmanager.MxCategory");

        MxObjectID sessionUserID = transaction.getSessionUserID();
        MxLog logObject = createDefaultLogObject(
              MxLogAction_t.MX_ADD,
              MxLogType_t.MX_REPORT
           );

		StringBuffer buf = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			buf = this.myCatManager.getCategoryContent(cat, transaction.getLocale());  
			DEBUG.log("List category content name :" + cat.getNameString()); 
			
            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return buf; 
	}


	public StringBuffer getReportContent
                (MxTransaction transaction, MxReport report, boolean bLink) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getReportContent(MxTransaction, MxReport)";
        DEBUG.enter(METHOD_NAME);

        // check for valid parameters
        verifyParameter(transaction, METHOD_NAME, 0, 
                      "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(report, METHOD_NAME, 1, 
                      "com.hp.mx.core.reportmanager.MxReport");

        MxObjectID sessionUserID = transaction.getSessionUserID();
        MxLog logObject = createDefaultLogObject(
              MxLogAction_t.MX_ADD,
              MxLogType_t.MX_REPORT
           );

		StringBuffer buf = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			buf = this.myManager.getReportContent(report, transaction.getLocale(), bLink);  
			DEBUG.log("List report content name :" + report.getNameString());

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return buf; 
	}

	/**
	 * Get the list of Objects from a XML type of file.
	 * This method will read the contents of the file and then locate the list of objects which will
	 * then be passed back via a List Object which is defined by the specified MxXMLObjectBinder.
	 * 
	 * @param	xmlfilename					the name of the xml file which is going to be read
	 * 
	 * @return	List						containing the list of objects read from the file
	 * 
	 * @exception	MxXMLFileProcessingException		thrown when any error occurs during reading of the xml
	 * 												file 
	 * @exception	FileNotFoundException		thrown when the specified file wasn't found
	 */
	public static List getReportListFromFile(String xmlfilename) throws FileNotFoundException, MxXMLFileProcessingException
	{
		final String METHOD_NAME = "getObjListFromFile(String)";
	    DEBUG.enter(METHOD_NAME);

		List list = null;

		try
		{
			// Create an input stream based for the file
			File tempFile = new File(xmlfilename);
			InputStream in = new FileInputStream(tempFile.getAbsolutePath());
			
			//Get the xml file handler and do the work
			MxXMLObjectBinder binder = new MxReportBinder();
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);

			list = handler.read(in);
			in.close();
		}
		catch (MxXMLFileProcessingException xmlExp)
		{
			DEBUG.exception(xmlExp);
			DEBUG.exit(METHOD_NAME);
			throw xmlExp;
		}
		catch (FileNotFoundException notFoundExp)
		{
			DEBUG.exception(notFoundExp);
			DEBUG.exit(METHOD_NAME);
			throw notFoundExp;
		}
		catch (IOException e) 
		{
			DEBUG.exception(e);
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	public static List getCategoryListFromFile(String xmlfilename) throws FileNotFoundException, MxXMLFileProcessingException
	{
		final String METHOD_NAME = "getObjListFromFile(String)";
	    DEBUG.enter(METHOD_NAME);

		List list = null;

		try
		{
			// Create an input stream based for the file
			File tempFile = new File(xmlfilename);
			InputStream in = new FileInputStream(tempFile.getAbsolutePath());
			
			//Get the xml file handler and do the work
			MxXMLObjectBinder binder = new MxCategoryBinder();
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);

			list = handler.read(in);
			in.close();
		}
		catch (MxXMLFileProcessingException xmlExp)
		{
			DEBUG.exception(xmlExp);
			DEBUG.exit(METHOD_NAME);
			throw xmlExp;
		}
		catch (FileNotFoundException notFoundExp)
		{
			DEBUG.exception(notFoundExp);
			DEBUG.exit(METHOD_NAME);
			throw notFoundExp;
		}
		catch (IOException e) 
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}

	public void runReport(MxTransaction transaction, MxReport report, int formatType, TimeZone tz,
                          String orderList, String ascList, String filename)
		       throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, 
                      SQLException, java.lang.Exception
	{
		final String METHOD_NAME = "runReport(MxTransaction, reportObject, ...)";
        DEBUG.enter(METHOD_NAME);

        // check for valid parameters
        verifyParameter(transaction, METHOD_NAME, 0, 
                      "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(report, METHOD_NAME, 1, 
                      "com.hp.mx.core.reportmanager.MxReport");

        MxObjectID sessionUserID = transaction.getSessionUserID();
        MxLog logObject = createDefaultLogObject(
              MxLogAction_t.MX_ADD,
              MxLogType_t.MX_REPORT
           );

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			report.setTransaction(transaction);

          		Locale locale = transaction.getLocale();

		        MxUserManager userMgr = MxUserManager.getDefaultManager();
        		MxUser user = userMgr.read(sessionUserID);

              	this.myManager.runReport(report, formatType, user, locale, tz, orderList, ascList, filename);

		} catch (MxUndefinedUserException emite) {

       		} catch (MxUserPersistenceException emite) {

		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        } catch (MxDuplicateReportException dreex) {
             logFailedResult(logObject, transaction, dreex, METHOD_NAME);
             throw dreex;
      	} catch (MxInvalidReportOperationException ireex) {
             logFailedResult(logObject, transaction, ireex, METHOD_NAME);
             throw ireex;
       	} catch (MxReportPersistenceException rpeex) {
             logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
             throw rpeex;
    	} 

        DEBUG.exit(METHOD_NAME);
        return;
	}

	public void runReport(MxTransaction transaction, MxReport report, int formatType, TimeZone tz, 
                String orderList, String ascList, Writer w) throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, 
                                                                   SQLException, java.lang.Exception
	{
		final String METHOD_NAME = "runReport(MxTransaction, reportObject, ...)";
        DEBUG.enter(METHOD_NAME);

        // check for valid parameters
        verifyParameter(transaction, METHOD_NAME, 0, 
                      "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(report, METHOD_NAME, 1, 
                      "com.hp.mx.core.reportmanager.MxReport");

        MxObjectID sessionUserID = transaction.getSessionUserID();
        MxLog logObject = createDefaultLogObject(
              MxLogAction_t.MX_ADD,
              MxLogType_t.MX_REPORT
           );

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			report.setTransaction(transaction);

          		Locale locale = transaction.getLocale();

		        MxUserManager userMgr = MxUserManager.getDefaultManager();
        		MxUser user = userMgr.read(sessionUserID);

              	this.myManager.runReport(report, formatType, user, locale, tz, orderList, ascList, w);

		} catch (MxUndefinedUserException emite) {

       		} catch (MxUserPersistenceException emite) {

		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        } catch (MxDuplicateReportException dreex) {
             logFailedResult(logObject, transaction, dreex, METHOD_NAME);
             throw dreex;
      	} catch (MxInvalidReportOperationException ireex) {
             logFailedResult(logObject, transaction, ireex, METHOD_NAME);
             throw ireex;
       	} catch (MxReportPersistenceException rpeex) {
             logFailedResult(logObject, transaction, rpeex, METHOD_NAME);
             throw rpeex;
    	} 

        DEBUG.exit(METHOD_NAME);
        return;
	}


	public String validateQuery(MxTransaction transaction, int type, String queryName)
					throws MxInvalidTransactionException, UndefinedQueryException
	{
		final String METHOD_NAME = "validateQuery(transaction, type, queryName)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		String result = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			result = this.myManager.validateQuery(type, queryName);

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

		DEBUG.log(queryName + " defined: " + result);
        DEBUG.exit(METHOD_NAME);

		return result;
	}

	public boolean isReportInExistance(MxTransaction transaction, String name, Locale locale)
					throws MxInvalidTransactionException, MxInvalidReportNameException
	{
		final String METHOD_NAME = "isReportInExistance(MxTransaction, name, locale)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		boolean answer = false;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			answer = this.myManager.isReportInExistance(name, locale);

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

		DEBUG.log(name + " defined: " + answer);
        DEBUG.exit(METHOD_NAME);

		return answer;
	}


    public boolean isReportNameValid(MxTransaction transaction, String name, Locale locale)
                throws MxInvalidReportNameException
    {
        final String METHOD_NAME = "isReportNameValid(MxTransaction, name, locale)";
        DEBUG.enter(METHOD_NAME);

        boolean answer = this.myManager.isReportNameValid(name, locale);

        DEBUG.exit(METHOD_NAME);

        return answer;
    }



    public boolean isCategoryNameValid(MxTransaction transaction, String name, Locale locale)
                throws MxInvalidCategoryNameException
    {
        final String METHOD_NAME = "isCategoryNameValid(MxTransaction, name, locale)";
        DEBUG.enter(METHOD_NAME);

        boolean answer = this.myManager.isCategoryNameValid(name, locale);

        DEBUG.exit(METHOD_NAME);

        return answer;
    }


    public String convertItemIDsToStringList(MxTransaction transaction, String strItemList, int listType)
                    throws MxInvalidTransactionException, MxUndefinedItemException
    {
		final String METHOD_NAME = "convertItemIDsToStringList(MxTransaction, String, int)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		String result = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			result = this.myManager.convertItemIDsToStringList(strItemList, listType);

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return result;
    }

    public String convertItemGUIDToIDsString(MxTransaction transaction, String itemsList)
                    throws MxInvalidTransactionException, MxUndefinedItemException
    {
		final String METHOD_NAME = "convertItemGUIDToIDsString(MxTransaction, String)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		String result = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			result = this.myManager.convertItemGUIDToIDsString(itemsList);

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return result;
    }


    public String getAllItemsID(MxTransaction transaction)
                    throws MxInvalidTransactionException
    {
		final String METHOD_NAME = "getAllItemsID(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_REPORT);

		String result = null;

		try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);

			result = this.myManager.getAllItemsID();

            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             logFailedResult(logObject, transaction, mite, METHOD_NAME);
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return result;
    }

    public boolean isDefinedReportName(MxTransaction transaction, MxReportName reportName)
				        throws MxInvalidTransactionException
    {
    	final String METHOD_NAME = "isDefinedReportName(MxTransaction, MxReportName)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, 
                      "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(reportName, METHOD_NAME, 1, 
                      "com.hp.mx.core.reportmanager.MxReportName");

        MxLog logObject = createDefaultLogObject(
              MxLogAction_t.MX_LIST,
              MxLogType_t.MX_REPORT
           );

		boolean answer;
		try {
	   		// Check for valid transaction, privilege
	   		mySessionManager.verifyTransaction(transaction, null);
     		answer = this.myManager.isDefined(reportName);

	     	mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException iteex) {
             logFailedResult(logObject, transaction, iteex, METHOD_NAME);
             throw iteex;
		}

		DEBUG.log(reportName.toString() + " defined: " + answer);
		DEBUG.exit(METHOD_NAME);
		return answer;
	} 

    public boolean findCollectionInReports(MxTransaction transaction, String strGuid)
                    throws MxInvalidTransactionException
    {
		final String METHOD_NAME = "findCollectionInReports(MxTransaction, strGuid)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

		boolean bRet = false;
	    try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);
			bRet = this.myManager.findCollectionInReports(strGuid);
            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return bRet;
    }

    public boolean isCollectionInReports(MxTransaction transaction, String queryGuid, String reportGuid)
                    throws MxInvalidTransactionException
    {
		final String METHOD_NAME = "isCollectionInReports(MxTransaction, queryGuid, reportGuid)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
                       "com.hp.mx.core.daemon.MxTransaction");

		boolean bRet = false;
	    try {
            // Check for valid transaction, privilege
            mySessionManager.verifyTransaction(transaction, null);
			bRet = this.myManager.isCollectionInReports(queryGuid, reportGuid);
            mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException mite) {
             throw mite;                
        }

        DEBUG.exit(METHOD_NAME);

		return bRet;
    }

}
