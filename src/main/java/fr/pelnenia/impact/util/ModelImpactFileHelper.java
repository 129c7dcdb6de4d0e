/*
 * Loads and saves the .impact XML models through one JAXBFileHelper, whose binding context is
 * built from the caller's classes plus a fixed list of model roots. It also keeps a cache for each
 * model type, keyed by absolute path or by root path joined to entry name. Each cache holds
 * SoftReferences, so the garbage collector may drop a model under memory pressure. A lookup that
 * finds the reference cleared reloads the file and replaces the entry. Cached Impact models have
 * their balayage patch lists emptied before being stored. The read* methods go through these
 * caches and hand the model to ImpactTools. getSingleton returns null until initialization has
 * run.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.JAXBFileHelper;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.pelnenia.impact.uimodel.CleanUp;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ImpactConstraints;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.Indicators;
import fr.pelnenia.impact.uimodel.IndicatorsExports;
import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Patch;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.uimodel.Timezones;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WlanInfo;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

/**
 * Gestion des modèles .impact.
 */
public class ModelImpactFileHelper implements ICaptureModelFileHelper {

    /**
     * Set only by initialization; each call replaces the previous instance, so every cache starts
     * empty again.
     */
    private static ModelImpactFileHelper singleton = null;

    /**
     * Filled by loadImpactNoBinariesWithCache. ConcurrentSkipListMap keeps keys in sorted string
     * order, which unloadObjectFromCacheRecursive relies on to find every key under a directory as
     * one contiguous run; it also allows concurrent gets and puts.
     */
    private final NavigableMap<String, SoftReference<Impact>> modelImpactWithoutBinariesMap = new ConcurrentSkipListMap<>();
    /**
     * Filled by the two loadApplicationNoBinariesWithCache overloads, keyed the same way as the
     * Impact map.
     */
    private final NavigableMap<String, SoftReference<Application>> modelApplicationWithoutBinariesMap = new ConcurrentSkipListMap<>();

    /**
     * Codeur, Transducer, Piece, Sabot and Materiau models get their own caches. The Codeur,
     * Transducer and Piece caches are not cleared by resetAllMap, which empties the Impact,
     * Application, Sabot and Materiau maps.
     */
    private final NavigableMap<String, SoftReference<Codeur>> modelCodeurMap = new ConcurrentSkipListMap<>();
    private final NavigableMap<String, SoftReference<Transducer>> modelTransducerMap = new ConcurrentSkipListMap<>();
    private final NavigableMap<String, SoftReference<Piece>> modelPieceMap = new ConcurrentSkipListMap<>();
    private final NavigableMap<String, SoftReference<Sabot>> modelSabotMap = new ConcurrentSkipListMap<>();
    private final NavigableMap<String, SoftReference<Materiau>> modelMateriauMap = new ConcurrentSkipListMap<>();

    /**
     * Every load and save in this class delegates here; it is built once in the constructor with
     * the full class list.
     */
    private final JAXBFileHelper jaxbFileHelper;

    /**
     * Passed to JAXBFileHelper and exposed by getObjectFactory, so callers create elements from
     * the same factory the binding context uses.
     */
    private final ObjectFactory objectFactory = new ObjectFactory();

    private final AdaptatorFactory adaptatorFactory;

    /*****************************************************************************************************************
     * Singleton part
     ****************************************************************************************************************/
    public static void initialization(AdaptatorFactory adaptatorFactory, Class<?>... classesToPutInContext) {
        // Elapsed nanoseconds are divided by 1_000_000.0 to give fractional milliseconds, e.g.
        // 2_500_000 ns is logged as 2.5ms.
        final long t0 = System.nanoTime();
        singleton = new ModelImpactFileHelper(adaptatorFactory, classesToPutInContext);
        final long t1 = System.nanoTime();
        LogSettings.printLn("ModelImpactFileHelper initialization:  time=" + (t1 - t0) / 1_000_000.0 + "ms");
    }

    /**
     * Returns null if initialization has not yet been called.
     */
    public static ModelImpactFileHelper getSingleton() {
        return singleton;
    }

