/*
 * Builds the indication edition bar: a Swing toolbar row holding a mode selector, then a creation
 * panel and an assessment panel. The constructor shows the OK button, hides the back button and
 * builds the whole row at once. Nearly every getter creates its widget on first call and caches
 * it, so callers that attach listeners get the same instance the layout holds. setMode records the
 * chosen sub-mode and shows exactly one of the two panels. Sizes come from the edition bar
 * resource manager, and the popups, settings popup and indication list are also built lazily on
 * request.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.ACVEditionBar;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.iconComboBox.ACVIconComboBoxButton;
import priroVio.gui.iconComboBox.IIconComboBoxButtonFactory;
import priroVio.gui.iconComboBox.IIconComboBoxLocalizator;
import priroVio.gui.iconComboBox.IconComboBox;
import priroVio.gui.iconComboBox.IconComboBoxButtonFactory;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.IndicationAssessmentImageChooserPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.IndicationRemarkPopup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.m2m.capture.license.LICFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * The factory, buttonHeight, buttonWidth, lblFontSize, padding and editionBarHeight used below are
 * not declared here, so they come from the ACVEditionBar hierarchy.
 */
public class UiIndicationEditionBar extends ACVEditionBar {

    private ACVComboBox<EditionMode> cbbModeSelector;
    private CVMatrixPanel creationPanel;
    private CVMatrixPanel assessmentPanel;
    /**
     * Stays null until setMode is first called, so getMode returns null before that; nothing here
     * keeps it in step with the selection in cbbModeSelector.
     */
    private EditionMode mode;
    public static final String PN_MODE = "mode";

    private JLabel lblIndicationCreatedBy;
    private JLabel lblIndicationAssessmentType;
    private JLabel lblIndicationAssessmentAcceptance;

    private ACVComboBox<EnumIndicationCreationType> cbbIndicationCreationTypeMode;
    private ACVComboBox<CaptureIndicationTypeUtil.CaptureIndicationType> cbbIndicationAssessmentType;
    private ACVComboBox<CaptureIndicationTools.UIStateIndication> cbbIndicationAssessmentAcceptance;

    private ACVLabel lblIndicationCreationDescFirstLine;
    private ACVLabel lblIndicationCreationDescSecondLine;
    private ACVLabel lblIndicationCreationDescThirdLine;

    /**
     * Action picker for the assessment panel; its items and icons are set up in
     * getCbbIndicationAssessmentMultiFunc.
     */
    private IconComboBox<EnumIndicationAssessmentMultiFunc> cbbIndicationAssessmentMultiFunc;

    /**
     * Declaration order here is EDIT, DELETE, MERGE, IMAGE, but the combo lists DELETE, EDIT,
     * IMAGE, MERGE because its model is filled element by element rather than from values().
     */
    public enum EnumIndicationAssessmentMultiFunc{
        EDIT,
        DELETE,
        MERGE,
        IMAGE
    }

    private IndicationRemarkPopup indicationRemarkPopup;
    private ImageChooserPopup imageChooserPopup;

    private ACVIconButton btnCreateIndication;
    private ACVTextButton btnSelectedIndication;
    private ACVIconButton btnIndicationTable;
    private ACVIconButton btnPreviousIndication;
    private ACVIconButton btnNextIndication;

    private UiListeIndications uiListIndications;

    private ACVIconButton btnIndicationCreationSettings;
    private ACVIconButton btnDelIndication;
    private UiSettingsPopup uiSettingsPopup;
    private CVMatrixPanel bottomCenterPanel;

