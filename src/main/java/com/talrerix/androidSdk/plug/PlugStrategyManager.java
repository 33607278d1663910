/*
 * Reads an encrypted plug config from the app assets, creates each listed strategy class by
 * reflection and registers it. Lifecycle and input callbacks are then passed on to every
 * registered plug in list order. Plugs with a non-empty id are also listed by id and handed to
 * ChargeState, which takes recharge messages and results in place of the plugs. Login results go
 * to LoginState. The list starts empty and is filled only through initPlugConfig (which
 * onApplicationOnCreate calls) or RegisteredPlug, so callbacks made earlier reach no plug.
 */
package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.LoginResultInfo;
import com.talrerix.androidSdk.utils.EncryptHelper;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件管理类
 *
 */
public class PlugStrategyManager {

    /**
     * Every registered plug, in registration order, including those with an empty id.
     */
    private List<PlugInfo> _plugList = new ArrayList<PlugInfo>();
    /**
     * Ids of plugs with a non-empty id, kept in step with the JSON array below; duplicate ids are
     * not filtered out.
     */
    private List<String> _addPlugNames = new ArrayList<String>();
    private JSONArray _addPlugNamesJson = new JSONArray();
    private ChargeState _rechargeStat = new ChargeState();
    private LoginState _loginState = new LoginState();

    //region 初始化
    public void initPlugConfig(Context context) {
        try {
            Logger.Info("initPlugConfig");
            //读取插件配置文件plugConfig.json
            String jsonStr = EncryptHelper.DecryptDoNet(Utils.getAssetsFile(context, "plugConfig.json"), "YOUR_KEY");
            // The decrypted text must be a JSON object with a "plugs" array; if the array is
            // missing, a JSONException is caught below and no plug is loaded.
            JSONObject configObject = new JSONObject(jsonStr);
            JSONArray plugsArray = configObject.getJSONArray("plugs");
            if (plugsArray.length() > 0) {
                // LoadPlug catches the parse, class-loading and cast errors of its own entry, so
                // such a failure skips only that entry and the loop goes on.
                for (int i = 0; i < plugsArray.length(); i++)
                    LoadPlug(context, plugsArray.getJSONObject(i));
            }
        } catch (JSONException e) {
            Logger.Error("读取Json插件配置失败,检查plugConfig.json");
            e.printStackTrace();
        } catch (Exception ex) {
            Logger.Error("读取Json插件配置失败");
            ex.printStackTrace();
        }
    }

    public void LoadPlug(Context context, JSONObject object) {
        try {
            // All nine keys are required: getString throws JSONException for any missing key, and
            // the entry is dropped before any class is loaded.
            String id = object.getString("id");
            String classname = object.getString("classname");
            String appid = object.getString("appid");
            String appkey = object.getString("appkey");
            String appsecret = object.getString("appsecret");
            String channel = object.getString("channel");
            String otherid1 = object.getString("otherid1");
            String otherid2 = object.getString("otherid2");
            String otherid3 = object.getString("otherid3");
            Logger.Info("Plug:" + object.toString());
            // The class must be on the app class path and have an accessible no-argument
            // constructor for newInstance to succeed.
            Class<?> classType = Class.forName(classname);
            if (classType == null) {
                Logger.Info("找不到类：" + classname);
                return;
            }
            // A class that does not implement IPlugStrategy throws ClassCastException here, which
            // skips this plug only.
            IPlugStrategy plugStrategy = (IPlugStrategy) classType.newInstance();
            if (plugStrategy == null) {
                Logger.Info("类转换失败：" + classname);
                return;
            }
            PlugInfo plugInfo = new PlugInfo(null, appid, appkey, "", plugStrategy);
            plugInfo.set_setId(id);
            plugInfo.set_appsecret(appsecret);
            plugInfo.set_channel(channel);
            plugInfo.set_otherid1(otherid1);
            plugInfo.set_otherid2(otherid2);
            plugInfo.set_otherid3(otherid3);
            RegisteredPlug(plugInfo);
            Logger.Info("加载" + classname + "成功");
        } catch (JSONException e) {
            Logger.Error("读取Json插件配置失败,jsonStr：" + object.toString());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Logger.Error("加载jar类失败,jsonStr：" + object.toString());
            e.printStackTrace();
        } catch (InstantiationException ex) {
            Logger.Error("类转换失败,jsonStr：" + object.toString());
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            Logger.Error("IllegalAccessException加载jar类失败,jsonStr：" + object.toString());
            ex.printStackTrace();
        } catch (IllegalArgumentException | ClassCastException ex) {
            Logger.Error("类转换失败,jsonStr：" + object.toString());
            ex.printStackTrace();
        }
    }

