package app.ellerix.Interface;

import java.util.List;

import app.ellerix.model.AKBC_Filter_Category;

/**
 * Filters applied on the one-way availability screens.
 */
public interface GetFilterList {
    void getFilterList(List<AKBC_Filter_Category> filterList);
}
