/*
 * Brings a loaded Impact model and standalone equipment up to the current format by running a
 * chain of per-release coherency steps held in the ModelCoherency_a_to_b classes. The model-wide
 * entry points read the software version stored in the model once and compare it with the first
 * version value of each release. They then run every step whose threshold the model is below,
 * oldest first, so each step sees the output of the steps before it. The palette checks make sure
 * every salvo, and every gate of each salvo, has a palette whose maps carry an apply mode; in
 * wizard mode they first reset those maps to the preferences, and they then drop duplicate gate
 * palettes. Small predicates compare the versions stored in a model with a given version string.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods and final version constants, with no shared mutable state; every
 * method works directly on the model objects passed to it.
 */
public class ModelCoherency
{
    /**
     * Values returned by VersionTools for each major and minor pair. The gates below test the
     * model's version value with a strict less-than, so a model saved exactly at one of these
     * values no longer runs the step gated by it.
     */
    private final static long FIRST_VERSION_3_2 = VersionTools.getFirstVersionValueFor(3, 2);
    private final static long FIRST_VERSION_3_3 = VersionTools.getFirstVersionValueFor(3, 3);
    private final static long FIRST_VERSION_3_4 = VersionTools.getFirstVersionValueFor(3, 4);
    private final static long FIRST_VERSION_4_0 = VersionTools.getFirstVersionValueFor(4, 0);
    private final static long FIRST_VERSION_4_1 = VersionTools.getFirstVersionValueFor(4, 1);
    private final static long FIRST_VERSION_5_0 = VersionTools.getFirstVersionValueFor(5, 0);

    //------------------------------------------------------------------
    // Checks of the impact model
    //------------------------------------------------------------------
    public static void checkModel(IPaletteManager paletteManager, IModelRepositories externalRepositoryProperties, Impact impact,
                                  boolean isPanther) throws InvalidModelException
    {
        // The tests are independent ifs, not else-ifs, so every step from the first applicable one
        // onward runs, in release order, and the 4.1-to-5.0 step runs for every model whatever its
        // version. For example, a model whose value is at least FIRST_VERSION_3_3 but below
        // FIRST_VERSION_3_4 skips the first two steps and runs 3.2-to-3.3, 3.3-to-3.4, 3.4-to-4.0,
        // 4.0-to-4.1 and 4.1-to-5.0. Each step returns nothing and works on the same Impact, so
        // later steps see what earlier ones changed.
        try
        {
            long modelSWVersion = VersionTools.getSoftwareVersionValue(impact.getInfoVersion().getSoftwareVersion());
            if(modelSWVersion < FIRST_VERSION_3_2)
                ModelCoherency_3_0_to_3_1.checkModel(externalRepositoryProperties, impact);
            if(modelSWVersion < FIRST_VERSION_3_3)
                ModelCoherency_3_1_to_3_2.checkModel(externalRepositoryProperties, impact);
            if(modelSWVersion < FIRST_VERSION_3_4)
                ModelCoherency_3_2_to_3_3.checkModel(externalRepositoryProperties, impact);
            if(modelSWVersion < FIRST_VERSION_4_0)
                ModelCoherency_3_3_to_3_4.checkModel(externalRepositoryProperties, impact);
            if(modelSWVersion < FIRST_VERSION_4_1)
                ModelCoherency_3_4_to_4_0.checkModel(externalRepositoryProperties, impact);
            // The isPanther flag reaches only the 4.0-to-4.1 step, and the palette manager reaches
            // only the final step.
            if(modelSWVersion < FIRST_VERSION_5_0)
                ModelCoherency_4_0_to_4_1.checkModel(externalRepositoryProperties, impact, isPanther);
            ModelCoherency_4_1_to_5_0.checkModel(paletteManager, externalRepositoryProperties, impact);
        }
        catch (InvalidModelException e)
        {
            // An InvalidModelException thrown by any step leaves this method as it is, without
            // being wrapped a second time.
            throw e;
        }
        catch (Throwable t)
        {
            // Any other Throwable, including errors and a version string VersionTools cannot read,
            // is wrapped in a new InvalidModelException, so callers only ever see that one
            // exception type.
            throw new InvalidModelException(t);
        }
    }

