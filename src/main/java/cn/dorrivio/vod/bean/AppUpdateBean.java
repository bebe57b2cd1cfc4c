package cn.dorrivio.vod.bean;

/** A newer version: its summary, its page ({@code url}) and its file ({@code url2}). */
public class AppUpdateBean {
    private String summary;
    private String url;
    private String url2;
    private String version;

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getVersion() {
        return version;
    }
}
