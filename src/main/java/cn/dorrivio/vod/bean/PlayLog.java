package cn.dorrivio.vod.bean;

/** One entry of the play history that {@code PlayLogStore} keeps. */
public class PlayLog {
    public Long id;
    public int typeId;
    public Integer vodId;
    public String vodName;
    public String vodPic;
    public String nid;
    public String source;
    public float percent;
    public int urlIndex;
    public long curProgress;
    public int playSourceIndex;
}
