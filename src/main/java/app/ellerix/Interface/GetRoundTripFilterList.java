package app.ellerix.Interface;

import java.util.List;

import app.ellerix.model.AKBC_Filter_Category;

/**
 * Filters applied on the round-trip availability screens, onward and return.
 */
public interface GetRoundTripFilterList {
    void getFilterListOnward(List<AKBC_Filter_Category> filterList);

    void getFilterListReturn(List<AKBC_Filter_Category> filterList);
}
