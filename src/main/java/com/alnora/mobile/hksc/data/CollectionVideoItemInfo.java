/*
 * Holds one video entry with its descriptive text, billing code, episode and playback position,
 * plus two private flags reached only through getters and setters. Every field, flags included, is
 * non-transient and is carried through Java serialization.
 */
package com.alnora.mobile.hksc.data;

import java.io.Serializable;

public class CollectionVideoItemInfo implements Serializable
{
    public String name;
    public String director;
    public String score;
    public String starring;
    public String poster;
    // 计费代码
    public String contentId;
    // 播放集数
    public String playSort;
    // 播放进度
    public long playProgress;

    /**
     * Starts false, and only setChecked changes it.
     */
    private boolean isChecked;

    /**
     * Starts false, and only setShow changes it.
     */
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
     * Prints every field as a label-value pair, one per line, in declaration order. A null string
     * field prints as "null" rather than throwing.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" name " + name).append("\n");
        sb.append(" director " + director).append("\n");
        sb.append(" score " + score).append("\n");
        sb.append(" starring " + starring).append("\n");
        sb.append(" poster " + poster).append("\n");
        sb.append(" contentId " + contentId).append("\n");
        sb.append(" playSort " + playSort).append("\n");
        sb.append(" playProgress " + playProgress).append("\n");
        sb.append(" isChecked " + isChecked).append("\n");
        sb.append(" isShow " + isShow).append("\n");
        return sb.toString();
    }
}
