/*
 * A user account with a name and a level; its password can be checked but never read.
 */
package fr.m2m.capture.authentification;

public interface IUser {
    
    String getName();
    UserLevel getLevel();
    boolean checkPwd(String pwd);
    
    void setName(String newName);
    void setPwd(String oldPwd, String newPwd);
    void setLevel(UserLevel userLevel);
    
}
