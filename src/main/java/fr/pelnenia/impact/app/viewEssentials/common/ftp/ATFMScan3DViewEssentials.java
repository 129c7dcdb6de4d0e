package fr.pelnenia.impact.app.viewEssentials.common.ftp;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessor;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.TrajetAtfmScan3DAcessor;
import fr.pelnenia.impact.imagerie.v3d.scan.IScan3DView;
import fr.pelnenia.impact.imagerie.v3d.scan.TrajetScan3DView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.Collections;
import java.util.List;

/**
 * This class is used to create the {@link IScan3DView} required to display the 3D shot curve view of a salvo.
 *
 */
public class ATFMScan3DViewEssentials extends CommonViewEssentials{

	/** The view context. */
	private final IIbstViewContext viewContext;
	/** The model impact. */
	private final IModelImpact modelImpact;
	/** The frame reader manager. */
	private final FrameReaderManager frameReaderManager;
	
	/** The activity. */
	private final IActivity activity;
	/** The 3D context. */
	private final IV3DImpactContext context;
	/** The salvo index. */
	private final int salvoIndex;
	
	
	/**
	 * Instantiates a new ATFM scan 3D view essentials.
	 *
	 * @param viewContext the view context
	 * @param modelImpact the model impact
	 * @param frameReaderManager the frame reader manager
	 * @param activity the activity
	 * @param context the context
	 * @param salvoIndex the salvo index
	 */
	public ATFMScan3DViewEssentials(IIbstViewContext viewContext, IModelImpact modelImpact, FrameReaderManager frameReaderManager,
			IActivity activity, IV3DImpactContext context, int salvoIndex) {
		// Only stores its arguments; the salvo lookup waits until createView.
		super(viewContext, frameReaderManager);
		this.viewContext = viewContext;
		this.modelImpact = modelImpact;
		this.frameReaderManager = frameReaderManager;
		this.activity = activity;
		this.context = context;
		this.salvoIndex = salvoIndex;
	}
	
	@Override
	public IScan3DView createView() {
		
		// Gets the rafale node.
		RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
		// The salvo node comes from the global calibration context, so salvoIndex must exist in
		// that Rafale list.
		RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class,salvoIndex);
		
		// Set the reference node of the shot curve.
		// It is linked to the salvo transducer.
		IV3DReferenceNode referenceNode = context.getTransducerOriginReferenceNode(rafaleNode.getTransducerEmissionNode());
		
		// Get the view context.
		IROValueNode<Double> dynamiqueNode = viewContext.getDynamiqueNode();
		IRampColorMapNode colorMapNode = viewContext.getTablesCouleurs();
		// The raw cast presents the threshold node as a read-only Double value node.
		IROValueNode<Double> opacityThresholdNode = (IROValueNode) viewContext.getSeuilAlgoProjNode();
	
		ITrajetScan3DAccessorFactory accessorFactory = new ITrajetScan3DAccessorFactory() {
			@Override
			public ITrajetScan3DAccessor create() {
				// The model value is read when create runs, not when the factory is built, so the
				// current immutable model is always used.
				IImmutableModelImpact immutableModel = modelImpact.getImmutableModelImpactNode().getValue();
				// Same construction as the profile scan, but with the non-profile accessor; the
				// amplitude reference is narrowed to float.
				return new TrajetAtfmScan3DAcessor(immutableModel, frameReaderManager, salvoIndex, (float) immutableModel.getAmplitudeRefValue());
			}

			@Override
			public List<INodeBinding<?>> getPreBuildDependencies() {
				// Changes to the immutable model node trigger a rebuild of the accessor.
				return Collections.singletonList(modelImpact.getImmutableModelImpactNode());
			}

			@Override
			public List<INodeBinding<?>> getBuildDependencies() {
				return Collections.emptyList();
			}
		};
		// The constant 29 is the only argument that differs from the profile scan view, apart from
		// the accessor type.
		return new TrajetScan3DView(getIdName(), this, modelImpact, salvoIndex, ModelConstants.ATFM_SPECIMEN_GATE_ID , frameReaderManager,
				accessorFactory, activity, context, referenceNode, dynamiqueNode, colorMapNode, opacityThresholdNode);
	}
	
	
	@Override
	public IViewType getViewType() {
		return ViewType.ATFMScan3D;
	}
}
