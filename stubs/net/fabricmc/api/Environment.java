package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's mark of a class that exists only on one side.
 */
public @interface Environment {

    EnvType value();
}
