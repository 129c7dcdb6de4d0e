/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here: the
 * answers of a PC, for the HAL to hand out as its IHCMSystem. Written from the program's callers.
 * No battery (mains power, no battery events), no backlight control, no touch screen; names,
 * addresses, load, network and image resizing come from this machine through Java.
 */
package fr.hcm.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import javax.imageio.ImageIO;

import fr.hcm.client.services.powerManagement.EnumPowerType;

public class HCMSystemPC implements IHCMSystem {

	private Thread netDetection;

	@Override
	public void registerPowerTypeChangedEvent(OnPowerTypeChangedEvent event) {
		event.onPowerTypeChangedEvent(EnumPowerType.PT_Plug);
	}

	@Override
	public void registerBatteryLevelChanged(OnPowerLevelChangedEvent event) {
		// no battery, no battery event
	}

	@Override
	public void unregisterPowerTypeChanged() {
	}

	@Override
	public void unregisterBatteryLevelChanged() {
	}

	@Override
	public int getScreenBacklightLevel() {
		return 100;
	}

	@Override
	public void setScreenBacklightLevel(int level) {
		// no backlight control
	}

	@Override
	public boolean isTouchScreenEnabled() {
		return false;
	}

	@Override
	public void setTouchScreenEnable(boolean enable) {
	}

	@Override
	public void doTouchScreenCalibration() {
	}

	@Override
	public void doTouchScreenClearCalibration() {
	}

	@Override
	public void registerOnUSBEvent(int event, Runnable action) {
		// USB events come from the device's service only
	}

	@Override
	public boolean startEvents() {
		return true;
	}

	@Override
	public String getSystemName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	@Override
	public String getSystemEthernetAddress() {
		return address(false);
	}

	@Override
	public String getSystemWifiAddress() {
		return address(true);
	}

	/** IPv4 address of the first interface up of that kind (Linux names wireless ones wl...). */
	private static String address(boolean wireless) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				if (ni.isUp() && !ni.isLoopback() && !ni.isVirtual() && ni.getName().startsWith("wl") == wireless)
					for (InetAddress address : Collections.list(ni.getInetAddresses()))
						if (address instanceof Inet4Address)
							return address.getHostAddress();
		} catch (SocketException e) {
			// no interface readable
		}
		return null;
	}

	@Override
	public double getCPULoad() {
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getCpuLoad() * 100;
	}

	@Override
	public boolean isNetAvailable() {
		return getSystemEthernetAddress() != null || getSystemWifiAddress() != null;
	}

	@Override
	public synchronized void startNetDetection(Runnable onAvailable, Runnable onUnavailable) {
		stopNetDetection();
		netDetection = new Thread(() -> {
			Boolean available = null;
			try {
				while (!Thread.currentThread().isInterrupted()) {
					boolean now = isNetAvailable();
					if (available == null || now != available)
						(now ? onAvailable : onUnavailable).run();
					available = now;
					Thread.sleep(2000);
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}, "Net detection");
		netDetection.setDaemon(true);
		netDetection.start();
	}

	@Override
	public synchronized void stopNetDetection() {
		if (netDetection != null)
			netDetection.interrupt();
		netDetection = null;
	}

	/** Removable media are mounted under /media or /run/media on Linux. */
	@Override
	public boolean isRemovableDrive(String path) {
		String absolute = new File(path).getAbsolutePath();
		return absolute.startsWith("/media/") || absolute.startsWith("/run/media/");
	}

	@Override
	public boolean resizeImage(String src, String dst, int width, int height, boolean keepRatio) {
		try {
			BufferedImage image = ImageIO.read(new File(src));
			if (image == null)
				return false;
			double sx = (double) width / image.getWidth();
			double sy = (double) height / image.getHeight();
			if (keepRatio)
				sx = sy = Math.min(sx, sy);
			int w = Math.max(1, (int) Math.round(image.getWidth() * sx));
			int h = Math.max(1, (int) Math.round(image.getHeight() * sy));
			BufferedImage resized = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = resized.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, w, h, null);
			g.dispose();
			String name = new File(dst).getName();
			String format = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "png";
			return ImageIO.write(resized, format, new File(dst));
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void initializeToggleApp(String fullPath, String processName) {
		// the front panel key is the device's
	}

	@Override
	public void toggleApp() {
	}

	@Override
	public void generateNativeCrash() {
		// a PC stand-in has no native side to crash
	}
}
