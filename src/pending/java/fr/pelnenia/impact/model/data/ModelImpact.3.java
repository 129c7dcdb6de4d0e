package fr.pelnenia.impact.model.data;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import java.util.List;

/**
 *  Connection avec le moteur géométrique
 *
 */
public class ModelImpact implements IModelImpact {

  private final IFacade facade;

  private final MotionNode motionNode;

  private final RafaleNode rafaleNode;

  private final TransducerNode transducerNode;

  private IServicesCivaModelImpact servicesCivaModel;

  private final ModelMode mode;

  private final ImpactDataModelServices.ProfilComputer profilComputer;

  @Override
  public RaypathContainer getRaypaths() {
    RaypathContainer raypathContainer = buildRaypathContainer();
    // Falls back to the raypaths held by the scan node only when nothing was built and
    // trajectories exist. The method may still return null, and callers such as getTrajet3D rely
    // on that.
    if (raypathContainer == null && hasTrajets()) {
      raypathContainer = getCalibrationBalayageNode().getBalayageNode().
              getRaypathsNode().getValue();
    }
    return raypathContainer;

  }

  @Override
  public int getNbElementsTraducteur() {
    Decoupage dec = getTransducerNode(EnumModeER.EMISSION).getSondeNode().getDecoupageNode().getValue();
    // A matrix probe counts width × length elements, so 4 × 8 gives 32. Single-element cuts count
    // as 1. Any other cut type throws, so a new Decoupage subclass must be added here.
    if (dec instanceof DecMultiLineaire)
      return ((DecMultiLineaire)dec).getNbElements();
    else if (dec instanceof DecMultiMatriciel)
      return ((DecMultiMatriciel) dec).getNbEltLargeur() * ((DecMultiMatriciel) dec).getNbEltLongueur();
    else if (dec instanceof DecMonoCirculaire)
      return 1;
    else if (dec instanceof DecMonoRectangle)
      return 1;
    else
      throw new UnsupportedOperationException("decoupage non supported");
  }


  @Override
  public int getNbGroupesTirs() {
    return ImpactTools.getNbPlan(rafaleNode.getCalibrationTirsNode()
            .getCalibrationBalayageNode()
            .getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue());


  }

  @Override
  public int getNbPointsFocalisationDiffPoints() {
    return ImpactTools.computeNbTirs(facade.getGlobalContext()
            .getCurrentRafaleNode().
                    getValue());
  }

  @Override
  public int getNbRafales() {

    // Total bursts are lines times scan positions. The scan count is taken for line 0 only, so
    // every line is assumed to have the same number of positions.
    return getNbLignes() * getNbBalayages(0);
  }

  @Override
  public int getNbSequences() {
    return getNbSequences(0);
  }

  @Override
  public int getNbSequences(int ind_raf) {
    return getNbSequences(getMode(), getReglagesUS(), ind_raf, getTransducer(EnumModeER.RECEPTION));
  }

  /**
   * Static so the count can be computed without an instance. Preparation and verification modes
   * that test one element at a time give one sequence per element. TRL probes double that count,
   * presumably one per emit/receive side. Other modes read the settings, and fall back to 1 when
   * there are none (non multi-element or unsupported modes).
   */
  public static int getNbSequences(ModelMode modelMode, Reglages reglages, int ind_raf, Transducer transducerR) {
    switch (modelMode) {
      case PrepVerif_ZeroCalibration:
      case PrepVerif_VerificationCaleVitesse:
      case PrepVerif_VerificationSabotVitesse:
        return 1;
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationSabotAngleHauteur:
      case Calibration_Bart_PA:
        if (ImpactTools.isTRL(transducerR))
          return 2 * ImpactTools.computeNbElements(transducerR);
        return ImpactTools.computeNbElements(transducerR);
      case Calibration_Bart_ExRy:
        return 1;
      default:
        if (reglages != null)
          return ServicesCivaModel.getNbSequences(reglages, ind_raf);
        return 1;
    }
  }

  @Override
  public int getNbTirsE(int seq_index) {
    return getNbTirsE(0, seq_index);
  }

  @Override
  public int getNbTirsE(int ind_raf, int ind_seq) {
    // Without ultrasonic settings (getBalayage returned null) one emitted shot is assumed.
    // getNbTirsR has no such guard and passes the settings through as they are.
    if (getReglagesUS() != null) {
      return ServicesCivaModel.getNbTirsE(getReglagesUS(), ind_raf, ind_seq);
    }
    return 1;
  }

