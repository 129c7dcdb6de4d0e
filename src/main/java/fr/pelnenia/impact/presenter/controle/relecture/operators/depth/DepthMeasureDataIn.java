package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

/**
 * Carries no data; a new instance serves only as a change signal.
 */
public class DepthMeasureDataIn {
	// nada since this fake data do not exists
}
