package fr.pelnenia.impact.context;

import static fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc.DELETE;
import static fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc.EDIT;
import static fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc.IMAGE;
import static fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc.MERGE;

import priroVio.gui.comboBox.CVCbbListModel;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SizingNode;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationCreationType;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.UIStateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelected;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.privenex.impact.roi.grobj.service.CaptureRoiCreationService;
import fr.m2m.capture.license.LICFeature;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ListModel;

public final class IndicationContext implements IManageContext {

	private final SizingNode sizingNode;

	private INode<EditionMode> editionModeNode;

	// INode sur le type de création de l'indication.
	private INode<EnumIndicationCreationType> indicationCreationTypeNode;

	// Descriptions du type de création
	// Ligne 1
	private INode<ILocalizedString> indicationCreationDescFirstLineNode;
	// Ligne 2
	private INode<ILocalizedString> indicationCreationDescSecondLineNode;
	// Ligne 3
	private INode<ILocalizedString> indicationCreationDescThirdLineNode;

	// INode sur le tag de l'indication (valeur dans cbb). (liens cbbIndicationAssessmentTypeNode +
	// cbbIndicationAssessmentTypeListAvailbleNode gérés dynamiquement par le paramétrage de l'éditionBar)
	private INode<CaptureIndicationType> indicationAssessmentTypeNode;
	// [PERFORMANCES] Liste cacher disponible pour indicationAssessmentTypeNode, calculée selon l'état des indications
	// => ordre alphabétique des items +  possibilité d'ignorer des éléments de la liste
	private INode<Set<CaptureIndicationType>> indicationAssessmentTypeListAvailableNode;
	// INode sur la validité de l'indication. (liens cbbIndicationAssessmentAcceptanceNode +
	// cbbIndicationAssessmentAcceptanceListAvailbleNode gérés dynamiquement par le paramétrage de l'éditionBar)
	private INode<UIStateIndication> indicationAssessmentAcceptanceNode;
	// [PERFORMANCES] Liste cacher disponible pour indicationAssessmentAcceptanceNode, calculée selon l'état des indications
	// => ordre alphabétique des valeurs + possibilité d'ignorer des éléments de la liste
	private INode<Set<UIStateIndication>> indicationAssessmentAcceptanceListAvailableNode;

	/**
	 * Node contenant le mode multi-fonction active dans une indication
	 */
	private INode<EnumIndicationAssessmentMultiFunc> indicationAssessmentMultiFuncNode;
	/**
	 * Node contenant du ListModel de la liste déroulante multi-fonction
	 */
	private INode<ListModel<EnumIndicationAssessmentMultiFunc>> indicationAssessmentMultiFuncListModelNode;

