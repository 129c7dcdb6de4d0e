/*
 * Embeds a VTK render panel in a Swing panel and drives a parallel-projection main renderer plus a
 * small corner renderer on a second layer, whose own camera copies the main camera's orientation.
 * A nested value node publishes the panel size, the main camera model and whether the render
 * window exists, and recomputes that value on resize, on camera transactions and when the window
 * is created. A listener on that node then refreshes the lighting and the corner renderer after
 * each transaction. The panel also does picking, world/display/UV conversions, preset camera views
 * and clipboard snapshots, and most public methods assert they run on the Swing event dispatch
 * thread.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;
import fr.pelnenia.v3d.data.renderer.IRendererModelNode;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vtk.vtkCamera;
import vtk.vtkCellPicker;
import vtk.vtkGPUVolumeRayCastMapper;
import vtk.vtkImageData;
import vtk.vtkProp;
import vtk.vtkPropAssembly;
import vtk.vtkRenderer;
import vtk.vtkUnsignedCharArray;
import vtk.vtkVolumeProperty;
import vtk.vtkWindowToImageFilter;

/**
 * Conteneur d'affichage VTK sans control
 */
public class V3DPanelVTK extends JPanel implements IV3DPanelManagerSource, IV3DPickerVTK, IVTKGraphicContext
{
	private static final long serialVersionUID = 4117050426674234169L;
	/**
	 * Static, so specialPaint switches every instance between copying the VTK image by hand and
	 * the normal Swing paint followed by a VTK render.
	 */
	private static boolean IS_SPECIAL_PAINT = false;
	
	// VTK
	private final vtkPanelEx.IOwner panelOwner = new VtkPanelOwner();
	/**
	 * Not final because reinitPanel swaps in a new inner panel after a rendering failure, so other
	 * members must always read this field and not keep a copy.
	 */
	private vtkPanelEx panel;
	private final V3DCameraVTK camera;
	/**
	 * Separate camera for the corner renderer; its focal point is fixed at the origin and
	 * updateCameraRepereFromCamera moves only its position and view-up.
	 */
	private final V3DCameraVTK cameraRepere;
	private vtkPropAssembly assemblyRepere;		// Assembly contenant les acteurs de l'encadre
	private vtkRenderer rendererCameraRepere;	// Renderer de l'encadre
	/**
	 * Starts at 0.0, so the first updateViewport runs always reapply the viewport unless the
	 * panel's width is 0.
	 */
	private double lastPanelDimensionRatio;
	/**
	 * Created lazily by getCellPicker and reused by every pick call.
	 */
	private vtkCellPicker picker;
	
	// Node 
	private final IRendererModelNode rendererModelNode;
	private final RendererModelNodeListener rendererListener = new RendererModelNodeListener();
	
	// Construction
	public V3DPanelVTK()
	{
		// Border layout lets the inner VTK panel, the only child, fill this panel.
		super(new BorderLayout());
		panel = new vtkPanelEx(panelOwner);
		add(panel);
		validate();
		setMinimumSize(new Dimension(20,20));
		
		// The main camera is switched to parallel projection here; computeWorldToUV relies on
		// this, because it turns the parallel scale into a visible world height.
		this.panel.GetRenderer().GetActiveCamera().ParallelProjectionOn();
		this.camera = new V3DCameraVTK(this.panel.GetRenderer().GetActiveCamera());
		this.cameraRepere = new V3DCameraVTK(new vtkCamera());
		this.cameraRepere.getCameraModelNode().setFocalPoint(Point3D.ORIGINE);
		
		// The inner panel must exist before this node is built, since its constructor registers a
		// listener on it through addPanelListener.
		this.rendererModelNode = new RendererModelNode(this.camera.getCameraModelNode(), this);
		this.rendererListener.listenTo(this.rendererModelNode);
		
		// Needs the main renderer and render window from the inner panel, so it runs last in the
		// constructor.
		createRepere3D();
	}
	
