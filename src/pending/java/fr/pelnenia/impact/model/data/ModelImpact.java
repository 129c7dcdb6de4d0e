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

public class ModelImpact implements IModelImpact
{
	private static final int WIZARD_CALIBRATION_SPEED_APERTURE_MAX = 16;
	
	private final IFacade facade;
	
	private final MotionNode motionNode;
	private final RafaleNode rafaleNode;
	private final TransducerNode transducerNode;
	private final IRONode<EnumConnector> connectorNode;
	private IServicesCivaModelImpact servicesCivaModel;
	
	private final ModelMode mode;
	private final int rafaleNumber;
	private double[] cartesianControlOffsets;
	private double[] cylindricalControlOffsets;
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
	private final IPlatformProperties halPlatformProperties;
	private final INode<IImmutableModelImpact> immutableModelImpactNode;
	private final boolean hardwareAxisInversion;
	private final ImpactDataModelServices.ProfilComputer profilComputer;
	
	public ModelImpact(ModelMode mode, IFacade facade, 
			final MotionNode motionNode, 
			final IPlatformProperties platformProperties, 
			final IRONode<IHALFirmwareProperties> fwPropertiesNode,
			final int rafaleNumber, final boolean hardwareAxisInversion)
	{
		// Relecture is refused before any field is set, even though it also appears in the switch
		// below; that case label is therefore never reached from this constructor.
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
		// For the three Bart calibration modes the firmware properties node is wrapped before
		// being stored; every later read of fwPropertiesNode in this class goes through the
		// wrapper in those modes.
		if ((mode == ModelMode.Calibration_Bart_PA) || (mode == ModelMode.Calibration_Bart_Conv) || (mode == ModelMode.Calibration_Bart_ExRy)){
			this.fwPropertiesNode = new HALFwStandardPropertiesWrapperForBartNode(fwPropertiesNode);
		}else{
		this.fwPropertiesNode = fwPropertiesNode;
		}
		this.halPlatformProperties = platformProperties;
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
			// Modes in this group select the rafale by index from the calibration tree, so a
			// negative index is rejected here; the other modes take the current rafale from the
			// global context instead.
			if (rafaleNumber < 0){
				throw new IllegalArgumentException();
			}
			rafaleNode = (RafaleNode) facade.getImpactNode().getCalibrationNode()
					.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleNumber);
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode()
					.getEnumConnectorNode();
			// ServicesCivaModel receives the constructor parameter fwPropertiesNode, not the
			// field, so in these modes it sees the unwrapped node.
			servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
			break;
						
		case PrepVerif_VerificationCaleVitesse:
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			// The connector comes from the specimen speed context rather than from the transducer,
			// unlike most other modes.
			connectorNode = getSpecimenSpeedContext().getEnumConnectorNode();
			servicesCivaModel = null;
			break;
			
		case PrepVerif_VerificationSabotVitesse:
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getEnumConnectorNode();
			servicesCivaModel = null;
			break;
			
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
			
		case Calibration_Bart_Conv :
			// Calibration_Bart_Conv always uses the first rafale of the global list, ignoring both
			// rafaleNumber and the current rafale.
			rafaleNode = (RafaleNode) facade.getGlobalContext().getListRafaleNode().getNodeAt(null, 0);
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
			
		case PrepVerif_Piece :
			rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
			transducerNode = getTransducerNode(mode, facade, rafaleNode);
			connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
			servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
			break;
						
		default :
			throw new IllegalArgumentException();
		}
		// Must stay last: createImmutableModelImpact builds its snapshot from this instance, so
		// every field assigned in the switch has to be set first.
		this.immutableModelImpactNode = NodeFactory.getInstance().createExternalNode(createImmutableModelImpact());
	}

	/**
	 * Maps a mode to the transducer node it works on. rafaleNode is read only by the first group
	 * of modes, so it may be null for the others. Any mode not listed throws
	 * IllegalArgumentException.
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
			// In these modes the emission transducer of the given rafale is used; a null
			// rafaleNode fails here.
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
		// A negative rafaleNumber means no fixed rafale was given, so the index is read from the
		// current rafale property each call; for example -1 with the current index at 2 returns 2.
		return rafaleNumber >= 0 ? rafaleNumber : facade.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
	}
	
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
		// Replaces the published snapshot; readers of the node see the new value, while this
		// object itself is unchanged.
		immutableModelImpactNode.setValue(newImmutableModel);
	}

	/**
	 * Returns the shot angle. For a multi-element rafale it comes from the scan settings for
	 * tir_index. For a mono rafale it is the inclined wedge angle when both the wedge and its
	 * inclined geometry are set, otherwise 0.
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

	private BalayageNode<Balayage> getBalayageNode()
	{
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}
	
	private CalibrationBalayageNode getCalibrationBalayageNode()
	{
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();
	}
		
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

	@Override
	public double []getDecalagePseudoTrad(final int seq_index)
	{
		// Verification and Bart modes have no pseudo-transducer offset and always get a zero
		// vector of three components; other modes compute it from the rafale with a zero base
		// value.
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
	 * Number of pseudo-transducers (shots). Verification modes return 0. Otherwise FTP is checked
	 * before ATFM, so a rafale answering both uses the FTP shot count.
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

	/**
	 * Always a zero offset of three components, whatever the sequence and channel indices.
	 */
	@Override
	public double []getDecalageVoie(final int seq_index, final int voie_index)
	{	
		return new double[]{0, 0, 0};
	}

	/**
	 * The amplitude bounds and reference depend on the firmware type and, for standard firmware,
	 * on multi-element versus conventional and elementary versus summed scanning. With no firmware
	 * properties yet the result is NaN instead of an exception; an unknown firmware type throws.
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
						 // The elementary and conventional reference values are read through the
						 // generic properties view, while the summed value uses the standard view.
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
				// With TFM firmware and PCI, the reference is computed from the rafale instead of
				// being taken from the firmware.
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
		// Throws if the selected node holds null.
		return getDigitDelayNode().getValue().doubleValue();
	}

	/**
	 * Returns the node holding the digitisation start delay for the current mode. Each calibration
	 * or verification context keeps its own start node, so the choice of node must follow the
	 * mode. Unknown modes throw with the mode name.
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
			
		case Calibration_PosBal :
		case Calibration_PosBalATFM :
			// Position balancing reads the PE calibration start for a mono PE emission transducer
			// and the scan calibration start otherwise.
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
			// These modes have no stored delay; a new detached node holding 0.0 is created on
			// every call, so writing to it changes nothing elsewhere.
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
			// All Bart calibration modes share one start node in the Bart calibration branch.
			return getImpactNode().getCalibrationNode().getCalibrationBartNode().getDepartNode();
			
		default :
			throw new UnsupportedOperationException("Unknown mode : " + mode);
		}
	}
	
}
