/*
 * Base for operators tied to one capture indication: the constructor registers the instance in
 * that indication's operator service, postConstruct adds its graphic ROI contributor, and a
 * release removes the graphics before the subclass frees its own data.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * Operator abstract base class
 */
public abstract class ACaptureOperator implements ICaptureOperator {

    private final ICaptureIndication captureIndication;

    public ACaptureOperator(ICaptureIndication captureIndication) {
        this.captureIndication = captureIndication;
        // Registered under its runtime class, so a second operator of the same class on one
        // indication makes attachOperator throw IllegalArgumentException.
        this.captureIndication.getOperatorService().attachOperator(this.getClass(), this);
    }

    protected void postConstruct() {
        internalAddGraphicRoiContributor();
    }

    @Override
    public final ICaptureIndication getCaptureIndication() {
        return captureIndication;
    }

    @Override
    public final void releaseOerator() {
        //remove graphic representation
        internalRemoveGraphicRoiContributor();

        // delegate release data to specialization
        internalReleaseOperator();
    }

    protected abstract void internalAddGraphicRoiContributor();

    protected abstract void internalRemoveGraphicRoiContributor();

    protected abstract void internalReleaseOperator();

}
