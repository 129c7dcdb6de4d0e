/*
 * Drives the blinking of a two-battery status display from a background thread. Every second it
 * runs a task on the Swing event thread with invokeAndWait; the task refreshes the cached AC power
 * status and sets each battery panel's AC and level blink flags from its charging and level nodes.
 * The worker then flips a shared phase flag. The loop runs at least once and continues while AC
 * power is ONLINE or either battery level is CRITICAL or SHUTDOWN, after which both panels are
 * left steady.
 */
package fr.pelnenia.impact.presenter.tools.navigation.homebattery;

import fr.pelnenia.impact.core.node.model.BatteryInfoNode;
import fr.pelnenia.impact.core.node.model.EnumACPowerStatusNode;
import fr.pelnenia.impact.core.node.model.EnumBatteryChargingStatusNode;
import fr.pelnenia.impact.core.node.model.EnumBatteryLevelStatusNode;
import fr.pelnenia.impact.gui.tools.BatteryPanel;
import fr.pelnenia.impact.gui.tools.navigation.homebattery.UiHomeBattery;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class RunnableBatteryBlinking implements Runnable {
    private final UiHomeBattery uiHomeBattery;
    private final EnumACPowerStatusNode enumACPowerStatusNode;
    /**
     * Cached copy of the AC power node, written inside the event-thread task and read by the loop
     * condition. invokeAndWait returns only after the task has run, so each check sees that
     * iteration's value.
     */
    private EnumACPowerStatus enumACPowerStatus;
    private final EnumBatteryChargingStatusNode enumFirstBatteryChargingStatusNode;
    private final EnumBatteryChargingStatusNode enumSecondBatteryChargingStatusNode;
    /**
     * Blink phase, toggled on the worker thread after each sleep and read by the event-thread
     * task. Starting from false, a charging battery gets setAcBlinking(false) at 0 s, true at 1 s
     * and false at 2 s, a two-second cycle.
     */
    private boolean blinking;
    private final EnumBatteryLevelStatusNode enumFirstBatteryLevelStatusNode;
    private final EnumBatteryLevelStatusNode enumSecondBatteryLevelStatusNode;

    RunnableBatteryBlinking(UiHomeBattery uiHomeBattery,
                            EnumACPowerStatusNode enumACPowerStatusNode,
                            BatteryInfoNode firstBatteryInfoNode,
                            BatteryInfoNode secondBatteryInfoNode) {
        this.uiHomeBattery = uiHomeBattery;
        this.enumACPowerStatusNode = enumACPowerStatusNode;
        this.enumFirstBatteryChargingStatusNode = firstBatteryInfoNode.getEnumChargingStatusNode();
        this.enumSecondBatteryChargingStatusNode = secondBatteryInfoNode.getEnumChargingStatusNode();

        this.enumFirstBatteryLevelStatusNode = firstBatteryInfoNode.getEnumBatteryLevelStatusNode();
        this.enumSecondBatteryLevelStatusNode = secondBatteryInfoNode.getEnumBatteryLevelStatusNode();

        // Seeds the cache; the first loop iteration overwrites it before the condition is first
        // tested.
        this.enumACPowerStatus = enumACPowerStatusNode.getValue();
    }

    @Override
    public void run() {
        this.blinking = false;
        try {
            do {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        setEnumACPowerStatus(enumACPowerStatusNode.getValue());
                        // Only a battery that is ON_CHARGE alternates; any other charging status
                        // pins its AC flag to true.
                        if (enumFirstBatteryChargingStatusNode.getValue() == EnumBatteryChargingStatus.ON_CHARGE) {
                            uiHomeBattery.getFirstBattery().setAcBlinking(blinking);
                        } else {
                            uiHomeBattery.getFirstBattery().setAcBlinking(true);
                        }
                        if (enumSecondBatteryChargingStatusNode.getValue() == EnumBatteryChargingStatus.ON_CHARGE) {
                            uiHomeBattery.getSecondBattery().setAcBlinking(blinking);
                        } else {
                            uiHomeBattery.getSecondBattery().setAcBlinking(true);
                        }
                        setBatteryBlicking(enumFirstBatteryLevelStatusNode, uiHomeBattery.getFirstBattery(),
                                blinking);
                        setBatteryBlicking(enumSecondBatteryLevelStatusNode, uiHomeBattery.getSecondBattery(),
                                blinking);
                    }
                });
                Thread.sleep(1000);
                this.blinking = !this.blinking;
            } while (getEnumACPowerStatus() == EnumACPowerStatus.ONLINE
                    || batteryBlickingEnabled(this.enumFirstBatteryLevelStatusNode,
                                              this.enumSecondBatteryLevelStatusNode));

            // Reached once the loop condition fails: both AC flags go to true. Neither level was
            // CRITICAL or SHUTDOWN at the last check, so the level calls normally set true as
            // well.
            this.uiHomeBattery.getSecondBattery().setAcBlinking(true);
            this.uiHomeBattery.getFirstBattery().setAcBlinking(true);
            setBatteryBlicking(this.enumFirstBatteryLevelStatusNode, this.uiHomeBattery.getFirstBattery(), this.blinking);
            setBatteryBlicking(this.enumSecondBatteryLevelStatusNode, this.uiHomeBattery.getSecondBattery(), this.blinking);
        } catch (InvocationTargetException | InterruptedException e1) {
            // An interrupt during the sleep or wait, or an exception thrown by the event-thread
            // task, ends the loop and is rethrown unchecked.
            throw new RuntimeException(e1);
        }
    }

    private EnumACPowerStatus getEnumACPowerStatus() {
        return this.enumACPowerStatus;
    }

    private void setEnumACPowerStatus(EnumACPowerStatus enumACPowerStatus) {
        this.enumACPowerStatus = enumACPowerStatus;
    }

    /**
     * Alternates the panel's level flag with the given phase only for CRITICAL or SHUTDOWN levels;
     * any other level sets it to true.
     */
    private void setBatteryBlicking(EnumBatteryLevelStatusNode enumBatteryLevelStatusNode, BatteryPanel batteryPanel, boolean blinking) {
        if ((enumBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.CRITICAL) ||
                (enumBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.SHUTDOWN)) {
            batteryPanel.setBatteryBlicking(blinking);
        } else {
            batteryPanel.setBatteryBlicking(true);
        }
    }

    /**
     * True when at least one of the two batteries is CRITICAL or SHUTDOWN. This keeps the loop
     * running after AC power goes offline.
     */
    private boolean batteryBlickingEnabled(EnumBatteryLevelStatusNode enumFirstBatteryLevelStatusNode,
                                           EnumBatteryLevelStatusNode enumSecondBatteryLevelStatusNode) {
        if ((enumFirstBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.CRITICAL) ||
                (enumFirstBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.SHUTDOWN) ||
                (enumSecondBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.CRITICAL) ||
                (enumSecondBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.SHUTDOWN)) {
            return true;
        }

        return false;
    }
}
