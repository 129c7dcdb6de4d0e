/*
 * Hands out ids for restored indications: generateId returns whatever setIdCurrent last stored,
 * without incrementing, and reset sets it back to 1.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

public class CaptureGeneratorRestaurationId implements ICaptureIndicationGeneratorId {

    private int idCurrent;

    @Override
    public void setIdCurrent(int idCurrent) {
        this.idCurrent = idCurrent;
    }

    @Override
    public int generateId() {
        return idCurrent;
    }

    @Override
    public void reset() {
        idCurrent = 1;
    }

}
