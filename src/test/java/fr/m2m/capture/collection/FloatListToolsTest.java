/*
 * Checks two behaviours of the float list tools on a FloatArrayList: accumulate folds a binary
 * operator over every element, and subList keeps both of its bounds.
 */
package fr.m2m.capture.collection;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

public class FloatListToolsTest {

    @Test
    public void accumulateFoldsEveryElement() {
        final FloatList list = new FloatArrayList(new float[] { 2f, 1f, 7f });

        assertEquals(7f, FloatListTools.accumulate(list, Math::max), 0f);
        assertEquals(1f, FloatListTools.accumulate(list, Math::min), 0f);
    }

    @Test
    public void subListBoundsAreBothIncluded() {
        // On the values 0 to 5, subList(3, 5) gives indices 3, 4 and 5, so size 3 with 3 first and
        // 5 last; an exclusive end would give size 2.
        final FloatList row = new FloatArrayList(new float[] { 0f, 1f, 2f, 3f, 4f, 5f }).subList(3, 5);

        assertEquals(3, row.size());
        assertEquals(3f, row.get(0), 0f);
        assertEquals(5f, row.get(2), 0f);
    }
}
