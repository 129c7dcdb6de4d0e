/*
 * Builds the 3D scene for a B-scan algorithm view. The scene holds the specimen, the transducers,
 * the focusing rays, the trajectory, the FTP zone, angular and scene dimension lists, a SEE image
 * plane and four reference spheres. Each scene object wraps a state node built from the shared
 * v3dContext and parent activity, and the shared state registerer is passed along while building
 * it. createScan separately builds a scan object anchored on the emission transducer beam of the
 * selected salvo. The view reports through getComputingNode that it is never computing.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.algo.bscan.IImage3DResult;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.colornodes.V3DColorMapNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.datanodes.V3DSeeDataImageNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginFromBeamReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.V3DRayFocusingStateNode;
import fr.pelnenia.impact.v3d.statenodes.data.V3DImageDataStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactRaysVTK;
import fr.pelnenia.impact.v3d.vtk.data.V3DImageDataVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DWeldRayAngularDimensionListVTK;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.xtools.dn.IROValueNode;

/**
 * R ties the view to the result type produced by the algorithm that is passed in.
 */
public class ViewAlgoBscanVrai3D<R extends IImage3DResult> extends AViewAlgo3D<R> {

	/**
	 * Forwards everything to the superclass; note that camera3d and salvoIndex are passed in the
	 * reverse order from this signature.
	 */
	public ViewAlgoBscanVrai3D(String idName, IViewEssentials viewEssentials, IAlgoImpact<ITrajetScan3DAccessor,R> algo, boolean usingShader, IActivity parentActivity, IV3DImpactContext v3dContext, int salvoIndex, Camera3D camera3d) {
		super(idName, viewEssentials, algo, parentActivity, v3dContext, camera3d, salvoIndex);
	}


