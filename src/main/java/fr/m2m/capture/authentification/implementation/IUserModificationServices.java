/*
 * Package-private callbacks through which a User asks its owner to validate and apply a change.
 */
package fr.m2m.capture.authentification.implementation;

import fr.m2m.capture.authentification.UserLevel;

interface IUserModificationServices {
    
    void setName(User user, String newName);
    void setPwd(User user, String oldPwd, String newPwd);
    void setLevel(User user, UserLevel userLevel);
    
}
