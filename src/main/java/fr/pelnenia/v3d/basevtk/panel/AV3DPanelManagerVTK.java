/*
 * Abstract camera controller for a VTK scene, turning mouse drags on the view into camera
 * rotation, translation, zoom or rectangle zoom. It adds itself to the scene as one pickable
 * object, so the view sends mouse events to its inner interaction manager. mousePressed picks the
 * mode from the modifiers, mouseDragged applies pixel deltas measured from lastX/lastY, and
 * mouseReleased ends the mode. Camera changes are written to the camera model node from the
 * source's renderer model, and most of them then ask the destination component to reset the
 * clipping range. It also owns a 2D rectangle drawn during rectangle zoom, a camera orientation
 * node refreshed when the renderer changes, and helpers for predefined-view actions and
 * continuous-rotation buttons.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.interaction.AInteractionManager;
import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DManipPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.base.services.Pickable;
import fr.pelnenia.v3d.data.RenderingUpdateRate;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;
import fr.pelnenia.v3d.objects.V3DEmptyState;
import fr.pelnenia.v3d.objects.V3DSquare2DState;
import fr.pelnenia.v3d.objects.vtk.V3DSquare2DVTK;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.view.CursorPriority;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Panneau Swing permettant d'afficher une scene 3D, en utilisant VTK
 */
