/*
 * Builds and owns a read-only 3D review scene drawn into a VTK view fetched from
 * View3DVTKProvider. The constructor locks the provider, drives the view's camera from a camera
 * node, and creates a review context. It then fills a modifiable scene: specimen, transducers,
 * trajectory and reference spheres, dimension overlays, then an image, SEE, focusing and scan-zone
 * object for each salvo, then one volume grid merged across all salvos. State nodes are built with
 * one shared registerer that records them, listens to their transactions and resets the camera
 * clipping range. releaseResources undoes this in order: state nodes, panel listeners, scene,
 * context, internal nodes, then the provider lock.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumReflexionDisplayNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.impact.v3d.colornodes.V3DColorMapNode;
import fr.pelnenia.impact.v3d.context.V3DImpactRelectureContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.pelnenia.impact.v3d.datanodes.IV3DDataImageNode;
import fr.pelnenia.impact.v3d.datanodes.V3DDataGridMultiSrcNode;
import fr.pelnenia.impact.v3d.datanodes.V3DDataImageNode;
import fr.pelnenia.impact.v3d.datanodes.V3DSeeDataImageNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DAbsoluteReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginFromBeamReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DRelectureRayFocusingStateNode;
import fr.pelnenia.impact.v3d.statenodes.data.V3DImageDataStateNode;
import fr.pelnenia.impact.v3d.statenodes.data.V3DVolumeDataStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactRaysVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.impact.v3d.vtk.data.V3DImageDataVTK;
import fr.pelnenia.impact.v3d.vtk.data.V3DVolumeDataVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DWeldRayAngularDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.m2m.hal.access.ITriggerAccess;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPanel;

/**
 * Only the 3D scene is supported; the 2D graphic-object, coordinate-context and zoom parts of the
 * view interface are empty, return null or throw UnsupportedOperationException.
 */
public class RelectureView3D extends AView implements IImpactViewVTK3D {
	/**
	 * Assigned from the multi-salvo data grid near the end of the constructor and returned by
	 * getComputingNode.
	 */
	private final IRONode<Boolean> computingNode;
	private final V3DViewVTK view3DVTK;
	/**
	 * Holds the panel listeners this instance added to view3DVTK, so releaseResources can remove
	 * exactly those from the view.
	 */
	private final List<vtkPanelEx.vtkPanelListener> v3dObjectWithPanelListener = new ArrayList<vtkPanelEx.vtkPanelListener>();
	protected final boolean snapshot;

	// resources
	private boolean ressourceReleased = false;

	// contexte de de la vue 3d réelle
	private final IV3DImpactContext impactContext;

	// cameraNode qui interagit
	private final V3DCameraNode cameraNode;
	/**
	 * Calls AView3D.updateCamera whenever cameraNode is invalidated, so camera edits reach the VTK
	 * view.
	 */
	private final AMultiInvalidationTrigger cameraNodeTrigger;

	// references sur les stateNodes
	private final Set<IV3DStateNode<?>> stateNodes;
	/**
	 * After each transaction on a listened state node it resets the clipping range, so the near
	 * and far planes follow the new bounds of the scene.
	 */
	private final ANodeListener stateNodeListener;

	/**
	 * Not final because releaseResources sets it to null once it has released it.
	 */
	private IV3DSceneVTK<?> scene;

	// salvo et gates de la vue
	private final Set<Integer> salvoIds;
	/**
	 * Maps a salvo id to a gate id; getGateId reads it with the first id from salvoIds.
	 */
	private final Map<Integer, Integer> gateIds;

	// references sur les internalNode
	private final List<IRONode<?>> internalNodeList = new ArrayList<>();

	/**
	 * Kept as a field and also handed to the review context, which builds its nodes with it.
	 */
	private final boolean hardwareAxisInversion;
	/**
	 * Passed to every per-salvo focusing state node built in the constructor loop.
	 */
	private final IRONode<Double> pcsNode;

