/*
 * Supplies the specimen profile seen from a frame given as an array, and mirrored copies of it for
 * a number of skips, for the emission transducer of one rafale. getProfilPiece is gated by the
 * validity node. For 2.5D CAD specimens it rebuilds the frame on the landing specimen, shifts it
 * by the transducer offset and swaps X and Z before computeProfilPiece; for other specimens it
 * passes the frame unchanged. getReflectedProfilPiece computes that profile once and maps its
 * points through the reflection transform of each skip. setSpecimen and resetSpecimen switch
 * between a local specimen and the prep-verif piece.
 */
package fr.pelnenia.impact.access.specimen;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.imagerie.vue.common.ImpactProfilCaoAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ImpactTrueProfilCaoAccessor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class ProfilProvider implements IProfilProvider {

    private final Impact impact;
	/**
	 * Index into the calibration rafale list, used to pick the emission transducer.
	 */
	private final int numRafale;
    /**
     * Optional override; when null, the prep-verif piece is used.
     */
    private PieceParametrique specimen;
    private final IValidityNode validityNode;

	public ProfilProvider(Impact impact, int numRafale, IValidityNode validityNode) {
        this.impact = impact;
        this.numRafale = numRafale;
        this.validityNode = validityNode;
    }

	@Override
	public double[][] getProfilPiece(double[] repere) {
		// When the node is not valid, no profile is computed and the fixed zero-filled array is
		// returned.
		if (validityNode.getValue()) {
			// we get the cao landing depending on the specimen
			PieceParametrique specimen = getSpecimenInternal();
			if (ImpactTools.isCao2D5(specimen)) {
				// we get the raypath absolute position
				Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);
                Transducer transducer = rafale.getTransducerEmission();
                TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer);

                // we compute the reference repere take into account the orientation of the landing and the offset
				Repere3D repereControl = ServicesCivaModel.getRepereControl(
						new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(specimen), transducer, transducerPositionning, Repere3D.fromArray(repere).getOrigine(), transducerPositionning.getOrientation()), 0, 0, 0);
				// Same landing-frame construction as the true raypath provider, but with the
				// positionning orientation as skew and the emission transducer.
				Transformation3D transform = Transformation3D.identity();
				transform = transform.mult(Transformation3D.repere(repereControl));
				transform = transform.mult(Transformation3D.translation(new Vecteur3D(ImpactTrueProfilCaoAccessor.computeTransducerOffset(transducer), 0, 0)));
				Repere3D repere3D = Repere3D.ABSOLU.transformer(transform);
				// X and Z are swapped before the frame is handed to computeProfilPiece.
				repere3D = repere3D.permute(new Permutation3D(AxeOrientation3D.X, AxeOrientation3D.Z));

				// we compute the profil taking into account by the repere
				return ImpactDataModelServices.computeProfilPiece(Repere3D.toArray(repere3D), //
															  specimen.getGeometrie(), //
															  specimen.getWeld(), //
															  specimen.getDxf(), //
															  transducerPositionning.getInspectionFace());
			} else {
				// Non-CAD path: the caller's frame is used as given, without landing orientation
				// or transducer offset.
				Rafale rafale = impact.getCalibration().getRafales().getRafale().get(numRafale);
				TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission());
				return ImpactDataModelServices.computeProfilPiece(repere, //
																  specimen.getGeometrie(), //
																  specimen.getWeld(), //
																  specimen.getDxf(), //
																  transducerPositionning.getInspectionFace());
			}
		}
		// Three rows of four zeros.
		return new double[3][4]; // empty peculiar
	}

    @Override
	public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips) {
		if (validityNode.getValue()) {
			double[][] profil = getProfilPiece(repere);
			// Rows of skip i occupy i*rows up to (i+1)*rows-1; e.g. 2 skips and 3 rows give 6
			// rows, the second skip filling rows 3 to 5. Rows of a skip with a null transform stay
			// null, and 0 skips give an empty array.
			double[][] reflectedProfil = new double[countOfSkips * profil.length][];
			for (int i = 0; i < countOfSkips; i++) {
				AffineTransform transform = getReflectionTransform(i);
				if (transform != null) {
					System.arraycopy(reflectProfil(profil, i, transform), 0, reflectedProfil, i * profil.length, profil.length);
				}
			}
			return reflectedProfil;
		}
		return new double[3][4]; // empty peculiar
	}

	public static double[][] reflectProfil(double[][] profil, int index, AffineTransform transform) {
		double[][] reflectedProfil = new double[profil.length][];
        // Each row is read as consecutive x,y pairs, so every row must have even length.
        for (int i = 0; i < profil.length; i++) {
            // New rows are allocated, so the input profile is not modified.
            reflectedProfil[i] = new double[profil[i].length];
            for (int j = 0; j < profil[i].length; j += 2) {
                Point2D.Double ptSrc = new Point2D.Double(profil[i][j], profil[i][j + 1]);
                Point2D.Double ptDst = new Point2D.Double();
                transform.transform(ptSrc, ptDst);
                reflectedProfil[i][j] = ptDst.x;
                reflectedProfil[i][j + 1] = ptDst.y;
            }
        }
		return reflectedProfil;
	}

    @Override
    public void setSpecimen(PieceParametrique specimen) {
        this.specimen = specimen;
    }

    @Override
    public void resetSpecimen() {
        specimen = null;
    }

    /**
     * The cast requires the prep-verif piece to be a PieceParametrique.
     */
    private PieceParametrique getSpecimenInternal() {
        return specimen != null ? specimen : (PieceParametrique) impact.getPrepVerif().getPiece();
    }

    @Override
    public AffineTransform getReflectionTransform(int skipIndex) {
        // Taken from the current specimen geometry; getReflectedProfilPiece treats a null result
        // as no profile for that skip.
        return ImpactProfilCaoAccessor.getReflectionTransform(getSpecimenInternal().getGeometrie(), skipIndex);
    }
}
