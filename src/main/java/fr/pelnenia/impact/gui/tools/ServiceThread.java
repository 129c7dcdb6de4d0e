/*
 * Holds three application-wide single-thread executors, so tasks submitted to any one of them run
 * one at a time, in submission order.
 */
package fr.pelnenia.impact.gui.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServiceThread {

   public static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();
   public static final ExecutorService SERVICE_BATTERY_BLINKING = Executors.newSingleThreadExecutor();
   public static final ExecutorService SERVICE_AUTOSHUTDOWN = Executors.newSingleThreadExecutor();
}
