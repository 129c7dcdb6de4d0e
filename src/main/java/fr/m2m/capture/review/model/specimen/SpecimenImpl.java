/*
 * Builds the review view of a parametric specimen once, at construction. The geometry comes from
 * GeometryImpl.create, the material is a live adapter over the settings material, and the weld is
 * chosen from the geometry and the weld settings. The getters then return these same objects on
 * every call.
 */
package fr.m2m.capture.review.model.specimen;

import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.specimen.IWeld;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.WeldSTS;

/**
 * The specimen of the settings of an acquisition.
 */
public class SpecimenImpl implements ISpecimen {

    private final IGeometry geometry;
    private final IMaterial material;
    private final IWeld weld;

    /**
     * @throws UnsupportedOperationException for a geometry or weld the review API does not describe
     */
    public SpecimenImpl(PieceParametrique piece) {
        // The geometry is built first because a WeldSTS weld needs its thickness. A geometry that
        // create does not handle throws here, before the weld is looked at.
        this.geometry = GeometryImpl.create(piece.getGeometrie());
        this.material = new Material(piece.getMateriau());
        // A nozzle geometry takes its weld from its fillet, and this branch wins even when
        // piece.getWeld() is also set.
        if (piece.getGeometrie() instanceof Nozzle) {
            this.weld = new WeldImpl.NozzleWeldImpl(((Nozzle) piece.getGeometrie()).getFillet());
        } else if (piece.getWeld() instanceof WeldSTS) {
            this.weld = new WeldImpl.BasicWeld((WeldSTS) piece.getWeld(), geometry.getThickness());
        } else if (piece.getWeld() instanceof TeeWeld) {
            this.weld = new WeldImpl.TeeWeldImpl((TeeWeld) piece.getWeld());
        } else if (piece.getWeld() == null) {
            // A specimen without a weld is accepted and getWeld returns null. Any other weld class
            // is refused.
            this.weld = null;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public IGeometry getGeometry() {
        return geometry;
    }

    @Override
    public IMaterial getMaterial() {
        return material;
    }

    @Override
    public IWeld getWeld() {
        return weld;
    }

    /**
     * Adapter that reads the name, density and both wave speeds from the Materiau on each call.
     */
    private static final class Material implements IMaterial {

        private final Materiau materiau;

        Material(Materiau materiau) {
            this.materiau = materiau;
        }

        @Override
        public String getName() {
            return materiau.getIdNom();
        }

        @Override
        public double getDensity() {
            return materiau.getDensity();
        }

        @Override
        public double getLWSpeed() {
            return materiau.getVitesseOndeL();
        }

        @Override
        public double getSWSpeed() {
            return materiau.getVitesseOndeT();
        }
    }
}
