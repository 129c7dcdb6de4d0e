/*
 * Contract for a layered pane that shows one scan view with its ScanService tools, optional
 * additional views and a rafale node. Several methods repeat java.awt.Component signatures
 * (location, parent, size, validate, property listeners), so a Swing component subclass can
 * satisfy them as inherited. getComponent exposes that component itself.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.scanServices.ScanService;

import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * Panneau en couches affichant une vue de scan et ses services
 */
public interface IScanLayeredPane
{

	public void setScanView(IView view, String scanName, INode<Boolean> node);

	public void validate();

	public void updateService(ScanService service);

	void enableService(ScanService service, boolean b);

	public void setServices(ScanService[] services);

	void addServices(ScanService... services);

	ScanService removeService(Class<?> class1);

	List<ScanService> removeServices();

	void closeToolBar(Runnable runnable);

	public ScanService[] getScanServices();

	public void addPropertyChangeListener(PropertyChangeListener pcl);

	public void removePropertyChangeListener(PropertyChangeListener pcl);

	public IView getScanView();

	/**
	 * Lets callers raise a property change, with a name and old and new values, for the listeners
	 * registered through addPropertyChangeListener.
	 */
	public void fireChangeEvent(String what, Object old, Object value);

	public Point getLocation();

	public Point getLocationOnScreen();

	public Container getParent();

	public int getWidth();

	public int getHeight();

	public void setAdditionnalViews(List<IView> views);

	public List<IView> getAdditionnalViews();

	public void setRafaleNode(RafaleNode rafaleNode);

	public RafaleNode getRafaleNode();

	public ScanService findService(Class<? extends ScanService> type);

	public void setLoading(boolean b);

	public void uninstall();

	public void lock();

	public void unlock();

	public void setTCGIndicatorVisible(boolean b);

	public JComponent getComponent();
}
