package net.minecraft;

/**
 * Stand-in for the game's slider: a value from 0 to 1, applied and shown in its label when it
 * changes.
 */
public abstract class class_357 extends class_339 {

    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    public void method_25347(double value) {
        double oldValue = field_22753;
        field_22753 = Math.clamp(value, 0.0, 1.0);
        if (field_22753 != oldValue) {
            method_25344();
            method_25346();
        }
    }

    protected abstract void method_25346();

    protected abstract void method_25344();
}
