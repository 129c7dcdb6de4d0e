/*
 * Supplies the opening validator builder for nodes that sit under a VerificationSabotVitesseNode.
 * It extends AOuvertureBuilder and overrides only getTransducerNode, which walks up from the
 * validated node to that root and returns its transducer. One lazily created instance is shared
 * through getSingleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.verifSabotVitesse;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.VerificationSabotVitesseNode;
import fr.pelnenia.impact.core.node.validator.builders.AOuvertureBuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

/**
 * Construction du validator d'ouverture pour le noeud
 * VerificationSabotVitesseNode.
 */
public class OuvertureFromTransducerVitesseSabotBuilder extends AOuvertureBuilder {

	private static OuvertureFromTransducerVitesseSabotBuilder singleton;

	public static OuvertureFromTransducerVitesseSabotBuilder getSingleton() {
		if (singleton == null) {
			singleton = new OuvertureFromTransducerVitesseSabotBuilder();
		}
		return singleton;
	}

	private OuvertureFromTransducerVitesseSabotBuilder() {
	}

	/**
	 * Renvoie le noeud transducteur du noeud VerificationSabotVitesseNode racine
	 * du noeud donne
	 */
	@Override
	protected TransducerNode getTransducerNode(IRONode<Integer> node) {
		// The node must have a VerificationSabotVitesseNode ancestor for this lookup to reach a
		// transducer.
		VerificationSabotVitesseNode verificationSabotVitesseNode = RootNodeUtilities.getRootNode(node, VerificationSabotVitesseNode.class);
		return verificationSabotVitesseNode.getTransducerNode();
	}
}