	private final static IResourceBundle bundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Localized Indication Manual 1ère ligne
	 */
	private final ILocalizedString strIndicationCreationManualDescFirstLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_MANUAL_DESC_FIRST_LINE);

	/**
	 * Localized Indication Manual 2ème ligne
	 */
	private final ILocalizedString strIndicationCreationManualDescSecondLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_MANUAL_DESC_SECOND_LINE);

	/**
	 * Localized Indication Manual 3ème ligne
	 */
	private final ILocalizedString strIndicationCreationManualDescThirdLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_MANUAL_DESC_THIRD_LINE);

	/**
	 * Localized Indication Cursor 1ère ligne
	 */
	private final ILocalizedString strIndicationCreationCursorDescFirstLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_CURSOR_DESC_FIRST_LINE);

	/**
	 * Localized Indication Cursor 2ème ligne
	 */
	private final ILocalizedString strIndicationCreationCursorDescSecondLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_CURSOR_DESC_SECOND_LINE);

	/**
	 * Localized Indication Cursor 3ème ligne
	 */
	private final ILocalizedString strIndicationCreationCursorDescThirdLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_CURSOR_DESC_THIRD_LINE);

	/**
	 * Localized Indication AutoSizing 1ère ligne
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescFirstLine = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE);

	/**
	 * Localized Indication AutoSizing 2ème ligne
	 * (longueur, critère spatial dB)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescSecondLineLengthCriteria = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_SECOND_LINE_LENGTH_CRITERIA);

	/**
	 * Localized Indication AutoSizing 2ème ligne
	 * (temps de vol, épaisseur de détection en détection de défaut)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescSecondLineDetectCriteria = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_SECOND_LINE_DETECT_CRITERIA);

	/**
	 * Localized Indication AutoSizing 3ème ligne
	 * (hauteur, critère de profondeur dB)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescThirdLineHeightCriteria = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_THIRD_LINE_HEIGHT_CRITERIA);

	/**
	 * Localized Indication AutoSizing 3ème ligne
	 * (épaisseur de dimensionnement pour le critère de profondeur)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescThirdLineSizCriteria = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_THIRD_LINE_SIZ_CRITERIA);

	/**
	 * Localized Indication AutoSizing 1ère ligne
	 * (mode Amplitude Max)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescFirstLineMax = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE_MAX);

	/**
	 * Localized Indication AutoSizing 1ère ligne
	 * (mode Référence)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescFirstLineRef = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE_REF);

	/**
	 * Localized Indication AutoSizing 1ère ligne
	 * (mode Relevé de Défaut Pariétal)
	 */
	private final ILocalizedString strIndicationCreationAutoSizingDescFirstLineRWT = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE_RWT);

	/**
	 * Localized No Choice
	 */
	private final ILocalizedString strIndicationAssessmentNoChoice = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_ASSESSMENT_NO_CHOICE);

	/**
	 * Localized Multiple
	 */
	private final ILocalizedString strIndicationAssessmentMultiple = new LocalizedString(bundle,
		LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_ASSESSMENT_MULTIPLE);

	private final DecimalFormat decimalFormatMm = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
	private final DecimalFormat decimalFormatInch = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.####");
	private final String strUnitDb = "dB";
	private final String strUnitMm = "mm";
	private final String strUnitInch = "in";
	/**
	 * Step used in the inch display expressions for the creation description lines.
	 */
	private static double precisionInch = 0.0005;

	private final ICaptureIndicationManager managerIndications;

	private INode<Boolean> cbbIndicationAssessmentTypeEnabledNode;

	private INode<Boolean> btnNextPreviousIndicationEnabledNode;

	/**
	 * Node sur le texte du button d'indication
	 */
	private INode<ILocalizedString> strBtnSeletedIndicationNode;

	/**
	 * Node sur le texte du button d'informations sur l'indication (remarque)
	 */
	private INode<String> strBtnIndicationRemarkNode;

	/**
	 * Boolean Node si multi-function exécutable
	 */
	public INode<Boolean> indicationAssessmentMultiFuncExecutableNode;

	private INode<Boolean> indicationAssessmentMultiFuncEnabledNode;

	/**
	 * Boolean Node si le bouton de configuration de création d'indications est actif (gtOperatorEditionBar)
	 */
	private INode<Boolean> btnIndicationCreationSettingEnabledNode;

	/**
	 * Permet de connaitre l'état du bouton "btnDeleteIndication" pour la réalétion avec l'indication
	 */
	private INode<Boolean> btnDelIndicationEnabledNode;

	/**
	 * Permet de connaitre si des indications autosizing sont disponible.
	 */
	private INode<Boolean> indicationAutoSizingAvailableNode;

	/**
	 * Permet de filtrer la liste des type de création d'indications gérer
	 */
	private INode<Set<EnumIndicationCreationType>> indicationCreationTypeListAvailableNode;

	/**
	 * Recupere l'unité de distance choisi dans les préférences pour l'utilisateur
	 * @return
	 */
	private EnumUnitNode getPreferencesDistanceUnitNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
	}

	/**
	 * Permet de notifier si la figure de sizing est disponible
	 */
	private INode<Boolean> wallThicknessAvailableNode;

	/**
	 * Node sur le mode sizing des lampes
	 */
	private INode<Boolean> btnAutoSizinglampSelectedNode;

	/**
	 * Node sur le cbb des types autosizing a utilisés.
	 */
	private INode<Set<EnumTypeSizing>> AutoSizingTypeListAvailableNode;

	/**
	 * Node sur le mode de création d'une nouvelle indication
	 * @return
	 */
	public INode<EditionMode> getEditionModeNode() {
		// Lazily created and cached, so every caller shares one node. Not synchronized, so first
		// access is expected from a single thread.
		if (editionModeNode == null) {
			editionModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.Ind_Creation);
		}
		return editionModeNode;
	}

	/**
	 * Node sur le type de création de l'indication.
	 * @return
	 **/
	public INode<EnumIndicationCreationType> getIndicationCreationTypeNode() {
		if (indicationCreationTypeNode == null) {
			indicationCreationTypeNode = NodeFactory.getInstance().createExternalNode(EnumIndicationCreationType.Manual);
		}
		return indicationCreationTypeNode;
	}

	/**
	 * Node sur le tag de l'indication (valeur dans cbb)
	 * NOTE: Attachement à gérer dynamiquement par le paramétrage de l'éditionBar
	 */
	public INode<CaptureIndicationType> getIndicationAssessmentTypeNode() {
		if (indicationAssessmentTypeNode == null) {
			indicationAssessmentTypeNode = new ANode<CaptureIndicationType>(CaptureIndicationType.class) {
				{
					addDependency(managerIndications.getIndicationSelection().getContextSelectionNode());
					addDependency(managerIndications.getIndicationModel().getDataChangedNode());
				}

				@Override
				protected IPropertyManager<CaptureIndicationType> createPropertyManager() {
					return new IPropertyManager<CaptureIndicationType>() {

						@Override
						public CaptureIndicationType getPropertyValue() {
							// With several indications selected, the tag is shared only if all of
							// them agree. A single selection gives its own tag, and no selection
							// gives Nothingness.
							final ICaptureContextSelection context = getContextSelection();
							String tag;
							if (context.hasMultiSelection()) {
								tag = getTagAvecMultiSelection(getContextSelection().getAllSelectedIndications());
							} else if (context.hasOneSelection()) {
								tag = context.getSelectedIndication().get().getTag();
							} else {
								tag = CaptureIndicationType.Nothingness.name(); // name() equals toString()
							}
							return CaptureIndicationTypeUtil.getCaptureIndicationTypeEnum(tag);
						}

						@Override
						public void setPropertyValue(CaptureIndicationType value) {
							// Nothingness stands for "no common value" and is never written to the
							// indications. Any other value is written to every selected
							// indication.
							if (value == CaptureIndicationType.Nothingness) {
								return;
							}
							if (getContextSelection().hasMultiSelection() || getContextSelection().hasOneSelection()) {
								for (ICaptureIndication indication : getContextSelection().getAllSelectedIndications()) {
									indication.setTag(value.getTypeName());
								}
							}
						}
					};
				}

			};
		}
		return indicationAssessmentTypeNode;
	}

	/**
	 * [PERFORMANCES] Liste cacher disponible pour indicationAssessmentTypeNode, calculee selon l'etat des indications
	 * => ordre alphabétique des items +  possibilité d'ignorer des éléments de la liste
	 * NOTE: Attachement à gérer dynamiquement par le paramétrage de l'éditionBar
	 */
	public INode<Set<CaptureIndicationType>> getCbbIndicationAssessmentTypeListAvailbleNode() {
		if (indicationAssessmentTypeListAvailableNode == null) {
			indicationAssessmentTypeListAvailableNode = new AComputeNode<Set<CaptureIndicationType>>(null) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected Set<CaptureIndicationType> computePropertyValue() {
					// TreeSet keeps the values in the enum's natural order.
					Set<CaptureIndicationType> indicationTypes = new TreeSet<CaptureIndicationType>();
					for (final CaptureIndicationType type : CaptureIndicationType.values()) {
						indicationTypes.add(type);
					}

					// Nothingness is removed for a single selection because it has a real tag.
					// Edge indications only accept GSegment, and other indications never get it. A
					// mixed multi-selection keeps Nothingness and drops both the defect types and
					// GSegment, so only the remaining types can apply to all of them.
					if (getContextSelection().hasOneSelection()) {
						indicationTypes.remove(CaptureIndicationType.Nothingness);
						final ICaptureIndication indication = getContextSelection().getSelectedIndication().get();
						if (CaptureIndicationTools.isGSegmentIndication(indication)) {
							indicationTypes.remove(CaptureIndicationType.None);
							indicationTypes.remove(CaptureIndicationType.Flaw);
							indicationTypes.remove(CaptureIndicationType.Geometry);
							indicationTypes.remove(CaptureIndicationType.Unknow);
						} else {
							indicationTypes.remove(CaptureIndicationType.GSegment);
						}
					} else if (getContextSelection().hasMultiSelection()) {
						final List<ICaptureIndication> indications = getContextSelection().getAllSelectedIndications();
						if (isAllGSegmentIndication(indications)) {
							indicationTypes.remove(CaptureIndicationType.None);
							indicationTypes.remove(CaptureIndicationType.Flaw);
							indicationTypes.remove(CaptureIndicationType.Geometry);
							indicationTypes.remove(CaptureIndicationType.Unknow);
							indicationTypes.remove(CaptureIndicationType.Nothingness);
						} else if (hasGSegmentIndication(indications)) {
							indicationTypes.remove(CaptureIndicationType.None);
							indicationTypes.remove(CaptureIndicationType.Flaw);
							indicationTypes.remove(CaptureIndicationType.Geometry);
							indicationTypes.remove(CaptureIndicationType.Unknow);
							indicationTypes.remove(CaptureIndicationType.GSegment);
						} else {
							indicationTypes.remove(CaptureIndicationType.Nothingness);
							indicationTypes.remove(CaptureIndicationType.GSegment);
						}
					}
					return indicationTypes;
				}
			};
		}
		return indicationAssessmentTypeListAvailableNode;
	}

	/**
	 * Vérifie que toutes les indications dans la liste sont des indications de bord
	 * @param indications
	 * @return
	 */
	private boolean isAllGSegmentIndication(List<ICaptureIndication> indications) {
		// An empty list counts as "not all edge", so callers must not treat false as "contains a
		// non-edge indication".
		if (indications.size() == 0) {
			return false;
		}
		boolean flag = true;
		for (final ICaptureIndication indication : indications) {
			if (!CaptureIndicationTools.isGSegmentIndication(indication)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Vérifie s'il existe au moins une indication de bord dans les indications sélectionnées
	 * @param indications
	 * @return
	 */
	private boolean hasGSegmentIndication(List<ICaptureIndication> indications) {
		if (indications.size() == 0) {
			return false;
		}
		boolean flag = false;
		for (final ICaptureIndication indication : indications) {
			if (CaptureIndicationTools.isGSegmentIndication(indication)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the Tag associated to a multi selection or nothingness
	 * @param indications
	 * @return
	 */
	private String getTagAvecMultiSelection(List<ICaptureIndication> indications) {
		// Si pas d'indications retourne le tag "Nothingness"
		if (indications.size() == 0) {
			return CaptureIndicationType.Nothingness.name(); // Tag "Nothingness"
		}

		// An edge indication mixed with other types cannot share a tag, so the result is
		// Nothingness. When all of them are edge indications, the result is GSegment.
		if (hasGSegmentIndication(indications)) {
			if (isAllGSegmentIndication(indications)) {
				return CaptureIndicationType.GSegment.name();
			}
			return CaptureIndicationType.Nothingness.name(); // Tag "Nothingness" => Impossible d'avoir une indication de bord et une indication d'un autre type de défaut en multi selection
		}

		// The reference tag is taken from the first indication, and the list is not empty here.
		final String indicationTypeName = indications.get(0).getTag();
		for (final ICaptureIndication indication : indications) {
			if (!indication.getTag().equals(indicationTypeName)) {
				return CaptureIndicationType.Nothingness.name(); // Tag "Nothingness", Différents tag dans les indications sélectionnées
			}
		}
		return indicationTypeName;
	}

	/**
	 * Node sur la validité de l'indication
	 * NOTE: Attachement à gérer dynamiquement par le paramétrage de l'éditionBar
	 */
	public INode<UIStateIndication> getIndicationAssessmentAcceptanceNode() {
		if (indicationAssessmentAcceptanceNode == null) {
			indicationAssessmentAcceptanceNode = new ANode<UIStateIndication>(UIStateIndication.class) {
				{
					addDependency(managerIndications.getIndicationSelection().getContextSelectionNode());
					addDependency(managerIndications.getIndicationModel().getDataChangedNode());
				}

				@Override
				protected IPropertyManager<UIStateIndication> createPropertyManager() {
					return new IPropertyManager<UIStateIndication>() {

						@Override
						public UIStateIndication getPropertyValue() {
							final ICaptureContextSelection context = getContextSelection();
							if (context.hasMultiSelection()) {
								// The common state is shown only if every selected indication has
								// the same state. Otherwise STATE_UNKNOW is shown.
								if(isAllSameStateIndication(context.getAllSelectedIndications())) {
									return UIStateIndication.getUIStateIndication(context.getAllSelectedIndications().get(0).getStateIndication());
								}
								return UIStateIndication.STATE_UNKNOW;
							} else if (context.hasOneSelection()) {
								return UIStateIndication.getUIStateIndication(context.getSelectedIndication().get().getStateIndication());
							}
							return UIStateIndication.STATE_UNKNOW;
						}

						@Override
						public void setPropertyValue(UIStateIndication value) {
							// STATE_UNKNOW means "mixed or none" and is never applied. With an
							// empty selection the loop does nothing.
							if (value == UIStateIndication.STATE_UNKNOW) {
								return;
							}
							for (final ICaptureIndication indication : getContextSelection().getAllSelectedIndications()) {
								indication.setStateIndication(value.getStateIndication());
							}
						}
					};
				}
			};
		}
		return indicationAssessmentAcceptanceNode;
	}

	/**
	 * Liste cacher disponible pour indicationAssessmentAcceptanceNode, calculee selon l'etat des indications
	 * => ordre alphabétique des valeurs + possibilité d'ignorer des éléments de la liste
	 * NOTE: Attachement à gérer dynamiquement par le paramétrage de l'éditionBar
	 * NOTE: Verifier que le contenu la liste soit réinitialisé lors du Loader de L'ImpactModelFacade
	 */
	public INode<Set<UIStateIndication>> getCbbIndicationAssessmentAcceptanceListAvailbleNode() {
		if (indicationAssessmentAcceptanceListAvailableNode == null) {
			indicationAssessmentAcceptanceListAvailableNode = new AComputeNode<Set<UIStateIndication>>(null) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected Set<UIStateIndication> computePropertyValue() {
					Set<UIStateIndication> indicationStates = new TreeSet<UIStateIndication>();
					for(final UIStateIndication state : UIStateIndication.values()) {
						indicationStates.add(state);
					}
					// STATE_UNKNOW is never offered as a choice, so the user can only pick
					// concrete states.
					indicationStates.remove(UIStateIndication.STATE_UNKNOW);
					return indicationStates;
				}
			};
		}
		return indicationAssessmentAcceptanceListAvailableNode;
	}

	/**
	 * Compare l'état des indications dans une liste
	 * @param indications
	 * @return
	 */
	private boolean isAllSameStateIndication(List<ICaptureIndication> indications) {
		if (indications.size() == 0) {
			return false;
		}
		StateIndication stateIndication = indications.get(0).getStateIndication();
		for (ICaptureIndication ind: indications) {
			if (!ind.getStateIndication().equals(stateIndication)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Activation ou non de la combo box du type d'indication
	 * @return
	 */
	public INode<Boolean> getCbbIndicationAssessmentTypeEnabledNode() {
		if (cbbIndicationAssessmentTypeEnabledNode == null) {
			cbbIndicationAssessmentTypeEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					// The combo box is disabled when nothing is selected, and also as soon as any
					// selected indication is an edge indication.
					if (getContextSelection().getAllSelectedIndications().size() > 0) {
						// TODO: Problème sur la majorité des accès à getAllSelectedIndications() si nécessitait une performance
						for (final ICaptureIndication indication : getContextSelection().getAllSelectedIndications()) {
							if (CaptureIndicationTools.isGSegmentIndication(indication)) {
								return false;
							}
						}
						return true;
					}
					return false;
				}
			};
		}
		return cbbIndicationAssessmentTypeEnabledNode;
	}


	/**
	 * INode sur l'activation ou non du bouton des flèches avant et arrière
	 * @return
	 */
	public INode<Boolean> getBtnNextPreviousIndicationEnabledNode() {
		if (btnNextPreviousIndicationEnabledNode == null) {
			btnNextPreviousIndicationEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					// Ne derait pas sélectionner en mode multi-sélection
					if (getContextSelection().hasMultiSelection()) {
						return false;
					}

					return (managerIndications.getCountIndications() > 0) ? true : false;
				}
			};
		}
		return btnNextPreviousIndicationEnabledNode;
	}

	public INode<ILocalizedString> getStrBtnSeletedIndicationNode() {
		if (strBtnSeletedIndicationNode == null) {
			strBtnSeletedIndicationNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					String newText = null;
					final ICaptureContextSelection context = getContextSelection();

					if (context.hasOneSelection()) {
						// A single selection with no indication present falls through to the "no
						// choice" label.
						if (context.getSelectedIndication().isPresent()) {
							newText = "" + context.getSelectedIndication().get().getId(); //$NON-NLS-1$
							return new LocalizedStringConstant(newText);
						}
					} else if (context.hasMultiSelection()) {
						return strIndicationAssessmentMultiple;
					}
					return strIndicationAssessmentNoChoice;
				}
			};
		}
		return strBtnSeletedIndicationNode;
	}

	public INode<String> getStrBtnIndicationRemarkNode() {
		if (strBtnIndicationRemarkNode == null) {
			strBtnIndicationRemarkNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return strBtnIndicationRemarkNode;
	}

	private ICaptureContextSelection getContextSelection() {
		return managerIndications.getIndicationSelection().getContextSelectionNode().getValue();
	}

	/**
	 * Node sur le mode multi-fonction d'une indication
	 * @return
	 */
	public INode<EnumIndicationAssessmentMultiFunc> getIndicationAssessmentMultiFuncNode() {
		if (indicationAssessmentMultiFuncNode == null) {
			indicationAssessmentMultiFuncNode = NodeFactory.getInstance().createExternalNode(EDIT);
		}
		return indicationAssessmentMultiFuncNode;
	}

	/**
	 * Vérifier si la fonction multi indications peut s'effectuer
	 * @return
	 */
	public INode<Boolean> getIndicationAssessmentMultiFuncExecutableNode() {
		if (indicationAssessmentMultiFuncExecutableNode == null) {
			indicationAssessmentMultiFuncExecutableNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		}
		return indicationAssessmentMultiFuncExecutableNode;
	}

	/**
	 * Node sur le ListModel du cbbIndicationAssessmentMultiFunc de l'editionBar
	 * @return
	 */
	public INode<ListModel<EnumIndicationAssessmentMultiFunc>> getIndicationAssessmentMultiFuncListModelNode() {
		if (indicationAssessmentMultiFuncListModelNode == null) {
			indicationAssessmentMultiFuncListModelNode = new AComputeNode<ListModel<EnumIndicationAssessmentMultiFunc>>(null) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
					addDependencies(managerIndications.getIndicationModel().getIndicationSelectedNode());
					addDependencies(getIndicationAssessmentMultiFuncNode());
					// N'accede pas aux valeurs du modele, donc pas besoin d'une dependance a managerIndications.getIndicationModel().getDataChangedNode()
				}

				@Override
				protected ListModel<EnumIndicationAssessmentMultiFunc> computePropertyValue() {
					final List<EnumIndicationAssessmentMultiFunc> list = new ArrayList<EnumIndicationAssessmentMultiFunc>();
					final List<ICaptureIndication> indications = getContextSelection().getAllSelectedIndications();
					// EDIT, DELETE and IMAGE are offered whenever something is selected. MERGE is
					// added only if a compatible group exists.
					if (indications.size() > 0) {
						list.add(EDIT);
						list.add(DELETE);

						// This reads the selected-indication node, which is also a dependency
						// above, so the list is recomputed when it changes.
						final ICaptureIndicationSelected context = managerIndications.getIndicationModel().getIndicationSelectedNode().getValue(); // NOTE La dépendance n'est pas optimal

						if (CaptureIndicationTools.hasGroupCompatible(CaptureIndicationTools.fillGroup(managerIndications, context))) {
							list.add(MERGE);
						}

						list.add(IMAGE);
					}
					// The function held by the multi-function node is dropped from the drop-down
					// list, which holds only the other choices. When the held function is no
					// longer offered but the list is not empty, the first remaining entry becomes
					// the new function and the executable flag goes to false. With an empty list
					// neither node is touched.
					EnumIndicationAssessmentMultiFunc func = getIndicationAssessmentMultiFuncNode().getValue();
					if (list.contains(func)) {
						// Setting other nodes from inside a compute is a side effect. It happens
						// every time the list is recomputed, so any listener on these nodes fires
						// again on each selection change.
						getIndicationAssessmentMultiFuncExecutableNode().setValue(true);
						list.remove(func);
					} else if (list.size() > 0) {
						getIndicationAssessmentMultiFuncExecutableNode().setValue(false);
						getIndicationAssessmentMultiFuncNode().setValue(list.get(0));
					}

					return new CVCbbListModel<EnumIndicationAssessmentMultiFunc>(list.toArray(new EnumIndicationAssessmentMultiFunc[list.size()]));
				}

			};
		}
		return indicationAssessmentMultiFuncListModelNode;
	}

	public INode<Boolean> getIndicationAssessmentMultiFuncEnabledNode() {
		if (indicationAssessmentMultiFuncEnabledNode == null) {
			indicationAssessmentMultiFuncEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					return (getContextSelection().getAllSelectedIndications().size() > 0) ? true : false;
				}
			};
		}
		return indicationAssessmentMultiFuncEnabledNode;
	}

	/**
	 * Node sur la 1ere ligne de description du type de création d'indications
	 * @return
	 */
	public INode<ILocalizedString> getIndicationCreationDescFirstLineNode() {
		if (indicationCreationDescFirstLineNode == null) {
			indicationCreationDescFirstLineNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
				{
					addDependencies(getIndicationCreationTypeNode());
					addDependencies(getSizingNode().getTypeSizingNode());
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					switch (getIndicationCreationTypeNode().getValue()) {
						case Manual :
							return strIndicationCreationManualDescFirstLine;
						case Cursor:
							return strIndicationCreationCursorDescFirstLine;
						case AutoSizing:
							// For AutoSizing the line joins the common autosizing label with the
							// label of the sizing type. An unknown type adds an empty string.
							ILocalizedString str = LocalizedStringEmpty.INSTANCE;
							switch (getSizingNode().getTypeSizingNode().getValue()) {
								case AMPLITUDE_MAX :
									str = strIndicationCreationAutoSizingDescFirstLineMax;
									break;
								case AMPLITUDE_REF :
									str = strIndicationCreationAutoSizingDescFirstLineRef;
									break;
								case DEPTH :
									str = strIndicationCreationAutoSizingDescFirstLineRWT;
									break;
								default :
									break;
							}
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescFirstLine, str);
						default:
							return LocalizedStringEmpty.INSTANCE;
					}
				}
			};
		}
		return indicationCreationDescFirstLineNode;
	}

	/**
	 * Node sur la 2eme ligne de description du type de création d'indications
	 * @return
	 */
	public INode<ILocalizedString> getIndicationCreationDescSecondLineNode() {
		if (indicationCreationDescSecondLineNode == null) {
			indicationCreationDescSecondLineNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
				{
					addDependencies(getIndicationCreationTypeNode());
					addDependencies(getSizingNode().getTypeSizingNode());
					addDependencies(getSizingNode().getCriteriaMaxSpatialdBNode());
					addDependencies(getSizingNode().getCriteriaRefSpatialdBNode());
					addDependencies(getSizingNode().getCriteriaDetectionThicknessNode());
					addDependencies(getPreferencesDistanceUnitNode()); // unité de mesure choisi
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					switch (getIndicationCreationTypeNode().getValue()) {
					case Manual:
						return strIndicationCreationManualDescSecondLine;
					case Cursor:
						return strIndicationCreationCursorDescSecondLine;
					case AutoSizing:
						ILocalizedString str = LocalizedStringEmpty.INSTANCE;
						boolean isUnitInch = getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH;
						DecimalFormat fmt = isUnitInch ?  decimalFormatInch : decimalFormatMm;
						String unit = isUnitInch ? strUnitInch : strUnitMm;
						switch (getSizingNode().getTypeSizingNode().getValue()) {
						case AMPLITUDE_MAX:
							str = new LocalizedStringConstant(fmt.format(getSizingNode().getCriteriaMaxSpatialdBNode().getValue()) + strUnitDb);
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescSecondLineLengthCriteria, str);
						case AMPLITUDE_REF:
							str = new LocalizedStringConstant(fmt.format(getSizingNode().getCriteriaRefSpatialdBNode().getValue()) + strUnitDb);
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescSecondLineLengthCriteria, str);
						case DEPTH:
							double thicknessMm = getSizingNode().getCriteriaDetectionThicknessNode().getValue();
							// Dividing by precisionInch and then multiplying by it gives back the
							// same value up to floating point, so no rounding to 0.0005 in happens
							// here. Only the "0.####" format limits the digits shown.
							double value = isUnitInch ? (DistanceInchUnit.get().getDisplayed(thicknessMm) / precisionInch) * precisionInch : thicknessMm;
							str = new LocalizedStringConstant(fmt.format(value) + unit);
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescSecondLineDetectCriteria, str);
						default:
							return LocalizedStringEmpty.INSTANCE;
						}
					default:
						return LocalizedStringEmpty.INSTANCE;
					}
				}
			};
		}
		return indicationCreationDescSecondLineNode;
	}

	/**
	 * Node sur la 3eme ligne de description du type de création d'indications
	 * @return
	 */
	public INode<ILocalizedString> getIndicationCreationDescThirdLineNode() {
		if (indicationCreationDescThirdLineNode == null) {
			indicationCreationDescThirdLineNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
				{
					addDependencies(getIndicationCreationTypeNode());
					addDependencies(getSizingNode().getTypeSizingNode());
					addDependencies(getSizingNode().getCriteriaMaxDepthdBNode());
					addDependencies(getSizingNode().getCriteriaRefDepthdBNode());
					addDependencies(getSizingNode().getCriteriaSizingThicknessNode());
					addDependencies(getPreferencesDistanceUnitNode()); // unité de mesure choisi
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					switch (getIndicationCreationTypeNode().getValue()) {
					case Manual:
						return strIndicationCreationManualDescThirdLine;
					case Cursor:
						return strIndicationCreationCursorDescThirdLine;
					case AutoSizing:
						ILocalizedString str = LocalizedStringEmpty.INSTANCE;
						boolean isUnitInch = getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH;
						DecimalFormat fmt = isUnitInch ?  decimalFormatInch : decimalFormatMm;
						String unit = isUnitInch ? strUnitInch : strUnitMm;
						switch (getSizingNode().getTypeSizingNode().getValue()) {
						case AMPLITUDE_MAX:
							str = new LocalizedStringConstant(fmt.format(getSizingNode().getCriteriaMaxDepthdBNode().getValue()) + strUnitDb);
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescThirdLineHeightCriteria, str);
						case AMPLITUDE_REF:
							str = new LocalizedStringConstant(fmt.format(getSizingNode().getCriteriaRefDepthdBNode().getValue()) + strUnitDb);
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescThirdLineHeightCriteria, str);
						case DEPTH:
							double thicknessMm = getSizingNode().getCriteriaSizingThicknessNode().getValue();
							// Same conversion as on the second line. The displayed inch value is
							// formatted to at most four decimals, and the mm value is kept as it
							// is.
							double value = isUnitInch ? (DistanceInchUnit.get().getDisplayed(thicknessMm) / precisionInch) * precisionInch : thicknessMm;
							str = new LocalizedStringConstant(fmt.format(value) + unit);
							return new LocalizedStringConcat(strIndicationCreationAutoSizingDescThirdLineSizCriteria, str);
						default:
							return LocalizedStringEmpty.INSTANCE;
						}
					default:
						return LocalizedStringEmpty.INSTANCE;
					}
				}
			};
		}
		return indicationCreationDescThirdLineNode;
	}

	/**
	 * Node sur l'activation ou non du bouton de configuration de création d'indications
	 * @return
	 */
	public INode<Boolean> getBtnIndicationCreationSettingEnabledNode() {
		if(btnIndicationCreationSettingEnabledNode == null) {
			btnIndicationCreationSettingEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(getIndicationCreationTypeNode());
					addDependencies(CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService().getServiceStatusNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					CaptureRoiCreationService.ServiceStatus serviceStatus = CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService().getServiceStatusNode().getValue();
					// While ROI creation is running, the settings button is disabled whatever the
					// creation type. Otherwise it is enabled only for AutoSizing.
					if(serviceStatus == CaptureRoiCreationService.ServiceStatus.Start) {
						return false;
					}

					final EnumIndicationCreationType type = getIndicationCreationTypeNode().getValue();
					switch (type) {
						case AutoSizing :
							return true;
						default:
							return false;
					}
				}
			};
		}
		return btnIndicationCreationSettingEnabledNode;
	}

	/**
	 * Node sur l'activation ou non du bouton pour une indication de détection
	 * @return
	 */
	public INode<Boolean> getBtnDelIndicationEnabledNode() {
		if(btnDelIndicationEnabledNode == null) {
			btnDelIndicationEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService().getServiceStatusNode());
					addDependencies(managerIndications.getIndicationService().getLockedOnJobInProgressNode());
					addDependencies(managerIndications.getIndicationSelection().getContextSelectionNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					CaptureRoiCreationService.ServiceStatus serviceStatus = CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService().getServiceStatusNode().getValue();
					// Deleting is blocked while ROI creation runs. It is allowed only when the
					// indication service reports the locked-on-job flag and at least one
					// indication is selected.
					if(serviceStatus == CaptureRoiCreationService.ServiceStatus.Start) {
						return false;
					}

					if (managerIndications.getIndicationService().getLockedOnJobInProgressNode().getValue()) {
						return 	(managerIndications.getIndicationSelection().getContextSelectionNode().getValue().getAllSelectedIndications().size() > 0) ? true : false;
					}
					return false;
				}
			};
		}
		return btnDelIndicationEnabledNode;
	}

	/**
	 * Retourne le node de la license passé en paramètre
	 * @return
	 */
	private final IRONode<Boolean> getLicenseFeatureNode(LICFeature licFeature) {
		return GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(licFeature);
	}

	/**
	 * Retourne l'IImpactModelFacade
	 */
	private final IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	/**
	 * Node sur le test si les conditions pour le autoSizing sont respecté
	 * @return
	 */
	private INode<Boolean> getIndicationAutoSizingAvailableNode() {
		if (indicationAutoSizingAvailableNode == null) {
			final AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependencies(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
					addDependencies(getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing)); // dépendance à la licence
				}

				@Override
				protected Boolean computePropertyValue() {
					// Without the autosizing licence this node is false whatever the bursts are.
					if(getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing).getValue() == false) {
						return false;
					}

					final ListPropertyNode<Rafale> listRafaleNode = DefaultContext.getGlobalContext()
							.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();

					final int size = listRafaleNode.size();

					// Autosizing is available unless every burst is TOFD. An empty burst list
					// leaves isAllTofdMode true, so with no bursts this returns false.
					boolean isAllTofdMode = true;
					for (int i = 0; i < size; i++) {
						final RafaleNode rafaleNode = listRafaleNode.getNodeAt(Rafale.class, i);
						if (!ImpactTools.isTOFDMode(rafaleNode.getValue())) {
							isAllTofdMode = false;
						}
					}
					return isAllTofdMode == false;
				}
			};
			indicationAutoSizingAvailableNode = node;
		}
		return indicationAutoSizingAvailableNode;
	}

	/**
	 * Liste cacher disponible pour indicationCreationTypeNode, calculee selon last license
	 * => ordre alphabétique des items +  possibilité d'ignorer des éléments de la liste
	 * NOTE: Attachement à gérer dynamiquement par le paramétrage de l'éditionBar
	 * NOTE: Verifier que le contenu la liste soit réinitialisé lors du Loader de L'ImpactModelFacade
	 */
	public INode<Set<EnumIndicationCreationType>> getCbbIndicationCreationTypeListAvailbleNode() {
		if (indicationCreationTypeListAvailableNode == null) {

			// This is the validator node of the licence feature, not the feature node used
			// elsewhere, so the list reacts to that node's changes.
			IValidatorNode<Boolean> licfAutoSizingNode = getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing).getValidatorNode();

			indicationCreationTypeListAvailableNode = new AComputeNode<Set<EnumIndicationCreationType>>(null) {
				{
					// Licence autosizing
					addDependencies(licfAutoSizingNode);
					// Disponibilité de l'autosizing selon les rafales
					addDependencies(getIndicationAutoSizingAvailableNode());
					// Controle de l'activation on désactivation des tags sans licence
					addDependencies(getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
				}

				@Override
				protected Set<EnumIndicationCreationType> computePropertyValue() {
					// Note: Demande la liste de operation autosizing disponible pour une indication
					if (getIndicationAutoSizingAvailableNode().getValue()) {
						// Liste des Creation indications avec licences
						if(licfAutoSizingNode.getValue()) {
							return EnumSet.of(EnumIndicationCreationType.Manual, EnumIndicationCreationType.Cursor, EnumIndicationCreationType.AutoSizing);
						}
						// Hidden or not indication autosizing de la liste selon le Hide Item without license
						else if (getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue() == true) {
							return EnumSet.of(EnumIndicationCreationType.Manual, EnumIndicationCreationType.Cursor);
						} else {
							return EnumSet.of(EnumIndicationCreationType.Manual, EnumIndicationCreationType.Cursor, EnumIndicationCreationType.AutoSizing);
						}
					} else { // Forced hidden indication autosizing.
						return EnumSet.of(EnumIndicationCreationType.Manual, EnumIndicationCreationType.Cursor);
					}
				}
			};
		}
		return indicationCreationTypeListAvailableNode;
	}

	/**
	 * Node sur le test si les conditions pour le autoSizing figure de sizing Rwt est respecté
	 * @return
	 */
	// TODO prevoir de mettre les dépendances a jours
	public INode<Boolean> getWallThicknessAvailableNode() {
		if (wallThicknessAvailableNode == null) {
			// This node has no dependency on the RWT group state used in the final test, so a
			// change there alone does not recompute it.
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

				@Override
				protected Boolean computePropertyValue() {
					if(getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing).getValue() == false) {
						return false;
					}

					// Acces rafale, transduceur
					final Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
					final boolean isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());

					// Règles annexes
					if(isTwoAxes && rafale != null) {
						if (ImpactView2DTools.isFTPModeLL(rafale)) {
//							FTPMode Longitudinal vers Longitudinal : autorisé
							return true;
						}
						if (ImpactTools.isBalayageL0(rafale) && ImpactTools.isBalayageElectroniqueTypeOndeL(rafale)) {
//							Balayage L0 “Onde L” : autorisé
							return true;
						}
						if (ImpactTools.isMono(rafale) && !ImpactTools.isAngularWedge(rafale.getTransducerEmission())) {
//							Mode Mono : autorisé
							return true;
						}
					}

					// Un seul et unique groupe défaut pariétal
					return CaptureSizingUtil.hasOnlyOneGroupRWTAvailable();
				}
			};
			result.addDependencies(DefaultContext.getGlobalContext().getCurrentRafaleNode());
			result.addDependencies(DefaultContext.getGlobalContext().getImpactNode());
			result.addDependencies(getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing)); // dépendance à la licence

			wallThicknessAvailableNode = result;
		}
		return wallThicknessAvailableNode;
	}

	/**
	 * Node sur le mode sizing des lampes
	 * @return
	 */
	public INode<Boolean> getBtnAutoSizingLampSelectedNode() {
		if (btnAutoSizinglampSelectedNode == null) {
			btnAutoSizinglampSelectedNode = NodeFactory.getInstance().createExternalNode(true);
		}
		return btnAutoSizinglampSelectedNode;
	}

	/**
	 * Liste cacher disponible pour AutoSizingTypeListAvailableNode, calculee selon wallThicknessAvailableNode
	 * => ordre alphabétique des items +  possibilité d'ignorer des éléments de la liste
	 * NOTE: Attachement à gérer dynamiquement par le paramétrage de l'éditionBar
	 * NOTE: Verifier que le contenu la liste soit réinitialisé lors du Loader de L'ImpactModelFacade
	 */
	public INode<Set<EnumTypeSizing>> getCbbAutoSizingTypeListAvailbleNode() {
		if (AutoSizingTypeListAvailableNode == null) {

			AutoSizingTypeListAvailableNode = new AComputeNode<Set<EnumTypeSizing>>(null) {
				{
					// Figure de sizing disponible
					addDependencies(getWallThicknessAvailableNode());
				}

				@Override
				protected Set<EnumTypeSizing> computePropertyValue() {
					// DEPTH is offered only when the wall-thickness figure is available. Max and
					// reference amplitude are always listed.
					if (getWallThicknessAvailableNode().getValue()) {
						return EnumSet.of(EnumTypeSizing.AMPLITUDE_MAX, EnumTypeSizing.AMPLITUDE_REF, EnumTypeSizing.DEPTH);
					}
					return EnumSet.of(EnumTypeSizing.AMPLITUDE_MAX, EnumTypeSizing.AMPLITUDE_REF);
				}
			};
		}
		return AutoSizingTypeListAvailableNode;
	}

	/**
	 * Builds the default sizing criteria (-6 dB for max amplitude, -14 dB for reference, 20 %
	 * thickness) with sizing deactivated, and takes the reference amplitude from the gain
	 * threshold preference. The indication manager is fetched last, yet the lazy node getters rely
	 * on it, so none of them may be called from the constructor before this line.
	 */
	public IndicationContext() {
		final Sizing sizing = new Sizing();
		sizing.setActivated(false);
		sizing.setCriteriaMaxDepthdB(-6);
		sizing.setCriteriaMaxSpatialdB(-6);
		sizing.setCriteriaRefDepthdB(-14);
		sizing.setCriteriaRefSpatialdB(-14);
		sizing.setCriteriaThicknessPct(20);
		sizing.setTypeSizing(EnumTypeSizing.AMPLITUDE_MAX);
		sizing.setAmpRefPct(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
		sizingNode = new SizingNode(null, null, Sizing.class);
		sizingNode.setValue(sizing);
		this.managerIndications = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
	}

	public void releaseContext() {
	}

	public SizingNode getSizingNode() {
		return sizingNode;
	}

	@Override
	public void entry() {
		// The current sizing is saved on entry so that undo() can restore it.
		sizingNode.save();
	}

	@Override
	public void undo() {
		sizingNode.undo();
	}

	@Override
	public void validate() {
		// Rien à faire
	}

	@Override
	public boolean isModified() {
		return sizingNode.isModified();
	}

	/**
	 * Builds a one-line summary of a sizing, for example "<type> : <spatial> -6 dB | <depth> -6
	 * dB" for max amplitude. Reference values carry "dB/ref". An unknown sizing type, or a
	 * distance unit other than mm or inch in depth mode, throws RuntimeException.
	 */
	public static String creatextFromModel(Sizing sizing) {
		final StringBuilder builder = new StringBuilder();

		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKey(sizing.getTypeSizing())));
		builder.append(" : ");

		if (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_MAX) {
			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL));
			builder.append(" ");
			builder.append(sizing.getCriteriaMaxSpatialdB());
			builder.append(" dB");
			builder.append(" | ");
			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH));
			builder.append(" ");
			builder.append(sizing.getCriteriaMaxDepthdB());
			builder.append(" dB");
		} else if (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_REF) {
			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL));
			builder.append(" ");
			builder.append(sizing.getCriteriaRefSpatialdB());
			builder.append(" dB/ref");
			builder.append(" | ");
			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH));
			builder.append(" ");
			builder.append(sizing.getCriteriaRefDepthdB());
			builder.append(" dB/ref");
		} else if (sizing.getTypeSizing() == EnumTypeSizing.DEPTH) {
			double detectionThickness;
			double sizingThickness;
			double minimalScan;
			double minimalIndex;
			DecimalFormat decimalFormat;
			String unit = "";

			if (DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
				decimalFormat = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

				detectionThickness = sizing.getCriteriaDetectionThickness();
				sizingThickness = sizing.getCriteriaSizingThickness();
				minimalScan = sizing.getAdvancedSizingMinimalScan();
				minimalIndex = sizing.getAdvancedSizingMinimalIndex();

				unit = "mm"; // TODO donner l'unité courante plutot que de la forcer
			} else if (DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
				decimalFormat = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.####");

				// For inches every stored millimetre value is converted with getDisplayed before
				// formatting. For millimetres the stored values are shown as they are.
				DistanceInchUnit inchUnit = new DistanceInchUnit();

				detectionThickness = inchUnit.getDisplayed(sizing.getCriteriaDetectionThickness());
				sizingThickness = inchUnit.getDisplayed(sizing.getCriteriaSizingThickness());
				minimalScan = inchUnit.getDisplayed(sizing.getAdvancedSizingMinimalScan());
				minimalIndex = inchUnit.getDisplayed(sizing.getAdvancedSizingMinimalIndex());

				unit = "in"; // TODO donner l'unité courante plutot que de la forcer
			} else {
				throw new RuntimeException();
			}

			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
					.getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_DETECTION_THICKNESS));
			builder.append(" ");
			builder.append(decimalFormat.format(detectionThickness));
			builder.append(" " + unit);
			builder.append(" | ");

			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
					.getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_SIZING_THICKNESS));
			builder.append(" ");
			builder.append(decimalFormat.format(sizingThickness));
			builder.append(" " + unit);
			builder.append(" | ");

			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
					.getString(LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_MINIMAL_SCAN));
			builder.append(" ");
			builder.append(decimalFormat.format(minimalScan));
			builder.append(" " + unit);
			builder.append(" | ");

			builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle()
					.getString(LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_MINIMAL_INDEX));
			builder.append(" ");
			builder.append(decimalFormat.format(minimalIndex));
			builder.append(" " + unit);
		} else {
			throw new RuntimeException();
		}
		return builder.toString();
	}

}
