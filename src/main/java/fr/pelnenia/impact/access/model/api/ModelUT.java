/*
 * Feeds the UT control, settings and raypath APIs from one specimen, transducer, burst (Rafale)
 * and positioning. The API builders receive this object and call back into its getData methods,
 * which compute data handles on demand, mostly from the simplified specimen returned by
 * ServicesCivaModel.computePieceSimple. The five mod handles are built lazily, with 0 meaning "not
 * built yet". They are kept until release() frees each non-zero one. Data handles are rebuilt on
 * every call and never stored. release() does not reset the fields, so the cached getters still
 * return the freed handles after it.
 */
package fr.pelnenia.impact.access.model.api;

import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.IModelControlUT;
import fr.pelnenia.apiCivaUT.IModelRaypathUT;
import fr.pelnenia.apiCivaUT.IModelSettingsUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;

/**
 * Civa model built from a specimen, a transducer, a scan and the transducer positioning.
 */
public class ModelUT implements IModelControlUT, IModelSettingsUT, IModelRaypathUT {

    /**
     * Complete specimen description.
     */
    private final PieceParametrique piece;
    private final Transducer transducer;
    private final Rafale rafale;
    private final TransducerPositionning transducerPositionning;
    private final EnumOrientation orientation;
    /**
     * Either taken from the positioning by the short constructor or passed in explicitly.
     */
    private final double pcs;

    /**
     * Handle owned by this model; 0 means not built. If a builder returns 0, nothing is cached and
     * the next call builds again.
     */
    private long modCtrl = 0;
    private long modPiece = 0;
    private long modUtilisation = 0;
    private long modReg = 0;
    /**
     * Built by the same builder as modReg but with the nominal flag set, so it is a separate
     * handle with its own release.
     */
    private long modRegNominal = 0;

    public ModelUT(final PieceParametrique piece, final Transducer transducer,
                   final Rafale rafale,
                   final TransducerPositionning transducerPositionning,
                   final EnumOrientation orientation) {
        // Defaults pcs to the positioning's value, so a null positioning fails here with a
        // NullPointerException.
        this(piece, transducer, rafale, transducerPositionning, transducerPositionning.getPcs(), orientation);
    }

    public ModelUT(final PieceParametrique piece, final Transducer transducer,
                   final Rafale rafale,
                   final TransducerPositionning transducerPositionning,
                   final double pcs,
                   final EnumOrientation orientation) {

        this.piece = piece;
        this.transducer = transducer;
        this.rafale = rafale;
        this.transducerPositionning = transducerPositionning;
        this.pcs = pcs;
        this.orientation = orientation;
    }

    @Override
    public long getModCtrlUS() {
        // Shares the modCtrl cache with the simple variant, so both methods return the same
        // handle.
        return getModCtrlUSSimple();
    }

    public long getModCtrlUSSimple() {
        if (modCtrl == 0) {
            modCtrl = APIControlUT.buildModCtrlUSSimple(this);
        }
        return modCtrl;
    }

    public long getModPiece() {
        // Delegates so that getModPiece and getModPieceSimple share one cached handle.
        return getModPieceSimple();
    }

    public long getModPieceSimple() {
        if (modPiece == 0) {
            modPiece = APIControlUT.buildModPieceSimple(this);
        }
        return modPiece;
    }

    @Override
    public long getModUtilisationTraducteur() {
        // Both transducer-use getters share the modUtilisation cache.
        return getModUtilisationTraducteurPieceSimple();
    }

    public long getModUtilisationTraducteurPieceSimple() {
        if (modUtilisation == 0) {
            modUtilisation = APIControlUT.buildModUtilisationTraducteurPieceSimple(this);
        }
        return modUtilisation;
    }

