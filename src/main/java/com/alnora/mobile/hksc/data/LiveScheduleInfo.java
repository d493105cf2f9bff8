/*
 * Pairs a schedule's name with its id as two public, serializable strings, with a text dump for
 * inspection.
 */
package com.alnora.mobile.hksc.data;

import java.io.Serializable;

public class LiveScheduleInfo implements Serializable
{
    public String mScheduleName;
    public String mScheduleId;

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" mScheduleName " + mScheduleName).append("\n");
        sb.append(" mScheduleId " + mScheduleId).append("\n");
        return sb.toString();
    }

}
