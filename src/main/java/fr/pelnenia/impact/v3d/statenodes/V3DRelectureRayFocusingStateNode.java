/*
 * Computes the ray display information for one salvo during relecture, using a mono path or a
 * balayage (sweep) path. The constructor registers the depart, profondeur, PCS and parametric
 * piece nodes as dependencies, on top of the salvo nodes handled by the superclass.
 * computeRaysInfo combines the reflection settings, a time limit, the computed ray paths and the
 * beam characteristics into a RaysStateInfo. It returns null when the salvo is neither mono nor
 * calibrated by a CalibrationBalayage.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.RaypathContainerTools;
import fr.pelnenia.impact.util.RaysStateInfo;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State node for ray focusing in relecture (mono and multi)
 */
public class V3DRelectureRayFocusingStateNode extends V3DRayFocusingStateNode {

	private final IRONode<Double> departNode;
	private final IRONode<Double> profondeurNode;
	private final IRONode<Double> pcsNode;
	private final PieceParametriqueNode pieceParametriqueNode;

	public V3DRelectureRayFocusingStateNode(IActivity activity, IV3DImpactContext context, RafaleNode rafaleNode, IRONode<Double> pcsNode, int salvoId, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		super(activity, context, rafaleNode, stateNodeRegisterer);
		
		departNode = context.getDepartNode();
		profondeurNode = context.getProfondeurNode();
		this.pcsNode = pcsNode;
		this.pieceParametriqueNode = context.getPieceNode();

		// These four nodes are read by computeRaysInfo and belong to this subclass, so they are
		// added here; the reflection, skip and salvo nodes come from the superclass.
		addDependency(departNode);
		addDependency(profondeurNode);
		addDependency(pcsNode);
		addDependency(pieceParametriqueNode);
	}

	@Override
	protected IRaysStateInfo computeRaysInfo(Rafale rafale, boolean selected) {
		// Settings (mode miroir ou pas + skip)
		ImpactTools.Trajets3DReflexionSettings trajets3DReflexionSettings = ImpactTools.getTrajets3DReflexionSettings(enumReflexionDisplayNode.getValue(), nbSkipsNode.getValue(), rafale, pieceNode.getValue());

		// Settings maxTime
		double maxTime = departNode.getValue() == null ? 90 : departNode.getValue() + profondeurNode.getValue();

		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
		// In a mono salvo the context-based time limit is replaced. In TOFD mode it becomes
		// unbounded (Double.MAX_VALUE). Otherwise it becomes the acquisition depart plus
		// profondeur, e.g. 5 + 40 = 45.
		if (ImpactTools.isMono(rafale)) {
			
			maxTime = Double.MAX_VALUE;
			RafaleParamAcq paramAcq = rafaleNode.getRafaleParamAcqNode().getValue();
			if (!ImpactTools.isTOFDMode(rafale))
			{
				maxTime = paramAcq.getDepart() + paramAcq.getProfondeur();
			}

			// Tirs directs
			RaypathContainer raypaths;
			// A null PCS value selects the computeRaypathsMono overload that takes no PCS
			// argument.
			if (pcsNode.getValue() == null) {
				// No PCS
				raypaths = RaypathContainerTools.computeRaypathsMono(impact, pieceParametriqueNode.getValue(), rafale);
			} else {
				// PCS defined
				raypaths = RaypathContainerTools.computeRaypathsMono(impact, pieceParametriqueNode.getValue(), pcsNode.getValue(), rafale);
			}
			// Mono salvos take a single BeamCharacteristics from the calibration PE node, while
			// sweeps take a list from the balayage node.
			BeamCharacteristics beamCharacteristics = rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getBeamCharacteristicsNode().getValue();

			// Mono rays are built with no focal points and with the focusing flag set to false.
			return new RaysStateInfo(raypaths, trajets3DReflexionSettings.getNbSKips(), null, false, selected,
					trajets3DReflexionSettings.isMirror(), maxTime, beamCharacteristics);
		} else if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
			// Swept salvos keep the time limit read from the context: 90 when depart is null,
			// otherwise depart + profondeur. The focusing flag is true only when the sweep has at
			// least one focal point and hasFocalPointInfinity returns false.
			Balayage b = ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
			// Tirs directs
			RaypathContainer raypaths = RaypathContainerTools.computeRaypathsMulti(impact, rafale);
			ObservableListCore<BeamCharacteristics> beamCharacteristicsList = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBeamCharacteristicsNode().getValue();

			return new RaysStateInfo(raypaths, trajets3DReflexionSettings.getNbSKips(), b.getFocalPoints(),
					!ImpactTools.hasFocalPointInfinity(b) && !b.getFocalPoints().isEmpty(), selected,
					trajets3DReflexionSettings.isMirror(), maxTime, beamCharacteristicsList);
		}
		// Any other calibration type gives no ray information.
		return null;
	}
}
