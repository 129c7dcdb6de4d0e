package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorService;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.Sizing;

import java.util.Optional;

public interface ICaptureIndication
		extends ICaptureIndicationGetterAndSetter {
	/**
	 * manager aggrege dans lequel se trouve cette indications
	 */
	ICaptureIndicationManager getIndicationManager();

	/**
	 * Provider des noeuds de conversion de la calibration fournies par xtools
	 */
	ICaptureUnitNodeProvider getProviderUnitNode();

	/**
	 * ControlePiece graphique associee a l'indications..
	 */
	public ICaptureIndicationCtrlGrObj getIndicationCtrlGrObj();

	/**
	 * bi-view association an indication
	 */
	public IIbstViewContext getIbstViewContext();

	/**
	 * le service de manipulation de liste d'opertateurs
	 */
	public ICaptureOperatorService getOperatorService();

	/**
	 * let the status indication by this node
	 */
	public INode<NodeStatus> getIndicationStatusNode();

	/**
	 * Autosizing consigne field (facultative).
	 */
	public Optional<Sizing> getAutoSizingConsign();

	/**
	 * Segmentation consigne field (facultative).
	 */
	public Optional<SegmentConsign> getSegmentationConsign();

	/**
	 * Set le champ de consigne de dimensionnement automatique
	 *
	 */
	void setAutoSizingConsign(Sizing autosizingConsign);

	/**
	 * Set le champ de consigne de segmentation
	 *
	 */
	void setSegmentationConsign(SegmentConsign segmentationConsign);

	/**
	 * 
	 * releases all external resources...
	 */
	void close();

}
