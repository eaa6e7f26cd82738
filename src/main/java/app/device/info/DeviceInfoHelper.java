package app.device.info;

/** Facts about the device, the host app and other apps, for the task SDK. */
public final class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    // ---- [B] task SDK

    // ---- [D] images

    // ---- [E] monitor

    // ---- [G] task page and bridge
}
