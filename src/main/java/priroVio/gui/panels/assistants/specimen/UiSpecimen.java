package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.calibrationButton.ACVCalibrationButton;
import priroVio.gui.calibrationButton.CalibrationButtonResourceManager;
import priroVio.gui.calibrationButton.ICalibrationButtonResourceManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.assistants.RightFixedStepAssistantPanel;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.prepverif.piece.DxfFileBrowsePopup;
import fr.pelnenia.impact.gui.prepverif.piece.UiChoixPiece;
import fr.pelnenia.impact.gui.prepverif.piece.UiMaterial;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDXFBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Composant graphique membre/assistant.
 */
public class UiSpecimen extends RightFixedStepAssistantPanel
{
    /**
     * Each tab key passes its resource key through from the matching localized label, so the tab
     * captions follow the localized resources.
     */
    @SuppressWarnings("javadoc")
    public enum EnumTab implements IResourcePropertyKey
    {
        //For the assistant
        GEOMETRY( LocalizedResources.Specific.Equipment.Specimen.Interior.LBL_GEOMETRY ),
        MATERIAL( LocalizedResources.Specific.Equipment.Specimen.Interior.LBL_MATERIAL ),
        WELD( LocalizedResources.Specific.Equipment.Specimen.Interior.LBL_WELD );

        // Attributs.
        // ----------

        private final IResourcePropertyKey bundleKey;

        // Constructeurs.
        // --------------

        EnumTab ( IResourcePropertyKey aBundleKey )
        {
            bundleKey = aBundleKey;
        }

        @Override
        public String getResourceKey ()
        {
            return bundleKey.getResourceKey();
        }
    }

    /** Onglet paramètres */
    private EnumCVTabCardPanel<EnumTab> param;

    /**Onglet géométrie*/
    private UiGeometry uiGeometrie;

    /** Onglet matériau */
    private UiMaterial uiMateriau;

    /** Onglet soudure */
    private UiWeld uiWeld;

    /** l'image 3D de la pièce */
    private ScanLayeredPane3DWithoutToolBar formulaireImage3D;

    /** Popup pour paramétrer les générateurs de forme de pièces. */
    private UiChoixPiece choixPiecePopUp;

    /** Bouton pour etalonner la vitesse*/
    private ACVCalibrationButton btnVelocityCalibration;

    /** Popup pour importer les fichiers DXF sur la géométrie */
    private ImportDXFBrowsePopup importDXFBrowsePopup;

    /** Popup pour supprimer les fichiers DXF sur la géométrie */
    private DxfFileBrowsePopup deletePopup;

    /** Popup d'attente */
    private MessageWaitingPopup messageWaitingPopup;

    /** Message d'erreur à l'importation du fichier DXF */
    private WarningMessagePopupCmdOk importDXFFailPopup;


    /**
     * Initialiser un nouvel objet de type UiSpecimen
     */
    public UiSpecimen ()
    {
        // The parent is built with the specimen label before initComponents runs. Everything the
        // init step uses must be available once super returns.
        super( createLS( LocalizedResources.Specific.Equipment.Specimen.Interior.LBL_SPECIMEN ) );
        initComponents();
    }

    /**
     * @return le bouton sélectionner pièce
     */
    public JButton getBtnChooseSpecimens ()
    {
        // Delegates to the geometry component, creating it if needed.
        return getUiGeometrie().getBtnChooseSpecimens();
    }

    /** @return Bouton de sauvegarde d'une pièce */
    public JButton getBtnSaveSpecimen ()
    {
        return getUiGeometrie().getBtnSaveSpecimen();
    }

    /**
     * @return Bouton de l'onglet soudure
     */
    public ACVTabButton getBtnWeld ()
    {
        // Returns the tab button registered for WELD. Calling this builds the whole tab panel if
        // it does not exist yet.
        return getParameter().getButtonForKey( EnumTab.WELD );
    }

    /**
     * @return Bouton de l'onglet géométrie
     */
    public ACVTabButton getBtnGeometrie ()
    {
        return getParameter().getButtonForKey( EnumTab.GEOMETRY );
    }

    /**
     * @return Bouton de l'onglet matériau
     */
    public ACVTabButton getBtnMateriau ()
    {
        return getParameter().getButtonForKey( EnumTab.MATERIAL );
    }