    /**
     * These initializers run after the superclass constructor and before the constructor body, so
     * the widths are already set when initIHM builds the combos. Each value is cast to Integer and
     * unboxed, so a non-Integer property throws ClassCastException and a null one throws
     * NullPointerException.
     */
    private final int modeSelectorWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.ModeSelectorWidth);
    private final int creationTypeSelectorWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.CreationTypeSelectorWidth);
    private final int assessmentTypeSelectorWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.AssessmentTypeSelectorWidth);
    private final int assessmentAcceptanceSelectorWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.AssessmentAcceptanceSelectorWidth);
    private final int fontSizeDesc = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.FontSize);

    public UiIndicationEditionBar(){
        // Builds every widget of both panels immediately, because getBottomCenterPanel calls all
        // the panel getters.
        initIHM();
    }

    private void initIHM(){
        getOkButton().setVisible(true);

        getBtnBack().setVisible(false);

        // add without a constraint places the row in BorderLayout.CENTER, so it takes all the
        // space the contents panel gives.
        getContentsPanel().setLayout(new BorderLayout());
        getContentsPanel().add(getBottomCenterPanel());
    }

    /**
     * Like the other lazy getters, it checks for null without synchronization, so it relies on
     * single-threaded access, as Swing components do.
     */
    private CVMatrixPanel getBottomCenterPanel(){
        if(bottomCenterPanel == null){
            bottomCenterPanel = new CVMatrixPanel();

            // Centers the buttons vertically. For example, with a bar height of 51 and a button
            // height of 30, integer division gives (51 - 30) / 2 = 10 pixels of top inset.
            int top = (editionBarHeight - buttonHeight) / 2;
            bottomCenterPanel.setBorder(new EmptyBorder(top, padding, 0, 0));
            // A zero horizontal gap here means any spacing between widgets comes from each child
            // panel's own layout gap.
            bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            bottomCenterPanel.add(getCbbModeSelector());
            bottomCenterPanel.add(getCreationPanel());
            // Both panels sit in the same row; setMode picks which one shows by toggling
            // visibility rather than swapping components.
            bottomCenterPanel.add(getAssessmentPanel());
        }
        return bottomCenterPanel;
    }

    public ACVComboBox<EditionMode> getCbbModeSelector(){
        if(cbbModeSelector == null){
            int widthComboBox = modeSelectorWidth;
            cbbModeSelector = factory.createEnumCombobox(EditionMode.class, widthComboBox, buttonHeight, lblFontSize, true, ACVComboBox.ArrowDirection.UP);
            // The list model limits the choices to the two sub-modes, which are the only values
            // setMode accepts, even though the factory is given the whole EditionMode enum.
            cbbModeSelector.setListModel(new CVCbbListModel<>(new EditionMode[]{
                    EditionMode.Ind_Creation,
                    EditionMode.Ind_Assessment}));
        }
        return cbbModeSelector;
    }

    /**
     * The field is assigned before the switch. An unsupported value still overwrites mode before
     * the exception, and a null argument sets mode to null and then throws NullPointerException
     * when the switch runs.
     */
    public void setMode(EditionMode editionMode){
        this.mode = editionMode;

        switch(editionMode){
            case Ind_Assessment:
                getCreationPanel().setVisible(false);
                getAssessmentPanel().setVisible(true);
                break;

            case Ind_Creation:
                getCreationPanel().setVisible(true);
                getAssessmentPanel().setVisible(false);
                break;

            default:
                // Any other EditionMode, including Indication returned by getEditionMode, ends up
                // here.
                throw new UnsupportedOperationException();
        }
    }

    public EditionMode getMode(){
        return this.mode;
    }


    // Onglet 1 : Creation de Roi
    public enum EnumIndicationCreationType implements IActivable, ILicenseInfo, IResourcePropertyKey {
        /**
         * Each constant carries the localized label key for its combo entry; getResourceKey
         * delegates to that key.
         */
        Manual(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_MANUAL),
        Cursor(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_CURSOR),
        AutoSizing(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING);

        private final IResourcePropertyKey key;
        /**
         * Enum constants are single instances, so this flag is shared by every bar in the JVM, and
         * a change made through one bar is visible to all. It starts true.
         */
        private boolean active = true;

        EnumIndicationCreationType(IResourcePropertyKey key){
            this.key = key;
        }

        @Override
        public String getResourceKey(){
            return key.getResourceKey();
        }

        /**
         * Manual and Cursor are always available. Every other constant, currently only AutoSizing,
         * asks the license manager on each call. The result is cast to Boolean and unboxed, so a
         * null validator value would throw NullPointerException.
         */
        public boolean isLicenseAvailable(){
            boolean isLicenseAvailable = false;
            switch(this){
                case Manual:
                case Cursor:
                    isLicenseAvailable = true;
                    break;
                default:
                    isLicenseAvailable = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing).getValidatorNode().getValue();
            }
            return isLicenseAvailable;
        }

        public boolean isActive(){
            return active;
        }

        public void setActive(boolean active){
            this.active = active;
        }

    }

    public CVMatrixPanel getCreationPanel(){
        if(creationPanel == null){
            creationPanel = new CVMatrixPanel();
            // padding is applied as the horizontal gap between each pair of children.
            creationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, padding, 0));
            creationPanel.add(getBtnCreateIndication());
            creationPanel.add(getLblIndicationCreatedBy());
            creationPanel.add(getCbbIndicationCreationType());
            creationPanel.add(getBtnIndicationCreationSettings());
            creationPanel.add(getBtnDelIndication());

            // The three description labels are stacked north, center and south to form a
            // three-line text block. They start with LocalizedStringEmpty and are meant to be
            // filled from outside this class.
            CVMatrixPanel linesPanel = new CVMatrixPanel();
            linesPanel.setLayout(new BorderLayout());

            linesPanel.add(getLblIndicationCreationDescFirstLine(), BorderLayout.NORTH);
            linesPanel.add(getLblIndicationCreationDescSecondLine(), BorderLayout.CENTER);
            linesPanel.add(getLblIndicationCreationDescThirdLine(), BorderLayout.SOUTH);

            creationPanel.add(linesPanel);
        }
        return creationPanel;
    }

    public ACVIconButton getBtnCreateIndication(){
        if(btnCreateIndication == null){
            btnCreateIndication = createEditionBarIconButton(IconResources.IndicationEditionBar.RoiCreateIcon);
        }
        return btnCreateIndication;
    }

    public JLabel getLblIndicationCreatedBy(){
        if(lblIndicationCreatedBy == null){
            lblIndicationCreatedBy = createLabelParameterBold(createLS(LocalizedResources.General.EditionBar.Indication.LBL_CREATION_INDICATION_CREATED_BY));
        }
        return lblIndicationCreatedBy;
    }

    public ACVComboBox<EnumIndicationCreationType> getCbbIndicationCreationType(){
        if(cbbIndicationCreationTypeMode == null){
            int widthComboBox = creationTypeSelectorWidth;
            cbbIndicationCreationTypeMode = factory.createEnumCombobox(EnumIndicationCreationType.class, widthComboBox, buttonHeight, lblFontSize, false, ACVComboBox.ArrowDirection.UP);
            // Every creation type is listed here whatever its license or active flag says; this
            // method does no filtering.
            cbbIndicationCreationTypeMode.setListModel(new CVCbbListModel<>(EnumIndicationCreationType.values()));
        }
        return cbbIndicationCreationTypeMode;
    }

    public ACVIconButton getBtnIndicationCreationSettings(){
        if(btnIndicationCreationSettings == null){
            btnIndicationCreationSettings = createEditionBarIconButton(IconResources.CentralPanel.Button.Config);
        }
        return btnIndicationCreationSettings;
    }

    public ACVIconButton getBtnDelIndication(){
        if(btnDelIndication == null){
            btnDelIndication = createEditionBarIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDelIndication;
    }

    public ACVLabel getLblIndicationCreationDescFirstLine(){
        if(lblIndicationCreationDescFirstLine == null){
            lblIndicationCreationDescFirstLine = factory.createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, fontSizeDesc);
        }
        return lblIndicationCreationDescFirstLine;
    }

    public ACVLabel getLblIndicationCreationDescSecondLine(){
        if(lblIndicationCreationDescSecondLine == null){
            lblIndicationCreationDescSecondLine = factory.createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, fontSizeDesc);
        }
        return lblIndicationCreationDescSecondLine;
    }

    public ACVLabel getLblIndicationCreationDescThirdLine(){
        if(lblIndicationCreationDescThirdLine == null){
            lblIndicationCreationDescThirdLine = factory.createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, fontSizeDesc);
        }
        return lblIndicationCreationDescThirdLine;
    }


    // Onglet 2 : Assessment Roi
    public CVMatrixPanel getAssessmentPanel(){
        if(assessmentPanel == null){
            assessmentPanel = new CVMatrixPanel();
            // Uses half the creation panel's gap; with integer division an odd padding such as 7
            // gives a gap of 3.
            assessmentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, padding / 2, 0));
            assessmentPanel.add(getBtnShowIndicationTable());

            // Groups previous, selected and next with a zero gap so they read as one navigation
            // control inside the looser assessment row.
            CVMatrixPanel indicationSelectedPanel = new CVMatrixPanel();
            indicationSelectedPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            indicationSelectedPanel.add(getBtnPreviousIndication());
            indicationSelectedPanel.add(getBtnSelectedIndication());
            indicationSelectedPanel.add(getBtnNextIndication());
            assessmentPanel.add(indicationSelectedPanel);
            assessmentPanel.add(getLblIndicationAssessmentType());
            assessmentPanel.add(getCbbIndicationAssessmentType());
            assessmentPanel.add(getLblIndicationAssessmentAcceptance());
            assessmentPanel.add(getCbbIndicationAssessmentAcceptance());
            assessmentPanel.add(getCbbIndicationAssessmentMultiFunc());
        }
        return assessmentPanel;
    }

    public ACVIconButton getBtnShowIndicationTable(){
        if(btnIndicationTable == null){
            btnIndicationTable = createEditionBarIconButton(IconResources.IndicationEditionBar.IndicationList);
        }
        return btnIndicationTable;
    }

    public ACVIconButton getBtnPreviousIndication(){
        if(btnPreviousIndication == null){
            btnPreviousIndication = createEditionBarIconButton(IconResources.NavigationButton.Left);
        }
        return btnPreviousIndication;
    }

    public ACVTextButton getBtnSelectedIndication(){
        if(btnSelectedIndication == null){
            // A fixed-size text button that starts with empty text, unlike the icon buttons around
            // it; its label is set from outside.
            btnSelectedIndication = factory.createFixedButton(LocalizedStringEmpty.INSTANCE, buttonWidth, buttonHeight);
        }
        return btnSelectedIndication;
    }

    public ACVIconButton getBtnNextIndication(){
        if(btnNextIndication == null){
            btnNextIndication = createEditionBarIconButton(IconResources.NavigationButton.Right);
        }
        return btnNextIndication;
    }

    public JLabel getLblIndicationAssessmentType(){
        if(lblIndicationAssessmentType == null){
            lblIndicationAssessmentType = createLabelParameterBold(createLS(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_ASSESSMENT_TYPE), IGui.EAlignment.RIGHT);
        }
        return lblIndicationAssessmentType;
    }

    public ACVComboBox<CaptureIndicationTypeUtil.CaptureIndicationType> getCbbIndicationAssessmentType(){
        if(cbbIndicationAssessmentType == null){
            int widthComboBox = assessmentTypeSelectorWidth;
            cbbIndicationAssessmentType = factory.createEnumCombobox(CaptureIndicationTypeUtil.CaptureIndicationType.class, widthComboBox, buttonHeight, lblFontSize, false, ACVComboBox.ArrowDirection.UP);
            cbbIndicationAssessmentType.setListModel(new CVCbbListModel<>(CaptureIndicationTypeUtil.CaptureIndicationType.values()));
        }
        return cbbIndicationAssessmentType;
    }

    public JLabel getLblIndicationAssessmentAcceptance(){
        if(lblIndicationAssessmentAcceptance == null){
            lblIndicationAssessmentAcceptance = createLabelParameterBold(createLS(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_ASSESSMENT_ACCEPTANCE), IGui.EAlignment.RIGHT);
        }
        return lblIndicationAssessmentAcceptance;
    }

    public ACVComboBox<CaptureIndicationTools.UIStateIndication> getCbbIndicationAssessmentAcceptance(){
        if(cbbIndicationAssessmentAcceptance == null){
            int widthComboBox = assessmentAcceptanceSelectorWidth;
            cbbIndicationAssessmentAcceptance = factory.createEnumCombobox(CaptureIndicationTools.UIStateIndication.class, widthComboBox, buttonHeight, lblFontSize, false, ACVComboBox.ArrowDirection.UP);
            cbbIndicationAssessmentAcceptance.setListModel(new CVCbbListModel<>(CaptureIndicationTools.UIStateIndication.values()));
        }
        return cbbIndicationAssessmentAcceptance;
    }

    public ImageChooserPopup getImageChooserPopup(){
        if(imageChooserPopup == null){
            // The popup is configured only once, when it is created: screenshots mode, delete
            // button hidden, link box shown with the unlinked-images label in white. Later changes
            // by callers stay in place because the same instance is returned afterwards.
            imageChooserPopup = new IndicationAssessmentImageChooserPopup();
            imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.SCREENSHOTS);
            imageChooserPopup.getBtnDelete().setVisible(false);
            imageChooserPopup.getBoxLink().setVisible(true);
            imageChooserPopup.getBoxLink().setLocalizedString(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNLINKED_IMAGES));
            imageChooserPopup.getBoxLink().setForeground(Color.WHITE);
        }
        return imageChooserPopup;
    }

    public IndicationRemarkPopup getIndicationRemarkPopup(){
        if(indicationRemarkPopup == null){
            indicationRemarkPopup = new IndicationRemarkPopup();
        }
        return indicationRemarkPopup;
    }

    public IconComboBox<EnumIndicationAssessmentMultiFunc> getCbbIndicationAssessmentMultiFunc(){
        if(cbbIndicationAssessmentMultiFunc == null){
            // The same localizator is passed to both the button factory and the combo, so list
            // entries and buttons resolve icons through one mapping. A null item yields a null
            // icon key instead of an exception.
            IIconComboBoxLocalizator<EnumIndicationAssessmentMultiFunc> cbbLocalizator = new IIconComboBoxLocalizator<EnumIndicationAssessmentMultiFunc>() {
                @Override
                public IResourcePropertyKey getIconNameFor(EnumIndicationAssessmentMultiFunc item) {

                    if (item == null) {
                        return null;
                    }

                    switch (item) {
                        case DELETE:
                            return IconResources.IndicationEditionBar.Delete;
                        case EDIT:
                            return IconResources.IndicationEditionBar.Edit;
                        case IMAGE:
                            return IconResources.IndicationEditionBar.Image;
                        case MERGE:
                            return IconResources.IndicationEditionBar.Merge;
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            };
            // The raw cast gives the factory the typed interface without compile-time checking of
            // its item type.
            IIconComboBoxButtonFactory<EnumIndicationAssessmentMultiFunc> iconCbbButtonFactory = (IIconComboBoxButtonFactory) new IconComboBoxButtonFactory(cbbLocalizator);
            // The order of the addElement calls below sets the order in which the actions are
            // displayed.
            CVCbbListModel<EnumIndicationAssessmentMultiFunc> cbbModel = new CVCbbListModel<>();
            cbbModel.addElement(EnumIndicationAssessmentMultiFunc.DELETE);
            cbbModel.addElement(EnumIndicationAssessmentMultiFunc.EDIT);
            cbbModel.addElement(EnumIndicationAssessmentMultiFunc.IMAGE);
            cbbModel.addElement(EnumIndicationAssessmentMultiFunc.MERGE);
            cbbIndicationAssessmentMultiFunc = new IconComboBox<>(cbbModel,cbbLocalizator, iconCbbButtonFactory);
        }
        return cbbIndicationAssessmentMultiFunc;
    }

    public ACVIconComboBoxButton getBtnIndicationAssessmentUpArrow(){
        // Calling this builds the multi-function combo if it does not exist yet, and returns that
        // combo's right button.
        return getCbbIndicationAssessmentMultiFunc().getRightButton();
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents(){
        // Returns a new array on each call but always the same cached list instance. The list is
        // not added to any panel in this class.
        return new ILazyPanel[]{getUiListIndications()};
    }

    public UiListeIndications getUiListIndications(){
        if(uiListIndications == null){
            uiListIndications = new UiListeIndications();
        }
        return uiListIndications;
    }

    @Override
    public final EditionMode getEditionMode(){
        // Final, so subclasses cannot change it. It always reports Indication, the bar's overall
        // mode, which is separate from the Ind_Creation and Ind_Assessment sub-modes handled by
        // setMode.
        return EditionMode.Indication;
    }

    /**
     * Created on first request and cached; this class does not attach it to any button or panel.
     */
    public UiSettingsPopup getSettingsPopup(){
        if(uiSettingsPopup == null){
            uiSettingsPopup = new UiSettingsPopup();
        }
        return uiSettingsPopup;
    }
}
