package priroVio.gui.labels.fixed;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Icon label showing a battery: its status icon, the mains icon while it charges, the missing
 * icon when it is disconnected, and its level (percent) as tooltip. Its state is set through
 * the bean properties named PN_*.
 */
public class BatteryIconLabel extends ACVIconLabel {

    public static final String PN_BATTERY_STATUS = "batteryStatus";
    public static final String PN_BATTERY_CHARGING = "batteryCharging";
    public static final String PN_BATTERY_DISCONECTED = "batteryDisconected";
    public static final String PN_BATTERY_LEVEL = "batteryLevel";

    public enum EBatteryStatus {
        Ok(IconResources.FirstRibbon.Battery.OK),
        Low(IconResources.FirstRibbon.Battery.LowLevel),
        Critical(IconResources.FirstRibbon.Battery.Critical);

        private final IResourcePropertyKey icon;

        EBatteryStatus(final IResourcePropertyKey icon) {
            this.icon = icon;
        }
    }

    private EBatteryStatus batteryStatus = EBatteryStatus.Ok;
    private boolean batteryCharging;
    private boolean batteryDisconected;
    /**
     * Null until set, which means no tooltip.
     */
    private Number batteryLevel;

    public BatteryIconLabel(final int width, final int height) {
        // Starts on the OK icon, matching the default status.
        super(IGui.EAlignment.CENTER, width, height, 0, 0, IconResources.FirstRibbon.Battery.OK);
    }

    /**
     * Disconnected wins over charging, and charging wins over the status icon. The status icon
     * returns once both flags are false.
     */
    private void updateBatteryIcon() {
        if (batteryDisconected) {
            setIconName(IconResources.FirstRibbon.Battery.Missing);
        } else if (batteryCharging) {
            setIconName(IconResources.FirstRibbon.Battery.ACPower);
        } else {
            setIconName(batteryStatus.icon);
        }
    }

    public EBatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(final EBatteryStatus batteryStatus) {
        final EBatteryStatus old = this.batteryStatus;
        // A null status becomes Ok, so the getter never returns null.
        this.batteryStatus = batteryStatus == null ? EBatteryStatus.Ok : batteryStatus;
        updateBatteryIcon();
        // Fired after the icon changes. JComponent fires nothing when the old and new values are
        // equal.
        firePropertyChange(PN_BATTERY_STATUS, old, this.batteryStatus);
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public void setBatteryCharging(final boolean batteryCharging) {
        final boolean old = this.batteryCharging;
        this.batteryCharging = batteryCharging;
        updateBatteryIcon();
        firePropertyChange(PN_BATTERY_CHARGING, old, batteryCharging);
    }

    public boolean isBatteryDisconected() {
        return batteryDisconected;
    }

    public void setBatteryDisconected(final boolean batteryDisconected) {
        final boolean old = this.batteryDisconected;
        this.batteryDisconected = batteryDisconected;
        updateBatteryIcon();
        firePropertyChange(PN_BATTERY_DISCONECTED, old, batteryDisconected);
    }

    public Number getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(final Number batteryLevel) {
        final Number old = this.batteryLevel;
        this.batteryLevel = batteryLevel;
        // intValue truncates, so 57.9 shows "57 %". A null level removes the tooltip.
        setToolTipText(batteryLevel == null ? null : batteryLevel.intValue() + " %");
        firePropertyChange(PN_BATTERY_LEVEL, old, batteryLevel);
    }
}
