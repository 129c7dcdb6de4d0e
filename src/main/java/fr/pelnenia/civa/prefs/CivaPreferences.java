/*
 * Static facade over a properties-backed store of user preferences: each public getter reads one
 * key through a private typed helper with a built-in or caller-supplied default, and each setter
 * writes the value back. All persisted state goes through the single ResourcesHelper loaded at
 * class initialisation, and the typed helpers fall back to the default on read and drop writes
 * whenever that helper is null. Two preferences are also exposed as value nodes, created on first
 * use and held in static fields, and the segmentation flag lives only in memory. Some keys are
 * built at call time from enum constant names or from a prefix plus an argument.
 */
package fr.pelnenia.civa.prefs;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.Color;
import java.nio.file.Paths;
import java.util.Locale;

import javax.swing.SwingUtilities;

public class CivaPreferences {

	/**
	 * Built once, when the class is first used, from the file civa.properties inside the directory
	 * named by the CIVA_RESOURCES environment variable. Every typed get and set helper below tests
	 * it for null, so without a store, reads yield the caller's default and writes have no effect.
	 */
	private static final ResourcesHelper resourcesHelper = ResourcesHelper.loadFromFile(Paths.get(System.getenv("CIVA_RESOURCES"), "civa.properties"));
	
	/**
	 * Each key constant is the name under which its preference is stored, so changing a string
	 * leaves earlier saved values under the old name, and reads fall back to the default.
	 */
	private static final String MESSAGETRACED = "MessageTraced".intern();
	private static final String MEDIATORTRACED = "MediatorTraced".intern();

	private static final String AUTOMODELEDITED = "AutoModelEdited".intern();
	private static final String AUTOHIDECIVAMANAGER = "AutoHideCivaManager".intern();
	private static final String AUTODISPLAYANALYSEPAGE = "AutoDisplayAnalysePage".intern();

	private static final String LOIRRETARDRECEPTIONCOMPLEMENTAIRE = "LoiRetardReceptionComplementaire".intern();

	/**
	 * Created on the first call to internalGetLoiRetardReceptionComplementaireNode and kept
	 * afterwards, so the setter below resets the same instance that callers were handed.
	 */
	private static LoiRetardReceptionComplementaireNode loiRetardReceptionComplementaireNode = null;

	/**
	 * Wraps an in-memory GlobalIndicationsStatementPreferences in a value node; nothing in this
	 * class writes it to the properties store.
	 */
	private static IValueNode<GlobalIndicationsStatementPreferences> indicationsStatementPreferencesNode = null;

	private static final String FORCENBTHREADXRAY = "FORCENBTHREADXRAY".intern();

	private static final String TOOLTIP_INCH = "TOOLTIP_INCH".intern();

	private static final String USEREPORTMC = "USEREPORTMC".intern();

	private static final String RMI_PORT = "RMI_PORT".intern();

	private static final String USECOMPTAGEMC = "USECOMPTAGEMC".intern();

	private static final String RESETSEED = "RESETSEED".intern();

	private static final String NBTHREADXRAY = "NBTHREADXRAY".intern();

	private static final String NBPHOTONCONSUMEDBYCYCLE = "NBPHOTONCONSUMEDBYCYCLE".intern();
	
	private static final String PROFIL_COLOR = "ProfilColor".intern();
	private static final String MES_IMA_AMP_MAX = "MesImaAmplitudeMax";
	private static final String MES_IMA_AMP_MOY = "MesImaAmplitudeMoy";
	private static final String MES_IMA_POSITION_X = "MesImaPositionX";
	private static final String MES_IMA_POSITION_Y = "MesImaPositionY";
	private static final String MES_IMA_POSITION_Z = "MesImaPositionZ";
	private static final String MES_IMA_INCREMENT = "MesImaIncrement";
	private static final String MES_IMA_BALAYAGE = "MesImaBalayage";
	private static final String MES_IMA_SEQUENCE = "MesImaSequence";
	private static final String MES_IMA_TIR = "MesImaTir";
	private static final String MES_IMA_CHANNEL = "MesImaChannel";
	private static final String MES_IMA_TEMPS = "MesImaTemps";

	private static final String UNIT_AMP_REPONSE_DEFAUT = "UnitAmpReponseDeafaut".intern();
	private static final String UNIT_AMP_CALCUL_CHAMP = "UnitAmpCalculChamp".intern();

