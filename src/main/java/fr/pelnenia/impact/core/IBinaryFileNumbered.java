/*
 * Lets an adapter restart its binary file numbering before a root save.
 */
package fr.pelnenia.impact.core;

public interface IBinaryFileNumbered {
	void resetBinaryFileNumber();
}
