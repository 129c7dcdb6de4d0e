package fr.pelnenia.civavisu.core.graph;

/**
 * A graphic object placed in a tree of owners.
 */
public interface IGrObj {

	/** The owner holding this object, or null when detached. */
	GrObj.Owner getOwner();
}
