/*
 * Builds the indications popup of the review screen, with a list view and a characterisation view
 * that switch through a card panel keyed by EnumModeIndication. The constructor lays out a title
 * row, a central area and a bottom ribbon, then fills the central area with both cards and the
 * bottom band with load and save buttons. Nearly every widget, popup and editor is created lazily
 * by its getter and cached in a field, so repeated calls return the same instance. The two
 * indication editors share the manager fetched from RelectureViewProvider, but each drives its own
 * slider pane and table.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementTable;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.IndicationImageChooserPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileCharaPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveIndicationCSVFolderPopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureIndicationEditor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationEditor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.edition.CaptureIndicationEditorEdition;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class UiListeIndications extends ACVPopup {

    /**
     * Popup sizes are read once, when the class is loaded, from the edition bars resource manager,
     * so every instance shares them and later changes to the resource values are not picked up.
     */
    private static int popupIndicationWidth = (int) getEditionBarsResourceManager()
            .getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.Width);
    private static int popupIndicationHeight = (int) getEditionBarsResourceManager()
            .getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.Height);
    private static int mesurementTableWidth = (int) getEditionBarsResourceManager()
            .getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableWidth);
    private static int mesurementTableHeight = (int) getEditionBarsResourceManager()
            .getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableHeight);
    private static int tableHeaderHeight = (int) getEditionBarsResourceManager()
            .getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.TableHeaderHeight);
    
    /**
     * Holds the two views, the list and the characterisation; it is created by getCardPanel, and
     * code outside this class chooses which view is shown.
     */
    private CVCardPanel<EnumModeIndication> cardPanel;

    /**
     * Keys of the two cards added in initComponents: LISTE for the list view and CARACTERISER for
     * the characterisation view.
     */
    public enum EnumModeIndication {
        LISTE, CARACTERISER;
    }

    public UiListeIndications() {
        // The localized title and the fixed popup size go to the parent popup before
        // initComponents runs, so the size fields are already set when the layout is computed.
        super(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_INDICATIONS), popupIndicationWidth, popupIndicationHeight);
        initComponents();
    }

    @Override
    public JFrame getFrameParent() {
        // When the window-decorated application property is true, the popup is parented to the
        // external indication frame rather than the default parent; the property value is cast
        // straight to boolean, so it must hold a Boolean.
        if ((boolean) GekkoUtil.getApplication().getAppPropertyNodesProvider().getWindowDecoratedNode().getValue())
            return (JFrame) GekkoUtil.getFrame().getExternalIndicationFrame().asContainer();
        else
            return super.getFrameParent();
    }

    /**
     * Sets up a single column with three rows: title, central area and bottom ribbon. The central
     * row gets whatever height the other two leave, for example 600 - 40 - 60 = 500 for a 600 px
     * popup with a 40 px title and a 60 px ribbon.
     */
    private void resetLayout() {
        int[] cols = {popupIndicationWidth};
        final int titlePanelHeight = getTitlePanelHeight();
        final int fourthRibbonHeight = getFourthRibbonHeight();
        int[] rows = {
            titlePanelHeight,
            popupIndicationHeight - titlePanelHeight - fourthRibbonHeight,
            fourthRibbonHeight};
        double[] colWeights = {1.0};
        // Only the central row has weight, so any extra height goes to it and the title and ribbon
        // keep their fixed heights.
        double[] rowWeights = {0.0, 1.0, 0.0};
        setLayout(cols, rows, colWeights, rowWeights);
        // Add panels
        setEmptyInsets();
        addComponent(getPanelTitle(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        addComponent(getCentralPanel(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        addComponent(getButtonPanel(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    }

    /**
     * Order matters here: the layout is set first, then the two editor getters are called, each of
     * which creates its slider pane, and only after that are the cards assembled from those panes.
     */
    private void initComponents() {
        resetLayout();
        
        // Keeps direct references to the tables owned by the list editor and the edition editor.
        table = getCaptureIndicationEditor().getTable();
        tableEdition = getCaptureIndicationEditorEdition().getTable();

        // Create central ctrl panel
        getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
        getCentralPanel().setLayout(new BorderLayout());
        getCentralPanel().add(getCardPanel());
        
        
        // List card: a control bar on top and the list slider pane filling the rest.
        JPanel listPanel = new CVMatrixPanel();
        listPanel.setLayout(new BorderLayout());
                
        final Insets insets = getCentralInsets();
        CVMatrixPanel pnlControls = new CVMatrixPanel();
        pnlControls.setLayout(new BorderLayout());
        pnlControls.setBackground(getCentralBackground());
        // The bottom border of twice the central bottom inset separates the control bar from the
        // table below it.
        pnlControls.setBorder(new EmptyBorder(0, 0, insets.bottom * 2, 0));
        CVMatrixPanel pnlControlsCenter = new CVMatrixPanel();
        pnlControlsCenter.setBackground(getCentralBackground());
        // Left-aligned flow with a horizontal gap equal to the central left inset, so the four
        // indication buttons line up from the left.
        pnlControlsCenter.setLayout(new FlowLayout(FlowLayout.LEFT, insets.left, 0));
        pnlControlsCenter.add(getBtnDeleteIndication());
        pnlControlsCenter.add(getBtnMergeIndications());
        pnlControlsCenter.add(getBtnRefreshIndications());
        pnlControlsCenter.add(getBtnDisplayChilds());
                
        // Export sits at the far left and setup at the far right, with the flow panel of
        // indication buttons taking the width in between.
        pnlControls.add(getBtnExport(), BorderLayout.WEST);
        pnlControls.add(pnlControlsCenter, BorderLayout.CENTER);
        pnlControls.add(getBtnSetup(), BorderLayout.EAST);
        
        listPanel.add(pnlControls, BorderLayout.NORTH);
        listPanel.add(getSliderLayeredPane(), BorderLayout.CENTER);
        
        
        // The outer columns have width 0 and weight 1 while the middle column is fixed, so spare
        // width is split between the two sides and the measurement table stays centred
        // horizontally.
        int[] cols = {0, mesurementTableWidth, 0};
        // Rows are the action bar (natural height), the edition table (twice the header height)
        // and the measurement table; only the last row has weight and so takes any extra height.
        int[] rows = {0, tableHeaderHeight * 2, mesurementTableHeight};
        double[] colWeights = {1.0, 0.0, 1.0};
        double[] rowWeights = {0.0, 0.0, 1.0};
        CVMatrixPanel caracterizePanel = new CVMatrixPanel(cols, rows, colWeights, rowWeights);
        
        CVMatrixPanel panelAction = new CVMatrixPanel();
        panelAction.setLayout(new BorderLayout());
        panelAction.setBorder(new EmptyBorder(0, 0, insets.bottom * 2, 0));
        CVMatrixPanel panelActionCenter = new CVMatrixPanel();        
        panelActionCenter.setLayout(new FlowLayout(FlowLayout.LEFT, insets.left, 0));
        panelActionCenter.add(getBtnDelete());
        panelActionCenter.add(getBtnLeft());
        panelActionCenter.add(getBtnRight());
        panelAction.add(getBtnPlus(), BorderLayout.WEST);
        panelAction.add(panelActionCenter, BorderLayout.CENTER);
        
        CVMatrixPanel measurementTablePanel = new CVMatrixPanel();
        measurementTablePanel.setLayout(new BorderLayout());
        measurementTablePanel.add(getCaptureMeasurementTable());
                
        // The action bar and the edition slider span all three columns; the measurement table sits
        // only in the middle column and fills it.
        caracterizePanel.addComponent(panelAction, 0, 0, 3, 1, GridBagConstraints.CENTER);
        caracterizePanel.addComponent(getSliderLayeredPaneEdition(), 0, 1, 3, 1, GridBagConstraints.CENTER);
        caracterizePanel.addComponent(measurementTablePanel, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        
        getCardPanel().add(listPanel, EnumModeIndication.LISTE);
        getCardPanel().add(caracterizePanel, EnumModeIndication.CARACTERISER);
               
        // The same inset is used on all four sides of the bottom-left band, which holds the load
        // button followed by the save button on its first row.
        final int inset = getFourthRibbonInset();
        getBottomLeftButtonBand().setDefaultInsets(new Insets(inset, inset, inset, inset));
        getBottomLeftButtonBand().getRow(0).addLeft(getBtnLoadCharacteristics());
        getBottomLeftButtonBand().getRow(0).addLeft(getBtnSaveCharacteristics());
        
        // The cancel button is hidden here, so by default the ribbon only shows OK, which
        // getBtnFermer exposes as the close button.
        getBtnCancel().setVisible(false);

    }

    /**
     * Lays out the bottom ribbon as five columns and two rows. The first column is the only one
     * with weight, so the left button band takes the free width and pushes the buttons after it to
     * the right edge.
     */
    @Override
    protected void initFourthRibbon() {
        int[] columnWidths = {0, 0, 0, 0, 0};
        int[] rowHeights = {0, 0};
        double[] columnWeights = {1.0, 0.0, 0.0, 0.0, 0.0};
        double[] rowWeights = {0.0, 0.0};
        getFourthRibbon().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

        // Add ctrl panel separator
        getFourthRibbon().addHSeparator(0, 0, 3);
        
        // Add bottom bands
        getFourthRibbon().addComponent(getBottomLeftButtonBand(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);
        // Cancel-setup and Termine are created hidden by their getters, so they only show up once
        // other code makes them visible.
        getFourthRibbon().addComponent(getBtnCancelSetup(), 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0.0, 0.0);
        getFourthRibbon().addComponent(getBtnTermine(), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0.0, 0.0);
        getFourthRibbon().addComponent(getBtnCancel(), 3, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0.0, 0.0);
        getFourthRibbon().addComponent(getBtnOk(), 4, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0.0, 0.0);
    }
    
    // CAPTURE MEASUREMENT TABLE

    private UiCaptureMeasurementTable captureMeasurementTable;

    /**
     * Created once on first call; initComponents places it in the characterisation card and
     * getRegisteredLazyComponents reports it to the parent popup.
     */
    public UiCaptureMeasurementTable getCaptureMeasurementTable() {
        if (captureMeasurementTable == null) {
            captureMeasurementTable = new UiCaptureMeasurementTable();
        }
        return captureMeasurementTable;
    }

    /**
     * The measurement table is the one lazy panel registered with the parent popup.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[] {
            getCaptureMeasurementTable()
        };
    }

    // Pop Up de suppression.
    private CVMessagePopup deletePopUp;

    /**
     * Built once with its localized title and message; getBtnOkDeletePopUp and
     * getBtnCancelDeletePopUp return its buttons, so callers can attach listeners without holding
     * the popup.
     */
    public CVMessagePopup getDeletePopup() {
        if (deletePopUp == null) {
            deletePopUp = new CVMessagePopup(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_DELETE_TITLE), 200);
            deletePopUp.setMessage(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_DELETE_MESSAGE));
        }
        return deletePopUp;
    }
    // Table d'indications :

    private ICaptureIndicationEditor captureIndicationEditor;

    /**
     * Created once from the indication manager of the review view provider and bound to the list
     * slider pane, which is itself created by this call if it does not exist yet.
     */
    public ICaptureIndicationEditor getCaptureIndicationEditor() {
        if (captureIndicationEditor == null) {
                ICaptureIndicationManager managerIndications = RelectureViewProvider.getSingleton().getUtilities()
                        .getManagerIndications();
            captureIndicationEditor = CaptureIndicationEditor.createCaptureIndicationEditor(managerIndications, getSliderLayeredPane());
        }
        return captureIndicationEditor;
    }

    private ICaptureIndicationEditor captureIndicationEditorEdition;

    /**
     * Same manager as the list editor, but it is built by the edition editor factory and bound to
     * the edition slider pane, so the two views share data while keeping separate tables.
     */
    public ICaptureIndicationEditor getCaptureIndicationEditorEdition() {
        if (captureIndicationEditorEdition == null) {
                ICaptureIndicationManager managerIndications = RelectureViewProvider.getSingleton().getUtilities()
                        .getManagerIndications();
            captureIndicationEditorEdition = CaptureIndicationEditorEdition.createCaptureIndicationEditor(managerIndications,
                    this.getSliderLayeredPaneEdition());
        }
        return captureIndicationEditorEdition;
    }

    private ACVIconButton btnExport;
    private ACVIconButton btnDeleteIndication;
    private ACVIconButton btnMergeIndication;
    private ACVIconButton btnRefreshIndication;
    private ACVIconButton btnDisplayChilds;
    
    /**
     * Each slider pane wraps one table: scrollPane serves the list card and scrollPaneEdition
     * serves the characterisation card.
     */
    private CVSliderLayeredPane<CVSliderTable> scrollPane;
    private CVSliderTable table;
    private CVSliderLayeredPane<CVSliderTable> scrollPaneEdition;
    private CVSliderTable tableEdition;
    
    private ACVIconButton btnPlus;
    private ACVIconButton btnDelete;
    private ACVIconButton btnLeft;
    private ACVIconButton btnRight;

    private ACVTextButton btnTermine;
    private ACVTextButton btnCancelSetup;

    private ACVIconButton btnSetup;

    /**
     * The icon button getters below all follow one pattern: the button is created on first call
     * with its icon and then cached, so listeners attached to the returned instance stay valid.
     */
    public JButton getBtnExport() {
        if (btnExport == null) {
            btnExport = createMediumIconButton(IconResources.FileFolderPopup.Export);
        }
        return btnExport;
    }

    public JButton getBtnDeleteIndication() {
        if (btnDeleteIndication == null) {
            btnDeleteIndication = createMediumIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDeleteIndication;
    }

    public JButton getBtnMergeIndications() {
        if (btnMergeIndication == null) {
            btnMergeIndication = createMediumIconButton(IconResources.IndicationEditionBar.Merge);
        }
        return btnMergeIndication;
    }

    public JButton getBtnRefreshIndications() {
        if (btnRefreshIndication == null) {
            btnRefreshIndication = createMediumIconButton(IconResources.IndicationEditionBar.Refresh);
        }
        return btnRefreshIndication;
    }

    public JButton getBtnDisplayChilds() {
        if (btnDisplayChilds == null) {
            btnDisplayChilds = createMediumIconButton(IconResources.ViewToolsEditionBar.ServiceEyeButton);
        }
        return btnDisplayChilds;
    }

    public ACVIconButton getBtnSetup() {
        if (btnSetup == null) {
            btnSetup = createMediumIconButton(IconResources.CentralPanel.Button.Config);
        }
        return btnSetup;
    }

    /**
     * Transparent so the central panel background shows through both cards.
     */
    public CVCardPanel<EnumModeIndication> getCardPanel() {
        if (cardPanel == null) {
            cardPanel = new CVCardPanel<>();
            cardPanel.setOpaque(false);
        }
        return cardPanel;
    }

    // Bouton de save
    private ACVIconButton btnSaveCharacteristics;
    private ACVIconButton btnLoadCharacteristics;
    
    public JButton getBtnSaveCharacteristics() {
        if (btnSaveCharacteristics == null) {
            btnSaveCharacteristics = createMediumIconButton(IconResources.CentralPanel.Button.Save);
        }
        return btnSaveCharacteristics;
    }

    public JButton getBtnLoadCharacteristics() {
        if (btnLoadCharacteristics == null) {
            btnLoadCharacteristics = createMediumIconButton(IconResources.CentralPanel.Button.LibraryFolder);
        }
        return btnLoadCharacteristics;
    }
    // Boutons

    public JButton getBtnOkDeletePopUp() {
        return getDeletePopup().getBtnOk();
    }

    public JButton getBtnCancelDeletePopUp() {
        return getDeletePopup().getBtnCancel();
    }

    /**
     * No separate close button exists; the parent popup's OK button serves that role.
     */
    public ACVTextButton getBtnFermer() {
        return getBtnOk();
    }

    /**
     * Sized from the fourth ribbon's cancel width and OK/cancel height, both set at creation and
     * again as preferred size, with the generic OK label; the button starts hidden.
     */
    public ACVTextButton getBtnTermine() {
        if (btnTermine == null) {
            int widthCancel = (int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthCancel);
            int buttonHeight = (int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
            btnTermine = createFixedButton(createLS(LocalizedResources.General.PopUp.Generic.LBL_OK), widthCancel, buttonHeight);
            btnTermine.setPreferredSize(new Dimension(widthCancel, buttonHeight));
            btnTermine.setHasBorder(false);
            btnTermine.setVisible(false);
            btnTermine.setTodo(true);
        }
        return btnTermine;
    }
    
    /**
     * Built the same way as Termine but with the generic cancel label, and it also starts hidden.
     */
    public ACVTextButton getBtnCancelSetup() {
        if (btnCancelSetup == null) {
            int widthCancel = (int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthCancel);
            int buttonHeight = (int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
            btnCancelSetup = createFixedButton(createLS(LocalizedResources.General.PopUp.Generic.LBL_CANCEL), widthCancel, buttonHeight);
            btnCancelSetup.setPreferredSize(new Dimension(widthCancel, buttonHeight));
            btnCancelSetup.setHasBorder(false);
            btnCancelSetup.setVisible(false);
        }
        return btnCancelSetup;
    }

//  Recuperation de la slidable table
    public CVSliderLayeredPane<CVSliderTable> getSliderLayeredPane() {

        // Built once on first call, wrapping whatever the table field holds at that moment;
        // assigning the table field later does not change the table inside the pane.
        if (scrollPane == null) {
            scrollPane = new CVSliderLayeredPane<>(table);
        }
        return scrollPane;
    }

    public CVSliderLayeredPane<CVSliderTable> getSliderLayeredPaneEdition() {

        // Built once on first call, wrapping whatever the tableEdition field holds at that moment;
        // assigning the field later does not change the table inside the pane.
        if (scrollPaneEdition == null) {
            scrollPaneEdition = new CVSliderLayeredPane<>(tableEdition);
        }
        return scrollPaneEdition;
    }

    /**
     * Plus and delete in the characterisation card are created through the factory field, while
     * the other buttons use the popup's own createMediumIconButton.
     */
    public JButton getBtnPlus() {
        if (btnPlus == null) {
            btnPlus = factory.createMediumIconButton(IconResources.CentralPanel.Button.Plus);
        }

        return btnPlus;
    }

    public ACVIconButton getBtnDelete() {
        if (btnDelete == null) {
            btnDelete = factory.createMediumIconButton(IconResources.CentralPanel.Button.Delete);
        }

        return btnDelete;
    }

    public JButton getBtnLeft() {
        if (btnLeft == null) {
            btnLeft = createMediumIconButton(IconResources.NavigationButton.Left);
        }
        return btnLeft;
    }
    
    
    public JButton getBtnRight() {
        if (btnRight == null) {
            btnRight = createMediumIconButton(IconResources.NavigationButton.Right);
        }
        return btnRight;
    }
    
    // Image chooser popup
    private ImageChooserPopup imageChooserPopup;

    /**
     * Set up once in screenshots mode, with its delete button hidden and its link box shown,
     * labelled for unlinked images and drawn in white text.
     */
    public ImageChooserPopup getImageChooserPopup() {
        if (imageChooserPopup == null) {
            imageChooserPopup = new IndicationImageChooserPopup();
            imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.SCREENSHOTS);
            imageChooserPopup.getBtnDelete().setVisible(false);
            imageChooserPopup.getBoxLink().setVisible(true);
            imageChooserPopup.getBoxLink().setLocalizedString(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNLINKED_IMAGES));
            imageChooserPopup.getBoxLink().setForeground(Color.WHITE);
        }
        return imageChooserPopup;
    }

    /**
     * Lets the popup be shown on its own: it is added as an ordinary component inside a dark 1024
     * by 768 frame that exits the program when closed.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setSize(1024, 768);
        JPanel contentPane = new JPanel();
        contentPane.setBackground(Color.DARK_GRAY);
        contentPane.add(new UiListeIndications());
        f.setContentPane(contentPane);
        f.setVisible(true);
    }
    private SaveIndicationCSVFolderPopup saveIndicationCSVFolderPopup;
    /**
     * Created once with the localized save-as home and file-name labels, both read from this
     * popup's bundle.
     */
    public SaveIndicationCSVFolderPopup getSaveIndicationCSVFolderPopup(){
    	if(saveIndicationCSVFolderPopup==null){
    		saveIndicationCSVFolderPopup=new SaveIndicationCSVFolderPopup(
    				new LocalizedString(getBundle(),LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL) ,new LocalizedString(getBundle(),LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
    	}
    	return saveIndicationCSVFolderPopup;
	}

    //load Context speciale
    private UiChoixCharacteristics choixCharacteristics;
    /**
     * Popup for choosing stored characteristics, created on first call; the getter name refers to
     * a context, but it returns a UiChoixCharacteristics.
     */
    public UiChoixCharacteristics getLoadContextPopup(){
    	if(choixCharacteristics==null){
    		choixCharacteristics=new UiChoixCharacteristics();
    	}
    	return choixCharacteristics;
    }
    
    //SaveContext
    private  SaveFileCharaPopup saveFileFolderPopup;
    
    /**
     * Save popup for characteristics files, built once with the same save-as labels as the CSV
     * export popup.
     */
    public SaveFileCharaPopup getSaveFileCharaPopup(){
    	if(saveFileFolderPopup==null){
    		saveFileFolderPopup=new SaveFileCharaPopup(new LocalizedString(getBundle(),LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL) ,new LocalizedString(getBundle(),LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
    	}
    	return saveFileFolderPopup;
    }
    
    
    
    //Problemes :
    private WarningMessagePopup saveProblemPopup;
    /**
     * Warning popup for save or export problems; unlike the other popups, it receives the export
     * title resource key directly rather than a LocalizedString built from the bundle.
     */
    public WarningMessagePopup getProblemSaveExportPopup(){
    	if(saveProblemPopup==null){
    		saveProblemPopup=new WarningMessagePopup(LocalizedResources.General.PopUp.SaveAs.LBL_TITLE_EXPORT);
    	}
    	return saveProblemPopup;
   
    }


}
