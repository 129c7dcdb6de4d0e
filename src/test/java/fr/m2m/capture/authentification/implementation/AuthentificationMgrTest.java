/*
 * Runs the user manager against a users file in a temporary folder, and starts it again on the
 * same root to play a restart. Each test builds its managers through start, which answers the
 * three properties the manager asks for. Each test then checks either what the next start reads
 * back or what the manager refuses on the spot.
 */
package fr.m2m.capture.authentification.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.m2m.capture.authentification.IAuthentificationProperties;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The user manager behind the login and user list screens: users saved to the users file and read
 * back at the next start, the password check of the login, and the rules on names and levels.
 */
public class AuthentificationMgrTest {

    /**
     * A fresh folder for each test, so every test starts with no users file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The part of the application properties the manager reads (root, default admin password, extension). */
    private AuthentificationMgr start() {
        // Same path on every call within a test, so a second manager reads what the first one
        // saved.
        final String root = new File(folder.getRoot(), "tmp/users").getPath();
        return new AuthentificationMgr(new IAuthentificationProperties() {
            @Override
            public String getAuthentificationRoot() {
                return root;
            }

            @Override
            public String getDefaultAdminPwd() {
                return "SN-0042";
            }

            @Override
            public String getUsersFileExtension() {
                return "capture_users";
            }
        });
    }

    /**
     * Passes only if the change throws a RuntimeException. fail throws an AssertionError, which is
     * an Error, so it is not caught here, and a change that is accepted makes the test fail.
     */
    private static void expectRefused(final Runnable change) {
        try {
            change.run();
            fail("refused");
        } catch (RuntimeException expected) {
            // refused by the manager
        }
    }

    @Test
    public void usersValidatedAreKeptForTheNextStartAndDiscardedOtherwise() {
        final AuthentificationMgr manager = start();
        assertEquals("admin", manager.getAdministrator().getName());
        manager.addUser("alice", "pw1", UserLevel.Level_2);
        // Changing a password takes the current one first, here the default admin password.
        manager.getAdministrator().setPwd("SN-0042", "secret");
        manager.validateAllModifications();
        manager.addUser("bob", "pw2", UserLevel.Level_1);
        // Drops bob, added after the last validation; alice and the new admin password were
        // already written.
        manager.discardAllModifications();

        final AuthentificationMgr next = start();
        assertNull(next.getUser("bob"));
        final IUser alice = next.getUser("alice");
        assertEquals(UserLevel.Level_2, alice.getLevel());
        assertTrue(alice.checkPwd("pw1"));
        assertFalse(alice.checkPwd("pw2"));
        assertTrue(next.getAdministrator().checkPwd("secret"));
        // Two users, because the administrator counts in getUsers alongside alice.
        assertEquals(2, next.getUsers().size());
    }

    @Test
    public void loginChecksThePasswordOfTheChosenUser() throws Exception {
        final AuthentificationMgr manager = start();
        manager.addUser("alice", "pw1", UserLevel.Level_1);
        // Login node for alice with an empty password; its check and warning nodes follow its name
        // and password nodes.
        final UserNode login = new UserNode(manager, "alice", UserLevel.Level_1, "");
        // Node values change on the event thread only.
        SwingUtilities.invokeAndWait(() -> login.getPasswordNode().setValue("wrong"));
        assertFalse(login.getCheckPwdNode().getValue());
        assertTrue(login.getVisibleIncorrectPwdNode().getValue());
        SwingUtilities.invokeAndWait(() -> login.getPasswordNode().setValue("pw1"));
        assertTrue(login.getCheckPwdNode().getValue());
        assertFalse(login.getVisibleIncorrectPwdNode().getValue());
        // Switching to an unknown name makes the check fail even with alice's password still
        // entered.
        SwingUtilities.invokeAndWait(() -> login.getNameNode().setValue("nobody"));
        assertFalse(login.getCheckPwdNode().getValue());
    }

    @Test
    public void namesLevelsAndPasswordsFollowTheRules() {
        final AuthentificationMgr manager = start();
        manager.addUser("alice", "pw1", UserLevel.Level_1);
        manager.addUser("bob", "pw2", UserLevel.Level_1);
        final IUser alice = manager.getUser("alice");

        // Each of these is refused: a duplicate name, a new administrator, a rename onto a taken
        // name, a wrong old password, promoting a user to administrator and demoting the
        // administrator.
        expectRefused(() -> manager.addUser("alice", "x", UserLevel.Level_2));
        expectRefused(() -> manager.addUser("carol", "x", UserLevel.Administrator));
        expectRefused(() -> alice.setName("bob"));
        expectRefused(() -> alice.setPwd("wrong", "new"));
        expectRefused(() -> alice.setLevel(UserLevel.Administrator));
        expectRefused(() -> manager.getAdministrator().setLevel(UserLevel.Level_1));
        // The refused changes left alice untouched.
        assertTrue(alice.checkPwd("pw1"));
        assertEquals(UserLevel.Level_1, alice.getLevel());

        alice.setName("alicia");
        alice.setLevel(UserLevel.Level_2);
        // A rename frees the old name: the user is found only under the new one.
        assertNull(manager.getUser("alice"));
        assertEquals(UserLevel.Level_2, manager.getUser("alicia").getLevel());
    }

    @Test
    public void aUserNamedAsTheDefaultAdministratorLeavesTheOtherUsersInPlace() {
        final AuthentificationMgr manager = start();
        // Renamed with the default password, the administrator is not saved: the next start
        // makes the default "admin" again, and a user may meanwhile have taken that name.
        manager.getAdministrator().setName("boss");
        manager.addUser("admin", "pw0", UserLevel.Level_1);
        manager.addUser("alice", "pw1", UserLevel.Level_2);
        manager.validateAllModifications();

        final AuthentificationMgr next = start();
        assertEquals("admin", next.getAdministrator().getName());
        assertTrue(next.getAdministrator().checkPwd("SN-0042"));
        assertEquals(UserLevel.Level_2, next.getUser("alice").getLevel());
        assertTrue(next.getUser("alice").checkPwd("pw1"));
        // The users file is named users with the configured extension, under the configured root.
        assertTrue(new File(folder.getRoot(), "tmp/users/users.capture_users").exists());
    }

    @Test
    public void damagedUsersFileIsRemovedAndOnlyTheAdministratorRemains() throws Exception {
        final File usersFile = new File(folder.getRoot(), "tmp/users/users.capture_users");
        usersFile.getParentFile().mkdirs();
        Files.write(usersFile.toPath(), "not a users file".getBytes(StandardCharsets.UTF_8));

        final AuthentificationMgr manager = start();

        // A file that cannot be read is deleted at start, leaving the administrator alone with the
        // default password.
        assertFalse(usersFile.exists());
        assertEquals(1, manager.getUsers().size());
        assertTrue(manager.getAdministrator().checkPwd("SN-0042"));
    }
}
