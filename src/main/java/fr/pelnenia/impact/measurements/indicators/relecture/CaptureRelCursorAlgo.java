/*
 * Computes a cursor-based readback indicator. It takes the snapshot of the cursor dimension given
 * at construction. From it, it picks a value: a cursor position, or the absolute distance between
 * two cursors. The choice depends on consign.cursorType and on how many cursors are placed. It
 * then derives a sequence and a shot from the Shot cursor, using the same indexing as preCompute,
 * and passes both to computeResult. Only D results keep their shot; every other type returns the
 * shot as null.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class CaptureRelCursorAlgo extends ACaptureRelAlgo {

  final EnumDimension cursorType;
  final CaptureRelIndicatorConsign consign;

  public CaptureRelCursorAlgo(EnumDimension cursorType, CaptureRelIndicatorConsign consign) {
    this.cursorType = cursorType;
    this.consign = consign;
  }

  @Override
  public ICaptureRelIndicatorResult run() throws InterruptedException {
    if (consign == null) {
      return null;
    }

    AmpTof amptTof = new AmpTof();


    boolean multiSeq = false;
    if (consign.src.getNbSequence() > 1 && consign.src.getNbTir() > 1) {
      multiSeq = true;
    }

    Double resultValue = Double.NaN;
    CaptureMeasUtil.CursorSnapShot snapShotTmp = consign.cursorAllSnapShot.mapCursor.get(cursorType);
    final CaptureMeasUtil.CursorSnapShot snapShot;
    // The snapshot is used as is when it is already in the consign unit and no transform is
    // forced. Otherwise transformSnapShot is called, and its default throws, so a subclass needing
    // conversion must override it.
    if (snapShotTmp.cursorUnit == consign.unit && !needTransformSnapShot()) {
      snapShot = snapShotTmp;
    } else {
      snapShot = transformSnapShot(snapShotTmp, consign.unit);
    }

    int shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
    switch (consign.cursorType) {
      case D:
      {
        // D needs at least one placed cursor; with none, the value is NaN and shot 0 is used.
        if (snapShot.cursorCount == 0) {
          resultValue = Double.NaN;
          shootingCursor = 0;
        } else {
          resultValue = snapShot.cursorData;
          shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
        }
        break;
      }case M:
      {
        // With exactly two cursors, M reads the reference slot; with three or more, it reads the
        // measure slot. Each choice goes with the matching Shot cursor index.
        if (snapShot.cursorCount < 2) {
          resultValue = Double.NaN;
          shootingCursor = 0;
        }else if (snapShot.cursorCount == 2) {
          resultValue = snapShot.cursorReference;
          shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
        } else {
          resultValue = snapShot.cursorMeasure;
          shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
        }
        break;
      }case R:
      {
        if (snapShot.cursorCount < 3) {
          resultValue = Double.NaN;
          shootingCursor = 0;
        } else {
          resultValue = snapShot.cursorReference;
          shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
        }
        break;
      }case M_D:
      {
        // Distances are absolute values, for example reference 12.5 and data 10 give 2.5. The shot
        // index is forced to 0 for all distance types.
        if (snapShot.cursorCount < 2) {
          resultValue = Double.NaN;
        } else if (snapShot.cursorCount == 2) {
          resultValue = Math.abs(snapShot.cursorReference - snapShot.cursorData);
        } else {
          resultValue = Math.abs(snapShot.cursorMeasure - snapShot.cursorData);
        }
        shootingCursor = 0;
        break;
      }case M_R:
      {
        if (snapShot.cursorCount < 3) {
          resultValue = Double.NaN;
        } else {
          resultValue = Math.abs(snapShot.cursorMeasure - snapShot.cursorReference);
        }
        shootingCursor = 0;
        break;
      }case R_D:
      {
        if (snapShot.cursorCount < 3) {
          resultValue = Double.NaN;
        } else {
          resultValue = Math.abs(snapShot.cursorReference - snapShot.cursorData);
        }
        shootingCursor = 0;
        break;
      }default:
        throw new RuntimeException();
    }


    // Same indexing as preCompute. Multi-sequence, multi-shot sources get sequence skewIndex and a
    // global shot. Otherwise the flat cursor index is split, for example nbTir=4 and cursor 5 give
    // sequence 1, shot 1.
    if (multiSeq) {
      int tirIndex = shootingCursor % consign.src.getNbTir();
      int globalShootingCursor = tirIndex + consign.skewIndex * consign.src.getNbTir();
      amptTof.sequence = consign.skewIndex;//mono sequence
      amptTof.shot = globalShootingCursor;//multiShot
    } else {
      int tirIndex = shootingCursor % consign.src.getNbTir(); //multiShot
      int sequenceIndex = shootingCursor / consign.src.getNbTir();//mono sequence
      amptTof.sequence = sequenceIndex;//mono sequence
      amptTof.shot = tirIndex;//multiShot
    }


    // computeResult turns a NaN value into null.
    CaptureRelIndicatorResult captureRelIndicatorResult = computeResult(consign, resultValue, amptTof);

    //prend uniquement le shot du D
    if (consign.cursorType != CaptureMeasCurseur.D) {
      return new CaptureRelIndicatorResult(captureRelIndicatorResult.getSkewValue(), captureRelIndicatorResult.getResultValue(), null);
    } else {
      return captureRelIndicatorResult;
    }
  }

  /**
   * Subclasses return true to go through transformSnapShot even when the units already match.
   */
  protected boolean needTransformSnapShot() {
    return false;
  }

  protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) throws InterruptedException {
    throw new UnsupportedOperationException("");
  }

}
