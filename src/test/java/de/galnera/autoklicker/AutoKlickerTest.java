/*
 * Drives the mod end to end through Main's text commands and checks what it prints, the chat it
 * sends and the settings file it writes. The mod is started once for the whole class, so its key
 * bindings and config object are shared by every test. Each test first rewrites and reloads the
 * settings, makes a new client and joins, and only then captures standard output. Counts and text
 * positions are read back from the captured lines, and saved values from the settings file after
 * each action.
 */
package de.galnera.autoklicker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Each job, with the mod started once as the game starts it and driven by the launcher
 * stand-in's commands. Settings go to target/config.
 */
class AutoKlickerTest {

    /**
     * Relative to the working directory, which is the same folder FabricLoader.getConfigDir()
     * resolves here, so the test and the mod read and write one file.
     */
    private static final Path SETTINGS = Path.of("config", "autoklicker.properties");
    /**
     * Each key with its starting value. settings() writes these first and a test's own lines after
     * them, and the tests expect a later line for the same key to win, as with enabled=false
     * followed by enabled=true.
     */
    private static final List<String> DEFAULTS = List.of("enabled=false", "cps=10", "clickMode=LEFT",
        "respectAttackCooldown=true", "command=spawn", "commandIntervalMinutes=4", "commandTimerEnabled=false");
    /**
     * Captured once, straight after start and before any test rewrites the file, so it holds only
     * what the mod wrote itself.
     */
    private static String startSettings;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * The real stdout, kept so it can be put back after each test redirects it.
     */
    private final PrintStream console = System.out;
    private class_310 client;
    private class_304 useKey;

    @BeforeAll
    static void startMod() throws Exception {
        // Deleting first makes the mod create the file itself, so startSettings shows what it
        // writes rather than a leftover file.
        Files.deleteIfExists(SETTINGS);
        Main.start();
        startSettings = Files.readString(SETTINGS);
    }

