/*
 * Supplies profile points and reflection transforms for reading back a recorded acquisition, using
 * a profile provider instead of a live source. For CAD 2.5D parts the reference frame is rebuilt
 * from the transducer position at the three given axis values. For other parts the frame is taken
 * directly from the coordinate system. Reflections are delegated to the provider, and the main
 * profile uses an identity transform.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.awt.geom.AffineTransform;
import java.util.List;

public class ImpactProfilCaoRelectureAccessor implements ImpactProfilCao.IAccessor {
    private final CoordSystemImm coord;
    private final IProfilProvider profilProvider;

    private final PieceParametrique piece;
    private final Codeur codeur;
    private final Motion motion;
    private final Transducer transducer;
    private final List<Transducer> transducers;
    private final TransducerPositionning transducerPositionning ;
    /**
     * These axis values locate the transducer; the third one is also added as skew to the
     * orientation of the transducer reference.
     */
    private final double firstAxisValue;
    private final double secondAxisValue;
    private final double thirdAxisValue;

    public ImpactProfilCaoRelectureAccessor(CoordSystemImm coord,IProfilProvider profilProvider,PieceParametrique piece, Codeur codeur,
          Motion motion, Transducer transducer, List<Transducer>transducers, TransducerPositionning transducerPositionning,
          double firstAxisValue, double secondAxisValue, double thirdAxisValue){
        this.coord=coord;
        this.profilProvider=profilProvider;

        this.piece=piece;
        this.codeur=codeur;
        this.motion=motion;
        this.transducer=transducer;
        this.transducers=transducers;
        this.transducerPositionning=transducerPositionning;
        this.firstAxisValue=firstAxisValue;
        this.secondAxisValue=secondAxisValue;
        this.thirdAxisValue=thirdAxisValue;
    }

    /**
     * The points are recomputed on each call with no caching, and the resulting frame array is
     * handed to the provider.
     */
    public double[][] getPoints(IDataProgress dp) throws InterruptedException {
        double[] repere;
        // For CAD parts, locates the transducer origin from the specimen and group references, the
        // trajectory and the inspection face. It then builds the UT model with the landing
        // specimen and the skew, and takes that model's control frame.
        if(piece.getGeometrie() instanceof Cao2D5){
            TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);
            final Point3D pos=ImpactReferenceTools.computeTransducerOriginReference(
                      piece, codeur, motion.getReferences().getSpecimenReference(),
                      motion.getReferences().getGroupReference(),
                      motion.getTrajectory(),
                      transducerReference, transducers, transducerPositionning.getInspectionFace(),
                      firstAxisValue, secondAxisValue,thirdAxisValue).getOrigine();
            final double skew=transducerReference.getOrientation()+thirdAxisValue;
            final ModelRepereUT model = new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(piece), transducer, transducerPositionning, pos, skew);
            Repere3D repereControl=ServicesCivaModel.getRepereControl(model,0,0,0);
            
            Transformation3D transform=Transformation3D.identity();
            transform=transform.mult(Transformation3D.repere(repereControl));
            double a=0;
            // Only a front-referenced transducer on an inclined wedge shifts the frame, by the
            // wedge's A dimension along X; in every other case the shift is zero.
            if(transducer.getRepereTransducer().getRepereSabot()==EnumRepereSabot.AVANT && transducer.getSabot()!=null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline){
                a=((SabotIncline)transducer.getSabot().getGeometrieSabot()).getA();
            }
            transform=transform.mult(Transformation3D.translation(new Vecteur3D(a,0,0)));

            Repere3D  repere3D     = Repere3D.ABSOLU.transformer(transform);

            // Swaps the X and Z axes before the frame is flattened to an array.
            repere3D = repere3D.permute(new Permutation3D(AxeOrientation3D.X, AxeOrientation3D.Z));
            repere=Repere3D.toArray(repere3D);
        }else{
            // Twelve values: the origin, then U, then W, then V negated, so the last axis points
            // opposite to the coordinate system's V.
            repere=new double[]{
                coord.getX0(), coord.getY0(), coord.getZ0(),
                coord.getUx(), coord.getUy(), coord.getUz(),
                coord.getWx(), coord.getWy(), coord.getWz(),
                -coord.getVx(), -coord.getVy(), -coord.getVz(),
            };
        }
        return profilProvider.getProfilPiece(repere);
    }

    /**
     * Delegated to the provider; draw skips the copy whenever the result is null.
     */
    @Override
    public AffineTransform getReflectionTransform(int nb) throws InterruptedException {
        return profilProvider.getReflectionTransform(nb);
    }

    /**
     * Identity, so the main profile is drawn where the view's own coordinate transforms place it.
     */
    @Override
    public AffineTransform getScanTransform() throws InterruptedException {
        return new AffineTransform();
    }

}
