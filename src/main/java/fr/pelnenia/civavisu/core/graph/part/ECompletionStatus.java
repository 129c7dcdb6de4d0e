/*
 * Result of a rebuild task; NONE holds until the task has run.
 */
package fr.pelnenia.civavisu.core.graph.part;

public enum ECompletionStatus {
	NONE, SUCCES, ERROR, INTERRUPTED
}
