package de.galnera.autoklicker.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Opens the client's private attack and item use to the click modes, as if the player had clicked.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientInvoker {

    /**
     * Mixin makes the client implement this, each method calling the client's private method named
     * here.
     */
    @Invoker("method_1536")
    boolean autoklicker$doAttack();

    @Invoker("method_1583")
    void autoklicker$doItemUse();
}
