package app.comic.core.mvvm.contract;

/** Loads the signed-in user's currency records page by page. */
public interface VipCurrencyDetailViewModel {
    /**
     * page and size go into the query as given; no range is checked here.
     */
    void loadPage(int page, int size);
}