  @Override
  public int getNbTirsR(int seq_index, int tirE) {
    return getNbTirsR(0, seq_index, tirE);
  }

  @Override
  public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
    return ServicesCivaModel.getNbTirsR(getReglagesUS(), ind_raf, ind_seq, ind_tirE);
  }

  @Override
  public int getNbVoies(int seq_index) {
    switch (getMode()) {
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationSabotAngleHauteur:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
        // For these modes a TRL reception probe doubles the channel count relative to the emission
        // channels. Every other case returns the emission channel count unchanged.
        if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))) {
          final int[] voiesE = getListVoiesEmissions(0, seq_index);
          return 2 * voiesE.length;
        }
        break;
      default:
        break;
    }
    final int[] voiesE = getListVoiesEmissions(0, seq_index);
    return voiesE.length;
  }

  @Override
  public String getNomMateriauPiece() {
    throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
  }

  @Override
  public int getNumeroSegmentDansPiece() {
    switch (mode) {
      case Reglage_Deplacement:
      case PrepVerif_VerificationCaleVitesse:
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationSabotAngleHauteur:
      case PrepVerif_VerificationCodeur:
      case PrepVerif_ZeroCalibration:
        return 0;
      default:
        // Outside preparation modes, segment 1 is used once raypaths exist or the emitter has a
        // wedge. Otherwise segment 0 is used.
        RaypathContainer raypaths = getBalayageNode().getRaypathsNode().getValue();
        if (raypaths != null)
          return 1;
        if (getTransducer(EnumModeER.EMISSION).getSabot() != null)
          return 1;
        return 0;
    }
  }

  @Override
  public int getOrientationPlanReconstruction() {
    Geometrie geometrie = getGeometrieNode().getValue();
    // Planar-type pieces map to orientation 3 and cylindrical ones to 0. Cao2D5 is checked by
    // subtype, and any unknown geometry throws.
    if ((geometrie instanceof Parallelepipede) || (geometrie instanceof Nozzle) || (geometrie instanceof PieceTeeWeld)) {
      return 3;
    }
    if (geometrie instanceof CylindreExterne) {
      return 0;
    }
    if (geometrie instanceof Cao2D5) {
      if (geometrie instanceof Cao2D5Plane) {
        return 3;
      } else if (geometrie instanceof Cao2D5Cyl) {
        return 0;
      } else {
        throw new UnsupportedOperationException();
      }
    }
    throw new UnsupportedOperationException();
  }

  @Override
  public int getOuvertureBalayageSimple() {
    throw new UnsupportedOperationException(
            "méthode ChampSonsEx getChampsonsEx() non supportée");
  }

  private CodeurNode getCodeurNode() {
    return facade.getImpactNode().getPrepVerifNode().getCodeurNode();
  }

  private MotionNode getMotionNode() {
    return this.motionNode;
  }

  private IListRONode<Double> getResetPositionListNode() {
    return facade.getImpactNode().getParametresHardNode().getResetPositionListNode();
  }

  private MotionTrajectoryNode getTrajectoryNode() {
    // In playback mode trajectory, references and transducer lookup come from the acquisition
    // layout offset node rather than the motion node. These three helpers must switch on the same
    // condition to stay consistent.
    return (mode == ModelMode.Relecture)
            ? facade.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode()
            : getMotionNode().getTrajectoryNode();
  }

  private TransducerReference findTransducerReference(Transducer transducer) {
    return (mode == ModelMode.Relecture)
            ? ImpactTools.findTransducerReference(facade.getImpactNode().getValue(), transducer)
            : ImpactTools.findTransducerReference(getMotionNode().getValue(), transducer);
  }

  private GroupReferenceNode getGroupReferenceNode() {
    return (mode == ModelMode.Relecture)
            ? facade.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getGroupReferenceNode()
            : getMotionNode().getReferencesNode().getGroupReferenceNode();
  }

  @Override
  public double getBalayage(int numInc, int numBal) {
    return getFirstAxisPositionAccessor().getPosition(numBal);
  }

  @Override
  public int getNbBalayages(int ligne_index) {
    return getFirstAxisPositionAccessor().getPositionCount();
  }

  @Override
  public double getPasBalayage() {
    int posCount = getFirstAxisPositionAccessor().getPositionCount();
    if (posCount > 1) {
      // The step is the average spacing between the first and last position, not between
      // neighbours. For positions 0, 2, 10 over 3 points it gives 5. With 0 or 1 position there is
      // no spacing, so 1.0 is returned instead of dividing by zero.
      return ((getFirstAxisPositionAccessor().getPosition(posCount - 1) - getFirstAxisPositionAccessor().getPosition(0)) / (posCount - 1));
    } else {
      return 1.0d;
    }
  }

  @Override
  public EUnit getBalayageUnite() {
    // The unit is decided by the first axis: time gives seconds, encoder gives millimetres, and
    // the time axis takes priority when both are set.
    if (getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getValue() != null) {
    return EUnit.Unite_seconde;
  } else if (getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getValue() != null) {
    return EUnit.Unite_millimetre;
  } else {
    return EUnit.Unite_indefini;
  }
  }


  @Override
  public double getIncrement(int numInc) {
    return getSecondAxisPositionAccessor().getPosition(numInc);
  }

  @Override
  public int getNbLignes() {
    return getSecondAxisPositionAccessor().getPositionCount();
  }

  @Override
  public double getPasIncrement() {
    int posCount = getSecondAxisPositionAccessor().getPositionCount();
    if (posCount > 1) {
      // Same averaging on the second axis: (last - first) / (count - 1). A single line or an empty
      // axis yields 1.0.
      return ((getSecondAxisPositionAccessor().getPosition(posCount - 1) - getSecondAxisPositionAccessor().getPosition(0)) / (posCount - 1));
    } else {
      return 1.0d;
    }
  }

  @Override
  public EUnit getIncrementUnite() {
    // This reads the first axis too, not the second, so the increment unit always follows the scan
    // axis.
    if (getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getValue() != null) {
    return EUnit.Unite_seconde;
  } else if (getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getValue() != null) {
    return EUnit.Unite_millimetre;
  } else {
    return EUnit.Unite_indefini;
  }
  }

  @Override
  public float getPasBalayageSimple() {
    throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
  }

  @Override
  public double[] getPointsFocalisationDiffPoints() {
    throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
  }

  @Override
  public double[][] getProfilDefauts2D(double[] repere) {
    double[][] retour = new double[0][];
    return retour;
  }

  public static Transformation3D getRepereControlTransform(PieceParametrique piece, Transducer transducer, TransducerPositionning transducerPositionning, EnumOrientation orientation) {
    return Transformation3D.repere(ImpactReferenceTools.computeTransducerPositionningReference(piece, transducer, transducerPositionning, orientation));
  }

  @Override
  public double[][] getProfilPiece2D(double[] repereLocal) {

    // Only modes with a full piece setup compute a profile. The listed calibration and preparation
    // modes get an empty array, and unlisted modes throw.
    switch (mode) {
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Acquisition_Enregistrement:
      case Calibration_Porte:
      case Relecture: {
        PieceParametrique piece = getPieceParametrique();
        Transducer transducer = this.transducerNode.getValue();
        TransducerPositionning transducerPositionnning = getTransducerPositionningNode().getValue();
        EnumOrientation orientation = getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().getValue();
        // The local frame is expressed in the control frame first, then the result is moved into
        // the absolute frame. The multiplication order carries that meaning, so swapping the
        // operands changes the profile.
        Repere3D repereGlobal = Repere3D.ABSOLU.transformer(getRepereControlTransform(piece, transducer, transducerPositionnning, orientation).mult(Transformation3D.repere(Repere3D.fromArray(repereLocal))));
        Geometrie geometrie = piece.getGeometrie();
        Weld weld = piece.getWeld();
        List<Dxf> dxfList = piece.getDxf();
        double[][] profil = profilComputer.computeProfilPiece(repereGlobal, geometrie, weld, dxfList, transducerPositionnning.getInspectionFace());
        return profil;
      }
      case Calibration_AmplitudeMono:
      case Calibration_PosBal:
      case Calibration_PosBalATFM:
      case Calibration_TofdConv:
      case Calibration_PorteMono:
      case Calibration_GridVerification:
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
      case PrepVerif_Piece:
        return new double[0][];
      default:
        throw new UnsupportedOperationException();
    }

  }


  Balayage getBalayage() {
    // Settings exist only for multi-element probes. Modes whose scan node holds a Balayage return
    // it, and preparation or Bart modes return null. A new ModelMode left out of both lists throws
    // here, so each new mode must be classified.
    if (!isMultiElem())
      return null;
    switch (mode) {
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_AmplitudeMono:
      case Calibration_PosBal:
      case Calibration_PosBalATFM:
      case Acquisition_Enregistrement:
      case Calibration_Porte:
      case Calibration_PorteMono:
      case Relecture:
      case Reglage_Deplacement:
      case Calibration_GridVerification:
        return (Balayage) getCalibrationBalayageNode().getBalayageNode().getValue();
      case Calibration_TofdConv:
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
        return null;
      default:
        throw new RuntimeException("this case is not allowed");
    }
  }

  @Override
  public Reglages getReglagesUS() {
    final Balayage balayage = getBalayage();
    if (balayage != null) {
      return (Reglages) balayage.getReglages();
    }
    return null;
  }

  @Override
  public double[] getRepereControleCapteur(int numLig, int numRaf) {
    return new double[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1};
  }

  @Override
  public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
    return new double[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1};
  }

  @Override
  public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
    return getServicesCiva().getRetardEmission(num_seq, num_tir, num_voie);
  }

  @Override
  public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
    return getServicesCiva().getRetardReception(num_seq, num_tir, num_voie);
  }

  @Override
  public double getSamplingPeriod() {
    return ImpactTools.getDt(this.getTransducerNode(EnumModeER.RECEPTION).getValue());
  }

  @Override
  public IServicesCivaModelImpact getServicesCiva() {
    return servicesCivaModel;
  }

  @Override
  public double[] getTrajet3D(int inc_index, int bal_index, int s,
                              int tir, int mode) {
    return getTrajet3D(inc_index, bal_index, s, tir, mode, null);
  }

  @Override
  public double[] getTrajet3D(int inc_index, int bal_index, int seq_index,
                              int tir_index, int typeOnde, double[] cache) {
    // getRaypaths() may rebuild the container on every call, and it is called twice here. Both
    // calls must return equivalent data for raypath lookups to match the null check.
    if (getRaypaths() != null) {
      int pointCount = 0;
      // In reflexion display a raypath has exactly 3 points. Otherwise the count grows with the
      // number of skips: getSkipCount() + 3, so 1 skip gives 4 points. The same count is passed to
      // getRaypath, so storage and copy agree.
      if (getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) {
        // 3 points au lieu de 2
        pointCount = 3;
      } else {
        pointCount = getSkipCount() + 3;
      }

      // Raypaths are stored flat, sequence-major: index = seq_index * getShotCount() + tir_index.
      // With 8 shots per sequence, sequence 2 shot 3 reads raypath 19. This only holds while
      // tir_index stays below getShotCount().
      int raypathIndex = seq_index * getShotCount() + tir_index;
      RaypathContainer.Raypath raypath = getRaypaths().getRaypath(raypathIndex, pointCount);
      // The cache is reused when it is big enough and replaced otherwise. Callers must use the
      // returned array, not the one they passed in. A larger cache keeps stale values past 4 *
      // pointCount.
      if (cache == null || cache.length < 4 * pointCount) {
        cache = new double[4 * pointCount];
      }
      // Each point takes four doubles in the order x, y, z, time. For 3 points the layout is
      // x0,y0,z0,t0,x1,...,t2, so 12 values.
      for (int pointIndex : (Iterable<Integer>) (Iterable) MathUtil.count(pointCount)) {
        cache[4 * pointIndex + 0] = raypath.getX(pointIndex);
        cache[4 * pointIndex + 1] = raypath.getY(pointIndex);
        cache[4 * pointIndex + 2] = raypath.getZ(pointIndex);
        cache[4 * pointIndex + 3] = raypath.getTime(pointIndex);
      }
      return cache;
    } else {
      return null;
    }


  }

  private int getTypeOndes(Balayage balayage) {
    if (balayage == null)
      return 0;
    switch (getMode()) {
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_AmplitudeMono:
        return ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(balayage), false);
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
      case Calibration_Bart_IO:
      case Calibration_Bart_AutoTest:
        // The reflexion display comes from the global context, not from this instance's facade.
        final EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext().
                getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
        return ImpactTools.getTypeOndeMask(balayage, reflexionDisplay);
      case PrepVerif_VerificationCaleVitesse:
        return ImpactTools.getTypeOndeMask(getSpecimenSpeedContext().getEnumTypeOndeNode().getValue());
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationSabotAngleHauteur:
        // These wedge checks use a fixed wave-type mask of 8, whatever the scan settings are.
        return 8;
      case PrepVerif_VerificationCodeur:
      case PrepVerif_ZeroCalibration:
      case PrepVerif_Piece:
        return 0; // (normalement) pas d'ondes
      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public int getTypeOndes() {

    return getTypeOndes((Balayage) getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue());
  }

  @Override
  public int getTypePlanControle() {
    return 0;
  }

  @Override
  public int getTypeSensOrientation() {
    return 0;
  }

  @Override
  public double getCouplantVelocity() {
    return 0;
  }


}
