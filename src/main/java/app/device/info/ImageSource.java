/*
 * Marker interface with no methods, which BitmapDecoder implements.
 */
package app.device.info;

public interface ImageSource {
}
