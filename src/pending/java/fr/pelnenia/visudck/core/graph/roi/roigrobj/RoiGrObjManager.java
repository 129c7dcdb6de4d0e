package fr.pelnenia.visudck.core.graph.roi.roigrobj;

import fr.pelnenia.civavisu.core.graph.AGrObjProxy;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.GrObjContainerFactory;
import fr.pelnenia.visudck.core.graph.measure.MeasureGrObj;
import fr.pelnenia.visudck.core.graph.roi.IRoiGrObj;
import fr.pelnenia.visudck.core.graph.roi.IRoiGrObjManager;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.core.graph.roi.IRoiNodeAccessor;
import fr.pelnenia.visudck.core.graph.roi.InactiveGrObjManager;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Gestionnaire de {@link ARoiGrObj}.
 * 
 */
public final class RoiGrObjManager extends AGrObjProxy<GrObjContainer> implements IRoiGrObjManager
{
    /* Map des noeuds de ROIs vers les ROIGrObj. */
    private final Map<IRoiNodeAccessor<? extends IRoiInstance>, ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>>> roiNodeMap;
    /* Map des listeners placés sur les Selected nodes des roiNodes */
    private final Map<IRoiNodeAccessor<? extends IRoiInstance>, SelectedNodeListener> selectedNodeListenerMap;
    /* Listener des listes de RoiNode P0 */
    private final ANodeListener roiNodeListListener;
    /* ValueNode des RoiNodes selectionnes */
    private final IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> selectedRoiGrObjNode;
    /* ValueNode avec les noeuds de la vision graphique */
    private final IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> selectedRoiGrObjFromUINode;
    /* ValueNode du context du pixel et du device */
    private final IROValueNode<CoordContext> coordContextNode;
    /* ValueNode du rectangle de bounds du contenu de la measureArea */
    private final IROValueNode<RectangularArea> externalBoundsNode;
    /* ValueNode pour indiquer la gestion de l'isométrique par les pixels */
    private final IROValueNode<Boolean> isIsometricNode;
    /* Listener de l'etat selectionné ou non des ROIs */
    private final ANodeListener selectedRoiListener;
    /* Listener du changement du contexte de coordonnées, remise à null de l'image d'interdiction */
    private final ANodeListener frameChangeListener;
    /* Autorisation de créer les ROI ou non selon le screen P0 */
    private final IRoiCreationAuthorizor roiAuthorizor;
    /* List des contributeurs de listes de ROIs P0 */
    private List<IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>>> externalRoiNodesContributors;
    /* Les noeuds des ROIs créées en vision graphique P0 */
    private final List<IRoiNodeAccessor<? extends IRoiInstance>> graphicalRoiNodes = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
    /* Le manager des ROIs inactive P0 */
    private InactiveGrObjManager<IRoiNodeAccessor<? extends IRoiInstance>> inactiveGrObjManager;
    /* Le container des ROIs actives P0 */
    private SelectionGrObjContainer selectedGrObjContainer;
    /* Si le manager des ROIs inactive a été ajouté P0 */
    private boolean inactiveGrObjManagerAdded = false;
    /* Si l'on affiche les comments */
    private boolean displayAnnotationComments = true;
    /* Le buffered image d'interdiction du changement de screen P0 */
    private BufferedImage serviceForbiddenImage;
    /* S'il y a interdiction de changement de screen P0 */
    private boolean forbidService = false;
    // Si le service P0 est activé ou non
    private boolean isRoiServiceStarted = false;
    /* Enum d'activation ou désactivation ou autoconsummation du service de création des ROIs P0 */
    private enum GlobalCreationService {
        INACTIVE, ACTIVE, CONSUMED
    };
    /* Le receptor de fin d'utilisation du service de création des ROI P0 */
    private IRoiCreationEndedReceptor roiEndedReceptor;
    /* L'etat d'activation ou désactivation ou autoconsummation du service de création des ROIs P0 */
    private GlobalCreationService globalServiceActivated = GlobalCreationService.INACTIVE;
    /* Le Noeud en cours de création P0 (null tant que le click sur le composant graphique ajouter n'a pas été fait) */
    private IRoiNodeAccessor<? extends IRoiInstance> creatingRoiNode = null;
    /* Le contexte en cours de création P0 */
    private IValuedRoiContext creatingValuedRoiContext = null;
    /* Le listener de la ROI en cours de création */
    private CreationRoiGrObjListener creatingRoiGrObjListener;
    /* L'accesseur de localisation des ROIs */
    private final IRoiLocalisationAccessor roiLocalisationAccessor;

