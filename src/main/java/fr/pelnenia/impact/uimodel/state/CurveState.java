package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

/**
 * \class CurveState.java
 * Class definition for CurveState
 */
public class CurveState implements IState {
    
    public final int idTir;
    public final int nbPoints;
    public final List<Double> tofs;
    public final List<Double> gains;
    public final List<Boolean> discardedPoints;
    
    /**
     * nbPoints is stored separately and is never compared with the list sizes. The tofs, gains and
     * discardedPoints lists are kept by reference, not copied. Readers should therefore not assume
     * the lists match nbPoints or stay unchanged.
     */
    public CurveState(int idTir, int nbPoints, List<Double> tofs,
            List<Double> gains, List<Boolean> discardedPoints) {
        this.idTir = idTir;
        this.nbPoints = nbPoints;
        this.tofs = tofs;
        this.gains = gains;
        this.discardedPoints = discardedPoints;
    }
    
    /**
     * Get the 'idTir' value
     * @return the 'idTir' value
     */
    public final int getIdTir() {
        return this.idTir;
    }
    
    /**
     * Get the 'nbPoints' value
     * @return the 'nbPoints' value
     */
    public final int getNbPoints() {
        return this.nbPoints;
    }
    /**
     * Get the list of 'tofs'
     * @return the 'tofs' list
     */
    public final List<Double> getTofs() {
        return this.tofs;
    }
    
    /**
     * Get the list of 'gains'
     * @return the 'gains' list
     */
    public final List<Double> getGains() {
        return this.gains;
    }
    
    /**
     * Get the list of 'discardedPoints'
     * @return the 'discardedPoints' list
     */
    public final List<Boolean> getDiscardedPoints() {
        return this.discardedPoints;
    }
}
