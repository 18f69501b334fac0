/*
 * Backs a page for choosing software components to install. Task options live in an
 * SWDeploymentDataModel (ctp), while the chosen SWComponentObjects are mirrored in a local Vector
 * that feeds a USSComponentsTable. processPost applies a posted repository and tree selection: it
 * either rebuilds the install list from scratch or re-inserts objects at the positions ctp
 * reports. setSelectedComponentsTableItems moves a row in ctp and in the local list together, then
 * refreshes the table. initialize must run before any ctp-backed accessor, and a "none" call must
 * create the table before other table methods are used.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class UpdateSystemSoftwareBean {
	
	private static final DebugSubsystem myDebug= new DebugSubsystem(UpdateSystemSoftwareBean.class,"This debug level is for Software Deployment");
	private VCRepositoryController	myVCRepositoryController;
	private MxLoginBean myUser = null;
	private String userInfoMsg = "";
	private boolean firstTime = true;
	private boolean treeItemSelected = false;

	//SWDeploymentDataModel is the data model that stores the current
	// SW Deployment task parameters.
	SWDeploymentDataModel ctp = null;
    /**
     * Stays null until setSelectedComponentsTableItems("none") runs, so
     * getSelectedComponentsTableModel and selectComponentRow throw NullPointerException if called
     * earlier.
     */
    USSComponentsTable myComponentsTable = null;
    /**
     * Holds components in display order, and a table row index is used as a position both here and
     * in ctp, so the two lists must be kept in the same order.
     */
    private Vector myComponentList = new Vector(1);;

	public UpdateSystemSoftwareBean() {
	}
	
	/**
	 * The controller is fetched only once per bean, and a null model is replaced by an empty one.
	 * Any Throwable is printed and swallowed, which can leave the controller null; name lookups
	 * then catch the failure and yield null.
	 */
	public void initialize(MxLoginBean loginBean, SWDeploymentDataModel ctp) {
		myUser = loginBean;
		try {
			if (myVCRepositoryController == null) {	
				myVCRepositoryController = VCRepositoryController.getDefaultController();
			}
			if (ctp == null) {
				this.ctp = new SWDeploymentDataModel();
			}
			else {
				this.ctp = ctp;
			}
		} catch (Throwable e) {
			System.out.println("Failed to get all Controllers/Clients: " + e);
			e.printStackTrace();
		}
	}
	//----------------------------------------------------------------
	// isFirstTime() and setFirstTime(boolean)
	// Methods used to keep track of whether this is the first time the
	// page has been seen.
	//----------------------------------------------------------------
	public boolean isFirstTime() {
		return firstTime;
	}
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	//----------------------------------------------------------------
	// getRepository() and setRepository(int)/setRepository(String)
	// Methods used to get/set the user's repository selection
	//----------------------------------------------------------------
	public Object getRepository() {
		return ctp.getRepository();
	}
	public void setRepository(String repository) {
		ctp.setRepository(repository);
	}	
	public void setRepository(int repository) {
		ctp.setRepository(repository);
	}	

	//----------------------------------------------------------------
	// getForce() and setForce(boolean)
	// Methods used to get/set the user's "force" option for the update
	// installation.
	//----------------------------------------------------------------
	public boolean getForce() {
		return ctp.getForce();
	}
	public void setForce(boolean force) {
		ctp.setForce(force);
	}

	//----------------------------------------------------------------
	// getReboot() and setReboot(boolean)
	// Methods used to get/set the user's "reboot" option for the update
	// installation.
	//----------------------------------------------------------------
	public boolean getReboot() {
		return ctp.getReboot();
	}
	public void setReboot(boolean reboot) {
		ctp.setReboot(reboot);
	}

	//----------------------------------------------------------------
	// getWakeUp() and setWakeUp(boolean)
	// Methods used to get/set the user's "wake up" option for the update
	// installation.
	//----------------------------------------------------------------
	public boolean getWakeUp() {
		return ctp.getWakeUp();
	}
	public void setWakeUp(boolean wakeUp) {
		ctp.setWakeUp(wakeUp);
	}


	public SWDeploymentDataModel getTaskUserParameters() {
		return ctp;
	}
	/**
	 * Starts a fresh list each call. A negative position from ctp skips the path, and a position
	 * past the end is clamped so insertElementAt cannot throw: with two elements and a position of
	 * 5, the object goes in at 2. Objects already present by equalsWithVersionCheck are not
	 * inserted twice.
	 */
	public void buildSWObjList(TreePath [] paths){
		SWComponentObject swObj;
		String component;
		myComponentList = new Vector(paths.length); 
		for (int i=0;i<paths.length;i++) {		    
		    TreePath path = paths[i];		   	    
		    swObj=getSWObjFromTreePath(path);
            component = getComponentNameFromTreePath(path);
			int index = ctp.findComponentInList(component,swObj);
			if (index >= myComponentList.size())
				index = myComponentList.size();
			if (index >= 0) {
				if (!isObjInMyComponentList(swObj)) {
					myComponentList.insertElementAt(swObj, index);
				}
			}
		}
	}
	/**
	 * All three lists are cleared first so the result reflects only the paths in this post.
	 */
	public void setComponentsInstallList(TreePath [] paths) {
		myComponentList.clear();
		ctp.clearBundleList();
		ctp.clearComponentList();
		for (int i=0;i<paths.length;i++) {		    
		   addComponentToInstallList(paths[i]);
		}
	}

	/**
	 * Types other than 1 go to ctp as a bundle with its package names joined by "^", so packages
	 * A, B and C give "A^B^C". The local list is appended only when ctp reports that it accepted
	 * the entry.
	 */
	public void addComponentToInstallList(TreePath path) {
		String component = getComponentNameFromTreePath(path);
		SWComponentObject swObj = getSWObjFromTreePath(path);
		boolean addedToList = false;
		//Any deliverable type other than 1 is added as a bundle.
		if (swObj.getDeliverableType() != 1) {
			StringBuffer componentList=new StringBuffer(500);
			SWComponentObject.WeightedVersion wVer = swObj.getVersionFromComponentName(component);
			Vector bundleComponents=wVer.getBundleComponents();
			SWComponentObject.BundlePkgObject pkgObj;
			int listSize = bundleComponents.size();
			for (int i=0; i<listSize; i++ ){
				pkgObj=(SWComponentObject.BundlePkgObject)bundleComponents.get(i);
				componentList.append(pkgObj.getPkgName());
				// The separator goes only between names, never after the last one.
				if (i < (listSize-1)) {
					componentList.append("^");
				}
			}
			addedToList = ctp.addBundleToList(component, componentList.toString(), swObj);
		}
		else {
			addedToList = ctp.addComponentToList(component, swObj);
System.out.println("in bean; getting components from client - " + swObj.getSWName());
		}
		if (addedToList) {
			myComponentList.add(swObj);
		}
	}
	/**
	 * Expects at least two nodes: the next-to-last carries the component object and the last
	 * carries a version string. The object taken from the tag is changed in place by setting its
	 * selected version, so paths sharing that node share one object.
	 */
	private SWComponentObject getSWObjFromTreePath(TreePath path){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getPathComponent(path.getPathCount()-2);
		MxDefaultTag tag = (MxDefaultTag)node.getUserObject();
		SWComponentObject swObj = (SWComponentObject)tag.getAttrObject("SWTREE_OBJ");
		node = (DefaultMutableTreeNode)path.getPathComponent(path.getPathCount()-1);
		tag = (MxDefaultTag)node.getUserObject();
		String version = tag.getAttr("SWTREE_OBJ");
		swObj.setSelectedVersionFromVersionString(version);
		return swObj;
	}
	
	private String getComponentNameFromTreePath(TreePath path) {
		String component = null;
		// Each lookup opens its own transaction for the logged-in user, which requires initialize
		// to have set myUser.
		MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
		try {
			// On either failure the name stays null and is passed on as null to the caller.
			component = myVCRepositoryController.getComponentNameFromTreePath(coreTransaction,path);
		} catch (MxInvalidTransactionException e) {
			System.out.println("In VCRepositorySetup.getComponentNameFromTreePath - invalid transaction exception: " + e);
		} catch (Throwable e) {
			System.out.println("In VCRepositorySetup.getComponentNameFromTreePath - error retrieving component name from tree path: " + e);
		}
		return component;
	}
	
	/**
	 * Linear scan that stops at the first element matching by equalsWithVersionCheck rather than
	 * plain equals.
	 */
	private boolean isObjInMyComponentList(SWComponentObject swObj) {
		boolean retval = false;
		SWComponentObject listObj;
		for (int i=0; i<myComponentList.size(); i++) {
			listObj = (SWComponentObject)myComponentList.get(i);
			if (listObj.equalsWithVersionCheck(swObj)) {
				retval = true;
				break;
			}
		}
		return retval;
	}

    
    public AbstractTableModel getSelectedComponentsTableModel() {
        return myComponentsTable.getUSSComponentsTableModel();     
    }

    /**
     * "none" creates a new empty table. Any other value moves the current row through ctp and
     * returns ctp's result. "up" at row 0 or "down" at the last row leaves the local list
     * unchanged. For example, row 2 moved up ends at row 1.
     */
    public int setSelectedComponentsTableItems(String direction) {
        int moved=0;
        int index;
        SWComponentObject component;
        if (direction.equals("none")) {			        
            myComponentsTable=new USSComponentsTable();            
        }
        else{
            index = moved=myComponentsTable.getCurrentRowIndex();
			
            moved=ctp.moveComponent(index,direction);
			// Taken before removal so the same object can be reinserted one place away.
			component = (SWComponentObject)myComponentList.get(index);
			
			if (direction.equals("up") && (index > 0)) { 					
				myComponentList.remove(index);
				myComponentList.insertElementAt(component, index-1);
			}
			else if (direction.equals("down") && (index < myComponentList.size()-1)) {
			   	myComponentList.remove(index);
			   	myComponentList.insertElementAt(component, index+1);
			}
			
        }
        // Runs on every branch, so the table always shows the local list as it stands after the
        // call.
        myComponentsTable.populateUSSComponentTable(myComponentList);
        return moved;
    }

    public void selectComponentRow(int row){
        myComponentsTable.setCurrentRow(row);
    }

    /**
     * Unlike the getters below, this has no null check on ctp.
     */
    public int getNumComponents() {
      return ctp.getComponentList().size();
    }
    
    public Vector getComponentList() {
      if (ctp != null) {
          return ctp.getComponentList();
      }
      return null;
    }

    public Vector getNameList() {
      if (ctp != null) {
	  return ctp.getNameList();
      }
      return null;
    }
    public Vector getOSList() {
      if (ctp != null) {
	  return ctp.getOSList();
      }
      return null;
    }
    public Vector getDivisionList() {
      if (ctp != null) {
          return ctp.getDivisionList();
      }
      return null;
    }

	/**
	 * True when anything exists at the path, whether a file or a directory.
	 */
	public boolean findLogFile(String fileName) {
		boolean retval = false;
		File logFile = new File(fileName);
		if (logFile.exists()) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Flushes pending page output first, then copies the file in chunks of up to 4096 characters.
	 * A missing file writes nothing. Read errors are printed by the inner catch. The reader is
	 * closed in finally, and an IOException from flush or close reaches the outer catch.
	 */
	public void readFileData(String fileName, JspWriter out) {
		try {
			int read;
			out.flush();
			BufferedReader inreader = null;
			try {
				File logFile = new File(fileName);
				if (logFile.exists()) {
					inreader = new BufferedReader(new FileReader(logFile));
					char[] buf = new char[4096];
					while ((read = inreader.read(buf)) != -1) {
						out.write(buf, 0, read);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (inreader != null) inreader.close();
			}
		}
		catch (IOException ex) {
System.out.println("in UpdateSystemSoftwareBean - error reading log file: " + ex);
			ex.printStackTrace();
		}
	}
	/**
	 * Applies the posted repository and tree selection.
	 * @param request
	 * @param repos
	 * @param pspSelectionModel
	 */
	public void processPost(HttpServletRequest request, String repos, DefaultTreeSelectionModel pspSelectionModel) {
		// The repository is set before the selection is processed.
		setRepository(repos);
		TreePath[] paths = pspSelectionModel.getSelectionPaths();
		// A null selection is treated as an empty one, so setComponentsInstallList then leaves
		// empty lists and buildSWObjList an empty Vector.
		if (paths == null) {
			paths = new TreePath[0];
		}
		String treeItemSelected = request.getParameter("treeItemSelected");
		// Only "true", in any letter case, rebuilds the install list; a missing parameter or any
		// other value takes the buildSWObjList path.
		if ("true".equalsIgnoreCase(treeItemSelected)) {
			setComponentsInstallList(paths);
		}
		else {
			buildSWObjList(paths);
		}
	}
}
