package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.AViewAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.states.V3DScanState;
import fr.pelnenia.impact.v3d.vtk.V3DScanVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Vue de type Scan pour la vue 3D 
 * 
 *
 * @param <R> le type de résultat propre à l'algo
 */
public abstract class AScan3DView<R extends IScan3DAlgoResult> extends AViewAlgo<R, AScan3DAlgo<IAccessor,R>> implements IScan3DView {

    /**
     * Node de retour de l'algo  
     */
    private final INode<R>  algoResultNode;    

    /**
     * Node de donnée de la vue vtk 
     */
    private final V3DScanStateNode scanNode; 

    /**
     * Infos vtk pour la vue dans le v3D 
     */
    private V3DScanVTK scanObject;

    /**
     * Node de contexte simulé pour l'API GrObj 
     */
    private final IRONode<CoordContext> ctx;

    /**
     * Flag d'état de mise à jour du scan en cours  
     */
    private boolean updating = false;

    /**
     * Constructeur standard d'une vue Scan 
     * @param idName id de la vue
     * @param viewEssentials
     * @param salvoId numero de salvo
     * @param gateId numero de porte
     * @param algo algorithme associé 
     * @param activity composant des arbres pour gérer le dossier actif (dépend du Module) 
     * @param context contexte d'impact (dépend du Module et du mode actif) 
     * @param refNode Node de Repere de référence 
     * @param colorMapNode le Node qui stocke les informations de configuration de la colormap 
     * @param opacityThresholdNode le Node pour le seuillage des basses valeurs (entre 0 et 1)  
     * @param cl le type de donnée pour le node de l'algoResult (filtre dépendant du module)  
     */
    public AScan3DView(Class<R> cl, String idName, IViewEssentialsBase<?> viewEssentials, int salvoId, int gateId,
            IActivity activity, IV3DImpactContext context, IV3DReferenceNode refNode, 
            IRampColorMapNode colorMapNode, IROValueNode<Double> opacityThresholdNode, AScan3DAlgo<IAccessor,R> algo)  {
        // The result node, the context node and the scan state node are created in this order
        // because the scan state node is built on top of the result node, so the result node must
        // already exist.
        super(idName, viewEssentials, salvoId, gateId, algo);
        // Node de retour de l'algo 
        algoResultNode = NodeFactory.getInstance().createExternalNode(cl);

        // Node contexte 
        ctx = NodeFactory.getInstance().createExternalNode(CoordContext.class);

        // Data de la vue 
        scanNode = new V3DScanStateNode(activity,context,refNode,algoResultNode,colorMapNode,opacityThresholdNode);
    }

    /**
     * dummy panel pour l'API GrObj 
     */
    private final JPanel pnl=new JPanel();

    /**
     * {@inheritDoc}
     */
    @Override
    public JPanel getPanelContainer() {
        // This panel is never shown. It only exists so that callers of the GrObj API always get a
        // non-null container back.
        return pnl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IRONode<CoordContext> getCoordContextNode() {
        return ctx;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addCoordContextChangeListener(
            PropertyChangeListener listener) {    
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeCoordContextChangeListener(
            PropertyChangeListener listener) {    
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public IScanContext getScanContext() {
        // This view has no scan context, so callers must handle a null return.
        return null;        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGraphicService(GrObj grObj) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addGraphicService(GrObj grObj, CvViewGroup group) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeGraphicService(GrObj grObj) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearGraphicServices() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setZoomedUserBounds(Line2D frame) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<RectangularArea> getUserBoundNode() {
        // There are no user bounds in the 3D view. The zoom and graphic service methods above do
        // nothing for the same reason.
        return null;
    }

    @Override
    public <T> T getServiceComponent( Class<T> cls ) { 
        return null;
    }

    /**
     * Demande au Swing EDT de tester s'il y a eu un changement de geometrie, recadrer 
     * et declencher l'update avec les nouvelles data 
     */
    @Override 
    protected void requestRepaintAlgoResult(final R algoResult)  {

        // The result node and the data buffer are only touched on the Swing event thread. Updates
        // therefore happen one at a time, in the order they were posted.
        SwingUtilities.invokeLater(new Runnable() {   
            public void run() {
                // Regarde si la géométrie change
                R lastAlgoResult = algoResultNode.getValue();

                // The view is only reframed when the geometry or the buffer size changes. If the
                // geometry and both buffer dimensions are equal to the last result, only the data
                // buffer is swapped in. On the first call the last result is null, and while there
                // is no current state (no frame yet), so the node is always set.
                if ((lastAlgoResult != null) && (scanNode.getState() != null) &&
                        lastAlgoResult.getGeometry().equals(algoResult.getGeometry()) &&
                        lastAlgoResult.getBufferWidth()==algoResult.getBufferWidth() &&
                        lastAlgoResult.getBufferHeight()==algoResult.getBufferHeight()) {                        
                    // geometrie identique: pas besoin de recadrer                   
                    scanNode.updateDataBuffer(algoResult.getDataBuffer());

                } else {
                    // différente: recadrer  
                    algoResultNode.setValue(algoResult);
                }
                // declenche l'état attendu pour la synchronisation via notifyUpdated 
                updating = true;
            }
        });             
    }

    /**
     * Notifie GrObj de l'arret du traitement, retour à l'état initial
     */
    @Override
    public void notifyUpdated() {
        // repaintDone is only signalled once per posted update. A notifyUpdated call that arrives
        // before the posted task has run is ignored.
        if (updating) {
            repaintDone();
            updating=false;
        }
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public IV3DObjectVTK<V3DScanState, V3DStandardProperties> getV3DViewObject() {
        // The VTK object is created lazily and only once. Every later call returns the same
        // instance, which stays bound to scanNode.
        if(scanObject == null) {
            scanObject = new V3DScanVTK(scanNode, new V3DStandardProperties());
        }
        return scanObject;
    }


}
