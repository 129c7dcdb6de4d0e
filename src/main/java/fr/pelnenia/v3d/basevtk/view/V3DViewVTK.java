/*
 * Embeds a VTK panel in a Swing view, under a toolbar, and routes mouse and key input to the
 * interactive 3D objects it shows. A V3DRootVTK container holds a replaceable scene plus a panel
 * manager, and its owner turns property-change names into camera, toolbar, clipping-range and
 * repaint requests. Those requests are batched onto the Swing event thread, so several calls
 * before the queued task runs end up as one. Each input event picks the root's objects at the
 * stored cursor position, sorts the results by priority and offers the event to each interaction
 * manager until one consumes it. A private view context gives objects shared nodes for view type,
 * cutting frame, cursor, ruler and mouse position.
 */
package fr.pelnenia.v3d.basevtk.view;

import fr.pelnenia.common.ui.component.ComponentUtilities;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.IV3DRendererContext;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.basevtk.panel.AV3DPanelManagerVTK;
import fr.pelnenia.v3d.basevtk.panel.ISourcePickingVTK;
import fr.pelnenia.v3d.basevtk.panel.IV3DPanelManager;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.basevtk.panel.IVTKGraphicContext;
import fr.pelnenia.v3d.basevtk.panel.ResultatPickingVTK;
import fr.pelnenia.v3d.basevtk.panel.V3DPanelManagerVTK;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.data.CoordDisplay;
import fr.pelnenia.v3d.data.MousePositionModel;
import fr.pelnenia.v3d.data.RenderingUpdateRate;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.frames.FrameModel;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.v3d.data.frames.FramesModelNode;
import fr.pelnenia.v3d.data.grid.RulerModel;
import fr.pelnenia.v3d.data.grid.RulerModelNode;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.v3d.data.renderer.RendererModelRefNode;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.objects.V3DEmptyState;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.v3d.view.CursorManager;
import fr.pelnenia.v3d.view.CursorPriority;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.bln.BooleanNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputListener;

import vtk.vtkAssembly;
import vtk.vtkProp;
import vtk.vtkProp3D;

/**
 * Implémentation vtk d'une vue 3D.
 */
public final class V3DViewVTK
extends
	AV3DViewVTK
