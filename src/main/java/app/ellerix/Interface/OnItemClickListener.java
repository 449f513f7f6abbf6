package app.ellerix.Interface;

/**
 * A name picked in a plain list (the country list of the airport search).
 */
public interface OnItemClickListener {
    void onItemClick(String name);
}
