/*
 * Backs a form for an initial support pack install task by wrapping a command-tool parameter
 * object. Most getters and setters just forward to that object, while the flag accessors turn
 * booleans into the strings "checked" or empty. Download progress, component counts and configure
 * URLs come from the default repository controller, using a transaction built from the logged-in
 * user's object ID. initialize must run first: until it has stored the login bean, controller and
 * parameter object, every accessor that uses them throws NullPointerException.
 */
package com.hp.mx.portal.taskandjob.InitialPSPInstall;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

public class InitialPSPInstallBean {

    private static final DebugSubsystem myDebug = new DebugSubsystem(InitialPSPInstallBean.class, "This debug level is for Software Deployment");
    private VCRepositoryController myVCRepositoryController;
    private MxLoginBean myUser = null;
    private String userInfoMsg = "";
    /**
     * Stays true until initialize has been called once; it turns false even if the controller
     * lookup fails.
     */
    private boolean firstTime = true;
    InitialPSPInstallCommandToolParameters ctp = null;

    /**
     * The controller is fetched only when none is held yet, so calling this again keeps the first
     * controller. The parameter assignment sits in the same try block, so a failed controller
     * lookup also skips it, leaving ctp null on a first call. A null ctp argument gets a fresh
     * default parameter object instead.
     */
    public void initialize(MxLoginBean loginBean, InitialPSPInstallCommandToolParameters ctp) {

        myUser = loginBean;
        try {
            // get the default VC Repository controller
            if (myVCRepositoryController == null) {
                myVCRepositoryController = VCRepositoryController.getDefaultController();
            }

            if (ctp == null) {
                this.ctp = new InitialPSPInstallCommandToolParameters();
            } else {
                this.ctp = ctp;
            }
        } catch (Throwable e) {
            System.out.println("Failed to get all Controllers/Clients: " + e);
            e.printStackTrace();
        }
        firstTime = false;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public String getLocation() {
        return ctp.getLocation();
    }
    /**
     * Setting the location also overwrites the unique ID with the same value, so a later
     * setUniqueId call is needed to give it a different one.
     */
    public void setLocation(String location) {
        ctp.setLocation(location);
        ctp.setUniqueId(location);
    }

    public Integer getRepository() {
        return ctp.getRepository();
    }
    public void setRepository(Integer repository) {
        ctp.setRepository(repository);
    }

    public String getUniqueId() {
        return ctp.getUniqueId();
    }
    public void setUniqueId(String uniqueId) {
        ctp.setUniqueId(uniqueId);
    }

    public String getUsername() {
        return ctp.getUsername();
    }
    public void setUsername(String username) {
        ctp.setUsername(username);
    }

    public String getPassword() {
        return ctp.getPassword();
    }
    public void setPassword(String password) {
        ctp.setPassword(password);
    }

    public String getDomain() {
        return ctp.getDomain();
    }
    public void setDomain(String domain) {
        ctp.setDomain(domain);
    }

    public String getSupportPackName() {
        return ctp.getSupportPackName();
    }
    /**
     * Every change of support pack name resets the controller's support pack download status, and
     * this needs initialize to have set the controller.
     */
    public void setSupportPackName(String supportPackName) {
        ctp.setSupportPackName(supportPackName);
	    myVCRepositoryController.resetSupportPackDownloadStatus();
    }

    /**
     * Returns "checked" when force is on and an empty string otherwise, so the result can go
     * straight into a checkbox attribute.
     */
    public String getForceDowngrade() {
        String forceDowngrade = "";
        if (ctp.getForce()) {
            forceDowngrade = "checked";
        }
        return forceDowngrade;
    }
    /**
     * Only the exact, case-sensitive string "true" turns force on: null, "TRUE" or any other value
     * turn it off.
     */
    public void setForceDowngrade(String force) {
        if (force != null && force.equals("true"))
            ctp.setForce(true);
        else
            ctp.setForce(false);
    }

    public void setInstallSSH(String installSSH)
    {
        // Unlike the force and reboot setters, this test ignores case, so "TRUE" also turns SSH
        // installation on.
        ctp.setInstallSSH(installSSH != null && installSSH.equalsIgnoreCase("true"));
    }

    public String getInstallSSH() {
        String installSSH = "";
        if (ctp.getInstallSSH()) {
            installSSH = "checked";
        }
        return installSSH;
    }

    public String getReboot() {
        String reboot = "";
        if (ctp.getReboot()) {
            reboot = "checked";
        }
        return reboot;
    }

    public void setReboot(String reboot) {
        if (reboot != null && reboot.equals("true"))
            ctp.setReboot(true);
        else
            ctp.setReboot(false);
    }


    /**
     * Both values must be non-null and non-empty. Each call also clears userInfoMsg, whatever the
     * result.
     */
    public boolean isUserInfoValid() {
        boolean retval = false;
        // verify username/password if set by user
        if (ctp.getUsername() != null && ctp.getPassword() != null &&
            !ctp.getUsername().equals("") && !ctp.getPassword().equals("")) {
            retval = true;
        }
        userInfoMsg = "";
        return retval;
    }

    public boolean isSupportPackInfoValid() {
        boolean retval = false;
        // verify support pack name/repository if set by user
        if (ctp.getSupportPackName() != null && ctp.getRepository() != null &&
            !ctp.getSupportPackName().equals("") && !ctp.getRepository().equals("")) {
            retval = true;
        }
        return retval;
    }

    public void setUserInfoMsg(String msg) {
        userInfoMsg = msg;
    }

    public String getUserInfoMsg() {
        return userInfoMsg;
    }

    /**
     * Works in two phases. First it finds the support pack in the component tree of the repository
     * node and looks up the bundle package by the given component key to get its package name.
     * Then it asks the controller for that package's configure URL. It returns null when the pack
     * or package is not found or when the first phase throws, for example when the repository is
     * null.
     */
    public String getSupportPackConfigureURL(String component) {
        String retval = null, vcaComponent = null;
        // Built before the try blocks, so both phases share one transaction, and a missing user
        // fails here uncaught.
        MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());

        try {
            // look up the support pack in the repository's component tree
            SWComponentObject.WeightedVersion wVer = myVCRepositoryController.getComponentFromTree(coreTransaction, MxNodeController.getDefaultController().getNodeByKey(coreTransaction, (ctp.getRepository()).intValue(), false), ctp.getSupportPackName(), true);
            if (wVer != null) {
                SWComponentObject.BundlePkgObject bundlePkgObj = wVer.getBundlePkgObjectFromKeyName(component);
                if (bundlePkgObj != null) {
                    vcaComponent = bundlePkgObj.getPkgName();
                }
            }
        } catch (Exception e) {
            System.out.println("in InstallPSPInstallBean.getSupportPackConfigureURL() - error retrieving Support Pack component from tree: " + e);
            e.printStackTrace();
        }

        try {
            if (vcaComponent != null && !vcaComponent.equals("")) {
                retval = myVCRepositoryController.getConfigureComponentURL(coreTransaction, ctp.getRepository(), vcaComponent);
            }
        } catch (MxInvalidTransactionException e) {
            System.out.println("in InstallPSPInstallBean.getSupportPackConfigureURL() - invalid transaction exception: " + e);
            e.printStackTrace();
        }
        return retval;

    }


