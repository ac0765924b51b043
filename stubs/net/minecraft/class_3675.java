package net.minecraft;

/**
 * Stand-in for the game's input helper.
 */
public final class class_3675 {

    public static boolean method_15987(class_1041 window, int key) {
        return window.keysDown.contains(key);
    }

    /**
     * Keyboard or mouse.
     */
    public enum class_307 {
        field_1668,
        field_1672
    }
}
