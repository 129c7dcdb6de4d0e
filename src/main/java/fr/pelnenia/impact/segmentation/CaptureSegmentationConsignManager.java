/*
 * Keeps one process-wide SegmentConsignNode holding the current segmentation settings, created
 * lazily through getInstance. The node's initial and reset value uses fixed thresholds, the gain
 * threshold from global preferences, and a timing derived from the first central frequency among
 * the scanning salvos of the calibration. Two listeners keep the node in step: a preference change
 * copies the new gain threshold into the reference amplitude only, while loading a new data file
 * rebuilds the whole consign. createTextFromModel turns any consign into a one-line localized
 * summary.
 */
package fr.pelnenia.impact.segmentation;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.SegmentConsignNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.EnumProcessingType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Manager used to get global segmentation consign
 */
public final class CaptureSegmentationConsignManager
{
    /**
     * Created on the first getInstance call; the method is synchronized on the class, so
     * concurrent first calls cannot build two managers and register the listeners twice.
     */
    private static CaptureSegmentationConsignManager instance;
    public static synchronized CaptureSegmentationConsignManager getInstance()
    {
        if (instance == null)
        {
            instance = new CaptureSegmentationConsignManager();
        }
        return instance;
    }
    
    /* private property change listener for Ampitude ref */
    private final PropertyChangeListener listener = new PropertyChangeListener()
    {
        // Only the reference amplitude child node is updated; the thresholds, timing and signal
        // type of the current consign are kept.
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            // When preferences changes, we refresh the reference amplitude to be congruent
            // with the new preferences
            CaptureSegmentationConsignManager.this.segmentConsignNode.getAmpRefPctNode().setValue(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
        }
    };
    
