package cn.dorrivio.vod.bean;

import java.util.List;

/** A domain list: Base64-encoded domains and the connect timeout (seconds) for probing them. */
public class DomainConfig {
    private List<String> list;
    private long connectTimeout;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
