/*
 * Looks up the user's province and city by downloading the page at the configured lookup URL with
 * Jsoup and applying two configured regular expressions to its HTML. run() blocks on the network
 * request, then writes both results to AppState, null where nothing was found, and invokes the
 * callback whether the lookup succeeded, found nothing or threw.
 */
package app.common;

import com.tordato.comic.mvvm.model.bean.Config;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.state.AppState;
import app.util.AppUtils;
import kotlin.jvm.functions.Function0;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/** Reads province and city from the configured IP page into AppState, then runs the callback. */
public final class IpLocator implements Runnable {
    /**
     * Invoked once at the end of every run(), after AppState has been updated.
     */
    public final Function0 callback;

    @Override
    public final void run() {
        AppState appState = AppState.INSTANCE;
        // A config without IpRegular, or one whose IpRegular has no URL, skips the lookup and
        // stores null for both fields.
        Config.IpRegular ipRegular = AppState.config.getIpRegular();
        String province = null;
        String city;
        if (ipRegular != null) {
            String url = ipRegular.getUrl();
            if (url != null) {
                String matchedProvince = null;
                String matchedCity = null;
                try {
                    // connect().get() performs a blocking GET, so the calling thread waits here;
                    // any network or parse failure lands in the catch below.
                    Connection connect = Jsoup.connect(url);
                    Element document;
                    if (connect != null) {
                        document = connect.get();
                    } else {
                        document = null;
                    }
                    String html;
                    if (document != null) {
                        html = document.toString();
                    } else {
                        html = null;
                    }
                    // Matching goes on only when the page text contains at least one HTML tag;
                    // otherwise both values stay null.
                    if (!Pattern.compile("<([^>]*)>").matcher(html).find() || html == null) {
                        city = null;
                    } else {
                        String prov = ipRegular.getProv();
                        if (prov == null) {
                            city = null;
                        } else {
                            // Every match of the province pattern contributes its group values
                            // through AppUtils.addTo, and only the list entry at index 1 is used,
                            // so fewer than two entries means no province; with pattern
                            // "prov:(\w+)" on "prov:ABC", and addTo appending in order, the list
                            // is ["prov:ABC", "ABC"] and "ABC" is taken.
                            Iterable provinceMatches = AppUtils.matchesOf(new Regex(prov).findAll(html, 0));
                            ArrayList provinceGroups = new ArrayList<>();
                            for (MatchResult match : (Iterable<MatchResult>) provinceMatches) {
                                AppUtils.addTo(provinceGroups, match.getGroupValues());
                            }
                            if (provinceGroups.size() <= 1) {
                                city = null;
                            } else {
                                // City is looked up only after a province was found; a missing or
                                // unmatched city pattern leaves city null while the province is
                                // still saved.
                                matchedProvince = (String) provinceGroups.get(1);
                                String cityPattern = ipRegular.getCity();
                                if (cityPattern != null) {
                                    Iterable cityMatches = AppUtils.matchesOf(new Regex(cityPattern).findAll(html, 0));
                                    ArrayList cityGroups = new ArrayList<>();
                                    for (MatchResult match : (Iterable<MatchResult>) cityMatches) {
                                        AppUtils.addTo(cityGroups, match.getGroupValues());
                                    }
                                    if (cityGroups.size() > 1) {
                                        matchedCity = (String) cityGroups.get(1);
                                    }
                                }
                                city = matchedCity;
                                province = matchedProvince;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Keeps whatever was matched before the failure, so a province found before
                    // the city step threw is still saved.
                    city = matchedCity;
                    province = matchedProvince;
                }
            } else {
                city = null;
            }
        } else {
            city = null;
        }
        // Written even when null, so a failed lookup replaces any earlier values in AppState.
        AppState.province = province;
        AppState.city = city;
        this.callback.invoke();
    }

    public IpLocator(Function0 callback) {
        this.callback = callback;
    }
}
