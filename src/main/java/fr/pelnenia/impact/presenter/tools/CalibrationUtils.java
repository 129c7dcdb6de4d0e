/*
 * Clears the "calibrated" flags on a material, a parametric part, a transducer's calibration steps
 * and a coder's axes so that those values have to be calibrated again. The init methods change
 * flags in place and pass work down the model: a part reaches its material through
 * initPieceParametrique, and a transducer resets whichever of its calibration objects are present.
 * Missing sub-objects are skipped, but the argument itself is dereferenced without a check.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.ZeroCalibration;

public final class CalibrationUtils {

    public static void initMateriau(Materiau materiau) {

        materiau.setVitesseOndeLCalibrated(false);
        materiau.setVitesseOndeTCalibrated(false);
    }

    public static void initPieceParametrique(PieceParametrique pieceParam) {

        Materiau mat = pieceParam.getMateriau();
        if (mat != null) {
            CalibrationUtils.initMateriau(mat);
        }
    }

    /**
     * Parts that are not PieceParametrique are left unchanged, because only that type is given a
     * material here.
     */
    public static void initPiece(Piece piece) {

        if (piece instanceof PieceParametrique) {
            CalibrationUtils.initPieceParametrique((PieceParametrique) piece);
        }
    }

    /**
     * The four calibration objects and the shoe geometry are each reset only when present; a
     * missing one is skipped, never created.
     */
    public static void initTransducer(Transducer trans) {

        Equilibrage equilibrage = trans.getEquilibrage();
        if (equilibrage != null) {
            equilibrage.setCalibrated(false);
        }

        VerificationSabotVitesse vsv = trans.getVerificationSabotVitesse();
        if (vsv != null) {
            vsv.setCalibrated(false);
        }

        VerificationSabotAngleHauteur vsah = trans.getVerificationSabotAngleHauteur();
        if (vsah != null) {
            vsah.setCalibrated(false);
        }

        ZeroCalibration zeroCalibration = trans.getZeroCalibration();
        if (zeroCalibration != null) {
            zeroCalibration.setCalibrated(false);
        }

        Sabot sabot = trans.getSabot();
        if (sabot != null) {
            GeometrieSabot gs = sabot.getGeometrieSabot();
            if (gs != null) {

                gs.setVitesseCalibrated(false);
                gs.setZeroCalibrated(false);
                // The angle/height flag exists only on SabotIncline, so other geometries get just
                // their speed and zero flags cleared.
                if (gs instanceof SabotIncline) {
                    ((SabotIncline) gs).setAngleHeightCalibrated(false);
                }
            }
        }
    }

    public static void initCodeur(Codeur codeur) {

        // Every axis has its resolution flag cleared; getAxe() must return a non-null collection
        // or this throws.
        codeur.getAxe().forEach(a -> a.setResolutionCalibrated(false));

    }

    private CalibrationUtils() {
        // hidden
    }
}
