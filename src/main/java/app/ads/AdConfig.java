package app.ads;

//广告配置
public class AdConfig {
    public int playMode;        //显示方式
    /**
     * Milliseconds; loadAdConfig converts from configured minutes.
     */
    public long intervalMs;     //展示间隔
    public int watchProbability;    //概率显示
}
