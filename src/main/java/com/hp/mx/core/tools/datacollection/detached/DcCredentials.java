package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains username &amp; password credential pairs from the node access
 * controller.
 * 
 * @see com.hp.mx.nodesecurity.MxNodeAccessController
 * @see com.hp.mx.nodesecurity.MxNodeAccessControllerFactory
 */

public class DcCredentials {

    // ---------------- variables --------------------------------------

    /**
     * Debug subsystem.
     */
    public static DebugSubsystem dbg = DcGlobals.dcDebug;
    /**
     * trace flags
     */
    public static boolean tr10 = (dbg.check(10));
    /**
     * trace flags
     */
    public static boolean tr20 = (dbg.check(20));

    // -------------------- methods ----------------------------

    /**
     * this method retrieves the list of default wbem credentials from the
     * nodesecurity.xml file.
     */
    public static List getDefaultWbwmCredentials() {
        // Returns null on any failure to reach the controller or read the list, so callers cannot
        // tell "nothing configured" from an error.
        final String M = " DcCredentials.getDefaultWbwmCredentials()";
        if (tr20)
            dbg.log(20, " ENTER" + M);

        // get the node access controller
        MxNodeAccessControllerFactory nacf = null;
        // Stays null only on paths that return early, so the later call on it always has a
        // controller.
        MxNodeAccessController nac = null;
        try {
            nacf = new MxNodeAccessControllerFactory();
            nac = nacf.getNodeAccessController();

        } catch (MxProtocolException e) {
            // no wbem credential defined in the nodesecurity.xml file
            if (tr10)
                dbg
                        .log(10,
                                " -- no wbem credential defined in the nodesecurity.xml file --\n"
                                        + e);
            if (tr20) {
                dbg.log(20,
                        " EXIT " + M + " with exception");
                dbg.exception(e);
            }
            return null;
        } catch (Exception e) {
            if (tr10)
                dbg.log(10, " -- exception --\n" + e);

            if (tr20) {
                dbg.log(20,
                        " EXIT " + M + " with exception");
                dbg.exception(e);
            }
            return null;
        }

        // ------------ read user name and credentials from nodesecurity.xml
        List defWbemCredentials = new ArrayList();
        // The list built just above is replaced by whatever the controller returns; on failure
        // null is returned, never an empty list.
        try {
            defWbemCredentials = nac
                    .getDefaultNodeCredentialList("wbem");
        } catch (MxProtocolException e) {
            // Checks level 10 directly instead of the cached tr10, so this branch follows the
            // current debug setting rather than the one read at class load.
            if (dbg.check(10)) {
                dbg.log(10,
                        M
                                + " --"
                                + " no wbem credential defined in the nodesecurity.xml file --"
                                + " " + e);
                dbg.exception(e);
            }
            if (tr20) {
                dbg.log(20, " EXIT " + M + " with exception");
                dbg.exception(e);
            }
            return null;
        } catch (Exception e) {
            if (tr10)
                dbg.log(10, " -- exception --\n" + e);

            if (tr20) {
                dbg.log(20, " EXIT " + M + " with exception");
                dbg.exception(e);
            }
            return null;
        }
        return defWbemCredentials;
    }

    /**
     * this method retrieves the userID + password credential for a particular
     * node from the nodesecurity.xml file, falling back to the default wbem
     * credential.
     */
    public static String getWbwmUserPw(String devName, boolean wmi) {
        // The wmi flag only appears in this trace label; it does not change which credential is
        // looked up.
        String METHOD = "  DcCredentials.getWbemUserPw(, , " + devName + ", "
                + wmi + ")";
        if (tr20)
            dbg.log(20, " ENTER" + METHOD);

        // Result format is "<username>,&PW=<password>"; callers split on that literal marker, so
        // it must stay the same in every branch.
        String userPw = null; // userName + credential

        // get the specific wbem credential
        MxCredential cred = null;
        MxNodeAccessControllerFactory nacf = null;
        MxNodeAccessController nac = null;
        MxDefaultCredential defCred = null;
        // The node-specific lookup comes first; any exception here ends the method with null
        // without trying the default credential.
        try {
            // get the wbem credential defined for this node
            nacf = new MxNodeAccessControllerFactory();
            nac = nacf.getNodeAccessController();
            cred = nac.getNodeCredential(devName,
                    "wbem");

        } catch (MxProtocolException e) {
            if (tr10)
                dbg
                        .log(10,
                                " -- no wbem credential defined in the nodesecurity.xml file --\n"
                                        + e);
            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        } catch (Exception e) {
            if (tr10)
                dbg.log(10, " -- exception --\n" + e);

            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        }

        // ------------ read wbem credential from nodesecurity.xml
        if (null != cred) {
            // get specific userName and credentials
            userPw = cred.getUsername() + ",&PW=" + cred.getPassword();
            if (tr20) {
                // The password is masked in the trace so it never reaches the debug log.
                dbg.log(20, METHOD + " -- userNmae=" + cred.getUsername()
                        + ", PW=************");
                dbg.log(20, " EXIT " + METHOD);
            }
            return userPw;
        }

        // ------------ read default wbwm user and credentials
        if (tr10)
            dbg
                    .log(10,
                            METHOD
                                    + " -- no specific credential found => attempt default credential next");
        // The default "wbem" credential is tried only when the node has no specific one.
        try {
            defCred = nac
                    .getDefaultNodeCredential("wbem");
        } catch (MxProtocolException e) {
            if (tr10)
                dbg
                        .log(10,
                                METHOD
                                        + " -- no default "
                                        + "wbem"
                                        + " credential defined in the nodesecurity.xml file --\n"
                                        + e);
            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        } catch (Exception e) {
            if (tr10)
                dbg
                        .log(10,
                                " -- exception from MxDefaultCredential.getNodeCredential() --\n"
                                        + e);
            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        }
        // If no default exists either, userPw is still null and null is returned.
        if (null != defCred) {
            // get default userName and credentials
            userPw = defCred.getUsername() + ",&PW=" + defCred.getPassword();
            if (tr20) {
                dbg.log(20, METHOD + " -- generic default userName="
                        + defCred.getUsername() + ", PW=************");
            }
        } else
        if (tr10)
            dbg
                    .log(10, METHOD
                            + " -- no generic default credential found either!");

        if (tr20)
            dbg.log(20, " EXIT " + METHOD);
        return userPw;
    }

