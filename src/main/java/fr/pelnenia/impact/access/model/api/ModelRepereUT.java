/*
 * Wraps a specimen, a transducer, its positioning, a fixed position point and a skew so that the
 * UT control API can ask this object for a transducer-use handle. getModUtilisationTraducteur
 * passes the object itself to APIControlUT.buildModUtilisationTraducteur, and
 * getDataUtilisationTraducteur forwards the stored fields to ImpactDataModelServices. Nothing is
 * cached, and the class has no release method.
 */
package fr.pelnenia.impact.access.model.api;

import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.IModelControlUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.math.geom3d.Point3D;

/**
 * Implementation for modRepereUT.
 */
public class ModelRepereUT implements IModelControlUT {

    private final PieceParametrique piece;
    private final Transducer transducer;
    private final TransducerPositionning transducerPositionning;
    private final Point3D pos;
    private final double skew;

    public ModelRepereUT(final PieceParametrique piece,
                         final Transducer transducer,
                         final TransducerPositionning transducerPositionning,
                         final Point3D pos,
                         final double skew) {

        this.piece = piece;
        this.transducer = transducer;
        this.transducerPositionning = transducerPositionning;
        this.pos = pos;
        this.skew = skew;
    }

    public long getModPiece() {
        throw new UnsupportedOperationException();
    }

    public long getModPieceSimple() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getModUtilisationTraducteur() {
        // A new handle is built on every call; this class neither stores nor frees it.
        return APIControlUT.buildModUtilisationTraducteur(this);
    }

    public long getModUtilisationTraducteurPieceSimple() {
        throw new UnsupportedOperationException();
    }

    public long getDataPiece() {
        throw new UnsupportedOperationException();
    }

    public long getDataPieceCtrl() {
        throw new UnsupportedOperationException();
    }

    public long getDataUtilisationTraducteur() {
        // Uses the six-argument form with null where ModelUT passes its burst, and uses the given
        // position and skew instead of values derived from the specimen.
        return ImpactDataModelServices.computeDataUtilisationTraducteur(piece, transducer, null, transducerPositionning, pos, skew);
    }

    @Override
    public long getDataUtilisationTraducteurPieceSimple() {
        throw new UnsupportedOperationException();
    }

    public long getDataPieceSimple() {
        throw new UnsupportedOperationException();
    }
}
