/*
 * Wraps a Transducer value in the node tree and exposes its child settings (sonde, sabot,
 * equilibrage, the calibration and verification steps, the hardware settings) and its scalar
 * properties as nodes looked up by property key. The salvos tied to the transducer are reached
 * through the global context. The calibration salvo list is wrapped once, lazily, together with
 * this node, and getFirstSalvoTofdNode scans that wrapper. The plain undo is refused. undo(List)
 * records which salvos hold the current Transducer instance by reference, runs the inherited undo,
 * then points those salvos at the restored instance.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.TransducerRafaleListNode;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.ZeroCalibration;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Transducer node, giving access to its child settings and to the salvos using it.
 *
 */
public class TransducerNode extends EtapeNode<Transducer> {

    /**
     * Cached salvo list view, null until getRafaleListNode first builds it; the same instance is
     * returned on every later call.
     */
    private IListPropertyNode<Rafale> rafaleListNode;

    /**
     * Basic ctor
     */
    public TransducerNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<Transducer> cl) {
        super(parentNode, keyProperty, cl);
    }
    
    /**
     * @return sonde node.
     */
    public SondeNode getSondeNode() {
        return getChildNode("sonde", Sonde.class);
    }

    /**
     * @return wedge node.
     */
    public SabotNode getSabotNode() {
        return getChildNode("sabot", Sabot.class);
    }

    /**
     * @return balancing node.
     */
    public EquilibrageNode getEquilibrageNode() {
        return getChildNode("equilibrage", Equilibrage.class);
    }

    public RepereTransducerNode<RepereTransducer> getRepereTransducerNode() {
        return (RepereTransducerNode<RepereTransducer>) getChildNode("repereTransducer", RepereTransducer.class);
    }
    public VerificationSabotAngleHauteurNode getVerificationSabotAngleHauteurNode() {
        return getChildNode("verificationSabotAngleHauteur", VerificationSabotAngleHauteur.class);
    }
    public ZeroCalibrationNode getZeroCalibrationNode() {
        return getChildNode("zeroCalibration", ZeroCalibration.class);
    }
    public VerificationSabotVitesseNode getVerificationSabotVitesseNode() {
        return getChildNode("verificationSabotVitesse", VerificationSabotVitesse.class);
    }
    /**
     * @return string node.
     */
    public StringPropertyNode getIdNomNode() {
        return getStringNode("idNom");
    }

    /**
     * @return string node.
     */
    public StringPropertyNode getTransducerIdNode() {
        return getStringNode("transducerID");
    }

    
    /**
     * @return the idImageNode
     */
    public final StringPropertyNode getIdImageNode() {
        return this.getStringNode("idImage");
    }

    public ReglageHardTransducerNode getReglageHardTransducerNode() {
        return (ReglageHardTransducerNode) getChildNode("reglageHardTransducer", ReglageHardTransducer.class);
    }

    public BooleanPropertyNode getAutoFirFilterNode() {
        return getBooleanNode("autoFir");
    }
    
    public BooleanPropertyNode getAutoPulseWidthNode() {
        return getBooleanNode("autoPulseWidth");
    }
    
    @Deprecated
    public TransducerPositionningNode getTransducerPositionningNode() {
        // Looks up the positioning entry keyed by this node in the calibration salvos map of the
        // global context, so the result does not depend on this node's own parent.
        return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(this);
    }

    /**
     * @return the rafaleListNode
     */
    public IListPropertyNode<Rafale> getRafaleListNode() {
        if (this.rafaleListNode == null) {
            // The salvo list comes from the global context's calibration node, not from this
            // node's ancestors, and is wrapped together with this node in a
            // TransducerRafaleListNode.
            final RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
            this.rafaleListNode = new TransducerRafaleListNode(rafalesNode.getListRafaleNode(), this);
        }
        return this.rafaleListNode;
    }
    
    /**
     * Not supported, use {@link #undo(List)} instead.
     */
    @Override
    public void undo() {
        // Always throws, so any caller must go through undo(List) to keep salvo references
        // consistent with the restored value.
        throw new UnsupportedOperationException("This node has a particular way of undoing its changes as some objects have references on objects held by it.");
    }

    /**
     * Undo the last modification of the node, then re-link the salvos that referenced the transducer to the restored value.
     * @param rafales
     */
    public void undo(final List<Rafale> rafales) {
        // Value before the undo; salvos are matched against it by reference (==), not by equals.
        final Transducer t = this.getValue();
        final List<Runnable> actions = new ArrayList<>();
        // With no current value nothing is re-linked and only the inherited undo runs.
        if (t != null) {
            for (Rafale r : rafales) {
                // The both-ends case is tested first; otherwise the else-if chain would re-link
                // only the emission side of a salvo that uses this transducer for both.
                if (r.getTransducerEmission() == t && r.getTransducerReception() == t) {
                    actions.add(new Runnable() {
                        
                        @Override
                        public void run() {
                            // getValue() is evaluated when the action runs, that is after
                            // super.undo(), so the salvo receives the restored instance rather
                            // than t.
                            r.setTransducerEmission(TransducerNode.this.getValue());
                            r.setTransducerReception(TransducerNode.this.getValue());                           
                        }
                    });
                } else if (r.getTransducerEmission() == t) {
                    actions.add(new Runnable() {
                        
                        @Override
                        public void run() {
                            r.setTransducerEmission(TransducerNode.this.getValue());
                        }
                    });
                    
                } else if (r.getTransducerReception() == t) {
                    actions.add(new Runnable() {

                        @Override
                        public void run() {
                            r.setTransducerReception(TransducerNode.this.getValue());
                        }
                    });
                }
            }
        }
        /* Affected salvos are collected before the undo and re-linked after it. */
        super.undo();
        
        // Must run after super.undo(); running the actions earlier would just reassign the
        // pre-undo instance.
        for (Runnable r : actions) {
            r.run();
        }
        actions.clear();
    }

    /**
     * Method that try to find first salvo with a TOFD analysis.
     * @return node on first salvo.
     */
    public RafaleNode getFirstSalvoTofdNode(){
        IListPropertyNode<Rafale> rafaleList = getRafaleListNode();

        // The bound is re-read from the size node on each iteration and indices run from 0, so the
        // first matching salvo in list order wins.
        for (int i = 0; i < rafaleList.getSizeNode().getValue(); i++){
            // getRafaleListNode() returns the cached wrapper, so this is the same list as
            // rafaleList; the cast assumes each element node is a RafaleNode.
            RafaleNode rafaleNode = (RafaleNode) getRafaleListNode().getNodeAt(Rafale.class, i);
            if (ImpactTools.isTOFDMode(rafaleNode.getValue())){
                return rafaleNode;
            }
        }
        // Reached when the list is empty or no salvo is in TOFD mode, so callers must handle null.
        return null;
    }

    @Override
    public void setAsModified() {
        // Sets the modified flag on this node itself through setModified(true).
        this.setModified(true);
    }


}
