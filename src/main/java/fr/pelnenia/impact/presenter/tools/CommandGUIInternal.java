package fr.pelnenia.impact.presenter.tools;

/**
 * Group of internal Command key used for interframe command
 *
 */
public class CommandGUIInternal {

    /**
     * Command key sent between frames when a USB device is plugged in.
     */
    public static final String USBDeviceAdded = "USBDeviceAdded";

    /**
     * Command key sent between frames when a USB device is unplugged.
     */
    public static final String USBDeviceRemoved = "USBDeviceRemoved";
}
