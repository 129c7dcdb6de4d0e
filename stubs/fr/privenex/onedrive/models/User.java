/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive.models;

/**
 * The signed-in OneDrive account. Not fr.m2m.capture.authentification.implementation.User (a local
 * user of the program with password and level), which shares only the name.
 */
public class User {
	public String mail;
}
