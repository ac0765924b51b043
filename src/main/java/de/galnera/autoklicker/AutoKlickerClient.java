/*
 * Registers an open-menu key binding and, at the end of every client tick, runs the clicking and
 * command features from the shared CONFIG. onEndClientTick shows a load message once per join and
 * opens AutoKlickerScreen on a key press. It stops early while field_1724 or field_1687 is null,
 * or while a screen other than class_408 is open. Otherwise it runs the command timer, then either
 * the FULL_BOW cycle or a rate-limited click through the MinecraftClientInvoker mixin. Instance
 * fields carry timing and key state from one tick to the next.
 */
package de.galnera.autoklicker;

import de.galnera.autoklicker.mixin.MinecraftClientInvoker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class AutoKlickerClient implements ClientModInitializer {

    /**
     * The one settings object, read by this class and changed by AutoKlickerScreen; it is loaded
     * in onInitializeClient before the tick handler is registered.
     */
    public static final AutoKlickerConfig CONFIG = new AutoKlickerConfig();
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("autoklicker", "main"));
    private static class_304 openMenuKey;

    /**
     * Wall-clock time of the last click; starting at 0 lets the first eligible tick click at once.
     */
    private long lastClickTimeMillis;
    /**
     * Ticks to wait after a shot before the next draw; set to 2 after each release and reset to 0
     * whenever the bow cycle stops running.
     */
    private int bowRestartDelayTicks;
    /**
     * True only while this class has forced the use key down, so releaseBowUseKey clears only the
     * key state it set itself.
     */
    private boolean bowUseKeyHeld;
    /**
     * Due time of the next command; 0 means not scheduled, which makes tickCommandTimer start and
     * announce a fresh countdown.
     */
    private long nextCommandTimeMillis;
    /**
     * Lets tickCommandTimer notice that the timer was switched off and on again and restart the
     * countdown instead of firing at an old due time.
     */
    private boolean commandTimerWasEnabled;
    /**
     * Previous tick's key state, so the menu opens on the press edge rather than on every tick the
     * key stays down.
     */
    private boolean menuKeyWasDown;
    /**
     * Cleared whenever field_1724 is null, so the message appears again once it becomes non-null.
     */
    private boolean loadMessageShown;

    @Override
    public void onInitializeClient() {
        // A missing file is created with the defaults.
        CONFIG.load();
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.autoklicker.open_menu",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_G,
            CATEGORY
        ));
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
    }

    private void onEndClientTick(class_310 client) {
        if (client.field_1724 != null && !loadMessageShown) {
            client.field_1724.method_7353(class_2561.method_43470("[Auto Clicker G] Version 1.3.0 loaded - Press G to open the menu."), false);
            loadMessageShown = true;
        } else if (client.field_1724 == null) {
            loadMessageShown = false;
        }

        // The menu opens on a press of the open-menu key, G unless rebound (edge-triggered), only
        // while no screen is open
        boolean menuKeyIsDown = openMenuKey.method_1434();
        if (menuKeyIsDown && !menuKeyWasDown && client.field_1755 == null) {
            client.method_1507(new AutoKlickerScreen(client.field_1755));
        }
        menuKeyWasDown = menuKeyIsDown;

        // Returning here also skips the command timer, whose due time is kept, so a command
        // overdue during the pause is sent on the first tick after it. The bow key is released so
        // it does not stay forced down.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null && !(client.field_1755 instanceof class_408)) {
            releaseBowUseKey(client);
            bowRestartDelayTicks = 0;
            return;
        }

        if (CONFIG.isCommandTimerEnabled()) {
            tickCommandTimer(client);
            commandTimerWasEnabled = true;
        } else {
            nextCommandTimeMillis = 0;
            commandTimerWasEnabled = false;
        }

        if (!CONFIG.isEnabled()) {
            releaseBowUseKey(client);
            bowRestartDelayTicks = 0;
            return;
        }

        if (CONFIG.getClickMode() == ClickMode.FULL_BOW) {
            tickFullBow(client);
            return;
        }

        releaseBowUseKey(client);
        bowRestartDelayTicks = 0;

        long now = System.currentTimeMillis();
        // getCps is clamped to 1..20, so the divisor is never zero; integer division gives 100 ms
        // at 10 CPS and 333 ms at 3 CPS.
        long clickDelayMillis = Math.max(1, 1000 / CONFIG.getCps());
        if (now - lastClickTimeMillis < clickDelayMillis) {
            return;
        }

        // Only LEFT mode waits for method_7261(0.0F) to reach 1.0F. lastClickTimeMillis is not
        // updated while waiting, so the click fires on the first tick the value is full.
        if (CONFIG.getClickMode() == ClickMode.LEFT
            && CONFIG.shouldRespectAttackCooldown()
            && client.field_1724.method_7261(0.0F) < 1.0F) {
            return;
        }

        lastClickTimeMillis = now;
        click(client);
    }

    /**
     * On the first tick after the timer is enabled this only schedules and announces. Later ticks
     * send once the due time has passed and reschedule from the current time. With 4 minutes the
     * sends come about 4, 8 and 12 minutes after enabling, each a little late by the tick that
     * noticed it.
     */
    private void tickCommandTimer(class_310 client) {
        long now = System.currentTimeMillis();
        // The interval is clamped to 1..60 minutes, so 4 gives 240000 ms.
        long intervalMillis = CONFIG.getCommandIntervalMinutes() * 60_000L;

        if (!commandTimerWasEnabled || nextCommandTimeMillis == 0) {
            nextCommandTimeMillis = now + intervalMillis;
            client.field_1724.method_7353(class_2561.method_43470(
                "[Auto Clicker G] Timer active: /" + CONFIG.getCommand()
                    + " in " + CONFIG.getCommandIntervalMinutes() + " min."
            ), false);
            return;
        }

        if (now < nextCommandTimeMillis) {
            return;
        }

        sendConfiguredCommand(client);
        // Rescheduled whether or not the send succeeded, so a blank command or a null connection
        // does not retry on every tick.
        nextCommandTimeMillis = now + intervalMillis;
    }

    /**
     * The cycle holds the use key and calls autoklicker$doItemUse. It keeps holding until
     * method_6048 reaches 20, releases through field_1761.method_2897 and waits 2 ticks, then
     * repeats. If neither hand's stack matches class_1802.field_8102, the key is released and the
     * delay is reset.
     */
    private void tickFullBow(class_310 client) {
        boolean hasBow = client.field_1724.method_6047().method_31574(class_1802.field_8102)
            || client.field_1724.method_6079().method_31574(class_1802.field_8102);
        if (!hasBow) {
            releaseBowUseKey(client);
            bowRestartDelayTicks = 0;
            return;
        }

        if (client.field_1724.method_6115()) {
            // Release the shot once the bow has been drawn for 20 ticks
            if (client.field_1724.method_6030().method_31574(class_1802.field_8102) && client.field_1724.method_6048() >= 20 && client.field_1761 != null) {
                releaseBowUseKey(client);
                client.field_1761.method_2897(client.field_1724);
                // Counted down only on ticks where method_6115 returns false, so at least two such
                // ticks pass before the next draw.
                bowRestartDelayTicks = 2;
            } else if (client.field_1724.method_6030().method_31574(class_1802.field_8102)) {
                holdBowUseKey(client);
            }
            return;
        }

        if (bowRestartDelayTicks > 0) {
            releaseBowUseKey(client);
            bowRestartDelayTicks--;
            return;
        }

        // The key stays forced down across ticks until the release branch, a pause or a mode
        // change clears it.
        holdBowUseKey(client);
        ((MinecraftClientInvoker) client).autoklicker$doItemUse();
    }

    private void holdBowUseKey(class_310 client) {
        client.field_1690.field_1904.method_23481(true);
        bowUseKeyHeld = true;
    }

    private void releaseBowUseKey(class_310 client) {
        if (bowUseKeyHeld) {
            client.field_1690.field_1904.method_23481(false);
            bowUseKeyHeld = false;
        }
    }

    /**
     * Public so the screen's test button can reuse it. It returns false without sending when the
     * command is blank or when method_1562 or field_1724 is null. The stored command has no
     * leading slash; the chat message adds one back.
     */
    public static boolean sendConfiguredCommand(class_310 client) {
        String command = CONFIG.getCommand();
        if (command.isBlank() || client.method_1562() == null || client.field_1724 == null) {
            return false;
        }

        client.method_1562().method_45730(command);
        client.field_1724.method_7353(class_2561.method_43470("[Auto Clicker G] Sent: /" + command), false);
        return true;
    }

    /**
     * Every mode other than RIGHT attacks; FULL_BOW returns before reaching here.
     */
    private void click(class_310 client) {
        MinecraftClientInvoker invoker = (MinecraftClientInvoker) client;
        if (CONFIG.getClickMode() == ClickMode.RIGHT) {
            invoker.autoklicker$doItemUse();
        } else {
            invoker.autoklicker$doAttack();
        }
    }
}