	// L'écouteur du panel vtk
    private class VtkPanelOwner implements vtkPanelEx.IOwner
    {
    	/**
    	 * Deferring through invokeLater queues the rebuild on the event dispatch thread, so the
    	 * swap happens outside the call that reported the failure.
    	 */
    	@Override
    	public void renderingException()
    	{
    		SwingUtilities.invokeLater(new Runnable() 
    		{
				@Override
				public void run() {reinitPanel();}
			});
    	}
    }
	// Fonction de réinit du panel vtk
    private void reinitPanel()
    {
		// The failed inner panel is removed before the new one is added, so the BorderLayout
		// center holds only the replacement.
		remove(this.panel);
		this.panel = new vtkPanelEx(this.panel);
		add(this.panel);
		validate();
    }
	
	//RendererModelNode
	private class RendererModelNodeListener extends ANodeListener
	{
		/**
		 * Runs after each transaction on the renderer model node (a resize, a camera change or
		 * window creation), re-syncing the light and then the corner renderer's viewport and
		 * camera.
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException 
		{
			V3DPanelVTK.this.panel.UpdateLight();
			updateRendererRepere();
		}
	}
	
	// API PUBLIC

	@Override
	public void setSize(Dimension d)
	{
		assert SwingUtilities.isEventDispatchThread();
		// Only the inner VTK panel is resized; this panel's own size is left unchanged by this
		// override.
		this.panel.setSize(d.width, d.height);
	}
	public Color getVTKBackground()
	{
		assert SwingUtilities.isEventDispatchThread();
		double[] bg = this.panel.GetRenderer().GetBackground();
		// VTK stores color channels as doubles in the range 0 to 1, which is the range the float
		// Color constructor expects.
		return new Color((float) bg[0], (float) bg[1], (float) bg[2]);
	}
	@Override
	public void setVTKBackground(Color bg)
	{
		assert SwingUtilities.isEventDispatchThread();
		// Swing channels run from 0 to 255 and VTK's from 0 to 1; for example red 255 becomes 1.0
		// and 128 becomes about 0.502.
		this.panel.GetRenderer().SetBackground(bg.getRed()/255.0, bg.getGreen()/255.0, bg.getBlue()/255.0);
	}

	/**
	 * Input listeners are forwarded to the inner VTK panel, because that component fills this
	 * panel and is the one that receives the mouse and key events.
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) {this.panel.addMouseListener(l);}
	@Override
	public synchronized void removeMouseListener(MouseListener l) {this.panel.removeMouseListener(l);}
	@Override
	public synchronized void addMouseMotionListener(MouseMotionListener l) {this.panel.addMouseMotionListener(l);}
	@Override
	public synchronized void removeMouseMotionListener(MouseMotionListener l) {this.panel.removeMouseMotionListener(l);}
	@Override
	public synchronized void addMouseWheelListener(MouseWheelListener l) {this.panel.addMouseWheelListener(l);}
	@Override
	public synchronized void removeMouseWheelListener(MouseWheelListener l) {this.panel.removeMouseWheelListener(l);}
	@Override
	public synchronized void addKeyListener(KeyListener l) {this.panel.addKeyListener(l);}
	@Override
	public synchronized void removeKeyListener(KeyListener l) {this.panel.removeKeyListener(l);}
	
	// Pour pouvoir ajouter et retirer les écouteurs au panel interne vtk
	public void addPanelListener(fr.pelnenia.myvtk.vtkPanelEx.vtkPanelListener l) {this.panel.addListener(l);}
	public void removePanelListener(fr.pelnenia.myvtk.vtkPanelEx.vtkPanelListener l) {this.panel.removeListener(l);}
	
	/**
	 * Id of the thread that first called paint; -1 means paint has not run yet.
	 */
	private long id=-1;
	
