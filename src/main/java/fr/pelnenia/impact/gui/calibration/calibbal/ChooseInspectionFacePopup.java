/*
 * A popup titled with the localized inspection-face label that offers four inspection faces, P1A,
 * P1B, P2A and P2B, beside an illustrating image. Each radio button and the shared button group
 * are created lazily on first access, and each button is bound to the group with its
 * EnumInspectionFace value, so the group holds the choice as that enum. initComponents, called
 * once from the constructor, triggers those creations while laying them out.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

import javax.swing.JRadioButton;

/**
 * Popup used to choose the inspection face of a tee weld specimen
 */
public class ChooseInspectionFacePopup extends ACVPopup {
    /**
     * Created by whichever getter runs first, so all four buttons end up in this one instance.
     */
    private ICVButtonGroup<EnumInspectionFace> bgChooseFace;

    private JRadioButton rdbP1A;

    private JRadioButton rdbP1B;

    private JRadioButton rdbP2A;

    private JRadioButton rdbP2B;
    private ImpactImagePanel pnlChooseFaceImg;

    public ChooseInspectionFacePopup() {
        super(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE), 400);
        initComponents();
    }

    /**
     * Builds the button once with its localized label, the shared group and the face value P_1_A;
     * later calls return the same instance, as in the three getters below.
     */
    private JRadioButton getRdbP1A() {
        if (rdbP1A == null) {
            rdbP1A = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1A), getBgChooseFace(), EnumInspectionFace.P_1_A);
        }
        return rdbP1A;
    }

    private JRadioButton getRdbP1B() {
        if (rdbP1B == null) {
            rdbP1B = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1B), getBgChooseFace(), EnumInspectionFace.P_1_B);
        }
        return rdbP1B;
    }

    private JRadioButton getRdbP2A() {
        if (rdbP2A == null) {
            rdbP2A = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2A), getBgChooseFace(), EnumInspectionFace.P_2_A);
        }
        return rdbP2A;
    }

    private JRadioButton getRdbP2B() {
        if (rdbP2B == null) {
            rdbP2B = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2B), getBgChooseFace(), EnumInspectionFace.P_2_B);
        }
        return rdbP2B;
    }

    /**
     * This method initializes bgChooseFace
     *
     * @return the inspection face button group
     */
    public ICVButtonGroup<EnumInspectionFace> getBgChooseFace() {
        if (bgChooseFace == null) {
            bgChooseFace = createRadioButtonGroup();
        }
        return bgChooseFace;
    }

    private void initComponents() {
        // Two columns of 100 and 340 and four row entries: the buttons stack in column 0, rows 0
        // to 3, and the image is added starting at column 1, row 0 beside them.
        final int[] cols = new int[]{100, 340};
        final int[] rows = new int[]{0, 0, 0, 0};
        getCentralPanel().setLayout(cols, rows);
        getCentralPanel().addComponent(getRdbP1A(), 0, 0);
        getCentralPanel().addComponent(getRdbP1B(), 0, 1);
        getCentralPanel().addComponent(getRdbP2A(), 0, 2);
        getCentralPanel().addComponent(getRdbP2B(), 0, 3);

        getCentralPanel().addComponent(getPnlChooseFaceImg(), 1, 0, 1, 4, 10, 1);
    }

    /**
     * Loads the inspection-face image once and makes its panel non-opaque and borderless, so the
     * popup background shows through and no frame is drawn.
     */
    public ImpactImagePanel getPnlChooseFaceImg() {
        if (pnlChooseFaceImg == null) {
            pnlChooseFaceImg = createImagePanel(ResourceService.getImageFor("TeeWeldInspectionFace.png"));
            pnlChooseFaceImg.setOpaque(false);
            pnlChooseFaceImg.setBorder(null);
        }
        return pnlChooseFaceImg;
    }
}
