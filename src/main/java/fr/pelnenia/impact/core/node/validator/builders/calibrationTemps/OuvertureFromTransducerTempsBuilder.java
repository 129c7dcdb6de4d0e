/*
 * Gives AOuvertureBuilder the transducer to use, taken from the CalibrationTempsNode that contains
 * the validated node. CalibrationTempsBuilders registers it under "nbElements". The instance is
 * created on the first getSingleton call.
 */
package fr.pelnenia.impact.core.node.validator.builders.calibrationTemps;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CalibrationTempsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.AOuvertureBuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

/**
 * Builder de l'ouverture à partir du transducteur du CalibrationTempsNode.
 */
public class OuvertureFromTransducerTempsBuilder extends AOuvertureBuilder {
	/** Instance */
	private static OuvertureFromTransducerTempsBuilder singleton;

	/**
	 * Retourne l'instance unique.
	 *
	 * @return l'instance unique.
	 */
	public static OuvertureFromTransducerTempsBuilder getSingleton() {
		if (singleton == null) {
			singleton = new OuvertureFromTransducerTempsBuilder();
		}
		return singleton;
	}

	// ##### Constructeur et singleton #####
	/** Constructeur. */
	private OuvertureFromTransducerTempsBuilder() {
	}

	@Override
	protected TransducerNode getTransducerNode(final IRONode<Integer> node) {
		// RootNodeUtilities finds the node's CalibrationTempsNode root, and the transducer node is
		// read from that root.
		final CalibrationTempsNode calibrationTempsNode = RootNodeUtilities
			.getRootNode(node, CalibrationTempsNode.class);
		return calibrationTempsNode.getTransducerNode();
	}
}
