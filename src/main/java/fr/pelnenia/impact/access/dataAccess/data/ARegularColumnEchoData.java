package fr.pelnenia.impact.access.dataAccess.data;

/**
 * Column echo data with one pixel every verticalStep from 0; subclasses give the value and the
 * horizontal position of each echo.
 */
public abstract class ARegularColumnEchoData extends AEchoData {

	private final float verticalStep;
	private final int pixelCount;

	public ARegularColumnEchoData(float verticalStep, int pixelCount) {
		this.verticalStep = verticalStep;
		this.pixelCount = pixelCount;
	}

	@Override
	protected int getPixelCount() {
		return pixelCount;
	}

	@Override
	protected float getPixelVerticalCoord(int pixelIndex) {
		// Pixel i lies at i * verticalStep; for example, step 0.5 puts pixel 4 at 2.0.
		return pixelIndex * verticalStep;
	}
}
