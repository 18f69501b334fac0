package com.hp.mx.portal.taskandjob.OpenSSHInstall;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 *
 * The MxOpenSSHInstall bean stores all required GUI data for the Install OpenSSH
 * task action.
 *
 */

public class MxOpenSSHInstall {

    private MxResourceBean myResourceBean  = new MxResourceBean();
    private MxLoginBean myLoginBean = null;
    private MxOpenSSHInstallCommandToolParameters myParameters = null;

   /**
    * Method which is used to perform any initializations needed by the bean instance.
    */
    public void initialize(MxLoginBean loginBean, MxOpenSSHInstallCommandToolParameters params) {
        myLoginBean = loginBean;
        // The resource bean is bound to the "OpenSSHInstall" bundle for this login.
        myResourceBean.init(myLoginBean, "OpenSSHInstall");  
        // A null parameter object is replaced by a new one, so the getters and setters below never
        // see null.
        if (params == null) 
            myParameters = new MxOpenSSHInstallCommandToolParameters();
        else 
            myParameters = params;
    }

    /**
     * gets the resource bean
     */
    public MxResourceBean getRB(){
        return myResourceBean;
    }

   /**
    * Get command tool parameters
    */
    public MxOpenSSHInstallCommandToolParameters getToolParameters(){
        return myParameters;
    }

   /**
    * Get the user name
    */
    public String getUsername(){
        return myParameters.getUsername();
    }

   /**
    * Set the user name
    */
    public void setUsername(String username){
        myParameters.setUsername(username);
    }

   /**
    * Get the password
    */
    public String getPassword(){
        return myParameters.getPassword();
    }

   /**
    * Set the password
    */
    public void setPassword(String password){
        myParameters.setPassword(password);
    }

   /**
    * Get the domain
    */
    public String getDomain(){
        return myParameters.getDomain();
    }

   /**
    * Sets the domain
    */
    public void setDomain(String domain){
        myParameters.setDomain(domain);
    }

   /*
    * This method will return the location of the executable for install on node
    */
    public String getLocation(){
        return myParameters.getLocation();
    }

    public void setLocation(String location){
        myParameters.setLocation(location);
        // The location also serves as the node's unique id, which keys the stored credential.
        myParameters.setUniqueId(location);
    }

/*==============================*/
// Methods which affect the model
/*==============================*/

    public boolean isUserInfoValid(){
    
        boolean retval = false;
        // Both the user name and the password must be neither null nor empty. The domain is
        // optional.
        if ( (myParameters.getUsername() != null) && (myParameters.getPassword() != null) &&
            (!myParameters.getUsername().equals("")) && (!myParameters.getPassword().equals("")) ) {
            retval = true;
            }
        return retval;
    }

/*==============================*/
// Calls that affect the server
/*==============================*/

   /**
    * This method will write out the data string required for the install
    * Calls the writeXeXmlDataString in the command tool parameters
   */
    public boolean setArgumentValues() {
        // Reports failure when the password server cannot be reached, because writing the data
        // needs it to encode the password.
        if (myParameters.getSshClientIfc() == null)
            return false;
        myParameters.writeXeXmlDataString();
        return true;
    }

} // end MxOpenSSHInstall
