package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the game's window: it keeps which keys are down.
 */
public class class_1041 {

    public final Set<Integer> keysDown = new HashSet<>();
}