	/**
	 * Create scene
	 * @return the scene
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected IV3DSceneVTK<?> createScene(IV3DImpactContext v3dContext, IActivity parentActivity,Registerer<IV3DStateNode<?>> stateRegisterer, int salvoIndex) {

		// Create reference sphere
		V3DAdaptiveSphereVTK specimenReferenceSphere = createSpecimenReferenceSphere(parentActivity, v3dContext, stateRegisterer);
		V3DAdaptiveSphereVTK groupReferenceSphere = createGroupReferenceSphere(parentActivity, v3dContext, stateRegisterer);
		V3DTransducerReferenceSphereListVTK transducerReferenceSphereListVTK = createTransducerReferenceSphereList(parentActivity, v3dContext, stateRegisterer);
		// The FTP sphere factory returns a more general type, so it is cast here; a sphere of any
		// other class would throw ClassCastException.
		V3DAdaptiveSphereVTK zoneReferenceSphereListVTK = (V3DAdaptiveSphereVTK) createFTPReferenceSphere(parentActivity, v3dContext);


		// A modifiable scene lets objects be added one by one before it is returned under its
		// read-only interface.
		V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
		scene.addV3DObject(createV3DPiece(parentActivity, v3dContext, stateRegisterer));
		scene.addV3DObject(createV3DListeTraducteurs(parentActivity, v3dContext, stateRegisterer));
		scene.addV3DObject(createV3DFocusing(parentActivity, v3dContext, stateRegisterer));
		scene.addV3DObject(createV3DTrajectory(parentActivity, v3dContext, stateRegisterer));
		scene.addV3DObject(createV3DZoneFTP(parentActivity, v3dContext, stateRegisterer));
		// One angular dimension list is made per chamfer and specimen face, so four lists are
		// built from the same factory with different scene types.
		scene.addV3DObject(createV3DAngularDimensionList(parentActivity, v3dContext, stateRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.FIRST_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(parentActivity, v3dContext, stateRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SECOND_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(parentActivity, v3dContext, stateRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_BOT));
		scene.addV3DObject(createV3DAngularDimensionList(parentActivity, v3dContext, stateRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_TOP));
		scene.addV3DObject(createV3DDimensionList(parentActivity, v3dContext, stateRegisterer));
		// The SEE image is built for the salvo at salvoIndex, not for the salvo currently selected
		// in v3dContext.
		scene.addV3DObject(createSeeScan(parentActivity, v3dContext, salvoIndex, stateRegisterer));

		// The reference spheres are added after the data objects, and each is then also hooked to
		// the panel listener so that it reacts to panel events.
		scene.addV3DObject(specimenReferenceSphere);
		scene.addV3DObject(groupReferenceSphere);
		scene.addV3DObject(transducerReferenceSphereListVTK);
		scene.addV3DObject(zoneReferenceSphereListVTK);

		addV3DObjectWithPanelListener(specimenReferenceSphere);
		addV3DObjectWithPanelListener(groupReferenceSphere);
		addV3DObjectWithPanelListener(transducerReferenceSphereListVTK);
		addV3DObjectWithPanelListener(zoneReferenceSphereListVTK);
		return (IV3DSceneVTK<?>) scene;
	}

	@Override
	protected IScan3d<? extends IV3DState, ? extends IV3DProperties> createScan(IV3DImpactContext v3dContext, IActivity parentActivity, Registerer<IV3DStateNode<?>> collector) {
		// Only the emission transducer of the selected salvo is used, and its beam at index 0
		// becomes the scan anchor.
		TransducerNode tranduser = v3dContext.getSelectedRafaleNode().getTransducerEmissionNode();
		IV3DReferenceNode scanReferenceNode = new V3DTransducerOriginFromBeamReferenceNode(parentActivity, v3dContext.getTransducerBeamReferenceNode(tranduser, 0), v3dContext.getPieceNode(), v3dContext.getSelectedRafaleNode());
		// Both the colour table and the amplitude reference come from the view context, which must
		// be an IIbstViewContext or the cast fails.
		IRampColorMapNode colorMapNode = ((IIbstViewContext) getViewEssentials().getViewContext()).getTablesCouleurs();
		IROValueNode<Double> refNode = ((IIbstViewContext) getViewEssentials().getViewContext()).getAmpRefNode();
		return new V3DScan(scanReferenceNode, colorMapNode, refNode, v3dContext.getSignalVisibilityNode());
	}

	protected V3DImageDataVTK createSeeScan(IActivity parentActivity, IV3DImpactContext v3dContext, int salvoIndex, Registerer<IV3DStateNode<?>> collector) {

		// The salvo is looked up by index in the global calibration tree, so salvoIndex must be a
		// valid position in that list.
		RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);

		V3DSeeDataImageNode imageNode = createSeeDataImageNode(parentActivity, v3dContext, rafaleNode);
		// The colour map wraps the salvo's map with two constant-one nodes, leaving its values
		// unscaled.
		V3DColorMapNode colorMapNode = new V3DColorMapNode(v3dContext.getColorMapNode(salvoIndex), NodeFactory.getInstance().getOneConstNode(), NodeFactory.getInstance().getOneConstNode());
		IV3DReferenceNode scanOriginReferenceNode = v3dContext.getScanOriginReferenceNode(rafaleNode);
		// The FTP node is reached through the salvo's firing, scanning and sweep calibration
		// nodes, and it supplies the offsets and sizes used below.
		final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();

		// This reference recomputes its transformation relative to the scan origin whenever one of
		// the nodes it depends on changes.
		IV3DReferenceNode skewedReferenceNode = new AV3DRelativeReferenceNode(parentActivity, scanOriginReferenceNode) {
			{
				addDependency(v3dContext.getSEEVisibilityNode());
				addDependency(ftpNode.getOffsetXNode());
				addDependency(ftpNode.getSensitivityMapNode());
				// Registering with the parent activity lets this node be refreshed by the
				// activity's update cycle.
				parentActivity.addActivityUpdate(this);
			}
			@Override
			protected Transformation3D computeTransformation() {
				// With SEE present, the image plane is first rotated by minus a quarter turn about
				// X, and then a translation is composed after that rotation. For example, offsetX
				// 5, hauteur 10 and profondeur 3 give the translation (-5, 0, -(10/2 + 3)) = (-5,
				// 0, -8).
				if (SEETools.hasSEE(rafaleNode.getValue())) {
					Transformation3D transform =  Transformation3D.identity().mult(Transformation3D.rotation(Vecteur3D.VX, - Math.PI/2));
					transform = transform.mult(Transformation3D.translation(new Vecteur3D(-ftpNode.getOffsetXNode().getValue(), 0.0, -(ftpNode.getHauteurNode().getValue() / 2.0 + ftpNode.getProfondeurNode().getValue()))));
					return transform;
				} else {
					// Without SEE, the image stays exactly on the scan origin.
					return Transformation3D.identity();
				}
			}
		};

		// The state node draws the image through the skewed reference, shown or hidden by the SEE
		// visibility node, and scaled by the salvo's dynamic node.
		IV3DStateNode<V3DImageDataState> stateNode = new V3DImageDataStateNode(parentActivity, v3dContext, v3dContext.getSEEVisibilityNode(), skewedReferenceNode, colorMapNode, imageNode, v3dContext.getDynamicNode(salvoIndex), collector) {
			{
				// The colour map and the skewed reference are added as internal nodes, so they
				// live with this state node.
				addToInternal(colorMapNode);
				addToInternal(skewedReferenceNode);
			}
		};
		return new V3DImageDataVTK(stateNode, new V3DStandardProperties());
	}

	private V3DSeeDataImageNode createSeeDataImageNode(IActivity parentActivity, IV3DImpactContext v3dContext,
			RafaleNode rafaleNode) {
		return new V3DSeeDataImageNode(v3dContext, rafaleNode, parentActivity);
	}

	/**
	 * Unlike the other factories here, this one registers its state node with the collector itself
	 * before wrapping it in a rays object.
	 */
	private static IV3DObjectVTK<?, ?> createV3DFocusing(IActivity parentActivity, IV3DImpactContext v3dContext, Registerer<IV3DStateNode<?>> collector) {
		V3DRayFocusingStateNode focusingStateNode = new V3DRayFocusingStateNode(parentActivity, v3dContext, v3dContext.getSelectedRafaleNode(), collector);
		collector.register(focusingStateNode);
		V3DImpactRaysVTK focusing = new V3DImpactRaysVTK(focusingStateNode);
		return focusing;
	}


