package org.spongepowered.asm.mixin;

/**
 * Stand-in for Mixin's mark of a mixin and its target classes; here the target implements it.
 */
public @interface Mixin {

    /**
     * Required here, unlike real Mixin, which defaults it.
     */
    Class<?>[] value();
}
