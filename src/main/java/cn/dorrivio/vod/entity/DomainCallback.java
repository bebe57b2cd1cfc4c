package cn.dorrivio.vod.entity;

public interface DomainCallback {
    void run(String encodedDomain);
}
