package fr.pelnenia.impact.presenter.controle.acquisition;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop
{
   
   /**
    * Starts empty, so callers get an empty string rather than null before any save.
    */
   private String lastSavedFileName = "";
   
   /**
    * Stays at -1 until a size is set through the private setter.
    */
   private long acquisitionSizeMax = -1; 
   
   /**
    * Returns the names of the mono salvos of the given layout that record no gate number
    * and have no gate recording the signal.
    */
   private List<String> checkSignalGateMono(int layoutIndex,
         ListPropertyNode<Layout> layoutListNode, List<Rafale> rafalesList)
   {
      List<String> nameList = new ArrayList<>();
      // The cast assumes the layout list node holds LayoutNode entries at this index.
      LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
      ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
      RafaleNode rafaleNode = null;
      for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++)
      {
         boolean found = false;
         ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
         rafaleNode = scanNode.getRafaleNode();
         // Only mono salvos that do not record the gate number are checked; other salvos never add
         // a name.
         if ((ImpactTools.isMono(rafaleNode.getValue()))
               && (!rafaleNode.getPortesNode().getEnregistrementPorteNumNode().getValue().booleanValue()))
         {
               List<Porte> listPorte = scanNode.getRafaleNode().getPortesNode().getListPorteNode();
            // The scan stops at the first gate that records the signal, since one such gate is
            // enough to clear the salvo.
            for (int gateIdx = 0; gateIdx < listPorte.size() && !found; gateIdx++)
            {
               Porte gate = listPorte.get(gateIdx);
               if (gate.getEnregistrement() == EnumTypeEnregistrement.SIGNAL)
               {
                  found = true;
               }
            }
            if (!found)
            {
               Rafale rafale = rafaleNode.getValue();
               String name = CVModelUtilities.getSalvoName(rafale, rafale.getTransducerEmission(), rafalesList, getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
                     .getListTransducerNode()).getValue();
               // Several scans can share one salvo, so a name is added only once, in order of
               // first appearance.
               if (!nameList.contains(name))
               {
                  nameList.add(name);
               }
            }
         }
      }
      return nameList;
   }


   
   /**
    * @return the acquisitionSizeMax
    */
   public long getAcquisitionSizeMax()
   {
      return acquisitionSizeMax;
   }

   /**
    * @param acquisitionSizeMax the acquisitionSizeMax to set
    */
   private void setAcquisitionSizeMax(long acquisitionSizeMax)
   {
      this.acquisitionSizeMax = acquisitionSizeMax;
   }

   /**
    * Builds the AVG cursor service for one salvo, gated by the node from createAvgEnableNode.
    */
   private AvgScanService createAvgService(IScanLayeredPane aScan, RafaleNode rafaleNode, int numRafale, IIbstViewContextImpact viewContext)
   {
      AComputeNode<Boolean> enableAvgNode = createAvgEnableNode(numRafale);
      IModelImpact modelImpact = getModelImpact(numRafale);
      
      INode<Boolean> activationNode = DefaultContext.getGlobalContext()
            .getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, numRafale);
      // The display node for this salvo is switched on before the service is created, so the
      // service starts with the display active.
      activationNode.setValue(true);
      
      AvgScanService avgService = ScanServicesFactory.createAvgCursorScanService(aScan,
            modelImpact.getServicesCiva(), modelImpact.getMode(), activationNode,enableAvgNode, rafaleNode, numRafale, viewContext.getGateId());
      // The refresh period comes from the shared AVG properties, the same for every salvo.
      avgService.setPeriod(AVGPropertiesManager.getSingleton().getPeriodImageurAVG());
      return avgService;
   }
   
   /**
    * The AVG is enabled while no record is running and an AVG reference calibration exists.
    */
   private AComputeNode<Boolean> createAvgEnableNode(int numRafale)
   {
      final AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
      
      AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this)
      {
         @Override
         protected Boolean computePropertyValue()
         {
            // Both the record state and the reference are read on each recompute; the dependencies
            // below make the value refresh when either changes.
            return !getRecordStartedNode().getValue() && avgNode.getCalibrationAVGRefNode().getValue() != null;
         }
      };
      // Without these dependencies the computed value would stay at its first result.
      resultNode.addDependency(getRecordStartedNode());
      resultNode.addDependency(avgNode.getCalibrationAVGRefNode());
      
      return resultNode;
   }
   
   @Override
   public void autoStopAcquisition()
   {
      // The stop request is sent as an event rather than by a direct call; subscribers to this
      // topic perform the stop.
      EventBus.publish("Inspection_AutoStop", null);
   }

   /**
    * @return the lastSavedFileName
    */
   public String getLastSavedFileName()
   {
      return lastSavedFileName;
   }


   @Override
   protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
   {
      // Only the first model is tested: its ATFM flag picks the producer variant for the whole
      // array, so an empty models array fails here with an index error.
      if (getImpactModels()[0].isATFM())
      {
         return new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance().getTrueConstNode()){

            @Override
            public IFullSettingsData create(IImmutableModelImpact[] inputData)
            {
               // The trigger settings are built before the parent settings, unlike the generic
               // branch; both pass false for the same trigger mode flag.
               IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(inputData,
                     false);
               IFullSettingsData fullSettingsData = super.create(inputData);
               if (fullSettingsData instanceof IFullSettingsDataATFM)
               {
                  FullSettingsDataATFMAgregator agregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM) fullSettingsData);
                  agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                  return agregator;
               }
               // The wrapped result must be ATFM full settings; any other type from the parent
               // producer is rejected rather than returned without the trigger settings.
               throw new UnsupportedOperationException();
            }            
            
         };
      }else{
         return new SettingsGeneratorDataProducerGeneric(){

            @Override
            public IFullSettingsData create(IImmutableModelImpact[] inputData)
            {
               IFullSettingsData fullSettingsData = super.create(inputData);
               if (fullSettingsData instanceof IFullSettingsDataGeneric)
               {
                  FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric) fullSettingsData);
                  IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(inputData,
                        false);
                  agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                  return agregator;
               }
               // Any type other than generic full settings is rejected, so the trigger settings
               // are never silently dropped.
               throw new UnsupportedOperationException();
            }
            
         };
      } 

   }
   
   @Override
   protected DataAccessorProvider createDataAccessorProvider(IFullSettingsData fullSettingsGeneratorData, IImmutableModelImpact[] models)
   {
      DataAccessorProvider dataAccessorProvider = super.createDataAccessorProvider(fullSettingsGeneratorData, models);
      // As in the producer choice, only the first model decides; for ATFM models the scans are
      // reset each time a new accessor provider is built.
      if (models[0].isATFM())
      {
         getResetScansNode().reset();
      }
      return dataAccessorProvider;
   }
   

   
}
