package cn.dorrivio.vod.bean;

import java.util.List;

/** A home top section: its title and its vods. */
public class TopBean {
    private String title;
    private List<VodBean> vodList;

    public String getTitle() {
        return title;
    }

    public List<VodBean> getVodList() {
        return vodList;
    }
}
