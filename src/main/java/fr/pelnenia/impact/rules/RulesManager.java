/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package fr.pelnenia.impact.rules;

public class RulesManager {
}
