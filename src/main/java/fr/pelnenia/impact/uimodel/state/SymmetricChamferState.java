/*
 * Adds nothing to ChamferState; spacing and heel width go straight to its constructor.
 */
package fr.pelnenia.impact.uimodel.state;

public class SymmetricChamferState extends ChamferState {

    public SymmetricChamferState(double spacing, double heelWidth) {
        super(spacing, heelWidth);
    }
    
}
