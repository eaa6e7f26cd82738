package com.tordato.comic.mvvm.model.bean;

/** The app's remote configuration: where and how to look up the user's region. */
public final class Config {
    private IpRegular ipRegular;

    public Config(IpRegular ipRegular) {
        this.ipRegular = ipRegular;
    }

    public IpRegular getIpRegular() {
        return ipRegular;
    }

    /** A page that shows the caller's IP location, and the regexes whose first group is the province and city. */
    public static final class IpRegular {
        private final String url;
        /**
         * A regex source, not a compiled Pattern; without a group it yields no province.
         */
        private final String prov;
        private final String city;

        public IpRegular(String url, String prov, String city) {
            this.url = url;
            this.prov = prov;
            this.city = city;
        }

        public String getUrl() {
            return url;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }
    }
}
