/*
 * Names the two synchronization modes, read-only and read-write.
 */
package fr.pelnenia.impact.core.synchro;

public enum SynchroStrategy {
	
	READ_ONLY,
	
	READ_WRITE
	
}
