package app.ellerix.model;

import java.io.Serializable;

/**
 * One applied filter of an availability screen: its category, the chosen value and, on the
 * round-trip screens, the radio button it came from.
 */
public class AKBC_Filter_Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private String category;
    private String subCategory;
    private String selectedRadioBtn;

    public AKBC_Filter_Category(String category, String subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    public AKBC_Filter_Category(String category, String subCategory, String selectedRadioBtn) {
        this.category = category;
        this.subCategory = subCategory;
        this.selectedRadioBtn = selectedRadioBtn;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSelectedRadioBtn() {
        return selectedRadioBtn;
    }
}
