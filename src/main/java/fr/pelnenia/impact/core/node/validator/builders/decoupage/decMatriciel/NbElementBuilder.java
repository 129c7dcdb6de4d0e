/*
 * Builds one validator for the nbElt fields that fails when any transducer needs more channels
 * than a platform limit. verify does not read the value passed in: it picks the limit from the
 * platform and from ImpactTools.isBalayageATFM on the current rafale. It then walks the whole
 * transducer list, doubling the element count for ConfigSondeTRL probes and skipping transducers
 * whose découpage passes isDecoupageMonoElem. create registers as dependencies, for each
 * transducer slot up to getCountOfTransducerMax, the découpage, element-count and
 * probe-configuration nodes, plus the current rafale node.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMatriciel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;

public class NbElementBuilder extends ABuilder<Integer> {

    /**
     * Both channel maxima are static finals, read once from the running application's platform
     * properties when the class initialises.
     */
    private static final int MAX_CHANNEL_EMISSION = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax();
    private static final int MAX_CHANNEL_RECEPTION = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfMUXPAChannelReceptionMax();
    /**
     * This fixed cap applies only on SALAMANDER and SALAMANDER_EMU when the current rafale
     * satisfies isBalayageATFM.
     */
    private static final int MAX_CHANNEL_SALAMANDER_ATFM = 64;

    private static NbElementBuilder singleton;

    public static NbElementBuilder getSingleton() {
        if (singleton == null) {
            singleton = new NbElementBuilder();
        }
        return singleton;
    }

    private NbElementBuilder() {
    }

    @Override
    public IValidatorNode<Integer> create(INode<Integer> node) {
        // This node is resolved once here, only to wire dependencies; verify fetches the
        // transducer list again through getTransducersNode on each call.
        TransducersNode transducersNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();

        AValidatorNode<Integer> validator = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                // Example: on SALAMANDER with ATFM and a reception maximum of 128, the limit is
                // min(128, 64) = 64; on another platform with ATFM it is the full reception
                // maximum; without ATFM it is always the emission maximum.
                int maxChannel;
                EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
                if ((platform == EnumPlatform.SALAMANDER || platform == EnumPlatform.SALAMANDER_EMU) && ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
                    maxChannel = Math.min(MAX_CHANNEL_RECEPTION, MAX_CHANNEL_SALAMANDER_ATFM);
                } else if (ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
                    maxChannel = MAX_CHANNEL_RECEPTION;
                } else {
                    maxChannel = MAX_CHANNEL_EMISSION;
                }

                for (Transducer t : getTransducersNode().getListTransducerNode()) {
                    int nbElt = ImpactTools.computeNbElements(t);
                    // A ConfigSondeTRL probe counts twice, so a 40-element TRL probe needs 80
                    // channels and fails against a limit of 64.
                    if (t.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
                        nbElt *= 2;
                    }
                    // Any transducer over the limit makes the whole check fail at once;
                    // mono-element découpages are exempt whatever their count.
                    if (!ImpactTools.isDecoupageMonoElem(t.getSonde().getDecoupage()) && nbElt > maxChannel) {
                        return false;
                    }
                }
                return true;
            }
        };

        // Every transducer slot is wired, not only the filled ones, so editing any slot re-runs
        // this check.
        for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); i++) {
            TransducerNode transducerNode = (TransducerNode) transducersNode.getListTransducerNode().getNodeAt(Transducer.class, i);
            validator.addDependency(getDecoupageNode(transducerNode));
            validator.addDependency(getDecMultiLineaireNode(transducerNode).getNbElementNode());
            validator.addDependency(getDecMultiMatricielNode(transducerNode).getNbEltLargeurNode());
            validator.addDependency(getDecMultiMatricielNode(transducerNode).getNbEltLongueurNode());

            // The current transducer is looked up from the global context at creation, and these
            // three dependencies are added again on each loop pass.
            validator.addDependency(getDecMultiLineaireNode(getCurrentTransducersNode()).getNbElementNode());
            validator.addDependency(getDecMultiMatricielNode(getCurrentTransducersNode()).getNbEltLargeurNode());
            validator.addDependency(getDecMultiMatricielNode(getCurrentTransducersNode()).getNbEltLongueurNode());

            validator.addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
        }
        // The rafale matters because whether it is an ATFM balayage changes which channel limit
        // applies.
        validator.addDependency(getCurrentRafaleNode());
        return validator;
    }

    /**
     * Each helper reads the global context at call time, so results follow whatever transducer or
     * rafale is current when it is called.
     */
    private TransducerNode getCurrentTransducersNode() {
        return DefaultContext.getGlobalContext().getCurrentTransducerNode();
    }

    private TransducersNode getTransducersNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
    }

    private RafaleNode getCurrentRafaleNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }

    private DecoupageNode<Decoupage> getDecoupageNode(TransducerNode transducerNode) {
        return transducerNode.getSondeNode().getDecoupageNode();
    }

    private DecMultiMatricielNode getDecMultiMatricielNode(TransducerNode transducerNode) {
        return getDecMultiNode(transducerNode).getDecMultiMatricielNode();
    }

    private DecMultiLineaireNode getDecMultiLineaireNode(TransducerNode transducerNode) {
        return getDecMultiNode(transducerNode).getDecMultiLineaireNode();
    }

    /**
     * The découpage helpers all descend the same chain: sonde, then découpage, then the
     * multi-element node, then its linear or matrix part.
     */
    private DecMultiNode<DecMulti> getDecMultiNode(TransducerNode transducerNode) {
        return getDecoupageNode(transducerNode).getDecMultiNode();
    }
}
