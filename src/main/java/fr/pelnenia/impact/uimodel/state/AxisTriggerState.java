package fr.pelnenia.impact.uimodel.state;

/**
 * Configuration de la mise en route d'un axe motorisé
 */
public class AxisTriggerState extends MotionTriggerState
{
}
