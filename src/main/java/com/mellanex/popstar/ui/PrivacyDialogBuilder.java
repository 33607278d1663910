/*
 * Builds and shows a non-cancelable privacy dialog whose description carries two clickable ranges
 * that open pages through GalrovelLockyMoneyAdmitPrompt.launch. The agree view dismisses the
 * dialog and then calls userAgreesToPrivacyPolicy. The disagree view calls
 * userDisagreesWithPrivacyPolicy but leaves the dialog open. privacyPolicyShown fires right after
 * show, and each callback call is skipped when callback is null.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyDialogBuilder {

    private static final String TAG = "PrivacyDialogBuilder";
    private static boolean hasPrivacyDialogShowing = false;
    /**
     * The span offsets in showPrivacyDialog are character indices into this exact text, so editing
     * it shifts which characters become links.
     */
    private static final String data = "\u3000\u3000感谢您使用由示例数字游戏开发团队运营的游戏。在您开始接受我们的服务前，请您务必审慎阅读、充分理解《隐私政策》和《服务协议》全部条款，以帮助您充分了解我们收集、使用、存储和共享个人信息的情况。" +
            "\n" +
            "\u3000\u3000我们的游戏会在复活、获取代币等场景中为您提供广告服务，为了给您提供更精确的广告推送，我们合作的第三方广告SDK会需要：" +
            "\n" +
            "\u3000\u3000手机/电话权限" +
            "\n" +
            "\u3000\u3000存储权限" +
            "\n" +
            "\u3000\u3000游戏将以弹窗的形式向您请求权限，您可以选择授予或拒绝权限。授予或拒绝权限后，您可以随时在设置界面进行修改。" +
            "\n" +
            "\u3000\u3000此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护好您的个人信息所采用的安全技术。如您已详细阅读并同意，请点击下方按钮开始接受我们的服务。";

	public static void showPrivacyDialog(final Activity activity, GalrovelPrivacyPolicyCallback callback) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.0f);
        // A scale of 1.0 leaves the text size unchanged; the end index 310 must not exceed the
        // text length, or setSpan throws.
        spannableStringBuilder.setSpan(relativeSizeSpan, 0, 310,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Style, layout and view ids are looked up from resource names through IdentifierGetter,
        // so those names must exist in the app's resources.
        final Dialog privacyDialog = new Dialog(activity,
                IdentifierGetter.getStyleIdentifier(activity, "galrovelDialogWindow"));
        // Back and outside taps cannot close it, so it closes only through the agree view or code
        // run from a callback.
        privacyDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(
                IdentifierGetter.getLayoutIndentifier(activity, "galrovel_game_privacy_dialog"), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        TextView agreeTv = view.findViewById(IdentifierGetter.getIndentifier(activity, "agree_tv", "id"));
        agreeTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                if(callback != null){
					callback.userAgreesToPrivacyPolicy();
                }
            }
        });
        TextView disagreeTv = view.findViewById(IdentifierGetter.getIndentifier(activity, "disagree_tv", "id"));
        disagreeTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if(callback != null){
					callback.userDisagreesWithPrivacyPolicy();
                }
            }
        });

        TextView dataTv = view.findViewById(IdentifierGetter.getIndentifier(activity, "description", "id"));

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099CC"));
        // Characters 57 up to 63 (end exclusive) become a colored link to the first page; the
        // second link covers 50 up to 56, so index 56 between them is not clickable.
        spannableStringBuilder.setSpan(foregroundColorSpan,57,63,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GalrovelLockyMoneyAdmitPrompt.launch(activity,"https://static.game.example/html/termService.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099CC"));
                ds.setUnderlineText(false);
            }
        },57,63,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0099CC"));
        spannableStringBuilder.setSpan(foregroundColorSpan,50,56,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GalrovelLockyMoneyAdmitPrompt.launch(activity,"https://static.game.example/html/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099CC"));
                ds.setUnderlineText(false);
            }
        },50,56,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // ranges render but do nothing.
        dataTv.setMovementMethod(LinkMovementMethod.getInstance());
        dataTv.setText(spannableStringBuilder);

        privacyDialog.setContentView(view);
        privacyDialog.show();

		if(callback != null){
			callback.privacyPolicyShown();
        }
    }
}
