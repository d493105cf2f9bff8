/*
 * Bundles a price, billing code and time as three serializable strings.
 */
package com.alnora.mobile.hksc.data;

import java.io.Serializable;

public class ProductInfo implements Serializable
{

    public String mPrice; //价格
    public String mContentId;// 计费代号
    public String mData;// 时间

    /**
     * Prints mData first, then mPrice and mContentId, not in field order.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" mData " + mData).append("\n");
        sb.append(" mPrice " + mPrice).append("\n");
        sb.append(" mContentId " + mContentId).append("\n");
        return sb.toString();
    }

}
