/*
 * Builds one shared VTK scene for the selected rafale node: specimen, transducers, trajectory,
 * dimensions, focusing rays, a scan zone and reference spheres, then shows it in the inherited 3D
 * panel. Each state node created for these objects goes through a registerer that stores it,
 * listens to it and resets the camera clipping range, so later changes also reset that range.
 * Views added through addView put their objects into the same scene and are notified after every
 * rendering. The constructor must create the state-node set and listener before building the
 * scene, because building the scene calls the registerer. releaseResources detaches the tracked
 * panel listeners and then releases the scene.
 */
package fr.pelnenia.impact.imagerie.v3d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.session.IViewContext;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.imagerie.vue.view3d.AView3D;
import fr.pelnenia.impact.imagerie.vue.view3d.AViewAlgo3D;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.properties.V3DTrajectoryProperties;
import fr.pelnenia.impact.v3d.referencenodes.V3DAreaReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DRayFocusingStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DTrajectoryStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactRaysVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneAtfmVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.impact.v3d.vtk.V3DTrajectoryVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DWeldRayAngularDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.zonepanel.v3d.objects.vtk.V3DZoneInteractiveVTK;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * 3D view hosting several {@link I3DView}s in one shared VTK scene, together with the
 * specimen, transducers, trajectory, dimensions and inspection zones.
 * The container reports itself as a {@link ViewType#BScan3DShader} view.
 */
public class ViewScan3DContainer extends AView3D implements IImpactViewVTK3D {

	/**
	 * Builds the whole view at construction: panel setup, the rendering listener, state-node
	 * tracking and then the scene, which is attached to the panel last.
	 */
	public ViewScan3DContainer(final IV3DImpactContext impactContext, final IActivity root, final Camera3D camera3d) {
		// The essentials object fixes the view type and scan type and throws on createView and
		// getViewContext, so callers must not ask this container for those.
		super("ViewScan3DContainer",new IViewEssentialsBase<IViewContext>() {

			@Override
			public IView createView() {
				throw new UnsupportedOperationException();
			}

			@Override
			public IViewType getViewType() {
				return ViewType.BScan3DShader;
			}

			@Override
			public EnumScanType getScanType() {
				return EnumScanType.VIEW_3_D;
			}

			@Override
			public IViewContext getViewContext() {
				throw new UnsupportedOperationException();
			}

			@Override
			public boolean isManagerRoiAvailable() {
				return false;
			}
		}, camera3d);
		getView3DVTK().setToolBarVisible(false);

		// After each rendering pass every view registered with addView is told it was updated, in
		// the order the views were added.
		panelListener= new vtkPanelEx.vtkPanelListener() {
			@Override
			public void endRendering(){
				for(I3DView<?,?> view:views){
					view.notifyUpdated();
				}
			}

			@Override
			public void renderWindowCreated() {
			}

			@Override
			public void beginRendering() {
			}
		};
		getView3DVTK().addPanelListener(panelListener);

		// These two fields must exist before createV3DScene runs below, because the registerer it
		// receives writes to stateNodes and uses stateNodeListener.
		stateNodes = new HashSet<IV3DStateNode<?>>();
		// Any change on a registered state node resets the camera clipping range
		stateNodeListener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				view3DVTK.invokeResetCameraClippingRange();
			}
		};

		// Passed into every state node built for the scene; each registration records the node,
		// subscribes to its transactions and at once resets the clipping range so the new geometry
		// is taken into account.
		Registerer<IV3DStateNode<?>> stateNodeRegisterer = new Registerer<IV3DStateNode<?>>() {
			@Override
			public void register(final IV3DStateNode<?> stateNode) {
				// stateNodes is a HashSet, so registering the same node twice keeps a single
				// entry.
				stateNodes.add(stateNode);
				stateNodeListener.listenTo(stateNode);
				view3DVTK.invokeResetCameraClippingRange();
			}
		};
		// createV3DScene also calls addV3DObjectWithPanelListener; the list it uses is a field
		// initializer, which Java runs before this constructor body, so it is already set.
		scene = createV3DScene(impactContext,root,stateNodeRegisterer);
		views = new ArrayList<I3DView<?,?>>();
		// The scene is attached only after all its objects exist, then auto repaint is switched
		// on.
		getView3DVTK().setScene(scene);
		getView3DVTK().setAutoRepaintEnabled(true);
	}

	private vtkPanelEx.vtkPanelListener panelListener;

	/**
	 * Only forwards the active flag to the VTK panel.
	 */
	@Override
	public void setActive(boolean active) {
		view3DVTK.setActive(active);
	}
	
	/**
	 * Keeps the panel listeners added for scene objects so that
	 * removeAllV3DOOjbectWithPanelListener can detach exactly those and no others.
	 */
	private final List<vtkPanelEx.vtkPanelListener> v3dObjectWithPanelListener = new ArrayList<vtkPanelEx.vtkPanelListener>();
	@Override
	protected void addV3DObjectWithPanelListener(vtkPanelEx.vtkPanelListener v3dObject){
		v3dObjectWithPanelListener.add(v3dObject);
		getView3DVTK().addPanelListener(v3dObject);
	}
	
	@Override
	protected void removeAllV3DOOjbectWithPanelListener(){
		for(vtkPanelEx.vtkPanelListener item:v3dObjectWithPanelListener){
			getView3DVTK().removePanelListener(item);
		}
		v3dObjectWithPanelListener.clear();
	}


	private final IV3DSceneVTK<?> scene;
	/**
	 * Read by the rendering listener; list order is the notification order.
	 */
	private final List<I3DView<?,?>> views;

	/**
	 * The list accepts duplicates, so adding the same view twice makes endRendering notify it
	 * twice.
	 */
	public void addView(final I3DView<?,?> view) {
		views.add(view);
		scene.addV3DObject(view.getV3DViewObject());
	}

	/**
	 * List.remove drops only the first matching entry; the scene removal is called even when the
	 * view was not in the list.
	 */
	public void removeView(final I3DView<?,?> view) {
		views.remove(view);
		scene.removeV3DObject(view.getV3DViewObject());
	}

	private final Set<IV3DStateNode<?>> stateNodes;
	private final ANodeListener stateNodeListener;

	@SuppressWarnings("unchecked")
	private IV3DSceneVTK<?> createV3DScene(final IV3DImpactContext context,final IActivity root, final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		final V3DAdaptiveSphereVTK specimenReferenceSphere=AViewAlgo3D.createSpecimenReferenceSphere(root, context, stateNodeRegisterer);
		final V3DAdaptiveSphereVTK groupReferenceSphere=AViewAlgo3D.createGroupReferenceSphere(root, context, stateNodeRegisterer);
		final AViewAlgo3D.V3DTransducerReferenceSphereListVTK transducerReferenceSphereListVTK=AViewAlgo3D.createTransducerReferenceSphereList(root, context, stateNodeRegisterer);
		
		final V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
		scene.addV3DObject(createV3DPiece(root, context, stateNodeRegisterer));
		scene.addV3DObject(createV3DListeTraducteurs(root, context, stateNodeRegisterer));
		scene.addV3DObject(createV3DTrajectory(root, context, stateNodeRegisterer));

		scene.addV3DObject(createV3DDimensionList(root, context, stateNodeRegisterer));

		scene.addV3DObject(createV3DFocusing(root, context, stateNodeRegisterer));

		// One angular dimension list per scene type: first chamfer, second chamfer, specimen
		// bottom and specimen top.
		scene.addV3DObject(createV3DAngularDimensionList(root, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.FIRST_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(root, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SECOND_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(root, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_BOT));
		scene.addV3DObject(createV3DAngularDimensionList(root, context, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_TOP));
		
		// Both lookups walk the same chain from the selected rafale node; every link of that chain
		// must be non-null or this throws.
		FTPNode ftpNode = getFTPNode(context.getSelectedRafaleNode());
		ATFMNode atfmNode = getATFMNode(context.getSelectedRafaleNode());
		
		// The FTP zone takes priority: when the FTP node holds a value the ATFM zones are skipped
		// even if the ATFM node also holds one, and when neither holds a value no zone is added.
		if(ftpNode.getValue()!=null){
			scene.addV3DObject(createV3DZoneFTP(root, context,ftpNode,  stateNodeRegisterer));		
		}
		else if(atfmNode.getValue()!=null){
			scene.addV3DObject(createV3DZoneProfileATFM(root, context, stateNodeRegisterer));
			scene.addV3DObject(createV3DZoneInspectionATFM(root, context, stateNodeRegisterer));
		}
		
		// The spheres go into the scene and are also registered as panel listeners, so they follow
		// each rendering pass and are detached again in releaseResources.
		scene.addV3DObject(specimenReferenceSphere);
		scene.addV3DObject(groupReferenceSphere);
		scene.addV3DObject(transducerReferenceSphereListVTK);
		addV3DObjectWithPanelListener(specimenReferenceSphere);
		addV3DObjectWithPanelListener(groupReferenceSphere);
		addV3DObjectWithPanelListener(transducerReferenceSphereListVTK);
		return (IV3DSceneVTK<?>) scene;
	}

	private static IV3DObjectVTK<?, ?> createV3DFocusing(final IActivity root, final IV3DImpactContext context,
			final Registerer<IV3DStateNode<?>> collector) {
		// The focusing state node reads the selected rafale node once, at construction.
		final V3DRayFocusingStateNode focusingStateNode = new V3DRayFocusingStateNode(root,context,
				context.getSelectedRafaleNode(),collector);
		// Registered here explicitly; since stateNodes is a set, a node also registered by its own
		// constructor still yields one entry.
		collector.register(focusingStateNode);
		V3DImpactRaysVTK focusing = new V3DImpactRaysVTK(focusingStateNode);
		return focusing;
	}

	/**
	 * Public so other views can build the same list; sceneType selects which chamfer or specimen
	 * face the angular dimensions refer to.
	 */
	public static V3DWeldRayAngularDimensionListVTK createV3DAngularDimensionList(final IActivity root,
			final IV3DImpactContext context,
			final Registerer<IV3DStateNode<?>> stateNodeRegisterer, final V3DWeldRayAngularDimensionListStateNode.EnumSceneType sceneType) {
		V3DWeldRayAngularDimensionListStateNode stateNode = new V3DWeldRayAngularDimensionListStateNode(root,context,
				stateNodeRegisterer, sceneType);
		return new V3DWeldRayAngularDimensionListVTK(stateNode);
	}

	/**
	 * Also public; the registerer goes into the state node, which hands it whatever sub-nodes it
	 * creates.
	 */
	public static V3DDimensionListVTK createV3DDimensionList(final IActivity root, final IV3DImpactContext context,
			final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DSceneDimensionListStateNode stateNode = new V3DSceneDimensionListStateNode(root,context,
				stateNodeRegisterer);
		return new V3DDimensionListVTK(stateNode);
	}

	/**
	 * Chain: rafale node, calibration of shots, calibration of scan, scan node, FTP node.
	 */
	private static FTPNode getFTPNode(RafaleNode rafaleNode) {
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getFTPNode();
	}
	private static ATFMNode getATFMNode(RafaleNode rafaleNode) {
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getATFMNode();
	}

	/**
	 * The specimen is drawn grey at 0.5 with its reflection state node.
	 */
	private static IV3DObjectVTK<?, ?> createV3DPiece(final IActivity root, final IV3DImpactContext context,
			final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DSpecimenReflexionVTK piece = new V3DSpecimenReflexionVTK(
				new V3DSpecimenReflexionStateNode(root,context,
						stateNodeRegisterer),
				new V3DPropertiesWithColor(0.5, V3DColorRGB.GREY));
		return piece;
	}

	private static IV3DObjectVTK<?, ?> createV3DListeTraducteurs(final IActivity root,
			final IV3DImpactContext context, final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		// Transducers are shown half transparent with their delay laws visible.
		V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(
				new V3DSelectableTransducerListStateNode(root,context,
						stateNodeRegisterer));
		listeTraducteurs.getProperties().setDelayLawsVisible(true);
		listeTraducteurs.getProperties().setOpacity(0.5);
		return listeTraducteurs;
	}

	private static IV3DObjectVTK<?, ?> createV3DTrajectory(final IActivity root,
			final IV3DImpactContext context,final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DTrajectoryVTK trajectory = new V3DTrajectoryVTK(
				new V3DTrajectoryStateNode(root,context,stateNodeRegisterer));
		// Axis colours are taken from the 2D view tools, so the scan and index axes match the 2D
		// views; the surface is nearly transparent at 0.1 and axes are 3 thick.
		V3DColorRGB firstAxisColor=V3DColorRGB.fromAWTColor(ImpactView2DTools.getScanAxisColor());
		V3DColorRGB secondAxisColor=V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor());
		V3DColorRGB surfaceColor=V3DColorRGB.fromAWTColor(UiColorFactory.Specific.Motion.Trajectory.SURFACE_COLOR);
		trajectory.getProperties().setFirstAxisColor(firstAxisColor);
		trajectory.getProperties().setSecondAxisColor(secondAxisColor);
		trajectory.getProperties().setSurfaceColor(surfaceColor);
		trajectory.getProperties().setSurfaceOpacity(0.1);
		trajectory.getProperties().setAxisThickness(3);
		return trajectory;
	}

	/**
	 * Builds the ATFM inspection zone as a red wireframe rectangle whose size comes from the
	 * inspection width and height nodes and is always visible through the true constant node.
	 */
	private static final IV3DObjectVTK<?, ?> createV3DZoneInspectionATFM(final IActivity root,
			final IV3DImpactContext context, final Registerer<IV3DStateNode<?>> stateNodeRegisterer){

		ATFMNode atfmNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
		final TransducerNode transducerNode=context.getSelectedRafaleNode().getTransducerEmissionNode();
		// The zone is placed relative to the emitting transducer, its positioning and origin, the
		// piece and its weld, with a CENTER origin and the inspection offset, depth, width and
		// height; the last argument is a constant 0.0 node.
		final V3DAreaReferenceNode refereceNode = new V3DAreaReferenceNode(root,
				transducerNode,
				context.getTransducerPositionningNode(transducerNode),
				context.getTransducerOriginReferenceNode(transducerNode),
				context.getPieceNode(),
				context.getPieceNode().getWeldNode().getWeldSTSNode(),
				NodeFactory.getInstance().createExternalNode(EnumFTPOrigin.CENTER),
				atfmNode.getZoneInspectionXOffsetNode(),
				atfmNode.getZoneInspectionDepthNode(),
				atfmNode.getZoneInspectionWidthNode(),
				atfmNode.getZoneInspectionHeightNode(),
				NodeFactory.getInstance().createExternalNode(0.0));

		final V3DBasicManipProperties properties = new V3DBasicManipProperties();
		final IV3DObjectVTK<?,?> zone2dVtk = new V3DImpactZoneAtfmVTK(new V3DAreaStateNode(root,context,
				stateNodeRegisterer,atfmNode.getZoneInspectionWidthNode(),
				 atfmNode.getZoneInspectionHeightNode(),refereceNode,
				 NodeFactory.getInstance().getTrueConstNode()),properties, V3DColorRGB.RED);
		zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);
		return zone2dVtk;
	}
	/**
	 * Same construction as the inspection zone but fed by the profile nodes, drawn in blue, and
	 * shown or hidden by the context's profile area visibility node.
	 */
	private static final IV3DObjectVTK<?, ?> createV3DZoneProfileATFM(final IActivity root,
			final IV3DImpactContext context, final Registerer<IV3DStateNode<?>> stateNodeRegisterer){

		ATFMNode atfmNode= context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
		final TransducerNode transducerNode=context.getSelectedRafaleNode().getTransducerEmissionNode();
		final V3DAreaReferenceNode refereceNode = new V3DAreaReferenceNode(root,
				transducerNode,
				context.getTransducerPositionningNode(transducerNode),
				context.getTransducerOriginReferenceNode(transducerNode),
				context.getPieceNode(),
				context.getPieceNode().getWeldNode().getWeldSTSNode(),
				NodeFactory.getInstance().createExternalNode(EnumFTPOrigin.CENTER),
				atfmNode.getZoneProfileXOffsetNode(),
				atfmNode.getZoneProfileDepthNode(),
				atfmNode.getZoneProfileWidthNode(),
				atfmNode.getZoneProfileHeightNode(),
				NodeFactory.getInstance().createExternalNode(0.0));

		final V3DBasicManipProperties properties = new V3DBasicManipProperties();
		final IV3DObjectVTK<?,?> zone2dVtk = new V3DImpactZoneAtfmVTK(new V3DAreaStateNode(root,context,
				stateNodeRegisterer,atfmNode.getZoneProfileWidthNode(),
				 atfmNode.getZoneProfileHeightNode(),refereceNode,
				 context.getProfileAreaVisibilityNode()),properties,V3DColorRGB.BLUE);
		zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);
		return zone2dVtk;
	}
	
	/**
	 * Builds the FTP zone as an interactive wireframe sized by the FTP largeur and hauteur nodes,
	 * placed on the scan origin of the selected rafale node, and always visible.
	 */
	private static IV3DObjectVTK<?, ?> createV3DZoneFTP(final IActivity root,
			final IV3DImpactContext context, FTPNode ftpNode, final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		final V3DBasicManipProperties properties = new V3DBasicManipProperties();
		final V3DZoneInteractiveVTK zone2dVtk = new V3DZoneInteractiveVTK(
				new V3DAreaStateNode(root,context,
						stateNodeRegisterer,ftpNode.getLargeurNode(),
						ftpNode.getHauteurNode(),
						context.getScanOriginReferenceNode(context.getSelectedRafaleNode()),
						NodeFactory.getInstance().getTrueConstNode()), properties);
		zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);
		return (IV3DObjectVTK<?, ?>) zone2dVtk;
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		removeAllV3DOOjbectWithPanelListener();
		scene.releaseResources();
	}

	@Override
	public void releaseAlgo() {
	}

	@Override
	public void build() {
	}

	@Override
	public JPanel getPanelContainer() {
		return getView3DVTK();
	}

	@Override
	public IRONode<CoordContext> getCoordContextNode() {
		return null;
	}

	@Override
	public void addCoordContextChangeListener(PropertyChangeListener newVal) {

	}

	@Override
	public void removeCoordContextChangeListener(PropertyChangeListener oldVal) {

	}

	@Override
	public IScanContext getScanContext() {
		return null;
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj) {

	}

	@Override
	public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> environmentIDNode) {

	}

	@Override
	public void removeGrObj(IGekkoGrObj grObj) {

	}

	@Override
	public void clearGrObjs() {

	}

	@Override
	public void addGraphicService(GrObj grobj) {

	}

	@Override
	public void addGraphicService(GrObj grobj, CvViewGroup group) {

	}

	@Override
	public void removeGraphicService(GrObj grobj) {

	}

	@Override
	public void clearGraphicServices() {

	}

	@Override
	public void setZoomedUserBounds(Line2D frame) {

	}

	@Override
	public IRONode<RectangularArea> getUserBoundNode() {
		return null;
	}

	@Override
	public <T> T getServiceComponent(Class<T> cls) {
		return null;
	}

	@Override
	protected void requestRepaintIntern() {

	}

	@Override
	public void resetZoom() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<Boolean> getComputingNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}
	
	@Override
	public int getSalvoId(){
		return -1;
	}
	
	@Override
	public int getGateId(){
		return ModelConstants.NUMERIZATION_GATE_ID;
	}

}
