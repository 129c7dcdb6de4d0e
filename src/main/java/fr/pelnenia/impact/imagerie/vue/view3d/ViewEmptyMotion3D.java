/*
 * Builds the 3D scene for the Motion part: the specimen, the transducer list, one ray-focusing
 * object per rafale, four angular dimension lists, a general dimension list, the trajectory, the
 * scanning and increment arrows, and the reference spheres. Each VTK object wraps a state node
 * built from the same activity, context and shared collector, so every node created here goes
 * through that one Registerer. The arrows and spheres are built first by AViewAlgo3D helpers
 * because each one is used twice: it is added to the scene and also passed to
 * addV3DObjectWithPanelListener. getCoordContextNode supplies a square coordinate context sized
 * from the application's image-size property.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.properties.V3DTrajectoryProperties;
import fr.pelnenia.impact.v3d.statenodes.V3DRayFocusingStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DTrajectoryStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode.EnumSceneType;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveArrowVTK;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactRaysVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.impact.v3d.vtk.V3DTrajectoryVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DWeldRayAngularDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Ensemble des objets 3D de base lies a la partie Motion
 */
public class ViewEmptyMotion3D extends AViewEmpty3D implements IImpactViewVTK3D {

	/**
	 * Read once per instance, when the view is constructed, from the application properties; later
	 * changes to that property do not reach an existing view.
	 */
	private final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();

	public ViewEmptyMotion3D(String name, IViewEssentials viewEssentials, IV3DImpactContext context, IActivity activity, Camera3D camera3D) {
		super(name, viewEssentials, context, activity, camera3D);
	}

	/**
	 * Retourne le noeud contextuel commun aux images 2D
	 * @return le noeud contextuel
	 */
	@Override
	public IRONode<CoordContext> getCoordContextNode() {
		// Each call creates a new external node rather than returning a shared one; IMAGE_SIZE
		// fills all four size arguments and zeros fill the other six, so with a size of 512 every
		// size argument is 512.
		return NodeFactory.getInstance().createExternalNode(new CoordContext(0., 0., IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, 0., 0., 0., 0.));
	}

	/**
	 *
	 * @param context
	 * @param activity
	 * @param collector
	 * @return le V3DSceneVTK associe
	 */
	@Override
	protected IV3DSceneVTK<?> createScene(IV3DImpactContext context, IActivity activity, final Registerer<IV3DStateNode<?>> collector) {

		// Built before the scene so the same instances can go both into the scene and into the
		// panel-listener registrations at the end of the method.
		V3DAdaptiveArrowVTK scanningArrow = AViewAlgo3D.createV3DScanningArrow(activity, context, collector);
		V3DAdaptiveArrowVTK incrementArrow = AViewAlgo3D.createV3DIncrementArrow(activity, context, collector);
		V3DAdaptiveSphereVTK specimenReferenceSphere = AViewAlgo3D.createSpecimenReferenceSphere(activity, context, collector);
		V3DAdaptiveSphereVTK groupReferenceSphere = AViewAlgo3D.createGroupReferenceSphere(activity, context, collector);
		AViewAlgo3D.V3DTransducerReferenceSphereListVTK transducerReferenceSphereListVTK = AViewAlgo3D.createTransducerReferenceSphereList(activity, context, collector);

		// A modifiable scene that collects every object built below; it is the value createScene
		// returns.
		V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();

		scene.addV3DObject(createV3DPiece(activity, context, collector));
		scene.addV3DObject(createV3DListeTraducteurs(activity, context, collector));

		// The rafale count is read from the context's size node when the scene is built, so the
		// number of focusing objects is fixed at that moment; with zero rafales the loop adds
		// none.
		for (int i=0; i < context.getRafaleListNode().getSizeNode().getValue(); i++) {
			// Fetches the i-th entry of the rafale list as a RafaleNode, which ties the focusing
			// object created next to that single rafale.
			RafaleNode rafaleNode = context.getRafaleListNode().getNodeAt(Rafale.class, i);
			scene.addV3DObject(createV3DFocusing(activity, context, rafaleNode, collector));
		}

		// One angular dimension list per scene type, each with its own state node: the two
		// chamfers here, then the specimen bottom and top.
		scene.addV3DObject(createV3DAngularDimensionList(activity, context, collector, EnumSceneType.FIRST_CHAMFER));
		scene.addV3DObject(createV3DAngularDimensionList(activity, context, collector, EnumSceneType.SECOND_CHAMFER));

		scene.addV3DObject(createV3DAngularDimensionList(activity, context, collector, EnumSceneType.SPECIMEN_BOT));
		scene.addV3DObject(createV3DAngularDimensionList(activity, context, collector, EnumSceneType.SPECIMEN_TOP));

		// Adds the scene-wide dimension list through the shared public factory method below.
		scene.addV3DObject(createV3DDimensionList(activity, context, collector));

		// The trajectory is configured in createV3DTrajectory with colours taken from the 2D
		// views.
		scene.addV3DObject(createV3DTrajectory(activity, context, collector));

		// The objects built at the start of the method are added only after the others.
		scene.addV3DObject(scanningArrow);
		scene.addV3DObject(incrementArrow);
		scene.addV3DObject(specimenReferenceSphere);
		scene.addV3DObject(groupReferenceSphere);
		scene.addV3DObject(transducerReferenceSphereListVTK);

		//MAJ properties suivant la vue
		this.addV3DObjectWithPanelListener(scanningArrow);
		this.addV3DObjectWithPanelListener(incrementArrow);
		this.addV3DObjectWithPanelListener(specimenReferenceSphere);
		this.addV3DObjectWithPanelListener(groupReferenceSphere);
		this.addV3DObjectWithPanelListener(transducerReferenceSphereListVTK);

		// Everything built here has registered its state nodes through the collector passed in.
		return scene;
	}

