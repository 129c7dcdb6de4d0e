/*
 * Prepares the native models that AVG evaluation needs for one rafale and runs that evaluation.
 * buildCaptureAvg allows creation only when the license product type is not PT_Capture_Viewer and
 * the rafale's amplitude calibration has AVG. The constructor then resolves the emission
 * transducer and its positioning. In relecture mode it computes the AVG reference; otherwise it
 * reuses the reference stored with the calibration. Native handles for the simple piece,
 * controller, UtilisationTraducteur and ModRegME_ModBlocLois are built lazily by their getters,
 * which pass this object to the build calls, and stay cached until releaseAvg frees and zeroes
 * them; piece data is re-read from the global context on every getData call.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.AVGParamsRefEx;
import fr.pelnenia.apiCivaUT.IModelControlUT;
import fr.pelnenia.apiCivaUT.IModelRaypathUT;
import fr.pelnenia.apiCivaUT.IModelSettingsUT;
import fr.pelnenia.apiCivaUT.avg.APIAlgoAVG;
import fr.pelnenia.apiCivaUT.avg.AVG_Etalon;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAVGRef;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;
import fr.m2m.capture.license.ProductType;

/**
 * Implements the control, settings and raypath model interfaces so it can itself be handed to the
 * APIControlUT and APISettingsUT builders; only the piece-simple variants of the control getters
 * are backed by data.
 */
public class CaptureAvgSupport implements IModelControlUT, IModelSettingsUT, IModelRaypathUT {

    /**
     * Rafale being evaluated; its value supplies the amplitude calibration, the scan and the
     * EnumTypeOnde used by getMode.
     */
    final RafaleNode rafaleNode;
    /**
     * Emission transducer of the rafale, also the key used to look up pNode.
     */
    final TransducerNode transducerNode;
    final TransducerPositionningNode pNode;
    /**
     * When true, the reference is recomputed from the SDH configuration instead of being taken
     * from the calibration.
     */
    final boolean relecture;
    /**
     * Each native handle below is 0 while not built; its getter builds it on first use and its
     * release helper sets it back to 0.
     */
    private long p_modPieceSimple;
    private long p_modUtilisationTraducteurPieceSimple;
    private long p_modCtrlUSSimple;
    private long p_modRegME_ModBlocLois;
    private long p_modRegME_ModBlocLois_Nominal;

    /**
     * Reference parameters for the EFBH computation; the constructor throws unless this ends up
     * non-null.
     */
    NativeAvgParamsRef nativeAvgParamsRef;

    /**
     * Returns null, not an exception, when the product is PT_Capture_Viewer or the amplitude
     * calibration has no AVG, so callers must check the result.
     */
    static public CaptureAvgSupport buildCaptureAvg(final RafaleNode rafaleNode, boolean relecture) {

        if (GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue() != ProductType.PT_Capture_Viewer
                && ImpactCalibrationTools.hasAVG(rafaleNode.getValue().getCalibAmplitude())) {
            return new CaptureAvgSupport(rafaleNode, relecture);
        } else {
            return null;
        }
    }