	@Override
	public void paint(Graphics g)
	{
		// On teste si l'appel à paint est bien
		// dans le thread d'origine
		if (id == -1){
			// The first call only records the thread and draws nothing; later calls on the same
			// thread paint, and calls from any other thread only print the error.
			id = Thread.currentThread().getId();
		}
		else if (id == Thread.currentThread().getId()){
			
		    if (IS_SPECIAL_PAINT){
		    	
		    	// Reads back the render window's current pixels through a window-to-image filter,
		    	// then copies them by hand into a Swing image.
		    	vtkImageData imageData = this.getCurrentImageData();
		    	// Création de l'image swing que l'on va écrire ensuite à l'écran

			    int width = imageData.GetDimensions()[0];
			    int height = imageData.GetDimensions()[1];
				BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				         
				// Parcours de l'image vtk
			    vtkUnsignedCharArray scalars = (vtkUnsignedCharArray) imageData.GetPointData().GetScalars();
			    int cpt = 0;
			    // VTK image rows start at the bottom and Swing rows at the top, so row y (counted
			    // from 1) goes to Swing row height - y; with height 100, the first VTK row lands
			    // on row 99 and the last on row 0.
			    for (int y=1;  y<=height; y++){
			    	for (int x=0; x<width; x++){
			    		// Copy de la couleur du pixel vtk vers le pixel swing
			            double[] color = scalars.GetTuple3(cpt++);
			            // Packs an opaque alpha with the red, green and blue bytes; for example
			            // (255, 128, 0) gives 0xFFFF8000.
			            int rgb = 0xff000000 | (((int)color[0]) << 16 | (((int)color[1]) << 8) | ((int)color[2]));
			            image.setRGB(x, height -y, rgb);
			        }
			    }
			    
			    // Peindre
			    Graphics2D g2d = (Graphics2D)(g.create());  
			    try{
			        g2d.drawImage(image, 0, 0, null);
			     } finally {
			        g2d.dispose();
			    }
			    
		    }
		    else{
		        super.paint(g);
		        // Swing paints its children first, then the VTK renderer draws into the render
		        // window.
		        this.panel.Render(); // Rendu du renderer VTK dans la Render Window VTK
		    }
		}
		else{
			System.err.println("Erreur de thread VTK provoquée par une exception non catchée");
		}
	}

	@Override
	public boolean hasFocus() {return this.panel.hasFocus();}
	
	/**
	 * Ajoute un acteur au renderer VTK 
	 * @param prop doit être exécuté dans le thread qui crée de panel Swing
	 */
	//@TODO mutex ?
	public void addProp(vtkProp prop)
	{
		assert SwingUtilities.isEventDispatchThread();
		this.panel.GetRenderer().AddActor(prop);
	}
	/**
	 * Clears every part of the corner assembly, so the corner shows just the given prop; calling
	 * it again replaces the previous one.
	 */
	public void addPropEncadre(vtkProp prop) {
		this.assemblyRepere.GetParts().RemoveAllItems();
		this.assemblyRepere.AddPart(prop);
		this.assemblyRepere.Modified();
		updateRendererRepere();
	}
	
	/**
	 * Supprime un acteur au renderer VTK 
	 * @param prop doit être exécuté dans le thread qui crée de panel Swing
	 */
	//@TODO mutex ?
	public void removeProp(vtkProp prop)
	{
		assert SwingUtilities.isEventDispatchThread();
		this.panel.GetRenderer().RemoveActor(prop);
	}

	/**
	 * Application du resetCamera so VTK
	 * @see vtkRenderer.ResetCamera doit être exécuté dans le thread qui crée de panel Swing
	 */
	@Override
	public void resetCamera()
	{
		assert SwingUtilities.isEventDispatchThread();
		// Skipped until the render window has been created, because VTK needs the window to
		// compute the camera.
		if (this.panel.isWindowSet())
			this.panel.resetCamera();
	} 
	/**
	 * Permet de spécifier des bounds de calcul
	 * @param bounds doit être exécuté dans le thread qui crée de panel Swing
	 */
	public void resetCamera(double[] bounds)
	{
		assert SwingUtilities.isEventDispatchThread();
		// A null bounds array is ignored instead of being passed on to VTK.
		if (bounds!=null){
			this.panel.resetCamera(bounds);
		}
	} 
	
