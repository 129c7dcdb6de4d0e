package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.io.File;

/**
 * Model of an {@link ImpactTree}: its root, the file system watch and the current selection.
 */
public interface IImpactTreeModel {

	AImpactTreeNode getRoot();

	void setRoot(AImpactTreeNode root);

	/** Reloads every node from the file system. */
	void refreshModel();

	void startWatch();

	void stopWatch();

	/** @return the lead selected node, null without selection. */
	AImpactTreeNode getCurrentSelectedItem();

	/** Selects (and shows) the node of the given file, if the tree holds it. */
	void setSelectedFile(File file);

	/**
	 * Source of the check box change events the tree listens to.
	 */
	ImpactTreeBoxModel getImpactTreeBoxModel();
}
