/*
 * Gathers Swing threading helpers and the assembly of a default report. The invokeAndWait helpers
 * run code on the Swing event thread, directly when already there and otherwise through
 * SwingUtilities.invokeAndWait. They differ only in how a failure comes back: wrapped and thrown,
 * returned, printed or rethrown. buildDefaultRapport collects report items from the impact, job
 * details and data file, then wraps them in a Rapport stamped with the software name and the
 * current time.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureCatalog;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Classe ayant diverses fonctions
 *
 */
public class ImpactRapportTools {

  /**
   * Holds the value computed on the Swing thread, since the anonymous Runnable can assign to a
   * field of an effectively final object but not to a local variable.
   */
  private static class Memo<V> {

    V value;

  }

  public static void invokeLaterInSwing(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  /**
   * Runs the callable on the Swing thread and returns its value; any exception comes back as a
   * RuntimeException. On the event thread its cause is the original exception; elsewhere the
   * original sits under an InvocationTargetException and a further RuntimeException.
   */
  public static <V> V invokeAndWaitSwing(final Callable<V> r) {
    // Calling invokeAndWait from the event thread itself throws an Error, so that case runs the
    // callable in place.
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        return r.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      final Memo<V> mv = new Memo<V>();
      Runnable rr = new Runnable() {

        @Override
        public void run() {
          try {
            mv.value = r.call();
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
      };
      try {
        SwingUtilities.invokeAndWait(rr);
      } catch (InvocationTargetException e) {
        throw new RuntimeException(e);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      return mv.value;
    }
  }

  /**
   * Returns the failure instead of throwing it, and null on success. On the event thread a caught
   * Exception is returned as is, while an Error still propagates. Elsewhere the runnable's failure
   * comes back wrapped in an InvocationTargetException, or as an InterruptedException if the
   * waiting thread was interrupted.
   */
  public static Throwable invokeAndWaitSwing(final Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        r.run();
      } catch (Exception t) {
        return t;
      }
    } else {
      Runnable rr = new Runnable() {

        @Override
        public void run() {
          r.run();
        }

      };
      try {
        SwingUtilities.invokeAndWait(rr);
      } catch (InvocationTargetException e) {
        return e;
      } catch (InterruptedException e) {
        return e;
      }
    }
    return null;
  }

  public static void invokeAndWaitSwingShow(PrintStream s, Runnable r) {
    Throwable excep = invokeAndWaitSwing(r);
    if (excep != null) {
      // The failure is only printed, so the caller carries on.
      excep.printStackTrace(s);
    }
  }

  /**
   * Unlike the Show variant, any failure aborts the caller with a RuntimeException wrapping the
   * returned Throwable.
   */
  public static void invokeAndWaitSwingStop(PrintStream s, Runnable r) {
    Throwable excep = invokeAndWaitSwing(r);
    if (excep != null) {
      throw new RuntimeException(excep);
    }
  }

  /**
   * Items are added in a fixed order: context, specimen, transducers, scanning setup, ultrasound
   * setup, screenshots, indications and remarks. Optional items are left out rather than added as
   * null.
   */
  public static Rapport buildDefaultRapport(Impact impact, String fileName, JobDetails jobDetails, boolean previewMode, IImpactDataFile impactDataFile, boolean relecture, boolean readFromRepository) {
    List<ARapportItem< ? >> items = new ArrayList<ARapportItem< ? >>();
    // Ajout des options du rapport
    if (jobDetails != null && jobDetails.getJobFields() != null) {
      // The inspection context item is only added when the job details carry job fields.
      items.add(RapportItemBuilder.buildInspectionContextItem(jobDetails));
    }
    items.add(RapportItemBuilder.buildSpecimenItem(impact));
    items.add(RapportItemBuilder.buildTransducersItem(impact, jobDetails));
    items.add(RapportItemBuilder.buildScanningSetupItem(impact, relecture));
    items.add(RapportItemBuilder.buildUltrasoundSetupItem(impact, jobDetails, previewMode));

    // Model the set of screenshots (CtuScan)
    if (jobDetails != null && jobDetails.getScreenshots() != null) {
      ARapportItem< ? > screenshots;
      // readFromRepository selects the screenshot source: the application's screenshot repository,
      // or else the given data file.
      if (readFromRepository) {
        IRepository rep = GekkoUtil.getApplication().getAppProperties().getScreenshotRepository();
        screenshots = RapportItemBuilder.buildScreenshotTableItem(rep, jobDetails);
      } else {
        screenshots = RapportItemBuilder.buildScreenshotTableItem(impactDataFile, jobDetails);
      }
      if (screenshots != null) {
        items.add(screenshots);
      }
    }

    // Model the set of indications (CtuCapture)
    UiGenerationRapportPr.IndicationStruct indicationStruct = new UiGenerationRapportPr.IndicationStruct();
    ARapportItem< ? > indications = null;

    // Indications are only produced for inspection data files; any other IImpactDataFile, or null,
    // gives a report without them.
    if (impactDataFile instanceof IInspectionImpactDataFile) {
      IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) impactDataFile;

      // Saved indications are read back from the file only in preview mode, and only when both the
      // indication XML entry and the characteristics entry exist. Otherwise the indications
      // currently held by the review manager are used.
      if (inspectionImpactDataFile.getCaptureIndicationXmlEntry().exists() && inspectionImpactDataFile.getCaptureIndicationCharaEntry().exists()
          && previewMode) {
        Indications indicationLoaded;
        Characteristics characteristicsLoaded;
        try {
          indicationLoaded = ModelImpactFileHelper.getSingleton().load(Indications.class, inspectionImpactDataFile.getCaptureIndicationXmlEntry());
          characteristicsLoaded = ModelImpactFileHelper.getSingleton()
              .load(Characteristics.class, inspectionImpactDataFile.getCaptureIndicationCharaEntry());
          CaptureTableMeasureCatalog catalog = new CaptureTableMeasureCatalog();
          List<ICaptureCharacteristic> list = new ArrayList<>();
          // Each saved characteristic is mapped to a table column. Ids that match no known
          // characteristic, or that have no table measure in the catalog, are dropped, and a
          // missing unit falls back to the measure's default column.
          for (Characteristic chara : characteristicsLoaded.getCharacteristic()) {
            Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
            if (charaOpt.isPresent()) {
              ICaptureTableMeasure meas = catalog.getTableMeasure(charaOpt.get());
              if (meas != null) {
                if (chara.getUnit() == null) {
                  list.add(meas.buildDefaultCaptureCharacteristic());
                } else {
                  list.add(meas.buildCaptureCharacteristic(chara.getUnit()));
                }
              }
            }
          }

          indicationStruct.provider = new CaptureCharacteristicProvider(list);

          indicationStruct.indications = indicationLoaded;
          indicationStruct.inspectionImpactDataFile = inspectionImpactDataFile;
          indications = RapportItemBuilder.buildIndicationTableItem(indicationStruct, previewMode);
        } catch (IOException e) {
          // A failure loading either entry is reported against the indication XML entry.
          throw new HALFileAccessException(inspectionImpactDataFile.getCaptureIndicationXmlEntry(), e);
        }
      } else {
        indications = RapportItemBuilder.buildIndicationTableItem(
            RelectureViewProvider.getSingleton().getUtilities().getManagerIndications());
      }
    }

    if (indications != null) {
      items.add(indications);
    }

    ARapportItem< ? > remarkItem = RapportItemBuilder.buildRemarksItem(jobDetails);
    if (remarkItem != null) {
      items.add(remarkItem);
    }

    // The report date is taken at the moment of building.
    Rapport result = new Rapport(
        fileName,
        GekkoUtil.getApplication().getAppProperties().getSoftwareFullNameNode().getValue(),
        new Date(System.currentTimeMillis()),
        items);

    return result;
  }

}
