/*
 * Translates power-management callbacks into Swing UI model updates for AC power, battery levels,
 * charging state and temperature alerts. The constructor registers two listeners on the power
 * service, and dispose() removes them. Each level event is first stored on the callback thread
 * through BatteryLevelRunnable.configure(), then the same runnable is queued on the Swing event
 * thread, where run() writes every node. An AC power change sets the AC status node on the event
 * thread and reruns that runnable with the last stored snapshot, because charging and temperature
 * results depend on the AC status.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.model.BatteriesInfoNode;
import fr.pelnenia.impact.core.node.model.TemperatureInfoNode;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;
import fr.pelnenia.impact.uimodel.EnumTemperatureThresholdCrossingSrc;
import fr.hcm.client.services.powerManagement.BatteriesInfo;
import fr.hcm.client.services.powerManagement.EnumPowerType;
import fr.hcm.client.services.powerManagement.IHCMPowerManagement;

import javax.swing.SwingUtilities;

/**
 * Listens to the HCM power management events (AC power source and batteries level)
 * and pushes the battery and temperature state into the UI model nodes.
 */
public class CaptureBatteryAndTemperatureEvents {

    /**
     * Single instance shared by both listeners; it keeps the latest battery snapshot so an AC
     * power change can redraw without a new level event.
     */
    private final BatteryLevelRunnable batteryLevelRunnable;
    /**
     * Kept only so dispose() can unregister the listeners registered in the constructor.
     */
    private final IHCMPowerManagement hcmPowerManagement;

