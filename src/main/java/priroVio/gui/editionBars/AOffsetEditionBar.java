/*
 * Builds a ribbon bar for editing transducer offsets: a transducer picker followed by scan offset,
 * increment offset, skew and time delay inputs laid out left to right. Every widget is created
 * lazily by its getter on first call, and the constructor triggers all of them at once through
 * initComponents and getBottomCenterPanel, so later getter calls return the same instances. Public
 * getters hand the inner fields, labels and combo boxes to outside code, which fills and reads
 * them. The transducer picker's renderer looks up display names from the acquisition or analysis
 * presenter, depending on the global model mode at the time each cell is drawn.
 */
package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui.EAlignment;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.ACVComboBox.ArrowDirection;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.editionBars.IEditionBarsResourceManager.EditionBarsProperty;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources.General;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.ACVPanel.EnumPanelState;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager.PanelProperty;
import priroVio.gui.panels.IPanelResourceManager.ParameterTextFieldProperty;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.editionBars.UiAcquisitionOffsetEditionBarPr;
import priroVio.presenter.editionBars.UiAnalysisOffsetEditionBarPr;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences.EnumEditionMode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * The Class AOffsetEditionBar.
 */
@SuppressWarnings("serial")
public abstract class AOffsetEditionBar extends CVPanel {

  private ACVComboBox<Integer> transducerSelector;
  private ACVLabel transducerSkewLabel;
  private CVCardPanel<EnumEditionMode> transducerSkewField;
  private CVNumberTextField<Double> transducerSkewTextField;
  private ACVComboBox<Double> transducerSkewComboField;
  private JLabel transducerSkewUnitLabel;
  private CVMatrixPanel bottomCenterPanel;

  /**
   * Being an instance field initializer of this class, it is set before the constructor body runs,
   * so the skew and selector getters reached from initComponents already see the configured width.
   */
  private final int motionTransducerSelectorWidth = getEditionBarsResourceManager().getPropertyValue(EditionBarsProperty.MotionProperty.MotionTransducerSelectorWidth);

  private UnitDoubleFieldPanel transducerScanningOffsetPanel;
  private UnitDoubleFieldPanel transducerIncrementOffsetPanel;
  private CVMatrixPanel tranducerSkewPanel;
  private UnitDoubleFieldPanel delayPanel;

  /**
   * Because initComponents is called here, a subclass override of it runs before that subclass's
   * own field initializers.
   */
  public AOffsetEditionBar() {
    // Initialize the panel
    initComponents();
  }

  protected void initComponents() {
    setLayout(new BorderLayout());
    add(getBottomCenterPanel());
  }

  /**
   * Adds the five controls in a fixed order to a left-aligned FlowLayout with no gaps, so the bar
   * reads selector, scan, increment, skew, delay; changing the add order changes the on-screen
   * order.
   */
  private CVMatrixPanel getBottomCenterPanel() {
    if (bottomCenterPanel == null) {
      bottomCenterPanel = new CVMatrixPanel();
      bottomCenterPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
      bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      bottomCenterPanel.add(getTransducerSelector());
      bottomCenterPanel.add(getTransducerScanningOffsetPanel());
      bottomCenterPanel.add(getTransducerIncrementOffsetPanel());
      bottomCenterPanel.add(getTranducerSkewPanel());
      bottomCenterPanel.add(getDelayPanel());
    }
    return bottomCenterPanel;
  }

  /**
   * The scan label is tinted with the same colour the 2D view uses for its scan axis, so the field
   * visually matches that axis; the increment panel below does the same with the index axis
   * colour.
   */
  private UnitDoubleFieldPanel getTransducerScanningOffsetPanel() {
    if (transducerScanningOffsetPanel == null) {
      transducerScanningOffsetPanel = createUnitDoubleFieldPanel(createLS(General.Cursors.Short.Scan), true);
      transducerScanningOffsetPanel.getLblField().setTextColor(ImpactView2DTools.getScanAxisColor());
      transducerScanningOffsetPanel.getLblField().setFontSize(ACVEditionBar.lblBoldFontSize);
    }
    return transducerScanningOffsetPanel;
  }

  private UnitDoubleFieldPanel getTransducerIncrementOffsetPanel() {
    if (transducerIncrementOffsetPanel == null) {
      transducerIncrementOffsetPanel = createUnitDoubleFieldPanel(createLS(General.Cursors.Short.Increment), true);
      transducerIncrementOffsetPanel.getLblField().setTextColor(ImpactView2DTools.getIndexAxisColor());
      transducerIncrementOffsetPanel.getLblField().setFontSize(ACVEditionBar.lblBoldFontSize);
    }
    return transducerIncrementOffsetPanel;
  }

