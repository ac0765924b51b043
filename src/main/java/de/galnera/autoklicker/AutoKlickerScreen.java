/*
 * Builds a settings screen whose widgets write straight to AutoKlickerClient.CONFIG and save it on
 * every change, so nothing waits for Done. Toggle buttons flip a flag and rebuild their own label
 * from the config. Two nested sliders map a 0..1 slider value onto CPS 1..20 and minutes 1..60.
 * The command field shows the stored command behind a slash and passes each edit to setCommand,
 * which strips it again. Closing saves once more and returns to the screen given to the
 * constructor.
 */
package de.galnera.autoklicker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class AutoKlickerScreen extends class_437 {

    /**
     * Restored on close; the client opens this screen only while field_1755 is null, so from the
     * key this is null.
     */
    private final class_437 parent;
    private class_4185 enabledButton;
    private class_4185 modeButton;
    private class_4185 cooldownButton;
    private class_4185 commandTimerButton;
    private class_342 commandField;

    public AutoKlickerScreen(class_437 parent) {
        super(class_2561.method_43470("Auto Clicker G"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        // Rows start 124 px above the centre and step 28 px, with Done at top+224. The title is
        // drawn at centre-136, above the rows, and the hint lines at centre+124 and +137, below Done.
        int top = field_22790 / 2 - 124;

        enabledButton = method_37063(class_4185.method_46430(enabledText(), button -> {
            AutoKlickerClient.CONFIG.setEnabled(!AutoKlickerClient.CONFIG.isEnabled());
            AutoKlickerClient.CONFIG.save();
            // The label is rebuilt from the config after the toggle, so it shows the saved state.
            enabledButton.method_25355(enabledText());
        }).method_46434(centerX - 100, top, 200, 20).method_46431());

        method_37063(new CpsSlider(centerX - 100, top + 28, 200, 20));

        modeButton = method_37063(class_4185.method_46430(modeText(), button -> {
            // Cycles LEFT to RIGHT to FULL_BOW and back to LEFT; COMMAND_TIMER is never produced
            // here and also goes to LEFT.
            ClickMode nextMode = switch (AutoKlickerClient.CONFIG.getClickMode()) {
                case LEFT -> ClickMode.RIGHT;
                case RIGHT -> ClickMode.FULL_BOW;
                case FULL_BOW, COMMAND_TIMER -> ClickMode.LEFT;
            };
            AutoKlickerClient.CONFIG.setClickMode(nextMode);
            AutoKlickerClient.CONFIG.save();
            modeButton.method_25355(modeText());
        }).method_46434(centerX - 100, top + 56, 200, 20).method_46431());

        cooldownButton = method_37063(class_4185.method_46430(cooldownText(), button -> {
            AutoKlickerClient.CONFIG.setRespectAttackCooldown(!AutoKlickerClient.CONFIG.shouldRespectAttackCooldown());
            AutoKlickerClient.CONFIG.save();
            cooldownButton.method_25355(cooldownText());
        }).method_46434(centerX - 100, top + 84, 200, 20).method_46431());

        commandField = method_37063(new class_342(field_22793, centerX - 100, top + 112, 200, 20, class_2561.method_43470("Command")));
        // Allows up to 256 characters; the callback passed to method_1863 stores each value and
        // saves the file on every edit.
        commandField.method_1880(256);
        // The slash is for display only, since setCommand strips it: "/spawn" is stored as
        // "spawn".
        commandField.method_1852("/" + AutoKlickerClient.CONFIG.getCommand());
        commandField.method_1863(value -> {
            AutoKlickerClient.CONFIG.setCommand(value);
            AutoKlickerClient.CONFIG.save();
        });

        method_37063(new CommandIntervalSlider(centerX - 100, top + 140, 200, 20));

        commandTimerButton = method_37063(class_4185.method_46430(commandTimerText(), button -> {
            AutoKlickerClient.CONFIG.setCommandTimerEnabled(!AutoKlickerClient.CONFIG.isCommandTimerEnabled());
            AutoKlickerClient.CONFIG.save();
            commandTimerButton.method_25355(commandTimerText());
        }).method_46434(centerX - 100, top + 168, 200, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Test command now"), button -> {
            // Takes the field text again, so the command sent matches what is shown.
            AutoKlickerClient.CONFIG.setCommand(commandField.method_1882());
            AutoKlickerClient.CONFIG.save();
            // The boolean result is ignored, so a refused send shows nothing on screen.
            AutoKlickerClient.sendConfiguredCommand(class_310.method_1551());
        }).method_46434(centerX - 100, top + 196, 200, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
            .method_46434(centerX - 100, top + 224, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The fill and the texts are drawn first, then super draws the widgets over them.
        context.method_25294(0, 0, field_22789, field_22790, 0xA0000000);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 136, 0xFFFFFF);
        context.method_27534(field_22793, class_2561.method_43470("Full Bow and Command Timer can run together"), field_22789 / 2, field_22790 / 2 + 124, 0xA0A0A0);
        context.method_27534(field_22793, class_2561.method_43470("Hotkey: G opens this menu"), field_22789 / 2, field_22790 / 2 + 137, 0xA0A0A0);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Saves again although every widget already saved, so the file matches memory when the
        // screen closes.
        AutoKlickerClient.CONFIG.save();
        class_310.method_1551().method_1507(parent);
    }

    private class_2561 enabledText() {
        return class_2561.method_43470("Auto Clicker: " + (AutoKlickerClient.CONFIG.isEnabled() ? "On" : "Off"));
    }

    private class_2561 modeText() {
        String label = switch (AutoKlickerClient.CONFIG.getClickMode()) {
            case LEFT -> "Left Click";
            case RIGHT -> "Right Click";
            case FULL_BOW -> "Full Bow";
            case COMMAND_TIMER -> "Command Timer";
        };
        return class_2561.method_43470("Mode: " + label);
    }

    private class_2561 cooldownText() {
        return class_2561.method_43470("Click behavior: " + (AutoKlickerClient.CONFIG.shouldRespectAttackCooldown() ? "Respect cooldown" : "Spam clicks"));
    }

    private class_2561 commandTimerText() {
        return class_2561.method_43470("Command Timer: " + (AutoKlickerClient.CONFIG.isCommandTimerEnabled() ? "On" : "Off"));
    }

    @Environment(EnvType.CLIENT)
    private static final class CommandIntervalSlider extends class_357 {

        private static final int MIN_MINUTES = 1;
        private static final int MAX_MINUTES = 60;

        private CommandIntervalSlider(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473(), toSliderValue(AutoKlickerClient.CONFIG.getCommandIntervalMinutes()));
            // The constructor passes class_2561.method_43473() as the text, so the label is filled
            // in here.
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470("Command every " + toMinutes(field_22753) + " min."));
        }

        @Override
        protected void method_25344() {
            // Stores the same rounded minutes that method_25346 shows, then saves.
            AutoKlickerClient.CONFIG.setCommandIntervalMinutes(toMinutes(field_22753));
            AutoKlickerClient.CONFIG.save();
        }

        private static double toSliderValue(int minutes) {
            // Maps 1..60 onto 0..1 in 59 steps: 4 minutes gives 3/59, about 0.0508.
            return (minutes - MIN_MINUTES) / (double) (MAX_MINUTES - MIN_MINUTES);
        }

        private static int toMinutes(double value) {
            // Inverse with rounding: 0.0508 * 59 is about 3.0, which rounds to 3, plus 1 gives 4.
            // Math.round returns a long, and the clamp brings it back to an int within 1..60.
            return Math.clamp(MIN_MINUTES + Math.round(value * (MAX_MINUTES - MIN_MINUTES)), MIN_MINUTES, MAX_MINUTES);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class CpsSlider extends class_357 {

        private static final int MIN_CPS = 1;
        private static final int MAX_CPS = 20;

        private CpsSlider(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473(), toSliderValue(AutoKlickerClient.CONFIG.getCps()));
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470("CPS: " + toCps(field_22753)));
        }

        @Override
        protected void method_25344() {
            // Stores the same rounded CPS that method_25346 shows, then saves.
            AutoKlickerClient.CONFIG.setCps(toCps(field_22753));
            AutoKlickerClient.CONFIG.save();
        }

        private static double toSliderValue(int cps) {
            // Maps 1..20 onto 0..1 in 19 steps: 10 CPS gives 9/19, about 0.474.
            return (cps - MIN_CPS) / (double) (MAX_CPS - MIN_CPS);
        }

        private static int toCps(double value) {
            // 0.474 * 19 is about 9.0, which rounds to 9, plus 1 gives 10.
            return Math.clamp(MIN_CPS + Math.round(value * (MAX_CPS - MIN_CPS)), MIN_CPS, MAX_CPS);
        }
    }
}
