package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;

public class InvalidModifyPreviousImpactButtonShape extends PreviousImpactButtonShape {
    public InvalidModifyPreviousImpactButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Paint createClipColor() {
        // The first colour is held flat down to 50% of the height and reaches the second colour at
        // the bottom; for height 40 the blend covers y=20 to y=40.
        float[] dist = {0.5f, 1.0f};
        Color[] colors = {
                UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1,
                UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2
        };

        return new LinearGradientPaint(
                0, 0,
                0, this.getHeight(),
                dist,
                colors
        );
    }
}
