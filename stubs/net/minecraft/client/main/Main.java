package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Stand-in for the game's launcher with Fabric Loader's part: it starts the client entrypoints
 * that fabric.mod.json names, makes the client and drives it by commands typed one a line.
 */
public final class Main {

    /**
     * Reads commands from standard input until quit, where the game's main opens a window from
     * launch options.
     */
    public static void main(String[] args) throws Exception {
        class_310 client = start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            try {
                run(client, line.trim());
            }
            catch (RuntimeException e) {
                System.out.println("Can't do '" + line.trim() + "': " + e.getMessage());
            }
        }
    }

    /**
     * Creates each class under entrypoints.client and calls its onInitializeClient, then makes the
     * client.
     */
    public static class_310 start() throws IOException, ReflectiveOperationException {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Takes only string entries from one fabric.mod.json; Fabric Loader also takes objects
            // with a value field and reads every mod's file.
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
        return new class_310();
    }

    /**
     * Runs one command; see the README for the list.
     */
    public static void run(class_310 client, String line) throws InterruptedException {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> {
                client.field_1724 = new class_746();
                client.field_1687 = new class_638();
            }
            case "leave" -> {
                client.field_1724 = null;
                client.field_1687 = null;
            }
            case "press" -> press(key(rest), true);
            case "release" -> press(key(rest), false);
            case "bind" -> bind(rest.split(" ")[0], key(rest.substring(rest.indexOf(' ') + 1)));
            case "tick" -> {
                int ticks = rest.isEmpty() ? 1 : Integer.parseInt(rest);
                for (int i = 0; i < ticks; i++) {
                    // 50 ms apart, as the game's 20 ticks a second
                    Thread.sleep(i == 0 ? 0 : 50);
                    client.method_1574();
                }
            }
            case "hold" -> hold(client, rest.split(" "));
            case "chat" -> client.method_1507(new class_408());
            case "esc" -> screen(client).method_25419();
            case "click" -> ((class_4185) widget(client, class_4185.class, rest)).method_25306();
            case "slide" -> {
                int space = rest.lastIndexOf(' ');
                ((class_357) widget(client, class_357.class, rest.substring(0, Math.max(space, 0)))).method_25347(Double.parseDouble(rest.substring(space + 1)));
            }
            case "type" -> ((class_342) widget(client, class_342.class, "")).method_1852(rest);
            case "screen" -> screen(client).method_25394(new class_332(), 0, 0, 0.0F);
            default -> System.out.println("Unknown command: " + line);
        }
    }

    /**
     * A letter or digit key; GLFW's codes for them are their upper case characters.
     */
    private static int key(String name) {
        if (name.length() != 1 || !Character.isLetterOrDigit(name.charAt(0))) {
            throw new IllegalArgumentException("not a letter or digit key");
        }
        return Character.toUpperCase(name.charAt(0));
    }

    /**
     * A key goes down or up, and with it each key binding on that key.
     */
    private static void press(int key, boolean down) {
        for (class_304 binding : KeyBindingHelper.KEY_BINDINGS) {
            if (binding.code == key) {
                // Sets only the held state; the game also counts each press for the binding's
                // was-pressed check.
                binding.method_23481(down);
            }
        }
    }

    /**
     * Binds the key binding of that name to another key, as the game's controls screen does.
     */
    private static void bind(String name, int key) {
        for (class_304 binding : KeyBindingHelper.KEY_BINDINGS) {
            if (binding.translationKey.equals(name)) {
                binding.code = key;
                return;
            }
        }
        throw new IllegalArgumentException("no key binding is named '" + name + "'");
    }

    private static void hold(class_310 client, String[] words) {
        if (client.field_1724 == null) {
            throw new IllegalStateException("no player; join first");
        }
        class_1799 stack = switch (words[0]) {
            case "bow" -> new class_1799(class_1802.field_8102);
            case "empty" -> class_1799.field_8037;
            default -> new class_1799(new class_1792(words[0]));
        };
        if (words.length > 1 && words[1].equals("offhand")) {
            client.field_1724.offHandStack = stack;
        } else {
            client.field_1724.mainHandStack = stack;
        }
    }

    private static class_437 screen(class_310 client) {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    /**
     * The first widget of the type on the open screen whose label starts with the given text.
     */
    private static class_339 widget(class_310 client, Class<? extends class_339> type, String label) {
        for (class_339 child : screen(client).method_25396()) {
            if (type.isInstance(child) && child.method_25369().getString().startsWith(label)) {
                return child;
            }
        }
        throw new IllegalArgumentException("nothing on the screen is labelled '" + label + "'");
    }
}
