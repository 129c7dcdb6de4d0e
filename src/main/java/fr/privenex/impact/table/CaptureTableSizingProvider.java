/*
 * Keeps per-column widths and optional maximum widths, keyed by column id. A missing width is
 * estimated from the label on first request and stored, so later calls return it unchanged.
 */
package fr.privenex.impact.table;

import java.util.HashMap;

public class CaptureTableSizingProvider implements ICaptureTableSizingProvider {

  private final HashMap<String, Integer> sizeColumns;

  private final HashMap<String, Integer> sizeMaxColumns;

  public CaptureTableSizingProvider() {
    super();
    this.sizeColumns = new HashMap<String, Integer>();
    this.sizeMaxColumns = new HashMap<String, Integer>();
  }

  @Override
  public void setSizeMax(String id, int value) {
    sizeMaxColumns.put(id, value);
  }

  @Override
  public int getSizeMax(String id) {
    // Unboxing fails with a NullPointerException for an id without a stored maximum, so callers
    // check hasSizeMax first.
    return sizeMaxColumns.get(id);
  }

  @Override
  public boolean hasSizeMax(String id) {
    return sizeMaxColumns.containsKey(id);
  }

  @Override
  public int getSizeColumn(String id, String label) {
    if (sizeColumns.containsKey(id)) {
      return sizeColumns.get(id);
    } else {
      // Default width estimated from the label length
      final int taille = label.length() * 9 + 24;
      // For example, a 10-character label gives 10 * 9 + 24 = 114. That width is kept for the id,
      // even if a later call passes a different label.
      this.sizeColumns.put(id, taille);
      return taille;
    }
  }

  @Override
  public void setSizeColumn(String id, int value) {
    if (sizeColumns.containsKey(id)) {
      sizeColumns.remove(id);
    }
    sizeColumns.put(id, value);
  }

}