	private static final String USE_CACHE = "USE_CACHE";
	private static final String USE_CACHE_FOR_READING = "USE_CACHE_FOR_READING";
	private static final String SAVE_IBST_CONTEXT = "SAVE_IBST_CONTEXT";
	private static final String SAVE_ROOT_CRITERE = "SAVE_ROOT_CRITERE";
	private static final String SAVE_TOFD_CONTEXT = "SAVE_TOFD_CONTEXT";
	private static final String IBST_LAYOUT_WITH_TRUESCAN = "IBST_LAYOUT_WITH_TRUESCAN";

	private static final String AUTO_DISPLAY_TOOLBOX = "AUTO_DISPLAY_TOOLBOX";

	private static final String LOAD_BEAM_COUPLAGE = "LOAD_BEAM_COUPLAGE";

	private static final String CIVA_ATHENA_EXE_FOLDER = "CivaAthenaExeFolder";
	private static final String CIVA_ATHENA_DATA_FOLDER = "CivaAthenaDataFolder";

	private static final String CF_LAST_CALIB_PARAMS_FOLDER = "CfLastCalibParamsFolder";
	
	// DEFAULT_FILE is a prefix of the key that is completed using a name given as parameter when a default file must be loaded.
	private static final String DEFAULT_FILE = "DefaultFile";
	
	/**
	 * Prefix for per-card keys; the PCI bus id is appended, so bus 3 is stored under
	 * GRAPHICS_CARD@3.
	 */
	private final static String GRAPHICS_CARD = "GRAPHICS_CARD@";

	private static final String CIVA_XRAY_IMPORT_PROJECT = "CivaXrayImportProject";
	private static final String CIVA_XRAY_IMPORT_ROOT = "CivaXrayImportRoot";
	private static final String CIVA_XRAY_IMPORT_DEFAULT_PLUGIN = "CivaXrayImportDefaultPlugin";
	
	private static final String MCF_HEAD_COLOR = "McfHeadColor";
	private static final String MCF_FOOT_COLOR = "McfFootColor";
	private static final String MCF_COLORBAR_VISIBILITY = "McfDefaultColorBarVisibility";
	private static final String MCF_SEPARATE_VIEW = "McfSeparateView";
	
	private static final String NB_DECIMAL_FORMAT = "NB_DECIMAL_FORMAT".intern();
	
	private static final String COLOR_MEASURE = "COLOR_MEASURE".intern();
	private static final String COLOR_ROI = "COLOR_ROI".intern();
	private static final String FOREGROUND_COLOR_MEASURE = "FOREGROUND_COLOR_MEASURE".intern();

	private static final String DATA_CACHE_PERCENT_OF_HEAP = "DATA_CACHE_PERCENT_OF_HEAP".intern();
	
	private static final String NB_THREAD_FOR_TASK_SERIALIZER = "NB_THREAD_FOR_TASK_SERIALIZER";
	
	/**
	 * The stored key names differ from the constant names: width, cap and dash length are kept
	 * under ROI_STROKE_WIDTH, ROI_STROKE_CAP and ROI_DASH_LENGTH.
	 */
	private static final String SELECTED_ROI_STROKE_WIDTH = "ROI_STROKE_WIDTH";
	private static final String SELECTED_ROI_STROKE_CAP = "ROI_STROKE_CAP";
	private static final String SELECTED_ROI_STROKE_DASH_LENGTH = "ROI_DASH_LENGTH";
	
	private static final String SELECTED_DATA_CSCAN_PEAK = "SELECTED_DATA_CSCAN_PEAK";
	
	/**
	 * Not persisted: it starts true on each run and changes only through setScanWithSegmentation,
	 * so the choice is lost when the JVM exits.
	 */
	private static boolean scanWithOldSegmentation = true;

	/**
	 * @return Retourne si les modeles sont accroches suite a leur edition
	 */
	public static boolean getAutoModelEdited() {
		return getUserBoolean(AUTOMODELEDITED, true);
	}

	/**
	 * @return Retourne si le manager de CIVA est automatiquement masqué
	 */
	public static boolean getAutoHideCivaManager() {
		return getUserBoolean(AUTOHIDECIVAMANAGER, false);
	}

