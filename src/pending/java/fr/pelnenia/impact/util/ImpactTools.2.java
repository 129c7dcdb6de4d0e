package fr.pelnenia.impact.util;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Some convenient methods to switch between various granularity levels of
 * impact objects
 *
 */
public class ImpactTools {

    public static double[] computeOffsetsRepereEmergenceTransducer(Transducer transducer) {
        if (transducer != null) {
            if (transducer.getSabot() == null) {
                if (transducer.getSonde() != null) {
                    double longueur = computeDecoupageLength(transducer.getSonde().getDecoupage());
                    switch (transducer.getRepereTransducer().getRepereSabot()) {
                        case AVANT -> {
                            return new double[] { -longueur / 2, 0, 0 };
                        }
                        case ARRIERE -> {
                            return new double[] { longueur / 2, 0, 0 };
                        }
                    }
                }
            } else if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
                // A SabotPlat geometry is never null inside this branch, so this null check always
                // succeeds.
                double longueur = 0;
                if (transducer.getSabot().getGeometrieSabot() != null) {
                    longueur = transducer.getSabot().getGeometrieSabot().getLongueur();
                }
                switch (transducer.getRepereTransducer().getRepereSabot()) {
                    case AVANT -> {
                        return new double[] { -longueur / 2, 0, 0 };
                    }
                    case ARRIERE -> {
                        return new double[] { longueur / 2, 0, 0 };
                    }
                }
            } else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
                switch (transducer.getRepereTransducer().getRepereSabot()) {
                    case AVANT -> {
                        // An inclined wedge is not symmetric, so the front and back lengths come
                        // from getA() instead of half the length.
                        return new double[] {
                                -getWedgeFrontLength((SabotIncline) transducer.getSabot().getGeometrieSabot(), transducer.getRepereTransducer()), 0, 0 };
                    }
                    case ARRIERE -> {
                        return new double[] {
                                getWedgeBackLength((SabotIncline) transducer.getSabot().getGeometrieSabot(), transducer.getRepereTransducer()), 0, 0 };
                    }
                }
            }
        }
        // Fallback when there is no transducer or no probe, for an unhandled geometry, or for
        // EMERGENCE with no wedge or with a flat wedge.
        return new double[] { 0, 0, 0 };
    }

    public static double[] computeOffsetsRepereCenterTransducer(Transducer transducer) {
        double longueur = 0;
        if (transducer != null) {
            if (transducer.getSabot() == null) {
                if (transducer.getSonde() != null) {
                    longueur = computeDecoupageLength(transducer.getSonde().getDecoupage());
                }
            } else {
                if (transducer.getSabot().getGeometrieSabot() != null) {
                    longueur = transducer.getSabot().getGeometrieSabot().getLongueur();
                }
            }
            double emergence = 0;
            if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
                SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
                // Emergence position measured from the wedge centre. Example: length 40 and getA()
                // 15 give 15 - 20 = -5. This stays 0 for flat wedges and for probes without a
                // wedge.
                emergence = sabotIncline.getA() - longueur / 2;
            }

            // For AVANT and ARRIERE the result is the same as the no-wedge case: half the probe or
            // wedge length, with the sign depending on the side.
            switch (transducer.getRepereTransducer().getRepereSabot()) {
                case AVANT -> {
                    return new double[] { -longueur / 2, 0, 0 };
                }
                case ARRIERE -> {
                    return new double[] { longueur / 2, 0, 0 };
                }
                case EMERGENCE -> {
                    return new double[] { emergence, 0, 0 };
                }
            }
        }
        // Also reached when the transducer is null.
        return new double[] { 0, 0, 0 };
    }

    public static double computeDecoupageLength(Decoupage decoupage) {
        if (decoupage instanceof DecMonoRectangle) {
            return ((DecMonoRectangle) decoupage).getLongueur();
        } else if (decoupage instanceof DecMonoCirculaire) {
            return ((DecMonoCirculaire) decoupage).getDiametre();
        } else if (decoupage instanceof DecMultiLineaire) {
            DecMultiLineaire decMultiLineaire = (DecMultiLineaire) decoupage;
            int nbElem = decMultiLineaire.getNbElements();
            double pitch = decMultiLineaire.getPitch();
            double espaceInter = decMultiLineaire.getEspaceInter();
            double dimElem = pitch - espaceInter;
            // Total active length is n elements plus n-1 gaps. Example: 16 elements, pitch 0.6,
            // gap 0.1 gives 16*0.5 + 15*0.1 = 9.5, which equals (n-1)*pitch + element size. The
            // result is passed through the default validator's formatting before being returned.
            return (double) BasicDoubleValidator.defaultValidator.formatValue(nbElem * dimElem + (nbElem - 1) * espaceInter);
        } else if (decoupage instanceof DecMultiMatriciel) {
            DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) decoupage;
            int nbElem = decMultiMatriciel.getNbEltLongueur();
            double pitch = decMultiMatriciel.getPitchLongueur();
            double espaceInter = decMultiMatriciel.getEspaceInterLongueur();
            double dimElem = pitch - espaceInter;
            // Same formula as the linear array, taken along the length direction of the matrix.
            return (double) BasicDoubleValidator.defaultValidator.formatValue(nbElem * dimElem + (nbElem - 1) * espaceInter);
        }
        // Unknown or null decoupage gives length 0.
        return 0;
    }

    public static double computeTransducerWidth(Transducer transducer) {
        double result = 0;
        if (transducer != null) {
            if (transducer.getSabot() == null || transducer.getSabot().getGeometrieSabot() == null) {
                // If the sabot has no geometry, the width falls back to the probe's decoupage.
                // This requires getSonde() to be non-null.
                result = computeDecoupageWidth(transducer.getSonde().getDecoupage());
            } else {
                result = transducer.getSabot().getGeometrieSabot().getLargeur();
            }
        }
        return result;
    }

    public static double computeTransducerHeight(Transducer transducer) {
        double result = 0;
        if (transducer != null && transducer.getSabot() != null) {
            result = computeHauteurSabot(transducer.getSabot());
        }
        return result;
    }

    public static double computeDecoupageWidth(Decoupage decoupage) {
        if (decoupage instanceof DecMonoRectangle) {
            return ((DecMonoRectangle) decoupage).getLargeur();
        } else if (decoupage instanceof DecMonoCirculaire) {
            return ((DecMonoCirculaire) decoupage).getDiametre();
        } else if (decoupage instanceof DecMultiLineaire) {
            DecMultiLineaire decMultiLineaire = (DecMultiLineaire) decoupage;
            return decMultiLineaire.getLargeur();
        } else if (decoupage instanceof DecMultiMatriciel) {
            DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) decoupage;
            int nbEltLargeur = decMultiMatriciel.getNbEltLargeur();
            double pitchLargeur = decMultiMatriciel.getPitchLargeur();
            double espaceInterLargeur = decMultiMatriciel.getEspaceInterLargeur();
            double elementWidth = pitchLargeur - espaceInterLargeur;
            // Same n elements plus n-1 gaps formula along the width direction, but this width is
            // not passed through the validator formatting the way the length is.
            return nbEltLargeur * elementWidth + (nbEltLargeur - 1) * espaceInterLargeur;
        }
        // Unknown or null decoupage gives width 0.
        return 0;
    }

    public static double[] computePseudoTransducerOffset(Rafale rafale, double skew, int shot) {
        double offset = 0;
        Transducer transducer = rafale.getTransducerEmission();

        if (rafale.getCalibTirs() instanceof CalibrationBalayage && transducer.getSonde().getDecoupage() instanceof DecMulti) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageElectronique balElec) {
                if (transducer.getSonde().getDecoupage() instanceof DecMultiLineaire) {
                    DecMultiLineaire decLin = (DecMultiLineaire) transducer.getSonde().getDecoupage();
                    // Offset along the probe axis of the centre of the active aperture for this
                    // shot, relative to the probe centre, in pitch units. Example: 16 elements,
                    // first element 1, aperture 8, step 1, shot 2 gives 0 + 4 + 2 - 8 = -2
                    // pitches. Only DecMultiLineaire probes get an offset; matrix probes keep 0.
                    offset = computeOffsetsRepereCenterTransducer(transducer)[0] + decLin.getPitch() * (balElec.getPremierElement() - 1 + 0.5 * balElec.getOuverture() + shot * balElec.getPas() - 0.5 * decLin.getNbElements());
                }
            } else if (balayage instanceof FTP ftp) {
                // Shots are spread evenly over the FTP width, centred on getOffsetX(). Example: 5
                // pixels, shot 0 gives -0.5 width and shot 4 gives +0.5 width. A single pixel in X
                // divides by zero, giving an infinite or NaN offset.
                offset = ftp.getOffsetX() + ftp.getLargeur() * ((double) shot / (ftp.getFtpInfo().getCountOfPixelX() - 1) - 0.5);
            } else if (balayage instanceof ATFM atfm) {
                // Same even spread as the FTP case, over the ATFM inspection zone.
                offset = atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() * ((double) shot / (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1) - 0.5);
            }
        }
        // The scalar offset is projected onto X and Y by the skew angle, which is given in
        // degrees.
        double angle = Math.toRadians(skew);

        return new double[] { offset * Math.cos(angle), offset * Math.sin(angle) };
    }

    public static double computeRefractionAngle(SabotIncline sabot, PieceParametrique piecePara, double angle) {
        if (sabot == null) {
            return 0;
        }
        EnumTypeOnde typeOnde = sabot.getTypeOnde();
        double vPiece = computeSpecimenSpeed(typeOnde, piecePara);
        double vSabot = sabot.getVitesse();

        return computeRefractionAngle(vPiece, vSabot, angle);
    }

    public static double computeRefractionAngle(SabotIncline sabot, Piece piece, double angle) {
        if (sabot == null) {
            return 0;
        }
        // Si on la piece est null ou de mauvais type, erreur en retour
        if (piece == null || !PieceParametrique.class.isAssignableFrom(piece.getClass())) {
            // -1 signals a missing or non-parametric specimen. This differs from the 0 returned
            // when there is no wedge.
            return -1;
        }

        PieceParametrique pieceParametrique = (PieceParametrique) piece;
        EnumTypeOnde typeOnde = sabot.getTypeOnde();
        double vPiece = computeSpecimenSpeed(typeOnde, pieceParametrique);
        double vSabot = sabot.getVitesse();

        return computeRefractionAngle(vPiece, vSabot, angle);
    }

    public static double computeRefractionAngle(double vPiece, double vSabot, double angle) {
        double result = Double.NaN;
        // Snell's law: sin(refracted) = vPiece / vSabot * sin(incident). Angles are in degrees
        // here.
        double sinResult = (vPiece * Math.sin(Math.toRadians(angle))) / vSabot;
        // Beyond the critical angle there is no refracted wave, so NaN is returned instead of
        // letting asin produce it.
        if (Math.abs(sinResult) > 1.) {
            return Double.NaN;
        }
        result = Math.asin(sinResult);

        return Math.toDegrees(result);
    }

    public static double computeRefractionAngleRad(double vPiece, double vSabot, double angle) {
        // Radian variant; both the input and the output are in radians.
        double sinResult = (vPiece * Math.sin(angle)) / vSabot;
        if (Math.abs(sinResult) > 1.) {
            return Double.NaN;
        }
        return Math.asin(sinResult);
    }

    /**
     * Compute where the rays refracted at both ends of a segment of length
     * {@code pcs} intersect, for a longitudinal cylinder or any other
     * geometry treated as flat.
     *
     * @param geo the specimen geometry
     * @param refractionAngle refraction angle, in radians
     * @param pcs length of the segment considered
     * @return the intersection distance, 0 if {@code pcs} is 0
     */
    public static double computeRayIntersection(Geometrie geo, double refractionAngle, double pcs) {
        if (pcs == 0.0) {
            return 0.0;
        }
        double result;
        if (isCylinderLongi(geo)) {
            double r = ((CylindreExterne) geo).getRayonExterne();
            // beta is the half-angle subtended by the chord pcs on a cylinder of radius r. If pcs
            // > 2r, asin gives NaN.
            double beta = Math.asin(pcs / (2 * r));
            result = r * (1 - Math.cos(beta)) - pcs / 2 * Math.tan(refractionAngle + beta - Math.PI / 2);
        } else {
            // Flat case: half the segment divided by the tangent of the refraction angle. An angle
            // of 0 gives an infinite result.
            result = pcs / (2 * Math.tan(refractionAngle));
        }
        return result;
    }

    /** Back length of the wedge. */
    public static final double getWedgeBackLength(SabotIncline sabotIncline, RepereTransducer repereTransducer) {
        // AVANT and EMERGENCE share the same split: getA() is the front part and the remainder is
        // the back. ARRIERE swaps the two.
        switch (repereTransducer.getRepereSabot()) {
            case AVANT:
            case EMERGENCE:
                return sabotIncline.getLongueur() - sabotIncline.getA();
            case ARRIERE:
                return sabotIncline.getA();
        }
        // Reached only if a new constant is added to the reference-point enum.
        throw new RuntimeException("EnumRepereSabotIncline " + repereTransducer.getRepereSabot() + " not supported");
    }

    /** Front length of the wedge. */
    public static final double getWedgeFrontLength(SabotIncline sabotIncline, RepereTransducer repereTransducer) {
        switch (repereTransducer.getRepereSabot()) {
            case AVANT:
            case EMERGENCE:
                return sabotIncline.getA();
            case ARRIERE:
                return sabotIncline.getLongueur() - sabotIncline.getA();
        }
        throw new RuntimeException("EnumRepereSabotIncline " + repereTransducer.getRepereSabot() + " not supported");
    }

    /**
     * Check if the mode is TOFD or not
     *
     * @param rafale rafale to be processed
     * @return {@code true} if the mode is TOFD, {@code false} otherwise
     */
    public static boolean isTOFDMode(Rafale rafale) {
        // A null rafale gives false, but a rafale without an emission transducer or probe throws.
        return rafale == null ? false : rafale.getTransducerEmission().getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
    }

    /**
     * Check if the mode is TOFD or not
     *
     * @param transducer transducer to be processed
     * @return {@code true} if the mode is TOFD, {@code false} otherwise
     */
    public static boolean isTOFDMode(Transducer transducer) {
        return transducer == null ? false : transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
    }

    /**
     * Check if the TOFD mode is calibrated or not
     *
     * @param rafale rafale to be processed
     * @return {@code true} if the TOFD mode is calibrated, {@code false}
     * otherwise
     */
    public static boolean isCalibratedTOFD(Rafale rafale) {
        if (!isTOFDMode(rafale)) {
            return false;
        }
        // The cast assumes that every TOFD rafale carries a CalibrationTofdConv. Any other
        // calibration type throws ClassCastException.
        CalibrationTofdConv calibTofd = (CalibrationTofdConv) rafale.getCalibTirs();
        return calibTofd.isCalibrated();
    }

    /**
     * Check if the TOFD analysis mode is calibrated or not (after acquisition)
     * Analysis relies on TofdTools in layoutAcquisition in family definition
     *
     * @param impact     impact to be processed
     * @param rafale     rafale to be processed
     * @param salvoId    the salvo id
     * @param gateId     the gate id
     * @return {@code true} if the TOFD analysis mode is calibrated, {@code
     * false} otherwise
     */
    public static boolean isCalibratedAnalysisTOFD(Impact impact, Rafale rafale, int salvoId, int gateId) {
        if (!isTOFDMode(rafale)) {
            return false;
        }

        // Get current tool
        TofdTools tool = findTofdTools(
                impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap(),
                salvoId, gateId, TofdTools.class);

        // Check if current tool mode is calibrated or not
        if (tool != null) {
            // A tool with no calibration counts as not calibrated.
            return (tool.getCalibration() != null && tool.getCalibration().isCalibrated());
        } else {
            return false;
        }
    }

    /**
     * Check if the transducer is in monoPE mode or not
     *
     * @param transducer transducer to be processed
     * @return {@code true} if the mode is monoPE, {@code false} otherwise
     */
    public static boolean isMonoPE(Transducer transducer) {
        if (transducer != null) {
            // A single-element probe in TOFD configuration is not counted as monoPE.
            return isDecoupageMonoElem(transducer.getSonde().getDecoupage()) && !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD);
        } else {
            return false;
        }
    }

    /**
     * Check if the mode is mono or not
     *
     * @param rafale rafale to be processed
     * @return {@code true} if the mode is mono, {@code false} otherwise
     */
    public static boolean isMono(Rafale rafale) {
        if (rafale == null) {
            return false;
        }

        return isMono(rafale.getTransducerEmission());
    }

    /**
     * Check if the mode is mono or not
     *
     * @param transducer transducer to be processed
     * @return {@code true} if the mode is mono, {@code false} otherwise
     */
    public static boolean isMono(Transducer transducer) {
        // Unlike the other checks, a null transducer here throws instead of returning false.
        return ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage());
    }

    /**
     * Check if the decoupage is mono elem
     *
     * @param decoupage decoupage to be processed
     * @return {@code true} if the decoupage is mono elem, {@code false}
     * otherwise
     */
    public static boolean isDecoupageMonoElem(Decoupage decoupage) {
        return decoupage instanceof DecMonoCirculaire || decoupage instanceof DecMonoRectangle;
    }

    /**
     * Check if the rafale corresponds to an FTP
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageFTP(Rafale rafale) {
        if (rafale != null) {
            CalibrationTirs calibrationTirs = rafale.getCalibTirs();
            if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
                Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
                return (balayage != null && FTP.class.isAssignableFrom(balayage.getClass()));
            }
        }
        return false;
    }

    /**
     * Check if the rafale corresponds to an ATFM
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageATFM(Rafale rafale) {
        if (rafale != null) {
            CalibrationTirs calibrationTirs = rafale.getCalibTirs();
            if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
                Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
                return (balayage != null && ATFM.class.isAssignableFrom(balayage.getClass()));
            }
        }
        return false;
    }

    /**
     * Return the FTP scan
     *
     * @param rafale rafale to be processed
     * @return FTP scan, null if not found
     */
    public static FTP getBalayageFTP(Rafale rafale) {
        // There is no null check on the rafale, unlike isBalayageFTP.
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && FTP.class.isAssignableFrom(balayage.getClass())) {
                return (FTP) balayage;
            }
        }
        return null;
    }

    /**
     * Return the ATFM scan
     *
     * @param rafale rafale to be processed
     * @return ATFM scan, null if not found
     */
    public static ATFM getBalayageATFM(Rafale rafale) {
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && ATFM.class.isAssignableFrom(balayage.getClass())) {
                return (ATFM) balayage;
            }
        }
        return null;
    }

    /**
     * Return the balayage import CIVA laws
     *
     * @param rafale rafale to be processed
     * @return imported CIVA laws, null if not found
     */
    public static BalayageImportCivaLaws getBalayageImportCivaLaws(Rafale rafale) {
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && BalayageImportCivaLaws.class.isAssignableFrom(balayage.getClass())) {
                return (BalayageImportCivaLaws) balayage;
            }
        }
        return null;
    }

    /**
     * Check if the rafale has a sectoral scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageSectoriel(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();

            if (balayage != null && BalayageSectoriel.class.isAssignableFrom(balayage.getClass())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale is skewed
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageSkewed(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && calibrationTirs instanceof CalibrationBalayage) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && balayage instanceof BalayageSectoriel) {
                // "Skewed" means a sectoral scan with a desorientation set. It does not depend on
                // the value of that desorientation.
                return ((BalayageSectoriel) balayage).getDesorientation() != null;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale has a compound scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageCompound(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();

            if (balayage != null && BalayageCompound.class.isAssignableFrom(balayage.getClass())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageElectronique(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();

            if (balayage != null && BalayageElectronique.class.isAssignableFrom(balayage.getClass())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan with angle to 0
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageL0(Rafale rafale) {
        if (isBalayageElectronique(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageElectronique be) {
                // Exact comparison with 0, so a very small non-zero angle counts as angled.
                return (be.getAngle() == 0);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan with type wave 'Vitesse
     * longitudinale'
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageElectroniqueTypeOndeL(Rafale rafale) {
        if (isBalayageElectronique(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageElectronique be) {
                return (be.getTypeOnde() == EnumTypeOnde.ONDE_L);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has a sectoral scan with type wave "Vitesse longitudinale" 
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageSectorialTypeOndeL(Rafale rafale) {
        if (isBalayageSectoriel(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageSectoriel be) {
                return (be.getTypeOnde() == EnumTypeOnde.ONDE_L);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has a compound scan with type wave "Vitesse longitudinale" 
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageCompoundTypeOndeL(Rafale rafale) {
        if (isBalayageCompound(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageCompound be) {
                return (be.getTypeOnde() == EnumTypeOnde.ONDE_L);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan with angle not equal to 0
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageLinearAngled(Rafale rafale) {
        boolean balayageElectronique = isBalayageElectronique(rafale);
        if (balayageElectronique) {
            // Always true when the electronic scan check passes, unless the angle is exactly 0.
            return !isBalayageL0(rafale);
        } else {
            return false;
        } 
    }

    /**
     * Check if the rafale has a CIVA laws scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageImportCivaLaws(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            return (balayage != null && BalayageImportCivaLaws.class.isAssignableFrom(balayage.getClass()));
        }
        return false;
    }

    public enum EnumCivaLawsType {
        TirUnique,
        BalayageElectronique,
        BalayageSectoriel
    }

    /**
     * Finds the coder axis to use for a mechanical coder and an index.
     */
    public interface IFinderCoderAxis {
        AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int indexCodeur);
    }
}
