/*
 * Builds a new inspection data file that merges several selected inspections, using one reference
 * inspection as a template. build first copies the reference's entries into the destination and
 * loads its Impact model. It then gathers one Job per compatible selected inspection, holding that
 * inspection's trajectory bounds and offsets, and widens a shared union range in
 * InternalJobDetails with each one. That union becomes the destination motion trajectory, the HAL
 * merges the binary frames and reports each source's first and last frame ids, and any merge entry
 * a source already holds is attached to its Job. The Jobs are written as Contributors of a new
 * merge entry, the model is checked and stamped with the current date and software version, and it
 * is saved only when the disk has room.
 */
package fr.pelnenia.impact.presenter.accueil.merge;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Contributor;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one merge: build reads the three fields below, and all other work goes
 * through static helpers that pass an InternalJobDetails along.
 */
public final class CaptureMergeAction

{
  /**
   * Destination of the merged inspection; its absolute path names the new tree node.
   */
  private final File file;

  /**
   * Holds the selected tree nodes; only the compatible InspectionImpactTreeNode entries among them
   * become merge sources.
   */
  final IImpactSelectedItem impactSelectedItem;
  /**
   * Template inspection whose entries are copied into the destination before anything else is
   * done.
   */
  final InspectionImpactTreeNode treeNodeReference;

  public static CaptureMergeAction buildMergeAction(File file, CaptureMergeContext mergeContext)
  {
    return new CaptureMergeAction(file, mergeContext);
  }

  /**
   * The context's reference node must be an InspectionImpactTreeNode; any other type fails here
   * with a ClassCastException.
   */
  public CaptureMergeAction(File file, CaptureMergeContext mergeContext)
  {
    this.file = file;
    this.impactSelectedItem = mergeContext.getSelectionNode().getValue();
    this.treeNodeReference = (InspectionImpactTreeNode) mergeContext.getReferenceNode();
  }

  /**
   * The call order matters. adjustMotionModel creates the Jobs keyed by file name, and
   * adjustBinaryFiles and adjustMergedFiles throw if a source has no Job. createFileMerge then
   * needs the trigger ids and merge entries that those two steps filled in.
   */
  public InspectionImpactTreeNode build() throws Exception
  {
    InspectionImpactTreeNode impactTreeNode = new InspectionImpactTreeNode(file.getAbsolutePath());
    InternalJobDetails jobDetails = new InternalJobDetails();
    // The model is loaded from the destination, so the reference's root entries must be copied
    // there first.
    copyFilesReference(treeNodeReference, impactTreeNode);

    Impact impact = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(impactTreeNode.getImpactDataFile());

    adjustMotionModel(impactTreeNode, impactSelectedItem, jobDetails, impact);
    // A failed HAL merge stops the build here, before any merge entry or model is written.
    if (!adjustBinaryFiles(impactTreeNode, impactSelectedItem, jobDetails))
    {
      throw new IOException("Merge of the binary data failed");
    }
    adjustMergedFiles(impactTreeNode, impactSelectedItem, jobDetails);
    createFileMerge(impactTreeNode, jobDetails);

    adjustRootModel(impactTreeNode, jobDetails, impact);

    // When the disk check fails, the popup is shown and the model is not saved, yet the node is
    // still returned; the merge entry and binary data written earlier stay on disk.
    if (!ACVPresenter.hasEnoughDisk(impactTreeNode.getImpactDataFile().getRootFolder(), impactTreeNode.getImpactDataFile()))
    {
      GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
    }
    else
    {
      ModelImpactFileHelper.getSingleton().saveImpactModelEntry(impact, impactTreeNode.getImpactDataFile());
    }

    return impactTreeNode;
  }

  private static int getTimeHrOffsetNode()
  {
    return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().getValue().intValue();
  }

  private static int getTimeMnOffsetNode()
  {
    return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().getValue().intValue();
  }

  /**
   * Converts the current system time using the hour and minute offsets, which are read from the
   * preferences on each call.
   */
  private static DateTimeInfo getCurrentDate()
  {
    return ImpactTools.convert(Calendar.getInstance().getTime(), getTimeHrOffsetNode(), getTimeMnOffsetNode());
  }

