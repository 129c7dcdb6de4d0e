/*
 * Validates pulse widths against inclusive bounds that are read once from the platform properties.
 * The single instance is created when the class is initialized, so the constructor's call chain
 * through GekkoUtil must already resolve at that point. create wraps a node in a validator that
 * uses the conversion range when the node's root is a TestConvNode and the PA range otherwise. The
 * resolutions are not used by that check. They only feed the two BasicIntegerValidator getters,
 * which build their validator on the first call and reuse it after.
 */
package fr.pelnenia.impact.core.node.validator.builders.bart;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.m2m.hal.platform.IPlatformProperties;

public class BartPulseWidthBuilder extends ABuilder<Integer> {
    // _____________________________________________________________________________
    // Constantes
    // _____________________________________________________________________________

    // #### Singleton ####
    private static BartPulseWidthBuilder singleton = new BartPulseWidthBuilder();

    // ##### Application Properties #####
    private final int cvMaxPulseWidth;
    private final int cvMinPulseWidth;
    private final int cvResPulseWidth;
    private final int paMaxPulseWidth;
    private final int paMinPulseWidth;
    private final int paResPulseWidth;
    /**
     * Null until the matching getter is first called; that getter then creates and caches it.
     */
    private BasicIntegerValidator paValidator;
    private BasicIntegerValidator cvValidator;

    // _____________________________________________________________________________
    // Constructeur et Singleton
    // _____________________________________________________________________________

    private BartPulseWidthBuilder() {
        // Each limit is cast to int and copied into a final field, so verify compares against the
        // values read here and not against later changes to the properties.
        final IPlatformProperties platformProperties = GekkoUtil.getApplication()
            .getHAL()
            .getPlatformProperties();
        this.paMaxPulseWidth = (int) platformProperties.getPaPulseWidthNsMax();
        this.paMinPulseWidth = (int) platformProperties.getPaPulseWidthNsMin();
        this.paResPulseWidth = (int) platformProperties.getPaPulseWidthNsResolution();
        this.cvMaxPulseWidth = (int) platformProperties.getConvPulseWidthNsMax();
        this.cvMinPulseWidth = (int) platformProperties.getConvPulseWidthNsMin();
        this.cvResPulseWidth = (int) platformProperties.getConvPulseWidthNsResolution();
    }

    public static BartPulseWidthBuilder getSingleton() {
        return singleton;
    }

    @Override
    public IValidatorNode<Integer> create(final INode<Integer> node) {
        final AValidatorNode<Integer> validator = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(final Integer value) {
                // The range is chosen on each call from the node's root at that moment.
                if (getNode().getRootNode() instanceof TestConvNode) {
                    return verifyMono(value);
                } else {
                    return verifyMulti(value);
                }
            }
        };
        return validator;
    }

    private boolean verifyMono(final Integer value) {
        // && binds tighter than ||, so null passes and any other value must lie in the closed
        // range. With a min of 100 and a max of 500, both 100 and 500 pass and 501 fails.
        return value == null || value >= cvMinPulseWidth && value <= cvMaxPulseWidth;
    }

    private boolean verifyMulti(final Integer value) {
        return value == null || value >= paMinPulseWidth && value <= paMaxPulseWidth;
    }

    public BasicIntegerValidator getPaValidator() {
        if (paValidator == null) {
            // Arguments go in the order max, min, resolution.
            paValidator = new BasicIntegerValidator(paMaxPulseWidth, paMinPulseWidth, paResPulseWidth);
        }
        return paValidator;
    }

    public BasicIntegerValidator getCvValidator() {
        if (cvValidator == null) {
            cvValidator = new BasicIntegerValidator(cvMaxPulseWidth, cvMinPulseWidth, cvResPulseWidth);
        }
        return cvValidator;
    }
}
