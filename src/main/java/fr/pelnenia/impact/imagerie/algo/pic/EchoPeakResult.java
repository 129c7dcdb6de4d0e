/*
 * Publishes the latest EchoPeak through an external node and derives from it, on demand, count
 * nodes and per-index list nodes for peaks, validity, amplitudes and times. setEchoPeakValue
 * stores a clone, so later writes to the algorithm's buffer do not alter what the node holds. Each
 * getter creates its derived node on first call and returns the cached one afterwards. The list
 * nodes are sized by the peak count node and also depend on the echo peak node.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class EchoPeakResult implements IEchoPeakResult {

    /**
     * Starts with an empty EchoPeak, so every derived count is 0 before the first set.
     */
    private final INode<IEchoPeak> echoPeakNode = NodeFactory.getInstance().createExternalNode(new EchoPeak(0));
    private IRONode<Integer> peakCountNode;
    private IRONode<Integer> validPeakCountNode;
    private IListRONode<IPeak> peakListNode;
    private IListRONode<Boolean> validPeakListNode;
    private IListRONode<Double> ampPeakListNode;
    private IListRONode<Double> timePeakListNode;

    public void setEchoPeakValue(EchoPeak echoPeak) {
        // The clone keeps only valid peaks, and other states become NoData.
        this.echoPeakNode.setValue(echoPeak.clone());
    }

    @Override
    public IRONode<IEchoPeak> getEchoPeakNode() {
        return echoPeakNode;
    }

    @Override
    public IRONode<Integer> getPeakCountNode() {
        if (peakCountNode == null) {
            peakCountNode = new AComputeNode<Integer>(Integer.class, echoPeakNode) {
                @Override
                protected Integer computePropertyValue() {
                    IEchoPeak echoPeak = echoPeakNode.getValue();
                    return echoPeak.getPeakCount();
                }
            };
        }
        return peakCountNode;
    }

    @Override
    public IRONode<Integer> getValidPeakCountNode() {
        if (validPeakCountNode == null) {
            // Counts entries in the Valid state; states Valid, NoData, Valid give 2.
            validPeakCountNode = new AComputeNode<Integer>(Integer.class, echoPeakNode) {
                @Override
                protected Integer computePropertyValue() {
                    IEchoPeak echoPeak = echoPeakNode.getValue();
                    int validPeakCount = 0;
                    for (int i : MathUtil.count(echoPeak.getPeakCount())) {
                        if (echoPeak.isValid(i)) {
                            validPeakCount++;
                        }
                    }
                    return validPeakCount;
                }
            };
        }
        return validPeakCountNode;
    }

    @Override
    public IListRONode<IPeak> getPeakListNode() {
        if (peakListNode == null) {
            // Sized by the peak count node; the extra dependency on the echo peak node means a new
            // value invalidates the list even when the count stays the same.
            peakListNode = new AListRONode<IPeak>(getPeakCountNode()) {
                {
                    addDependency(echoPeakNode);
                }

                @Override
                protected IPeak computeValueAt(int index) {
                    IEchoPeak echoPeak = echoPeakNode.getValue();
                    // Maps each state to a peak: a valid entry becomes a new Peak with its
                    // amplitude and time, and the other states map to Peak constants; an index
                    // past the count yields NOT_DATA_PEAK.
                    if (index < echoPeak.getPeakCount()) {
                        if (echoPeak.isValid(index)) {
                            return new Peak(echoPeak.getAmp(index), echoPeak.getTime(index));
                        }
                        if (echoPeak.isNoData(index)) {
                            return Peak.NOT_DATA_PEAK;
                        }
                        if (echoPeak.isNotDetected(index)) {
                            return Peak.NOT_DETECTED_PEAK;
                        }
                        if (echoPeak.isSynchroLoss(index)) {
                            return Peak.SYNCHRO_LOSS_PEAK;
                        }
                        // Reached only when the entry's state matches none of the four, such as a
                        // null state in an EchoPeak that was never reset.
                        throw new UnsupportedOperationException();
                    } else {
                        return Peak.NOT_DATA_PEAK;
                    }
                }
            };
        }
        return peakListNode;
    }

    @Override
    public IListRONode<Boolean> getValidPeakListNode() {
        if (validPeakListNode == null) {
            validPeakListNode = new AListRONode<Boolean>(getPeakCountNode()) {
                {
                    addDependency(echoPeakNode);
                }

                @Override
                protected Boolean computeValueAt(int index) {
                    IEchoPeak echoPeak = echoPeakNode.getValue();
                    if (index < echoPeak.getPeakCount()) {
                        return echoPeak.isValid(index);
                    } else {
                        return false;
                    }
                }
            };
        }
        return validPeakListNode;
    }

    @Override
    public IListRONode<Double> getAmpPeakListNode() {
        if (ampPeakListNode == null) {
            ampPeakListNode = new AListRONode<Double>(getPeakCountNode()) {
                {
                    addDependency(echoPeakNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    IEchoPeak echoPeak = echoPeakNode.getValue();
                    return echoPeak.getAmp(index);
                }
            };
        }
        return ampPeakListNode;
    }

    @Override
    public IListRONode<Double> getTimePeakListNode() {
        if (timePeakListNode == null) {
            timePeakListNode = new AListRONode<Double>(getPeakCountNode()) {
                {
                    addDependency(echoPeakNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    // Returns 0 past the current peak count instead of reading the time array.
                    if (index >= getPeakCountNode().getValue()) {
                        return 0.;
                    }
                    IEchoPeak echoPeak = echoPeakNode.getValue();
                    return echoPeak.getTime(index);
                }
            };
        }
        return timePeakListNode;
    }
}
