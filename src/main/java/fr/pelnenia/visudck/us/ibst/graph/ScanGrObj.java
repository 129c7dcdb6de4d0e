package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civa.util.ActiveEvt;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.part.AGrPartGrObj;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;
import fr.pelnenia.civavisu.mt.common.data.IndexColorModelNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoBuilder;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Objet graphique affichant une image de scan.
 */
public final class ScanGrObj extends AGrPartGrObj<Void> 
   implements IAlgoResultNodeProvider, ScanGrPartControler.IOwner {

   /** partcontroller, responsable de la création du graphique */
   private ScanGrPartControler scanGrPartControler= null;

   /** Constructeur
    */
   public ScanGrObj() {
      super(null);
   }

   /** {@inheritDoc} */
   @Override
   public void updateGraphic(IGraphicPart<? super Void> graphic) {
      setGraphic(graphic);
   }

   /** utilise le contrôleur de part de scan
    *
    * @param scanGrPartControler contrôleur de part
    */
   public void useScanGrPartControler(ScanGrPartControler scanGrPartControler) {
      this.scanGrPartControler= scanGrPartControler;
      // Setting a controller immediately rebuilds the graphic; this must be called before the
      // getters below, which otherwise hit a null controller.
      this.scanGrPartControler.rebuild();
   }

   /** Retourne le noeud de colormap.
    * 
    * @return le noeud de colormap.
    */
   public IndexColorModelNode getIndexColorModelNode() {
      return this.scanGrPartControler.getIndexColorModelNode();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void releaseResources() {
      // The controller is released before the parent, while this object is still in place.
      scanGrPartControler.releaseResources();
      super.releaseResources();
   }

   /** Retourne le noeud de rampe de couleur associé à la donnée affichée.
    *
    * @param dispData donnée affichée
    * @return le noeud de rampe de couleur
    */
   public IRampColorMapNode getRefColorNode(IDisplayedDataService.DisplayedData dispData) {
      return scanGrPartControler.getRefColorNode(dispData);
   }

   /** Retourne le constructeur d'algo utilisé pour la creation des images
    * 
    * @return le constructeur d'algo utilisé pour la creation des images
    * 
    * @deprecated tout est enveloppe dans la notion de "algoResult"
    * (scanGrObj.getAlgoResultNode().getInstance().getResult().getImage()).
    */
   @Deprecated
   public IAlgoBuilder getAlgoBuilder() {
      return this.scanGrPartControler.getAlgoBuilder();
   }

   /** {@inheritDoc} */
   @Override
   public IROValueNode<IAlgoResult> getAlgoResultNode() {
      return this.scanGrPartControler.getAlgoResultNode();
   }

   /** {@inheritDoc} */
   @Override
   public IDataProgress getOwnerDataProgress() {
      return getDataProgress();
   }

   /** {@inheritDoc} */
   @Override
   public void addActivableListener(IActivableListener listener) {
      // A new adapter is added on each call, so registering the same listener twice gives
      // duplicate notifications.
      this.addPropertyChangeListener(new ActiveListenerAdapter(listener));
   }

   /**
    * Adaptateur permettant de traduire l'écouteur de valeur en notification
    * d'activation appropriée..
    */
   private static class ActiveListenerAdapter implements PropertyChangeListener {
      /** Écouteur d'activation */
      private final IActivableListener listener;

      /**
       * Constructeur.
       *
       * @param listener l'écouteur
       */
      public ActiveListenerAdapter(IActivableListener listener) {
         this.listener = listener;
      }

      /** {@inheritDoc} */
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
         // Only the activation property is forwarded; its new value must be a Boolean.
         if (evt.getPropertyName().equals("GrObj.Active")) {
            Boolean active = (Boolean) evt.getNewValue();
            ActiveEvt activeEvt = new ActiveEvt(active);
            activeEvt.addSource(evt.getSource());
            listener.activeChanged(activeEvt);
         }
      }

   }
}
