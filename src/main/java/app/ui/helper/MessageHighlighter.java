package app.ui.helper;

/**
 * Held by SystemMessageAdapter, which colours each highlight phrase of a message itself; nothing
 * else of it is called.
 */
public final class MessageHighlighter {
}
