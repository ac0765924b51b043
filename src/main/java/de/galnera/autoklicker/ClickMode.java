/*
 * Click modes, saved by name; load turns COMMAND_TIMER into LEFT.
 */
package de.galnera.autoklicker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum ClickMode {
    LEFT,
    RIGHT,
    FULL_BOW,
    COMMAND_TIMER
}
