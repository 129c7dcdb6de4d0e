package fr.pelnenia.impact.access.dataAccess.data;

/**
 * Row echo data with one pixel every horizontalStep from 0; subclasses give the value and the
 * vertical position of each echo.
 */
public abstract class ARegularRowEchoData extends ARowEchoData {

	private final float horizontalStep;
	private final int pixelCount;

	public ARegularRowEchoData(float horizontalStep, int pixelCount) {
		this.horizontalStep = horizontalStep;
		this.pixelCount = pixelCount;
	}

	@Override
	protected int getPixelCount() {
		return pixelCount;
	}

	@Override
	protected float getPixelHorizontalCoord(int pixelIndex) {
		// Pixel i lies at i * horizontalStep; for example, step 0.25 puts pixel 8 at 2.0.
		return pixelIndex * horizontalStep;
	}
}
