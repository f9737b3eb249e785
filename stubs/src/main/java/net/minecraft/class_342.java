// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): a text box with a length limit. Not the real game.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    // setMaxLength
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    // setText
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    // getText
    public String method_1882() {
        return text;
    }

    @Override
    protected void onClick() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget("[" + method_25369().getString() + ": " + text + "]");
    }
}
