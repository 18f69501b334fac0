package com.hp.mx.utilities.osinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The operating system services of libMxOS that the command line, the daemon and the agent use. */
public class MxOSTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The command line starts its session for MxOS.getCurrentLoginName(): this process's user. */
    @Test
    public void currentUserIsThisProcessUser() throws Exception
    {
        String name = MxOS.getCurrentLoginName();
        assertEquals(System.getProperty("user.name"), name);
        // This checks the round trip name to id to name against this process, so both lookups must
        // agree with the current ids.
        assertEquals(MxOS.getCurrentUID(), MxOS.getUID(name));
        assertEquals(name, MxOS.getName(MxOS.getCurrentUID()));
        assertEquals(ProcessHandle.current().pid(), MxOS.getPID());
    }

    /** Unknown users and ids throw the exceptions that carry the value (InitUsers falls back on them). */
    @Test
    public void unknownUserAndUidThrow()
    {
        try {
            MxOS.getUID("no-such-user-here");
            fail("user name found");
        } catch (MxOSUndefinedUserNameException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("no-such-user-here"));
        }
        try {
            // Integer.MAX_VALUE - 1 is used here as an id that no account has.
            MxOS.getName(Integer.MAX_VALUE - 1);
            fail("user id found");
        } catch (MxOSUndefinedUIDException e) {
            // The exception must carry the value that was not found, at the end of its message.
            assertTrue(e.getMessage(), e.getMessage().endsWith(String.valueOf(Integer.MAX_VALUE - 1)));
        }
    }

    /**
     * Settings files are secured root-only (mode 700, parent 755, owned by root); a user other
     * than root may not give them to root, which is a SecurityException.
     */
    @Test
    public void secureFileIsRootOnly() throws Exception
    {
        File dir = folder.newFolder("config");
        File file = new File(dir, "secure.props");
        // Both outcomes pass. As root, the owners and modes are checked. As another user, securing
        // must be refused with a SecurityException.
        try {
            MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE);
            assertEquals("root:rwx------ root:rwxr-xr-x",
                    Files.getOwner(file.toPath()).getName() + ":"
                    + PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())) + " "
                    + Files.getOwner(dir.toPath()).getName() + ":"
                    + PosixFilePermissions.toString(Files.getPosixFilePermissions(dir.toPath())));
            // A run that is not root reaches this line only when secureFile did not refuse, and
            // the test then fails.
            assertEquals("run as root", 0, MxOS.getCurrentUID());
        } catch (SecurityException e) {
            assertTrue("refused to root: " + e, MxOS.getCurrentUID() != 0);
        }
    }
}
