package net.minecraft;

/**
 * Stand-in for the game's input helper.
 */
public final class class_3675 {

    /**
     * Keyboard or mouse.
     */
    public enum class_307 {
        field_1668,
        field_1672
    }
}
