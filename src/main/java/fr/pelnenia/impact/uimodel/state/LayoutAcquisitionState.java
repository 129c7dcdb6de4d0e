/*
 * Holds the immutable display and analysis settings of an acquisition layout step. The object is
 * built once through a single constructor and then read through public final fields or the
 * matching getters. It extends EtapeState and hands the step state to the parent constructor
 * before assigning its own fields. Several list settings are paired with a single value suffixed
 * AllSalvo. Nested configuration is held as references to other state objects. No field is
 * reassigned after construction, but lists and nested states are kept by reference, so their
 * contents stay fixed only as long as the objects passed in are not changed.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

public class LayoutAcquisitionState extends EtapeState {

	/**
	 * The list is kept by reference exactly as passed, not copied or wrapped, so later changes to
	 * the caller's list show through this field and getIndicators.
	 */
	public final List<IndicatorState> indicators;
	/**
	 * The element type is LayoutState, so LayoutStaticState, LayoutConfigurableState and
	 * LayoutMultiPlanRotationState instances can all appear in this one list.
	 */
	public final List<LayoutState> layouts;
	public final String idNom;
	/**
	 * This list is stored next to the single gainSoftAllSalvo value, and dynamic pairs with
	 * dynamicAllSalvo the same way. Nothing in this class relates the two values, checks the list
	 * length or picks one over the other; that choice belongs to the code that reads them.
	 */
	public final List<Double> gainSoft;
	/**
	 * As a primitive double this value can never be null, unlike the list beside it; it holds
	 * whatever the constructor receives, including 0.0 or NaN.
	 */
	public final double gainSoftAllSalvo;
	public final List<Double> dynamic;
	public final double dynamicAllSalvo;
	public final List<EnumSignalForm> signalForm;
	public final List<EnumSplitGainAlgo> splitGainAlgo;
	public final SoftGateMapState softGateMap;
	public final SoftSpecimenState softSpecimen;
	public final TofdToolsMapState tofdToolsMap;
	public final SalvoPaletteMapState salvoPaletteMap;
	public final GatePaletteMapState gatePaletteMap;
	public final AnalysisOffsetState analysisOffset;
	public final EnumMecaLinkType mecaLinkType;
	/**
	 * The Boolean lists from here on hold boxed values, so an element may be null as well as true
	 * or false, and this class never looks inside them.
	 */
	public final List<Boolean> gatesDisplay;
	public final List<Boolean> dacDisplay;
	public final List<Boolean> fftInfoDisplay;
	/**
	 * The single primitive flag and the cursorInfoDisplay list below it are set independently.
	 * cursorLabelDisplayAllSalvo and cursorLabelDisplay follow the same pattern.
	 */
	public final boolean cursorInfoDisplayAllSalvo;
	public final List<Boolean> cursorInfoDisplay;
	public final boolean dataLossDisplay;
	public final ScanPlanSettingsState scanPlanSettings;
	public final EnumReflexionDisplay reflexionDisplay;
	/**
	 * These three counts are stored without range checks, so zero or negative values pass straight
	 * through to getNbSkips, getCursorsCount and getCursorsTOFDCount.
	 */
	public final int nbSkips;
	public final int cursorsCount;
	public final int cursorsTOFDCount;
	/**
	 * ampUnit and ampUnitTOFD are separate fields, so they can hold different units, and either
	 * may be null because nothing is checked.
	 */
	public final EnumUnit ampUnit;
	public final EnumUnit ampUnitTOFD;
	public final boolean cursorLabelDisplayAllSalvo;
	public final List<Boolean> cursorLabelDisplay;
	public final AssistAnalysisPaState assistAnalysisPA;
	public final EnumMergeStrategy mergeStrategy;

	/**
	 * The constructor takes thirty-four values by position: etat first, for the parent, then the
	 * rest in field declaration order. Neighbours often share a type, such as gatesDisplay,
	 * dacDisplay and fftInfoDisplay, the ints nbSkips, cursorsCount and cursorsTOFDCount, and
	 * ampUnit with ampUnitTOFD. Misordered arguments therefore compile and only show up as wrong
	 * settings.
	 */
	public LayoutAcquisitionState(EnumEtatEtape etat, List<IndicatorState> indicators, List<LayoutState> layouts, String idNom, List<Double> gainSoft, double gainSoftAllSalvo, List<Double> dynamic, double dynamicAllSalvo, List<EnumSignalForm> signalForm, List<EnumSplitGainAlgo> splitGainAlgo, SoftGateMapState softGateMap, SoftSpecimenState softSpecimen, TofdToolsMapState tofdToolsMap, SalvoPaletteMapState salvoPaletteMap, GatePaletteMapState gatePaletteMap, AnalysisOffsetState analysisOffset, EnumMecaLinkType mecaLinkType, List<Boolean> gatesDisplay, List<Boolean> dacDisplay, List<Boolean> fftInfoDisplay, boolean cursorInfoDisplayAllSalvo, List<Boolean> cursorInfoDisplay, boolean dataLossDisplay, ScanPlanSettingsState scanPlanSettings, EnumReflexionDisplay reflexionDisplay, int nbSkips, int cursorsCount, int cursorsTOFDCount, EnumUnit ampUnit, EnumUnit ampUnitTOFD, boolean cursorLabelDisplayAllSalvo, List<Boolean> cursorLabelDisplay, AssistAnalysisPaState assistAnalysisPA, EnumMergeStrategy mergeStrategy) {
		// Java requires the parent constructor to run first. etat goes to EtapeState and is not
		// kept in a field of this class.
		super(etat);
		this.indicators = indicators;
		this.layouts = layouts;
		this.idNom = idNom;
		this.gainSoft = gainSoft;
		this.gainSoftAllSalvo = gainSoftAllSalvo;
		this.dynamic = dynamic;
		this.dynamicAllSalvo = dynamicAllSalvo;
		this.signalForm = signalForm;
		this.splitGainAlgo = splitGainAlgo;
		this.softGateMap = softGateMap;
		this.softSpecimen = softSpecimen;
		this.tofdToolsMap = tofdToolsMap;
		this.salvoPaletteMap = salvoPaletteMap;
		this.gatePaletteMap = gatePaletteMap;
		this.analysisOffset = analysisOffset;
		this.mecaLinkType = mecaLinkType;
		this.gatesDisplay = gatesDisplay;
		this.dacDisplay = dacDisplay;
		this.fftInfoDisplay = fftInfoDisplay;
		this.cursorInfoDisplayAllSalvo = cursorInfoDisplayAllSalvo;
		this.cursorInfoDisplay = cursorInfoDisplay;
		this.dataLossDisplay = dataLossDisplay;
		this.scanPlanSettings = scanPlanSettings;
		this.reflexionDisplay = reflexionDisplay;
		this.nbSkips = nbSkips;
		this.cursorsCount = cursorsCount;
		this.cursorsTOFDCount = cursorsTOFDCount;
		this.ampUnit = ampUnit;
		this.ampUnitTOFD = ampUnitTOFD;
		this.cursorLabelDisplayAllSalvo = cursorLabelDisplayAllSalvo;
		this.cursorLabelDisplay = cursorLabelDisplay;
		this.assistAnalysisPA = assistAnalysisPA;
		this.mergeStrategy = mergeStrategy;
	}

	/** return attached field 'indicators */
	public final List<IndicatorState> getIndicators() {
		// The getters return the stored references directly, so each list getter hands back the
		// same list object the constructor received.
		return this.indicators;
	}

	/** return attached field 'layouts */
	public final List<LayoutState> getLayouts() {
		return this.layouts;
	}

	/** return attached field 'idNom */
	public final String getIdNom() {
		return this.idNom;
	}

	/** return attached field 'gainSoft */
	public final List<Double> getGainSoft() {
		return this.gainSoft;
	}

	/** return attached field 'gainSoftAllSalvo */
	public final double getGainSoftAllSalvo() {
		return this.gainSoftAllSalvo;
	}

	/** return attached field 'dynamic */
	public final List<Double> getDynamic() {
		return this.dynamic;
	}

	/** return attached field 'dynamicAllSalvo */
	public final double getDynamicAllSalvo() {
		return this.dynamicAllSalvo;
	}

	/** return attached field 'signalForm */
	public final List<EnumSignalForm> getSignalForm() {
		return this.signalForm;
	}

	/** return attached field 'splitGainAlgo */
	public final List<EnumSplitGainAlgo> getSplitGainAlgo() {
		return this.splitGainAlgo;
	}

	/** return attached field 'softGateMap */
	public final SoftGateMapState getSoftGateMap() {
		return this.softGateMap;
	}

	/** return attached field 'softSpecimen */
	public final SoftSpecimenState getSoftSpecimen() {
		return this.softSpecimen;
	}

	/** return attached field 'tofdToolsMap */
	public final TofdToolsMapState getTofdToolsMap() {
		return this.tofdToolsMap;
	}

	/** return attached field 'salvoPaletteMap */
	public final SalvoPaletteMapState getSalvoPaletteMap() {
		return this.salvoPaletteMap;
	}

	/** return attached field 'gatePaletteMap */
	public final GatePaletteMapState getGatePaletteMap() {
		return this.gatePaletteMap;
	}

	/** return attached field 'analysisOffset */
	public final AnalysisOffsetState getAnalysisOffset() {
		return this.analysisOffset;
	}

	/** return attached field 'mecaLinkType */
	public final EnumMecaLinkType getMecaLinkType() {
		return this.mecaLinkType;
	}

	/** return attached field 'gatesDisplay */
	public final List<Boolean> getGatesDisplay() {
		return this.gatesDisplay;
	}

	/** return attached field 'dacDisplay */
	public final List<Boolean> getDacDisplay() {
		return this.dacDisplay;
	}

	/** return attached field 'fftInfoDisplay */
	public final List<Boolean> getFftInfoDisplay() {
		return this.fftInfoDisplay;
	}

	/** return attached field 'cursorInfoDisplayAllSalvo */
	public final boolean getCursorInfoDisplayAllSalvo() {
		return this.cursorInfoDisplayAllSalvo;
	}

	/** return attached field 'cursorInfoDisplay */
	public final List<Boolean> getCursorInfoDisplay() {
		return this.cursorInfoDisplay;
	}

	/** return attached field 'dataLossDisplay */
	public final boolean getDataLossDisplay() {
		return this.dataLossDisplay;
	}

	/** return attached field 'scanPlanSettings */
	public final ScanPlanSettingsState getScanPlanSettings() {
		return this.scanPlanSettings;
	}

	/** return attached field 'reflexionDisplay */
	public final EnumReflexionDisplay getReflexionDisplay() {
		return this.reflexionDisplay;
	}

	/** return attached field 'nbSkips */
	public final int getNbSkips() {
		return this.nbSkips;
	}

	/** return attached field 'cursorsCount */
	public final int getCursorsCount() {
		return this.cursorsCount;
	}

	/** return attached field 'cursorsTOFDCount */
	public final int getCursorsTOFDCount() {
		return this.cursorsTOFDCount;
	}

	/** return attached field 'ampUnit */
	public final EnumUnit getAmpUnit() {
		return this.ampUnit;
	}

	/** return attached field 'ampUnitTOFD */
	public final EnumUnit getAmpUnitTOFD() {
		return this.ampUnitTOFD;
	}

	/** return attached field 'cursorLabelDisplayAllSalvo */
	public final boolean getCursorLabelDisplayAllSalvo() {
		return this.cursorLabelDisplayAllSalvo;
	}

	/** return attached field 'cursorLabelDisplay */
	public final List<Boolean> getCursorLabelDisplay() {
		return this.cursorLabelDisplay;
	}

	/** return attached field 'assistAnalysisPA */
	public final AssistAnalysisPaState getAssistAnalysisPA() {
		return this.assistAnalysisPA;
	}

	/** return attached field 'mergeStrategy */
	public final EnumMergeStrategy getMergeStrategy() {
		return this.mergeStrategy;
	}

}
