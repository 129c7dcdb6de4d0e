/*
 * Static helpers that bring a model loaded in an older format up to the current layout, mostly by
 * mutating it in place. They fill fields that are still null with defaults, pad per-salvo lists to
 * one entry per salvo, turn legacy gate zones and raw thresholds into range and threshold objects,
 * relink transducer references through their IDs, and fill empty colour maps from a palette
 * manager. Missing material densities are looked up in the `.mat` files of the material
 * repository. The `checkModelEquipmentCoherency` overloads return the object to keep, and for a
 * coder this can be a new instance, so callers must store the return value.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.EnumSignalType;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSeuil;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.privenex.capture.repository.IRepository;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Update attributes values to ensure compatibility between old model and last model (x<version<2.3).
 */
public class ModelCoherency_x_to_2_3 {
    /** Density used by default when a material density is unknown. */
    private static final double SPECIMEN_DENSITY = 7.8;

    /**
     * Gives a mechanical coder with no mode the QUADRATURE mode. It runs last in the Codeur
     * overload, so coders built there by conversion get a mode as well.
     */
    private static void checkCodeurMeca(final CodeurMeca codeurMeca) {
        EnumMode mode = codeurMeca.getMode();
        if (mode == null) {
            codeurMeca.setMode(EnumMode.QUADRATURE);
        }
    }

    /**
     * Backward compatibility.
     * @param impact model
     */
    public static void checkSalvoCoherency(Impact impact) {
        // The salvo list sets the target length for every per-salvo list padded below. Lists that
        // are already longer are left as they are and never truncated.
        List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();

        FamilleApp familleApp = impact.getApplication().getFamilleApp();

        List<Double> gainSoftList = familleApp.getLayoutAcquisition().getGainSoft();
        for (Rafale rafale : rafaleList) {

            // For mono salvos, a gate still stored as a DepthRange is replaced by a soundpath
            // range taken from the gate group's shared start and depth, not from the gate itself.
            // For example, depart 10 and profondeur 25 give 10..35 for every such gate in that
            // group.
            if (ImpactTools.isMono(rafale)) {
                Portes portes = rafale.getPortes();

                if (portes != null && portes.getPorte() != null) {
                    for (Porte p : portes.getPorte()) {
                        if (p.getRange() instanceof DepthRange) {
                            double T0 = portes.getDepart();
                            double End = T0 + portes.getProfondeur();

                            p.setRange(ObjectFactoryEx.createSoundpathRange(T0, End));
                        }
                    }
                }
            }
        }

        // Pads the software gains with 0 so that each salvo has one entry; with 2 gains and 5
        // salvos, three zeros are appended.
        for (int i = gainSoftList.size(); i < rafaleList.size(); i++) {
            gainSoftList.add(0.);
        }

        List<Double> dynamicList = familleApp.getLayoutAcquisition().getDynamic();
        // Missing dynamic values default to 1.0, one per salvo that lacks one.
        for (int i = dynamicList.size(); i < rafaleList.size(); i++) {
            familleApp.getLayoutAcquisition().getDynamic().add(1.0);
        }

        List<EnumSplitGainAlgo> splitAlgoList = familleApp.getLayoutAcquisition().getSplitGainAlgo();
        // Missing split-gain algorithms default to ANALOG_FIRST.
        for (int i = splitAlgoList.size(); i < rafaleList.size(); i++) {
            familleApp.getLayoutAcquisition().getSplitGainAlgo().add(EnumSplitGainAlgo.ANALOG_FIRST);
        }

        // The analysis offset must exist before its time-delay list is padded further down, so a
        // missing one is cloned from the model first.
        if (familleApp.getLayoutAcquisition().getAnalysisOffset() == null) {
            familleApp.getLayoutAcquisition().setAnalysisOffset(ObjectFactoryEx.cloneOffset(impact));
        }

        List<SoftGate> softGateList = familleApp.getLayoutAcquisition().getSoftGateMap().getSoftGate();

        int softGateCount = softGateList.size();
        // Each soft gate goes through the soft-gate upgrade and is written back at the same index,
        // so the list order and size are kept.
        for (final int softGateIndex: MathUtil.count(softGateCount)) {
            softGateList.set(softGateIndex, overrideValues(softGateList.get(softGateIndex)));
        }

        List<Double> wedgeDelayList = impact.getReglage().getMotion().getTimeDelay();
        // The motion time delays and the analysis-offset time delays are padded separately with 0,
        // one entry per salvo.
        for (int i = wedgeDelayList.size(); i < rafaleList.size(); i++) {
            impact.getReglage().getMotion().getTimeDelay().add(0.);
        }

        wedgeDelayList = familleApp.getLayoutAcquisition().getAnalysisOffset().getTimeDelay();
        for (int i = wedgeDelayList.size(); i < rafaleList.size(); i++) {
            familleApp.getLayoutAcquisition().getAnalysisOffset().getTimeDelay().add(0.);
        }
    }