    /**
     * Default settings and a new client whose player joins, with G up and the mod's tick state
     * reset by ticks out of and in the world.
     */
    @BeforeEach
    void joinWithDefaults() throws Exception {
        // Reloading the defaults first undoes settings that an earlier test left in the shared
        // config.
        settings("");
        // The constructor also makes this the client that method_1551 returns, and screens and
        // widgets draw through that client.
        client = new class_310();
        useKey = client.field_1690.field_1904;
        // G is released first because KEY_BINDINGS is static and keeps any pressed state an
        // earlier test left behind.
        run("release G", "tick", "join", "tick");
        // Capture starts only now, so nothing printed during setup is counted by count() or
        // textY().
        System.setOut(new PrintStream(output, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    private void settings(String lines) throws Exception {
        // Example: settings("cps=21") writes the seven defaults, a line break and then cps=21, so
        // the file ends up with two cps lines.
        Files.writeString(SETTINGS, String.join("\n", DEFAULTS) + "\n" + lines);
        AutoKlickerClient.CONFIG.load();
    }

    private void run(String... lines) throws InterruptedException {
        for (String line : lines) {
            Main.run(client, line);
        }
    }

    private long count(String lineStart) {
        // Matches by line prefix, so "Item use" also counts "Item use: drawing bow" lines.
        return output.toString().lines().filter(line -> line.startsWith(lineStart)).count();
    }

    private int textY(String text) {
        // Takes the first drawn line that ends in the text. For example, "Text at 320,26: Auto
        // Clicker: Off" gives 26, the part between the first comma and the first colon. It throws
        // if that text was never drawn.
        String line = output.toString().lines().filter(drawn -> drawn.startsWith("Text at ") && drawn.endsWith(": " + text)).findFirst().orElseThrow();
        return Integer.parseInt(line.substring(line.indexOf(',') + 1, line.indexOf(':')));
    }

    private static void assertSaved(String... lines) throws Exception {
        // Checks only that each given line is present, so other keys may hold anything. The file's
        // text is the failure message.
        assertTrue(Files.readAllLines(SETTINGS).containsAll(List.of(lines)), Files.readString(SETTINGS));
    }

    @Test
    void startRegistersTheMenuKeyAndWritesDefaultSettings() throws Exception {
        // The mod's key is expected to be the first binding registered in this run.
        class_304 key = KeyBindingHelper.KEY_BINDINGS.get(0);
        assertEquals("key.autoklicker.open_menu", key.translationKey);
        assertEquals(GLFW.GLFW_KEY_G, key.code);
        assertEquals("autoklicker:main", key.category.id().toString());
        assertTrue(startSettings.lines().toList().containsAll(DEFAULTS), startSettings);
        // The mixin config is read from the classpath and only searched as text for the package
        // and the invoker's name.
        String mixins = new String(getClass().getResourceAsStream("/autoklicker.mixins.json").readAllBytes());
        assertTrue(mixins.contains("\"de.galnera.autoklicker.mixin\"") && mixins.contains("\"MinecraftClientInvoker\""), mixins);
    }

    @Test
    void loadMessageShowsOncePerJoin() throws Exception {
        List<String> loaded = List.of("[Auto Clicker G] Version 1.3.0 loaded - Press G to open the menu.");
        run("tick 2");
        assertEquals(loaded, client.field_1724.chat);
        // The player made by join starts with an empty chat list, so getting the same one-line
        // list after rejoining means the message came again exactly once.
        run("leave", "tick", "join", "tick 2");
        assertEquals(loaded, client.field_1724.chat);
    }

    @Test
    void theMenuKeyOpensTheMenuOncePerPressWithNoScreenOpen() throws Exception {
        // Three ticks with G held still open the menu only once, and the count of two at the end
        // depends on that.
        run("press G", "tick 3");
        assertInstanceOf(AutoKlickerScreen.class, client.field_1755);
        // Opening chat first shows that G does nothing while another screen is open.
        run("esc", "tick", "release G", "chat", "press G", "tick");
        assertInstanceOf(class_408.class, client.field_1755);
        // After the rebind, press G changes no binding, since press() only sets bindings whose
        // code is G.
        run("esc", "release G", "bind key.autoklicker.open_menu H", "press G", "tick");
        assertNull(client.field_1755);
        // G is bound back because this binding is shared with the later tests.
        run("press H", "tick", "release H", "bind key.autoklicker.open_menu G");
        assertInstanceOf(AutoKlickerScreen.class, client.field_1755);
        assertEquals(2, count("Screen opened: Auto Clicker G"));
    }

    @Test
    void menuDrawsItsControlsAndEachSavesAtOnce() throws Exception {
        run("press G", "tick", "screen");
        for (String text : List.of("Auto Clicker G", "Full Bow and Command Timer can run together", "Hotkey: G opens this menu",
            "Auto Clicker: Off", "CPS: 10", "Mode: Left Click", "Click behavior: Respect cooldown", "/spawn",
            "Command every 4 min.", "Command Timer: Off", "Test command now", "Done")) {
            assertTrue(output.toString().contains(": " + text + "\n"), text);
        }
        // Nine-pixel text clear of the 20-pixel buttons, whose labels are drawn 6 px down
        assertTrue(textY("Auto Clicker G") + 9 <= textY("Auto Clicker: Off") - 6);
        // Done's label sits 6 px below the button's top, so the 20-px box ends 14 px below the
        // label; the note must start there or lower.
        assertTrue(textY("Full Bow and Command Timer can run together") >= textY("Done") + 14);
        // The slider ends map to the range ends: CPS 0 gives 1 and Command every 1 gives 60, and
        // the reverse on the next line gives 20 and 1.
        run("click Auto Clicker", "slide CPS 0", "slide Command every 1");
        assertSaved("enabled=true", "cps=1", "commandIntervalMinutes=60");
        // Mode cycles with each click: LEFT becomes RIGHT here, FULL_BOW on the next click and
        // LEFT again on the third. The command //home is saved without its slashes.
        run("slide CPS 1", "slide Command every 0", "click Mode", "click Click behavior", "type //home", "click Command Timer");
        assertSaved("cps=20", "commandIntervalMinutes=1", "clickMode=RIGHT", "respectAttackCooldown=false", "command=home", "commandTimerEnabled=true");
        // Reset so the checks below see only the second drawing.
        output.reset();
        run("click Mode", "screen");
        for (String text : List.of("Auto Clicker: On", "CPS: 20", "Mode: Full Bow", "Click behavior: Spam clicks",
            "Command every 1 min.", "Command Timer: On")) {
            assertTrue(output.toString().contains(": " + text + "\n"), text);
        }
        run("click Mode", "click Done");
        assertSaved("clickMode=LEFT");
        assertNull(client.field_1755);
    }

    @Test
    void testCommandNowSendsTheCleanedFieldTextUnlessBlank() throws Exception {
        // Main splits off the word type at the first space, so the field gets " //warp home ", and
        // the command that is sent and saved loses the outer spaces and the slashes.
        run("press G", "tick", "type  //warp home ", "click Test command now");
        assertTrue(output.toString().endsWith("Command sent: /warp home\nChat: [Auto Clicker G] Sent: /warp home\n"));
        assertSaved("command=warp home");
        // A field of only spaces sends nothing, so the count of sent commands stays at one.
        run("type   ", "click Test command now");
        assertEquals(1, count("Command sent"));
        // A null command reads back as an empty one.
        AutoKlickerClient.CONFIG.setCommand(null);
        assertEquals("", AutoKlickerClient.CONFIG.getCommand());
    }

    @Test
    void leftClickAttacksAtTheCpsWaitingForTheCooldownUnlessSpamming() throws Exception {
        settings("enabled=true");
        run("tick 20");
        // Respecting the cooldown gives 4 attacks in 20 ticks, because class_746's cooldown fills
        // in 5 ticks (20 / 5). Spamming gives the full 10 cps over 20 ticks at 20 a second.
        assertEquals(4, count("Attack"));
        output.reset();
        settings("enabled=true\nrespectAttackCooldown=false");
        run("tick 20");
        assertEquals(10, count("Attack"));
    }

    @Test
    void rightClickUsesTheHeldItemAtTheCps() throws Exception {
        settings("enabled=true\nclickMode=RIGHT");
        run("hold apple", "tick 20");
        // Ten uses in one second of ticks at 10 cps, and no attacks in RIGHT mode.
        assertEquals(10, count("Item use: apple"));
        assertEquals(0, count("Attack"));
    }

    @Test
    void fullBowDrawsTwentyTicksWaitsTwoAndDrawsAgainWithABowInEitherHand() throws Exception {
        settings("enabled=true\nclickMode=FULL_BOW");
        run("hold bow");
        // The player eats, holding use: the bow is left alone
        useKey.method_23481(true);
        client.field_1724.method_6019(new class_1799(new class_1792("apple")));
        run("tick 3");
        assertEquals(0, count("Item use"));
        // Once use is released, the first tick ends the apple's use. The mod then draws the bow
        // for 20 ticks and lets go, and the two extra ticks cover the pause before the next draw.
        useKey.method_23481(false);
        run("tick 21", "tick 2");
        assertEquals(1, count("Item use: drawing bow"));
        assertEquals(1, count("Use of bow ended after 20 ticks"));
        assertFalse(useKey.method_1434());
        // A bow held only in the off hand still starts a draw and presses use.
        run("hold empty", "hold bow offhand", "tick");
        assertEquals(2, count("Item use: drawing bow"));
        assertTrue(useKey.method_1434());
        // Removing the bow lets the use key up, and the next 3 ticks use nothing, since the "Item
        // use" count stays at 2.
        run("hold empty offhand", "tick");
        assertFalse(useKey.method_1434());
        run("tick 3");
        assertEquals(2, count("Item use"));
    }

    @Test
    void commandTimerAnnouncesThenSendsAfterItsIntervalWithClickingOff() throws Exception {
        // Slider 0 sets a 1-minute interval. The timer runs with clicking still off, because
        // enabled=false is among the defaults.
        run("press G", "tick", "slide Command every 0", "click Command Timer", "click Done", "tick");
        assertTrue(output.toString().endsWith("Chat: [Auto Clicker G] Timer active: /spawn in 1 min.\n"));
        // The timer goes by wall-clock time, not ticks: a tick after 59 s sends nothing and a tick
        // after 60 s sends, so this test takes a minute to run.
        Thread.sleep(59_000);
        run("tick");
        assertEquals(0, count("Command sent"));
        Thread.sleep(1_000);
        run("tick");
        assertTrue(output.toString().endsWith("Command sent: /spawn\nChat: [Auto Clicker G] Sent: /spawn\n"));
    }

    @Test
    void aScreenOtherThanChatPausesClicksAndTimerAndLetsGoOfTheUseKey() throws Exception {
        settings("enabled=true\nclickMode=FULL_BOW");
        run("hold bow", "tick");
        assertTrue(useKey.method_1434());
        // The menu opens while a draw is under way, and the timer is switched on from inside it.
        // During 3 ticks with the menu open, the use key goes up, no timer message appears and no
        // new draw starts.
        run("press G", "tick", "release G", "click Command Timer", "tick 3");
        assertFalse(useKey.method_1434());
        assertEquals(0, count("Chat: [Auto Clicker G] Timer active"));
        assertEquals(1, count("Item use"));
        // The chat screen does not pause anything: with it open, one tick announces the timer and
        // starts a new draw.
        run("click Done", "chat", "tick");
        assertEquals(1, count("Chat: [Auto Clicker G] Timer active"));
        assertEquals(2, count("Item use"));
        // With no player, ticks draw nothing.
        run("leave", "tick 3");
        assertEquals(2, count("Item use"));
    }

    @Test
    void loadingClampsCleansAndFallsBack() throws Exception {
        AutoKlickerConfig config = AutoKlickerClient.CONFIG;
        // enabled=TRUE reads as true and respectAttackCooldown=yes as false. A cps of 0 and an
        // interval of 61 clamp to 1 and 60. Lower-case clickMode=right falls back to LEFT, and the
        // command loses its spaces and slashes.
        settings("enabled=TRUE\ncps=0\ncommandIntervalMinutes=61\nrespectAttackCooldown=yes\nclickMode=right\ncommand=  //warp  ");
        assertTrue(config.isEnabled());
        assertEquals(List.of(1, 60), List.of(config.getCps(), config.getCommandIntervalMinutes()));
        assertFalse(config.shouldRespectAttackCooldown());
        assertEquals(ClickMode.LEFT, config.getClickMode());
        assertEquals("warp", config.getCommand());
        // The timer flag is false in the defaults and absent from these lines, so
        // clickMode=COMMAND_TIMER is what turns it on, with the mode falling back to LEFT.
        settings("cps=21\ncommandIntervalMinutes=0\nclickMode=COMMAND_TIMER");
        assertEquals(List.of(20, 1), List.of(config.getCps(), config.getCommandIntervalMinutes()));
        assertEquals(ClickMode.LEFT, config.getClickMode());
        assertTrue(config.isCommandTimerEnabled());
        // Values that are not numbers leave the previous load's 20 and 1 in place.
        settings("cps=abc\ncommandIntervalMinutes=");
        assertEquals(List.of(20, 1), List.of(config.getCps(), config.getCommandIntervalMinutes()));
        // With no file, load writes the values it holds, not DEFAULTS, which would give cps=10.
        Files.delete(SETTINGS);
        config.load();
        assertSaved("cps=20", "commandIntervalMinutes=1");
    }
}
