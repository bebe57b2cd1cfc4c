package cn.dorrivio.vod.bean;

public class AppConfigBean {
    private String type;

    public String getType() {
        return type;
    }
}
