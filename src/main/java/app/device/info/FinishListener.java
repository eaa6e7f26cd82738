/*
 * Marker interface that adds nothing to OnFinishListener and only gives that contract a second
 * name.
 */
package app.device.info;

public interface FinishListener extends OnFinishListener {
}
