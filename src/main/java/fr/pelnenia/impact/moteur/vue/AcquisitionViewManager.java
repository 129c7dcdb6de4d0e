/*
 * Keeps a registry of views keyed by their id name, plus a separate set of the views currently
 * displayed, so that the build, repaint and cache-clearing passes touch only displayed views.
 * Views enter the registry through addView, which by default also enables them. setEnabled moves a
 * registered view in or out of the displayed set and asks a progressive view to rebuild when it is
 * enabled. Graphic services and coordinate contexts are forwarded to a view looked up by name, and
 * nothing happens when the name is unknown. Both collections are concurrent, so iterating them
 * while another thread adds or removes views does not throw.
 */
package fr.pelnenia.impact.moteur.vue;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.imagerie.vue.common.IProgressiveView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewCache;
import fr.pelnenia.impact.util.threads.ThreadTools;
import fr.pelnenia.ui.GraphicTools;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AcquisitionViewManager
{
  /**
   * Keyed by getIdName(); adding a view whose id name is already present replaces that entry here.
   */
  final private Map<String, IView> mapVue; // <idName,vue>
  /**
   * A set view backed by a concurrent map, so a view appears at most once however often it is
   * enabled.
   */
  final private Collection<IView> displayedViews;

  /**
   * Runs once when the class loads and queues a width-2 stroke for both cursors before any
   * instance exists.
   */
  static
  {
    setCursorStroke(new BasicStroke(2));
  }

  public AcquisitionViewManager()
  {
    this.mapVue = new ConcurrentHashMap<String, IView>();
    this.displayedViews = Collections.newSetFromMap(new ConcurrentHashMap<IView, Boolean>());
  }

  /**
   * Builds only the displayed views, in the set's unspecified iteration order; an
   * InterruptedException from one view stops the loop and leaves the remaining views unbuilt.
   */
  public void buildAlgos() throws InterruptedException
  {
    for (final IView view : displayedViews)
    {
      view.build();
    }
  }

  public void setEnabled(String viewName, boolean isEnabled)
  {
    final IView vue = mapVue.get(viewName);
    setEnabled(vue, isEnabled);
  }

  /**
   * A null view is ignored whichever way isEnabled is set; enabling an already displayed
   * progressive view still requests a rebuild.
   */
  protected void setEnabled(IView vue, boolean isEnabled)
  {
    if (isEnabled && vue != null)
    {
      displayedViews.add(vue);
      if (vue instanceof IProgressiveView)
      {
        ((IProgressiveView)vue).requestRebuild();
      }
    }
    else if (!isEnabled && vue != null)
    {
      displayedViews.remove(vue);
    }
  }

  public void disableViews()
  {
    for (String viewName : mapVue.keySet())
    {
      setEnabled(viewName, false);
    }
  }

  public void enableViews()
  {
    for (String viewName : mapVue.keySet())
    {
      setEnabled(viewName, true);
    }
  }

  public void removeView(String idName)
  {
    IView view = mapVue.get(idName);
    if (view != null)
    {
      mapVue.remove(idName);
      displayedViews.remove(view);
    }
  }

  public void removeViews()
  {
    displayedViews.clear();
    mapVue.clear();
  }

  public void addView(IView vue)
  {
    addView(vue, true);
  }

  public void addView(IView vue, boolean displayView)
  {
    if (vue != null)
    {
      mapVue.put(vue.getIdName(), vue);
      if (displayView)
      {
        setEnabled(vue, true);
      }
    }
  }

  public IView getView(String name)
  {
    return mapVue.get(name);
  }

  /**
   * Returns the live set, not a copy, so callers see later enable and disable changes and can also
   * modify it directly.
   */
  public Collection<IView> getCurrentViews()
  {
    return displayedViews;
  }

  public void requestRepaintViews()
  {
    for (IView view : displayedViews)
    {
      view.requestRepaint();
    }
  }

  public void addGraphicService(String name, GrObj grObj)
  {
    IView vue = mapVue.get(name);
    if (vue != null)
    {
      grObj.setOwner(null);
      vue.addGraphicService(grObj);
    }
  }

  public void removeGraphicService(String name, GrObj grObj)
  {
    IView vue = mapVue.get(name);
    if (vue != null)
    {
      vue.removeGraphicService(grObj);
    }
  }

  public void clearGraphicService(String name)
  {
    IView vue = mapVue.get(name);
    if (vue != null)
    {
      vue.clearGraphicServices();
    }
  }

  public CoordContext getCurrentCoordContext(String name)
  {
    IView vue =  mapVue.get(name);
    if (vue != null)
    {
      // Returns the current value of the view's coordinate-context node; an unregistered name
      // gives null.
      return vue.getCoordContextNode().getValue();
    }
    return null;
  }

  /**
   * Static, so it applies to every manager; the update runs later through ThreadTools.invokeLater
   * and sets both cursor stroke nodes to the same stroke.
   */
  public static void setCursorStroke(final Stroke stroke)
  {
    ThreadTools.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        GraphicTools gt = GraphicTools.getInstance();
        gt.getStrokeCursor1Node().setValue(stroke);
        gt.getStrokeCursor2Node().setValue(stroke);
      }
    });
  }

  /**
   * Only displayed views that implement IViewCache are cleared; disabled views keep their caches.
   */
  public void clearAlgoCache()
  {
    for (IView view : displayedViews)
    {
      if (view instanceof IViewCache)
      {
        ((IViewCache) view).clearCache();
      }
    }
  }
}
