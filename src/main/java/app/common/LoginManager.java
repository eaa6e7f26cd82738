package app.common;

import app.login.LoginHelper;

/** Sign-in state: the flags that code 1022 raises, and the helper that signs the user in. */
public final class LoginManager {
    /**
     * Static, so the flags stay set for the whole process until some caller resets them.
     */
    public static boolean errorFlag;
    public static boolean resultFlag;
    public static LoginHelper loginHelper = new LoginHelper();
}
