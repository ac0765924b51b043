/*
 * Holds the mod's settings in memory and persists them as autoklicker.properties in the Fabric
 * config directory. Setters clamp CPS to 1..20 and the interval to 1..60 minutes, and strip
 * leading slashes from the command. load sends file values through the same setters, so they obey
 * the same ranges. A missing file is written with defaults, and missing or unparsable keys keep
 * their current values. IO errors in load and save are swallowed, leaving the in-memory values
 * unchanged.
 */
package de.galnera.autoklicker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class AutoKlickerConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("autoklicker.properties");
    private static final int MIN_CPS = 1;
    private static final int MAX_CPS = 20;
    private static final int MIN_COMMAND_MINUTES = 1;
    private static final int MAX_COMMAND_MINUTES = 60;

    /**
     * These are the values a new file gets, since load calls save when no file exists.
     */
    private boolean enabled = false;
    private int cps = 10;
    private ClickMode clickMode = ClickMode.LEFT;
    private boolean respectAttackCooldown = true;
    private String command = "spawn";
    private int commandIntervalMinutes = 4;
    private boolean commandTimerEnabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCps() {
        return cps;
    }

    public void setCps(int cps) {
        // For example, 0 becomes 1 and 50 becomes 20.
        this.cps = Math.clamp(cps, MIN_CPS, MAX_CPS);
    }

    public ClickMode getClickMode() {
        return clickMode;
    }

    public void setClickMode(ClickMode clickMode) {
        this.clickMode = clickMode;
    }

    public boolean shouldRespectAttackCooldown() {
        return respectAttackCooldown;
    }

    public void setRespectAttackCooldown(boolean respectAttackCooldown) {
        this.respectAttackCooldown = respectAttackCooldown;
    }

    public String getCommand() {
        return command;
    }

    /**
     * Null becomes the empty string. Trimming happens before the slashes are stripped, so "
     * //spawn " becomes "spawn" but "/ home" becomes " home".
     */
    public void setCommand(String command) {
        String cleaned = command == null ? "" : command.trim();
        while (cleaned.startsWith("/")) {
            cleaned = cleaned.substring(1);
        }
        this.command = cleaned;
    }

    public int getCommandIntervalMinutes() {
        return commandIntervalMinutes;
    }

    public void setCommandIntervalMinutes(int commandIntervalMinutes) {
        this.commandIntervalMinutes = Math.clamp(commandIntervalMinutes, MIN_COMMAND_MINUTES, MAX_COMMAND_MINUTES);
    }

    public boolean isCommandTimerEnabled() {
        return commandTimerEnabled;
    }

    public void setCommandTimerEnabled(boolean commandTimerEnabled) {
        this.commandTimerEnabled = commandTimerEnabled;
    }

    public void load() {
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(CONFIG_PATH)) {
            properties.load(inputStream);
        }
        catch (IOException ignored) {
            return;
        }

        enabled = Boolean.parseBoolean(properties.getProperty("enabled", Boolean.toString(enabled)));
        // A missing key passes null, and Integer.parseInt(null) throws NumberFormatException,
        // which parseInt turns into the current cps.
        setCps(parseCps(properties.getProperty("cps")));
        respectAttackCooldown = Boolean.parseBoolean(properties.getProperty("respectAttackCooldown", Boolean.toString(respectAttackCooldown)));
        setCommand(properties.getProperty("command", command));
        setCommandIntervalMinutes(parseInt(properties.getProperty("commandIntervalMinutes"), commandIntervalMinutes));
        // This is read before clickMode, so a stored COMMAND_TIMER mode can then switch the timer
        // on without being overwritten.
        commandTimerEnabled = Boolean.parseBoolean(properties.getProperty("commandTimerEnabled", Boolean.toString(commandTimerEnabled)));
        try {
            clickMode = ClickMode.valueOf(properties.getProperty("clickMode", clickMode.name()));
            // A stored COMMAND_TIMER becomes LEFT with the timer enabled, so clickMode never holds
            // that value right after load.
            if (clickMode == ClickMode.COMMAND_TIMER) {
                clickMode = ClickMode.LEFT;
                commandTimerEnabled = true;
            }
        }
        catch (IllegalArgumentException ignored) {
            // An unknown mode name falls back to LEFT, and the timer keeps the value already read.
            clickMode = ClickMode.LEFT;
        }
    }

    public void save() {
        Properties properties = new Properties();
        properties.setProperty("enabled", Boolean.toString(enabled));
        properties.setProperty("cps", Integer.toString(cps));
        properties.setProperty("clickMode", clickMode.name());
        properties.setProperty("respectAttackCooldown", Boolean.toString(respectAttackCooldown));
        properties.setProperty("command", command);
        properties.setProperty("commandIntervalMinutes", Integer.toString(commandIntervalMinutes));
        properties.setProperty("commandTimerEnabled", Boolean.toString(commandTimerEnabled));

        try {
            // Creates the config directory if needed; on any failure the file is not written and
            // the settings stay in memory only.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream outputStream = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(outputStream, "AutoKlicker settings");
            }
        }
        catch (IOException ignored) {
        }
    }

    private int parseCps(String value) {
        return parseInt(value, cps);
    }

    private int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}
