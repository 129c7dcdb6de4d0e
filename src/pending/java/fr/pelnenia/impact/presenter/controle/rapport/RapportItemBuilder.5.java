package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitorSupport;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemList;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.gainAccess.IGainDataAccess;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.jdesktop.beansbinding.Converter;

/**
 * Builds the ultrasound setup section of the report from an Impact model: one indexed entry per
 * salvo, each holding probes, hardware, delay laws, gates, TCG, analysis, gain and recording
 * sub-items.
 */
public class RapportItemBuilder {

    private static final IResourceBundle resourceBundle;
    private static final IToStringConverter decibelConverter;

    static {
        resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
        decibelConverter = new RapportUnitConverter(DecibelUnit.get());
    }

    /**
     * Adds the specimen reference origin to the given list, and never removes anything from it.
     */
    private static void buildOriginScanning(Impact impact, List<ARapportItemElement<?>> elements) {
        AnalysisOffset offset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
        // Si l'offset n'a pas été défini, le créer à partir des données
        // de calibration
        if (offset == null) {
            offset = ObjectFactoryEx.cloneOffset(impact);

        }
        ARapportItemElement<?> originePiece = new RapportItemElement(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN), new BasicStringEntry(resourceBundle.getString(CVLangUtils.getBundleKey(impact
                                                                                                                                                                                                                                                                   .getReglage()
                                                                                                                                                                                                                                                                   .getMotion().getReferences().getSpecimenReference().getOrigin()))));
        elements.add(originePiece);
    }

    public static ARapportItem<?> buildUltrasoundSetupItem(Impact impact, JobDetails jobDetails, boolean previewMode) {
        List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
        List<Transducer> transducersList = impact.getPrepVerif().getTransducers().getTransducer();
        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();
        PreferencesNode preferencesNode = getFacade().getPreferencesNode();
        // The loop index is the salvo index. The builders below use it to pick the matching entry
        // in the per-salvo lists (dynamic, soft gain, soft gates, controls), so those lists must
        // have at least as many entries as there are salvos.
        for (int index = 0; index < rafales.size(); index++) {
            List<ARapportItemElement<?>> rafaleElements = new ArrayList<>();
            Rafale rafale = rafales.get(index);
            Transducer emissionTransducer = rafale.getTransducerEmission();
            Transducer receptionTransducer = rafale.getTransducerReception();
            ARapportItemElement<?> rafaleNameElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(CVModelUtilities.getSalvoName(rafale, emissionTransducer, rafales, transducersList)
                                                                                                                                                                       .getValue()));
            rafaleElements.add(rafaleNameElement);
            ARapportItemElement<?> probesElement = buildERProbeItem(emissionTransducer, receptionTransducer);
            rafaleElements.add(probesElement);
            buildHardwareSetupItem(impact, preferencesNode.getValue(), rafaleElements, rafale, emissionTransducer, receptionTransducer);
            // Delay laws are only reported for salvos that are not mono-element.
            if (!ImpactTools.isMono(rafale)) {
                buildDelayLawsItem(rafaleElements, rafale);
            }
            List<SoftGate> listSoftGate = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate();
            buildGatesItem(impact, preferencesNode.getValue(), rafaleElements, rafale, jobDetails.getJobRecording(), listSoftGate, index);
            buildTcgAvgItem(impact, preferencesNode.getValue(), rafaleElements, index, jobDetails, previewMode);
            buildAnalysisItem(impact,  rafaleElements, index);
            buildGainItem(impact, rafaleElements, index);
            buildRecordingItem(impact, jobDetails.getJobRecording(), rafaleElements, index);
            // Salvo labels are numbered from 1, so index 0 is shown as "#1".
            RapportIndexItemElement rafaleElementIndex = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupSalvoLabel() + " #" + (index + 1), new MultipleElement(rafaleElements), false, false); //$NON-NLS-1$ //$NON-NLS-2$		
            elementsIndex.add(rafaleElementIndex);
        }
        return new RapportItemList(RapportItemCategory.ULTRASOUND_SETUP, elementsIndex);
    }

   private static void buildRecordingItem(Impact impact, JobRecording jobRecording, List<ARapportItemElement<?>> rafaleElements, int salvoIdx) {
       // The salvo is looked up again by index instead of being passed in, so salvoIdx must be a
       // valid index into the calibration salvos.
       Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoIdx);
       // FTP and ATFM scans get no compression or resolution lines.
       if(!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)) {
	 Transducer transducer = rafale.getTransducerEmission();
	 // TOFD is always treated as uncompressed. A factor of 1 is shown as the localized "none"
	 // label, and any other factor is shown as its number.
	 int compressionFactor = ImpactTools.isTOFDMode(rafale) ? 1: rafale.getRafaleParamAcq().getFactorCompression();	 
	 ARapportItemElement<?> compressionFactorElement = new RapportItemElement(new LocalizedString(resourceBundle,
                                                 LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FACTOR_COMPRESSION).getValue(),
                                                 new BasicStringEntry(compressionFactor == 1 ? new LocalizedString(resourceBundle,
                                                                                            LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE).getValue() :
                                                                                              ""+compressionFactor));
	 rafaleElements.add(compressionFactorElement);
	 
	 // Each resolution line needs its wave type in the data and the compression setting to be
	 // visible.
	 boolean isSW = DataFileTools.containsSW(impact) && DataFileTools.isDataCompressionVisible(impact);
	 boolean isLW = DataFileTools.containsLW(impact)&& DataFileTools.isDataCompressionVisible(impact);
	 //Enregistrement du résolution
	   String unit = ImpactUnitTools.get().useInch() ?
                   CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_INCH).getValue() :
                   CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER).getValue();	 	
	 	
	// Resolution and speed use different decimal formats, taken from the preferences on each call.
	DecimalFormat format = (DecimalFormat) DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(3, 4).getValue();
	DecimalFormat speedFormat = (DecimalFormat) DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
	 		
	  if(isLW){		
	   double speed = ((PieceParametrique) impact.getPrepVerif().getPiece()).getMateriau().getVitesseOndeL();
	   // The sampling frequency is the reciprocal of the emission transducer's time step, so a
	   // zero step gives an infinite frequency.
	   double samplingFrequency = 1./ImpactTools.getDt(transducer);
	   double speedResolution = DataFileTools.computeSpeedResolution(speed, samplingFrequency, compressionFactor);
	   // Points per unit length are converted to points per inch when inch units are active. The
	   // resolution shown is the reciprocal of that. For example, 20 points/mm gives 0.05 mm per
	   // point.
	   double trueSpeed = ImpactUnitTools.get().useInch() ? PointPerInchConverter.get().convertForward(speedResolution) : speedResolution;
	   double resolution = 1/ trueSpeed;
	   String pointUnit = ImpactUnitTools.get().useInch() ?
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() :
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
		
	   ARapportItemElement<?> lwResolution = new RapportItemElement(new LocalizedString(resourceBundle,
                                                 LocalizedResources.Specific.Configuration.JobDetails.LBL_LW_RESOLUTION).getValue(),
                                                 new BasicStringEntry(format.format(resolution) + " " + pointUnit + " (" + speedFormat.format(trueSpeed) + " " + unit + ")"));
	 rafaleElements.add(lwResolution);				
	  }
	  if(isSW){
	   // This block is the same computation as the LW block, but it uses the transverse wave
	   // speed.
	   double speed = ((PieceParametrique) impact.getPrepVerif().getPiece()).getMateriau().getVitesseOndeT();
	   double samplingFrequency = 1./ImpactTools.getDt(transducer);
	   double speedResolution = DataFileTools.computeSpeedResolution(speed, samplingFrequency, compressionFactor);
	   double trueSpeed = ImpactUnitTools.get().useInch() ? PointPerInchConverter.get().convertForward(speedResolution) : speedResolution;
	   double resolution = 1/ trueSpeed;
	   String pointUnit = ImpactUnitTools.get().useInch() ?
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() :
                           CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
	
	   ARapportItemElement<?> swResolution = new RapportItemElement(new LocalizedString(resourceBundle,
                                                 LocalizedResources.Specific.Configuration.JobDetails.LBL_SW_RESOLUTION).getValue(),
                                                 new BasicStringEntry(format.format(resolution) + " " + pointUnit + " (" + speedFormat.format(trueSpeed) + " " + unit + ")"));					
	 rafaleElements.add(swResolution);	
	  }
       }	
   }

    private static void buildGainItem(Impact impact, List<ARapportItemElement<?>> rafaleElements, int salvoIdx) {
        // The reference gain is the elementary analog gain plus the summed digital gain. For
        // example, 20 dB + 6 dB gives a reference of 26 dB.
        Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoIdx);
        // Calcul du gain de référence
        double gainAnaElementaire = rafale.getRafaleParamAcq().getGain().getGainAnaElementaire();
        double gainNumSomme = rafale.getRafaleParamAcq().getGain().getGainNumSomme();

        //Lecture du gain d'ajustement enregistré par l'acquisition si un fichier de données est chargé.
        double gainNumAjustement = rafale.getRafaleParamAcq().getGain().getGainNumAjustement();

        // When a data file is loaded, the adjustment gain recorded at acquisition replaces the one
        // from the model.
        if (RelectureViewProvider.getSingleton().getUtilities().getControlImpactDataFile() != null) {
            final EmbeddedControlUS control = RelectureViewProvider.getSingleton().getUtilities().getControl(salvoIdx);
            if (control != null) {
                // Only the first gate of the control is read. The control must have at least one
                // gate id, or next() throws.
                int gateId = control.getGateIds().iterator().next();
                //récupération du nombre de frame, shot
                IDataAccess dataAccess = control.getDataAccessNode(gateId).getValue();
                if (dataAccess != null) {
                    // The gain is sampled on the first frame, at the middle shot. For example,
                    // 1000 shots gives shot 500.
                    int frameId = dataAccess.getFrameIds().get(0);
                    int shotId = dataAccess.getShotCount() / 2;
                    //récupération du gain de l'acquisition
                    IGainDataAccess gainAccess;
                    try {
                        gainAccess = control.getGainDataAccessNode().getValue();
                        if (gainAccess != null) {
                            gainNumAjustement = gainAccess.getGainData(frameId, shotId).getAdjustmentGain();
                        }
                    } catch (IOException e) {
                        // An I/O failure while reading the gain aborts the whole report build as
                        // an unchecked exception.
                        throw new RuntimeException(e);
                    }
                }

            }
        }
        List<Double> gainSoftList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGainSoft();
        
       ArrayList<ARapportItemElement<?>> rapportItemElements=new ArrayList<>();
        
        IRapportVisitorSupport refGainEntry;
        // Outside ATFM, the reference gain is shown as a single dB value. With ATFM, a profile
        // gain line is added first, and the reference is shown as a text giving its analog and
        // digital parts.
        if (false == ImpactTools.isBalayageATFM(rafale)) {
            refGainEntry = new BasicDoubleEntry(gainAnaElementaire + gainNumSomme, decibelConverter, EEntryValueUnit.NONE);
            
        } else {
            ATFM atfm = ImpactTools.getBalayageATFM(rafale);
            double 	profileGain =atfm.getGainNumZoneProfile();

            ARapportItemElement<?> profileGainElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_PROFIL).getValue(),
                    new BasicDoubleEntry(profileGain, decibelConverter, EEntryValueUnit.NONE));
            rapportItemElements.add(profileGainElement);
           
            String refGain=String.format("%s (= %s : %s + %s : %s)", decibelConverter.valueToString(gainAnaElementaire + gainNumSomme),
                    new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_ANALOG).getValue(),
                    decibelConverter.valueToString(gainAnaElementaire),
                    new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL).getValue(),
                    decibelConverter.valueToString(gainNumSomme));
            refGainEntry=new  BasicStringEntry(refGain);
            
        }
          ARapportItemElement<?> refGainElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_REF).getValue(),refGainEntry);
          rapportItemElements.add(refGainElement);
          ARapportItemElement<?> scanGainElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_GAIN_ADJUSTMENT).getValue(),
  	        new BasicDoubleEntry(gainNumAjustement, decibelConverter, EEntryValueUnit.NONE));
          rapportItemElements.add(scanGainElement);
          // The analysis (soft) gain is taken by salvo index from the layout list.
          ARapportItemElement<?> gainSoftElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Navigation.LBL_GAIN_ANALYSIS).getValue(), 
                  new BasicDoubleEntry(gainSoftList.get(salvoIdx), decibelConverter, EEntryValueUnit.NONE));
          rapportItemElements.add(gainSoftElement);
          ARapportItemElement<?> gainElement = new RapportItemElementProperty(ImpactRapportTextResourceProvider.getUltrasoundSetupGainLabel(), new MultipleElement(rapportItemElements));
          rafaleElements.add(gainElement);
       
    }

    private static void buildAnalysisItem(Impact impact, List<ARapportItemElement<?>> rafaleElements, int salvoIdx) {
        List<Double> dynamicList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getDynamic();     
            double dynamic = dynamicList.get(salvoIdx);
            // The dynamic is a fraction shown as a whole percentage, truncated toward zero. For
            // example, 0.756 gives "75%".
            String dynString = (int) (dynamic * 100) + "%";
            ARapportItemElement<?> analysisElement = new RapportItemElement(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),LocalizedResources.Specific.Navigation.LBL_DYNAMIC).getValue(),
                    new BasicStringEntry(dynString));
            rafaleElements.add(analysisElement);
        
    }

	private static void buildGatesItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> rafaleElements, Rafale rafale, JobRecording jobRecording, List<SoftGate> listSoftGate, int salvoId) {
        // A salvo with no gates, or an empty gate list, adds no gates element at all.
        List<Porte> gates = (rafale.getPortes() != null) ? rafale.getPortes().getPorte() : null;
        if (gates != null && !gates.isEmpty()) {
            List<RapportIndexItemElement> gateElementsIndex = new ArrayList<>();
            SoftGate softGate;
            for (int gateIndex = 0; gateIndex < gates.size(); ++gateIndex) {
                softGate = null;
                // This looks for the soft gate matching this gate index and salvo. If several
                // match, the last one wins. When one is found, it takes priority over the hardware
                // gate for the type and position.
                for(SoftGate sg : listSoftGate) {
                	if(sg.getGateId() == gateIndex && sg.getSalvoId() == salvoId)
                		softGate = sg;
                }
                Porte gate = gates.get(gateIndex);
                //limitation au trajet central
                Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact, preferences.getUnit(), rafale, (gate.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE) );
                //Nom de la porte

                ARapportItemElement<?> gateNameElement = buildGateName(gates, gateIndex);

                //Type de la porte
                ARapportItemElement<?> gateTypeElement;
                
                //Position de la porte
                ARapportItemElement<?> gatePositionElement;
                
                if (softGate != null) {
                	gateTypeElement = buildGateTypeItem(softGate, jobRecording, rafale);
                	gatePositionElement = buildGatePositionItem(depthUnitConverter, softGate, rafale);
                }
                else {
                	gateTypeElement = buildGateTypeItem(gate, jobRecording, rafale);
                	gatePositionElement = buildGatePositionItem(depthUnitConverter, gate, rafale);
                	
                }

                //Contenu de l'élément d'index
                RapportIndexItemElement gateElement = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupGateLabel() + " #" + (gateIndex + 1),
                        new MultipleElement(gateNameElement, gateTypeElement, gatePositionElement), false, false);
                
                gateElementsIndex.add(gateElement);
            }
            //Contenu de l'élément portes
            ARapportItemElement<?> gatesElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupGatesLabel(), new MultipleElement(gateElementsIndex));
            rafaleElements.add(gatesElement);
        }
    }

    /**
     * The name depends only on the index. The gate list parameter is not read here.
     */
    private static ARapportItemElement<?> buildGateName(List<Porte> gates, int gateIndex) {
        String gateName = CVModelUtilities.getGateName(gateIndex).getValue();
        ARapportItemElement<?> gateNameElement = new RapportItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupNameLabel(), new BasicStringEntry(gateName));
        return gateNameElement;
    }

}
