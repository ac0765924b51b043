package net.minecraft;

/**
 * Stand-in for the game's item stack: one item, or empty.
 */
public final class class_1799 {

    public static final class_1799 field_8037 = new class_1799(null);
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    @Override
    public String toString() {
        return item == null ? "empty hand" : item.toString();
    }
}
