/*
 * Holds the catalog of table measures, filtered by license, and the current characteristic
 * provider that decides which measures the table shows. validateManager has to run before the
 * measure lists are used: it refills the displayable and non-displayable lists from the catalog
 * and installs a default provider. Every provider that is set, directly or after a license change,
 * is first trimmed to COUNT_MAX characteristics when the advanced-edition feature is off, then
 * stored in the provider node and pushed into the general context's rows. Save and load go through
 * every available measure, displayable or not, using default characteristics.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.measurements.ACaptureMeasManager;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureCatalog;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.Indication;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CaptureTableMeasureManager extends ACaptureMeasManager<ICaptureTableMeasure, ICaptureTableMeasureContext> implements ICaptureTableMeasureManager {

    /**
     * License feature node; its value is unboxed as a Boolean by the trim check, and any change to
     * it re-validates the current provider through the listener.
     */
    private final IRONode<Boolean> versionProNode;
    /**
     * Upper bound on the number of characteristics while the advanced-edition feature is off.
     */
    public static final int COUNT_MAX = 10;
    private final INode<ICaptureCharacteristicProvider> caracteristicProviderNode;
    private final CaptureTableMeasureCatalog catalog;
    /**
     * Available measures that are not displayable: never offered in the table, but still saved and
     * loaded.
     */
    private final List<ICaptureTableMeasure> listMeasNotDisplayable = new ArrayList<>();

    public CaptureTableMeasureManager() {
        super(CaptureMeasDestination.Indication);

        // The catalog must return a measure for every CaptureMeasIdentite value, or
        // validateManager throws.
        catalog = new CaptureTableMeasureCatalog();

        versionProNode = GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_Indication_AdvancedEdition);

        // Starts as an empty provider until validateManager installs the default one.
        this.caracteristicProviderNode = NodeFactory.getInstance().createExternalNode(CaptureCharacteristicProvider.buildEmpty());

        // Field initializers run before the constructor body, so listener is already non-null when
        // it is registered here.
        versionProNode.addPropertyChangeListener("value", listener);
    }

    @Override
    public void validateManager() {
        // Both lists are cleared, so repeated calls rebuild them instead of appending duplicates.
        listMeas.clear();
        listMeasNotDisplayable.clear();
        for (CaptureMeasIdentite identite : CaptureMeasIdentite.values()) {
            ICaptureTableMeasure meas = catalog.getTableMeasure(identite);
            if (meas == null) {
                // Any identity missing from the catalog aborts validation with a RuntimeException
                // whose message is empty.
                throw new RuntimeException("");
            }
            //suppression des CaptureMeasIdentite Free en non Free car on a pas la bonne version de la licence
            if (CaptureMeasUtil.checkLicencePro(identite, versionProNode.getValue())) {
                // An available measure goes into exactly one of the two lists, chosen by
                // isDisplayable; unavailable measures go into neither.
                if (meas.isAvailable() && meas.isDisplayable()) {
                    listMeas.add(meas);
                }
                if (meas.isAvailable() && !meas.isDisplayable()) {
                    listMeasNotDisplayable.add(meas);
                }
            }
        }
        // Replaces the current provider with the default one and rebinds all rows, so any provider
        // set earlier is discarded.
        setCharacteristicProviderCurrent(this.buildDefaultProviderFromManager());
    }

    private final PropertyChangeListener listener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // On a license change the current provider is re-validated: with the feature off and
            // 12 characteristics, only the first 10 are kept, and turning the feature back on does
            // not restore the dropped two.
            ICaptureCharacteristicProvider providerNew = validProvider(caracteristicProviderNode.getValue());
            caracteristicProviderNode.setValue(providerNew);

            ((ICaptureTableMeasureGeneralContext) getMeasGeneralContext()).buildContextFromProvider(providerNew);
        }
    };

    /**
     * Returns the same provider when no trim is needed, otherwise a new provider holding the first
     * COUNT_MAX characteristics in their original order.
     */
    private ICaptureCharacteristicProvider validProvider(ICaptureCharacteristicProvider provider) {
        //si on switch en mode FREE et que l'on a plus de 10 mesures on prend les 10 premières.
        if (!versionProNode.getValue() && provider.getCharacteristics().size() > COUNT_MAX) {
            List<ICaptureCharacteristic> characteristics = new ArrayList<ICaptureCharacteristic>(COUNT_MAX);
            for (int i = 0; i < COUNT_MAX; i++) {
                characteristics.add(provider.getCharacteristics().get(i));
            }
            return new CaptureCharacteristicProvider(characteristics);
        }
        else {
            return provider;
        }
    }

    private ICaptureCharacteristicProvider buildDefaultProviderFromManager() {
        List<ICaptureCharacteristic> characteristics = new ArrayList<ICaptureCharacteristic>();
        int cpt = 0;
        for (ICaptureTableMeasure indic : listMeas) {
            // Default characteristics follow listMeas order, and the list is passed through
            // validProvider so the license cap applies to the default set as well.
            characteristics.add(indic.buildDefaultCaptureCharacteristic());
            if (cpt > COUNT_MAX) {
                break;
            }
            cpt++;
        }
        return validProvider(new CaptureCharacteristicProvider(characteristics));
    }

    @Override
    public ICaptureCharacteristic buildCaptureCharacteristic(CaptureCharacteristicUtil.CaptureCharacteristic characteristic) {
        // The lookup only searches displayable measures, so a characteristic that belongs to a
        // non-displayable measure also takes the fallback.
        Optional<ICaptureTableMeasure> measureOpt = getMeasure(characteristic);
        if (measureOpt.isPresent()) {
            return measureOpt.get().buildDefaultCaptureCharacteristic();
        }
        else {
            //pour renseigner une valeur quelconque (normalement ça n'arrive jamais. Cela arrive si l'identité du CaptureCharacteristic ne correspond pas à la clé du catalog)
            return this.buildDefaultCharacteristic();
        }
    }

    private ICaptureCharacteristic buildDefaultCharacteristic() {
        // Needs at least one displayable measure, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        return listMeas.get(0).buildDefaultCaptureCharacteristic();
    }

    @Override
    public Optional<ICaptureTableMeasure> getMeasure(CaptureCharacteristicUtil.CaptureCharacteristic characteristic) {
        for (ICaptureTableMeasure indic : listMeas) {
            // Returns the first displayable measure whose characteristic is the very same
            // reference as the argument.
            if (indic.getCaptureCharacteristic() == characteristic) {
                return Optional.of(indic);
            }
        }
        return Optional.empty();
    }

    @Override
    protected ICaptureMeasGeneralContext<ICaptureTableMeasureContext> buildGeneralContext() {
        // The general context copies this manager's current provider value when it is constructed.
        return new CaptureTableMeasureGeneralContext(this);
    }

    @Override
    public final IRONode<ICaptureCharacteristicProvider> getCharacteristicProviderNode() {
        return caracteristicProviderNode;
    }

    @Override
    public final void setCharacteristicProviderCurrent(ICaptureCharacteristicProvider characteristicProvider) {
        // Public entry point for applying a provider: it is trimmed by license, stored, and then
        // used to rebind the rows, which also updates the general context's edition node.
        ICaptureCharacteristicProvider providerNew = this.validProvider(characteristicProvider);
        caracteristicProviderNode.setValue(providerNew);

        ((ICaptureTableMeasureGeneralContext) getMeasGeneralContext()).buildContextFromProvider(providerNew);
    }

    @Override
    public final void saveCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationSave) {
        // Each measure is saved through a freshly built default characteristic, not through the
        // characteristics of the current provider.
        for (ICaptureTableMeasure indic : listMeas) {
            ICaptureCharacteristic captureCharacteristic = indic.buildDefaultCaptureCharacteristic();
            captureCharacteristic.getCharacteristicPersitance().saveCaptureCharacteristic(captureIndication, indicationSave);
        }
        // Non-displayable measures are persisted in the same way, after the displayable ones.
        for (ICaptureTableMeasure indic : listMeasNotDisplayable) {
            ICaptureCharacteristic captureCharacteristic = indic.buildDefaultCaptureCharacteristic();
            captureCharacteristic.getCharacteristicPersitance().saveCaptureCharacteristic(captureIndication, indicationSave);
        }
    }

    @Override
    public void loadCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationLoad) {
        // Mirrors the save order: displayable measures first, then non-displayable ones, each
        // through a fresh default characteristic.
        for (ICaptureTableMeasure indic : listMeas) {
            ICaptureCharacteristic captureCharacteristic = indic.buildDefaultCaptureCharacteristic();
            captureCharacteristic.getCharacteristicPersitance().loadCaptureCharacteristic(captureIndication, indicationLoad);
        }
        for (ICaptureTableMeasure indic : listMeasNotDisplayable) {
            ICaptureCharacteristic captureCharacteristic = indic.buildDefaultCaptureCharacteristic();
            captureCharacteristic.getCharacteristicPersitance().loadCaptureCharacteristic(captureIndication, indicationLoad);
        }
    }

}
