package net.minecraft;

/**
 * Stand-in for the game's key binding: a named key in a category, pressed or not.
 */
public class class_304 {

    public final String translationKey;
    public int code;
    public final class_11900 category;
    private boolean pressed;

    /**
     * Ignores type, which the game's binding uses with code.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1434() {
        return pressed;
    }

    /**
     * A category of the controls screen.
     */
    public record class_11900(class_2960 id) {

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
