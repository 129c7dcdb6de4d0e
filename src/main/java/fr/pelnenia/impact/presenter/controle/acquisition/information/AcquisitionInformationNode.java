/*
 * Holds the current acquisition information as a node and derives read-only nodes from it, plus a
 * list of per-salvo nodes. Each derived node is built lazily the first time its getter is called
 * and then cached, and this node is passed to its constructor. When no acquisition value is set,
 * each derived node falls back to a fixed value, which differs by field: null, NaN or zero. The
 * PRF minimum is the exception, because it is read from the platform properties rather than from
 * the value.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.information;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ANodeListNode;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import fr.m2m.hal.platform.IPlatformProperties;

public class AcquisitionInformationNode extends ANode<IAcquisitionInformation> {

    /**
     * The PRF minimum node reads these properties, and every salvo element node receives them.
     */
    private final IPlatformProperties platformProperties;
    /**
     * Each of these fields stays null until its getter first runs; after that, the same instance
     * is returned on every call.
     */
    private AComputeNode<Integer> frameSizeNode;
    private AComputeNode<Double> prfMinNode;
    private AComputeNode<Double> mechanicalSpeedMaxNode;
    private AComputeNode<Double> durationAtMaxFreqNode;
    private AComputeNode<Double> currentDurationNode;
    private AComputeNode<Integer> salvoCountNode;
    private INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation> salvoInformationListNode;

    public AcquisitionInformationNode(IPlatformProperties platformProperties) {
        super(IAcquisitionInformation.class);
        this.platformProperties = platformProperties;
    }

    public IRONode<Integer> getFrameSizeNode() {
        if (frameSizeNode == null) {
            frameSizeNode = new AComputeNode<Integer>(Integer.class, this) {
                @Override
                protected Integer computePropertyValue() {
                    // Unlike the other derived nodes, this one yields null rather than a number
                    // when no value is set.
                    return (AcquisitionInformationNode.this.getValue() != null) ? AcquisitionInformationNode.this.getValue().getFrameSize() : null;
                }
            };
        }
        return frameSizeNode;
    }

    public IRONode<Double> getPrfMinNode() {
        if (prfMinNode == null) {
            prfMinNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    // Ignores the acquisition value entirely, so this node yields the platform
                    // figure even before any value is set.
                    return platformProperties.getPrfMin();
                }
            };
        }
        return prfMinNode;
    }

    public IRONode<Double> getMechanicalSpeedMaxNode() {
        if (mechanicalSpeedMaxNode == null) {
            mechanicalSpeedMaxNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    // Falls back to NaN, so any numeric comparison against this node is false
                    // until a value is present.
                    return (AcquisitionInformationNode.this.getValue() != null) ? AcquisitionInformationNode.this.getValue().getMechanicalSpeedMax() : Double.NaN;
                }
            };
        }
        return mechanicalSpeedMaxNode;
    }

    public IRONode<Double> getDurationAtMaxFreqNode() {
        if (durationAtMaxFreqNode == null) {
            durationAtMaxFreqNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    // Falls back to 0 when no value is set, as does the current-duration node.
                    return (AcquisitionInformationNode.this.getValue() != null) ? AcquisitionInformationNode.this.getValue().getDurationAtMaxFreq() : 0d;
                }
            };
        }
        return durationAtMaxFreqNode;
    }

    public IRONode<Double> getCurrentDurationNode() {
        if (currentDurationNode == null) {
            currentDurationNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    return (AcquisitionInformationNode.this.getValue() != null) ? AcquisitionInformationNode.this.getValue().getCurrentDuration() : 0d;
                }
            };
        }
        return currentDurationNode;
    }

    public IRONode<Integer> getSalvoCountNode() {
        if (salvoCountNode == null) {
            salvoCountNode = new AComputeNode<Integer>(Integer.class, this) {
                @Override
                protected Integer computePropertyValue() {
                    // Yields 0 when no value is set; the salvo list node below takes this count
                    // node as its constructor argument.
                    return (AcquisitionInformationNode.this.getValue() != null) ? AcquisitionInformationNode.this.getValue().getSalvoCount() : 0;
                }
            };
        }
        return salvoCountNode;
    }

    public INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation> getSalvoInformationListNode() {
        if (salvoInformationListNode == null) {
            // Reuses the cached count node through getSalvoCountNode, so the count node and the
            // list node share one instance.
            salvoInformationListNode = new ANodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation>(ISalvoAcquisitionInformation.class, getSalvoCountNode()) {
                {
                    // The instance initializer passes the enclosing node to addDependency, in
                    // addition to the count node given to the super constructor.
                    addDependency(AcquisitionInformationNode.this);
                }

                @Override
                protected SalvoInformationNode createNodeAt(Class<ISalvoAcquisitionInformation> cl, int index) {
                    // Each element gets the enclosing node, its own index and the platform
                    // properties, so the element at index 2 is built with index 2.
                    return new SalvoInformationNode(AcquisitionInformationNode.this, index, platformProperties);
                }
            };
        }
        return salvoInformationListNode;
    }
}
