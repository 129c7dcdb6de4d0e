/*
 * Builds a 3D B-scan view from a fixed set of indices (numRafale, numPorte, numSkew), the model,
 * the frame reader manager, the activity, the 3D context and a camera, all stored at construction.
 * createView first builds a TrajetScan3DAccessorFactory from these values. It wraps the factory in
 * a TrajetScan3DAlgo and passes that algorithm to a ViewAlgoBscanVrai3D. getViewType reports
 * ViewType.BScan3DShader.
 */
package fr.pelnenia.impact.app.viewEssentials.common.bscan;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.algo.bscan.TrajetScan3DAlgo;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.TrajetScan3DAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view3d.ViewAlgoBscanVrai3D;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;

/**
 * @see ViewAlgoBscanVrai3D
 */
public class BScan3DShaderViewEssentials extends CommonViewEssentials implements IViewEssentials3D {

	final private IModelImpact modelImpact;
	final private int numRafale;
	final private int numPorte;
	final private int numSkew;

	final private IActivity activity;
	final private IV3DImpactContext context;

	final private Camera3D camera3D;

	/**
	 * When true, createView passes the accessor factory salvo index 0 instead of numRafale.
	 */
	final boolean monoSalvo;

	public BScan3DShaderViewEssentials(IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager,
			IModelImpact modelImpact, int numRafale, int numPorte, int numSkew, IActivity activity, IV3DImpactContext context,
			Camera3D camera3d, boolean monoSalvo) {

		super(viewContext, frameReaderManager);

		this.modelImpact = modelImpact;
		this.numRafale = numRafale;
		this.numPorte = numPorte;
		this.numSkew = numSkew;

		this.activity = activity;
		this.context = context;
		this.camera3D = camera3d;

		this.monoSalvo = monoSalvo;
	}

	@Override
	public IImpactViewVTK3D createView() {

		// With monoSalvo true and numRafale 3, the factory receives 0, while the view below still
		// receives 3.
		TrajetScan3DAccessorFactory accessorFactory = new TrajetScan3DAccessorFactory(modelImpact, getFrameReaderManager(), monoSalvo, 
				monoSalvo ? 0 : numRafale, numPorte, numSkew);

		// The algorithm reads frames through the same inherited frame reader manager as the
		// accessor factory.
		TrajetScan3DAlgo trajetScan3DAlgo = new TrajetScan3DAlgo(2, modelImpact, getFrameReaderManager(), accessorFactory, false);

		IImpactViewVTK3D view = new ViewAlgoBscanVrai3D<>(getIdName(), this, trajetScan3DAlgo, true, activity, context, numRafale, camera3D);
		// The panel container takes the same id name as the view itself.
		view.getPanelContainer().setName(getIdName());
		return view;
	}

	@Override
	public IViewType getViewType() {
		return ViewType.BScan3DShader;
	}
}
