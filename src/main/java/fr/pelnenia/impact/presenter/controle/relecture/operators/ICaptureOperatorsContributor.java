package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * Interface to help for contribution of operators to one indication
 */
public interface ICaptureOperatorsContributor {
    /**
     * Method to contribute to the indication, used by factory
     * @param captureIndication
     */
    void contribute(final ICaptureIndication captureIndication);
}
