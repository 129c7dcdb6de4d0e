package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;

import java.io.IOException;

public class RelectureViewProvider {
	
	private static RelectureViewProvider singleton = null;
	
	/**
	 * Returns the relecture View provider singleton
	 */
	public static RelectureViewProvider getSingleton() {
		// Double-checked lazy creation; the field is not volatile, so the second check under the
		// class lock is what prevents two instances.
		if ( singleton == null ) {
			synchronized (RelectureViewProvider.class) {
				if ( singleton == null ) {
					singleton = createSingleton();
				}
			}
		}
		return singleton;
	}
	
	/**
	 * Creates a new relecture View factory. 
	 * @return the new factory instance
	 */
	private static RelectureViewProvider createSingleton() {
		// The singleton starts without a control file; one must be installed through
		// setImpactRepository before use.
		return new RelectureViewProvider( null );
	}
	
	private IInspectionImpactDataFile controlImpactDataFile;
	private RelectureViewUtilities utilities;
	
	/**
	 * Builds a relecture viewProvider. 
	 * @param repository The control IMPACT file handle
	 */
	private RelectureViewProvider(
		final IInspectionImpactDataFile repository
	) {
		this.controlImpactDataFile = repository;
	}

	/**
	 * Returns the utilities service provider
	 * @return the utilities service provider
	 */
	public RelectureViewUtilities getUtilities() {
		if (utilities == null) {
			// Shares the class lock with the singleton creation.
			synchronized (RelectureViewProvider.class) {
				if (utilities == null) {
					utilities = new RelectureViewUtilities();
				}
			}
		}
		return utilities;
	}
	
	/**
	 * Sets the repository.
	 * @param controlImpactDataFile the new control IMPACT file handle to install
	 * @throws IOException If the control IMPACT file reading failed
	 */
	public void setImpactRepository(
		final IInspectionImpactDataFile controlImpactDataFile
	) throws IOException {
		
		// Null is rejected here; clearing the file goes through reset() instead.
		if (controlImpactDataFile == null)
			throw new IllegalArgumentException(
					"The inspection file to read cannot be null");
		// The file handle is stored before the utilities read it, so it is already replaced even
		// if that read throws IOException.
		this.controlImpactDataFile = controlImpactDataFile;
		getUtilities().setImpactRepository(controlImpactDataFile);
	}
	
	/**
	 * Resets the control IMPACT file handle and the utilities.
	 */
	public void reset() {
		this.controlImpactDataFile = null;
		// getUtilities() creates the utilities if absent, so reset() works before any other call.
		getUtilities().reset();
	}
	
	/**
	 * Returns the control IMPACT file handle
	 * @return an IInspectionImpactDataFile that points the control IMPACT file currently installed
	 */
	public IInspectionImpactDataFile getControlImpactDataFile() {
		return this.controlImpactDataFile;
	}
	
	/**
	 * Creates the "relecture" image view corresponding to the type specified.
	 * @param viewType the type of the relecture image view to create
	 * @param numRaf the salvo number
	 * @param numPorte the gate number
	 * @param activity the activity node
	 */
	public IView createView(
		final ViewType viewType,
		final int numRaf,
		final int numPorte,
		final ScanNode scanNode,
		final IActivity activity
	) {
		// Delegates entirely to the utilities, which are created on first use.
		return getUtilities().createRelectureView(viewType, numRaf, numPorte, scanNode, activity);
	}
	
	/**
	 * Installs the relecture views managers
	 */	
	public void installManager() {
		getUtilities().installManagers();
	}
	
	/**
	 * Computes if the axis is taken into account in the reading
	 * @return true if hardware axis inversion is applied, false otherwise.
	 */
	public boolean computeHardwareAxisInversion() {
		return getUtilities().computeHardwareAxisInversion();
	}
	
	/**
	 * Release any views managed by this factory.
	 */
	public void releaseViews() {
		getUtilities().releaseViews();
	}
}
