/*
 * Presents the indication edition bar of the analysis view and wires it to an IndicationContext.
 * install() sets up synchros, GUI constraints and property listeners for the bar, its sizing
 * settings popup, its remark popup and its image chooser popup. The @EventTopicSubscriber handlers
 * then create, delete, navigate, annotate and replay indications through one shared indication
 * manager. Sizing settings live in the context's sizing node and reach the popup through lazily
 * built, cached nodes that convert between millimetres and inches and validate against limits
 * taken from the specimen thickness and the cursor position accessors. Listeners keep the sizing
 * type, the order of detection and sizing thickness, and the wall thickness defaults consistent
 * when the data file, the specimen thickness or the lamp button changes, while the ROI creation
 * service's status enables or disables the bar's controls.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.ACVPresenter.GuiConstraintType;
import priroVio.presenter.editionBars.ACVEditionBarPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IndicationContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationCreationType;
import fr.pelnenia.impact.gui.tools.popup.saveas.IndicationRemarkPopup;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.UIStateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.RWTInfo;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.privenex.impact.roi.grobj.service.CaptureRoiCreationService;
import fr.privenex.impact.roi.grobj.service.CaptureRoiCreationService.ICreationCB;
import fr.privenex.impact.roi.grobj.service.CaptureRoiCreationService.ServiceStatus;
import fr.m2m.capture.license.LICFeature;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Extends the generic edition bar presenter, typed on the bar component and its IndicationContext,
 * so getComponent() and getContext() return these two types in every method below.
 */
public class UiIndicationEditionBarPr extends ACVEditionBarPr<UiIndicationEditionBar, IndicationContext> {

	/** Manager des indications */
	final ICaptureIndicationManager managerIndications;

	/**
	 * Constructor.
	 */
	public UiIndicationEditionBarPr(UiIndicationEditionBar component) {
		super(component);
		// The indication manager is looked up once from the singleton view utilities and kept for
		// the presenter's lifetime. The remark listener, deletion, navigation, selection and ROI
		// creation all act on this same instance.
		managerIndications = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
	}

