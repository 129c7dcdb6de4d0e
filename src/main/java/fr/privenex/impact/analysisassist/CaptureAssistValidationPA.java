/*
 * Lazily created singleton that keeps a CaptureAssistApplicationPA node up to date and derives a
 * Boolean validity node from it. Three invalidation triggers rebuild the application.
 * triggerStatic follows the inspection data file node, triggerThickness follows the thickness
 * nodes and the model mode, and triggerRafale follows per-salvo analysis offset dependencies and
 * the model mode. The latter two rebuild only in Relecture mode. After a data file change, the
 * offset and thickness dependencies are registered again, so they follow the nodes reachable at
 * that time.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.List;

public final class CaptureAssistValidationPA {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	static private CaptureAssistValidationPA instance;
	static public CaptureAssistValidationPA getInstance() {
		if (instance==null) {
			instance = new CaptureAssistValidationPA();
		}
		return instance;
	}

	private INode<CaptureAssistApplicationPA> applicationNode;
	private INode<Boolean> validNode;

	private CaptureAssistValidationPA() {
		super();

		// The trigger fields are initialised before this constructor body runs, even though they
		// are declared below it, so they are already non-null here.
		triggerStatic.addDependencies(new INodeBinding[]{RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode()});
		addTriggerOffset();
		addTriggerThickness();
	}

	private final AMultiInvalidationTrigger triggerStatic = new AMultiInvalidationTrigger() {
		@Override
		protected void invalidated() {
			// Rebuilds whatever the model mode, then re-registers both the offset and thickness
			// dependencies.
			getApplicationNode().setValue(CaptureAssistApplicationPA.build());
			addTriggerOffset();
			addTriggerThickness();
		}
	};

	private final AMultiInvalidationTrigger triggerThickness = new AMultiInvalidationTrigger() {
		@Override
		protected void invalidated() {
			if (DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Relecture) {
				getApplicationNode().setValue(CaptureAssistApplicationPA.build());
				// Only the offset dependencies are re-registered here; the thickness bindings stay
				// as they were.
				addTriggerOffset();
			}
		}
	};

	private void addTriggerThickness() {
		// Clearing first keeps repeated calls from piling up bindings. Each of the two thickness
		// sources is bound only when it exists, and the model mode is always bound.
		triggerThickness.removeAllDependencies();
		INode<Double> thicknessNode = RelectureViewUtilities.getThicknessNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode());
		if (thicknessNode!=null) {
			triggerThickness.addDependencies(new INodeBinding[]{thicknessNode});
		}
		thicknessNode = RelectureViewUtilities.getThicknessNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
		if (thicknessNode!=null) {
			triggerThickness.addDependencies(new INodeBinding[]{thicknessNode});
		}
		triggerThickness.addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getModelModeNode()});
	}

	private void addTriggerOffset() {
		triggerRafale.removeAllDependencies();

		AnalysisOffsetNode offsetNode = DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();

		List<Rafale> rafales = DefaultContext.getGlobalContext()
				.getImpactNode()
				.getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();
		// One set of offset dependencies is added per salvo index, using the node at that index
		// cast to RafaleNode together with the shared offset node.
		for (int salvoIndex = 0; salvoIndex < rafales.size(); salvoIndex++) {
			RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext()
					.getImpactNode()
					.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);

			triggerRafale.addDependencies(
					DependenciesTools.getAnalysisOffsetDependencies(
							rafaleNode,
							offsetNode)
			);
		}

		// Binding the model mode makes a mode switch fire the trigger; a rebuild then happens only
		// if the new mode is Relecture.
		triggerRafale.addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getModelModeNode()});
	}

	private final AMultiInvalidationTrigger triggerRafale = new AMultiInvalidationTrigger() {
		@Override
		protected void invalidated() {
			if (DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Relecture) {
				getApplicationNode().setValue(CaptureAssistApplicationPA.build());
			}
		}
	};


	/**
	 * Created on first access with an initial build. The triggers also go through this getter, so
	 * whichever access comes first creates the node.
	 */
	public INode<CaptureAssistApplicationPA> getApplicationNode() {
		if (applicationNode == null) {
			applicationNode = NodeFactory.getInstance().createExternalNode(CaptureAssistApplicationPA.build());
		}
		return applicationNode;
	}

	public INode<Boolean> getValidNode() {
		if (validNode==null) {
			// The compute node depends on the application node, so each new application value
			// leads to a recomputation.
			validNode = new AComputeNode<Boolean>(Boolean.class, getApplicationNode()) {
				@Override
				protected Boolean computePropertyValue() {
					CaptureAssistApplicationPA applicationPA = getApplicationNode().getValue();

					if (applicationPA == null) {
						return false;
					}

					// Because && binds tighter than ||, the geometry rule reads (plane and t ≥
					// 3.2) or (cylindric circular weld and 3.2 ≤ t ≤ 50). A plane part 60 thick is
					// valid, a cylindric one 60 thick is not, and any geometry 2.0 thick fails.
					boolean valid = true;

					// chanfrein en X ou en V
					valid &= applicationPA.isChamferV() || applicationPA.isChamferX();

					// géométrie plane, ou cylindrique avec soudure circulaire, dans les bornes d'épaisseur
					valid &= applicationPA.isGeometryPlane() && applicationPA.getThickness() >= 3.2 ||
							applicationPA.isGeometryCylindricWithWeldCirc() && applicationPA.getThickness() >= 3.2 && applicationPA.getThickness() <= 50;

					// configuration à 2 ou 4 sondes PA
					valid &= applicationPA.isGroup2Pa() || applicationPA.isGroup4Pa();

					return valid;
				}
			};
		}
		return validNode;
	}
}
