// Stand-in for the Facebook SDK (com.facebook.share.internal, sign-in service; only a stand-in here):
// ShareFeedContent, the content of a feed share.
package com.facebook.share.internal;

public final class ShareFeedContent {

    private final String mLink;
    private final String mLinkName;
    private final String mLinkCaption;
    private final String mLinkDescription;
    private final String mPicture;

    private ShareFeedContent(Builder builder) {
        mLink = builder.mLink;
        mLinkName = builder.mLinkName;
        mLinkCaption = builder.mLinkCaption;
        mLinkDescription = builder.mLinkDescription;
        mPicture = builder.mPicture;
    }

    @Override
    public String toString() {
        return "ShareFeedContent{link=" + mLink + ", linkName=" + mLinkName + ", linkCaption=" + mLinkCaption
                + ", linkDescription=" + mLinkDescription + ", picture=" + mPicture + "}";
    }

    public static final class Builder {
        private String mLink;
        private String mLinkName;
        private String mLinkCaption;
        private String mLinkDescription;
        private String mPicture;

        public Builder setLink(String link) {
            mLink = link;
            return this;
        }

        public Builder setLinkName(String linkName) {
            mLinkName = linkName;
            return this;
        }

        public Builder setLinkCaption(String linkCaption) {
            mLinkCaption = linkCaption;
            return this;
        }

        public Builder setLinkDescription(String linkDescription) {
            mLinkDescription = linkDescription;
            return this;
        }

        public Builder setPicture(String picture) {
            mPicture = picture;
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent(this);
        }
    }
}