implements
	AV3DPanelManagerVTK.IDestinationComponent
{
	private static final long serialVersionUID = 1509795577985903893L;

	/**
	 * Last cursor position in panel pixels, AWT convention (y grows downward). mouseExited sets
	 * both to -1. The picking context and getPickedPoint read these instead of an event's
	 * coordinates, so they reflect only moved, dragged, entered and clicked events.
	 */
	private int currentX = 0;
	private int currentY = 0;

	/**
	 * Handed to every interaction manager call and returned by RootOwner.getContext, so objects
	 * and managers share one instance per view.
	 */
	private final IV3DViewContext context = new V3DViewContext();
	/**
	 * Reused for every picking pass. Its frame stack and cached assembly persist between passes,
	 * so pushes and pops made while gathering picking infos must balance.
	 */
	private final IV3DPickingContextVTK pickingContext = new V3DPickingContextVTK();

	private final V3DViewVTKToolBar toolBar;
	/**
	 * Final and built before the constructor wires the panel manager; setScene and addGraphic
	 * delegate scene changes to it.
	 */
	private final V3DRootVTK root;
	private final RootOwner rootOwner = new RootOwner();
	
	/**
	 * The single highlighted object, or null; performHighlight replaces it and resetHighlight
	 * clears it on mouse exit.
	 */
	private IHighlightable currHighlighted = null;
	
	/**
	 * Objects added through addGraphic, remembered so that setScene can move them from the old
	 * scene into the new one.
	 */
	private final List<IV3DObjectVTK<?,?>> lsAddedObjects = new ArrayList<>();

	/**
	 * Each of these four flags is true while a task of its kind sits in the Swing queue, making
	 * later requests no-ops until that task runs and clears it.
	 */
	private boolean repaintInvoked = false;
	private boolean resetCameraInvoked = false;
	private boolean resetCameraClippingRangeInvoked = false;
	private boolean resetToolBarInvoked = false;

	private final UserInteractionHandler userInteractionHandler = new UserInteractionHandler();
	private final EventListenerList panelListeners = new EventListenerList();
	/**
	 * Rewritten by updateMousePositionModel on moved, dragged, entered and exited events; exit
	 * writes (-1,-1).
	 */
	private final IValueNode<MousePositionModel> mousePositionModelNode = new ValueNode<>(new MousePositionModel(0,0));
	/**
	 * Reference nodes start on a private default (Standard view, absolute frame, XYZ display) and
	 * can be retargeted by the setters; getters hand out the reference node itself, so holders
	 * keep following later retargeting.
	 */
	private final RefValueNode<ViewType> viewTypeRefNode = new RefValueNode<>(new ValueNode<>(ViewType.Standard));
	private final RefValueNode<Repere3D> cuttingFrameRefNode = new RefValueNode<>(new ValueNode<>(Repere3D.ABSOLU));
	private final RefValueNode<CoordDisplay> coordDisplayRefNode = new RefValueNode<>(new ValueNode<>(CoordDisplay.XYZ));
	private final FramesModelNode secondaryFramesNode = new FramesModelNode();
	/**
	 * Wraps the panel's own renderer model node, so the context and the ruler model read the
	 * renderer state the panel uses.
	 */
	private final RendererModelRefNode rendererModelRefNode;
	private final IBooleanNode usingRulerNode = new BooleanNode(false);
	/**
	 * Created lazily by getRulerModelNode and kept for the life of the view.
	 */
	private IValueNode<RulerModel> rulerModelNode;
	private final ViewTypeNodeListener viewTypeNodeListener = new ViewTypeNodeListener();

	/**
	 * Collects cursors with priorities from the context; cursorNodeListener pushes the node's
	 * value to the panel.
	 */
	private final CursorManager cursorManager = new CursorManager();
	private final CursorNodeListener cursorNodeListener = new CursorNodeListener();
	
	/**
	 * When false, RootOwner schedules neither repaints nor clipping-range resets for generic
	 * property changes; reset-camera and reset-toolbar requests still go through.
	 */
	private boolean autoRepaintEnabled = true;

	/**
	 * Constructeur
	 */
	public V3DViewVTK()
	{
		// Créés toolbar
		toolBar = new V3DViewVTKToolBar();

		// Initialise la référence sur le RendererModelNode du panel
		rendererModelRefNode = new RendererModelRefNode(getPanel().getRendererModelNode());

		// Créés et initialise root
		root = new V3DRootVTK(rootOwner);
		// The manager gets both the panel and this view (as destination component); its camera is
		// initialised before it is attached to root, so root's bounds and picking include it from
		// the start.
		V3DPanelManagerVTK panelManager = new V3DPanelManagerVTK(getPanel(),this);
		panelManager.initCamera();
		root.setPanelManager(panelManager);

		// Synchronise toolBar
		invokeResetToolBar();

		// Ajoutes toolbar
		add(toolBar.getComponent(),BorderLayout.NORTH);

		// Met en place listeners
		panelListeners.add(MouseListener.class,userInteractionHandler);
		panelListeners.add(MouseMotionListener.class,userInteractionHandler);
		panelListeners.add(MouseWheelListener.class,userInteractionHandler);
		panelListeners.add(KeyListener.class,userInteractionHandler);
		// Registered through one EventListenerList so that releaseResources can remove exactly the
		// same listener set from the panel.
		ComponentUtilities.addListeners(getPanel(),panelListeners);

		// Ajoutes props
		getPanel().addProp(root.getVtkProp());

		// Listeners
		viewTypeNodeListener.listenTo(viewTypeRefNode);
		cursorNodeListener.listenTo(cursorManager.getCursorNode());
	}

	/**
	 * Moves each graphic from the current scene into the new one before root swaps scenes, so
	 * graphics added through addGraphic survive a scene change. The new scene is dereferenced only
	 * when that list is non-empty.
	 */
	public void setScene(IV3DSceneVTK<?> scene)
	{
		for (IV3DObjectVTK<?,?> object : lsAddedObjects)
		{
			root.getScene().removeV3DObject(object);
			scene.addV3DObject(object);
		}
		root.setScene(scene);
	}

	/**
	 * Adds through root so the state-change event fires, records the object for setScene, then
	 * queues a clipping-range reset so the new bounds are not clipped.
	 */
	public void addGraphic(IV3DObjectVTK<?,?> obj)
	{
		root.addV3DObjectToScene(obj);
		lsAddedObjects.add(obj);
		invokeResetCameraClippingRange();
	}

	/**
	 * Mirrors addGraphic; removing an object that is not in the list leaves the list unchanged.
	 */
	public void removeGraphic(IV3DObjectVTK<?,?> obj)
	{
		root.removeV3DObjectFromScene(obj);
		lsAddedObjects.remove(obj);
		invokeResetCameraClippingRange();
	}

	public IV3DPanelManager getPanelManager()
	{
		return root.getPanelManager();
	}

	public void setToolBarVisible(boolean visible)
	{
		toolBar.setVisible(visible);
	}

	/**
	 * Recorded in panelListeners as well, so releaseResources can detach it later.
	 */
	public void addPanelListener(vtkPanelEx.vtkPanelListener listener)
	{
		panelListeners.add(vtkPanelEx.vtkPanelListener.class,listener);
		getPanel().addPanelListener(listener);
	}

	public void removePanelListener(vtkPanelEx.vtkPanelListener listener)
	{
		panelListeners.remove(vtkPanelEx.vtkPanelListener.class,listener);
		getPanel().removePanelListener(listener);
	}

	public void setActive(boolean active)
	{
		root.setActive(active);
	}

	/**
	 * Only read in RootOwner.propertyChange; calls already queued still run after it is turned
	 * off.
	 */
	public void setAutoRepaintEnabled(boolean autoRepaintEnabled)
	{
		this.autoRepaintEnabled = autoRepaintEnabled;
	}

	@Override
	public void releaseResources()
	{
		// Root resources are released first, then AWT listeners and panel listeners are detached
		// from the panel, and only then does the superclass release the panel itself.
		root.releaseResources();
		ComponentUtilities.removeListeners(getPanel(),panelListeners);
		for (vtkPanelEx.vtkPanelListener listener : panelListeners.getListeners(vtkPanelEx.vtkPanelListener.class)) getPanel().removePanelListener(listener);
		super.releaseResources();
	}

	/**
	 * Runs on the Swing thread through invokeResetToolBar; its only work here is clearing the
	 * toolbar.
	 */
	private void resetToolbar()
	{
		toolBar.clear();
	}

	/**
	 * Fits the camera to root's bounds. Null bounds mean the root contains nothing, and the camera
	 * is then left as it is.
	 */
	private void resetCamera()
	{
		// Recupere bounds de l'objet racine
		double[] bounds = root.getBounds();

		// Transmets bounds au panel si objet racine contient des choses
		if (bounds != null)
		{
			// The reset is bracketed by a push and a pop of a camera transaction on the panel's
			// camera model node, unlike the bounds overload below, which calls resetCamera
			// directly.
			getPanel().getRendererModelNode().getCameraModelNode().pushCameraTransaction();
			getPanel().resetCamera(bounds);
			getPanel().getRendererModelNode().getCameraModelNode().popCameraTransaction();
			if (getPanel() != null) getPanel().repaint();
		}
	}

	/**
	 * Same fit with caller-supplied bounds; null bounds do nothing, and no camera transaction is
	 * opened.
	 */
	private void resetCamera(double[] bounds)
	{
		// Transmets bounds au panel si defini
		if (bounds != null)
		{
			getPanel().resetCamera(bounds);
			if (getPanel() != null) getPanel().repaint();
		}
	}

	/**
	 * Recomputes only the near and far clipping planes from root's bounds, leaving the camera
	 * position alone; empty content (null bounds) skips it.
	 */
	private void resetCameraClippingRange()
	{
		// Recupere bounds de l'objet racine
		double[] bounds = root.getBounds();

		// Transmets bounds au panel si objet racine contient des choses
		if (bounds != null)
		{
			getPanel().resetCameraClippingRange(bounds);
			if (getPanel() != null) getPanel().repaint();
		}
	}
	
	/**
	 * Called on mouse exit so no object stays highlighted once the cursor leaves the panel.
	 */
	private void resetHighlight()
	{
		if (currHighlighted!=null)
		{
			currHighlighted.setHighlighted(false);
			currHighlighted = null;
		}
	}
	
	/**
	 * Highlights the highest-priority pickable that offers a highlightable and ignores the rest.
	 * Pickables without one are skipped. If the winner is already highlighted nothing changes;
	 * otherwise the previous one is switched off first. When no pickable offers a highlightable,
	 * the current highlight stays on.
	 */
	private void performHighlight()
	{
		List<IPickable> pickables = getPickablesSortedByPriority();
		
		for (IPickable pickable : pickables)
		{
			IHighlightable highlightable = pickable.getHighlightable();
			if (highlightable == null) continue;
			// Identity comparison: a different highlightable swaps state, while the same one
			// avoids redundant setHighlighted calls on every mouse move.
			if (currHighlighted!=pickable.getHighlightable())
			{
				if (currHighlighted != null) currHighlighted.setHighlighted(false);
				currHighlighted = pickable.getHighlightable();
				currHighlighted.setHighlighted(true);
			}
			break;
		}
	}

	/**
	 * Any transaction on the view type node schedules a toolbar reset.
	 */
	private class ViewTypeNodeListener
	extends
		ANodeListener
	{
		@Override
		protected void postProcessTransaction()
		throws UnavailableInstanceException, InterruptedException
		{
			invokeResetToolBar();
		}
	}

	/**
	 * Copies the cursor node's value, as chosen by CursorManager, onto the panel after each
	 * transaction.
	 */
	private class CursorNodeListener
	extends
		ANodeListener
	{
		@Override
		protected void postProcessTransaction()
		throws UnavailableInstanceException, InterruptedException
		{
			getPanel().setCursor(cursorManager.getCursorNode().getValue());
		}
	}

	// ##############################################
	// #
	// # Properties
	// #
	// ##############################################

	public Point3D computeWorldToDisplay(Point3D worldPoint)
	{
		return getPanel().computeWorldToDisplay(worldPoint);
	}

	public Point3D computeDisplayToWorld(Point3D displayPoint)
	{
		return getPanel().computeDisplayToWorld(displayPoint);
	}

	/**
	 * Effectue un picking sur plusieurs sources.
	 * @param sources : sources sur lesquelles le picking doit être effectué
	 * @param x : abscisse du curseur exprimée en pixel
	 * @param y : ordonnée du curseur exprimée en pixel
	 * @return
	 * Ensemble des résultats issus du picking effectué sur les sources.
	 * @param <S>
	 * Type de la source effectuant le picking
	 */
	public <S extends ISourcePickingVTK> List<ResultatPickingVTK<S>> pick(List<S> sources, int x, int y)
	{
		return getPanel().pick(sources, x, y);
	}

	public int getPanelHeight()
	{
		return getPanel().getHeight();
	}

	public IValueNode<RulerModel> getRulerModelNode()
	{
		// Built on first call from the renderer and view type reference nodes; later calls,
		// including those through the context, return the same node.
		if (rulerModelNode == null) rulerModelNode = new RulerModelNode(rendererModelRefNode,viewTypeRefNode);
		return rulerModelNode;
	}

	// ##############################################
	// #
	// # Classe interne et services prives
	// #
	// ##############################################

	private class RootOwner
	implements
		IV3DObject.Owner
	{
		/**
		 * Adding and removing listeners does nothing and isActive is always true, so the root
		 * behaves as permanently active whatever setActive does on the root itself.
		 */
		@Override public void addActiveListener(PropertyChangeListener listener) {}
		@Override public void removeActiveListener(PropertyChangeListener listener) {}
		@Override public IV3DViewContext getContext() { return context; }
		@Override public boolean isActive() { return true; }

		/**
		 * Maps property names to work: "V3d_reset_camera" queues a camera reset,
		 * "V3d_reset_toolbar" a toolbar reset, and any other name (for example "V3d_state_changed"
		 * from V3DRootVTK) a clipping-range reset if auto repaint is on. A repaint follows in
		 * every case when auto repaint is on.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			// reset_camera
			if (evt.getPropertyName().equals("V3d_reset_camera")) invokeResetCamera();
			// reset_toolbar
			else if (evt.getPropertyName().equals("V3d_reset_toolbar")) invokeResetToolBar();
			// sinon, reset camera clipping range
			else if (autoRepaintEnabled)
			invokeResetCameraClippingRange();

			// Invoke repaint
			if (autoRepaintEnabled)	invokeRepaint();
		}
	}

	// ##############################################
	// #
	// # Reset camera
	// #
	// ##############################################

	private void invokeRepaint()
	{
		// Coalesces repaints: with the flag already true no second task is queued, so three
		// property changes in one event yield one repaint. The task clears the flag after
		// painting, and the flag is set after the check in either branch.
		if (!repaintInvoked)
		{
			// Invoque repaint
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run()
				{
					// Execute repaint
					if (getPanel() != null) getPanel().repaint();

					// Reset boolean
					repaintInvoked = false;
				}
			});
		}

		// Set boolean
		repaintInvoked = true;
	}

	/**
	 * Despite the name this only calls panel repaint synchronously; the request is not deferred
	 * through the Swing queue.
	 */
	public void paintImmediately()
	{
		if (getPanel() != null) getPanel().repaint();
	}

	/**
	 * Coalesced the same way as invokeRepaint. The flag is cleared inside the task, after
	 * resetCamera, so requests arriving while it runs queue a new task.
	 */
	@Override
	public void invokeResetCamera()
	{
		if (!resetCameraInvoked)
		{
			// Invoque reset camera
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run()
				{
					// Execute reset camera
					V3DViewVTK.this.resetCamera();

					// Reset boolean
					resetCameraInvoked = false;
				}
			});

			// Set boolean
			resetCameraInvoked = true;
		}
	}
	/**
	 * Not coalesced: every call queues its own task with its own bounds, so two calls reset the
	 * camera twice, the later bounds winning.
	 */
	public void invokeResetCamera(final double[] bounds)
	{
		// Invoque reset camera
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				// Execute reset camera
				resetCamera(bounds);
			}
		});
	}

	/**
	 * Used after adding or removing graphics and for generic property changes; several such events
	 * before the queue drains cost one bounds computation.
	 */
	@Override
	public void invokeResetCameraClippingRange()
	{
		if (!resetCameraClippingRangeInvoked)
		{
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run()
				{
					V3DViewVTK.this.resetCameraClippingRange();
					resetCameraClippingRangeInvoked = false;
				}
			});

			// Notifies
			resetCameraClippingRangeInvoked = true;
		}
	}

	// ##############################################
	// #
	// # Reset toolbar
	// #
	// ##############################################

	private void invokeResetToolBar()
	{
		// Invoque reset toolbar
		if (!resetToolBarInvoked)
		{
			// Same coalescing as invokeRepaint; the constructor's call queues the first toolbar
			// reset, which runs after the toolbar has been added to the layout.
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run()
				{
					V3DViewVTK.this.resetToolbar();
					resetToolBarInvoked = false;
				}
			});
		}

		// Notifie exécution
		resetToolBarInvoked = true;
	}

	// ##############################################
	// #
	// # Picking infos
	// #
	// ##############################################

	private List<IPickable> getPickablesSortedByPriority()
	{
		// Calcul de la liste des informations de picking par ordre de priorité
		List<PickingInfo> lsInfos = new ArrayList<>();
		// Root fills the shared picking context; the resulting array is copied so it can be sorted
		// in place.
		Collections.addAll(lsInfos,root.getPickingInfos(pickingContext));
		// Uses PickingInfo's natural ordering, so the list's order is whatever compareTo defines
		// as priority; dispatch and highlighting both take the first entries.
		Collections.sort(lsInfos);

		// Calcul de la liste des pickables par ordre de priorité
		List<IPickable> lsPickables = new ArrayList<>();
		for (PickingInfo info : lsInfos) lsPickables.add(info.getPickable());

		return lsPickables;
	}
	
	/**
	 * Every handler recomputes the sorted pickables, so picking runs once per input event.
	 * Dispatch stops, in effect, at the first interaction manager that consumes the event,
	 * although the loop itself visits every entry.
	 */
	private class UserInteractionHandler
	implements
		MouseInputListener,
		MouseWheelListener,
		KeyListener
	{
		/**
		 * Position is stored before picking because the picking context reads currentX/currentY,
		 * not the event, so the pick happens under this event's cursor.
		 */
		@Override
		public void mouseMoved(MouseEvent e)
		{
			currentX = e.getX();
			currentY = e.getY();
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				// A consumed event is skipped by the remaining, lower-priority managers; pickables
				// without an interaction manager are passed over.
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseMoved(e, context);
				}
			}

			// Performs highlight
			performHighlight();

			// Update model de la position courante de la souris
			updateMousePositionModel();
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			currentX = e.getX();
			currentY = e.getY();
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseDragged(e, context);
				}
			}

			// Performs highlight
			performHighlight();

			// Update model de la position courante de la souris
			updateMousePositionModel();
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
			currentX = e.getX();
			currentY = e.getY();
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseEntered(e, context);
				}
			}

			// Performs highlight
			performHighlight();

			// Update model de la position courante de la souris
			updateMousePositionModel();
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			// Marks the cursor as outside. Picking during this event therefore uses (-1,-1), and
			// the mouse position node receives (-1,-1).
			currentX = -1;
			currentY = -1;
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseExited(e, context);
				}
			}

			// Reset highlight
			resetHighlight();

			// Update model de la position courante de la souris
			updateMousePositionModel();
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			currentX = e.getX();
			currentY = e.getY();
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseClicked(e, context);
				}
			}

			// Double click sans consommation : reset camera
			if (!e.isConsumed() && e.getClickCount() == 2) invokeResetCamera();
		}

		/**
		 * Press, release, wheel and key handlers do not update currentX/currentY, so their picks
		 * use the last move, drag, enter or click position.
		 */
		@Override
		public void mousePressed(MouseEvent e)
		{
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mousePressed(e, context);
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseReleased(e, context);
				}
			}
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e)
		{
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.mouseWheelMoved(e, context);
				}
			}

			// Consumed after dispatch whether or not a manager took it, so any later listener sees
			// the wheel event as already handled.
			e.consume();
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.keyPressed(e, context);
				}
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.keyReleased(e, context);
				}
			}
		}

		@Override
		public void keyTyped(KeyEvent e)
		{
			List<IPickable> pickables = getPickablesSortedByPriority();
			for (IPickable pickable : pickables)
			{
				if (!e.isConsumed())
				{
					IInteractionManager im = pickable.getInteractionManager();
					if (im != null) im.keyTyped(e, context);
				}
			}
		}
	}
	
	/**
	 * Builds a new MousePositionModel on each call rather than mutating one.
	 */
	private void updateMousePositionModel()
	{
		mousePositionModelNode.setValue(new MousePositionModel(currentX,currentY));
	}

	/**
	 * Retargets the shared reference node, so objects already holding getViewTypeNode follow the
	 * new source and ViewTypeNodeListener keeps listening.
	 */
	public void setViewTypeNode(IValueNode<ViewType> viewTypeNode)
	{
		viewTypeRefNode.setReferenceNode(viewTypeNode);
	}

	public IValueNode<ViewType> getViewTypeNode()
	{
		return viewTypeRefNode;
	}

	public void setCuttingFrameNode(IValueNode<Repere3D> cuttingFrameNode)
	{
		cuttingFrameRefNode.setReferenceNode(cuttingFrameNode);
	}

	public IValueNode<Repere3D> getCuttingFrameNode()
	{
		return cuttingFrameRefNode;
	}

	public void setCoordDisplayNode(IValueNode<CoordDisplay> coordDisplayNode)
	{
		coordDisplayRefNode.setReferenceNode(coordDisplayNode);
	}

	public void addSecondaryFrameNode(IValueNode<FrameModel> frameModelNode)
	{
		secondaryFramesNode.addFrameModelNode(frameModelNode);
	}

	public void removeSecondaryFrameNode(IValueNode<FrameModel> frameModelNode)
	{
		secondaryFramesNode.removeFrameModelNode(frameModelNode);
	}

	// ##############################################
	// #
	// # Classe interne de picking context
	// #
	// ##############################################

	private class V3DPickingContextVTK
	implements
		IV3DPickingContextVTK
	{
		/**
		 * Frame stack seeded with the absolute frame; the top is the frame in which props passed
		 * with usingContextPosition are positioned.
		 */
		private final Deque<Repere3D> pileReperes = new LinkedList<>();
		/**
		 * Lazily created wrapper used to apply the top frame as a user matrix to a prop during
		 * picking.
		 */
		private vtkAssembly assembly;
		private boolean needUpdate = true;

		public V3DPickingContextVTK()
		{
			pileReperes.push(Repere3D.ABSOLU);
		}

		@Override
		public void popRepere()
		{
			// Popping the seeded absolute frame would empty the stack, and element() in push or
			// getAssembly would then throw.
			pileReperes.pop();
			needUpdate = true;
		}

		@Override
		public void pushRepere(Repere3D repere)
		{
			// The new frame is expressed through the current top, so each entry composes every
			// frame pushed before it. Pushing frame B over frame A, for example, stores B
			// transformed by A's change of frame.
			Transformation3D chgtRepere = Transformation3D.repere(pileReperes.element());
			repere = repere.transformer(chgtRepere);
			pileReperes.push(repere);
			needUpdate = true;
		}

		@Override
		public IV3DPickingContextVTK.PickedState pick(final vtkProp prop)
		{
			// Création de la source
			ISourcePickingVTK source = new ISourcePickingVTK() {
				@Override
				public vtkProp getProp()
				{
					return prop;
				}
			};
			
			// Création de la liste de sources
			List<ISourcePickingVTK> lsSources = new ArrayList<>();
			lsSources.add(source);
			
			// Automatic picking
			List<ResultatPickingVTK<ISourcePickingVTK>> lsResultats = getPanel().pick(lsSources,
				V3DViewVTK.this.currentX, V3DViewVTK.this.currentY);
			// Si aucun résultat
			if (lsResultats.isEmpty()) return new IV3DPickingContextVTK.PickedState(false,0.0,Point3D.ORIGINE);
			// Sinon
			else
			{
				// The first result supplies distance and point; an empty result gives (false, 0.0,
				// origin).
				ResultatPickingVTK<ISourcePickingVTK> resultat = lsResultats.get(0);
				return new IV3DPickingContextVTK.PickedState(true,resultat.getDistance(),resultat.getPickedPoint());
			}
		}

		@Override
		public IV3DPickingContextVTK.PickedState pick(vtkProp3D prop3D, boolean usingContextPosition)
		{
			// With the context position the prop is placed alone inside the shared assembly, whose
			// matrix carries the current frame, so the pick sees it where the frame stack puts it.
			// Otherwise the prop is picked at its own position.
			if (usingContextPosition)
			{
				// Clearing first keeps the assembly to exactly one part; parts from earlier picks
				// would otherwise be tested too.
				getAssembly().GetParts().RemoveAllItems();
				getAssembly().AddPart(prop3D);
				return pick(getAssembly());
			}
			else return pick(prop3D);
		}

		/**
		 * Rebuilds the user matrix only after a push or pop, so consecutive picks in the same
		 * frame reuse the matrix.
		 */
		private vtkAssembly getAssembly()
		{
			if (needUpdate)
			{
				if (assembly == null) assembly = new vtkAssembly();
				VTKUtil.setUserMatrixFromRepere3D(assembly,pileReperes.element());
				needUpdate = false;
			}
			return assembly;
		}
	}

	// ##############################################
	// #
	// # Classe interne de context
	// #
	// ##############################################

	/**
	 * Classe V3DViewContext.
	 * Décrit le contexte dans lequel se trouve une vue 3D.
	 *
	 */
	private class V3DViewContext
	implements
		IV3DViewContext
	{
		/**
		 * Per-view defaults: absolute reference frame, no interactive object, size ratio 1.0,
		 * environment textures allowed, static update rate.
		 */
		private final IValueNode<Repere3D> referenceFrameNode = new ValueNode<>(Repere3D.ABSOLU);
		private final IValueNode<IV3DObject<?,?>> currentInteractiveObjectNode = new ValueNode<IV3DObject<?,?>>(null);
		private final IDoubleNode manipSizeRatioNode = new DoubleNode(1.0);
		private final IValueNode<Boolean> envMapTextureAllowed = new ValueNode<>(true);
		private final IValueNode<RenderingUpdateRate> renderingUpdateRateNode = new ValueNode<>(RenderingUpdateRate.Static);

		@Override
		public Dimension getSize()
		{
			return getPanel().getSize();
		}

		@Override
		public IValueNode<RendererModel> getRendererModelNode()
		{
			return rendererModelRefNode;
		}

		@Override
		public void setCameraPosition(Repere3D position)
		{
			rendererModelRefNode.getCameraModelNode().setPosition(position);
		}

		@Override
		public Point2DImm computeWorldToUV(Point3D worldPoint)
		{
			return getPanel().computeWorldToUV(worldPoint);
		}

		@Override
		public Point3D computeWorldToDisplay(Point3D worldPoint)
		{
			return getPanel().computeWorldToDisplay(worldPoint);
		}

		@Override
		public Point3D computeDisplayToWorld(Point3D displayPoint)
		{
			return getPanel().computeDisplayToWorld(displayPoint);
		}

		@Override
		public IV3DRendererContext.PickedPoint getPickedPoint(Point2DImm displayPoint)
		{
			// Création de la source
			ISourcePickingVTK source = new ISourcePickingVTK() {
				@Override
				public vtkProp getProp()
				{
					return root.getSceneVtkProp();
				}
			};
			
			// Automatic picking
			ResultatPickingVTK<ISourcePickingVTK> resultat = getPanel().pick(source,
				V3DViewVTK.this.currentX, V3DViewVTK.this.currentY);

			// Si le résultat est défini
			if (resultat != null)
			{
				// A hit on the scene prop returns its point flagged true. Otherwise the stored
				// cursor is unprojected with y flipped, because display y counts from the bottom:
				// with a height of 600 and currentY 100 the display y is 500.
				Point3D pickedPoint = resultat.getPickedPoint();
				return new IV3DRendererContext.PickedPoint(true,pickedPoint);
			}
			
			// Sinon, renvoies le point 3D
			Point3D pickedPoint = getPanel().computeDisplayToWorld(
				new Point3D(
					V3DViewVTK.this.currentX,
					(int) getPanel().getSize().getHeight() - V3DViewVTK.this.currentY,0));
			return new IV3DRendererContext.PickedPoint(false,pickedPoint);
		}

		@Override
		public IValueNode<MousePositionModel> getMousePositionNode()
		{
			return mousePositionModelNode;
		}

		@Override
		public IValueNode<Repere3D> getReferenceFrameNode()
		{
			return referenceFrameNode;
		}

		@Override
		public void addCursor(Cursor cursor, CursorPriority priority)
		{
			cursorManager.addCursor(cursor, priority);
		}

		@Override
		public void removeCursor(Cursor cursor)
		{
			cursorManager.removeCursor(cursor);
		}

		@Override
		public IValueNode<ViewType> getViewTypeNode()
		{
			return viewTypeRefNode;
		}

		@Override
		public IValueNode<Repere3D> getCuttingFrameNode()
		{
			return cuttingFrameRefNode;
		}

		@Override
		public void setCuttingFrameNode(IValueNode<Repere3D> cuttingFrameNode)
		{
			cuttingFrameRefNode.setReferenceNode(cuttingFrameNode);
		}

		@Override
		public IValueNode<CoordDisplay> getCoordDisplayNode()
		{
			return coordDisplayRefNode;
		}

		@Override
		public IValueNode<FramesModel> getSecondaryFramesNode()
		{
			return secondaryFramesNode;
		}

		@Override
		public void addSecondaryFrameNode(IValueNode<FrameModel> frameModelNode)
		{
			secondaryFramesNode.addFrameModelNode(frameModelNode);
		}

		@Override
		public void removeSecondaryFrameNode(IValueNode<FrameModel> frameModelNode)
		{
			secondaryFramesNode.removeFrameModelNode(frameModelNode);
		}

		@Override
		public IValueNode<IV3DObject<?,?>> getCurrentInteractiveObjectNode()
		{
			return currentInteractiveObjectNode;
		}

		@Override
		public IDoubleNode getManipSizeRatioNode()
		{
			return manipSizeRatioNode;
		}

		@Override
		public IBooleanNode getUsingRulerNode()
		{
			return usingRulerNode;
		}

		@Override
		public IValueNode<RulerModel> getRulerModelNode()
		{
			return V3DViewVTK.this.getRulerModelNode();
		}

		@Override
		public IValueNode<Boolean> getEnvMapTextureAllowedNode()
		{
			return envMapTextureAllowed;
		}

		@Override
		public IValueNode<RenderingUpdateRate> getRenderingUpdateRateNode()
		{
			return renderingUpdateRateNode;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getGraphicContext(Class<T> c)
		{
			// Only an exact match on IVTKGraphicContext returns the panel; any other class,
			// including a subtype or supertype, gives null.
			if (c == IVTKGraphicContext.class) return (T) getPanel();
			else return null;
		}
	}

	public IV3DViewContext getV3DViewContext()
	{
		return context;
	}

	// ##############################################
	// #
	// # Root
	// #
	// ##############################################

	public void copyImageToClipboard()
	{
		getPanel().copyImageToClipboard();
	}

	/**
	 * Root of the displayed hierarchy: its children are the scene and the panel manager, and its
	 * bounds and picking infos cover both.
	 */
	public static class V3DRootVTK
	extends
		AV3DObjectVTKContainer<V3DEmptyState,V3DStandardProperties,IV3DObjectVTK<?,?>>
	{
		/**
		 * Starts with a modifiable scene so objects can be added before any setScene call.
		 */
		private IV3DSceneVTK<?> scene = new V3DSceneModifiableVTK();
		private AV3DPanelManagerVTK panelManager;

		public V3DRootVTK(IV3DObject.Owner owner)
		{
			super(new V3DEmptyState(),new V3DStandardProperties());
			setOwner(owner);
			// The default scene is registered as a child here, so setScene can detach it later
			// like any other scene.
			addV3DObjectIntern(scene);
		}

		public vtkProp getSceneVtkProp()
		{
			return scene.getVtkProp();
		}

		public IV3DSceneVTK<?> getScene()
		{
			return scene;
		}

		public void setScene(IV3DSceneVTK<?> scene)
		{
			// Swaps the child; null is accepted and leaves the root without a scene.
			if (this.scene!=null) removeV3DObjectIntern(this.scene);
			this.scene = scene;
			if (this.scene!=null) addV3DObjectIntern(this.scene);
		}

		public IV3DPanelManager getPanelManager()
		{
			return panelManager;
		}

		public void setPanelManager(AV3DPanelManagerVTK panelManager)
		{
			// Same swap as setScene, so at most one panel manager is a child at a time.
			if (this.panelManager!=null) removeV3DObjectIntern(this.panelManager);
			this.panelManager = panelManager;
			if (this.panelManager!=null) addV3DObjectIntern(this.panelManager);
		}

		public void addV3DObjectToScene(IV3DObjectVTK<?,?> obj)
		{
			// Null objects are ignored and fire no event.
			if (obj!=null)
			{
				scene.addV3DObject(obj);
				// The event name matches neither reset name checked by RootOwner, so it lands in
				// the clipping-range branch there.
				firePropertyChange("V3d_state_changed",null,null);
			}
		}

		public void removeV3DObjectFromScene(IV3DObjectVTK<?,?> obj)
		{
			if (obj!=null)
			{
				scene.removeV3DObject(obj);
				firePropertyChange("V3d_state_changed",null,null);
			}
		}

		@Override
		protected void stateChangedIntern(V3DEmptyState oldState, V3DEmptyState newState) {}

		@Override
		public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context)
		{
			// Invisible roots return an empty array; otherwise the children's infos are
			// concatenated unsorted, and the view sorts them.
			if (isVisible())
			{
				List<PickingInfo> lsPickingInfos = new ArrayList<>();
				for (IV3DObjectVTK<?,?> object : getV3DObjects())
				{
					for (PickingInfo pickingInfo : object.getPickingInfos(context)) lsPickingInfos.add(pickingInfo);
				}
				return lsPickingInfos.toArray(new PickingInfo[lsPickingInfos.size()]);
			}
			else return new PickingInfo[0];
		}
	}

	/**
	 * Reads root's state, not RootOwner.isActive, which always returns true.
	 */
	public boolean isActive()
	{
		return root.isActive();
	}
}
