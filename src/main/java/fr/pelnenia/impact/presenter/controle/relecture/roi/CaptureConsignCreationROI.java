/*
 * Describes how a capture consign is to be created: from a sizing, from a segmentation consign
 * node, in the WT detection mode, or with nothing set. The constructor is private, so instances
 * come only from the static factories. Each factory fills at most one of the three and leaves the
 * others null or false. Readers test them through the Optional getters and isModeDetectionWT.
 */
package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.impact.core.node.model.SegmentConsignNode;
import fr.pelnenia.impact.uimodel.Sizing;

import java.util.Optional;

public class CaptureConsignCreationROI {

  private final Sizing sizing;

  private final SegmentConsignNode seqConsignNode;

  private boolean modeDetection = false;

  public static CaptureConsignCreationROI buildDefault() {
    return new CaptureConsignCreationROI();
  }

  private CaptureConsignCreationROI() {
    // Delegates with everything unset, so both getters return empty and the flag stays false.
    this(null, false, null);
  }

  public static CaptureConsignCreationROI build(final Sizing sizing) {
    return new CaptureConsignCreationROI(sizing, false, null);
  }

  public static CaptureConsignCreationROI build(final SegmentConsignNode seqConsignNode) {
    return new CaptureConsignCreationROI(null, false, seqConsignNode);
  }

  public static CaptureConsignCreationROI buildSizingWT() {
    return new CaptureConsignCreationROI(null, true, null);
  }

  private CaptureConsignCreationROI(final Sizing sizing, final boolean mode,
                                    final SegmentConsignNode seqConsignNode) {
    super();
    this.sizing = sizing;
    this.modeDetection = mode;
    this.seqConsignNode = seqConsignNode;
  }

  /**
   * Gets optionally the sizing.
   *
   * @return the sizing
   */
  public Optional<Sizing> getConsignSizing() {
    return Optional.ofNullable(this.sizing);
  }

  public boolean isModeDetectionWT() {
    return this.modeDetection;
  }

  public Optional<SegmentConsignNode> getSegmentationConsign() {
    return Optional.ofNullable(this.seqConsignNode);
  }
}
