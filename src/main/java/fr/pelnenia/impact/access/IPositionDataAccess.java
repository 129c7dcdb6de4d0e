/*
 * Declares an empty type for position data access, with no methods.
 */
package fr.pelnenia.impact.access;

public interface IPositionDataAccess {

}
