/*
 * Adapts the impact node tree to the measurement-model interface for one salvo in one fixed
 * working mode. The constructor resolves a salvo node, a transducer node, a connector node and,
 * for some modes, a ServicesCivaModel. Most getters then switch on the mode to read parameters
 * from the matching calibration, preparation, Bart or acquisition sub-node, and throw for modes
 * they do not list. Channel, delay-law, raypath and gate methods turn these parameters into
 * hardware-facing data. The static helpers take an IImmutableModelImpact, so the same rules also
 * serve the ImmutableModelImpact that the constructor publishes through an external node.
 */
package fr.pelnenia.impact.model.data;

import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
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
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.presenter.prepverif.cale.UiMaterialVelocityPr;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TestConv;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.switched.SwitchedGainNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import priroVio.presenter.panels.assistants.scanner.UiScannerPr;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.context.ScannerContext;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactScannerTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.fw.properties.IIguanaFwTFMProperties;

/**
 * Contient tous les parametres necessaires pour "enregistrer" la mesure
 */
public class ModelImpact implements IModelImpact
{
	/**
	 * Cap on the aperture that getAperturePrepVerif returns in the two speed-verification modes. A
	 * multi-element probe set to 32 elements there is used with 16 elements, and one set to 8
	 * keeps 8.
	 */
	private static final int WIZARD_CALIBRATION_SPEED_APERTURE_MAX = 16;
	
	/**
	 * Façade pour accéder au noeud Impact.
	 */
	private final IFacade facade;
	
	/**
	 * Motion settings supplied by the caller. Outside Relecture, getTrajectoryNode,
	 * getGroupReferenceNode and findTransducerReference read the trajectory and the references
	 * from this node rather than from the facade.
	 */
	private final MotionNode motionNode;
	/**
	 * Rafale associée à la requête.
	 */
	private final RafaleNode rafaleNode;
	/**
	 * Chosen for the mode by the static getTransducerNode. getTransducerNode(EnumModeER) returns
	 * this same node for emission and for reception, so both directions always use one probe in
	 * this class.
	 */
	private final TransducerNode transducerNode;
	/**
	 * Connector source that depends on the mode: the decoupage mono node, the specimen speed
	 * context, the wedge speed verification node or the zero-calibration node. getConnector and
	 * getPulseTension read it.
	 */
	private final IRONode<EnumConnector> connectorNode;
	/**
	 * Created only in the rafale-indexed modes and in PrepVerif_Piece, and null in every other
	 * mode. Methods that delegate to getServicesCiva (reception amplitudes, acquisition reception
	 * delays, per-channel delays) therefore need one of those modes, and releaseResources checks
	 * it for null.
	 */
	private IServicesCivaModelImpact servicesCivaModel;
	
	/**
	 * Mode associé à la requête.
	 */
	private final ModelMode mode;
	/**
	 * Position of the salvo in the calibration salvo list. It must not be negative in the
	 * rafale-indexed modes. getNumRafale falls back to the global current salvo index when it is
	 * negative.
	 */
	private final int rafaleNumber;
	/**
	 * Created lazily as {0, 0, 0} by its getter and not assigned anywhere else in this class. The
	 * getter hands out the same array every time, so a caller that writes into it changes what
	 * later callers read.
	 */
	private double[] cartesianControlOffsets;
	/**
	 * Same lazy {0, 0, 0} rule as the cartesian offsets, with the same shared array returned on
	 * each call.
	 */
	private double[] cylindricalControlOffsets;
	/**
	 * In the three Calibration_Bart test modes this holds the caller's node wrapped in
	 * HALFwStandardPropertiesWrapperForBartNode; in every other mode it holds the caller's node
	 * itself. The amplitude getters and isDoubleBankModeEnabled read it.
	 */
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
	/**
	 * Platform properties.
	 */
	private final IPlatformProperties halPlatformProperties;
	/**
	 * Assigned last in the constructor. updateImmutableModelImpact replaces its value.
	 */
	private final INode<IImmutableModelImpact> immutableModelImpactNode;
	/**
	 * Passed unchanged to every position extractor that ImpactTools builds.
	 */
	private final boolean hardwareAxisInversion;
	/**
	 * Used only by getProfilPiece2D, to turn a global frame and the piece description into a 2D
	 * profile.
	 */
	private final ImpactDataModelServices.ProfilComputer profilComputer;
	
