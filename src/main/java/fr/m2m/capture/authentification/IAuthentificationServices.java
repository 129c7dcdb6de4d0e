/*
 * Manages a set of users: lookup by name, adding and removing, saving or discarding pending
 * changes, and copying users to or from a file.
 */
package fr.m2m.capture.authentification;

import java.io.File;
import java.util.Collection;

public interface IAuthentificationServices {
    
    Collection<IUser> getUsers();
    IUser getAdministrator();
    IUser getUser(String key);
    
    void addUser(String userName, String pwd, UserLevel userLevel);
    void removeUser(IUser user);
    
    void discardAllModifications();
    void validateAllModifications();
    
    void importUsers(File usersFile);
    void exportUsers(File usersFile);
    
}
