/*
 * Computes the ray state drawn for one Rafale's focusing. It picks a Repere3D, gathers thickness,
 * cylinder size and orientation, wave speeds and the beam-spread flag, and packages ray paths and
 * beam characteristics into a V3DImpactRaysState. The constructor resolves its inputs from the
 * context, the RafaleNode and the global DefaultContext, builds its own
 * V3DTransducerOriginFromBeamReferenceNode, and registers a long dependency list. computeState
 * returns null while focusing visibility is off. Otherwise computeRaysInfo chooses between a mono
 * path, which uses the nominal calibration raypaths, and a Balayage path, which uses scan raypaths
 * and focal points.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumReflexionDisplayNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.RaysStateInfo;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginFromBeamReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DImpactRaysState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * Node to compute focused rays state
 *
 */
public class V3DRayFocusingStateNode extends AV3DImpactStateNode<V3DImpactRaysState>  {

	private final IV3DReferenceNode referenceNode;
	private final IV3DReferenceNode pickageReferenceNode;
	private final IRONode<Boolean> visibilityNode;
	protected final RafaleNode rafaleNode;
	private final IRONode<Double> departNode;
	private final IRONode<Double> profondeurNode;
	private final INode<Boolean> drawBeamSpreadNode;
	protected final IntegerPropertyNode nbSkipsNode;
	protected final EnumReflexionDisplayNode enumReflexionDisplayNode;
	protected final PieceParametriqueNode pieceNode;
	
