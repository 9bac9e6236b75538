package com.obroto.booklog.base.bean;

import java.io.Serializable;

/**
 * A work the reader opened, as the page scripts pass it to saveRecentItem. Stored by Gson under
 * its id.
 */
public class RecentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    private String mSite;
    private String mTitle;
    private String mSubject;
    private String mUrl;
    private String mImage;

    public RecentItem(String id, String site, String title, String subject, String url, String image) {
        mId = id;
        mSite = site;
        mTitle = title;
        mSubject = subject;
        mUrl = url;
        mImage = image;
    }

    public String getmSite() {
        return mSite;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmSubject() {
        return mSubject;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmImage() {
        return mImage;
    }
}
