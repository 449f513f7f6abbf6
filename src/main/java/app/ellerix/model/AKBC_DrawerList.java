/*
 * Holds a drawer entry's text and optional icon. The one-argument constructor leaves img_icon null
 * until setImg_icon is called, and the no-arg constructor leaves both fields null.
 */
package app.ellerix.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AKBC_DrawerList implements Serializable {
    Drawable img_icon;
    String txtName;

    public AKBC_DrawerList() {
    }

    public AKBC_DrawerList(String txtName) {
        this.txtName = txtName;
    }

    public Drawable getImg_icon() {
        return img_icon;
    }

    public void setImg_icon(Drawable img_icon) {
        this.img_icon = img_icon;
    }

    public String getTxtName() {
        return txtName;
    }

    public void setTxtName(String txtName) {
        this.txtName = txtName;
    }


}
