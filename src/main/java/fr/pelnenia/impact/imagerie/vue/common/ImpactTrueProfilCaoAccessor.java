/*
 * Computes the specimen's CAD profile in the frame of the displayed view, and the 2D transforms
 * used to draw its reflected copies. getPoints builds a frame with computeRepere and passes it to
 * ProfilComputer with the piece's geometry, weld, DXF and inspection face. computeRepere places
 * the transducer from the motion, the encoder and the three axis values, and derives the control
 * frame. It then chains that frame with the view coordinate system and a shoe offset along X, and
 * swaps X and Z. The scan transform is the identity, reflection transforms depend on geometry type
 * and index parity, and all inputs are fixed at construction.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.awt.geom.AffineTransform;
import java.util.List;

public class ImpactTrueProfilCaoAccessor implements ImpactProfilCao.IAccessor {

    /**
     * Shared by every instance through getScanTransform; AffineTransform is mutable, so callers
     * must treat the returned object as read-only.
     */
    private static final AffineTransform IDENTITY = new AffineTransform();

    private final CoordSystemImm coord;
    private final PieceParametrique piece;
    private final Codeur codeur;
    private final Motion motion;
    private final Transducer transducer;
    private final List<Transducer> transducers;
    private final TransducerPositionning transducerPositionning;
    private final double firstAxisValue;
    private final double secondAxisValue;
    private final double thirdAxisValue;

    public ImpactTrueProfilCaoAccessor(
            CoordSystemImm coord,
            PieceParametrique piece,
            Codeur codeur,
            Motion motion,
            Transducer transducer,
            List<Transducer> transducers,
            TransducerPositionning transducerPositionning,
            double firstAxisValue, double secondAxisValue,
            double thirdAxisValue) {
        this.coord = coord;
        this.piece = piece;
        this.codeur = codeur;
        this.motion = motion;
        this.transducer = transducer;
        this.transducers = transducers;
        this.transducerPositionning = transducerPositionning;
        this.firstAxisValue = firstAxisValue;
        this.secondAxisValue = secondAxisValue;
        this.thirdAxisValue = thirdAxisValue;
    }

    /**
     * The frame goes through a double array because computeRepere returns one and
     * Repere3D.fromArray rebuilds the frame from it.
     */
    public double[][] getPoints(IDataProgress dp) throws InterruptedException {
        return new ImpactDataModelServices.ProfilComputer().computeProfilPiece(
                Repere3D.fromArray(computeRepere()),
                piece.getGeometrie(),
                piece.getWeld(),
                piece.getDxf(),
                transducerPositionning.getInspectionFace()
        );
    }

    /**
     * The steps are composed with mult in a fixed order: control frame, then the view frame from
     * coord, then the shoe offset along X. Composition of transformations is not commutative, so
     * changing that order changes the resulting frame.
     */
    protected double[] computeRepere() {
        // The transducer reference found for this motion gives the orientation used in the skew
        // and is also passed into the origin computation.
        TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);

        // traducer position Computation
        Point3D pos = ImpactReferenceTools.computeTransducerOriginReference(
                piece,
                codeur,
                motion.getReferences().getSpecimenReference(),
                motion.getReferences().getGroupReference(),
                motion.getTrajectory(),
                transducerReference,
                transducers,
                transducerPositionning.getInspectionFace(),
                firstAxisValue,
                secondAxisValue,
                thirdAxisValue
        ).getOrigine();

        // skew
        double skew = transducerReference.getOrientation() + thirdAxisValue;

        // repère contrôle
        Repere3D repereControl = ServicesCivaModel.getRepereControl(
                new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(piece), transducer, transducerPositionning, pos, skew),
                0,
                0,
                0);

        // Transformation
        Transformation3D transform = Transformation3D.identity();

        // Positionnement du traducteur
        transform = transform.mult(Transformation3D.repere(repereControl));

        // Positionnement de la vue par rapport au trajectoire
        transform = transform.mult(Transformation3D.repere(convert(coord)));

        // ajout du déplacement XUT
        transform = transform.mult(Transformation3D.translation(new Vecteur3D(computeTransducerOffset(transducer), 0, 0)));

        // modification du positionnement
        Repere3D repere = Repere3D.ABSOLU.transformer(transform);
        // Swaps the X and Z axes of the transformed frame before it is returned.
        repere = repere.permute(new Permutation3D(AxeOrientation3D.X, AxeOrientation3D.Z));

        // Flattened for getPoints, which rebuilds the frame with Repere3D.fromArray.
        return Repere3D.toArray(repere);
    }

    /**
     * Gives the shift along X for the shoe reference: the front reference for AVANT, zero for
     * EMERGENCE, and the negated back reference for ARRIERE. For example, a back reference of 12
     * yields -12, which computeRepere applies as an X translation.
     */
    public static double computeTransducerOffset(Transducer transducer) {
        switch(transducer.getRepereTransducer().getRepereSabot()) {
        case AVANT:
            return ImpactTools.computeFrontReference(transducer);
        case EMERGENCE:
            return 0;
        case ARRIERE:
            return -ImpactTools.computeBackReference(transducer);
        }
        // Reached only when the shoe reference is a constant not handled by the three cases above.
        throw new UnsupportedOperationException();
    }

    @Override
    public AffineTransform getScanTransform() throws InterruptedException {
        return IDENTITY;
    }

    @Override
    public AffineTransform getReflectionTransform(int index) throws InterruptedException {
        return getReflectionTransform(piece.getGeometrie(), index);
    }

    /**
     * For a parallelepiped of thickness e, the concatenated steps map y to (index+1)·e − y for
     * even indices, which is a mirror, and to y − index·e for odd ones, which is a shift. With e
     * 10 and index 2, y 3 goes to 27; with index 1 it goes to −7. x is never changed.
     */
    public static AffineTransform getReflectionTransform(Geometrie geometrie, int index) {
        if(geometrie instanceof Parallelepipede) {
            Parallelepipede parallelepipede = (Parallelepipede)geometrie;
            if (index % 2 == 0) {
                AffineTransform transform = new AffineTransform();
                transform.translate(0, parallelepipede.getEpaisseur());
                transform.scale(1, -1);
                transform.translate(0, -index * parallelepipede.getEpaisseur());
                return transform;
            } else {
                AffineTransform transform = new AffineTransform();
                transform.translate(0, -index * parallelepipede.getEpaisseur());
                return transform;
            }
        }
        else if(geometrie instanceof CylindreExterne) {
            // The same steps are wrapped between shifts of −R and +R, where R is the outer radius.
            // Even indices give y' = (index+1)·e − y − 2R and odd ones y' = y − index·e. With R
            // 50, e 10 and index 0, y −50 maps to −40 and −40 maps back to −50.
            CylindreExterne cylindre = (CylindreExterne) geometrie;
            if (index % 2 == 0) {
                AffineTransform transform = new AffineTransform();
                transform.translate(0, -cylindre.getRayonExterne());
                transform.translate(0, cylindre.getEpaisseur());
                transform.scale(1, -1);
                transform.translate(0, -index * cylindre.getEpaisseur());
                transform.translate(0, cylindre.getRayonExterne());
                return transform;
            } else {
                AffineTransform transform = new AffineTransform();
                transform.translate(0, -cylindre.getRayonExterne());
                transform.translate(0, -index * cylindre.getEpaisseur());
                transform.translate(0, cylindre.getRayonExterne());
                return transform;
            }
        }
        // Any other geometry ends here, null included, since instanceof is false for null.
        throw new UnsupportedOperationException();
    }

    /**
     * Copies the origin and the U, V, W axis components of coord into a Repere3D, used by
     * computeRepere for the view step.
     */
    public static Repere3D convert(CoordSystemImm coord) {
        Point3D o = new Point3D(coord.getX0(), coord.getY0(), coord.getZ0());
        Direction3D u = new Direction3D(coord.getUx(), coord.getUy(), coord.getUz());
        Direction3D v = new Direction3D(coord.getVx(), coord.getVy(), coord.getVz());
        Direction3D w = new Direction3D(coord.getWx(), coord.getWy(), coord.getWz());
        return new Repere3D(o, u, v, w);
    }
}
