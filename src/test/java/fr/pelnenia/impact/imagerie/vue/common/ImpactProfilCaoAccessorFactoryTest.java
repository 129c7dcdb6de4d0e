/*
 * Checks that ImpactProfilCaoAccessorFactory lists the tee weld's E1 node among its depending
 * nodes. On the Swing event thread, the test installs a Hibernate validator and builds an Impact
 * node. It then creates a global DefaultContext through the private static createGlobalContext,
 * called by reflection with nulls for every argument except the Impact node and an IAppProperties
 * proxy. The factory is built over the piece's geometry node and the context's current salvo node,
 * its depending nodes are collected, and the private static globalContext field is reset before
 * the assertion.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import static org.junit.Assert.assertTrue;

import fr.m2m.hal.IHAL;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.xtools.dn.ConstInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.ValuedInstance;
import jakarta.validation.Validation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import javax.swing.SwingUtilities;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.Test;

public class ImpactProfilCaoAccessorFactoryTest {

    @Test
    public void teeWeldThicknessIsADependency() throws Exception {
        // The whole check runs on the event thread; reflective exceptions are checked, so they are
        // wrapped to leave the Runnable.
        SwingUtilities.invokeAndWait(() -> {
            try {
                checkTeeWeldThicknessIsADependency();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static void checkTeeWeldThicknessIsADependency() throws ReflectiveOperationException {
        ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
                .messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
        ImpactNode impact = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
        Method create = DefaultContext.class.getDeclaredMethod("createGlobalContext", ImpactNode.class, PreferencesNode.class,
                HardwareInfoNode.class, IPlatformPropertyNodesProvider.class, IAppPropertyNodesProvider.class, IAppProperties.class, IHAL.class);
        // createGlobalContext is not public, so access must be opened before invoke.
        create.setAccessible(true);
        // The target is null because the method is static; every IAppProperties call on the proxy
        // returns 4.
        DefaultContext ctx = (DefaultContext) create.invoke(null, impact, null, null, null, null, Proxy.newProxyInstance(
                IAppProperties.class.getClassLoader(), new Class<?>[] { IAppProperties.class }, (p, m, a) -> 4), null);
        GeometrieNode geometrie = impact.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
        // The first two inputs are constant nodes: one holds null, and one holds a valued instance
        // whose coordinate system is null.
        ImpactProfilCaoAccessorFactory factory = new ImpactProfilCaoAccessorFactory(new ConstInstanceNode<>(null),
                new ConstInstanceNode<IValuedInstance<CoordSystemImm>>(new ValuedInstance<>(null)), geometrie, ctx.getCurrentRafaleNode());
        List<?> nodes = factory.getDependingNodes();
        // Clearing the static context stops the one built here from staying for later code in the
        // same JVM.
        Field global = DefaultContext.class.getDeclaredField("globalContext");
        global.setAccessible(true);
        // The reset comes before the assertion, so it still happens when the assertion fails.
        global.set(null, null);
        assertTrue(nodes.contains(geometrie.getPieceTeeWeldNode().getE1Node()));
    }
}
