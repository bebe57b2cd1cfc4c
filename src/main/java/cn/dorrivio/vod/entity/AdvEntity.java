package cn.dorrivio.vod.entity;

/** The adv list of the start data; the app only stores it. */
public class AdvEntity {
}