	/**
	 * @return Retourne si les resultats sont affiches a la fin d'analyse
	 */
	public static boolean getAutoDisplayAnalysePage() {
		return getUserBoolean(AUTODISPLAYANALYSEPAGE, true);
	}
	
	/**
	 * @return Retourne si le mode de migration vers les lois d'arrivées complementaires est activé
	 */
	public static boolean isloiRetardReceptionComplementaire() {
		// Read from the store on every call; the node from getLoiRetardReceptionComplementaireNode
		// keeps its own copy of this value and refreshes it through updateInstance.
		return getUserBoolean(LOIRRETARDRECEPTIONCOMPLEMENTAIRE, false);
	}
	
	/**
	 * Created on first use and then shared.
	 */
	public static synchronized IValueNode<GlobalIndicationsStatementPreferences> getIndicationsStatementPreferencesNode() {
		// The method is synchronized, so concurrent first calls cannot each build a node and hand
		// out different instances.
		if (indicationsStatementPreferencesNode == null) {
			indicationsStatementPreferencesNode = new ValueNode<GlobalIndicationsStatementPreferences>(new GlobalIndicationsStatementPreferences());
		}
		return indicationsStatementPreferencesNode;
	}

	/**
	 * 
	 * @return Retourne un node présent la loi d'arrivée complementaire de CIVA
	 */
	public static IValueNode<Boolean> getLoiRetardReceptionComplementaireNode() {
		// Exposes the node only as IValueNode<Boolean>, while this class keeps access to its
		// private reset method.
		return internalGetLoiRetardReceptionComplementaireNode();
	}

	private static LoiRetardReceptionComplementaireNode internalGetLoiRetardReceptionComplementaireNode() {
		// The constructor reads the stored flag at once, so a newly created node starts with the
		// current preference.
		if(loiRetardReceptionComplementaireNode == null) {
			loiRetardReceptionComplementaireNode = new LoiRetardReceptionComplementaireNode();
		}
		return loiRetardReceptionComplementaireNode;
	}

	/**
	 * Colour getters take their default from the caller, which is returned when the store is null
	 * or has no usable entry.
	 */
	public static Color getImagingProfilColor(Color defaultColor) {
		return getUserColor(PROFIL_COLOR, defaultColor);
	}
	
	/**
	 * Each MesIma flag defaults to true, so with no store or no stored entry every one of them
	 * reads as true.
	 */
	public static boolean getMesImaAmpMax() {
		return getUserBoolean(MES_IMA_AMP_MAX, true);
	}
	
	public static boolean getMesImaAmpMoy() {
		return getUserBoolean(MES_IMA_AMP_MOY, true);
	}
	
	public static boolean getMesImaPositionX() {
		return getUserBoolean(MES_IMA_POSITION_X, true);
	}
	
	public static boolean getMesImaPositionY() {
		return getUserBoolean(MES_IMA_POSITION_Y, true);
	}
	
	public static boolean getMesImaPositionZ() {
		return getUserBoolean(MES_IMA_POSITION_Z, true);
	}
	
	public static boolean getMesImaIncrement() {
		return getUserBoolean(MES_IMA_INCREMENT, true);
	}
	
	public static boolean getMesImaBalayage() {
		return getUserBoolean(MES_IMA_BALAYAGE, true);
	}
	
	public static boolean getMesImaSequence() {
		return getUserBoolean(MES_IMA_SEQUENCE, true);
	}
	
	public static boolean getMesImaTir() {
		return getUserBoolean(MES_IMA_TIR, true);
	}
	
	public static boolean getMesImaChannel() {
		return getUserBoolean(MES_IMA_CHANNEL, true);
	}
	
	public static boolean getMesImaTemps() {
		return getUserBoolean(MES_IMA_TEMPS, true);
	}
	
	/**
	 * Also the fallback for the three context-saving flags below, so changing it changes their
	 * result wherever they have no stored value of their own.
	 */
	public static boolean useCache() {
		return getUserBoolean(USE_CACHE, true);
	}
	
	public static boolean useCacheForReading() {
		return getUserBoolean(USE_CACHE_FOR_READING, false);
	}
	
	public static boolean isPeakCscan() {
		return getUserBoolean(SELECTED_DATA_CSCAN_PEAK, false);
	}
	
