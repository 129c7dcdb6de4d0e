/*
 * Runs the selection editor's header action against rows held in memory. JDK dynamic proxies stand
 * in for the line accessor, the selection context and the table context, and the accessor reads
 * and writes a boolean array. After every row is set to true, one actionHeader call is expected to
 * leave every entry false.
 */
package fr.privenex.impact.table.editor;

import fr.privenex.impact.table.ICaptureLineSelectableAccessor;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSelectionContext;

import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

public class CaptureTableEditorSelectionTest {

    /** Rows ticked one by one until all are: the header shows checked, and its click clears them. */
    @Test
    public void headerClickClearsRowsTickedOneByOne() {
        final boolean[] selected = new boolean[3];
        // Answers only the three calls the header action is expected to make; any other method
        // throws, so an unexpected call fails the test.
        final ICaptureLineSelectableAccessor lines = (ICaptureLineSelectableAccessor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ICaptureLineSelectableAccessor.class }, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getCountLines":
                            return selected.length;
                        case "isSelected":
                            return selected[(Integer) a[0]];
                        case "setSelected":
                            selected[(Integer) a[0]] = (Boolean) a[1];
                            return null;
                        default:
                            throw new UnsupportedOperationException(m.getName());
                    }
                });
        final ICaptureTableSelectionContext selection = (ICaptureTableSelectionContext) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ICaptureTableSelectionContext.class }, (p, m, a) -> null);
        // Every method other than getLineAccessor returns the selection proxy, and each of that
        // proxy's methods returns null.
        final ICaptureTableContext context = (ICaptureTableContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ICaptureTableContext.class },
                (p, m, a) -> m.getName().equals("getLineAccessor") ? lines : selection);

        // Built with a null argument, so the header action runs here without anything given to the
        // constructor.
        final CaptureTableEditorSelection editor = new CaptureTableEditorSelection(null);
        for (int i = 0; i < selected.length; i++) {
            selected[i] = true;
        }
        editor.actionHeader(context);

        Assert.assertArrayEquals(new boolean[] { false, false, false }, selected);
    }
}