    //------------------------------------------------------------------
    // Reconciliation of the impact model and the acquisition info when relecture
    //------------------------------------------------------------------
    public static void checkModelRelecture(IPaletteManager paletteManager, IModelRepositories repositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact)
            throws InvalidModelException
    {
        // Uses the same cumulative version gating as checkModel, but for rereading a model against
        // its acquisition info. The 3.0-to-3.1 step gets no acquisition info, and the 4.1-to-5.0
        // step runs for every model.
        try
        {
            long modelSWVersion = VersionTools.getSoftwareVersionValue(impact.getInfoVersion().getSoftwareVersion());
            if(modelSWVersion < FIRST_VERSION_3_2)
                ModelCoherency_3_0_to_3_1.checkModelRelecture(repositoryProperties, impact);
            if(modelSWVersion < FIRST_VERSION_3_3)
                ModelCoherency_3_1_to_3_2.checkModelRelecture(repositoryProperties, acqInfoProperties, impact);
            if(modelSWVersion < FIRST_VERSION_3_4)
                ModelCoherency_3_2_to_3_3.checkModelRelecture(repositoryProperties, acqInfoProperties, impact);
            if(modelSWVersion < FIRST_VERSION_4_0)
                ModelCoherency_3_3_to_3_4.checkModelRelecture(repositoryProperties, acqInfoProperties, impact);
            if(modelSWVersion < FIRST_VERSION_4_1)
                ModelCoherency_3_4_to_4_0.checkModelRelecture(repositoryProperties, acqInfoProperties, impact);
            if(modelSWVersion < FIRST_VERSION_5_0)
                ModelCoherency_4_0_to_4_1.checkModelRelecture(repositoryProperties, acqInfoProperties, impact);
            ModelCoherency_4_1_to_5_0.checkModelRelecture(paletteManager, repositoryProperties, acqInfoProperties, impact);
        }
        catch (Throwable t)
        {
            // Unlike checkModel, there is no separate catch here, so an InvalidModelException
            // thrown by a step is itself wrapped inside a new InvalidModelException.
            throw new InvalidModelException(t);
        }
    }

    //------------------------------------------------------------------
    // Checks of the COLORMAP of all palettes
    //------------------------------------------------------------------
    public static void checkModelColorMap(Impact impact, Preferences preferences, boolean wizard)
    {
        // There is no try block, so whatever a step or the version reading throws leaves this
        // method unwrapped.
        long modelSWVersion = VersionTools.getSoftwareVersionValue(impact.getInfoVersion().getSoftwareVersion());
        if(modelSWVersion < FIRST_VERSION_3_2)
            ModelCoherency_3_0_to_3_1.checkColorMap(impact, preferences, wizard);
        if(modelSWVersion < FIRST_VERSION_3_3)
            ModelCoherency_3_1_to_3_2.checkColorMap(impact, preferences, wizard);
        if(modelSWVersion < FIRST_VERSION_3_4)
            ModelCoherency_3_2_to_3_3.checkColorMap(impact, preferences, wizard);
        if(modelSWVersion < FIRST_VERSION_4_0)
            ModelCoherency_3_3_to_3_4.checkColorMap(impact, preferences, wizard);
        if(modelSWVersion < FIRST_VERSION_4_1)
            ModelCoherency_3_4_to_4_0.checkColorMap(impact, preferences, wizard);
        if(modelSWVersion < FIRST_VERSION_5_0)
            ModelCoherency_4_0_to_4_1.checkColorMap(impact, preferences, wizard);
        ModelCoherency_4_1_to_5_0.checkColorMap(impact, preferences, wizard);

        // The wizard reset runs after all the version steps, so it overwrites the colormaps those
        // steps set with the preferences' ones.
        if(wizard)
            checkModelColorMapWizard(impact, preferences);

        // Runs in both modes and after the reset, so palettes created or reset above still receive
        // a default apply mode and have their duplicates removed.
        checkSalvoColorMap(impact, preferences, wizard);
    }

