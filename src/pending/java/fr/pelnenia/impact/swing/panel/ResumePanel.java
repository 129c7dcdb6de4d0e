/*
 * Shows a summary as an image above a scrollable editor pane, inside the content area that
 * AResumePanel provides. The image panel is centred at the north and given a preferred size of 93%
 * of this panel's width and 41% of its height. That size is recomputed on setBounds and on
 * updateImageSize. The image panel, slider and editor are created lazily and reused.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.UiFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class ResumePanel extends AResumePanel {

  private static final long serialVersionUID = -735837995662340189L;
  private ImpactImageSettablePanel imagePanel;
  private JEditorPane editorPane;
  private JSliderLayeredPane<JEditorPane> slider;

  /**
   * Skips initComponent, so nothing is added to the content area.
   */
  protected ResumePanel(Void useless) {
    super(useless);
  }

  /**
   * @param localizedString a title for the panel
   */
  public ResumePanel(ILocalizedString localizedString) {
    this(localizedString, false);
  }

  /**
   * Create the panel.
   */
  public ResumePanel(ILocalizedString localizedString, boolean loadActive) {
    super(localizedString, loadActive);
    initComponent();
  }

  private void initComponent() {
    JPanel imageContainer = UiPanelFactoryUtils.createBasicPanel();
    imageContainer.setOpaque(false);
    imageContainer.setLayout(new FlowLayout(FlowLayout.CENTER));
    // Size ImpactImageSettablePanel
    getImagePanel().setPreferredSize(new Dimension((int) (getSize().width * 0.93), (int) (getSize().height * 0.41)));

    getPnlContent().setLayout(new BorderLayout(0, 0));
    imageContainer.add(getImagePanel());
    getPnlContent().add(imageContainer, BorderLayout.NORTH);

    // The editor pane becomes the slider's view before the slider is placed in the centre.
    getSlider().setView(getEditorPane());

    getPnlContent().add(getSlider(), BorderLayout.CENTER);

  }

  /**
   * Example: at 1000 × 600 the image panel asks for 930 × 246; the cast truncates the fractions.
   */
  public void updateImageSize() {
    getImagePanel().setPreferredSize(new Dimension((int) (getSize().width * 0.93), (int) (getSize().height * 0.41)));
  }
  
  public JSliderLayeredPane<JEditorPane> getSlider() {
    if (slider == null) {
      slider = UiFactory.createSliderPane();
    }
    return slider;
  }

  public ImpactImageSettablePanel getImagePanel() {
    if (imagePanel == null) {
      imagePanel = UiPanelFactoryUtils.createSettableImagePanel();
    }
    return imagePanel;
  }

  public JEditorPane getEditorPane() {
    if (editorPane == null) {
      editorPane = UiPanelFactoryUtils.createEditorPane();
      editorPane.setMargin(new Insets(0, 0, 0, 0));
    }
    return editorPane;
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    // Sizes from the new width and height arguments rather than getSize.
    super.setBounds(x, y, width, height);
    if (getImagePanel() != null) {
      // Size ImpactImageSettablePanel
      getImagePanel().setPreferredSize(new Dimension((int) (width * 0.93), (int) (height * 0.41)));
    }
  }

  @Override
  public void setSummaryEnabled(boolean summaryEnabled) {
    super.setSummaryEnabled(summaryEnabled);
    // The image panel follows the summary's enabled state.
    getImagePanel().setEnabled(summaryEnabled);
  }
}
