/*
 * Outcome recorded by a background rebuild task; it stays NONE until the task finishes.
 */
package fr.pelnenia.civavisu.mt.common.graph;

enum ECompletionStatus {
	NONE,
	SUCCES,
	ERROR,
	INTERRUPTED
}
