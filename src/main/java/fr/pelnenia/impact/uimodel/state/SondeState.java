package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import lombok.Getter;

/**
 * Etat d'une sonde.
 */
public class SondeState extends EtapeState {
    @Getter public final String idNom;
    @Getter public final DecoupageState decoupage;
    @Getter public final double freqCentrale;
    @Getter public final ConfigurationSondeState configurationSonde;
    public final boolean filterOn;
    @Getter public final FirFilterState firFilter;
    /**
     * Lombok generates getMODEL_VERSION() for this name. It is a per-instance value, not a
     * constant.
     */
    @Getter public final String MODEL_VERSION;

    /**
     * 
     * @param etat           Etat de l'etape
     * @param idNom          Identifiant de la sonde
     * @param decoupage      Découpage de la matrice
     * @param freqCentrale   Fréquence centrale de la sonde
     * @param configurationSonde        Configuration de la sonde
     * @param filterOn       Activation du filtrage de la sonde
     * @param firFilter      Filtre FIR de la sonde
     * @param MODEL_VERSION  Version du modèle
     */
    public SondeState(EnumEtatEtape etat, String idNom, DecoupageState decoupage, double freqCentrale,
            ConfigurationSondeState configurationSonde, boolean filterOn, FirFilterState firFilter, String MODEL_VERSION) {
        super(etat);
        this.idNom = idNom;
        this.decoupage = decoupage;
        this.freqCentrale = freqCentrale;
        this.configurationSonde = configurationSonde;
        this.filterOn = filterOn;
        this.firFilter = firFilter;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    public final boolean getFilterOn() {
        return filterOn;
    }
}
