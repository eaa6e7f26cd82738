package app.state;

import com.tordato.comic.mvvm.model.bean.Config;
import com.tordato.comic.mvvm.model.bean.UserInfo;

/** Process-wide state of the comic app. */
public final class AppState {
    public static final AppState INSTANCE = new AppState();
    /**
     * Starts as a Config object, not null.
     */
    public static Config config = new Config(null);
    public static String province;
    public static String city;
    public static UserInfo userInfo;
    /** The H5 home page; set by the app's start (here: the comic server stand-in's home). */
    public static String webUrl = System.getProperty("comic.webUrl", "");
    /** Base url of the comic server; a setting (here: the comic server stand-in). */
    public static String serverUrl = System.getProperty("comic.serverUrl", "");
}
