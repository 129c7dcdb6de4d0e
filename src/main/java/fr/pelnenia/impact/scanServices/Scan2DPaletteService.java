/*
 * Opens the palette that matches the scan's data type by publishing an EventBus topic with the
 * owner's scan view as payload. The topic is chosen when the action runs, from dataTypeNode. The
 * isTOFD flag, fixed at construction, selects the TOFD topic for amplitude data. No listeners are
 * registered, so uninstalling has nothing to undo.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumDataType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.bushe.swing.event.EventBus;

public class Scan2DPaletteService extends ScanService {

    private final IRONode<EnumDataType> dataTypeNode;

    public Scan2DPaletteService(final IScanLayeredPane owner,
            final IRONode<EnumDataType> dataTypeNode,
            final IRONode<Boolean> enableNode,
            final boolean isTOFD) {
        super(owner,enableNode);
        this.dataTypeNode = dataTypeNode;

        final Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                doAction(enableNode, isTOFD);
            }
        };
        setService(action);
    }

    @Override
    protected void uninstallInternal() {
        // Nothing to do
    }

    private void doAction(IRONode<Boolean> enableNode, boolean isTOFD) {
        // A null data type, a missing owner or a missing scan view makes a trigger do nothing.
        if (dataTypeNode.getValue() != null) {
            if (getOwner() != null && getOwner().getScanView() != null) {
                switch (dataTypeNode.getValue()) {
                // Example: AMPLITUDE with isTOFD true publishes "ScanService_PaletteTOFD"; with
                // isTOFD false it publishes "ScanService_PaletteAmplitude".
                case AMPLITUDE:
                    if (isTOFD)
                        EventBus.publish("ScanService_PaletteTOFD", getOwner().getScanView());
                    else
                        EventBus.publish("ScanService_PaletteAmplitude", getOwner().getScanView());
                    break;
                case TIME_OF_FLIGHT:
                    EventBus.publish("ScanService_PaletteTOF", getOwner().getScanView());
                    break;
                case DEPTH:
                    EventBus.publish("ScanService_PaletteDepth", getOwner().getScanView());
                    break;
                // Any other data type throws UnsupportedOperationException out of the action
                // handler.
                default:
                    throw new UnsupportedOperationException();
                }
            }
        }
    }

    private void setService(Action action) {
        setServiceAction(action);
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.Scan2DPalette;
    }
}
