package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.JPanel;

/**
 * Base for 3D views that show only a scene; every 2D graphic, coordinate and service method is a
 * no-op or returns null, -1 or a constant.
 */
public abstract class AViewEmpty3D extends AView3D implements IImpactViewVTK3D {
  // Registerer
  private final HashSet<IV3DStateNode<?>> stateNodes;
  /**
   * This listener is shared by every registered state node, so one stopAllListening detaches it
   * from all of them.
   */
  private final ANodeListener stateNodeListener;
  final IV3DImpactContext context;

  /**
   * Constructor
   * @param idName permet d'identifier l'objet idName avec un autre ViewVTKElement
   * @param viewEssentials
   * @param context
   * @param activity
   */
  public AViewEmpty3D(final String idName, IViewEssentialsBase<?> viewEssentials, final IV3DImpactContext context, final IActivity activity, Camera3D camera3D) {
    // The superclass constructor has already locked the shared 3D view before this context is
    // stored.
    super(idName, viewEssentials, camera3D);
    this.context = context;
    
    // Registration of the state nodes to close at release
    stateNodes = new HashSet<IV3DStateNode<?>>();
    
    // Listener des noeuds d'etat : recalcule la plage de clipping de la camera
    stateNodeListener = new ANodeListener() {
      @Override
      protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        // After each state node transaction, the clipping range is recomputed to fit the changed
        // scene.
        getView3DVTK().invokeResetCameraClippingRange();
      }
    };
    
    // This renderer is not a view : repaint must me done immediately
    getView3DVTK().setAutoRepaintEnabled(true);

    // Création de la scene 3D
    getView3DVTK().setScene(createScene(context, activity, new Registerer<IV3DStateNode<?>>() {
      @Override
      public void register(IV3DStateNode<?> stateNode) {
        // The set ignores a node registered twice, so it is closed only once at release.
        stateNodes.add(stateNode);
        stateNodeListener.listenTo(stateNode);
        // The clipping range is reset at registration, before any transaction of the new node.
        getView3DVTK().invokeResetCameraClippingRange();   
      }
    })); 
  }

  // ----------------------------------------------------
  //
  // Overriding of AView3D
  // 
  // ---------------------------------------------------- 
  
  /*
   * (non-Javadoc)
   * @see AView3D
   */
  @Override
  public void releaseResources() {
    
    // The superclass unlocks the shared view before the state nodes are closed and the context is
    // released.
    super.releaseResources();

    // Remove listener and close state nodes
    stateNodeListener.stopAllListening();
    // The listener is stopped before the nodes are closed, so closing does not fire clipping
    // resets.
    for (IV3DStateNode<?> stateNode : stateNodes) {
      stateNode.close();
    }

    // The context passed in is released with the view, so it must not be shared with another live
    // view.
    context.releaseResources();
  }
  
  /*
   * (non-Javadoc)
   * @see AView3D
   */
  @Override
  public void releaseAlgo() {
    // Nothing to do
  }

  // ----------------------------------------------------
  //
  // Abstract methods
  // 
  // ----------------------------------------------------

  /**
   * Allow to produce documents 3D using activity
   * @param defaultContext
   * @param activity
   * @param registerStateNode
   * @return the 3D scene
   */
  protected abstract IV3DSceneVTK<?> createScene(IV3DImpactContext defaultContext, IActivity activity, Registerer<IV3DStateNode<?>> registerStateNode);
  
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
  public JPanel getPanelContainer() {
    return getView3DVTK();
  }  

  // ----------------------------------------------------
  //
  // Methods of IImpactView : empty definition 
  // 
  // ----------------------------------------------------
  
  /**
   * @see IImpactView 
   */
  @Override
  public void build() {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public IRONode<CoordContext> getCoordContextNode() {
    // A new external node holding a fresh CoordContext is returned on each call, so no two callers
    // share it.
    return NodeFactory.getInstance().createExternalNode(new CoordContext());
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void addCoordContextChangeListener(PropertyChangeListener l) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void removeCoordContextChangeListener(PropertyChangeListener l) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void addGrObj(IGekkoGrObj grObj) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> zIndexNode) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void removeGrObj(IGekkoGrObj grObj) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void clearGrObjs() {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void addGraphicService(GrObj grObj) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void addGraphicService(GrObj grObj, CvViewGroup group) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void removeGraphicService(GrObj grObj) {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void clearGraphicServices() {
    // Nothing to do
  }

  /**
   * @see IImpactView 
   */
  @Override
  public void setZoomedUserBounds(Line2D frame) {
    // Nothing to do
  }

  /**
   * @see IImpactViewVTK 
   */
  @Override
  public IRONode<RectangularArea> getUserBoundNode() {
    // Null is returned, not an empty node; callers must check.
    return null;
  }

  /**
   * @see IImpactView 
   */
  @Override
  public <T> T getServiceComponent(Class<T> classOfService) {
    return null;
  }
  
  // ----------------------------------------------------
  //
  // Methods of AView
  // 
  // ---------------------------------------------------- 

  /*
   * (non-Javadoc)
   * @see IView
   */
  @Override
  public IScanContext getScanContext() {
    return null;
  }

  /*
   * (non-Javadoc)
   * @see IView
   */
  @Override
  protected void requestRepaintIntern() {
    // Repainting only recomputes the clipping range; auto repaint is on for this view.
    getView3DVTK().invokeResetCameraClippingRange();
  }
  
  /*
   * (non-Javadoc)
   * @see IView
   */
  @Override
  public IRONode<Boolean> getComputingNode() {
    return NodeFactory.getInstance().getFalseConstNode();
  }
  
  /*
   * (non-Javadoc)
   * @see IView
   */
  @Override
  public int getSalvoId() {
    // The value -1 marks that no salvo is linked to this view.
    return -1;
  }  

  /*
   * (non-Javadoc)
   * @see IView
   */
  @Override
  public int getGateId() {
    // The value -1 marks that no gate is linked to this view.
    return -1;
  }
}
