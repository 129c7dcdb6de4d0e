/*
 * Checks how a scan service reacts to changes of its enable node: a pane that lists the service is
 * asked to update it, a pane that does not list it is not, and an uninstalled service no longer
 * reacts. The pane is a proxy whose answer to getScanServices is read from listed at call time and
 * whose updateService calls are recorded in updated, so each test sets up the listing and then
 * compares what was recorded.
 */
package fr.pelnenia.impact.scanServices;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ScanServiceTest {

    private final List<ScanService> listed = new ArrayList<>();
    private final List<ScanService> updated = new ArrayList<>();

    /** A pane that lists the services of {@link #listed} and records each update it is asked for. */
    private final IScanLayeredPane pane = (IScanLayeredPane) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IScanLayeredPane.class}, (proxy, method, args) -> {
                if (method.getName().equals("getScanServices")) {
                    return listed.toArray(new ScanService[0]);
                }
                if (method.getName().equals("updateService")) {
                    updated.add((ScanService) args[0]);
                }
                return null;
            });

    /**
     * Starts at true, so setting false in either test is a change of value.
     */
    private final ANode<Boolean> enableNode = NodeFactory.getInstance().createExternalNode(true);

    private final ScanService service = new ScanService(pane, enableNode) {
        @Override
        protected void uninstallInternal() {
        }

        @Override
        public EnumServiceType getEnumServiceType() {
            return EnumServiceType.Avg;
        }
    };

    /**
     * invokeAndWait blocks until the change has run on the event thread, so the assertions that
     * follow read the recorded updates afterwards.
     */
    private void setEnabled(final boolean enabled) throws Exception {
        SwingUtilities.invokeAndWait(() -> enableNode.setValue(enabled));
    }

    @Test
    public void anEnableChangeRefreshesTheServiceOnlyInAPaneThatListsIt() throws Exception {
        setEnabled(false);
        assertEquals(0, updated.size());
        listed.add(service);
        setEnabled(true);
        assertEquals(1, updated.size());
        assertEquals(service, updated.get(0));
    }

    @Test
    public void anUninstalledServiceNoLongerFollowsItsEnableNode() throws Exception {
        listed.add(service);
        service.uninstall();
        setEnabled(false);
        assertEquals(0, updated.size());
    }
}