    /* private property change listener for datafile */
    private final PropertyChangeListener dataFileChangeListener = new PropertyChangeListener()
    {
        // Unlike the preference listener, this replaces the whole consign, so a signal type or
        // thresholds set since the last reset go back to the defaults.
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            // Reinit consign when a new datafile is loaded
            CaptureSegmentationConsignManager.this.initSegmentConsignNode();
        }
    };
    
    /**
     * One node shared by every caller of getSegmentationNode; its value object is replaced on
     * reinit and changed in place by setSegmentConsignSignalType.
     */
    private final SegmentConsignNode segmentConsignNode;
    

    private CaptureSegmentationConsignManager()
    {
        // The node is assigned before the listeners are registered below, since both listeners
        // dereference it; the listener fields are initialized before this constructor body runs.
        final SegmentConsign consign = this.getInitSegmentConsignValue();
        this.segmentConsignNode = new SegmentConsignNode (null, null, SegmentConsign.class);
        this.segmentConsignNode.setValue(consign);
        
        // Both registrations listen to the "value" property only and are not removed here, so the
        // singleton stays attached to the preferences and data-file nodes.
        DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().addPropertyChangeListener("value",
                                                                                                           this.listener);
        RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode().addPropertyChangeListener("value",
                                                                                                                       this.dataFileChangeListener);
    }
    
    public SegmentConsignNode getSegmentationNode()
    {
        return this.segmentConsignNode;
    }
    
    /**
     * Builds a new consign on each call, so callers can change the result freely; the timing
     * fields depend on the calibration salvos read at call time.
     */
    private SegmentConsign getInitSegmentConsignValue()
    {
        final SegmentConsign segmentConsign = new SegmentConsign();
        segmentConsign.setAmpRefPct(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
        segmentConsign.setDetectionThreshold(-10);
        segmentConsign.setCharacterizationThreshold(-14);
        segmentConsign.setProcessingSignalType(EnumProcessingSignalType.RECTIFIED);
        segmentConsign.setNoiseThreshold(-24);
        segmentConsign.setValueMinimum(-10);
        segmentConsign.setDx(2);
        
        // Period of the first scanning salvo's central frequency times 1.05: a frequency of 5
        // gives 1.05 * (1 / 5) = 0.21. With no scanning salvo, 1.0 is used; tempo gets the same
        // value and the temporal distance reuses dt.
        final double dt = this.getFrequencyCentralList().size() > 0 ? (1.05 * (1 / this.getFrequencyCentralList().get(0))) : 1.0d;
        final double tempo = this.getFrequencyCentralList().size() > 0 ? (1.05 * (1 / this.getFrequencyCentralList().get(0))) : 1.0d;

        segmentConsign.setDt(dt);
        segmentConsign.setTempo(tempo);
        segmentConsign.setProcessingType(EnumProcessingType.ALL_MAX_SMOOTH);
        segmentConsign.setTemporalDistance(dt);
        segmentConsign.setDy(2);
        segmentConsign.setScanningThreshold(0);
        
        return segmentConsign;
    }
    
    /**
     * Collects, in salvo list order, the frequency read through getTransducerEmission().getSonde()
     * for each salvo passing any of the three ImpactTools checks; an empty salvo list gives an
     * empty result.
     */
    private List<Double> getFrequencyCentralList()
    {
        final List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();
        // Fréquences centrales des rafales à balayage sectoriel, électronique ou compound
        final List<Double> frequencys = new ArrayList<Double> ();
        for (int salvoIndex = 0; salvoIndex < rafales.size(); salvoIndex++)
        {
            final Rafale rafale = rafales.get(salvoIndex);
            if (ImpactTools.isBalayageSectoriel(rafale) ||
                ImpactTools.isBalayageElectronique(rafale) ||
                ImpactTools.isBalayageCompound(rafale))
            {
                frequencys.add(rafale.getTransducerEmission().getSonde().getFreqCentrale());
            }
        }
        
        return frequencys;
    }
    
    /**
     * Changes the current consign object in place instead of setting a new node value; the next
     * initSegmentConsignNode discards the change and restores RECTIFIED.
     */
    public void setSegmentConsignSignalType(final EnumProcessingSignalType signalType)
    {
        this.segmentConsignNode.getValue().setProcessingSignalType(signalType);
    }
    
    public void initSegmentConsignNode()
    {
        this.segmentConsignNode.setValue(this.getInitSegmentConsignValue());
    }
    
    /**
     * 
     * @param segmentConsign Consigne de segmentation à traiter
     * @return chaine de caractère, liste des variables de la consigne de segmentation
     */
    public static String createTextFromModel(SegmentConsign segmentConsign)
    {
        // Produces "Segmentation : <detection label> <value> dB ; <characterization label> <value>
        // dB ; <reference amplitude label> <value> %", with the three labels taken from the
        // current language bundle and the "Segmentation" prefix left untranslated.
        final StringBuilder builder = new StringBuilder();
        builder.append("Segmentation");
        builder.append(" : ");
        builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DETECTION_THRESHOLD));
        builder.append(" ");
        builder.append(segmentConsign.getDetectionThreshold());
        builder.append(" dB");
        builder.append(" ; ");
        builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_CHARACTERIZATION_THRESHOLD));
        builder.append(" ");
        builder.append(segmentConsign.getCharacterizationThreshold());
        builder.append(" dB");
        builder.append(" ; ");
        builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_AMPLITUDEREF_THRESHOLD));
        builder.append(" ");
        builder.append(segmentConsign.getAmpRefPct());
        builder.append(" %");
        return builder.toString();
    }

    /**
     * 
     * @param operatorSegmentationConsign Consigne de segmentation
     */
    public void initializeInstance(final SegmentConsign operatorSegmentationConsign)
    {
        // Overwrites the caller's consign in place with the current preference gain threshold
        // before installing it, so any reference amplitude passed in is replaced.
        operatorSegmentationConsign.setAmpRefPct(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
        this.segmentConsignNode.setValue(operatorSegmentationConsign);
    }

}
