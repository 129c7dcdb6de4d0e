package fr.pelnenia.impact.app.viewEssentials.common.ftp;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.atfmscan.AtfmProfileCurve3DAccessor;
import fr.pelnenia.impact.imagerie.algo.atfmscan.ICurve3DAccessor;
import fr.pelnenia.impact.imagerie.algo.atfmscan.ICurve3DAccessorFactory;
import fr.pelnenia.impact.imagerie.v3d.curve.ICurve3DView;
import fr.pelnenia.impact.imagerie.v3d.curve.ProfileCurve3DView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * This class is used to create the {@link ICurve3DView} required to display the 3D sensors curve of a salvo .
 */
public class ATFMProfilCurve3DViewEssentials extends CommonViewEssentials {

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
	 * Instantiates a new ATFM profil curve 3D view essentials.
	 *
	 * @param viewContext the view context
	 * @param modelImpact the model impact
	 * @param frameReaderManager the frame reader manager
	 * @param activity the activity
	 * @param context the 3D context
	 * @param salvoIndex the salvo index
	 */
	public ATFMProfilCurve3DViewEssentials(IIbstViewContext viewContext, IModelImpact modelImpact, FrameReaderManager frameReaderManager, 
			IActivity activity, IV3DImpactContext  context, int salvoIndex) {
		// The view context and frame reader manager go to the superclass and are also kept in
		// fields of this class.
		super(viewContext, frameReaderManager);
		this.viewContext = viewContext;
		this.frameReaderManager = frameReaderManager;
		this.modelImpact = modelImpact;
		this.activity = activity;
		this.context = context;
		this.salvoIndex = salvoIndex;
	}

	@Override
	public ICurve3DView createView() {

		// Gets the rafale node.
		RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
		// The salvo node is read from the global calibration context at view creation time, not
		// from the model passed in; salvoIndex must point to an existing Rafale entry in that
		// list.
		RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);

		// Create the reference node of the sensor curve.
		// It is linked to the salvo transducer.
		IRONode<Double> flatWedgeHeightNode = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode();
		IRONode<Double> angularWedgeHeightNode = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHbNode();
		// The curve frame is relative to the transducer origin of the salvo; the two dependencies
		// make it recompute when either wedge height changes.
		IV3DReferenceNode referenceNode = new AV3DRelativeReferenceNode(activity, context.getTransducerOriginReferenceNode(rafaleNode.getTransducerEmissionNode())) {{
				addDependency(flatWedgeHeightNode);
				addDependency(angularWedgeHeightNode);
			}
	
			@Override
			protected Transformation3D computeTransformation() {
				// The flat wedge height wins whenever it is set; the angled wedge height is used
				// only when the flat one is null.
				Double wedgeHeight = flatWedgeHeightNode.getValue() != null ? flatWedgeHeightNode.getValue() : angularWedgeHeightNode.getValue();
				if (wedgeHeight != null) {
					// The curve is shifted down along Z by the wedge height, for example a height
					// of 12.0 gives a translation of -12.0 on Z.
					return Transformation3D.translation(Vecteur3D.VZ.mult(-wedgeHeight));
				} else {
					// With no wedge height on either node, the curve sits directly on the
					// transducer origin.
					return Transformation3D.identity();		
				}	
			}		
		};
		// The factory receives the model and frame reader manager from its caller, so it does not
		// rely on the fields of this class.
		ICurve3DAccessorFactory accessorFactory = new ICurve3DAccessorFactory() {
			@Override
			public ICurve3DAccessor createAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager) {
				return new AtfmProfileCurve3DAccessor(model, frameReaderManager, salvoIndex);		
			}
		};		
		
		// The curve view gets the shifted reference node, not the raw transducer origin.
		return new ProfileCurve3DView(getIdName(), this, modelImpact, frameReaderManager, accessorFactory, activity, context, referenceNode);
	}

	@Override
	public IViewType getViewType() {
		return ViewType.ATFMProfilCurve3D;
	}
}