    /**
     * 注册插件
     */
    public void RegisteredPlug(PlugInfo plug) {
        _plugList.add(plug);
        // Every plug joins _plugList and so gets callbacks, but only a plug with a non-empty id is
        // listed by id and added to ChargeState.
        if (!plug.get_Id().equals("")) {
            _addPlugNamesJson.put(plug.get_Id());
            _addPlugNames.add(plug.get_Id());
            _rechargeStat.addRechgePlug(plug);  //充值配置
        }
    }

    /**
     * 获得所有插件的ID
     */
    public List<String> GetPlugIds() {
        // Returns the field itself, so a caller that changes this list changes the manager's id
        // list.
        return _addPlugNames;
    }

    /**
     * 查询是否有存在某个插件id，通过id
     */
    public Boolean HasPlugById(String id) {
        // Linear scan of the registered ids; a null id gives false because String.equals(null) is
        // false.
        for (String str : _addPlugNames) {
            if (str.equals(id))
                return true;
        }
        return false;
    }

    /**
     * 获得所有插件的名称
     */
    public JSONArray GetPlugNamesForJson() {
        return _addPlugNamesJson;
    }

    /**
     * Same list as GetPlugIds.
     */
    public List<String> GetPlugNames() {
        return _addPlugNames;
    }

    public Boolean getIsExit() {
        // True at the first plug that reports GetIsExit, checked in registration order; false when
        // no plug is registered.
        for (PlugInfo plug : _plugList) {
            if (plug.GetPlugStrategy().GetIsExit())
                return true;
        }
        return false;
    }

    //endregion

    //region 调用插件的回调方法

    /**
     * 初始化Activity
     */
    public void initActivity(Activity activity) {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().initActivity(activity);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onResume();
        }
    }

    public void onPause() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onPause();
        }
    }

    public void onDestroy() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onDestroy();
        }
    }

    public void onRestart() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onRestart();
        }
    }

    public void onStop() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onStop();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPlacesMsg(PlatformMsgType msgType, String id, Object msgObject) {
        for (PlugInfo plug : _plugList) {
            // Only the first plug whose id matches is handled, and an unknown id does nothing. For
            // Recharge the plug is not called and ChargeState gets the message instead. Any other
            // type reaches that plug's onExecution as the enum ordinal with platform type 0.
            if (!plug.get_Id().equals(id))
                continue;
            if (msgType == PlatformMsgType.Recharge) {
                _rechargeStat.placesRecharge(msgType.ordinal(), id, msgObject);
            } else {
                plug.GetPlugStrategy().onExecution(msgType.ordinal(), msgObject, 0);
            }
            break;
        }
    }

    public void onExecution(int msgId, Object msgObject, int platTypeId) {
        // msgId is compared with enum ordinals, so it must come from PlatformMsgType.ordinal().
        // Recharge and ChannelRecharge go only to ChargeState, and every other id is sent to all
        // plugs.
        if (msgId == PlatformMsgType.Recharge.ordinal() || msgId == PlatformMsgType.ChannelRecharge.ordinal()) {
            _rechargeStat.startRecharge(msgObject, msgId, platTypeId);
        } else {
            for (PlugInfo plug : _plugList) {
                plug.GetPlugStrategy().onExecution(msgId, msgObject, platTypeId);
            }
        }
    }

    public void rechargeResult(ResultType result, String msg) {
        // Recharge results go only to ChargeState; plugs are not called from here.
        _rechargeStat.rechargeResult(result, msg);
    }

    public void loginResult(LoginResultInfo loginInfo, ParameInfo parameInfo) {
        Logger.Info("loginCallback：" + loginInfo.get_loginSuccess() + ",msg:" + loginInfo.get_msg());
        _loginState.loginResult(loginInfo, parameInfo);
    }

    public void onStart() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onStart();
        }
    }

    public void onBackPressed() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onBackPressed();
        }
    }

    public void onKeyBack() {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onKeyBack();
        }
    }

    public void onApplicationOnCreate(Context context) {
        // The config is read before the loop so that the plugs it loads get this callback; each
        // call reads the config again and adds the plugs once more.
        initPlugConfig(context);
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onApplicationOnCreate(context);
        }
    }

    public void onNewIntent(Intent intent) {
        for (PlugInfo plug : _plugList) {
            plug.GetPlugStrategy().onNewIntent(intent);
        }
    }
    //endregion

}
