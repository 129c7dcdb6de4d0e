/*
 * Builds a saturation status label view that reads frames through the supplied FrameReaderManager.
 * Either constructor stores the label and two integer nodes; the second node is passed in directly
 * or taken from a view context. Each createView call then gives the manager and both nodes to a
 * new AlgoSaturationStatus and wraps it, with the label, in a ViewLabelSaturation.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.swing.label.IMultiValues;
import fr.pelnenia.impact.imagerie.algo.saturation.AlgoSaturationStatus;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.ViewLabelSaturation;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class SaturationStatusLabelViewEssentials extends CommonViewEssentials {

	private final IMultiValues lblMulti;
	private final IIntegerNode rafNode;
	private final IIntegerNode tirNode;


	/**
	 * Only the manager reaches the base class; its first argument is passed as null.
	 */
	public SaturationStatusLabelViewEssentials(final FrameReaderManager manager, final IMultiValues lblMulti, final IIntegerNode rafNode, IIntegerNode tirNode) {
		super(null, manager);
		this.lblMulti = lblMulti;
		this.rafNode = rafNode;
		this.tirNode = tirNode;
	}
	
	/**
	 * tirNode is the fourth entry of divaContext.getCurseurs(). The context must be non-null and
	 * that array must hold at least four nodes, or construction throws.
	 */
	public SaturationStatusLabelViewEssentials(final FrameReaderManager manager, final IMultiValues lblMulti, final IIntegerNode rafNode,
			final IIbstViewContextImpact divaContext) {
		super(null, manager);
		this.lblMulti = lblMulti;
		this.rafNode = rafNode;
		this.tirNode = divaContext.getCurseurs()[3];
	}
	

	@Override
	public IView createView() {
			// Every call builds its own AlgoSaturationStatus over the same manager and nodes, so
			// two views made from one instance read the same node inputs.
			final ViewLabelSaturation view = new ViewLabelSaturation(getIdName(), this, lblMulti,
					new AlgoSaturationStatus(2, this.getFrameReaderManager(), this.rafNode, this.tirNode, false));
			// The panel container is given the same id name as the view.
			view.getPanelContainer().setName(this.getIdName());
			return view;
	}

	@Override
	public IViewType getViewType() {
		return ViewType.SaturationStatusLabel;
	}

}