  /**
   * Runs the coherency check on the merged model against the destination's acquisition info. It
   * then stamps both the application's analysis modification fields and the impact's own
   * modification fields with one date and one version.
   */
  private static void adjustRootModel(InspectionImpactTreeNode treeNode, InternalJobDetails jobDetails, Impact impact) throws IOException
  {
    try
    {
      // If the acquisition info entry is absent, the check runs with empty properties; a read
      // failure is rethrown as HALInvalidDataException naming the entry.
      AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
      if (treeNode.getImpactDataFile().getAcqInfoEntry().exists())
      {
        try
        {
          acqInfoProperties.load(treeNode.getImpactDataFile().getAcqInfoEntry());
        }
        catch (IOException e)
        {
          throw new HALInvalidDataException(treeNode.getImpactDataFile().getAcqInfoEntry(), e);
        }
      }
      ModelCoherency.checkModelRelecture(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(), null,
          acqInfoProperties, impact);
    }
    catch (InvalidModelException e)
    {
      // A model rejected by the coherency check aborts the whole build as an unchecked exception.
      throw new RuntimeException(e);
    }

    // Both pairs of setters below receive the same DateTimeInfo and InfoVersion instances.
    DateTimeInfo currentDate = getCurrentDate();
    InfoVersion currentVersion = new InfoVersion();
    currentVersion.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());

