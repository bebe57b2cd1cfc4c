package cn.dorrivio.vod.ui.home;

public class Vod {
    private String vodName;
    private String vod_custom_tag;
    private Type type;
    private String vod_score;
    private String vodRemarks;
    private String vodPic;

    public String getVodName() {
        return vodName;
    }

    public String getVod_custom_tag() {
        return vod_custom_tag;
    }

    public Type getType() {
        return type;
    }

    public String getVod_score() {
        return vod_score;
    }

    public String getVodRemarks() {
        return vodRemarks;
    }

    public String getVodPic() {
        return vodPic;
    }

    public static class Type {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }
}
