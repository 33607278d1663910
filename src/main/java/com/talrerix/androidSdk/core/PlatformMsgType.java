package com.talrerix.androidSdk.core;

/**
 * Messages travel as ordinal(), so inserting or reordering constants changes the numbers both
 * sides exchange; add new values just before MsgTypeCount.
 */
public enum PlatformMsgType {
	/**
     * 进入游戏
     */
    EnterGame,
    /**
     * 主菜单
     */
    GameMainMenu,
    /**
     * 开始游戏
     */
    StartGame,
    /**
     * 暂停游戏
     */
    PauseGame,
    /**
     * 游戏结束,buff中prams的值:游戏中的最大值
     */
    GameOver,
    /**
     * 游戏通关,buff中prams的值:游戏中的最大值
     */
    GamePass,
    /**
     * 游戏失败,buff中prams的值:游戏中的最大值
     */
    GameFailure,
    /**
     * 显示插屏,buff中prams的值:现实插屏的广告类型,跟位置 ,取自DefineDb_AdType
     */
    ShowInterstitial,
    /**
     * 关闭插屏
     */
    CloseInterstitial,
    /**
     * 设置banner,buff中prams的值:广告的类型 取自DefineDb_AdType
     */
    SetBannerView,
    /**
     * 显示横幅
     */
    ShowBanner,
    /**
     * 隐藏横幅
     */
    HideBanner,
    /**
     * 触发事件,buff中prmam的值为:事件id
     */
    SetEvent,
    /**
     * 计费
     */
    Recharge,
    /**
     * 显示视频
     */
    ShowVideo,
    /**
     * 关闭视频
     */
    CloseVideo,
    /**
     * 退出游戏
     */
    ExitGame,
    /**
     * 按钮点击
     */
    ButtonClick,
    /**
     * 计费失败
     */
    RechargeFail,
    /**
     * 分享,消息参数1：分享图片路径 消息参数2：分享信息 消息参数3：图片Id（多个图片时）
     */
    Share,
    /**
     * 打开浏览器
     */
    OpenUrl,
    /**
     * 弹出信息框
     */
    ShowMessageBox,
    /**
     * 登陆
     * 消息参数：用户名 
     */
    Login,
    /**
     * 登陆失败
     */
    LoginFail,
    /**
     * 红包兑换
     */
    Exchange,
    /**
     * 目的通道计费
     */
    ChannelRecharge,
    /**
     * 消息统计消息类型。
     */
    MsgTypeCount, 
}