	public RelectureView3D(String idName,
			IViewEssentialsBase<IIbstViewContext> ve,
			CursorGrObjNodeManager cursorNodeManager,
			IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode,
			IRONode<Integer> shotIndexNode,
			IRONode<ITriggerAccess> triggerNode, Set<Integer> salvoIds,
			Map<Integer, Integer> gateIds,
			Map<Integer, IRONode<Integer>> frameIdNodes,
			Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodes,
			Map<Integer, IRONode<IDataAccess>> dataAccessNodes,
			IRONode<Double> pcsNode,
			Scan3DNode scan3dNode, Camera3D camera, boolean snapshot,
			IActivity activity, boolean hardwareAxisInversion) {
		super(idName, ve);
		this.snapshot = snapshot;
		this.hardwareAxisInversion = hardwareAxisInversion;

		// Takes the provider lock before fetching the view; releaseResources calls unlock as its
		// last step, so every constructed instance must be released to give the lock back.
		View3DVTKProvider.lock();
		view3DVTK = View3DVTKProvider.get();
		// initialisation de la caméra
		this.cameraNode = new V3DCameraNode(camera);
		// Anonymous trigger: the invalidated callback pushes the current camera node state into
		// the VTK view.
		this.cameraNodeTrigger = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
				AView3D.updateCamera(view3DVTK, cameraNode);
			}
		};
		cameraNodeTrigger.addDependencies(cameraNode);

		// Initial push, so the view shows the given camera before the camera node changes for the
		// first time.
		AView3D.updateCamera(view3DVTK, cameraNode);

		// initialisation du node listener
		this.stateNodes = new HashSet<>();
		// postProcessTransaction runs once a transaction on a watched node completes, not once per
		// changed value.
		this.stateNodeListener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				view3DVTK.invokeResetCameraClippingRange();
			}
		};

		// construction de la scene

		final Registerer<IV3DStateNode<?>> stateNodeRegisterer = new Registerer<IV3DStateNode<?>>() {
			// Used by every factory below. Each state node passed in is kept for closing later,
			// watched for transactions, and causes an immediate clipping-range reset so the object
			// added with it is not cut off.
			@Override
			public void register(IV3DStateNode<?> stateNode) {
				stateNodes.add(stateNode);
				stateNodeListener.listenTo(stateNode);
				view3DVTK.invokeResetCameraClippingRange();
			}
		};

		// These are stored before createV3DScene runs, so overrides of that method can see them
		// through the fields.
		this.salvoIds = salvoIds;
		this.gateIds = gateIds;

		// initialisation du contexte d'image 3d
		impactContext = new V3DImpactRelectureContext(activity,
				DefaultContext.getGlobalContext(), triggerNode,
				frameIdNodes, raypathProviderNodes, salvoIds, scan3dNode,
				shotIndexNode, hardwareAxisInversion);

		// Must follow the creation of impactContext, because createV3DScene reads it through
		// getImpactContext. Since it is overridable and called from this constructor, an override
		// runs before the subclass's own field initializers.
		scene = createV3DScene(activity, stateNodeRegisterer);
		scene.addV3DObject(
				createV3DDimensionList(activity, impactContext, stateNodeRegisterer));

		// Four angular dimension lists are added, one for each scene type: first chamfer, second
		// chamfer, specimen bottom and specimen top.
		scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext,
				stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.FIRST_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext,
				stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SECOND_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext,
				stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_BOT));
		scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext,
				stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_TOP));

		this.pcsNode = pcsNode;
		// The skip count and the reflexion display mode come from the global layout acquisition
		// node. They feed every per-salvo image node and are also dependencies of the volume grid.
		final IntegerPropertyNode skipCountNode = DefaultContext
				.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();

		final EnumReflexionDisplayNode reflexionDisplayNode = DefaultContext
				.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();

		// One image, SEE, focusing and scan-zone object per salvo, each with its own colour map
		// and reference frame.
		for (final int salvoId : salvoIds) {
			final IRONode<IRaypathProvider> rayPathProviderNode = raypathProviderNodes.get(salvoId);
			final IRONode<IDataAccess> dataAccessNode = dataAccessNodes.get(salvoId);

			// Looks up the salvo's calibration node by Rafale class and salvo id; the cast assumes
			// that node is a RafaleNode.
			RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

			// construction de la table de couleurs
			V3DColorMapNode colorMapNode = new V3DColorMapNode(
					impactContext.getColorMapNode(salvoId),
					NodeFactory.getInstance().getOneConstNode(),
					NodeFactory.getInstance().getOneConstNode());

			// construction du referentiel
			IV3DReferenceNode originReferenceNode = new V3DTransducerOriginFromBeamReferenceNode(activity,
					impactContext.getTransducerBeamReferenceNode(rafaleNode.getTransducerEmissionNode(), 0),
					impactContext.getPieceNode(), rafaleNode);

			// construction de la reference selon le déroulage

			final IV3DReferenceNode skewedReferenceNode = new AV3DRelativeReferenceNode(activity, originReferenceNode) {
				{
					// Any change to the raypath provider, shot index, skew index or skew count
					// invalidates this reference, so the skewed frame is computed again.
					addDependency(rayPathProviderNode);
					addDependency(shotIndexNode);
					addDependency(skewIndexNode);
					addDependency(skewCountNode);
					addToInternal(originReferenceNode);
				}
				@Override
				protected Transformation3D computeTransformation() {
					final IRaypathProvider rayPathProvider = rayPathProviderNode.getValue();
					final int skewIndex = skewIndexNode.getValue();
					final int skewCount = skewCountNode.getValue();

					// Converts the raypath and skew position into a coordinate system. Its origin
					// and its U, V and W axes are packed, in that order, into the 12-value array
					// that Repere3D.fromArray expects.
					final CoordSystemImm coordSystem = V3DDataTools.computeCoordSystem(rayPathProvider, skewIndex, skewCount);
					return Transformation3D.repere(Repere3D.fromArray(new double[]{
							coordSystem.getX0(), coordSystem.getY0(), coordSystem.getZ0(), // position
							coordSystem.getUx(), coordSystem.getUy(), coordSystem.getUz(), // repere
							coordSystem.getVx(), coordSystem.getVy(), coordSystem.getVz(),
							coordSystem.getWx(), coordSystem.getWy(), coordSystem.getWz()}));
				}
			};

			// construction de la donnée image 3d
			final IV3DDataImageNode imageNode = new V3DDataImageNode(rayPathProviderNode, dataAccessNode, frameIdNodes.get(salvoId), skewIndexNode, skewCountNode, skipCountNode, reflexionDisplayNode);

			// Per-salvo image state: it is shown through the signal visibility node, placed with
			// the skewed reference, coloured by the salvo's map with constant min and max opacity,
			// and scaled by the salvo's dynamic node.
			final IV3DStateNode<V3DImageDataState> stateNode = new V3DImageDataStateNode(activity, impactContext, impactContext.getSignalVisibilityNode(), skewedReferenceNode, colorMapNode, imageNode, impactContext.getDynamicNode(salvoId), stateNodeRegisterer);

			// construction de l'objet vtk
			scene.addV3DObject(new V3DImageDataVTK(stateNode, new V3DStandardProperties()));

			// construction de la SEE si applicable
			scene.addV3DObject(createSeeScan(activity, impactContext, rafaleNode, salvoId, stateNodeRegisterer));

			// construction de la focalisation
			scene.addV3DObject(createV3DFocusing(activity, impactContext, rafaleNode, pcsNode, salvoId, stateNodeRegisterer));

			// construction de la zone du Scan
			scene.addV3DObject(createV3DZoneFTP(activity, impactContext, rafaleNode, salvoId, stateNodeRegisterer));

			// registering internal nodes
			internalNodeList.add(colorMapNode);
			// These nodes belong only to this view; releaseResources closes them after the context
			// is released.
			internalNodeList.add(imageNode);
			internalNodeList.add(skewedReferenceNode);
		}

		// The grid's extra dependencies, so a change to the skip count or the reflexion display
		// recomputes the volume.
		final List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		dependencies.add(skipCountNode);
		dependencies.add(reflexionDisplayNode);

		// Salvo id to dynamic node. salvoIds is a Set, so Collectors.toMap never meets a duplicate
		// key.
		final Map<Integer, IRONode<Double>> dynamicNodeMap = salvoIds.stream().collect(Collectors.toMap(id -> id, id -> impactContext.getDynamicNode(id)));
		for(final int salvoId : salvoIds) {
			dynamicNodeMap.put(salvoId, impactContext.getDynamicNode(salvoId));
		}

		V3DColorMapNode colorMapNode;
		// Several salvos share colour map -1, the same id getSalvoId reports for a multi-salvo
		// view. For example {3} uses getColorMapNode(3) and {3,5} uses getColorMapNode(-1). Unlike
		// the per-salvo maps, both branches take the context's min and max opacity nodes.
		if (salvoIds.size() > 1) {
			colorMapNode = new V3DColorMapNode(
					impactContext.getColorMapNode(-1),
					impactContext.getMinOpacityNode(),
					impactContext.getMaxOpacityNode());

		} else {
			// An empty salvoIds set makes iterator().next() throw NoSuchElementException here.
			colorMapNode = new V3DColorMapNode(impactContext.getColorMapNode(salvoIds.iterator().next()),
					impactContext.getMinOpacityNode(),
					impactContext.getMaxOpacityNode());
		}

		// The merged volume is placed in the absolute frame, not in a per-salvo skewed frame.
		final IV3DReferenceNode referenceNode = new V3DAbsoluteReferenceNode(activity);

		// construction de la grille 3d
		final V3DDataGridMultiSrcNode dataGridNode = new V3DDataGridMultiSrcNode(salvoIds,
				raypathProviderNodes, dataAccessNodes,
				dynamicNodeMap,
				impactContext.getPieceNode().getGeometrieNode(), dependencies);

		// The volume object is shown or hidden through the data-projection visibility node,
		// separately from the per-salvo images.
		scene.addV3DObject(new V3DVolumeDataVTK(
				new V3DVolumeDataStateNode(
					activity,
					impactContext,
					impactContext.getDataProjectionVisibilityNode(),
					referenceNode, colorMapNode,
					dataGridNode, stateNodeRegisterer),
				new V3DStandardProperties()));

		// Exposes the grid's computing state as this view's computing node, since the grid is the
		// object computed across all salvos.
		computingNode = dataGridNode.getComputingNode();

		// affectation de la scene a la vue 3D
		view3DVTK.setScene(scene);

		// These nodes are created outside the salvo loop and are closed with the per-salvo ones.
		internalNodeList.add(colorMapNode);
		internalNodeList.add(referenceNode);
		internalNodeList.add(dataGridNode);
	}

	/**
	 * Permet de surcharger la création du donnée scan pour la vue de relecture
	 */
	protected V3DImageDataVTK createSeeScan(IActivity activity,
			final IV3DImpactContext context,
			final RafaleNode rafaleNode,
			final int salvoId,
			final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		// construction de la donnée SEE si applicable
		final V3DSeeDataImageNode imageNode = new V3DSeeDataImageNode(context, rafaleNode, activity);
		// The SEE image uses the salvo's colour map with opacity bounds fixed to constant one
		// nodes.
		final V3DColorMapNode colorMapNode = new V3DColorMapNode(
				context.getColorMapNode(salvoId),
				NodeFactory.getInstance().getOneConstNode(),
				NodeFactory.getInstance().getOneConstNode());
		// The SEE image is placed relative to the scan origin of this salvo.
		final IV3DReferenceNode scanOriginReferenceNode = context.getScanOriginReferenceNode(rafaleNode);

		// The FTP node supplies the offset, height and depth used to place the SEE image.
		final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		// Relative reference for the SEE image; its transformation depends on whether the salvo
		// has SEE.
		final IV3DReferenceNode skewedReferenceNode = new AV3DRelativeReferenceNode(activity, scanOriginReferenceNode){
			{
				// Changes to SEE visibility, the scan origin, the X offset or the sensitivity map
				// invalidate this reference.
				this.addDependency(context.getSEEVisibilityNode());
				this.addDependency(scanOriginReferenceNode);
				this.addDependency(ftpNode.getOffsetXNode());
				this.addDependency(ftpNode.getSensitivityMapNode());
				activity.addActivityUpdate(this);
			}
			@Override
			protected Transformation3D computeTransformation() {
				// Without SEE the identity is returned, so the image sits at the scan origin
				// unchanged.
				if (SEETools.hasSEE(rafaleNode.getValue())){
					Transformation3D transform = Transformation3D.identity();
					// Composed as a rotation of minus pi over two about X, multiplied by a
					// translation.
					transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, -Math.PI / 2));
					// For example, an offset X of 10, a height of 20 and a depth of 5 give a
					// translation of (-10, 0, -(20/2 + 5)) = (-10, 0, -15).
					transform = transform.mult(Transformation3D.translation(new Vecteur3D(-ftpNode.getOffsetXNode().getValue().doubleValue(),0,-(ftpNode.getHauteurNode().getValue().doubleValue()/2 + ftpNode.getProfondeurNode().getValue().doubleValue()))));
					return transform;
				}
				return Transformation3D.identity();
			}
		};

		// Same kind of state as the per-salvo image, but shown through the SEE visibility node.
		IV3DStateNode<V3DImageDataState> stateNode = new V3DImageDataStateNode(
				activity,
				context,
				context.getSEEVisibilityNode(),
				skewedReferenceNode,
				colorMapNode,
				imageNode,
				context.getDynamicNode(salvoId),
				stateNodeRegisterer);

		// registering internal nodes
		this.internalNodeList.add(imageNode);
		// Added to the view's internal list, so release closes them even though they are created
		// in a helper.
		this.internalNodeList.add(colorMapNode);
		this.internalNodeList.add(skewedReferenceNode);

		// construction de l'objet vtk
		return new V3DImageDataVTK(stateNode, new V3DStandardProperties());
	}

	/**
	 * Static so that other views can build the same scene dimension overlay with their own context
	 * and registerer.
	 */
	public static V3DDimensionListVTK createV3DDimensionList(IActivity activity,
			IV3DImpactContext context,
			Registerer<IV3DStateNode<?>> stateNodeRegisterer) {

		final V3DSceneDimensionListStateNode stateNode = new V3DSceneDimensionListStateNode(activity, context, stateNodeRegisterer);

		return new V3DDimensionListVTK(stateNode);
	}

	/**
	 * sceneType selects which angular dimensions the state node computes; the constructor calls
	 * this once per type.
	 */
	public static V3DWeldRayAngularDimensionListVTK createV3DAngularDimensionList(IActivity activity,
			IV3DImpactContext context,
			Registerer<IV3DStateNode<?>> stateNodeRegisterer,
			final V3DWeldRayAngularDimensionListStateNode.EnumSceneType sceneType) {

		final V3DWeldRayAngularDimensionListStateNode stateNode = new V3DWeldRayAngularDimensionListStateNode(activity, context, stateNodeRegisterer, sceneType);

		return new V3DWeldRayAngularDimensionListVTK(stateNode);
	}

	/**
	 * Focusing rays for one salvo, using pcsNode; the registerer is passed through as collector.
	 */
	private static IV3DObjectVTK<?, ?> createV3DFocusing(IActivity activity, final IV3DImpactContext context, final RafaleNode rafaleNode, final IRONode<Double> pcsNode, final int salvoId, final Registerer<IV3DStateNode<?>> collector) {
		return new V3DImpactRaysVTK(
				new V3DRelectureRayFocusingStateNode(activity, context, rafaleNode, pcsNode, salvoId, collector));
	}

	/**
	 * Outline of the scan zone: its width and height come from the FTP node, and it is placed at
	 * the salvo's scan origin.
	 */
	private IV3DObjectVTK<?, ?> createV3DZoneFTP(IActivity activity, IV3DImpactContext context, RafaleNode rafaleNode,
			int salvoId, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		// The two colours come from the 2D index and depth axis colours, so the zone's axes match
		// the 2D views.
		V3DImpactZoneVTK zone =	new V3DImpactZoneVTK(
				new V3DAreaStateNode(activity, context, stateNodeRegisterer,
				ftpNode.getLargeurNode(),
				ftpNode.getHauteurNode(),
				context.getScanOriginReferenceNode(rafaleNode),
				context.getAreaVisibilityNode()
			),
			new V3DStandardProperties(),
			V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor()),
			V3DColorRGB.fromAWTColor(ImpactView2DTools.getDepthAxisColor())
		);
		// Drawn as wireframe so the zone outline does not hide the data inside it.
		zone.setRepresentation(IRepresentationModifiable.Representation.WIRE);
		return zone;
	}

	/**
	 * Activation is delegated entirely to the VTK view.
	 */
	@Override
	public void setActive(boolean value) {
		view3DVTK.setActive(value);
	}

	/**
	 * Listeners added here are removed again by removeAllV3DOjbectWithPanelListner during release.
	 */
	protected void addV3DObjectWithPanelListener(final vtkPanelEx.vtkPanelListener v3dObject) {
		this.v3dObjectWithPanelListener.add(v3dObject);
		this.view3DVTK.addPanelListener(v3dObject);
	}

	/**
	 * Detaches every recorded listener from the view, then empties the list so a later call does
	 * nothing.
	 */
	protected void removeAllV3DOjbectWithPanelListner() {
		for (vtkPanelEx.vtkPanelListener item : v3dObjectWithPanelListener) {
			this.view3DVTK.removePanelListener(item);
		}
		v3dObjectWithPanelListener.clear();
	}

	protected IV3DImpactContext getImpactContext() {
		return this.impactContext;
	}

	/**
	 * The VTK view itself serves as the Swing container.
	 */
	@Override
	public final JPanel getPanelContainer() {
		return this.getView3DVTK();
	}

	/**
	 * Order matters: listening stops before state nodes are closed, so closing them no longer
	 * reaches the listener. Shared nodes such as the context are released before the view's
	 * internal nodes are closed, and the provider is unlocked only at the end.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		if (!ressourceReleased) {
			stateNodeListener.stopAllListening();
			for (IV3DStateNode<?> stateNode : stateNodes) {
				stateNode.close();
			}
			ressourceReleased = true;

			// Must run before the scene is released, while the listeners are still attached to the
			// view.
			this.removeAllV3DOjbectWithPanelListner();

			// Null after a previous release; the ressourceReleased guard also skips this block
			// then.
			if (this.scene != null) {
				this.scene.releaseResources();
				this.scene = null;
			}
		}

		// fermeture du contexte
		this.impactContext.releaseResources();

		// fermeture des autres ranges nodes
		this.internalNodeList.forEach(INodeBinding::close);
		// Emptied so later calls do not close the same nodes again.
		this.internalNodeList.clear();

		// Matches the lock taken in the constructor.
		View3DVTKProvider.unlock();
	}

	/**
	 * Nothing to release: this view holds no algorithm of its own.
	 */
	@Override
	public void releaseAlgo() {
	}

	/**
	 * This view has no 2D coordinate context, so callers get null here.
	 */
	@Override
	public final IRONode<CoordContext> getCoordContextNode() {
		return null;
	}

	@Override
	public void addCoordContextChangeListener(
			PropertyChangeListener coordContextListener) {
	}

	@Override
	public void removeCoordContextChangeListener(
			PropertyChangeListener coordContextListener) {
	}

	@Override
	public IScanContext getScanContext() {
		return null;
	}

	/**
	 * 2D graphic objects are ignored in this 3D view; removing one throws instead.
	 */
	@Override
	public void addGrObj(IGekkoGrObj gkkGrObj) {
	}

	@Override
	public void addGrObj(IGekkoGrObj gkkGrObj,
			IRONode<Integer> zOrderNode) {
	}

	@Override
	public void removeGrObj(IGekkoGrObj gkkGrObj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearGrObjs() {
	}

	/**
	 * The graphic-service and zoom parts of the interface throw, so a caller finds out at once
	 * that this view does not support them.
	 */
	@Override
	public final void addGraphicService(GrObj grObj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addGraphicService(final GrObj grObj,
			@SuppressWarnings("unused") CvViewGroup group) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void removeGraphicService(@SuppressWarnings("unused") GrObj grObj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clearGraphicServices() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void setZoomedUserBounds(Line2D aZoombox) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final IRONode<RectangularArea> getUserBoundNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * La méthode getServiceComponent retourne null, il n'y a jamais de service
	 * quelque soit la classe.
	 */
	@Override
	public <T> T getServiceComponent(@SuppressWarnings("unused") Class<T> clasz) {
		return null;
	}

	// three sphere from Algo 3D.
	protected IV3DSceneVTK<?> createV3DScene(
			IActivity activity,
			final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		// The three reference spheres are added to the scene and also registered as panel
		// listeners, so they get panel events from the view.
		final V3DAdaptiveSphereVTK specimenReferenceSphere = AViewAlgo3D.createSpecimenReferenceSphere(activity, this.getImpactContext(), stateNodeRegisterer);
		final V3DAdaptiveSphereVTK groupReferenceSphere = AViewAlgo3D.createGroupReferenceSphere(activity, this.getImpactContext(), stateNodeRegisterer);
		final AViewAlgo3D.V3DTransducerReferenceSphereListVTK transducerReferenceSphereList = AViewAlgo3D.createTransducerReferenceSphereList(activity, this.getImpactContext(), stateNodeRegisterer);

		// A modifiable scene, so the constructor can keep adding objects after this method
		// returns.
		final V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
		scene.addV3DObject(createV3DPiece(activity, this.getImpactContext(), stateNodeRegisterer));
		scene.addV3DObject(createV3DListeTraducteurs(activity, this.getImpactContext(), stateNodeRegisterer));
		scene.addV3DObject(AViewAlgo3D.createV3DTrajectory(activity, this.getImpactContext(), stateNodeRegisterer));
		scene.addV3DObject(specimenReferenceSphere);
		scene.addV3DObject(groupReferenceSphere);
		scene.addV3DObject(transducerReferenceSphereList);

		// Goes through addV3DObjectWithPanelListener, so the spheres are detached from the view on
		// release.
		this.addV3DObjectWithPanelListener(specimenReferenceSphere);
		this.addV3DObjectWithPanelListener(groupReferenceSphere);
		this.addV3DObjectWithPanelListener(transducerReferenceSphereList);

		return scene;
	}

	private static IV3DObjectVTK<?, ?> createV3DListeTraducteurs(
			final IActivity activity,
			final IV3DImpactContext context,
			final Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		final V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(
				new V3DSelectableTransducerListStateNode(activity, context, stateNodeRegisterer));
		// Transducers are drawn in grey at half opacity, with their delay laws visible.
		listeTraducteurs.getProperties().setDelayLawsVisible(true);
		listeTraducteurs.getProperties().setColor(V3DColorRGB.GREY);
		listeTraducteurs.getProperties().setOpacity(0.5);
		return listeTraducteurs;
	}

	private static IV3DObjectVTK<?, ?> createV3DPiece(
			IActivity activity,
			final IV3DImpactContext context,
			Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		// The specimen is drawn in grey at opacity 0.5.
		final V3DSpecimenReflexionVTK piece = new V3DSpecimenReflexionVTK(new V3DSpecimenReflexionStateNode(activity, context, stateNodeRegisterer), new V3DPropertiesWithColor(0.5, V3DColorRGB.GREY));
		return piece;
	}

	@Override
	public IRONode<Boolean> getComputingNode() {
		return this.computingNode;
	}

	/**
	 * Nothing to build later: the whole scene is assembled in the constructor.
	 */
	@Override
	public void build() {
	}

	/**
	 * Repaints synchronously through paintImmediately instead of queueing a repaint.
	 */
	@Override
	protected void requestRepaintIntern() {
		getView3DVTK().paintImmediately();
	}

    @Override
	public V3DCameraNode getCameraNode() {
		return cameraNode;
	}

    @Override
	public V3DViewVTK getView3DVTK() {
		return view3DVTK;
	}

    /**
     * One salvo gives its id, for example {7} returns 7. Several salvos give -1, matching the
     * shared colour map id. An empty set throws UnsupportedOperationException.
     */
    @Override
	public int getSalvoId() {
		if (salvoIds.size() == 0) {
			throw new UnsupportedOperationException();
		} else if (salvoIds.size() == 1) {
			return salvoIds.iterator().next();
		} else {
			// plusieurs rafales
			return -1;
		}
	}

    /**
     * Uses the first id in the salvo set's iteration order. For example, salvoIds {4} with gateIds
     * {4→2} returns 2. A missing key makes intValue throw NullPointerException.
     */
    @Override
	public int getGateId() {
		if (salvoIds.size() == 0) {
			throw new UnsupportedOperationException();
		} else {
			int salvoId = salvoIds.iterator().next();
			return gateIds.get(salvoId).intValue();
		}
	}
}