	/**
	 * Keeps the sizing thickness criterion at least equal to the detection thickness. With
	 * detection raised to 8 while sizing is 6, sizing is pushed up to 8; lowering detection never
	 * touches sizing. This works alongside the validator of getSizingThicknessNode, whose minimum
	 * is the detection value.
	 */
	private final PropertyChangeListener detectionThicknessListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			final double detectionThickness = getContext().getSizingNode().getCriteriaDetectionThicknessNode().getValue();
			final double sizingThickness = getContext().getSizingNode().getCriteriaSizingThicknessNode().getValue();
			if (detectionThickness > sizingThickness) {
				getContext().getSizingNode().getCriteriaSizingThicknessNode().setValue(detectionThickness);
			}
		}
	};

	/**
	 * Recomputes the wall thickness defaults whenever the computed specimen thickness changes. It
	 * does so only when the context reports wall thickness as available, because
	 * initWallThicknessValues derives everything from that thickness and from the cursor position
	 * accessors.
	 */
	private final PropertyChangeListener specimenThicknessChangeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (getContext().getWallThicknessAvailableNode().getValue())
				initWallThicknessValues();
		}
	};

	/**
	 * Resets the sizing setup when another inspection data file is loaded. The auto-sizing lamp is
	 * switched on and the automatic sizing type is reapplied. The wall thickness defaults are
	 * recomputed when available, and the creation type falls back to Manual if the previous choice
	 * is not among the types offered for the new data.
	 */
	private final PropertyChangeListener dataFileChangeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			getContext().getBtnAutoSizingLampSelectedNode().setValue(true);

			// Turning the lamp on may already reapply the automatic type through
			// lampButtonSelectedListener; this explicit write covers the case where the lamp was
			// already on before the file changed.
			getContext().getSizingNode().getTypeSizingNode().setValue(getTypeSizingAuto());

			if (getContext().getWallThicknessAvailableNode().getValue())
				initWallThicknessValues();

			final Set<EnumIndicationCreationType> set = getContext().getCbbIndicationCreationTypeListAvailbleNode().getValue();
			final EnumIndicationCreationType creationType = getContext().getIndicationCreationTypeNode().getValue();
			if (!set.contains(creationType)) {
				getContext().getIndicationCreationTypeNode().setValue(EnumIndicationCreationType.Manual);
			}
		}
	};

	/**
	 * Chooses the sizing type used while the auto lamp is on. It returns DEPTH when wall thickness
	 * is available and the impact has two axes, otherwise AMPLITUDE_REF when there is a current
	 * salvo with TCG on, otherwise AMPLITUDE_MAX. A null current salvo therefore always ends in
	 * AMPLITUDE_MAX unless the DEPTH case applies.
	 */
	private EnumTypeSizing getTypeSizingAuto() {
		if (getContext().getWallThicknessAvailableNode().getValue()

				&& ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
			return EnumTypeSizing.DEPTH;
		}
		final Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
		if (rafale != null && ImpactTools.isTcgOn(rafale)) {
			return EnumTypeSizing.AMPLITUDE_REF;
		}
		return EnumTypeSizing.AMPLITUDE_MAX;
	}

	/**
	 * Reapplies the automatic sizing type each time the lamp becomes selected; deselecting it
	 * leaves the type the user picked. It pairs with the reverse converter in install(), which
	 * switches the lamp off when the user picks a type other than the automatic one.
	 */
	private final PropertyChangeListener lampButtonSelectedListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(getContext().getBtnAutoSizingLampSelectedNode().getValue()) {
				getContext().getSizingNode().getTypeSizingNode().setValue(getTypeSizingAuto());
			}
		}
	};

	/**
	 * Switching the creation type to Cursor makes the three cursors visible again in both the
	 * standard and the TOFD cursor count nodes, the same reset done after a cursor ROI creation.
	 */
	private final PropertyChangeListener indicationCreationTypeChangeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			final UiIndicationEditionBar.EnumIndicationCreationType indicationType = getContext().getIndicationCreationTypeNode().getValue();
			if (indicationType == EnumIndicationCreationType.Cursor) {
				resetAllCursorsVisible();
			}
		}
	};

	/**
	 * Forces the visible cursor count to 3 on both cursor count nodes of the shared cursor
	 * manager. Each node is written only when its count differs, so an unchanged count causes no
	 * new write.
	 */
	private void resetAllCursorsVisible() {
		final int cursorCount = 3;
		if (getCursorNodeManager().getVisibleCursorCountNode().getValue().intValue() != 3) {
			getCursorNodeManager().getVisibleCursorCountNode().setValue(Integer.valueOf(3));
		}
		if (getCursorNodeManager().getVisibleCursorCountTOFDNode().getValue().intValue() != 3) {
			getCursorNodeManager().getVisibleCursorCountTOFDNode().setValue(Integer.valueOf(3));
		}
	}

	/**
	 * Mirrors the notes of the current selection into the remark node that is bound to the remark
	 * popup's text field. It uses the shared note when all selected indications have the same
	 * notes and an empty string otherwise, including when nothing is selected. It is registered on
	 * both the selection node and the model's data-changed node, so selection changes and edits
	 * made elsewhere both refresh it.
	 */
	private final PropertyChangeListener indicationRemarkChangeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String remark = "";
			if (isNotesIdentical()) {
				remark = getContextSelection().getAllSelectedIndications().get(0).getNotes();
			}
			getContext().getStrBtnIndicationRemarkNode().setValue(remark);
		}
	};

	/**
	 * Listener sur le changement de mode dans la popup de multi fonction evaluation
	 */
	private final PropertyChangeListener indicationAssessmentMultiFuncChangeListener = new PropertyChangeListener() {
		// Runs the chosen multi-function action only while the executable flag is true. A change
		// of the combo value while the flag is false only updates the selection and publishes
		// nothing.
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (getContext().getIndicationAssessmentMultiFuncExecutableNode().getValue()) {
				excuteIndicationAssessmentMultiFunc(getContext().getIndicationAssessmentMultiFuncNode().getValue());
			}
		}
	};

	/** Permet de calculer Vrai si les notes sont identiques entre les indications selectionnees */
	private boolean isNotesIdentical() {
		// Returns false with no selection and true with exactly one. With several, the first
		// indication's notes are the reference, and the loop returns at the first mismatch; notes
		// A, A, B give false at the third item. The first item is compared with itself and
		// matches.
		if (getContextSelection().hasNoSelection()) {
			return false;
		} else if (getContextSelection().hasOneSelection()) {
			return true;
		} else if (getContextSelection().hasMultiSelection()) {
			final String notes = getContextSelection().getAllSelectedIndications().get(0).getNotes();
			boolean isIdentical = true;
			for (final ICaptureIndication indication : getContextSelection().getAllSelectedIndications()) {
				isIdentical = isIdentical && notes.equals(indication.getNotes());
				if (!isIdentical) {
					return false;
				}
			}
			return isIdentical;
		}
		return false;
	}

	/**
	 * Asks the preferences for a DecimalFormat node from a decimal count for millimetres and one
	 * for inches. install() passes 3 and 4 for every thickness and minimal scan or index field.
	 */
	private INode<DecimalFormat> getDecimalFormatNode(final int decimal4Mm, final int decimal4Inch) {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(decimal4Mm, decimal4Inch);
	}

	@Override
	public void install() {
		// GUI constraints come first, then the indication list is placed in the external frame,
		// then the buttons are bound to their actions, the synchros, the validators and the
		// listeners, and the defaults come last.
		super.install();

		addGuiConstraints();

		// The indication list is placed in the external indication frame's background panel at
		// install time. onRelectureShowIndicationTable later either shows that frame or puts the
		// same list into the main frame as a panel.
		getFrameImpact().getExternalIndicationFrame().getBackgroundPanel().add(getComponent().getUiListIndications(), BorderLayout.CENTER);

		// The strings passed to addAction are the topic names handled by the subscriber methods
		// below; for example, Analysis_NextIndication is handled by onRelectureNextIndication and
		// Analysis_Sizing_Settings opens the settings popup.
		addAction("Analysis_IndicationEdition_Close", getComponent().getOkButton());

		// buttons of indication edition
		addAction("Analysis_NextIndication", getComponent().getBtnNextIndication());
		addAction("Analysis_PreviousIndication", getComponent().getBtnPreviousIndication());
		addAction("Analysis_DeleteIndication", getComponent().getBtnDelIndication());
		addAction("Analysis_Show_Indications_Table", getComponent().getBtnShowIndicationTable());
		addAction("Analysis_RoiCreation", getComponent().getBtnCreateIndication());

		addAction("Analysis_Sizing_Settings", getComponent().getBtnIndicationCreationSettings());
		addAction("Analysis_Sizing_Popup_Ok", getComponent().getSettingsPopup().getBtnOk());
		addAction("Analysis_Sizing_Popup_Cancel", getComponent().getSettingsPopup().getBtnCancel());

		addAction("Analysis_Indication_Assessment_Multi_Func", getComponent().getCbbIndicationAssessmentMultiFunc().getIconCbbSelector());
		addAction("Analysis_Indication_Assessment_Multi_Func_Popup", getComponent().getBtnIndicationAssessmentUpArrow());

		addAction("Indications_Assessment_Popup_Caracterize_AddImagePopup_Validate", getComponent().getImageChooserPopup().getBtnOk());
		addAction("Indications_Assessment_Popup_Caracterize_AddImagePopup_Cancel", getComponent().getImageChooserPopup().getBtnCancel());

		// Popup Remark
		addAction("Analysis_Indication_Assessment_Multi_Func_Edit_Ok", getComponent().getIndicationRemarkPopup().getBtnOk());
		addAction("Analysis_Indication_Assessment_Multi_Func_Edit_Cancel", getComponent().getIndicationRemarkPopup().getBtnCancel());

		// The edition mode node drives both the mode combo's selected item and the bar's own mode
		// property. entryRoutine chooses its value when the bar is entered.
		addSynchro(getContext().getEditionModeNode().createSynchro(getComponent().getCbbModeSelector(), "selectedItem"));
		addSynchro(getContext().getEditionModeNode().createUniSynchro(getComponent(), "mode"));

		// Liste des mode de creation d'indication disponible
		addSynchro(getContext().getIndicationCreationTypeNode().createSynchro(getComponent().getCbbIndicationCreationType(), "selectedItem"));
		// The set of available creation types is turned into an array-backed combo model, so the
		// combo lists only the types the context offers. dataFileChangeListener resets the
		// selection to Manual when the current type drops out of this set.
		addSynchro(getContext().getCbbIndicationCreationTypeListAvailbleNode().createUniSynchro(getComponent().getCbbIndicationCreationType(), "listModel",
				new AForwardConverter<Set<EnumIndicationCreationType>, CVCbbListModel<EnumIndicationCreationType>>() {
			@Override
			public CVCbbListModel<EnumIndicationCreationType> convertForward(final Set<EnumIndicationCreationType> units) {
				return new CVCbbListModel<>(CollectionUtil.createArray(units, EnumIndicationCreationType.class));
			}
		}));
		// Sizing is activated only for AutoSizing creation; Manual and Cursor both map to false.
		// createIndicationRoi reads this flag back through the consign's sizing to decide whether
		// the new ROI view is locked.
		addSynchro(getContext().getIndicationCreationTypeNode().createUniSynchro(getContext().getSizingNode().getActivatedNode(), "value",
				new AForwardConverter<EnumIndicationCreationType, Boolean>() {
			@Override
			public Boolean convertForward(final EnumIndicationCreationType creationType) {
				return creationType == EnumIndicationCreationType.AutoSizing;
			}
		}));
		getContext().getIndicationCreationTypeNode().addPropertyChangeListener("value", indicationCreationTypeChangeListener);

		// Liste de choix pour le multi fonction d'evaluation
		addSynchro(getContext().getIndicationAssessmentMultiFuncNode().createSynchro(
				getComponent().getCbbIndicationAssessmentMultiFunc().getIconCbbSelector(), "selectedItem"));
		// Selecting an entry in the multi-function combo also notifies
		// indicationAssessmentMultiFuncChangeListener, which runs the action only when the context
		// marks it executable.
		getContext().getIndicationAssessmentMultiFuncNode().addPropertyChangeListener("value", indicationAssessmentMultiFuncChangeListener);

		// Label de description
		addSynchro(getContext().getIndicationCreationDescFirstLineNode().createUniSynchro(getComponent().getLblIndicationCreationDescFirstLine(), "LocalizedString"));
		addSynchro(getContext().getIndicationCreationDescSecondLineNode().createUniSynchro(getComponent().getLblIndicationCreationDescSecondLine(), "LocalizedString"));
		addSynchro(getContext().getIndicationCreationDescThirdLineNode().createUniSynchro(getComponent().getLblIndicationCreationDescThirdLine(), "LocalizedString"));

		// Liste des type d'indication disponible
		addSynchro(getContext().getCbbIndicationAssessmentTypeListAvailbleNode().createUniSynchro(getComponent().getCbbIndicationAssessmentType(), "listModel",
				new AForwardConverter<Set<CaptureIndicationType>, CVCbbListModel<CaptureIndicationType>>() {
			@Override
			public CVCbbListModel<CaptureIndicationType> convertForward(final Set<CaptureIndicationType> units) {
				return new CVCbbListModel<>(CollectionUtil.createArray(units, CaptureIndicationType.class));
			}
		}));
		addSynchro(getContext().getIndicationAssessmentTypeNode().createSynchro(getComponent().getCbbIndicationAssessmentType(), "selectedItem"));

		// Liste des acceptations disponible
		addSynchro(getContext().getCbbIndicationAssessmentAcceptanceListAvailbleNode().createUniSynchro(getComponent().getCbbIndicationAssessmentAcceptance(), "listModel",
				new AForwardConverter<Set<UIStateIndication>, CVCbbListModel<UIStateIndication>>() {
			@Override
			public CVCbbListModel<UIStateIndication> convertForward(final Set<UIStateIndication> units) {
				return new CVCbbListModel<>(CollectionUtil.createArray(units, UIStateIndication.class));
			}
		}));
		addSynchro(getContext().getIndicationAssessmentAcceptanceNode().createSynchro(getComponent().getCbbIndicationAssessmentAcceptance(), "selectedItem"));

		// Configuration for the btn indication selected
		addSynchro(getContext().getStrBtnSeletedIndicationNode().createUniSynchro(getComponent().getBtnSelectedIndication(), "LocalizedString"));
		// The remark node is bound both ways to the remark popup's text field. The popup therefore
		// opens with the shared notes set by indicationRemarkChangeListener, and the OK handler
		// reads the edited text from that same field.
		addSynchro(getContext().getStrBtnIndicationRemarkNode().createSynchro(getComponent().getIndicationRemarkPopup().getFtfName(), "text"));

		managerIndications.getIndicationSelection().getContextSelectionNode().addPropertyChangeListener("value", indicationRemarkChangeListener);
		managerIndications.getIndicationModel().getDataChangedNode().addPropertyChangeListener("value", indicationRemarkChangeListener);

		// Liste de choix pour le multi fonction d'evaluation
		addSynchro(getContext().getIndicationAssessmentMultiFuncListModelNode().createUniSynchro(
				getComponent().getCbbIndicationAssessmentMultiFunc(), "listModel"));

		// The reference amplitude percent follows the gain threshold preference; the reference
		// label converters below build their AmpDecibelUnit on this value.
		addSynchro(getPreferencesSeuilGainNode().createUniSynchro(getContext().getSizingNode().getAmpRefPctNode(), "value"));

		// One validator instance is built here and shared by the four dB criteria. Its bounds are
		// 0 and the application's minimum soft gain, with a resolution of 0.1, in the order the
		// inline notes give.
		final BasicDoubleValidator basicValidatorNode = new BasicDoubleValidator(//
				0., getAppProperties().getGainSoftMin(), // max, min
				0.1); // res

		getContext().getSizingNode().getCriteriaMaxSpatialdBNode().setDefaultValidator(basicValidatorNode);
		getContext().getSizingNode().getCriteriaMaxDepthdBNode().setDefaultValidator(basicValidatorNode);
		getContext().getSizingNode().getCriteriaRefSpatialdBNode().setDefaultValidator(basicValidatorNode);
		getContext().getSizingNode().getCriteriaRefDepthdBNode().setDefaultValidator(basicValidatorNode);

		// The settings popup's sizing type combo offers only the sizing types that the context
		// marks as available.
		addSynchro(getContext().getCbbAutoSizingTypeListAvailbleNode().createUniSynchro(getComponent().getSettingsPopup().getTypeSizingComboBox(), "availableValues"));

		addSynchro(getContext().getSizingNode().getTypeSizingNode().createSynchro(getComponent().getSettingsPopup().getTypeSizingComboBox(), "selectedItem", new Converter<EnumTypeSizing, EnumTypeSizing>() {

			@Override
			public EnumTypeSizing convertForward(EnumTypeSizing typeSizing) {
				return typeSizing;
			}

			@Override
			public EnumTypeSizing convertReverse(final EnumTypeSizing typeSizing) {
				// This reverse conversion runs when the user picks a type in the popup. Any type
				// other than the automatic one switches the lamp off, so
				// lampButtonSelectedListener stops overriding the manual choice until the lamp is
				// selected again. Picking the automatic type leaves the lamp as it is.
				if (typeSizing != getTypeSizingAuto()) {
					getContext().getBtnAutoSizingLampSelectedNode().setValue(false);
				}
				return typeSizing;
			}
		}));

		// The popup's mode follows the sizing type through this synchro. onRelectureSizingSettings
		// also sets it explicitly each time the popup opens.
		addSynchro(getContext().getSizingNode().getTypeSizingNode().createUniSynchro(getComponent().getSettingsPopup(), "mode"));

		// Criteres standard
		addSynchro(getContext().getSizingNode().getCriteriaMaxSpatialdBNode().createSynchro(getComponent().getSettingsPopup().getTxtCriteriaSpatial(), "value"));
		addSynchro(getContext().getSizingNode().getCriteriaMaxDepthdBNode().createSynchro(getComponent().getSettingsPopup().getTxtCriteriaDepth(), "value"));

		// Criteres TCG
		addSynchro(getContext().getSizingNode().getCriteriaRefSpatialdBNode().createSynchro(getComponent().getSettingsPopup().getTxtCriteriaRefSpatial(), "value"));
		addSynchro(getContext().getSizingNode().getCriteriaRefDepthdBNode().createSynchro(getComponent().getSettingsPopup().getTxtCriteriaRefDepth(), "value"));

		// epaisseur de detection
		addSynchro(getDetectionThicknessNode().createSynchro(getComponent().getSettingsPopup().getTxtDetectionThickness(), "value"));
		addSynchro(getDecimalFormatNode(3, 4).createSynchro(getComponent().getSettingsPopup().getTxtDetectionThickness(), "DecimalFormat"));
		addSynchro(getPreferencesDistanceUnitNode().createUniSynchro(getComponent().getSettingsPopup().getWTUnitLabelDetectionThickness(), "value"));

		// epaisseur de sizing
		addSynchro(getSizingThicknessNode().createSynchro(getComponent().getSettingsPopup().getTxtSizingThickness(), "value"));
		addSynchro(getDecimalFormatNode(3, 4).createSynchro(getComponent().getSettingsPopup().getTxtSizingThickness(), "DecimalFormat"));
		addSynchro(getPreferencesDistanceUnitNode().createUniSynchro(getComponent().getSettingsPopup().getWTUnitLabelSizingThickness(), "value"));

		// Lampe du choix automatique du type de sizing
		addSynchro(getContext().getBtnAutoSizingLampSelectedNode().createSynchro(getComponent().getSettingsPopup().getLampButton(), "selected"));
		getContext().getBtnAutoSizingLampSelectedNode().addPropertyChangeListener("value", lampButtonSelectedListener);

		// Label des réf du sizing
		addSynchro(getContext().getSizingNode().getCriteriaRefSpatialdBNode().createSynchro(
				getComponent().getSettingsPopup().getFshLabelSpatial(), "localizedString",
				new AForwardConverter<Double, ILocalizedString>() {
					// The reference spatial label shows the dB criterion as a raw percentage. An
					// AmpDecibelUnit is built on the current reference percent, getRaw converts
					// the criterion, and the result is formatted with at most one decimal, so
					// 12.34 shows as 12.3, followed by % and the localized reference text.
					@Override
					public ILocalizedString convertForward(final Double thickness) {
						final double threshold = getContext().getSizingNode().getAmpRefPctNode().getValue();
						final String unitStr = getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_REF);
						final AmpDecibelUnit unit = new AmpDecibelUnit(threshold);
						final double val = unit.getRaw(thickness);
						return new LocalizedStringConstant(decimalFormatLabel.format(val) + "% " + unitStr);
					}
				}));
		addSynchro(getContext().getSizingNode().getCriteriaRefDepthdBNode().createSynchro(
				getComponent().getSettingsPopup().getFshLabelDepth(), "localizedString",
				new AForwardConverter<Double, ILocalizedString>() {
					// Same conversion for the reference depth criterion, also based on the current
					// reference amplitude percent.
					@Override
					public ILocalizedString convertForward(final Double thickness) {
						final double threshold = getContext().getSizingNode().getAmpRefPctNode().getValue();
						final String unitStr = getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_REF);
						final AmpDecibelUnit unit = new AmpDecibelUnit(threshold);
						final double val = unit.getRaw(thickness);
						return new LocalizedStringConstant(decimalFormatLabel.format(val) + "% " + unitStr);
					}
				}));

		// The wall thickness labels give the detection and sizing thickness relative to the
		// specimen thickness. Both compute nodes are created on first use and refresh when the
		// specimen thickness or their own criterion changes.
		addSynchro(getWTLabelDetectionThicknessNode().createUniSynchro(getComponent().getSettingsPopup().getWTLabelDetectionThickness(), "localizedString"));
		addSynchro(getWTLabelSizingThicknessNode().createUniSynchro(getComponent().getSettingsPopup().getWTLabelSizingThickness(), "localizedString"));
		// The listener is registered on the raw detection criterion, the same node that
		// getDetectionThicknessNode wraps for the popup field.
		getContext().getSizingNode().getCriteriaDetectionThicknessNode().addPropertyChangeListener("value", detectionThicknessListener);

		// Criteres avances : minimum en scanning et en increment
		addSynchro(getAdvancedSizingMinimalScanNode().createSynchro(getComponent().getSettingsPopup().getTxtCriteriaMinimalScan(), "value"));
		addSynchro(getDecimalFormatNode(3, 4).createSynchro(getComponent().getSettingsPopup().getTxtCriteriaMinimalScan(), "DecimalFormat"));
		addSynchro(getPreferencesDistanceUnitNode().createUniSynchro(getComponent().getSettingsPopup().getUnitLabelMinimalScan(), "value"));
		addSynchro(getAdvancedSizingMinimalIndexNode().createSynchro(getComponent().getSettingsPopup().getTxtCriteriaMinimalIndex(), "value"));
		addSynchro(getDecimalFormatNode(3, 4).createSynchro(getComponent().getSettingsPopup().getTxtCriteriaMinimalIndex(), "DecimalFormat"));
		addSynchro(getPreferencesDistanceUnitNode().createUniSynchro(getComponent().getSettingsPopup().getUnitLabelMinimalIndex(), "value"));

		// Specimen thickness changes and data file changes drive the wall thickness defaults and
		// the sizing reset described on their listeners.
		getSpecimenThicknessNode().addPropertyChangeListener("value", specimenThicknessChangeListener);
		RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode().addPropertyChangeListener("value", dataFileChangeListener);

		final CaptureRoiCreationService serviceCreation = CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService();
		// The bar mirrors the ROI creation service. While the service is in Start, the create
		// button stays selected, and the table button, the OK button, both mode selectors and the
		// creation type combo are disabled, so mode and creation type stay fixed during creation.
		// Stop and Idle restore them, and any other status throws UnsupportedOperationException.
		serviceCreation.getServiceStatusNode().addListener(new InvalidationListener() {

			@Override
			public void invalidated(final Observable observable) {
				final ServiceStatus serviceStatus = serviceCreation.getServiceStatusNode().getValue();
				switch (serviceStatus) {
				case Start:
					getComponent().getBtnCreateIndication().setSelected(true);
					getComponent().getBtnShowIndicationTable().setEnabled(false);
					getComponent().getOkButton().setEnabled(false);
					getComponent().getEditionModeSelector().setEnabled(false);
					getComponent().getCbbModeSelector().setEnabled(false);
					getComponent().getCbbIndicationCreationType().setEnabled(false);

					break;

				case Stop:
				case Idle:
					getComponent().getBtnCreateIndication().setSelected(false);
					getComponent().getBtnShowIndicationTable().setEnabled(true);
					getComponent().getOkButton().setEnabled(true);
					getComponent().getEditionModeSelector().setEnabled(true);
					getComponent().getCbbModeSelector().setEnabled(true);
					getComponent().getCbbIndicationCreationType().setEnabled(true);
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
		});

		// Par defaut type de sizing automatique
		getContext().getSizingNode().getTypeSizingNode().setValue(getTypeSizingAuto());

		// The defaults run after every synchro and listener is registered, so the bound popup
		// fields receive the automatic sizing type and, when wall thickness is available, the
		// derived thickness and step values. The detection write also reaches
		// detectionThicknessListener.
		if (getContext().getWallThicknessAvailableNode().getValue()) {
			initWallThicknessValues();
		}
	}

	/**
	 * Shared by all instances; getResNode exposes these two values as resolutions, and
	 * convertMm2Ic uses the inch value.
	 */
	private static double precisionMm = .01;
	private static double precisionInch = .0005;
	/**
	 * Formats the percentage labels with at most one decimal, so 40.0 shows as 40 and 33.33 as
	 * 33.3, with the decimal separator of the application's language.
	 */
	private final DecimalFormat decimalFormatLabel = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

	/**
	 * Enable states follow context nodes. The create button uses the computed node that blocks
	 * Cursor creation without a usable view, and the acceptance combo shares the assessment type's
	 * enabled node.
	 */
	private void addGuiConstraints() {
		// Update the state of the creation button from context
		addGuiConstraint(getComponent().getBtnCreateIndication(), GuiConstraintType.Enabled, getBtnCreateIndicationEnableNode());
		addGuiConstraint(getComponent().getBtnDelIndication(), GuiConstraintType.Enabled, getContext().getBtnDelIndicationEnabledNode());
		addGuiConstraint(getComponent().getBtnIndicationCreationSettings(), GuiConstraintType.Enabled, getContext().getBtnIndicationCreationSettingEnabledNode());
		addGuiConstraint(getComponent().getBtnNextIndication(), GuiConstraintType.Enabled, getContext().getBtnNextPreviousIndicationEnabledNode());
		addGuiConstraint(getComponent().getBtnPreviousIndication(), GuiConstraintType.Enabled, getContext().getBtnNextPreviousIndicationEnabledNode());
		addGuiConstraint(getComponent().getCbbIndicationAssessmentType(), GuiConstraintType.Enabled, getContext().getCbbIndicationAssessmentTypeEnabledNode());
		addGuiConstraint(getComponent().getCbbIndicationAssessmentAcceptance(), GuiConstraintType.Enabled, getContext().getCbbIndicationAssessmentTypeEnabledNode());
		addGuiConstraint(getComponent().getCbbIndicationAssessmentMultiFunc(), GuiConstraintType.Enabled, getContext().getIndicationAssessmentMultiFuncEnabledNode());

		/** Affichage en fonction de la license */
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).createUniSynchro(getComponent().getLblIndicationAssessmentAcceptance(), "visible"));
		// Without the indication edition license feature, the assessment type and acceptance
		// labels and combos, the multi-function combo and the mode selector are hidden, and
		// entryRoutine then keeps the bar in assessment mode.
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).createUniSynchro(getComponent().getCbbIndicationAssessmentAcceptance(), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).createUniSynchro(getComponent().getCbbIndicationAssessmentType(), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).createUniSynchro(getComponent().getLblIndicationAssessmentType(), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).createUniSynchro(getComponent().getCbbIndicationAssessmentMultiFunc(), "visible"));

		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).createUniSynchro(getComponent().getCbbModeSelector(), "visible"));
	}

	/**
	 * Created on first use and cached; the GUI constraint and any later caller share this one
	 * node.
	 */
	private IRONode<Boolean> btnCreateIndicationEnableNode;

	/** @return Vrai si le mode d'affichage est correct en fonction du mode de creation d'une indication */
	private IRONode<Boolean> getBtnCreateIndicationEnableNode() {
		// The node recomputes when the creation type or the selected view changes. It returns
		// false only in Cursor mode when no view is selected or the selected view carries the
		// all-salvos id. Manual and AutoSizing always enable the button as far as this node is
		// concerned.
		if (btnCreateIndicationEnableNode == null) {
			btnCreateIndicationEnableNode = new AComputeNode<Boolean>(Boolean.class, getContext().getIndicationCreationTypeNode(),
					DefaultContext.getGlobalContext().getSelectedViewNode()) {
				@Override
				protected Boolean computePropertyValue() {
					final EnumIndicationCreationType creationType = getContext().getIndicationCreationTypeNode().getValue();
					final IView selectedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
					if (creationType == EnumIndicationCreationType.Cursor //
							&& (selectedView == null || selectedView.getSalvoId() == ModelConstants.ALL_SALVOS_ID)) {
						return false;
					}
					return true;
				}
			};
		}
		return btnCreateIndicationEnableNode;
	}

	private INode<Double> getPreferencesSeuilGainNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode();
	}

	private IRONode<ILocalizedString> wtLabelDetectionThicknessNode = null;

	private IRONode<ILocalizedString> getWTLabelDetectionThicknessNode() {
		// Built once and recomputed when the specimen thickness or the detection criterion
		// changes. While the specimen thickness is null it returns the empty localized string.
		// Otherwise it passes the detection criterion through the getDisplayed of an
		// AmpPercentUnit built on the specimen thickness and appends % and the localized wall
		// thickness text.
		if (wtLabelDetectionThicknessNode == null) {
			final AComputeNode<ILocalizedString> result = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					if ((getSpecimenThicknessNode() != null) && (getSpecimenThicknessNode().getValue() != null)) {
						final double threshold = getSpecimenThicknessNode().getValue();
						final String unitStr = getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_WALL_THICKNESS);
						final AmpPercentUnit unit = new AmpPercentUnit(threshold);
						final double criteriaSizingThickness = getContext().getSizingNode().getCriteriaDetectionThicknessNode().getValue();
						final double val = unit.getDisplayed(criteriaSizingThickness);
						return new LocalizedStringConstant(decimalFormatLabel.format(val) + "% " + unitStr);
					}
					return LocalizedStringEmpty.INSTANCE;
				}
			};
			result.addDependency(getSpecimenThicknessNode());
			result.addDependency(getContext().getSizingNode().getCriteriaDetectionThicknessNode());
			wtLabelDetectionThicknessNode = result;
		}
		return wtLabelDetectionThicknessNode;
	}

	private IRONode<ILocalizedString> wtLabelSizingThicknessNode = null;

	private IRONode<ILocalizedString> getWTLabelSizingThicknessNode() {
		// Same label built for the sizing thickness criterion, with the same empty result while
		// the specimen thickness is unknown.
		if (wtLabelSizingThicknessNode == null) {
			final AComputeNode<ILocalizedString> result = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					if ((getSpecimenThicknessNode() != null) && (getSpecimenThicknessNode().getValue() != null)) {
						final double threshold = getSpecimenThicknessNode().getValue();
						final String unitStr = getBundle().getString(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_WALL_THICKNESS);
						final AmpPercentUnit unit = new AmpPercentUnit(threshold);
						final double criteriaSizingThickness = getContext().getSizingNode().getCriteriaSizingThicknessNode().getValue();
						final double val = unit.getDisplayed(criteriaSizingThickness);
						return new LocalizedStringConstant(decimalFormatLabel.format(val) + "% " + unitStr);
					}
					return LocalizedStringEmpty.INSTANCE;
				}
			};
			result.addDependency(getSpecimenThicknessNode());
			result.addDependency(getContext().getSizingNode().getCriteriaSizingThicknessNode());
			wtLabelSizingThicknessNode = result;
		}
		return wtLabelSizingThicknessNode;
	}

	private IRONode<Double> specimenThicknessNode = null;

	private IRONode<Double> getSpecimenThicknessNode() {
		// Gives the specimen thickness in millimetres, or 0 when the auto-sizing license feature
		// is off. With the feature, the piece's own thickness node is preferred. Without it, a
		// parametric piece with Cao2D5 geometry yields a fixed 25, and any other piece asks
		// ImpactTools using the parametric piece. The node recomputes on changes to the impact,
		// the piece, the parametric piece or the license feature.
		if (specimenThicknessNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing).getValue()) {
						final PieceNode<Piece> pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
						final INode<Double> pieceThicknessNode = RelectureViewUtilities.getThicknessNode(pieceNode);
						if (pieceThicknessNode == null) {
							final PieceParametrique piece = pieceNode.getPieceParametriqueNode().getValue();

							if (piece != null && piece.getGeometrie() instanceof Cao2D5) {
								// epaisseur fixe pour une geometrie Cao2D5
								return 25.;
							}

							return ImpactTools.getSpecimenThickness( pieceNode.getPieceParametriqueNode().getValue() );
						} else {
							return pieceThicknessNode.getValue();
						}
					} else {
						return 0.0;
					}
				}
			};
			result.addDependency(DefaultContext.getGlobalContext().getImpactNode());
			result.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
			result.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode());
			result.addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing));
			specimenThicknessNode = result;
		}
		return specimenThicknessNode;
	}

	private IRONode<Double> validatorMaxNode;

	private IRONode<Double> getValidatorMaxNode() {
		// Upper bound for both thickness fields, in the display unit. It is the specimen thickness
		// itself in millimetres, converted through DistanceInchUnit in inches, and 0 when the
		// thickness is unknown. Any other unit throws a RuntimeException. The node recomputes on
		// piece and distance unit changes.
		if (validatorMaxNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					if (getSpecimenThicknessNode() != null && getSpecimenThicknessNode().getValue() != null) {
						if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
							return getSpecimenThicknessNode().getValue();
						} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
							return DistanceInchUnit.get().getDisplayed(getSpecimenThicknessNode().getValue());
						} else {
							throw new RuntimeException();
						}
					}
					return 0.;
				}
			};
			result.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			validatorMaxNode = result;
		}
		return validatorMaxNode;
	}

	private IRONode<Double> resNode = null;

	private IRONode<Double> getResNode() {
		// Resolution follows the distance unit: SwitchedNode returns the constant node registered
		// for the current unit, 0.01 for MILIMETER and 0.0005 for INCH.
		if (resNode == null) {
			final SwitchedNode<EnumUnit, Double> result = new SwitchedNode<EnumUnit, Double>(Double.class, getPreferencesDistanceUnitNode()) {
				{
					addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(precisionMm));
					addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(precisionInch));
				}
			};
			resNode = result;
		}
		return resNode;
	}

	private INumberNode<Double> detectionThicknessNode = null;

	private INumberNode<Double> getDetectionThicknessNode() {
		// Detection thickness as shown in the popup. The raw criterion is wrapped in a node that
		// converts between mm and inch, and values are validated between 0 and the maximum derived
		// from the specimen at the unit's resolution. The node is built once, so the synchro and
		// initWallThicknessValues write through the same instance.
		if (detectionThicknessNode == null) {
			final IRONode<Double> maxNode = getValidatorMaxNode();
			final IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();

			final DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxNode, minNode, getResNode());

			detectionThicknessNode = new NumberValidatedNode<Double>(//
					NodeFactory.getInstance().createMmInchNode(getContext().getSizingNode().getCriteriaDetectionThicknessNode()), //
					validatorNode, this);
		}
		return detectionThicknessNode;
	}

	private INumberNode<Double> sizingThicknessNode = null;

	private INumberNode<Double> getSizingThicknessNode() {
		// Sizing thickness uses the detection thickness node as its minimum, so a sizing value
		// below the current detection value fails validation. With detection at 8 and a 20 mm
		// specimen, valid sizing values lie between 8 and 20 mm.
		if (sizingThicknessNode == null) {
			final IRONode<Double> maxNode = getValidatorMaxNode();
			final IRONode<Double> minNode = getDetectionThicknessNode();

			final DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxNode, minNode, getResNode());

			sizingThicknessNode = new NumberValidatedNode<Double>( //
					NodeFactory.getInstance().createMmInchNode(getContext().getSizingNode().getCriteriaSizingThicknessNode()), //
					validatorNode, this);
		}
		return sizingThicknessNode;
	}

	/**
	 * Node to get IAxisPositionAccessor on the first group file, direction Scanning
	 */
	private IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode() {
		// Not cached: the accessor node is fetched from the cursor manager's context for indices
		// 0, 0 on every call, including each call from the compute methods below.
		final ICursorGrObjNodeContext cursorNodeManagerContext = getCursorNodeManager().getContext();
		return cursorNodeManagerContext.getScanningPositionAccessorNode(0, 0);
	}

	private CursorGrObjNodeManager getCursorNodeManager() {
		return RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager();
	}

	private IRONode<Double> maxScanningNode;

	private IRONode<Double> getMaxScanningNode() {
		// Upper bound for the minimal scan: the absolute last position of the scanning axis,
		// converted to inches when that unit is preferred. Without an accessor it returns
		// Double.MAX_VALUE, so the upper check accepts any value. The node recomputes on accessor,
		// data file and distance unit changes, and any unit other than mm or inch throws.
		if (maxScanningNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
						final IAxisPositionAccessor acc = getScanningPositionAccessorNode().getValue();
						if (acc == null) {
							return Double.MAX_VALUE;
						}
						return Math.abs(acc.getLastPosition());
					} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
						final IAxisPositionAccessor acc = getScanningPositionAccessorNode().getValue();
						if (acc == null) {
							return Double.MAX_VALUE;
						}
						return DistanceInchUnit.get().getDisplayed(Math.abs(acc.getLastPosition()));

					} else {
						throw new RuntimeException();
					}
				}
			};
			result.addDependency(getScanningPositionAccessorNode());
			result.addDependency(RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			maxScanningNode = result;
		}
		return maxScanningNode;
	}

	private IRONode<Double> minScanningNode;

	private IRONode<Double> getMinScanningNode() {
		// Lower bound and resolution for the minimal scan: the absolute scanning step, converted
		// to inches when needed. Without an accessor it falls back to Double.MIN_VALUE, which is
		// the smallest positive double, not a negative number.
		if (minScanningNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
						final IAxisPositionAccessor acc = getScanningPositionAccessorNode().getValue();
						if (acc == null) {
							return Double.MIN_VALUE;
						}
						return Math.abs(acc.getPositionStep());
					} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
						final IAxisPositionAccessor acc = getScanningPositionAccessorNode().getValue();
						if (acc == null) {
							return Double.MIN_VALUE;
						}
						return DistanceInchUnit.get().getDisplayed(Math.abs(acc.getPositionStep()));
					} else {
						throw new RuntimeException();
					}
				}
			};
			result.addDependency(getScanningPositionAccessorNode());
			result.addDependency(RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			minScanningNode = result;
		}
		return minScanningNode;
	}

	private INumberNode<Double> advancedSizingMinimalScanNode = null;

	private INumberNode<Double> getAdvancedSizingMinimalScanNode() {
		// The same min node serves as both minimum and resolution. The overridden verify accepts a
		// null value or a missing bound, and otherwise any value from half the step up to the last
		// position. With a 0.5 mm step and a last position of 300 mm, values from 0.25 to 300
		// pass.
		if (advancedSizingMinimalScanNode == null) {
			final DoubleValidatorNode validatorNode = new DoubleValidatorNode(getMaxScanningNode(), getMinScanningNode(), getMinScanningNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected BasicDoubleValidator createValidator(final Double max, final Double min, final Double res) {
					return new BasicDoubleValidator(max, min, res) {
						@Override
						public boolean verify(final Double value) {
							if (value == null || getMinValue() == null || getMaxValue() == null) {
								return true;
							}
							return (value >= getMinValue() / 2) && (value <= getMaxValue());
						}
					};
				}
			};

			advancedSizingMinimalScanNode = new NumberValidatedNode<Double>(//
					NodeFactory.getInstance().createMmInchNode(getContext().getSizingNode().getAdvancedSizingMinimalScanNode()), //
					validatorNode, this);
		}
		return advancedSizingMinimalScanNode;
	}

	/**
	 * Increment-axis counterpart of getScanningPositionAccessorNode, also fetched anew on each
	 * call for indices 0, 0.
	 */
	private IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode() {
		final ICursorGrObjNodeContext cursorNodeManagerContext = getCursorNodeManager().getContext();
		return cursorNodeManagerContext.getIncrementPositionAccessorNode(0, 0);
	}

	private IRONode<Double> maxIncrementNode;

	private IRONode<Double> getMaxIncrementNode() {
		// Increment-axis maximum, with the same rules as the scanning maximum: the absolute last
		// position in the display unit, and Double.MAX_VALUE when there is no accessor.
		if (maxIncrementNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
						final IAxisPositionAccessor access = getIncrementPositionAccessorNode().getValue();
						if (access == null) {
							return Double.MAX_VALUE;
						}

						return Math.abs(access.getLastPosition());
					} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
						final IAxisPositionAccessor access = getIncrementPositionAccessorNode().getValue();
						if (access == null) {
							return Double.MAX_VALUE;
						}
						return DistanceInchUnit.get().getDisplayed(Math.abs(access.getLastPosition()));
					} else {
						throw new RuntimeException();
					}
				}
			};
			result.addDependency(getIncrementPositionAccessorNode());
			result.addDependency(RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			maxIncrementNode = result;
		}
		return maxIncrementNode;
	}

	private IRONode<Double> minIncrementNode;

	private IRONode<Double> getMinIncrementNode() {
		// Increment-axis step, which getMinNode chooses as the minimal index lower bound on
		// two-axis impacts; it falls back to Double.MIN_VALUE when there is no accessor.
		if (minIncrementNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
						final IAxisPositionAccessor access = getIncrementPositionAccessorNode().getValue();
						if (access == null) {
							return Double.MIN_VALUE;
						}
						return Math.abs(access.getPositionStep());
					} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
						final IAxisPositionAccessor access = getIncrementPositionAccessorNode().getValue();
						if (access == null) {
							return Double.MIN_VALUE;
						}
						return DistanceInchUnit.get().getDisplayed(Math.abs(access.getPositionStep()));
					} else {
						throw new RuntimeException();
					}
				}
			};
			result.addDependency(getIncrementPositionAccessorNode());
			result.addDependency(RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			minIncrementNode = result;
		}
		return minIncrementNode;
	}

	/*
	 * Node to control the max value of step between two salvos. Uses the cursor of group 32, falling back to group 0.
	 */
	private IRONode<Double> maxShotNode;

	/**
	 * The Shot cursor is looked up only when a single RWT group is available, first under the
	 * numerization gate group and then under group 0. If there is no single group, or neither
	 * lookup finds a cursor, it returns Double.MAX_VALUE without unit conversion. A found cursor's
	 * maximum is made absolute and converted to inches when needed.
	 */
	private IRONode<Double> getMaxShotNode() {
		if (maxShotNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					double max = Double.MAX_VALUE;

					if (CaptureSizingUtil.hasOnlyOneGroupRWTAvailable()) {

						final RWTInfo rwtinfo = CaptureSizingUtil.buildRWTInfo();

						ConvertedCursorNode<Double, Double> cursorNode = getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot);
						if (cursorNode == null)
							cursorNode = getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, 0, 0, EnumDimension.Shot);

						if (cursorNode == null) {
							return max;
						}

						max = cursorNode.getMaxValueNode().getValue();
					} else {
						return max;
					}

					if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
						return Math.abs(max);
					} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return DistanceInchUnit.get().getDisplayed(Math.abs(max));
					} else {
						throw new RuntimeException();
					}
				}
			};
			result.addDependency(RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			maxShotNode = result;
		}
		return maxShotNode;
	}

	/*
	 * Node to control the min value of step between two salvos. Uses the cursor of group 32, falling back to group 0.
	 */
	private IRONode<Double> minShotNode;

	/**
	 * The shot step defaults to 1. When a single RWT group is available, it is replaced by the
	 * absolute step of the first Shot cursor found, trying the numerization gate group and then
	 * group 0. The result is then converted to the display unit. getInitIncrement repeats the same
	 * lookup to seed the default.
	 */
	private IRONode<Double> getMinShotNode() {
		if (minShotNode == null) {
			final AComputeNode<Double> result = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					double step = 1.;

					if (CaptureSizingUtil.hasOnlyOneGroupRWTAvailable()) {

						final RWTInfo rwtinfo = CaptureSizingUtil.buildRWTInfo();

						ConvertedCursorNode<Double, Double> cursorNode = getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot);
						if (cursorNode != null) {
							step = Math.abs(getCursorNodeManager().getStepCursor(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumDimension.Shot));
						} else {
							cursorNode = getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, 0, 0, EnumDimension.Shot);
							if (cursorNode != null) {
								step = Math.abs(getCursorNodeManager().getStepCursor(rwtinfo.salvo, 0, EnumDimension.Shot));
							}
						}
					}

					if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
						return Math.abs(step);
					} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return DistanceInchUnit.get().getDisplayed(Math.abs(step));
					} else {
						throw new RuntimeException();
					}
				}
			};
			result.addDependency(RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode());
			result.addDependency(getPreferencesDistanceUnitNode());
			minShotNode = result;
		}
		return minShotNode;
	}

	private IRONode<Double> minNode;

	/**
	 * Picks the lower bound for the minimal index by geometry: the increment-axis step on two-axis
	 * impacts, otherwise the shot step. The node depends on both candidate nodes, so it refreshes
	 * when either of them changes.
	 */
	private IRONode<Double> getMinNode() {
		if (minNode == null) {
			minNode = new AComputeNode<Double>(Double.class, this, getMinShotNode(), getMinIncrementNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					final boolean isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());
					if (isTwoAxes) {
						return getMinIncrementNode().getValue();
					} else {
						return getMinShotNode().getValue();
					}
				}
			};
		}
		return minNode;
	}

	private IRONode<Double> maxNode;

	/**
	 * Same choice for the upper bound: the increment-axis last position on two-axis impacts,
	 * otherwise the shot cursor's maximum.
	 */
	private IRONode<Double> getMaxNode() {
		if (maxNode == null) {
			maxNode = new AComputeNode<Double>(Double.class, this, getMaxShotNode(), getMaxIncrementNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					final boolean isTwoAxes = ImpactTools.isTwoAxes( DefaultContext.getGlobalContext().getImpactNode().getValue() );
					if( isTwoAxes ) {
						return getMaxIncrementNode().getValue();
					}
					return getMaxShotNode().getValue();
				}
			};
		}
		return maxNode;
	}

	private INumberNode<Double> advancedSizingMinimalIndexNode = null;

	private INumberNode<Double> getAdvancedSizingMinimalIndexNode() {
		if (advancedSizingMinimalIndexNode == null) {
			// The minimal index validator accepts values from half the chosen step up to the
			// chosen maximum. A one-axis impact in millimetres without a single RWT group has step
			// 1 and maximum Double.MAX_VALUE, so any value from 0.5 upward passes.
			final DoubleValidatorNode validatorNode = new DoubleValidatorNode(getMaxNode(), getMinNode(), getMinNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected BasicDoubleValidator createValidator(final Double max, final Double min, final Double res) {
					return new BasicDoubleValidator(max, min, res) {
						@Override
						public boolean verify(final Double value) {
							if (value == null || getMinValue() == null || getMaxValue() == null) {
								return true;
							}
							return (value >= getMinValue() / 2) && (value <= getMaxValue());
						}
					};
				}
			};

			advancedSizingMinimalIndexNode = new NumberValidatedNode<Double>(//
					NodeFactory.getInstance().createMmInchNode(getContext().getSizingNode().getAdvancedSizingMinimalIndexNode()), //
					validatorNode, this);
		}
		return advancedSizingMinimalIndexNode;
	}

	/**
	 * Read fresh on each call, so every handler sees the selection as it stands when its event
	 * arrives.
	 */
	private ICaptureContextSelection getContextSelection() {
		return managerIndications.getIndicationSelection().getContextSelectionNode().getValue();
	}

	@Override
	protected void preInitModel() {
		// Do nothing
	}

	@Override
	protected void entryRoutine() {
		// With the edition license, entering the bar opens creation mode when nothing is selected
		// and assessment mode otherwise. Without the license, assessment mode is set in both
		// cases.
		if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).getValue()) {
			if (getContextSelection().hasNoSelection()) {
				getContext().getEditionModeNode().setValue(EditionMode.Ind_Creation);
			} else {
				// Indication selectionnee alors on est en mode evaluation
				getContext().getEditionModeNode().setValue(EditionMode.Ind_Assessment);
			}
		} else {
			// Sinon on est toujours en mode consultation des indications
			getContext().getEditionModeNode().setValue(EditionMode.Ind_Assessment);
		}
	}

	@EventTopicSubscriber(topic = "Analysis_RoiCreation_Auto")
	public void onAcquisitionImageurRoiCreationAuto(final String topic, final String fullFilename) {
		// Replays a creation log. The running creation service is stopped first, then the
		// indication log restores indications from the given file using a consign built from the
		// current sizing settings. createIndicationRoi logs each created indication under this
		// same topic name.
		final CaptureRoiCreationService serviceCreation = CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService();
		serviceCreation.stopService();

		managerIndications.getIndicationService().getCaptureIndicationLog().restoreFromLog(fullFilename,
				CaptureConsignCreationROI.build(getContext().getSizingNode().getValue()));

	}

	/** Creer l'indication de ROI pour la relecture */
	private void createIndicationRoi() {
		final CaptureRoiCreationService serviceCreation = CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService();

		// The create button works as a toggle: when it is unselected, a creation starts; when it
		// is selected, the running service stops. The button is selected at once, before the
		// service reports Start to the status listener set up in install().
		if (!getComponent().getBtnCreateIndication().isSelected()) {
			getComponent().getBtnCreateIndication().setSelected(true);
			// 1- Creation et demarrage du service
			// 1.1: build config
			final CaptureConsignCreationROI captureConsignCreationROI = CaptureConsignCreationROI.build(getContext().getSizingNode().getValue());
			RelectureViewProvider.getSingleton().getUtilities().getManagerIndications().getIndicationSelection().selectOnlyIndication(null);

			serviceCreation.startService(captureConsignCreationROI, new ICreationCB() {
				@Override
				public void setRoiViewContext(final ICaptureRoiViewContext viewContextMaster) {
					viewContextMaster.getSelectedNode().setValue(true);

					if (captureConsignCreationROI.getConsignSizing().isPresent()) {
						final Sizing sizing = captureConsignCreationROI.getConsignSizing().get();
						if (sizing.isActivated()) {
							viewContextMaster.getLockedNode().setValue(true);
						}
					}

					// Creation de l'indication sur cette vue
					final ICaptureIndication captureIndication = managerIndications.getIndicationFactory()
							.buildIndication(viewContextMaster, captureConsignCreationROI, CaptureIndicationType.None);

					// Creation en End To End
					CaptureOperatorUtil.launchAllOperators(captureIndication);

					if (captureIndication != null) {
						captureIndication.getIndicationManager().getIndicationService().getCaptureIndicationLog().generateLogCreation(captureIndication, "Analysis_RoiCreation_Auto");
					}
				}
			});
		} else {
			// A second press stops the service; when it reports Stop or Idle, the status listener
			// deselects the button and re-enables the controls.
			serviceCreation.stopService();
		}
	}

	@EventTopicSubscriber(topic = "Analysis_RoiCreation")
	public void onRelectureCreateIndication(final String topic, final Object data) {
		// Dispatches on the creation type. Manual and AutoSizing go through the ROI creation
		// service, while Cursor publishes the cursor edition ROI topic and shows all three cursors
		// again. Any other value does nothing.
		final EnumIndicationCreationType mode = getContext().getIndicationCreationTypeNode().getValue();
		switch (mode) {
		case Manual:
		case AutoSizing:
			createIndicationRoi();
			break;
		case Cursor:
			final String command = "Analysis_CursorEdition_CreateRoi";
			EventBus.publish(command, null);
			resetAllCursorsVisible();
			break;
		default:
			break;
		}
	}

	@EventTopicSubscriber(topic = "Analysis_Sizing_WT_Settings")
	public void onRelectureSizingWTSettings(final String topic, final Object data) {
	}

	@EventTopicSubscriber(topic = "Analysis_Sizing_WT_Init")
	public void onRelectureSizingWTInit(final String topic, final Object data) {
		// Recomputes the wall thickness defaults on request, without the availability check that
		// the listeners apply.
		initWallThicknessValues();
	}

	@EventTopicSubscriber(topic = "Analysis_Indication_Assessment_Multi_Func_Popup")
	public void onRelectureIndicationAssessmentMultiFuncPopup(final String topic, final Object data) {
	}

	@EventTopicSubscriber(topic = "Analysis_Indication_Assessment_Multi_Func_Edit")
	public void onRelectureIndicationAssessmentMultiFuncEdit(final String topic, final Object data) {
		// Shows the remark popup; its text field already holds the shared notes through the remark
		// synchro.
		final IndicationRemarkPopup indicationRemarkPopup = getComponent().getIndicationRemarkPopup();
		this.getFrameImpact().putPanel(indicationRemarkPopup);
	}

	@EventTopicSubscriber(topic = "Analysis_Indication_Assessment_Multi_Func_Edit_Ok")
	public void onRelectureIndicationAssessmentMultiFuncEditOk(final String topic, final Object data) {
		// The popup text replaces the notes of the single selected indication, or of every
		// selected indication in a multi-selection. With nothing selected, no notes change, but
		// the popup still closes.
		final String text = getComponent().getIndicationRemarkPopup().getFtfName().getText();

		final ICaptureContextSelection context = getContextSelection();
		if (context.hasOneSelection()) {
			if (context.getSelectedIndication().isPresent()) {
				context.getSelectedIndication().get().setNotes(text);
			}
		} else if (context.hasMultiSelection()) {
			for (final ICaptureIndication indication : context.getAllSelectedIndications()) {
				indication.setNotes(text);
			}
		}
		getFrameImpact().removePanel(getComponent().getIndicationRemarkPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Indication_Assessment_Multi_Func_Edit_Cancel")
	public void onRelectureIndicationAssessmentMultiFuncEditCancel(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getIndicationRemarkPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Indication_Assessment_Multi_Func")
	public void onRelectureIndicationAssessmentMultiFunc(final String topic, final Object data) {
		// Runs the current multi-function choice without checking the executable flag that the
		// change listener checks.
		excuteIndicationAssessmentMultiFunc(getContext().getIndicationAssessmentMultiFuncNode().getValue());
	}

	/**
	 * Maps each multi-function choice to a topic and publishes it with null data, so the matching
	 * subscriber does the work. EDIT opens the remark popup, DELETE reaches
	 * onRelectureDeleteIndication, and IMAGE opens the image chooser. Any value outside these four
	 * throws. Each published command is logged at info level with the current time in
	 * milliseconds.
	 */
	private void excuteIndicationAssessmentMultiFunc(final EnumIndicationAssessmentMultiFunc func) {
		String command;
		switch (func) {
		case EDIT:
			command = "Analysis_Indication_Assessment_Multi_Func_Edit";
			break;
		case DELETE:
			command = "Analysis_DeleteIndication";
			break;
		case MERGE:
			command = "Analysis_IndicationsPopup_Merge";
			break;
		case IMAGE:
			command = "Indications_Assessment_Popup_Add";
			break;
		default:
			throw new UnsupportedOperationException();
		}
		EventBus.publish(command, null);
		Logger.getLogger(UiIndicationEditionBarPr.class.getName()).info("COMMAND " + command + " TIME " + System.currentTimeMillis());
	}

	private void initWallThicknessValues() {
		// Derives the defaults from the specimen. Both thicknesses start at 75% of it, so 20 mm
		// gives 15 mm, converted by convertMm2Ic because the validated wrappers take display
		// units. The minimal scan is the absolute scanning step, and the minimal index comes from
		// getInitIncrement. These two are written to the raw sizing nodes, not through the
		// validated wrappers.
		final double initThickness = 0.75 * getSpecimenThicknessNode().getValue();
		getDetectionThicknessNode().setValue(convertMm2Ic(initThickness));
		getSizingThicknessNode().setValue(convertMm2Ic(initThickness));
		final double initScanning = Math.abs(getScanningPositionAccessorNode().getValue().getPositionStep());
		getContext().getSizingNode().getAdvancedSizingMinimalScanNode().setValue(initScanning);
		final double initIncrement = Math.abs(getInitIncrement(initScanning));
		getContext().getSizingNode().getAdvancedSizingMinimalIndexNode().setValue(initIncrement);
	}

	private double getInitIncrement(final double initScanning) {
		double initIncrement;
		// Index step: the increment-axis step on two-axis impacts, otherwise the shot cursor step
		// found as in getMinShotNode, with 1 as the default.
		final boolean isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());
		if (isTwoAxes) {
			initIncrement = Math.abs(getIncrementPositionAccessorNode().getValue().getPositionStep());
		} else {
			double step = 1.;

			if (CaptureSizingUtil.hasOnlyOneGroupRWTAvailable()) {

				final RWTInfo rwtinfo = CaptureSizingUtil.buildRWTInfo();

				ConvertedCursorNode<Double, Double> cursorNode = getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot);
				if (cursorNode != null) {
					step = Math.abs(getCursorNodeManager().getStepCursor(rwtinfo.salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumDimension.Shot));
				} else {
					cursorNode = getCursorNodeManager().getFirstCursorNode(rwtinfo.salvo, 0, 0, EnumDimension.Shot);
					if (cursorNode != null) {
						step = Math.abs(getCursorNodeManager().getStepCursor(rwtinfo.salvo, 0, EnumDimension.Shot));
					}
				}
			}
			initIncrement = step;
		};

		final Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
		// In FTP LL mode the increment becomes the multiple of itself closest to the scanning
		// step. Scanning 1.0 with increment 0.3 gives round(3.33) = 3 and returns 0.9. Scanning
		// 0.2 with increment 0.3 gives round(0.67) = 1 and returns 0.3.
		if (rafale != null && ImpactView2DTools.isFTPModeLL(rafale)) {
			// round to an integer par combien de tirs
			final int multiple = (int) Math.round(initScanning / initIncrement);
			return multiple * initIncrement;
		} else {
			return initIncrement;
		}
	}

	/**
	 * Converts a millimetre value to the display unit: it is returned unchanged for millimetres
	 * and goes through DistanceInchUnit's displayed value for inches. Any other unit throws a
	 * RuntimeException.
	 */
	private double convertMm2Ic(final double value) {
		if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.MILIMETER) {
			return value;
		} else if (getPreferencesDistanceUnitNode().getValue() == EnumUnit.INCH) {
			return DistanceInchUnit.get().getDisplayed(value) / precisionInch * precisionInch;
		} else {
			throw new RuntimeException();
		}
	}

	private EnumUnitNode getPreferencesDistanceUnitNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
	}

	@EventTopicSubscriber(topic = "Analysis_Advanced_Sizing_Popup_Ok")
	public void onRelectureAdvancedSizingPopupOk(final String topic, final Object data) {
	}

	@EventTopicSubscriber(topic = "Analysis_Advanced_Sizing_Popup_Cancel")
	public void onRelectureAdvancedSizingPopupCancel(final String topic, final Object data) {
	}

	@EventTopicSubscriber(topic = "Analysis_Sizing_Settings")
	public void onRelectureSizingSettings(final String topic, final Object data) {
		// entry() is called on the context before the popup opens, and it pairs with undo() on the
		// same context in the cancel handler. The popup's mode is then set from the current sizing
		// type.
		getContext().entry();
		getFrameImpact().putPanel(getComponent().getSettingsPopup(), false);
		getComponent().getSettingsPopup().setMode(getContext().getSizingNode().getTypeSizingNode().getValue());
	}

	@EventTopicSubscriber(topic = "Analysis_Sizing_Popup_Ok")
	public void onRelectureSizingPopupOk(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getSettingsPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Sizing_Popup_Cancel")
	public void onRelectureSizingPopupCancel(final String topic, final Object data) {
		// Cancel calls undo only while this presenter is showing; the popup is removed in either
		// case.
		if (isPresenterShowing()) {
			getContext().undo();
		}
		getFrameImpact().removePanel(getComponent().getSettingsPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_DeleteIndication")
	public void onRelectureDeleteIndication(final String topic, final Object data) {
		final ICaptureContextSelection contextSelection = getContextSelection();

		// The indication to select next is chosen before removal, while list positions still hold.
		// A single selection uses the selection's next indication. A multi-selection takes the
		// entry after the last selected one in the manager's list and wraps to the first: with 5
		// indications and the last selected at index 4, index 0 is picked. With no selection,
		// nothing is picked.
		final int size = contextSelection.getAllSelectedIndications().size();
		ICaptureIndication nextIndication = null;
		if (contextSelection.hasOneSelection()) {
			if (contextSelection.hasNextIndication()) {
				nextIndication = contextSelection.getNextIndication().get();
			}
		} else if (contextSelection.hasMultiSelection()) {
			final ICaptureIndication lastIndication = contextSelection.getAllSelectedIndications().get(size - 1);
			final int index = managerIndications.getIndications().indexOf(lastIndication);
			if (index < (managerIndications.getIndications().size() - 1)) {
				nextIndication = managerIndications.getIndications().get(index + 1);
			} else if (index == (managerIndications.getIndications().size() - 1)) {
				nextIndication = managerIndications.getIndications().get(0);
			}
		}

		managerIndications.removeIndications(contextSelection.getAllSelectedIndications());
		if (nextIndication != null) {
			managerIndications.getIndicationSelection().selectOnlyIndication(nextIndication);
		}
	}

	@EventTopicSubscriber(topic = "Analysis_PreviousIndication")
	public void onRelecturePreviousIndication(final String topic, final Object data) {
		final ICaptureContextSelection contextSelection = getContextSelection();
		// Navigation moves only when at least one indication exists and at most one is selected; a
		// multi-selection blocks it.
		if (managerIndications.getCountIndications() > 0 && (contextSelection.hasNoSelection() || contextSelection.hasOneSelection()) && contextSelection.hasPreviousIndication()) {
			managerIndications.getIndicationSelection().selectOnlyIndication(contextSelection.getPreviousIndication().get());
		}
	}

	@EventTopicSubscriber(topic = "Analysis_Show_Indications_Table")
	public void onRelectureShowIndicationTable(final String topic, final Object data) {
		// With a decorated window the table opens in the separate indication frame; otherwise the
		// same list is shown as a panel in the main frame. A single selected indication is then
		// forced into the table's editor.
		if (getIndicationFrameAvailableNode().getValue()) {
			getFrameImpact().getExternalIndicationFrame().doShow();
		} else {
			getFrameImpact().putPanel(getComponent().getUiListIndications());
		}
		getComponent().getBtnShowIndicationTable().setSelected(getComponent().getBtnShowIndicationTable().isSelected());

		final ICaptureContextSelection context = managerIndications.getIndicationSelection().getContextSelectionNode().getValue();
		if (context.hasOneSelection() && context.getSelectedIndication().isPresent()) {
			getComponent().getUiListIndications().getCaptureIndicationEditor().forceSelectionIndication(context.getSelectedIndication().get());
		}
	}

	@EventTopicSubscriber(topic = "Analysis_SelectIndication")
	public void onRelectureSelectIndication(final String topic, final Object data) {
		final ICaptureContextSelection contextSelection = getContextSelection();
		// Moves the cursor to the peak only when exactly one indication is selected and that
		// indication is visible.
		if (contextSelection.hasOneSelection() && contextSelection.getSelectedIndication().isPresent() && contextSelection.getSelectedIndication().get().isVisible()) {
			managerIndications.getIndicationService().moveCursorToPeakSelection(contextSelection.getSelectedIndication().get());
		}
	}

	@EventTopicSubscriber(topic = "Analysis_NextIndication")
	public void onRelectureNextIndication(final String topic, final Object data) {
		final ICaptureContextSelection contextSelection = getContextSelection();
		if (managerIndications.getCountIndications() > 0 && (contextSelection.hasNoSelection() || contextSelection.hasOneSelection()) && contextSelection.hasNextIndication()) {
			managerIndications.getIndicationSelection().selectOnlyIndication(contextSelection.getNextIndication().get());
		}
	}

	@EventTopicSubscriber(topic = "Indications_Assessment_Popup_Add")
	public void onIndicationsAssessmentPopupAddImage(final String topic, final Object data) {
		// The link box is cleared each time the chooser opens, so it always starts unchecked.
		getComponent().getImageChooserPopup().getBoxLink().setSelected(false);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Indications_Assessment_Popup_Caracterize_AddImagePopup_Validate")
	public void onIndicationsAssessmentPopupAddImageValider(final String topic, final Object data) {
		// Each selected indication gets a new list. It holds the chosen file's name alone, or
		// nothing when the link box is checked, and it replaces any images the indication had.
		final String imageName = getComponent().getImageChooserPopup().getSelectedFile().getName();
		final ICaptureContextSelection context = getContextSelection();
		for (final ICaptureIndication indication : context.getAllSelectedIndications()) {
			final List<String> img = new ArrayList<String>();
			if (!getComponent().getImageChooserPopup().getBoxLink().isSelected()) {
				img.add(imageName);
			}
			indication.setImages(img);
		}
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Indications_Assessment_Popup_Caracterize_AddImagePopup_Cancel")
	public void onIndicationsAssessmentPopupAddImageAnnuler(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_IndicationEdition_Close")
	public void onIndicationEditionClose(final String topic, final Object data) {
		// Closing is ignored while the sizing settings popup is showing. Otherwise the creation
		// service is stopped and the global edition mode becomes Analysis in review mode, Scan in
		// acquisition mode, or None in any other mode.
		if (getComponent().getSettingsPopup().isShowing()) {
			return;
		}
		final CaptureRoiCreationService serviceCreation = CaptureRoiGrObjGlobalManager.getInstance().getCaptureRoiCreationService();
		serviceCreation.stopService();
		EditionMode editionMode;
		if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture()) {
			editionMode = EditionMode.Analysis;
		} else if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
			editionMode = EditionMode.Scan;
		} else {
			editionMode = EditionMode.None;
		}
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(editionMode);
	}

	private INode<Boolean> indicationFrameAvailableNode = null;

	/**
	 * @return Node qui indique si le frame est disponible.
	 */
	private INode<Boolean> getIndicationFrameAvailableNode() {
		if (indicationFrameAvailableNode == null) {
			// Built once as a BooleanAndNode over the single window-decorated node, so the frame
			// counts as available exactly when the window is decorated.
			indicationFrameAvailableNode = new BooleanAndNode(getApplication().getAppPropertyNodesProvider().getWindowDecoratedNode());
		}
		return indicationFrameAvailableNode;
	}

	@Override
	public IndicationContext createContext() {
		return new IndicationContext();
	}
}
