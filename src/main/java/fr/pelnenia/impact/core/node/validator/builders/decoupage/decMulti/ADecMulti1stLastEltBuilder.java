/*
 * Holds the shared validation for the first-channel fields of a multi-element découpage:
 * subclasses supply only a singleton, and create builds the check for the transducer that owns the
 * field. verify accepts null, then applies a platform rule when the rafale is an ATFM balayage.
 * Finally it checks the owner's channel ranges from TransducerChannelValidatyNode.getRanges
 * against 1 and the platform's emission channel maximum. create adds dependencies on every
 * transducer slot, through getDependencies, and on every rafale slot.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMulti;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.EnumConnectorNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.collection.RangeUtil;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;

import java.util.List;

public abstract class ADecMulti1stLastEltBuilder extends ABuilder<Integer> {

    /**
     * Gathers, for one transducer, the nodes that feed its channel layout: the probe
     * configuration, the découpage, and the linear and matrix multi-element nodes with their
     * counts and first channels. It also takes the TRL wedge with its numbering mode, and the
     * mono-element connector and channel nodes.
     */
    protected static INode<?>[] getDependencies(TransducerNode transducerNode){
        DecMultiLineaireNode decMultiLineaireNode =  transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
        DecMultiMatricielNode decMatricielNode =  transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
        WedgeTRLNode trlNode =  transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();
        DecMonoNode<DecMono> decMonoNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode();
        EnumConnectorNode connectorNode = decMonoNode.getEnumConnectorNode();
        IntegerPropertyNode channelENumberNode = decMonoNode.getEmissionChannelNode();
        IntegerPropertyNode channelRNumberNode = decMonoNode.getReceptionChannelNode();

        return new INode[]{
                (INode<?>) transducerNode.getSondeNode().getConfigurationSondeNode(),
                (INode<?>) transducerNode.getSondeNode().getDecoupageNode(),
                (INode<?>) decMultiLineaireNode,
                (INode<?>) decMultiLineaireNode.getNbElementNode(),
                (INode<?>) decMultiLineaireNode.getFirstChannelEmissionNode(),
                (INode<?>) decMultiLineaireNode.getFirstChannelReceptionNode(),
                (INode<?>) decMatricielNode,
                (INode<?>) decMatricielNode.getNbEltLargeurNode(),
                (INode<?>) decMatricielNode.getNbEltLongueurNode(),
                (INode<?>) decMatricielNode.getFirstChannelEmissionNode(),
                (INode<?>) decMatricielNode.getFirstChannelReceptionNode(),
                (INode<?>) trlNode,
                (INode<?>) transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode(),
                (INode<?>) connectorNode,
                (INode<?>) channelENumberNode,
                (INode<?>) channelRNumberNode,
        };
    }

    @Override
    public IValidatorNode<Integer> create(INode<Integer> node) {


        TransducersNode transducersNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
        // The owning transducer is resolved from the validated node, and the rafale node is
        // captured here, so verify keeps reading the rafale that was current when the validator
        // was built.
        TransducerNode transducerNode = RootNodeUtilities.getRootNode(node, TransducerNode.class);
        RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();


        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {

                // A missing value is always accepted.
                if (value == null) {
                    return true;
                }
                // The emission maximum is read on each call and serves both as the ATFM element
                // limit on PANTHER and as the upper bound for the range check.
                int maxChannel = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax();

                if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                    EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
                    if (platform == EnumPlatform.PANTHER || platform == EnumPlatform.PANTHER_EMU) {

                        // On PANTHER, a transducer of 80 elements against a maximum of 64 fails
                        // here; if it fits, the code falls through to the range check.
                        int nbElem = ImpactTools.computeNbElements(transducerNode.getValue());
                        if (nbElem > maxChannel) {
                            return false;
                        }

                    } else {
                        // On other platforms under ATFM, only a first channel of 1 is accepted,
                        // and the range check is skipped.
                        return value == 1;
                    }
                }


                Transducer myTransducer = transducerNode.getValue();
                if (myTransducer != null) {
                    // The value passes only when RangeUtil.checkMins with 1 and
                    // RangeUtil.checkMaxs with maxChannel both hold for the transducer's ranges.
                    List<RangeUtil.Range> myRanges = TransducerChannelValidatyNode.getRanges(myTransducer);
                    return RangeUtil.checkMins(myRanges, 1) && RangeUtil.checkMaxs(myRanges, maxChannel);
                }
                // With no transducer value there is nothing to range-check, so the value is
                // accepted.
                return true;
            }


        };


        // Every transducer slot is wired, because each probe's channel ranges can depend on the
        // nodes listed in getDependencies.
        for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); i++) {
            val.addDependencies(this.getDependencies((TransducerNode) transducersNode.getListTransducerNode().getNodeAt(Transducer.class, i)));
        }

        // Every rafale slot is also a dependency, since a rafale change can turn the ATFM rule on
        // or off.
        for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); i++) {
            val.addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, i)});
        }

        return val;

    }
}
