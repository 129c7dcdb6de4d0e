package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

/**
 * The converter stores name() as the ROI type, so renaming a constant changes stored values.
 */
public enum ERoiTypeRelecture
{
	FromTrue, //ci-contre
	FromIndexed, //ci-contre indices
	FromSpecimen; //ramene a la piece
}