	/**
	 * Application du resetCameraClippingRange VTK
	 * @see vtkRenderer.ResetCameraClippingRange doit être exécuté dans le thread qui crée de panel Swing
	 */
	@Override
	public void resetCameraClippingRange()
	{
		assert SwingUtilities.isEventDispatchThread();
		if (this.panel.isWindowSet())
			this.panel.resetCameraClippingRange();
	} 
	public void resetCameraClippingRange(double[] bounds)
	{
		assert SwingUtilities.isEventDispatchThread();
		if (this.panel.isWindowSet())
			this.panel.resetCameraClippingRange(bounds);
	} 
	
	@Override
	public int getVisibleActorCount() {return this.panel.GetRenderer().VisibleActorCount();}
	
	@Override
	public void setDesiredUpdateRate(double rate) {this.panel.GetRenderWindow().SetDesiredUpdateRate(rate);}
	
	@Override
	public Point3D computeWorldToDisplay(Point3D worldPoint){
		vtkRenderer ren = this.panel.GetRenderer();
		// VTK takes the world point in homogeneous coordinates (x, y, z, w).
		ren.SetWorldPoint(worldPoint.getX(), worldPoint.getY(), worldPoint.getZ(), 1.0);
		ren.WorldToDisplay();
		return new Point3D(ren.GetDisplayPoint());
	}	
	@Override
	public Point3D computeDisplayToWorld(Point3D displayPoint){
		vtkRenderer ren = this.panel.GetRenderer();
		// The display point is (x, y, z) in VTK display coordinates, with y counted upward from
		// the bottom of the window.
		ren.SetDisplayPoint(displayPoint.toArray());
		ren.DisplayToWorld();
		return new Point3D(ren.GetWorldPoint());
	}
	
	/**
	 * Calcul la position de dans le repère (UV) de la caméra,
	 * par raport à l'origine de coordonnée du monde
	 *  
	 * @param worldPoint point dans le repère du monde
	 * @return la position dans le (UV), ou null si le point est null ou si les dimensions sont nulles
	 */
	public Point2DImm computeWorldToUV(final Point3D worldPoint){
		if (worldPoint != null){
			
			// Calcul de la hauteur et de la largeur de la vue
			final double displayWidth = getWidth();
			final double displayHeight = getHeight();
			if (displayWidth > 0 && displayHeight > 0){
				// In parallel projection VTK's parallel scale is half the visible world height; a
				// scale of 5 means 10 world units from top to bottom.
				final double worldHeight = 2.0 * this.camera.getCameraModelNode().getValue().getParallelScale();
				if (worldHeight > 0.0){
					// Keeps the display aspect ratio; with an 800x400 display and world height 10
					// the visible width is 20.
					final double worldWidth = worldHeight * displayWidth / displayHeight;
					
					// Calcul de du point par raport au monde
					final Point3D displayPoint = computeWorldToDisplay(worldPoint);
					final double ratioWidth = displayPoint.getX() / displayWidth;
					final double ratioHeight = displayPoint.getY() / displayHeight;
					
					// Calcul de l'origine du monde dans la vue
					final Point3D displayOrigine = computeWorldToDisplay(Point3D.ORIGINE);
					final double ratioWidthOrigine = displayOrigine.getX() / displayWidth;
					final double ratioHeightOrigine = displayOrigine.getY() / displayHeight;
					
					
					// Calcul de la position du monde dans le (UV) considérant comme 0 l'origine du monde
					return new Point2DImm(worldWidth  * (ratioWidth  - ratioWidthOrigine),
										  worldHeight * (ratioHeight - ratioHeightOrigine));
				}
				else System.err.println("Dimensions world égales à 0");
			}
			else System.err.println("Dimensions display égales à 0");
		}
		// Reached for a null point, a zero-sized panel or a non-positive parallel scale.
		return null;
	}
	
	@Override
	public IRendererModelNode getRendererModelNode() {return this.rendererModelNode;}
	
