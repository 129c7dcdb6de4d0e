/*
 * Bundles one configuration as an IState. It holds an int id, four enum choices (EnumTypeSeuil,
 * EnumModeDetection, EnumTypeSynchronisation and EnumTypeEnregistrement), and nested RangeState,
 * ThresholdState and ZoneState values. It also holds seuilAmp, dtStart, couleur and synchroId.
 * Every field is public and final, and each getter returns its field directly.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSeuil;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

public class PorteState implements IState {
    /**
     * id and synchroId are separate ints; nothing in this class links synchroId to the id of
     * another PorteState.
     */
    public final int id;
    public final EnumTypeSeuil seuil;
    public final EnumModeDetection detection;
    public final EnumTypeSynchronisation synchronisation;
    public final EnumTypeEnregistrement enregistrement;
    public final RangeState range;
    public final ThresholdState threshold;
    public final ZoneState zone;
    /**
     * seuilAmp is stored beside the nested ThresholdState and the EnumTypeSeuil choice. The three
     * are set independently, and none is derived from another.
     */
    public final double seuilAmp;
    public final double dtStart;
    /**
     * Kept as a plain int, so any meaning of its bits is left to the code that reads it.
     */
    public final int couleur;
    public final int synchroId;

    /**
     * Takes twelve arguments in a fixed order with no checks. The enums and nested states may be
     * null, and numeric values are stored whatever their sign.
     */
    public PorteState(int id, EnumTypeSeuil seuil, EnumModeDetection detection, EnumTypeSynchronisation synchronisation, EnumTypeEnregistrement enregistrement, RangeState range, ThresholdState threshold, ZoneState zone, double seuilAmp, double dtStart, int couleur, int synchroId) {
        this.id = id;
        this.seuil = seuil;
        this.detection = detection;
        this.synchronisation = synchronisation;
        this.enregistrement = enregistrement;
        this.range = range;
        this.threshold = threshold;
        this.zone = zone;
        this.seuilAmp = seuilAmp;
        this.dtStart = dtStart;
        this.couleur = couleur;
        this.synchroId = synchroId;
    }

    public final int getId() {
        return this.id;
    }

    public final EnumTypeSeuil getSeuil() {
        return this.seuil;
    }

    public final EnumModeDetection getDetection() {
        return this.detection;
    }

    public final EnumTypeSynchronisation getSynchronisation() {
        return this.synchronisation;
    }

    public final EnumTypeEnregistrement getEnregistrement() {
        return this.enregistrement;
    }

    public final RangeState getRange() {
        return this.range;
    }

    public final ThresholdState getThreshold() {
        return this.threshold;
    }

    public final ZoneState getZone() {
        return this.zone;
    }

    public final double getSeuilAmp() {
        return this.seuilAmp;
    }

    public final double getDtStart() {
        return this.dtStart;
    }

    public final int getCouleur() {
        return this.couleur;
    }

    public final int getSynchroId() {
        return this.synchroId;
    }
}