	public V3DRayFocusingStateNode(IActivity activity, IV3DImpactContext v3DImpactContext,
			RafaleNode rafaleNode,
			Registerer<IV3DStateNode<?>>  stateNodeRegisterer) {
		super(activity,v3DImpactContext,stateNodeRegisterer);
		this.referenceNode=v3DImpactContext.getTransducerOriginReferenceNode(rafaleNode.getTransducerEmissionNode());
		// Built here rather than taken from the context, from the emission transducer's beam
		// reference at index 0, the piece and the rafale. computeState uses it only when the piece
		// geometry is a Nozzle.
		this.pickageReferenceNode=new V3DTransducerOriginFromBeamReferenceNode(activity,
				v3DImpactContext.getTransducerBeamReferenceNode(rafaleNode.getTransducerEmissionNode(),0),
				v3DImpactContext.getPieceNode(),
				rafaleNode);
		this.visibilityNode=v3DImpactContext.getFocusingVisibilityNode();
		this.rafaleNode=rafaleNode;
		this.departNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getDepartNode();
		this.profondeurNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
		this.drawBeamSpreadNode = v3DImpactContext.getScanPlanSettingsNode().getBeamSpreadDisplayNode();
		this.pieceNode = v3DImpactContext.getPieceNode();
		
		// These two come from the global DefaultContext's layout acquisition node, not from
		// v3DImpactContext, so they do not vary with the context passed in.
		this.nbSkipsNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();
		this.enumReflexionDisplayNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
		
		addDependency(departNode);
		addDependency(profondeurNode);
		// Both depart/profondeur pairs are registered: the RafaleParamAcq pair feeds the mono
		// branch of computeRaysInfo, and the calibration Balayage pair feeds the Balayage branch.
		addDependency(rafaleNode.getRafaleParamAcqNode().getDepartNode());
		addDependency(rafaleNode.getRafaleParamAcqNode().getProfondeurNode());
		addDependency(referenceNode);
		addDependency(pickageReferenceNode);
		addDependency(visibilityNode);
		addDependency(drawBeamSpreadNode);
		addDependency(nbSkipsNode);
		addDependency(enumReflexionDisplayNode);
		addDependency(pieceNode);
		addDependency(pieceNode.getGeometrieNode());
		addDependency(pieceNode.getGeometrieNode().getEpaisseurNode());
		addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
		addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
		addDependency(rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getBeamCharacteristicsNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode());
		// The selected rafale and transducer nodes feed the selected flag computed in
		// computeState.
		addDependency(v3DImpactContext.getSelectedRafaleNode());
		addDependency(v3DImpactContext.getSelectedTransducerNode());
		addDependency(v3DImpactContext.getPieceNode().getGeometrieNode().getParallelepipedeNode());
		addDependency(v3DImpactContext.getPieceNode().getGeometrieNode().getParallelepipedeNode().getEpaisseurNode());
		addDependency(v3DImpactContext.getPieceNode().getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		addDependency(v3DImpactContext.getPieceNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		addDependency(v3DImpactContext.getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode());
		addDependency(v3DImpactContext.getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
		addDependency(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode());
	}

	@Override
	protected V3DImpactRaysState computeState() {	
		if(!visibilityNode.getValue()){
			return null;
		}

		Rafale rafale=rafaleNode.getValue();
		boolean selected;
		// In a Balayage context every rafale counts as selected. Elsewhere a rafale is selected
		// only when its emission transducer id equals the selected transducer's id under equals.
		if (this.getContext() instanceof V3DImpactBalayageContext) {
			selected = true;
		} else {
			selected = rafaleNode.getTransducerEmissionNode().getTransducerIdNode().getValue().equals(getContext().getSelectedTransducerNode().getTransducerIdNode().getValue());
		}
		IRaysStateInfo info = computeRaysInfo(rafale, selected);
		Repere3D reference;
		// Nozzle geometries use the beam-derived reference built in the constructor; every other
		// geometry uses the context's transducer origin reference.
		if (pieceNode.getGeometrieNode().getValue() instanceof Nozzle) {
			reference = pickageReferenceNode.getValue();
		} else {
			reference = referenceNode.getValue();
		}
		double thickness=ImpactTools.getSpecimenThickness(getContext().getPieceNode().getValue());

		// The radius may be null; it is later doubled into a diameter, or replaced by 0.0 when
		// absent. For example, a radius of 150.0 gives 300.0.
		Double cylinderRadius =getContext().getPieceNode().getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue();
		// Only ALONG counts as longitudinal; any other value, null included, gives false.
		boolean cylinderIsLongi=(getContext().getPieceNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue()==EnumOrientation.ALONG);
	   
		EnumTypeOnde typeOnde = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode().getValue();
		Double vitesseSabot =rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue() ;
		// The specimen speed depends on the wave type read from the Balayage node and on the
		// parametric piece.
		double vitessePiece = ImpactTools.computeSpecimenSpeed(typeOnde,getContext().getPieceNode().getPieceParametriqueNode().getValue());
		
		boolean isMono = rafaleNode.getIsMonoNode().getValue();
		
		// Beam spread is drawn only for mono rafales with the display setting on. A null wedge
		// speed is passed as 0.0.
		return new V3DImpactRaysState(reference,
				info,thickness,
				ImpactTools.isTOFDMode(rafale),
				isMono && drawBeamSpreadNode.getValue(), 
    			cylinderRadius != null ? 2*cylinderRadius : 0.0, cylinderIsLongi, 
    			vitessePiece, vitesseSabot == null ?0.0:vitesseSabot );
	}

	/**
	 * Protected, so a subclass can supply its own ray info. computeState calls it before choosing
	 * the reference.
	 */
	protected IRaysStateInfo computeRaysInfo(Rafale rafale, boolean selected) {
		// These settings give the skip count and mirror flag used in both branches below.
		ImpactTools.Trajets3DReflexionSettings trajets3DReflexionSettings = ImpactTools.getTrajets3DReflexionSettings(this.enumReflexionDisplayNode.getValue(),this.nbSkipsNode.getValue(), rafale,this.pieceNode.getValue());
		if (ImpactTools.isMono(rafale)) {
			// In TOFD mode the limit stays at Double.MAX_VALUE. Otherwise it is depart plus
			// profondeur of the acquisition parameters, so 10.0 and 40.0 give 50.0.
			double maxTime = Double.MAX_VALUE;
			RafaleParamAcq paramAcq = rafaleNode.getRafaleParamAcqNode().getValue();
			if (!ImpactTools.isTOFDMode(rafale)){		 
				maxTime = paramAcq.getDepart()  + paramAcq.getProfondeur();
			}
			BeamCharacteristics beamCharacteristics = rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getBeamCharacteristicsNode().getValue();
			
			RaypathContainer nominalRaypath = rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode().getValue();
			// Mono rays carry no focal points, and the focal-point flag is false.
			return new RaysStateInfo(
					nominalRaypath,
					trajets3DReflexionSettings.getNbSKips(),
					null, 
					false, 
					selected,
					trajets3DReflexionSettings.isMirror(),
					maxTime, 
					beamCharacteristics);
		} else if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
			// With no depart value the limit defaults to 90.0. Otherwise it is depart plus
			// profondeur from the calibration Balayage, so 5.0 and 25.0 give 30.0.
			double maxTime = departNode.getValue() == null ? 90.0 : departNode.getValue() + profondeurNode.getValue();
			ObservableListCore<BeamCharacteristics> beamCharacteristicslist = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBeamCharacteristicsNode().getValue();
			CalibrationBalayage calibrationBalayage = (CalibrationBalayage)rafale.getCalibTirs();	
			Balayage balayage= calibrationBalayage.getBalayage();
			// Raypaths and focal points come from the rafale value, while the beam characteristics
			// list comes from the node. Focal points are flagged only when the list is non-empty
			// and ImpactTools finds none at infinity.
			return new RaysStateInfo(
					balayage.getRaypaths(),
					trajets3DReflexionSettings.getNbSKips(),
					balayage.getFocalPoints(), 
					!ImpactTools.hasFocalPointInfinity(balayage) && !balayage.getFocalPoints().isEmpty(), 
					selected,
					trajets3DReflexionSettings.isMirror(),
					maxTime, 
					beamCharacteristicslist);
		} else {
			// A rafale that is neither mono nor calibrated by CalibrationBalayage ends here with
			// an IllegalAccessError instead of a ray info.
			throw new IllegalAccessError();
		}
	}
	
}