public abstract class AV3DPanelManagerVTK extends
		AV3DObjectVTKContainer<V3DEmptyState, V3DStandardProperties, IV3DObjectVTK<?, ?>> implements IV3DPanelManager {

	// ==================================================================
	// Attributs
	// ==================================================================

	/** Couleur de fond par défaut */
	private static final V3DColorRGB BACKGROUND_COLOR_DEFAULT = V3DColorRGB.WHITE;

	private static final double COEFF_TRANSLATION = 1.0;

	/** Source graphique (le panel en VTK) */
	private final IV3DPanelManagerSource source;

	/** Mode d'interaction 3D courante */
	private enum TypeInteraction {
		/**
		 * Mode of the drag in progress. It is set in mousePressed and reset to NONE in
		 * mouseReleased; it also sets the picking priority in getPickingInfos.
		 */
		NONE,
		ROTATION,
		TRANSLATION,
		ZOOM,
		SQUARE_ZOOM
	}
	private TypeInteraction interaction = TypeInteraction.NONE;

	/** Position de la souris */
	private int lastX, lastY;

	/** Couleur actuel de fond */
	private V3DColorRGB currentColor;
	
	/** interface réel pour l'accès au destinationComponent */
	public interface IDestinationComponent {
		void invokeResetCamera();
		void invokeResetCameraClippingRange();
	}
	
	/** Orientation courante de la caméra */
	private final IValueNode<V3DCameraOrientation> cameraOrientationNode;

	/** objet contenant le destinationComponent de type réel
	 */
	private final IDestinationComponent destinationComponent;

	/** Rectangle utilisé lors des "Zoom Selection" */
	private final V3DSquare2DVTK square;

	// ==================================================================
	//
	// Constructeur
	//
	// ==================================================================

	public AV3DPanelManagerVTK(IV3DPanelManagerSource source, IDestinationComponent destinationComponent) {

		// Création des propriété standard de la scene 3D
		super(new V3DEmptyState(), new V3DStandardProperties());

		// source must be assigned before setBackgroundColor below, which dereferences it.
		this.source = source;
		this.destinationComponent = destinationComponent;
		
		// Couleur de fond
		setBackgroundColor(BACKGROUND_COLOR_DEFAULT);

		// Rectangle utilisé pour le "Zoom Selection"
		V3DSquare2DState state = new V3DSquare2DState(Point2DImm.ORIGINE, Point2DImm.ORIGINE, V3DColorRGB.BLUE, 1, true);
		IV3DProperties properties = new V3DStandardProperties(false);
		// The rectangle starts with both corners at the origin; mousePressed resets both corners
		// before each rectangle zoom.
		square = new V3DSquare2DVTK(state, properties);
		// Added as an internal child so that it is drawn as part of this container.
		addV3DObjectIntern(square);

		setUsingStandardHighlight(false);

		// Seeded with the source's current orientation; contextSourceChanged refreshes it when the
		// renderer changes.
		cameraOrientationNode = new ValueNode<>(getSource().getCameraOrientation());
		
		// Ecoute du WorkSpace
		listenToContextSource(EContextSource.ViewType);
		listenToContextSource(EContextSource.Renderer);
	}

	private V3DManipPropertiesWithColor createMeasureProperties() {
		V3DManipPropertiesWithColor properties = new V3DManipPropertiesWithColor(V3DColorRGB.BLACK);
		properties.setVisible(false);
		return properties;
	}
	protected final IV3DPanelManagerSource getSource() {
		return source;
	}

	@Override
	protected void contextSourceChanged(EContextSource source) {
		super.contextSourceChanged(source);
		// Only a Renderer change refreshes the orientation node; a ViewType change gets only the
		// superclass handling.
		switch (source) {
		case Renderer:
			cameraOrientationNode.setValue(getSource().getCameraOrientation());
			break;
		default:
			break;
		}
	}

	// ==================================================================
	//
	// Implementation de IV3DPanelManager
	//
	// ==================================================================

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {

		// Recupere les objet sous le curseur
		List<PickingInfo> lsInfos = new ArrayList<>();

		// Priorité des objets picks. (Ne pas remonté les objets cliqués si un déplacement de caméra est en cours.
		PickingPriority priority = (interaction == TypeInteraction.NONE) ? PickingPriority.LOW : PickingPriority.INTERACTIVE;

		// Objet cliqué : permet d'interragir avec le panel 2D pour rotation/zoom/selection
		IPickable pickable = new Pickable(this, interactionMgr);
		// A single entry is always returned. Its priority is LOW while idle and INTERACTIVE during
		// a drag, so an ongoing camera move is not taken over by other objects under the cursor.
		lsInfos.add(new PickingInfo(pickable, priority));

		return lsInfos.toArray(new PickingInfo[lsInfos.size()]);
	}

	/**
	 * Indique si le panel est 2D (vue de dessus) ou 3D
	 */
	protected abstract boolean isA2DManager();

	/**
	 * Helper dédié à l'implementation des gestionnaires de la manipulation du point de vue
	 * ------------------------------------------------------------------
	 */
	@Override
	final public void translate(double dx, double dy) {

		ICameraModelNode cameraModelNode = getSource().getRendererModelNode().getCameraModelNode();
		CameraModel cameraModel = cameraModelNode.getValue();

		Point3D position = cameraModel.getPosition();
		Point3D focalPoint = cameraModel.getFocalPoint();
		// Camera frame: z points from the camera to the focal point, y is the view-up vector and x
		// = y × z is the horizontal screen axis.
		Vecteur3D z = new Vecteur3D(position, focalPoint).normalize();
		Vecteur3D y = cameraModel.getViewUp().getVecteur();
		Vecteur3D x = y.cross(z);

		// Converts pixels to world units. Parallel scale is half the visible height, so with a
		// parallel scale of 10 and a height of 500 px one pixel is 0.04, and a 25 px drag moves
		// the view by 1 unit.
		double scale = 2 * cameraModel.getParallelScale() / source.getHeight();
		Vecteur3D translation = ((x.mult(dx)).add(y.mult(dy))).mult(scale);
		
		// Position and focal point move by the same vector, so the viewing direction does not
		// change.
		cameraModelNode.setPosition(position.add(translation));
		cameraModelNode.setFocalPoint(focalPoint.add(translation));

		destinationComponent.invokeResetCameraClippingRange();
	}

	@Override
	final public void rotate(double dx, double dy) {

		ICameraModelNode cameraModelNode = getSource().getRendererModelNode().getCameraModelNode();

		// Azimuth, elevation and view-up correction are grouped in one camera transaction. The
		// horizontal delta is negated for azimuth, and the vertical delta is used as elevation.
		cameraModelNode.pushCameraTransaction();
		cameraModelNode.azimuth(-dx);
		cameraModelNode.elevation(dy);
		// Brings view-up back to perpendicular after the elevation change.
		cameraModelNode.orthogonalizeViewUp();
		cameraModelNode.popCameraTransaction();

		destinationComponent.invokeResetCameraClippingRange();
	}

	@Override
	final public void zoom(double d) {

		ICameraModelNode cameraModelNode = getSource().getRendererModelNode().getCameraModelNode();
		CameraModel cameraModel = cameraModelNode.getValue();
		// Exponential factor. A delta of 10 gives about 1.219 and divides the parallel scale by
		// it, zooming in; negative deltas zoom out, and 0 leaves the scale unchanged.
		double zoomFactor = Math.pow(1.02, d);
		cameraModelNode.setParallelScale(cameraModel.getParallelScale() / zoomFactor);
	}

	@Override
	final public void setCameraToPredefinedView(V3DEnumOrientationVue orientation) {
		source.setCamToPredefinedView(orientation);   // But final : evite les appels directs à source
		source.repaint();
	}

	@Override
	public void resetCamera() {

		source.resetCamera();
		source.repaint();
	}


	// ==================================================================
	//
	//  Interaction Manager
	//
	// ==================================================================

	private final IInteractionManager interactionMgr = new InteractionMgr();
	/**
	 * Receives the mouse events routed through the Pickable built in getPickingInfos, and reads
	 * and writes the outer interaction and lastX/lastY fields.
	 */
	private class InteractionMgr extends AInteractionManager {

		/**
		 * At most one cursor is registered at a time: setCurrentCursor removes the previous one
		 * before adding the new one, and null simply clears it.
		 */
		private Cursor cursor = null;
		private void setCurrentCursor(Cursor cursor) {
			if (this.cursor != null) {
				removeCursor(this.cursor);
			}
			this.cursor = cursor;
			if (this.cursor != null) {
				addCursor(this.cursor, CursorPriority.HIGH);
			}
		}

		@Override
		public void mousePressed(MouseEvent e, IV3DViewContext context) {

			// With nothing visible, the press is ignored and interaction stays NONE, so
			// mouseDragged also does nothing.
			if (source.getVisibleActorCount() == 0) {
				return;
			}

			// Met les les vitesse d'interractions en wireframe
			source.setDesiredUpdateRate(5.0);
			// The desired rate is 5.0 while dragging and 0.01 after release. The context may be
			// null, in which case only the rate node update is skipped.
			if (getContext() != null) {
				getContext().getRenderingUpdateRateNode().setValue(RenderingUpdateRate.Interactive);
			}

			lastX = e.getX();
			lastY = e.getY();

			// Ctrl + clic
			if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
				// Ctrl is tested with a mask, so it wins over any button combination.
				interaction = TypeInteraction.SQUARE_ZOOM;
				setCurrentCursor(getSquareZoomCursor());

				// Prépare le rectangle pour le Zoom Selection
				V3DSquare2DState state = square.getState();
				// Swing y grows downward and the rectangle uses a bottom-left origin. For example,
				// height 600 and y 100 give 500. Both corners are set to the press point, so the
				// rectangle starts empty.
				Point2DImm point = new Point2DImm(lastX, source.getHeight() - lastY);
				state = state.getStateWithNewPoint1(point);
				state = state.getStateWithNewPoint2(point);
				square.setState(state);
			}			
			else if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
				// The left and right button branches compare the modifiers exactly, so a press
				// such as Shift plus left button does not match them. It falls to rotation in 3D
				// and leaves NONE in 2D.
				interaction = TypeInteraction.TRANSLATION;
				setCurrentCursor(getTranslationCursor());
			}			
			else if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				interaction = TypeInteraction.ZOOM;
				setCurrentCursor(getZoomCursor());
			}			
			else if (!isA2DManager()) {  // Ne pas tourner lorsq'on est en vue 2D
				interaction = TypeInteraction.ROTATION;
				setCurrentCursor(getRotationCursor());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e, IV3DViewContext context) {

			// Applies the rectangle zoom with the corners reached during the drag, then hides the
			// rectangle.
			if (interaction == TypeInteraction.SQUARE_ZOOM) {
				V3DSquare2DState state = square.getState();
				zoom(state.getPoint1(), state.getPoint2());
				square.setVisible(false);
				source.repaint();
			}

			// Runs on every release, even when the press was ignored, so the rate and mode always
			// return to idle.
			source.setDesiredUpdateRate(0.01);
			if (getContext() != null) {
				getContext().getRenderingUpdateRateNode().setValue(RenderingUpdateRate.Static);
			}

			interaction = TypeInteraction.NONE;
			setCurrentCursor(null);
		}

		@Override
		public void mouseMoved(MouseEvent e, IV3DViewContext context) {

			// Keeps the last position current between drags; mousePressed overwrites it anyway.
			lastX = e.getX();
			lastY = e.getY();
		}

		@Override
		public void mouseDragged(MouseEvent e, IV3DViewContext context) {

			if (source.getVisibleActorCount() == 0) {
				return;
			}

			// On recupere la position de la souris
			int x = e.getX();
			int y = e.getY();

			// Deltas are pixels since the previous event. ZOOM uses only the vertical delta, and
			// NONE falls through to the repaint below.
			switch (interaction) {
			case ROTATION:
				rotate(x - lastX, y - lastY);
				break;

			case TRANSLATION:
				translate(x - lastX, y - lastY);
				break;

			case ZOOM:
				zoom(y - lastY);
				break;

			case SQUARE_ZOOM:
				// Only the second corner follows the mouse; the first stays at the press point.
				// The rectangle becomes visible on the first drag event.
				V3DSquare2DState state = square.getState();
				Point2DImm point = new Point2DImm(x, source.getHeight() - y);
				state = state.getStateWithNewPoint2(point);
				square.setState(state);
				square.setVisible(true);
				break;

			default:
			}

			// On met a jour la derniere position connue de la souris
			lastX = x;
			lastY = y;

			// Repaints after every drag event, including when no mode is active.
			source.repaint();

			// Consomme l'evennement si le draggage est en cours (plus d'autres interractions)
			if (interaction != TypeInteraction.NONE) {
				// Consumed only during an active mode, so other handlers do not also act on the
				// drag.
				e.consume();
			}
		}
	}

	/**
	 * Helper dédié au Zoom Selection
	 */
	private void zoom(Point2DImm p1, Point2DImm p2) {

		// Equal corners, for example a Ctrl-click without a drag, leave the camera unchanged and
		// avoid a zero parallel scale.
		if (p1.equals(p2)) {
			return;
		}

		// Ancien milieu de l'ecran
		Point2DImm milieuEcran = new Point2DImm(source.getWidth() / 2, source.getHeight() / 2);
		Point3D milieuEcranWorld = source.computeDisplayToWorld(milieuEcran.asPoint3D());

		// Nouveau centre
		Point2DImm milieuRec = Point2DImm.milieu(p1, p2);
		Point3D milieuRecWorld = source.computeDisplayToWorld(milieuRec.asPoint3D());

		// On defini la nouvelle camera
		ICameraModelNode cameraModelNode = getSource().getRendererModelNode().getCameraModelNode();
		CameraModel cameraModel = cameraModelNode.getValue();
		// Moves the world point under the screen center to the world point under the rectangle
		// center; focal point and position both move by this vector.
		Vecteur3D trans = new Vecteur3D(milieuEcranWorld, milieuRecWorld);
		Point3D focalPointOld = cameraModel.getFocalPoint();
		Point3D focalPointNew = focalPointOld.add(trans);
		Point3D positionOld = cameraModel.getPosition();
		Point3D positionNew = positionOld.add(trans);

		cameraModelNode.setFocalPoint(focalPointNew);
		cameraModelNode.setPosition(positionNew);

		// On zoom
		double facteurX = Math.abs(p2.getX() - p1.getX()) / source.getWidth();
		double facteurY = Math.abs(p2.getY() - p1.getY()) / source.getHeight();
		// The larger ratio keeps the whole rectangle visible. A 200×100 rectangle in an 800×600
		// view gives 0.25 and about 0.167, so the scale is multiplied by 0.25, which is a fourfold
		// zoom.
		double zoomFactor = Math.max(facteurX, facteurY);
		cameraModelNode.setParallelScale(cameraModel.getParallelScale() * zoomFactor);
	}

	private Cursor getRotationCursor() {
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
	private Cursor getTranslationCursor() {
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}
	private Cursor getZoomCursor() {
		return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	}
	private Cursor getSquareZoomCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	
	// ==================================================================
	//
	// Implementation de AV3DObjectVTKContainer
	//
	// ==================================================================

	@Override
	protected void stateChangedIntern(V3DEmptyState oldState, V3DEmptyState newState) {
	}

	/**
	 * This container has an empty state and no geometry of its own, so the state, opacity and
	 * highlight hooks do nothing and no bounds are returned.
	 */
	@Override
	protected void updateOpacityIntern() {
	}

	@Override
	protected void updateHighlightIntern() {
	}

	@Override
	protected double[] getBoundsIntern() {
		return null;
	}

	// ==================================================================
	//
	// Implementation Swing
	//
	// ==================================================================

	@Override
	public void installe(IV3DViewContext context) {

		super.installe(context);
		// Fired after the superclass has installed the container, and again after uninstall, both
		// times with null old and new values.
		firePropertyChange("V3d_reset_toolbar", null, null);
	}

	@Override
	public void desinstalle(IV3DViewContext context) {

		super.desinstalle(context);
		firePropertyChange("V3d_reset_toolbar", null, null);
	}

	/**
	 * Action basculant la caméra entre les deux vues prédéfinies d'un axe
	 */
	private class DoubleOrientationAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private final V3DCameraOrientation.ENaturalAxis axis;
		private final String libelleVue1, libelleVue2;
		/**
		 * There are two views per axis. Each has a label, an icon for exact alignment (Parfait)
		 * and an icon for near alignment (Proche), chosen in updateAction.
		 */
		private final ImageIcon iconeParfait1, iconeProche1, iconeParfait2, iconeProche2;
		private final boolean button;
		private final IROValueNode<V3DCameraOrientation> cameraOrientationNode;
		private final CameraOrientationListener cameraOrientationListener;

		public DoubleOrientationAction(final V3DCameraOrientation.ENaturalAxis axis,
				final String libelleVue1, final ImageIcon iconeParfait1, final ImageIcon iconeProche1,
				final String libelleVue2, final ImageIcon iconeParfait2, final ImageIcon iconeProche2,
				final IROValueNode<V3DCameraOrientation> cameraOrientationNode,
				final boolean button) {

			cameraOrientationListener = new CameraOrientationListener();

			this.axis = axis;
			this.libelleVue1 = libelleVue1;
			this.libelleVue2 = libelleVue2;
			this.iconeParfait1 = iconeParfait1;
			this.iconeProche1 = iconeProche1;
			this.iconeParfait2 = iconeParfait2;
			this.iconeProche2 = iconeProche2;
			this.cameraOrientationNode = cameraOrientationNode;
			this.button = button;

			// Listening starts only after every field is set, and updateAction then sets the first
			// icon and label.
			cameraOrientationListener.listenTo(cameraOrientationNode);

			updateAction();
		}

		private void updateAction() {

			// The Action key strings for tooltip, name and icon: a button shows the label as its
			// tooltip, while a menu item shows it as its name.
			String labelKey = this.button ? "ShortDescription" : "Name";

			final V3DCameraOrientation cameraOrientation = this.cameraOrientationNode.getValue();
			// Tests run in order: exactly forward, exactly backward, nearer forward, otherwise
			// backward. The label names the view the camera is on or nearest to.
			if (cameraOrientation.isPerfectlyDirectedForward(this.axis)) {
				this.putValue("SmallIcon", this.iconeParfait1);
				this.putValue(labelKey, this.libelleVue1);
			} else if (cameraOrientation.isPerfectlyDirectedBackward(this.axis)) {
				this.putValue("SmallIcon", this.iconeParfait2);
				this.putValue(labelKey, this.libelleVue2);
			} else if (cameraOrientation.isDirectedForward(axis)) {
				this.putValue("SmallIcon", this.iconeProche1);
				this.putValue(labelKey, this.libelleVue1);
			} else {
				this.putValue("SmallIcon", this.iconeProche2);
				this.putValue(labelKey, this.libelleVue2);
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Exact alignment toggles to the opposite view; otherwise the camera snaps to the side
			// it is nearer to. For example, a camera slightly off forward snaps to forward, and
			// the next click goes to backward.
			final V3DCameraOrientation cameraOrientation = this.cameraOrientationNode.getValue();
			if (cameraOrientation.isPerfectlyDirectedForward(axis)) {
				AV3DPanelManagerVTK.this.setCameraToPredefinedView(
						V3DCameraOrientation.getBackwardPredefinedOrientation(axis));
			}
			else if (cameraOrientation.isPerfectlyDirectedBackward(this.axis)) {
				AV3DPanelManagerVTK.this.setCameraToPredefinedView(
						V3DCameraOrientation.getForwardPredefinedOrientation(axis));
			}
			else if (cameraOrientation.isDirectedForward(axis)) {
				AV3DPanelManagerVTK.this.setCameraToPredefinedView(
						V3DCameraOrientation.getForwardPredefinedOrientation(axis));
			}
			else {
				AV3DPanelManagerVTK.this.setCameraToPredefinedView(
						V3DCameraOrientation.getBackwardPredefinedOrientation(axis));
			}
		}

		private class CameraOrientationListener extends ANodeListener {		

			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				// Refreshes the icon and label after each transaction on the orientation node.
				updateAction();
			}
		}
	}

	/** Création d'un bouton de rotation continue de la caméra */
	private JButton createRotationButton(String libelle, ImageIcon icon, final double azimuth, final double elevation, final double roll) {

		JButton button = new JButton(icon);
		button.setToolTipText(libelle);

		// Action qui sera capturé par le timer
		final Timer timer = new Timer(1, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rotateCamera(azimuth, elevation, roll);
			}
		});
		timer.setInitialDelay(100);

		// Active/desactive l'overAll Timer
		button.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				timer.start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				timer.stop();
				// After the timer stops, one last quarter step is applied; with an azimuth of 2
				// that is 0.5, so 0.75 after scaling.
				rotateCamera(0.25 * azimuth, 0.25 * elevation, 0.25 * roll);
			}
		});

		return button;
	}

	/** Helper cablé sur un timer recursif */
	private void rotateCamera(double azimuth, double elevation, double roll) {

		ICameraModelNode cameraModelNode = getSource().getRendererModelNode().getCameraModelNode();

		cameraModelNode.pushCameraTransaction();
		// Each angle is scaled by 1.5 before it is applied, inside one camera transaction.
		cameraModelNode.azimuth(azimuth * 1.5);
		cameraModelNode.elevation(elevation * 1.5);
		cameraModelNode.roll(roll * 1.5);
		cameraModelNode.orthogonalizeViewUp();
		cameraModelNode.popCameraTransaction();
		
		destinationComponent.invokeResetCameraClippingRange();
	}
	
	private IDestinationComponent getDestinationComponent() {

		return destinationComponent;
	}
    private void setBackgroundColor(V3DColorRGB color) {
    	// Keeps the color and passes its AWT conversion to the source.
    	currentColor = color;
        source.setVTKBackground(V3DColorRGB.toAWTColor(currentColor));
    }

}
