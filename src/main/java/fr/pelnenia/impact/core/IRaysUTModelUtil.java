/*
 * Declares an empty public class with no declared members.
 */
package fr.pelnenia.impact.core;

public class IRaysUTModelUtil {
}
