package net.minecraft;

/**
 * Stand-in for the game's client world; the mod only needs there to be one.
 */
public class class_638 {
}
