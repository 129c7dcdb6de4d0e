/*
 * Tree node over coder data files. A root is built from a path, with no parent and the date
 * display off, and every file it creates becomes a CoderDataFile.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.CoderDataFile;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;

import java.io.File;

/**
 * Coder (scanner) equipment node; display and date behaviour comes from EquipmentTreeNode.
 */
public class CoderTreeNode extends EquipmentTreeNode<CoderDataFileController, CoderDataFile> {

	public CoderTreeNode(final String rootName) {
		this(null, new CoderDataFile(new File(rootName)), false);
	}

	public CoderTreeNode(final AImpactTreeNode parent, final CoderDataFile impactDataFile, final boolean useFormatDateTime) {
		super(parent, impactDataFile, useFormatDateTime);
	}

	@Override
	protected CoderDataFile createInstance(final File file) {
		return new CoderDataFile(file);
	}

	@Override
	protected AImpactDataFileTreeNode<CoderDataFile> createInstance(final AImpactTreeNode parent, final CoderDataFile impactDataFile) {
		// Each child built here takes this node's useFormatDateTime, so the setting chosen at the
		// root carries down to its descendants.
		return new CoderTreeNode(parent, impactDataFile, this.useFormatDateTime);
	}
}