	/**
	 *
	 * @param activity
	 * @param context
	 * @param stateNodeCollector
	 * @return l'IV3DObjectVTK associe
	 */
	private static IV3DObjectVTK<?, ?> createV3DPiece(IActivity activity, IV3DImpactContext context, final Registerer<IV3DStateNode<?>> stateNodeCollector) {

		// Uses the same 0.5 and grey properties as ViewPieceEmpty3D, so the specimen looks the
		// same in both views.
		final V3DSpecimenReflexionVTK piece = new V3DSpecimenReflexionVTK(new V3DSpecimenReflexionStateNode(activity, context, stateNodeCollector), new V3DPropertiesWithColor(0.5, V3DColorRGB.GREY)); //Fait le lien entre l'interface graphique et l'interface d'acces aux donnees
		return piece;
	}

	/**
	 *
	 * @param activity
	 * @param context
	 * @param stateNodeCollector
	 * @return l'IV3DObjectVTK associe
	 */
	private static IV3DObjectVTK<?, ?> createV3DListeTraducteurs(final IActivity activity, final IV3DImpactContext context, final Registerer<IV3DStateNode<?>> stateNodeCollector) {

		// Same setup as in ViewTransducerEmpty3D: delay laws shown and opacity 0.5.
		final V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(new V3DSelectableTransducerListStateNode(activity, context, stateNodeCollector));
		listeTraducteurs.getProperties().setDelayLawsVisible(true);
		listeTraducteurs.getProperties().setOpacity(0.5);

		return listeTraducteurs;
	}

	/**
	 *
	 * @param activity
	 * @param context
	 * @param stateNodeCollector
	 * @return l'IV3DObjectVTK associe
	 */
	private static IV3DObjectVTK<?, ?> createV3DTrajectory(final IActivity activity, final IV3DImpactContext context, final Registerer<IV3DStateNode<?>> stateNodeCollector) {

		final V3DTrajectoryVTK trajectory = new V3DTrajectoryVTK(new V3DTrajectoryStateNode(activity, context, stateNodeCollector));

		// Axis colours come from the 2D tools, so the scan and index axes of the trajectory match
		// the colours used for those axes in the 2D images.
		final V3DColorRGB firstAxisColor = V3DColorRGB.fromAWTColor(ImpactView2DTools.getScanAxisColor());
		final V3DColorRGB secondAxisColor = V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor());
		final V3DColorRGB surfaceColor = V3DColorRGB.fromAWTColor(UiColorFactory.Specific.Motion.Trajectory.SURFACE_COLOR);

		trajectory.getProperties().setFirstAxisColor(firstAxisColor);
		trajectory.getProperties().setSecondAxisColor(secondAxisColor);
		trajectory.getProperties().setSurfaceColor(surfaceColor);
		// A surface opacity of 0.1 keeps the trajectory surface faint, and an axis thickness of 3
		// keeps the axes visible against it.
		trajectory.getProperties().setSurfaceOpacity(0.1);
		trajectory.getProperties().setAxisThickness(3);

		return trajectory;
	}

	/**
	 *
	 * @param activity
	 * @param context
	 * @param rafaleNode
	 * @param collector
	 * @return l'IV3DObjectVTK associe
	 */
	private static IV3DObjectVTK<?, ?> createV3DFocusing(IActivity activity, IV3DImpactContext context, RafaleNode rafaleNode, Registerer<IV3DStateNode<?>> collector) {

		// The state node receives the rafale node, so each focusing object follows one rafale;
		// createScene calls this once per entry of the rafale list.
		final V3DImpactRaysVTK focusing = new V3DImpactRaysVTK(new V3DRayFocusingStateNode(activity, context, rafaleNode, collector));
		return focusing;
	}

	/**
	 * Creer un {@link V3DWeldRayAngularDimensionListVTK} (liste de dimensions).
	 * @param activity l'activite courante
	 * @param context le contexte courant.
	 * @param stateNodeRegisterer la liste des {@link IV3DStateNode} qui preexiste.
	 * @param sceneType {@link EnumSceneType} type d'image lies a la liste des DimensionVTK.
	 * @return le nouveau V3DWeldRayAngularDimensionListVTK cree.
	 */
	public static V3DWeldRayAngularDimensionListVTK createV3DAngularDimensionList(IActivity activity,
			IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, EnumSceneType sceneType) {
		// The scene type passed in decides which dimensions this state node covers; the node
		// registers itself through the given registerer.
		final V3DWeldRayAngularDimensionListStateNode stateNode = new V3DWeldRayAngularDimensionListStateNode(activity, context, stateNodeRegisterer, sceneType);
		return new V3DWeldRayAngularDimensionListVTK(stateNode);
	}

	/**
	 * Creer une {@link V3DDimensionListVTK} (liste de dimensions).
	 * @param activity l'activite courante
	 * @param context le contexte courant.
	 * @param stateNodeRegisterer la liste des {@link IV3DStateNode} qui preexiste.
	 * @return le nouveau V3DDimensionListVTK cree.
	 */
	public static V3DDimensionListVTK createV3DDimensionList(IActivity activity,
			IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {

		// Unlike the angular variant, this list takes no scene type.
		final V3DSceneDimensionListStateNode stateNode = new V3DSceneDimensionListStateNode(activity, context, stateNodeRegisterer);
		return new V3DDimensionListVTK(stateNode);
	}

}
