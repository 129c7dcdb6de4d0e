package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;
import fr.pelnenia.v3d.data.renderer.IRendererModelNode;
import fr.pelnenia.v3d.data.renderer.RendererModel;

import java.util.ArrayList;
import java.util.List;

/**
 * These actions are common abstract view in 3D
 *
 */
public abstract class AView3D extends AView implements IImpactViewVTK3D {

	/**
	 * Vue 3D VTK associé à la vue
	 */
	protected final V3DViewVTK view3DVTK;

	/**
	 * Listeners associe à des objects V3D
	 * Ces listeners sont à supprimer lors de la destruction de la vue
	 */
	private final List<vtkPanelEx.vtkPanelListener> v3dObjectWithPanelListener = new ArrayList<vtkPanelEx.vtkPanelListener>();

  /**
   * The camera node is created here from the constructor camera and is returned by getCameraNode.
   */
  private final V3DCameraNode cameraNode;
	private final AMultiInvalidationTrigger cameraNodeTrigger;

  /**
	 * Constructor
	 * @param idName permet d'identifier l'objet idName avec un autre ViewVTKElement
   * @param viewEssentials essentials view (avoid to duplicate activities)
   * @param camera3D camera which generated document is from
   */
  public AView3D(String idName, IViewEssentialsBase<?> viewEssentials, Camera3D camera3D) {
    // The view is locked before the shared 3D view is fetched, and releaseResources unlocks it, so
    // every constructed view must be released exactly once.
    super(idName, viewEssentials);

    // Lock the 3D Vue to be sure that only one 3D cinematic work at time
    View3DVTKProvider.lock();
    
    // Get the 3DVue
    view3DVTK = View3DVTKProvider.get();

    cameraNode = new V3DCameraNode(camera3D);

		// Each invalidation of the camera node pushes the new camera into the VTK view.
		cameraNodeTrigger = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
        updateCamera(view3DVTK, cameraNode);
      }
		};

    // The trigger is registered before the first explicit update, so a camera change between the
    // two is not lost.
    cameraNodeTrigger.addDependencies(cameraNode);
    
    // Update the camera
    updateCamera(view3DVTK, cameraNode);
  }

  // ----------------------------------------------------
  //
  // Overriding of IImpactViewVTK
  // 
  // ----------------------------------------------------

  /*
   * (non-Javadoc)
   * @see IImpactViewVTK
   */
  @Override
  public void setActive(boolean b) {
    // Activation is delegated to the shared VTK view, so it affects whatever view currently holds
    // the lock.
    view3DVTK.setActive(b);
  }
  
  // ----------------------------------------------------
  //
  // Overriding of AView
  // 
  // ----------------------------------------------------
  
  /*
   * (non-Javadoc)
   * @see IView
   */
  @Override
  public void releaseResources() {
    
    // Panel listeners and the camera dependency are removed before the unlock, so the next view to
    // lock gets a view without them.
    super.releaseResources();
    
    // Remove all listener associated with V3D Object used
    removeAllV3DOOjbectWithPanelListener();
    
    cameraNodeTrigger.removeDependencies(cameraNode);

    // Unlock the 3D cinematic via the view
    View3DVTKProvider.unlock();
  }
    
  /**
   * Ajoute un objet avec un listener associe afin de les supprimer
   * lors de la destruction de la vue 3D
   * @param v3dObject
   */
  protected void addV3DObjectWithPanelListener(vtkPanelEx.vtkPanelListener v3dObject) {
    // Listeners added here are tracked so that releaseResources can detach them from the shared
    // view.
    v3dObjectWithPanelListener.add(v3dObject);   
    view3DVTK.addPanelListener(v3dObject);
  };
  
  protected void removeAllV3DOOjbectWithPanelListener() {
	  for (vtkPanelEx.vtkPanelListener item: v3dObjectWithPanelListener) {
		  view3DVTK.removePanelListener(item);
	  }
	  // The list is cleared so a second call detaches nothing twice.
	  v3dObjectWithPanelListener.clear();
  };
  
  // ----------------------------------------------------
  //
  // Overriding of IImpactViewVTK
  // 
  // ----------------------------------------------------
  
  /*
   * (non-Javadoc)
   * @see fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D#getView3DVTK()
   */
  @Override
  public V3DViewVTK getView3DVTK() {
    return view3DVTK;
  }
  
  @Override
  public V3DCameraNode getCameraNode() {
    return cameraNode;
  }

  // ----------------------------------------------------
  //
  // Public methods
  // 
  // ----------------------------------------------------

  public static void updateCamera(V3DViewVTK view3DVTK, V3DCameraNode cameraNode) {

    // A null camera leaves the view untouched.
    final Camera3D camera = cameraNode.getValue();
        
    if (camera == null) {
      return;
    }

    view3DVTK.getViewTypeNode().setValue(camera.isSection() ? ViewType.Section : ViewType.Standard);

    // FIXME rendre le cutting frame optionel
    view3DVTK.getCuttingFrameNode().setValue(new Repere3D(camera.getPosition(), camera.getUp().cross(camera.getSight()), camera.getUp(), camera.getSight()));
    
    final IRendererModelNode rendererModelNode = (IRendererModelNode) view3DVTK.getV3DViewContext().getRendererModelNode();
    final ICameraModelNode cameraModelNode = rendererModelNode.getCameraModelNode();
    
    // Récupérer la taille de la fenêtre OpenGL
    final double width = rendererModelNode.getValue().getWidth();
    final double height = rendererModelNode.getValue().getHeight();
    
    // Construire le repère d'observation           
    Transformation3D t = Transformation3D.identity();
    // The observation frame starts at the camera position with axes X = up x sight, Y = up, Z =
    // sight, then turns by azimuth about Y and by elevation about X.
    t = t.mult(Transformation3D.repere(new Repere3D(camera.getPosition(), camera.getUp().cross(camera.getSight()), camera.getUp(), camera.getSight())));
    t = t.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(camera.getAzimuth())));
    t = t.mult(Transformation3D.rotation(Vecteur3D.VX, Math.toRadians(camera.getElevation())));
    
    // Le repere d'visee par rapport au repere absolu
    final Repere3D rep = Repere3D.ABSOLU.transformer(t);
  
    // Maj du la camera
    cameraModelNode.pushCameraTransaction();
    
    // La caméra est placée en arrière du point visé, à 10 fois l'echelle
    cameraModelNode.setPosition(rep.getOrigine().add(rep.getDz().inv().mult(10 * camera.getScale())));
    cameraModelNode.setFocalPoint(rep.getOrigine());
    
    // La direction vers le haut est la même que le repere d'visee
    cameraModelNode.setViewUp(rep.getDy());

    // Il faut prendre en compte l'echelle horizontale
    // par rapport à la verticale

    // En mode paysage
    if (width > height) {
      
      // The parallel scale is set so the camera scale ratio is kept; for example, 800x400 with
      // ratio 1.5 gives 2 > 1.5 and zoom * scale / 1.5.
      if ((width / height) > camera.getScaleRatio()) {
        cameraModelNode.setParallelScale(camera.getZoom() * camera.getScale() / camera.getScaleRatio());      
      }
      else {
        // For example, 800x600 with ratio 1.5 gives 1.33 <= 1.5 and zoom * scale * 0.75.
        cameraModelNode.setParallelScale(camera.getZoom() * (camera.getScale() * (height / width)));          
      }
    }
    
    // En mode portrait
    else {

      // With height >= width, width/height <= 1, so this branch is taken only when the ratio is
      // below that value.
      if ((width / height) > camera.getScaleRatio()) {
        cameraModelNode.setParallelScale(camera.getZoom() * camera.getScale() * (height / width) / camera.getScaleRatio());     
      }
      else {
        cameraModelNode.setParallelScale(camera.getZoom() * camera.getScale());          
      }
    }
    
    // All camera changes are pushed between push and pop as one transaction.
    cameraModelNode.popCameraTransaction();

    // Ajouter le nouveau modele à l'afficheur
    rendererModelNode.setValue(rendererModelNode.getValue());

    // Recalcule la plage de clipping de la caméra
    view3DVTK.invokeResetCameraClippingRange();  
  }  
}
