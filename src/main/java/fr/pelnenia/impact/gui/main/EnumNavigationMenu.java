/*
 * Declares eight constants, HOME through ANALYSIS, and their order fixes each ordinal.
 */
package fr.pelnenia.impact.gui.main;

public enum EnumNavigationMenu
{
	HOME,
	PREFSYSTEM,
	INFOSYSTEM,
	EQUIPMENT,
	SETTINGS,
	CONFIGURATION,
	INSPECTION,
	ANALYSIS
}
