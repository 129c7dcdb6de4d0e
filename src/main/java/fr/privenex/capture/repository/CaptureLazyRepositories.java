/*
 * Wraps another ICaptureRepositories and answers each repository getter through its own Lazy
 * holder. Each holder is handed a supplier that calls the matching getter on the wrapped object,
 * and the holder's computeIfAbsent governs when that call is made. The two root path getters are
 * not held; they ask the wrapped object on every call. The wrapped object is shared by all
 * suppliers and set once in the constructor. The holders are created there too and kept both in
 * their own fields and in one list.
 */
package fr.privenex.capture.repository;

import fr.m2m.capture.collection.lazy.Lazy;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class CaptureLazyRepositories.
 */
public final class CaptureLazyRepositories implements ICaptureRepositories
{

	/** The underlying repositories. */
	private final ICaptureRepositories captureRepositories;

	/** The material library. */
	private final Lazy<IRepository> material;

	/** The scanner library. */
	private final Lazy<IRepository> scanner;

	/** The component library. */
	private final Lazy<IRepository> component;

	/** The probe library. */
	private final Lazy<IRepository> probe;

	/** The wedge library. */
	private final Lazy<IRepository> wedge;

	/** The palette library. */
	private final Lazy<IRepository> palette;

	/** The display layout library. */
	private final Lazy<IRepository> display;

	/** The amplitude calibration library. */
	private final Lazy<IRepository> amplitude;

	/** The indication table library. */
	private final Lazy<IRepository> table;

	/** The info fields library. */
	private final Lazy<IRepository> infoFields;

	/** The assisted analysis library. */
	private final Lazy<IRepository> analysis;

	/** The bart library. */
	private final Lazy<IRepository> bart;

	/** The report library. */
	private final Lazy<IRepository> report;

	/** The screenshot library. */
	private final Lazy<IRepository> screenshot;

	/** The thumbnail library. */
	private final Lazy<IRepository> thumbnail;

	/** The logo library. */
	private final Lazy<ICaptureLogoRepository> logo;

	/** The home library. */
	private final Lazy<IRepository> home;

	/** The application library. */
	private final Lazy<ICaptureApplicationRepository> application;

	/** The inspection library. */
	private final Lazy<IRepository> inspection;

	/** The wizard library. */
	private final Lazy<IRepository> wizard;

	/** The list of repositories. */
	private final List<Lazy<?>> lazies;

	/**
	 * Instantiates a new capture lazy repositories.
	 *
	 * @param captureRepositories the underlying repositories
	 */
	public CaptureLazyRepositories(final ICaptureRepositories captureRepositories)
	{
		// Holds every holder, twenty in all, in the order the fields are assigned below, starting
		// with material.
		this.lazies = new ArrayList<>();
		// Must be set before any getter runs, since every supplier and both path getters read it;
		// a null argument is not rejected here.
		this.captureRepositories = captureRepositories;

		// compute the lazy repositories
		this.lazies.add(this.material = new Lazy<>());
		// Each assignment stores the holder in its field and, through the value of the assignment
		// expression, adds that same holder to the list.
		this.lazies.add(this.scanner = new Lazy<>());
		this.lazies.add(this.component = new Lazy<>());
		this.lazies.add(this.probe = new Lazy<>());
		this.lazies.add(this.wedge = new Lazy<>());
		this.lazies.add(this.palette = new Lazy<>());
		this.lazies.add(this.display = new Lazy<>());
		this.lazies.add(this.amplitude = new Lazy<>());
		this.lazies.add(this.table = new Lazy<>());
		this.lazies.add(this.infoFields = new Lazy<>());
		this.lazies.add(this.analysis = new Lazy<>());
		this.lazies.add(this.bart = new Lazy<>());
		this.lazies.add(this.report = new Lazy<>());
		this.lazies.add(this.screenshot = new Lazy<>());
		this.lazies.add(this.thumbnail = new Lazy<>());
		// The logo and application holders are typed with their richer interfaces, so their
		// getters can return those types without a cast.
		this.lazies.add(this.logo = new Lazy<>());
		this.lazies.add(this.home = new Lazy<>());
		this.lazies.add(this.application = new Lazy<>());
		this.lazies.add(this.inspection = new Lazy<>());
		this.lazies.add(this.wizard = new Lazy<>());
	}

