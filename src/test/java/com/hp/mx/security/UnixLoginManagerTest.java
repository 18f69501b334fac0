/*
 * Checks UnixLoginManager.osLoginUser against a real account: the right password returns 0 and
 * marks only the groups the account belongs to, while a wrong password returns nonzero and marks
 * none. The test is skipped unless it runs as root and the account exists.
 */
package com.hp.mx.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUserNameException;

import org.junit.Test;

/**
 * Sign-in's OS check through PAM (libMxPAMAuthRealm), as loginUser makes it, for the throw-away
 * account that .ci/run creates: mxpamtest, password Pam-Test-1, groups users and mxpamgroup.
 */
public class UnixLoginManagerTest
{
    private static final String USER = "mxpamtest";

    @Test
    public void passwordIsCheckedAndGroupsAreMarked() throws Exception
    {
        assumeTrue("PAM's password check of another user needs root", MxOS.getCurrentUID() == 0);
        try {
            // Used only to learn whether the account exists; its returned UID is ignored.
            MxOS.getUID(USER);
        } catch (MxOSUndefinedUserNameException e) {
            assumeTrue("no test account " + USER + " (.ci/run makes it)", false);
        }
        UnixLoginManager manager = new UnixLoginManager();

        // The account is not in root, so that entry must stay unmarked.
        OSGroupMember[] groups = { new OSGroupMember("mxpamgroup"), new OSGroupMember("root") };
        assertEquals(0, manager.osLoginUser(null, USER, "Pam-Test-1", groups));
        assertTrue(groups[0].isMember());
        assertFalse(groups[1].isMember());

        // A fresh array keeps marks from the first call from hiding a failure here.
        groups = new OSGroupMember[] { new OSGroupMember("mxpamgroup") };
        assertNotEquals(0, manager.osLoginUser(null, USER, "wrong", groups));
        assertFalse(groups[0].isMember());
    }
}
