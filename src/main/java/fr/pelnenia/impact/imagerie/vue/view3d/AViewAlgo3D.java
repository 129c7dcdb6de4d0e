/*
 * Shows a 3D algorithm result in a VTK panel that is shared between views. The constructor locks
 * the panel provider, links a camera node to the panel, and builds the scan and the scene through
 * two subclass hooks. Both hooks receive a registerer that collects state nodes and resets the
 * clipping range. releaseResources undoes this setup in reverse order and then unlocks the
 * provider. The static factories build the spheres, arrows, trajectory, specimen, transducers and
 * zone that subclasses place in their scenes. requestRepaintAlgoResult passes each new result to
 * the scan on the Swing event thread.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.algo.bscan.IImage3DResult;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessor;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.EmptyRegisterer;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.properties.V3DTrajectoryProperties;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DArrowStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DSphereStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DTrajectoryStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DTransducerSphereListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerSEListStateNode;
import fr.pelnenia.impact.v3d.states.V3DSphereListState;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveArrowVTK;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerSEListVTK;
import fr.pelnenia.impact.v3d.vtk.V3DTrajectoryVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.myvtk.vtkPanelEx.vtkPanelListener;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Permet de mutualiser le c√¥t√© VTK pour √® rapport √® la 3D
 * 
 */
public abstract class AViewAlgo3D<R extends IImage3DResult> extends AViewAlgo<R, IAlgoImpact<ITrajetScan3DAccessor, R>> implements IImpactViewVTK3D {
	/**
	 * Read once per instance from the application properties and used as both the width and the
	 * height of the coordinate context below.
	 */
	private final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
	/**
	 * A square context of IMAGE_SIZE by IMAGE_SIZE with zero offsets and zero doubles.
	 * updateAlgoContext hands this value to the algorithm.
	 */
	private final IRONode<CoordContext> coordContextNode = NodeFactory.getInstance().createExternalNode(new CoordContext(0, 0, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, 0.0, 0.0, 0.0, 0.0));
	