    private CaptureAvgSupport(final RafaleNode rafaleNode, boolean relecture) {

        this.relecture = relecture;
        this.rafaleNode = rafaleNode;
        transducerNode = rafaleNode.getTransducerEmissionNode();
        // Looks up the positioning of the emission transducer in the global calibration's map;
        // getDataPieceCtrl and the UtilisationTraducteur data read it later.
        pNode = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getCalibrationNode()
                .getRafalesNode()
                .getMapTransducerPositionningNode()
                .getElementNode(transducerNode);

        final CalibrationAVGRef calibrationAvg = rafaleNode.getCalibrationAmplitudeNode()
                .getAVGNode()
                .getCalibrationAVGRefNode()
                .getValue();

        // In relecture mode the reference is rebuilt from the SDH diameter and depth, the
        // calibration's sequence and shot ids, its reference gain and its maximum amplitude.
        if (relecture) {
            final double diameter = rafaleNode.getCalibrationAmplitudeNode()
                    .getAVGNode()
                    .getConfigurationAVGNode()
                    .getConfigurationAVGSDHNode()
                    .getDiameterNode()
                    .getValue();

            final double depth = rafaleNode.getCalibrationAmplitudeNode()
                    .getAVGNode()
                    .getConfigurationAVGNode()
                    .getConfigurationAVGSDHNode()
                    .getDepthNode()
                    .getValue();

            final AVGParamsRefEx avgParamsRef;
            // Locking on APIAlgoAVG.class makes this call and the one in computeAVG_EFBH run one
            // at a time across all instances of this class.
            synchronized (APIAlgoAVG.class) {
                // The controller and ModRegME_ModBlocLois handles are built here on first use
                // through their getters. AMax is divided by 4095.0, so for example an AMax of
                // 2047.5 becomes 0.5.
                avgParamsRef = APIAlgoAVG.AVG_computeReference(this.getModCtrlUSSimple(), this.getModRegME_ModBlocLois(), calibrationAvg.getIdSeq(), calibrationAvg.getIdTir(), this.getMode(), AVG_Etalon.buildEtalon_TG(diameter, depth), calibrationAvg.getGainRef(), calibrationAvg.getAMax() / 4095.0);
            }
            this.nativeAvgParamsRef = new NativeAvgParamsRef(avgParamsRef);

        } else {
            // Outside relecture, the stored reference is reused only when it is a
            // NativeAvgParamsRef; any other type, or null, leaves the field null and triggers the
            // exception below.
            if (calibrationAvg.getParamsRef() instanceof NativeAvgParamsRef) {
                nativeAvgParamsRef = (NativeAvgParamsRef) calibrationAvg.getParamsRef();
            }
        }

        if (nativeAvgParamsRef == null) {
            throw new RuntimeException(" nativeAvgParamsRef = null ");
        }
    }

    protected NativeAvgParamsRef getNativeAvgParamsRef() {
        return nativeAvgParamsRef;
    }

    /**
     * Reads the five settings from AVGPropertiesManager on each call, then asks the native library
     * for the EFBH value of one shot. Handles are rebuilt if releaseAvg ran before, and 0.0 comes
     * back when no reference is set.
     */
    protected double computeAVG_EFBH(int seq, int tir, double gain, double amp, double tof) {
        APICivaLibrary wl = APICivaUTModel.getWrapLibrary();

        final int nbMaxIter = AVGPropertiesManager.getSingleton().getNbMaxIter();
        final int sectorMaxCount = AVGPropertiesManager.getSingleton().getSectorMaxCount();
        final double Rinit = AVGPropertiesManager.getSingleton().getRInit();
        final double firstDeltaR = AVGPropertiesManager.getSingleton().getFirstDeltaR();
        final double nextDeltaR = AVGPropertiesManager.getSingleton().getNextDeltaR();

        double res = 0.0;
        if (nativeAvgParamsRef != null) {
            synchronized (APIAlgoAVG.class) {
                // The amplitude is passed as its absolute value, so -0.3 and 0.3 give the same
                // result; the mode comes from getMode and throws for unsupported EnumTypeOnde
                // values.
                res = wl.AVG_computeEFBH(this.getModCtrlUSSimple(), this.getModRegME_ModBlocLois(), nativeAvgParamsRef.getAvgParamsRef(), seq, tir, this.getMode(), gain, Math.abs(amp), tof, firstDeltaR, nextDeltaR, Rinit, nbMaxIter, sectorMaxCount);
            }
        }

        return res;
    }

    /**
     * A mono rafale passes a null Balayage to getTypeOnde, while any other rafale must have
     * CalibrationBalayage shots or the cast fails.
     */
    private int getMode() {
        Balayage balayage = ImpactTools.isMono(this.rafaleNode.getValue()) ? null : ((CalibrationBalayage) this.rafaleNode.getValue().getCalibTirs()).getBalayage();
        EnumTypeOnde enumTypeOnde = ImpactTools.getTypeOnde(balayage);
        int mode;

        // 1 : ondes longitudinales, 2 : ondes transversales
        switch (enumTypeOnde) {
            case ONDE_L:
                mode = 1;
                break;
            case ONDE_T:
                mode = 2;
                break;
            default:
                // Any EnumTypeOnde other than ONDE_L or ONDE_T aborts the caller, including the
                // constructor in relecture mode and computeAVG_EFBH.
                throw new RuntimeException();
        }

        return mode;
    }

