package com.eldafen.nog_sdk;

/**
 * 供cp调用的接口成功的回调code
 */
public enum NOGEnumerate {
    //NOG sdk标记值
    LOGGIN_IN_SWITCH_ACCOUNT, //切换账号到登录页回调
    LOGIN_GO_REGISTER, //去注册页
    LOGIN_GO_LOGIN,//去登录页
    LOGIN_GO_GRAPH_CODE,//去改变验证码
    REGISTER_USER_PROTOCOL,//查看用户协议
    REGISTER_PRIVACY_POLICY,//查看隐私政策
    REGISTER_BACK,//点击注册页返回
    REGISTER_LOGIN_PROMPT_INFO_TEXT,//点击注册页登录提示框内容
    /**
     * Placed in the marker group although its name reports a payment result.
     */
    NOG_SDK_QR_PAY_SUCCESS,
    //NOG sdk接口的调用返回值
    NOG_SDK_PHONE_SUCCESS,//手机登录（成功）和手机注册（成功）

    NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, //账号登录的成功
    NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, //账号登录的失败
    NOG_SDK_LOGGIN_IN_SUCCESS, //登录成功

    NOG_SDK_PHONE_LONGIN_SUCCESS,//手机号登录(成功)
    NOG_SDK_PHONE_LONGIN_ERROR,//手机号登录(失败)
    NOG_SDK_PHONE_REGISTER_SUCCESS,//手机号注册(成功)

    NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS,//账号注册成功
    NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, //账号注册失败


    NOG_SDK_VISITOR_LOGIN_SUCCESS,//游客登录成功
    NOG_SDK_VISITOR_LOGIN_ERROR,//游客登录失败

    NOG_SDK_WX_LOGIN_SUCCESS,//微信登录成功
    NOG_SDK_WX_LOGIN_ERROR,//微信登录失败
    NOG_SDK_LOGOUT_SUCCESS,//cp点击cp退出按钮，SDK退出成功，这里是退出SDK的回调

    NOG_SDK_TOKEN_LOGIN_SUCCESS,//token登录成功
    NOG_SDK_TOKEN_LOGIN_ERROR,//token登录失败


    NOG_SDK_RECHARGE_BACK_INFO,//充值后回调
    NOG_SDK_RECHARGE_INFO_PROMPT,//传向cp的充值页支付成功，失败及取消的信息

    /**
     * The pair reports which button was chosen in the exitGame prompt.
     */
    NOG_SDK_EXIT_GAME_SURE,//cp点击退出按钮，SDK点击退出确定，这里是退出SDK的回调
    NOG_SDK_EXIT_GAME_CANCLE,//cp点击退出按钮，SDK点击取消按钮，这里是退出SDK的回调


    NOG_SDK_VERIFY_STATUS_NONAGE,
    NOG_SDK_VERIFY_STATUS_SUCCESS,

    NOG_SDK_GET_OAID_FLAG,
    NOG_SDK_NO_INSTALL_WECHAT,
    NOG_SDK_BIND_PHONE,

    /**
     * Generic outcome pair for API requests. Callers refer to constants by name, so renaming any
     * value breaks them.
     */
    NOG_SDK_API_REQUEST_SUCCESS,
    NOG_SDK_API_REQUEST_ERROR;
}
