package app.ellerix.model;

/**
 * One applied filter chip: its category (Price, Time, Stops, Airlines, Nearby), the chip text, and
 * on round trips the list it applies to ("Onward"/"Return").
 */
public class AKBC_Filter_Category {
    private String category;
    private String subCategory;
    private String selectedRadioBtn;

    public AKBC_Filter_Category(String category, String subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    public AKBC_Filter_Category(String category, String subCategory, String selectedRadioBtn) {
        this(category, subCategory);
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

    // the applied-filters banner prints the list, so each entry shows as its chip text
    @Override
    public String toString() {
        return subCategory;
    }
}
