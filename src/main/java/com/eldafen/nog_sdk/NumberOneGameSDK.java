/*
 * Declares every operation a game calls on the SDK: setup and update download, initialization,
 * several login paths, rankings, server config, role binding, identity verification, floating
 * window, exit, purchase and event reporting. One NogSdkImpl is created when the class loads, and
 * defaultSDK hands it out, so callers reach every operation through that one object. Most methods
 * return nothing and report through a NOGCallbackListener whose type parameter names the payload,
 * such as UserInfo for logins, VerifieBean for verification and ProductInfo for purchases.
 */
package com.eldafen.nog_sdk;

import android.app.Application;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import app.sdk.impl.NogSdkImpl;

import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;

import java.util.List;

public abstract class NumberOneGameSDK {
    /**
     * Created eagerly during class initialization; because defaultSDK returns it as a
     * NumberOneGameSDK, NogSdkImpl must extend this class.
     */
    public static NogSdkImpl instance = new NogSdkImpl();

    /**
     * Returns the current value of the public static instance field, so all callers share the same
     * implementation object.
     */
    public static NumberOneGameSDK defaultSDK() {
        return instance;
    }

    //app第一次启动
    public abstract void nogSdkConfig(NOGCallbackListener<String> callback);      //配置业务逻辑代码
    /**
     * channelId and versionCode identify the installed build; the result arrives as a parsed
     * AppUpdataBean rather than a raw string.
     */
    public abstract void appUpdataCheck(int channelId, int versionCode,NOGCallbackListener<AppUpdataBean> callback);      //版本更新检测代码
    //app下载，
    public abstract void appDownload(AppCompatActivity activity, String downUrl, String fileName, String md5,final DownloadListener listener);      //第一次和检测到应用更新了做下载所需要的代码
    public abstract void updataVersionInstallCount(int channelId, int versionCode, NOGCallbackListener<String> callback);      //更新版本安装完成次数
    //手机闪屏，切换到cp的闪屏
    public abstract void getOaid(NOGCallbackListener<String> listener);  //获取oaid
    /**
     * Takes the Application, the InitParameter settings and a NOGUnifiedListener;
     * getInitParameter, getApplication and getUnifiedListener return objects of those same types.
     */
    public abstract void initSDK(Application application, InitParameter parameter, NOGUnifiedListener listener);      //cp的闪屏需要的初始化接口
    public abstract InitParameter getInitParameter();
    public abstract Application getApplication();
    //退出本次登录
    public abstract void logout(NOGCallbackListener<String> listener);      //当切换账号时候，调用退出
    //主动登录，有点击事件的地方去做登录
    public abstract void login(AppCompatActivity activity, NOGCallbackListener<UserInfo> listener);   //进入登录升级页面
    public abstract void accountLogin(String userName, String passWord, NOGCallbackListener<UserInfo> listener);   //账号登录
    public abstract void phoneLogin(String phone, String code, NOGCallbackListener<UserInfo> listener);   //手机登录
    public abstract void phoneVerificationCode( String phone, String type, String uuid, String grapCode, NOGCallbackListener<String> listener);   //获取手机验证码
    public abstract void accountRegister(String userName, String passWord, String confirmPwd, NOGCallbackListener<UserInfo> listener);   //账号注册
    /**
     * Unlike bindPhone(activity), which takes only an activity and has no listener, this variant
     * takes the code and phone number directly and reports a UserInfo.
     */
    public abstract void bindPhoneCode(String code, String phone, NOGCallbackListener<UserInfo> listener);//绑定手机
    /**
     * weChatLogin reports a String, while startWXLogin takes a uuid instead of a code and reports
     * a UserInfo.
     */
    public abstract void weChatLogin(String code, NOGCallbackListener<String> listener);//微信登录
    public abstract void startWXLogin(String uuid, NOGCallbackListener<UserInfo> listener);//开始微信登录
    public abstract void bindPhone(AppCompatActivity activity);     //绑定手机
    public abstract void pictureVerificationCode(NOGCallbackListener<String> listener);//获取验证码图片
    public abstract void touristsLogin(NOGCallbackListener<UserInfo> listener);   //游客登录
    public abstract void tokenLogin(NOGCallbackListener<UserInfo> listener);   //token登录
    public abstract void getUserRegisterInfo(String token, NOGCallbackListener<String> listener);//获取用户注册信息
    //更新信息
    public abstract void addRankingList(int deviceId, int channelId, int serverId, int gameId, String notice , String payload, int priority, NOGCallbackListener<String> listener);//添加排行榜
    public abstract void getRankingList(int deviceId, int channelId, int serverId, int gameId, NOGCallbackListener<String> listener);//查询排行榜
    public abstract void getRank(int deviceId, int channelId, int serverId, NOGCallbackListener<String> listener);//查询排名
    public abstract String checkAccount(String userName);
    public abstract String checkPassword(String passWord);
    public abstract void universalConifg(int key, String val, NOGCallbackListener<String> listener);		//cp与服务器之间的数据交互配置
    public abstract void filterConifg(int key, String val, String password, String extra, NOGCallbackListener<String> listener);//cp与服务器之间的数据交互配置
    public abstract void overallSituationConfig(List<Object> paramsList, int reqIP, NOGCallbackListener<String> listener);	//cp与服务器之间的数据交互配置		全局配置
    public abstract void getWeChatOpenid(String code, NOGCallbackListener<String> listener);//获取微信openid
    //绑定角色
    public abstract void childGameLogin(int server, NOGCallbackListener<UserInfo> listener); //绑定角色
    public abstract void validUser(int status, NOGCallbackListener<String> listener); //是否开启防沉迷验证
    //进入游戏
    public abstract void goVerification(AppCompatActivity activity, NOGCallbackListener<VerifieBean> listener); //进入身份验证页面
    public abstract void verification(AppCompatActivity activity, NOGCallbackListener<VerifieBean> listener); //身份验证
    public abstract void noUiverification(String identityCard, String realName, NOGCallbackListener<VerifieBean> listener); //没有UI操作窗口的实名认证
    public abstract void readDataArchive(int key, String account_id, NOGCallbackListener<String> listener);//读取本地归档数据接口
    public abstract void saveDataArchive(int key, String account_id, String content, NOGCallbackListener<String> listener); //存储本地归档数据接口
    //检测浮动权限，为权限赋值
    public abstract void checkInstall(AppCompatActivity activity, String wxappid);   //检测是否安装微信
    public abstract void openFloat(AppCompatActivity activity);     //打开浮动窗
    //游戏界面
    public abstract void onConfigurationChanged(Configuration newConfig);      //判断是否横屏
    public abstract void closeFloat();      //关闭浮动窗
    //推出游戏
    public abstract void exitGame(AppCompatActivity activity, int type, NOGCallbackListener listener);      //授权退出逻辑，type(1:退出游戏 , 2:切换账号)
    //内购流程
    public abstract void recharge(AppCompatActivity activity, RechargeInfo rechargeInfo, NOGCallbackListener<ProductInfo> listener);//应用调用nog服务端创建一条订单记录
    /**
     * Takes only the test flag, currency type and order id, and has no listener, so this call
     * reports no result back to the caller.
     */
    public abstract void payNotice(boolean isTest , int currencyType, String orderId);//支付结果通知
    //SDK的tds上报接口
    public abstract void statisticsGameTime(AppCompatActivity activity, boolean isLunch, NOGCallbackListener<String> listener);  //统计游戏时长
    /**
     * Single-event uploads come in non-compute and compute forms; the two batch methods mirror
     * them with batch event types, and all four report a String.
     */
    public abstract void nonComputeEventUpload(NonComputeEvent nonComputeEvent, NOGCallbackListener<String> listener);
    public abstract void computeEventUpload(ComputeEvent computeEvent, final NOGCallbackListener<String> listener);
    public abstract void batchNonComputeEventUpload(BatchNonComputeEvent batchNonComputeEvent, NOGCallbackListener<String> listener);
    public abstract void batchComputeEventUpload(BatchComputeEvent batchComputeEvent, final NOGCallbackListener<String> listener);

    public abstract NOGUnifiedListener getUnifiedListener();  // 供子渠道调用返回父渠道
}