	public static boolean isIbstContextSaved() {
		// Example: with SAVE_IBST_CONTEXT never written and USE_CACHE set to false, this returns
		// false; once setSaveIbstContext(true) has been called, the stored true is returned
		// whatever USE_CACHE holds.
		return getUserBoolean(SAVE_IBST_CONTEXT, useCache());
	}
	
	public static boolean isRootCritereContextSaved() {
		return getUserBoolean(SAVE_ROOT_CRITERE, useCache());
	}

	public static boolean isTofdContextSaved() {
		return getUserBoolean(SAVE_TOFD_CONTEXT, useCache());
	}
	
	public static boolean isIbstLayoutWithTrueScan() {
		return getUserBoolean(IBST_LAYOUT_WITH_TRUESCAN, false);
	}
	
	public static boolean isAutoDisplayToolbox() {
		return getUserBoolean(AUTO_DISPLAY_TOOLBOX, true);
	}
	
	/**
	 * Returns the value stored under LOAD_BEAM_COUPLAGE unchanged, defaulting to true;
	 * setLoadBeamCouplage writes the same key, and no negation is applied on either side.
	 */
	public static boolean isNotLoadBeamCouplage() {
		return getUserBoolean(LOAD_BEAM_COUPLAGE, true);
	}
	
	/**
	 * Folder and import settings default to an empty string, so callers receive an empty string
	 * rather than null when nothing is stored.
	 */
	public static String getCivaAthenaExeFolder() {
		return getUserString(CIVA_ATHENA_EXE_FOLDER, "");
	}
	
	public static String getCivaAthenaDataFolder() {
		return getUserString(CIVA_ATHENA_DATA_FOLDER, "");
	}

	public static String getCfLastCalibParamsFolder() {
		return getUserString(CF_LAST_CALIB_PARAMS_FOLDER, "");
	}
	
	public static String getCivaXrayImportProject() {
		return getUserString(CIVA_XRAY_IMPORT_PROJECT, "");
	}
	
	public static String getCivaXrayImportRoot() {
		return getUserString(CIVA_XRAY_IMPORT_ROOT, "");
	}
	
	public static String getCivaXrayImportDefaultPlugin() {
		return getUserString(CIVA_XRAY_IMPORT_DEFAULT_PLUGIN, "");
	}
	
	public static String getDefaultFile(final String key, final String defaultValue) {
		// The key is the prefix, a dot and the caller's key; for example the key probe reads
		// DefaultFile.probe, and the caller's defaultValue is returned when it is absent.
		return getUserString(DEFAULT_FILE + "." + key, defaultValue);
	}

	public static Color getMcfHeadColor(Color defaultColor) {
		return getUserColor(MCF_HEAD_COLOR, defaultColor);
	}
	
	public static Color getMcfFootColor(Color defaultColor) {
		return getUserColor(MCF_FOOT_COLOR, defaultColor);
	}
	
	public static boolean getMcfDefaultColorBarVisibility() {
		return getUserBoolean(MCF_COLORBAR_VISIBILITY, true);
	}
	
	public static boolean getMcfIsSeparateView() {
		return getUserBoolean(MCF_SEPARATE_VIEW, false);
	}
	
	/**
	 * Each setter hands the value straight to the matching private helper; when it is written to
	 * disk is left to ResourcesHelper.
	 */
	public static void setAutoModelEdited(boolean value) {
		setUserBoolean(AUTOMODELEDITED, value);
	}

	public static void setAutoHideCivaManager(boolean value) {
		setUserBoolean(AUTOHIDECIVAMANAGER, value);
	}

	public static void setAutoDisplayAnalysePage(boolean value) {
		setUserBoolean(AUTODISPLAYANALYSEPAGE, value);
	}

	/**
	 * After storing the flag, the shared node is reset so that its copy is discarded and read
	 * again from the store; the node is created here if it did not exist yet.
	 */
	public static void setloiRetardReceptionComplementaire(boolean value) {
		setUserBoolean(LOIRRETARDRECEPTIONCOMPLEMENTAIRE, value);
		internalGetLoiRetardReceptionComplementaireNode().reset();
	}
	
	/**
	 * Same text as the ScaleColor constant of EColorNodeKey, so getImagingScaleColor and
	 * getImagingColor(EColorNodeKey.ScaleColor, ...) read and write the same entry.
	 */
	private static final String SCALE_COLOR = "ScaleColor".intern();
	