    /*****************************************************************************************************************
     * Private constructor part
     ****************************************************************************************************************/
    private ModelImpactFileHelper(AdaptatorFactory adaptatorFactory, Class<?>... classesToPutInContext) {
        this.adaptatorFactory = adaptatorFactory;

        // Caller classes come first, followed by the fixed model roots, so the context can
        // unmarshal each of these root types as well as the caller's.
        final List<Class<?>> classes = new ArrayList<>();
        classes.addAll(Arrays.asList(classesToPutInContext));
        classes.add(Impact.class);
        classes.add(Preferences.class);
        classes.add(ImpactConstraints.class);

        // These extractor types let readModelVersion read only version data through this same
        // context.
        classes.add(JAXBFileHelper.ModelVersionExtractor.class);
        classes.add(JAXBFileHelper.InfoVersionExtractor.class);
        classes.add(JAXBFileHelper.InspectionLastModifiedVersionExtractor.class);

        classes.add(Indications.class);
        classes.add(Characteristics.class);
        classes.add(Timezones.class);
        classes.add(Layouts.class);
        classes.add(Indicators.class);
        classes.add(Merge.class);
        classes.add(Sizing.class);
        classes.add(CleanUp.class);
        classes.add(WlanInfo.class);
        classes.add(IndicatorsExports.class);
        classes.add(AssistAnalysisInput.class);
        classes.add(AssistAnalysisPa.class);

        // The list is turned into a Class array sized to the list, matching the varargs
        // constructor of JAXBFileHelper.
        jaxbFileHelper = new JAXBFileHelper(objectFactory, adaptatorFactory, classes.toArray(new Class[classes.size()]));
    }

    /*****************************************************************************************************************
     * Public methods
     ****************************************************************************************************************/
    public ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    public AdaptatorFactory getAdaptatorFactory() {
        return adaptatorFactory;
    }