    public int getSupportPackComponents() {

        // Stays 1 when the transaction is rejected, and otherwise holds the controller's result
        // unchanged.
        int retval = 1;
        try {
            MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
            retval = myVCRepositoryController.getSupportPackComponents(coreTransaction, ctp.getLocation(), ctp.getRepository(), ctp.getSupportPackName());

        } catch (MxInvalidTransactionException e) {
            System.out.println("in InstallPSPInstallBean.getSupportPackConfigureURL() - invalid transaction exception: " + e);
            e.printStackTrace();
        }
        return retval;

    }

    /**
     * Progress comes from the controller's own state, not from ctp, so it follows whatever
     * download that controller last tracked.
     */
    public int getPercentDownloadComplete() {
        return myVCRepositoryController.getPercentPSPDownloadComplete();
    }

    public int getSupportPackDownloadStatus() {
        return myVCRepositoryController.getSupportPackDownloadStatus();
    }

    /**
     * Returns the held instance itself, so changes made through this bean's setters show in it and
     * the other way round.
     */
    public InitialPSPInstallCommandToolParameters getTaskUserParameters() {
        return ctp;
    }

    // Writes the XE XML data string when an SSH client interface is set.
    // true - if the data string was written
    // false - if no SSH client interface is set
    public boolean setArgumentValues() {
        boolean retval = false;

        // When no SSH client interface is set, nothing is written.
        if (ctp.getSshClientIfc() != null) {
            ctp.writeXeXmlDataString();
            retval = true;
        }

        return retval;
    }

}