	@Override
	public IRONode<Boolean> getComputingNode() {
		// A constant false node means this view never signals an ongoing computation.
		return NodeFactory.getInstance().getFalseConstNode();
	}

	/**
	 * Static so it can be reused elsewhere; sceneType selects which chamfer or specimen face the
	 * angular dimensions are drawn for.
	 */
	public static V3DWeldRayAngularDimensionListVTK createV3DAngularDimensionList(IActivity parentActivity, IV3DImpactContext v3dContext, Registerer<IV3DStateNode<?>> stateCollector, V3DWeldRayAngularDimensionListStateNode.EnumSceneType sceneType) {
		V3DWeldRayAngularDimensionListStateNode stateNode = new V3DWeldRayAngularDimensionListStateNode(parentActivity, v3dContext, stateCollector, sceneType);
		return new V3DWeldRayAngularDimensionListVTK(stateNode);
	}

	/**
	 * Builds the general scene dimension list; the state node receives the collector so it can
	 * register itself.
	 */
	public static V3DDimensionListVTK createV3DDimensionList(IActivity parentActivity, IV3DImpactContext v3dContext, Registerer<IV3DStateNode<?>> stateCollector) {
		V3DSceneDimensionListStateNode stateNode = new V3DSceneDimensionListStateNode(parentActivity, v3dContext, stateCollector);
		return new V3DDimensionListVTK(stateNode);
	}

}
