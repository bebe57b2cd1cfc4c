package cn.dorrivio.vod.bean;

public class CheckAppInfo {
    private String title;
    private String text;
    private String btnText;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getBtnText() {
        return btnText;
    }
}
