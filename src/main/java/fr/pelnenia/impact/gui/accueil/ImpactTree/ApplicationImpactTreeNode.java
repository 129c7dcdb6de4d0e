/*
 * Builds a tree of application data files rooted at a folder, with no depth limit. A root node
 * comes from a path or File and has no parent. createInstance(File) maps a directory to an
 * ApplicationImpactDataFile and anything else to an ApplicationImpactDataFileEntry.
 * createInstance(parent, file) wraps the result in a new node of this class.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;

import java.io.File;

/**
 * Tree node over application (setup) data files, in folders of any depth.
 */
public class ApplicationImpactTreeNode extends AImpactDataFileTreeNode<IApplicationImpactDataFile> {

	public ApplicationImpactTreeNode(final String rootName) {
		this(new File(rootName));
	}

	public ApplicationImpactTreeNode(final File rootFile) {
		this(null, new ApplicationImpactDataFile(rootFile));
	}

	public ApplicationImpactTreeNode(final AImpactTreeNode parent, final IApplicationImpactDataFile impactDataFile) {
		super(parent, impactDataFile);
	}

	@Override
	protected AImpactDataFileTreeNode<IApplicationImpactDataFile> createInstance(final AImpactTreeNode parent,
			final IApplicationImpactDataFile impactDataFile) {
		return new ApplicationImpactTreeNode(parent, impactDataFile);
	}

	@Override
	protected IApplicationImpactDataFile createInstance(final File file) {
		// For example, a sub folder becomes another ApplicationImpactDataFile that can hold
		// further entries, while a plain file becomes a single entry.
		if (file.isDirectory())
			return new ApplicationImpactDataFile(file);
		return new ApplicationImpactDataFileEntry(file);
	}

	@Override
	protected int getMaxDepth() {
		return Integer.MAX_VALUE;
	}
}
