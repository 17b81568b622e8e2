// Stand-in for the game's MutableComponent; the console shows no style, so none is kept.
package net.minecraft.network.chat;

public final class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent setStyle(Style style) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