    /**
     * Load all color maps from the palette manager given in parameters.
     * WARNING backward compatibility: some color maps could be in the model and empty.
     *
     * @param impact model value
     * @param paletteManager manage colormaps
     */
    public static void updateAllColorMaps(final Impact impact, IPaletteManager paletteManager) {
        // Only colour maps that are fully empty are filled (see updateMap). Gate palettes take the
        // default depth and TOF keys as fallback, and salvo palettes take the default amplitude
        // and TOFD keys.
        Map<String, ColorMap> paletteManagerMap = paletteManager.getPaletteMap();

        GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();

        for (GatePalette gp : gatePaletteMap.getGatePalette()) {
            updateMap(gp.getDepthColorMap(),paletteManagerMap,paletteManager.getDefaultDepthPaletteKey());
            updateMap(gp.getTofColorMap(),paletteManagerMap,paletteManager.getDefaultTofPaletteKey());
        }

        SalvoPaletteMap salvoPaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap();
        for (SalvoPalette sp : salvoPaletteMap.getSalvoPalette()) {
            updateMap(sp.getAmpColorMap(),paletteManagerMap,paletteManager.getDefaultAmpPaletteKey());
            updateMap(sp.getTofdAmpColorMap(),paletteManagerMap,paletteManager.getDefaultTofdPaletteKey());
        }
    }

    /**
     * Update a color map from the one given from the palette manager.
     *
     * @param paletteColorMap color map to be filled
     * @param paletteManagerMap available palette maps
     * @param defaultColorMapName default color map
     */
    public static void updateMap(ColorMap paletteColorMap, Map<String, ColorMap>  paletteManagerMap, String defaultColorMapName) {
        // A map that already has any position or colour item is left untouched; only a map with
        // both lists empty is filled.
        if (paletteColorMap.getPositions().isEmpty() && paletteColorMap.getColorItems().isEmpty()) {
            // Drops the ".pal.xml" file suffix so that the stored key matches the palette
            // manager's keys, for example "rainbow.pal.xml" becomes "rainbow".
            paletteColorMap.setKey(paletteColorMap.getKey().replace(".pal.xml", ""));

            ColorMap paletteManagerColorMap = paletteManagerMap.get(paletteColorMap.getKey());
            // When the key is not known, the default map is used and the stored key is rewritten
            // to the default's key, so the model then names the map it actually holds.
            if (paletteManagerColorMap == null) {
                paletteManagerColorMap = paletteManagerMap.get(defaultColorMapName);
                paletteColorMap.setKey(paletteManagerColorMap.getKey());
            }

            paletteColorMap.setColorMode(paletteManagerColorMap.getColorMode());
            // Positions and colour items are appended to the empty lists by reference, so the
            // model's map shares these element objects with the palette manager's map.
            paletteColorMap.getPositions().addAll(paletteManagerColorMap.getPositions());

            paletteColorMap.setBelowMinColor(paletteManagerColorMap.getBelowMinColor());
            paletteColorMap.setAboveMaxColor(paletteManagerColorMap.getAboveMaxColor());
            for (ColorItem ci : paletteManagerColorMap.getColorItems()) {
                paletteColorMap.getColorItems().add(ci);
            }
        }
    }

