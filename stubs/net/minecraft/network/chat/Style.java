// Stand-in for the game's chat Style.
package net.minecraft.network.chat;

/**
 * Only underline and click event kept.
 */
public record Style(boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(false, null);

    public Style withUnderlined(boolean underlined) {
        return new Style(underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(underlined, clickEvent);
    }
}