	// Picking
	@Override
	public <S extends ISourcePickingVTK> List<ResultatPickingVTK<S>> pick(List<S> sources, int x, int y) {
		// Récupération du picker vtk
		vtkCellPicker picker = getCellPicker();
		
		// Holds one entry for each source without a prop and one for each source whose prop is
		// hit, in source order; sources with a missed prop are left out.
		List<ResultatPickingVTK<S>> resultats = new ArrayList<ResultatPickingVTK<S>>();
		for (S source : sources){
			Point3D cameraPosition = this.camera.getCameraModelNode().getValue().getPosition();
			
			if (source.getProp() == null){
				// mode selection Aucun actor sp5cifié
				Point3D displayPoint = new Point3D(x, this.panel.getHeight() - (double)y, 0.0);
				Point3D worldPoint = computeDisplayToWorld(displayPoint);
				double distance = Point3D.distance(worldPoint, cameraPosition);
				resultats.add(new ResultatPickingVTK<S>(source, distance, worldPoint));
			}
			else{
				// The pick list is reset and given only this source's prop, so with pick-from-list
				// enabled the picker can hit nothing else.
				picker.InitializePickList();
				picker.GetPickList().AddItem(source.getProp());
				// VTK returns 1 when a prop was hit; the pick position is then the world point on
				// the hit cell.
				if (picker.Pick(x, this.panel.getHeight() - (double)y, 0.0, this.panel.GetRenderer()) == 1){
					Point3D pickedPosition = new Point3D(picker.GetPickPosition());
					double distance = Point3D.distance(pickedPosition, cameraPosition);
					resultats.add(new ResultatPickingVTK<S>(source, distance, pickedPosition));
				}
			}
		}
		return resultats;
	}
	
	private vtkCellPicker getCellPicker(){
		if (this.picker == null){
			picker = new vtkCellPicker();
			picker.PickFromListOn();
			// VTK reads the cell picker tolerance as a fraction of the render window diagonal, so
			// 0.005 of an 800x600 window (diagonal 1000 px) is about 5 px.
			picker.SetTolerance(0.005);
		}
		return picker;
	}
	
	@Override
	public <S extends ISourcePickingVTK> ResultatPickingVTK<S> pick(S source, int x, int y){
		List<S> sources = new ArrayList<S>();
		sources.add(source);
		List<ResultatPickingVTK<S>> resultats = pick(sources, x, y);
		// Null means the source's prop was not hit; a source with no prop always yields a result.
		if (resultats.isEmpty())
			return null;
		else
			return resultats.get(0);
	}
	