    @Override
    public Application loadApplicationNoBinariesWithCache(File file) throws IOException {
        // The absolute path is the key, so relative and absolute forms of one file share an entry.
        // A missing key and a cleared SoftReference both leave result null and force a reload.
        final SoftReference<Application> resultRef = modelApplicationWithoutBinariesMap.get(file.getAbsolutePath());
        Application result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            // No exception consumer is given; an IOException from the load propagates and nothing
            // is put in the cache.
            result = jaxbFileHelper.load(Application.class, file, null);
            // Overwrites any entry whose referent the collector had already cleared.
            modelApplicationWithoutBinariesMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Application loadApplicationNoBinariesWithCache(IEntry entry) throws IOException {
        // The key is root path joined to entry name, e.g. root /data/app and entry model.xml give
        // /data/app/model.xml on Unix. It shares the map with File-keyed entries, so both
        // overloads hit one entry whenever they build the same string.
        final String path = Paths.get(entry.getRootPath().toString(), entry.getEntryName()).toString();
        final SoftReference<Application> resultRef = modelApplicationWithoutBinariesMap.get(path);
        Application result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            result = jaxbFileHelper.load(Application.class, entry, null);
            modelApplicationWithoutBinariesMap.put(path, new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Impact loadImpactNoBinariesWithCache(File file) throws IOException {
        final SoftReference<Impact> resultRef = modelImpactWithoutBinariesMap.get(file.getAbsolutePath());
        Impact result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            // Only reached on a cache miss, so the patch stripping below runs once per load, not
            // on every hit.
            result = jaxbFileHelper.load(Impact.class, file, null);
            // suppression des pseudoShots
            clearPseudoShots(result);
            // The model stored is the already-stripped one, so every later hit for this path
            // returns an Impact whose balayage patch lists are empty.
            modelImpactWithoutBinariesMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Impact loadImpactNoBinariesWithCache(IImpactModelEntry impactModelEntry) throws IOException {
        // The key comes from the root XML entry, built the same way as in
        // unloadImpactFromCache(IEntry), so that method can evict what is stored here.
        final IEntry rootXmlEntry = impactModelEntry.getRootXmlEntry();
        final String path = Paths.get(rootXmlEntry.getRootPath().toString(), rootXmlEntry.getEntryName()).toString();
        final SoftReference<Impact> resultRef = modelImpactWithoutBinariesMap.get(path);
        Impact result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            // Passes the same false flag that loadImpactModelEntryNoBinaries uses, consistent with
            // what this map holds.
            result = jaxbFileHelper.loadImpactModelEntry(impactModelEntry, false, null);
            // suppression des pseudoShots
            clearPseudoShots(result);
            modelImpactWithoutBinariesMap.put(path, new SoftReference<>(result));
        }
        return result;
    }

    /**
     * Walks calibration, then rafales, then each rafale's calibTirs, and changes the model in
     * place. Only a CalibrationBalayage carries a balayage patchwork. Each level is null-checked,
     * so a null impact or a model missing any level returns unchanged.
     */
    private static void clearPseudoShots(Impact impact) {
        if (impact != null) {
            final Calibration calibration = impact.getCalibration();
            if (calibration != null) {
                final Rafales rafales = calibration.getRafales();
                if (rafales != null) {
                    for (Rafale rafale : rafales.getRafale()) {
                        final CalibrationTirs calibrationTirs = rafale.getCalibTirs();
                        // Pattern-matching instanceof is false for null, so a rafale with no
                        // calibTirs is skipped.
                        if (calibrationTirs instanceof CalibrationBalayage calibrationBalayage) {
                            final Balayage balayage = calibrationBalayage.getBalayage();
                            if (balayage != null) {
                                final Patchwork patchwork = balayage.getPatchwork();
                                if (patchwork != null) {
                                    final List<Patch> patchList = patchwork.getPatch();
                                    // Each patch's pseudo-shot list is emptied before the patch
                                    // list itself, so a Patch object still held elsewhere no
                                    // longer carries its shots either.
                                    for (Patch patch : patchList) {
                                        patch.getPseudoShot().clear();
                                    }
                                    patchList.clear();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Codeur loadCodeurWithCache(File file) throws IOException {
        // Same lookup, reload and store pattern as the Application cache, keyed by absolute path
        // with no post-processing of the loaded Codeur.
        final SoftReference<Codeur> resultRef = modelCodeurMap.get(file.getAbsolutePath());
        Codeur result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            result = jaxbFileHelper.load(Codeur.class, file, null);
            modelCodeurMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Piece loadPieceWithCache(File file) throws IOException {
        // Same pattern for Piece; readPieceSoftwareVersion and readPieceDate both go through here.
        final SoftReference<Piece> resultRef = modelPieceMap.get(file.getAbsolutePath());
        Piece result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            result = jaxbFileHelper.load(Piece.class, file, null);
            modelPieceMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Transducer loadTransducerWithCache(File file) throws IOException {
        // Same pattern for Transducer, used by readTransducerSoftwareVersion and
        // readTransducerDate.
        final SoftReference<Transducer> resultRef = modelTransducerMap.get(file.getAbsolutePath());
        Transducer result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            result = jaxbFileHelper.load(Transducer.class, file, null);
            modelTransducerMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Sabot loadSabotWithCache(File file) throws IOException {
        // Same pattern for Sabot. Unlike the Codeur, Piece and Transducer maps, this map is
        // emptied by resetAllMap.
        final SoftReference<Sabot> resultRef = modelSabotMap.get(file.getAbsolutePath());
        Sabot result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            result = jaxbFileHelper.load(Sabot.class, file, null);
            modelSabotMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    @Override
    public Materiau loadMateriauWithCache(File file) throws IOException {
        // Same pattern for Materiau, which resetAllMap also empties.
        final SoftReference<Materiau> resultRef = modelMateriauMap.get(file.getAbsolutePath());
        Materiau result = resultRef != null ? resultRef.get() : null;

        if (result == null) {
            result = jaxbFileHelper.load(Materiau.class, file, null);
            modelMateriauMap.put(file.getAbsolutePath(), new SoftReference<>(result));
        }
        return result;
    }

    /**
     * The Impact, Application, Sabot and Materiau caches are cleared here. Codeur, Transducer and
     * Piece entries stay cached until they are unloaded individually.
     */
    public void resetAllMap() {
        // Clearing the maps does not affect models already returned to callers; those keep their
        // strong references.
        modelImpactWithoutBinariesMap.clear();
        modelApplicationWithoutBinariesMap.clear();
        modelSabotMap.clear();
        modelMateriauMap.clear();
    }

    public boolean unloadImpactFromCache(File file) {
        // Returns true whenever a key was present, even if its SoftReference had already been
        // cleared.
        return modelImpactWithoutBinariesMap.remove(file.getAbsolutePath()) != null;
    }

    public boolean unloadImpactFromCache(IEntry entry) {
        // The key is built as in loadApplicationNoBinariesWithCache(IEntry). It matches an Impact
        // cached from an IImpactModelEntry only when this entry is that model's root XML entry.
        final String path = Paths.get(entry.getRootPath().toString(), entry.getEntryName()).toString();
        return modelImpactWithoutBinariesMap.remove(path) != null;
    }

    /**
     * Same contract as unloadImpactFromCache(File), applied to the Application map.
     */
    public boolean unloadApplicationFromCache(File file) {
        return modelApplicationWithoutBinariesMap.remove(file.getAbsolutePath()) != null;
    }

    /**
     * Removes the entry for this path and every cached key that starts with it, e.g. all models
     * under a directory.
     */
    public void unloadImpactFromCacheRecursive(File file) {
        unloadObjectFromCacheRecursive(modelImpactWithoutBinariesMap, file);
    }

    public void unloadApplicationFromCacheRecursive(File file) {
        unloadObjectFromCacheRecursive(modelApplicationWithoutBinariesMap, file);
    }

    /**
     * ceilingEntry finds the smallest key not below the path. Keys that begin with a given string
     * sit next to each other in sorted order, starting at that ceiling. Removal therefore walks
     * forward from the ceiling and stops at the first non-matching key. Any NavigableMap works,
     * not only the caches here.
     */
    public static void unloadObjectFromCacheRecursive(NavigableMap<String, ?> treeMap, File file) {
        final String key = file.getAbsolutePath();
        // A null ceiling means every key sorts before the path, so there is nothing to remove.
        final Map.Entry<String, ?> ceilingEntry = treeMap.ceilingEntry(key);

        if (ceilingEntry != null) {
            // A non-null ceiling implies the map is non-empty, so lastKey does not throw here. The
            // submap is a view, so removals through it remove from the cache itself.
            final NavigableMap<String, ?> removeImpactMap = treeMap.subMap(ceilingEntry.getKey(), true, treeMap.lastKey(), true);
            // Rechecks that the ceiling key is still present in the view before iterating.
            if (removeImpactMap.containsKey(ceilingEntry.getKey())) {
                // ConcurrentSkipListMap key-set iterators support remove, which deletes the key
                // from the backing map.
                for (Iterator<String> it = removeImpactMap.tailMap(ceilingEntry.getKey(), true).navigableKeySet().iterator(); it.hasNext(); ) {
                    final String value = it.next();
                    // With keys /data/p1/a.impact, /data/p1/sub/b.impact and /data/p2/c.impact,
                    // unloading /data/p1 starts at the first key and removes the first two. The
                    // loop stops on /data/p2/c.impact.
                    if (value.startsWith(key)) {
                        it.remove();
                    } else {
                        // sortie de l'iteration car les clés sont triées par chemin
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike the Impact and Application variants, no result is returned, so the caller cannot tell
     * whether a key was present.
     */
    public void unloadCodeurFromCache(File file) {
        modelCodeurMap.remove(file.getAbsolutePath());
    }

    /**
     * Delegates the prefix walk to unloadObjectFromCacheRecursive on the Codeur map.
     */
    public void unloadCodeurFromCacheRecursive(File file) {
        unloadObjectFromCacheRecursive(modelCodeurMap, file);
    }

    /**
     * Removes only the exact absolute-path key; nested files are left cached.
     */
    public void unloadTransducerFromCache(File file) {
        modelTransducerMap.remove(file.getAbsolutePath());
    }

    /**
     * Prefix removal on the Transducer map, as for Codeur.
     */
    public void unloadTransducerFromCacheRecursive(File file) {
        unloadObjectFromCacheRecursive(modelTransducerMap, file);
    }

    /**
     * Exact-key removal on the Piece map.
     */
    public void unloadPieceFromCache(File file) {
        modelPieceMap.remove(file.getAbsolutePath());
    }

    /**
     * Prefix removal on the Piece map.
     */
    public void unloadPieceFromCacheRecursive(File file) {
        unloadObjectFromCacheRecursive(modelPieceMap, file);
    }

    /**
     * Sabot and Materiau have only single-entry unloads here; resetAllMap is the other way their
     * maps are emptied.
     */
    public void unloadSabotFromCache(File file) {
        modelSabotMap.remove(file.getAbsolutePath());
    }

    public void unloadMateriauFromCache(File file) {
        modelMateriauMap.remove(file.getAbsolutePath());
    }

    @Override
    public <O> void save(O element, Class<O> cl, File file) throws IOException {
        // This method itself does not touch the caches, so a model cached for the same path is not
        // refreshed by saving.
        jaxbFileHelper.save(element, cl, file);
    }

    @Override
    public <O> void save(O element, Class<O> cl, IEntry entry) throws IOException {
        // Same write-through delegation for an entry target; no cache key is updated or removed
        // here.
        jaxbFileHelper.save(element, cl, entry);
    }

    @Override
    public void saveImpactModelEntry(Impact element, IImpactModelEntry impactModelEntry) throws IOException {
        // Delegates the whole Impact entry save; the Impact cache keyed on this entry's root XML
        // path is left as it was.
        jaxbFileHelper.saveImpactModelEntry(element, impactModelEntry);
    }

    @Override
    public <O> O load(Class<O> cl, File file) throws IOException {
        // Uncached load with no exception consumer. Each call parses the file again, independent
        // of the maps above.
        return jaxbFileHelper.load(cl, file, null);
    }

    @Override
    public <O> O load(Class<O> cl, IEntry entry) throws IOException {
        return jaxbFileHelper.load(cl, entry, null);
    }

    @Override
    public Impact loadImpactModelEntry(IImpactModelEntry impactModelEntry) throws IOException {
        // Passes true where the NoBinaries variant passes false; neither variant reads or fills
        // the Impact cache.
        return jaxbFileHelper.loadImpactModelEntry(impactModelEntry, true, null);
    }

    @Override
    public Impact loadImpactModelEntryNoBinaries(IImpactModelEntry impactModelEntry) throws IOException {
        return jaxbFileHelper.loadImpactModelEntry(impactModelEntry, false, null);
    }

    @Override
    public <O> O load(Class<O> cl, File file, Consumer<Throwable> execeptionConsumer) throws IOException {
        // The consumer is handed to JAXBFileHelper unchanged; the null-consumer overloads delegate
        // to this same call.
        return jaxbFileHelper.load(cl, file, execeptionConsumer);
    }

    @Override
    public <O> O load(Class<O> cl, IEntry entry, Consumer<Throwable> execeptionConsumer) throws IOException {
        return jaxbFileHelper.load(cl, entry, execeptionConsumer);
    }

    @Override
    public Impact loadImpactModelEntry(IImpactModelEntry impactModelEntry, Consumer<Throwable> execeptionConsumer) throws IOException {
        return jaxbFileHelper.loadImpactModelEntry(impactModelEntry, true, execeptionConsumer);
    }

    @Override
    public Impact loadImpactModelEntryNoBinaries(IImpactModelEntry impactModelEntry, Consumer<Throwable> execeptionConsumer) throws IOException {
        return jaxbFileHelper.loadImpactModelEntry(impactModelEntry, false, execeptionConsumer);
    }

    @Override
    public String readModelVersion(IImpactModelEntry impactModelEntry) throws IOException {
        // Reads through the ModelVersionExtractor type added to the context in the constructor.
        // The load is uncached and uses the root XML entry of the model.
        final JAXBFileHelper.ModelVersionExtractor modelVersionExtractor = load(JAXBFileHelper.ModelVersionExtractor.class, impactModelEntry.getRootXmlEntry());
        return modelVersionExtractor.getModelVersion();
    }

    @Override
    public String readApplicationCreationSoftwareVersion(File file) throws IOException {
        // Uses the cached Impact, so repeated read* calls on one file parse it once while the
        // SoftReference holds.
        final Impact model = loadImpactNoBinariesWithCache(file);
        return ImpactTools.getApplicationCreationSoftwareVersion(model);
    }

    @Override
    public String readApplicationCreationSoftwareVersion(IImpactModelEntry impactModelEntry) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(impactModelEntry);
        return ImpactTools.getApplicationCreationSoftwareVersion(model);
    }

    @Override
    public Date readApplicationCreationDate(File file) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(file);
        final DateTimeInfo dateTimeInfo = ImpactTools.getApplicationCreationDate(model);
        // A null DateTimeInfo gives a null Date instead of being passed to convert.
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public Date readApplicationCreationDate(IImpactModelEntry impactModelEntry) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(impactModelEntry);
        final DateTimeInfo dateTimeInfo = ImpactTools.getApplicationCreationDate(model);
        // Same null rule for the entry-based overload, reading the cache under the root XML entry
        // key.
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readApplicationLastModificationSoftwareVersion(File file) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(file);
        // Same cached Impact as the creation-version read; only the ImpactTools accessor differs.
        return ImpactTools.getApplicationLastModificationSoftwareVersion(model);
    }

    @Override
    public String readApplicationLastModificationSoftwareVersion(IImpactModelEntry impactModelEntry) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(impactModelEntry);
        return ImpactTools.getApplicationLastModificationSoftwareVersion(model);
    }

    @Override
    public Date readApplicationLastModificationDate(File file) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(file);
        final DateTimeInfo dateTimeInfo = ImpactTools.getApplicationLastModificationDate(model);
        // Null DateTimeInfo maps to a null Date; otherwise ImpactTools.convert builds the Date.
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public Date readApplicationLastModificationDate(IImpactModelEntry impactModelEntry) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(impactModelEntry);
        final DateTimeInfo dateTimeInfo = ImpactTools.getApplicationLastModificationDate(model);
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public EnumFamilleAppType readFamilleAppType(File file) throws IOException {
        // Reads the family type from the cached, patch-stripped Impact.
        final Impact model = loadImpactNoBinariesWithCache(file);
        return getFamilleAppType(model);
    }

    /**
     * Keeps the declared type if it is already ATFM. Otherwise it becomes ATFM when the first
     * rafale is judged balayage ATFM by ImpactTools. Only the first rafale is checked, and an
     * empty rafale list keeps the declared type. Application, FamilleApp, Calibration and Rafales
     * are read without null checks, so the model must contain them.
     */
    public static EnumFamilleAppType getFamilleAppType(Impact model) {
        EnumFamilleAppType familleAppType = model.getApplication().getFamilleApp().getType();
        if (familleAppType != EnumFamilleAppType.ATFM) {
            final List<Rafale> rafales = model.getCalibration().getRafales().getRafale();
            if (!rafales.isEmpty() && ImpactTools.isBalayageATFM(rafales.get(0))) {
                familleAppType = EnumFamilleAppType.ATFM;
            }
        }
        return familleAppType;
    }

    @Override
    public String readInspectionCreationSoftwareVersion(File file) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(file);
        // Inspection versions and dates come from the same cached Impact as the application reads
        // above.
        return ImpactTools.getInspectionCreationSoftwareVersion(model);
    }

    @Override
    public String readInspectionCreationSoftwareVersion(IImpactModelEntry impactModelEntry) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(impactModelEntry);
        return ImpactTools.getInspectionCreationSoftwareVersion(model);
    }

    @Override
    public Date readInspectionCreationDate(File file) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(file);
        final DateTimeInfo dateTimeInfo = ImpactTools.getInspectionCreationDate(model);
        // Null DateTimeInfo maps to a null Date, as in the application date reads.
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public Date readInspectionCreationDate(IImpactModelEntry impactModelEntry) throws IOException {
        final Impact model = loadImpactNoBinariesWithCache(impactModelEntry);
        final DateTimeInfo dateTimeInfo = ImpactTools.getInspectionCreationDate(model);
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readAnalysisLastModificationSoftwareVersion(File analyzeFile) throws IOException {
        // Analysis data is read from the Application cache, not the Impact cache.
        final Application model = loadApplicationNoBinariesWithCache(analyzeFile);
        return ImpactTools.getAnalysisLastModificationSoftwareVersion(model);
    }

    @Override
    public String readAnalysisLastModificationSoftwareVersion(IEntry entry) throws IOException {
        final Application model = loadApplicationNoBinariesWithCache(entry);
        return ImpactTools.getAnalysisLastModificationSoftwareVersion(model);
    }

    @Override
    public Date readAnalysisLastModificationDate(File analyzeFile) throws IOException {
        final Application model = loadApplicationNoBinariesWithCache(analyzeFile);
        final DateTimeInfo dateTimeInfo = ImpactTools.getAnalysisLastModificationDate(model);
        // Same null rule applied to the cached Application's last modification date.
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public Date readAnalysisLastModificationDate(IEntry entry) throws IOException {
        final Application model = loadApplicationNoBinariesWithCache(entry);
        final DateTimeInfo dateTimeInfo = ImpactTools.getAnalysisLastModificationDate(model);
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readPieceSoftwareVersion(File file) throws IOException {
        final Piece piece = loadPieceWithCache(file);
        // A missing creation version is reported as the string "0.0" instead of null.
        return piece.getCreationVersion() != null ? piece.getCreationVersion().getSoftwareVersion() : "0.0";
    }

    @Override
    public Date readPieceDate(File file) throws IOException {
        final Piece piece = loadPieceWithCache(file);
        // Piece dates come straight from the model's creation date; null stays null.
        final DateTimeInfo dateTimeInfo = piece.getCreationDate();
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readTransducerSoftwareVersion(File file) throws IOException {
        final Transducer transducer = loadTransducerWithCache(file);
        // Same "0.0" fallback when the Transducer has no creation version.
        return transducer.getCreationVersion() != null ? transducer.getCreationVersion().getSoftwareVersion() : "0.0";
    }

    @Override
    public Date readTransducerDate(File file) throws IOException {
        final Transducer transducer = loadTransducerWithCache(file);
        final DateTimeInfo dateTimeInfo = transducer.getCreationDate();
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readCodeurSoftwareVersion(File file) throws IOException {
        final Codeur codeur = loadCodeurWithCache(file);
        // Same "0.0" fallback for Codeur, read from the Codeur cache.
        return codeur.getCreationVersion() != null ? codeur.getCreationVersion().getSoftwareVersion() : "0.0";
    }

    @Override
    public Date readCoderDate(File file) throws IOException {
        final Codeur codeur = loadCodeurWithCache(file);
        final DateTimeInfo dateTimeInfo = codeur.getCreationDate();
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readSabotSoftwareVersion(File file) throws IOException {
        final Sabot sabot = loadSabotWithCache(file);
        // Same "0.0" fallback for Sabot, whose cache resetAllMap can empty, forcing a reload here.
        return sabot.getCreationVersion() != null ? sabot.getCreationVersion().getSoftwareVersion() : "0.0";
    }

    @Override
    public Date readSabotDate(File file) throws IOException {
        final Sabot sabot = loadSabotWithCache(file);
        final DateTimeInfo dateTimeInfo = sabot.getCreationDate();
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }

    @Override
    public String readMateriauSoftwareVersion(File file) throws IOException {
        final Materiau materiau = loadMateriauWithCache(file);
        // Same "0.0" fallback for Materiau.
        return materiau.getCreationVersion() != null ? materiau.getCreationVersion().getSoftwareVersion() : "0.0";
    }

    @Override
    public Date readMateriauDate(File file) throws IOException {
        final Materiau materiau = loadMateriauWithCache(file);
        // Null creation date gives a null Date, as for the other component models.
        final DateTimeInfo dateTimeInfo = materiau.getCreationDate();
        return dateTimeInfo != null ? ImpactTools.convert(dateTimeInfo) : null;
    }
}
