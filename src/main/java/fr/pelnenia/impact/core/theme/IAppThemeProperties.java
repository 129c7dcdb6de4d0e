/*
 * Supplies the directory that theme property files are read from and written to.
 */
package fr.pelnenia.impact.core.theme;

public interface IAppThemeProperties{
	String getThemesDirPath();
}
