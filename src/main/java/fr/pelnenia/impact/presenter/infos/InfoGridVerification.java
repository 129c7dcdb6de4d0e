/*
 * Builds an HTML tooltip summarising a GridVerification: setup mode, increment amount, number of
 * increments, increment direction and amplitude tolerance. listen registers the
 * GridVerificationNode and five of its setting nodes. createBodyResume renders a single two-column
 * table from the value it receives. The mode and direction labels are resolved once per instance.
 * The distance unit and decimal format are read from the preferences on every render.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GridVerification;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * The Class InfoGridVerification.
 */
public class InfoGridVerification extends AInfoTool<GridVerificationNode, GridVerification> {

    /** The Constant resourceBundle used to get all localized messages. */
    private static final IResourceBundle resourceBundle;

    /** The auto label. */
    private final String auto;

    /** The manual label. */
    private final String manual;

    /** The horizontal label. */
    private final String horizontal;

    /** The vertical label. */
    private final String vertical;

    static {
        resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    }

    /**
     * Constructor.
     * 
     * @param activity The activity
     * @param model The GridVerificationNode model of this info
     * @param componentOwner The component owner
     */
    InfoGridVerification(IActivity activity, final GridVerificationNode model, final JComponent componentOwner) {
        // The four choice labels are looked up once here, so each render only compares enum values
        // and picks a ready string.
        super(activity, model, componentOwner);
        auto = InfoGridVerification.resourceBundle.getString(LocalizedResources.General.LBL_AUTO);
        manual = InfoGridVerification.resourceBundle.getString(LocalizedResources.General.LBL_MANUAL);
        vertical = InfoGridVerification.resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_VERTICAL_DIRECTION);
        horizontal = InfoGridVerification.resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_HORIZONTAL_DIRECTION);
    }

    @Override
    protected void listen() {
        GridVerificationNode gridVerificationNode = this.getModel();
        add(this.getModel());
        add(gridVerificationNode.getAutoManualModeNode());
        add(gridVerificationNode.getAreaOffsetNode());
        add(gridVerificationNode.getNbIncrementNode());
        add(gridVerificationNode.getEnumIncrementDirectionNode());
        add(gridVerificationNode.getToleranceNode());
    }

    /**
     * Builds the information parameters for grid verification.
     * 
     * @param gridVerification The GridVerification object to display
     * @param builder The builder used to create the HTML information message
     */
    private void createInfoParameters(final GridVerification gridVerification, final HTMLInfoBuilder builder) {

        // Mode and direction are two-way choices. Any mode other than AUTO, null included, shows
        // the manual label, and any direction other than HORIZONTAL shows the vertical label.
        builder.startTable(true);

        // Mode
        builder.addFullRow(resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_SETUP_MODE),
                gridVerification.getMode() == EnumAutoManualMode.AUTO ? auto : manual);

        // Increment amount
        EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        // The area offset goes through MmInchConverter and is formatted with the preferences'
        // decimal format obtained with arguments 3 and 4. It is then followed by the localized
        // name of the distance unit read from the preferences just above.
        builder.addFullRow(resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_AMOUNT),
                getFacade().getPreferencesNode().getDecimalFormatNode(3, 4).getValue()
                        .format(MmInchConverter.get().convertForward(gridVerification.getAreaOffset())) + " "
                        + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

        // Number of increment
        builder.addFullRow(resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_NB_INCREMENT),
                gridVerification.getNbIncrement() + "");

        // Direction
        builder.addFullRow(resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_DIRECTION),
                gridVerification.getDirection() == EnumIncrementDirection.HORIZONTAL ? horizontal : vertical);

        // Amplitude tolerance
        DecimalFormat df = new DecimalFormat("0.#");
        // The tolerance uses a new default-locale "0.#" format, not the preferences' format, with
        // a literal dB suffix: 3.0 shows as "3 dB" and 1.5 as "1.5 dB".
        builder.addFullRow(resourceBundle
                .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_AMPLITUDE_TOLERANCE),
                df.format(gridVerification.getTolerance()) + " dB");

        builder.finishTable();
    }

    /**
     * A new HTML builder wraps the given buffer, so the rows are appended to whatever the buffer
     * already holds.
     */
    @Override
    protected void createBodyResume(final StringBuffer sb, final GridVerification source, final int maxLineLength) {
        // on crée un generateur de code html...
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLineLength);
        createInfoParameters(source, builder);
    }

}
