/*
 * Checks that the double cell editor accepts a value typed with the French decimal comma. The
 * setup sets the default locale to France and, through GekkoUtil.initialize, installs a proxy
 * application whose language manager builds a DecimalFormat from the given pattern; the teardown
 * resets both. The test opens the editor on the event thread, types into its text field and reads
 * the editor value.
 */
package fr.privenex.impact.table.editor;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableModel;

import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;
import priroVio.gui.lang.ILangManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CaptureTableEditorUtilTest {

    /**
     * Default locale saved before the setup replaces it, and set back in restore.
     */
    private Locale locale;

    /** A French locale (comma decimal separator); the language manager formats with it, as LangManager does. */
    @Before
    public void frenchLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        // Only createLocalizedDecimalFormat answers; new DecimalFormat(pattern) takes its symbols
        // from the default locale, here France, so its decimal separator is a comma.
        final ILangManager lang = (ILangManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILangManager.class },
                (p, m, a) -> m.getName().equals("createLocalizedDecimalFormat") ? new DecimalFormat((String) a[0]) : null);
        GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IApplication.class },
                (p, m, a) -> m.getName().equals("getLangManager") ? lang : null));
    }

    @After
    public void restore() {
        GekkoUtil.initialize(null);
        Locale.setDefault(locale);
    }

    /** A fractional value typed with the locale's comma is the cell's new value. */
    @Test
    public void aDecimalTypedWithACommaIsKept() throws Exception {
        // Node whose getValue is TRUE, handed back as the context's mode-PC node; every other
        // context call gets the model proxy, whose methods return null.
        final IRONode<?> modePc = (IRONode<?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IRONode.class },
                (p, m, a) -> m.getName().equals("getValue") ? Boolean.TRUE : null);
        final ICaptureTableModel model = (ICaptureTableModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ICaptureTableModel.class }, (p, m, a) -> null);
        final ICaptureTableContext context = (ICaptureTableContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ICaptureTableContext.class }, (p, m, a) -> m.getName().equals("getModePCNode") ? modePc : model);
        final Object[] value = new Object[1];
        // The editor is created and driven on the event dispatch thread, and invokeAndWait blocks
        // until the value has been read.
        SwingUtilities.invokeAndWait(() -> {
            final CaptureTableEditorUtil.TableDoubleEditor editor = new CaptureTableEditorUtil.TableDoubleEditor(context);
            // Opens the editor on a 1 by 1 table with 2.0, then the typed "1,5" replaces that text
            // before the value is read back.
            editor.getTableCellEditorComponent(new JTable(1, 1), 2.0, false, 0, 0);
            editor.struct.ftfFileName.setText("1,5");
            value[0] = editor.getCellEditorValue();
        });
        Assert.assertEquals(1.5, value[0]);
    }
}