    /**
     * Frees every cached native handle, the two ModRegME_ModBlocLois handles first, then
     * controller, piece and UtilisationTraducteur. A second call does nothing, and later getter
     * calls build fresh handles.
     */
    protected void releaseAvg() {
        this.releaseModRegME_ModBlocLois();
        this.releaseModRegME_ModBlocLois_Nominal();
        this.releaseModCtrlUSSimple();
        this.releaseModPieceSimple();
        this.releaseModUtilisationTraducteurPieceSimple();
    }

    /**
     * Each release helper skips a 0 handle and zeroes it after release, so these helpers never
     * release the same handle twice.
     */
    private void releaseModUtilisationTraducteurPieceSimple() {
        if (p_modUtilisationTraducteurPieceSimple != 0) {
            APIControlUT.releaseModUtilisationTraducteur(p_modUtilisationTraducteurPieceSimple);
            p_modUtilisationTraducteurPieceSimple = 0;
        }
    }

    private void releaseModPieceSimple() {
        if (p_modPieceSimple != 0) {
            APIControlUT.releaseModPiece(p_modPieceSimple);
            p_modPieceSimple = 0;
        }
    }

    private void releaseModCtrlUSSimple() {
        if (p_modCtrlUSSimple != 0) {
            APIControlUT.releaseModCtrlUS(p_modCtrlUSSimple);
            p_modCtrlUSSimple = 0;
        }
    }

    private void releaseModRegME_ModBlocLois() {
        if (p_modRegME_ModBlocLois != 0) {
            APISettingsUT.releaseModRegME_ModBlocLois(p_modRegME_ModBlocLois);
            p_modRegME_ModBlocLois = 0;
        }
    }

    private void releaseModRegME_ModBlocLois_Nominal() {
        if (p_modRegME_ModBlocLois_Nominal != 0) {
            APISettingsUT.releaseModRegME_ModBlocLois(p_modRegME_ModBlocLois_Nominal);
            p_modRegME_ModBlocLois_Nominal = 0;
        }
    }

