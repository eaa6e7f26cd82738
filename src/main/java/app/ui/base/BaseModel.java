/*
 * Empty abstract base for model classes; it declares no state or behaviour.
 */
package app.ui.base;

public abstract class BaseModel {
}