	public static Color getImagingScaleColor(Color defaultColor) {
		return getUserColor(SCALE_COLOR, defaultColor);
	}

	public static void setImagingScaleColor(Color selectedScaleColor) {
		setUserColor(SCALE_COLOR, selectedScaleColor);
	}
	
	public static void setUseCache(boolean value) {
		setUserBoolean(USE_CACHE, value);
	}
	
	public static void setUseCacheForReading(boolean value) {
		setUserBoolean(USE_CACHE_FOR_READING, value);
	}

	public static void setPeakCscan(boolean value) {
		setUserBoolean(SELECTED_DATA_CSCAN_PEAK, value);
	}
	
	public static void setSaveIbstContext(boolean value) {
		setUserBoolean(SAVE_IBST_CONTEXT, value);
	}
	
	public static void setSaveTofdContext(boolean value) {
		setUserBoolean(SAVE_TOFD_CONTEXT, value);
	}
	
	public static void setIsIbstLayoutWithTrueScan(boolean value) {
		setUserBoolean(IBST_LAYOUT_WITH_TRUESCAN, value);
	}
	
	public static void setAutoDisplayToolbox(boolean value) {
		setUserBoolean(AUTO_DISPLAY_TOOLBOX, value);
	}

	public static void setLoadBeamCouplage(boolean value) {
		setUserBoolean(LOAD_BEAM_COUPLAGE, value);
	}
	
	/**
	 * The argument is the colour to store, despite its name; it is written under McfHeadColor.
	 */
	public static void setMcfHeadColor(Color defaultColor) {
		setUserColor(MCF_HEAD_COLOR, defaultColor);
	}
	
	public static void setMcfFootColor(Color defaultColor) {
		setUserColor(MCF_FOOT_COLOR, defaultColor);
	}
	
	public static void setMcfDefaultColorBarVisibility(boolean value) {
		setUserBoolean(MCF_COLORBAR_VISIBILITY, value);
	}
	
	public static void setMcfSeparateView(boolean value) {
		setUserBoolean(MCF_SEPARATE_VIEW, value);
	}
	
	public static boolean isMediatorTraced() {
		// Trace flags are read through getUserBooleanDebug, so a stored true can still be masked
		// by the DEBUG system property, while the setters below store the raw value.
		return getUserBooleanDebug(MEDIATORTRACED, false);
	}

	public static boolean isMessageTraced() {
		return getUserBooleanDebug(MESSAGETRACED, false);
	}
	
	public static void setMediatorTraced(final boolean selected) {
		setUserBoolean(MEDIATORTRACED, selected);
	}

	public static void setMessageTraced(final boolean selected) {
		setUserBoolean(MESSAGETRACED, selected);
	}
	
	public static void setCivaAthenaExeFolder(final String athenaExeFolder) {
		setUserString(CIVA_ATHENA_EXE_FOLDER, athenaExeFolder);
	}
	
	public static void setCivaAthenaDataFolder(final String athenaDataFolder) {
		setUserString(CIVA_ATHENA_DATA_FOLDER, athenaDataFolder);
	}
	
	public static void setCfLastCalibParamsFolder(final String folderName) {
		setUserString(CF_LAST_CALIB_PARAMS_FOLDER, folderName);
	}
	
	public static boolean isGraphicsCardSelected(final int pciBusId) {
		// Each card has its own key built from its bus id, and a card never written reads as not
		// selected.
		return getUserBoolean(GRAPHICS_CARD + Integer.toString(pciBusId), false);
	}

	public static void setGraphicsCardSelected(final int pciBusId, final boolean selected) {
		setUserBoolean(GRAPHICS_CARD + Integer.toString(pciBusId), selected);
	}
	
	public static void setCivaXrayImportProject(final String importProject) {
		setUserString(CIVA_XRAY_IMPORT_PROJECT, importProject);
	}
	
	public static void setCivaXrayImportRoot(final String importRoot) {
		setUserString(CIVA_XRAY_IMPORT_ROOT, importRoot);
	}
	
	public static void setCivaXrayImportDefaultPlugin(final String importDatadefaultplugin) {
		setUserString(CIVA_XRAY_IMPORT_DEFAULT_PLUGIN, importDatadefaultplugin);
	}

