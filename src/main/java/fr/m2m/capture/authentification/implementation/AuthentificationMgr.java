/*
 * Keeps all users in memory in a map keyed by name and saves them in two binary files under the
 * configured root: the administrator alone in the admin file, every other user in the users file.
 * Loading reads the admin file first, falls back to a built-in administrator, then adds users from
 * the users file without replacing names already present. Changes go through User objects, which
 * call back into setName, setPwd and setLevel here; those methods check that the object is the
 * registered one and apply the level rules. Nothing is written until validateAllModifications, and
 * discardAllModifications rereads the files, replacing every User object.
 */
package fr.m2m.capture.authentification.implementation;

import fr.pelnenia.impact.core.LogSettings;
import fr.m2m.capture.authentification.IAuthentificationProperties;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthentificationMgr implements IAuthentificationServices, IUserModificationServices {
    
    public static final String ADMINISTRATOR_DEFAULT_NAME = "admin";
    
    private final IAuthentificationProperties properties;
    
    /**
     * Named "admin" and "users" plus the configured extension; for example, the extension "usr"
     * gives "admin.usr" and "users.usr".
     */
    private final File adminFile, usersFile;
    
    private User administrator;
    private final Map<String, User> usersMap = new HashMap<>();
    
    public AuthentificationMgr(IAuthentificationProperties properties) {
        this.properties = properties;
        this.adminFile = new File(properties.getAuthentificationRoot(), "admin" + "." + properties.getUsersFileExtension());
        this.usersFile = new File(properties.getAuthentificationRoot(), "users" + "." + properties.getUsersFileExtension());
        load();
    }
    
    /**
     * Reads the admin file with the same record format and rules as the users file, so its records
     * go into the same map.
     */
    private void loadAdminFile(File srcFile) { // Most time the admin file may not exists
        loadUsersFile(srcFile);
    }
    
    /**
     * The administrator default password is not saved
     */
    private void saveAdminFile(File dstFile) {
        // While the administrator still has the default password, the file is deleted instead of
        // written. The next load then finds no file and recreates the administrator from the
        // configured default.
        if (administrator.checkPwd(properties.getDefaultAdminPwd())) {
            if (dstFile.exists()) { // Remove admin save
                dstFile.delete();
            }
        } else {
            try {
                // Creates the folder if it is missing; opening the stream then replaces any
                // earlier content.
                dstFile.getParentFile().mkdirs();
                dstFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(dstFile)) {
                    administrator.write(fos);
                }
            } catch (IOException e) {
                throw new RuntimeException("Fail to save admin file", e);
            }
        }
    }
    
    private User createDefaultAdministrator() {
        return new User(ADMINISTRATOR_DEFAULT_NAME, properties.getDefaultAdminPwd(), UserLevel.Administrator, this);
    }
    
    /**
     * Reads records until the stream reports no more bytes available. A name already in the map
     * keeps its current user, so the administrator loaded first cannot be replaced from the users
     * file.
     */
    private void loadUsersFile(File srcFile) { // Most time the users file may not exists
        if (srcFile.exists()) {
            boolean deleteFile = false;
            try (FileInputStream fis = new FileInputStream(srcFile)) {
                while (fis.available() > 0) {
                    User user = User.read(fis, this);
                    if (!usersMap.containsKey(user.getName())) { // Keep the user already present
                        addUser(user);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                LogSettings.printLn("Remove bad user file <" + srcFile.getAbsolutePath() + "> !");
                deleteFile = true;
            }
            if (deleteFile) { // Remove corrupted file
                srcFile.delete();
            }
        }
    }
    
    /**
     * Writes every non-administrator user back to back in map order, leaving administrators to the
     * admin file. An I/O failure is only logged, so callers get no error.
     */
    private void saveUsersFile(File dstFile) {
        try {
            dstFile.getParentFile().mkdirs();
            dstFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(dstFile)) {
                for (User user : usersMap.values()) {
                    if (user.getLevel() != UserLevel.Administrator) {
                        user.write(fos);
                    }
                }
            }
        } catch (IOException e) {
            LogSettings.printLn("Fail to users admin file");
        }
    }
    
    @Override
    public Collection<IUser> getUsers() {
        // Read-only view of the live map values, so later additions and removals show through it.
        return Collections.unmodifiableCollection(usersMap.values());
    }
    
    @Override
    public IUser  getUser(final String userName) {
        return getUserInternal(userName);
    }
    
    private User getUserInternal(String name) {
        return usersMap.get(name);
    }
    
    @Override
    public IUser getAdministrator() {
        return administrator;
    }
    
    /**
     * Throws on a duplicate name, so one name never maps to two users.
     */
    private void addUser(final User user) {
        if (usersMap.containsKey(user.getName())) {
            throw new RuntimeException("User already exists !");
        }
        usersMap.put(user.getName(), user);
    }
    
    @Override
    public void addUser(final String name, final String pwd, final UserLevel userLevel) {
        // Administrator accounts come only from the admin file or the built-in default, never
        // through this method.
        if (userLevel == UserLevel.Administrator) {
            throw new RuntimeException("Add an administrator user is not allowed !");
        }
        addUser(new User(name, pwd, userLevel, this));
    }
    
    @Override
    public void removeUser(IUser user) {
        // Removes by name only, so any object carrying a registered name removes the registered
        // user.
        usersMap.remove(user.getName());
    }
    
    private void clearUsers() {
        usersMap.clear();
        administrator = null;
    }
    
    /**
     * Order matters: clear the map, read the admin file, add the default administrator only if
     * nothing was read, take the administrator, and only then merge the users file.
     */
    private void load() {
        clearUsers();
        loadAdminFile(adminFile);
        if (usersMap.size() == 0) {
            addUser(createDefaultAdministrator());
        }
        // Taken before the users file is read, so the administrator comes from the admin file or
        // the default; with a single admin record it is that record.
        administrator = usersMap.values().iterator().next();
        loadUsersFile(usersFile);
    }
    
    private void save() {
        saveAdminFile(adminFile);
        saveUsersFile(usersFile);
    }
    
    @Override
    public void discardAllModifications() {
        load();
    }
    
    @Override
    public void validateAllModifications() {
        save();
    }
    
    @Override
    public void setName(User _user, String newName) {
        User user = getUserInternal(_user.getName());
        // Identity check: a same-named object that is not the registered one, such as one from
        // before a reload, is refused.
        if (user == null || user != _user) {
            throw new RuntimeException("Invalid user !");
        }
        // Checked before removal, so a taken name leaves the map unchanged; for example, renaming
        // "bob" to "alice" while "alice" exists throws with "bob" still registered.
        if (getUser(newName) != null) {
            throw new RuntimeException("New name already used !");
        }
        // The map is keyed by name, so the user is removed under the old key, renamed, and put
        // back under the new one.
        removeUser(user);
        user.setNameInternal(newName);
        addUser(user);
    }
    
    @Override
    public void setPwd(User _user, String oldPwd, String newPwd) {
        User user = getUserInternal(_user.getName());
        if (user == null || user != _user) {
            throw new RuntimeException("Invalid user !");
        }
        // The old password must match the stored hash; checkPwd throws on a null value instead of
        // returning false.
        if (!user.checkPwd(oldPwd)) {
            throw new RuntimeException("Invalid password");
        }
        user.setPwdInternal(newPwd);
    }
    
    @Override
    public void setLevel(User _user, UserLevel userLevel) {
        User user = getUserInternal(_user.getName());
        if (user == null || user != _user) {
            throw new RuntimeException("Invalid user !");
        }
        // Level changes are blocked in both directions: an administrator cannot be lowered, and no
        // user can be raised to administrator.
        if (user.getLevel() == UserLevel.Administrator) {
            throw new RuntimeException("Change administrator level is forbidden !");
        }
        if (userLevel == UserLevel.Administrator) {
            throw new RuntimeException("User can not be elevate to Administrator level !");
        }
        user.setLevelInternal(userLevel);
    }
    
    @Override
    public void exportUsers(File usersFile) {
        // Uses the users-file format, so the export holds every user except administrators.
        saveUsersFile(usersFile);
    }
    
    @Override
    public void importUsers(File usersFile) {
        // Merges users from the file into memory without overwriting existing names. A file that
        // fails to parse is deleted, and nothing is saved until validateAllModifications.
        loadUsersFile(usersFile);
    }
    
}
