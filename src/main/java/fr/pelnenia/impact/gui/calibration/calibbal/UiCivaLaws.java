/*
 * Builds the Swing panel for importing a CIVA law file: a file-name row with an import button,
 * three read-only counts for shots, emitters and receivers, a probe section with index offset and
 * orientation inputs, and a status line. Each component is made lazily by its getter and cached in
 * its field, so initComponents, run once from the constructor, creates and places them all at the
 * same time. Later getter calls return those same instances, which outside code fills with values
 * or attaches listeners to. The browse popup, the error popup and the message panel are never
 * placed by the layout and exist only once their getters are called.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_CIVA_FILE;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_EMITTERS_NUMBER;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_IMPORT_LAW_SUCCESSFUL;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_RECEIVERS_NUMBER;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_SHOT_NUMBER;
import static priroVio.gui.lang.LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_TITLE_ERROR_LAW_FILE;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.constant.CivaLawImportStatus;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaLawBrowsePopup;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiCivaLaws extends CVPanel {

	/**
	 * Not created by the constructor or the layout; it is built the first time
	 * getImportCivaLawBrowsePopup is called.
	 */
	private ImportCivaLawBrowsePopup importCivaLawBrowsePopup;

	private JFormattedTextField ftf_NbTir;
	private JFormattedTextField ftf_NbEmitters;
	private JFormattedTextField ftf_NbReceivers;
	private JLabel lbl_CivaFileName;
	private JFormattedTextField ftf_CivaFileName;
	private JButton importButton;
	private JLabel lbl_NbTir;
	private JLabel lbl_NbEmitters;
	private JLabel lbl_NbReceivers;
	private JLabel lblOffset;
	private CVNumberTextField<Double> ftfOffset;
	private JLabel lblOffsetUnit;
	private JLabel lblOrientation;
	private CVCardPanel<UiBalayageSectoriel.EnumEditionMode> cplOrientation;
	private CVNumberTextField<Double> ftfOrientation;
	private ACVComboBox<Double> cbxOrientation;
	private JLabel lblOrientationUnit;
	private CVMessagePopup informationCivaLawExceptionPopup;
	private JLabel lblAxis;
	private JPanel pnlMessage;
	private LabelMultiValue<CivaLawImportStatus> lblOptionsMsg;

	public UiCivaLaws() {
		initComponents();
	}

	public ImportCivaLawBrowsePopup getImportCivaLawBrowsePopup() {
		if (importCivaLawBrowsePopup == null) {
			importCivaLawBrowsePopup = new ImportCivaLawBrowsePopup();
		}
		return importCivaLawBrowsePopup;
	}

	private void initComponents() {
		// Seven columns, and column 3 is the only one with a non-zero weight, so any extra width
		// goes there and pushes the inputs in columns 4 to 6 toward the right edge.
		int[] columnWidths = {110, 0, 0, 50, 0, 0, 0};
		int[] rowHeights = {40, 1, 40, 40, 40, 40, 1, 40, 40, 40};
		double[] columnWeights = {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0};
		// The row weights array is sized from rowHeights.length so that it matches the ten entries
		// given as row heights.
		double[] rowWeights = toArrays(rowHeights.length, 1.0);
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		setBackground(getCentralBackground());
		// Half of the theme padding is used on both axes. Each cell gets that half as top, bottom
		// and right inset, while the panel border adds it on the left, top and bottom but only 1
		// pixel on the right.
		int w = getPaddingWidth()/2;
		int h = getPaddingHeight()/2;
		setDefaultInsets(new Insets(h, 0, h ,w));
		setBorder(new EmptyBorder(h, w, h, 1));
		// The row counter is increased after each line of the form. Any row added here needs a
		// matching entry in rowHeights and rowWeights.
		int row = 0;
		addComponent(getLbl_CivaFileName(),  0, row, 2, 1, 10, 1);
		addComponent(getFtf_CivaFileName(),  2, row, 3, 1, 10, 1);
		addComponent(getImportButton(),  5, row, 1, 1, 13, 0);
		row ++;
		// A horizontal separator spans six columns, from 0 to 5, which is the width of the file
		// row above it.
		addHSeparator(0, row, 6);
		row ++;
		addComponent(getLbl_NbTir(),  0, row, 3, 1, 17, 1);
		addComponent(getFtf_NbTir(),  5, row);
		row ++;
		addComponent(getLbl_NbEmitters(),  0, row, 3, 1, 17, 1);
		addComponent(getFtf_NbEmitters(),  5, row);
		row ++;
		addComponent(getLbl_NbReceivers(),  0, row, 3, 1, 17, 1);
		addComponent(getFtf_NbReceivers(),  5, row);
		row ++;
		addHSeparator(0, row, 6);
		row ++;
		addComponent(getLblAxis(),  0, row);
		row ++;
		// The offset and the orientation share one row: label, field and unit in columns 0 to 2,
		// and the same three in columns 4 to 6, with the weighted column 3 between them.
		addComponent(getLblOffset(),  0, row);
		addComponent(getFtfOffset(),  1, row);
		addComponent(getLblOffsetUnit(),  2, row);
		addComponent(getLblOrientation(),  4, row);
		addComponent(getCplOrientation(),  5, row);
		addComponent(getLblOrientationUnit(),  6, row);
		row ++;
		// The import status message starts in column 1 so that it lines up under the input fields
		// rather than under the labels.
		addComponent(getLblOptionsMsg(), 1, row, 5, 1, 10, 1);
	}
	
	/**
	 * The field is both disabled and non-editable, so the user cannot change it. It shows only
	 * what code sets on the instance this getter returns.
	 */
	public JFormattedTextField getFtf_NbTir() {
		if (ftf_NbTir == null) {
			ftf_NbTir = createIntegerField();
			ftf_NbTir.setEnabled(false);
			ftf_NbTir.setEditable(false);
		}
		return ftf_NbTir;
	}
	
	public JFormattedTextField getFtf_NbEmitters() {
		if (ftf_NbEmitters == null) {
			ftf_NbEmitters = createIntegerField();
			ftf_NbEmitters.setEnabled(false);
			ftf_NbEmitters.setEditable(false);
		}
		return ftf_NbEmitters;
	}
	
	public JFormattedTextField getFtf_NbReceivers() {
		if (ftf_NbReceivers == null) {
			ftf_NbReceivers = createIntegerField();
			ftf_NbReceivers.setEnabled(false);
			ftf_NbReceivers.setEditable(false);
		}
		return ftf_NbReceivers;
	}
	
	private JLabel getLbl_CivaFileName() {
		if (lbl_CivaFileName == null) {
			lbl_CivaFileName = createLabelParameterBold(createLS(LBL_CIVA_FILE));
		}
		return lbl_CivaFileName;
	}
	
	public JButton getImportButton() {
		if (importButton == null) {
			importButton = createCentralIconButton(IconResources.CentralPanel.Button.Import);
		}
		return importButton;
	}
	
	private JLabel getLbl_NbTir() {
		if (lbl_NbTir == null) {
			lbl_NbTir = createLabelParameter(createLS(LBL_SHOT_NUMBER));
		}
		return lbl_NbTir;
	}
	
	private JLabel getLbl_NbEmitters() {
		if (lbl_NbEmitters == null) {
			lbl_NbEmitters = createLabelParameter(createLS(LBL_EMITTERS_NUMBER));
		}
		return lbl_NbEmitters;
	}
	
	private JLabel getLbl_NbReceivers() {
		if (lbl_NbReceivers == null) {
			lbl_NbReceivers = createLabelParameter(createLS(LBL_RECEIVERS_NUMBER));
		}
		return lbl_NbReceivers;
	}
	
	/**
	 * The file name field is disabled but is not made non-editable. Its fixed preferred size of
	 * 120 by 40 keeps a long path from widening column 2.
	 */
	public JFormattedTextField getFtf_CivaFileName() {
		if (ftf_CivaFileName == null) {
			ftf_CivaFileName = createTextField();
			ftf_CivaFileName.setEnabled(false);
			// A preferred size is set here, unlike the other fields, so the file name cell does
			// not grow with its text.
			ftf_CivaFileName.setPreferredSize(new Dimension(120, 40));
		}
		return ftf_CivaFileName;
	}
	
	private JLabel getLblAxis() {
		if (lblAxis == null) {
			lblAxis = createLabelParameterBold(createLS(LBL_PROBE));
		}
		return lblAxis;
	}
	
	public JLabel getLblOffset() {
		if (lblOffset == null) {
			lblOffset = createLabelParameter(createLS(LBL_INDEX_OFFSET));
		}
		return lblOffset;
	}

	public CVNumberTextField<Double> getFtfOffset() {
		if (ftfOffset == null) {
			ftfOffset = createDoubleField();
		}
		return ftfOffset;
	}
	
	public JLabel getLblOffsetUnit() {
		if (lblOffsetUnit == null) {
			lblOffsetUnit = new DistanceUnitLabel();
		}
		return lblOffsetUnit;
	}

	public JLabel getLblOrientation() {
		if (lblOrientation == null) {
			lblOrientation = createLabelParameter(createLS(LBL_ORIENTATION));
		}
		return lblOrientation;
	}

	/**
	 * Holds two cards keyed by edition mode: the free numeric field under EDITION and the preset
	 * combo box under SELECTION. Building this panel also creates both inner components through
	 * their getters, so the two always exist together.
	 */
	public CVCardPanel<UiBalayageSectoriel.EnumEditionMode> getCplOrientation() {
		if (cplOrientation == null) {
			cplOrientation = new CVCardPanel<>();
			cplOrientation.add(getFtfOrientation(), UiBalayageSectoriel.EnumEditionMode.EDITION);
			cplOrientation.add(getCbxOrientation(), UiBalayageSectoriel.EnumEditionMode.SELECTION);
		}
		return cplOrientation;
	}

	public CVNumberTextField<Double> getFtfOrientation() {
		if (ftfOrientation == null) {
			ftfOrientation = createDoubleField();
		}
		return ftfOrientation;
	}

	public ACVComboBox<Double> getCbxOrientation() {
		if (cbxOrientation == null) {
			// The width comes from the shared transducer-orientation setting, and the choices come
			// from the list model returned by getList90_270.
			cbxOrientation = createComboBox( getPanelTransducerOrientationCbxWidth());
			cbxOrientation.setListModel(getList90_270());
		}
		return cbxOrientation;
	}

	public JLabel getLblOrientationUnit() {
		if (lblOrientationUnit == null) {
			lblOrientationUnit = createDegreeLabelUnit();
		}
		return lblOrientationUnit;
	}

	/**
	 * The popup title is the law-file error text. Its cancel button is hidden, so the popup offers
	 * no cancel choice.
	 */
	public CVMessagePopup getInformationCivaLawExceptionPopup() {
		if (informationCivaLawExceptionPopup == null) {
			informationCivaLawExceptionPopup = new CVMessagePopup(createLS(LBL_TITLE_ERROR_LAW_FILE), 220);
			informationCivaLawExceptionPopup.getBtnCancel().setVisible(false);
		}
		return informationCivaLawExceptionPopup;
	}

	/**
	 * Maps each import status to a text: FAIL shows the empty string, so a failed import leaves
	 * this line blank, while VALID shows the success text in the theme's valid-law color.
	 */
	public LabelMultiValue<CivaLawImportStatus> getLblOptionsMsg() {
		if (lblOptionsMsg == null) {
			lblOptionsMsg = createLabelMulti(CivaLawImportStatus.class);
			lblOptionsMsg.addValue(CivaLawImportStatus.FAIL, _E.MPTY);
			lblOptionsMsg.addValue(CivaLawImportStatus.VALID,
					createLS(LBL_IMPORT_LAW_SUCCESSFUL),
					UiColorFactory.Specific.Laws.Text.valid);
		}
		return lblOptionsMsg;
	}

	/**
	 * Never added by initComponents; the panel is made, non-opaque, only when a caller asks for
	 * it.
	 */
	public JPanel getPnlMessage() {
		if (pnlMessage == null) {
			pnlMessage = createNonOpaquePanel();
		}
		return pnlMessage;
	}
}
