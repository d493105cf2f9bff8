/*
 * Groups a title, category id and type with a list of recommended content entries. All of it is
 * serializable.
 */
package com.alnora.mobile.hksc.data;

import com.tellato.xmedia.elements.ElementMenuInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class VodRecommendInfo implements Serializable
{
    public String mTitle;
    public String mCategoryId;
    public String mType;
    public ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mRecommendInfoList;

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" mTitle " + mTitle).append("\n");
        sb.append(" mCategoryId " + mCategoryId).append("\n");
        sb.append(" mType " + mType).append("\n");
        // The label reads mIntroduction, but the value is the list. ArrayList's toString renders
        // it as "[a, b]" using each entry's own toString, or "null" when the list is unset.
        sb.append(" mIntroduction " + mRecommendInfoList).append("\n");
        return sb.toString();
    }

}
