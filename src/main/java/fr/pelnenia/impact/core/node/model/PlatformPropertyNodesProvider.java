package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

/** The Class PlatformPropertyNodesProvider is implementation of the IPlatformPropertyNodesProvider. */
public class PlatformPropertyNodesProvider implements IPlatformPropertyNodesProvider {
    
    /** Specifies if code is executed on real target or not */
    private final boolean onRealTarget;
    /** The has touchscreen enabled node */
    private INode<Boolean> hasTouchscreenEnabledNode;
    /** The has touchscreen node */
    private INode<Boolean> hasTouchscreenNode;
    /** The can set screen brightness node */
    private INode<Boolean> canSetScreenBritnessNode;
    /** The touchscreen calibration property nodes provider */
    private final TouchscreenCalibrationPropertyNodesProvider touchscreenCalibrationPropertyNodesProvider;
    /** The is PC target node */
    private IRONode<Boolean> isPCTargetNode;
    /** The fw properties node */
    private INode<IHALFirmwareProperties> fwPropertiesNode;

    /**
     * Instantiates a new platform property nodes provider.
     *
     * @param onRealTarget
     *            the on real target
     */
    public PlatformPropertyNodesProvider(boolean onRealTarget) {
        // Fixed for the life of the provider; it decides which constant the PC-target node
        // returns.
        this.onRealTarget = onRealTarget;
        touchscreenCalibrationPropertyNodesProvider = new TouchscreenCalibrationPropertyNodesProvider();
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider#getTouchscreenEnabledNode()
     */
    @Override
    public INode<Boolean> getTouchscreenEnabledNode() {
        if (hasTouchscreenEnabledNode == null) {
            // Created lazily, with no synchronisation, so concurrent first calls may each create a
            // node.
            hasTouchscreenEnabledNode = new BooleanNode();
        }
        return hasTouchscreenEnabledNode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider#getHasTouchscreenNode()
     */
    @Override
    public INode<Boolean> getHasTouchscreenNode() {
        if (hasTouchscreenNode == null) {
            // A fresh BooleanNode on first call; later calls return that same instance.
            hasTouchscreenNode = new BooleanNode();
        }
        return hasTouchscreenNode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider#getCanSetScreenBritnessNode()
     */
    @Override
    public INode<Boolean> getCanSetScreenBritnessNode() {
        if (canSetScreenBritnessNode == null) {
            // A fresh BooleanNode on first call; later calls return that same instance.
            canSetScreenBritnessNode = new BooleanNode();
        }
        return canSetScreenBritnessNode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider#getTouchscreenCalibrationPropertyNodesProvider()
     */
    @Override
    public TouchscreenCalibrationPropertyNodesProvider getTouchscreenCalibrationPropertyNodesProvider() {
        return touchscreenCalibrationPropertyNodesProvider;
    }

    /** {@inheritDoc} */
    @Override
    public IRONode<Boolean> getIsPCTargetNode() {
        if (isPCTargetNode == null) {
            // Inverted on purpose: running on the real target means this is not a PC target.
            isPCTargetNode = onRealTarget ? NodeFactory.getInstance().getFalseConstNode()
                    : NodeFactory.getInstance().getTrueConstNode();
        }
        return isPCTargetNode;
    }

    /** {@inheritDoc} */
    @Override
    public INode<IHALFirmwareProperties> getCurrentHALFwPropertiesNode() {
        if (fwPropertiesNode == null) {
            // Created once through the factory as an external node, then shared by all callers.
            fwPropertiesNode = NodeFactory.getInstance().createExternalNode(IHALFirmwareProperties.class);
        }
        return fwPropertiesNode;
    }

}
