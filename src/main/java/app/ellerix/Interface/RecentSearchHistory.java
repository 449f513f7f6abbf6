package app.ellerix.Interface;

/**
 * A row picked in the recent search list.
 */
public interface RecentSearchHistory {
    void RecentSearchHistory(int pos);
}
