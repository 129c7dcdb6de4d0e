package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedString;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleImage;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemList;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

public class RapportItemBuilder {

    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    public static ARapportItem<?> buildScreenshotTableItem(final IRepository screenshotRepository, final JobDetails jobDetails) {

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();

        if (jobDetails != null && jobDetails.getScreenshots() != null) {

            int nbScreenshot = jobDetails.getScreenshots().size();

            if (nbScreenshot != 0) {

                int index = 0;

                List<String> screenshotNames = jobDetails.getScreenshots().stream().map(isc -> isc.getName()).collect(Collectors.toList());

                for (String screenshotName : screenshotNames) {

                    List<ARapportItemElement<?>> screenshotElements = new ArrayList<>();
                    // Each screenshot is read as a plain file named after the screenshot, directly
                    // under the repository's external path; no check is made here that the file
                    // exists.
                    File file = new File(screenshotRepository.getExternalPath() + File.separator + screenshotName);
                    IEntry entry = new CaptureFileEntry(file);

                    // Screenshots taken from the repository are always marked visible, unlike the
                    // data-file overload, which carries each screenshot's own visibility flag.
                    buildScreenshotElements(screenshotName, elementsIndex, index, screenshotElements, entry, true);

                    // The index advances even when the entry is missing and nothing is added, so
                    // the "#n" labels follow the position in the job's screenshot list and may
                    // skip numbers.
                    index++;
                }

                // An empty screenshot list returns null instead of an empty list, so callers must
                // handle a missing item.
                return new InspectionDataRapportItemList(RapportItemCategory.SCREENSHOTS, elementsIndex);
            }
        }

        return null;
    }

    /**
     * Reads screenshots from the impact data file instead of the repository. Unlike the repository
     * overload, an empty screenshot list still yields an item with no entries; null is returned
     * only when job details or their screenshot list are null.
     */
    public static ARapportItem<?> buildScreenshotTableItem(final IImpactDataFile impactDataFile, final JobDetails jobDetails) {

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();

        if (jobDetails != null && jobDetails.getScreenshots() != null) {

            int index = 0;

            for (Screenshot screenshot : jobDetails.getScreenshots()) {

                List<ARapportItemElement<?>> screenshotElements = new ArrayList<>();

                IEntry entry = impactDataFile.getScreenshotSubEntry(screenshot.getName());

                buildScreenshotElements(screenshot.getName(), elementsIndex, index, screenshotElements, entry, screenshot.isVisible());

                index++;
            }

            return new InspectionDataRapportItemList(RapportItemCategory.SCREENSHOTS, elementsIndex);
        }

        return null;
    }

