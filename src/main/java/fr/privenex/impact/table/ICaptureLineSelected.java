/*
 * The lines in a selection; CaptureTableUI maps each back to a row.
 */
package fr.privenex.impact.table;

import java.util.List;

public interface ICaptureLineSelected {
    List<Object> getAllSelectedLines();
}