    @Override
    public long getModRegME_ModBlocLois() {
        // Built on the first call by passing this object to APISettingsUT; the handle is reused
        // until releaseAvg zeroes it.
        if (p_modRegME_ModBlocLois == 0) {
            p_modRegME_ModBlocLois = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, false, true);
        }
        return p_modRegME_ModBlocLois;
    }

    /**
     * Cached apart from getModRegME_ModBlocLois with the same build arguments, and freed by
     * releaseAvg.
     */
    public long getModRegME_ModBlocLois_Nominal() {
        if (p_modRegME_ModBlocLois_Nominal == 0) {
            p_modRegME_ModBlocLois_Nominal = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, false, true);
        }
        return p_modRegME_ModBlocLois_Nominal;
    }


    // region IModelRaypathUT

    @Override
    public long getDataFocalisation_E() {

        // Emission focalisation data comes from the rafale's Balayage (null for mono) and the
        // geometry of the simple piece.
        PieceParametrique pieceParametrique = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
        Balayage balayage = ImpactTools.isMono(this.rafaleNode.getValue()) ? null : ((CalibrationBalayage) this.rafaleNode.getValue().getCalibTirs()).getBalayage();

        // The simple piece is recomputed from the current global piece on each call; nothing is
        // cached.
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique, 100000.0);

        return ImpactDataModelServices.computeDataFocalisationEmission(balayage, pieceSimple.getGeometrie());
    }

    @Override
    public long getDataFocalisation_R() {

        // Same inputs as the emission variant, for reception.
        PieceParametrique pieceParametrique = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
        Balayage balayage = ImpactTools.isMono(this.rafaleNode.getValue()) ? null : ((CalibrationBalayage) this.rafaleNode.getValue().getCalibTirs()).getBalayage();

        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique, 100000.0);

        return ImpactDataModelServices.computeDataFocalisationReception(balayage, pieceSimple.getGeometrie());
    }

    @Override
    public long getDataBalayage() {
        return ImpactDataModelServices.computeDataBalayage(this.rafaleNode.getValue());
    }
    // endregion

    // region IModelControlUT

    @Override
    public long getModCtrlUS() {
        // The full-piece control getters throw; only the piece-simple getters are backed by data
        // here.
        throw new UnsupportedOperationException();
    }

    public long getModCtrlUSSimple() {
        if (p_modCtrlUSSimple == 0) {
            p_modCtrlUSSimple = APIControlUT.buildModCtrlUSSimple(this);
        }
        return p_modCtrlUSSimple;
    }

    public long getModPiece() {
        throw new UnsupportedOperationException();
    }

    public long getModPieceSimple() {
        if (p_modPieceSimple == 0) {
            p_modPieceSimple = APIControlUT.buildModPieceSimple(this);
        }
        return p_modPieceSimple;
    }

    @Override
    public long getModUtilisationTraducteur() {
        throw new UnsupportedOperationException();
    }

    public long getModUtilisationTraducteurPieceSimple() {
        if (p_modUtilisationTraducteurPieceSimple == 0) {
            p_modUtilisationTraducteurPieceSimple = APIControlUT.buildModUtilisationTraducteurPieceSimple(this);
        }
        return p_modUtilisationTraducteurPieceSimple;
    }

    public long getDataPiece() {
        throw new UnsupportedOperationException();
    }

    public long getDataPieceCtrl() {

        PieceParametrique pieceParametrique = DefaultContext.getGlobalContext().getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getValue();

        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique, 100000);
        // The inspection face comes from the emission transducer's positioning.
        return ImpactDataModelServices.computeDataPieceCtrl(pieceSimple.getGeometrie(), this.pNode.getValue().getInspectionFace());
    }

    public long getDataDecoupagePastille() {

        Transducer transducer = this.transducerNode.getValue();
        Decoupage decoupage = transducer.getSonde().getDecoupage();
        Sabot sabot = transducer.getSabot();

        // Transducers for which ImpactTools.isTRL holds use computeDataDecoupageSE; all others use
        // computeDataDecoupage.
        if (ImpactTools.isTRL(transducer)) {
            return ImpactDataModelServices.computeDataDecoupageSE(decoupage, sabot);
        }
        return ImpactDataModelServices.computeDataDecoupage(transducer.getSonde().getDecoupage(), sabot);
    }

    public long getDataUtilisationTraducteur() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getDataUtilisationTraducteurPieceSimple() {
        // UtilisationTraducteur data combines the simple piece, transducer, rafale and positioning
        // with the position and orientation computed by the two helpers below.
        PieceParametrique pieceParametrique = DefaultContext.getGlobalContext().getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getValue();

        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique, 100000);

        return ImpactDataModelServices.computeDataUtilisationTraducteur(pieceSimple,
                this.transducerNode.getValue(),
                this.rafaleNode.getValue(),
                this.pNode.getValue(),
                this.getPositionTraducteur(this.transducerNode.getValue(), this.pNode.getValue()),
                this.getOrientationTraducteur(this.pNode.getValue()));
    }

    public long getDataPieceSimple() {
        final PieceParametrique piece = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getValue();

        final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece, 100000);
        return ImpactDataModelServices.computeDataPiece(pieceSimple.getGeometrie(), pieceSimple.getWeld(), pieceSimple.getMateriau());
    }

    /**
     * Origin used to place the transducer on the simple piece, chosen by geometry type.
     */
    private final Point3D getPositionTraducteur(Transducer transducerEmission, TransducerPositionning transducerPositionning) {

        final PieceParametrique piece = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getValue();

        final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece, 100000);

        Point3D origine;

        Geometrie geometrie = pieceSimple.getGeometrie();
        // PieceTeeWeld and Cao2D5 geometries take the origin from the transducer positioning
        // reference, using the global rafales orientation.
        if ((Object) geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5) {
            origine = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducerEmission, transducerPositionning, DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().getValue()).getOrigine();

        } else {
            // Autres géométries : origine au centre de la pièce
            origine = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER).getOrigine();
        }
        return origine;
    }

    private final double getOrientationTraducteur(TransducerPositionning transducerPositionning) {

        // Unlike getPositionTraducteur, this reads the geometry of the parametric piece, not of
        // the simple one.
        final PieceParametrique pieceSimple = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode()
                .getValue();

        // Other geometries keep a fixed 90.0; PieceTeeWeld and Cao2D5 take the positioning's own
        // orientation.
        double res = 90.0;

        Geometrie geometrie = pieceSimple.getGeometrie();
        if ((Object) geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5) {
            res = transducerPositionning.getOrientation();
        }

        return res;
    }
    // endregion
}
