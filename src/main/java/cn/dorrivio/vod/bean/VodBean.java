package cn.dorrivio.vod.bean;

import cn.dorrivio.vod.ui.home.Vod;

/** A vod of a top section; MultiType binds it through the binder registered for {@link Vod}. */
public class VodBean extends Vod {
}
