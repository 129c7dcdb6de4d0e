/*
 * Checks that each call to CVModelUtilities.getCursorInfo gives a reading that later calls do not
 * change. The views and their cursor nodes are java.lang.reflect.Proxy objects that answer only
 * the methods named in their handlers.
 */
package priroVio.gui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.pic.CursorInfo;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.uimodel.Rafale;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class CVModelUtilitiesTest {

    /** A second cursor reading leaves the first one and the INVALID constant as they were (both were overwritten). */
    @Test
    public void cursorInfoIsNotSharedBetweenCalls() throws Exception {
        final RafaleNode rafaleNode = new RafaleNode(null, null, Rafale.class);
        // This first reading holds an amplitude of 0.5, a time of flight of 10.0 and shot 3.
        final ICursorInfo first = CVModelUtilities.getCursorInfo(viewWithCursors(0.5, 10.0, 3), rafaleNode);
        // The second reading uses different numbers and its result is ignored; only its effect on
        // the first reading and on INVALID is checked.
        CVModelUtilities.getCursorInfo(viewWithCursors(0.8, 12.0, 7), rafaleNode);
        // A delta of 0.0 requires the exact value 0.5.
        assertEquals(0.5, first.getAmp(), 0.0);
        assertEquals(3, first.getShot());
        assertFalse(CursorInfo.INVALID.isValid());
    }

    /** A view whose amplitude (12) and time-of-flight (10) readings and shot cursor (3) hold the given values. */
    private static IIbstViewContext viewWithCursors(final double amp, final double tof, final int shot) throws Exception {
        // Both node types are taken from the interface's method signatures, the array component
        // type of getCurseurs and the return type of getQteCurseur, so the test names neither
        // type.
        final Class<?> intNode = IIbstViewContext.class.getMethod("getCurseurs").getReturnType().getComponentType();
        final Class<?> valueNode = IIbstViewContext.class.getMethod("getQteCurseur", int.class).getReturnType();
        final Object[] cursors = (Object[]) Array.newInstance(intNode, 4);
        for (int i = 0; i < cursors.length; i++) {
            // Cursors 0 to 2 hold 0, and only index 3 carries the shot.
            final int value = i == 3 ? shot : 0;
            cursors[i] = node(intNode, value);
        }
        final Object ampNode = node(valueNode, amp);
        final Object tofNode = node(valueNode, tof);
        // getQteCurseur(12) answers the amplitude node and any other index answers the
        // time-of-flight node. Every other method answers null, which throws NullPointerException
        // for a primitive return type, so this works only while getCursorInfo calls nothing else
        // on the view.
        return (IIbstViewContext) Proxy.newProxyInstance(IIbstViewContext.class.getClassLoader(), new Class<?>[] { IIbstViewContext.class },
                (proxy, method, args) -> method.getName().equals("getCurseurs") ? cursors
                        : method.getName().equals("getQteCurseur") ? ((Integer) args[0] == 12 ? ampNode : tofNode) : null);
    }

    private static Object node(final Class<?> type, final Object value) {
        // Only getValue answers; any other method gives null, with the same NullPointerException
        // for primitive return types.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> method.getName().equals("getValue") ? value : null);
    }
}
