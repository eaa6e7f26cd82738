package app.task.sdk.alipay;

import java.util.Map;

/** What the payment tasks share: reading the payment SDK's answer. */
public final class AliPayTaskHolder {
    /** The SDK's resultStatus for a finished payment or a granted authorisation. */
    public static final String STATUS_SUCCESS = "9000";

    private AliPayTaskHolder() {
    }

    /** The answer's resultStatus, or "" when the SDK gave none. */
    public static String statusOf(Map<String, String> result) {
        // A missing answer and a missing resultStatus both end as "", which never equals
        // STATUS_SUCCESS, so callers can compare without a null check.
        String status = result == null ? null : result.get("resultStatus");
        return status == null ? "" : status;
    }
}
