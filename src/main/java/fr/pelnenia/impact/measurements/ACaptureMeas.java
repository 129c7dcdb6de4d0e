/*
 * Base for measurement definitions that answers every ICaptureMeas query by forwarding it to one
 * CaptureMeasIdentite given at construction. Subclasses inherit identity, labels, applications,
 * categories, cursors, gate types, order, priorities and platform from that object. Every
 * forwarding method except getEnumUnits is final, so a subclass cannot change those answers.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

public abstract class ACaptureMeas implements ICaptureMeas {

    /**
     * Single source of all descriptive data. It is set once and never replaced, so every query on
     * an instance reads the same identity.
     */
    private final CaptureMeasIdentite id;

    public ACaptureMeas(final CaptureMeasIdentite id) {
        this.id = id;
    }

    /**
     * Returns what the held identity reports from its own getIdentite call, rather than the field
     * itself. The manager compares this result with == when it looks a measure up.
     */
    @Override
    public final CaptureMeasIdentite getIdentite() {
        return id.getIdentite();
    }

    @Override
    public final List<CaptureMeasApplication> getApplications(final CaptureMeasDestination destination) {
        return id.getApplications(destination);
    }

    @Override
    public final List<CaptureMeasCategory> getCategories() {
        return id.getCategories();
    }

    /**
     * Left non-final so a subclass may narrow or replace the unit list that the identity provides.
     */
    @Override
    public List<EnumUnit> getEnumUnits() {
        return id.getEnumUnits();
    }

    @Override
    public final IResourcePropertyKey getBundleKeyDescription(final CaptureMeasDestination destination, final CaptureMeasCurseur cursor) {
        return id.getBundleKeyDescription(destination, cursor);
    }

    @Override
    public final IResourcePropertyKey getBundleKeyName() {
        return id.getBundleKeyName();
    }

    @Override
    public final IResourcePropertyKey getBundleKeyIndicatorMainName() {
        return id.getBundleKeyIndicatorMainName();
    }

    @Override
    public final IResourcePropertyKey getBundleKeyIndicatorSecName() {
        return id.getBundleKeyIndicatorSecName();
    }

    @Override
    public final IResourcePropertyKey getBundleKeyTableName() {
        return id.getBundleKeyTableName();
    }

    @Override
    public final String getIdentifiant() {
        return id.getIdentifiant();
    }

    @Override
    public final List<CaptureMeasCurseur> getCursors() {
        return id.getCursors();
    }

    @Override
    public final List<CaptureMeasGateType> getTypeGate() {
        return id.getTypeGate();
    }

    @Override
    public final CaptureMeasOrder getMeasOrder() {
        return id.getMeasOrder();
    }

    /**
     * Priority depends on both the destination and the application. CaptureMeasFilter2 sorts by
     * this value, with lower numbers first.
     */
    @Override
    public final int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasApplication application) {
        return id.getPriority(measDestination, application);
    }

    @Override
    public final int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasCategory category) {
        return id.getPriority(measDestination, category);
    }

    @Override
    public final List<CaptureMeasLicence> getPlatform() {
        return id.getPlatform();
    }

}
