/*
 * Tree node over characteristics files, with no depth limit. createInstance(File) wraps any file
 * or folder in a CharacteristicsFile, and createInstance(parent, file) wraps that in a new node of
 * this class. Unlike ApplicationImpactTreeNode, folders and files get the same type, and only a
 * constructor taking a parent exists.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.CharacteristicsFile;
import fr.pelnenia.impact.core.utils.io.CharacteristicsFileController;

import java.io.File;

/**
 * Node of the indication table (characteristics) repository.
 */
public class CharacteristicsTreeNode extends AImpactDataFileTreeNode<CharacteristicsFile<CharacteristicsFileController>> {

	public CharacteristicsTreeNode(final AImpactTreeNode parent, final CharacteristicsFile<CharacteristicsFileController> impactDataFile) {
		super(parent, impactDataFile);
	}

	@Override
	protected CharacteristicsFile<CharacteristicsFileController> createInstance(final File file) {
		return new CharacteristicsFile<>(file);
	}

	@Override
	protected AImpactDataFileTreeNode<CharacteristicsFile<CharacteristicsFileController>> createInstance(final AImpactTreeNode parent,
			final CharacteristicsFile<CharacteristicsFileController> impactDataFile) {
		return new CharacteristicsTreeNode(parent, impactDataFile);
	}

	@Override
	protected int getMaxDepth() {
		return Integer.MAX_VALUE;
	}
}
