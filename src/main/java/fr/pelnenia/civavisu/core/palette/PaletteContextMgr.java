package fr.pelnenia.civavisu.core.palette;

import fr.pelnenia.civavisu.core.graph.ctbl.ColorSetMgr;
import fr.pelnenia.civavisu.core.graph.ctbl.IPaletteContext;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of palette contexts.
 */
public final class PaletteContextMgr
{
  /** keys of the removable palettes */
  public static IValueNode<List<String>> removablePalettesNode = new ValueNode<>();

  /**
   * The node starts with an empty list so readers never see a null value before the first removal
   * rebuilds it.
   */
  static
  {
    final List<String> defaultList = new ArrayList<>();
    PaletteContextMgr.removablePalettesNode.setValue(defaultList);
  }

  /** map of all palette context, associated with a key */
  public static final Map<String, IPaletteContext> PALETTE_CONTEXT_MAP = new HashMap<>();

  // ------------------------------------------------------------------------------------------------------------------------------------

  /** private constructor */
  private PaletteContextMgr()
  { /* no Way */ }

  // ------------------------------------------------------------------------------------------------------------------------------------

  /**
   * remove palette Context, return true if there was one associated with this key
   * @param key
   * @return boolean
   */
  public static boolean removePaletteContext(String key)
  {
    // A key with no context returns false.
    final IPaletteContext temp = PALETTE_CONTEXT_MAP.get(key);
    if (temp == null)
    {
      return false;
    }
    assert (PALETTE_CONTEXT_MAP.get(key) != null);
    return removePaletteContext(temp);
  }

  /**
   * remove palette Context, return true if it was present
   * @param paletteContext
   * @return boolean
   */
  public static boolean removePaletteContext(IPaletteContext paletteContext)
  {
    // The map entry is removed only when the color set manager reports the set was present, so
    // both registries stay in step; the map is keyed by the color set key.
    if (ColorSetMgr.removeColSetPacked(paletteContext.getColSetPacked()))
    {
      PALETTE_CONTEXT_MAP.remove(paletteContext.getColSetPacked().getKey());
      if (paletteContext.isRemovable())
      {
        // The removable list is rebuilt only when the removed context was removable, since
        // otherwise its content cannot change.
        updateRemovablePalettesNode();
      }
      return true;
    }
    return false;
  }

  /**
   * Rebuilds the list of removable palette keys from the registered contexts.
   */
  private static final void updateRemovablePalettesNode()
  {
	// A fresh list is built each time and set whole on the node rather than changing the current
	// list in place.
	final List<String> res = new ArrayList<>();
    final Collection<IPaletteContext> contexts = PALETTE_CONTEXT_MAP.values();
    for (IPaletteContext context : contexts)
    {
      if (context.isRemovable())
      {
        res.add(context.getColSetPacked().getKey());
      }
    }
    PaletteContextMgr.removablePalettesNode.setValue(res);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------

  /**
   * return palette Context for this key
   * @param paletteKey
   * @return IPaletteContext or null
   */
  public static IPaletteContext getPaletteContext(String paletteKey)
  {
    return PALETTE_CONTEXT_MAP.get(paletteKey);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------

  /**
   * verify is there an associated key for this palette
   * @param paletteContext
   * @return boolean
   */
  public static boolean contains(IPaletteContext paletteContext)
  {
    // This is a linear scan over all values, using PaletteContext equality rather than identity.
    return PALETTE_CONTEXT_MAP.containsValue(paletteContext);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------
}
