/*
 * Validates SSH host keys against a known_hosts file found through the SSHTOOLS path property.
 * Before the one shared instance is built, getInstance scrubs malformed lines out of that file in
 * place. The constructor and reReadMxProperty normalize the MX_SSH_ADD_UNKNOWN_HOSTS policy into
 * one static field. The two host-key callbacks read that field to decide whether to accept a key
 * or throw. removeHost, addHost and clearHosts edit the in-memory host table, and every path
 * except removeHost with false writes it back through saveHostFile.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshPublicKey;
import com.sshtools.publickey.AbstractKnownHostsKeyVerification;
import com.sshtools.publickey.SshPublicKeyFile;
import com.sshtools.publickey.SshPublicKeyFileFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MxSshKnownHostsKeyVerification
extends AbstractKnownHostsKeyVerification implements MxSshClient_t {
    /**
     * Created lazily, only inside the class-locked getInstance, so the file scrub runs at most
     * once per class load.
     */
    private static MxSshKnownHostsKeyVerification ourSingleton = null;
    /**
     * Static and shared by every instance. After normalization it holds "always", "firstuse" or
     * "never", compared case-insensitively.
     */
    private static String ourAddUnknownHosts = null;

    public static synchronized MxSshKnownHostsKeyVerification getInstance() {
        if (null == ourSingleton) {

            String knownHostfile =
                MxPathProperty.getExpandedFilePath("SSHTOOLS", "known_hosts").getAbsolutePath();
	    // Blank out malformed lines (fewer than three tokens, or exactly
	    // three tokens with a numeric second field) in place,
	    // so the file itself is kept.
            File origf = new File(knownHostfile);
            if(origf.exists()) {
                // Any failure while scrubbing is swallowed, and the singleton is still created
                // from whatever the file holds.
                try {
		    RandomAccessFile newf = new RandomAccessFile(origf, "rwd");
		    boolean bBadline = false;
		    String s = null;
		    // Offset where the line just read begins, so a bad line can be overwritten in place at
		    // that position.
		    long writepointer = newf.getFilePointer();
		    long numtowrite = 0;
		    while((s = newf.readLine())!=null) {
			numtowrite = s.length();
			String line = s.trim();
			bBadline = false;
			if(!line.equals("")) {
			    // For example, "h ssh-rsa" has 2 tokens and is bad, and "h 1024 35" has 3 tokens
			    // with a numeric second and is bad. "h 1024 35 9911" and "h ssh-rsa AAAA" are
			    // kept.
			    String[] tokens = line.split(" ");
			    if(tokens.length>=3) {
				try { 
				    Integer.parseInt(tokens[1]); 
				    if(tokens.length==3) {
					bBadline = true;
				    }
				} catch(NumberFormatException ex) {}
			    } else {
				bBadline = true;
			    }
			   
			    if(bBadline) {
				newf.seek(writepointer);
				// Spaces of the same length keep the file size and all later offsets unchanged.
				String tmpline = line.replaceAll(".", " ");
				newf.writeBytes(tmpline);
			    }
			}
			writepointer = newf.getFilePointer();
                    }
		    newf.close();
                } catch(Exception ex) {
                }
            }
            ourSingleton = new MxSshKnownHostsKeyVerification();
        }
        return ourSingleton;
    }

    /**
     * Reloads the policy into the static field, so the existing singleton follows the new value
     * without being rebuilt.
     */
    public static synchronized void reReadMxProperty() {
        MxServerProperty props = new MxServerProperty();

        ourAddUnknownHosts = props.getProperty("MX_SSH_ADD_UNKNOWN_HOSTS");
        if (ourAddUnknownHosts == null || ourAddUnknownHosts == "") {
            ourAddUnknownHosts = "always";
        }
        // Any other value, such as "sometimes", falls back to "always", as does a missing one.
        if ((!ourAddUnknownHosts.equalsIgnoreCase("always")) &&
            (!ourAddUnknownHosts.equalsIgnoreCase("firstuse")) &&
            (!ourAddUnknownHosts.equalsIgnoreCase("never"))) {
            ourAddUnknownHosts = "always";
        }
    }

    private MxSshKnownHostsKeyVerification() {
        // The parent reads the same file that getInstance has just scrubbed.
        super(MxPathProperty.getExpandedFilePath("SSHTOOLS", "known_hosts").getAbsolutePath());
        MxPathProperty.getExpandedFilePath("SSHTOOLS", "known_hosts").getAbsolutePath();
        MxServerProperty props = new MxServerProperty();
        ourAddUnknownHosts = props.getProperty("MX_SSH_ADD_UNKNOWN_HOSTS");
        if (ourAddUnknownHosts == null || ourAddUnknownHosts == "") {
            ourAddUnknownHosts = "always";
        }
        if ((!ourAddUnknownHosts.equalsIgnoreCase("always")) &&
            (!ourAddUnknownHosts.equalsIgnoreCase("firstuse")) &&
            (!ourAddUnknownHosts.equalsIgnoreCase("never"))) {
            ourAddUnknownHosts = "always";
        }
    }

    /**
     * Only "always" accepts the changed key. Under "firstuse" a host's first key is accepted by
     * onUnknownHost but a later different key fails here with code 10.
     */
    public void onHostKeyMismatch(String host,
                                  SshPublicKey givenKey,
                                  SshPublicKey actualKey)
        throws SshException {
            if (ourAddUnknownHosts.equalsIgnoreCase("always")) {
                // Host Key mismatch is treated as the same as an unknown
                // host key here.  So, just allow the host key to be added.
                allowHost(host, actualKey, true);
                return;
            }
        SshException e = new SshException("HostKey mismatch",
                10);
        throw e;
    }

    /**
     * Every policy except "never" adds the unseen host. "never" throws SshException code 10.
     */
    public synchronized void onUnknownHost(String host, SshPublicKey givenKey)
        throws SshException {
            if (!ourAddUnknownHosts.equalsIgnoreCase("never")) {
                // Unless policy forbids it, add this host to the list of
                // allowed hosts.
                allowHost(host, givenKey, true);
                return;
            }
         SshException e =
            new SshException("system policy prohibits adding unknow host automatically!",
             10);
         throw e;
    }
    
     /**
      * With bSaveHost false the removal stays in memory until some later save.
      */
     public synchronized void removeHost(String host, boolean bSaveHost) throws IOException {
	 if(allowedHosts().containsKey(host)){
	     allowedHosts().remove(host);
	 }

	 if(bSaveHost) {
	     saveHostFile();
	 }
     }

    public synchronized void addHost(String host, String formattedkey) 
	throws MxSshFailedException, IOException {

	// The key text is turned into bytes with the platform default charset before parsing.
	SshPublicKeyFile pubKey = SshPublicKeyFileFactory.parse(formattedkey.getBytes());
        try {
	    allowHost(host, pubKey.toPublicKey(), true);
        } catch (SshException e) {
            // Library key errors reach callers as MxSshFailedException carrying the host name.
            throw new MxSshFailedException(host, e);
        }
    }

    /**
     * Removes entries from the host table, then writes the file.
     */
    public synchronized void clearHosts() throws IOException {
       Hashtable allowedHosts = allowedHosts();
       Enumeration e = allowedHosts.keys();
       while(e.hasMoreElements()) {
	   // a key may list several comma-separated host names
	   StringTokenizer tokens = 
	       new StringTokenizer((String)e.nextElement(),",");
	   // A key such as "a,b" leads to removals of "a" and "b" as separate names.
	   while(tokens.hasMoreElements()) {
	       String name = (String) tokens.nextElement();
	       allowedHosts.remove(name);
	   }
       }
       saveHostFile();
    }
       

}
