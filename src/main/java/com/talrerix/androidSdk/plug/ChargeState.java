/*
 * Runs one payment across a list of recharge plugs, trying them one at a time. A plug's isRecharge
 * flag marks it as still available. startRecharge takes the first available plug, looks up its
 * PayInfo by plug id and request string, clears the flag and calls startPay on the plug's
 * strategy. rechargeResult reports Success or Fail through the callback or a platform message and
 * marks every plug available again; any other result moves on to the next plug. placesRecharge
 * instead targets one plug by id.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.talrerix.androidSdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 计费状态
 *
 */
public class ChargeState {
	/** 充值插件列表 */
    private List<PlugInfo> _rechargeList = new ArrayList<PlugInfo>();
    private int _rechargeType;
    /**
     * prms类型
     */
    private int _premsType;
    /**
     * The request in progress; rechargeResult reads it, so a start method must have set it first.
     */
    ParameInfo _payParame;
	public ChargeState()
	{

	}
	/**
	 * 添加计费插件
	 * @param info
	 */
	public void addRechgePlug(PlugInfo info)
	{
		_rechargeList.add(info);
	}
	
	/**
	 * 开始计费
	 * @param payParam
	 */
	public void placesRecharge(int rechargeType, String plugId, Object payParam)
	{
		// Only the first plug with a matching id is used. If that plug has no PayInfo, nothing
		// starts and no result is reported.
		for (PlugInfo plugInfo : _rechargeList) 
		{
			if(plugInfo.get_Id().equals(plugId))
			{
				if(payParam instanceof ParameInfo)
				{
					_payParame = (ParameInfo) payParam;
				}
				else
				{
					_payParame = new ParameInfo((String) payParam, null);
				}
				PayInfo payInfo = DbAndroid.BillingMngr().GetPayInfo(plugInfo.get_Id(), _payParame.GetParmeStr());
				if(payInfo != null)
				{
					// _premsType here is the value stored by the last startRecharge, or 0 if none
					// has run yet.
					payInfo.set_premsType(_premsType);
                    payInfo.set_rechargeType(rechargeType);
					plugInfo.setPayInfo(payInfo);
					plugInfo.setIsRecharge(false);
					plugInfo.GetPlugStrategy().startPay();
				}
				
				break;
			}
		}
	}
	/**
	 * 开始计费
	 * @param payParam
	 */
	public void startRecharge(Object payParam, int rechargeType, int premsType)
	{
		PlugInfo plugInfo = getWaitPlug();
        _rechargeType = rechargeType;
        _premsType = premsType;
		if(plugInfo == null)
		{
			// Every plug is made available again before the failure is reported, so the next
			// payment starts from the first plug.
			endRecharge();
			// No plug is left to charge, so the payment is answered as failed.
			ParameInfo failed = payParam instanceof ParameInfo ? (ParameInfo) payParam : new ParameInfo((String) payParam, null);
			if(failed.GetCallback() != null)
				failed.GetCallback().CallbackResult(new CallbackResultInfo(ResultType.Fail, "0", "no plug"));
			else
				DbAndroid.SendPlatformMessage(PlatformMsgType.RechargeFail.ordinal(), failed.GetParmeStr());
			return;
		}
		if(payParam == null)
		{
			Logger.Error("计费参数错误");
			return;
		}
		if(payParam instanceof ParameInfo)
		{
			_payParame = (ParameInfo) payParam;
		}
		else
		{
			_payParame = new ParameInfo((String) payParam, null);
		}
		PayInfo payInfo = DbAndroid.BillingMngr().GetPayInfo(plugInfo.get_Id(), _payParame.GetParmeStr());
		// A plug without a matching entry is marked as tried and the method recurses. With plugs A
		// and B where only B has the product, A is skipped and B starts; if neither has it, the
		// recursion ends in the no-plug failure above.
		if(payInfo == null)
		{
			Logger.Info("startRecharge no find payInfo:"+_payParame.GetParmeStr()+",plug:"+plugInfo.get_Id());
			plugInfo.setIsRecharge(false);
			startRecharge(_payParame,rechargeType,premsType);
			return;
		}
        // These setters change the entry that BillingManager stores, not a copy of it.
        payInfo.set_premsType(_premsType);
        payInfo.set_rechargeType(rechargeType);
		plugInfo.setPayInfo(payInfo);
		plugInfo.setIsRecharge(false);
		plugInfo.GetPlugStrategy().startPay();
	}
	/**
	 * 计费结果回调
	 * @param rtype
	 */
	public void rechargeResult(ResultType rtype, String msg)
    {
		Logger.Info("payCallback："+rtype+",msg:"+msg);
		CallbackResultInfo ca = new CallbackResultInfo(rtype, "0", msg);
		// With a callback, every result type goes only to the callback, then the plugs are freed.
		if(_payParame.GetCallback() != null)
		{
			_payParame.GetCallback().CallbackResult(ca);
			endRecharge();
		}
		else
		{
			if(rtype == ResultType.Success)
			{
				DbAndroid
						.SendPlatformMessage(PlatformMsgType.Recharge.ordinal(),
								_payParame.GetParmeStr());
				endRecharge();
			} else if (rtype == ResultType.Fail) {
				DbAndroid.SendPlatformMessage(
						PlatformMsgType.RechargeFail.ordinal(),
								_payParame.GetParmeStr());
				endRecharge();
			} else {
				// Without a callback, a result other than Success or Fail retries with the next
				// available plug and keeps the stored recharge and prems types.
				startRecharge(_payParame.GetParmeStr(), _rechargeType,
						_premsType);
			}
		}
    }
	/**
	 * 结束计费
	 */
	private void endRecharge()
	{
		for (PlugInfo plugInfo : _rechargeList) 
		{
			plugInfo.setIsRecharge(true);
		}
	}
	/**
	 * Returns the first plug, in the order added, that is still marked available; null once all
	 * have been tried.
	 */
	private PlugInfo getWaitPlug()
	{
		for (PlugInfo plugInfo : _rechargeList)
		{
			if(plugInfo.getIsRecharge())
			{
				return plugInfo;
			}
		}
		return null;
	}
}
