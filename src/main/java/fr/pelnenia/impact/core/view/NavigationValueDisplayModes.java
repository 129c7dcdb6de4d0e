/*
 * Lists the ways a navigation value can be displayed, including no display at all.
 */
package fr.pelnenia.impact.core.view;

public enum NavigationValueDisplayModes
{
    NO_MODE, GAIN_DB_MODE, GAIN_PERCENT_MODE, DEPTH_MODE, TIME_MODE
}
