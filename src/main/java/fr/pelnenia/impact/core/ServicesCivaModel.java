/*
 * Builds and runs wave-propagation computations for one rafale node and one transducer node: focal
 * laws and raypaths, focusing points, near-field beam distances, time-of-flight grids for FMC and
 * PWI modes, and sensitivity maps. Most public entry points read node values on the calling
 * thread, submit the heavy work to one shared single-thread executor, and write results back to
 * the nodes with SwingUtilities.invokeLater. Library handles are kept as long fields. The getters
 * build them lazily when they are zero, and resetForCompute deletes them at the start of each
 * task, so every computation works from handles rebuilt after the data model was refreshed. Static
 * status nodes, shared by all instances, report the progress of law, focusing and grid
 * computations. A debouncing executor collapses rapid repeated sensitivity-map requests into the
 * last one.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APIFocusingView;
import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.AVGParamsRefEx;
import fr.pelnenia.apiCivaUT.IModelControlUT;
import fr.pelnenia.apiCivaUT.IModelRaypathUT;
import fr.pelnenia.apiCivaUT.IModelSettingsUT;
import fr.pelnenia.apiCivaUT.IRaypathSupportZone;
import fr.pelnenia.apiCivaUT.IRaypathSupportZoneBlock;
import fr.pelnenia.apiCivaUT.IRaypathSupportZonePseudoShot;
import fr.pelnenia.apiCivaUT.IRaysUTModel;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.apiCivaUT.see.APIAlgoSEE;
import fr.pelnenia.apiCivaUT.tof.IAPIAlgoTOF;
import fr.pelnenia.apiCivaUT.tof.TOFComputationZone;
import fr.pelnenia.apiCivaUT.tof.TOFSimulationOptions;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationPENode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.ByteBufferTools;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.presenter.tools.PWITools;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Patch;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Point;
import fr.pelnenia.impact.uimodel.PseudoShot;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Sweep;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactMotionTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.reglageus.ImpAPIReglageUS;
import fr.pelnenia.signalreference.mediators.MediatorSignalReference;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;
import fr.m2m.capture.geom.GPlane;
import fr.m2m.capture.geom.GPoint;
import fr.m2m.capture.geom.GRay;
import fr.m2m.capture.geom.GRayPath;
import fr.m2m.capture.geom.GVector;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.apache.commons.lang3.math.NumberUtils;
import org.bushe.swing.event.EventBus;
import org.jdesktop.beans.AbstractBean;

public class ServicesCivaModel extends AbstractBean implements IServicesCivaModelImpact{
	/**
	 * Length and width given to the simplified specimens built by computePieceSimple,
	 * computePieceSimpleSEE and computeFocusingSpecimen. It is also the size limit passed to the
	 * sectorial and electronic support-zone queries.
	 */
	public final static int PIECE_DIMENSION_MAX = 100_000;

	/**
	 * Writes the static delay, so the value applies to every instance and to the next wait of
	 * interruptibleComputingService. computeSEE sets it from the SEE property file before each
	 * submission.
	 */
	public void setComputeDelay(long computeDelay) {
		this.computeDelay = computeDelay;
	}
	/**
	 * Status of a law or focusing computation: set to InProgress when work is submitted, then to
	 * Pass or Fail from the Swing thread once the result is known.
	 */
	public static enum ResultStatus { NotDone, InProgress, Pass, Fail }
	/**
	 * ComputedTof is set by computeTfmPwiLaws once a time-of-flight grid has been stored in the
	 * FTP node.
	 */
	public static enum GridVerificationComputationStatus { NotDone, ComputedTof }
	public static enum ComputeStatus { NotDone, ScanResetted, ComputedPeak }
	/*
	 * ON DEL = 1
	 * ON DET = 2
	 */
	private static int ONDEL = 1;
	private static int ONDET = 2;
	/**
	 * These nodes are static and created lazily by their getters, so all instances share one node
	 * per kind, and a listener on one sees updates made by any instance.
	 */
	private static INode<ResultStatus> lawsComputationStatusNode =null;
	private static INode<ResultStatus> focusingModelComputationStatusNode =null;
	private static INode<GridVerificationComputationStatus> gridVerificationComputationStatusNode =null;

	/**
	 * Returned as-is by getAlgoFTPImpact; it is final and holds 0.
	 */
	private final long pAlgoFTPImpact
    = 0l;

	/**
	 * Created on first use by getDataModelCivaUT from the facade, the rafale node and the
	 * transducer node.
	 */
	private ImpactDataModelCivaUT dataModelCivaUT =null;
	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final TransducerNode transducerNode;
	/**
	 * Library handles, where zero means not built yet. In the methods shown they are reset and
	 * rebuilt inside tasks on the single computing thread, so one task cannot delete a handle
	 * while another task is still using it.
	 */
	private long modRegME_ModBlocLois_Nominal =0l;
	private long modRegME_ModBlocLois =0l;
	private long modCtrlUSSimple =0l;
	private long modUtilisationTraducteurPieceSimple =0l;
	private long modPiece =0l;
	private long modPieceSimple =0l;

	/**
	 * Firmware properties read when results are checked: the TFM and ATFM sample-count limits, and
	 * the TFM amplitude reference used for the sensitivity map.
	 */
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode ;

	/**
	 * Only stores the collaborators; the data model and every library handle are built lazily on
	 * first use.
	 */
	public ServicesCivaModel(IFacade facade, RafaleNode rafaleNode, TransducerNode transducerNode, IRONode<IHALFirmwareProperties> fwPropertiesNode) {
		super();
		this.facade = facade;
		this.rafaleNode = rafaleNode;
		this.transducerNode = transducerNode;
		this.fwPropertiesNode = fwPropertiesNode;
	}
	/**
	 * Focusing points are recomputed and the data model is refreshed on the calling thread, and
	 * node values are captured. Raypaths, focal points and near-field distances are then computed
	 * on the computing thread and written to the sweep node from the Swing thread. The status node
	 * goes to InProgress before submission and ends at Pass or Fail.
	 */
	@Override
	public void computeFocusingModel() {
		// Focusing points are written before refreshBean is called. A false result skips the
		// focusing model, and the outcome is reported as Fail.
		boolean validPoints = updateFocusingPoints();
		getDataModelCivaUT().refreshBean();

		// These values are read here, before submit, so the task works on the configuration
		// current at call time instead of reading nodes from another thread.
		Balayage balayage = getBalayageNode().getValue();
		RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
		TransducerPositionning transducerPositionning = rafalesNode.getMapTransducerPositionningNode().getElementNode(getTransducerNode()).getValue();
		EnumOrientation orientation = rafalesNode.getOrientationNode().getValue();
		PieceParametrique piece = getPieceParametriqueNode().getValue();
		Transducer transducer = getTransducerNode().getValue();
		// For an FTP in PWI mode, the data model receives the sectorial sweep derived by
		// computeBalayageSectorielPWI instead of the FTP itself.
		if (balayage instanceof FTP && ImpactTools.isPWI((FTP)balayage)) getDataModelCivaUT().setBalayage(computeBalayageSectorielPWI((FTP)balayage));
		getFocusingModelComputationStatusNode().setValue(ResultStatus.InProgress);

		// The task runs on the single computing thread, after any task submitted before it.
		getComputingThread().submit(() -> {
			long startTime = System.nanoTime();
			// Deletes the handles left over from the previous task so that the getters rebuild
			// them from the refreshed data model.
			resetForCompute();
			IRaysUTModel rays=null;
			boolean raysValid=false;

			// A PWI sweep with an invalid shot count, or focusing points that failed, leaves
			// raysValid false; buildFocusingModel is then not called at all.
			if (ImpactTools.isPWI(balayage) && !PWITools.checkNbShotPWIValidity((FTP)balayage)) {
				raysValid=false;
			} else if (!validPoints){
				raysValid=false;
			} else {
				rays = APIFocusingView.buildFocusingModel(this,true);
				raysValid = rays.isEntirelyValid();
			}
			RaypathContainer nominalRaypaths;
			List<BeamCharacteristics> beamCharacteristicsList;
			double[] points;
			Reglages reglages;
			boolean valid;

			if (raysValid) {
				// Calls APIControlUT directly. The static getRepereControl of this class submits
				// to this same single thread and waits, so calling it from here would block
				// forever.
				Repere3D repereControl = Repere3D.fromArray(APIControlUT.getRepereControl(this, 0, 0, 0));
				PieceParametrique pieceSimple = computePieceSimple(piece);
				Geometrie geometrie = pieceSimple.getGeometrie();
				// For Cao2D5 geometry the control frame is checked first. An invalid frame yields
				// no raypaths, no beam list, a single zero point and a Fail status.
				if ((geometrie instanceof Cao2D5) && !isRepereControlValid((Cao2D5)geometrie, repereControl)) {
					nominalRaypaths=null;
					beamCharacteristicsList=null;
					points = new double[3];
					reglages = null;
					valid=false;
				} else {

					Repere3D repereCapteur;
					// Tee-weld and Cao2D5 pieces are kept unchanged by computePieceSimple, so
					// their frame comes from the transducer positioning. Other pieces become
					// simplified specimens referenced at the specimen centre.
					if ((geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
						repereCapteur =ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, transducerPositionning, orientation);
					}
					else{
						repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
					}

					long raypathModel = APIRaypathUT.buildDTRayPathManager(this, false, true, true, true);
					// Shot and sequence counts are read from the nominal laws block. They size the
					// raypath container and the beam list below.
					reglages = APISettingsUT.getReglages(getModUtilisationTraducteur(), getModRegME_ModBlocLois_Nominal());

					//	 Computes beam characteristics
					int nbShots = reglages.getNbTirsE(0, 0);
					int nbSeq = reglages.getNbSequences(0);
					EnumTypeOnde typeOnde = ImpactTools.getTypeOnde(balayage);
					int waveType = ImpactTools.getTypeOndeMask(typeOnde);
					// The skip limit from the application properties is passed to the raypath
					// accessor as the last argument.
					int maxSkipCount =GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
					nominalRaypaths = RaypathContainer.build(new NativeRaypathAccessor(raypathModel, Repere3D.toArray(repereCapteur), waveType, nbSeq, nbShots, maxSkipCount));



					// Nominal emission points, held as consecutive triples. The two transforms,
					// applied in place, take them through the control frame and then into the
					// inverse of the transducer frame.
					points = rays.getPointsNominaux(IRaysUTModel.EEmissionReception.EMISSION);
					//Transform points in reference control
					Transformation3D.repere(repereControl).applyOnPoints(points ,0,points.length/3 , 3);
					//Transform points in reference transducerPositionning
					Transformation3D.repereInv(repereCapteur).applyOnPoints(points ,0,points.length/3 , 3);

					// Raypath validity decides the final status; beam figures are only computed
					// when it holds.
					valid = NativeRaypathTools.checkRaypathValidity(nominalRaypaths);

					// Capacity is nbShots * nbSeq; the matrix branch adds exactly one entry per
					// shot and sequence.
					beamCharacteristicsList = new ArrayList<BeamCharacteristics>(nbShots*nbSeq);
					// Matrix-split transducers get their beam figures from the library, one call
					// per sequence and shot with a -6.0 threshold. The wave mode is 1 for ONDE_L
					// and 2 otherwise. Only the distance is copied into the local bean.
					if (valid && ImpactTools.isDecoupageMatriciel(transducer)) {
						int modeOnde = (typeOnde == EnumTypeOnde.ONDE_L) ? 1 : 2;		
						for (int i = 0; i < nbShots; i++) {
							for (int j = 0; j < nbSeq; j++) {	
								fr.pelnenia.apiCivaUT.BeamCharacteristics CIVABeamCharacteristics = APICivaLibrary.getInstance().computeBeamCharacteristics(getModCtrlUS(),getModRegME_ModBlocLois_Nominal(), j, i, modeOnde, true, -6.0);
								BeamCharacteristics beamCharacteristics = new BeamCharacteristics();
								beamCharacteristics.setDistance(CIVABeamCharacteristics.distance);
								beamCharacteristicsList.add(beamCharacteristics);
							}
						}

					}
					else if (valid && balayage instanceof FTP && ImpactTools.isPWI((FTP)balayage)) {
						// PWI sweeps are converted to their sectorial equivalent, so the angles
						// and aperture used by computeLocalBeamCharacteristics come from its
						// sectorial branch.
						computeLocalBeamCharacteristics(pieceSimple, transducer, computeBalayageSectorielPWI((FTP)balayage), typeOnde, nominalRaypaths, beamCharacteristicsList);
					} else if (valid) {
						computeLocalBeamCharacteristics(pieceSimple, transducer, balayage, typeOnde, nominalRaypaths, beamCharacteristicsList);

					}
				}
			} else {
				nominalRaypaths=null;
				beamCharacteristicsList=null;
				points = new double[3];
				reglages = null;
				valid=false;
			}

			// The timing covers the task only, not the Swing-thread update that follows.
			long endTime = System.nanoTime();

			// Node updates happen on the Swing thread. When the sweep node already holds valid
			// laws, the results computed here are dropped and only VALID and Pass are written.
			SwingUtilities.invokeLater(() -> {
				if (!getBalayageNode().getLawsValidityNode().getValue()) {
					DefaultContext.getGlobalContext().displaySignal(false);

					getBalayageNode().getBeamCharacteristicsNode().clear();
					if (beamCharacteristicsList != null && beamCharacteristicsList.size()>0) {
						getBalayageNode().getBeamCharacteristicsNode().addAll(beamCharacteristicsList);
					}
					getBalayageNode().getFocalPointsNode().clear();
					if (points != null && points.length>0) {
						// Focal points are stored as a flat list of coordinate values taken from
						// the array.
						getBalayageNode().getFocalPointsNode().addAll(CollectionUtil.toList(points));
					}
					// Raypaths are kept only when valid; otherwise the node is cleared to null.
					getBalayageNode().getRaypathsNode().setValue(valid ? nominalRaypaths : null);
					getBalayageNode().getFocalisationStatusNode().setValue(valid ? FocalisationStatus.VALID: FocalisationStatus.FAIL);
					getFocusingModelComputationStatusNode().setValue(valid ? ResultStatus.Pass : ResultStatus.Fail);
					LogSettings.printLn("Computing time:"+(endTime-startTime)/1000000+" ms");
				} else{
					getBalayageNode().getFocalisationStatusNode().setValue(FocalisationStatus.VALID);
					getFocusingModelComputationStatusNode().setValue(ResultStatus.Pass);

				}
			});
		});

	}
	/**
	 * Evaluates the polynomial c0 + c1 q + c2 q^2 + ... + c5 q^5 term by term, with x holding q
	 * raised to the power i. At q = 1 it gives 1.3669, and at q = 0 it gives 0.9879.
	 * computeLocalBeamCharacteristics passes the smaller effective aperture over the larger one,
	 * so q is at most 1 there when both apertures are positive.
	 */
	private static double getKrautkramerCoeff(double q){
		double[] coeffs = { 0.9879, +0.0134, -0.1185, +0.2047, +0.4214, -0.1420 };
		double res = coeffs[0];
		double x= q;
		for(int i=1; i<6 ;++i) {
			res+=  coeffs[i]*x;
			x *= q;
		}
		return res;
	}
	/**
	 * Adds one near-field distance per raypath of the container; raypath i uses the first angle
	 * plus i times the angle step. Speeds are divided by 1000 and the frequency multiplied by 1
	 * 000 000, so lambda = 1 000 000 * speed / freq. A wedge speed of 2330 and a centre frequency
	 * of 5 give 2.33 / 5 = 0.466. Other sweep kinds, and wedges that are neither inclined nor
	 * flat, throw UnsupportedOperationException.
	 */
	static void computeLocalBeamCharacteristics(
			PieceParametrique piece, Transducer transducer, Balayage balayage,
			EnumTypeOnde typeOnde, RaypathContainer raypaths, List<BeamCharacteristics> beamCharacteristicsList) {
		double vitessePiece = ImpactTools.computeSpecimenSpeed(typeOnde, piece)/1_000;
		double freq = transducer.getSonde().getFreqCentrale()*1_000_000;
		Sabot sabot = transducer.getSabot();
		double lambda;
		double angleSabot;
		double vitesseSonde;

		// With a wedge, the wavelength uses the wedge speed, and the wedge angle comes from an
		// inclined wedge or is 0 for a flat one. Without a wedge, it uses the specimen speed, and
		// both wedge angle and wedge speed are 0.
		if (sabot != null) {
			GeometrieSabot geometrieSabot = sabot.getGeometrieSabot();
			vitesseSonde = geometrieSabot.getVitesse()/1_000;
			lambda = 1_000_000*vitesseSonde/freq;
			if (geometrieSabot instanceof SabotIncline) {
				SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
				angleSabot = Math.toRadians(sabotIncline.getAngle());
			} else if (geometrieSabot instanceof SabotPlat) {
				angleSabot = 0;
			} else {
				throw new UnsupportedOperationException();
			}
		} else {
			lambda = 1_000_000*vitessePiece/freq;
			angleSabot = 0;
			vitesseSonde = 0;
		}

		double initialShotRefractionAngle;
		int nbElementAperture;
		double stepAngle;
		// Each sweep kind supplies the first refraction angle, the element count of the aperture
		// and the angle step. A standard aperture gives its element count; a custom one gives the
		// size of its reception list.
		if (balayage instanceof BalayageSectoriel) {
			BalayageSectoriel balayageSectoriel = (BalayageSectoriel) balayage;
			initialShotRefractionAngle = balayageSectoriel.getAngleDebut();
			if (balayageSectoriel.getAperture() instanceof StandardAperture) {
				nbElementAperture = ((StandardAperture) balayageSectoriel.getAperture()).getElementCount();
			} else {
				nbElementAperture = ((CustomAperture) balayageSectoriel.getAperture()).getReceptionElements().size();
			}
			stepAngle= balayageSectoriel.getPasAngulaire();
		} else if (balayage instanceof BalayageCompound) {
			BalayageCompound balayageCompound = (BalayageCompound) balayage;
			initialShotRefractionAngle = balayageCompound.getAngleDebut();
			nbElementAperture = balayageCompound.getOuverture();
			stepAngle = ImpactTools.computeAngleStep(balayageCompound);
		} else if (balayage instanceof BalayageElectronique) {
			BalayageElectronique balayageElectronique = (BalayageElectronique) balayage;
			initialShotRefractionAngle = balayageElectronique.getAngle();
			nbElementAperture = balayageElectronique.getOuverture();
			stepAngle= 0;
		} else if(balayage instanceof FTP) {
			// For an FTP, a sectorial emission sweep supplies its own angles. An elementary sweep
			// uses the refraction angle through the wedge, with step 0.
			FTP ftpBalayage = (FTP) balayage;
			nbElementAperture = ftpBalayage.getAperture();
			Sweep sweep = ftpBalayage.getEmissionSweep();
			if (sweep instanceof SectorialSweep) {
				SectorialSweep sectorialSweep = (SectorialSweep) sweep;
				initialShotRefractionAngle = sectorialSweep.getInitialAngle();
				stepAngle = sectorialSweep.getAngleStep();
			} else if (sweep instanceof ElementarySweep) {
				ElementarySweep elementarySweep = (ElementarySweep) sweep;
				initialShotRefractionAngle = ImpactTools.computeRefractionAngle(vitessePiece, vitesseSonde, angleSabot);
				stepAngle = 0;
			} else {
				throw new UnsupportedOperationException();
			}

		}
		else{
			// Any remaining sweep must be an ATFM. It uses the whole element count and the wedge
			// refraction angle.
			if (!(balayage instanceof ATFM))throw new UnsupportedOperationException();
			nbElementAperture = ImpactTools.computeNbElements(transducer);
			initialShotRefractionAngle = ImpactTools.computeRefractionAngle(vitessePiece, vitesseSonde, angleSabot);
			stepAngle = 0;
		}


		// The cast throws ClassCastException for splits other than DecMultiLineaire. Active
		// aperture = elements * pitch - gap, e.g. 16 * 0.6 - 0.1 = 9.5; the passive aperture is
		// the element width.
		DecMultiLineaire decoupage = ((DecMultiLineaire) transducer.getSonde().getDecoupage());
		double activeAperture = nbElementAperture * decoupage.getPitch() - decoupage.getEspaceInter();
		double passivAperture = decoupage.getLargeur();

		int raypathCount = raypaths.getRaypathCount();
		for (int raypathIndex = 0; raypathIndex < raypathCount; ++raypathIndex) {
			// Angle of raypath i in radians: with a start of 40 and a step of 1, raypath 5 uses 45
			// degrees.
			double shotRefractionAngle = Math.toRadians(initialShotRefractionAngle+ stepAngle*raypathIndex);

			double shotIncidenceAngle;
			double correctedAperture;
			// With a wedge, the incidence angle in the wedge is derived from the shot angle, and
			// the aperture is projected by the cosine of wedge angle minus incidence. Without a
			// wedge it is projected by the cosine of the refraction angle.
			if (sabot != null) {
				shotIncidenceAngle = ImpactTools.computeRefractionAngleRad(vitesseSonde, vitessePiece, shotRefractionAngle);
				correctedAperture = activeAperture * Math.cos(angleSabot - shotIncidenceAngle);
			} else {
				shotIncidenceAngle = 0;
				correctedAperture = activeAperture * Math.cos(shotRefractionAngle);
			}
			double a_eff,b_eff;
			// The larger of the projected and passive apertures becomes a_eff and the smaller
			// becomes b_eff, both scaled by 0.96.
			if(correctedAperture>passivAperture){
				a_eff = 0.96*correctedAperture;
				b_eff = 0.96* passivAperture;
			}
			else{
				a_eff = 0.96*passivAperture;
				b_eff = 0.96* correctedAperture;
			}
			final double k = getKrautkramerCoeff(b_eff/a_eff);

			BeamCharacteristics beamCharacteristics = new BeamCharacteristics();

			// Near field = k * a_eff^2 / (4 * lambda); for a_eff = 9.12, lambda = 0.466 and k = 1
			// this is about 44.6.
			double nearField = k*(a_eff*a_eff)/(4*lambda);
			// Half the time at index 1 of raypath (i, 3), times the wedge speed, gives the
			// distance travelled in the wedge. Any near field beyond it is rescaled by the speed
			// ratio and by the squared ratio of the cosines of the refraction and incidence
			// angles.
			if (sabot != null) {
				double maxTimeInSabot = raypaths.getRaypath(raypathIndex, 3).getTime(1);
				double maxDistanceInSabot = 0.5 * (maxTimeInSabot * vitesseSonde);
				if (nearField > maxDistanceInSabot) {
					double distanceInPiece = (nearField - maxDistanceInSabot);
					double realDistanceInPiece = distanceInPiece * (vitesseSonde / vitessePiece)* Math.pow(Math.cos(shotRefractionAngle) /Math.cos(shotIncidenceAngle), 2);
					nearField = nearField - distanceInPiece + realDistanceInPiece;
				}
			}
			beamCharacteristics.setDistance(nearField);

			beamCharacteristicsList.add(beamCharacteristics);
		}
	}
	/**
	 * Single-shot, single-sequence variant whose results go to the rafale's CalibrationPENode. The
	 * wave type is L unless an inclined wedge gives its own. Beam figures come from
	 * computeBeamCharacteristicsMono with the dB drop threshold of the scan-plan settings. The
	 * status is set to Pass whether or not the raypath is valid; an invalid raypath only stores
	 * null.
	 */
	public void computePENativeTrajet() {
		RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
		TransducerPositionning transducerPositionning = rafalesNode.getMapTransducerPositionningNode().getElementNode(getTransducerNode()).getValue();
		EnumOrientation orientation = rafalesNode.getOrientationNode().getValue();
		PieceParametrique piece = getPieceParametriqueNode().getValue();
		Transducer transducer = getTransducerNode().getValue();
		getDataModelCivaUT().refreshBean();
		getFocusingModelComputationStatusNode().setValue(ResultStatus.InProgress);
		getComputingThread().submit(() -> {
			long startTime = System.nanoTime();
			resetForCompute();

			// Compute waveType
			EnumTypeOnde typeOnde;
			if ((transducer.getSabot() == null) || !(transducer.getSabot().getGeometrieSabot() instanceof SabotIncline)) {
				typeOnde = EnumTypeOnde.ONDE_L;
			} else {
				SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
				typeOnde = sabotIncline.getTypeOnde();
			}

			// Compute beam characteristics
			EnumDbDropThreshold dBDropTreshold = DefaultContext.getGlobalContext().getImpactNode().
					getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode().getValue();
			BeamCharacteristics localBeamCharacteristics = ImpactTools.computeBeamCharacteristicsMono(dBDropTreshold,transducer, piece);


			long raypathModel = APIRaypathUT.buildDTRayPathManager(this, false, true, true, true);
			PieceParametrique pieceSimple = computePieceSimple(piece);
			Geometrie geometrie = pieceSimple.getGeometrie();
			Repere3D repereCapteur;
			if ((geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5))
				repereCapteur =ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, transducerPositionning, orientation);
			else
			{
			repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			}
			int nbShots = 1;
			int nbSeq = 1;
			int waveType = ImpactTools.getTypeOndeMask(typeOnde);
			RaypathContainer nominalRaypath = RaypathContainer.build(new NativeRaypathAccessor(raypathModel, Repere3D.toArray(repereCapteur), waveType, 1, 1, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax()));
			boolean valid = NativeRaypathTools.checkRaypathValidity(nominalRaypath);

			SwingUtilities.invokeLater(() -> {
				CalibrationPENode<?> calibrationPENode = rafaleNode.getCalibrationTirsNode().getCalibrationPENode();
				calibrationPENode.getBeamCharacteristicsNode().setValue(localBeamCharacteristics);
				calibrationPENode.getRaypathsNode().setValue(valid ? nominalRaypath : null);
				getFocusingModelComputationStatusNode().setValue(ResultStatus.Pass);
				long endTime = System.nanoTime();
				LogSettings.printLn("Computing time:"+(endTime-startTime)/1000000+" ms");
			});
		});
	}
	/**
	 * Each reset deletes its handle through the wrap library only when the handle was built
	 * (non-zero), then zeroes the field. Calling it twice, or before any build, does nothing more;
	 * the four resets below follow the same rule.
	 */
	private void resetModUtilisationTraducteurPieceSimple() {
		if (this.modUtilisationTraducteurPieceSimple != 0l) {
			APICivaUTModel.getWrapLibrary().deleteModUtilisationTraducteur(modUtilisationTraducteurPieceSimple);
		}
		this.modUtilisationTraducteurPieceSimple =0l;
	}
	private void resetModPieceSimple() {
		if (this.modPieceSimple != 0l) {
			APICivaUTModel.getWrapLibrary().deleteModPiece(modPieceSimple);
		}
		this.modPieceSimple =0l;
	}
	private void resetModeCtrUSSimple() {
		if (this.modCtrlUSSimple != 0l) {
			APICivaUTModel.getWrapLibrary().deleteModCtrlUS(modCtrlUSSimple);
		}
		this.modCtrlUSSimple =0l;
	}
	private void resetModBlocLoisNominal() {
		if (this.modRegME_ModBlocLois_Nominal != 0l) {
			APICivaUTModel.getWrapLibrary().deleteModRegME_ModBlocLois(modRegME_ModBlocLois_Nominal);
		}
		this.modRegME_ModBlocLois_Nominal =0l;
	}
	private void resetModBlocLois() {
		if (this.modRegME_ModBlocLois != 0l) {
			APICivaUTModel.getWrapLibrary().deleteModRegME_ModBlocLois(modRegME_ModBlocLois);
		}
		this.modRegME_ModBlocLois =0l;
	}
	/**
	 * A sectorial focalisation distance takes precedence over a compound one. When neither is set
	 * there is nothing to update, and the result is true.
	 */
	private boolean updateFocusingPoints() {
		boolean result = true;
		if (getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getValue() != null)
			result =updateSectorialFocusingPoints();
		else if (getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getValue() != null)
			result =updateCompoundFocusingPoints();
		return result;
	}
	/**
	 * Computes one focusing point per shot of the sectorial sweep in the XZ plane and writes them
	 * into the sectorial focalisation point list. The mid-angle ray, refracted through the wedge
	 * with Snell's law, fixes where the focalisation plane sits, and each shot ray is then cut by
	 * that plane. Returns false as soon as a shot ray meets the plane at zero or negative path
	 * length.
	 */
	private boolean updateSectorialFocusingPoints() {
		// get balayage
		BalayageSectoriel balayage = getBalayageNode().getBalayageSectorielNode().getValue();
		// get balayage sweep properties
		double firstAngle = Math.toRadians(balayage.getAngleDebut());
		double lastAngle = Math.toRadians(balayage.getAngleFin());
		double angleStep = Math.toRadians(balayage.getPasAngulaire());
		int shotCount = ImpactTools.computeNbTirs(balayage);
		// compute balayage aperture
		int firstElement;
		int lastElement;
		// Element range of the aperture: a standard aperture spans firstElement to firstElement +
		// count - 1, and a custom one spans the minimum to the maximum of its emission elements. A
		// custom aperture with no emission elements makes getAsInt throw.
		if (getBalayageNode().getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getValue() != null) {
			StandardAperture aperture = getBalayageNode().getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getValue();
			firstElement = aperture.getFirstElement();
			lastElement = aperture.getFirstElement() + aperture.getElementCount() - 1;
		} else if (getBalayageNode().getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getValue() != null) {
			CustomAperture aperture = getBalayageNode().getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getValue();
			firstElement = aperture.getEmissionElements().stream().mapToInt(Integer::intValue).min().getAsInt();
			lastElement = aperture.getEmissionElements().stream().mapToInt(Integer::intValue).max().getAsInt();
		} else {
			throw new UnsupportedOperationException();
		}
		// compute specimen speed
		double specimenSpeed;
		// Only L and T wave types are handled; the speed is read from the matching material node.
		if (balayage.getTypeOnde() == EnumTypeOnde.ONDE_L) {
			specimenSpeed = getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue();
		} else if (balayage.getTypeOnde() == EnumTypeOnde.ONDE_T) {
			specimenSpeed = getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue();
		} else {
			throw new UnsupportedOperationException();
		}
		// compute wedge speed
		double wedgeSpeed;
		double wedgeAngle;
		double wedgeHeight;
		// Without a wedge, the wedge speed equals the specimen speed, so the asin below returns
		// the specimen angle unchanged and the emitter sits at the origin.
		if (getTransducerNode().getSabotNode().getValue() != null) {
			wedgeSpeed = getTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
			if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null) {
				wedgeAngle = Math.toRadians(getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode().getValue());
				wedgeHeight = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode().getValue();
			} else {
				wedgeAngle = 0.;
				wedgeHeight = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode().getValue();
			}
		} else {
			wedgeSpeed = specimenSpeed;
			wedgeAngle = 0.;
			wedgeHeight = 0.;
		}
		// compute probe step & element count
		int elementCount = ImpactTools.computeNbElements(getTransducer());
		double probeStep;
		// Pitch along the element row: the linear pitch, or the length pitch of a matrix split.
		if (getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getValue() != null) {
			probeStep = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode().getValue();
		} else if (getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getValue() != null) {
			probeStep = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode().getValue();
		} else {
			throw new UnsupportedOperationException();
		}
		// apply focalisation
		FocalisationDistance focalisation = (FocalisationDistance) balayage.getFocalisation();
		double focusAngle = Math.toRadians(focalisation.getAngleInclinaison());
		double focusDistance;
		switch (getTransducer().getRepereTransducer().getRepereSabot()) {
		case AVANT:
			focusDistance = focalisation.getDistanceDebut() + ImpactTools.computeFrontReference(getTransducer());
			break;
		case EMERGENCE:
			focusDistance = focalisation.getDistanceDebut();
			break;
		case ARRIERE:
			focusDistance = focalisation.getDistanceDebut() - ImpactTools.computeBackReference(getTransducer());
			break;
		default:
			throw new UnsupportedOperationException();
		}
		// compute focalisation point
		double specimenMidAngle = (firstAngle + lastAngle) / 2.;                                 // specimen mid angle
		double wedgeMidAngle = Math.asin(wedgeSpeed / specimenSpeed * Math.sin(specimenMidAngle));  // wedge mid angle
		GVector wedgeMidDir = new GVector(Math.sin(wedgeMidAngle), 0, Math.cos(wedgeMidAngle));  // wedge mid ray
		GVector specimenMidDir = new GVector(Math.sin(specimenMidAngle), 0, Math.cos(specimenMidAngle)); // specimen mid ray
		// X inversion flips the sign of the element offset
		boolean xInvertion = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getXInvertionNode().getValue();
		double midOffset;
		// (first + last) / 2 is integer division, so an even span rounds down: elements 0..15 give
		// 7. With 32 elements and a flat wedge the offset is (7 - 16) = -9 pitches, or +9 with X
		// inversion.
		if(xInvertion){
			midOffset = ((-((firstElement + lastElement) / 2) + 0.5 * elementCount) * probeStep) / Math.cos(wedgeAngle); // element distance from probe middle
		}
		else{
			midOffset = (((firstElement + lastElement) / 2 - 0.5 * elementCount) * probeStep) / Math.cos(wedgeAngle); // element distance from probe middle
		}

		// The emitter is placed against the wedge normal (sin a, 0, cos a), at a distance of the
		// wedge height plus sin(a) times the offset. On a tilted wedge, elements therefore move up
		// or down with their offset.
		GPoint midEmmiter = GPoint.O.sub(new GVector(Math.sin(wedgeAngle), 0, Math.cos(wedgeAngle)).mult(wedgeHeight + Math.sin(wedgeAngle) * midOffset)); // emmiter position
		// Length of the wedge segment up to the plane OXY. The specimen segment after it is left
		// unbounded.
		double wedgeMidPath = new GRay(midEmmiter, wedgeMidDir).intersect(GPlane.OXY);                    // wedge mid ray wedge part length
		GRayPath midRayPath = new GRayPath(
				midEmmiter, new GVector[]{wedgeMidDir, specimenMidDir}, new double[]{wedgeMidPath, Double.POSITIVE_INFINITY});
		// The focalisation plane of the mid ray is normal to X and placed at focusDistance -
		// midOffset, so the aperture offset is taken off the focal distance.
		double focusMidPath = midRayPath.intersect(new GPlane(GVector.X, focusDistance - midOffset));            // wedge/specimen intersection with focalisation plane
		GPoint focusMidPoint = midRayPath.getPoint(focusMidPath);                                        // wedge/specimen intersection point
		// compute focusing points
		GVector focusDir = new GVector(Math.cos(focusAngle), 0., Math.sin(focusAngle));             // focus direction vector
		ObservableListCore<Point> points = getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().
				getPointsFocalisationNode().getValue();
		// The list is cleared first, so a false return leaves only the points computed before the
		// failing shot.
		points.clear();
		// MathUtil.count(shotCount) supplies the shot indices; shot i has angle first + i * step.
		for (int shotIndex : MathUtil.count(shotCount)) {
			double specimenShotAngle = firstAngle + shotIndex * angleStep;         // specimen shot angle
			double wedgeShotAngle = Math.asin(wedgeSpeed/specimenSpeed*Math.sin(specimenShotAngle));
			GVector wedgeShotDir = new GVector(Math.sin(wedgeShotAngle), 0., Math.cos(wedgeShotAngle));
			GVector specimenShotDir = new GVector(Math.sin(specimenShotAngle), 0., Math.cos(specimenShotAngle));
			double wedgeShotPath = new GRay(midEmmiter, wedgeShotDir).intersect(GPlane.OXY);          // wedge shot ray wedge part length
			GRayPath shotRayPath = new GRayPath(
					midEmmiter, new GVector[]{wedgeShotDir, specimenShotDir}, new double[] {wedgeShotPath, Double.POSITIVE_INFINITY});
			GPlane focusPlane = new GPlane(focusDir, new GRay(GPoint.O, focusDir).project(focusMidPoint)); // compute focalisation plane
			double focusPath = shotRayPath.intersect(focusPlane);                                       // compute focus path
			if (focusPath <= 0) {
				return false;
			}
			GPoint focusPoint = shotRayPath.getPoint(focusPath);                                        // compute focus point
			Point point = new Point();
			point.setX(focusPoint.getX());
			point.setY(focusPoint.getY());
			point.setZ(focusPoint.getZ());
			points.add(point);
		}
		return true;
	}
	/**
	 * Same construction as the sectorial case, but each shot has its own emitter. The aperture
	 * slides by elementStep elements per shot (2, 1 or 0.5 for COARSE, STANDARD and FINE), and the
	 * focalisation plane is moved along X by the shot offset relative to the mid offset. Points
	 * are written into the compound focalisation point list.
	 */
	private boolean updateCompoundFocusingPoints() {
		// get balayage
		BalayageCompound balayage = getBalayageNode().getBalayageCompoundNode().getValue();
		// get balayage sweep properties
		double firstAngle = Math.toRadians(balayage.getAngleDebut());
		double lastAngle = Math.toRadians(balayage.getAngleFin());
		double angleStep = Math.toRadians(ImpactTools.computeAngleStep(balayage));
		// compute balayage aperture
		int aperture = ImpactTools.getAperture(balayage);
		// premierElement is 1-based here: a first element of 1 and an aperture of 16 give the
		// range 0..15.
		int firstElement = balayage.getPremierElement() - 1;
		int lastElement = firstElement + aperture - 1;
		// get element step for given resolution
		double elementStep;
		switch (balayage.getResolution()) {
		case COARSE:
			elementStep = 2;
			break;
		case STANDARD:
			elementStep = 1;
			break;
		case FINE:
			elementStep = 0.5;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		int shotCount = ImpactTools.computeNbTirs(balayage);
		// compute specimen speed
		double specimenSpeed;
		if (balayage.getTypeOnde() == EnumTypeOnde.ONDE_L) {
			specimenSpeed = getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue();
		} else if (balayage.getTypeOnde() == EnumTypeOnde.ONDE_T) {
			specimenSpeed = getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue();
		} else {
			throw new UnsupportedOperationException();
		}
		// compute wedge speed
		double wedgeSpeed;
		double wedgeAngle;
		double wedgeHeight;
		if (getTransducerNode().getSabotNode().getValue() != null) {
			wedgeSpeed = getTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
			if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null) {
				wedgeAngle = Math.toRadians(getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode().getValue());
				wedgeHeight = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode().getValue();
			} else {
				wedgeAngle = 0.;
				wedgeHeight = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode().getValue();
			}
		} else {
			wedgeSpeed = specimenSpeed;
			wedgeAngle = 0.;
			wedgeHeight = 0.;
		}
		// compute probe step & element count
		int elementCount = ImpactTools.computeNbElements(getTransducer());
		double probeStep;
		if (getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getValue() != null) {
			probeStep = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode().getValue();
		} else if (getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getValue() != null) {
			probeStep = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode().getValue();
		} else {
			throw new UnsupportedOperationException();
		}
		// apply focalisation
		FocalisationDistance focalisation = (FocalisationDistance) balayage.getFocalisation();
		double focusAngle = Math.toRadians(focalisation.getAngleInclinaison());
		double focusDistance;
		switch (getTransducer().getRepereTransducer().getRepereSabot()) {
		case AVANT:
			focusDistance = focalisation.getDistanceDebut() + ImpactTools.computeFrontReference(getTransducer());
			break;
		case EMERGENCE:
			focusDistance = focalisation.getDistanceDebut();
			break;
		case ARRIERE:
			focusDistance = focalisation.getDistanceDebut() - ImpactTools.computeBackReference(getTransducer());
			break;
		default:
			throw new UnsupportedOperationException();
		}
		// compute focalisation point
		double specimenMidAngle = (firstAngle + lastAngle) / 2.;                                 // specimen mid angle
		double wedgeMidAngle = Math.asin(wedgeSpeed / specimenSpeed * Math.sin(specimenMidAngle));  // wedge mid angle
		GVector wedgeMidDir = new GVector(Math.sin(wedgeMidAngle), 0, Math.cos(wedgeMidAngle));  // wedge mid ray
		GVector specimenMidDir = new GVector(Math.sin(specimenMidAngle), 0, Math.cos(specimenMidAngle)); // specimen mid ray

		// X inversion flips the sign of the element offset and of the element step
		boolean xInvertion = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getXInvertionNode().getValue();
		double midOffset;
		if(xInvertion){
			// The centre here uses (elementCount - 1) / 2: with 32 elements, the range 0..15 gives
			// 7 - 15.5 = -8.5 pitches. X inversion also reverses the direction in which the
			// aperture moves.
			midOffset = ((-((firstElement + lastElement) / 2) + 0.5 * (elementCount-1)) * probeStep) / Math.cos(wedgeAngle); // element distance from probe middle
			elementStep = -elementStep;
		}
		else{
			midOffset = (((firstElement + lastElement) / 2 - 0.5 * (elementCount-1)) * probeStep) / Math.cos(wedgeAngle); // element distance from probe middle
		}
		GPoint midEmmiter = GPoint.O.sub(new GVector(Math.sin(wedgeAngle), 0, Math.cos(wedgeAngle)).mult(wedgeHeight + Math.sin(wedgeAngle) * midOffset)); // emmiter position
		double wedgeMidPath = new GRay(midEmmiter, wedgeMidDir).intersect(GPlane.OXY);                    // wedge mid ray wedge part length
		GRayPath midRayPath = new GRayPath(
				midEmmiter, new GVector[]{wedgeMidDir, specimenMidDir}, new double[]{wedgeMidPath, Double.POSITIVE_INFINITY});
		double focusMidPath = midRayPath.intersect(new GPlane(GVector.X, focusDistance - midOffset));            // wedge/specimen intersection with focalisation plane
		GPoint focusMidPoint = midRayPath.getPoint(focusMidPath);                                        // wedge/specimen intersection point
		// compute focusing points
		GVector focusDir = new GVector(Math.cos(focusAngle), 0., Math.sin(focusAngle));             // focus direction vector
		ObservableListCore<Point> points = getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().
				getPointsFocalisationNode().getValue();
		points.clear();
		for (int shotIndex : MathUtil.count(shotCount)) {
			double specimenShotAngle = firstAngle + shotIndex * angleStep;         // specimen shot angle
			double wedgeShotAngle = Math.asin(wedgeSpeed/specimenSpeed*Math.sin(specimenShotAngle));
			GVector wedgeShotDir = new GVector(Math.sin(wedgeShotAngle), 0., Math.cos(wedgeShotAngle));
			GVector specimenShotDir = new GVector(Math.sin(specimenShotAngle), 0., Math.cos(specimenShotAngle));
			// Offset of the aperture centre for this shot: with first 0, step 1, an opening of 16
			// and 32 elements, shot 3 gives 0 + 3 + 7.5 - 15.5 = -5 pitches, divided by the cosine
			// of the wedge angle.
			double shotOffset = ((firstElement + shotIndex * elementStep + 0.5 * (balayage.getOuverture()-1) - 0.5 * (elementCount-1)) * probeStep) / Math.cos(wedgeAngle); // element distance from probe middle
			GPoint shotEmmiter = GPoint.O.sub(new GVector(Math.sin(wedgeAngle), 0, Math.cos(wedgeAngle)).mult(wedgeHeight + Math.sin(wedgeAngle) * shotOffset)); // emmiter position
			double wedgeShotPath = new GRay(shotEmmiter, wedgeShotDir).intersect(GPlane.OXY);          // wedge shot ray wedge part length
			GRayPath shotRayPath = new GRayPath(
					shotEmmiter, new GVector[]{wedgeShotDir, specimenShotDir}, new double[]{wedgeShotPath, Double.POSITIVE_INFINITY});
			// f is the sum of the shot and mid offsets when X is inverted, and their difference
			// otherwise. The plane through the mid focal point is shifted by -f along X.
			double f = xInvertion ? shotOffset + midOffset : shotOffset - midOffset; // compute focalisation plane
			GPlane focusPlane = new GPlane(focusDir, new GRay(GPoint.O, focusDir).project(focusMidPoint.sub(GVector.X.mult(f))));
			double focusPath = shotRayPath.intersect(focusPlane);                                       // compute focus path
			if (focusPath <= 0) {
				return false;
			}
			GPoint focusPoint = shotRayPath.getPoint(focusPath);                                        // compute focus point
			Point point = new Point();
			point.setX(focusPoint.getX());
			point.setY(focusPoint.getY());
			point.setZ(focusPoint.getZ());
			points.add(point);
		}
		return true;
	}
	/**
	 * Returns a new array, since the input is cloned, with the points expressed in the frame
	 * repereCapteur. When apply is true, point i is also shifted by the first position of raypath
	 * (i, 3) minus refPoints, so the container needs one raypath per point. A raypath start of (5,
	 * 0, 2) with refPoints (1, 0, 2) moves the point by 4 along X.
	 */
	public double[] convertFocalPoints(double[] focalPoints, double[] refPoints,double[] repereCapteur,RaypathContainer raypaths, boolean apply) {
		double[] points =  focalPoints.clone();		//Transform points in reference transducer positionning

		Transformation3D.repereInv(Repere3D.fromArray(repereCapteur)).applyOnPoints(points ,0,points.length/3 , 3);
		if (apply) {
			for (int i = 0; i < points.length/3;++i ){
				RaypathContainer.Raypath raypath = raypaths.getRaypath(i, 3);

				points[i*3+0] += (raypath.getX(0) - refPoints[0]);
				points[i*3+1] += (raypath.getY(0) - refPoints[1]);
				points[i*3+2] += (raypath.getZ(0) - refPoints[2]);
			}
		}
		return points;
	}
	/**
	 * Raypath manager for non-FTP sweeps; an FTP raises "Unsupported mode". Its last flag is
	 * false, whereas the focusing model passes true.
	 */
	private long buildRayPathModel() {
		long modele_traj;
		if (isFTP()) {
			throw new RuntimeException("Unsupported mode");
		} else
		{
			modele_traj = APIRaypathUT.buildDTRayPathManager(this, false, true, true, false);
		}
		return modele_traj;
	}
	/**
	 * Writes the current laws to a tab-separated file named "laws" in the working directory. It
	 * first writes one line per emission channel of every shot and sequence, then one line per
	 * reception channel of every reception law. Delays go through the optional minimum-shift
	 * correction of the delay getters. Does nothing when the sweep node holds no settings; any
	 * error is rethrown as RuntimeException.
	 */
	@Override
	public void afficherLoisEtTrajet()  {
		if (getBalayageNode().getReglagesNode().getValue() == null) return;
		try {
			PrintWriter pw = new PrintWriter("laws");
			pw.println("sequence\ttir\tvoieEmission\tretardEmission\tamplitdeEmission");
			int nbSeq = getNbSequences(0);
			int s,i,l,k,nbTirs,lr;
			for(s=0;s<nbSeq;++s) {
				nbTirs = getNbTirsE(0,s);
				int[] voiesE = getListVoiesEmissions(0,s);
				for(i=0;i<nbTirs;++i) {
					float[] rE = getListRetardsEmission(0,s,i);
					float[] aE = getListAmplitudesEmission(0,s,i);
					for(k=0;k<voiesE.length;++k) {
						pw.println(""+s+"\t"+i+"\t"+voiesE[k]+"\t"+rE[k]+"\t"+aE[k]);
					}
				}
			}
			pw.println("sequence\ttir\tloieReception\tvoieReception\tretardReception\tamplitudeReception");
			for(s=0;s<nbSeq;++s) {
				nbTirs = getNbTirsE(0,s);
				int[] voiesR = getListVoiesReceptions(0,s);
				for(i=0;i<nbTirs;++i) {
					lr = getNbTirsR(0,s,i);
					for(l=0;l<lr;++l) {
						float[] rR = getListRetardsReception(0,s,i,l);
						float[] aR = getListAmplitudesReception(0,s,i,l);
						for(k=0;k<voiesR.length;++k) {
							pw.println(""+s+"\t"+i+"\t"+l+"\t"+voiesR[k]+"\t"+rR[k]+"\t"+aR[k]);
						}
					}
				}
			}
			pw.close();
		}
		catch(Exception e) { throw new RuntimeException(e); }
	}
	/**
	 * Builds ATFM laws and two raypath grids, one for the profile zone (the water_* values) and
	 * one for the inspection zone. They are stored with a computed start time and depth in the
	 * calibration and sweep nodes. Values are read from the nodes before submission. A transducer
	 * with neither a flat nor an inclined wedge throws at once, on the calling thread.
	 */
	private void calculerLoisEtTrajet_ATFM() {
		PieceParametrique pieceParametrique = getPieceParametriqueNode().getValue();
		PieceParametrique pieceSimple =  computePieceSimple(pieceParametrique);
		// The material is deep-cloned so the task does not share the node's object.
		Materiau materiau = pieceParametrique.getMateriau().deepClone();
		ATFMNode atfmNode = getBalayageNode().getATFMNode();
		ATFM atfm = atfmNode.getValue();


		double sampling_frequency = (double)getTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
		double material_width = atfmNode.getZoneInspectionWidthNode().getValue();
		double material_height = atfmNode.getZoneInspectionHeightNode().getValue();
		int material_interpolation_x = atfmNode.getOptionsATFMNode().getMaterialZoneNode().getInterpolationXNode().getValue();
		int material_interpolation_z = atfmNode.getOptionsATFMNode().getMaterialZoneNode().getInterpolationZNode().getValue();
		double material_distributionXZ = atfmNode.getOptionsATFMNode().getMaterialZoneNode().getDistributionXZNode().getValue();
		double wedge_height;
		if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getValue() != null ) {
			wedge_height = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode().getValue();
		} else if(getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null) {
			wedge_height = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHcNode().getValue();
		} else {	
			throw new RuntimeException("ATFM can work only with a wedge");
		}
		// The wedge speed is used as the speed in the profile zone.
		double water_speed = getTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
		double water_width = atfmNode.getZoneProfileWidthNode().getValue();
		double water_height = atfmNode.getZoneProfileHeightNode().getValue();
		double water_depth = atfmNode.getZoneProfileDepthNode().getValue();
		int water_interpolation_x = atfmNode.getOptionsATFMNode().getWaterZoneNode().getInterpolationXNode().getValue();
		int water_interpolation_z = atfmNode.getOptionsATFMNode().getWaterZoneNode().getInterpolationZNode().getValue();
		double water_distributionXZ = atfmNode.getOptionsATFMNode().getWaterZoneNode().getDistributionXZNode().getValue();
		double resolution = atfmNode.getResolutionNode().getValue();
		// These firmware properties supply the reference TOF count used to size both zone grids.
		IGenericFwATFMProperties atfmProperties = GekkoUtil.getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM).asFwATFMProperties();
		getComputingThread().submit(() -> {
			resetForCompute();		
			Reglages reglages = APISettingsUT.getReglages(getModUtilisationTraducteur(), getModRegME_ModBlocLois());
			FtpInfo zoneProfileFTPInfo = FTPTools.computeAtfmZoneProfilInfo(water_width, water_height, water_interpolation_x, water_interpolation_z, water_distributionXZ, resolution, atfmProperties.getATFMTofCountRef());
			FtpInfo zoneInspectionFTPInfo = FTPTools.computeAtfmZoneInspectionInfo(material_width, material_height, material_interpolation_x, material_interpolation_z, material_distributionXZ, resolution,  atfmProperties.getATFMTofCountRef());
			// Both grids use mode LL, each with its own width and X offset.
			RaypathContainer zoneProfilRaypaths = RaypathContainer.build(new  TfmRaypathAccessor(zoneProfileFTPInfo, pieceSimple.getGeometrie(), materiau, atfm.getZoneProfileWidth(), EnumFTPMode.LL, atfm.getZoneProfileXOffset(), 0));										//Raypaths of the water zone
			RaypathContainer zoneInspectionRaypaths  = RaypathContainer.build(new  TfmRaypathAccessor(zoneInspectionFTPInfo, pieceSimple.getGeometrie(), materiau, atfm.getZoneInspectionWidth(), EnumFTPMode.LL, atfm.getZoneInspectionXOffset(), 0));				//Same for the material zone
			SwingUtilities.invokeLater(() -> {		
				ResultStatus resultStatus = ResultStatus.Pass;
				// t0 = (wedge height + profile depth - half profile height) * 2000 / speed, then
				// floored and clamped at 0. Heights 20, 10 and 8 with a speed of 1480 give 26 *
				// 2000 / 1480 = 35.1, stored as 35.
				double t0 = (wedge_height + water_depth - water_height / 2.0) * (2000. / water_speed);	//Computes Atfm start according to transducer end of wedge, water zone, and water zone height
				// Range = maximum ATFM sample count / sampling frequency, read from
				// fwPropertiesNode.
				double depth = fwPropertiesNode.getValue().asFwATFMProperties().getATFMSampleCountMax()/sampling_frequency;		//ATFM depth from the maximum sample count
				t0 = Math.floor(t0);																		//Rounds t0 down to an integer value
				if(t0<0.) t0 = 0.;
				getCalibrationBalayageNode().getDepartNode().setValue(t0);							//Stores ATFM calibration t0 and ATFM range computed in calbration node
				getCalibrationBalayageNode().getProfondeurNode().setValue(depth);

				getBalayageNode().getATFMNode().getZoneProfileFtpInfoNode().setValue(zoneProfileFTPInfo); 			//Stores zone info & raypaths
				getBalayageNode().getATFMNode().getZoneInspectionFtpInfoNode().setValue(zoneInspectionFTPInfo);
				getBalayageNode().getReglagesNode().setValue(reglages);
				getBalayageNode().getRaypathsNode().setValue(zoneInspectionRaypaths);
				getBalayageNode().getATFMNode().getZoneProfileRaypathsNode().setValue(zoneProfilRaypaths);


				// ATFM laws are reported valid and Pass with no check on these raypaths.
				getBalayageNode().getLawsValidityNode().setValue(true);
				getLawsComputationStatusNode().setValue(resultStatus);
				DefaultContext.getGlobalContext().displaySignal(false);

				// Leaves the frame's processing mode if it was entered.
				if (GekkoUtil.getFrame().isProcessing())
					GekkoUtil.getFrame().exitProcessingMode();
			});
		});
	}
	/**
	 * Computes an optimized step from the FTP mode, the material, the emission transducer and the
	 * signal form, then derives the grid info from it. The TFM computation starts on a deep copy
	 * of the FTP, so edits to the node after this call do not change the task's input.
	 */
	private void calculerLoisEtTrajet_TFM() {
		FTPNode ftpNode = getBalayageNode().getFTPNode();
		MateriauNode materiauNode = getPieceParametriqueNode().getMateriauNode();	
		double stepOptimized = FTPTools.computeStepOptimized(ftpNode.getModeNode().getValue(), materiauNode.getValue(), rafaleNode.getTransducerEmissionNode().getValue(), rafaleNode.getEnumSignalFormNode().getValue());
		FtpInfo ftpInfo = GekkoUtil.getApplication().getHALHelper().computeFtpInfo(ftpNode.getValue(), stepOptimized);
		calculerLoisEtTrajet_TFM(ftpNode.getValue().deepClone(), ftpInfo);
	}
	/**
	 * TFM laws and TOF grid: settings come from the laws block with every reception delay set to
	 * 0, then TOFs are computed for the FTP area and checked by verifyTofResult on the Swing
	 * thread. On success, the calibration start, range, grid info, TOFs and settings are stored
	 * and the signal is displayed. On failure, settings and TOFs are cleared and the status is
	 * Fail.
	 */
	@Override
	public void calculerLoisEtTrajet_TFM(FTP ftp, FtpInfo ftpInfo, Runnable postProcess) {
		// The status is set, and the data model refreshed, only when no computation is already
		// InProgress; calculerLoisEtTrajet does both before it reaches the TFM path.
		if (getLawsComputationStatusNode().getValue() != ResultStatus.InProgress) {
			getLawsComputationStatusNode().setValue(ResultStatus.InProgress);
			getDataModelCivaUT().refreshBean();
		}
		PieceParametrique pieceParametrique = getPieceParametriqueNode().getValue();	
		Transducer transducer = rafaleNode.getTransducerEmissionNode().getValue();
		TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();
		double samplingFrequency = (double) rafaleNode.getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
		
		getComputingThread().submit(() -> {
			resetForCompute();
			Reglages reglages = APISettingsUT.getReglages(getModUtilisationTraducteur(), getModRegME_ModBlocLois());

			//Reset the reception delays to 0
			try {
				ImpAPIReglageUS reg = reglages.getReglageUs();
				int sequenceCount = reglages.getNbSequences(0);
				for (int sequenceIndex = 0; sequenceIndex < sequenceCount; ++sequenceIndex) {
					int shotCount = reglages.getNbTirsE(0, sequenceIndex);
					for (int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
						float[] delays = reglages.getListRetardsReception(0, sequenceIndex, shotIndex, 0);
						Arrays.fill(delays, 0f);
						reg.setRetardsReception(reg.createSelection(0, sequenceIndex, shotIndex, 0), delays);
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			LogSettings.chrono.start();
			TfmTofResult tfmTofResult =computePWITof(this,pieceParametrique,transducer,transducerPositionning,ftp,ftpInfo);
			LogSettings.chrono.stop();
			LogSettings.printLn(LogSettings.chrono.getDeltaMsStr(""));

			SwingUtilities.invokeLater(() -> {
				double ftpTMin = tfmTofResult.tmin;
				double ftpTMax = tfmTofResult.tmax;
				// Bounds rounded outward to the sample grid are only logged: at a frequency of
				// 100, 12.345 and 15.671 become 12.34 and 15.68 (depth 3.34). The stored start and
				// range use the unrounded tmin and tmax.
				double min = Math.floor(ftpTMin * samplingFrequency) / samplingFrequency;
				double max = Math.ceil(ftpTMax * samplingFrequency) / samplingFrequency;
				double depth = max - min;
				LogSettings.printLn("FTP: with sample frequency precision: Min=" + min + " Max=" +max + " Depth=" + depth);

				IFwTFMTools fwTools = GekkoUtil.getApplication().getHAL().getFirmwareTools().asFwTFMTools();
				IGekkoFwTFMProperties fwProperties = fwPropertiesNode.getValue().asFwTFMProperties();
				boolean isValid = verifyTofResult(tfmTofResult, fwTools, fwProperties, samplingFrequency);
				if (isValid) {
					getCalibrationBalayageNode().getDepartNode().setValue(ftpTMin);
					getBalayageNode().getFTPNode().getRangeComputedNode().setValue(ftpTMax-ftpTMin);
					getBalayageNode().getFTPNode().getFtpInfoNode().setValue(ftpInfo);
					getBalayageNode().getFTPNode().getTOFNode().setValue(tfmTofResult.tof);
					getBalayageNode().getFTPNode().getTofERIdenticalNode().setValue(false);
					getBalayageNode().getReglagesNode().setValue(reglages);
					DefaultContext.getGlobalContext().displaySignal(true);
				} else {
					getBalayageNode().getReglagesNode().setValue(null);
					getBalayageNode().getFTPNode().getTOFNode().setValue(null);
					getBalayageNode().getFTPNode().getTofERIdenticalNode().setValue(false);
				}

				getBalayageNode().getLawsValidityNode().setValue(isValid);
				getLawsComputationStatusNode().setValue(isValid ? ResultStatus.Pass : ResultStatus.Fail);
			});
		});
		// postProcess is queued behind the computation task on the same single thread, so it
		// starts once that task ends. It may run before the Swing-thread update that task posts.
		if (postProcess != null) {
			getComputingThread().submit(postProcess);

		}
	}
	/**
	 * Accepts a result only when TOFs exist, 0 <= tmin < tmax, and the sample count for tmax -
	 * tmin at this frequency lies between 1 and the firmware TFM maximum.
	 */
	public static boolean verifyTofResult(TfmTofResult tofResult, IFwTFMTools fwTools, IGekkoFwTFMProperties fwProperties, double samplingFrequecy) {
		int sampleCount =  fwTools.getPlatformTools().computeDigitSampleCount(samplingFrequecy, tofResult.tmax- tofResult.tmin);
		return tofResult.tof != null && tofResult.tmin >= 0. && tofResult.tmin < tofResult.tmax &&
				sampleCount > 0 && sampleCount <= fwProperties.getTFMSampleCountMax();
	}
	/**
	 * Deletes the five lazily built handles so that their getters rebuild them; the compute tasks
	 * call this first.
	 */
	public void resetForCompute() {
		resetModBlocLois();
		resetModBlocLoisNominal();
		resetModeCtrUSSimple();
		resetModPieceSimple();
		resetModUtilisationTraducteurPieceSimple();
	}
	/**
	 * Computes the TOF grid for one step of a series of offset FTP areas. iOffset 0 refreshes the
	 * data model and resets the handles; later steps reuse them. The area moves by iOffset *
	 * incrementOffset along X when horizontal, otherwise in depth: offset 5, increment 2 and step
	 * 3 give 11. Pitch-catch transducers use the two-zone variant. The result is written inside
	 * runWithVetoOnSettings and sets the grid status to ComputedTof.
	 */
	@Override
	public void computeTfmPwiLaws(RafaleNode rafaleNode, double incrementOffset, int iOffset, boolean horizontal) {
		if (iOffset == 0) {
			getDataModelCivaUT().refreshBean();
		}
		Transducer transducer = rafaleNode.getTransducerEmissionNode().getValue();
		TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();
		FTP ftp = getBalayageNode().getFTPNode().getValue();
		FtpInfo ftpInfo = ftp.getFtpInfo();
		PieceParametrique pieceParametrique = getPieceParametriqueNode().getValue();	
		boolean idemER = false;

		getComputingThread().submit(() -> {
			if (iOffset == 0) {
				resetForCompute();
			}
			TfmTofResult tfmTofResult;
			if(ImpactTools.isPitchCatch(transducer)) {
				tfmTofResult =computePWITofPitchCatch(this, pieceParametrique, transducer, transducerPositionning, ftp, ftpInfo, incrementOffset, iOffset,horizontal);

			}
			else {
				tfmTofResult =computePWITof(this, pieceParametrique, transducer, transducerPositionning, ftp, ftpInfo, incrementOffset, iOffset,horizontal);
			}
			SwingUtilities.invokeLater(()-> {
				IApplication.runWithVetoOnSettings(()->{
					getBalayageNode().getFTPNode().getTOFNode().setValue(tfmTofResult.tof);
					getBalayageNode().getFTPNode().getTofERIdenticalNode().setValue(false);
					getGridVerificationComputationStatusNode().setValue(GridVerificationComputationStatus.ComputedTof);

				});
			});
		});
	}
	/**
	 * Generic path for sweeps that are neither FTP nor ATFM. An import-laws sweep only publishes
	 * an import event and shows the signal. Other sweeps get settings, raypaths with a skip limit
	 * and, for sectorial, electronic and compound sweeps, a patchwork of support zones, all stored
	 * from the Swing thread.
	 */
	private void calculerLoisEtTrajet_Generic() {
		Balayage balayage = getBalayageNode().getValue();
		PieceParametrique piece = getPieceParametriqueNode().getValue();	
		Transducer transducer = getTransducerNode().getValue();

		getComputingThread().submit(() -> {
			resetForCompute();
			if (balayage instanceof BalayageImportCivaLaws) {

				SwingUtilities.invokeLater(() -> {
					EventBus.publish("Settings_FocalLaws_CIVALaws_Import", null);
					DefaultContext.getGlobalContext().displaySignal(true);
				});
				return;
			}
			Reglages reglages = APISettingsUT.getReglages(getModUtilisationTraducteur(), getModRegME_ModBlocLois());
			PieceParametrique pieceSimple =  computePieceSimple(piece);
			Geometrie geometrie = pieceSimple.getGeometrie();
			Repere3D repereCapteur;
			// Tee-weld and Cao2D5 frames combine the control frame with the inverse beam transform
			// of the transducer; other pieces use the centre of the simplified specimen.
			if ((geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
					Repere3D repereControl = Repere3D.fromArray(APIControlUT.getRepereControl(this, 0, 0, 0));
					Transformation3D transform = Transformation3D.repere(repereControl);
					transform = transform.mult(ImpactReferenceTools.computeBeamTransformInv(transducer,geometrie));
					repereCapteur =  Repere3D.ABSOLU.transformer(transform);
				}
				else
				{
				repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
				}
			EnumTypeOnde typeOnde = ImpactTools.getTypeOnde(balayage);
			int waveType = ImpactTools.getTypeOndeMask(typeOnde);
			int nbBondsMax = 0;

			//skips are only allowed for sectorial, compound, linear angled and L0 sweeps
			if ((balayage instanceof BalayageSectoriel) || (balayage instanceof BalayageCompound)|| ImpactTools.isBalayageLinearAngled(rafaleNode.getValue()) || ImpactTools.isBalayageL0(rafaleNode.getValue())) {
				nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
			}

			long raypathModel = buildRayPathModel();
			RaypathContainer raypaths = RaypathContainer.build(new NativeRaypathAccessor(raypathModel, Repere3D.toArray(repereCapteur), waveType, reglages.getNbSequences(0), reglages.getNbTirsE(0,0), nbBondsMax +1));

			boolean isRaypathValid = NativeRaypathTools.checkRaypathValidity(raypaths);
			Patchwork patchwork;
			// A sectorial sweep gets a patchwork only with a single desorientation plane and uses
			// the fixed-sequence zone query. Electronic and compound sweeps use the fixed-shot
			// query.
			if ((balayage instanceof BalayageSectoriel) && (ImpactTools.getNbPlan(((BalayageSectoriel)balayage).getDesorientation()) == 1) && isRaypathValid) {
				IRaypathSupportZone raypathSupprtZone = APIRaypathUT.getRaypathSupportZoneFixedSequence(raypathModel, 0, waveType, nbBondsMax-1, false, PIECE_DIMENSION_MAX, true, true, 0.1);
				patchwork = computePatchwork(raypathSupprtZone.getBlocks3D(), raypaths, repereCapteur, nbBondsMax);
				patchwork.setSkipCount(nbBondsMax);
			} else if ((balayage instanceof BalayageElectronique) && isRaypathValid) {
				IRaypathSupportZone raypathSupprtZone = APIRaypathUT.getRaypathSupportZoneFixedShot(raypathModel, 0, waveType, nbBondsMax-1, false, PIECE_DIMENSION_MAX, true, true, 0.1);
				patchwork = computePatchwork(raypathSupprtZone.getBlocks3D(), raypaths, repereCapteur, nbBondsMax);
				patchwork.setSkipCount(nbBondsMax);
			} else if ((balayage instanceof BalayageCompound) && isRaypathValid) {
				IRaypathSupportZone raypathSupprtZone = APIRaypathUT.getRaypathSupportZoneFixedShot(raypathModel, 0, waveType, nbBondsMax-1, false, 100_000, true, true, 0.1);
				patchwork = computePatchwork(raypathSupprtZone.getBlocks3D(), raypaths, repereCapteur, nbBondsMax);
				patchwork.setSkipCount(nbBondsMax);
			} else {
				patchwork = null;
			}


			SwingUtilities.invokeLater(() -> {
				// Validity is checked again here. An invalid result stores Fail and leaves the
				// previous settings and raypaths in the node.
				if (!NativeRaypathTools.checkRaypathValidity(raypaths)) {
					getBalayageNode().getLawsValidityNode().setValue(false);
					getLawsComputationStatusNode().setValue(ResultStatus.Fail);
				} else {
					try {
						getBalayageNode().getReglagesNode().setValue(reglages);
						getBalayageNode().getRaypathsNode().setValue(raypaths);
						getBalayageNode().getPatchworkNode().setValue(patchwork);
						// Reads back the two nodes just set, so validity is false if either stored
						// value is null.
						boolean lawsValidity = getBalayageNode().getReglagesNode().getValue() != null && getBalayageNode().getRaypathsNode().getValue() != null;
						getBalayageNode().getLawsValidityNode().setValue(lawsValidity);
						getLawsComputationStatusNode().setValue(ResultStatus.Pass);				
						DefaultContext.getGlobalContext().displaySignal(true);
					} finally {
						// Also when what the new laws set off fails (the settings made from them).
						if (GekkoUtil.getFrame().isProcessing())
							GekkoUtil.getFrame().exitProcessingMode();
					}
				}
			});
		});
	}
	/**
	 * Turns support-zone blocks into patches, each joining two pseudo shots of the same skip. The
	 * ceiling and floor of the zone coordinates give the whole shots inside; fractional ends
	 * become interpolated pseudo shots, and neighbouring whole shots are paired. Coordinates 2.3
	 * to 5.6 give the patches 2.3–3, 3–4, 4–5 and 5–5.6. Coordinates 2.3 to 2.8 contain no whole
	 * shot, so one patch joins the two ends. Zones whose last coordinate is not above the first
	 * are skipped.
	 */
	public static Patchwork computePatchwork(Stream<IRaypathSupportZoneBlock> stream, RaypathContainer raypaths, Repere3D repereCapteur,  int nbBondsMax) {
		Patchwork patchwork = new Patchwork();
		stream.forEach(zone-> {
			int skipIndex = zone.getSkipIndex();

			if (zone.getLastPseudoShot().getCoord() > zone.getFirstPseudoShot().getCoord()) {
				int fisrtShotIndex = (int) Math.ceil(zone.getFirstPseudoShot().getCoord());
				int lastShotIndex = (int) Math.floor(zone.getLastPseudoShot().getCoord());

				PseudoShot firstPseudoShot;
				// For a fractional start, the time offset is linearly interpolated between shot
				// ceil(coord) and the previous shot. For coord 2.3: alpha = 0.7 and the offset is
				// t3 + 0.7 * (t2 - t3).
				if (fisrtShotIndex > zone.getFirstPseudoShot().getCoord()) {
					double firstTimeOffset = raypaths.getRaypath(fisrtShotIndex, 3).getTime(0);
					double secondTimeOffset = raypaths.getRaypath(fisrtShotIndex-1, 3).getTime(0);
					double alpha = fisrtShotIndex - zone.getFirstPseudoShot().getCoord();
					double timeOffset = firstTimeOffset + alpha * (secondTimeOffset - firstTimeOffset);
					firstPseudoShot = createPseudoShotFromSupportZone(zone.getFirstPseudoShot(), timeOffset, repereCapteur);
				} else {
					firstPseudoShot = null;
				}
				PseudoShot lastPseudoShot;
				// For a fractional end, the offset is interpolated between shot floor(coord) and
				// the next shot: coord 5.6 gives alpha 0.6 and t5 + 0.6 * (t6 - t5). An integer
				// end leaves the pseudo shot null.
				if (lastShotIndex < zone.getLastPseudoShot().getCoord()) {
					double lastTimeOffset = raypaths.getRaypath(lastShotIndex, 3).getTime(0);
					double secondToLastTimeOffset = raypaths.getRaypath(lastShotIndex+1, 3).getTime(0);
					double alpha = zone.getLastPseudoShot().getCoord() - lastShotIndex;
					double timeOffset = lastTimeOffset + alpha * (secondToLastTimeOffset - lastTimeOffset);
					lastPseudoShot = createPseudoShotFromSupportZone(zone.getLastPseudoShot(), timeOffset, repereCapteur);
				} else {
					lastPseudoShot = null;
				}

				if (lastShotIndex < fisrtShotIndex && firstPseudoShot != null && lastPseudoShot != null) {

					Patch patch = new Patch();
					// Patches store the zone skip index minus one. Raypaths are read at second
					// index skipIndex + 3, and their points at segment skipIndex.
					patch.setSkipIndex(skipIndex -1);
					patch.getPseudoShot().add(firstPseudoShot);
					patch.getPseudoShot().add(lastPseudoShot);
					patchwork.getPatch().add(patch);
				} else  {
					if (firstPseudoShot != null) {
						// Pairs the interpolated start with the first whole shot.
						RaypathContainer.Raypath raypath = raypaths.getRaypath(fisrtShotIndex, skipIndex+3);
						PseudoShot pseudoShot = createPseudoShotFromRaypath(raypath, fisrtShotIndex, skipIndex);
						Patch patch = new Patch();        		
						patch.setSkipIndex(skipIndex -1);
						patch.getPseudoShot().add(firstPseudoShot);
						patch.getPseudoShot().add(pseudoShot);
						patchwork.getPatch().add(patch);
					}
					// Joins consecutive whole shots: with first 3 and last 5 this adds 3–4 and
					// 4–5.
					for (int shotIndex=fisrtShotIndex; shotIndex<lastShotIndex; shotIndex++) {
						RaypathContainer.Raypath raypath1 = raypaths.getRaypath(shotIndex, skipIndex+3);
						PseudoShot pseudoShot1 = createPseudoShotFromRaypath(raypath1, shotIndex, skipIndex);
						RaypathContainer.Raypath raypath2 = raypaths.getRaypath(shotIndex+1, skipIndex+3);
						PseudoShot pseudoShot2 = createPseudoShotFromRaypath(raypath2, shotIndex+1, skipIndex);
						Patch patch = new Patch();        		
						patch.setSkipIndex(skipIndex -1);
						patch.getPseudoShot().add(pseudoShot1);
						patch.getPseudoShot().add(pseudoShot2);
						patchwork.getPatch().add(patch);
					}
					if (lastPseudoShot != null) {
						RaypathContainer.Raypath raypath = raypaths.getRaypath(lastShotIndex, skipIndex+3);
						PseudoShot pseudoShot = createPseudoShotFromRaypath(raypath, lastShotIndex, skipIndex);
						Patch patch = new Patch();        		
						patch.setSkipIndex(skipIndex -1);
						patch.getPseudoShot().add(pseudoShot);
						patch.getPseudoShot().add(lastPseudoShot);
						patchwork.getPatch().add(patch);
					}
				}
			}
		});
		return patchwork;
	}
	/**
	 * Support-zone times are doubled and the interpolated offset is subtracted. Both end points
	 * are mapped through the inverse of repereCapteur, one point at a time, using a reused array.
	 */
	private static PseudoShot createPseudoShotFromSupportZone(IRaypathSupportZonePseudoShot support, double timeOffset, Repere3D repereCapteur) {
		Transformation3D tr = Transformation3D.repereInv(repereCapteur);
		double[] pt = new double[3];

		PseudoShot pseudoShot = new PseudoShot();        		
		pseudoShot.setCoord(support.getCoord());

		pseudoShot.setFirstTime(support.getFirstTime()*2d - timeOffset);    
		pt[0] = support.getFirstX();
		pt[1] = support.getFirstY();
		pt[2] = support.getFirstZ();
		tr.applyOnPoints(pt , 0, 1, 0);
		pseudoShot.setFisrtX(pt[0]);
		pseudoShot.setFisrtY(pt[1]);
		pseudoShot.setFisrtZ(pt[2]);

		pseudoShot.setLastTime(support.getLastTime()*2d - timeOffset);
		pt[0] = support.getLastX();
		pt[1] = support.getLastY();
		pt[2] = support.getLastZ();
		tr.applyOnPoints(pt , 0, 1, 0);
		pseudoShot.setLastX(pt[0]);
		pseudoShot.setLastY(pt[1]);
		pseudoShot.setLastZ(pt[2]);

		return pseudoShot;
	}
	/**
	 * Pseudo shot at an integer coordinate, built from points segmentIndex and segmentIndex + 1 of
	 * the raypath with their times unchanged.
	 */
	private static PseudoShot createPseudoShotFromRaypath(RaypathContainer.Raypath raypath, int shotIndex, int segmentIndex) {
		PseudoShot pseudoShot = new PseudoShot();        		
		pseudoShot.setCoord(shotIndex);
		pseudoShot.setFirstTime(raypath.getTime(segmentIndex));
		pseudoShot.setFisrtX(raypath.getX(segmentIndex));
		pseudoShot.setFisrtY(raypath.getY(segmentIndex));
		pseudoShot.setFisrtZ(raypath.getZ(segmentIndex));
		pseudoShot.setLastTime(raypath.getTime(segmentIndex+1));
		pseudoShot.setLastX(raypath.getX(segmentIndex+1));
		pseudoShot.setLastY(raypath.getY(segmentIndex+1));
		pseudoShot.setLastZ(raypath.getZ(segmentIndex+1));
		return pseudoShot;
}
	/**
	 * Marks the laws InProgress and refreshes the data model, then dispatches on the sweep kind:
	 * FTP goes to the TFM path, ATFM to its own path, and every other sweep to the generic path.
	 */
	@Override
	public void calculerLoisEtTrajet() {
		getLawsComputationStatusNode().setValue(ResultStatus.InProgress);
		getDataModelCivaUT().refreshBean();
		if (isFTP()) {
			calculerLoisEtTrajet_TFM();
		} else if (isATFM()) {
			calculerLoisEtTrajet_ATFM();

		} else {
			calculerLoisEtTrajet_Generic();
		}
	}
	/**
	 * Recomputes only raypaths, from the settings already stored in the sweep node, which this
	 * method requires. A laws handle is rebuilt from those settings and the control handle, and
	 * the resulting raypaths replace the node value from the Swing thread.
	 */
	@Override
	public void calculerTrajetsOnly() {
		Reglages reglages = getReglageUS();
		Balayage balayage = getBalayageNode().getValue();
		PieceParametrique piece = getPieceParametriqueNode().getValue();
		getDataModelCivaUT().refreshBean();
		getComputingThread().submit(() -> {
			PieceParametrique pieceSimple =  computePieceSimple(piece);
			Repere3D repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			resetForCompute();
			long modCtrl = getModCtrlUSSimple();
			long modReg = APICivaUTModel.buildModRegMEFromAPIReglageUS(reglages.getReglageUs(), modCtrl, getModRegME_ModBlocLois(), getDataModelCivaUT().getDataFocalisation_E(), getDataModelCivaUT().getDataFocalisation_R());
			long raypathModel = APICivaUTModel.getWrapLibrary().buildDTRayPathManager(modCtrl, modReg, false, true, true);
			EnumTypeOnde typeOnde = ImpactTools.getTypeOnde(balayage);
			int waveType = ImpactTools.getTypeOndeMask(typeOnde);

			RaypathContainer raypaths = RaypathContainer.build(new NativeRaypathAccessor( raypathModel, Repere3D.toArray(repereCapteur), waveType, reglages.getNbSequences(0), reglages.getNbTirsE(0,0), GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax()));
			SwingUtilities.invokeLater(() -> getBalayageNode().getRaypathsNode().setValue(raypaths));
		});
	}
	/**
	 * Returns 3 * xCount * yCount coordinates of a grid centred on the FTP origin in its own
	 * plane, then mapped through the frame. Index i sits at column i % xCount and row i / xCount:
	 * with xCount 3, index 4 is column 1, row 1, at (xStep - width/2, yStep - height/2, 0) before
	 * the transform.
	 */
	public static double[] computeFTPPositions( double width, double height, FtpInfo ftpInfo, Repere3D ftpReference) {
		Transformation3D transform = Transformation3D.repere(ftpReference);
		double xStep = FTPTools.getTofXStep(width, ftpInfo);
		double yStep = FTPTools.getTofYStep(height, ftpInfo);
		int xCount = ftpInfo.getCountOfTofX();
		int yCount = ftpInfo.getCountOfTofY();
		double[] pos = new double[3 * xCount * yCount];
		for(int index=0; index<xCount*yCount; ++index) {
			double x = index % xCount;
			double y = (index / xCount);
			pos[3*index]   =  x * xStep - width / 2.;
			pos[3*index+1] =  y * yStep - height / 2.;
			pos[3*index+2] =  0.;
			transform.applyOnPoints(pos, 3*index, 1, 3);
		}
		return pos;
	}
	/**
	 * Runs the TOF algorithm on the control handle and a laws handle. Excitation 1 builds a
	 * dedicated laws block from the FTP elementary-sweep focalisations and the FMC sweep data, and
	 * tof_FMC_to_PWI folds the output into PWI layout. Excitation 0 uses the model's laws block
	 * and returns the TOFs as given. tmin and tmax add the algorithm values at indices 1 and 2,
	 * and any exception becomes a RuntimeException.
	 */
	private static<ModelUT extends IModelControlUT&IModelSettingsUT&IModelRaypathUT> TfmTofResult runAlgoTOF(ModelUT modelUT, int ondeE, int ondeR,
			FTP ftp,
			Transducer transducer,
			TOFComputationZone tofComputationZone,
			int typeExcitation){
		long modCtrlUS = modelUT.getModCtrlUS();
		long modRegME_ModBlocLois;
		if(typeExcitation == 1) {
			long dataFoc_E = ImpactDataModelServices.computeDataFTPElementarySweepFocalisation(ftp);
			long dataFoc_R = ImpactDataModelServices.computeDataFTPElementarySweepFocalisation(ftp);
			long dataBalayage = ImpactDataModelServices.computeDataBalayageFMC(ftp,transducer);
			modRegME_ModBlocLois = APICivaUTModel.getWrapLibrary().buildModRegME_ModBlocLois(modCtrlUS,
					modelUT.getDataUtilisationTraducteurPieceSimple(),
					dataFoc_E,
					dataFoc_R,
					dataBalayage, false,true);
		} else {
			modRegME_ModBlocLois = modelUT.getModRegME_ModBlocLois();
		}

		boolean tofBybeamComputation = GekkoUtil.getApplication().getAppProperties().getTofByBeamComputation();
		int typeBeamSimulation = 0;
		boolean filtreConeDiffraction = false;
		double angleConeDiffraction = 0d;
		TOFSimulationOptions tofSimulationOptions = new TOFSimulationOptions(tofBybeamComputation, typeBeamSimulation, filtreConeDiffraction, angleConeDiffraction, 0); 

		// Settings come from the model's own laws block for both excitations; they supply the shot
		// count, the emission delays and the channel lists.
		Reglages reglages = APISettingsUT.getReglages(modelUT.getModUtilisationTraducteur(), modelUT.getModRegME_ModBlocLois());
		try (IAPIAlgoTOF algoTOF = APICivaUTModel.buildAPIAlgoTOF(modCtrlUS , modRegME_ModBlocLois ,tofSimulationOptions,tofComputationZone, ondeE, ondeR)){

			// The buffer is copied while the algorithm is still open, since the try block closes
			// it, and switched to native byte order for reading doubles.
			ByteBuffer tof = ByteBufferTools.clone(algoTOF.getDataTOF());
			tof.order(ByteOrder.nativeOrder());

			double tmin =algoTOF.getTMin(1) + algoTOF.getTMin(2);
			double tmax =algoTOF.getTMax(1) + algoTOF.getTMax(2);
			int shotCount = reglages.getNbTirsE(0, 0);
			int nbptsx = tofComputationZone.getNbptsx();
			int nbptsy = tofComputationZone.getNbptsy();
			int tofCount = nbptsx * nbptsy;
			//TOF PWI must be computed
			if (typeExcitation ==1) {
				// The last argument is shotCount * tofCount doubles in bytes for PWI, or channels
				// * tofCount otherwise; 10 shots and 400 points give 32 000.
				return new TfmTofResult(tof_FMC_to_PWI(tof, reglages, tofCount), tmin, tmax, shotCount * tofCount * Double.BYTES);
			}
			else{
				int[] ch = reglages.getListVoiesReceptions(0, 0);
				return new TfmTofResult(tof, tmin, tmax, ch.length * tofCount * Double.BYTES);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Pairs each defect kind with the integer code 0 or 1. computeSEE passes the reflector type
	 * ordinal as the defect code.
	 */
	public enum EnumDefect {
		DT_PLANAR(0),DT_PONCTUAL(1);
		int type;
		private EnumDefect(int type){
			this.type=type;
		}
	};
	/**
	 * Builds a control handle and a laws handle for the simplified SEE specimen, runs the SEE
	 * algorithm on the zone and copies its buffer in native byte order. The buffer is handed to
	 * the FTP sensitivity map from the Swing thread, which then sets the status to PostCompute.
	 * With exportData the grid is also written to a text file. Errors are rethrown as
	 * RuntimeException.
	 */
	public static <ModelUT extends IModelControlUT&IModelSettingsUT>  void runAlgoSEE(
			ModelUT modelUT,
			PieceParametrique pieceSimple,
			Rafale rafale,
			TransducerPositionning transducerPositionning,
			int waveTypeE,
			int waveTypeR,
			FtpInfo seeInfo,
			EnumFTPMode  ftpMode,
			Transducer transducer,
			TOFComputationZone tofComputationZone,
			int typeExcitation,
			int defectType,
			double orientation,
			float ampRef,
			boolean exportData,
			INode<NodeStatus> seeComputingStatusNode){
		LogSettings.chrono.start();

		// These handles are local to this call, separate from the fields reset by resetForCompute.
		long modCtrlUS = ServicesCivaModel.buildModCtrlUSSimpleSEE(modelUT,rafale,transducer, ftpMode, pieceSimple,transducerPositionning);
		long modRegME_ModBlocLois = ServicesCivaModel.buildModRegME_ModBlocLois_PieceSimpleSEE(modCtrlUS,modelUT, pieceSimple,rafale,transducer,transducerPositionning);

		APIAlgoSEE algoSEE = (APIAlgoSEE) APICivaUTModel.buildAPIAlgoSEE(modCtrlUS , modRegME_ModBlocLois, tofComputationZone, waveTypeE, waveTypeR, defectType, (orientation), 0.1);

		LogSettings.chrono.stop();
		System.out.println("Compute See:"+LogSettings.chrono.getDeltaMs());
		try {

            ByteBuffer bbSEE = ByteBufferTools.clone(algoSEE.getDataSEE());
            bbSEE.order(ByteOrder.nativeOrder());

            SEEData data = new SEEData(seeInfo.getCountOfPixelX(), seeInfo.getCountOfPixelY(), bbSEE, ampRef);

			// The map is looked up from the rafale's calibration on the Swing thread; the cast
			// requires that calibration to be a CalibrationBalayage holding an FTP.
			SwingUtilities.invokeLater(() -> {
				FTP ftp = (FTP)((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
	            SensitivityMap sensitivityMap = ftp.getSensitivityMap();
	            if (sensitivityMap != null) {
					sensitivityMap.setSeeInfo(seeInfo);
	                sensitivityMap.setSeeBB(bbSEE);
	                seeComputingStatusNode.setValue(NodeStatus.PostCompute);
	            }
			});
			if(exportData){
				exportTxt(data, ftpMode,typeExcitation, defectType, orientation);
			}

			APIControlUT.releaseModCtrlUS(modCtrlUS);
			algoSEE.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Laws handle for SEE, built from the model's focalisation and sweep data with the transducer
	 * usage data recomputed for the simplified specimen.
	 */
	private static<ModelUT extends IModelControlUT&IModelSettingsUT> long buildModRegME_ModBlocLois_PieceSimpleSEE(long p_modCtrlUSSEE, ModelUT model, PieceParametrique pieceSimple,
			Rafale rafale,
			Transducer transducerEmission,
			TransducerPositionning transducerPositionning) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		long p_dataFoc_E = model.getDataFocalisation_E();
		long p_dataFoc_R = model.getDataFocalisation_R();
		long p_dataBalayage = model.getDataBalayage();
		long p_dataUtilisationTraducteur = getDataUtilisationTraducteurPieceSimpleSEE(model,pieceSimple,rafale,transducerEmission,transducerPositionning);
		return wl.buildModRegME_ModBlocLois(p_modCtrlUSSEE, p_dataUtilisationTraducteur, p_dataFoc_E, p_dataFoc_R, p_dataBalayage,false,true);
	}
	/**
	 * Transducer usage data for the given specimen; position and orientation follow the current
	 * rafale orientation.
	 */
	private static long getDataUtilisationTraducteurPieceSimpleSEE(IModelControlUT modelControlUT, PieceParametrique pieceSimple,
			Rafale rafale,
			Transducer transducerEmission,
			TransducerPositionning transducerPositionning) {
		EnumOrientation orientationRafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().getValue();
		return ImpactDataModelServices.computeDataUtilisationTraducteur(
				pieceSimple,
				transducerEmission,
				rafale,
				transducerPositionning, 
				ImpactDataModelCivaUT.getPositionTraducteur(pieceSimple,transducerEmission,transducerPositionning,orientationRafales),
				ImpactDataModelCivaUT.getOrientationTraducteur(pieceSimple,transducerPositionning));
	}
	/**
	 * Builds the piece handle from geometry, weld, material and inspection face, then the
	 * transducer usage handle, then the control handle that combines both.
	 */
	private static long buildModCtrlUSSimpleSEE(IModelControlUT m,
			Rafale rafale,
			Transducer transducerEmission, EnumFTPMode  ftpMode, PieceParametrique piece,TransducerPositionning transducerPositionning) {
		long p_dataPiece = ImpactDataModelServices.computeDataPiece( piece.getGeometrie(), piece.getWeld(), piece.getMateriau());
		long p_dataPieceCtrl = ImpactDataModelServices.computeDataPieceCtrl(piece.getGeometrie(), transducerPositionning.getInspectionFace());
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		long p_ModPiece = wl.buildModPiece(p_dataPiece, p_dataPieceCtrl );
		long p_ModUtilisationTraducteur = wl.buildModUtilisationTraducteur(getDataUtilisationTraducteurPieceSimpleSEE(m,piece, rafale, transducerEmission,transducerPositionning));
		return wl.buildModCtrlUS(p_ModPiece, p_ModUtilisationTraducteur);
	}
	/**
	 * The file name joins PWI_ or FMC_, the mode, the grid size, Planar or Ponctual and the
	 * orientation, in the data root folder, e.g. "PWI__LL_40x30__Planar_0.0.txt". The first line
	 * holds the maximum, followed by one line per row y with columns x separated by three tabs.
	 * Write errors are printed and not rethrown.
	 */
	private static void exportTxt(SEEData seeData, EnumFTPMode  mode, int typeExcitation, int defectType, double orientation) {
		final int width = seeData.getWidth();
		final int height = seeData.getHeight();
		final float[] grid = seeData.getAmp();
		String prefix = typeExcitation==1? "PWI_" : "FMC_";
		prefix = prefix+"_"+mode.toString()+"_";
		String defect = defectType==0? "_Planar_" : "_Ponctual_";
		final File file = new File(DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue().getRootFolder(),"/"+prefix+width+"x"+height+"_"+defect+orientation+".txt");
		final StringBuilder sb = new StringBuilder();
		try (FileWriter writer = new FileWriter(file)) {
			sb.append("Max:" + formatValue(MathUtil.max(grid)));
			sb.append(ROW_SEPARATOR);
			float[][] array2D = seeData.toArray2D();
			for (int j = 0; j < height; ++j) {
				for (int i = 0; i < width; ++i) {
					sb.append(formatValue(array2D[i][j]));
					sb.append(COLUMN_SEPARATOR);
				}
				sb.append(ROW_SEPARATOR);
			}
			writer.append(sb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Up to seven decimals with a dot separator, whatever the default locale: 0.123456789 prints
	 * 0.1234568 and 2.0 prints 2.
	 */
	private static final DecimalFormat DEAFULT_FORMAT = new DecimalFormat("0.#######", new DecimalFormatSymbols(Locale.ENGLISH));
	private static final String COLUMN_SEPARATOR = "\t\t\t";
	private static final String ROW_SEPARATOR = "\n";

    /**
     * NaN and the infinities get fixed labels before formatting.
     */
    private static String formatValue(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (value == Double.POSITIVE_INFINITY) {
            return "Inf";
        }
        if (value == Double.NEGATIVE_INFINITY) {
            return "-Inf";
        }
        return DEAFULT_FORMAT.format(value);
    }
	private static ByteBuffer tof_FMC_to_PWI(ByteBuffer tof_fmc, Reglages reglages, int tofCount) {
		// Uses the first sequence only; emission channel i pairs with delay i of the shot.
		int shotCount = reglages.getNbTirsE(0,0);
		int[] channels_emi = reglages.getListVoiesEmissions(0,0);
		int[] channels_rec = reglages.getListVoiesReceptions(0,0);

		// The FMC input holds, for each emission channel then for each reception channel, tofCount TOFs.
		//
		// The PWI output holds, for each shot, tofCount TOFs (emission mode) followed by,
		// for each reception channel, tofCount TOFs (reception mode, copied from the input).
		//
		// The emission TOF of a shot is the minimum of TOFi + Delay[i], where TOFi is the TOF of channel (i) and
		// Delay[i] is the delay of channel (i) for that shot. A non finite minimum is stored as NaN.
		ByteBuffer tof_pwi = ByteBuffer.allocate((shotCount + channels_rec.length) * tofCount * Double.BYTES);
		tof_pwi.order(tof_fmc.order());
		for (int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
			float[] delays_emi = reglages.getListRetardsEmission(0,0, shotIndex);
			for (int tofIndex = 0; tofIndex < tofCount; ++tofIndex) {
				// With two channels at TOF 10 and 9.8 and delays 0 and 0.5, the sums are 10 and
				// 10.3, so 10 is stored.
				double minTof = Double.POSITIVE_INFINITY;
				for (int channelIndex = 0; channelIndex < channels_emi.length; ++channelIndex) {
					// Input offset for channel c and point p is (c * tofCount + p) doubles;
					// reception channels follow all emission channels.
					double tof_emi = tof_fmc.getDouble((channelIndex * tofCount + tofIndex) * Double.BYTES);
					double tof = tof_emi + delays_emi[channelIndex];
					if (tof < minTof) {
						minTof = tof;
					}
				}
				if (Double.isFinite(minTof)) {
					tof_pwi.putDouble((shotIndex * tofCount + tofIndex) * Double.BYTES, minTof);
				} else {
					tof_pwi.putDouble((shotIndex * tofCount + tofIndex) * Double.BYTES, Double.NaN);
				}
			}
		}
		for (int channelIndex = 0; channelIndex < channels_rec.length; ++channelIndex) {
			for (int tofIndex = 0; tofIndex < tofCount; ++tofIndex) {
				double tof_rec = tof_fmc.getDouble(((channels_emi.length + channelIndex) * tofCount + tofIndex) * Double.BYTES);
				tof_pwi.putDouble(((shotCount + channelIndex) * tofCount + tofIndex) * Double.BYTES, tof_rec);
			}
		}
		return tof_pwi;
	}
	/**
	 * Entry point with zero offset and the horizontal direction; pitch-catch transducers use the
	 * two-zone variant.
	 */
	public static <ModelUT extends IModelControlUT&IModelSettingsUT&IModelRaypathUT> TfmTofResult computePWITof(ModelUT modelUT, PieceParametrique piece, Transducer transducer,TransducerPositionning transducerPositionning, FTP ftp, FtpInfo ftpInfo) {
		if(ImpactTools.isPitchCatch(transducer))
		{
			return computePWITofPitchCatch(modelUT,piece,transducer,transducerPositionning,ftp,ftpInfo,0d,0,true);
		}
		return computePWITof(modelUT,piece,transducer,transducerPositionning,ftp,ftpInfo,0d,0,true);
		
	}
	/**
	 * Maps the FTP mode to the emission and reception wave codes given to the TOF algorithm. The
	 * zone frame is placed at the FTP area, shifted by iOffset * incrementOffset along X or in
	 * depth. runAlgoTOF then runs with excitation 0 for an elementary emission sweep or 1 for a
	 * sectorial one. Other modes or sweeps throw UnsupportedOperationException.
	 */
	public static <ModelUT extends IModelControlUT&IModelSettingsUT&IModelRaypathUT> TfmTofResult computePWITof(ModelUT modelUT, PieceParametrique piece, Transducer transducer,TransducerPositionning transducerPositionning, FTP ftp, FtpInfo ftpInfo, double incrementOffset, int iOffset, boolean horizontalDirection) {
		int ondeE, ondeR;
		switch(ftp.getMode()) {
		case LL : ondeE=1; ondeR=1; break;
		case TT : ondeE=2; ondeR=2; break;
		case LLLL : ondeE=3; ondeR=3; break;
		case TTTT : ondeE=6; ondeR=6; break;
		case LLL:  ondeE=3; ondeR=1; break;
		case TTT: ondeE=6; ondeR=2; break;

		case LLLLL :  ondeE=3; ondeR=7; break;
		case TTTTT : ondeE=6; ondeR=8; break;

		case LTT : ondeE=4; ondeR=2; break;
		case TLL : ondeE=5; ondeR=1; break;
		case TLT : ondeE=5; ondeR=2; break;
		case LLT : ondeE=3; ondeR=2; break;
		default:throw new UnsupportedOperationException();

		}


		Repere3D repereCapteur;
		Geometrie geometrie = piece.getGeometrie();
		// Same frame choice as the generic law path: tee-weld and Cao2D5 pieces use the control
		// frame and beam transform, others the centre of the simplified specimen.
		if ((geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
			Repere3D repereControl =Repere3D.fromArray(APIControlUT.getRepereControl(modelUT, 0, 0, 0));
			Transformation3D transform = Transformation3D.repere(repereControl);
			transform = transform.mult(ImpactReferenceTools.computeBeamTransformInv(transducer,geometrie));
			repereCapteur =  Repere3D.ABSOLU.transformer(transform);
		}
		else
		{
		repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(computePieceSimple(piece), EnumOrigin.SPECIMEN_CENTER);
		}

		Transformation3D transform= Transformation3D.repere(repereCapteur);
		if (horizontalDirection){
			transform = transform.mult(computePWIAreaOriginTransform(piece.getGeometrie(), piece.getWeld(), ftp.getOrigin(), ftp.getOffsetX()+iOffset*incrementOffset, ftp.getProfondeur(),ftp.getLargeur(),ftp.getHauteur(), ftp.getSkewAngle()));
		}
		else{
			transform = transform.mult(computePWIAreaOriginTransform(piece.getGeometrie(), piece.getWeld(), ftp.getOrigin(), ftp.getOffsetX(), ftp.getProfondeur()+iOffset*incrementOffset,ftp.getLargeur(),ftp.getHauteur(), ftp.getSkewAngle()));
		}
		Repere3D reference = Repere3D.ABSOLU.transformer(transform);

		double[] repere = Repere3D.toArray(reference);
		// The third value of the frame array is raised by 0.001 before the zone is built.
		repere[2] += 0.001;
		double xpas, ypas;
		int nbptsx, nbptsy;
		// Steps come from the FTP size and the grid info; point counts are the grid TOF counts.
		xpas = FTPTools.getTofXStep(ftp.getLargeur(),ftpInfo);
		nbptsx= ftpInfo.getCountOfTofX();
		ypas = FTPTools.getTofYStep(ftp.getHauteur(), ftpInfo);
		nbptsy = ftpInfo.getCountOfTofY();

		TOFComputationZone tofComputationZone = new TOFComputationZone(repere,xpas,nbptsx,ypas,nbptsy);
		LogSettings.chrono.start();
		final int typeExcitation;
		if(ftp.getEmissionSweep() instanceof ElementarySweep){
			typeExcitation = 0;
		}
		else if(ftp.getEmissionSweep() instanceof SectorialSweep){
			typeExcitation = 1;
		}
		else{
			throw new UnsupportedOperationException();
		}
		TfmTofResult tfmTofResult =runAlgoTOF(modelUT, ondeE, ondeR,ftp,transducer,tofComputationZone,typeExcitation);
		LogSettings.chrono.stop();
		LogSettings.printLn(LogSettings.chrono.getDeltaMsStr(""));

		return  tfmTofResult;

	}
	/**
	 * Shared by all instances; the property file is re-read on each SEE request.
	 */
	public static final SEEPropertiesManager seePropertiesManager = new SEEPropertiesManager();
	/**
	 * Prepares a copy of the FTP for the sensitivity map: manual size mode, grid info from the
	 * optimized step, height and width scaled by the property ratios, and a depth adjusted so the
	 * area keeps its centre. Work goes through the debouncing service, so requests made within
	 * computeDelay collapse into the last one. Nothing is submitted without a sensitivity map.
	 */
	@Override
	public void computeSEE(PieceParametrique piece, Transducer transducer, Rafale rafale, FTP ftp, TransducerPositionning transducerPositionning, INode<NodeStatus> seeComputingStatusNode) {
		getDataModelCivaUT().refreshBean();
		seePropertiesManager.readPropertyFile();
		setComputeDelay((long) seePropertiesManager.getComputeSEEDelay());
		SensitivityMap sensitivityMap = ftp.getSensitivityMap();

    	FTP seeFTP = ftp.deepClone();

        seeFTP.setSizeMode(EnumFTPSizeMode.MANUAL);
		
        double step = FTPTools.computeStepOptimized(seeFTP.getMode(), piece.getMateriau(), transducer, rafale.getEnumSignalForm());
        FtpInfo seeFtpInfo = GekkoUtil.getApplication().getHALHelper().computeFtpInfo(seeFTP, step);
        seeFTP.setFtpInfo(seeFtpInfo);
		seeFTP.setHauteur(ftp.getHauteur()*seePropertiesManager.getHeightRatio());
		seeFTP.setLargeur(ftp.getLargeur()*seePropertiesManager.getWidthRatio());
		if(seeFTP.getOrigin() == EnumFTPOrigin.CENTER){
			seeFTP.setProfondeur(ftp.getProfondeur());
		}
		else{
			// For a TOP origin the area centre sits at depth + height / 2, so depth is lowered by
			// (ratio - 1) / 2 * height. Height 20, depth 30 and ratio 1.5 give 25, and 25 + 30 / 2
			// = 40 = 30 + 20 / 2.
			seeFTP.setProfondeur(ftp.getProfondeur()-((seePropertiesManager.getHeightRatio()-1)/2)*ftp.getHauteur());
		}
		if (sensitivityMap != null) {
				getInterruptibleComputingService().submit(() -> {
					// The task locks the sensitivity map, so it cannot overlap with other code
					// synchronized on the same map.
					synchronized (sensitivityMap){
						resetForCompute();
						computeSEE(this, piece, transducer, rafale, seeFTP, sensitivityMap, seeFtpInfo, transducerPositionning, fwPropertiesNode, seeComputingStatusNode);
					}
				});
		}
	}
	/**
	 * Static SEE computation: wave codes from the FTP mode, a simplified specimen, the zone frame
	 * at the FTP area and pixel counts from SEETools feed runAlgoSEE, together with the TFM
	 * amplitude reference. Nothing runs when the firmware properties or their TFM view are null.
	 */
	public static <ModelUT extends IModelControlUT&IModelSettingsUT> void computeSEE(ModelUT modelUT, PieceParametrique piece, Transducer transducer, Rafale rafale, FTP seeFtp,  SensitivityMap sensitivityMap, FtpInfo seeFtpInfo, TransducerPositionning transducerPositionning, IRONode<IHALFirmwareProperties> fwPropertiesNode, INode<NodeStatus> seeComputingStatusNode) {
        seePropertiesManager.readPropertyFile();

        int ondeE, ondeR;
        switch(seeFtp.getMode()) {
            case LL: ondeE=1; ondeR=1; break;
            case TT: ondeE=2; ondeR=2; break;
            case LLLL: ondeE=3; ondeR=3; break;
            case TTTT: ondeE=6; ondeR=6; break;
            case LLL: ondeE=3; ondeR=1; break;
            case TTT: ondeE=6; ondeR=2; break;

            case LLLLL: ondeE=3; ondeR=7; break;
            case TTTTT: ondeE=6; ondeR=8; break;

            case LTT: ondeE=4; ondeR=2; break;
            case TLL: ondeE=5; ondeR=1; break;
            case TLT: ondeE=5; ondeR=2; break;
            case LLT: ondeE=3; ondeR=2; break;
            default:throw new UnsupportedOperationException();
        }

		// A direct bounce type keeps a thickness of 100000; other bounce types use the specimen
		// thickness.
		double thickness = 100000d;
		if(FTPTools.getTypeRebond(seeFtp.getMode())!=EnumRebond.DIRECT){
			thickness = ImpactTools.getSpecimenThickness(piece);
		}
		PieceParametrique pieceSimpleSee =  computePieceSimpleSEE(piece, thickness,false);
		Repere3D repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(pieceSimpleSee, EnumOrigin.SPECIMEN_CENTER);
		Transformation3D transform= Transformation3D.repere(repereCapteur);
        transform = transform.mult(computePWIAreaOriginTransform(pieceSimpleSee.getGeometrie(), pieceSimpleSee.getWeld(), seeFtp.getOrigin(), seeFtp.getOffsetX(), seeFtp.getProfondeur(),seeFtp.getLargeur(),seeFtp.getHauteur(), seeFtp.getSkewAngle()));
        Repere3D reference = Repere3D.ABSOLU.transformer(transform);
        double[] repere = Repere3D.toArray(reference);
        repere[2] += 0.001;
		SEETools.SEESize size = SEETools.computeSize(seeFtp, sensitivityMap, piece.getMateriau(), transducer, seePropertiesManager.getHighResolution(), seePropertiesManager.getLowResolution(), seePropertiesManager.getOptimizedResolutionRatio(), seePropertiesManager.getNbMinLine(), seePropertiesManager.getNbMinColumn());
        // Pixel counts replace those in seeFtpInfo, and the steps are width / count and height /
        // count: a width of 40 with 80 pixels gives 0.5.
        seeFtpInfo.setCountOfPixelX(size.width);
        int nbptsx = seeFtpInfo.getCountOfPixelX();
        double xpas = seeFtp.getLargeur()/nbptsx;
        seeFtpInfo.setCountOfPixelY(size.height);
        int nbptsy = seeFtpInfo.getCountOfPixelY();
        double ypas = seeFtp.getHauteur()/nbptsy;
        int defectType = sensitivityMap.getReflectorType().ordinal();
		TOFComputationZone tofComputationZone = new TOFComputationZone(repere,xpas,nbptsx,ypas,nbptsy);
        LogSettings.chrono.start();
        final int typeExcitation;
		if(seeFtp.getEmissionSweep() instanceof ElementarySweep){
			typeExcitation = 0;
		}
		else if(seeFtp.getEmissionSweep() instanceof SectorialSweep){
			typeExcitation = 1;
		}
		else{
			throw new UnsupportedOperationException();
		}
        double reflectorOrientation = sensitivityMap.getReflectorOrientation();

		if(fwPropertiesNode.getValue() != null && fwPropertiesNode.getValue().asFwTFMProperties() != null){
			float ampRef = (float)fwPropertiesNode.getValue().asFwTFMProperties().getTFMAmplitudeRefValue();
			runAlgoSEE(modelUT,pieceSimpleSee,rafale, transducerPositionning, ondeE, ondeR, seeFtpInfo, seeFtp.getMode(), transducer, tofComputationZone, typeExcitation, defectType, reflectorOrientation, ampRef, seePropertiesManager.isExportData(), seeComputingStatusNode);
		}
	}
	/**
	 * Pitch-catch TOF: two zones share the FTP area, the reception one rotated by pi about Z. The
	 * third frame value is raised by 0.001 for emission and lowered by 0.001 for reception. Each
	 * zone runs runAlgoTOF, and mergeTofResult combines them. LLLLL and TTTTT map to different
	 * codes than in computePWITof.
	 */
	public static <ModelUT extends IModelControlUT&IModelSettingsUT&IModelRaypathUT> TfmTofResult computePWITofPitchCatch(ModelUT modelUT, PieceParametrique piece, Transducer transducer,TransducerPositionning transducerPositionning, FTP ftp, FtpInfo ftpInfo, double incrementOffset, int iOffset, boolean horizontalDirection) {
		int ondeE, ondeR;
		switch(ftp.getMode()) {
		case LL : ondeE=1; ondeR=1; break;
		case TT : ondeE=2; ondeR=2; break;
		case LLLL : ondeE=3; ondeR=3; break;
		case TTTT : ondeE=6; ondeR=6; break;
		case LLL:  ondeE=3; ondeR=1; break;
		case TTT: ondeE=6; ondeR=2; break;

		case LLLLL :  ondeE=8; ondeR=3; break;
		case TTTTT : ondeE=15; ondeR=6; break;

		case LTT : ondeE=4; ondeR=2; break;
		case TLL : ondeE=5; ondeR=1; break;
		case TLT : ondeE=5; ondeR=2; break;
		case LLT : ondeE=3; ondeR=2; break;
		default:throw new UnsupportedOperationException();

		}
		Repere3D repereCapteur =ImpactReferenceTools.computeSpecimenOriginReference(computePieceSimple(piece), EnumOrigin.SPECIMEN_CENTER);
		
		Transformation3D transformEmission= Transformation3D.repere(repereCapteur);
		Transformation3D transformReception= Transformation3D.repere(repereCapteur).mult(Transformation3D.rotation(Direction3D.DZ, Math.PI));
		if (horizontalDirection){
			transformEmission = transformEmission.mult(computePWIAreaOriginTransform(piece.getGeometrie(), piece.getWeld(), ftp.getOrigin(), ftp.getOffsetX()+iOffset*incrementOffset, ftp.getProfondeur(),ftp.getLargeur(),ftp.getHauteur(), ftp.getSkewAngle()));
			transformReception = transformReception.mult(computePWIAreaOriginTransform(piece.getGeometrie(), piece.getWeld(), ftp.getOrigin(), ftp.getOffsetX()+iOffset*incrementOffset, ftp.getProfondeur(),ftp.getLargeur(),ftp.getHauteur(), ftp.getSkewAngle()));
		}
		else{
			transformEmission = transformEmission.mult(computePWIAreaOriginTransform(piece.getGeometrie(), piece.getWeld(), ftp.getOrigin(), ftp.getOffsetX(), ftp.getProfondeur()+iOffset*incrementOffset,ftp.getLargeur(),ftp.getHauteur(), ftp.getSkewAngle()));
			transformReception = transformReception.mult(computePWIAreaOriginTransform(piece.getGeometrie(), piece.getWeld(), ftp.getOrigin(), ftp.getOffsetX(), ftp.getProfondeur()+iOffset*incrementOffset,ftp.getLargeur(),ftp.getHauteur(), ftp.getSkewAngle()));
		}
		Repere3D referenceEmission = Repere3D.ABSOLU.transformer(transformEmission);
		Repere3D referenceReception = Repere3D.ABSOLU.transformer(transformReception);
		double[] repereEmission = Repere3D.toArray(referenceEmission);
		double[] repereReception = Repere3D.toArray(referenceReception);
		repereEmission[2] += 0.001;
		repereReception[2] -= 0.001;

		
		double xpas, ypas;
		int nbptsx, nbptsy;
		xpas = FTPTools.getTofXStep(ftp.getLargeur(),ftpInfo);
		nbptsx= ftpInfo.getCountOfTofX();
		ypas = FTPTools.getTofYStep(ftp.getHauteur(), ftpInfo);
		nbptsy = ftpInfo.getCountOfTofY();

		TOFComputationZone tofComputationZoneEmission = new TOFComputationZone(repereEmission,xpas,nbptsx,ypas,nbptsy);
		TOFComputationZone tofComputationZoneReception= new TOFComputationZone(repereReception,xpas,nbptsx,ypas,nbptsy);
		LogSettings.chrono.start();
		final int typeExcitation;
		if(ftp.getEmissionSweep() instanceof ElementarySweep){
			typeExcitation = 0;
		}
		else if(ftp.getEmissionSweep() instanceof SectorialSweep){
			typeExcitation = 1;
		}
		else{
			throw new UnsupportedOperationException();
		}
		TfmTofResult tfmTofResultEmission =  runAlgoTOF(modelUT, ondeE, ondeR,ftp,transducer,tofComputationZoneEmission,typeExcitation);
		TfmTofResult tfmTofResultReception =  runAlgoTOF(modelUT, ondeE, ondeR,ftp,transducer,tofComputationZoneReception,typeExcitation);

		LogSettings.chrono.stop();
		LogSettings.printLn(LogSettings.chrono.getDeltaMsStr(""));

		return  mergeTofResult(tfmTofResultEmission,tfmTofResultReception);

	}
	/**
	 * Builds one buffer of the emission buffer's capacity: the first offset bytes come from the
	 * emission TOFs, the rest from the reception TOFs at the same byte positions. tmin and tmax
	 * are averaged, e.g. 10 and 12 give 11. Both input buffers have their positions moved by this
	 * call.
	 */
	public static final TfmTofResult mergeTofResult(TfmTofResult tfmTofResultEmission, TfmTofResult tfmTofResultReception )
	{

		int firstHalfSize=tfmTofResultEmission.offset;
		int size =tfmTofResultEmission.tof.capacity();
		int secondHalfSize=size-firstHalfSize;
		byte[] data =new byte[size];
		byte[] data1 =new byte[firstHalfSize];
		byte[] data2 =new byte[secondHalfSize];

		tfmTofResultEmission.tof.position(0);
		tfmTofResultEmission.tof.get(data1,0,firstHalfSize);

		tfmTofResultReception.tof.position(firstHalfSize);
		tfmTofResultReception.tof.get(data2,0,secondHalfSize);

		for(int i=0; i<firstHalfSize; i++)
		{
			data[i]=data1[i];
		}
		for(int i=0; i<secondHalfSize; i++)
		{
			data[i+firstHalfSize]=data2[i];
		}
		ByteBuffer tof = ByteBuffer.wrap(data);
		tof.order(ByteOrder.nativeOrder());

		return new TfmTofResult(tof, (tfmTofResultEmission.tmin + tfmTofResultReception.tmin)/2d,(tfmTofResultEmission.tmax + tfmTofResultReception.tmax)/2d, firstHalfSize+secondHalfSize);
	}
	/**
	 * Transform from the specimen frame to the FTP area: an offset along X, or around an ALONG
	 * cylinder, then a turn about Z by skew - 90 degrees, then a Z shift of depth for CENTER or
	 * depth + height / 2 for TOP. Other origins throw.
	 */
	private static Transformation3D computePWIAreaOriginTransform(Geometrie geometrie,Weld weld,EnumFTPOrigin origin,double offset,double depth,double width,double height,double skew)
	{
		Transformation3D transform = Transformation3D.identity();
		// Radius 100 and offset 10 give theta 0.1 rad, applied as -0.1 about the Y axis through
		// (0, 0, 100).
		if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
			// the offset is an arc length along the outer surface of the cylinder
			double radius = ((CylindreExterne) geometrie).getRayonExterne();
			double theta = offset / radius;
			transform = transform.mult(Transformation3D.rotation(new Point3D(0d, 0d, radius), Vecteur3D.VY, -theta));
		} else {
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(offset, 0d, 0d)));
		}
		transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.toRadians(skew)-Math.PI/2d));
		switch(origin)
		{
		case CENTER:transform= transform.mult(Transformation3D.translation(new Vecteur3D(0d, 0d, depth)));break;
		case TOP:transform= transform.mult(Transformation3D.translation(new Vecteur3D(0d, 0d, depth+height/2d)));break;
		default:
			throw new UnsupportedOperationException();
		}
		return transform;
	}
    public Transducer getTransducer() {
        return transducerNode.getValue();
    }

    public TransducerNode getTransducerNode() {
        return transducerNode;
    }


    /**
     * Sectorial sweeps and FTP count one sequence, electronic sweeps one per shot, and imported
     * laws their stored count; other sweep kinds throw.
     */
    public static int getNbSequences(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel)
			return getNbSequences((BalayageSectoriel)balayage);
		else if (balayage instanceof BalayageElectronique)
			return getNbSequences((BalayageElectronique)balayage);
		else if (balayage instanceof BalayageImportCivaLaws)
			return getNbSequences((BalayageImportCivaLaws)balayage);
		else if (balayage instanceof FTP)
			return 1;
		throw new UnsupportedOperationException();
	}
    public static int getNbSequences(BalayageSectoriel sectoriel) {
    	return 1;
	}
    public static int getNbSequences(BalayageElectronique electronique) {
		return ImpactTools.computeNbTirs(electronique);
	}
    public static int getNbSequences(BalayageImportCivaLaws importCivaLaws) {
		return importCivaLaws.getNs();
	}
	/**
	 * Maps an angle to the nearest desorientation plane index, clamped to 0..nbPlan - 1, and
	 * returns 0 when there is no desorientation. From -10 to 10 with 5 planes, an angle of 3 gives
	 * a ratio of 0.65 and (int)(0.65 * 4 + 0.5) = 3.
	 */
	public static int selectPlan(Desorientation desorientation, double angle) {
		if (desorientation != null) {
			double angleDebut = desorientation.getAngleDebut();
			double angleFin = desorientation.getAngleFin();
			int nbPlan = ImpactTools.getNbPlan(desorientation);
			double ratio = (angle - angleDebut) / (angleFin - angleDebut);
			if (ratio <= 0.)
				return 0;
			else if (ratio >= 1.)
				return nbPlan - 1;
			else
				return (int) (ratio * (nbPlan - 1) + 0.5);
		} else
			return 0;
	}


    @Override
    public long getDataBalayage() {
        return getDataModelCivaUT().getDataBalayage();
    }

    @Override
    public long getDataFocalisation_E() {
        return getDataModelCivaUT().getDataFocalisation_E();
    }

    @Override
    public long getDataFocalisation_R() {
        return getDataModelCivaUT().getDataFocalisation_R();
    }

    /**
     * Created lazily; every data getter below goes through it.
     */
    private ImpactDataModelCivaUT getDataModelCivaUT() {
        if (dataModelCivaUT == null) {
            dataModelCivaUT = new ImpactDataModelCivaUT(facade, rafaleNode, transducerNode);
        }
        return dataModelCivaUT;
    }

    public long getDataPiece() {
        return getDataModelCivaUT().getDataPiece();
    }

    public long getDataPieceCtrl() {
        return getDataModelCivaUT().getDataPieceCtrl();
    }

    public long getDataPieceSimple() {
        return getDataModelCivaUT().getDataPieceSimple();
    }

    public long getDataUtilisationTraducteur() {
        return getDataModelCivaUT().getDataUtilisationTraducteur();
    }

    /**
     * These instance getters read settings from the sweep node, while the channel lists are read
     * from the sweep itself.
     */
    public float[] getListAmplitudesEmission(int raf, int seq, int tirE) {
        return getListAmplitudesEmission(getReglageUS(), raf, seq, tirE);
    }

    @Override
    public float[] getListAmplitudesReception(int raf, int seq, int tirE, int tirR) {
        return getListAmplitudesReception(getReglageUS(), raf, seq, tirE, tirR);
    }

    public float[] getListRetardsEmission(int raf, int seq, int tirE) {
        return getListRetardsEmission(getReglageUS(), raf, seq, tirE);
    }

    @Override
    public float[] getListRetardsReception(int raf, int seq, int tirE, int tirR) {
        return getListRetardsReception(getReglageUS(), raf, seq, tirE, tirR);
    }

    public int[] getListVoiesEmissions(int raf, int seq) {
        return getListVoiesEmissions(getBalayageNode().getValue(), raf, seq);
    }

    public int[] getListVoiesReceptions(int raf, int seq) {
        return getListVoiesReceptions(getBalayageNode().getValue(), raf, seq);
    }

	public static float[] getListAmplitudesEmission(Reglages reg, int raf, int seq, int tirE) {
		return reg.getListAmplitudesEmission(raf, seq, tirE);
	}

	public static float[] getListAmplitudesReception(Reglages reg, int raf, int seq, int tirE, int tirR) {
		return reg.getListAmplitudesReception(raf, seq, tirE, tirR);
	}

	/**
	 * Throws CaptureRelevantMessageRuntimeException when no laws exist. With the emission
	 * correction enabled and every delay positive, the minimum is subtracted: 2, 3, 5 become 0, 1,
	 * 3. A minimum of 0 or below leaves the delays as they are.
	 */
	public static float[] getListRetardsEmission(Reglages reg, int raf, int seq, int tirE) {
		if (reg == null) throw new CaptureRelevantMessageRuntimeException("Focal laws not present/computed");
		float res[] = reg.getListRetardsEmission(raf, seq, tirE);
		if (GekkoUtil.getApplication().getAppProperties().getDelayLawCorrectionE()) {
			float min = NumberUtils.min(res);
			if (min > 0) {
				for (int i = 0; i < res.length; ++i) {
					res[i] -= min;
				}
			}
		}
		return res;
	}
	/**
	 * Same correction for reception delays, switched by its own property.
	 */
	public static float[] getListRetardsReception(Reglages reg, int raf, int seq, int tirE, int tirR) {
		if (reg == null) throw new CaptureRelevantMessageRuntimeException("Focal laws not present/computed");
		float res[] = reg.getListRetardsReception(raf, seq, tirE, tirR);
		if (GekkoUtil.getApplication().getAppProperties().getDelayLawCorrectionR()) {
			float min = NumberUtils.min(res);
			if (min > 0) {
				for (int i = 0; i < res.length; ++i) {
					res[i] -= min;
				}
			}
		}
		return res;
	}

	/**
	 * Channels of imported laws are decremented on a copy, so 1, 2, 3 become 0, 1, 2 while the
	 * stored settings stay unchanged.
	 */
	public static int[] getListVoiesEmissions(Balayage balayage, int raf, int seq) {
		if (balayage == null) {
			throw new CaptureRelevantMessageRuntimeException("Transmission channel not present");
		}
		if (balayage.getReglages() == null) {
			throw new CaptureRelevantMessageRuntimeException("Transmission channel not computed");
		}
		int listVoiesEmissions[] = ((Reglages) balayage.getReglages()).getListVoiesEmissions(raf, seq);
		if (balayage instanceof BalayageImportCivaLaws) {
			listVoiesEmissions = Arrays.copyOf(listVoiesEmissions, listVoiesEmissions.length);
			for (int i = 0; i < listVoiesEmissions.length; ++i) {
				--listVoiesEmissions[i];
			}
		}
		return listVoiesEmissions;
	}
	public static int[] getListVoiesReceptions(Balayage balayage, int raf, int seq) {
		if (balayage == null) {
			throw new CaptureRelevantMessageRuntimeException("Reception channel not present");
		}
		if (balayage.getReglages() == null) {
			throw new CaptureRelevantMessageRuntimeException("Reception channel not computed");
		}
		int listVoiesReceptions[] = ((Reglages) balayage.getReglages()).getListVoiesReceptions(raf, seq);
		if (balayage instanceof BalayageImportCivaLaws) {
			listVoiesReceptions = Arrays.copyOf(listVoiesReceptions, listVoiesReceptions.length);
			for (int i = 0; i < listVoiesReceptions.length; ++i) {
				--listVoiesReceptions[i];
			}
		}
		return listVoiesReceptions;
	}
    public boolean isFTP() { return getBalayageNode().getValue() instanceof FTP; }
    public boolean isATFM() {return getBalayageNode().getValue() instanceof ATFM; }

    /**
     * The control handle is the one built for the simplified specimen.
     */
    @Override
	public long getModCtrlUS() {
		return getModCtrlUSSimple();
	}

    /**
     * Built once, on first use, from this model.
     */
    public long getModPiece() {
        if (this.modPiece == 0l) {
            this.modPiece = APIControlUT.buildModPiece(this);
        }
        return this.modPiece;
    }

    public long getModPieceSimple() {
        if (this.modPieceSimple == 0l) {
            this.modPieceSimple = APIControlUT.buildModPieceSimple(this);
        }
        return this.modPieceSimple;
    }

    /**
     * Built lazily from the simplified specimen with nominal set to false. When the sweep holds
     * imported laws, a second handle is built from the imported settings, taking the first handle
     * and the focalisation data as input, and it replaces the field.
     */
    @Override
	public long getModRegME_ModBlocLois() {
		if (this.modRegME_ModBlocLois == 0l) {
			boolean nominal = false;
			boolean isPersoCoeurSC = true;
			final long p_pMrme = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, nominal, isPersoCoeurSC);
			this.modRegME_ModBlocLois = p_pMrme;
			// import CIVA Laws
			if (getBalayageNode().getBalayageImportCivaLawsNode().getValue() != null) {
				long p_modCtrlUS = this.getModCtrlUSSimple();
				long ptr_mrme = this.modRegME_ModBlocLois;
				long ptr_Focalisation_E = this.getDataModelCivaUT().getDataFocalisation_E();
				long ptr_Focalisation_R = this.getDataModelCivaUT().getDataFocalisation_R();
				ImpAPIReglageUS apiReglageUS = getBalayageNode().getBalayageImportCivaLawsNode().getReglagesNode().getValue().getReglageUs();
				long new_ptr_mrme = APICivaUTModel.buildModRegMEFromAPIReglageUS(apiReglageUS,p_modCtrlUS,ptr_mrme,ptr_Focalisation_E,ptr_Focalisation_R);
				this.modRegME_ModBlocLois = new_ptr_mrme;
			}
		}

		return this.modRegME_ModBlocLois;
	}

	/**
	 * Nominal variant, used by the focusing model for its settings and beam figures.
	 */
	public long getModRegME_ModBlocLois_Nominal() {
		if (this.modRegME_ModBlocLois_Nominal == 0l) {
			boolean isPersoCoeurSC = true;
			boolean nominal =true;
			final long p_pMrme = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(this, nominal, isPersoCoeurSC);
			this.modRegME_ModBlocLois_Nominal = p_pMrme;
		}
		return this.modRegME_ModBlocLois_Nominal;
	}

    @Override
	public long getModUtilisationTraducteur() {
		return getModUtilisationTraducteurPieceSimple();
	}
	/**
	 * Reads the settings from the sweep node.
	 */
	public int getNbSequences(int raf) {
		return getNbSequences(getReglageUS(), 0);
	}

	public int getNbTirsE(int raf, int seq) {
		return getNbTirsE(getReglageUS(), raf, seq);
	}

	public int getNbTirsR(int raf, int seq, int tirE) {
		return getNbTirsR(getReglageUS(), raf, seq, tirE);
	}

	public static int getNbSequences(Reglages reg, int raf) {
		return reg.getNbSequences(0);
	}

	public static int getNbTirsE(Reglages reg, int raf, int seq) {
		return reg.getNbTirsE(raf, seq);
	}

	/**
	 * Missing settings count as one reception law.
	 */
	public static int getNbTirsR(Reglages reg, int raf, int seq, int tirE) {
		if (reg == null) return 1;
		return reg.getNbTirsR(raf, seq, tirE);
	}

    /**
     * Maximum scan speed from the PRF of the current rafale and the motion step of the current
     * impact.
     */
    public static double getMaxMovingSpeed() {

    	Impact impact = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue();
	    double prf = DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode().getValue();
		double step = ImpactMotionTools.getStep(impact);
		return ImpactMotionTools.getMaxMovingSpeed(impact, prf, step);
	}
	/**
	 * Total shot count of the impact: every shot of every sequence for rafales calibrated by a
	 * sweep, and one per rafale otherwise. One rafale with 2 sequences of 8 shots and one without
	 * a sweep give 17.
	 */
	public static int getNbTir() {
		Impact impact = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue();
		int nbTir = 0;
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		for (Rafale rafale: rafales) {
			CalibrationTirs calibTirs = rafale.getCalibTirs();
			if (calibTirs instanceof CalibrationBalayage) {
				Reglages reg = (Reglages) ((CalibrationBalayage)calibTirs).getBalayage().getReglages();
				int nbSeq = getNbSequences(reg, 0);
				for (int s = 0; s < nbSeq; ++s) {
					nbTir += getNbTirsE(reg, 0, s);
				}
			} else {
				++nbTir;
			}
		}
		return nbTir;
	}
    @Override
	public double getRetardEmission(int num_seq,int num_tir,int num_voie) {
        float rE[] = this.getListRetardsEmission(0, num_seq, num_tir);
        return rE[num_voie];
	}

    /**
     * Uses reception law 0 of the shot.
     */
    @Override
	public double getRetardReception(int num_seq,int num_tir,int num_voie) {
        float rR[] = this.getListRetardsReception(0, num_seq, num_tir, 0);
        return rR[num_voie];
	}

	public static double getRetardEmission(Reglages reg, int num_seq,int num_tir,int num_voie) {
		float rE[] = getListRetardsEmission(reg, 0, num_seq, num_tir);
		return rE[num_voie];
	}

	public static double getRetardReception(Reglages reg, int num_seq,int num_tir,int num_voie) {
		float rR[] = getListRetardsReception(reg, 0, num_seq, num_tir, 0);
		return rR[num_voie];
	}

    public double[][] getProfilPiece2D() {
        return null;
    }

    /**
     * Returns twelve values, three zeros then the X, Y and Z unit vectors, whatever the indices.
     */
    public double[] getRepereControleCapteur(int numLig, int numRaf) {
        return new double[]{0d,0d,0d, 1d,0d,0d, 0d,1d,0d, 0d,0d,1d};
    }

    @Override
	public void releaseModel() {
	}

	public void releaseModRegME_ModBlocLois_Nominal() {
	}

	/**
	 * A single worker with an unbounded queue, so tasks submitted here run one at a time in
	 * submission order and never concurrently with each other.
	 */
	public static ExecutorService getComputingThread() {
			return servicesComputingThread;
	}
	private static final ExecutorService servicesComputingThread =
			new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>()) {
				 // submit wraps tasks in a FutureTask, which keeps exceptions inside the future.
				 // get() pulls them out here, so a failing task surfaces as a RuntimeException
				 // from the worker instead of staying unseen.
				 @Override
				 protected void afterExecute(Runnable r, Throwable t) {
					 if (r instanceof FutureTask<?>) {
						 try {
							 ((FutureTask<?>)r).get();
						 } catch (InterruptedException e) {
							 t = e.getCause();
						 } catch (ExecutionException e) {
							 throw new RuntimeException(e);
						 }
					 }
					 if (t != null) {
						 throw new RuntimeException(t);
					 }
				 }
	};
	/**
	 * Debounced entry point used for SEE requests.
	 */
	public static ExecutorService getInterruptibleComputingService() {
		return interruptibleComputingService;
	}
						 /**
						  * Delay in milliseconds read by each waiting task; the default is 400.
						  */
						 public static long computeDelay = 400;
	// Waits computeDelay before running, on the computing thread, only the last task submitted meanwhile
	public static final ExecutorService  interruptibleComputingService =
			new ThreadPoolExecutor(1, 1,
					0L, TimeUnit.MILLISECONDS,
					new ArrayBlockingQueue<>(10)) {
				// Latest command submitted; each execute overwrites it, so only the command stored
				// when the delay ends is run.
				private final AtomicReference<Runnable> task = new AtomicReference<>();
				// The pending waiter; compareAndSet from null keeps at most one waiter in place at
				// a time.
				private final AtomicReference<FutureTask<Void>> waitingTask = new AtomicReference<>();
				// Stores the command and, if no waiter is pending, starts one. The waiter sleeps
				// computeDelay, takes the latest command, hands it to servicesComputingThread and
				// then clears itself. Commands that arrive during the sleep only replace the
				// stored one, so superseded commands never run.
				@Override
				public void execute(Runnable command) {
					task.set(command);
					if (waitingTask.compareAndSet(null, new FutureTask<>(() -> {
						try {
							Thread.sleep(computeDelay);
							Runnable nextTask = task.getAndSet(null);
							if (nextTask != null) servicesComputingThread.execute(nextTask);
						} catch (InterruptedException e) {
						} finally {
							waitingTask.set(null);
						}

					}, null))) {
						super.execute(waitingTask.get());
					}
				}
			};

	@Override
    public long getDataUtilisationTraducteurPieceSimple() {
        return getDataModelCivaUT().getDataUtilisationTraducteurPieceSimple();
    }

    /**
     * Built on first use; deleted by resetModeCtrUSSimple.
     */
    public long getModCtrlUSSimple() {
		if (this.modCtrlUSSimple == 0l) {
			this.modCtrlUSSimple = APIControlUT.buildModCtrlUSSimple(this);
		}
		return this.modCtrlUSSimple;
	}

	public long getModUtilisationTraducteurPieceSimple() {
		if (this.modUtilisationTraducteurPieceSimple == 0l) {
			this.modUtilisationTraducteurPieceSimple = APIControlUT.buildModUtilisationTraducteurPieceSimple(this);
		}
		return this.modUtilisationTraducteurPieceSimple;
	}

    /**
     * Sweep node of the rafale's sweep calibration; most methods reach settings, raypaths and
     * status through it.
     */
    BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}
    private CalibrationBalayageNode getCalibrationBalayageNode() {
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();
    }
    private PieceParametriqueNode getPieceParametriqueNode() {
        return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }
    private ImpactNode getImpactNode() {
        return facade.getGlobalContext().getImpactNode();
    }
    public long getAlgoFTPImpact() {
    	return this.pAlgoFTPImpact;
    }

    public RaypathContainer getRaypaths() {
        return getBalayageNode().getRaypathsNode().getValue();
    }
    public Reglages getReglageUS() {
        return getBalayageNode().getReglagesNode().getValue();
    }

	/**
	 * Created with NotDone on the first call and kept in a static field.
	 */
	@Override
	public INode<ResultStatus> getLawsComputationStatusNode() {
		if (lawsComputationStatusNode == null) {
			lawsComputationStatusNode = NodeFactory.getInstance().createExternalNode(ResultStatus.NotDone);
		}
		return lawsComputationStatusNode;
	}

	@Override
	public INode<ResultStatus> getFocusingModelComputationStatusNode() {
		if (focusingModelComputationStatusNode == null) {
			focusingModelComputationStatusNode = NodeFactory.getInstance().createExternalNode(ResultStatus.NotDone);
		}
		return focusingModelComputationStatusNode;
	}
	@Override
	public INode<GridVerificationComputationStatus> getGridVerificationComputationStatusNode() {
		if (gridVerificationComputationStatusNode == null) {
			gridVerificationComputationStatusNode = NodeFactory.getInstance().createExternalNode(GridVerificationComputationStatus.NotDone);
		}
		return gridVerificationComputationStatusNode;
	}
	/**
	 * A NaN thickness means the thickness is read from the geometry.
	 */
	public static PieceParametrique computePieceSimple(PieceParametrique piece) {
		return computePieceSimple(piece, Double.NaN);
	}
	/**
	 * Cylinders for which ImpactTools.isCylinderLongi holds are returned unchanged unless forced.
	 * Otherwise the result is a deep copy with a large flat block of the given thickness and no
	 * weld.
	 */
	public static PieceParametrique computePieceSimpleSEE(PieceParametrique piece, double thickness, boolean forceParallepiede) {
		if (ImpactTools.isCylinderLongi(piece) && !forceParallepiede) return piece;
		// Build simple parralepipedal specimen
		Parallelepipede parallelepipedeSimple = new Parallelepipede();
		parallelepipedeSimple.setLongueur(PIECE_DIMENSION_MAX);
		parallelepipedeSimple.setLargeur(PIECE_DIMENSION_MAX);
		parallelepipedeSimple.setEpaisseur(thickness);

		PieceParametrique pieceSimple = piece.deepClone();
		pieceSimple.setGeometrie(parallelepipedeSimple);
		pieceSimple.setWeld(null);
		return pieceSimple;
	}

	/**
	 * Tee-weld and Cao2D5 pieces are returned unchanged. Other pieces become a deep copy with no
	 * weld: a full-turn cylinder of maximum length for an ALONG cylinder, or a large flat block
	 * otherwise, using the given or the geometry thickness. Nozzles take the thickness of the
	 * cylinder under control, and unknown geometries throw when the thickness has to be read.
	 */
	public static PieceParametrique computePieceSimple(PieceParametrique piece, double epaisseur) {
		final Geometrie geometrie = piece.getGeometrie();
		if (!(geometrie instanceof PieceTeeWeld) && !(geometrie instanceof Cao2D5)) {

			//get epaisseur
			if (Double.isNaN(epaisseur)) {
				if (geometrie instanceof Parallelepipede) {
					epaisseur = ((Parallelepipede)geometrie).getEpaisseur();
				} else if (geometrie instanceof CylindreExterne) {
					epaisseur = ((CylindreExterne)geometrie).getEpaisseur();
				} else if (geometrie instanceof Nozzle) {
					Nozzle nozzle=(Nozzle)geometrie;
					if (nozzle.getControlType() == EnumControlType.MAIN) {
						epaisseur = nozzle.getFirstCylinder().getEpaisseur();
					}
					else if (nozzle.getControlType() == EnumControlType.SECOND) {
						epaisseur = nozzle.getSecondCylinder().getEpaisseur();
					}
					else{
						throw new UnsupportedOperationException();
					}
				} else {
					throw new UnsupportedOperationException();
				}
			}

			// Build simple specimen

			if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
				// Build simple cylindrical specimen
				CylindreExterne cylindreExterneSimple = ((CylindreExterne) geometrie).deepClone();
				cylindreExterneSimple.setLongueur(PIECE_DIMENSION_MAX);
				cylindreExterneSimple.setSecteurAngulaire(360);
				cylindreExterneSimple.setEpaisseur(epaisseur);

				PieceParametrique pieceSimple = piece.deepClone();
				pieceSimple.setGeometrie(cylindreExterneSimple);
				pieceSimple.setWeld(null);
				return pieceSimple;
			} else {
				// Build simple parralepipedal specimen
				Parallelepipede parallelepipedeSimple = new Parallelepipede();
				parallelepipedeSimple.setLongueur(PIECE_DIMENSION_MAX);
				parallelepipedeSimple.setLargeur(PIECE_DIMENSION_MAX);
				parallelepipedeSimple.setEpaisseur(epaisseur);

				PieceParametrique pieceSimple = piece.deepClone();
				pieceSimple.setGeometrie(parallelepipedeSimple);
				pieceSimple.setWeld(null);
				return pieceSimple;
			}
		}
		else{
			return  piece;
		}
	}
	public static PieceParametrique computeFocusingSpecimen(PieceParametrique piece) {
		return computeFocusingSpecimen(piece, Double.NaN);
	}

	/**
	 * Like computePieceSimple, but only tee welds are kept as-is, and only blocks and external
	 * cylinders can supply a thickness.
	 */
	public static PieceParametrique computeFocusingSpecimen(PieceParametrique specimen, double thickness) {

		if (specimen.getGeometrie() instanceof PieceTeeWeld) {
			return specimen;
		}

        // Get specimen thickness
        if (Double.isNaN(thickness)) {
            if (specimen.getGeometrie() instanceof Parallelepipede) {
                thickness = ((Parallelepipede)specimen.getGeometrie()).getEpaisseur();
            } else if (specimen.getGeometrie() instanceof CylindreExterne) {
                thickness = ((CylindreExterne)specimen.getGeometrie()).getEpaisseur();
            } else {
                throw new UnsupportedOperationException();
            }
        }

        // Build simple specimen
        if (specimen.getGeometrie() instanceof CylindreExterne && ((CylindreExterne) specimen.getGeometrie()).getOrientation() == EnumOrientation.ALONG) {
            // Build simple cylindrical specimen
            CylindreExterne cylindreExterneSimple = ((CylindreExterne) specimen.getGeometrie()).deepClone();
            cylindreExterneSimple.setLongueur(PIECE_DIMENSION_MAX);
            cylindreExterneSimple.setSecteurAngulaire(360);
            cylindreExterneSimple.setEpaisseur(thickness);

            PieceParametrique pieceSimple = specimen.deepClone();
            pieceSimple.setGeometrie(cylindreExterneSimple);
            pieceSimple.setWeld(null);
            return pieceSimple;
        } else {
            // Build simple parralepipedal specimen
            Parallelepipede parallelepipedeSimple = new Parallelepipede();
            parallelepipedeSimple.setLongueur(PIECE_DIMENSION_MAX);
            parallelepipedeSimple.setLargeur(PIECE_DIMENSION_MAX);
            parallelepipedeSimple.setEpaisseur(thickness);

            PieceParametrique pieceSimple = specimen.deepClone();
            pieceSimple.setGeometrie(parallelepipedeSimple);
            pieceSimple.setWeld(null);
            return pieceSimple;
        }
    }

	/**
	 * Sectorial sweep carrying the FTP's angles, its first-wave type and a standard aperture from
	 * its first element and element count; null when the emission sweep is not sectorial.
	 */
	public static BalayageSectoriel computeBalayageSectorielPWI(FTP ftp) {

		if (ftp.getEmissionSweep() instanceof SectorialSweep) {
			SectorialSweep sectorialSweep = (SectorialSweep) ftp.getEmissionSweep();
			double initialAngle = sectorialSweep.getInitialAngle();
			double finalAngle = sectorialSweep.getFinalAngle();
			double angleStep = sectorialSweep.getAngleStep();
			EnumTypeOnde typeOnde = FTPTools.getTypeOfFirstWave(ftp);
			int firstElement = ftp.getFirstElement();
			int aperture = ftp.getAperture();

			BalayageSectoriel balayageSectoriel = ObjectFactoryEx.createBalayageSectoriel();
			balayageSectoriel.setAngleDebut(initialAngle);
			balayageSectoriel.setAngleFin(finalAngle);
			balayageSectoriel.setPasAngulaire(angleStep);
			balayageSectoriel.setTypeOnde(typeOnde);
			StandardAperture standerdAperture = ObjectFactoryEx.createStandardAperture();
			standerdAperture.setFirstElement(firstElement);
			standerdAperture.setElementCount(aperture);
			balayageSectoriel.setAperture(standerdAperture);
			return balayageSectoriel;
		}
		return null;
	}
	/**
	 * Times the weld check and logs the duration.
	 */
	public static boolean verifySoudure(Geometrie geometrie, WeldSTS weld, Materiau materiau) {
		LogSettings.chrono.start();
		boolean ret = ImpactDataModelCivaUT.verifySoudure(geometrie,weld,materiau);
		LogSettings.chrono.stop();
		LogSettings.printLn(LogSettings.chrono.getDeltaMsStr(""));
		return ret;
	}

	public static boolean verifySoudurePiquage(Nozzle nozzle,NozzleWeld nozzleWeld, Materiau materiau) {
		LogSettings.chrono.start();
		boolean ret = ImpactDataModelCivaUT.verifySoudurePiquage(nozzle,nozzleWeld,materiau);
		LogSettings.chrono.stop();
		LogSettings.printLn(LogSettings.chrono.getDeltaMsStr(""));
		return ret;
	}

	/**
	 * Created on first use with this model and the facade. The AVG methods below delegate to it,
	 * two of them after refreshing the data model.
	 */
	private ServicesCivaAVGSupport servicesCivaAVGSupport = null;
	private ServicesCivaAVGSupport getServicesCivaAVGSupport() {
		if (servicesCivaAVGSupport == null) {
			servicesCivaAVGSupport = new ServicesCivaAVGSupport(this, facade);
		}
		return servicesCivaAVGSupport;
	}
	@Override
	public boolean checkConfigAVG() {
		getDataModelCivaUT().refreshBean();
		return getServicesCivaAVGSupport().checkConfigAVG();
	}

	@Override
	public AVGParamsRefEx computeAVG_Ref(int seq, int tir, double diameter, double depth, double gain, double Amax) {
		getDataModelCivaUT().refreshBean();
		return getServicesCivaAVGSupport().computeAVG_Ref(seq, tir, diameter, depth, gain, Amax);
	}

	@Override
	public double computeAVG_EFBH(int seq, int tir, NativeAvgParamsRef nativeAvgParamsRef, double gain, double amp, double tof) {
		return getServicesCivaAVGSupport().computeAVG_EFBH(seq, tir, nativeAvgParamsRef, gain, amp, tof);
	}

	@Override
	public void releaseModsAvg() {
		getServicesCivaAVGSupport().releaseModsAvg();
	}

	/**
	 * Only HANNING signals are generated, passing type code 3 with the probe centre frequency and
	 * the signal's parameters; other types throw.
	 */
	public static double[] computeReferenceSignal(Sonde sonde, ReferenceSignal referenceSignal) {
		int sampleCount = referenceSignal.getSampleCount();
		double centralFrequency = sonde.getFreqCentrale();
		double samplingFrequency = referenceSignal.getSamplingFrequency();
		double bandWidth = referenceSignal.getBandWidth();
		int bandWidthAmp = referenceSignal.getBandWidthAmp();
		double phase = referenceSignal.getPhase();
		double gain = referenceSignal.getGain();
		double noise = referenceSignal.getNoise();
		double delay = referenceSignal.getDelay();
		switch (referenceSignal.getSignalType()) {
			case HANNING:
				int type = 3;
				return MediatorSignalReference.generateSignal(type, sampleCount, samplingFrequency, centralFrequency, bandWidth, bandWidthAmp, phase, gain, noise, delay);
			default:
				throw new UnsupportedOperationException();
		}
	}
	public long getdataZone()
    {
    	return getDataModelCivaUT().getDataZone2D();
    }
    protected final IFacade getFacade() {
        return facade;
    }

	public long getDataDecoupagePastille() {
		return getDataModelCivaUT().getDataDecoupagePastille();
	}
	/**
	 * Cao2D5Plane pieces need a non-zero Y for the control origin. Cao2D5Cyl pieces need the
	 * rounded-up distance sqrt(x^2 + z^2) to reach the revolution radius minus the piece height: x
	 * 30 and z 40 give 50, which is valid for a radius of 60 and a height of 15 since 50 >= 45.
	 */
	private static boolean isRepereControlValid(Cao2D5 cao2D5, Repere3D repereControl) {
		boolean valid = false;
		Point3D origineControl =repereControl.getOrigine();
		if (cao2D5 instanceof Cao2D5Plane){
			valid = (origineControl.getY() != 0d);
		}
		else if(cao2D5 instanceof Cao2D5Cyl){
			double height = Math.abs(cao2D5.getMaxY() - cao2D5.getMinY());
			valid = (Math.ceil(Math.sqrt(Math.pow(origineControl.getX(),2d) + Math.pow(origineControl.getZ(),2d))) >= ((Cao2D5Cyl)cao2D5).getRayonRevol()-height);
		}
		else{
			throw new UnsupportedOperationException();
		}
		return valid;
	}
	/**
	 * Runs the query on the computing thread and waits for it, so the frame is computed after any
	 * tasks already queued. A caller already running on that thread would wait on itself.
	 */
	public static Repere3D getRepereControl(IModelControlUT m, int num_trad,int num_inc,int num_bal)
    {
		try {
			Future<Repere3D> future = getComputingThread().submit(new Callable<Repere3D>() {
				@Override
				public Repere3D call() throws Exception {
					return  Repere3D.fromArray(APIControlUT.getRepereControl(m, num_trad, num_inc, num_bal));
				}
			});
			return future.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Not supported; always throws UnsupportedOperationException.
	 */
	public double[] getTrajet3D(int raf, int seq, int tirE, int tirR, double[] points) { throw new UnsupportedOperationException(); }
}