    /**
     * Construit le gestionnaire.
     * @param coordContextNode le coordContextNode
     * @param externalBoundsNode le rectangle de bounds du contenu de la measureArea
     * @param isIsometricNode Gestion de l'isométrique par les pixels
     */
    public RoiGrObjManager (final IROValueNode<CoordContext> coordContextNode, final IRoiCreationAuthorizor roiAuthorizor, final IROValueNode<RectangularArea> externalBoundsNode,
                final IROValueNode<Boolean> isIsometricNode)
    {
        super(GrObjContainerFactory.build(false));
        this.roiAuthorizor = roiAuthorizor;
        this.coordContextNode = coordContextNode;
        this.externalBoundsNode = externalBoundsNode;
        this.isIsometricNode = isIsometricNode;
        this.roiNodeMap = new HashMap<IRoiNodeAccessor<? extends IRoiInstance>, ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>>>();
        this.selectedNodeListenerMap = new HashMap<IRoiNodeAccessor<? extends IRoiInstance>, RoiGrObjManager.SelectedNodeListener>();
        this.roiNodeListListener = new ExternalRoiNodesContributorsListener();
        this.selectedRoiListener = new SelectionGrObjListener(); // initialisation du selectedRoiListener
        this.selectedRoiGrObjNode = new ValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>>(null);
        this.selectedRoiGrObjFromUINode = new ValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>>(null);
        this.selectedRoiListener.listenTo(selectedRoiGrObjNode); // Listerner sur le selectedRoiGrObjNode
        this.frameChangeListener = new ANodeListener() {
            @Override
            protected void postProcessTransaction () throws UnavailableInstanceException, InterruptedException
            {
                // The cached forbidden image depends on the coordinate context, so it is dropped
                // here. A repaint is requested only while the forbidden image is shown.
                serviceForbiddenImage = null;
                if (forbidService) {
                    RoiGrObjManager.this.notifyUpdate();
                }
            }
        };
        this.frameChangeListener.listenTo(coordContextNode);
        this.roiLocalisationAccessor = new RoiLocalisationAccessor();
    }

    /**
     * Renvoie l'accesseur de localisation des ROIs.
     */
    public IRoiLocalisationAccessor getRoiLocalisationAccessor ()
    {
        return roiLocalisationAccessor;
    }


    private CreationRoiGrObjListener getCreatingRoiGrObjListener ()
    {
        if (this.creatingRoiGrObjListener == null) {
            this.creatingRoiGrObjListener = new CreationRoiGrObjListener();
        }
        return this.creatingRoiGrObjListener;
    }

    /**
     * Renvoie la BuffedImage restreignant l'utilisation du service.
     */
    private BufferedImage getServiceForbiddenImage ()
    {
        // The image is built lazily and thrown away by frameChangeListener whenever the coordinate
        // context changes, so it always matches the current pixel size.
        if ((this.serviceForbiddenImage == null) && (isCoordContextNodeValid())) {
            serviceForbiddenImage =
                    ServiceForbiddenImage.createServiceForbiddenImage(coordContextNode.getValue(),
                                                                              false);
        }
        return serviceForbiddenImage;
    }

    /**
     * Indique si le coordContextNode est valide.
     */
    private boolean isCoordContextNodeValid ()
    {
        if (this.coordContextNode == null) {
            return false;
        }
        CoordContext coordContext = this.coordContextNode.getValue();
        // A context with zero width or height is invalid, and no image is built for it. draw then
        // gets null and paints nothing.
        return ((coordContext != null) && (coordContext.getPixwidth() > 0) && (coordContext.getPixheight() > 0));
    }
    /**
     * Détermine s'il faut afficher les bulles de commentaire.
     * @param displayAnnotationComments 
     */
    public void setDisplayAnnotationComments (boolean displayAnnotationComments)
    {
        if (this.displayAnnotationComments != displayAnnotationComments) {
            this.displayAnnotationComments = displayAnnotationComments;

            for (IRoiGrObj<?, ?> roiGrObj : roiNodeMap.values()) {
                roiGrObj.setDisplayComments(this.displayAnnotationComments);
            }
        }
    }

    @Override
    public IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> getSelectedRoiNodeListNode ()
    {
        return selectedRoiGrObjNode;
    }

    /**
     * Renvoie le noeud des noeuds de la vision graphique.
     */
    public IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> getGraphicalSelectedRoiListNode ()
    {
        return selectedRoiGrObjFromUINode;
    }

    /**
     * Getter de l'inactiveGrObjManager ; si null instancie l'inactiveGrObjManager.
     */
    private InactiveGrObjManager<IRoiNodeAccessor<? extends IRoiInstance>> getInactiveGrObjManager ()
    {
        // The drawing object is added once at index 0, so inactive ROIs are painted beneath the
        // selection container, which is added at index 1.
        if (inactiveGrObjManager == null) {
            inactiveGrObjManager = new InactiveGrObjManager<IRoiNodeAccessor<? extends IRoiInstance>>(coordContextNode);
        }
        if (!inactiveGrObjManagerAdded) {
            ((GrObjContainer) getClient()).addGraphic(0, inactiveGrObjManager.getDrawingGrObj(), false);
            inactiveGrObjManagerAdded = true;
        }
        return inactiveGrObjManager;
    }