  /**
   * Hand-built two-column grid instead of a UnitDoubleFieldPanel because the skew input is a card
   * panel that switches between a text field and a combo box.
   */
  private CVMatrixPanel getTranducerSkewPanel() {
    if (tranducerSkewPanel == null) {
      tranducerSkewPanel = new CVMatrixPanel();
      // Integer division, so an odd padding width loses one pixel, e.g. 9 gives 4 on each side.
      int pw2 = (Integer) PanelResourceManager.getSingleton().getPropertyValue(PanelProperty.PaddingWidth) / 2;
      // Centres a button-height control vertically in the second ribbon; for example a ribbon of
      // 40 and a button height of 24 give 8 above and below.
      int top2 = (getSecondRibbonHeight() - (Integer) getEditionBarsResourceManager().getPropertyValue(EditionBarsProperty.ButtonHeight)) / 2;
      int[] columnWidths = { 0, 0 };
      double[] columnWeights = { 0, 0 };
      int[] rowHeights = { 0 };
      double[] rowWeights = { 0 };
      tranducerSkewPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
      // setDefaultInsets is called before each addComponent so that each component takes the
      // insets set just before it: the name label is padded at the top, the unit label at the
      // bottom, and the field at both.
      tranducerSkewPanel.setDefaultInsets(new Insets(top2, pw2, 0, pw2));
      tranducerSkewPanel.addComponent(getTransducerSkewLabel(), 0, 0, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
      tranducerSkewPanel.setDefaultInsets(new Insets(0, pw2, top2, pw2));
      tranducerSkewPanel.addComponent(getTransducerSkewUnitLabel(), 0, 1, 1, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH);
      tranducerSkewPanel.setDefaultInsets(new Insets(top2, 0, top2, pw2));
      // The field is given a height of two rows so it sits beside both the name label and the
      // degree unit label.
      tranducerSkewPanel.addComponent(getTransducerSkewField(), 1, 0, 1, 2, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    }
    return tranducerSkewPanel;
  }

  private UnitDoubleFieldPanel getDelayPanel() {
    if (delayPanel == null) {
      // Unlike the scan and increment panels, this one passes an explicit text field width and the
      // shared button height.
      delayPanel = createUnitDoubleFieldPanel(createLS(General.EditionBar.Offset.LBL_TIME_DELAY), true, PanelResourceManager.getSingleton()
          .getPropertyValue(ParameterTextFieldProperty.TextFieldProperty.Width), ACVEditionBar.buttonHeight);
      delayPanel.setPanelState(EnumPanelState.BORDER_LEFT);
      // The delay unit is fixed to microseconds here; the scan and increment unit labels are left
      // for outside code to set through their getters.
      delayPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
      delayPanel.getLblField().setFontSize(ACVEditionBar.lblBoldFontSize);
    }
    return delayPanel;
  }

  /**
   * These accessors delegate to the lazily built panels, so calling any of them first creates the
   * owning panel if needed.
   */
  public CVNumberTextField<Double> getDelayField() {
    return getDelayPanel().getMainComponent();
  }

  public ACVLabel getTransducerScanningOffsetLabel() {
    return getTransducerScanningOffsetPanel().getLblField();
  }

  public CVNumberTextField<Double> getTransducerScanningOffsetField() {
    return getTransducerScanningOffsetPanel().getMainComponent();
  }

  public LabelMultiValue<EnumUnit> getTransducerScanningOffsetUnitLabel() {
    return getTransducerScanningOffsetPanel().getLblUnit();
  }

  public ACVLabel getTransducerIncrementOffsetLabel() {
    return getTransducerIncrementOffsetPanel().getLblField();
  }

  public CVNumberTextField<Double> getTransducerIncrementOffsetField() {
    return getTransducerIncrementOffsetPanel().getMainComponent();
  }

  public LabelMultiValue<EnumUnit> getTransducerIncrementOffsetUnitLabel() {
    return getTransducerIncrementOffsetPanel().getLblUnit();
  }

  public ACVLabel getTransducerSkewLabel() {
    if (transducerSkewLabel == null) {
      transducerSkewLabel = createLabelParameterBold(createLS(Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION));
      transducerSkewLabel.setFontSize(ACVEditionBar.lblBoldFontSize);
    }
    return transducerSkewLabel;
  }

  /**
   * Both inputs stay built; which card is shown, keyed by EnumEditionMode, decides whether the
   * skew is typed freely or chosen from the combo list.
   */
  public CVCardPanel<EnumEditionMode> getTransducerSkewField() {
    if (transducerSkewField == null) {
      transducerSkewField = new CVCardPanel<EnumEditionMode>();
      transducerSkewField.add(getTransducerSkewTextField(), EnumEditionMode.EDITION);
      transducerSkewField.add(getTransducerSkewComboField(), EnumEditionMode.SELECTION);
    }
    return transducerSkewField;
  }

  public CVNumberTextField<Double> getTransducerSkewTextField() {
    if (transducerSkewTextField == null) {
      transducerSkewTextField = factory.createDoubleField(motionTransducerSelectorWidth, ACVEditionBar.buttonHeight);
    }
    return transducerSkewTextField;
  }

  public ACVComboBox<Double> getTransducerSkewComboField() {
    if (transducerSkewComboField == null) {
      int widthComboBox = motionTransducerSelectorWidth;
      IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
      // Renders each skew value with Double's own text form, so 45 shows as "45.0".
      IComboBoxListCellRenderer<Double> boxListCellRenderer = new ComboBoxListCellRenderer<Double>() {
        @Override
        public ILocalizedString getTextFor(Double value) {
          return new LocalizedStringConstant(value.toString());
        }
      };
      transducerSkewComboField = cbbFactory.createFixedComboBox(boxListCellRenderer, widthComboBox, ACVEditionBar.buttonHeight, 14, true,
          ArrowDirection.UP);
    }
    return transducerSkewComboField;
  }

  public JLabel getTransducerSkewUnitLabel() {
    if (transducerSkewUnitLabel == null) {
      transducerSkewUnitLabel = new UnitLabel(EAlignment.RIGHT, EnumUnit.DEGREE);
    }
    return transducerSkewUnitLabel;
  }

  public ACVComboBox<Integer> getTransducerSelector() {
    if (transducerSelector == null) {
      int widthComboBox = motionTransducerSelectorWidth;
      IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
      IComboBoxListCellRenderer<Integer> boxListCellRenderer = new ComboBoxListCellRenderer<Integer>() {
        // Returns empty text for a null id, a dedicated label for the all-transducers id, and
        // otherwise a name looked up in the presenter list for the current mode.
        @Override
        public ILocalizedString getTextFor(Integer transducerId) {
          ILocalizedString text = LocalizedStringEmpty.INSTANCE;
          if (transducerId != null) {
            if (transducerId.intValue() == MotionContext.TRANSDUCER_ALL.getId()) {
              return new LocalizedString(AOffsetEditionBar.getBundle(), Specific.Configuration.Motion.Interior.References.LBL_TRANSDUCER_ALL);
            }
            // The mode is read on every render, so the same combo shows names from the acquisition
            // presenter in acquisition mode and from the analysis presenter in review mode; any
            // other mode leaves the text empty.
            ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
            if (modelMode.isAcquisition()) {
              UiAcquisitionOffsetEditionBarPr pr = ACVPresenter.getPresenter(UiAcquisitionOffsetEditionBarPr.class);

              // Ids map to list entries shifted by one: id 0 reads element 1. With a list of size
              // 3, ids 0 and 1 resolve, while id 2 gives index 3, which fails the size check and
              // yields empty text.
              int index = transducerId + 1;
              int size = pr.getListTransducerNode().size();
              if ((size <= 0) || (index >= size)) {
                return text;
              }
              Transducer transducer = pr.getListTransducerNode().get(transducerId + 1);
              // The full transducer list and the rafale list are passed along with the transducer,
              // so the name is built from more than the single entry.
              text = CVModelUtilities.getTransducerName(transducer, pr.getListTransducerNode(), pr.getRafalesNode().getListRafaleNode());
            }
            else if (modelMode.isRelecture()) {
              UiAnalysisOffsetEditionBarPr pr = ACVPresenter.getPresenter(UiAnalysisOffsetEditionBarPr.class);

              // Same lookup and bounds rule as the acquisition branch, applied to the analysis
              // presenter's lists.
              int index = transducerId + 1;
              int size = pr.getListTransducerNode().size();
              if ((size <= 0) || (index >= size)) {
                return text;
              }
              Transducer transducer = pr.getListTransducerNode().get(transducerId + 1);
              text = CVModelUtilities.getTransducerName(transducer, pr.getListTransducerNode(), pr.getRafalesNode().getListRafaleNode());
            }
          }
          return text;
        }
      };
      transducerSelector = cbbFactory.createFixedComboBox(boxListCellRenderer, widthComboBox, ACVEditionBar.buttonHeight, 14, true,
          ArrowDirection.UP);
    }
    return transducerSelector;
  }
}