    /**
     * @return onglets géométrie, soudure et matériau
     */
    public EnumCVTabCardPanel<EnumTab> getParameter ()
    {
        // Built lazily on first call, and the same instance is returned afterwards. Tabs are added
        // in the order GEOMETRY, WELD, MATERIAL, which is not the enum order. GEOMETRY is the tab
        // shown by default.
        if ( param == null )
        {
            param = new EnumCVTabCardPanel<>( getUiFactory().getTabButtonFactory(),
                    IGui.EAlignment.RIGHT, ColorResourceManager.getSingleton().getColor( ColorResources.TabButton.Background.STANDARD ) );
            param.addTab( getUiGeometrie(), EnumTab.GEOMETRY );
            param.addTab( getUiWeld(), EnumTab.WELD );
            param.addTab( getUiMateriau(), EnumTab.MATERIAL );
            param.setDefaultTab( EnumTab.GEOMETRY );
        }
        return param;
    }

    /** @return Le {@link ICVButtonGroup} des onglets de {@link #getParameter()} */
    public ICVButtonGroup<EnumTab> getTabButtonGrp ()
    {
        return getParameter().getButtonGroup();
    }

    /**
     * @return Composant graphique définissant les paramètres géométrie
     */
    public UiGeometry getUiGeometrie ()
    {
        if ( uiGeometrie == null )
        {
            uiGeometrie = new UiGeometry();
        }
        return uiGeometrie;
    }

    /**
     * @return Composant graphique définissant les paramètres material
     */
    public UiMaterial getUiMateriau ()
    {
        if ( uiMateriau == null )
        {
            uiMateriau = new UiMaterial();
        }
        return uiMateriau;
    }

    /**
     * @return Composant graphique définissant les paramètres de soudure
     */
    public UiWeld getUiWeld ()
    {
        if ( uiWeld == null )
        {
            uiWeld = new UiWeld();
        }
        return uiWeld;
    }

