/*
 * Exposes a BeamBalancing step through the navigation-parameter nodes (start, depth, gain, PRF)
 * plus its mode, gate, balanced flag and list of beams. The constructor eagerly builds three
 * computed nodes: whether every non-interpolated beam is measured, how many beams are
 * non-interpolated, and how many beams are measured. Each computed node depends on the beam list
 * size and installs its own listener on the beam list. For each newly appended beam, that listener
 * adds the beam's measured or interpolated flag as a dependency, so toggling a flag on a single
 * beam re-triggers the computation.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Noeud pour la propriété IDL d'un {@link BeamBalancing}.
 *
 */
public class BeamBalancingNode
extends EtapeNode<BeamBalancing> 
implements INavigationParameterNodes
{
	/**
	 * This field is package-private, unlike the other two computed nodes; it is normally reached
	 * through getAllMeasuredNode.
	 */
	AComputeNode<Boolean> allMeasuredNode;
    private AComputeNode<Integer> interpolationCountNode;
    private AComputeNode<Integer> measuredCountNode;

    public BeamBalancingNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BeamBalancing> type) 
    {
        super(parentNode, keyProperty, type);
        // The computed nodes are built here rather than on demand so that their list listeners are
        // attached from construction onward.
        getAllMeasuredNode();
        getInterpolationCountNode();
        getMeasuredCountNode();
    }

    @Override
    public DoublePropertyNode getDepartNode()
    {
        return getDoubleNode("depart");
    }

    @Override
    public DoublePropertyNode getProfondeurNode()
    {
        return getDoubleNode("profondeur");
    }

    @Override
    public GainNode getGainNode()
    {
        return (GainNode) getChildNode("gain", Gain.class);
    }
    
    @Override
    public INumberNode<Double> getPRFNode() 
    {
        return getDoubleNode("prf");
    }

    public final EnumBeamBalancingModeNode getEnumBeamBalancingModeNode()
    {
        return (EnumBeamBalancingModeNode) getChildNode("mode", EnumBeamBalancingMode.class);
    }

    public final ListPropertyNode<Beam> getBeamsNode()
    {
        return getChildListNode("beams", Beam.class);
    }

    public BooleanPropertyNode getBalancedNode()
    {
        return getBooleanNode("balanced");
    }

    public final PorteNode getGateNode()
    {
        return (PorteNode) getChildNode("gate", Porte.class);
    }

    public AComputeNode<Boolean> getAllMeasuredNode() 
    {
    	if(allMeasuredNode==null) {
    		// The size node passed to the constructor is the first dependency; the initializer
    		// block then adds per-beam dependencies as the list grows.
    		allMeasuredNode = new AComputeNode<Boolean>(Boolean.class, getBeamsNode().getSizeNode()) {
    			{	
    				getBeamsNode().addListener(new InvalidationListener() {
    					// Holds the number of beams already wired, so each invalidation walks only
    					// the new indexes. For example, if the list grows from 2 to 5, the loop
    					// visits indexes 2, 3 and 4 and the counter becomes 5. The counter only
    					// increases.
    					int size=0;
						@Override
						public void invalidated(Observable observable) {
							ListPropertyNode<Beam> listNode = (ListPropertyNode<Beam>) observable;
							for (int i= size;i< listNode.size();i++) {
								BeamNode beamNode = (BeamNode) listNode.getNodeAt(Beam.class, i);
								allMeasuredNode.addDependency(beamNode.getMeasuredNode());
								size++;
							}
							// Invalidates even when no new beam was wired, so any change to the
							// list forces a recomputation.
							allMeasuredNode.invalidate();
						}
					});
    			}

				@Override protected Boolean computePropertyValue() {
    				// With no BeamBalancing value, the result is false rather than an exception.
    				if(BeamBalancingNode.this.getValue()==null) return false;
					// Only non-interpolated beams are checked, so an interpolated beam does not
					// need to be measured for the result to be true.
					return ImpactCalibrationTools.areAllMeasured(ImpactCalibrationTools.getNonInterpolatedBeams(BeamBalancingNode.this.getValue()));
				}
    			
    		};
    	}			
		return allMeasuredNode;
	}

    public AComputeNode<Integer> getInterpolationCountNode() {
        if(interpolationCountNode==null) {
            interpolationCountNode = new AComputeNode<Integer>(Integer.class, getBeamsNode().getSizeNode()) {
                { 
                    getBeamsNode().addListener(new InvalidationListener() {
                        int size=0;
                        @Override public void invalidated(Observable observable) {
                            ListPropertyNode<Beam> listNode = (ListPropertyNode<Beam>) observable;
                            for (int i= size;i< listNode.size();i++) {
                                BeamNode beamNode = (BeamNode) listNode.getNodeAt(Beam.class, i);
                                // Depends on each beam's interpolated flag, because that flag
                                // decides which beams the count below includes.
                                interpolationCountNode.addDependency(beamNode.getInterpolatedNode());
                                size++;
                            }
                            interpolationCountNode.invalidate();
                        }
                    });
                }
                @Override protected Integer computePropertyValue() {
                    if(BeamBalancingNode.this.getValue()==null) return 0;
                    // The value is the size of getNonInterpolatedBeams: 5 beams of which 2 are
                    // interpolated give 3, and a missing value gives 0.
                    return ImpactCalibrationTools.getNonInterpolatedBeams(BeamBalancingNode.this.getValue()).size();
                }           
            };
        }          
        return interpolationCountNode;        
    }

    public AComputeNode<Integer> getMeasuredCountNode() {
        if(measuredCountNode==null) {
            measuredCountNode = new AComputeNode<Integer>(Integer.class, getBeamsNode().getSizeNode()) {
                { 
                    getBeamsNode().addListener(new InvalidationListener() {
                        int size=0;
                        @Override public void invalidated(Observable observable) {
                            ListPropertyNode<Beam> listNode = (ListPropertyNode<Beam>) observable;
                            for (int i= size;i< listNode.size();i++) {
                                BeamNode beamNode = (BeamNode) listNode.getNodeAt(Beam.class, i);
                                measuredCountNode.addDependency(beamNode.getMeasuredNode());
                                size++;
                            }
                            measuredCountNode.invalidate();
                        }
                    });
                }
                @Override protected Integer computePropertyValue() {
                    if(BeamBalancingNode.this.getValue()==null) return 0;
                    // Counted from getMeasuredBeams over the full current value; the per-beam
                    // measured flags only trigger recomputation.
                    return ImpactCalibrationTools.getMeasuredBeams(BeamBalancingNode.this.getValue()).size();
                }           
            };
        }          
        return measuredCountNode;        
    }
}