	/**
	 * Writes use the type-specific overload of ResourcesHelper.write, or writeValue for strings;
	 * with a null store the value is discarded.
	 */
	private static void setUserBoolean(final String node, final boolean value) {
		if (null != resourcesHelper)
			resourcesHelper.write(node, value);
	}

	private static void setUserInteger(final String node, final int value) {
		if (null != resourcesHelper)
			resourcesHelper.write(node, value);
	}

	private static void setUserString(final String node, final String value) {
		if (null != resourcesHelper)
			resourcesHelper.writeValue(node, value);
	}

	private static void setUserColor(final String node, final Color value) {
		if (null != resourcesHelper)
			resourcesHelper.write(node, value);
	}

	/**
	 * Returns what the store gives for the key, passing the default along so ResourcesHelper can
	 * use it for a missing key; with a null store the default is returned directly.
	 */
	private static boolean getUserBoolean(final String key, final boolean defaultValue) {
		if (null != resourcesHelper)
			return resourcesHelper.read(key, defaultValue);
		else
			return defaultValue;
	}
	
	private static String getUserString(final String key, final String defaultValue) {
		if (null != resourcesHelper)
			return resourcesHelper.readValue(key, defaultValue);
		else
			return defaultValue;
	}

	private static int getUserInteger(final String node, final int defaut) {
		if (null != resourcesHelper) {
			return resourcesHelper.read(node, defaut);
		}
		else 
			return defaut;
	}
	
	private static float getUserFloat(final String node, final float defaut) {
		if (null != resourcesHelper) {
			return resourcesHelper.read(node, defaut);
		}
		else 
			return defaut;
	}

	/**
	 * Same pattern for colours: the caller's colour doubles as the fallback, including when it is
	 * null.
	 */
	private static Color getUserColor(final String node, final Color defaultColor) {
		if (null != resourcesHelper) {
			return resourcesHelper.read(node, defaultColor);
		}
		else 
			return defaultColor;
	}

	private static boolean getUserBooleanDebug(final String node, final boolean defaut) {
		// The result is the stored flag ANDed with a DEBUG check: the flag is kept only if DEBUG
		// is unset or equals true in any letter case.
		boolean h = getUserBoolean(node, defaut);
		String s = System.getProperty("DEBUG");
		// Example: stored true with -DDEBUG=TRUE gives true; with -DDEBUG=false or -DDEBUG=yes it
		// gives false; a stored false stays false whatever DEBUG holds.
		h &= s == null || s.equalsIgnoreCase("true");
		return h;
	}

	/**
	 * Boolean value node that mirrors the LoiRetardReceptionComplementaire preference. Writes go
	 * to the properties store rather than into the node, and the node's value is taken from the
	 * store in updateInstance.
	 */
	private static final class LoiRetardReceptionComplementaireNode extends ValueNode<Boolean> {

		public LoiRetardReceptionComplementaireNode() {
			// Seeds the node with the current stored value, so its first read does not wait for a
			// post-processing step.
			updateInstance();
		}
		
		@Override
		public void setValue(Boolean value) {
			// Null is rejected before anything is written, because the preference is stored as a
			// primitive boolean and unboxing null would fail.
			if(value == null)
				throw new IllegalArgumentException();
			// This stores the preference and, through the outer setter, schedules a reset of this
			// same node instead of changing its value in place.
			CivaPreferences.setloiRetardReceptionComplementaire(value);
		}
		
		private void updateInstance() {
			changeCurrentValue(CivaPreferences.isloiRetardReceptionComplementaire());
		}