    /**
     * this method retrieves the userID + password valid for an snmp credential
     * from the nodesecurity.xml file, falling back to the default snmp
     * credential.
     * 
     * @param devName
     *            A logical node name, could be a DNS name or
     *            localhost or an IP address.
     * @return String containing the username &amp; password pair if they are
     *         available. Returns NULL if there is no username or password for
     *         SNMP
     */

    public static String getSnmpUserPw(String devName) {
        // Same lookup order as the wbem case: node-specific "snmp" credential first, then the
        // default.
        String METHOD = "  DcCredentials.getSnmpUserPw(, , " + devName + ")";
        if (tr20)
            dbg.log(20, " ENTER" + METHOD);

        String userPw = null;
        String SNMP = "snmp";
        MxCredential cred = null;
        MxNodeAccessControllerFactory nacf = null;
        MxNodeAccessController nac = null;
        try {
            // get the snmp credential defined for this node
            nacf = new MxNodeAccessControllerFactory();
            nac = nacf.getNodeAccessController();
            cred = nac.getNodeCredential(devName,
                    "snmp");

        } catch (MxProtocolException e) {
            if (tr10)
                dbg
                        .log(10,
                                METHOD
                                        + " -- no snmp credential defined in the nodesecurity.xml file --\n"
                                        + e);
            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        } catch (Exception e) {
            if (tr10)
                dbg.log(10, " -- exception --\n" + e);

            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        }

        // ------------ read snmp user name and credentials from
        // nodesecurity.xml
        if (null != cred) { // we have a valid userName + credential
            // get specific userName and credentials
            userPw = cred.getUsername() + ",&PW=" + cred.getPassword();
            if (tr20) {
                dbg.log(20, METHOD + " -- userNmae=" + cred.getUsername()
                        + ", PW=************");
                dbg.log(20, " EXIT " + METHOD);
            }
            return userPw;
        }

        // ------------ snmp credential IS null -- go looking for a default snmp
        // credential
        MxDefaultCredential defCred = null;
        if (tr20) {
            dbg.log(20, METHOD
                    + " -- no specific credential found "
                    + "=> attempt default snmp credential next");
        }
        // nac is non-null here because any failure creating it returned earlier.
        try {
            defCred = nac.getDefaultNodeCredential(SNMP);
        } catch (MxProtocolException e) {
            if (tr10)
                dbg
                        .log(
                                10,
                                METHOD
                                        + " -- no default snmp credential defined in the nodesecurity.xml file --\n"
                                        + e);
            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null; // no default snmp credential
        } catch (Exception e) {
            if (tr10)
                dbg
                        .log(10,
                                METHOD
                                        + " -- exception from MxDefaultCredential.getNodeCredential() --\n"
                                        + e);
            if (tr20) {
                dbg.log(20, " EXIT " + METHOD + " with exception");
                dbg.exception(e);
            }
            return null;
        } finally {
            // This finally block also runs after the catch blocks return; there defCred is still
            // null, so it only logs, and the null returned by the catch stands.
            if (null != defCred) {
                // get default userName and credentials
                userPw = defCred.getUsername() + ",&PW="
                        + defCred.getPassword();
                if (tr20) {
                    dbg.log(20, METHOD + " -- default userNmae="
                            + defCred.getUsername() + ", PW=************");
                }
            } else if (tr10) {
                dbg.log(10, METHOD + " -- no default credential found either!");
            }
        }

        if (tr20)
            dbg.log(20, " EXIT " + METHOD);
        // Null when neither a node-specific nor a default snmp credential exists.
        return userPw;
    }
}
