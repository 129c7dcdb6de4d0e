/*
 * Exposes the three fields of one shared result node as three separate read-only nodes. Each node
 * is built on its first request and then cached. Each is a compute node created with the shared
 * lazy result node, and recomputes from that node's current value, giving null while no result is
 * present. Subclasses can change how a node is derived by overriding the protected build methods,
 * while the final getters keep the caching.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class CaptureRelIndicatorSupport implements ICaptureRelIndicatorSupport {

    /**
     * Single source for all three derived nodes; it is passed to each compute node's constructor
     * along with the value type.
     */
    private final ILazyNode<ICaptureRelIndicatorResult> nodeAsynch;
    private IRONode<Double> resultValueNode;
    private IRONode<Integer> shotValueNode;
    private IRONode<Integer> skewValueNode;

    public CaptureRelIndicatorSupport(ILazyNode<ICaptureRelIndicatorResult> nodeAsynch) {
        this.nodeAsynch = nodeAsynch;
    }

    protected ILazyNode<ICaptureRelIndicatorResult> getNodeAsynch() {
        return nodeAsynch;
    }

    @Override
    public final IRONode<Double> getResultValueNode() {
        // Unsynchronized lazy initialization: the build method runs on the first call, and later
        // calls return the same node instance.
        if (this.resultValueNode == null) {
            this.resultValueNode = buildResultValueNode();
        }
        return this.resultValueNode;
    }

    @Override
    public final IRONode<Integer> getShotValueNode() {
        if (this.shotValueNode == null) {
            this.shotValueNode = buildShotValueNode();
        }
        return this.shotValueNode;
    }

    @Override
    public final IRONode<Integer> getSkewValueNode() {
        if (this.skewValueNode == null) {
            this.skewValueNode = buildSkewValueNode();
        }
        return this.skewValueNode;
    }

    protected IRONode<Integer> buildSkewValueNode() {
        return new AComputeNode<Integer>(Integer.class, getNodeAsynch()) {
            @Override
            protected Integer computePropertyValue() {
                // An absent result maps to a null skew instead of a NullPointerException; the lazy
                // node's value is read twice, once for the check and once for the field.
                if (getNodeAsynch().getValue() != null) {
                    return getNodeAsynch().getValue().getSkewValue();
                }
                return null;
            }
        };
    }

    protected IRONode<Double> buildResultValueNode() {
        return new AComputeNode<Double>(Double.class, getNodeAsynch()) {
            @Override
            protected Double computePropertyValue() {
                // Same null guard as the skew node, here yielding a null Double when no result is
                // available yet.
                if (getNodeAsynch().getValue() != null) {
                    return getNodeAsynch().getValue().getResultValue();
                }
                return null;
            }
        };
    }

    protected IRONode<Integer> buildShotValueNode() {
        return new AComputeNode<Integer>(Integer.class, getNodeAsynch()) {
            @Override
            protected Integer computePropertyValue() {
                // Same null guard, yielding a null shot value while the result node is empty.
                if (getNodeAsynch().getValue() != null) {
                    return getNodeAsynch().getValue().getShotValue();
                }
                return null;
            }
        };
    }

}
