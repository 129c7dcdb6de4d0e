/*
 * Binds the generic data-file tree node to settings data files by supplying its two factories,
 * which the generic node calls, in that order, for each accepted child file.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.AASettingsDataFile;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;

import java.io.File;

/**
 * A settings node.
 *
 */
public class AASettingsTreeNode extends AImpactDataFileTreeNode<AASettingsDataFile<AASettingsDataFileController>> {

	public AASettingsTreeNode(AImpactTreeNode parent, AASettingsDataFile<AASettingsDataFileController> impactDataFile) {
		super(parent, impactDataFile);
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	protected AASettingsDataFile<AASettingsDataFileController> createInstance(File file) {
		return new AASettingsDataFile<AASettingsDataFileController>(file);
	}

	@Override
	protected AImpactDataFileTreeNode<AASettingsDataFile<AASettingsDataFileController>> createInstance(
			AImpactTreeNode parent, AASettingsDataFile<AASettingsDataFileController> impactDataFile) {
		// Returning this class, not a generic node, keeps every child built by the listing a
		// settings node too.
		return new AASettingsTreeNode(parent, impactDataFile);
	}



}
