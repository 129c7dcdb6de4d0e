/*
 * Validator node whose getValue always returns the Boolean fixed at construction, whatever
 * dependencies are added.
 */
package fr.pelnenia.impact.core.node;

class MultiValidatorConstNode extends MultiValidatorNode {

	final Boolean nodeValue;

	protected MultiValidatorConstNode(final Boolean pValeur) {
		nodeValue = pValeur;
	}

	@Override
	public Boolean getValue() {
		return nodeValue;
	}

}