	//@TODO déplacer dans le contrôleur de vue 2D
	@Override
	public void setCamToPredefinedView(V3DEnumOrientationVue orientation)
	{
		final ICameraModelNode cameraModelNode = this.camera.getCameraModelNode();
		final CameraModel cameraModel = cameraModelNode.getValue();
		final Point3D focal = cameraModel.getFocalPoint();
		// Every preset keeps the focal point and this camera-to-focal distance and moves only the
		// position and the view-up.
		final double distance = Point3D.distance(focal, cameraModel.getPosition());

		// The position and view-up changes all run between push and pop; a null orientation still
		// pushes and pops with nothing changed.
		cameraModelNode.pushCameraTransaction();
		if (orientation != null)
		{
			switch (orientation) 
			{
				case VUE_DESSUS:
					cameraModelNode.setPosition(new Point3D(focal.getX(), focal.getY(), focal.getZ() - distance));
					cameraModelNode.setViewUp(Direction3D.DY.inv());
				break;
				case VUE_DESSOUS:
					cameraModelNode.setPosition(new Point3D(focal.getX(), focal.getY(), focal.getZ() + distance));
					cameraModelNode.setViewUp(Direction3D.DY);
				break;
				case VUE_GAUCHE:
					cameraModelNode.setPosition(new Point3D(focal.getX() - distance, focal.getY(), focal.getZ()));
					cameraModelNode.setViewUp(Direction3D.DZ.inv());
				break;
				case VUE_DROITE:
					cameraModelNode.setPosition(new Point3D(focal.getX() + distance, focal.getY(), focal.getZ()));
					cameraModelNode.setViewUp(Direction3D.DZ.inv());
				break;
				case VUE_AVANT:
					cameraModelNode.setPosition(new Point3D(focal.getX(), focal.getY() + distance, focal.getZ()));
					cameraModelNode.setViewUp(Direction3D.DZ.inv());
				break;
				case VUE_ARRIERE:
					cameraModelNode.setPosition(new Point3D(focal.getX(), focal.getY() - distance, focal.getZ()));
					cameraModelNode.setViewUp(Direction3D.DZ.inv());
				break;
				case VUE_ISO:
					// Dividing by sqrt(3) keeps the distance along the diagonal (+delta, +delta,
					// -delta); for a distance of 3*sqrt(3), delta is 3 on each axis.
					final double delta = distance/Math.sqrt(3.0);
					cameraModelNode.setPosition(new Point3D(focal.getX() + delta, focal.getY() + delta, focal.getZ() - delta));
					cameraModelNode.setViewUp(Direction3D.DZ.inv());
					cameraModelNode.orthogonalizeViewUp();
				break;
				case Z_VERTICAL:
				{
					// On rend à l'up une direction orthogonale à la direction de la caméra, automatiquement,
					cameraModelNode.orthogonalizeViewUp();
					
					final Direction3D viewUp = cameraModel.getViewUp();
					// Rotation axis that turns the current view-up onto -Z; when the two are
					// parallel the cross product is null and any orthogonal direction is used
					// instead.
					Direction3D normal = viewUp.cross(Direction3D.DZ.inv());
					if (normal == null)
						normal = viewUp.orthogonal();
					
					double angle = viewUp.angle(Direction3D.DZ.inv(), normal);
					Transformation3D rotation = Transformation3D.rotation(normal, angle);
					Vecteur3D dirCam = new Vecteur3D(cameraModel.getPosition(), cameraModel.getFocalPoint());
					// The camera-to-focal vector is rotated by the same angle, so the camera turns
					// around the focal point and the view-up ends as -Z.
					dirCam = dirCam.transform(rotation);
					// Subtracting the rotated vector from the focal point puts the camera back at
					// its original distance.
					Point3D position =  cameraModel.getFocalPoint().add(dirCam.inv());
					
					cameraModelNode.setPosition(position);
					cameraModelNode.setViewUp(Direction3D.DZ.inv());
				}
				break;
			}
		}
		cameraModelNode.popCameraTransaction();
	}

	@Override
	public V3DCameraOrientation getCameraOrientation() 
	{
		// On calcul les deux vecteurs d'orientation caméra
		final CameraModel cameraModel = this.camera.getCameraModelNode().getValue();
		final Point3D focal = cameraModel.getFocalPoint();
		final Point3D position = cameraModel.getPosition();
		// Direction points from the camera position toward the focal point.
		Direction3D direction = new Direction3D(new Vecteur3D(position, focal));
		Direction3D viewUp = cameraModel.getViewUp();
		return new V3DCameraOrientation(direction, viewUp);
	}

