/*
 * Marker interface that declares no methods for implementers to provide.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

public interface IRapportItem {
}