    public CaptureBatteryAndTemperatureEvents(IHCMPowerManagement hcmPowerManagement, BatteriesInfoNode batteriesInfoNode, TemperatureInfoNode temperatureInfoNode) {
        // Built before either registration because both callbacks read this field, and an event
        // may arrive as soon as a listener is registered.
        this.batteryLevelRunnable = new BatteryLevelRunnable(batteriesInfoNode, temperatureInfoNode);
        this.hcmPowerManagement = hcmPowerManagement;

        //Register Event on the AC Power Source
        hcmPowerManagement.registerPowerTypeChangedEvent(new IHCMPowerManagement.OnPowerTypeChangedEvent() {
            @Override
            public void onPowerTypeChangedEvent(EnumPowerType powerType) {
                //Set batteriesInfo.enumAcPowerStatus depending on PowerType
                final EnumACPowerStatus enumACPowerStatus;
                // PT_Battery maps to OFFLINE and PT_Plug maps to ONLINE.
                switch (powerType) {
                    case PT_Battery: {
                        LogSettings.printLn("HCM: onBatteryACPowerStatus => PT_Battery");
                        enumACPowerStatus = EnumACPowerStatus.OFFLINE;
                    }
                    break;
                    case PT_Plug: {
                        LogSettings.printLn("HCM: onBatteryACPowerStatus => PT_Plug");
                        enumACPowerStatus = EnumACPowerStatus.ONLINE;
                    }
                    break;
                    // Any other power type is treated like a plugged source, so the AC status
                    // becomes ONLINE.
                    default:
                        LogSettings.printLn("HCM: onBatteryACPowerStatus => PT_Unknown (" + powerType + ")");
                        enumACPowerStatus = EnumACPowerStatus.ONLINE;
                        break;
                }
                //Set value in EDT
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        batteriesInfoNode.getEnumACPowerStatusNode().setValue(enumACPowerStatus);
                        // Must follow the AC status write because run() reads that node to decide
                        // charging status and which temperature rule applies.
                        batteryLevelRunnable.run(); //update the view in that case with the queued value of batteries info
                    }
                });
            }
        });

        //Register Event on the Batteries Level
        hcmPowerManagement.registerBatteryLevelChanged(new IHCMPowerManagement.OnPowerLevelChangedEvent() {
            @Override
            public void onPowerLevelChangedEvent(BatteriesInfo batteriesInfo) {
                // Runs on the caller's thread before queueing; each event queues another run of
                // the same object, which reads whatever was configured last when it executes.
                batteryLevelRunnable.configure(batteriesInfo);
                //Set value in EDT
                SwingUtilities.invokeLater(batteryLevelRunnable);
            }
        });
    }
    
    /**
     * Stops further callbacks; tasks already queued with invokeLater still run afterwards.
     */
    public void dispose() {
        this.hcmPowerManagement.unregisterBatteryLevelChanged();
        this.hcmPowerManagement.unregisterPowerTypeChanged();
    }

    /**
     * Holds the latest battery data and, when run on the Swing thread, maps it to level, charging,
     * type and temperature statuses using platform thresholds.
     */
    private static class BatteryLevelRunnable implements Runnable {

        private final BatteriesInfoNode batteriesInfoNode;
        private final TemperatureInfoNode temperatureInfoNode;
        /**
         * Refreshed only when configure() sees a change in global level or lifetime, so it can lag
         * behind other battery fields.
         */
        private int iLifeBatteryInSecond;
        private String iLifeBatteryFormatted;
        /**
         * Owned snapshot that is filled through setSource(); while its source is still null, run()
         * writes nothing.
         */
        private final BatteriesInfo batteriesInfo;

        public BatteryLevelRunnable(BatteriesInfoNode batteriesInfoNode, TemperatureInfoNode temperatureInfoNode) {
            this.batteriesInfoNode = batteriesInfoNode;
            this.temperatureInfoNode = temperatureInfoNode;
            this.batteriesInfo = new BatteriesInfo();
        }

        public void configure(BatteriesInfo batteriesInfo) {
            final boolean needUpdate;
            // Evaluated before setSource() below so the values from the previous event are
            // compared with the new ones; per-battery levels and temperatures alone do not count
            // as a change.
            needUpdate = this.batteriesInfo.getSrc() == null //The src is not set because this is the first time, so we update for sure
                    || batteriesInfo.getGlobalLevel() != this.batteriesInfo.getGlobalLevel()
                    || batteriesInfo.getGlobalLifeTimeInSecond() != this.batteriesInfo.getGlobalLifeTimeInSecond();
            // Always stored, so run() sees the newest per-battery data even when the lifetime
            // fields are not refreshed.
            this.batteriesInfo.setSource(batteriesInfo);

            if (needUpdate) {
                iLifeBatteryInSecond = batteriesInfo.getGlobalLifeTimeInSecond();
                // Hours are padded to width 2 and minutes to two digits; 5430 s gives 5430/3600 =
                // 1 and (5430/60)%60 = 90%60 = 30, so " 1h30".
                iLifeBatteryFormatted = String.format("%2dh%02d", iLifeBatteryInSecond / 3600, (iLifeBatteryInSecond / 60) % 60);
                // Used only in the log line; a missing battery's temperature is still formatted.
                final String temperatures = String.format("[%.2f°C;%.2f°C]", batteriesInfo.getFirstBatteryTemperature(), batteriesInfo.getSecondBatteryTemperature());
                LogSettings.printLn("HCM: onBatteryLevel (Level Battery: " + batteriesInfo.getGlobalLevel() + "%\tLife Battery: " + iLifeBatteryFormatted + "\t" + temperatures + ")");
            }
        }

        @Override
        public void run() {
            // A battery status stays null when that battery is absent, which the isWarningBattery
            // and isShutdownBattery checks rely on.
            EnumTemperatureStatus firstBatteryTemperatureStatus = null;
            EnumTemperatureStatus secondBatteryTemperatureStatus = null;
            EnumTemperatureStatus systemTemperatureStatus = null;
            // Nothing is written unless the battery service property is enabled and at least one
            // level event has been configured.
            if (GekkoUtil.getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode().getValue() && batteriesInfo.getSrc() != null) {
                batteriesInfoNode.getLifeTimeFormattedNode().setValue(iLifeBatteryFormatted);
                batteriesInfoNode.getLifeTimeInSecondNode().setValue(iLifeBatteryInSecond);
                batteriesInfoNode.getGlobalLevelNode().setValue(batteriesInfo.getGlobalLevel());
                batteriesInfoNode.getEnumGlobalLevelStatusNode().setValue(getEnumBatteryLevelStatus(batteriesInfo.getGlobalLevel()));

                // The system temperature status is always computed here, so it is never null in
                // the decisions below.
                temperatureInfoNode.getLevelNode().setValue(batteriesInfo.getSystemTemperature());
                systemTemperatureStatus = getEnumTemperatureStatusSystem(batteriesInfo.getSystemTemperature());
                if (batteriesInfo.hasBattery()) {
                    if (batteriesInfo.hasFirstBattery()) {
                        firstBatteryTemperatureStatus = getEnumTemperatureStatusBattery(batteriesInfo.getFirstBatteryTemperature(), batteriesInfo.getFirstBatterySN());
                        if (batteriesInfo.isFirstBatteryInternal()) {
                            batteriesInfoNode.getFirstBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.INTERNAL_BATTERY);

                        } else {
                            batteriesInfoNode.getFirstBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.EXTERNAL_BATTERY);
                        }
                        batteriesInfoNode.getFirstBatteryInfoNode().getLevelNode().setValue(batteriesInfo.getFirstBatteryLevel());
                        batteriesInfoNode.getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().setValue(getEnumBatteryLevelStatus(batteriesInfo.getFirstBatteryLevel()));
                        // Shown as charging only while the AC status is ONLINE; after a switch to
                        // OFFLINE, the rerun from the power-type listener clears it.
                        if (batteriesInfo.isFirstBatteryCharging() && batteriesInfoNode.getEnumACPowerStatusNode().getValue() == EnumACPowerStatus.ONLINE) {
                            batteriesInfoNode.getFirstBatteryInfoNode().getEnumChargingStatusNode().setValue(EnumBatteryChargingStatus.ON_CHARGE);
                        } else {
                            batteriesInfoNode.getFirstBatteryInfoNode().getEnumChargingStatusNode().setValue(EnumBatteryChargingStatus.NOT_ON_CHARGE);
                        }
                    } else {
                        batteriesInfoNode.getFirstBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.NO_BATTERY);
                        batteriesInfoNode.getFirstBatteryInfoNode().getEnumChargingStatusNode().setValue(EnumBatteryChargingStatus.NOT_ON_CHARGE);
                    }

                    if (batteriesInfo.hasSecondBattery()) {
                        secondBatteryTemperatureStatus = getEnumTemperatureStatusBattery(batteriesInfo.getSecondBatteryTemperature(), batteriesInfo.getSecondBatterySN());
                        batteriesInfoNode.getSecondBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.EXTERNAL_BATTERY);
                        batteriesInfoNode.getSecondBatteryInfoNode().getLevelNode().setValue(batteriesInfo.getSecondBatteryLevel());
                        batteriesInfoNode.getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().setValue(getEnumBatteryLevelStatus(batteriesInfo.getSecondBatteryLevel()));
                        if (batteriesInfo.isSecondBatteryCharging() && batteriesInfoNode.getEnumACPowerStatusNode().getValue() == EnumACPowerStatus.ONLINE) {
                            batteriesInfoNode.getSecondBatteryInfoNode().getEnumChargingStatusNode().setValue(EnumBatteryChargingStatus.ON_CHARGE);
                        } else {
                            batteriesInfoNode.getSecondBatteryInfoNode().getEnumChargingStatusNode().setValue(EnumBatteryChargingStatus.NOT_ON_CHARGE);
                        }
                    } else {
                        batteriesInfoNode.getSecondBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.NO_BATTERY);
                        batteriesInfoNode.getSecondBatteryInfoNode().getEnumChargingStatusNode().setValue(EnumBatteryChargingStatus.NOT_ON_CHARGE);
                    }
                } else {
                    // With no battery, only the type nodes are reset; level and charging nodes
                    // keep their earlier values.
                    batteriesInfoNode.getFirstBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.NO_BATTERY);
                    batteriesInfoNode.getSecondBatteryInfoNode().getEnumBatteryTypeNode().setValue(EnumBatteryType.NO_BATTERY);
                }

                // On AC power, only the system temperature decides the status and the reported
                // source.
                if (batteriesInfoNode.getEnumACPowerStatusNode().getValue() == EnumACPowerStatus.ONLINE) {
                    temperatureInfoNode.getEnumTemperatureStatusNode().setValue(systemTemperatureStatus);
                    temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().setValue(EnumTemperatureThresholdCrossingSrc.SYSTEM);
                    temperatureInfoNode.getShutdownLevelNode().setValue(GekkoUtil.getApplication().getHAL().getPlatformProperties().getSystemTemperatureShutdownLevel());
                } else {
                    // On battery power a shutdown outranks a warning, and when both system and
                    // batteries qualify, SYSTEM is reported as the source.
                    if (systemTemperatureStatus == EnumTemperatureStatus.SHUTDOWN || isShutdownBattery(firstBatteryTemperatureStatus, secondBatteryTemperatureStatus)) {
                        if (systemTemperatureStatus == EnumTemperatureStatus.SHUTDOWN) {
                            temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().setValue(EnumTemperatureThresholdCrossingSrc.SYSTEM);
                            temperatureInfoNode.getShutdownLevelNode().setValue(GekkoUtil.getApplication().getHAL().getPlatformProperties().getSystemTemperatureShutdownLevel());
                        } else {
                            temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().setValue(EnumTemperatureThresholdCrossingSrc.BATTERIES);
                            temperatureInfoNode.getShutdownLevelNode().setValue(getBatteriesTemperatureShutdownLevel(batteriesInfo));
                        }
                        temperatureInfoNode.getEnumTemperatureStatusNode().setValue(EnumTemperatureStatus.SHUTDOWN);
                        LogSettings.printLnIso("##%## System temperature SHUTDOWN (" + temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().getValue() + ") ");
                    } else if (systemTemperatureStatus == EnumTemperatureStatus.WARNING || isWarningBattery(firstBatteryTemperatureStatus, secondBatteryTemperatureStatus)) {
                        if (systemTemperatureStatus == EnumTemperatureStatus.WARNING) {
                            temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().setValue(EnumTemperatureThresholdCrossingSrc.SYSTEM);
                            temperatureInfoNode.getShutdownLevelNode().setValue(GekkoUtil.getApplication().getHAL().getPlatformProperties().getSystemTemperatureShutdownLevel());
                        } else {
                            temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().setValue(EnumTemperatureThresholdCrossingSrc.BATTERIES);
                            temperatureInfoNode.getShutdownLevelNode().setValue(getBatteriesTemperatureShutdownLevel(batteriesInfo));
                        }
                        temperatureInfoNode.getEnumTemperatureStatusNode().setValue(EnumTemperatureStatus.WARNING);
                        LogSettings.printLnIso("##%## System temperature WARNING (" + temperatureInfoNode.getEnumTemperatureThresholdCrossingSrcNode().getValue() + ") ");
                    } else {
                        // Source and shutdown-level nodes keep whatever an earlier run set.
                        temperatureInfoNode.getEnumTemperatureStatusNode().setValue(EnumTemperatureStatus.NORMAL);
                    }
                }
            }
        }

        /**
         * With both statuses present, both must be at least WARNING with one exactly WARNING, so
         * WARNING plus SHUTDOWN is true and WARNING plus NORMAL is false; if either status is
         * null, only the first status decides.
         */
        private boolean isWarningBattery(EnumTemperatureStatus firstBatteryTemperatureStatus, EnumTemperatureStatus secondBatteryTemperatureStatus) {
            if (secondBatteryTemperatureStatus == null || firstBatteryTemperatureStatus == null) {
                return firstBatteryTemperatureStatus != null && firstBatteryTemperatureStatus == EnumTemperatureStatus.WARNING;
            }
            if (firstBatteryTemperatureStatus == EnumTemperatureStatus.WARNING) {
                return secondBatteryTemperatureStatus == EnumTemperatureStatus.WARNING || secondBatteryTemperatureStatus == EnumTemperatureStatus.SHUTDOWN;
            }
            if (secondBatteryTemperatureStatus == EnumTemperatureStatus.WARNING) {
                return firstBatteryTemperatureStatus == EnumTemperatureStatus.WARNING || firstBatteryTemperatureStatus == EnumTemperatureStatus.SHUTDOWN;
            }
            return false;
        }

        /**
         * With both statuses present, both must be SHUTDOWN; if either status is null, the result
         * depends only on the first status.
         */
        private boolean isShutdownBattery(EnumTemperatureStatus firstBatteryTemperatureStatus, EnumTemperatureStatus secondBatteryTemperatureStatus) {
            if (secondBatteryTemperatureStatus == null || firstBatteryTemperatureStatus == null) {
                return firstBatteryTemperatureStatus != null && firstBatteryTemperatureStatus == EnumTemperatureStatus.SHUTDOWN;
            }
            return firstBatteryTemperatureStatus == EnumTemperatureStatus.SHUTDOWN && secondBatteryTemperatureStatus == EnumTemperatureStatus.SHUTDOWN;
        }

        /**
         * Uses the shutdown threshold of the hotter battery; for example, first at 41.0 and second
         * at 45.5 uses the second serial, and a tie uses the first.
         */
        private double getBatteriesTemperatureShutdownLevel(BatteriesInfo batteriesInfo) {
            if (batteriesInfo.getSecondBatteryTemperature() > batteriesInfo.getFirstBatteryTemperature()) {
                return GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryTemperatureShutdownLevel(batteriesInfo.getSecondBatterySN());
            } else {
                return GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryTemperatureShutdownLevel(batteriesInfo.getFirstBatterySN());
            }
        }

        /**
         * Thresholds come per battery reference; with a warning level of 45 and a shutdown level
         * of 60, 44.9 is NORMAL, 50 is WARNING and exactly 60 is SHUTDOWN.
         */
        private EnumTemperatureStatus getEnumTemperatureStatusBattery(double level, String batteryRef) {
            double warningLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryTemperatureWarningLevel(batteryRef);
            double shutdownLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryTemperatureShutdownLevel(batteryRef);
            if (level < warningLvl) {
                return EnumTemperatureStatus.NORMAL;
            }
            if (level < shutdownLvl) {
                return EnumTemperatureStatus.WARNING;
            }
            return EnumTemperatureStatus.SHUTDOWN;
        }

        /**
         * Same banding as the battery version but with system-wide thresholds: values below the
         * warning level are NORMAL, values below the shutdown level are WARNING and anything else
         * is SHUTDOWN.
         */
        private EnumTemperatureStatus getEnumTemperatureStatusSystem(double level) {
            double warningLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getSystemTemperatureWarningLevel();
            double shutdownLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getSystemTemperatureShutdownLevel();
            if (level < warningLvl) {
                return EnumTemperatureStatus.NORMAL;
            }
            if (level < shutdownLvl) {
                return EnumTemperatureStatus.WARNING;
            }
            return EnumTemperatureStatus.SHUTDOWN;
        }

        /**
         * Upper bounds are inclusive and checked from lowest to highest; with shutdown 5, critical
         * 10, warning 20 and full 95, level 10 is CRITICAL, 96 is FULL, 101 is ERROR and any
         * negative level is SHUTDOWN.
         */
        private EnumBatteryLevelStatus getEnumBatteryLevelStatus(int level) {
            int fullLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryFullLevel();
            int warningLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryWarningLevel();
            int criticalLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryCriticalLevel();
            int shutDownLvl = GekkoUtil.getApplication().getHAL().getPlatformProperties().getBatteryShutdownLevel();
            if (level <= shutDownLvl) {
                return EnumBatteryLevelStatus.SHUTDOWN;
            }
            if (level <= criticalLvl) {
                return EnumBatteryLevelStatus.CRITICAL;
            }
            if (level <= warningLvl) {
                return EnumBatteryLevelStatus.WARNING;
            }
            if (level <= fullLvl) {
                return EnumBatteryLevelStatus.NORMAL;
            }
            // Levels above the full threshold up to 100 count as FULL, so the full threshold is
            // expected to be at most 100.
            if (level <= 100) {
                return EnumBatteryLevelStatus.FULL;
            }
            return EnumBatteryLevelStatus.ERROR;
        }
    }

}
