/*
 * Declares one query that reports whether a license is available.
 */
package fr.pelnenia.impact.core.utils;

public interface ILicenseInfo {
	
	boolean isLicenseAvailable();
}