    /**
     * Retourne le ScrollPane du composant gauche de l'assistant.
     *
     * @return Le ScrollPane du composant gauche de l'assistant.
     */
    @Override
    public CVScrollPane getScrollPane ()
    {
        if ( scrollPane == null )
        {
            // The scroll pane wraps only the geometry component, not the tab panel. It is created
            // once and sized to the fixed width by the central panel height. The numeric popup
            // comes from the application frame, so that frame must already exist when this runs.
            scrollPane = ScrollPaneFactory.getSingleton().createScrollPane( getUiGeometrie(),
                    GekkoUtil.getFrame().getNumericPopup() );
            scrollPane.setPreferredSize( new Dimension( getFixedWidth(), getCentralPanelHeight() ) );
        }
        return scrollPane;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents ()
    {
        // These three components are the ones handled as lazy panels by the parent. Getting them
        // here creates them if they are absent.
        return new ILazyPanel[] { getUiGeometrie(), getUiWeld(), getUiMateriau() };
    }

    /**
     * Remplis le panel central
     */
    private void fillCentralPanel ()
    {
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder( null );
        getCentralPanel().setLayout( new BorderLayout( 0, 0 ) );
        // The 3D view is added as a page before the right panel. The right panel is added with the
        // fixed width, so it matches the scroll pane width.
        getPageLayeredPane().addPage( getScanLayeredPane3D() );
        getRightPanel().setLayout( new GridLayout(1, 1, 0, 0) );
        getRightPanel().add( getParameter() );
        // Leaves one pixel on the left and fifteen pixels at the bottom between the tab panel and
        // its neighbours.
        getRightPanel().setBorder( new EmptyBorder(0, 1, 15, 0) );
        getPageLayeredPane().addPageWidth( getRightPanel(), 1, getFixedWidth(), true );
        getCentralPanel().add( getPageLayeredPane(), BorderLayout.CENTER );
    }

    /**
     * Initialiser les composants du panel.
     */
    private void initComponents ()
    {
        // The central panel is filled before the ribbon. Filling it builds the tab panel and all
        // three tab components through their lazy getters.
        fillCentralPanel();

        // The padding property is read as an Integer. Any other stored type fails the cast at
        // construction time.
        int padding = (Integer)CalibrationButtonResourceManager.getSingleton().getPropertyValue(
                ICalibrationButtonResourceManager.CalibrationButtonProperty.Padding );

        // The calibration padding becomes the right inset of every component added to the third
        // ribbon afterwards.
        getThirdRibbon().setDefaultInsets( new Insets( 0, 0, 0, padding ) );
        // The calibration button goes in column 2 of row 0 of the third ribbon, anchored east. It
        // has no horizontal weight and full vertical weight, so it stretches to the ribbon height
        // only.
        int column = 2;
        getThirdRibbon().addComponent( getBtnEtalonnageVitesse(), column, 0, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.VERTICAL, 0.0, 1.0 );
    }

    /**
     * @return Bouton d'étalonnage de la vitesse
     */
    public ACVCalibrationButton getBtnEtalonnageVitesse ()
    {
        if ( btnVelocityCalibration == null )
        {
            btnVelocityCalibration = createCalibrationButton(
                    createLS( LocalizedResources.Specific.Equipment.Specimen.Interior.Material.BTN_VELOCITY_CALIBRATION ),
                    IconResources.CalibrationButton.MaterialVelocity );
        }
        return btnVelocityCalibration;
    }

    /**
     * @return Form de sélection des générateurs de formes de pièces
     */
    public UiChoixPiece getUiChoixPiecePopUp ()
    {
        if ( choixPiecePopUp == null )
        {
            choixPiecePopUp = new UiChoixPiece();
        }
        return choixPiecePopUp;
    }

    /**
     * @return Volume 3D de la pièce
     */
    public ScanLayeredPane3DWithoutToolBar getScanLayeredPane3D ()
    {
        if ( formulaireImage3D == null )
        {
            // The cast assumes the inherited factory returns a ScanLayeredPane3DWithoutToolBar
            // here. If it returns any other type, a ClassCastException is thrown on first access.
            formulaireImage3D = (ScanLayeredPane3DWithoutToolBar)createEmptyScanPane3DwithoutToolBar();
        }
        return formulaireImage3D;
    }

    /**
     * Pop-up de navigation pour importer un fichier DXF
     *
     * @return pop-up de navigation pour importer un fichier DXF
     */
    public ImportDXFBrowsePopup getImportDXFPopup ()
    {
        if ( importDXFBrowsePopup == null )
        {
            importDXFBrowsePopup = new ImportDXFBrowsePopup();
        }
        return importDXFBrowsePopup;
    }

    /**
     * @return pop-up de suppression des fichiers DXF
     */
    public DxfFileBrowsePopup getDeletePopup ()
    {
        if ( deletePopup == null )
        {
            // The title is resolved through getBundle, unlike the createLS calls used elsewhere in
            // this class.
            deletePopup = new DxfFileBrowsePopup(
                    new LocalizedString( getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_SPECIMEN ) );
        }
        return deletePopup;
    }

    /**
     * @return pop-up d'attente
     */
    public MessageWaitingPopup getMessageWaitingPopup ()
    {
        if ( messageWaitingPopup == null )
        {
            messageWaitingPopup = new MessageWaitingPopup();
        }
        return messageWaitingPopup;
    }

    /**
     * @return pop-up d'erreur à l'importation du fichier
     */
    public WarningMessagePopupCmdOk getImportDXFFailPopup ()
    {
        if ( importDXFFailPopup == null )
        {
            // The first argument is a fixed identifier string, not a localized text. Title and
            // message come from the DXF failure resources, and the message is set only on first
            // creation.
            importDXFFailPopup = new WarningMessagePopupCmdOk(
                    "Equipment_Specimen_GeometryTab_ImportDXFFail_OK", //$NON-NLS-1$
                    LocalizedResources.Specific.Equipment.Specimen.Interior.DXF.FAIL_TITLE );
            importDXFFailPopup.setMessage( createLS( LocalizedResources.Specific.Equipment.Specimen.Interior.DXF.FAIL_MESSAGE ) );
        }
        return importDXFFailPopup;
    }

    /**
     * @return pop-up de navigation pour sauvegarder une pièce
     */
    public SaveFileFolderPopup getSpecimenSaveFileFolderPopup ()
    {
        (getFrameImpact().getUiImpact().getSaveFileFolderPopup()).setSaveFileMode( SaveFileFolderPopup.EnumSaveFileMode.SPECIMEN );
        // The popup is shared with the rest of the frame, not owned by this panel. The line above
        // sets its mode to SPECIMEN on every call, so a caller always receives it in specimen
        // mode, even if another screen switched the mode since the last call.
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }
}
