package fr.pelnenia.myvtk;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

import vtk.vtkPanel;

/**
 * VTK's AWT panel, telling its listeners when a rendering begins and ends and when its render
 * window is created, and its owner when a rendering fails (the owner then rebuilds the panel from
 * this one).
 */
public class vtkPanelEx extends vtkPanel {

	private static final long serialVersionUID = 1L;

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
		super(previous.GetRenderWindow());
		this.owner = previous.owner;
		this.listeners = previous.listeners;
		GetRenderWindow().RemoveRenderer(ren);
		ren = previous.GetRenderer();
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
			e.printStackTrace();
			if (owner != null) {
				owner.renderingException();
			}
			return;
		}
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

	/** Frees the native render window and renderer. */
	public void releaseResources() {
		Delete();
	}
}
