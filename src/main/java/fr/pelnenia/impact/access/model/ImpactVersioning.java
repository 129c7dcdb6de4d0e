/*
 * Declares an empty class with no fields or methods.
 */
package fr.pelnenia.impact.access.model;

public class ImpactVersioning
{
}
