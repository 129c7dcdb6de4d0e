/*
 * Applies a rotation and then the reverse rotation to an X-mirrored scan transform and checks that
 * the matrix ends with -1 and 1 on the diagonal and zeros elsewhere. The service gets a pane proxy
 * that answers getScanView with a view proxy and null to every other call; the view answers
 * getCoordContextNode with a new node and null to every other call. The whole test runs inside one
 * invokeAndWait, so node creation, both rotations and the assertions happen on the event thread.
 */
package fr.pelnenia.impact.scanServices;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.ImpactTools;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.validation.Validation;

public class TransformServiceTest {

    @BeforeClass
    public static void installValidator() {
        // Installed once before any test of the class as the current validator; the parameter
        // interpolator formats messages without an Expression Language implementation.
        ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
                .messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
    }

    /** A scan view with no coord context yet, so the service has nothing to redraw. */
    private final IView view = (IView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IView.class},
            (proxy, method, args) -> method.getName().equals("getCoordContextNode")
                    ? NodeFactory.getInstance().createExternalNode(CoordContext.class) : null);

    private final IScanLayeredPane pane = (IScanLayeredPane) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IScanLayeredPane.class},
            (proxy, method, args) -> method.getName().equals("getScanView") ? view : null);

    @Test
    public void rotateReverseUndoesRotateOnAMirroredScan() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final ScanTransformNode node = new ScanTransformNode(null, null, ScanTransform.class);
            node.setValue(ImpactTools.createXMirrorScanTransform());
            final TransformService service = new TransformService(pane, node, null);

            service.rotate();
            service.rotateReverse();

            // A delta of 0 demands exact values: the two rotations must cancel with no rounding.
            assertEquals(-1, node.getM11Node().getValue(), 0);
            assertEquals(0, node.getM12Node().getValue(), 0);
            assertEquals(0, node.getM21Node().getValue(), 0);
            assertEquals(1, node.getM22Node().getValue(), 0);
        });
    }
}
