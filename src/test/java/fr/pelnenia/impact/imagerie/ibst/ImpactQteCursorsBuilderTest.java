/*
 * Gives the cursor builder a proxy source whose lines, bursts, sequences and shots start at
 * non-zero numbers. It checks that the line, burst, sequence and shot cursors each land on the
 * middle number of their range. The builder runs on the event thread through invokeAndWait, and
 * the four values read there are copied into an array that the test thread then asserts on.
 */
package fr.pelnenia.impact.imagerie.ibst;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

/**
 * The first cursors of a source whose lines, bursts, sequences and shots are not numbered from 0:
 * each cursor is the middle one of its range.
 */
public class ImpactQteCursorsBuilderTest {

    @Test
    public void cursorsStayInTheNumberedRanges() throws Exception {
        // Lines 10 to 12 (line 11 has bursts 5 to 7), sequences 10 to 13, shots 20 to 22.
        final IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(), new Class<?>[] { IIBSTSrc.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getFirstLigneNum": return 10;
                    case "getNbLigne": return 3;
                    case "getIncrement": return (double) (int) args[0];
                    case "getNbRafale": return (int) args[0] == 11 ? 3 : 1;
                    case "getFirstRafaleNum": return (int) args[0] == 11 ? 5 : 0;
                    case "getBalayage": return (int) args[0] * 100. + (int) args[1];
                    case "getFirstSequenceNum": return 10;
                    case "getNbSequence": return 4;
                    case "getFirstTirNum": return 20;
                    case "getNbTir": return 3;
                    case "getNbEch": return 1;
                    case "getDt": return 1.;
                    default:
                        // Other methods return zero or false for int, long, float, double and
                        // boolean return types, and null otherwise.
                        final Class<?> type = method.getReturnType();
                        return type == double.class ? 0. : type == int.class ? 0 : type == float.class ? 0f
                                : type == long.class ? 0L : type == boolean.class ? false : null;
                    }
                });

        // Nodes are read on the event thread only.
        final double[] values = new double[4];
        SwingUtilities.invokeAndWait(() -> {
            try {
                final List<IPropertyValueNode<Double>> cursors = ImpactQteCursorsBuilder.build(src);
                for (int i = 0; i < 4; i++) {
                    // Entries 6, 7, 2 and 3 of the built list are read as the line, burst,
                    // sequence and shot cursors, in that order.
                    values[i] = cursors.get(new int[] { 6, 7, 2, 3 }[i]).getValue();
                }
            } catch (final InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        assertEquals("line", 11., values[0], 0);
        assertEquals("burst on line 11", 1106., values[1], 0);
        assertEquals("sequence", 11., values[2], 0);
        assertEquals("shot", 21., values[3], 0);
    }
}
