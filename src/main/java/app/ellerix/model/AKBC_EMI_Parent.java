/*
 * Serializable holder pairing a bank name with its list of AKBC_Emi_info plans, set and read
 * through plain getters and setters.
 */
package app.ellerix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bank in the EMI list with its instalment plans.
 */
public class AKBC_EMI_Parent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Starts as an empty list, so getItemList returns a list that can be added to until
     * setItemList replaces it.
     */
    private ArrayList<AKBC_Emi_info> itemList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AKBC_Emi_info> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<AKBC_Emi_info> itemList) {
        this.itemList = itemList;
    }
}
