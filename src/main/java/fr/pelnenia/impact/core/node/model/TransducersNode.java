/*
 * Holds the setup list of transducers under the key "transducer", plus a derived node giving the
 * highest sampling frequency among them. That derived node is built lazily from the global
 * context's PrepVerif transducers node. It registers a dependency on each transducer's hardware
 * sampling-frequency node and recomputes the maximum over the current list. The deprecated
 * undo(List) re-links salvos after an undo by list position rather than by instance.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

import java.util.ArrayList;
import java.util.List;

/**
 * Node holding the setup transducer list.
 * 
 */
public class TransducersNode extends EtapeNode<Transducers> {

    /**
     * Lazily created computed node; stays null until getMaxSamplingFrequencyNode is first called.
     */
    private IRONode<Double> maxSamplingFrequencyNode;
    
    public TransducersNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<Transducers> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * @return the setup transducer list
     */
    public final ListPropertyNode<Transducer> getListTransducerNode() {
        return getChildListNode("transducer", Transducer.class);
    }
    
    @Deprecated
    public void undo(final List<Rafale> rafales) {
        // This is the list node itself, read before the undo; each transducer instance is taken
        // from it by index.
        final List<Transducer> transducers = this.getListTransducerNode();
        final List<Runnable> actions = new ArrayList<>();
        for (int index = 0; index < transducers.size(); index++) {
            final Transducer t = transducers.get(index);
            // The index is captured so that, after the undo, the salvo is pointed at whatever
            // transducer then sits at the same position; this relies on the restored list still
            // having an element at each recorded index.
            final int currentTransducerIndex = index;
            for (Rafale r : rafales) {
                // Both-ends case first, so a salvo using this transducer for emission and
                // reception gets both sides re-linked.
                if (r.getTransducerEmission() == t && r.getTransducerReception() == t) {
                    actions.add(new Runnable() {
                        
                        @Override
                        public void run() {
                            r.setTransducerEmission(TransducersNode.this.getListTransducerNode().get(currentTransducerIndex));
                            r.setTransducerReception(TransducersNode.this.getListTransducerNode().get(currentTransducerIndex));                           
                        }
                    });
                } else if (r.getTransducerEmission() == t) {
                    actions.add(new Runnable() {
                        
                        @Override
                        public void run() {
                            r.setTransducerEmission(TransducersNode.this.getListTransducerNode().get(currentTransducerIndex));
                        }
                    });
                    
                } else if (r.getTransducerReception() == t) {
                    actions.add(new Runnable() {

                        @Override
                        public void run() {
                            r.setTransducerReception(TransducersNode.this.getListTransducerNode().get(currentTransducerIndex));
                        }
                    });
                }
            }
        }
        /* Affected salvos are collected before the undo and re-linked after it. */
        super.undo();
        
        // Runs after super.undo(), so each get(currentTransducerIndex) reads the restored list.
        for (Runnable r : actions) {
            r.run();
        }
        actions.clear();
    }

    /**
     * @return max sampling frequency node among all transducers.
     */
    public IRONode<Double> getMaxSamplingFrequencyNode() {
        if (maxSamplingFrequencyNode == null) {
            // The computed node is attached to the global context's PrepVerif transducers node
            // rather than to this instance.
            maxSamplingFrequencyNode = new AComputeNode<Double>(Double.class, DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                    .getTransducersNode()) {
                {
                    // Dependencies are registered once, at construction, for indices 0 up to the
                    // configured maximum transducer count minus one, whatever the list's size is
                    // at that moment.
                    for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); i++) {
                        final TransducerNode transducerNode = (TransducerNode) DefaultContext
                                .getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()
                                .getNodeAt(Transducer.class, i);
                        addDependency(transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode());
                    }
                }

                @Override
                protected Double computePropertyValue() {
                    // Starting at 0 means an empty list, or only non-positive frequencies, yields
                    // 0. Example: frequencies 50, 100 and 25 give 100.
                    double maxFreq = 0;
                    // Loops over the list's current size, unlike the initializer above, which uses
                    // the configured maximum count.
                    for (int i = 0; i < DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                            .getTransducersNode().getListTransducerNode().size(); i++) {
                        final TransducerNode transducerNode = (TransducerNode) DefaultContext
                                .getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()
                                .getNodeAt(Transducer.class, i);
                        final double freq = transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
                        if (freq > maxFreq) {
                            maxFreq = freq;
                        }
                    }
                    return maxFreq;
                }
            };
        }
        return maxSamplingFrequencyNode;
    }

    public BooleanPropertyNode getAutoSamplingFreqNode() {
        return getBooleanNode("autoSamplingFreq");
    }
}
