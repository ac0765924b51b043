package org.spongepowered.asm.mixin.gen;

/**
 * Stand-in for Mixin's mark of a method that calls the target's method of the given name.
 */
public @interface Invoker {

    /**
     * Required here, unlike real Mixin, which defaults it.
     */
    String value();
}
