/*
 * Plain holder for one content item in a menu. The downloader reads appInfo.id to ask for the
 * download URL and to name the save file.
 */
package com.alnora.mobile.hksc.upgrade;

import com.tellato.xmedia.elements.ElementMenuInfo;

public class XMContentInfo
{
    public int sort = 0;
    public String title = "";
    public String type = "";
    public String poster = "";
    public String url = "";
    public int index = 0;

    /**
     * Must be set before the item is passed to XmediaDownLoader.startDownload.
     */
    public ElementMenuInfo.MenuRecommendContentAppInfo appInfo = null;
}
