/*
 * Step state that passes etat to EtapeState and keeps its enregistrement and marquage sub-states
 * as public final fields, which the getters return unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class AcquisitionState extends EtapeState {
    public final EnregistrementState enregistrement;
    public final MarquageState marquage;
    
    public AcquisitionState(EnumEtatEtape etat, EnregistrementState enregistrement, MarquageState marquage) {
        super(etat);
        this.enregistrement = enregistrement;
        this.marquage = marquage;
    }

    public final EnregistrementState getEnregistrement() { return enregistrement; }

	public final MarquageState getMarquage() { return marquage; }
}
