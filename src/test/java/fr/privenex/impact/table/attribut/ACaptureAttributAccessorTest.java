/*
 * Checks that an accessor typed to CharSequence accepts String rows for both reading and writing.
 * Reading goes through getDataAdapter, which puts the row's length in the RData it returns.
 * Writing goes through setDataAdapter, which appends "row=value" to a StringBuilder that the
 * caller holds.
 */
package fr.privenex.impact.table.attribut;

import org.junit.Assert;
import org.junit.Test;

public class ACaptureAttributAccessorTest {

    /** Lines declared as CharSequence; a String row is one of them. */
    private static ACaptureAttributAccessor<CharSequence> lengthAccessor(final StringBuilder written) {
        // CharSequence.class is the line type; the tests expect getData and setData to reach the
        // two adapters below.
        return new ACaptureAttributAccessor<CharSequence>(CharSequence.class) {
            @Override
            protected RData getDataAdapter(CharSequence cell, RData cdata) {
                // The row "abcde" gives 5 here, the value the read test asserts.
                cdata.value = cell.length();
                return cdata;
            }

            @Override
            protected void setDataAdapter(CharSequence cell, Object wdata) {
                written.append(cell).append('=').append(wdata);
            }
        };
    }

    @Test
    public void aRowOfASubclassOfTheLineTypeIsRead() {
        Assert.assertEquals(5, lengthAccessor(new StringBuilder()).getData("abcde").value);
    }

    @Test
    public void aRowOfASubclassOfTheLineTypeIsWritten() {
        final StringBuilder written = new StringBuilder();
        lengthAccessor(written).setData("abc", 7);
        Assert.assertEquals("abc=7", written.toString());
    }
}