    /**
     * Builds the indication table from a preloaded structure instead of a live manager. Returns
     * null when any required part of the structure is missing or when there are no indications at
     * all. If every indication is a G_SEGMENT, the result is a list item with no entries.
     */
    public static ARapportItem<?> buildIndicationTableItem(final UiGenerationRapportPr.IndicationStruct indicationStruct, final boolean previewMode) {

        if (indicationStruct == null || indicationStruct.indications == null || indicationStruct.provider == null || indicationStruct.inspectionImpactDataFile == null) {
            return null;
        }

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();

        int nbIndications = indicationStruct.indications.getIndication().size();

        if (nbIndications != 0) {

            for (int index = 0; index < nbIndications; index++) {

                Indication impactIndication = indicationStruct.indications.getIndication().get(index);

                // G_SEGMENT indications are left out of the report, the same rule as in the
                // manager overload.
                if (!CaptureIndicationTools.isGSegmentIndication(impactIndication.getTag())) {

                    List<ARapportItemElement<?>> indicationElements = new ArrayList<>();
                    List<String> images = impactIndication.getImages();

                    ICaptureCharacteristicProvider characteristicProvider = indicationStruct.provider;
                    List<BasicStringTabColumn> listTabColumns = new ArrayList<>(characteristicProvider.getCharacteristicIds().size());
                    // A single Data instance is shared across all characteristics, so each print
                    // call must overwrite valueFormat before it is read; a value left over from
                    // the previous characteristic would otherwise appear in this column.
                    ICaptureCharacteristicAccessor.Data data = new ICaptureCharacteristicAccessor.Data();

                    for (ICaptureCharacteristic characteristic : characteristicProvider.getCharacteristics()) {

                        final ICaptureCharacteristicPrint print = characteristic.getCharacteristicPrint();

                        print.printCaptureCharacteristic(impactIndication, data);

                        BasicStringTabColumn currentCharacteristicColumn
                                = new BasicStringTabColumn(characteristic.getLocalizedLabel(),
                                        new BasicStringEntry[]{new BasicStringEntry(data.valueFormat + " " + characteristic.getLocalizedUnit(), 0)});
                        listTabColumns.add(currentCharacteristicColumn);
                    }

                    RapportTabItemElement indicationElement = new RapportTabItemElement("", new ElementTab(listTabColumns.toArray(new BasicStringTabColumn[listTabColumns.size()])));

                    List<ARapportItemElement<?>> elements = new ArrayList<>();

                    if (indicationElement != null) {
                        elements.add(indicationElement);
                    }

                    MultipleElement multipleElements = new MultipleElement(elements);

                    RapportItemElementProperty positionElement = new RapportItemElementProperty("", multipleElements);

                    indicationElements.add(positionElement);

                    // Images are base64-encoded only outside preview mode, which keeps preview
                    // generation from reading every image.
                    if (!previewMode) {
                        buildImagesElement(indicationStruct.inspectionImpactDataFile, images, indicationElements);
                    }

                    // The index label uses the indication id and not the loop position, so skipped
                    // G_SEGMENT indications leave no gaps in it.
                    buildIndexIndicationElement(elementsIndex, impactIndication.getId(), indicationElements);
                }
            }

            return new RapportItemList(RapportItemCategory.INDICATION_TABLE, elementsIndex);

        } else {
            return null;
        }
    }

    public static ARapportItem<?> buildIndicationTableItem(final ICaptureIndicationManager managerIndications) {

        List<RapportIndexItemElement> elementsIndex = new ArrayList<>();
        // The count and the selectable list come from separate accessor calls; the loop assumes
        // the list holds at least this many entries.
        int nbIndications = managerIndications.getIndicationModel().getIndicationAccessor().getCountIndications();
        List<ICaptureIndicationSelectable> listIndicationSelectables
                = managerIndications.getIndicationModel().getIndicationAccessor().getCaptureIndications();

        if (nbIndications != 0) {

            for (int index = 0; index < nbIndications; index++) {

                ICaptureIndication impactIndication = listIndicationSelectables.get(index).getCaptureIndication();

                /*Do not display G_SEGMENT indications on report*/
                if (!CaptureIndicationTools.isGSegmentIndication(impactIndication)) {

                    List<ARapportItemElement<?>> indicationElements = new ArrayList<>();

                    List<String> images = impactIndication.getImages();

                    buildIndicationTableElement(managerIndications, impactIndication, indicationElements);

                    // Images are looked up in the control data file currently held by the review
                    // view provider singleton, so that file must be loaded before this is called.
                    buildImagesElement(RelectureViewProvider.getSingleton().getControlImpactDataFile(), images, indicationElements);

                    buildIndexIndicationElement(elementsIndex, impactIndication.getId(), indicationElements);

                }
            }

            return new RapportItemList(RapportItemCategory.INDICATION_TABLE, elementsIndex);
        } else {
            return null;
        }
    }