    /**
     * Getter du selectedGrObjContainer ; si null instancie SelectionGrObjContainer.
     */
    private SelectionGrObjContainer getSelectedGrObjContainer ()
    {
        // Lazily created at index 1, above the inactive ROIs, without a cache so that moving a
        // selected ROI repaints it at once.
        if (selectedGrObjContainer == null) {
            selectedGrObjContainer = new SelectionGrObjContainer();
            selectedGrObjContainer.useCache(false);
            ((GrObjContainer) getClient()).addGraphic(1, selectedGrObjContainer);
        }
        return selectedGrObjContainer;
    }

    /**
     * Ajoute un RoiNode de la vision graphique
     * @param roi RoiNode ajouté
     */
    private void addGraphicalRoiNode (IRoiNodeAccessor<? extends IRoiInstance> roi)
    {
        graphicalRoiNodes.add(roi);
    }

    /**
     * Supprime le RoiNode des noeuds de la vision graphique
     * @param roi
     */
    private void removeGraphicalRoiNode (IRoiNodeAccessor<? extends IRoiInstance> roi)
    {
        graphicalRoiNodes.remove(roi);
    }

    /**
     * Teste si le RoiNode a été créé en vision graphique
     * @param roi
     * @return {@link Boolean}
     */
    private boolean containsGraphicalRoiNode (IRoiNodeAccessor<? extends IRoiInstance> roi)
    {
        return graphicalRoiNodes.contains(roi);
    }

    /**
     * Getter des contributeurs de liste de RoiNodes
     */
    private List<IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>>> getExternalRoiNodesContributors ()
    {
        if (externalRoiNodesContributors == null) {
            this.externalRoiNodesContributors = new ArrayList<IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>>>();
        }
        return externalRoiNodesContributors;
    }

    /**
     * Démarre le service de création ou mise à jour de ROIs, avec le type de ROI métier, l'accesseur du noeud de ROI, 
     * le receptor de fin de service et vérifie si le type de ROI est disponible
     * @param roiEndedReceptor receptor de fin de création
     * @param valuedRoiContext contexte de la ROI à créer
     */
    public void startRoiService (final IRoiCreationEndedReceptor roiEndedReceptor, final IValuedRoiContext valuedRoiContext)
    {
        this.isRoiServiceStarted = true;
        // When the ROI type is not allowed on the current screen, nothing is created and the
        // forbidden overlay is shown instead. isRoiServiceStarted is still true, so stopRoiService
        // must be called in both cases.
        if (roiAuthorizor.isRoiTypeAvailable(valuedRoiContext.getTypeRoi())) {
            this.roiEndedReceptor = roiEndedReceptor;
            this.creatingValuedRoiContext = valuedRoiContext;
            this.globalServiceActivated = GlobalCreationService.ACTIVE;
            IRoiNodeAccessor<? extends IRoiInstance> roiNode = valuedRoiContext.getRoiNode();
            final ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj =
                    RoiGrObjFactory.buildRoiGrObj(roiNode, coordContextNode, externalBoundsNode,
                                                          true, this.displayAnnotationComments,
                                                          isIsometricNode);
            this.creatingRoiNode = roiNode;
            // The creation listener watches the instance of the new node. Its first transaction
            // ends the creation in handleRoiGrObjCreationEnd.
            getCreatingRoiGrObjListener().listenTo(this.creatingRoiNode.getRoiInstanceNode());
            registerRoiNode(roiNode, roiGrObj);
            addGraphicalRoiNode(roiNode);
            setGraphicalSelectedRoiGrObj(roiGrObj);
            // Deleting the ROI being created always deletes its node, with no removable check.
            roiGrObj.customizeDeleteAction(new MeasureGrObj.IDeleteAction() {
                public void action ()
                {
                    internalRemoveGraphicalRoiNode(roiGrObj.getRoiNode());
                }
            });
        }
        else {
            forbidService(true);
        }
    }

    /**
     * Si l'utilisation du service de création de Roi n'est plus autorisée pour le contexte courant.
     * @param enable
     */
    public void forbidService (boolean enable)
    {
        this.forbidService = enable;
        notifyUpdate();
    }

    /**
     * Le service est-il activé ?
     */
    public boolean isRoiServiceStarted ()
    {
        return this.isRoiServiceStarted;
    }

    public void stopRoiService ()
    {
        // A forbidden service only lifts the overlay and releases the grab left by mousePressed.
        // An active service that never reached CONSUMED deletes its unfinished ROI.
        if (forbidService) {
            forbidService(false);
            stopGrabEvents();
        }
        else if (globalServiceActivated == GlobalCreationService.ACTIVE) {
            internalRemoveGraphicalRoiNode(creatingRoiNode);
        }
        terminateRoiCreationContext();
        globalServiceActivated = GlobalCreationService.INACTIVE;
        roiEndedReceptor = null;
        creatingValuedRoiContext = null;
        this.isRoiServiceStarted = false;
    }

