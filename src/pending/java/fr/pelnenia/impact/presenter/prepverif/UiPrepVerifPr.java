package fr.pelnenia.impact.presenter.prepverif;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ForEachProcedures.IForEachProcess;
import fr.pelnenia.impact.core.ForEachProcedures.IForEachProcess.ProcessState;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.PrepVerifWizardType;
import fr.pelnenia.impact.presenter.tools.APresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Présenteur, pour l'onglet Préparation du contrôle.
 */
public class UiPrepVerifPr extends APresenter<UiPrepVerif> {
	/**
	 * Instancie le présenteur.
	 * @param context, Le contexte de l'application.
	 * @param component, La vue capable de gérer l'onglet Préparation du contrôle.
	 */
	public UiPrepVerifPr(final IGlobalContext context, final UiPrepVerif component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	/**
	 * Gère la modification des sondes.
	 * @param topic, Le topic.
	 * @param data, NU.
	 */
	@EventTopicSubscriber(topic = "Equipment_EditProbe")
	public void onModifierSonde(final String topic, final Object data) {
		// Before the probe step is shown, the offset reference map, motion references, bursts,
		// prep transducers and acquisition layout are saved first, and then every transducer node.
		getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode()
				.getMapTransducerReferenceNode().save();
		getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().save();
		getContext().getImpactNode().getCalibrationNode().getRafalesNode().save();
		getContext().getImpactNode().getPrepVerifNode().getTransducersNode().save();
		getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().save();

		// Each transducer is saved in turn; returning CONTINUE makes sure the iteration never
		// stops early, so every transducer node is saved.
		ForEachProcedures.transducerNodes(new IForEachProcess<TransducerNode>() {
			@Override
			public ProcessState processItem(final TransducerNode transducerNode) {
				transducerNode.save();
				return ProcessState.CONTINUE;
			}
		});

		((UiPrepVerif)getComponent()).showProcess(PrepVerifWizardType.Transducer, true);
	}

	/**
	 * Gère la modification du codeur.
	 * @param topic, Le topic.
	 * @param data, NU.
	 */
	@EventTopicSubscriber(topic = "Equipment_EditScanner")
	public void onModifierCodeur(final String topic, final Object data) {
		// The scanner node is saved before the scanner step is shown. The specimen handler shows
		// its step without saving anything.
		getCodeurNode().save();

		((UiPrepVerif)getComponent()).showProcess(PrepVerifWizardType.Codeur, true);
	}

	/**
	 * Gère la modification de la pièce.
	 * @param topic, Le topic.
	 * @param data, NU.
	 */
	@EventTopicSubscriber(topic = "Equipment_EditSpecimen")
	public void onModifierPiece(final String topic, final Object data) {
		((UiPrepVerif)getComponent()).showProcess(PrepVerifWizardType.Piece, true);
	}

	/**
	 * Gère le noeud de préparation du codeur.
	 * @return, Le noeud.
	 */
	private CodeurNode getCodeurNode() {
		// This is read through the facade, while the other handlers go through the application
		// context.
		return getFacade().getImpactNode().getPrepVerifNode().getCodeurNode();
	}
}
