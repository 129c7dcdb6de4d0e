/*
 * Supplies the user store's root folder, default administrator password and file extension.
 */
package fr.m2m.capture.authentification;

public interface IAuthentificationProperties {
    
    String getAuthentificationRoot();
    String getDefaultAdminPwd();
    String getUsersFileExtension();
    
}