	/**
	 * Resolves every mode-dependent node once, so the getters can use rafaleNode, transducerNode
	 * and connectorNode directly. The final fields are all assigned before the last line builds
	 * the ImmutableModelImpact from this object.
	 */
	public ModelImpact(ModelMode mode, IFacade facade, 
			final MotionNode motionNode, 
			final IPlatformProperties platformProperties, 
			final IRONode<IHALFirmwareProperties> fwPropertiesNode,
			final int rafaleNumber, final boolean hardwareAxisInversion)
	{
		// Relecture is refused before any field is set. The exception is unchecked, so a caller
		// passing this mode fails at construction and never reaches a getter.
		if (mode == ModelMode.Relecture)
		{
			throw new RuntimeException("Do not use ModelImpact in relecture mode !!!!!");
		}
		this.profilComputer = new ImpactDataModelServices.ProfilComputer();
		this.hardwareAxisInversion = hardwareAxisInversion;
		this.facade = facade;
		this.mode = mode;
		this.rafaleNumber = rafaleNumber;
		this.motionNode = motionNode;
		// Only the PA, Conv and ExRy Bart tests see the firmware properties through the Bart
		// wrapper. Calibration_Bart_IO and Calibration_Bart_AutoTest keep the node as given.
		if ((mode == ModelMode.Calibration_Bart_PA) || (mode == ModelMode.Calibration_Bart_Conv) || (mode == ModelMode.Calibration_Bart_ExRy)){
			this.fwPropertiesNode = new HALFwStandardPropertiesWrapperForBartNode(fwPropertiesNode);
		}else{
		this.fwPropertiesNode = fwPropertiesNode;
		}
		this.halPlatformProperties = platformProperties;
		// Each mode chooses where the salvo, transducer and connector come from. The
		// rafale-indexed modes take the salvo at rafaleNumber in the calibration list. Most wizard
		// and Bart modes take the global current salvo. Calibration_Bart_Conv always takes salvo 0
		// of the global list.
		switch(mode)
		{
		case Calibration_BeamBalancing :
		case Calibration_AmplitudeMultiTCG :
		case Calibration_AmplitudeManual :
		case Calibration_AmplitudeMono :
		case Calibration_PosBal :
		case Calibration_PosBalATFM :
		case Calibration_TofdConv :
		case Acquisition_Enregistrement :
		case Calibration_Porte :
		case Calibration_PorteMono :
		case Relecture :
		case Reglage_Deplacement :
		case Calibration_GridVerification :
			// A negative index is allowed only where the salvo comes from the global context. In
			// these modes it is rejected with an IllegalArgumentException that carries no message.
			if (rafaleNumber < 0){
				throw new IllegalArgumentException();
			}
			rafaleNode = (RafaleNode) facade.getImpactNode().getCalibrationNode()
					.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleNumber);
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			// Reads the connector from the probe's decoupage mono sub-node. The Bart modes and
			// PrepVerif_Piece use the same path.
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode()
					.getEnumConnectorNode();
			// These modes and PrepVerif_Piece are the only ones that build a ServicesCivaModel.
			// The constructor parameter is passed here, and it equals the field because none of
			// these modes is a Bart test.
			servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
			break;
						
		// The specimen speed check keeps its transducer and its connector in the
		// SpecimenSpeedContext. That context is reached through the application frame's material
		// velocity UI, and no services object is built for this mode.
		case PrepVerif_VerificationCaleVitesse:
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = getSpecimenSpeedContext().getEnumConnectorNode();
			servicesCivaModel = null;
			break;
			
		// The wedge speed verification node of the global current transducer holds both the
		// transducer and the connector for this mode.
		case PrepVerif_VerificationSabotVitesse:
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getEnumConnectorNode();
			servicesCivaModel = null;
			break;
			
		// These four wizard checks all read the connector from the zero-calibration node of the
		// chosen transducer, whichever check is running.
		case PrepVerif_Equilibrage :
		case PrepVerif_VerificationSabotAngleHauteur :
		case PrepVerif_VerificationCodeur :
		case PrepVerif_ZeroCalibration :
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			servicesCivaModel = null;
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getZeroCalibrationNode().getEnumConnectorNode();
			break;	
			
		case Calibration_Bart_PA :
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			servicesCivaModel = null;
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
			break;
		
		case Calibration_Bart_ExRy :
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			servicesCivaModel = null;
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
			break;
			
		// Always uses the first salvo of the global list, whatever rafaleNumber was passed. The
		// channel getters still use getNumRafale as the conventional channel in this mode.
		case Calibration_Bart_Conv :
			rafaleNode = (RafaleNode) facade.getGlobalContext().getListRafaleNode().getNodeAt(Rafale.class, 0);
			servicesCivaModel = null;
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
			break;
			
		case Calibration_Bart_IO : 
		case Calibration_Bart_AutoTest : 
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			servicesCivaModel = null;
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
			break;
			
		// The only wizard mode that builds a ServicesCivaModel, from the global current salvo and
		// transducer.
		case PrepVerif_Piece :
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
			servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
			break;
						
		// Any mode not listed above is rejected, so no getter ever sees it on an instance of this
		// class.
		default :
			throw new IllegalArgumentException();
		}
		// Runs after every final field is assigned, so the ImmutableModelImpact receives a fully
		// built model.
		this.immutableModelImpactNode = NodeFactory.getInstance().createExternalNode(createImmutableModelImpact());
	}

	/**
	 * Maps a mode to its transducer node. Rafale-indexed modes use the salvo's emission
	 * transducer. The speed checks use wizard-specific nodes. The other wizards, Bart IO, Bart
	 * AutoTest and PrepVerif_Piece use the global current transducer. The PA, ExRy and Conv Bart
	 * tests use their test node's transducer. Being static, it lets getGainNode resolve the same
	 * transducer without an instance; rafaleNode is read only in the first group.
	 */
	public static TransducerNode getTransducerNode(ModelMode mode, IFacade facade,
			RafaleNode rafaleNode)
	{
		TransducerNode transducerNode;
		switch(mode)
		{
		case Calibration_BeamBalancing :
		case Calibration_AmplitudeMultiTCG :
		case Calibration_AmplitudeManual :
		case Calibration_AmplitudeMono :
		case Calibration_PosBal :
		case Calibration_PosBalATFM :
		case Calibration_TofdConv :
		case Acquisition_Enregistrement :
		case Calibration_Porte :
		case Calibration_PorteMono :
		case Relecture :	
		case Reglage_Deplacement :
		case Calibration_GridVerification :
			transducerNode =  rafaleNode.getTransducerEmissionNode();
			break;
			
		case PrepVerif_VerificationCaleVitesse :
			transducerNode = getSpecimenSpeedContext().getTransducerNode();
			break;
			
		case PrepVerif_VerificationSabotVitesse :
			transducerNode = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getTransducerNode();
			break;

		case PrepVerif_Equilibrage :
		case PrepVerif_VerificationSabotAngleHauteur :
		case PrepVerif_VerificationCodeur :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_IO : case Calibration_Bart_AutoTest :
			transducerNode = facade.getGlobalContext().getCurrentTransducerNode();
			break;
		case Calibration_Bart_PA :
			transducerNode = facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestPANode().getTransducerNode();
			break;
		case Calibration_Bart_ExRy : 
			transducerNode = facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode().getTransducerNode();
			break;
		case Calibration_Bart_Conv  :
			transducerNode = facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode().getTransducerNode();
			break;
			
		case PrepVerif_Piece :
			transducerNode =  facade.getGlobalContext().getCurrentTransducerNode();
			break;
			
		default :
			throw new IllegalArgumentException();
		}
		return transducerNode;
	}
		
	@Override
	public int getNumRafale()
	{
		// Example: an index of -1 given to the constructor while the global current-salvo property
		// holds 2 yields 2. Any non-negative constructor index is returned unchanged.
		return rafaleNumber >= 0 ? rafaleNumber : facade.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
	}
	
	/**
	 * Declared final, so no subclass can override it and the call made in the constructor always
	 * runs this body. Each call builds a new ImmutableModelImpact from this model, and a caller
	 * can publish it with updateImmutableModelImpact.
	 */
	@Override
	public final IImmutableModelImpact createImmutableModelImpact()
	{
		ImmutableModelImpact newImmutableModelImpact = new ImmutableModelImpact(this);
		return newImmutableModelImpact;
	}
			
	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode()
	{
		return immutableModelImpactNode;
	}
	
	@Override
	public void updateImmutableModelImpact(final IImmutableModelImpact newImmutableModel )
	{
		// Replaces the node's value; this model keeps no other copy of the immutable view.
		immutableModelImpactNode.setValue(newImmutableModel);
	}

	/**
	 * For a multi-shot salvo, the angle of shot tir_index comes from the scan settings through
	 * CVModelUtilities. For a mono salvo it is the inclined wedge angle when the transducer has a
	 * wedge with an inclined geometry, and 0 otherwise. A mono probe without a wedge therefore
	 * returns 0.
	 */
	@Override
	public double getAngle(int tir_index)
	{
		double res = 0;
		boolean isMono = ImpactTools.isMono(getRafaleNode().getValue());
		if (!isMono){
			Balayage balayage = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
					.getBalayageNode().getValue(); 
			res = CVModelUtilities.getAngle(balayage, tir_index);
		}else if (getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getValue() != null &&  getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null){
			// Mono shot: use the inclined wedge angle
			res = getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode()
			.getSabotInclineNode().getAngleNode().getValue().doubleValue();
		}
		
		return res;
	}

	/**
	 * Both scan helpers walk from the salvo chosen in the constructor, never from the global
	 * current salvo.
	 */
	private BalayageNode<Balayage> getBalayageNode()
	{
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}
	
	private CalibrationBalayageNode getCalibrationBalayageNode()
	{
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();
	}
		
	/**
	 * Takes the impact node from the facade's global context, whereas many methods below call
	 * facade.getImpactNode() directly.
	 */
	ImpactNode getImpactNode()
	{
		return facade.getGlobalContext().getImpactNode();
	}
	
	@Override
	public ModelMode getMode()
	{
		return mode;
	}

	RafaleNode getRafaleNode()
	{
		return rafaleNode;
	}

	/**
	 * Wizard and Bart test modes report no pseudo-transducer offset, only a zero vector. Every
	 * other mode, including Calibration_Bart_AutoTest, which is not listed, computes the offset of
	 * sequence seq_index from the salvo with a base of 0.0.
	 */
	@Override
	public double []getDecalagePseudoTrad(final int seq_index)
	{
		switch(mode)
		{	
		case PrepVerif_VerificationCaleVitesse : 
		case PrepVerif_VerificationSabotVitesse :
		case PrepVerif_Equilibrage :
		case PrepVerif_VerificationSabotAngleHauteur :
		case PrepVerif_VerificationCodeur :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_PA :
		case Calibration_Bart_ExRy :
		case Calibration_Bart_Conv :
		case Calibration_Bart_IO :
		case PrepVerif_Piece :
			return new double[]{0, 0, 0};
		default :
			return ImpactTools.computePseudoTransducerOffset(rafaleNode.getValue(), 0.0, seq_index);
		}
	}
	
	/**
	 * Counts pseudo-transducers as shots. The result is 0 in the wizard checks. Otherwise it is
	 * the shot count of the FTP grid or of the ATFM inspection zone when the scan is of that kind,
	 * and the shot count computed from the salvo in any other case.
	 */
	public int getNbPseudoTrad()
	{
		switch(mode)
		{
		case PrepVerif_VerificationCaleVitesse : 
		case PrepVerif_VerificationSabotVitesse :
		case PrepVerif_Equilibrage :
		case PrepVerif_VerificationSabotAngleHauteur :
		case PrepVerif_VerificationCodeur :
		case PrepVerif_ZeroCalibration :
		case PrepVerif_Piece :
			return 0;
		default :
			if (isFTP())
			{
				return FTPTools.getNbTir(getFTP().getFtpInfo());
			}
			else if (isATFM())
			{
				return FTPTools.getNbTir(getATFM().getZoneInspectionFtpInfo());
			}
			else
			{
				return ImpactTools.computeNbTirs(rafaleNode.getValue());
			}
		}
	}

	@Override
	public double []getDecalageVoie(final int seq_index, final int voie_index)
	{	
		// Channel offsets are a zero vector whatever sequence and channel are asked for.
		return new double[]{0, 0, 0};
	}

	/**
	 * Returns NaN while no firmware properties are known. Standard firmware separates the
	 * multi-element elementary, multi-element summed and conventional ranges. Since
	 * isBalayageElementaire always returns false in this class, multi-element probes get the
	 * summed range. TFM and ATFM firmware have one range each, and any other firmware type throws.
	 */
	@Override
	public double getAmplitudeMinValue()
	{
	 final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
	 if (fwProperties == null)
	 {
		 return Double.NaN;
	 }
	 switch (fwProperties.type())
	 {
		case EHALFwStandardProperties :
			 if (isMultiElem())
			 {
				 if (isBalayageElementaire())
				 {
					 return fwProperties.asFwStandardProperties().getPAElemAmplitudeMinValue();
				 }
				 else
				 {
					 return fwProperties.asFwStandardProperties().getPASumAmplitudeMinValue();
				 }
			 }
			 else
			 {
				 return fwProperties.asFwStandardProperties().getConvAmplitudeMinValue();
			 }
		case EHALFwTFMProperties :
			return fwProperties.asFwTFMProperties().getTFMAmplitudeMinValue();
		case EHALFwATFMProperties :
			 return fwProperties.asFwATFMProperties().getATFMAmplitudeMinValue();
		default :
			throw new UnsupportedOperationException();
	 }
	}

	/**
	 * Upper bound counterpart of getAmplitudeMinValue, with the same NaN case, the same branches
	 * and the same exception for unknown firmware.
	 */
	@Override
	public double getAmplitudeMaxValue()
	{
		 final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		 if (fwProperties == null)
		 {
			 return Double.NaN;
		 }
		 switch (fwProperties.type())
		 {
		 case EHALFwStandardProperties:
			 if (isMultiElem())
			 {
				 if (isBalayageElementaire())
				 {
					 return fwProperties.asFwStandardProperties().getPAElemAmplitudeMaxValue();
				 }
				 else
				 {
					 return fwProperties.asFwStandardProperties().getPASumAmplitudeMaxValue();
				 }
			 }
			 else
			 {
				 return fwProperties.asFwStandardProperties().getConvAmplitudeMaxValue();
			 }
		case EHALFwTFMProperties :
			return fwProperties.asFwTFMProperties().getTFMAmplitudeMaxValue();
		case EHALFwATFMProperties :
			 return fwProperties.asFwATFMProperties().getATFMAmplitudeMaxValue();
		default :
			throw new UnsupportedOperationException();
		 }
	}

	/**
	 * Same branch layout as the min and max getters. The elementary and conventional values are
	 * read through the generic firmware view. TFM firmware returns a reference computed from the
	 * salvo when the salvo is PCI, and the firmware value otherwise.
	 */
	@Override
	public double getAmplitudeRefValue()
	{
		 final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		 if (fwProperties == null)
		 {
			 return Double.NaN;
		 }
		 switch (fwProperties.type())
		 {
			case EHALFwStandardProperties :
				 if (isMultiElem())
				 {
					 if (isBalayageElementaire())
					 {
						 return fwProperties.asFwGenericProperties().getPAElemAmplitudeRefValue();
					 }
					 else
					 {				 
						 return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
					 }
				 }
				 else
				 {
					 return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
				 }
			case EHALFwTFMProperties :
				if (isPCI()){
					return ImpactTools.computeAmpRef(rafaleNode.getValue());
				}else{
					return fwProperties.asFwTFMProperties().getTFMAmplitudeRefValue();
				}
			case EHALFwATFMProperties :
				 return fwProperties.asFwATFMProperties().getATFMAmplitudeRefValue();
			default :
				throw new UnsupportedOperationException();
		 }
	}

	@Override
	public double getDigitDelay()
	{
		// Unboxes the node value, so a mode whose delay node holds null throws a
		// NullPointerException here.
		return getDigitDelayNode().getValue().doubleValue();
	}

	/**
	 * Picks the start node of the sub-node that drives the mode: beam balancing context, amplitude
	 * calibration, PE or scan calibration, TOFD calibration, acquisition parameters, gates, grid
	 * verification, a wizard node or the Bart calibration node. Modes without a digitisation
	 * window get a new external node holding 0.0 on each call, not linked to any stored setting.
	 */
	@Override
	public IRONode<Double> getDigitDelayNode()
	{
		switch(mode)
		{
		case Calibration_BeamBalancing :
			return getBeamBalancingContext().getDepartNode();
			
		case Calibration_AmplitudeMultiTCG :
		case Calibration_AmplitudeManual :
			return getRafaleNode().getCalibrationAmplitudeNode().getDepartNode();			
			
		case Calibration_AmplitudeMono :
			return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
					.getDepartNode();
			
		// Both PosBal modes choose at each call between the PE calibration and the scan
		// calibration, according to whether the emission transducer is mono PE.
		case Calibration_PosBal :
		case Calibration_PosBalATFM :
			if (ImpactTools.isMonoPE(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION)))
			{
				return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getDepartNode();
			} else
			{
				return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
						.getDepartNode();
			}
			
		case Calibration_TofdConv :
			return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getDepartNode();
			
		case Acquisition_Enregistrement :
		case Relecture :
			return getRafaleNode().getRafaleParamAcqNode().getDepartNode();
			
		case Calibration_Porte :	
		case Calibration_PorteMono :
			return getRafaleNode().getPortesNode().getDepartNode();
			
		case Reglage_Deplacement :
		case PrepVerif_VerificationCodeur :
		case PrepVerif_Piece :
			return NodeFactory.getInstance().createExternalNode(Double.valueOf(0.0));
			
		case Calibration_GridVerification :
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getDepartNode();
		
		case PrepVerif_VerificationCaleVitesse :
			return getSpecimenSpeedContext().getDepartNode();
			
		case PrepVerif_VerificationSabotVitesse :
			return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getDepartNode();
			
		case PrepVerif_Equilibrage :
			return getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getEquilibrageNode().getDepartNode();
			
		case PrepVerif_VerificationSabotAngleHauteur :
			return getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getDepartNode();
			
		case PrepVerif_ZeroCalibration :
			return getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getZeroCalibrationNode().getDepartNode();
			
		case Calibration_Bart_PA : 
		case Calibration_Bart_ExRy :
		case Calibration_Bart_Conv : 
		case Calibration_Bart_IO : 
		case Calibration_Bart_AutoTest: 
			return getImpactNode().getCalibrationNode().getCalibrationBartNode().getDepartNode();
			
		default :
			throw new UnsupportedOperationException("Unknown mode : " + mode);
		}
	}
	

	/**
	 * Returns the depth node that sits beside the start node chosen by getDigitDelayNode for most
	 * modes. In Calibration_BeamBalancing it comes from the context's beam balancing node. Motion
	 * settings, encoder check and PrepVerif_Piece get a new node holding 0.
	 */
	@Override
	public IRONode<Double> getRangeNode() {
		switch (mode) {
		case Calibration_BeamBalancing:
			return getBeamBalancingContext().getBeamBalancingNode().getProfondeurNode();
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
			return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode();
		case Calibration_AmplitudeMono:
			return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode();
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
			if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION))) {
				return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode();
			}
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
		case Calibration_TofdConv:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode();
		case Acquisition_Enregistrement:
		case Relecture:
			return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
		case Calibration_Porte:
		case Calibration_PorteMono:
			return getRafaleNode().getPortesNode().getProfondeurNode();
		case Reglage_Deplacement:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece:
			return NodeFactory.getInstance().createExternalNode(0d);
		case Calibration_GridVerification:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode();
		case PrepVerif_VerificationCaleVitesse:
			return getSpecimenSpeedContext().getProfondeurNode();
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode();
		case PrepVerif_Equilibrage:
			return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode();
		case PrepVerif_VerificationSabotAngleHauteur:
			return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode();
		case PrepVerif_ZeroCalibration:
			return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode();
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
			return getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode();
		default:
			throw new UnsupportedOperationException("Unknown mode : " + mode);
		}
	}

	/**
	 * Only acquisition recording applies the salvo's acquisition wedge delay, and that node value
	 * is unboxed, so it must be set in that mode. Every other mode reports 0.
	 */
	@Override
	public double getTimeDelay() {
		switch (mode) {
		case Acquisition_Enregistrement:
			return getRafaleNode().getAcquisitionWedgeDelayNode().getValue();
		default:
			return 0;
		}
	}

	/**
	 * @return la durée de la vue
	 */
	protected double getDepth() {
		switch (mode) {
		case Calibration_BeamBalancing:
			return getBeamBalancingContext().getProfondeurNode().getValue();
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
			return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode().getValue();
		case Calibration_AmplitudeMono:
			return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode().getValue();
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
			if(ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION))) {
				return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode().getValue();
			}
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode().getValue();
		case Calibration_TofdConv:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode().getValue();
		case Acquisition_Enregistrement:
		case Relecture:
		case Reglage_Deplacement:
			return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode().getValue();
		case Calibration_Porte:
		case Calibration_PorteMono:
			return getRafaleNode().getPortesNode().getProfondeurNode().getValue();
		case Calibration_GridVerification:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode().getValue();
		case PrepVerif_VerificationCaleVitesse:
			return getSpecimenSpeedContext().getProfondeurNode().getValue();
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode().getValue();
		case PrepVerif_Equilibrage:
			return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode().getValue();
		case PrepVerif_VerificationSabotAngleHauteur:
			return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode().getValue();
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece:
			return 0;
		case PrepVerif_ZeroCalibration:
			return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode().getValue();
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
			return getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode().getValue();
		default:
			throw new UnsupportedOperationException("Unknown mode : "+mode);
		}
	}

	@Override
	public int getDigitDepth() {
		// Counts samples with both ends of the window included. A depth of 10 with a sampling
		// period of 0.01 gives round(1000) + 1 = 1001 samples.
		int nbEch = (int)Math.round(getDepth()/getSamplingPeriod())+1;
		// The result is 0 only when the rounded ratio is -1, for example a depth of -0.01 with a
		// period of 0.01. The hardware minimum sample count at 100 MHz is then used instead.
		if (nbEch == 0) {
			nbEch = HardwarePropertiesManager.getCountOfSampleMin100MHz();
		}
		return nbEch;
	}

	/**
	 * No control plane type is modelled, and getFrequenceCentrale below reports a fixed -1.
	 */
	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		return null;
	}

	@Override
	public double getFrequenceCentrale() {
		return -1.;
	}

	@Override
	public ByteBuffer getFTPTofByteBuffer() {
		// Reads the FTP node's time-of-flight buffer for the chosen salvo, whatever the current
		// scan type is.
		return getBalayageNode().getFTPNode().getTOFNode().getValue();
	}

	private PieceParametriqueNode getPieceParametriqueNode() {
		return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	private GeometrieNode getGeometrieNode(){
		return getPieceParametriqueNode().getGeometrieNode();
	}

	/**
	 * Looks up the positioning entry keyed by this model's transducer node in the salvos' map.
	 * getTransducerReference uses the same key on the motion references map.
	 */
	private TransducerPositionningNode getTransducerPositionningNode() {
		return facade.getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	}

	@Override
	public TransducerReference getTransducerReference() {
		// Reads the reference through the facade's motion node, not through the motionNode field
		// given to the constructor.
		return facade.getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode).getValue();
	}

	public TransducerPositionning getTransducerPositionning() {
		return getTransducerPositionningNode().getValue();
	}

	@Override
	public IFacade getImpactModelFacade() {
		return facade;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		// Delegates to ServicesCivaModel, which exists only in the rafale-indexed modes and in
		// PrepVerif_Piece. In any other mode getServicesCiva returns null.
		return getServicesCiva().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		// Instance entry to the static rule. getCalibrationBart is null outside the PA, ExRy, Conv
		// and IO Bart modes.
		return getListRetardsEmission(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE);
	}

	/**
	 * Returns one emission delay per channel for a shot. Single-channel modes return one zero. The
	 * speed checks and PrepVerif_Piece return getAperturePrepVerif zeros. ExRy converts each
	 * configured emission delay by dividing it by 1000, so 250 becomes 0.25. Other modes use the
	 * salvo's delay laws for multi-element emission probes and one zero for mono probes.
	 */
	static float[] getListRetardsEmission(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE) {
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			return new float[] {0};
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0);
			return result;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			return new float[] {0.f};
		// calibrationBart must be set for this case. The instance callers pass getCalibrationBart,
		// which returns the Bart calibration in this mode.
		case Calibration_Bart_ExRy:
			TestExRy test = calibrationBart.getTestExRy();
			float[] delays = new float[test.getDelayEmission().size()];
			for(int i = 0; i < delays.length; i++) {
				delays[i] = test.getDelayEmission().get(i)/1000.f;
			}
			return delays;
		default:
			// The US settings come from getReglagesUS, which is only non-null for multi-element
			// probes in the scan-based modes.
			if(ImpactTools.isDecMulti(model.getTransducer(EnumModeER.EMISSION))) {
				return ServicesCivaModel.getListRetardsEmission(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE);
			}
			return new float[] {0.0f};
		}
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return getListRetardsReception(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	/**
	 * Same mode split as getListRetardsEmission, using the ExRy reception delays and testing the
	 * reception transducer's decoupage.
	 */
	static float[] getListRetardsReception(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			return new float[] {0};
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0);
			return result;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			return new float[] {0.f};
		case Calibration_Bart_ExRy:
			TestExRy test = calibrationBart.getTestExRy();
			float[] delays = new float[test.getDelayReception().size()];
			for(int i = 0; i < delays.length; i++) {
				delays[i] = test.getDelayReception().get(i)/1000.f;
			}
			return delays;
		default:
			if(ImpactTools.isDecMulti(model.getTransducer(EnumModeER.RECEPTION))) {
				return ServicesCivaModel.getListRetardsReception(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE, ind_tirR);
			}
			return new float[] {0.0f};
		}
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		// Unlike getListRetardsReception, always reads the acquisition delays from
		// ServicesCivaModel, whatever the mode.
		return getServicesCiva().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		// Passes the scan node value even for a mono probe; the static helper returns {0} before
		// reading it in that case.
		return getListVoiesEmissions(this, getCalibrationBart(), getBalayageNode().getValue(), ind_raf, ind_seq);
	}

	/**
	 * Lists the emission channel indices of one sequence; a mono probe gives channel 0. The TOFD,
	 * mono-amplitude, zero-calibration and Bart conventional modes throw. Speed checks and
	 * PrepVerif_Piece use a centred window of elements. Balancing-type modes use one channel equal
	 * to the sequence index. ExRy lists the ticked emission channels. Other modes read the scan's
	 * channel list.
	 */
	static int[] getListVoiesEmissions(IImmutableModelImpact model, CalibrationBart calibrationBart, Balayage balayage, int ind_raf, int ind_seq) {
		if(!model.isMultiElem()) {
			return new int[] {0};
		}
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			throw new UnsupportedOperationException();
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			return getListVoiesAvantReglages(model);
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			return getListVoiesEmissionsEquilibrage(model, ind_seq);
		case Calibration_Bart_ExRy:
			TestExRy testExRy = calibrationBart.getTestExRy();
			List<Integer> list = new ArrayList<>();
			int count = 0;
			// Keeps the positions whose flag is true: flags [false, true, true, false] give
			// channels {1, 2}. The count sizes the array once the loop is done.
			for(int i = 0; i < testExRy.getChannelEmission().size(); i++) {
				if(testExRy.getChannelEmission().get(i)) {
					list.add(i);
					count++;
				}
			}
			final int[] voies = new int[count];
			for(int i = 0; i < voies.length; i++) {
				voies[i] = list.get(i);
			}
			return voies;
		default:
			return ServicesCivaModel.getListVoiesEmissions(balayage, ind_raf, ind_seq);
		}
	}

	/**
	 * Every call site passes the sequence index as the second argument, so sequence k uses channel
	 * k alone.
	 */
	private static int[] getListVoiesEmissionsEquilibrage(IImmutableModelImpact model, int nbSeq) {
		int[] result = new int[1];
		result[0] = nbSeq;
		return result;
	}

	/**
	 * Centres the aperture on the usable elements. The element count is capped by the platform's
	 * maximum number of PA reception channels, and the window starts at (nbElements - aperture) /
	 * 2. With 64 elements and an aperture of 16, the channels are 24 to 39.
	 */
	private static int[] getListVoiesAvantReglages(IImmutableModelImpact model) {
		int nbElements = Math.min(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelReceptionMax(), model.getNbElementsTraducteur());
		int aperture = model.getAperturePrepVerif();
		int firstElem = (nbElements-aperture)/2;
		int result[] = new int[aperture];
		for(int i = firstElem; i < firstElem+aperture; i++) {
			result[i-firstElem] = i;
		}
		return result;
	}

	/**
	 * Number of elements used by the wizard checks and the Bart tests. Speed checks use the
	 * configured element count, capped at WIZARD_CALIBRATION_SPEED_APERTURE_MAX for multi-element
	 * reception probes, and 1 otherwise. Balancing, angle-height, Bart PA and ExRy use all
	 * reception elements, doubled for a TRL probe, so computeNbElements of 32 gives 64. Other
	 * modes use getNbElementsTraducteur.
	 */
	@Override
	public int getAperturePrepVerif() {
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
			if(ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION))) {
				return Math.min(WIZARD_CALIBRATION_SPEED_APERTURE_MAX,getSpecimenSpeedContext().getNbElementsNode().getValue());
			}
			return 1;
		case PrepVerif_VerificationSabotVitesse:
			if(ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION))) {
				return Math.min(WIZARD_CALIBRATION_SPEED_APERTURE_MAX,facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getNbElementsNode().getValue());
			}
			return 1;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))) {
				return 2*ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION));
			}
			return ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION));
		default:
			return getNbElementsTraducteur();
		}
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		// Uses getBalayage, which is null for mono probes and for wizard modes; the static helper
		// returns before reading it when the probe is mono.
		return getListVoiesReceptions(this, getCalibrationBart(), getBalayage(), ind_raf, ind_seq);
	}

	/**
	 * Same mode split as getListVoiesEmissions, using the ExRy reception flags. In the default
	 * case, when the emission wedge is a TRL with independent numbering, the scan's reception
	 * channels are shifted down by the emission element count. Channels 32 to 63 of a 32-element
	 * probe then become 0 to 31.
	 */
	static int[] getListVoiesReceptions(IImmutableModelImpact model, CalibrationBart calibrationBart, Balayage balayage, int ind_raf, int ind_seq) {
		if(!model.isMultiElem()) {
			return new int[] {0};
		}
		switch (model.getMode()) {
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
			throw new UnsupportedOperationException();
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Piece:
			return getListVoiesAvantReglages(model);
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			return getListVoiesEmissionsEquilibrage(model, ind_seq);
		case Calibration_Bart_ExRy:
			TestExRy test = calibrationBart.getTestExRy();
			List<Integer> list = new ArrayList<>();
			int count = 0;
			for (int i = 0; i < test.getChannelReception().size(); i++) {
				if (test.getChannelReception().get(i)) {
					list.add(i);
					count++;
				}
			}
			final int[] voies = new int[count];
			for (int i = 0; i < voies.length; i++) {
				voies[i] = list.get(i);
			}
			return voies;
		default:
			int[] chR = ServicesCivaModel.getListVoiesReceptions(balayage, ind_raf, ind_seq);
			Sabot sabot = model.getTransducer(EnumModeER.EMISSION).getSabot();
			if (null != sabot) {
				WedgeTRL trl = sabot.getGeometrieSabot().getTrl();
				if (null != trl && EnumNumberingDual.INDEPENDANT == trl.getNumberingMode()) {
					int nbElements = ImpactTools.computeNbElements(model.getTransducer(EnumModeER.EMISSION));
					applyOffset(chR, -nbElements);
				}
			}
			return chR;
		}
	}

	/**
	 * Changes the caller's array in place; getListVoiesReceptions returns that same array.
	 */
	private static void applyOffset(int[] values, int offset) {
		for (int i = 0; i < values.length; i++) {
			values[i] += offset;
		}
	}

	/**
	 * Builds raypaths from the FTP grid, using its width, mode, X offset and skew. Otherwise, when
	 * the scan is ATFM, it builds them from the ATFM inspection zone with mode LL and a skew of 0.
	 * Any other scan gives null. A new container is built on every call.
	 */
	private RaypathContainer buildRaypathContainer() {
		RaypathContainer raypathContainer = null;
		if (isFTP()) {
			raypathContainer = RaypathContainer.build(new TfmRaypathAccessor(getFTP().getFtpInfo(), getGeometrie(), getMateriau(), getFTP().getLargeur(),
					getFTP().getMode(), getFTP().getOffsetX(), getFTP().getSkewAngle()));
		} else if (isATFM()){
			raypathContainer = RaypathContainer.build(new TfmRaypathAccessor(getATFM().getZoneInspectionFtpInfo(), getGeometrie(), getMateriau(),
					getATFM().getZoneInspectionWidth(), EnumFTPMode.LL, getATFM().getZoneProfileXOffset(), 0.));
		}
		return raypathContainer;
	}

  @Override
  public RaypathContainer getRaypaths() {
    // Computed raypaths win. The stored raypaths of the scan node are used only when none can be
    // built and hasTrajets is true.
    RaypathContainer raypathContainer = buildRaypathContainer();
    if (raypathContainer == null && hasTrajets()) {
      raypathContainer = getCalibrationBalayageNode().getBalayageNode().
              getRaypathsNode().getValue();
    }
    return raypathContainer;

  }

  @Override
  public int getNbElementsTraducteur() {
    // Counts emission elements from the decoupage: the element count of a linear array, width
    // times length for a matrix (8 by 4 gives 32), and 1 for a circular or rectangular mono
    // element. Any other decoupage, null included, falls through the instanceof tests and throws.
    Decoupage dec = getTransducerNode(EnumModeER.EMISSION).getSondeNode().getDecoupageNode().getValue();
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
    // Plane count derived from the sectorial scan's misorientation setting; getDacCurves divides
    // the shot count by it to get the shots per group.
    return ImpactTools.getNbPlan(rafaleNode.getCalibrationTirsNode()
            .getCalibrationBalayageNode()
            .getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue());


  }

  @Override
  public int getNbPointsFocalisationDiffPoints() {
    // Counts the shots of the global current salvo, which can differ from the salvo chosen at
    // construction when a rafaleNumber was given.
    return ImpactTools.computeNbTirs(facade.getGlobalContext()
            .getCurrentRafaleNode().
                    getValue());
  }

  @Override
  public int getNbRafales() {

    // Total positions: lines on the second axis times positions on the first axis. For example, 5
    // lines of 200 scan positions give 1000. getNbBalayages does not read its argument.
    return getNbLignes() * getNbBalayages(0);
  }

  @Override
  public int getNbSequences() {
    return getNbSequences(0);
  }

  @Override
  public int getNbSequences(int ind_raf) {
    // Uses the reception transducer and the US settings. The settings are null outside the
    // multi-element scan modes, and the static helper then falls back to 1.
    return getNbSequences(getMode(), getReglagesUS(), ind_raf, getTransducer(EnumModeER.RECEPTION));
  }

  /**
   * Speed checks, zero calibration and ExRy use one sequence. Balancing, angle-height and Bart PA
   * use one sequence per reception element, doubled for TRL, so computeNbElements of 16 on a TRL
   * gives 32. Other modes read the sequence count of salvo ind_raf from the US settings, or use 1
   * when there are none.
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
    // Falls back to one emission shot when there are no US settings, which is the case for mono
    // probes and for wizard modes.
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
    // Unlike getNbTirsE, passes the settings on as they are, null included, and leaves that case
    // to ServicesCivaModel.getNbTirsR.
    return ServicesCivaModel.getNbTirsR(getReglagesUS(), ind_raf, ind_seq, ind_tirE);
  }

  /**
   * Counts the emission channels of the sequence. In the balancing-type modes a TRL reception
   * probe counts each channel twice, so one emission channel gives 2.
   */
  @Override
  public int getNbVoies(int seq_index) {
    switch (getMode()) {
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationSabotAngleHauteur:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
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

  /**
   * Index of the raypath point whose time computeSynchronizedRayPath3D takes as zero. It is 0 in
   * the listed wizard modes. In other modes it is 1 when the scan holds stored raypaths or the
   * probe has a wedge, and 0 otherwise.
   */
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
        RaypathContainer raypaths = getBalayageNode().getRaypathsNode().getValue();
        if (raypaths != null)
          return 1;
        if (getTransducer(EnumModeER.EMISSION).getSabot() != null)
          return 1;
        return 0;
    }
  }

  /**
   * Maps the piece geometry to a reconstruction plane code. It gives 3 for a parallelepiped,
   * nozzle, tee weld or Cao2D5Plane piece, and 0 for an external cylinder or Cao2D5Cyl piece. Any
   * other geometry, null included, throws.
   */
  @Override
  public int getOrientationPlanReconstruction() {
    Geometrie geometrie = getGeometrieNode().getValue();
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

  /**
   * In Relecture the trajectory comes from the acquisition layout's offset node, otherwise from
   * the motion node given to the constructor. The two helpers below follow the same rule.
   */
  private MotionTrajectoryNode getTrajectoryNode() {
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
    // Position of scan index numBal on the first axis. numInc is not read, so every line shares
    // the same scan positions.
    return getFirstAxisPositionAccessor().getPosition(numBal);
  }

  @Override
  public int getNbBalayages(int ligne_index) {
    return getFirstAxisPositionAccessor().getPositionCount();
  }

  @Override
  public double getPasBalayage() {
    // Average step between the first and last scan positions: positions 0 to 100 over 51 points
    // give 100 / 50 = 2. With fewer than two positions the step defaults to 1.0.
    int posCount = getFirstAxisPositionAccessor().getPositionCount();
    if (posCount > 1) {
      return ((getFirstAxisPositionAccessor().getPosition(posCount - 1) - getFirstAxisPositionAccessor().getPosition(0)) / (posCount - 1));
    } else {
      return 1.0d;
    }
  }

  @Override
  public EUnit getBalayageUnite() {
    // A set time axis value gives seconds; failing that, a set encoded axis value gives
    // millimetres; with neither, the unit is undefined.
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
    // Position of line numInc on the second axis, from the same accessor that getNbLignes counts.
    return getSecondAxisPositionAccessor().getPosition(numInc);
  }

  @Override
  public int getNbLignes() {
    return getSecondAxisPositionAccessor().getPositionCount();
  }

  @Override
  public double getPasIncrement() {
    // Same averaging as getPasBalayage on the second axis: 11 lines from 0 to 50 give a step of 5,
    // and a single line gives 1.0.
    int posCount = getSecondAxisPositionAccessor().getPositionCount();
    if (posCount > 1) {
      return ((getSecondAxisPositionAccessor().getPosition(posCount - 1) - getSecondAxisPositionAccessor().getPosition(0)) / (posCount - 1));
    } else {
      return 1.0d;
    }
  }

  @Override
  public EUnit getIncrementUnite() {
    // The increment unit is decided by the second axis, with the same priority as the scan unit.
    if (getTrajectoryNode().getSecondAxisNode().getTimeAxisNode().getValue() != null) {
    return EUnit.Unite_seconde;
  } else if (getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getValue() != null) {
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
    // Defect profiles are not modelled, so an empty array is returned for any frame.
    return new double[0][];
  }

  /**
   * Turns the positioning reference computed for this piece, transducer, positioning and
   * orientation into a frame transformation. getProfilPiece2D combines it with the caller's local
   * frame.
   */
  public static Transformation3D getRepereControlTransform(PieceParametrique piece, Transducer transducer, TransducerPositionning transducerPositionning, EnumOrientation orientation) {
    return Transformation3D.repere(ImpactReferenceTools.computeTransducerPositionningReference(piece, transducer, transducerPositionning, orientation));
  }

  /**
   * In the modes that show the piece, builds a global frame from the control transform and the
   * caller's local frame. It then asks profilComputer for the profile of the geometry, weld and
   * DXF list seen from the positioning's inspection face. Other listed modes return an empty
   * profile. Unlisted modes, Calibration_Bart_IO and Calibration_Bart_AutoTest among them, throw.
   */
  @Override
  public double[][] getProfilPiece2D(double[] repereLocal) {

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
        // The local frame is read from the flat array by Repere3D.fromArray and multiplied onto
        // the control transform. The product is then applied to the absolute frame.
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

  /**
   * Scan settings of the chosen salvo for multi-element probes in the scan-based modes. For mono
   * probes and for TOFD, wizard and Bart modes it is null, which is what makes getReglagesUS null
   * there.
   */
  Balayage getBalayage() {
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
        return getCalibrationBalayageNode().getBalayageNode().getValue();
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
    // Null whenever getBalayage is null; otherwise the scan's settings object cast to Reglages.
    final Balayage balayage = getBalayage();
    if (balayage != null) {
      return (Reglages) balayage.getReglages();
    }
    return null;
  }

  @Override
  public double[] getRepereControleCapteur(int numLig, int numRaf) {
    // Both control frames are fixed: three zeros followed by the rows of a 3 by 3 identity,
    // whatever line, salvo or sequence is asked for.
    return new double[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1};
  }

  @Override
  public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
    return new double[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1};
  }

  @Override
  public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
    // These two getters need a mode that has a ServicesCivaModel. The line and scan indices are
    // not passed on.
    return getServicesCiva().getRetardEmission(num_seq, num_tir, num_voie);
  }

  @Override
  public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
    return getServicesCiva().getRetardReception(num_seq, num_tir, num_voie);
  }

  @Override
  public double getSamplingPeriod() {
    // Taken from the reception transducer. getDigitDepth divides the window depth by it, and
    // createMeasureGate multiplies the sample count by it.
    return ImpactTools.getDt(this.getTransducerNode(EnumModeER.RECEPTION).getValue());
  }

  @Override
  public IServicesCivaModelImpact getServicesCiva() {
    return servicesCivaModel;
  }

  @Override
  public double[] getTrajet3D(int inc_index, int bal_index, int s,
                              int tir, int mode) {
    // Passes no cache, so the six-argument form allocates a new array.
    return getTrajet3D(inc_index, bal_index, s, tir, mode, null);
  }

  /**
   * Packs one raypath as 4 doubles per point: x, y, z and time. Reflexion display asks for 3
   * points; otherwise the count is the skip count plus 3, so 2 skips give 5 points and 20 values.
   * The raypath index is seq_index * shotCount + tir_index, so sequence 1, shot 3 with 10 shots
   * per sequence reads raypath 13. inc_index, bal_index and typeOnde are not read.
   */
  @Override
  public double[] getTrajet3D(int inc_index, int bal_index, int seq_index,
                              int tir_index, int typeOnde, double[] cache) {
    if (getRaypaths() != null) {
      int pointCount = 0;
      if (getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) {
        // 3 points au lieu de 2
        pointCount = 3;
      } else {
        pointCount = getSkipCount() + 3;
      }

      int raypathIndex = seq_index * getShotCount() + tir_index;
      RaypathContainer.Raypath raypath = getRaypaths().getRaypath(raypathIndex, pointCount);
      // The cache is reused only when it holds at least 4 values per point. A longer cache is
      // returned as it is, with stale values past the written points.
      if (cache == null || cache.length < 4 * pointCount) {
        cache = new double[4 * pointCount];
      }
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

  /**
   * Returns the wave-type value from ImpactTools.getTypeOndeMask, or 0 when there is no scan.
   * Amplitude and beam balancing calibrations use the scan's wave type. Scan-based, TOFD and Bart
   * modes combine the scan with the layout's reflexion display. The specimen speed check uses its
   * context's wave type. The wedge speed, balancing and angle-height checks use a fixed 8, and the
   * remaining checks use 0.
   */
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
        final EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext().
                getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
        return ImpactTools.getTypeOndeMask(balayage, reflexionDisplay);
      case PrepVerif_VerificationCaleVitesse:
        return ImpactTools.getTypeOndeMask(getSpecimenSpeedContext().getEnumTypeOndeNode().getValue());
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationSabotAngleHauteur:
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

    // Always passes the chosen salvo's scan value, so a salvo with no scan value gives 0.
    return getTypeOndes(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue());
  }

  @Override
  public int getTypePlanControle() {
    // Plan type, orientation sense and couplant velocity are fixed at 0 in this model.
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

    /**
     * Longitudinal piece velocity. It is the material velocity presenter's value in the specimen
     * speed check and the measured wedge speed in the wedge speed check. Otherwise it is the
     * material's L velocity.
     */
    @Override
    public double getVitessePieceOndeL() {
        switch (mode) {
            case PrepVerif_VerificationCaleVitesse:
                return ACVPresenter.getPresenter(UiMaterialVelocityPr.class)
                        .getContext()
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

    /**
     * Transverse velocity follows the same rule, except that the wedge speed check also uses the
     * material's value.
     */
    @Override
    public double getVitessePieceOndeT() {
        switch (mode) {
            case PrepVerif_VerificationCaleVitesse:
                return ACVPresenter.getPresenter(UiMaterialVelocityPr.class)
                        .getContext()
                        .getVitesseOndeTNode()
                        .getValue()
                        .doubleValue();
            default:
                return getMateriau().getVitesseOndeT();
        }
    }

    /**
     * Wedge velocity. In the wedge speed check it is the measured speed. Otherwise it is the wedge
     * speed of the global current salvo's emission transducer, then that of the global current
     * transducer, and 0 when neither has a wedge. Both lookups use the global context, not the
     * nodes chosen at construction.
     */
    @Override
    public double getVitesseSabotOndeL(){
        switch (mode) {
            case PrepVerif_VerificationSabotVitesse:
                return facade.getGlobalContext()
                        .getCurrentTransducerNode().getVerificationSabotVitesseNode().getVitesseNode().getValue().doubleValue();
            default:
                break;
        }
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
            return 0.0; // pas de sabot
        }
    }

    @Override
    public boolean hasAngle() {
        // True only when the chosen salvo's scan is sectorial.
        boolean res = false;
        Balayage balayage = getRafaleNode()
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode().getValue();
        if (balayage instanceof BalayageSectoriel) {
            res = true;
        }
        return res;
    }

    /**
     * Tells whether raypaths are available. Wizard, Bart, mono calibration and motion modes answer
     * true at once, and TOFD answers false at once. Recording answers true when a container can be
     * built from an FTP or ATFM scan. In the remaining cases, stored raypaths on the scan node,
     * then on the PE calibration node, decide.
     */
    @Override
    public boolean hasTrajets() {
        boolean result;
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
                result = buildRaypathContainer() != null;
                break;
            default:
                throw new RuntimeException("this case is not allowed");
        }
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
        // Tests the reception transducer, which is the same node as the emission one in this
        // class.
        return getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION).getSondeNode().getDecoupageNode()
                .getValue() instanceof DecMultiLineaire;
    }

    /**
     * False for mono probes and for wizard checks, which makes getFTP return null there. Otherwise
     * it tests the type of the chosen salvo's scan.
     */
    @Override
    public boolean isFTP() {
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

    /**
     * Same rule as isFTP, testing for an ATFM scan.
     */
    @Override
    public boolean isATFM() {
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

    /**
     * Bart conventional testing is always treated as mono. In every other mode, linear and matrix
     * decoupages of the reception probe count as multi-element. Many channel, delay and gate
     * methods branch on this result first.
     */
    @Override
    public boolean isMultiElem() {
        if(getMode() == ModelMode.Calibration_Bart_Conv){
            return false;
        }
        Decoupage dec = getTransducerNode(EnumModeER.RECEPTION).getSondeNode().getDecoupageNode().getValue();
        return dec instanceof DecMultiLineaire || dec instanceof DecMultiMatriciel;
    }

    public boolean isBalayageElementaire() {
        // Always false here, which steers the amplitude getters to the summed multi-element
        // ranges.
        return false;
    }

    @Override
    public boolean isNumeroSegmentDansPieceOK() {
        return true ;
    }

    boolean isThicknessAvailable() {
        Geometrie geom;
        GeometrieNode geomNode = this.getGeometrieNode(); // protection against a missing geometry node
        // The geometry is assigned inside the condition so it is read once. A null value fails
        // both instanceof tests and gives false.
        return geomNode !=null &&
                ((geom = geomNode.getValue()) instanceof Parallelepipede
                || geom instanceof CylindreExterne);
    }

    @Override
    public boolean isTOFDModel() {
        // Reads the emission probe's configuration; a null configuration gives false.
        ConfigurationSonde conf = getTransducerNode(EnumModeER.EMISSION).getSondeNode().getConfigurationSondeNode()
                .getValue();
        return conf != null && conf instanceof ConfigSondeTOFD;

    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Releases the services object only where one was created; modes without it have nothing to
     * release.
     */
    @Override
    public void releaseResources() {
        if (getServicesCiva() != null) {
            getServicesCiva().releaseModel();
        }
    }

    /**
     * Requires an FTP scan and throws for anything else. In the listed modes an ATFM model always
     * uses DIRECT, and otherwise the bounce type is derived from the FTP. Beam balancing, wizard
     * checks, Bart IO and Bart AutoTest throw.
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
        // The FTP node value may be null when the scan is not FTP, and the static version then
        // throws an IllegalArgumentException.
        return getFTPTypeRebond(this, rafaleNode.getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode()
                .getFTPNode()
                .getValue());
    }

    /**
     * Returns the single transducer chosen at construction, whatever direction is asked for.
     */
    @Override
    public TransducerNode getTransducerNode(EnumModeER mode) {return transducerNode;}

    @Override
    public Transducer getTransducer(EnumModeER mode) {
        return getTransducerNode(mode).getValue();
    }

    @Override
    public EnumConnector getConnector() {return connectorNode.getValue();}

    /**
     * Bart conventional testing uses one shot; every other mode counts the shots of the chosen
     * salvo.
     */
    @Override
    public int getNbTirs() {
        if(getMode() == ModelMode.Calibration_Bart_Conv){
            return 1;
        }
        if(getMode() == ModelMode.PrepVerif_Equilibrage){
        }
        return ImpactTools.computeNbTirs(rafaleNode.getValue());
    }

    /**
     * Builds one gain factor per platform PA channel, each defaulting to 1. For a multi-element
     * probe it copies the per-channel balancing values, starting at the probe's 1-based first
     * channel, so with first channel 33 value 0 lands at index 32. The copy count is capped at the
     * list size and at result.length - firstChannel + 1, which keeps the last written index inside
     * the array.
     */
    @Override
    public double[] getCoeffAmplificationEquilibrage(){
        int nbChannel = halPlatformProperties.getCountOfPAChannelMax();
        double result[] = new double[nbChannel];
        Arrays.fill(result, 1);

        TransducerNode transducerNode = getTransducerNode(EnumModeER.RECEPTION);
        Decoupage decoupage = transducerNode.getSondeNode().getDecoupageNode().getValue();
        if (decoupage != null && !ImpactTools.isDecoupageMonoElem(decoupage)) {
            List<Double> model = transducerNode.getEquilibrageNode().getAmplicationParVoieNode().getObservableList();
            DecMulti decMulti = (DecMulti)decoupage;
            if (model != null) {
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
        // Same source as getSamplingPeriod, read from the reception transducer value.
        return ImpactTools.getDt(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
    }

    /**
     * Splits a flat shot id into sequence and shot using the shot count per sequence: id 23 with
     * 10 shots per sequence gives sequence 2, shot 3. A shot count of 0 makes the integer division
     * throw.
     */
    @Override
    public RayPath3D getRayPath3D(int idTir) {
        int nbTir = getShotCount();
        return getRayPath3D(idTir / nbTir, idTir % nbTir);
    }

    @Override
    public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
        double[] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
        return computeRayPath3D(rays);
    }

    /**
     * Splits each 4-value point into 3 coordinates and one time in separate arrays. Null input
     * gives an empty raypath.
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
     * Keeps the first two points and replaces the rest with a straight extension of the second
     * segment. The third point is the second point moved 100000 units along the direction from
     * point 2 to point 3, and its time is scaled by the same ratio. A segment of length 50 gives a
     * ratio of 2000. The input needs at least 12 values, and a zero-length segment gives an
     * infinite ratio.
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

    /**
     * Same layout as computeRayPath3D, but shifts every time so that the point given by
     * getNumeroSegmentDansPiece sits at 0. With that index at 1, times 0, 5 and 9 become -5, 0 and
     * 4. It is an instance method because that index depends on the mode and the wedge.
     */
    public RayPath3D computeSynchronizedRayPath3D(double[] rays) {
        if (rays != null) {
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

    /**
     * With fewer than 12 values, returns the first point at time 0 and a point 100000 units along
     * the first segment, its time being ratio * dt. Otherwise it keeps the first two points with
     * times shifted so that the second point is at 0. The second segment is then extended by
     * 100000 units in the same way.
     */
    public static RayPath3D computeSynchonizedRayPath3DDirect(double[] rays) {
        if (rays != null) {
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

    /**
     * Filters are on by default. Only the PA, ExRy and Conv Bart tests read the setting from the
     * Bart calibration; Bart IO and Bart AutoTest take the default.
     */
    @Override
    public boolean isIIREnabled() {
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

    /**
     * Returns plan 0 when no misorientation is set; otherwise ServicesCivaModel selects the plan
     * for the skew.
     */
    @Override
    public int getNumPlan(double skew){
        int numPlan = 0;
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
        // A null DAC mode gives false; only ANALOG gives true.
        return dacMode != null && dacMode == EnumDacMode.ANALOG;

    }

    @Override
    public FTP getFTP() {
        // Null unless isFTP holds for this mode and probe.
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
        // Reads the ATFM node value directly, without the isATFM test that getFTP applies.
        return getATFMNode().getValue();
    }

    private ATFMNode getATFMNode() {
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
    }

    @Override
    public Signal getReferenceSignal() {
        // No reference signal, and no sampling period for one, exists in this model; both getters
        // throw.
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

    /**
     * Retourne le noeud du test ExRy de la calibration Bart.
     *
     * @return le noeud du test ExRy
     */
    private TestExRyNode getTestExRyNode()
    {
        return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode();
    }

    /**
     * Returns the default channel for transduction on emission.
     * 
     * @param channelIndex
     *            theoretical channel (offset in the group of channels)
     * @return the mapped emission channel
     */
    @Override
    public int getChannelMappingEmission(final int channelIndex)
    {
        final int channel;
        switch (getMode())
        {
            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // no break

            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // For a TRL reception probe that is not dual continuous, indices past the element
                // count address the receiving side. With 32 elements, index 35 maps to the first
                // reception channel + 3.
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))
                        && !ImpactTools.isDualContinuous(getTransducer(EnumModeER.RECEPTION))
                        && channelIndex >= getNbElementsTraducteur())
                {
                    channel = getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
                }
                else
                {
                    channel = getFirstChannelEmission() + channelIndex;
                }
                break;

            case Calibration_Bart_Conv:
                // if the test conventionnel is an E*R1, the channel index is used as is
                final TestConv test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
                        .getValue();
                if (test.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE)
                {
                    channel = channelIndex;
                }
                else
                {
                    channel = getFirstChannelEmission() + channelIndex;
                }
                break;

            default:
                // The theoretical index is an offset from the probe's first emission channel:
                // first channel 8 and index 2 give channel 10.
                channel = getFirstChannelEmission() + channelIndex;
                break;
        }

        return channel;
    }

    /**
     * Retourne le numéro de la première voie en emission.
     *
     * @return le numéro de la première voie en emission.
     */
    public int getFirstChannelEmission()
    {
        // Works in 0-based channel numbers. A multi-element decoupage stores a 1-based first
        // channel, hence the -1, while mono channel values are used as stored.
        final Decoupage dec = this.getTransducer(EnumModeER.EMISSION).getSonde().getDecoupage();

        int channel;
        // The scan-based group and the wizard and Bart group apply the same rule. The speed checks
        // read the mono channel from their own node, zero calibration always reads its node, and
        // Bart conventional testing uses the salvo index.
        switch (getMode())
        {
            case Calibration_BeamBalancing:
                // no break

            case Calibration_AmplitudeMultiTCG:
                // no break

            case Calibration_AmplitudeManual:
                // no break

            case Calibration_AmplitudeMono:
                // no break

            case Calibration_PosBal:
                // no break

            case Calibration_PosBalATFM:
                // no break

            case Calibration_TofdConv:
                // no break

            case Acquisition_Enregistrement:
                // no break

            case Calibration_Porte:
                // no break

            case Calibration_PorteMono:
                // no break

            case Relecture:
                // no break

            case Reglage_Deplacement:
                // no break

            case Calibration_GridVerification:
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    channel = ((DecMono) dec).getEmissionChannel();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // no break

            case PrepVerif_VerificationCodeur:
                // no break

            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case Calibration_Bart_IO:
                // no break

            case Calibration_Bart_AutoTest:
                // no break

            case PrepVerif_Piece:
                // no break

            case PrepVerif_Sonde:
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    channel = ((DecMono) dec).getEmissionChannel();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_VerificationCaleVitesse:
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    channel = getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_VerificationSabotVitesse:
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    channel = this.facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
                            .getEmissionChannelNode().getValue().intValue();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_ZeroCalibration:
                channel = this.facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
                        .getEmissionChannelNode().getValue().intValue();
                break;

            case Calibration_Bart_Conv:
                // The channel is the salvo index from getNumRafale, so salvo 2 gives channel 2.
                channel = this.getNumRafale();
                break;

            default:
                // Modes not listed, Calibration_Bart_Conv aside, throw without a message.
                throw new RuntimeException();
        }

        return channel;
    }

    /**
     * Retourne la liste des voies qui émettent pour la rafale courante.
     *
     * @return la liste des voies qui émettent
     */
    @Override
    public Set<Integer> getEmissionChannels()
    {
        final Set<Integer> channels;
        // Multi-element results go into a HashSet, so their iteration order is not the insertion
        // order, unlike getReceptionChannels.
        if (isMultiElem())
        {
            channels = new HashSet<>();
            switch (this.mode)
            {
                case PrepVerif_VerificationCaleVitesse:
                    // no break

                case PrepVerif_VerificationSabotVitesse:
                    // no break

                case PrepVerif_Piece:
                    // Same centred window as getListVoiesAvantReglages gives the delay-law lists.
                    for (final int channel : ModelImpact.getListVoiesAvantReglages(this))
                    {
                        channels.add(channel);
                    }
                    break;

                case PrepVerif_Equilibrage:
                    // no break

                case PrepVerif_VerificationSabotAngleHauteur:
                    // no break

                case Calibration_Bart_PA:
                    // Channels run from 0 with one per element, doubled for a TRL emission probe,
                    // so 32 elements on a TRL give 0 to 63.
                    if (ImpactTools.isTRL(getTransducer(EnumModeER.EMISSION)))
                    {
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(2 * this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    else
                    {
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    break;

                case Calibration_Bart_ExRy:
                    final TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode()
                            .getValue();
                    for (int i = 0; i < test.getChannelEmission().size(); i++)
                    {
                        if (test.getChannelEmission().get(i))
                        {
                            channels.add(i);
                        }
                    }
                    break;

                default:
                    // test si le sabot a de l'equilibrage
                    final Equilibrage equilibrage = getTransducer(EnumModeER.EMISSION).getEquilibrage();

                    // Keeps every element number of every emission group unless the balancing
                    // lists it as disabled; duplicates across groups collapse in the set.
                    for (final int[] raw : ImpactTools
                            .computeEmissionElementNumbers(getTransducer(EnumModeER.EMISSION)))
                    {
                        for (final int channel : raw)
                        {
                            // A null balancing disables no channel.
                            if (equilibrage == null || equilibrage != null && !equilibrage.getDisabledChannels().contains(channel))
                            {
                                channels.add(channel);
                            }
                        }
                    }
                    break;
            }
        }
        else
        {
            // Mono probes emit on channel 0. The exception is a Bart conventional E_X_R_ONE test,
            // which emits on every conventional channel or on one chosen channel, Four giving
            // channel 3 down to One giving channel 0.
            if (this.mode == ModelMode.Calibration_Bart_Conv)
            {
                final TestConv testConv = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
                        .getValue();

                if (testConv.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE)
                {
                    channels = new HashSet<>();
                    switch (testConv.getEnumEmissionChannelConv())
                    {
                        case All:
                            for (int i = 0; i < this.halPlatformProperties.getCountOfConvChannelMax(); i++)
                            {
                                channels.add(i);
                            }
                            break;

                        case Four:
                            channels.add(3);
                            break;
                        case Three:
                            channels.add(2);
                            break;
                        case Two:
                            channels.add(1);
                            break;
                        case One:
                            channels.add(0);
                            break;

                        default:
                            throw new UnsupportedOperationException();
                    }
                }
                else
                {
                    channels = Collections.singleton(0);
                }
            }
            else
            {
                channels = Collections.singleton(0);
            }
        }

        return channels;
    }

    /**
     * Returns the default channel for transduction on reception.
     * 
     * @param channelIndex
     *            theoretical channel (offset in the group of channels)
     * @return the mapped reception channel
     */
    @Override
    public int getChannelMappingReception(final int channelIndex)
    {
        final int channel;
        switch (getMode())
        {
            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // For a TRL that is not dual continuous, indices below the element count map on
                // the emission side and the rest on the reception side. With 32 elements, index 5
                // gives the first emission channel + 5, and index 40 gives the first reception
                // channel + 8.
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))
                        && !ImpactTools.isDualContinuous(getTransducer(EnumModeER.RECEPTION)))
                {
                    if (channelIndex < getNbElementsTraducteur())
                    {
                        channel = getFirstChannelEmission() + channelIndex;
                    }
                    else
                    {
                        channel = getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
                    }
                }
                else
                {
                    // Otherwise the index is an offset from the first reception channel.
                    channel = getFirstChannelReception() + channelIndex;
                }
                break;

            default:
                channel = getFirstChannelReception() + channelIndex;
                break;
        }

        return channel;
    }

    /**
     * Retourne le numéro de la première voie en reception.
     *
     * @return le numéro de la première voie en reception.
     */
    public int getFirstChannelReception()
    {
        // The wedge's TRL geometry is read once. A probe with no wedge leaves it null, and the
        // numbering tests then treat it as not independent.
        final Decoupage dec = this.getTransducer(EnumModeER.RECEPTION).getSonde().getDecoupage();
        final Sabot sab = this.getTransducer(EnumModeER.RECEPTION).getSabot();
        final WedgeTRL trl = sab != null ? sab.getGeometrieSabot().getTrl() : null;

        final int channel;
        switch (getMode())
        {
            case Calibration_BeamBalancing:
                // no break

            case Calibration_AmplitudeMultiTCG:
                // no break

            case Calibration_AmplitudeManual:
                // no break

            case Calibration_AmplitudeMono:
                // no break

            case Calibration_PosBal:
                // no break

            case Calibration_PosBalATFM:
                // no break

            case Calibration_TofdConv:
                // no break

            case Acquisition_Enregistrement:
                // no break

            case Calibration_Porte:
                // no break

            case Calibration_PorteMono:
                // no break

            case Relecture:
                // no break

            case Reglage_Deplacement:
                // no break

            case Calibration_GridVerification:
                // no break

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationCodeur:
                // no break

            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case Calibration_Bart_IO:
                // no break

            case Calibration_Bart_AutoTest:
                // no break

            case PrepVerif_Piece:
                // no break

            case PrepVerif_Sonde:
                if (dec instanceof DecMulti)
                {
                    // Si on a un TRL indépendant, on utilise la numérotation de la réception.
                    // Si on a deux sondes, on utilise aussi la numérotation de la réception.
                    if (trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
                            || ImpactTools.isPitchCatch(this.getTransducer(EnumModeER.EMISSION)))
                    {
                        channel = ((DecMulti) dec).getFirstChannelReception() - 1;
                    }
                    else
                    {
                        channel = ((DecMulti) dec).getFirstChannel() - 1;
                    }
                }
                else if (dec instanceof DecMono)
                {
                    // Mono probes receive on their reception channel in a TOFD or TRL setup, and
                    // on their emission channel otherwise.
                    if (isTOFDModel() || isTRL())
                    {
                        channel = ((DecMono) dec).getReceptionChannel();
                    }
                    else
                    {
                        channel = ((DecMono) dec).getEmissionChannel();
                    }
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_VerificationCaleVitesse: {
                if (dec instanceof DecMulti)
                {
                    if (trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
                            || ImpactTools.isPitchCatch(this.getTransducer(EnumModeER.EMISSION)))
                    {
                        channel = ((DecMulti) dec).getFirstChannelReception() - 1;
                    }
                    else
                    {
                        channel = ((DecMulti) dec).getFirstChannel() - 1;
                    }
                }
                else if (dec instanceof DecMono)
                {
                    if (isTRL())
                    {
                        channel = getSpecimenSpeedContext().getReceptionChannelNode().getValue().intValue();
                    }
                    else
                    {
                        // l'emission == la reception
                        channel = getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
                    }
                }
                else
                {
                    throw new UnsupportedOperationException();
                }

                break;
            }

            case PrepVerif_VerificationSabotVitesse: {
                if (dec instanceof DecMulti)
                {
                    if (trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
                            || ImpactTools.isPitchCatch(this.getTransducer(EnumModeER.EMISSION)))
                    {
                        channel = ((DecMulti) dec).getFirstChannelReception() - 1;
                    }
                    else
                    {
                        channel = ((DecMulti) dec).getFirstChannel() - 1;
                    }
                }
                else if (dec instanceof DecMono)
                {
                    if (isTRL())
                    {
                        channel = this.facade.getGlobalContext().getCurrentTransducerNode()
                                .getVerificationSabotVitesseNode().getReceptionChannelNode().getValue().intValue();
                    }
                    else
                    {
                        // l'emission == la reception
                        channel = this.facade.getGlobalContext().getCurrentTransducerNode()
                                .getVerificationSabotVitesseNode().getEmissionChannelNode().getValue().intValue();
                    }
                }
                else
                {
                    throw new UnsupportedOperationException();
                }

                break;
            }

            // The angle-height check supports only multi-element probes; a mono probe throws
            // UnknownModeException.
            case PrepVerif_VerificationSabotAngleHauteur:
                if (isMultiElem())
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else
                {
                    throw new UnknownModeException();
                }
                break;

            case PrepVerif_ZeroCalibration:
                if (isTRL())
                {
                    channel = this.facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
                            .getReceptionChannelNode().getValue().intValue();
                }
                else
                {
                    // l'emission == la réception donc c'est la voie de l'emission
                    channel = this.facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
                            .getEmissionChannelNode().getValue().intValue();
                }
                break;

            // E_ONE_R_ONE uses the salvo index. For E_X_R_ONE, the salvo index is used when the
            // platform has more than one conventional channel, and otherwise the configured
            // reception channel minus 1, so a configured 1 gives channel 0.
            case Calibration_Bart_Conv:
                switch (this.getTestConvNode().getEnumTypeTestConvNode().getValue())
                {
                    case E_ONE_R_ONE:
                        // the channel equals the rafale number
                        channel = this.getNumRafale();
                        break;

                    case E_X_R_ONE:
                        // une seule voie conventionnelle : voie de réception configurée
                        if (this.halPlatformProperties.getCountOfConvChannelMax() > 1)
                        {
                            channel = this.getNumRafale();
                        }
                        else
                        {
                            channel = this.getTestConvNode().getReceptionChannelNode().getValue().intValue() - 1;
                        }
                        break;

                    default:
                        throw new UnknownModeException();
                }

                break;

            default:
                throw new RuntimeException();
        }

        return channel;
    }

    /**
     * Retourne la liste des voies qui émettent ou reçoivent pour la rafale courante.
     *
     * @return la liste des voies qui émettent ou réçoivent
     */
    @Override
    public Set<Integer> getReceptionChannels()
    {
        final Set<Integer> channels;
        if (isMultiElem())
        {
            // LinkedHashSet keeps insertion order, so channels come out in the order of the
            // reception groups.
            channels = new LinkedHashSet<>();

            switch (this.mode)
            {
                case PrepVerif_VerificationCaleVitesse:
                    // no break

                case PrepVerif_VerificationSabotVitesse:
                    // no break

                case PrepVerif_Piece:
                    for (final int channel : ModelImpact.getListVoiesAvantReglages(this))
                    {
                        channels.add(channel);
                    }
                    break;

                case PrepVerif_Equilibrage:
                    // no break

                case PrepVerif_VerificationSabotAngleHauteur:
                    // no break

                case Calibration_Bart_PA:
                    if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)))
                    {
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(2 * this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    else
                    {
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    break;

                case Calibration_Bart_ExRy:
                    final TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode()
                            .getValue();
                    for (int i = 0; i < test.getChannelReception().size(); i++)
                    {
                        if (test.getChannelReception().get(i))
                        {
                            channels.add(i);
                        }
                    }
                    break;

                default:
                    // test si le sabot a de l'equilibrage
                    final Equilibrage equilibrage = getTransducer(EnumModeER.RECEPTION).getEquilibrage();

                    // Same filter as getEmissionChannels: each element number of each reception
                    // group is kept unless the balancing disables it.
                    for (final int[] raw : ImpactTools
                            .computeReceptionElementNumbers(getTransducer(EnumModeER.RECEPTION)))
                    {
                        for (final int channel : raw)
                        {
                            if (equilibrage == null || equilibrage != null && !equilibrage.getDisabledChannels().contains(channel))
                            {
                                channels.add(channel);
                            }
                        }
                    }
                    break;
            }
        }
        else
        {
            // Mono probes report channel 0 here in every mode, Bart conventional tests included,
            // unlike getEmissionChannels.
            channels = Collections.singleton(0);
        }

        return channels;
    }

    /**
     * Retourne le type d'onde pour le rendu Ascan.
     *
     * @return le type d'onde pour le rendu Ascan
     */
    @Override
    public int getTypeOndeAScanMm()
    {
        final int result;

        int typeOnde = 0;

        switch (this.mode)
        {
            case Calibration_BeamBalancing:
                // no break

            case Calibration_AmplitudeMultiTCG:
                // no break

            case Calibration_AmplitudeManual:
                // no break

            case Calibration_PosBal:
                // no break

            case Calibration_PosBalATFM:
                // no break

            case Calibration_Porte:
                // no break

            case Calibration_GridVerification:
                // Scan calibrations use the scan's wave-type value, and fall back to 8 when that
                // value is 0.
                typeOnde = this.getTypeOndes();
                result = typeOnde == 0 ? 8 : typeOnde;
                break;

            case Calibration_AmplitudeMono:
                // no break

            case Calibration_PorteMono:
                // no break

            case PrepVerif_ZeroCalibration:
                // These modes read the wave type from the inclined wedge through getTypeOndeMono.
                result = this.getTypeOndeMono();
                break;

            case Calibration_Bart_Conv:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case Calibration_Bart_PA:
                // Bart tests take the time calibration's wave type: 8 for ONDE_L, and 16 for
                // anything else, null included.
                if (this.facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode()
                        .getValue() == EnumTypeOnde.ONDE_L)
                {
                    typeOnde = 8;
                }
                else
                {
                    typeOnde = 16;
                }

                result = typeOnde;
                break;

            case Calibration_TofdConv:
                // TOFD gives 8 when the wave type is LATERAL or BOTH, and 16 otherwise.
                if (this.facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                        .getCalibrationTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL
                        || this.facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                                .getCalibrationTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH)
                {
                    typeOnde = 8;
                }
                else
                {
                    typeOnde = 16;
                }

                result = typeOnde;

                break;

            case Acquisition_Enregistrement:
                // no break

            case Relecture:
                // Recording and replay use the inclined wedge for mono probes, and the time
                // calibration wave type for multi-element ones.
                if (!this.isMultiElem())
                {
                    typeOnde = getTypeOndeMono();
                }
                else
                {
                    if (this.facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode()
                            .getValue() == EnumTypeOnde.ONDE_L)
                    {
                        typeOnde = 8;
                    }
                    else
                    {
                        typeOnde = 16;
                    }
                }

                result = typeOnde;
                break;

            case PrepVerif_VerificationCaleVitesse:
                if (this.getSpecimenSpeedContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L)
                {
                    typeOnde = 8;
                }
                else
                {
                    typeOnde = 16;
                }

                result = typeOnde;
                break;

            case PrepVerif_VerificationSabotVitesse:
                // no break

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // no break

            case PrepVerif_Piece:
                // These checks always use 8.
                result = 8;
                break;

            default:
                // Unlisted modes, such as Calibration_Bart_IO or PrepVerif_VerificationCodeur,
                // throw with the mode in the message.
                throw new UnsupportedOperationException("Unknown mode : " + this.mode);
        }

        return result;
    }

    /**
     * Get the wave type for a mono probe. Located in SabotIncline.
     * 
     * @return 16 for a transverse wave, 8 otherwise
     */
    private int getTypeOndeMono()
    {
        final int typeOnde;

        // ONDE_T on the inclined wedge gives 16, and any other value, null included, gives 8.
        if (getTransducerNode(EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode()
                .getTypeOndeNode().getValue() == EnumTypeOnde.ONDE_T)
        {
            typeOnde = 16;
        }
        else
        {
            typeOnde = 8;
        }

        return typeOnde;
    }

    /**
     * Retourne la geometrie de la pièce.
     *
     * @return la geometrie de la pièce
     */
    @Override
    public Geometrie getGeometrie()
    {
        // Reads the prep-verif piece geometry, the same source as getGeometrieNode.
        return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
    }

    /**
     * Retourne le materiau de la pièce.
     *
     * @return le materiau de la pièce
     */
    @Override
    public Materiau getMateriau()
    {
        return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
    }

    /**
     * Retourne la vitesse dans la pièce.
     *
     * @param typeOnde
     *            Le type d'onde
     *
     * @return la vitesse dans la pièce
     */
    @Override
    public double getVelocityInPiece(final int typeOnde)
    {
        // Only the codes 8 and 16 select a velocity: 8 reads getVitessePieceOndeL and 16 reads
        // getVitessePieceOndeT. Any other code, 0 included, yields 0.
        double result = 0;

        if (typeOnde == 8)
        {
            result = this.getVitessePieceOndeL();
        }
        else if (typeOnde == 16)
        {
            result = this.getVitessePieceOndeT();
        }

        return result;
    }

    /**
     * Retourne angle de refraction.
     *
     * @param idTir
     *            ID du tir
     *
     * @return angle de refraction
     */
    @Override
    public double getRefractionAngle(final int idTir)
    {
        // Uses the global current transducer's inclined wedge, not the transducer chosen at
        // construction, and returns 0 when it has none. The shot id is not read.
        final Piece p = this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getValue();
        final SabotIncline s = this.facade.getGlobalContext().getCurrentTransducerNode()
                .getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue();
        if (s == null)
        {
            return 0;
        }
        final double angle = s.getAngle();

        return ImpactTools.computeRefractionAngle(s, p, angle);
    }

    /**
     * Retourne si la pièce est une busette pour la rafale courante.
     *
     * @return si la pièce est une busette pour la rafale courante
     */
    @Override
    public boolean isNozzle()
    {
        return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Nozzle;
    }

    /**
     * Retourne si la rafale courante est cartographique.
     *
     * @return si la rafale courante est cartographique.
     */
    @Override
    public boolean isCarto()
    {
        return ImpactTools.isCarto(this.facade.getImpactNode().getValue(), this.rafaleNode.getValue());
    }

    /**
     * Retourne si le contrôle est à deux axes.
     *
     * @return si le contrôle est à deux axes.
     */
    @Override
    public boolean isTwoAxes()
    {
        return ImpactTools.isTwoAxes(this.facade.getImpactNode().getValue());
    }

	/**
	 * TOFD calibration uses a RegularAxisPositionAccessor built with the arguments 0, 10 and .2.
	 * Other modes build a time or encoded accessor from the trajectory according to the first axis
	 * type, and any other type throws.
	 */
	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		switch (getMode()) {
		case Calibration_TofdConv:
			return new RegularAxisPositionAccessor(0, 10, .2);
		default:
			switch (getTrajectoryNode().getFirstAxisNode()
					.getTypeNode().getValue()) {
			case Time:
				return ImpactTools.buildTimePositionAccessor(getTrajectoryNode().getValue());
			case Encoded:
				return ImpactTools.buildScanningPositionAccessor(getTrajectoryNode().getValue());
			default:
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * TOFD calibration extracts time positions. Other modes offset the encoder by the negated
	 * first reset position, when one is stored, plus the axis start and the reference offset. A
	 * reset of 5, a start of 10 and an offset of 2 give -5 + 10 + 2 = 7.
	 */
	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		switch (getMode()) {
		case Calibration_TofdConv:
			return new TimePositionExtractor();
		default:
			CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
			Double resetPosition = getResetPositionListNode().getValueAt(0);
			double offset = resetPosition != null ? -resetPosition : 0;
			return ImpactTools.buildScanningPositionExtractor(
					getMotionTrajectory(),
					codeurMeca, offset + getFirstAxisStart() + getFirstAxisOffset(),
					hardwareAxisInversion);
		}
	}

	/**
	 * Same offset rule as the first axis, using the reset position at index 1, the second axis
	 * start and the index offset.
	 */
	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		Double resetPosition = getResetPositionListNode().getValueAt(1);
		double offset = resetPosition != null ? -resetPosition : 0;
		return ImpactTools.buildIncrementPositionExtractor(getMotionTrajectory(), codeurMeca,
				offset + getSecondAxisStart() + getSecondAxisOffset(),
				hardwareAxisInversion);
	}

	/**
	 * Only an encoded first axis has a start value; a time axis starts at 0.
	 */
	@Override
	public double getFirstAxisStart() {
		double firstAxisStart = 0;
		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType =
				getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue();
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			firstAxisStart = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStartNode().getValue();
		}
		return firstAxisStart;
	}

	/**
	 * The second axis may also be an increment axis with its own start; other types start at 0.
	 */
	@Override
	public double getSecondAxisStart() {
		double secondAxisStart = 0;

		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType =
				getTrajectoryNode().getSecondAxisNode().getTypeNode().getValue();
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStartNode().getValue();
		} else if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Increment) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStartNode().getValue();
		}
		return secondAxisStart;
	}

	/**
	 * Time trajectories have no offset. Otherwise ImpactTools combines the group reference's scan
	 * offset with the scan offset of the emission transducer's reference.
	 */
	@Override
	public double getFirstAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			return 0;
		}

		final GroupReference groupReference = getGroupReferenceNode().getValue();
		final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
		return ImpactTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getScanOffset(), transducerReference.getScanOffset());
	}

	/**
	 * Same rule as getFirstAxisOffset, using the index offsets instead of the scan offsets.
	 */
	@Override
	public double getSecondAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			return 0;
		}

		final GroupReference groupReference = getGroupReferenceNode().getValue();
		final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
		return ImpactTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getIndexOffset(), transducerReference.getIndexOffset());
	}

	/**
	 * Uses the reference found for the emission transducer, the encoder and the axis inversion
	 * flag to build the skew extractor from the trajectory.
	 */
	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		TransducerReference reference = findTransducerReference(getTransducerNode(EnumModeER.EMISSION).getValue());
		CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		return ImpactTools.buildSkewPositionExtractor(getTrajectoryNode().getValue(), reference,
				codeurMeca,hardwareAxisInversion);
	}

	/**
	 * For a carto salvo on a scanner that isBrasSinus rejects, increment positions are built from
	 * the trajectory, the transducer reference orientation, the salvo and its timeslot count; 10
	 * shots over 4 sequences give 40. Every other case uses the trajectory alone.
	 */
	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		if (isCarto()&&!isBrasSinus()){
			TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());

			Rafale salvo = rafaleNode.getValue();
			int shotCount = ImpactTools.getShotCount(salvo) * ImpactTools.getSequenceCount(salvo);
			return ImpactTools.buildCartoIncrementPositionAccessor(getTrajectoryNode().getValue(), transducerReference.getOrientation(),
					salvo,
					shotCount);
		}
		return ImpactTools.buildIncrementPositionAccessor(getTrajectoryNode().getValue());
	}

	@Override
	public double[] getCartesianControlOffsets() {
		if (cartesianControlOffsets == null) {
			cartesianControlOffsets = new double[]{0, 0, 0};
		}
		return cartesianControlOffsets;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		if (cylindricalControlOffsets == null) {
			cylindricalControlOffsets = new double[]{0, 0, 0};
		}
		return cylindricalControlOffsets;
	}

	@Override
	public int getNbTirs(int index) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	public PieceParametrique getPieceParametrique() {
		return getPieceParametriqueNode().getValue();
	}

	/**
	 * True when the emission transducer has a wedge with a TRL geometry.
	 */
	@Override
	public boolean isTRL(){
		SabotNode sabotNode = getTransducerNode(EnumModeER.EMISSION).getSabotNode();
		if(sabotNode.getValue() != null && sabotNode.getGeometrieSabotNode().getWedgeTRLNode().getValue() != null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Copy of a gain that keeps the elementary analog gain, the summed digital gain and the
	 * attenuator flag, but always reports a digital adjustment of 0. getGain hands it out in the
	 * calibration modes.
	 */
	private static class GainWithoutNumAdj extends Gain
	{
		public GainWithoutNumAdj(Gain origin)
		{
			this.setGainAnaElementaire(origin.getGainAnaElementaire());
			this.setGainNumSomme(origin.getGainNumSomme());
			this.setConvAttenuator(origin.isConvAttenuator());
		}

		@Override
		public double getGainNumAjustement() { return 0; }
	}

	/**
	 * Calibration modes return a copy without digital adjustment, or null when no gain is set.
	 * Recording and the other listed modes return the mode's gain node value as it is.
	 */
	@Override
	public Gain getGain() {
		Gain gain;
		switch (getMode()){
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Calibration_GridVerification:
			if (getGainNode().getValue() != null) {
				gain = new GainWithoutNumAdj(getGainNode().getValue());
			} else {
				gain = null;
			}
			break;
		case Acquisition_Enregistrement:
			rafaleNode.getRafaleParamAcqNode().getGainNode().getGainAnaElementaireNode().getValue();
			rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumSommeNode().getValue();
			rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumAjustementNode().getValue();
			rafaleNode.getRafaleParamAcqNode().getGainNode().getConvAttenuatorNode().getValue();
		case Relecture:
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
			gain = getGainNode().getValue();
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return gain;
	}

	/**
	 * Outside wizard and Bart modes, reads the beam balancing from the context in its own mode and
	 * from the multi-amplitude calibration otherwise, with one skew for PosBal and the salvo's
	 * skew count elsewhere. ImpactCalibrationTools then spreads it over getNbTirsE(0) *
	 * getNbSequences() timeslots for each skew, so 16 shots by 2 sequences give 32. Wizard and
	 * Bart modes pass a null balancing.
	 */
	@Override
	public double[] getBeamBalancingGains() {

		BeamBalancing beamBalancing = null;
		int nbSkews = 1;
		if (!mode.isPrepVerif() && !mode.isBart()) {
			if (mode != ModelMode.Calibration_PosBal) {
				nbSkews = ImpactTools.getSkewCount(rafaleNode.getValue());
			}
			if (mode == ModelMode.Calibration_BeamBalancing) {
				beamBalancing = getBeamBalancingContext().getBeamBalancingNode().getValue();
			} else {
				beamBalancing = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getValue();
			}
		}

		boolean calibrationAmplitudeMultiOn = ImpactCalibrationTools.hasCalibrationAmplitudeOn(rafaleNode.getValue());
		return ImpactCalibrationTools.getBeamBalancingGains(beamBalancing, calibrationAmplitudeMultiOn, getNbTirsE(0)*getNbSequences(), nbSkews);
	}

	@Override
	public boolean isAnaFirst() {
		// True when the salvo's split algorithm puts analog gain first.
		return rafaleNode.getSplitAlgoNode().getValue() == EnumSplitGainAlgo.ANALOG_FIRST;
	}

	public IGainNode getGainNode() {
		return getGainNode(getMode(), facade, getImpactNode(), rafaleNode);
	}

	/**
	 * Maps a mode to its gain node. PosBal modes get a SwitchedGainNode keyed on the salvo's
	 * mono-PE flag: true shows the PE calibration gain and false the scan calibration gain.
	 * Replay, the encoder check and PrepVerif_Piece get a new empty property node, and motion
	 * settings a new node holding a default Gain, rebuilt at each call. Unlisted modes, such as
	 * Bart AutoTest, also get an empty node.
	 */
	public static IGainNode getGainNode(final ModelMode mode, final IFacade facade, final ImpactNode impactNode, final RafaleNode rafaleNode) {
		IGainNode result;
		switch (mode) {
		case Calibration_BeamBalancing:
			result = getBeamBalancingContext().getBeamBalancingNode().getGainNode();
			break;
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
			result = rafaleNode.getCalibrationAmplitudeNode().getGainNode();
			break;
		case Calibration_AmplitudeMono:
			result = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getGainNode();
			break;
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
			SwitchedGainNode<Boolean> gainNode = new SwitchedGainNode<>(Gain.class, rafaleNode.getIsMonoPENode());
			gainNode.addRefNode(true, rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getGainNode());
			gainNode.addRefNode(false, rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode());
			result = gainNode;
			break;
		case Calibration_TofdConv:
			result = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getGainNode();
			break;
		case Acquisition_Enregistrement:
			result = rafaleNode.getRafaleParamAcqNode().getGainNode();
			break;
		case Calibration_Porte:
		case Calibration_PorteMono:
			result = rafaleNode.getPortesNode().getGainNode();
			break;
		case Relecture:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece:
			result = (GainNode) NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
			break;
		case Reglage_Deplacement:
			GainNode gainNode1 = (GainNode) NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
			gainNode1.setValue(new Gain());
			result = gainNode1;
			break;
		case Calibration_GridVerification:
			result = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getGainNode();
			break;
		case PrepVerif_VerificationCaleVitesse:
			result = getSpecimenSpeedContext().getGainNode();
			break;
		case PrepVerif_VerificationSabotVitesse:
			result = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getGainNode();
			break;
		case PrepVerif_Equilibrage:
			result = getTransducerNode(mode, facade, rafaleNode).getEquilibrageNode().getGainNode();
			break;
		case PrepVerif_VerificationSabotAngleHauteur:
			result = getTransducerNode(mode, facade, rafaleNode).getVerificationSabotAngleHauteurNode().getGainNode();
			break;
		case PrepVerif_ZeroCalibration:
			result = getTransducerNode(mode, facade, rafaleNode).getZeroCalibrationNode().getGainNode();
			break;
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
			result = impactNode.getCalibrationNode().getCalibrationBartNode().getGainNode();
			break;
		default:
			result =  (GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
		}
		return result;
	}

	/**
	 * Returns one curve per shot column as interleaved pairs [gain0, tof0, gain1, tof1, ...]. The
	 * result is null when the amplitude calibration exists but is off, when there is no DAC curve,
	 * or when the display choice is plain DAC. The curve window runs from start to start + depth,
	 * taken from the FTP grid for FTP scans and from the digitisation delay and depth otherwise.
	 */
	@Override
	public double[][] getDacCurves()
	{
		double[][] curves = null;

		CalibrationAmplitude calib;

		switch (mode)
		{
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
			calib = getRafaleNode().getCalibrationAmplitudeNode().getValue();

			if (calib != null && !getRafaleNode().getCalibrationAmplitudeNode().getOnNode().getValue()) {
				break;
			}

			EnumDisplayDac selectedDacNbPoints = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
					.getEnumDisplayDacNode().getValue();

			Dac dac = getRafaleNode().getCalibrationAmplitudeNode().getDacNode().getValue();

			boolean manual = ImpactCalibrationTools.isManual(getRafaleNode().getCalibrationAmplitudeNode().getValue());
			boolean synchro = GateTools.hasSynchroL0(getRafaleNode().getValue());
			double start, deltaY;
			if(isFTP()){
				start = FTPTools.getT0(getMateriau(), getFTP());
				deltaY = FTPTools.getRange(getMateriau(), getFTP());
			}else{
				start = getDigitDelay();
				deltaY = getDepth();
			}
			double end = deltaY + start;
			if (dac != null && selectedDacNbPoints != EnumDisplayDac.DAC && dac.getCurve().size() > 0)
			{
				// FTP shot counts are capped at the hardware TCG column limit, so 128 shots with a
				// limit of 64 keep 64 columns.
				int nbTirs = getNbTirs();
				if(isFTP()){
					int maxGates = HardwarePropertiesManager.getCountOfColumnTcgMax();
					if(nbTirs > maxGates){
						nbTirs = maxGates;
					}
				}
				curves = new double[nbTirs][];
				// Automatic curves are shifted by a delta time of flight and copied to the same
				// shot in every shot group. With 60 shots in 3 groups, a curve for shot 5 fills
				// columns 5, 25 and 45, and columns past the cap are skipped.
				if (!manual)
				{
					// Computes delta TOF to transpose curves
					double deltaTof = ImpactCalibrationTools.getDeltaTof(
							rafaleNode.getTransducerEmissionNode().getValue(),
							HardwarePropertiesManager.getRatioDeltaTofTCGMono()
						);

					for (int c = 0; c < dac.getCurve().size(); c++)
					{
						Curve curve = dac.getCurve().get(c);

						curve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0, deltaTof);

						int idTir = curve.getIdTir();

						int nbPoints = curve.getNbPoints();

						int nbGroup = getNbGroupesTirs();
						int nbTirParGroup = getNbTirs() / nbGroup;

						for (int idGroup = 0; idGroup < nbGroup; idGroup++)
						{
							// Same shot in each group of shots, within the displayed columns
							int colIdx = idTir + idGroup * nbTirParGroup;
							if (colIdx >= nbTirs)
								break;

							curves[colIdx] = new double[2 * nbPoints];

							for (int i = 0; i < nbPoints; i++)
							{
								curves[colIdx][2 * i] = curve.getGains().get(i);
								curves[colIdx][2 * i + 1] = curve.getTofs().get(i);
							}
						}
					}
				}
				else
				{
					// Manual mode spreads the first curve over every column, and the start becomes
					// 0 when the salvo has an L0 synchronisation.
					Curve curve = dac.getCurve().get(0);
					for (int c = 0; c < nbTirs; c++)
					{
						if(synchro) start = 0;
						Curve updatedCurve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0, 0);

						int nbPoints = updatedCurve.getNbPoints();
						int idTir = c;

						curves[idTir] = new double[2 * nbPoints];

						for (int i = 0; i < nbPoints; i++)
						{
							curves[idTir][2 * i] = updatedCurve.getGains().get(i);
							curves[idTir][2 * i + 1] = updatedCurve.getTofs().get(i);
						}
					}
				}
			}
			break;
		case Calibration_BeamBalancing:
		case Calibration_PosBalATFM:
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
			break;
		default:
			throw new UnsupportedOperationException();
		}

		return curves;
	}

	/**
	 * Number of timeslots that each gate array covers. It is 1 for the speed checks, zero
	 * calibration and ExRy. Balancing-type modes use one per element, doubled for TRL. Bart
	 * conventional testing uses one per conventional channel, and every other mode uses shots
	 * times sequences.
	 */
	@Override
	public int getTimeslotCount() {
		switch (getMode()) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_ZeroCalibration:
			return 1;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
			if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))) {
				return 2 * getNbElementsTraducteur();
			} else {
				return getNbElementsTraducteur();
			}
		case Calibration_Bart_ExRy:
			return 1;
		case Calibration_Bart_Conv:
			return halPlatformProperties.getCountOfConvChannelMax();
		default:
			return getShotCount() * getSequenceCount();
		}
	}

	/**
	 * Calibration, recording and motion modes use the salvo's acquisition compression factor.
	 * Every other mode uses 1, PosBalATFM and grid verification included.
	 */
	@Override
	public int getCompressionFactor() {
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Reglage_Deplacement:
			return getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue().intValue();
		default:
			return 1;
		}
	}

	/**
	 * Builds the hardware gate list: a digitisation gate with id 0x20 covering the acquisition
	 * window, plus measurement gates that depend on the mode. Replay, the encoder check and
	 * PrepVerif_Piece have no gates, and unlisted modes such as PosBalATFM, Bart IO and Bart
	 * AutoTest return none either.
	 */
	@Override
	public Iterable<Gate> getGates() {
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Reglage_Deplacement:
		case Calibration_GridVerification: {
			// FTP and ATFM scans get the digit gate alone, with factor 1. Other scans get the
			// salvo's configured gates through createAcquisitionGates.
			if (isFTP() || isATFM()) {
				Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
				digitGate.enableSignal(1);
				return Collections.singleton(digitGate);
			} else {
				return createAcquisitionGates(this, getRafaleNode().getPortesNode().getValue(), getDigitDelay(), getDepth(),
						getSamplingPeriod(), getCompressionFactor());
			}
		}
		case Calibration_TofdConv: {
			// TOFD gives the digit gate the SIGNAL ids of the TOFD gate set and enables the signal
			// with the compression factor.
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.id = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
			digitGate.synchroId = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
			digitGate.enableSignal(getCompressionFactor());

			// Measure gates are only added when the digit windows of all timeslots overlap
			if (digitGate.getMaxStart() < digitGate.getMinEnd()) {
				Porte gateMeasureLateralModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateLateralNode().getValue();
				Gate lateralWaveGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft(), gateMeasureLateralModel);
				lateralWaveGate.setPeakEnabled(true);

				Porte gateMeasureBackwallModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateBackwallNode().getValue();
				Gate backwallEchoGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft(), gateMeasureBackwallModel);
				backwallEchoGate.setPeakEnabled(true);
				return Arrays.asList(digitGate, lateralWaveGate, backwallEchoGate);
			} else {
				return Arrays.asList(digitGate);
			}
		}
		case Relecture:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_Piece: {
			return Collections.emptyList();
		}
		case PrepVerif_VerificationCaleVitesse: {
			// The speed, angle-height and zero checks add one peak gate from their own gate
			// settings under the PIC id. The wedge speed and zero checks also force maximum-peak
			// detection.
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = getSpecimenSpeedContext().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_VerificationSabotVitesse: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_Equilibrage: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Zone1D zone1D = getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getBoundNode().getValue();
			// The balancing gate is built by hand from the bound zone: absolute threshold 0,
			// maximum peak, the zone start as delay and its length as depth for every timeslot.
			// There is one timeslot per element, doubled for TRL or pitch-catch probes.
			Gate measureGate = new Gate();

			final int timeslotCount;
			if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)) || ImpactTools.isPitchCatch(getTransducer(EnumModeER.RECEPTION))) {
				timeslotCount = 2 * getNbElementsTraducteur();
			} else {
				timeslotCount = getNbElementsTraducteur();
			}
			measureGate.id = 0;
			measureGate.synchroId = 0;
			measureGate.isReferentGateForSynchro = false;
			measureGate.isSynchronized = false;
			measureGate.thresholdType = EThresholdType.ABSOLUTE;
			measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
			measureGate.threshold = 0;
			measureGate.setAllDelays(timeslotCount, zone1D.getStart());
			measureGate.setAllDepths(timeslotCount, zone1D.getLength());
			measureGate.setPeakEnabled(true);

			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_VerificationSabotAngleHauteur: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		case PrepVerif_ZeroCalibration: {
			Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
			digitGate.enableSignal(1);

			Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
			measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
			measureGate.setPeakEnabled(true);
			return Arrays.asList(digitGate, measureGate);
		}
		// Each Bart test pairs the digit gate, id 0x20, with a measurement gate of id 0x00 built
		// from that test's gate settings, with peak output enabled.
		case Calibration_Bart_PA: {
			List<Gate> gates = new ArrayList<>();
			Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
			gateDisplay.id = 0x20;
			gateDisplay.synchroId = 0x20;
			gateDisplay.enableSignal(1);
			gates.add(gateDisplay);

			Porte porte = getTestPANode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, 0x00, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			return gates;
		}
		case Calibration_Bart_ExRy: {
			List<Gate> gates = new ArrayList<>();
			Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
			gateDisplay.id = 0x20;
			gateDisplay.synchroId = 0x20;
			gateDisplay.enableSignal(1);
			gates.add(gateDisplay);

			Porte porte = getTestExRyNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, 0x00, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			return gates;
		}
		case Calibration_Bart_Conv: {
			List<Gate> gates = new ArrayList<>();
			Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
			gateDisplay.id = 0x20;
			gateDisplay.synchroId = 0x20;
			gateDisplay.enableSignal(1);
			gates.add(gateDisplay);

			Porte porte = getTestConvNode().getPorteNode().getValue();
			Gate measureGate = createMeasureGate(this, 0x00, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			return gates;
		}
		default:
			return Collections.emptyList();
		}
	}

	/**
	 * Builds the digit gate, then one measurement gate per configured gate numbered from 0. When
	 * any gate is synchronised, it adds the synchronisation gate with id 0x1f, built from the
	 * synchronisation settings.
	 */
	public static Iterable<Gate> createAcquisitionGates(final IImmutableModelImpact model, final Portes portes, final double digitDelay, final double digitDepth,
			final double samplingPeriod, final int compressionFactor) {
		ArrayList<Gate> gates = new ArrayList<Gate>();
		int maxDecimatedSampleCount = GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().getValue();

		// The digit signal is enabled with the compression factor, and additionally with the
		// decimation factor needed to stay within the maximum decimated sample count
		Gate digitGate = createDigitGate(model, digitDelay, digitDepth);
		// Depth 100, sampling period 0.01 and a maximum of 4000 samples give ceil(100 / 40) = 3.
		// setSignalEnabled is called a second time with 3 only when 3 exceeds the compression
		// factor.
		int digitDecimationFactor = (int) Math.ceil(digitDepth / (samplingPeriod * maxDecimatedSampleCount));
		if (digitDecimationFactor > compressionFactor) {
			digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
			digitGate.setSignalEnabled(digitDecimationFactor, portes.isEnregistrementPorteNum());
		} else {
			digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
		}
		gates.add(digitGate);

		boolean needSynchro = false;
		List<Porte> listPorte = portes.getPorte();
		for (int numPorte = 0; numPorte < listPorte.size(); numPorte++) {
			Porte porte = listPorte.get(numPorte);

			Gate measureGate = createMeasureGate(model, numPorte, porte);
			measureGate.enablePeak();
			gates.add(measureGate);

			if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
				needSynchro = true;
			}
		}

		if (needSynchro) {
			Porte porteSyncho = portes.getPorteSynchro();
			Gate gateSynchro = createMeasureGate(model, 0x1f, porteSyncho);
			gateSynchro.setPeakEnabled(true);
			gates.add(gateSynchro);
		}

		return gates;
	}

	/**
	 * Translates the gate's detection setting into the HAL mode one for one; an unknown setting
	 * throws.
	 */
	private static EPeakDetectionMode getPeakDetectionMode(Porte porte) {
		switch (porte.getDetection()) {
		case DERNIER_PIC:
			return EPeakDetectionMode.LAST_PEAK;
		case FRONT_MAX:
			return EPeakDetectionMode.PEAK_MAX_THRESHOLD_CROSSING;
		case PIC_MAX:
			return EPeakDetectionMode.PEAK_MAX;
		case PREMIER_FRONT:
			return EPeakDetectionMode.FIRST_PEAK_THRESHOLD_CROSSING;
		case PREMIER_PIC:
			return EPeakDetectionMode.FIRST_PEAK;
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Translates the threshold type one for one; an unknown type throws.
	 */
	private static EThresholdType getThresholdType(Porte porte) {
		switch (porte.getThreshold().getType()) {
		case ABSOLUTE:
			return EThresholdType.ABSOLUTE;
		case NEGATIVE:
			return EThresholdType.NEGATIVE;
		case POSITIVE:
			return EThresholdType.POSITIVE;
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Scales the threshold level by 100, so 0.25 becomes 25.
	 */
	private static double getThreshold(Porte porte) {
		return porte.getThreshold().getLevel() * 100;
	}

	/**
	 * Digit gate with id 0x20, synchronised to itself, with no threshold or peak mode, and the
	 * same delay and depth for every timeslot of the model.
	 */
	private static Gate createDigitGate(final IImmutableModelImpact model, final double digitDelay, final double digitDepth) {
		Gate gate = new Gate();
		gate.id = 0x20;
		gate.synchroId = gate.id;
		gate.isReferentGateForSynchro = false;
		gate.isSynchronized = false;
		gate.thresholdType = null;
		gate.peakDetectionMode = null;
		gate.threshold = Double.NaN;
		gate.setAllDelays(model.getTimeslotCount(), digitDelay);
		gate.setAllDepths(model.getTimeslotCount(), digitDepth);
		return gate;
	}

	/**
	 * Sets the synchronisation flags, peak mode and threshold from the gate settings, then the
	 * window. A sound-path range is clamped into the digitisation window, relative to 0 for a
	 * synchronised gate and absolute otherwise, and applied to every timeslot. A depth range is
	 * turned into times for each timeslot along that timeslot's direct raypath.
	 */
	private static Gate createMeasureGate(final IImmutableModelImpact model, final int gateId, final Porte porte) {
		int nbTir = model.getShotCount();
		double digitStart = model.getDigitDelay();
		// The window end comes from the sample count: delay 2, period 0.01 and 1001 samples give
		// an end of 12.01.
		double digitEnd = digitStart + model.getSamplingPeriod() * model.getDigitDepth();

		Gate gate = new Gate();
		gate.id = gateId;
		gate.synchroId = porte.getSynchroId();
		gate.isReferentGateForSynchro = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE;
		gate.isSynchronized = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
		gate.peakDetectionMode = getPeakDetectionMode(porte);
		gate.thresholdType = getThresholdType(porte);
		gate.threshold = getThreshold(porte);
		if (porte.getRange() instanceof SoundpathRange) {
			double start, end;
			if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
				// With the window from 2 to 12.01, a synchronised range from 3 to 15 becomes 3 to
				// 10.01, and an unsynchronised range from 1 to 15 becomes 2 to 12.01.
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), 0, digitEnd - digitStart);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), 0, digitEnd - digitStart);
			} else {
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), digitStart, digitEnd);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), digitStart, digitEnd);
			}
			gate.setAllDelays(model.getTimeslotCount(), start);
			gate.setAllDepths(model.getTimeslotCount(), end - start);
		} else if (porte.getRange() instanceof DepthRange) {
			double start = ((DepthRange) porte.getRange()).getStart();
			double end = ((DepthRange) porte.getRange()).getEnd();

			// Splits each timeslot index into sequence and shot by the shot count, as getRayPath3D
			// does.
			for (int timeslotIndex : (Iterable<Integer>) (Iterable) MathUtil.count(model.getTimeslotCount())) {
				final RayPath3D limitedRaypath;
				if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
					RayPath3D raypath = model.getSynchronizedRayPath3DDirect((timeslotIndex / nbTir), (timeslotIndex % nbTir));
					limitedRaypath = raypath.limit(0, digitEnd - digitStart);
				} else {
					RayPath3D raypath = model.getRayPath3DDirect((timeslotIndex / nbTir), (timeslotIndex % nbTir));
					limitedRaypath = raypath.limit(digitStart, digitEnd);
				}

				// When limit returns null, the gate is put at the window end with zero depth for
				// that timeslot.
				if (limitedRaypath != null) {
					double delay = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, start);
					double depth = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, end) - delay;
					gate.setDelay(timeslotIndex, delay);
					gate.setDepth(timeslotIndex, depth);
				} else {
					gate.setDelay(timeslotIndex, digitEnd);
					gate.setDepth(timeslotIndex, 0);
				}
			}
		}
		return gate;
	}

	@Override
	public IGate getGateForId(int gateId) {
		// Rebuilds every gate on each call and returns the first one with the id, or null.
		return findGate(getGates(), gateId);
	}

	/**
	 * Calibration, recording and Bart modes use the salvo's configured PRF. Replay, motion
	 * settings and most wizard checks use 100, and the balancing and angle-height checks use 1000.
	 */
	@Override
	public double getPRFManual() {
		double prf = 0;
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Calibration_GridVerification:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case Calibration_Bart_AutoTest:
			prf = getRafaleNode().getValue().getRafaleParamAcq().getPrf();
			break;
		case Relecture:
		case Reglage_Deplacement:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			prf = 100;
			break;
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
			prf = 1000;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return prf;
	}

	@Override
	public boolean isPRFAuto() {
		return rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode().getValue() == EnumPrfCalculationMode.AUTO;
	}

	@Override
	public double computePRFAuto(double prfMax) {
		return computePRFAuto(prfMax, getCoeffPrfAuto());
	}

	/**
	 * Compute automatic PRF based on maximal PRF supported by material.
	 *
	 * @param prfMax       Maximal PRF support by the material
	 * @param coeffPrfAuto Optimal ratio determined based on UT mode
	 * @return Personalized PRF according to UT mode
	 */
	public static double computePRFAuto(double prfMax, double coeffPrfAuto) {
		return prfMax * coeffPrfAuto;
	}

	/**
	 * The tests run in order, so an L0 or TOFD salvo takes 0.2 even if it is mono. Mono salvos
	 * take 0.1 and all others 0.8. computePRFAuto then turns a maximum of 5000 into 1000, 500 or
	 * 4000.
	 */
	protected double getCoeffPrfAuto() {
		if (ImpactTools.isBalayageL0(rafaleNode.getValue()) || ImpactTools.isTOFDMode(rafaleNode.getValue())) {
			return 0.2;
		} else if (ImpactTools.isMono(rafaleNode.getValue())) {
			return 0.1;
		} else {
			return 0.8;
		}
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		return false;
	}

    /**
     * Only acquisition recording stores TFM data. Bart AutoTest is not listed and throws.
     */
    @Override
    public boolean isTFMStorageEnabled() {
        switch (getMode()) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeManual:
        case Calibration_AmplitudeMono:
        case Calibration_PosBal:
        case Calibration_PosBalATFM:
        case Calibration_TofdConv:
        case Calibration_Porte:
        case Calibration_PorteMono:
        case Relecture:
        case Reglage_Deplacement:
        case Calibration_GridVerification:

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
        case PrepVerif_Piece:
            return false;
        case Acquisition_Enregistrement:
            return true;
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public LayoutAcquisition getAcquisitionLayout() {
        return getImpactModelFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue();
    }

    @Override
    public boolean isUsedForScan(final int numRafale, final int gateIdSoft, final EnumScanType... enumScanTypes) {
        return isUsedForScan(getAcquisitionLayout(), numRafale, gateIdSoft, enumScanTypes);
    }

    /**
     * True as soon as some layout holds a scan of this salvo and gate whose type is one of those
     * given. With no types given the result is always false.
     */
    public static boolean isUsedForScan(final LayoutAcquisition layoutAcquisition, final int numRafale, final int gateIdSoft,
            final EnumScanType... enumScanTypes) {
        for (final Layout layout : layoutAcquisition.getLayouts()) {
            for (final Scan scan : layout.getScans()) {
                if (scan.getNumRafale() == numRafale && scan.getNumPorte() == gateIdSoft) {
                    for (final EnumScanType scanType : enumScanTypes) {
                        if (scanType == scan.getScanType()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isAcquisitionAutoStopped() {
        // Unboxes the auto-stop value, so the trajectory must have it set.
        return getTrajectoryNode().getAutoStopNode().getValue();
    }

    /**
     * Returns the Bart calibration in the Conv, PA, IO and ExRy modes, and null otherwise,
     * AutoTest included. The static delay and channel helpers read it only for ExRy.
     */
    @Override
    public CalibrationBart getCalibrationBart() {
        if (mode == ModelMode.Calibration_Bart_Conv
                || mode == ModelMode.Calibration_Bart_PA
                || mode == ModelMode.Calibration_Bart_IO
                || mode == ModelMode.Calibration_Bart_ExRy) {
            return facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getValue();
        }
        return null;
    }

    /**
     * Bart and calibration modes take the signal form from the salvo. Recording and replay use the
     * layout's per-salvo list indexed by getNumRafale, and wizard checks use the global prep-verif
     * setting. TOFD is never envelope.
     */
    @Override
    public boolean isEnvelopMode() {
        switch (getMode()) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeManual:
        case Calibration_AmplitudeMono:
        case Calibration_PosBal:
        case Calibration_PosBalATFM:
        case Calibration_Porte:
        case Calibration_PorteMono:
        case Reglage_Deplacement:
        case Calibration_GridVerification:
        case Calibration_Bart_PA:
        case Calibration_Bart_ExRy:
        case Calibration_Bart_Conv:
        case Calibration_Bart_IO:
        case Calibration_Bart_AutoTest:
            return getRafaleNode().getEnumSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
        case Calibration_TofdConv:
            return false;
        case Acquisition_Enregistrement:
        case Relecture:
            return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode()
                    .getNodeAt(EnumSignalForm.class, getNumRafale()).getValue() == EnumSignalForm.ENVELOPE;
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:
        case PrepVerif_Piece:
            return DefaultContext.getGlobalContext().getPrepVerifSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean isTofERIdentical() {
        return getBalayageNode().getFTPNode().getTofERIdenticalNode().getValue();
    }

    @Override
    public MotionTrajectory getMotionTrajectory() {
        return getTrajectoryNode().getValue();
    }

    @Override
    public double getGainNumATFMProfil() {
        return getATFMNode().getGainNumZoneProfileNode().getValue();
    }

    /**
     * Only the gate-based modes can report a synchronised gate, and only for ids below
     * ModelConstants.MIN_SPECIAL_GATE_ID that exist in the salvo's gate list. An id past the list
     * size gives false.
     */
    @Override
    public boolean isSynchronizedGate(final int gateId) {
        switch (mode) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeManual:
        case Acquisition_Enregistrement:
        case Calibration_Porte:
        case Calibration_PorteMono:
        case Relecture:
            if (gateId < ModelConstants.MIN_SPECIAL_GATE_ID) {
                final List<Porte> gateList = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
                return gateId < gateList.size() ? gateList.get(gateId).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE : false;
            } else {
                return false;
            }
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeMono:
        case Calibration_PosBal:
        case Calibration_PosBalATFM:
        case Calibration_TofdConv:
        case Reglage_Deplacement:
        case Calibration_GridVerification:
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
            return false;
        default:
            throw new UnsupportedOperationException();
        }
    }

    public int getGateCount() {
        final IRONode<Integer> sizeNode = getRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
        // A null size value counts as no gates.
        return sizeNode.getValue() != null ? sizeNode.getValue() : 0;
    }

    @Override
    public boolean isBrasSinus() {
        return ImpactScannerTools.isBrasSinus(getImpactNode().getValue());
    }

    /**
     * The encoder check reads the encoder being edited in the scanner presenter; other modes read
     * the prep-verif encoder.
     */
    @Override
    public Codeur getCodeur() {
        switch (mode) {
        case PrepVerif_VerificationCodeur:
            return ACVPresenter.getPresenter(UiScannerPr.class).getContext().getCodeurNode().getValue();
        default:
            return getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
        }
    }

    @Override
    public int getShotCount() {
        // Shot and sequence counts of the chosen salvo; their product is the default timeslot
        // count.
        return ImpactTools.getShotCount(rafaleNode.getValue());
    }

    @Override
    public int getSequenceCount() {
        return ImpactTools.getSequenceCount(rafaleNode.getValue());
    }

    /**
     * Both contexts are reached through the application frame's UI objects, so models in these
     * modes read wizard state held by those presenters.
     */
    private static SpecimenSpeedContext getSpecimenSpeedContext() {
        return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiEquipment().getUiMaterialVelocity(), UiMaterialVelocityPr.class)
                .getContext();
    }

    private static BeamBalancingContext getBeamBalancingContext() {
        return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiCalibration().getUiBeamBalancing(), UiBeamBalancingPr.class)
                .getContext();
    }

    /**
     * Linear search that returns the first gate with the id, or null.
     */
    public static IGate findGate(final Iterable<? extends IGate> gates, final int gateId) {
        for (final IGate gate : gates) {
            if (gate.getId() == gateId) {
                return gate;
            }
        }
        return null;
    }

    @Override
    public boolean hasFMC() {
        // Only recording and replay can be FMC, when the job's recording mode is TFM_FMC.
        switch (mode) {
        case Acquisition_Enregistrement:
        case Relecture:
            return getImpactNode().getReglageNode().getValue().getJobDetails().getJobRecording().getRecordingMode() == EnumRecordingMode.TFM_FMC;
        default:
            return false;
        }
    }

    /**
     * The three probe checks use the pulse tension that TensionBuilder gives for this transducer
     * and connector. Every other mode uses the transducer's configured emitter tension, which is
     * read before the switch in every mode.
     */
    @Override
    public double getPulseTension() {
        final Transducer transducer = getTransducer(IImmutableModelImpact.EnumModeER.EMISSION);

        final double tensionEmetteur = transducer.getReglageHardTransducer().getTensionEmetteur();
        final double pulseTension;
        switch (mode) {
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_ZeroCalibration:
            final double tAllowedMaxEmitter = TensionBuilder.getSingleton().getPulseTension(transducer, connectorNode.getValue());
            pulseTension = tAllowedMaxEmitter;
            break;
        default:
            pulseTension = tensionEmetteur;
            break;

        }
        return pulseTension;
    }

    @Override
    public double getPulseWidth() {
        return getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getReglageHardTransducer().getLargeurPic();
    }

    @Override
    public EnumMoyennage getMoyennage() {
        return getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getReglageHardTransducer().getMoyennage();
    }

    @Override
    public EnumReflexionDisplay getReflexionDisplay() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
    }

    @Override
    public int getSkipCount() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue();
    }

    @Override
    public boolean isCylindreLongi() {
        // Reads the external cylinder node's orientation even when the piece geometry is not a
        // cylinder.
        return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
                .getOrientationNode().getValue() == EnumOrientation.ALONG;
    }

    @Override
    public double getRadius() {
        // NaN unless the cylinder node is oriented ALONG.
        if (isCylindreLongi()) {
            return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
                    .getRayonExterneNode().getValue();
        } else {
            return Double.NaN;
        }
    }

    /**
     * Only the listed scan-based modes test the scan for PWI; all others report false.
     */
    @Override
    public boolean isPWI() {
        switch (mode) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeManual:
        case Calibration_PosBal:
        case Acquisition_Enregistrement:
        case Reglage_Deplacement:
        case Calibration_GridVerification:
            return ImpactTools.isPWI(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getValue());
        default:
            return false;
        }
    }

    /**
     * PWI is tested before FTP, so a PWI salvo has delay laws, an FTP salvo has none, and anything
     * else has laws.
     */
    @Override
    public boolean hasDelayLaws() {
        if (isPWI()) {
            return true;
        }
        if (isFTP()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isL0() {
        return ImpactTools.isBalayageL0(rafaleNode.getValue());
    }

    @Override
    public boolean isImportLaws() {
        return ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
    }

    @Override
    public boolean isAutoFir() {
        return transducerNode.getAutoFirFilterNode().getValue();
    }

    @Override
    public boolean isLinearBalayage() {
        return ImpactTools.isBalayageElectronique(rafaleNode.getValue());
    }

    @Override
    public boolean isSectorialBalayage() {
        return ImpactTools.isBalayageSectoriel(rafaleNode.getValue());
    }

    @Override
    public Patchwork getPatchwork() {
        // getBalayage is null for mono probes and wizard modes, so this needs a multi-element scan
        // mode.
        return getBalayage().getPatchwork();
    }

    @Override
    public boolean isPCI() {
        return ImpactTools.isPCI(rafaleNode.getValue());
    }

    @Override
    public double[] getTrajet3DRepereControle(final int inc_index, final int bal_index, final int seq_index, final int tir_index, final int ondeMode,
            final double[] trajCache) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike getRadius, returns the external radius for any external cylinder, and positive
     * infinity for any other geometry.
     */
    @Override
    public double getGeomCylRadius() {
        final Geometrie geom = getPieceParametrique().getGeometrie();
        if (geom instanceof CylindreExterne) {
            return ((CylindreExterne) geom).getRayonExterne();
        }
        return Double.POSITIVE_INFINITY;
    }

    /**
     * Only TFM firmware properties of the tested type can enable it. The sample count is computed
     * as in getDigitDepth but without the fallback, and must be positive and at most the firmware
     * maximum. 1001 samples with a maximum of 2048 enables it.
     */
    @Override
    public boolean isDoubleBankModeEnabled() {
        boolean doubleBankModeEnabled = false;
        final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
        if (fwProperties instanceof IIguanaFwTFMProperties) {
            final int sampleCount = (int) Math.round(getDepth() / getSamplingPeriod()) + 1;
            doubleBankModeEnabled = sampleCount > 0 && sampleCount <= ((IIguanaFwTFMProperties) fwProperties).getTFMDoubleBankSampleCountMax();
        }
        return doubleBankModeEnabled;
    }
}