	// repere3D
	private void createRepere3D(){
		vtkRenderer mainRenderer = this.panel.GetRenderer();
		// Layer 0 holds the main scene and layer 1 the corner renderer, which is drawn over it;
		// the window is given two layers just below.
		mainRenderer.SetLayer(0);

		// Creation de la camera celle de l'encadre
		this.rendererCameraRepere = new vtkRenderer();
		assemblyRepere = new vtkPropAssembly(); 
		rendererCameraRepere.AddActor(assemblyRepere);
		double ratio = ((double)this.panel.getWidth()) / ((double)this.panel.getHeight());
		// Viewport spans 20% of the width and 0.2*ratio of the height, which gives a square in
		// pixels, as updateViewport explains.
		rendererCameraRepere.SetViewport(0, 0, 0.2, 0.2*ratio);
		rendererCameraRepere.SetActiveCamera(this.cameraRepere.getVtkCamera());
		rendererCameraRepere.SetLayer(1);
		
		this.panel.GetRenderWindow().SetNumberOfLayers(2);
		this.panel.GetRenderWindow().AddRenderer(rendererCameraRepere);
	}
	private void updateRendererRepere(){
		updateViewport();
		updateCameraRepereFromCamera();
	}
	private void updateViewport(){
		// With width W and height H the viewport height is 0.2*W/H, so the corner stays square at
		// 0.2*W pixels; 800x400 gives ratio 2, a 0.4 viewport height and 160 px on each side. A
		// zero height makes the ratio infinite, or NaN if the width is also 0.
		double ratio = ((double)this.panel.getWidth()) / ((double)this.panel.getHeight());
		// Compares with the last applied ratio so the viewport is only reset when the aspect
		// changes.
		if (ratio != this.lastPanelDimensionRatio){
			this.rendererCameraRepere.SetViewport(0, 0, 0.2, 0.2*ratio);
			this.lastPanelDimensionRatio = ratio;
		}
	}
	private void updateCameraRepereFromCamera()
	{
		assert SwingUtilities.isEventDispatchThread();
		final CameraModel cameraModel = this.camera.getCameraModelNode().getValue();
		Point3D positionCamera = cameraModel.getPosition();
		Point3D focalPointCamera = cameraModel.getFocalPoint();
		
		Vecteur3D orientationCameraInv = new Vecteur3D(focalPointCamera, positionCamera);
		// The corner camera sits 6 units from the origin in the direction from the main focal
		// point to the main camera, so it views the corner props from the same side as the main
		// camera.
		Point3D positionCameraRepere = Point3D.ORIGINE.add(orientationCameraInv.normalize().mult(6.0));
		this.cameraRepere.getCameraModelNode().setPosition(positionCameraRepere);
		this.cameraRepere.getCameraModelNode().setViewUp(cameraModel.getViewUp());
	}
	
	private vtkImageData getCurrentImageData(){
		vtkWindowToImageFilter imageFilter = new vtkWindowToImageFilter();
		// The filter captures the render window's current contents, so the result reflects the
		// last render.
		imageFilter.SetInput(this.panel.GetRenderWindow());
		imageFilter.Update();
		return imageFilter.GetOutput();
	}
	
	@Override
	public void copyImageToClipboard(){
	    vtkImageData imageData = this.getCurrentImageData();
	    // Création de l'image swing que l'on va écrire ensuite dans le clipboard
		BufferedImage image = null;
    	int width = imageData.GetDimensions()[0];
	    int height = imageData.GetDimensions()[1];
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		         
		// Parcours de l'image vtk
	    vtkUnsignedCharArray scalars = (vtkUnsignedCharArray) imageData.GetPointData().GetScalars();
	    int cpt = 0;
	    // Same bottom-to-top row flip and opaque RGB packing as the special paint path.
	    for (int y=1;  y<=height; y++){
	    	for (int x=0; x<width; x++){
	    		// Copy de la couleur du pixel vtk vers le pixel swing
	            double[] color = scalars.GetTuple3(cpt++);
	            int rgb = 0xff000000 | (((int)color[0]) << 16 | (((int)color[1]) << 8) | ((int)color[2]));
	            image.setRGB(x, height -y, rgb);
	        }
	    }

	    if( image != null ) {
	        ImageSelection imageSelection = new ImageSelection( image );
	        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	        try {
	        	// The ownership callback does nothing; losing the clipboard has no effect on this
	        	// panel.
	        	clipboard.setContents( imageSelection, new ClipboardOwner() {
	        		@Override
	        		public void lostOwnership(Clipboard clipboard, Transferable contents) {
	        		}
	        	});
	        } catch (IllegalStateException e) {
	        	// setContents throws IllegalStateException when the system clipboard is
	        	// unavailable; the copy is then dropped with only a message.
	        	System.err.println("error: " + e.getMessage());
	        }
	    }
	} 
	// Cette classe est utilisée par le copyImageToClipboard
	private static class ImageSelection implements Transferable {
	    private final Image image;

	    public ImageSelection(Image image) {
	        this.image = image;
	    }

