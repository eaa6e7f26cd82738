/*
 * Wraps one StringBuffer, created empty, in a public field.
 */
package app.device.info;

public class StringBufferHolder {
    public StringBuffer buffer;

    public StringBufferHolder() {
        this.buffer = new StringBuffer();
    }
}
