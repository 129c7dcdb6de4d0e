package fr.pelnenia.myvtk;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

import vtk.vtkNativeLibrary;
import vtk.vtkPanel;

/**
 * VTK's AWT panel, telling its listeners when a rendering begins and ends and when its render
 * window is created, and its owner when a rendering fails (the owner then rebuilds the panel from
 * this one). Loading this class loads VTK's native libraries, which VTK 9's Java classes do not
 * load by themselves.
 */
public class vtkPanelEx extends vtkPanel {

	private static final long serialVersionUID = 1L;

	static {
		// Runs before any constructor, so the native libraries are loaded before vtkPanel creates
		// its native objects.
		vtkNativeLibrary.LoadAllNativeLibraries();
	}

	/** Who is told that a rendering failed. */
	public interface IOwner {
		void renderingException();
	}

	public interface vtkPanelListener extends EventListener {
		void beginRendering();

		void endRendering();

		void renderWindowCreated();
	}

	private final IOwner owner;
	private final EventListenerList listeners;
	/**
	 * renderWindowCreated is sent once per panel; a panel rebuilt from another starts false, so
	 * the shared listeners hear it again.
	 */
	private boolean windowCreated = false;

	public vtkPanelEx(IOwner owner) {
		super();
		this.owner = owner;
		this.listeners = new EventListenerList();
	}

	/**
	 * A new panel that takes over the render window, renderer, owner and listeners of a panel
	 * whose rendering failed.
	 */
	public vtkPanelEx(vtkPanelEx previous) {
		// The parent constructor gives this panel a renderer of its own; it is swapped for the
		// failed panel's so its actors and camera carry over.
		super(previous.GetRenderWindow());
		this.owner = previous.owner;
		this.listeners = previous.listeners;
		GetRenderWindow().RemoveRenderer(ren);
		ren = previous.GetRenderer();
		// cam must follow the reused renderer's active camera, not the discarded one.
		cam = ren.GetActiveCamera();
		GetRenderWindow().AddRenderer(ren);
	}

	public void addListener(vtkPanelListener listener) {
		listeners.add(vtkPanelListener.class, listener);
	}

	public void removeListener(vtkPanelListener listener) {
		listeners.remove(vtkPanelListener.class, listener);
	}

	@Override
	public synchronized void Render() {
		for (vtkPanelListener l : listeners.getListeners(vtkPanelListener.class)) {
			l.beginRendering();
		}
		try {
			super.Render();
		} catch (RuntimeException e) {
			// The exception is not rethrown: the owner rebuilds the panel instead.
			e.printStackTrace();
			if (owner != null) {
				owner.renderingException();
			}
			// A failed rendering ends here: listeners got beginRendering but get no endRendering
			// or renderWindowCreated.
			return;
		}
		// Checked after a successful rendering, since the native window exists only once the panel
		// has rendered.
		if (!windowCreated && isWindowSet()) {
			windowCreated = true;
			for (vtkPanelListener l : listeners.getListeners(vtkPanelListener.class)) {
				l.renderWindowCreated();
			}
		}
		for (vtkPanelListener l : listeners.getListeners(vtkPanelListener.class)) {
			l.endRendering();
		}
	}

	/** Fits the camera to the given bounds (xmin, xmax, ymin, ymax, zmin, zmax). */
	public void resetCamera(double[] bounds) {
		// The panel lock keeps the camera from changing in the middle of a rendering.
		lock();
		GetRenderer().ResetCamera(bounds);
		unlock();
	}

	/** Fits the camera's near and far planes to the given bounds. */
	public void resetCameraClippingRange(double[] bounds) {
		lock();
		GetRenderer().ResetCameraClippingRange(bounds);
		unlock();
	}

	/** Frees the native render window and renderer. */
	public void releaseResources() {
		// After this the panel must not render again.
		Delete();
	}
}
