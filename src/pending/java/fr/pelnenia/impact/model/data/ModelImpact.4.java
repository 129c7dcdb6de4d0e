package fr.pelnenia.impact.model.data;

import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.presenter.prepverif.cale.UiMaterialVelocityPr;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.platform.IPlatformProperties;
import java.util.Arrays;
import java.util.List;

public class ModelImpact implements IModelImpact {
    private final IFacade facade;
    private final RafaleNode rafaleNode;
    private final TransducerNode transducerNode;
    private final IRONode<EnumConnector>connectorNode;
    private final ModelMode mode;
    private final IPlatformProperties halPlatformProperties;

    @Override
    public double getVitessePieceOndeL() {
        // In the speed verification modes, the velocity comes from the value being checked rather
        // than from the material, so the measurement is compared with the edited value.
        switch (mode) {
            case PrepVerif_VerificationCaleVitesse:
                return ((SpecimenSpeedContext) ACVPresenter.getPresenter(UiMaterialVelocityPr.class)
                        .getContext())
                        .getVitesseOndeLNode()
                        .getValue()
                        .doubleValue();
            case PrepVerif_VerificationSabotVitesse:
                return facade.getGlobalContext()
                        .getCurrentTransducerNode()
                        .getVerificationSabotVitesseNode()
                        .getVitesseNode()
                        .getValue()
                        .doubleValue();
            default:
                return getMateriau().getVitesseOndeL();
        }
    }

    @Override
    public double getVitessePieceOndeT() {
        switch (mode) {
            case PrepVerif_VerificationCaleVitesse:
                return ((SpecimenSpeedContext) ACVPresenter.getPresenter(UiMaterialVelocityPr.class)
                        .getContext())
                        .getVitesseOndeTNode()
                        .getValue()
                        .doubleValue();
            default:
                return getMateriau().getVitesseOndeT();
        }
    }

    @Override
    public double getVitesseSabotOndeL(){
        switch (mode) {
            case PrepVerif_VerificationSabotVitesse:
                return facade.getGlobalContext()
                        .getCurrentTransducerNode().getVerificationSabotVitesseNode().getVitesseNode().getValue().doubleValue();
            default:
                break;
        }
        // The sabot of the emission transducer in the current burst comes first. The current
        // transducer's sabot is used only when the burst has none.
        if (facade.getGlobalContext()
                .getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getValue() != null) {
            return facade.getGlobalContext()
                    .getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();
        }
        if (facade.getGlobalContext()
                .getCurrentTransducerNode().getSabotNode().getValue() != null) {
            return facade.getGlobalContext()
                    .getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();
        }
        else {
            // Returns 0.0 when neither node has a sabot. Callers must treat zero as "no sabot",
            // not as a speed.
            return 0.0; // pas de sabot
        }
    }

    @Override
    public boolean hasAngle() {
        boolean res = false;
        Balayage balayage = (Balayage)getRafaleNode()
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode().getValue();
        if (balayage instanceof BalayageSectoriel) {
            res = true;
        }
        return res;
    }

    @Override
    public boolean hasTrajets() {
        boolean result;
        // Every mode must be listed here. A new ModelMode value reaches the default branch and
        // throws. Calibration_TofdConv returns at once and skips the raypath-node checks below.
        switch (mode) {
            case Calibration_GridVerification:
            case Calibration_BeamBalancing:
            case Calibration_AmplitudeMultiTCG:
            case Calibration_AmplitudeManual:
            case Calibration_PosBal:
            case Calibration_PosBalATFM:
            case Calibration_Porte:
            case Relecture:
                result = false;
                break;
            case Calibration_AmplitudeMono:
            case Calibration_PorteMono:
            case Reglage_Deplacement:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_ZeroCalibration:
            case Calibration_Bart_PA:
            case Calibration_Bart_ExRy:
            case Calibration_Bart_Conv:
            case Calibration_Bart_IO:
            case Calibration_Bart_AutoTest:
            case PrepVerif_Piece:
                result = true;
                break;
            case Calibration_TofdConv:
                return false;
            case Acquisition_Enregistrement:
                // In acquisition, paths exist only if a raypath container can be built.
                result = buildRaypathContainer() != null;
                break;
            default:
                throw new RuntimeException("this case is not allowed");
        }
        // When the mode gives false, the model can still have paths if raypaths are already stored
        // on the scan node or the PE calibration node.
        if (!result) {
            result = getCalibrationBalayageNode().getBalayageNode().getRaypathsNode().getValue() != null;
        }
        if (!result) {
            result = rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode().getValue() != null;
        }
        return result;
    }

