/*
 * Keeps named wall-clock stopwatches and named hit counters in two static maps shared by every
 * caller, and prints their totals to standard output. startChronometer creates a stopwatch,
 * topChronometer toggles it between running and paused, and stopChronometer or
 * displayChronometersResults add any running span to the total, print it and remove the entry.
 * Counters only grow until displayCountersResults prints and clears them all.
 */
package fr.pelnenia.civavisu.us.common.tools;

import java.util.HashMap;

public final class BenchMarkingUtilities {

    private static final HashMap<String, Chrono> timers = new HashMap<String, Chrono>(10);
    private static final HashMap<String, Integer> counters = new HashMap<String, Integer>(10);

    private static class Chrono {

        /**
         * Milliseconds from finished running spans; a span still running is added only when top or
         * stop closes it.
         */
        public int ms = 0;
        private long current = System.currentTimeMillis();
        private boolean running;

        protected Chrono(boolean running) {
            this.running = running;
        }

        /**
         * Toggles the state: a running chrono adds the time since current and pauses, a paused one
         * restarts from now. Example: created running at t=100, top at 130 adds 30 and pauses, top
         * at 200 restarts, stop at 250 adds 50, so ms is 80.
         */
        public void top() {
            long c = System.currentTimeMillis();
            if (running) {
                ms += (c - current);
                running = false;
            } else {
                current = c;
                running = true;
            }
        }

        public void stop() {
            if (running) {
                ms += (System.currentTimeMillis() - current);
                running = false;
            }
        }
    }

    /**
     * The first call for an id stores 1, and each later call adds 1.
     */
    public static void addToCounter(String id) {
        if (!counters.containsKey(id)) {
            counters.put(id, 1);
        } else {
            counters.put(id, counters.get(id) + 1);
        }
    }

    /**
     * 
     * @param ind l'id du chrono à créér
     * @param running si true, alors on commence le comptage tout de suite
     * (puis on appelle top quand il faut démarrer et à nouveau arrêter le
     * chrono.
     */
    public static void startChronometer(String ind, boolean running) {
        // Replaces any chrono already under this id, so its accumulated time is lost.
        timers.put(ind, new Chrono(running));
    }

    /**
     * An unknown id is ignored without error.
     */
    public static void topChronometer(String ind) {
        if (timers.containsKey(ind)) {
            timers.get(ind).top();
        }
    }

    public static void stopChronometer(String ind) {
        if (timers.containsKey(ind)) {
            Chrono c = timers.get(ind);
            c.stop();
            System.out.println(ind + " took : " + c.ms + " ms");
            timers.remove(ind);
        }
    }

    /**
     * Every chrono is stopped and printed whatever its state, in HashMap iteration order, which is
     * not defined, and then all are removed.
     */
    public static void displayChronometersResults() {
        for (String s : timers.keySet()) {
            Chrono c = timers.get(s);
            c.stop();
            System.out.println(s + " took : " + c.ms + " ms");
        }
        timers.clear();
        System.out.println("***********");
    }

    public static void displayCountersResults() {
        for (String s : counters.keySet()) {
            System.out.println(s + " counted : " + counters.get(s));
        }
        counters.clear();
        System.out.println("***********");
    }
}
