// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): a web page to share
// (plain data holder).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
