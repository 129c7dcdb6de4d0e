/*
 * Abstract Swing panel that serves as the base for view controls. Its constructor sets a
 * BorderLayout and creates a map-backed service provider and a service contributor, which
 * getServiceProvider and getServiceContributor expose. Subclasses place their client component
 * with setComponent or setComponentAfterLineEnds and register services with addService, which
 * writes into the same provider those getters return. Subclasses must implement UI configuration,
 * activation and the normalization transform. The optional hooks (configDataBoard, postConfigUI,
 * releaseResources, stopGrObjEdition and the progress-listener methods) do nothing by default.
 */
package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civa.contrib.service.ISimpleServiceContributor;
import fr.pelnenia.civa.contrib.service.ServiceContributor;
import fr.pelnenia.civa.srv.MapServiceProvider;
import fr.pelnenia.xtools.srv.IServiceProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public abstract class AViewControl
		extends JPanel
{
	private static final long serialVersionUID = 7642649803730727838L;
	
	/** Mise a jour du panel master device */
	public static final String BOARD_REMOVED = "BOARD_REMOVED"; //$NON-NLS-1$
	
	public AViewControl() {
		super();
		setLayout(new BorderLayout());
		// Both collaborators are created here, before any subclass constructor body runs, so
		// subclasses can call addService and removeService (marked InvokableFromConstructor) from
		// their own constructors.
		mapServiceProvider = new MapServiceProvider();
		serviceContributor = new ServiceContributor();
		
	}
	
	// ***************************************************************************************************************
	// / Gettion and setting of the client component data
	// ***************************************************************************************************************
	
	protected final void setComponent(Component c) {
		// BorderLayout keeps one component per region, so a second call makes the new component
		// the CENTER one for layout. The earlier component stays a child of this panel until
		// removeComponent is called.
		add(c, BorderLayout.CENTER);
	}
	
	protected final void setComponentAfterLineEnds(Component c) {
		add(c, BorderLayout.LINE_END);
	}
	
	protected final void removeComponent(Component c) {
		remove(c);
	}
	
	public void stopGrObjEdition() {
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// / MVC Assempbly
	// /////////////////////////////////////////////////////////////////////////////////////////////
	
	public abstract void configUI();
	
	public void configDataBoard() {
	}
	
	public void postConfigUI() {
	}
	
	public void releaseResources() {
	}
	
	// ***************************************************************************************************************
	// / Gettion and setting of the client component data
	// ***************************************************************************************************************
	
	private final MapServiceProvider mapServiceProvider;
	private final ISimpleServiceContributor serviceContributor;
	
	/**
	 * @return the serviceProvider
	 */
	public final IServiceProvider getServiceProvider() {
		return mapServiceProvider;
	}
	
	/**
	 * @return serviceContributor
	 * @uml.property name="serviceContributor"
	 */
	public final ISimpleServiceContributor getServiceContributor() {
		return serviceContributor;
	}
	
	@InvokableFromConstructor
	protected final <T, U extends T> T addService(Class<T> servInterface, U servImpl)
			throws IllegalArgumentException {
		// The bound U extends T makes the compiler reject an implementation that is not assignable
		// to the interface used as key. The result is whatever MapServiceProvider.addService
		// returns.
		return mapServiceProvider.addService(servInterface, servImpl);
	}
	
	@InvokableFromConstructor
	protected final Object removeService(Class<?> service) {
		// Returns the value given back by MapServiceProvider.removeService for that interface key.
		return mapServiceProvider.removeService(service);
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// / Rendering management
	// /////////////////////////////////////////////////////////////////////////////////////////////
	
	public abstract void setActive(boolean active);
	
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// / Normalization management
	// /////////////////////////////////////////////////////////////////////////////////////////////
	
	public abstract AffineTransform getNormalizationTransform();
	
	public abstract void setNormalizationTransform(AffineTransform normalizationTransform);
	
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// / Property change management for current progress
	// /////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Add a property change listener.
	 * 
	 * @param pcl a property change listener
	 */
	public void addProgressChangeListener(PropertyChangeListener pcl) {
		// do nothing
	}
	
	/**
	 * Remove a property change listener.
	 * 
	 * @param pcl a property change listener
	 */
	public void removeProgressChangeListener(PropertyChangeListener pcl) {
		// do nothing
	}
}
