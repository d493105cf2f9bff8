/*
 * Describes one purchase record as a numeric price, a name and a time string, plus two private
 * flags reached only through getters and setters.
 */
package com.alnora.mobile.hksc.data;

import java.io.Serializable;

public class PurchaseRecordItemInfo implements Serializable
{
    /**
     * A double, unlike the String prices of the other data classes, so toString prints it in
     * Java's double form, for example 5.0.
     */
    public double price;
    public String name;
    public String time;

    private boolean isChecked;

    private boolean isShow;

    public boolean isChecked()
    {
        return isChecked;
    }

    public boolean isShow()
    {
        return isShow;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }

    public void setShow(boolean show)
    {
        isShow = show;
    }

    /**
     * Prints each field, flags included, on its own line.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" price " + price).append("\n");
        sb.append(" name " + name).append("\n");
        sb.append(" time " + time).append("\n");
        sb.append(" isChecked " + isChecked).append("\n");
        sb.append(" isShow " + isShow).append("\n");
        return sb.toString();
    }
}
