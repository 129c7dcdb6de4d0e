/*
 * An EtapeState that records identity and creation details: idNom, idImage, a DateTimeInfoState
 * creation date, an InfoVersionState creation version and a MODEL_VERSION string. All of them are
 * fixed once the object is built and are inherited by PieceParametriqueState.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class PieceState extends EtapeState {
    public final String idNom;
    public final String idImage;
    public final DateTimeInfoState creationDate;
    public final InfoVersionState creationVersion;
    /**
     * Despite its constant-style name, MODEL_VERSION is an instance field set for each object by
     * the constructor, not a static constant. Its getter is named getMODEL_VERSION to match.
     */
    public final String MODEL_VERSION;

    public PieceState(EnumEtatEtape etat, String idNom, String idImage, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION) {
        super(etat);
        this.idNom = idNom;
        this.idImage = idImage;
        this.creationDate = creationDate;
        this.creationVersion = creationVersion;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    public final String getIdNom() {
        return this.idNom;
    }

    public final String getIdImage() {
        return this.idImage;
    }

    public final DateTimeInfoState getCreationDate() {
        return this.creationDate;
    }

    public final InfoVersionState getCreationVersion() {
        return this.creationVersion;
    }

    public final String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }
}
