package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.mt.common.data.IndexColorModelNode;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.RefInstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

/** Classe permettant d'associer les constituantes d'un document Visudé */
public class RasterisationContext implements IRasterisationContext {

   /** Noeud listenant le modèle de couleur d'index */
   private final IndexColorModelNode indexColorModelNode;

   /** Noeud pour la donnée affichée */
   private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;

   /** Noeud pour la rampe de couleur */
   private final rampColorMapRefNode refColorMapNode;

   /** Noeud pour le type de rampe */
   private final RampShapeNode rampShapeNode;

   /**
    * Constructeur
    *
    * @param ampColorMapNode Noeud listenant le colorMap d'amplitude
    * @param tofColorMapNode Noeud listenant le colorMap du temps de vol
    * @param depthColorMapNode Noeud listenant le colorMap de profondeur
    * @param displayedDataNode Noeud listenant la donnée affichée
    */
   public RasterisationContext(
         IRampColorMapNode ampColorMapNode,
         IRampColorMapNode tofColorMapNode,
         IRampColorMapNode depthColorMapNode,
         IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode) {
      // The ramp reference node must exist before the index colour model and ramp shape nodes,
      // which both listen to it.
      this.displayedDataNode = displayedDataNode;
      this.refColorMapNode = new rampColorMapRefNode(ampColorMapNode, tofColorMapNode, depthColorMapNode, displayedDataNode);
      this.indexColorModelNode = new IndexColorModelNode(this.refColorMapNode);
      this.rampShapeNode = new RampShapeNode(this.refColorMapNode);
   }

   /** {@inheritDoc} */
   @Override
   public IROValueNode<IDisplayedDataService.DisplayedData> getDisplayedDataNode() {
      return displayedDataNode;
   }

   /** {@inheritDoc} */
   @Override
   public RefInstanceValueNode<IRampColorMap> getRampColorMapNode() {
      return refColorMapNode;
   }

   /** {@inheritDoc} */
   @Override
   public IndexColorModelNode getIndexColorModelNode() {
      return indexColorModelNode;
   }

   /** {@inheritDoc} */
   @Override
   public RampShapeNode getRampShapeNode() {
      return rampShapeNode;
   }

   /** classe permettant d'associer la couleur map de la ramp en focntion de la donnée affichée */
   private class rampColorMapRefNode extends RefInstanceValueNode<IRampColorMap> {
      /** Noeuds des colorMaps d'amplitude, du temps de vol et de profondeur */
      private final IRampColorMapNode ampColorMapNode, tofColorMapNode, depthColorMapNode;

      /** IRampColorMapNode de la donnée actuellment affichée */
      private IRampColorMapNode currentRampNode;

      /** Donnée affichée */
      private final IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode;


      /**
       * Constructeur
       *
       * @param ampColorMapNode Noeud listenant le colorMap d'amplitude
       * @param tofColorMapNode Noeud listenant le colorMap du temps de vol
       * @param depthColorMapNode Noeud listenant le colorMap de profondeur
       * @param displayedDataNode Noeud listenant la donnée affichée
       */
      public rampColorMapRefNode(
            IRampColorMapNode ampColorMapNode,
            IRampColorMapNode tofColorMapNode,
            IRampColorMapNode depthColorMapNode,
            IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode) {
         this.ampColorMapNode = ampColorMapNode;
         this.tofColorMapNode = tofColorMapNode;
         this.depthColorMapNode = depthColorMapNode;
         this.displayedDataNode = displayedDataNode;
         this.listenTo(displayedDataNode);
         this.updateListening();
      }

      /**
       * Permet d'enregistrer l'écoute du Node associé à la donné affichée.
       */
      private void updateListening() {
         // contrôle la notification !
         if (currentRampNode != null) {
            this.stopListening(currentRampNode);
         }

         // A displayed value matching none of the three cases keeps the previous ramp node. At
         // construction that leaves it null.
         final IDisplayedDataService.DisplayedData displayedData = displayedDataNode.getValue();
         if (displayedData == IDisplayedDataService.DisplayedData.AMPLITUDE) {
            currentRampNode = ampColorMapNode;
         }
         if (displayedData == IDisplayedDataService.DisplayedData.PROFONDEUR) {
            currentRampNode = depthColorMapNode;
         }
         if (displayedData == IDisplayedDataService.DisplayedData.TEMPS_VOL) {
            currentRampNode = tofColorMapNode;
         }
         // Switching the reference notifies dependants such as the index colour model and the ramp
         // shape node.
         this.setReferenceNode(currentRampNode);
      }

      /** {@inheritDoc} */
      @Override
      protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
         // Any event, from the displayed data or from the current ramp, re-runs the selection.
         this.updateListening();
      }

      /** {@inheritDoc} */
      @Override
      protected IValuedInstance<IRampColorMap> newInstance() throws UnavailableInstanceException {
         // No instance while no ramp has been selected yet.
         return currentRampNode != null ? new RampColorMapInstance(currentRampNode.getValue()) : null;
      }

      /** class IValuedInstance */
      private class RampColorMapInstance implements IValuedInstance<IRampColorMap> {
         /** Rampe */
         final IRampColorMap rampColorMap;

         /**
          * Constructeur
          *
          * @param rampColorMap Rampe
          */
         public RampColorMapInstance(IRampColorMap rampColorMap) {
            this.rampColorMap = rampColorMap;
         }

         /** {@inheritDoc} */
         @Override
         public IRampColorMap getValue() throws InterruptedException {
            return rampColorMap;
         }
      }
   }

   /** Noeud listenant la rampe courante et fournissant son type de rampe */
   public class RampShapeNode extends AROValueNode<IRampColorMap.RampShape> {

      /** Noeud listenant la rampe */
      private final RefInstanceValueNode<IRampColorMap> colorModelNode;

      /**
       * Constructeur
       *
       * @param colorModelNode Noeud listenant la rampe
       */
      public RampShapeNode(RefInstanceValueNode<IRampColorMap> colorModelNode) {
         this.colorModelNode = colorModelNode;
         this.listenTo(this.colorModelNode);
         // Starts with no value until the first transaction gives one.
         this.cancelInstance();
      }

      /** {@inheritDoc} */
      @Override
      protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
         // With no ramp selected, the current shape is left unchanged.
         if (colorModelNode.getInstance() != null) {
            changeCurrentValue(colorModelNode.getInstance().getValue().getRampShape());
         }
      }
   }

}
