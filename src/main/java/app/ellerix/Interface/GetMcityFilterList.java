package app.ellerix.Interface;

import java.util.List;

import app.ellerix.model.AKBC_Filter_Category;

/**
 * Filters applied on the multi-city availability screen, one method per sector.
 */
public interface GetMcityFilterList {
    void getFilterList1(List<AKBC_Filter_Category> filterList);

    void getFilterList2(List<AKBC_Filter_Category> filterList);

    void getFilterList3(List<AKBC_Filter_Category> filterList);

    void getFilterList4(List<AKBC_Filter_Category> filterList);
}
