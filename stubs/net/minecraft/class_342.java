package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for the game's text field: text cut to its max length, drawn in place of its label.
 */
public class class_342 extends class_339 {

    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) {
            changedListener.accept(this.text);
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Centred here; the game's field draws text from its left edge, with a cursor.
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_43470(text), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