		private void reset() {
			// cancelInstance is queued with invokeLater, so it runs on the Swing event dispatch
			// thread after events already queued, whichever thread called the setter.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					cancelInstance();
				}
			});
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			updateInstance();
		}
	}

	public static boolean isForceNbThreadXray() {
		return getUserBoolean(FORCENBTHREADXRAY, false);
	}
	
	public static boolean useReportMC() {
		return getUserBoolean(USEREPORTMC, false);
	}
	
	public static boolean useComptageMC() {
		return getUserBoolean(USECOMPTAGEMC, false);
	}

	/**
	 * Returns the int as a boxed Integer; the default is 100000 when nothing is stored.
	 */
	public static Integer getNBPhotonsConsumedByCycle() {
		return getUserInteger(NBPHOTONCONSUMEDBYCYCLE, 100000);
	}

	/**
	 * Defaults to one thread, and the stored value is returned as is, with no lower or upper
	 * bound.
	 */
	public static Integer getNBThread() {
		return getUserInteger(NBTHREADXRAY, 1);
	}

	public static void setForceNbThreadXray(boolean value) {
		setUserBoolean(FORCENBTHREADXRAY, value);
	}
	
	public static void setUseReportMC(boolean value) {
		setUserBoolean(USEREPORTMC, value);
	}
	
	public static void setUseComptageMC(boolean value) {
		setUserBoolean(USECOMPTAGEMC, value);
	}

	public static void setNBPhotonsConsumedByCycle(int value) {
		setUserInteger(NBPHOTONCONSUMEDBYCYCLE, value);
	}

	public static void setNBThread(int value) {
		setUserInteger(NBTHREADXRAY, value);
	}

	public static void setRmiPort(int value) {
		setUserInteger(RMI_PORT , value);
	}

	public static boolean resetSeedMC() {
		return getUserBoolean(RESETSEED, false);
	}

	public static void setResetSeed(final boolean selected) {
		setUserBoolean(RESETSEED, selected);
	}
	
	/**
	 * The argument is the default, returned when no count is stored.
	 */
	public static int getNbDecimalFormat(final int nbDecimalFormat) {
		return getUserInteger(NB_DECIMAL_FORMAT, nbDecimalFormat);
	}
	
	public static void setNbDecimalFormat(final int nbDecimalFormat) {
		setUserInteger(NB_DECIMAL_FORMAT, nbDecimalFormat);
	}
	
	public static Color getColorMeasure(final Color defaultColor) {
		return getUserColor(COLOR_MEASURE, defaultColor);
	}
	
	public static Color getColorRoi(final Color defaultColor) {
		return getUserColor(COLOR_ROI, defaultColor);
	}
	
	public static Color getForeGroundColorMeasure(final Color defaultColor) {
		return getUserColor(FOREGROUND_COLOR_MEASURE, defaultColor);
	}

	public static void setColorMeasure(final Color value) {
		setUserColor(COLOR_MEASURE, value);
	}
	
	public static void setColorRoi(final Color value) {
		setUserColor(COLOR_ROI, value);
	}

	public static void setForeGroundColorMeasure(final Color value) {
		setUserColor(FOREGROUND_COLOR_MEASURE, value);
	}

	public static int getDataCachePercentOfHeap() {
		// Defaults to 80; setDataCachePercentOfHeap stores any int without checking that it lies
		// between 0 and 100.
		return getUserInteger(DATA_CACHE_PERCENT_OF_HEAP, 80);
	}

	public static void setDataCachePercentOfHeap(int percent) {
		setUserInteger(DATA_CACHE_PERCENT_OF_HEAP, percent);
	}

	/**
	 * Updates only the in-memory flag; nothing is written to the store.
	 */
	public static void setScanWithSegmentation(boolean scanWithSegmentation) {
		scanWithOldSegmentation = scanWithSegmentation;
	}
	
	public static boolean getScanWithSegmentation() {
		return scanWithOldSegmentation;
	}

	public static int getNbThreadForTaskSerializer() {
		// The default is the processor count but never below 10: 4 processors give 10 and 16 give
		// 16. A stored value replaces it entirely.
		return getUserInteger(NB_THREAD_FOR_TASK_SERIALIZER, Math.max(Runtime.getRuntime().availableProcessors(), 10));
	}

	public static boolean isTooltipInchActived() {
		// The default depends on the JVM's default locale. It is false when the language is
		// French, whatever the country, so fr_CA gives false, and true for any other language,
		// such as en_US.
		return getUserBoolean(TOOLTIP_INCH, !Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.FRANCE.getLanguage()));
	}
	
	public static void setTooltipInchActived(boolean b) {
		setUserBoolean(TOOLTIP_INCH, b);
	}
	
	/**
	 * Each constant's name is the key under which its colour is stored, read and written through
	 * getImagingColor and setImagingColor.
	 */
	public enum EColorNodeKey {
		Cursor1Color, Cursor2Color, BackgroundColor, CurveColor, ScaleColor, 
		QTE_NUMSEQUENCE_BACKGROUND_CORRECTED, QTE_NUMSEQUENCE_BACKGROUND_NOT_CORRECTED, QTE_NUMSEQUENCE_TEXT_CORRECTED, QTE_NUMSEQUENCE_TEXT_NOT_CORRECTED,
		QTE_NUMTIR_BACKGROUND_CORRECTED, QTE_NUMTIR_BACKGROUND_NOT_CORRECTED, QTE_NUMTIR_TEXT_CORRECTED,QTE_NUMTIR_TEXT_NOT_CORRECTED,
		QTE_NUMVOIE_BACKGROUND, QTE_NUMVOIE_TEXT,
		QTE_INCREMENT_BACKGROUND_CORRECTED, QTE_INCREMENT_BACKGROUND_NOT_CORRECTED, QTE_INCREMENT_TEXT_CORRECTED, QTE_INCREMENT_TEXT_NOT_CORRECTED,
		QTE_BALAYAGE_BACKGROUND_CORRECTED,QTE_BALAYAGE_BACKGROUND_NOT_CORRECTED,QTE_BALAYAGE_TEXT_CORRECTED,QTE_BALAYAGE_TEXT_NOT_CORRECTED, 
		QTE_TPS_BACKGROUND_CORRECTED,QTE_TPS_BACKGROUND_NOT_CORRECTED,QTE_TPS_TEXT_CORRECTED,QTE_TPS_TEXT_NOT_CORRECTED,
		QTE_FREQ_BACKGROUND, QTE_FREQ_TEXT,
		QTE_AMPLITUDE_BACKGROUND_CORRECTED,QTE_AMPLITUDE_BACKGROUND_NOT_CORRECTED, QTE_AMPLITUDE_TEXT_CORRECTED,QTE_AMPLITUDE_TEXT_NOT_CORRECTED,
		QTE_NORMALISEE_BACKGROUND, QTE_NORMALISEE_TEXT,
		QTE_X_BACKGROUND, QTE_X_TEXT,
		QTE_Y_BACKGROUND, QTE_Y_TEXT,
		QTE_Z_BACKGROUND, QTE_Z_TEXT,
		QTE_R_BACKGROUND, QTE_R_TEXT,
		QTE_THETA_BACKGROUND, QTE_THETA_TEXT;

		@Override
		public String toString() {
			// Returns the interned constant name, the same text the enum would give by default.
			return super.toString().intern();
		}

	}
	
	public static Color getImagingColor(EColorNodeKey key, Color defaultColor) {
		// The key is the enum constant's name, so Cursor1Color is stored under Cursor1Color.
		return getUserColor(key.toString(), defaultColor);
	}

	public static void setImagingColor(EColorNodeKey key, Color color) {
		setUserColor(key.toString(), color);
	}
	
	/**
	 * Get ROI stroke width prefs 
	 * @param selectedRoiStrokeWidth default width
	 * @return ROI stroke width
	 */
	public static float getSelectedRoiStrokeWidth(float selectedRoiStrokeWidth) {
		// Read through getUserFloat; the argument is the default, used when the store is null or
		// has no entry.
		return getUserFloat(SELECTED_ROI_STROKE_WIDTH, selectedRoiStrokeWidth);
	}
	
	/**
	 * Get ROI stroke cap prefs 
	 * @param selectedRoiStrokeCap default stroke cap
	 * @return ROI stroke cap
	 */	
	public static int getSelectedRoiStrokeCap(int selectedRoiStrokeCap) {
		return getUserInteger(SELECTED_ROI_STROKE_CAP, selectedRoiStrokeCap);
	}
	
	/**
	 * Get ROI stroke dash length prefs 
	 * @param selectedRoiStrokeDashLength default stroke dash length
	 * @return ROI stroke dash length
	 */		
		
	public static float getSelectedRoiStrokeDashLength(float selectedRoiStrokeDashLength) {
	
		return getUserFloat(SELECTED_ROI_STROKE_DASH_LENGTH, selectedRoiStrokeDashLength);
	}

	/**
	 * The constant names are used as keys, so CONTOUR2 reads the colour stored under CONTOUR2.
	 */
	public enum EXdBContourColor {
		CONTOUR1, CONTOUR2, CONTOUR3
	}

	public static Color getXdBContourColor(EXdBContourColor xdBContourColor, Color defaultColor) {
		return getUserColor(xdBContourColor.toString(), defaultColor);
	}
}
