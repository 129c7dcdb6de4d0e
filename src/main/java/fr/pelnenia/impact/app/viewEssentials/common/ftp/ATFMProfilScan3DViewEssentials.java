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
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.TrajetAtfmProfileScan3DAcessor;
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
import fr.pelnenia.xtools.dn.IValueNode;

import java.util.Collections;
import java.util.List;

/**
 * This class is used to create the {@link IScan3DView} required to display the 3D shot curve view of a salvo.
 *
 */
public class ATFMProfilScan3DViewEssentials extends CommonViewEssentials{
	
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
	 * Instantiates a new ATFM profil scan 3D view essentials.
	 *
	 * @param viewContext the view context
	 * @param modelImpact the model impact
	 * @param frameReaderManager the frame reader manager
	 * @param activity the activity
	 * @param context the context
	 * @param salvoIndex the salvo index
	 */
	public ATFMProfilScan3DViewEssentials(IIbstViewContext viewContext, IModelImpact modelImpact, FrameReaderManager frameReaderManager,
			IActivity activity, IV3DImpactContext context, int salvoIndex) {
		// Fields keep their own copies of the view context and frame reader manager alongside the
		// superclass.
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
		// The salvo node comes from the global calibration context; salvoIndex must be a valid
		// Rafale index in that list.
		RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class,salvoIndex);
		
		// Set the reference node of the shot curve.
		// It is linked to the salvo transducer.
		IV3DReferenceNode referenceNode = context.getTransducerOriginReferenceNode(rafaleNode.getTransducerEmissionNode());
		
		// Get the view context.
		IValueNode<Double> dynamiqueNode = viewContext.getDynamiqueNode();
		IRampColorMapNode colorMapNode = viewContext.getTablesCouleurs();
		// The raw cast lets the threshold node be passed as a read-only Double value node.
		IROValueNode<Double> opacityThresholdNode = (IROValueNode) viewContext.getSeuilAlgoProjNode();
		
		ITrajetScan3DAccessorFactory accessorFactory = new ITrajetScan3DAccessorFactory() {
			@Override
			public ITrajetScan3DAccessor create() {
				// The immutable model is read each time an accessor is created, so every rebuild
				// sees the current model value.
				IImmutableModelImpact immutableModel = modelImpact.getImmutableModelImpactNode().getValue();
				// The reference amplitude is narrowed from double to float for the accessor.
				return new TrajetAtfmProfileScan3DAcessor(immutableModel, frameReaderManager, salvoIndex, (float) immutableModel.getAmplitudeRefValue());
			}

			@Override
			public List<INodeBinding<?>> getPreBuildDependencies() {
				// Rebuilds are tied to the immutable model node only, so a new model value starts
				// a new accessor.
				return Collections.singletonList(modelImpact.getImmutableModelImpactNode());
			}

			@Override
			public List<INodeBinding<?>> getBuildDependencies() {
				// No extra dependencies apply at build time.
				return Collections.emptyList();
			}
		};
		// The constant 30 separates this view from the ATFM scan view, which passes 29 in the same
		// position.
		return new TrajetScan3DView(getIdName(), this, modelImpact, salvoIndex, ModelConstants.ATFM_PROFIL_GATE_ID , frameReaderManager,
				accessorFactory, activity, context, referenceNode, dynamiqueNode, colorMapNode, opacityThresholdNode);
	}
	
	@Override
	public IViewType getViewType() {
		return ViewType.ATFMProfilScan3D;
	}
	
	

}
