package fr.pelnenia.impact.application;

import fr.hcm.client.IHCMSystem;
import fr.hcm.client.services.frontPanel.IHCMFrontPanel;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * Listens to the HCM front panel (keys and wheel) and publishes each event on the event bus, on
 * the EDT, under its "FrontPanel_..." topic. A system without a front panel sends none.
 */
public class CaptureFrontPanelEvents {

    public CaptureFrontPanelEvents(IHCMSystem hcmSystem) {
        // Only a system that is itself a front panel gets listeners; any other system publishes
        // nothing.
        if (hcmSystem instanceof IHCMFrontPanel) {
            final IHCMFrontPanel frontPanel = (IHCMFrontPanel) hcmSystem;
            // Plus, minus and the wheel turns carry their repeat count; the other keys carry nothing.
            register(frontPanel, IHCMFrontPanel.KeyPlus, "FrontPanel_Plus", true);
            register(frontPanel, IHCMFrontPanel.KeyMinus, "FrontPanel_Minus", true);
            register(frontPanel, IHCMFrontPanel.KeyStep, "FrontPanel_Step", false);
            register(frontPanel, IHCMFrontPanel.KeyMode, "FrontPanel_Mode", false);
            register(frontPanel, IHCMFrontPanel.KeyProgrammable, "FrontPanel_Programmable", false);
            register(frontPanel, IHCMFrontPanel.WheelPlus, "FrontPanel_Wheel_Plus", true);
            register(frontPanel, IHCMFrontPanel.WheelMinus, "FrontPanel_Wheel_Minus", true);
            register(frontPanel, IHCMFrontPanel.WheelOK, "FrontPanel_Wheel_OK", false);
        }
    }

    private static void register(IHCMFrontPanel frontPanel, int event, final String topic, final boolean withCount) {
        // The panel callback may come from another thread; invokeLater publishes on the EDT so
        // subscribers can touch Swing. Keys without a count publish null.
        frontPanel.registerOnFrontPanelEvent(event, count -> SwingUtilities.invokeLater(() -> EventBus.publish(topic, withCount ? Integer.valueOf(count) : null)));
    }
}