    /**
     * Adds an index entry only when the entry exists and reads without error; a missing or
     * unreadable screenshot is silently skipped. The label number is index + 1, so index 0 appears
     * as "#1".
     */
    private static void buildScreenshotElements(String imageName, List<RapportIndexItemElement> elementsIndex, int index, List<ARapportItemElement<?>> screenshotElements, IEntry screenshotEntry, boolean visible) {

        List<ARapportItemElement<BasicImageEntry>> imagesElements = new ArrayList<>();
        if (screenshotEntry.exists()) {

            try (InputStream is = screenshotEntry.read()) {

                byte[] bytes = IOUtils.toByteArray(is);
                // The image bytes are embedded as a base64 string, so the report does not depend
                // on the file path later on.
                String encodedImg = Base64.getEncoder().encodeToString(bytes);

                imagesElements.add(new RapportItemElement("", new BasicImageEntry(encodedImg)));

                // The property is named after the screenshot file name. getScreenshotEntry and
                // getScreenshotFileName read that name back from the first element.
                ARapportItemElement<?> imagesElement = new RapportItemElementProperty(imageName, new MultipleImage(imagesElements));
                screenshotElements.add(imagesElement);

                ILocalizedString lclScreenshot = new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionData.LBL_SCREENSHOT);

                RapportIndexItemElement indicationElementIndex
                        = new RapportIndexItemElement(lclScreenshot.getValue() + " #" + (index + 1),
                                new MultipleElement(screenshotElements), false, true, null, visible);

                elementsIndex.add(indicationElementIndex);

            } catch (IOException e) {
                // A read failure is logged and that screenshot is dropped; the remaining
                // screenshots are still processed.
                LogSettings.printLn(e);
                e.printStackTrace();
            }
        }
    }

    private static void buildIndexIndicationElement(List<RapportIndexItemElement> elementsIndex, int index, List<ARapportItemElement<?>> indicationElements) {

        // The number shown after "#" is the value passed as index, which both callers pass as the
        // indication id.
        RapportIndexItemElement indicationElementIndex
                = new RapportIndexItemElement(ImpactRapportTextResourceProvider.getIndicationTableIndicationLabel() + " #" + index,
                        new MultipleElement(indicationElements), false, false);

        elementsIndex.add(indicationElementIndex);
    }

    private static void buildImagesElement(IInspectionImpactDataFile impactDataFile, List<String> images, List<ARapportItemElement<?>> indicationElements) {

        // No images property is added when the indication has no images. If images are listed but
        // none can be found, an images property with an empty image set is still added.
        if (!images.isEmpty()) {

            List<ARapportItemElement<BasicImageEntry>> imagesElements = new ArrayList<>();

            for (String imageName : images) {

                IEntry imgEntry = null;

                // Try to get entry in main impact data file, else in the screenshot repository
                IEntry captureIndicationImgEntry = impactDataFile.getCaptureIndicationImageEntry(imageName);
                if (captureIndicationImgEntry.exists()) {
                    imgEntry = captureIndicationImgEntry;
                } else {
                    File f = new File(GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath(), imageName);
                    if (f.exists()) {
                        imgEntry = new CaptureFileEntry(f);
                    }
                }

                // imgEntry is null only when neither location holds the image, and that image is
                // then skipped.
                if (imgEntry != null && imgEntry.exists()) {

                    try (InputStream is = imgEntry.read()) {

                        byte[] bytes = IOUtils.toByteArray(is);
                        String encodedImg = Base64.getEncoder().encodeToString(bytes);
                        imagesElements.add(new RapportItemElement("", new BasicImageEntry(encodedImg)));

                    } catch (IOException e) {

                        LogSettings.printLn(e);
                        e.printStackTrace();
                    }
                }
            }

            ARapportItemElement<?> imagesElement
                    = new RapportItemElementProperty(ImpactRapportTextResourceProvider.getIndicationTableImagesLabel(), new MultipleImage(imagesElements));
            indicationElements.add(imagesElement);
        }
    }

    private static void buildIndicationTableElement(final ICaptureIndicationManager managerIndications,
            final ICaptureIndication impactIndication,
            List<ARapportItemElement<?>> indicationElements) {

        ICaptureTableMeasureManager characteristicManager
                = managerIndications.getIndicationModel().getTableCharacteristicManager();

        ICaptureCharacteristicProvider characteristicProvider
                = (ICaptureCharacteristicProvider) characteristicManager.getCharacteristicProviderNode().getValue();

        List<BasicStringTabColumn> listTabColumns = new ArrayList<>(characteristicProvider.getCharacteristicIds().size());

        for (ICaptureCharacteristic characteristic : characteristicProvider.getCharacteristics()) {

            final ICaptureCharacteristicAccessor accessor = characteristic.getCharacteristicAccessor();
            // Unlike the structure overload, each characteristic gets its own Data from the
            // accessor, so there is no state shared between columns.
            final ICaptureCharacteristicAccessor.Data data = accessor.getData(impactIndication);

            BasicStringTabColumn currentCharacteristicColumn
                    = new BasicStringTabColumn(characteristic.getLocalizedLabel(),
                            new BasicStringEntry[]{new BasicStringEntry(data.valueFormat + " " + characteristic.getLocalizedUnit(), 0)});
            listTabColumns.add(currentCharacteristicColumn);
        }

        RapportTabItemElement indicationElement = new RapportTabItemElement("", new ElementTab(listTabColumns.toArray(new BasicStringTabColumn[listTabColumns.size()])));

        List<ARapportItemElement<?>> elements = new ArrayList<>();

        if (indicationElement != null) {
            elements.add(indicationElement);
        }

        MultipleElement multipleElements = new MultipleElement(elements);

        RapportItemElementProperty positionElement = new RapportItemElementProperty("", multipleElements);

        indicationElements.add(positionElement);
    }

    /**
     * Returns false for NaN and for both infinities; every finite value, including zero and
     * negative numbers, is valid.
     */
    public static boolean isValid(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return false;
        }
        return true;
    }

    public static ARapportItem<?> buildRemarksItem(final JobDetails jobDetails) {

        List<ARapportItemElement<?>> elements = new ArrayList<>();

        if (jobDetails != null && jobDetails.getJobFields() != null) {

            JobField jobFieldComments = null;
            for (JobField jobField : jobDetails.getJobFields().getFields()) {

                if (jobField.getFieldType() == EnumJobFieldType.COMMENTS) {

                    jobFieldComments = jobField;
                    break;
                }
            }

            if (jobFieldComments != null) {

                // Only the first COMMENTS field found is reported; any later ones are ignored.
                elements.add(new RapportItemElement(jobFieldComments.getLocalizedName(), new BasicStringEntry(jobFieldComments.getFieldValue()), false, true));

                return new RapportItem(RapportItemCategory.REMARKS, elements);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the impact model facade entry point.
     *
     * @return the impact model facade object
     */
    private static IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * Formatting is delegated to the number validator that the facade registers for the given type
     * and property, so its rules, such as precision, come from the model.
     */
    public static <N extends Number> N formatValue(Class<?> type, String property, Class<N> numberType, N val) {
        final N value = getFacade().getNumberValidator(type, property, numberType).formatValue(val);
        return value;
    }

    public static Double formatDouble(Class<?> type, String property, Double val) {
        return formatValue(type, property, Double.class, val);
    }

    public static Integer formatInteger(Class<?> type, String property, Integer val) {
        return formatValue(type, property, Integer.class, val);
    }

    /**
     * Assumes the element holds a MultipleElement with at least one element; otherwise the cast or
     * the [0] access throws. The first element's name is the screenshot file name set by
     * buildScreenshotElements.
     */
    public static IEntry getScreenshotEntry(RapportIndexItemElement indexItemElement) {
        if (((MultipleElement) indexItemElement.getValue()).getElements()[0].getValue() instanceof MultipleImage) {
            String name = ((MultipleElement) indexItemElement.getValue()).getElements()[0].getName();
            // The entry is always looked up in the current control data file, even for screenshots
            // that were built from the repository.
            IEntry screenshotEntry = RelectureViewProvider.getSingleton().getControlImpactDataFile().getScreenshotSubEntry(name);
            return screenshotEntry;
        } else {
            return null;
        }
    }

    /**
     * Same structural assumption as getScreenshotEntry. Returns null when the first element is not
     * an image set, for example an indication entry.
     */
    public static String getScreenshotFileName(RapportIndexItemElement indexItemElement) {
        if (((MultipleElement) indexItemElement.getValue()).getElements()[0].getValue() instanceof MultipleImage) {
            return ((MultipleElement) indexItemElement.getValue()).getElements()[0].getName();
        }
        return null;
    }

    /**
     * Report item list used for the inspection data screenshots.
     */
    private static class InspectionDataRapportItemList extends RapportItemList {

        public InspectionDataRapportItemList(final RapportItemCategory type, final List<RapportIndexItemElement> elements) {
            super(type, elements);
        }

        public InspectionDataRapportItemList(final RapportItemCategory type, final List<RapportIndexItemElement> elements, final String imagePath) {
            super(type, elements, imagePath);
        }
    }
}