    /**
     * Ajoute un contributeur de liste de RoiNode P0.
     * @param listRoiNode
     */
    public void addListRoiNode (final IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> listRoiNode)
    {
        // Adding a contributor twice is ignored, so the listener is registered once per
        // contributor.
        if (!getExternalRoiNodesContributors().contains(listRoiNode)) {
            this.getExternalRoiNodesContributors().add(listRoiNode);
            this.roiNodeListListener.listenTo(listRoiNode);
            manageExternalRoiNodesContributorsUpdate();
        }
    }

    /**
     * Supprime un contributeur de liste de RoiNode P0.
     */
    public void removeListRoiNode (IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> listRoiNode)
    {
        if (getExternalRoiNodesContributors().contains(listRoiNode)) {
            this.getExternalRoiNodesContributors().remove(listRoiNode);
            this.roiNodeListListener.stopListening(listRoiNode);
            manageExternalRoiNodesContributorsUpdate();
        }
    }

    /**
     * Ajoute le RoiNode séléctionné.
     */
    private void addSelectedRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        if (roiNode == null) {
            throw new IllegalArgumentException("roiNode can't be null.");
        }
        IRoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj = getGrObjOf(roiNode);
        List<IRoiNodeAccessor<? extends IRoiInstance>> oldSelectedRoiNodeList = getSelectedRoiNodeListNode().getValue();
        // The list is rebuilt instead of being changed in place, so the value node sees a new
        // value and notifies its listeners. A node that is already selected, or one without a
        // graphic object, leaves the value unchanged.
        if (((oldSelectedRoiNodeList == null) || (!oldSelectedRoiNodeList.contains(roiNode)))) {
            if (roiGrObj != null) {
                List<IRoiNodeAccessor<? extends IRoiInstance>> selectedRoiNodeList = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
                if ((oldSelectedRoiNodeList != null) && (!oldSelectedRoiNodeList.isEmpty())) {
                    selectedRoiNodeList.addAll(oldSelectedRoiNodeList);
                }
                selectedRoiNodeList.add(roiGrObj.getRoiNode());
                getSelectedRoiNodeListNode().setValue(selectedRoiNodeList);
            }
        }
    }

    /**
     * Deselectionne le RoiNode.
     */
    private void unselectRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        if (roiNode == null) {
            throw new IllegalArgumentException("roiNode can't be null.");
        }
        IRoiGrObj<?, ?> roiGrObj = getGrObjOf(roiNode);
        List<IRoiNodeAccessor<? extends IRoiInstance>> oldSelectedRoiNodeList = getSelectedRoiNodeListNode().getValue();
        if ((roiGrObj != null) && (oldSelectedRoiNodeList != null) && (oldSelectedRoiNodeList.contains(roiNode))) {
            List<IRoiNodeAccessor<? extends IRoiInstance>> selectedRoiNodeList = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
            selectedRoiNodeList.addAll(oldSelectedRoiNodeList);
            selectedRoiNodeList.remove(roiGrObj.getRoiNode());
            getSelectedRoiNodeListNode().setValue(selectedRoiNodeList);
            IValueNode<Boolean> selectedNode = roiNode.getSelectedNode();
            if (!selectedNode.isClosed() && selectedNode.getValue()) {
                selectedNode.setValue(Boolean.FALSE);
            }
        }
    }

    @Override
    public void draw (Graphics2D g, CoordContext ctx)
    {
        if (!forbidService) {
            super.draw(g, ctx);
        }
        else {
            g.drawImage(getServiceForbiddenImage(), 0, 0, null);
        }
    }

    /**
     * Met à jour les noeuds de la vision graphique et du noeud selectioned de la ROI.
     * @param roiGrObj 
     */
    private void setGraphicalSelectedRoiGrObj (IRoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj)
    {
    	// The same new list becomes the value of both the selection node and the graphical
    	// selection node, so the graphical selection is replaced by this single ROI.
    	List<IRoiNodeAccessor<? extends IRoiInstance>> selectedRoiGrObjNode = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
    	selectedRoiGrObjNode.add(roiGrObj.getRoiNode());
        getSelectedRoiNodeListNode().setValue(selectedRoiGrObjNode);
		getGraphicalSelectedRoiListNode().setValue(selectedRoiGrObjNode);
		roiGrObj.getRoiNode().getSelectedNode().setValue(Boolean.TRUE); // Selected
        // Other ROIs are then cleared through the global manager, so only this one stays selected
        // across owners.
        GlobalRoiNodeManager.unselectOthers(getSelectedRoiNodeListNode().getValue());
    }

    /**
     * Enregistre le noeud et LE ARoiGrObj
     * @param roiNode le noeud
     * @param roiGrObj le ARoiGrObj
     */
    private void registerRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode,
                                  final ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj)
    {
        this.roiNodeMap.put(roiNode, roiGrObj);
        this.selectedNodeListenerMap.put(roiNode, (new SelectedNodeListener(roiNode)));
    }

    /**
     * Supprime le noeud et le ARoiGrObj
     * @param roiNode le noeud
     */
    private void unregisterRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        // The per-node selection listener is closed before its map entry is dropped, so a later
        // change of the selected flag cannot reselect a ROI that is no longer registered.
        SelectedNodeListener listener = selectedNodeListenerMap.get(roiNode);
        if (listener != null) {
            listener.close();
        }
        this.roiNodeMap.remove(roiNode);
        this.selectedNodeListenerMap.remove(roiNode);
    }

    /**
     * Renvoie le ARoiGrObj à partir du noeud en paramètre
     * @param roiNode le noeud
     * @return le ARoiGrObj
     */
    private ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> getGrObjOf (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        if (roiNode == null) {
            throw new IllegalArgumentException("roiNode can't be null.");
        }
        return roiNodeMap.get(roiNode);
    }

    /**
     * Ajoute le noeud et crée le ARoiGrObj correspondant
     * @param roiNode
     */
    private void addExternalRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        final ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj =
                RoiGrObjFactory.buildRoiGrObj(roiNode, coordContextNode, externalBoundsNode,
                                                      false, this.displayAnnotationComments,
                                                      isIsometricNode);
        roiGrObj.customizeDeleteAction(new MeasureGrObj.IDeleteAction() {
            public void action ()
            {
                IRoiNodeAccessor<? extends IRoiInstance> roiNode = roiGrObj.getRoiNode();
                // A ROI supplied by a contributor is deleted only when its removable node is true.
                boolean removable = roiNode.getRemovableNode().getValue();
                if (removable) {
                    internalRemoveGraphicalRoiNode(roiNode);
                }
            }
        });
        registerRoiNode(roiNode, roiGrObj);
        GlobalRoiNodeManager.registerRoiNodeAccessor(roiNode);
        getInactiveGrObjManager().addRoiGrObj(roiGrObj);
        // A node supplied as already selected is added to the selection at once, which moves its
        // object from the inactive manager to the selection container.
        if (roiNode.getSelectedNode().getValue() == Boolean.TRUE) {
            this.addSelectedRoiNode(roiNode);
        }
    }

    /**
     * Supprime le noeud du contributeur
     * @param roiNode
     */
    private void removeExternalRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        // A ROI still owned by the graphical side must go through internalRemoveGraphicalRoiNode,
        // which also deletes the node, so removing it as an external node is refused.
        if (containsGraphicalRoiNode(roiNode)) {
            throw new UnsupportedOperationException();
        }
        remove(roiNode);
        GlobalRoiNodeManager.unregisterRoiNodeAccessor(roiNode);
        notifyUpdate();
    }

    /**
     * Supprime d'un point de vue graphique le noeud et le désenregistre
     * @param roiNode
     */
    private void internalRemoveGraphicalRoiNode (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        assert roiNode != null;
        // The node is deleted first, even when it was not created graphically. The graphic cleanup
        // that follows runs only for graphically created nodes.
        roiNode.delete();
        if (containsGraphicalRoiNode(roiNode)) {
            remove(roiNode);
            GlobalRoiNodeManager.unregisterRoiNodeAccessor(roiNode);
            removeGraphicalRoiNode(roiNode);
            notifyUpdate();
        }
    }

    /**
     * Supprime d'un point de vue graphique le iRoiNodeAccessor, le déselectionne et supprime le ARoiGrObj correspondant
     * @param roiNode
     */
    private void remove (final IRoiNodeAccessor<? extends IRoiInstance> roiNode)
    {
        // Unselecting comes before unregistering, because unselectRoiNode looks up the graphic
        // object in roiNodeMap and does nothing once the entry is gone.
        unselectRoiNode(roiNode);
        final ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj = getGrObjOf(roiNode);
        // A ROI object is held either by the selection container or by the inactive manager, so it
        // is removed from the inactive manager only when the selection container did not hold it.
        if (!getSelectedGrObjContainer().remove(roiGrObj)) {
            getInactiveGrObjManager().removeRoiGrObj(roiGrObj);
        }
        unregisterRoiNode(roiNode);
    }



    /**
     * Enleve toutes les ROIs créées en vision graphique
     */
    void removeUnreferencedRoi ()
    {
        // copie : internalRemoveGraphicalRoiNode modifie graphicalRoiNodes
        for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>(graphicalRoiNodes)) {
            this.internalRemoveGraphicalRoiNode(roiNode);
        }
        graphicalRoiNodes.clear();
        notifyUpdate();
    }

    @Override
    public boolean mouseMoved (MouseEvent e, CoordContext ctx)
    {
        if (forbidService)
            return true;
        return super.mouseMoved(e, ctx);
    }

    @Override
    public boolean mousePressed (MouseEvent e, CoordContext ctx)
    {
        // While the service is forbidden, every mouse event is consumed, so ROIs underneath cannot
        // be edited. The press grabs events so that the matching release also comes back here.
        if (forbidService) {
            startGrabEvents();
            return true;
        }
        // The selection container is tried first, and grabbing events keeps drags on the selected
        // ROI even when the pointer leaves its shape. The grab is released in mouseReleased.
        if (getSelectedGrObjContainer().mousePressed(e, ctx)) {
            getSelectedGrObjContainer().startMouseHold();
            return true;
        }

        // An inactive ROI can be picked only when no creation is in progress, so a click during
        // creation cannot switch the edited ROI.
        if ((creatingRoiNode == null) && (inactiveGrObjManager != null)) {
            IRoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> grObj = inactiveGrObjManager.getGrObjUnderMouse();
            if (grObj != null) {
                // The picked object leaves the inactive manager before it is selected. Selecting
                // it moves it into the selection container, and the two containers must never hold
                // the same object.
                inactiveGrObjManager.removeRoiGrObj(grObj);
                GlobalRoiNodeManager.unselectAll(grObj.getRoiNode().getOwner());
                setGraphicalSelectedRoiGrObj(grObj);
                if (grObj.getRoiNode().getRoiInstanceNode().isSettable()) {
                    final ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj =
                            (ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>>) grObj;
                    // For a settable ROI, a second press on an already selected ROI clears the
                    // cursor mode, and any other press enters move mode. A read-only ROI can only
                    // be selected.
                    roiGrObj.setCurrentCursorType(roiGrObj.getCurrentCursorType() == ECursorType.Selection ? ECursorType.None
                                : ECursorType.Move);
                }
                else {
                    ((ARoiGrObj<?, ?>) grObj).setCurrentCursorType(ECursorType.Selection);
                }
                grObj.mousePressed(e, ctx);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased (MouseEvent e, CoordContext ctx)
    {
        if (forbidService) {
            stopGrabEvents();
            return true;
        }
        boolean ret = super.mouseReleased(e, ctx);
        if (ret) {
            getSelectedGrObjContainer().releaseMouseHold();
        }
        return ret;
    }

    /**
     * Gestion de la mise a jour des roiGrObjs issus des contributeurs P0
     */
    private void manageExternalRoiNodesContributorsUpdate ()
    {
        List<IRoiNodeAccessor<? extends IRoiInstance>> allRoiNodes = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
        for (final IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> listNodeRoiNode : getExternalRoiNodesContributors()) {
            final List<IRoiNodeAccessor<? extends IRoiInstance>> listRoiNode = listNodeRoiNode.getValue();
            if (listRoiNode != null) {
                allRoiNodes.addAll(listRoiNode);
            }
        }
        for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : allRoiNodes) {
            if (containsGraphicalRoiNode(roiNode)) {
                removeGraphicalRoiNode(roiNode);
            }
        }
        // Graphical ROIs are appended after that hand-over so they stay displayed even though no
        // contributor lists them, and the removal pass below never drops them.
        allRoiNodes.addAll(graphicalRoiNodes);

        // Only nodes without an entry in roiNodeMap get a new graphic object, so calling this
        // again after each contributor change never duplicates an entry. A node listed by two
        // contributors appears twice here but is built once.
        for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : allRoiNodes) {
            if (!roiNodeMap.containsKey(roiNode)) {
                addExternalRoiNode(roiNode);
            }
        }

        // Keys to drop are collected first and removed afterwards, because removeExternalRoiNode
        // changes roiNodeMap and cannot run while its entry set is being iterated.
        List<IRoiNodeAccessor<? extends IRoiInstance>> roiNodesToRemove = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
        for (final Map.Entry<IRoiNodeAccessor<? extends IRoiInstance>, ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>>> entry : roiNodeMap.entrySet()) {
            if (!allRoiNodes.contains((entry.getKey()))) {
                roiNodesToRemove.add(entry.getKey());
            }
        }
        for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : roiNodesToRemove) {
            removeExternalRoiNode(roiNode);
        }
        notifyUpdate();
    }

    /**
     * Appellée quand l'ensemble des opérations de saisie (ajout) ou création de validation de la ROI est terminée
     */
    private void handleRoiGrObjCreationEnd ()
    {
        // Only the first end of a creation reaches the receptor. CONSUMED blocks later
        // transactions on the same node, and stopRoiService also skips deleting the node in that
        // state.
        if (globalServiceActivated == GlobalCreationService.ACTIVE) {
            globalServiceActivated = GlobalCreationService.CONSUMED;
            // The receptor gets the creation context only when the ROI instance content changed.
            // Otherwise it gets null, so a click that drew nothing does not count as a created
            // ROI.
            this.roiEndedReceptor.stopRoiService(this,
                                                  (isCreatingRoiNodeValid() ? creatingValuedRoiContext
                                                            : null));
        }
        terminateRoiCreationContext();
    }

    /**
     * Renvoie si l'instance de la ROI en cours de création a changé
     */
    private boolean isCreatingRoiNodeValid ()
    {
        return this.getCreatingRoiGrObjListener().hasRoiInstanceChanged();
    }

    /**
     * Terminer la création de contexte de la ROI
     */
    private void terminateRoiCreationContext ()
    {
        if (creatingRoiNode == null) {
            return;
        }
        // An unchanged ROI is deleted entirely. A changed ROI only stops being graphically owned:
        // its node survives, and it can still be listed by a contributor.
        if (!getCreatingRoiGrObjListener().hasRoiInstanceChanged() && containsGraphicalRoiNode(this.creatingRoiNode)) {
            internalRemoveGraphicalRoiNode(creatingRoiNode);
        }
        else if (containsGraphicalRoiNode(this.creatingRoiNode)) {
            removeGraphicalRoiNode(creatingRoiNode);
        }
        // The graphic object is unregistered in both branches. If internalRemoveGraphicalRoiNode
        // already removed it, this call runs again on a node that is no longer in the maps.
        remove(creatingRoiNode);

        // The listener is reset after each creation because it is reused: the next startRoiService
        // would otherwise inherit the changed flag of the previous ROI.
        getCreatingRoiGrObjListener().stopListening(creatingRoiNode.getRoiInstanceNode());
        getCreatingRoiGrObjListener().reset();
        creatingRoiNode = null;
        notifyUpdate();
    }

    // ---------------------------------------
    // Classes internes
    // ---------------------------------------

    /**
     * Listener des contributeurs de listes de RoiNodes,
     * il met à jour les ROIs affichées lorsque les noeuds des listes de ROIs contributeurs changent
     */
    private class ExternalRoiNodesContributorsListener extends ANodeListener
    {
        /**
         * {@inheritDoc}
         */
        @Override
        protected void postProcessTransaction () throws UnavailableInstanceException, InterruptedException
        {
            manageExternalRoiNodesContributorsUpdate();
        }
    }

    /**
     * container des IRoiContexts selectionnés
     */
    private class SelectionGrObjContainer extends GrObjContainer
    {
        private List<IRoiNodeAccessor<? extends IRoiInstance>> listSelectedRoiNode;

        private List<IRoiNodeAccessor<? extends IRoiInstance>> getListSelectedRoiNode ()
        {
            if (listSelectedRoiNode == null) {
                this.listSelectedRoiNode = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
            }
            return listSelectedRoiNode;
        }

        /**
         * Suppression du ROIGrObj
         */
        public boolean remove (final ARoiGrObj<?, ?> roiGrObj)
        {
            if (getListSelectedRoiNode().contains(roiGrObj)) {
                removeGraphic(roiGrObj);
                getListSelectedRoiNode().remove(roiGrObj);
                return true;
            }
            return false;
        }

        /**
         * Mise à jour de la liste des noeuds selectionnés avec modification des ROIs selectionnés
         */
        public void setListSelectedRoiNode (List<IRoiNodeAccessor<? extends IRoiInstance>> listSelectedRoiNode)
        {
            // A null list is refused. SelectionGrObjListener can pass the initial null value of
            // the selection node, so that node must hold a list before this is called.
            if (listSelectedRoiNode == null) {
                throw new IllegalArgumentException("listSelectedRoiNode can't be null.");
            }
            // Objects dropped from the selection go back to the inactive manager, and newly
            // selected objects leave it. This keeps each ROI in exactly one of the two containers.
            for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : getListSelectedRoiNode()) {
                ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj = getGrObjOf(roiNode);
                if (!listSelectedRoiNode.contains(roiNode)) {
                    removeGraphic(roiGrObj, false);
                    getInactiveGrObjManager().addRoiGrObj(roiGrObj);
                }
            }
            for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : listSelectedRoiNode) {
                ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj = getGrObjOf(roiNode);
                if (!getListSelectedRoiNode().contains(roiNode)) {
                    getInactiveGrObjManager().removeRoiGrObj(roiGrObj);
                    addGraphic(roiGrObj, true);
                }
            }
            // The caller's list is kept as the current selection. The next call compares against
            // it, so that list should not be changed afterwards.
            this.listSelectedRoiNode = listSelectedRoiNode;
            notifyUpdate();
        }

        private void releaseMouseHold ()
        {
            stopGrabEvents();
        }

        private void startMouseHold ()
        {
            startGrabEvents();
        }
    }

    /**
     * Listener de la gestion de l'état selectionné/deselectionné non graphique des ROIs
     */
    private class SelectionGrObjListener extends ANodeListener
    {
        /**
         * {@inheritDoc}
         */
        @Override
        protected void postProcessTransaction () throws UnavailableInstanceException, InterruptedException
        {
            super.postProcessTransaction();
            List<IRoiNodeAccessor<? extends IRoiInstance>> listSelectedRoiGrObj = getSelectedRoiNodeListNode().getValue();
            getSelectedGrObjContainer().setListSelectedRoiNode(listSelectedRoiGrObj);
        }
    }

    /**
     * Listener des ROIs en cours d'utilisation (ajout ou création)
     */
    private class CreationRoiGrObjListener extends ANodeListener
    {
        /* La ROI a changé P0 */
        private boolean roiInstanceChanged;

        /**
         * Reset de la ROI en cours d'utilisation
         */
        private void reset ()
        {
            roiInstanceChanged = false;
        }

        /**
        * Indique si la ROI a changé P0
        */
        private boolean hasRoiInstanceChanged ()
        {
            return roiInstanceChanged;
        }

        @Override
        protected void handlePropertyChangeEvent (PropertyChangeEvent evt)
        {
            // Any content change on the creating node marks the ROI as modified, and the flag
            // stays set until reset. The end of an adjusting sequence forces a change transaction,
            // so postProcessTransaction and creation end run once the user releases the ROI.
            if ((!roiInstanceChanged) && evt.getPropertyName().equals("DataNodeContent")) {
                roiInstanceChanged = true;
            }
            else if (evt.getPropertyName().equals("DataNodeAjusting")
                        && !creatingRoiNode.getRoiInstanceNode().isAjusting()) {
                setChanging();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void postProcessTransaction () throws UnavailableInstanceException, InterruptedException
        {
            // Every transaction on the creating node's instance ends the creation, so the service
            // lasts one edit gesture.
            handleRoiGrObjCreationEnd();
        }
    }

    /**
     * Listener de l'état selectionné ou non d'un RoiNode
     */
    private class SelectedNodeListener extends ANodeListener
    {
        private final IRoiNodeAccessor<? extends IRoiInstance> roi;
        private final IROValueNode<Boolean> selectedNode;

        public SelectedNodeListener(final IRoiNodeAccessor<? extends IRoiInstance> roi) {
            this.roi = roi;
            this.selectedNode = roi.getSelectedNode();
            this.listenTo(selectedNode);
        }

        public void close () {
            this.stopListening(selectedNode);
        }

        @Override
        protected void postProcessTransaction () throws UnavailableInstanceException, InterruptedException {
            if (selectedNode.getValue() == Boolean.TRUE) {
                addSelectedRoiNode(roi);
            } else {
                unselectRoiNode(roi);
            }
        }   
    }

    /**
     * détermine s'il existe des RoiNodeAccessor du RoiContextOwner en paramètre
     * @param roiContextOwner Gestionnaire de ROI
     */
    public final boolean hasRoiNodeAccessors (final IRoiNodeAccessor.IRoiContextOwner roiContextOwner)
    {
        for ( ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj : roiNodeMap.values() ){
            // Owners are compared by identity.
            if ( roiGrObj.getRoiNode().getOwner() == roiContextOwner ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void releaseResources ()
    {
        super.releaseResources();

        List<IRoiNodeAccessor<? extends IRoiInstance>> allRoiNodes = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
        for (final IValueNode<List<IRoiNodeAccessor<? extends IRoiInstance>>> listNodeRoiNode : getExternalRoiNodesContributors()) {
            final List<IRoiNodeAccessor<? extends IRoiInstance>> listRoiNode = listNodeRoiNode.getValue();
            if (listRoiNode != null) {
                allRoiNodes.addAll(listRoiNode);
            }
        }
        // Only contributor nodes are removed here. Graphically created ROIs still in the list make
        // removeExternalRoiNode throw.
        for (final IRoiNodeAccessor<? extends IRoiInstance> roiNode : allRoiNodes) {
            removeExternalRoiNode(roiNode);
        }
        this.roiNodeListListener.stopAllListening();
        this.selectedRoiListener.stopAllListening();
        this.frameChangeListener.stopAllListening();
    }

    private class RoiLocalisationAccessor implements IRoiLocalisationAccessor
    {
        /**
         * {@inheritDoc}
         */
        public List<IRoiNodeAccessor<? extends IRoiInstance>> getRoiContextsAt (Point2d userPoint)
        {
            if (userPoint == null) {
                throw new IllegalArgumentException("userPoint can't be null.");
            }
            // Must run on the event dispatch thread and needs a coordinate context that is already
            // set.
            assert SwingUtilities.isEventDispatchThread();
            final CoordContext coordContext = coordContextNode.getValue();
            assert coordContext != null;
            Point2d devicePoint2d = userPoint.getTransformed(coordContext.getUser2DevTransform());
            // Adding 0.5 before truncating rounds the device position to the nearest pixel for
            // non-negative coordinates. For example, 3.6 becomes 4 and 3.4 becomes 3.
            Point devicePoint = new Point((int) (devicePoint2d.getX() + 0.5), (int) (devicePoint2d.getY() + 0.5));
            List<IRoiNodeAccessor<? extends IRoiInstance>> roiContexts = new ArrayList<IRoiNodeAccessor<? extends IRoiInstance>>();
            // Both selected and inactive ROIs are tested, since roiNodeMap holds every registered
            // ROI.
            for (final ARoiGrObj<?, IRoiNodeAccessor<? extends IRoiInstance>> roiGrObj : roiNodeMap.values()) {
                boolean isIn = roiGrObj.isIn(coordContext, devicePoint);
                if (isIn) {
                    IRoiNodeAccessor<? extends IRoiInstance> roiContext = roiGrObj.getRoiNode();
                    roiContexts.add(roiContext);
                }
            }
            return roiContexts;
        }
    }

}