	/** {@inheritDoc} */
	@Override
	public String getExternalRepositoryPath()
	{
	    // Passed through on every call rather than held, unlike the repository getters below.
	    return this.captureRepositories.getExternalRepositoryPath();
	}

	/** {@inheritDoc} */
	@Override
	public String getInternalRepositoryPath()
	{
	    return this.captureRepositories.getInternalRepositoryPath();
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getMaterialRepository()
	{
		// Only the supplier is built here; whether the wrapped getter runs on this call is up to
		// the holder's computeIfAbsent.
		return this.material
		        .computeIfAbsent(() -> this.captureRepositories.getMaterialRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getScannerRepository()
	{
		return this.scanner.computeIfAbsent(() -> this.captureRepositories.getScannerRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getComponentRepository()
	{
		return this.component
		        .computeIfAbsent(() -> this.captureRepositories.getComponentRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getProbeRepository()
	{
		return this.probe.computeIfAbsent(() -> this.captureRepositories.getProbeRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getWedgeRepository()
	{
		return this.wedge.computeIfAbsent(() -> this.captureRepositories.getWedgeRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getPaletteRepository()
	{
		return this.palette.computeIfAbsent(() -> this.captureRepositories.getPaletteRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getDisplayLayoutRepository()
	{
		// Backed by the field named display, not a field matching the getter name.
		return this.display
		        .computeIfAbsent(() -> this.captureRepositories.getDisplayLayoutRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getAmplitudeCalibrationRepository()
	{
		// Backed by the field amplitude; the next three getters likewise use the shorter field
		// names table, infoFields and analysis.
		return this.amplitude.computeIfAbsent(
		        () -> this.captureRepositories.getAmplitudeCalibrationRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getIndicationTableRepository()
	{
		return this.table
		        .computeIfAbsent(() -> this.captureRepositories.getIndicationTableRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getInfoFieldsRepository()
	{
		return this.infoFields
		        .computeIfAbsent(() -> this.captureRepositories.getInfoFieldsRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getAssistedAnalysisRepository()
	{
		return this.analysis
		        .computeIfAbsent(() -> this.captureRepositories.getAssistedAnalysisRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getReportRepository()
	{
		// Report and bart are answered here in the reverse of their field order, which is harmless
		// because each getter touches only its own holder.
		return this.report.computeIfAbsent(() -> this.captureRepositories.getReportRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getBartRepository()
	{
		return this.bart.computeIfAbsent(() -> this.captureRepositories.getBartRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getScreenshotRepository()
	{
		return this.screenshot
		        .computeIfAbsent(() -> this.captureRepositories.getScreenshotRepository());
	}

	/** {@inheritDoc} */
	@Override
	public ICaptureLogoRepository getLogoRepository()
	{
		// Returns the wrapped object's logo repository typed as ICaptureLogoRepository, so callers
		// can reach the logo-specific path getters.
		return this.logo.computeIfAbsent(() -> this.captureRepositories.getLogoRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getThumbnailRepository()
	{
		return this.thumbnail
		        .computeIfAbsent(() -> this.captureRepositories.getThumbnailRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getHomeImageRepository()
	{
		return this.home.computeIfAbsent(() -> this.captureRepositories.getHomeImageRepository());
	}

	/** {@inheritDoc} */
	@Override
	public ICaptureApplicationRepository getApplicationRepository()
	{
		// The same holds for the application repository, whose interface carries the recovery and
		// temporary folder getters.
		return this.application
		        .computeIfAbsent(() -> this.captureRepositories.getApplicationRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getInspectionRepository()
	{
		return this.inspection
		        .computeIfAbsent(() -> this.captureRepositories.getInspectionRepository());
	}

	/** {@inheritDoc} */
	@Override
	public IRepository getWizardRepository()
	{
		// Uses the last holder in the list, matching the final assignment in the constructor.
		return this.wizard.computeIfAbsent(() -> this.captureRepositories.getWizardRepository());
	}

}
