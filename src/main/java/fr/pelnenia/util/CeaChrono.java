/*
 * Measures elapsed wall-clock time in milliseconds with two independent pairs of markers. The
 * static tic and toc are shared by every caller of the class, while tic_ and toc_ belong to one
 * instance. toc and toc_ return the time since the matching tic, and getDureeString turns a
 * millisecond count into text.
 */
package fr.pelnenia.util;

/**
 * Chronometrage de tache (en milliseconde).
 */
public class CeaChrono
{
    long tic = -1;
    long toc = -1;

    /**
     * The static markers are shared by all callers and threads, so nested or overlapping static
     * timings overwrite each other.
     */
    static long Stic = -1;
    static long Stoc = -1;

    public static void tic()
    {
        Stic = System.currentTimeMillis();
    }

    public void tic_()
    {
        tic = System.currentTimeMillis();
    }

    public static long toc()
    {
        Stoc = System.currentTimeMillis();

        // Before any tic call Stic is -1, so the result is the current time plus one.
        return Stoc - Stic;
    }

    public long toc_()
    {
        toc = System.currentTimeMillis();
        return toc - tic;
    }

    public String getDureeString()
    {
        return getDureeString(toc - tic);
    }

    public static String getDureeString(long milliseconde)
    {
        long reste = milliseconde;
        // For 3723004 ms this gives 1 h, leaving 123004, then 2 m, leaving 3004, then 3 s, leaving
        // 4 ms.
        final long heure = reste / 3600000;
        reste -= heure * 3600000;
        final long minute = reste / 60000;
        reste -= minute * 60000;
        final long seconde = reste / 1000;
        reste -= seconde * 1000;

        String val;
        // At an hour or more the milliseconds are dropped, so 3723004 gives "1h 2m 3s". Negative
        // values fall through to the ms branch.
        if (milliseconde >= 3600000)
        {
            val = heure + "h " + minute + "m " + seconde + "s";
        }
        else if (milliseconde >= 60000)
        {
            val = minute + "m " + seconde + "s " + reste + "ms";
        }
        else if (milliseconde >= 1000)
        {
            val = seconde + "s " + reste + "ms";
        }
        else
        {
            val = reste + "ms";
        }

        return val;
    }
}
