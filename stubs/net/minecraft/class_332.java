package net.minecraft;

/**
 * Stand-in for the game's draw context: it prints the text it draws, with its position, and paints
 * nothing.
 */
public class class_332 {

    /**
     * Empty; the game fills the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        System.out.println("Text at " + centerX + "," + y + ": " + text.getString());
    }
}
