/*
 * A PieceState that adds the parts of a parametric piece: a GeometrieState, a WeldState, a
 * MateriauState and a list of DxfState. Because geometrie and weld are typed by their base
 * classes, any subclass, such as NozzleState or NozzleWeldVState, can be stored there.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class PieceParametriqueState extends PieceState {
    public final GeometrieState geometrie;
    public final WeldState weld;
    public final MateriauState materiau;
    public final List<DxfState> dxf;

    /**
     * Forwards the first six arguments to PieceState, then stores the four parts as given. The dxf
     * list is kept by reference, not copied.
     */
    public PieceParametriqueState(EnumEtatEtape etat, String idNom, String idImage, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION, GeometrieState geometrie, WeldState weld, MateriauState materiau, List<DxfState> dxf) {
        super(etat, idNom, idImage, creationDate, creationVersion, MODEL_VERSION);
        this.geometrie = geometrie;
        this.weld = weld;
        this.materiau = materiau;
        this.dxf = dxf;
    }

    public final GeometrieState getGeometrie() {
        return this.geometrie;
    }

    public final WeldState getWeld() {
        return this.weld;
    }

    public final MateriauState getMateriau() {
        return this.materiau;
    }

    public final List<DxfState> getDxf() {
        return this.dxf;
    }
}