    impact.getApplication().setAnalysisLastModificationDate(currentDate);
    impact.getApplication().setAnalysisLastModificationVersion(currentVersion);
    impact.setLastModificationDate(currentDate);
    impact.setLastModificationVersion(currentVersion);
  }

  /**
   * Serialises the Jobs into the destination's merge entry; it always returns true, and build does
   * not use the result.
   */
  private static boolean createFileMerge(InspectionImpactTreeNode treeNodeDest, InternalJobDetails jobDetails)
      throws IOException
  {
    IEntry entry = treeNodeDest.getImpactDataFile().getMergeEntry();
    Merge merge = builFromJobDetails(jobDetails);

    ModelImpactFileHelper.getSingleton().save(merge, Merge.class, entry);

    return true;
  }

  /**
   * Builds one Contributor per Job, in the order the Jobs were added.
   */
  private static Merge builFromJobDetails(InternalJobDetails jobDetails)
  {
    Merge merge = new Merge();
    for (Job job : jobDetails.jobs)
    {
      Contributor contributor = new Contributor();
      contributor.setFileInspectionName(job.nameConfiguration);
      // Each source's offset is shifted by how far its start lies past the union's
      // positionMinScan; e.g. offsetScan 5, own positionMinScan 100 and union positionMinScan 20
      // give 5 + (100 - 20) = 85. The next line applies the same rule to the increment axis.
      contributor.setOffsetScan(job.position.offsetScan + (job.position.positionMinScan - jobDetails.positionResult.positionMinScan));
      contributor.setOffsetInc(job.position.offsetIncrement + (job.position.positionMinIncrement - jobDetails.positionResult.positionMinIncrement));
      contributor.setFromTrigger(job.fromTrigger);
      contributor.setEndTrigger(job.endTrigger);
      contributor.setDiffSkew(job.position.skew);
      contributor.setScannerInverted(job.position.scannerInverted);
      contributor.setScannerAxisIndexInverted(job.position.scannerAxisIndexInverted);
      contributor.setPositionMinScan(job.position.positionMinScan);
      contributor.setPositionMaxScan(job.position.positionMaxScan);
      contributor.setPositionMinInc(job.position.positionMinIncrement);
      contributor.setPositionMaxInc(job.position.positionMaxIncrement);
      // Carries the source's own merge entry, or null when the source had none.
      contributor.setMerge(job.merge);

      merge.getContributors().add(contributor);
    }
    return merge;
  }

  /**
   * Attaches to each source's Job the merge entry that the source already holds, if any; sources
   * without one leave job.merge null. Always returns true.
   */
  private static boolean adjustMergedFiles(InspectionImpactTreeNode treeNodeDest, IImpactSelectedItem impactSelectedItem,
      InternalJobDetails jobDetails) throws IOException
  {
    for (AImpactTreeNode treeNode : impactSelectedItem.getSelectedTreeNodes())
    {
      if (treeNode.isCompatible() && (treeNode instanceof InspectionImpactTreeNode))
      {
        // Jobs are keyed by file name only, so two sources with equal names share the last Job
        // added under that name.
        Job job = jobDetails.map.get(treeNode.getFile().getName());
        if (job == null)
        {
          // Fails with an empty message when adjustMotionModel registered no Job for this source.
          throw new RuntimeException("");
        }

        InspectionImpactTreeNode impactTreeNode = (InspectionImpactTreeNode) treeNode;
        if (impactTreeNode.getImpactDataFile().getMergeEntry().exists())
        {
          job.merge = ModelImpactFileHelper.getSingleton().load(Merge.class, impactTreeNode.getImpactDataFile().getMergeEntry());
        }
      }
    }

    return true;
  }

  /**
   * Manage binaries:
   *  - compute from/end trigger binary
   * 
   * @param dstTreeNode node that pull the all node informations.
   * @param impactSelectedItem selected items to be merged.
   * @param jobDetails computed informations to be pulled.
   * 
   * @return <code>true</code> if all merge job end correctly.
   * @throws IOException raised when the hardware information cannot be read.
   */
  private static boolean adjustBinaryFiles(InspectionImpactTreeNode dstTreeNode, IImpactSelectedItem impactSelectedItem,
      InternalJobDetails jobDetails) throws IOException
  {
    // Hardware properties come from the destination, which at this point holds the reference's
    // copy; without that entry, empty properties are passed to the HAL.
    IImpactDataEntry dstImpactDataEntry = dstTreeNode.getImpactDataFile();
    HardwareInfoProperties hardwareProperties = new HardwareInfoProperties();
    if (((IInspectionImpactDataFile) dstImpactDataEntry).getHardwareInfoEntry().exists())
    {
      hardwareProperties.load(((IInspectionImpactDataFile) dstImpactDataEntry).getHardwareInfoEntry());
    }

    // A data entry copied from the reference is removed before the HAL writes the merged frames.
    if (dstImpactDataEntry.getDataEntry().exists())
    {
      dstImpactDataEntry.getDataEntry().delete();
    }

    // Uses the same compatibility and type filter as adjustMotionModel, so each source here
    // already has a Job.
    Iterable<AImpactTreeNode> srcTreeNodes = CollectionUtil.filter(Arrays.asList(impactSelectedItem.getSelectedTreeNodes()),
        treeNode -> treeNode.isCompatible() && (treeNode instanceof InspectionImpactTreeNode));

    // Each merge input exposes the source data file and the frame ids read from its builder frames
    // list entry; the list is rebuilt on every getFrameList call.
    Iterable<IHAL.IMergeInput> srcFiles = CollectionUtil.transform(srcTreeNodes, treeNode -> new IHAL.IMergeInput()
    {
      @Override
      public IImpactDataEntry getFile()
      {
        return ((InspectionImpactTreeNode) treeNode).getImpactDataFile();
      }

      @Override
      public Set<Integer> getFrameList()
      {
        return ((InspectionImpactTreeNode) treeNode).getImpactDataFile().getBuilderFramesListEntry()
            .buildListFromFile(new HashSet<Integer>());
      }
    });

    // The HAL merges all sources for the GEKKO platform into the destination data entry.
    IHAL.IMergeResult mergeResult = GekkoUtil.getApplication().getHAL().mergeDataEntries(EnumPlatform.GEKKO, dstImpactDataEntry,
        srcFiles, GeneralPlatformProperties.build(hardwareProperties));

    // Trigger ids are filled only when the merge succeeds. Otherwise false is returned and build
    // stops with an exception.
    if (mergeResult.isMergeOk())
    {
      for (AImpactTreeNode treeNode : srcTreeNodes)
      {
        if ((treeNode instanceof InspectionImpactTreeNode))
        {
          Job job = jobDetails.map.get(treeNode.getFile().getName());
          if (job == null)
          {
            throw new RuntimeException("");
          }
          InspectionImpactTreeNode impactTreeNode = (InspectionImpactTreeNode) treeNode;
          // Frame ids are looked up by the source data file and become the contributor's
          // fromTrigger and endTrigger.
          job.fromTrigger = mergeResult.getFirstFrameId(impactTreeNode.getImpactDataFile());
          job.endTrigger = mergeResult.getLastFrameId(impactTreeNode.getImpactDataFile());
        }
      }

      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * For each compatible inspection, resets the scratch Position, fills it, stores a copy in a new
   * Job and widens the union range with it. The union is then written into the destination motion.
   * Selected nodes that are not compatible inspections produce no Job.
   */
  private static boolean adjustMotionModel(InspectionImpactTreeNode treeNodeDest, IImpactSelectedItem impactSelectedItem,
      InternalJobDetails jobDetails, Impact impact) throws IOException
  {
    Position positionLocal = new Position();
    for (AImpactTreeNode treeNode : impactSelectedItem.getSelectedTreeNodes())
    {
      if (treeNode.isCompatible())
      {
        // positionLocal is reused across sources, so it is cleared first and copied before being
        // stored.
        positionLocal.reset();
        
        if ((treeNode instanceof InspectionImpactTreeNode))
        {
          Job job = new Job();
          job.nameConfiguration = treeNode.getFile().getName();

          buildPositionFromInspection((InspectionImpactTreeNode) treeNode, positionLocal);

          job.position = positionLocal.copy();
          // The first source sets the union outright; later sources widen it as Position.range
          // describes.
          jobDetails.positionResult.range(positionLocal);
          jobDetails.addJob(job);
        }

      }
    }

    // Returns what setMotionFromPosition returns, which is always true; build ignores the value.
    return setMotionFromPosition(treeNodeDest, jobDetails.positionResult, impact);
  }

  /**
   * Loads the source model without binaries and fills position in three steps. First come the
   * initial offsets and skew from the first transducer reference, then encoder inversion and
   * offset rounding, then the trajectory bounds.
   */
  private static Position buildPositionFromInspection(InspectionImpactTreeNode treeNode, Position position) throws IOException
  {
    Impact result = ModelImpactFileHelper.getSingleton().loadImpactModelEntryNoBinaries(treeNode.getImpactDataFile());
    IEntry entry = treeNode.getImpactDataFile().getAnalyzeXmlEntry();

    position.reset();
    // When an analysis XML entry exists, its Application replaces the one in the loaded model, and
    // the initial offsets come from its analysis offset. Otherwise they come from the motion
    // references.
    if (entry.exists())
    {
      Application application = ModelImpactFileHelper.getSingleton().load(Application.class, entry);
      result.setApplication(application);
      try
      {
        AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
        if (treeNode.getImpactDataFile().getAcqInfoEntry().exists())
        {
          try
          {
            acqInfoProperties.load(treeNode.getImpactDataFile().getAcqInfoEntry());
          }
          catch (IOException e)
          {
            throw new HALInvalidDataException(treeNode.getImpactDataFile().getAcqInfoEntry(), e);
          }
        }
        ModelCoherency.checkModelRelecture(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(), null,
            acqInfoProperties, result);
      }
      catch (InvalidModelException e)
      {
        throw new RuntimeException(e);
      }
      
      buildInitPositionFromAnalysis(application.getFamilleApp().getLayoutAcquisition().getAnalysisOffset(), position);
    }
    else
    {
      try
      {
        AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
        if (treeNode.getImpactDataFile().getAcqInfoEntry().exists())
        {
          try
          {
            acqInfoProperties.load(treeNode.getImpactDataFile().getAcqInfoEntry());
          }
          catch (IOException e)
          {
            throw new HALInvalidDataException(treeNode.getImpactDataFile().getAcqInfoEntry(), e);
          }
        }
        ModelCoherency.checkModelRelecture(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(), null,
            acqInfoProperties, result);
      }
      catch (InvalidModelException e)
      {
        throw new RuntimeException(e);
      }
      buildInitPositionFromMotion(result.getReglage().getMotion(), position);
    }
    // Reads the encoder inputs from the model's motion trajectory, even when the bounds below come
    // from the analysis offset.
    buildScannerPositionFromModel(result, position);

    // The analysis offset's trajectory takes precedence; the motion trajectory is the fallback
    // when the offset or its trajectory is null.
    AnalysisOffset analysisOffset = result.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
    MotionTrajectory motionTrajectory = analysisOffset == null ? null : analysisOffset.getTrajectory();
    if (motionTrajectory == null)
    {
      motionTrajectory = result.getReglage().getMotion().getTrajectory();
    }
    return buildPositionFromMotion(motionTrajectory, position);
  }

  /**
   * Only the first transducer reference is read: its scan offset, its index offset, and its
   * orientation as skew.
   */
  private static Position buildInitPositionFromMotion(Motion motion, Position position)
  {
    position.offsetScan = motion.getReferences().getMapTransducerReference()
        .getTransducerReference().get(0).getScanOffset();
    position.offsetIncrement = motion.getReferences().getMapTransducerReference()
        .getTransducerReference().get(0).getIndexOffset();
    position.skew = motion.getReferences().getMapTransducerReference()
        .getTransducerReference().get(0).getOrientation();
    return position;
  }
  
  /**
   * Reads the same three values as buildInitPositionFromMotion, taken from the analysis offset's
   * first transducer reference.
   */
  private static Position buildInitPositionFromAnalysis(AnalysisOffset analysisOffset, Position position)
  {
    position.offsetScan = analysisOffset.getMapTransducerReference()
        .getTransducerReference().get(0).getScanOffset();
    position.offsetIncrement = analysisOffset.getMapTransducerReference()
        .getTransducerReference().get(0).getIndexOffset();
    position.skew = analysisOffset.getMapTransducerReference()
        .getTransducerReference().get(0).getOrientation();
    return position;
  }

  /**
   * Matches encoders to the trajectory axes by input number, taking each axis's inversion flag and
   * rounding its offset to that encoder's resolution.
   */
  private static Position buildScannerPositionFromModel(Impact impact, Position position)
  {
    List<AxeCodeur> axeCodeur = impact.getPrepVerif().getCodeur().getAxe();
    Motion motion = impact.getReglage().getMotion();

    // Stays -1 when the axis is not a TrajectoryEncodedAxis.
    int inputFirstAxis = -1;
    int inputSecondAxis = -1;

    if (motion.getTrajectory().getFirstAxis() instanceof TrajectoryEncodedAxis)
    {
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motion.getTrajectory().getFirstAxis();
      inputFirstAxis = encodedAxis.getInput();
    }
    if (motion.getTrajectory().getSecondAxis() instanceof TrajectoryEncodedAxis)
    {
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motion.getTrajectory().getSecondAxis();
      inputSecondAxis = encodedAxis.getInput();
    }

    // With no encoder list, both inversion flags stay false and the offsets stay unrounded.
    if (axeCodeur != null)
    {
      for (AxeCodeur c : axeCodeur)
      {
        if (c.getInput() == inputFirstAxis)
        {
          position.scannerInverted = c.isInverted();
          double res = c.getResolution();
          position.offsetScan = adjust(position.offsetScan, res);
        }
        if (c.getInput() == inputSecondAxis)
        {
          position.scannerAxisIndexInverted = c.isInverted();
          double res = c.getResolution();
          position.offsetIncrement = adjust(position.offsetIncrement, res);
        }
      }
    }
    return position;
  }

  /**
   * Rounds value to the nearest multiple of 1/res: value 12.34 with res 10 gives round(123.4) =
   * 123, then 123 / 10 = 12.3. A resolution of 0 gives 0 / 0.0, which is NaN.
   */
  private static double adjust(double value, double res)
  {
    return Math.round(value * res) / res;
  }

  /**
   * On the first axis, an encoded axis gives start and end, a time axis gives 0 to its duration,
   * and any other type is unsupported. A null second axis leaves the increment bounds as they
   * were, which is NaN after reset.
   */
  private static Position buildPositionFromMotion(MotionTrajectory motionTrajectory, Position position)
  {
    if (motionTrajectory.getFirstAxis() instanceof TrajectoryEncodedAxis)
    {
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motionTrajectory.getFirstAxis();
      position.positionMinScan = encodedAxis.getStart();
      position.positionMaxScan = encodedAxis.getEnd();
    }
    else if (motionTrajectory.getFirstAxis() instanceof TrajectoryTimeAxis)
    {
      TrajectoryTimeAxis encodedAxis = (TrajectoryTimeAxis) motionTrajectory.getFirstAxis();
      position.positionMinScan = 0.0;
      position.positionMaxScan = encodedAxis.getDuration();
    }
    else
    {
      throw new UnsupportedOperationException();
    }

    if (motionTrajectory.getSecondAxis() != null)
    {
      if (motionTrajectory.getSecondAxis() instanceof TrajectoryEncodedAxis)
      {
        TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motionTrajectory.getSecondAxis();
        position.positionMinIncrement = encodedAxis.getStart();
        position.positionMaxIncrement = encodedAxis.getEnd();
      }
      else if (motionTrajectory.getSecondAxis() instanceof TrajectoryIncrementAxis)
      {
        TrajectoryIncrementAxis encodedAxis = (TrajectoryIncrementAxis) motionTrajectory.getSecondAxis();
        position.positionMinIncrement = encodedAxis.getStart();
        position.positionMaxIncrement = encodedAxis.getEnd();
      }
      else
      {
        throw new UnsupportedOperationException();
      }

    }
    return position;
  }

  /**
   * Writes the union range into the destination motion and zeroes the reference offsets there and
   * in the analysis offset, leaving each source's offset carried only by its Contributor. Always
   * returns true.
   */
  private static boolean setMotionFromPosition(InspectionImpactTreeNode treeNode, Position position, Impact impact)
      throws IOException
  {
    Motion motion = impact.getReglage().getMotion();

    // Zeroes the group reference offsets and the first transducer's scan and index offsets; its
    // orientation is left as copied from the reference.
    motion.getReferences().getGroupReference().setIncrementOffset(0.0);
    motion.getReferences().getGroupReference().setScanningOffset(0.0);
    motion.getReferences().getGroupReference().setIndexOffset(0.0);
    motion.getReferences().getGroupReference().setScanOffset(0.0);

    motion.getReferences().getMapTransducerReference().getTransducerReference().get(0)
        .setScanOffset(0.0);
    motion.getReferences().getMapTransducerReference().getTransducerReference().get(0)
        .setIndexOffset(0.0);

    if (motion.getTrajectory().getFirstAxis() instanceof TrajectoryEncodedAxis)
    {
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motion.getTrajectory().getFirstAxis();
      encodedAxis.setStart(position.positionMinScan);
      encodedAxis.setEnd(position.positionMaxScan);
      encodedAxis.setDistance(ImpactTools.computeDistance(encodedAxis));
    }
    else if (motion.getTrajectory().getFirstAxis() instanceof TrajectoryTimeAxis)
    {
      TrajectoryTimeAxis encodedAxis = (TrajectoryTimeAxis) motion.getTrajectory().getFirstAxis();
      // A time axis keeps only the length, with no start; e.g. a union from 20 to 180 gives a
      // duration of 160.
      encodedAxis.setDuration(position.positionMaxScan - position.positionMinScan);
    }
    else
    {
      throw new UnsupportedOperationException();
    }

    if (motion.getTrajectory().getSecondAxis() != null)
    {
      if (motion.getTrajectory().getSecondAxis() instanceof TrajectoryEncodedAxis)
      {
        TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motion.getTrajectory().getSecondAxis();
        encodedAxis.setStart(position.positionMinIncrement);
        encodedAxis.setEnd(position.positionMaxIncrement);
        encodedAxis.setDistance(ImpactTools.computeDistance(encodedAxis));
      }
      else if (motion.getTrajectory().getSecondAxis() instanceof TrajectoryIncrementAxis)
      {
        TrajectoryIncrementAxis encodedAxis = (TrajectoryIncrementAxis) motion.getTrajectory().getSecondAxis();
        encodedAxis.setStart(position.positionMinIncrement);
        encodedAxis.setEnd(position.positionMaxIncrement);
        encodedAxis.setDistance(ImpactTools.computeDistance(encodedAxis));
      }
      else
      {
        throw new UnsupportedOperationException();
      }
    }

    
    // The analysis offset is optional; each part of it is zeroed only when present.
    AnalysisOffset offsetAnalysis = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
    
    if (offsetAnalysis != null && offsetAnalysis.getMapTransducerReference() != null 
        && offsetAnalysis.getMapTransducerReference().getTransducerReference() != null)
    {
      for (int i = 0; i < offsetAnalysis.getMapTransducerReference().getTransducerReference().size(); i++)
      {
        offsetAnalysis.getMapTransducerReference().getTransducerReference().get(i).setScanOffset(0.0);
        offsetAnalysis.getMapTransducerReference().getTransducerReference().get(i).setIndexOffset(0.0);
      }
  
    // This check sits inside the transducer-reference block, so the group reference offsets are
    // zeroed only when the transducer reference map and list are non-null.
    if (offsetAnalysis != null && offsetAnalysis.getGroupReference() != null)
    {
      offsetAnalysis.getGroupReference().setIncrementOffset(0.0);
      offsetAnalysis.getGroupReference().setScanningOffset(0.0);
      offsetAnalysis.getGroupReference().setIndexOffset(0.0);
      offsetAnalysis.getGroupReference().setScanOffset(0.0);
    }
    
    }
    if (offsetAnalysis != null)
    {      
      // Replaces the analysis offset trajectory with a clone of the merged motion trajectory, so
      // it matches the bounds just written.
      offsetAnalysis.setTrajectory(motion.getTrajectory().deepClone());
    }
    
    return true;
  }

  /**
   * Creates the destination root if needed, then copies every binary entry plus the acquisition
   * info, hardware info, illustration image, job details, root XML and platform info entries from
   * the reference. Always returns true.
   */
  private static boolean copyFilesReference(InspectionImpactTreeNode treeNodeReference, InspectionImpactTreeNode impactTreeNodeDest)
      throws IOException
  {
    IInspectionImpactDataFile srcDataFile = treeNodeReference.getImpactDataFile();
    IInspectionImpactDataFile destDataFile = impactTreeNodeDest.getImpactDataFile();

    if (!destDataFile.exists())
    {
      destDataFile.getRootFolder().createNewFile();
    }

    for (Path name : srcDataFile.getBinaryEntryNames())
    {
      ImpactIOUtils.copyStreamIfExists(srcDataFile.getBinaryEntry(name), destDataFile.getBinaryEntry(name));
    }

    ImpactIOUtils.copyStreamIfExists(srcDataFile.getAcqInfoEntry(), destDataFile.getAcqInfoEntry());
    ImpactIOUtils.copyStreamIfExists(srcDataFile.getHardwareInfoEntry(), destDataFile.getHardwareInfoEntry());
    ImpactIOUtils.copyStreamIfExists(srcDataFile.getIllustrationImageEntry(), destDataFile.getIllustrationImageEntry());
    ImpactIOUtils.copyStreamIfExists(srcDataFile.getJobDetailsEntry(), destDataFile.getJobDetailsEntry());
    ImpactIOUtils.copyStreamIfExists(srcDataFile.getRootXmlEntry(), destDataFile.getRootXmlEntry());
    ImpactIOUtils.copyStreamIfExists(srcDataFile.getPlateformInfoEntry(), destDataFile.getPlateformInfoEntry());

    return true;
  }

  /**
   * Per-source record built in adjustMotionModel and completed by the binary and merge-entry
   * steps. fromTrigger and endTrigger stay 0 until the HAL merge succeeds.
   */
  private static class Job
  {
    public String nameConfiguration;
    public Position position;
    public int fromTrigger;
    public int endTrigger;
    public Merge merge;
  }

  /**
   * jobs keeps insertion order for the Contributors, map indexes the same Jobs by source file
   * name, and positionResult is the union range over all sources.
   */
  private static class InternalJobDetails
  {
    public final List<Job> jobs = new ArrayList<Job>();
    public final Map<String, Job> map = new HashMap<String, Job>();
    public final Position positionResult = new Position();

    public void addJob(Job job)
    {
      jobs.add(job);
      map.put(job.nameConfiguration, job);
    }

  }

  /**
   * Bounds start as NaN, meaning not yet set; offsets start at 0 and the inversion flags at false.
   * Min and max are the trajectory start and end, so max may be below min on a descending axis.
   */
  private static class Position
  {
    double positionMinScan = Double.NaN;
    double positionMaxScan = Double.NaN;

    double positionMinIncrement = Double.NaN;
    double positionMaxIncrement = Double.NaN;

    /** Angle */
    double skew = Double.NaN;

    boolean scannerInverted = false;
    boolean scannerAxisIndexInverted = false;
    
    double offsetScan = 0.0;
    double offsetIncrement = 0.0;

    /**
     * Restores the initial values, so a reused instance carries nothing over from the previous
     * source.
     */
    private void reset()
    {
      positionMinScan = Double.NaN;
      positionMaxScan = Double.NaN;

      positionMinIncrement = Double.NaN;
      positionMaxIncrement = Double.NaN;
      skew = Double.NaN;
      scannerInverted = false;
      scannerAxisIndexInverted = false;

      offsetScan = 0.0;
      offsetIncrement = 0.0;
    }

    /**
     * Field-by-field copy that gives each Job a Position independent of the reused scratch
     * instance.
     */
    public Position copy()
    {
      Position position = new Position();
      position.positionMinScan = this.positionMinScan;
      position.positionMaxScan = this.positionMaxScan;

      position.positionMinIncrement = this.positionMinIncrement;
      position.positionMaxIncrement = this.positionMaxIncrement;
      position.skew = this.skew;
      position.scannerInverted = this.scannerInverted;
      position.scannerAxisIndexInverted = this.scannerAxisIndexInverted;
      position.offsetScan = this.offsetScan;
      position.offsetIncrement = this.offsetIncrement;

      return position;

    }

    /**
     * Widens this union with position. When all four bounds are still NaN, it copies them
     * directly. Otherwise each axis follows the incoming position's direction: ascending, union
     * 0..100 with -10..50 gives -10..100; descending (max below min) keeps the larger start and
     * the smaller end, so 100..0 with 150..-20 gives 150..-20.
     */
    private void range(Position position)
    {
      // Comparisons with NaN are false, so a bound left NaN by the first source stays NaN
      // afterwards, and an incoming NaN bound never replaces a value.
      if (Double.isNaN(positionMinScan) && Double.isNaN(positionMaxScan) && Double.isNaN(positionMinIncrement) && Double.isNaN(positionMaxIncrement))
      {
        this.positionMinScan = position.positionMinScan;
        this.positionMaxScan = position.positionMaxScan;
        this.positionMinIncrement = position.positionMinIncrement;
        this.positionMaxIncrement = position.positionMaxIncrement;
        return;
      }

      // Only the four bounds are merged; the union's skew, offsets and inversion flags keep their
      // initial values.
      if (position.positionMaxScan < position.positionMinScan)
      {
        if (position.positionMinScan > this.positionMinScan)
        {
          this.positionMinScan = position.positionMinScan;
        }
        if (position.positionMaxScan < this.positionMaxScan)
        {
          this.positionMaxScan = position.positionMaxScan;
        }
      }
      else
      {
        if (position.positionMinScan < this.positionMinScan)
        {
          this.positionMinScan = position.positionMinScan;
        }
        if (position.positionMaxScan > this.positionMaxScan)
        {
          this.positionMaxScan = position.positionMaxScan;
        }
      }
      if (position.positionMaxIncrement < position.positionMinIncrement)
      {
        if (position.positionMinIncrement > this.positionMinIncrement)
        {
          this.positionMinIncrement = position.positionMinIncrement;
        }
        if (position.positionMaxIncrement < this.positionMaxIncrement)
        {
          this.positionMaxIncrement = position.positionMaxIncrement;
        }
      }
      else
      {
        if (position.positionMinIncrement < this.positionMinIncrement)
        {
          this.positionMinIncrement = position.positionMinIncrement;
        }
        if (position.positionMaxIncrement > this.positionMaxIncrement)
        {
          this.positionMaxIncrement = position.positionMaxIncrement;
        }
      }

    }

  }
}
