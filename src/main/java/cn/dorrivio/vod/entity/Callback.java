package cn.dorrivio.vod.entity;

public interface Callback {
    void run();
}
