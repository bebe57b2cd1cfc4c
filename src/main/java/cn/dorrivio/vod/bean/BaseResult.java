package cn.dorrivio.vod.bean;

/** The envelope of every API answer: code 1 is success. */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccessful() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
