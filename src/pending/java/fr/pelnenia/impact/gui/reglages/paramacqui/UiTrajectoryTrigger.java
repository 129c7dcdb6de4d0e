/*
 * Builds a trigger settings panel with a bold title label beside a two-way selector for the Axis
 * and Continuous trigger types. initIHM lays out a one-column grid whose first row holds the title
 * panel. Each getter creates its component on the first call and caches it, so every later caller
 * gets the same instance. The chosen value lives in the selector that getModeSelector returns.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiTrajectoryTrigger extends APanelEx {
    /**
     * Static bundle shared by every instance, read once when the class loads and used to resolve
     * the localized label texts.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactMatrixPanel titlePanel;
    private ImpactLabel titleLabel;
    private BoolChoiceSelector<MotionTriggerNode.TriggerType> modeSelector;

    @Override
    public void initIHM() {
        initComponents();
    }

    private void initComponents() {
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());

        int[] cols = new int[]{0};
        double[] colWeights = new double[]{1};
        // Row 0 has no weight and holds the title. Row 1 has weight 1 but nothing is added to it,
        // so it takes the spare height and keeps the title at the top.
        int[] rows = new int[]{0,0};
        double[] rowWeights = new double[]{0,1};
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
        mainPanel.setDefaultInsets(new Insets(0, 0, 0, 0));

        mainPanel.addComponent(getTitlePanel(), 0, 0);

        add(mainPanel);
    }

    public JPanel getTitlePanel() {
        if (titlePanel == null) {
            // The first two columns get 150 and no weight. The empty third column has weight 1 and
            // takes any extra width, so the label and selector stay packed to the left.
            int[] cols = new int[]{150,150,0};
            double[] colWeights = new double[]{0,0,1};
            int[] rows = new int[]{0};
            double[] rowWeights = new double[]{0};
            titlePanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
            // AWT Insets run top, left, bottom, right, giving each cell 10 of space below and 5 to
            // its right.
            titlePanel.setDefaultInsets(new Insets(0, 0, 10, 5));

            titlePanel.addComponent(getTitleLabel(), 0 , 0);
            titlePanel.addComponent(getModeSelector(), 1 , 0);
        }
        return titlePanel;
    }

    public ImpactLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TRIGGER));
        }
        return titleLabel;
    }

    public BoolChoiceSelector<MotionTriggerNode.TriggerType> getModeSelector() {
        if (modeSelector == null) {
            // Axis is paired with the TGLBTN_SCANNER text and Continuous with the
            // TGLBTN_CONTINUOUS text.
            modeSelector = new BoolChoiceSelector<MotionTriggerNode.TriggerType>(MotionTriggerNode.TriggerType.Axis
                    , new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_SCANNER)
                    , MotionTriggerNode.TriggerType.Continuous
                    , new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_CONTINUOUS));
        }
        return modeSelector;
    }
}
