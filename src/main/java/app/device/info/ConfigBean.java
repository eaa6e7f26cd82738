package app.device.info;

/**
 * Fields start as empty strings and 0, never null.
 */
public class ConfigBean {

    public String text;
    public String url;
    public String extra;
    public int type;

    public ConfigBean() {
        text = "";
        url = "";
        extra = "";
        type = 0;
    }

}
