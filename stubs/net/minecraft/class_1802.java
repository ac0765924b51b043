package net.minecraft;

/**
 * Stand-in for the game's item list: the bow.
 */
public final class class_1802 {

    public static final class_1792 field_8102 = new class_1792("bow");
}