	    // Returns supported flavors
	    @Override
		public DataFlavor[] getTransferDataFlavors() {
	        return new DataFlavor[]{ DataFlavor.imageFlavor };
	    }

	    // Returns true if flavor is supported
	    @Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
	        return flavor.equals(DataFlavor.imageFlavor);
	    }

	    // Returns image
	    @Override
		public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
	        if(flavor.equals(DataFlavor.imageFlavor)) {
	            return image;
	        }
	        // Any flavor other than image is rejected, as the Transferable contract requires.
	        throw new UnsupportedFlavorException(flavor);
	    }
	}
	
	//RendererModel
	private static class RendererModelNode extends ValueNode<RendererModel> implements IRendererModelNode
	{
		private final ICameraModelNode cameraModelNode;
		private final V3DPanelVTK panel;
		/**
		 * Flips to true once the inner panel reports its render window and stays true afterward.
		 */
		private boolean renderWindowInitialized = false;
		
		// CONSTRUCTOR
		public RendererModelNode(ICameraModelNode cameraModelNode, V3DPanelVTK panel)
		{
			this.cameraModelNode = cameraModelNode;
			this.panel = panel;
			listenTo(this.cameraModelNode);
			this.panel.addComponentListener(this.componentListener);
			this.panel.addPanelListener(this.panelListener);
			// Builds the first value right away, with the current panel size, camera and a window
			// not yet created.
			updateValue();
		}
		
		// IRENDERERMODELNODE
		@Override
		public boolean isSettable() {return true;}
		@Override
		public void setValue(RendererModel value) {this.cameraModelNode.setValue(value.getCamera());}
		@Override
		public ICameraModelNode getCameraModelNode() {return this.cameraModelNode;}
		@Override
		public Point3D computeWorldToDisplay(Point3D worldPoint) 
		{
			return this.panel.computeWorldToDisplay(worldPoint);
		}
		
		//LISTENERS
		private final CompListener componentListener = new CompListener();
		private class CompListener extends ComponentAdapter
		{
			@Override
			public void componentResized(ComponentEvent e) 
			{
				updateValue();
			}
		}
		
		private final PanelListener panelListener = new PanelListener();
		private class PanelListener implements vtkPanelEx.vtkPanelListener
		{
			@Override
			public void beginRendering() {}
			@Override
			public void endRendering() {}
			@Override
			public void renderWindowCreated() 
			{
				// The window is created only once, so the flag is set, the value is republished
				// and the listener removes itself from the panel.
				renderWindowInitialized = true;
				updateValue();
				panel.removePanelListener(panelListener);
			}
		}
		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
		{
			// Republishes the value after every transaction on the listened camera node, so camera
			// changes reach the renderer model listeners.
			updateValue();
		}
		
		private void updateValue(){
			// The value is rebuilt from the live panel size and the current camera model every
			// time, not patched.
			changeCurrentValue(new RendererModel(this.panel.getWidth(), this.panel.getHeight(), this.cameraModelNode.getValue(), this.renderWindowInitialized));
		}
	}

	public static void specialPaint(boolean b){
	    // Switches the paint mode for all instances at once.
	    V3DPanelVTK.IS_SPECIAL_PAINT = b;
	}

	@Override
	public boolean isRenderSupported(vtkGPUVolumeRayCastMapper mapper, vtkVolumeProperty property) {
		// VTK returns 1 when the GPU ray cast mapper can render the given volume property in this
		// render window.
		return mapper.IsRenderSupported(this.panel.GetRenderWindow(), property) == 1;
	}
	
	// La vue est elle active ?
	public boolean isParentActive(){
		Container container = getParent();
		// Only a V3DViewVTK parent can report its active state; any other parent, or none, counts
		// as inactive.
		if (container instanceof V3DViewVTK){
			V3DViewVTK v3dViewVTK = (V3DViewVTK) container;
			return v3dViewVTK.isActive();
		}
		else{
			return false;
		}
	}

	public void releaseResources(){
		// Releases the inner VTK panel first, then closes the main camera's model node.
		this.panel.releaseResources();
		this.camera.getCameraModelNode().close();
	}
}