    /**
     * Add a gate palette to a gate palette map.
     *
     * @param impact model
     * @param preferences preferences
     * @param gatePaletteMap gate palette map
     * @param salvoIdx salvo index
     * @param gateIdx gate index
     * @return created gate palette
     */
    public static GatePalette addGatePalette(final Impact impact, Preferences preferences, GatePaletteMap gatePaletteMap, int salvoIdx, int gateIdx) {
        // The palette's maps are deep clones of the preference maps, so editing the palette later
        // leaves the preferences unchanged. The palette is appended to the map and returned.
        GatePalette gatePalette = new GatePalette();

        gatePalette.setSalvoId(salvoIdx);
        gatePalette.setGateId(gateIdx);
        gatePalette.setDepthColorMap(preferences.getDepthColorMap().deepClone());
        gatePalette.setTofColorMap(preferences.getTofColorMap().deepClone());

        gatePaletteMap.getGatePalette().add(gatePalette);

        return gatePalette;
    }

    /**
     * Backward compatibility: relink the model references to transducers by their ID.
     *
     * @param model model
     */
    public static void checkTransducersId(Impact model) {

        // Every transducer reference in the model is resolved by ID against the transducer list
        // and compared by identity (`!=`). A reference that is a different object, or whose ID is
        // unknown, is then replaced.
        List<Transducer> transducerList = model.getPrepVerif().getTransducers().getTransducer();
        Map<String, Transducer> transducerMap = new HashMap<>();


        // Create Map of all transducers
        for (Transducer transducer : transducerList) {
            // A duplicated ID is only logged; `put` overwrites, so the last transducer with that
            // ID is the one references are relinked to.
            if (transducerMap.containsKey(transducer.getTransducerID()))
                LogSettings.printLn("ERROR: Transducer ID duplicated !!!!");
            transducerMap.put(transducer.getTransducerID(), transducer);
        }

        /////////////////////////////////////////////////////////////////////////////////////////
        //
        // CalibrationTemps
        //
        /////////////////////////////////////////////////////////////////////////////////////////
        if (model.getPrepVerif().getCalibTemps() != null && model.getPrepVerif().getCalibTemps().getTransducer() != null) {
            Transducer t;
            // Unlike the other sections, a mismatching time-calibration transducer is removed (set
            // to null), not replaced. When its ID is not in the map at all (t is null), it is
            // kept.
            t = transducerMap.get(model.getPrepVerif().getCalibTemps().getTransducer().getTransducerID());
            if (t != null && t != model.getPrepVerif().getCalibTemps().getTransducer()) {
                LogSettings.printLn("CalibrationTemps: remove bad transducer");
                model.getPrepVerif().getCalibTemps().setTransducer(null);
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////////
        //
        // Rafales
        //
        /////////////////////////////////////////////////////////////////////////////////////////
        List<Rafale> rafaleList = model.getCalibration().getRafales().getRafale();
        for (Rafale rafale : rafaleList) {
            Transducer t;

            // When the emission ID is unknown, t is null and differs from the current object, so
            // the reference is set to null after the error is logged.
            if (rafale.getTransducerEmission() != null) {
                t = transducerMap.get(rafale.getTransducerEmission().getTransducerID());
                if (t == null)
                    LogSettings.printLn("ERROR: Transducer ID unknown !!!!");
                if (t != rafale.getTransducerEmission()) {
                    LogSettings.printLn("Rafale E: Override bad transducer");
                    rafale.setTransducerEmission(t);
                }
            }

            // The reception transducer follows the same rule: it is relinked by ID, or set to null
            // when the ID is unknown.
            if (rafale.getTransducerReception() != null) {
                t = transducerMap.get(rafale.getTransducerReception().getTransducerID());
                if (t == null)
                    LogSettings.printLn("ERROR: Transducer ID unknown !!!!");
                if (t != rafale.getTransducerReception()) {
                    LogSettings.printLn("Rafale R: Override bad transducer");
                    rafale.setTransducerReception(t);
                }
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////////
        //
        // TransducerPositionning map
        //
        /////////////////////////////////////////////////////////////////////////////////////////
        List<TransducerPositionning> transducerPositionningsList = model.getCalibration().getRafales().getMapTransducerPositionning().getTransducerPositionning();
        for (TransducerPositionning transducerPositionning : transducerPositionningsList) {

            // Positioning entries are not null-checked, so each one is expected to hold a
            // transducer. Unknown IDs end up as null, as for salvos.
            Transducer t = transducerMap.get(transducerPositionning.getTransducer().getTransducerID());
            if (t == null)
                LogSettings.printLn("ERROR: Transducer ID unknown !!!!");
            if (t != transducerPositionning.getTransducer()) {
                LogSettings.printLn("TransducerPositionning: Override bad transducer");
                transducerPositionning.setTransducer(t);
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////////
        //
        // AcquisitionTransducerReference map
        //
        /////////////////////////////////////////////////////////////////////////////////////////
        List<AcquisitionTransducerReference> transducerReferencesList =
            model.getReglage().getMotion().getReferences().getMapTransducerReference().getTransducerReference();

        for (AcquisitionTransducerReference transducerReference : transducerReferencesList) {
            // Acquisition references use the same relink rule as the positioning entries.
            Transducer t = transducerMap.get(transducerReference.getTransducer().getTransducerID());
            if (t == null)
                LogSettings.printLn("ERROR: Transducer ID unknown !!!!");
            if (t != transducerReference.getTransducer()) {
                LogSettings.printLn("TransducerReference: Override bad transducer");
                transducerReference.setTransducer(t);
            }
        }
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param porte porte to be updated, if needed
     * @return (modified) object
     */
    public static Porte overrideValues(IModelRepositories externalRepositoryProperties, Porte porte) {
        // A legacy gate with no threshold gets one built from its raw amplitude threshold, scaled
        // by 32767 into a fraction; for example 16384 gives about 0.5.
        if (porte.getThreshold() == null) {
            Threshold threshold = new Threshold();
            threshold.setLevel(porte.getSeuilAmp() / 32767.0);
            // The legacy threshold kind is mapped to the new enum, and this throws for any kind
            // other than the three handled.
            threshold.setType(convertThresholdType(porte.getSeuil()));
            porte.setThreshold(threshold);
        }

        // A gate with no range must hold a Zone1D. The zone is cleared and replaced by a soundpath
        // range from start to start plus length, so start 5 with length 20 becomes 5..25.
        if (porte.getRange() == null) {
            Zone1D zone = (Zone1D)porte.getZone();
            porte.setZone(null);

            SoundpathRange range = new SoundpathRange();
            range.setStart(zone.getStart());
            range.setEnd(zone.getStart() + zone.getLength());
            porte.setRange(range);
        }

        return porte;
    }

    /**
     * @param softGate soft gate to be updated, if needed
     * @return (modified) value
     */
    public static SoftGate overrideValues(SoftGate softGate) {
        // Same zone-to-range conversion as for gates, but the old start and length fields stay set
        // alongside the new range.
        if (softGate.getRange() == null) {
            final double start = softGate.getStart();
            final double length = softGate.getLength();
            final SoundpathRange range = new SoundpathRange();
            range.setStart(start);
            range.setEnd(start+length);
            softGate.setRange(range);
        }

        // A soft gate with no synchronisation defaults to NON.
        if (softGate.getSynchonization() == null) {
            softGate.setSynchonization(EnumTypeSynchronisation.NON);
        }

        return softGate;
    }


    /**
     * A null kind makes the switch itself throw a NullPointerException, and any other unmatched
     * kind throws UnsupportedOperationException.
     */
    private static EnumThresholdType convertThresholdType(EnumTypeSeuil typeSeuil) {
        switch (typeSeuil) {
        case ABSOLU:
            return EnumThresholdType.ABSOLUTE;

        case POSITIF:
            return EnumThresholdType.POSITIVE;

        case NEGATIF:
            return EnumThresholdType.NEGATIVE;

        default:
            throw new UnsupportedOperationException();
      }
    }

    /**
     * Backward compatibility.
     * @param impact model
     */
    public static void checkInspectionFace(final Impact impact) {
        // For every model that is not a tee weld, each positioning entry is forced to face P_1_A,
        // overwriting any face already set. Tee-weld models are left unchanged.
        if (!ImpactTools.isTeeWeld(impact)) {
            List<TransducerPositionning> transducerPositionningsList = impact.getCalibration().getRafales().getMapTransducerPositionning().getTransducerPositionning();
            for (TransducerPositionning transducerPositionning : transducerPositionningsList) {
                transducerPositionning.setInspectionFace(EnumInspectionFace.P_1_A);
            }
        }
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param transducer transducer
     */
    public static void checkFir(IModelRepositories externalRepositoryProperties, Transducer transducer) {

        // A probe without a FIR filter gets a newly constructed one, which keeps that
        // constructor's default values.
        final Sonde sonde = transducer.getSonde();
        if (sonde.getFirFilter() == null) {
            FirFilter fir = new FirFilter();
            sonde.setFirFilter(fir);
            //use FirFilter constructor
        }
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param decMulti dicing description
     */
    public static void checkDicing(IModelRepositories externalRepositoryProperties, final DecMulti decMulti) {

        // A first reception channel of 0 becomes 1; any other value is kept.
        if (decMulti.getFirstChannelReception() == 0)
            decMulti.setFirstChannelReception(1);
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param transducer transducer to ensure coherency
     * @return (modified) object
     */
    public static Transducer checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Transducer transducer) {

        // Runs in order: FIR filter, multi dicing, the gates of the three optional verification
        // and calibration steps, then the TRL numbering mode. The same instance is returned after
        // being mutated.
        checkFir(externalRepositoryProperties, transducer);

        if (transducer.getSonde().getDecoupage() instanceof DecMulti)
            checkDicing(externalRepositoryProperties, (DecMulti)transducer.getSonde().getDecoupage());

        // Each step's gate is upgraded only when that step exists, and the upgraded gate is set
        // back on the step.
        if (transducer.getVerificationSabotVitesse() != null)
            transducer.getVerificationSabotVitesse().setPorte(overrideValues(externalRepositoryProperties,transducer.getVerificationSabotVitesse().getPorte()));

        if (transducer.getVerificationSabotAngleHauteur() != null)
            transducer.getVerificationSabotAngleHauteur().setPorte(overrideValues(externalRepositoryProperties,transducer.getVerificationSabotAngleHauteur().getPorte()));

        if (transducer.getZeroCalibration() != null)
            transducer.getZeroCalibration().setPorte(overrideValues(externalRepositoryProperties, transducer.getZeroCalibration().getPorte()));

        checkTRL(transducer);

        return transducer;
    }

    /**
     * Defaults the dual numbering mode to INDEPENDANT, but only when a wedge and its TRL geometry
     * are both present; the wedge geometry itself is not null-checked.
     */
    public static void checkTRL(final Transducer transducer) {
        Sabot sabot = transducer.getSabot();
        if (sabot != null) {
            WedgeTRL trl = sabot.getGeometrieSabot().getTrl();
            if (trl != null) {
                if (trl.getNumberingMode() == null)
                    trl.setNumberingMode(EnumNumberingDual.INDEPENDANT);
            }
        }
    }

    /**
     * A density of exactly 0 counts as unknown. The first library material whose longitudinal and
     * transverse wave speeds both match exactly (double `==`) supplies the density, and the
     * library is searched only when repositories are given.
     */
    private static void checkMateriauDensity(IModelRepositories externalRepositoryProperties, Materiau materiau) {
        if (materiau.getDensity() == 0.) {
            if (externalRepositoryProperties != null) {
                List<Materiau> materialList = getMaterials(externalRepositoryProperties.getMaterialRepository());

                for (Materiau m: materialList) {
                    if (m.getVitesseOndeL() == materiau.getVitesseOndeL() && m.getVitesseOndeT() == materiau.getVitesseOndeT()) {
                        LogSettings.printLn("Material <"+m.getIdNom()+"> found; use its density = "+m.getDensity());

                        materiau.setDensity(m.getDensity());
                        break;
                    }
                }
            }

            // This second check also catches the case where the matching library material has a
            // density of 0, so the 7.8 default is applied then too.
            if (materiau.getDensity() == 0.) {
                LogSettings.printLn("Material <"+materiau.getIdNom()+"> not found! Use default density = "+SPECIMEN_DENSITY);
                materiau.setDensity(SPECIMEN_DENSITY);
            }
        }
    }

    /**
     * Files from the internal path are listed before those from the external path, so on equal
     * wave speeds an internal material wins the first-match search.
     */
    private static List<Materiau> getMaterials(IRepository materialLibrary) {
        List<Materiau> materials = new ArrayList<>();

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public final boolean accept(File dir, String name) {
                return (name.endsWith(".mat"));
            }
         };

        getMaterials(materials, new File(materialLibrary.getInternalPath()), filter);
        getMaterials(materials, new File(materialLibrary.getExternalPath()), filter);

        return materials;
    }

    /**
     * Lists only the given directory, not subdirectories. `listFiles` returns null when the path
     * is not a readable directory, and that path is then skipped. One file that fails to load
     * raises a RuntimeException, which stops the whole lookup.
     */
    private static void getMaterials(List<Materiau> materiaux, File file, FilenameFilter filter) {
        File[] materialFiles = file.listFiles(filter);
        if (materialFiles != null) {
            for (File materialFile: materialFiles) {
                try {
                    Materiau materiau = ModelImpactFileHelper.getSingleton().load(Materiau.class, materialFile);
                    materiaux.add(materiau);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }

    /**
     * This method creates a new ReferenceSignal in case it does not
     * exists and initializes the value to some default configuration.
     *
     * @param model The Transducer for which to check initialization of
     * ReferenceSignal
     */
    public static void checkTransducer(final Transducer model) {
        // A transducer without a reference signal gets a Hanning pulse of 256 samples, sampled at
        // 25 times the probe's central frequency (a central frequency of 5 gives 125), with 80
        // bandwidth at -6, a gain of 100, and zero phase, noise and delay.
        if (null == model.getReglageHardTransducer().getReferenceSignal()) {
            //initialization with default parameters
            ReferenceSignal refSig = new ReferenceSignal();
            refSig.setSignalType(EnumSignalType.HANNING);
            refSig.setSampleCount(256);
            double centralFrequency = model.getSonde().getFreqCentrale();
            refSig.setSamplingFrequency(centralFrequency * 25);
            refSig.setBandWidth(80.);
            refSig.setBandWidthAmp(-6);
            refSig.setPhase(0.0);
            refSig.setGain(100.0);
            refSig.setNoise(0.0);
            refSig.setDelay(0.0);

            model.getReglageHardTransducer().setReferenceSignal(refSig);
        }
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param model Piece
     * @return (modified) object
     */
    public static Piece checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Piece model) {
        // Only parametric pieces are updated; any other piece is returned as it is.
        if (model instanceof PieceParametrique) {
            final PieceParametrique piece = (PieceParametrique) model;

            //
            // Materiau
            //
            checkMateriauDensity(externalRepositoryProperties, piece.getMateriau());

            //
            // Geometrie
            //
            if (piece.getGeometrie() instanceof CylindreExterne) {
                CylindreExterne cylindre = (CylindreExterne) piece.getGeometrie();

                // A cylinder without an orientation takes it from the weld: an axial weld gives
                // ALONG, any other weld orientation (null included) gives ACROSS, and no weld
                // gives ALONG. The weld is cast to WeldSTS, so that is the weld type expected
                // here.
                if (cylindre.getOrientation() == null) {
                    if (piece.getWeld() != null) {
                       if (((WeldSTS) piece.getWeld()).getOrientation() != EnumOrientationWeld.AXIAL) {
                           cylindre.setOrientation(EnumOrientation.ACROSS);
                       }
                       else {
                           cylindre.setOrientation(EnumOrientation.ALONG);
                       }
                    } else {
                        cylindre.setOrientation(EnumOrientation.ALONG);
                    }
                }
            }

            if (piece.getGeometrie() instanceof Nozzle) {
                Nozzle nozzle = (Nozzle) piece.getGeometrie();

                // A nozzle with no control type defaults to MAIN.
                if (nozzle.getControlType() == null) {
                    nozzle.setControlType(EnumControlType.MAIN);
                }
            }
        }
        return model;
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param model Materiau
     * @return (modified) object
     */
    public static Materiau checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties, final Materiau model) {
        // A standalone material only needs the density check that parametric pieces also go
        // through.
        checkMateriauDensity(externalRepositoryProperties, model);
        return model;
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param model Codeur
     * @return (modified) object
     */
    public static Codeur checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Codeur model) {
        // A missing coder becomes a new time coder, so this method never returns null, and the
        // caller must keep the returned object.
        if (model == null) {
            CodeurTemps codeur = ObjectFactoryEx.createCodeurTemps();
            model = codeur;
        }
        else {
            // A plain mechanical coder that is not yet one of the specific subclasses is rebuilt
            // as a one-axis or two-axis coder from its axis count; 2 axes give a TwoAxisCoder, and
            // any other count throws. Only the name, image and axes are carried over.
            if (model instanceof CodeurTemps || model instanceof CodeurMeca) {
                if (model instanceof CodeurMeca && !(model instanceof OneAxisCoder) && !(model instanceof TwoAxisCoder)
                        && !(model instanceof BrasSinus) && !(model instanceof NozzleCoder) && !(model instanceof RollScanCoder)) {
                    final CodeurMeca coder;

                    switch (model.getAxe().size()) {
                    case 1:
                        coder = new OneAxisCoder();
                        break;

                    case 2:
                        coder = new TwoAxisCoder();
                        break;

                    default:
                        throw new UnsupportedOperationException();
                    }

                    coder.setIdNom(model.getIdNom());
                    coder.setIdImage(model.getIdImage());

                    for (AxeCodeur axe: model.getAxe()) {
                        coder.getAxe().add(axe);
                    }

                    model = coder;
                }
            }
            else {
                // A coder that is neither time-based nor mechanical becomes a one-axis coder with
                // one translation axis built from its input and resolution.
                final OneAxisCoder coder = new OneAxisCoder();
                coder.setIdNom(model.getIdNom());
                coder.setIdImage(model.getIdImage());

                AxeCodeur axeCodeur = ObjectFactoryEx.createAxeTranslation(model.getInput(), model.getResolution());
                // A negative resolution is stored as positive with the axis marked inverted, so
                // -0.05 becomes 0.05 with inverted set.
                if (axeCodeur.getResolution() < 0.0) {
                    axeCodeur.setResolution(-axeCodeur.getResolution());
                    axeCodeur.setInverted(true);
                }
                coder.getAxe().add(axeCodeur);

                model = coder;
            }
        }

        // Runs on whichever coder is kept: axes with no type become translation axes in
        // millimetres.
        for (AxeCodeur axe: model.getAxe()) {
            if (axe.getType() == null){
                axe.setType(ObjectFactoryEx.createAxisType(EnumDisplacement.TRANSLATION, EnumUnit.MILIMETER));
            }
        }

        // Any state other than ENATTENTE, null included, is set to VALIDE.
        if (model.getEtat() != EnumEtatEtape.ENATTENTE){
            model.setEtat(EnumEtatEtape.VALIDE);
        }

        if (model instanceof CodeurMeca)
            checkCodeurMeca((CodeurMeca) model);

        return model;
    }

    /**
     * Application needs no update; the model is returned unchanged.
     *
     * @param externalRepositoryProperties external properties
     * @param model model to ensure coherency
     * @return  (modified) object
     */
    public static Application checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Application model) {
        // The parameters are not used.
        return model;
    }

    /**
     * @param externalRepositoryProperties external properties
     * @param model Application
     * @return (modified) object
     */
    public static Application checkModelEquipmentCoherencyRelecture(IModelRepositories externalRepositoryProperties, Application model) {
        // Likewise returns the application unchanged without using the repositories.
        return model;
    }
}
