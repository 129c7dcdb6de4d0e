package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

/**
 * Interface Marqueur to one indications of IStateIndication in source external to Imagerie.
 */
public interface IExternalIndication {
	// marqueur
}
