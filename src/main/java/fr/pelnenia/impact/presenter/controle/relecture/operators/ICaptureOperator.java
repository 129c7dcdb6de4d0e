package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * Interface for operators that define on ICaptureIndication element and contribute to these ones.
 */
public interface ICaptureOperator {

    ICaptureIndication getCaptureIndication();

    /**
     * Flag that indicate that values must be (re)calculated by the operator
     */
    void runOperator();

    /**
     * This method must release all internal resource because operator will never called again until rebuild. It
     * must remove all internal data but also it must release all sticker representation on core ICaptureIndication elements.
     */
    void releaseOerator();

}