    @Override
    public boolean isConfigurationBalayageSimple() {
        throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
    }

    @Override
    public boolean isDecoupageLineaire() {
        return getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION).getSondeNode().getDecoupageNode()
                .getValue() instanceof DecMultiLineaire;
    }
    @Override
    public boolean isFTP() {
        // Only multi-element probes can have an FTP scan. PrepVerif modes always report false,
        // whatever scan node is stored.
        if (!isMultiElem()) {
            return false;
        }
        switch (mode) {
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_ZeroCalibration:
            case PrepVerif_Piece:
                return false;
            default:
                return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof FTP;
        }
    }

    @Override
    public boolean isATFM() {
        // Follows the same rule as isFTP: multi-element only, and never in PrepVerif modes.
        if (!isMultiElem()) {
            return false;
        }
        switch (mode) {
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_ZeroCalibration:
            case PrepVerif_Piece:
                return false;
            default:
                return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof ATFM;
        }
    }

    @Override
    public boolean isInstrumented() {
        return false;
    }

    @Override
    public boolean isMultiElem() {
        // Bart conventional calibration is mono-element whatever cut is stored on the probe.
        if(getMode() == ModelMode.Calibration_Bart_Conv){
            return false;
        }
        Decoupage dec = (Decoupage)getTransducerNode(EnumModeER.RECEPTION).getSondeNode().getDecoupageNode().getValue();
        return dec instanceof DecMultiLineaire || dec instanceof DecMultiMatriciel;
    }

    public boolean isBalayageElementaire() {
        return false;
    }
    @Override
    public boolean isNumeroSegmentDansPieceOK() {
        return true ;
    }

    boolean isThicknessAvailable() {
        Geometrie geom;
        GeometrieNode geomNode = this.getGeometrieNode(); // protection against a missing geometry node
        // A missing geometry node means no thickness. Only parallelepiped and external cylinder
        // geometries have one.
        return geomNode !=null &&
                ((geom = geomNode.getValue()) instanceof Parallelepipede
                || geom instanceof CylindreExterne);
    }

    @Override
    public boolean isTOFDModel() {
        ConfigurationSonde conf = (ConfigurationSonde)getTransducerNode(EnumModeER.EMISSION).getSondeNode().getConfigurationSondeNode()
                .getValue();
        // The instanceof check already rejects null. A null configuration is not TOFD.
        return conf != null && conf instanceof ConfigSondeTOFD;

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void releaseResources() {
        // Releases the model only when a services instance exists, so this call is a no-op when
        // there is none.
        if (getServicesCiva() != null) {
            getServicesCiva().releaseModel();
        }
    }
    /**
     * balayage must be an FTP and the mode must be in the list below, otherwise
     * IllegalArgumentException. An ATFM model always reports DIRECT bounce.
     */
    static EnumRebond getFTPTypeRebond(IImmutableModelImpact model,Balayage balayage){
        if (!(balayage instanceof FTP))  throw new IllegalArgumentException();
        switch (model.getMode()) {
            case Calibration_AmplitudeMultiTCG:
            case Calibration_AmplitudeManual:
            case Calibration_AmplitudeMono:
            case Calibration_PosBal:
            case Calibration_PosBalATFM:
            case Calibration_TofdConv:
            case Acquisition_Enregistrement:
            case Calibration_Porte:
            case Calibration_PorteMono:
            case Relecture:
            case Reglage_Deplacement:
            case Calibration_GridVerification:
            case Calibration_Bart_PA:
            case Calibration_Bart_ExRy:
            case Calibration_Bart_Conv:
                if (model.isATFM()) {
                    return EnumRebond.DIRECT;
                }
                return FTPTools.getTypeRebond((FTP)balayage);
            default:
                throw new IllegalArgumentException();
        }
    }
    @Override
    public EnumRebond getFTPTypeRebond(){
        return getFTPTypeRebond(this, rafaleNode.getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getFTPNode()
                .getValue());
    }

    /**
     * The same transducer node serves both emission and reception, so mode is ignored.
     */
    @Override
    public TransducerNode getTransducerNode(EnumModeER mode) {return transducerNode;}

    @Override
    public Transducer getTransducer(EnumModeER mode) {
        return getTransducerNode(mode).getValue();
    }

    @Override
    public EnumConnector getConnector() {return connectorNode.getValue();}

    @Override
    public int getNbTirs() {
        // Bart conventional calibration always fires a single shot.
        if(getMode() == ModelMode.Calibration_Bart_Conv){
            return 1;
        }
        if(getMode() == ModelMode.PrepVerif_Equilibrage){
        }
        return ImpactTools.computeNbTirs(rafaleNode.getValue());
    }

    @Override
    public double[] getCoeffAmplificationEquilibrage(){
        int nbChannel = halPlatformProperties.getCountOfPAChannelMax();
        double result[] = new double[nbChannel];
        // Channels not covered by the probe cut keep a neutral gain of 1. This is also the full
        // result for a mono-element cut or a null cut.
        Arrays.fill(result, 1);

        TransducerNode transducerNode = getTransducerNode(EnumModeER.RECEPTION);
        Decoupage decoupage = (Decoupage)transducerNode.getSondeNode().getDecoupageNode().getValue();
        if (decoupage != null && !ImpactTools.isDecoupageMonoElem(decoupage)) {
            List<Double> model = transducerNode.getEquilibrageNode().getAmplicationParVoieNode().getObservableList();
            DecMulti decMulti = (DecMulti)decoupage;
            if (model != null) {
                // The copy is limited so the shifted index stays inside the result array. Example:
                // 64 channels and first channel 33 give at most 32 coefficients, written to
                // indexes 32..63. getFirstChannel is treated as 1-based.
                int maxId = Math.min(model.size(), result.length - decMulti.getFirstChannel() + 1);
                for (int i = 0 ; i < maxId ; i++) {
                    // the balancing coefficients apply to the active channels only,
                    // shifted by the first channel of the probe
                    result[i + decMulti.getFirstChannel() - 1] = model.get(i);
                }
            }
        }
        return result;
    }

    @Override
    public double getDtEchHR(){
        return ImpactTools.getDt(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
    }

    @Override
    public RayPath3D getRayPath3D(int idTir) {
        // A flat shot id splits into a sequence index and a shot index within the sequence.
        // Example: with 8 shots, id 19 gives sequence 2, shot 3. A shot count of 0 throws
        // ArithmeticException.
        int nbTir = getShotCount();
        return getRayPath3D(idTir / nbTir, idTir % nbTir);
    }

    @Override
    public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
        double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
        return computeRayPath3D(rays);
    }

    /**
     * rays is packed as x, y, z, t per point. Example: 12 values give three points. A trailing
     * group of fewer than 4 values is dropped. A null array gives an empty path, not null.
     */
    public static RayPath3D computeRayPath3D(double[] rays) {

        if (rays != null) {
            int nbPts = rays.length / 4;
            double[] trajectoires = new double[nbPts * 3];
            double[] tps = new double[nbPts];
            for (int pt = 0; pt < nbPts; pt++) {
                trajectoires[3 * pt] = rays[4 * pt];
                trajectoires[3 * pt + 1] = rays[4 * pt + 1];
                trajectoires[3 * pt + 2] = rays[4 * pt + 2];
                tps[pt] = rays[4 * pt + 3];

            }
            return new RayPath3D(trajectoires, tps);
        } else {
            return new RayPath3D(new double[0], new double[0]);
        }
    }

    @Override
    public RayPath3D getRayPath3DDirect(int idTir) {
        int nbTir = getShotCount();
        return getRayPath3DDirect(idTir / nbTir, idTir % nbTir);
    }

    @Override
    public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
        double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
        return computeRaypath3DDirect(rays);
    }

    /**
     * Builds a three-point path from the first three samples of rays, which must hold at least 12
     * values (three points of x, y, z, t); otherwise this throws ArrayIndexOutOfBoundsException.
     * Any samples after the third are ignored.
     */
    public static RayPath3D computeRaypath3DDirect(double[] rays) {
        if (rays != null) {
            double[] trajectoires = new double[9];
            double[] tps = new double[3];
            trajectoires[0] = rays[0];
            trajectoires[1] = rays[1];
            trajectoires[2] = rays[2];

            tps[0] = rays[3];

            trajectoires[3] = rays[4];
            trajectoires[4] = rays[5];
            trajectoires[5] = rays[6];

            tps[1] = rays[7];


            // The last sample is extended 100000 length units along its final segment, so the
            // direct path is drawn well beyond the part; the time grows in proportion. Example: a
            // segment of length 50 gives ratio 2000, so dt=0.01 becomes 20 more time units. A
            // zero-length last segment yields an infinite ratio and NaN coordinates.
            double dx = rays[8] - rays[4];
            double dy = rays[9] - rays[5];
            double dz = rays[10] - rays[6];
            double dt = rays[11] - rays[7];
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double ratio = 100000 / length;
            trajectoires[6] = trajectoires[3] + ratio * dx;
            trajectoires[7] = trajectoires[4] + ratio * dy;
            trajectoires[8] = trajectoires[5] + ratio * dz;
            tps[2] = tps[1] + ratio * dt;

            return new RayPath3D(trajectoires, tps);
        } else {
            return new RayPath3D(new double[0], new double[0]);
        }
    }

    @Override
    public RayPath3D getSynchronizedRayPath3D(int idTir) {
        int nbTir = getShotCount();
        return getSynchronizedRayPath3D(idTir / nbTir, idTir % nbTir);
    }

    @Override
    public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
        double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
        return computeSynchronizedRayPath3D(rays);
    }

    public RayPath3D computeSynchronizedRayPath3D(double[] rays) {
        if (rays != null) {
            // Times are made relative to the point returned by getNumeroSegmentDansPiece, so that
            // point gets t=0 and earlier points get negative times. The index must be below
            // rays.length / 4.
            int inputIndex = getNumeroSegmentDansPiece();
            double inputTime = rays[4 * inputIndex + 3];
            int nbPts = rays.length / 4;
            double[] trajectoires = new double[nbPts * 3];
            double[] tps = new double[nbPts];
            for (int pt = 0; pt < nbPts; pt++) {
                trajectoires[3 * pt] = rays[4 * pt];
                trajectoires[3 * pt + 1] = rays[4 * pt + 1];
                trajectoires[3 * pt + 2] = rays[4 * pt + 2];
                tps[pt] = rays[4 * pt + 3] - inputTime;
            }
            return new RayPath3D(trajectoires, tps);
        } else {
            return new RayPath3D(new double[0], new double[0]);
        }
    }

    @Override
    public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
        int nbTir = getShotCount();
        return getSynchronizedRayPath3DDirect(idTir / nbTir, idTir % nbTir);
    }

    @Override
    public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
        double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
        return computeSynchonizedRayPath3DDirect(rays);
    }

    public static RayPath3D computeSynchonizedRayPath3DDirect(double[] rays) {
        if (rays != null) {
            // With fewer than three points the path is the extension of the first segment only,
            // and it needs at least 8 values. Time starts at 0 here because there is no entry
            // point to synchronise on.
            if (rays.length < 12) {
                double[] trajectoires = new double[6];
                double[] tps = new double[2];
                trajectoires[0] = rays[0];
                trajectoires[1] = rays[1];
                trajectoires[2] = rays[2];
                tps[0] = 0;
                double dx = rays[4] - rays[0];
                double dy = rays[5] - rays[1];
                double dz = rays[6] - rays[2];
                double dt = rays[7] - rays[3];
                double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                double ratio = 100000 / length;
                trajectoires[3] = trajectoires[0] + ratio * dx;
                trajectoires[4] = trajectoires[1] + ratio * dy;
                trajectoires[5] = trajectoires[2] + ratio * dz;
                tps[1] = ratio * dt;
                return new RayPath3D(trajectoires, tps);

            }
            double[] trajectoires = new double[9];
            double[] tps = new double[3];
            trajectoires[0] = rays[0];
            trajectoires[1] = rays[1];
            trajectoires[2] = rays[2];

            // Times are shifted so the second point sits at t=0. Example: if rays[7]=4.2, the
            // first point gets -4.2 and the extension keeps only the added travel time.
            tps[0] = -rays[7];

            trajectoires[3] = rays[4];
            trajectoires[4] = rays[5];
            trajectoires[5] = rays[6];

            tps[1] = 0;


            double dx = rays[8] - rays[4];
            double dy = rays[9] - rays[5];
            double dz = rays[10] - rays[6];
            double dt = rays[11] - rays[7];
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double ratio = 100000 / length;
            trajectoires[6] = trajectoires[3] + ratio * dx;
            trajectoires[7] = trajectoires[4] + ratio * dy;
            trajectoires[8] = trajectoires[5] + ratio * dz;
            tps[2] = ratio * dt;

            return new RayPath3D(trajectoires, tps);
        } else {
            return new RayPath3D(new double[0], new double[0]);
        }
    }
    @Override
    public boolean isIIREnabled() {
        // Outside Bart calibrations, both filters are always on.
        switch (getMode()) {
            case Calibration_Bart_PA:
            case Calibration_Bart_ExRy:
            case Calibration_Bart_Conv:
                return getCalibrationBart().isIirFilterEnabled();
            default:
                return true;
        }
    }

    @Override
    public boolean isFIREnabled() {
        switch (getMode()) {
            case Calibration_Bart_PA:
            case Calibration_Bart_ExRy:
            case Calibration_Bart_Conv:
                return getCalibrationBart().isFirFilterEnabled();
            default:
                return true;
        }
    }

    @Override
    public double getSkew(int numPlan){
        return CVModelUtilities.getSkew(rafaleNode, numPlan);
    }

    @Override
    public int getNumPlan(double skew){
        int numPlan = 0;
        // Without a skew description, plane 0 is used.
        Desorientation desorientation = rafaleNode
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getBalayageSectorielNode()
                .getDesorientationNode()
                .getValue();
        if ( desorientation != null ){
            numPlan =   ServicesCivaModel.selectPlan(desorientation,skew);
        }
        return numPlan;
    }

    @Override
    public boolean useDacAna() {
        EnumDacMode dacMode = rafaleNode.getCalibrationAmplitudeNode().getDacModeNode().getValue();
        // A null DAC mode counts as not analog.
        return dacMode != null && dacMode == EnumDacMode.ANALOG;

    }

    @Override
    public FTP getFTP() {
        // Returns null when isFTP is false, even if an FTP value is stored on the node.
        if (isFTP()) {
            return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                    .getFTPNode()
                    .getValue();
        } else {
            return null;
        }
    }

    @Override
    public ATFM getATFM() {
        return getATFMNode().getValue();
    }

    private ATFMNode getATFMNode() {
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
    }
    @Override
    public Signal getReferenceSignal() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getPeriodeEchantillonageSignalRef() {
        throw new UnsupportedOperationException();
    }

    private TestConvNode getTestConvNode() {
        return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode();
    }

    private TestPANode getTestPANode() {
        return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestPANode();
    }
}
