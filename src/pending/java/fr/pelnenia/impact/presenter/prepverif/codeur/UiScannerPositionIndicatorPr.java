/*
 * Binds a scanner position indicator component to the coder axis nodes. install() wires the reset
 * button, then loops over each possible scanner axis, linking panel visibility, name, unit,
 * converted position and format to that axis panel. Axis name and position nodes are built lazily
 * and cached per axis index, so repeated requests return the same node. A number typed into an
 * axis field is multiplied by that axis resolution, rounded and written to the acquisition engine,
 * followed by one trigger.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IScannerPositionIndicatorContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.gui.prepverif.codeur.UiScannerPositionIndicator;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.m2m.resources.IResourceBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * @see UiScannerPositionIndicator
 */
public class UiScannerPositionIndicatorPr extends AContextPresenter<UiScannerPositionIndicator, IScannerPositionIndicatorContext> {

    /**
     * The default {@link IResourceBundle} of the application.
     */
    public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * The memory cache of nodes for the axes names.
     */
    private final Map<Integer, IRONode<EnumAxisName>> axisNameNodeMap = new HashMap<>(HardwarePropertiesManager.getCountOfScannerMax());

    /**
     * Cache of converted position nodes keyed by axis index, filled by getAxisPositionNode and
     * sized like the name cache.
     */
    private final Map<Integer, IRONode<Double>> axisPositionNodeMap = new HashMap<>(HardwarePropertiesManager.getCountOfScannerMax());

    public UiScannerPositionIndicatorPr(UiScannerPositionIndicator component) {
        super(component);
    }

    /**
     * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#install()
     */
    @Override
    public void install() {
        super.install();

        // Initiate the button visibility
        addSynchro(getCodeurMecaNode().getBrasSinusNode().createUniSynchro(getComponent().getResetButton(), "visible",
                new ObjectNonExistenceConverter()));
        addAction("_ResetScanner", this.getComponent().getResetButton());

        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
            // Copy of the loop index so the lambda and node-building calls below can capture it.
            final int axisIndex = i;
            final AxeCodeurNode axeCodeurNode = getCodeurMecaNode().getAxeNode(axisIndex);

            // Panel visibility follows the axis node value through ObjectExistenceConverter, so
            // each axis panel tracks its own node.
            addSynchro(axeCodeurNode.createUniSynchro(this.getComponent().getAxisPanel(Integer.valueOf(axisIndex)), "visible",
                    new ObjectExistenceConverter()));

            addSynchro(getAxisNameNode(axisIndex).createUniSynchro(this.getComponent().getAxisPanel(Integer.valueOf(i)).getLblName(), "value"));
            addSynchro(getContext().getAxisUnitNode(axisIndex).createUniSynchro(this.getComponent().getAxisPanel(Integer.valueOf(i)).getLblUnit(), "value"));

            // Binds the position after unit conversion, not the raw coder position from the
            // context.
            addSynchro(getAxisPositionNode(axisIndex).createUniSynchro(this.getComponent().getAxisPanel(Integer.valueOf(i)), "axisValue"));

            addSynchro(getContext().getAxisUnitFormatNode(axisIndex).createUniSynchro(this.getComponent().getAxisPanel(Integer.valueOf(axisIndex)), "axisFormat"));

            // The axis model is read through axeCodeurNode.getValue() each time a value is
            // requested, not once at install, so the current input and resolution are used; any
            // non-Number value throws.
            this.getComponent().getAxisPanel(i).getValueTextField().setValueRequestedProcessor((value) -> {
                if (value instanceof Number) {
                    setCoderValue(axeCodeurNode.getValue(), ((Number)value).doubleValue());
                } else {
                    throw new UnsupportedOperationException();
                }
            });

            // The value can only be changed by typing, not through a slider.
            this.getComponent().getAxisPanel(i).getValueTextField().setEditableWithSlider(false);
        }
    }

    /**
     * Get axis name observable node, created on first request.
     * @param axisIndex axis index
     * @return axis name observable node
     */
    private IRONode<EnumAxisName> getAxisNameNode(int axisIndex) {
        IRONode<EnumAxisName> axisNameNode = axisNameNodeMap.get(axisIndex);

        // Created on the first request for this index; later calls return the cached node, so each
        // axis has at most one name node.
        if (axisNameNode == null) {
            axisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this) {

                {
                    // Recomputes the name whenever the coder type node changes.
                    addDependency(UiScannerPositionIndicatorPr.this.getCodeurMecaNode().getTypeNode());
                    // Registers the node with this presenter's activity updates.
                    UiScannerPositionIndicatorPr.this.addActivityUpdate(this);
                }

                @Override
                protected EnumAxisName computePropertyValue() {
                    // The name depends only on the coder type and the axis index.
                    return AxisNameTools.getScannerAxisName(UiScannerPositionIndicatorPr.this.getCodeurMecaNode().getTypeNode().getValue(), axisIndex);
                }
            };

            axisNameNodeMap.put(axisIndex, axisNameNode);
        }

        return axisNameNode;
    }

    /**
     * Get axis value observable node
     * @param axisIndex axis index
     * @return axis value observable node
     */
    private IRONode<Double> getAxisPositionNode(int axisIndex) {
        IRONode<Double> axisPositionNode = axisPositionNodeMap.get(axisIndex);

        if (axisPositionNode == null) {
            // Wraps the raw coder position of the axis with the axis unit converter node, giving
            // the displayed value.
            axisPositionNode = new ConvertedNode<Double, Double>(Double.class, getContext().getCoderPositionNode(
                    axisIndex), getContext().getAxisUnitConverterNode(Integer.valueOf(axisIndex)), this) {

                {
                    // Registers the converted node with this presenter's activity updates.
                    UiScannerPositionIndicatorPr.this.addActivityUpdate(this);
                }
            };

            axisPositionNodeMap.put(axisIndex, axisPositionNode);
        }

        return axisPositionNode;
    }

    /**
     * @return the {@link CodeurMecaNode} unique instance of the application.
     */
    private CodeurMecaNode getCodeurMecaNode() {
        return getContext().getCodeurMecaNode();
    }

    /**
     * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#preInitModel()
     */
    @Override
    protected void preInitModel() {
        // Nothing
    }

    /**
     * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#createContext()
     */
    @Override
    protected IScannerPositionIndicatorContext createContext() {
        // Uses the context of the presenter for the codeur UI, so both presenters share the same
        // context.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class).getContext();
    }

    /**
     * Set the coder value.
     *
     * @param axeCodeur
     *            The coder axis.
     * @param value
     *            The value to write.
     */
    private static void setCoderValue(AxeCodeur axeCodeur, double value) {
        final int inputId = axeCodeur.getInput();
        final double resolution = axeCodeur.getResolution();

        // Splits the axis model into its input ID and resolution for the driver-level overload.
        setCoderValue(inputId, value, resolution);
    }

    /**
     * Set the coder value.
     *
     * @param inputId The coder input ID.
     * @param value The values to write.
     * @param resolution The coder resolution.
     */
    private static void setCoderValue(final int inputId, final double value, final double resolution) {
        // Converts to driver counts: value 12.5 with resolution 40 gives 500.0, written as 500;
        // value 0.26 with resolution 10 gives 2.6, rounded to 3.
        final double driverValue = value * resolution;

        GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(inputId, (int)Math.round(driverValue));

        // Triggers once, after the new coder value has been written.
        GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
    }

}