    /**
     * The Civa object is built only once, then reused until release().
     */
    @Override
    public long getModRegME_ModBlocLois() {
        if (modReg == 0) {
            // The first flag is false for the non-nominal settings; the second flag is true in
            // both settings builds.
            modReg = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, false, true);
        }
        return modReg;
    }

    public long getModRegME_ModBlocLois_Nominal() {
        if (modRegNominal == 0) {
            modRegNominal = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, true, true);
        }
        return modRegNominal;
    }

    public long getDataPiece() {
        // Uses the full specimen, not the simplified one used by the other data getters.
        return ImpactDataModelServices.computeDataPiece(piece.getGeometrie(), piece.getWeld(), piece.getMateriau());
    }

    public long getDataPieceCtrl() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        EnumInspectionFace inspectionFace = transducerPositionning.getInspectionFace();
        // Control data combines the simplified geometry with the inspection face taken from the
        // positioning.
        return ImpactDataModelServices.computeDataPieceCtrl(pieceSimple.getGeometrie(), inspectionFace);
    }

    public long getDataPieceSimple() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        return ImpactDataModelServices.computeDataPiece(pieceSimple.getGeometrie(), pieceSimple.getWeld(), pieceSimple.getMateriau());
    }

    public long getDataUtilisationTraducteur() {
        return getDataUtilisationTraducteurPieceSimple();
    }

    @Override
    public long getDataUtilisationTraducteurPieceSimple() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        // Position and orientation come from the private helpers below, each of which recomputes
        // the simplified specimen again.
        return ImpactDataModelServices.computeDataUtilisationTraducteur(pieceSimple, transducer, rafale, transducerPositionning, getPositionTraducteur(), pcs, getOrientationTraducteur());
    }

    @Override
    public long getDataBalayage() {
        return ImpactDataModelServices.computeDataBalayage(rafale);
    }

    @Override
    public long getDataFocalisation_E() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        // A pulse-echo calibration has no sweep, so null is passed. Any other calibration is cast
        // to CalibrationBalayage, and a different type throws ClassCastException.
        if (rafale.getCalibTirs() instanceof CalibrationPE) {
            return ImpactDataModelServices.computeDataFocalisationEmission(null, pieceSimple.getGeometrie());
        } else {
            Balayage balayage = ((CalibrationBalayage) (rafale.getCalibTirs())).getBalayage();
            if (ImpactTools.isPWI(balayage)) {
                // A PWI sweep is cast to FTP and converted to a sectorial sweep before the
                // emission focal-law data is built.
                balayage = ServicesCivaModel.computeBalayageSectorielPWI((FTP) balayage);
            }
            return ImpactDataModelServices.computeDataFocalisationEmission(balayage, pieceSimple.getGeometrie());
        }
    }

    @Override
    public long getDataFocalisation_R() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        // Same sweep selection as emission, feeding the reception focal-law data instead.
        if (rafale.getCalibTirs() instanceof CalibrationPE) {
            return ImpactDataModelServices.computeDataFocalisationReception(null, pieceSimple.getGeometrie());
        } else {
            Balayage balayage = ((CalibrationBalayage) (rafale.getCalibTirs())).getBalayage();
            if (ImpactTools.isPWI(balayage)) {
                balayage = ServicesCivaModel.computeBalayageSectorielPWI((FTP) balayage);
            }
            return ImpactDataModelServices.computeDataFocalisationReception(balayage, pieceSimple.getGeometrie());
        }
    }

    public long getDataDecoupagePastille() {
        Decoupage decoupage = this.transducer.getSonde().getDecoupage();
        Sabot sabot = this.transducer.getSabot();
        // TRL transducers get separate-element cutting data. All others get the standard cutting
        // data, read from the same Decoupage.
        if (ImpactTools.isTRL(transducer)) {
            return ImpactDataModelServices.computeDataDecoupageSE(decoupage, sabot);
        } else {
            return ImpactDataModelServices.computeDataDecoupage(this.transducer.getSonde().getDecoupage(), sabot);
        }
    }

    private final Point3D getPositionTraducteur() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        Geometrie geometrie = pieceSimple.getGeometrie();
        // For tee-weld and 2.5D CAD geometries, the position is the origin of the transducer
        // positioning frame. Every other geometry uses the specimen-centre origin.
        if (geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5) {
            return ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, transducerPositionning, orientation).getOrigine();
        }
        return ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER).getOrigine();
    }

    private final double getOrientationTraducteur() {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
        Geometrie geometrie = pieceSimple.getGeometrie();
        if (geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5) {
            // Only these two geometry types take the positioning's orientation. The rest get a
            // fixed 90, a float literal widened to double.
            return transducerPositionning.getOrientation();
        }
        return 90f;
    }

    public void release() {
        // Each handle is released only if it was built, using the release call matching its
        // builder. Both settings handles go through releaseModRegME_ModBlocLois.
        if (modCtrl != 0) {
            APIControlUT.releaseModCtrlUS(modCtrl);
        }
        if (modPiece != 0) {
            APIControlUT.releaseModPiece(modPiece);
        }
        if (modUtilisation != 0) {
            APIControlUT.releaseModUtilisationTraducteur(modUtilisation);
        }
        if (modReg != 0) {
            APISettingsUT.releaseModRegME_ModBlocLois(modReg);
        }
        if (modRegNominal != 0) {
            APISettingsUT.releaseModRegME_ModBlocLois(modRegNominal);
        }
    }
}