    // * This version is used by the Wizard.
    public static void checkModelColorMapWizard(Impact impact, Preferences preferences)
    {
        //------------------------------------------------------------------------------------------
        // Resets the palettes of every salvo to the preferences' colormaps
        //------------------------------------------------------------------------------------------
        List<Rafale> rafaleList= impact.getCalibration().getRafales().getRafale();
        // A salvo's index is the position of its Rafale in the calibration list, and palettes are
        // looked up by that position, so a palette belongs to a list position rather than to a
        // Rafale object.
        for(int salvoIdx=0; salvoIdx<rafaleList.size();salvoIdx++)
        {
            Rafale rafale = rafaleList.get(salvoIdx);
            SalvoPalette salvoPalette = ImpactTools.findSalvoPalette(impact, salvoIdx);
            if(salvoPalette==null)
            {
                // A salvo without a palette gets one built from the preferences before its
                // colormaps are replaced below.
                salvoPalette = ImpactTools.addSalvoPalette(impact,preferences,salvoIdx,false);
            }
            // Each salvo receives its own deepClone result rather than sharing the preferences'
            // map object.
            salvoPalette.setAmpColorMap(preferences.getAmpColorMap().deepClone());
            // The overlay color comes from a separate preferences field and is applied to the
            // salvo's map, not to the map held by the preferences.
            salvoPalette.getAmpColorMap().setOverlayColor(preferences.getOverlayColor());
            salvoPalette.setTofdAmpColorMap(preferences.getTofdAmpColorMap().deepClone());

            // Check Gate Palette
            GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
            // The gate palette map is looked up inside the salvo loop, but it is created only on
            // the first pass where it is missing; later salvos reuse it.
            if(gatePaletteMap==null)
            {
                gatePaletteMap = new GatePaletteMap();
                impact.getApplication().getFamilleApp().getLayoutAcquisition().setGatePaletteMap(gatePaletteMap);
            }
            // The ids cover the salvo's gates, its delta gate ids and the numerization gate id, so
            // each of them gets a palette even when it is not an ordinary gate of the Rafale.
            for(Integer gateId : CollectionUtil.unite(ImpactTools.getGatesId(rafale), ImpactTools.getDeltaGateIds(rafale), Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID))) // Ajout du delta
            {
                GatePalette gatePalette = ImpactTools.findGatePalette(impact,salvoIdx,gateId);
                if(gatePalette==null)
                {
                    // A missing gate palette is created by the legacy x-to-2.3 helper in the map
                    // ensured above.
                    gatePalette = ModelCoherency_x_to_2_3.addGatePalette(impact,preferences,gatePaletteMap,salvoIdx,gateId);
                }
                // Unlike checkGateColorMap, this replaces the depth and TOF colormaps of existing
                // palettes too, discarding whatever each gate held before.
                gatePalette.setDepthColorMap(preferences.getDepthColorMap().deepClone());
                gatePalette.setTofColorMap(preferences.getTofColorMap().deepClone());
            }
        }
    }

    /**
     * For every salvo, ensures a palette exists whose amp and TOFD maps carry an apply mode, then
     * completes its gate palettes and removes their duplicates. Only a null apply mode becomes
     * CURRENT_SALVO; a mode that is already set is kept.
     */
    public static void checkSalvoColorMap(Impact impact, Preferences preferences, boolean wizard)
    {
        List<Rafale> rafaleList= impact.getCalibration().getRafales().getRafale();
        FamilleApp familleApp = impact.getApplication().getFamilleApp();
        SalvoPaletteMap salvoPaletteMap= familleApp.getLayoutAcquisition().getSalvoPaletteMap();
        // Creating the salvo palette map before the loop means the layout holds one afterwards,
        // even when the calibration has no salvos.
        if(familleApp.getLayoutAcquisition().getSalvoPaletteMap() == null)
        {
            salvoPaletteMap= new SalvoPaletteMap();
            familleApp.getLayoutAcquisition().setSalvoPaletteMap(salvoPaletteMap);
        }
        for(int salvoIdx=0; salvoIdx<rafaleList.size();salvoIdx++)
        {
            Rafale rafale = rafaleList.get(salvoIdx);
            SalvoPalette salvoPalette = ImpactTools.findSalvoPalette(impact, salvoIdx);
            if(salvoPalette==null)
            {
                salvoPalette = ImpactTools.addSalvoPalette(impact,preferences,salvoIdx,false);
            }
            // A null apply mode becomes CURRENT_SALVO, while any mode already chosen is left as it
            // is.
            if(salvoPalette.getAmpColorMap().getEnumApplyPalette()==null)
                salvoPalette.getAmpColorMap().setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);
            if(salvoPalette.getTofdAmpColorMap().getEnumApplyPalette()==null)
                salvoPalette.getTofdAmpColorMap().setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);

            // Check Gate Palette
            checkGateColorMap(impact,preferences,rafale,salvoIdx, wizard);

            // Verify multiple redundancy of GatePalette
            checkRedundancyGateColorMap(impact,preferences,rafale,salvoIdx,wizard);
        }
    }

    /**
     * For one salvo, makes sure each gate id (its gates, its delta gates and the numerization
     * gate) has a palette whose TOF and depth maps carry an apply mode. Existing colormaps are
     * kept; only a null apply mode becomes CURRENT_SALVO. The ids come from CollectionUtil.join
     * here, whereas the wizard and redundancy code use CollectionUtil.unite.
     */
    public static void checkGateColorMap(Impact impact, Preferences preferences, Rafale rafale, int salvoIdx, boolean wizard)
    {
        // The map is checked again here because this public method can be called on a model where
        // neither checkSalvoColorMap nor the wizard has created it.
        GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
        if(gatePaletteMap==null)
        {
            gatePaletteMap = new GatePaletteMap();
            impact.getApplication().getFamilleApp().getLayoutAcquisition().setGatePaletteMap(gatePaletteMap);
        }
        for(Integer gateId : CollectionUtil.join(ImpactTools.getGatesId(rafale),ImpactTools.getDeltaGateIds(rafale), Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID)))
        {
            GatePalette gatePalette = ImpactTools.findGatePalette(impact,salvoIdx,gateId);
            if(gatePalette==null)
            {
                gatePalette = ModelCoherency_x_to_2_3.addGatePalette(impact,preferences,gatePaletteMap,salvoIdx,gateId);
            }
            if(gatePalette.getTofColorMap().getEnumApplyPalette()==null)
                gatePalette.getTofColorMap().setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);
            if(gatePalette.getDepthColorMap().getEnumApplyPalette()==null)
                gatePalette.getDepthColorMap().setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);
        }
    }

    //--------------------------------------------------------------------------------
    // Removes the redundant GatePalettes sharing the same GateId
    //--------------------------------------------------------------------------------
    public static void checkRedundancyGateColorMap(Impact impact, Preferences preferences, Rafale rafale, int salvoIdx, boolean wizard)
    {
        // Created if absent, so the index lookups below always have a palette list to read.
        GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
        if(gatePaletteMap==null)
        {
            gatePaletteMap = new GatePaletteMap();
            impact.getApplication().getFamilleApp().getLayoutAcquisition().setGatePaletteMap(gatePaletteMap);
        }

        List<Integer> toRemoves = new ArrayList<>();
        // These are positions in the gate palette list for every palette of the salvo, whatever
        // its gate id, so palettes of gate ids the Rafale no longer has also get a default apply
        // mode here.
        List<Integer> ids = ImpactTools.getAllIndexGatePalette(impact,salvoIdx);
        for(int idx : ids)
        {
            // The index is used directly on the map's list, so the values from
            // getAllIndexGatePalette must be positions in that same list.
            GatePalette gatePalette = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap().getGatePalette().get(idx);
            if(gatePalette.getTofColorMap().getEnumApplyPalette()==null)
                gatePalette.getTofColorMap().setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);
            if(gatePalette.getDepthColorMap().getEnumApplyPalette()==null)
                gatePalette.getDepthColorMap().setEnumApplyPalette(EnumApplyPalette.CURRENT_SALVO);
        }

        // Only gate ids of the current Rafale are checked for duplicates; palettes of other ids
        // are left in place.
        Set<Integer> gateIds = CollectionUtil.unite(ImpactTools.getGatesId(rafale),ImpactTools.getDeltaGateIds(rafale), Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID));
        for(int gateId:gateIds)
        {
            // All indexes are gathered before any removal, so they refer to the list as it was at
            // the start; removing inside this loop would shift the later ones.
            List<Integer> indexes = ImpactTools.getAllIndexGatePalette(impact,salvoIdx,gateId);
            // A gate id with a single palette adds nothing. Every index of a duplicated id but
            // its lowest is collected.
            if(indexes.size()>1)
            {
                // For example, indexes [2, 5, 7] for one gate id keep the palette at 2 and add 5
                // and 7 to toRemoves.
                int keep = Collections.min(indexes);
                for (int idx:indexes)
                    if(idx!=keep)
                        toRemoves.add(idx);
            }
        }

        // Removes by index, from the highest one
        Collections.sort(toRemoves);
        // Removal goes from the highest index down, so the indexes still to be removed keep
        // pointing at the same elements. The lowest index of each gate id was not collected, so
        // it stays. For example, collected indexes [5, 7] remove 7, then 5.
        for(int i=toRemoves.size()-1; i>=0; i--)
        {
            // intValue() selects List.remove(int), which removes by position; passing the Integer
            // itself would call remove(Object) and look for an element equal to that number.
            impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap().getGatePalette().remove(toRemoves.get(i).intValue());
        }
    }
    //------------------------------------------------------------------
    // Checks of an equipment
    //------------------------------------------------------------------
    public static Application checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Application application)
    {
        // Legacy Model
        application = ModelCoherency_x_to_2_3.checkModelEquipmentCoherency(externalRepositoryProperties, application);
        // Each legacy step returns the Application the next one receives, which need not be the
        // same object. Both steps run for every application, with no version gate.
        application = ModelCoherency_2_3_to_3_0.checkModelEquipmentCoherency(externalRepositoryProperties, application);

        return application;
    }

    //------------------------------------------------------------------
    // Updates of the state of the application when relecture
    //------------------------------------------------------------------
    public static Application checkModelApplicationCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, AcquisitionInfoProperties acqInfoProperties, Application application)
            throws InvalidModelException
    {
        // Uses the same version gating as checkModel, but the chain stops at the 4.0-to-4.1 step
        // and there is no try, so exceptions from the steps or the version reading leave
        // unwrapped. Each step's return value replaces the application handed to the next step.
        long modelSWVersion = VersionTools.getSoftwareVersionValue(impact.getInfoVersion().getSoftwareVersion());
        if(modelSWVersion < FIRST_VERSION_3_2)
            application = ModelCoherency_3_0_to_3_1.checkModelApplicationCoherencyRelecture(externalRepositoryProperties, impact, application);
        if(modelSWVersion < FIRST_VERSION_3_3)
            application = ModelCoherency_3_1_to_3_2.checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, application);
        if(modelSWVersion < FIRST_VERSION_3_4)
            application = ModelCoherency_3_2_to_3_3.checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, application);
        if(modelSWVersion < FIRST_VERSION_4_0)
            application = ModelCoherency_3_3_to_3_4.checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, application);
        if(modelSWVersion < FIRST_VERSION_4_1)
            application = ModelCoherency_3_4_to_4_0.checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, application);
        // Runs for every model, including those at or above FIRST_VERSION_5_0; there is no
        // 4.1-to-5.0 step for the application.
        application = ModelCoherency_4_0_to_4_1.checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, application);

        return application;
    }

    //------------------------------------------------------------------
    // Updates of the job details when relecture
    //------------------------------------------------------------------
    public static JobDetails checkModelJobDetailsCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, JobDetails jobDetails)
            throws InvalidModelException
    {
        // Follows the same pattern for job details: version-gated steps up to 4.0, each returning
        // the JobDetails passed on to the next one.
        long modelSWVersion = VersionTools.getSoftwareVersionValue(impact.getInfoVersion().getSoftwareVersion());
        if(modelSWVersion < FIRST_VERSION_3_2)
            jobDetails = ModelCoherency_3_0_to_3_1.checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, jobDetails);
        if(modelSWVersion < FIRST_VERSION_3_3)
            jobDetails = ModelCoherency_3_1_to_3_2.checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, jobDetails);
        if(modelSWVersion < FIRST_VERSION_3_4)
            jobDetails = ModelCoherency_3_2_to_3_3.checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, jobDetails);
        if(modelSWVersion < FIRST_VERSION_4_0)
            jobDetails = ModelCoherency_3_3_to_3_4.checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, jobDetails);
        if(modelSWVersion < FIRST_VERSION_4_1)
            jobDetails = ModelCoherency_3_4_to_4_0.checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, jobDetails);
        // Runs for every model, whatever its version.
        jobDetails = ModelCoherency_4_0_to_4_1.checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, jobDetails);

        return jobDetails;
    }

    //------------------------------------------------------------------
    // Checks of an equipment
    //------------------------------------------------------------------
    public static Piece checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Piece specimen)
    {
        // Legacy Model
        specimen = ModelCoherency_x_to_2_3.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        // No model version is available among the parameters, so every step from x-to-2.3 to
        // 4.0-to-4.1 runs each time, in order. Each step receives the Piece returned by the
        // previous one, which means every step also sees items that are already in their newest
        // form.
        specimen = ModelCoherency_2_3_to_3_0.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        specimen = ModelCoherency_3_0_to_3_1.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        specimen = ModelCoherency_3_1_to_3_2.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        specimen = ModelCoherency_3_2_to_3_3.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        specimen = ModelCoherency_3_3_to_3_4.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        specimen = ModelCoherency_3_4_to_4_0.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        specimen = ModelCoherency_4_0_to_4_1.checkModelEquipmentCoherency(externalRepositoryProperties, specimen);
        return specimen;
    }
    //------------------------------------------------------------------
    // Checks of an equipment
    //------------------------------------------------------------------
    public static Materiau checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Materiau material)
    {
        // Legacy Model
        material = ModelCoherency_x_to_2_3.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        // Runs the same unconditional chain for a Materiau, each step's result feeding the next.
        material = ModelCoherency_2_3_to_3_0.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        material = ModelCoherency_3_0_to_3_1.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        material = ModelCoherency_3_1_to_3_2.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        material = ModelCoherency_3_2_to_3_3.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        material = ModelCoherency_3_3_to_3_4.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        material = ModelCoherency_3_4_to_4_0.checkModelEquipmentCoherency(externalRepositoryProperties, material);
        material = ModelCoherency_4_0_to_4_1.checkModelEquipmentCoherency(externalRepositoryProperties, material);

        return material;
    }

    //------------------------------------------------------------------
    // Checks of an equipment
    //------------------------------------------------------------------
    public static Transducer checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Transducer transducer)
    {
        // Legacy Model
        transducer = ModelCoherency_x_to_2_3.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        // Runs the same unconditional chain for a Transducer.
        transducer = ModelCoherency_2_3_to_3_0.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        transducer = ModelCoherency_3_0_to_3_1.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        transducer = ModelCoherency_3_1_to_3_2.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        transducer = ModelCoherency_3_2_to_3_3.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        transducer = ModelCoherency_3_3_to_3_4.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        transducer = ModelCoherency_3_4_to_4_0.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        transducer = ModelCoherency_4_0_to_4_1.checkModelEquipmentCoherency(externalRepositoryProperties, transducer);
        return transducer;
    }
    /**
     * Runs the same unconditional chain as the other equipment overloads, ending at the 4.0-to-4.1
     * step.
     */
    public static Codeur checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Codeur coder)
    {
        // Legacy Model
        coder = ModelCoherency_x_to_2_3.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_2_3_to_3_0.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_3_0_to_3_1.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_3_1_to_3_2.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_3_2_to_3_3.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_3_3_to_3_4.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_3_4_to_4_0.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        coder = ModelCoherency_4_0_to_4_1.checkModelEquipmentCoherency(externalRepositoryProperties, coder);
        return coder;
    }
    /**
     * Non-strict form: true when the model's compatibility version is at or below the given
     * version.
     */
    public static boolean isPreviousOrEqualVersion(Impact currentModel, String versionToCompare)
    {
        return isPreviousVersion(currentModel, versionToCompare, false);
    }

    /**
     * Strict form: true only when the model's compatibility version is below the given version.
     */
    public static boolean isPreviousVersion(Impact currentModel, String versionToCompare)
    {
        return isPreviousVersion(currentModel, versionToCompare, true);
    }

    /**
     * The expression reduces to currentVersion < reference when strict and to currentVersion <=
     * reference otherwise. For example, with both values equal, the strict form returns false and
     * the non-strict form returns true. The current value comes from
     * ImpactTools.getCompatibilityVersion, not from the info version read by the migration
     * methods.
     */
    private static boolean isPreviousVersion(Impact currentModel, String versionToCompare, boolean strict)
    {
        try {
            long firstVersionWithCorrection = VersionTools.getSoftwareVersionValue(versionToCompare);
            long currentVersion = VersionTools.getSoftwareVersionValue(ImpactTools.getCompatibilityVersion(currentModel));
            return !((!strict || currentVersion >= firstVersionWithCorrection) && ( strict || currentVersion > firstVersionWithCorrection));
        } catch (VersionTools.InvalidSoftwareVersion e) {
            // A version string that cannot be read, whether the reference or the model's, prints a
            // stack trace and makes the method answer false, so an unreadable version never counts
            // as previous.
            e.printStackTrace();
        }
        return false;
    }

    //------------------------------------------------------
    // Application Creation Compatibility
    //------------------------------------------------------
    public static boolean isPreviousApplicationCreationVersion(Impact currentModel, String versionToCompare)
    {
        // Strict comparison against the software version recorded as having created the
        // application in the model.
        return isPreviousApplicationCreationVersion(currentModel, versionToCompare, true);
    }

    private static boolean isPreviousApplicationCreationVersion(Impact currentModel, String versionToCompare, boolean strict)
    {
        try {
            long firstVersionWithCorrection = VersionTools.getSoftwareVersionValue(versionToCompare);
            long currentVersion = VersionTools.getSoftwareVersionValue(ImpactTools.getApplicationCreationSoftwareVersion(currentModel));
            // Reduces to the same test as isPreviousVersion: strictly below when strict, at or
            // below otherwise.
            return !((!strict || currentVersion >= firstVersionWithCorrection) && ( strict || currentVersion > firstVersionWithCorrection));
        } catch (VersionTools.InvalidSoftwareVersion e) {
            e.printStackTrace();
        }
        return false;
    }

    //------------------------------------------------------
    // Analysis Compatibility
    //------------------------------------------------------
    public static boolean isPreviousAnalysisLastModificationVersion(Impact currentModel, String versionToCompare)
    {
        // Strict comparison against the software version of the last analysis change, falling back
        // to the inspection creation version.
        return isPreviousAnalysisLastModificationVersion(currentModel, versionToCompare, true);
    }

    private static boolean isPreviousAnalysisLastModificationVersion(Impact currentModel, String versionToCompare, boolean strict)
    {
        try {
            long firstVersionWithCorrection = VersionTools.getSoftwareVersionValue(versionToCompare);

            String analysisLastModificationSoftwareVersion = ImpactTools.getAnalysisLastModificationSoftwareVersion(currentModel.getApplication());
            // When the application records no last-modification version, the inspection creation
            // version is used instead; if that is null too, the answer is false, as for an
            // up-to-date model.
            if(analysisLastModificationSoftwareVersion == null)
                analysisLastModificationSoftwareVersion = ImpactTools.getInspectionCreationSoftwareVersion(currentModel);
            if(analysisLastModificationSoftwareVersion == null)
                return false;

            long currentVersion = VersionTools.getSoftwareVersionValue(analysisLastModificationSoftwareVersion);
            return !((!strict || currentVersion >= firstVersionWithCorrection) && ( strict || currentVersion > firstVersionWithCorrection));
        } catch (VersionTools.InvalidSoftwareVersion e) {
            // An unreadable reference or stored version prints a stack trace and yields false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Strict comparison against the software version that created the inspection.
     */
    public static boolean isPreviousInspectionCreationSoftwareVersion(Impact currentModel, String versionToCompare)
    {
        return isPreviousInspectionCreationSoftwareVersion(currentModel, versionToCompare, true);
    }

    private static boolean isPreviousInspectionCreationSoftwareVersion(Impact currentModel, String versionToCompare, boolean strict)
    {
        try {
            long firstVersionWithCorrection = VersionTools.getSoftwareVersionValue(versionToCompare);

            String inspectionCreationSoftwareVersion = ImpactTools.getInspectionCreationSoftwareVersion(currentModel);
            // A model with no inspection creation version is never reported as previous.
            if(inspectionCreationSoftwareVersion == null)
                return false;
            long currentVersion = VersionTools.getSoftwareVersionValue(inspectionCreationSoftwareVersion);
            return !((!strict || currentVersion >= firstVersionWithCorrection) && ( strict || currentVersion > firstVersionWithCorrection));
        } catch (VersionTools.InvalidSoftwareVersion e) {
            // As in the other predicates, a version string that cannot be read yields false after
            // its stack trace is printed.
            e.printStackTrace();
        }
        return false;
    }
}