	/**
	 * These property objects are static, so every instance of this view and the nested sphere list
	 * use the same objects. The sphere colours follow the 2D origin colours, which keeps the 3D
	 * markers consistent with the 2D views.
	 */
	protected static final V3DPropertiesWithColor originReferenceSphereColorProperties = new V3DPropertiesWithColor(0.65f, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.colorOriginSpecimen));
	protected static final V3DPropertiesWithColor coderReferenceSphereColorProperties = new V3DPropertiesWithColor(0.65f, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.colorOriginScan));
	protected static final V3DPropertiesWithColor transducerSphereColorProperties = new V3DPropertiesWithColor(0.65f, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.colorOriginProbe));
	protected static final V3DPropertiesWithColor ftpSphereColorProperties = new V3DPropertiesWithColor(0.65f, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.colorOriginTFMZone));
	/**
	 * The arrows use 0.3f instead of 0.65f, with the scan axis and index axis colours of the 2D
	 * tools.
	 */
	protected static final V3DPropertiesWithColor scanningArrowColorProperties = new V3DPropertiesWithColor(0.3f, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.getScanAxisColor()));
	protected static final V3DPropertiesWithColor incrementArrowColorProperties = new V3DPropertiesWithColor(0.3f, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor()));
	
	/**
	 * Obtained from View3DVTKProvider while it is locked. The scene is attached to it in the
	 * constructor and detached from it on release.
	 */
	private final V3DViewVTK view3DVTK;
	/**
	 * The object that receives each algorithm result through setData. The scene holds it until
	 * release.
	 */
	private final IScan3d<? extends IV3DState, ? extends IV3DProperties> scan;
	private final vtkPanelEx.vtkPanelListener panelListener;
	/**
	 * Panel listeners that subclasses add. They are tracked here so that release can detach them
	 * from the shared panel.
	 */
	private final List<vtkPanelEx.vtkPanelListener> v3dObjectWithPanelListener = new ArrayList<>();
	/**
	 * Every state node passed to the registerer. A set keeps each node once, so a node registered
	 * twice is closed only once on release.
	 */
	private final Set<IV3DStateNode<?>> stateNodes;
	/**
	 * After each transaction on any registered node, this listener resets the camera clipping
	 * range, so that moved or resized objects are not clipped.
	 */
	private final ANodeListener stateNodeListener;
	private final V3DCameraNode cameraNode;
	private final AMultiInvalidationTrigger cameraNodeTrigger;
	private final IV3DSceneVTK<?> scene;
	
	/**
	 * The order matters. Lock the provider, attach the camera, create the registerer, build the
	 * scan before the scene, attach the scene, and finally listen for rendering and push the
	 * coordinate context.
	 */
	public AViewAlgo3D(String idName, IViewEssentialsBase<?> viewEssentials, IAlgoImpact<ITrajetScan3DAccessor, R> algo, IActivity activity, IV3DImpactContext context, Camera3D camera3D, int salvoId) {
		super(idName, viewEssentials, salvoId,ModelConstants.NUMERIZATION_GATE_ID, algo);
		// Paired with the unlock at the end of releaseResources.
		View3DVTKProvider.lock();
		view3DVTK = View3DVTKProvider.get();
		
		cameraNode = new V3DCameraNode(camera3D);
		cameraNodeTrigger = new AMultiInvalidationTrigger() {
			// Invalidating the camera node copies its camera onto the shared panel.
			@Override protected void invalidated() { AView3D.updateCamera(view3DVTK, cameraNode); }
		};
		cameraNodeTrigger.addDependencies(cameraNode);
		// Applies camera3D straight away, so the panel shows it before any change invalidates the
		// node.
		AView3D.updateCamera(view3DVTK, cameraNode);
		
		stateNodes = new HashSet<>();
		stateNodeListener = new ANodeListener() {
			@Override protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				view3DVTK.invokeResetCameraClippingRange();
			}
		};
		// Passed to createScan, createScene and the static factories. Each node it receives is
		// kept for closing and is listened to for clipping resets.
		Registerer<IV3DStateNode<?>> stateNodeRegisterer = new Registerer<IV3DStateNode<?>>() {
			@Override public void register(IV3DStateNode<?> stateNode) {
				stateNodes.add(stateNode);
				stateNodeListener.listenTo(stateNode);
				// Resets at once, so the bounds of a newly added object count before its first
				// transaction.
				view3DVTK.invokeResetCameraClippingRange();
			}
		};
		
		
		// These abstract hooks run inside this constructor, before the subclass field initializers
		// and constructor body. Overrides must therefore not rely on subclass fields.
		scan = createScan(context, activity, stateNodeRegisterer);
		
		scene = createScene(context, activity, stateNodeRegisterer, salvoId);
		
		// The scan is added only after createScene returns, so createScene must not add it itself.
		scene.addV3DObject(scan);
		view3DVTK.setScene(scene);
		
		// Only the end of a render matters here. It reports to the base class that the repaint is
		// done.
		panelListener = new vtkPanelEx.vtkPanelListener() {
			@Override public void renderWindowCreated() { }
			@Override public void endRendering() { repaintDone(); }
			@Override public void beginRendering() { }
		};
		view3DVTK.addPanelListener(panelListener);
		// Pushes the fixed coordinate context to the algorithm once at construction.
		updateAlgoContext();
	}
	
	@Override public void setActive(boolean enabled) { view3DVTK.setActive(enabled); }
	/**
	 * Guards releaseResources, so a second call does nothing and the provider is unlocked only
	 * once.
	 */
	private boolean released = false;
	/**
	 * Teardown runs in the reverse order of construction. Listeners come off before the scan and
	 * scene are released, and the provider is unlocked last, after the panel no longer points at
	 * this scene.
	 */
	@Override public void releaseResources() {
		if (!released) {
			super.releaseResources();
			view3DVTK.removePanelListener(panelListener);
			
			// Detaches the subclass listeners, so the shared panel does not call into objects of a
			// released view.
			removeAllV3DOOjbectWithPanelListner();
			
			scan.releaseResources();
			
			scene.removeV3DObject(scan);
			scene.releaseResources();
			// Clears the panel's scene, so the next view that takes the panel starts empty.
			view3DVTK.setScene(null);
			
			// Listening stops before the nodes close, so closing them does not trigger a clipping
			// reset on a panel that has no scene.
			stateNodeListener.stopAllListening();
			for (IV3DStateNode<?> stateNode : stateNodes) { stateNode.close(); }
			
			cameraNodeTrigger.removeDependencies(cameraNode);
		
			released = true;
			View3DVTKProvider.unlock();
		}
	}
	
		
	/**
	 * Adds the listener to the panel and also records it, so removeAllV3DOOjbectWithPanelListner
	 * can detach it later.
	 */
	protected void addV3DObjectWithPanelListener (vtkPanelListener v3dObject) {
		v3dObjectWithPanelListener.add(v3dObject);
		view3DVTK.addPanelListener(v3dObject);
	}
	
	/**
	 * Removes every recorded listener from the panel and then empties the list, so a second call
	 * does nothing.
	 */
	protected void removeAllV3DOOjbectWithPanelListner () {
		for (vtkPanelListener item : v3dObjectWithPanelListener) {
			view3DVTK.removePanelListener(item);
		}
		v3dObjectWithPanelListener.clear();
	}
	
	/**
	 * Builds the scene, which can use the static factories below. Each state node it creates
	 * should go through stateNodeRegisterer, so that it is closed on release.
	 */
	protected abstract IV3DSceneVTK<?> createScene(IV3DImpactContext context, IActivity activity, Registerer<IV3DStateNode<?>> stateNodeRegisterer, int salvoId);
	/**
	 * Builds the object that will show algorithm results. It is added to the scene after
	 * createScene returns.
	 */
	protected abstract IScan3d<? extends IV3DState, ? extends IV3DProperties> createScan(IV3DImpactContext context, IActivity activity, Registerer<IV3DStateNode<?>> stateNodeRegisterer);

	/**
	 * This sphere's visibility node is the constant true node, so it always shows. It marks the
	 * specimen origin reference and is registered so that the view closes it.
	 */
	public static final V3DAdaptiveSphereVTK createSpecimenReferenceSphere(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DSphereStateNode sphereStateNode = new V3DSphereStateNode(activity,
				context,
				NodeFactory.getInstance().getTrueConstNode(),
				stateNodeRegisterer,
				context.getSpecimenOriginReferenceNode())
		;
		
		stateNodeRegisterer.register(sphereStateNode);
		return new V3DAdaptiveSphereVTK(sphereStateNode, originReferenceSphereColorProperties);
	}
	
	/**
	 * Same as the specimen sphere, but it follows the group origin reference and uses the coder
	 * colour.
	 */
	public static final V3DAdaptiveSphereVTK createGroupReferenceSphere(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DSphereStateNode sphereStateNode = new V3DSphereStateNode(activity,
				context,
				NodeFactory.getInstance().getTrueConstNode(),
				stateNodeRegisterer,
				context.getGroupOriginReferenceNode())
		;
		
		stateNodeRegisterer.register(sphereStateNode);
		return new V3DAdaptiveSphereVTK(sphereStateNode, coderReferenceSphereColorProperties);
	}
	
	
	/**
	 * A scene object that can receive an algorithm image. requestRepaintAlgoResult calls setData
	 * on the event thread.
	 */
	public interface IScan3d<S extends IV3DState, P extends IV3DProperties> extends IV3DObjectVTK<S, P> {
		void setData(IImage3DResult image);
	}
	
	
	/**
	 * Builds one adaptive sphere for each transducer state. It also acts as a panel listener and
	 * passes each render event on to those children that are panel listeners themselves.
	 */
	public static class V3DTransducerReferenceSphereListVTK extends AV3DListOfObjectsVTK3D_2<V3DSphereState, V3DSphereListState, IV3DObjectVTK3D<V3DSphereState, V3DPropertiesWithColor>, V3DPropertiesWithColor> implements vtkPanelListener {
		protected V3DTransducerReferenceSphereListVTK(IV3DListOfObjectsStateNode<V3DSphereState, V3DSphereListState> stateNode, V3DPropertiesWithColor properties) {
			super(stateNode, properties);
			// Called after super, so the list is initialised once the base has stored the state
			// node and the properties.
			init();
		}
		@Override protected IV3DObjectVTK3D<V3DSphereState, V3DPropertiesWithColor> createObject(IV3DStateNode<V3DSphereState> stateNode) {
			return new V3DAdaptiveSphereVTK(stateNode, transducerSphereColorProperties);
		}
		/**
		 * Each of the three callbacks below checks every child with instanceof, because the child
		 * type does not declare the listener interface.
		 */
		@Override public void renderWindowCreated() {
			for (IV3DObjectVTK3D<?, ?> item : getV3DObjects()) {
				if (item instanceof vtkPanelListener) {
					vtkPanelListener pl = (vtkPanelListener)item;
					pl.renderWindowCreated();
				}
			}
		}	
		@Override public void beginRendering() {
			for (IV3DObjectVTK3D<?, ?> item : getV3DObjects()) {
				if (item instanceof vtkPanelListener) {
					vtkPanelListener pl = (vtkPanelListener)item;
					pl.beginRendering();
				}
			}
		}
		@Override public void endRendering() {
			for (IV3DObjectVTK3D<?, ?> item : getV3DObjects()) {
				if (item instanceof vtkPanelListener) {
					vtkPanelListener pl = (vtkPanelListener)item;
					pl.endRendering();
				}
			}
		}	
	}
	
	/**
	 * The returned list is also a panel listener. A subclass can hand it to
	 * addV3DObjectWithPanelListener so that it receives render events.
	 */
	public static final V3DTransducerReferenceSphereListVTK createTransducerReferenceSphereList(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		return new V3DTransducerReferenceSphereListVTK(new V3DTransducerSphereListStateNode(activity, context, stateNodeRegisterer), transducerSphereColorProperties);
	}
	
	/**
	 * The FTP sphere is shown only when both the focusing visibility and the area visibility are
	 * true. It uses EmptyRegisterer, so neither the registerer nor this view tracks or closes its
	 * state node.
	 */
	public static final IV3DObjectVTK<?, ?> createFTPReferenceSphere(IActivity activity, IV3DImpactContext context) {
		final FTPNode ftpNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		IRONode<Boolean> ftpVisibilityNode = new BooleanAndNode(context.getFocusingVisibilityNode(), context.getAreaVisibilityNode());
		
		return new V3DAdaptiveSphereVTK(new V3DSphereStateNode(activity, context, ftpVisibilityNode, EmptyRegisterer.get(),
				new AV3DRelativeReferenceNode(activity, context.getScanOriginReferenceNode(context.getSelectedRafaleNode())) {
					{ 
						// Depending on the origin and height nodes means the offset is recomputed
						// whenever either one changes.
						addDependency(ftpNode.getOriginNode());
						addDependency(ftpNode.getHauteurNode());
					}
					@Override protected Transformation3D computeTransformation() {
						// For a TOP origin the sphere moves down Y by half the height. For
						// example, a height of 20 gives a translation of (0, -10, 0). CENTER and
						// any other value keep the scan origin unchanged.
						if (ftpNode.getOriginNode().getValue() == EnumFTPOrigin.TOP) {
							double height = ftpNode.getHauteurNode().getValue().doubleValue();
							return Transformation3D.translation(Vecteur3D.VY.mult(-height/2));
						} else if (ftpNode.getOriginNode().getValue() == EnumFTPOrigin.CENTER) {
							return Transformation3D.identity();
						} else { return Transformation3D.identity(); }
					}
		}), ftpSphereColorProperties);
	
	}
	
	/**
	 * The specimen is drawn grey with 0.5 as the first property argument. Its state node goes
	 * through the registerer.
	 */
	public static final IV3DObjectVTK<?, ?> createV3DPiece(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DPropertiesWithColor properties = new V3DPropertiesWithColor(0.5, fr.pelnenia.v3d.util.V3DColorRGB.GREY);
		V3DSpecimenReflexionVTK piece = new V3DSpecimenReflexionVTK(new V3DSpecimenReflexionStateNode(activity, context, stateNodeRegisterer), properties); 
		return piece;
	}
	/**
	 * The choice depends on the probe configuration of the first transducer. A ConfigSondeTRL gets
	 * the SE list, registered with the view. Any other configuration gets the plain list with
	 * EmptyRegisterer, so the view does not close that list's state node. Both lists show delay
	 * laws in grey at opacity 0.5.
	 */
	public static final IV3DObjectVTK<?, ?> createV3DListeTraducteurs(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		
	    Transducer element = context.getTransducerListNode().getNodeAt(Transducer.class, 0).getValue();
	    ConfigurationSonde configSonde = element.getSonde().getConfigurationSonde();
		
		if (configSonde != null && configSonde instanceof ConfigSondeTRL) {
			V3DSelectableTransducerSEListVTK listeTraducteurs = new V3DSelectableTransducerSEListVTK(new V3DSelectableTransducerSEListStateNode(activity, context, stateNodeRegisterer));
			listeTraducteurs.getProperties().setDelayLawsVisible(true);
			listeTraducteurs.getProperties().setColor(V3DColorRGB.GREY);
			listeTraducteurs.getProperties().setOpacity(0.5);
			return listeTraducteurs;
		} else {
			V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(new V3DSelectableTransducerListStateNode(activity, context, EmptyRegisterer.get()));
			listeTraducteurs.getProperties().setDelayLawsVisible(true);
			listeTraducteurs.getProperties().setColor(V3DColorRGB.GREY);
			listeTraducteurs.getProperties().setOpacity(0.5);
			return listeTraducteurs;
		}
	}
	
	/**
	 * The arrow starts at the specimen origin. Its direction is the scanning direction expressed
	 * in the specimen frame. Both values are recomputed when the specimen reference or the
	 * scanning direction changes.
	 */
	public static V3DAdaptiveArrowVTK createV3DScanningArrow(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		
		IRONode<Point3D> originNode = new AComputeNode<Point3D>(Point3D.class, context.getSpecimenOriginReferenceNode()) {
			@Override protected Point3D computePropertyValue() {
				Repere3D specimenReference = context.getSpecimenOriginReferenceNode().getValue();
				return specimenReference.getOrigine();
			}
		};
		IRONode<Vecteur3D> directionNode = new AComputeNode<Vecteur3D>(Vecteur3D.class, context.getSpecimenOriginReferenceNode(), context.getScanningDirectionNode()) {
			@Override protected Vecteur3D computePropertyValue() {
				Repere3D specimenReference = context.getSpecimenOriginReferenceNode().getValue();
				Vecteur3D scanningDirection = context.getScanningDirectionNode().getValue();
				// The direction is built as the components weighted by the frame axes. For
				// example, (0.5, 0, 1) gives 0.5·Dx plus Dz of the specimen reference.
				Vecteur3D direction = Vecteur3D.NUL;
				direction = direction.add(specimenReference.getDx().mult(scanningDirection.getX()));
				direction = direction.add(specimenReference.getDy().mult(scanningDirection.getY()));
				direction = direction.add(specimenReference.getDz().mult(scanningDirection.getZ()));
				return direction;
			}
		};
		
		return new V3DAdaptiveArrowVTK(new V3DArrowStateNode(activity, context, stateNodeRegisterer, originNode, directionNode), scanningArrowColorProperties);
	}
	
	/**
	 * Same construction as the scanning arrow, but with the increment direction and the index axis
	 * colour.
	 */
	public static V3DAdaptiveArrowVTK createV3DIncrementArrow(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		
		IRONode<Point3D> originNode = new AComputeNode<Point3D>(Point3D.class, context.getSpecimenOriginReferenceNode()) {
			@Override protected Point3D computePropertyValue() {
				Repere3D specimenReference = context.getSpecimenOriginReferenceNode().getValue();
				return specimenReference.getOrigine();
			}
		};
		IRONode<Vecteur3D> directionNode = new AComputeNode<Vecteur3D>(Vecteur3D.class, context.getSpecimenOriginReferenceNode(), context.getIncrementDirectionNode()) {
			@Override protected Vecteur3D computePropertyValue() {
				Repere3D specimenReference = context.getSpecimenOriginReferenceNode().getValue();
				Vecteur3D incrementDirection = context.getIncrementDirectionNode().getValue();
				// For example, an increment direction of (0, 1, 0) gives exactly the Dy axis of
				// the specimen reference.
				Vecteur3D direction = Vecteur3D.NUL;
				direction = direction.add(specimenReference.getDx().mult(incrementDirection.getX()));
				direction = direction.add(specimenReference.getDy().mult(incrementDirection.getY()));
				direction = direction.add(specimenReference.getDz().mult(incrementDirection.getZ()));
				return direction;
			}
		};
		
		return new V3DAdaptiveArrowVTK(new V3DArrowStateNode(activity, context, stateNodeRegisterer, originNode, directionNode), incrementArrowColorProperties);
	}
	
	/**
	 * The trajectory axes reuse the scan axis and index axis colours of the 2D tools. The surface
	 * is drawn at opacity 0.1 and the axes at thickness 3.
	 */
	public static IV3DObjectVTK<?, ?> createV3DTrajectory(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DTrajectoryVTK trajectory = new V3DTrajectoryVTK(new V3DTrajectoryStateNode(activity, context, stateNodeRegisterer));
		V3DColorRGB firstAxisColor = fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.getScanAxisColor());
		V3DColorRGB secondAxisColor = fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor());
		V3DColorRGB surfaceColor = fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(UiColorFactory.Specific.Motion.Trajectory.SURFACE_COLOR);
		trajectory.getProperties().setFirstAxisColor(firstAxisColor);
		trajectory.getProperties().setSecondAxisColor(secondAxisColor);
		trajectory.getProperties().setSurfaceColor(surfaceColor);
		trajectory.getProperties().setSurfaceOpacity(0.1);
		trajectory.getProperties().setAxisThickness(3);
		
		return trajectory; 
	}
	
	/**
	 * A wireframe FTP rectangle. Its width and height come from the FTP node, it is placed at the
	 * scan origin of the selected salvo, and it shows when the area visibility node allows. Its
	 * edges use the index axis and depth axis colours.
	 */
	public static final IV3DObjectVTK<?, ?> createV3DZoneFTP(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {

		FTPNode ftpNode = context.getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();

		V3DStandardProperties properties = new V3DStandardProperties();

		V3DImpactZoneVTK zone = new V3DImpactZoneVTK(
				new V3DAreaStateNode(activity, context, stateNodeRegisterer, ftpNode.getLargeurNode(), ftpNode.getHauteurNode(), context.getScanOriginReferenceNode(context.getSelectedRafaleNode()), context.getAreaVisibilityNode()), 
				properties, fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor()), fr.pelnenia.v3d.util.V3DColorRGB.fromAWTColor(ImpactView2DTools.getDepthAxisColor()));
		zone.setRepresentation(IRepresentationModifiable.Representation.WIRE);
		return zone;
	}
	
	@Override
	public final JPanel getPanelContainer() { return getView3DVTK(); }
	@Override
	public V3DViewVTK getView3DVTK() { return view3DVTK; }
	/**
	 * Reads the current coordinate context and passes it to the algorithm through the base class.
	 */
	public void updateAlgoContext() { updateAlgo(getCoordContextNode().getValue()); }
	
	@Override public final IRONode<CoordContext> getCoordContextNode() { return coordContextNode; }
	/**
	 * Both methods do nothing, so added listeners are never called from this class.
	 */
	@Override public void addCoordContextChangeListener(PropertyChangeListener listener) { }
	@Override public void removeCoordContextChangeListener(PropertyChangeListener listener) { }
	/**
	 * This view returns null here, so callers must handle a null scan context.
	 */
	@Override public IScanContext getScanContext() { return null; }
	
	/**
	 * This view cannot hold 2D graphic objects, so adding or removing them throws. clearGrObjs
	 * below does nothing instead, so generic clearing code still runs.
	 */
	@Override public void addGrObj(IGekkoGrObj grObj) { throw new UnsupportedOperationException(); }
	@Override public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) { throw new UnsupportedOperationException(); }
	@Override public void removeGrObj(IGekkoGrObj grObj) { throw new UnsupportedOperationException(); }
	@Override public void clearGrObjs() { }
	
	/**
	 * The graphic service methods and the zoom and bounds methods below also throw. Several are
	 * final, so subclasses cannot enable them.
	 */
	@Override public final void addGraphicService(GrObj grObj) { throw new UnsupportedOperationException(); }
	@Override public void addGraphicService(GrObj grObj, CvViewGroup group) { throw new UnsupportedOperationException(); }
	@Override public final void removeGraphicService(GrObj grObj) { throw new UnsupportedOperationException(); }
	@Override public final void clearGraphicServices() { throw new UnsupportedOperationException(); }
	@Override public final void setZoomedUserBounds(Line2D frame) { throw new UnsupportedOperationException(); }
	@Override public final IRONode<RectangularArea> getUserBoundNode() { throw new UnsupportedOperationException(); }
	/**
	 * Returns null for every requested class.
	 */
	@Override public <T> T getServiceComponent(Class<T> cls) { return null; }
	
	/**
	 * Runs on the Swing event thread. A non-null result goes to the scan, and repaintDone then
	 * comes from the endRendering listener. A null result has nothing to render, so it reports the
	 * repaint as done at once.
	 */
	@Override protected final void requestRepaintAlgoResult(final IImage3DResult algoResult) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				if (algoResult != null) {
					scan.setData(algoResult);
					getView3DVTK().invokeResetCameraClippingRange();
				} else { repaintDone(); }
			}
		});
	}
	
	/**
	 * The node that drives the panel camera through cameraNodeTrigger.
	 */
	@Override public V3DCameraNode getCameraNode() { return cameraNode; }
}
