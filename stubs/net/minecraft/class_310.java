package net.minecraft;

import de.galnera.autoklicker.mixin.MinecraftClientInvoker;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for the game's client. It implements MinecraftClientInvoker itself, as the mod's mixin
 * makes the game's client do.
 */
public class class_310 implements MinecraftClientInvoker {

    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_636 field_1761 = new class_636();
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler = new class_634();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * The server connection, which only a player in a world has.
     */
    public class_634 method_1562() {
        return field_1724 != null && field_1687 != null ? networkHandler : null;
    }

    /**
     * Makes the screen current and lays it out at the scaled size of a 1280x720 window at GUI scale 2.
     */
    public void method_1507(class_437 screen) {
        // Null with no world opens the game's title screen, but nothing here.
        if (screen == null && field_1755 != null) {
            System.out.println("Screen closed: " + field_1755.field_22785.getString());
        }
        field_1755 = screen;
        if (screen != null) {
            System.out.println("Screen opened: " + screen.field_22785.getString());
            screen.method_25396().clear();
            screen.field_22789 = 640;
            screen.field_22790 = 360;
            screen.field_22793 = field_1772;
            screen.method_25426();
        }
    }

    /**
     * One tick: a use whose key is up ends, the player ticks, then END_CLIENT_TICK fires.
     */
    public void method_1574() {
        if (field_1724 != null) {
            if (field_1724.method_6115() && !field_1690.field_1904.method_1434()) {
                field_1761.method_2897(field_1724);
            }
            field_1724.method_5773();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    @Override
    public boolean autoklicker$doAttack() {
        return method_1536();
    }

    @Override
    public void autoklicker$doItemUse() {
        method_1583();
    }

    private boolean method_1536() {
        System.out.println("Attack");
        field_1724.method_7350();
        return false;
    }

    /**
     * Starts drawing a bow held in either hand, else uses the item in the main hand.
     */
    private void method_1583() {
        for (class_1799 stack : new class_1799[] {field_1724.mainHandStack, field_1724.offHandStack}) {
            if (stack.method_31574(class_1802.field_8102)) {
                System.out.println("Item use: drawing " + stack);
                field_1724.method_6019(stack);
                return;
            }
        }
        // Only a bow starts a use here; in the game any usable item does.
        System.out.println("Item use: " + field_1724.mainHandStack);
    }
}
