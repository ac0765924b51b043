package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's client player: its chat, its two hands, the item in use and the attack
 * cooldown, which an empty hand fills in 5 ticks.
 */
public class class_746 {

    public final List<String> chat = new ArrayList<>();
    public class_1799 mainHandStack = class_1799.field_8037;
    public class_1799 offHandStack = class_1799.field_8037;
    private class_1799 activeStack = class_1799.field_8037;
    private int useTicks;
    private int ticksSinceAttack = 5;

    /**
     * Ignores overlay; the game puts overlay text above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
        System.out.println("Chat: " + message.getString());
    }

    /**
     * Always 5 ticks here; the game uses 20 over the held item's attack speed.
     */
    public float method_7261(float baseTime) {
        return Math.min(1.0F, (ticksSinceAttack + baseTime) / 5.0F);
    }

    public void method_7350() {
        ticksSinceAttack = 0;
    }

    public class_1799 method_6047() {
        return mainHandStack;
    }

    public class_1799 method_6079() {
        return offHandStack;
    }

    public boolean method_6115() {
        return activeStack != class_1799.field_8037;
    }

    public class_1799 method_6030() {
        return activeStack;
    }

    public int method_6048() {
        return useTicks;
    }

    /**
     * Starts using the stack.
     */
    public void method_6019(class_1799 stack) {
        activeStack = stack;
        useTicks = 0;
    }

    public void method_6075() {
        activeStack = class_1799.field_8037;
    }

    public void method_5773() {
        ticksSinceAttack++;
        if (method_6115()) {
            useTicks++;
        }
    }
}
