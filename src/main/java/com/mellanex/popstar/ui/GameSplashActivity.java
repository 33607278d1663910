/*
 * Splash screen that shows a pulsing start prompt and only lets the player into the game after a
 * privacy-policy agreement stored in SharedPreferences. One second after onCreate, afterShowSplash
 * shows the privacy dialog unless agreement is already stored. Agreeing saves the flag.
 * Disagreeing finishes the activity and kills the process. Tapping the background calls intoGame,
 * which opens MainActivity only once the flag is true.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.mellanex.popstar.MainActivity;
import com.galrovel.migupopstar.mi.R;

public class GameSplashActivity extends Activity{

    private Button mAgeNotice;
    private Handler mHandler;
    private Runnable mAfterSplash;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 28 and later, short-edges mode lets content extend into a display cutout, and the
        // layout flags let the view lay out behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // notch mode
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
        setContentView(R.layout.galrovel_game_splash);

        findViewById(R.id.splash_game_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intoGame();
            }
        });

        View startgame = findViewById(R.id.splash_startgame);

        // Opacity fades from 20% to full over 1.5 s and then back, repeating without end, so the
        // start prompt pulses.
        Animation pulse = new AlphaAnimation(0.2f,1.0f);
        pulse.setDuration(1500);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        startgame.setAnimation(pulse);
        pulse.start();

        mAgeNotice=findViewById(R.id.btn_age_notice);
        mAgeNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalrovelAgeNoticeDialog galrovelAgeNoticeDialog=new GalrovelAgeNoticeDialog(GameSplashActivity.this);
                galrovelAgeNoticeDialog.show();
            }
        });

        // The handler is created on the main thread, so it posts to that looper. The 1000 ms delay
        // shows the splash alone before the privacy dialog appears.
        mHandler = new Handler();
        mAfterSplash = new Runnable() {
            @Override
            public void run() {
                afterShowSplash();
            }
        };
        mHandler.postDelayed(mAfterSplash, 1000);

    }

    /**
     * Shows the dialog only while no agreement is stored, so later launches skip it.
     */
    private void afterShowSplash() {
        // Pop Privacy Policy
        if(!getPrivatePolicyIsPop()){
            PrivacyDialogBuilder.showPrivacyDialog(GameSplashActivity.this, new GalrovelPrivacyPolicyCallback() {
                @Override
                public void privacyPolicyShown() {

                }

                @Override
                public void userAgreesToPrivacyPolicy() {
                    // The dialog was already dismissed before this callback runs. Saving true is
                    // what lets intoGame proceed.
                    setPrivatePolicyIsPop(true);
                }

                @Override
                public void userDisagreesWithPrivacyPolicy() {
					runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Declining ends the app: the activity finishes and the process is
                            // killed, taking the still-open dialog with it.
                            finish();
                            Process.killProcess(Process.myPid());
                        }
                    });
                }
            });
        }
    }

    private void intoGame(){
        // Without a stored agreement, including taps during the first second before the dialog
        // appears, the tap only shows a toast asking the user to agree first.
        if(getPrivatePolicyIsPop()){
            Intent intent=new Intent(GameSplashActivity.this,MainActivity.class);
            startActivity(intent);
            // Finishing keeps Back in MainActivity from returning to the splash.
            finish();
        }else{
            Toast.makeText(GameSplashActivity.this,"请先同意《隐私政策》和《服务协议》",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the flag to the private "PrivatePolicy" preferences file; commit writes synchronously
     * before returning.
     */
    public void setPrivatePolicyIsPop(boolean finished) {
       SharedPreferences sp=this.getSharedPreferences("PrivatePolicy",MODE_PRIVATE);
       SharedPreferences.Editor editor=sp.edit();
       editor.putBoolean("PrivatePolicyIsPop",finished);
       editor.commit();
    }

    /**
     * Defaults to false, so a fresh install or cleared data counts as not agreed.
     */
    public boolean getPrivatePolicyIsPop() {
        SharedPreferences sp=this.getSharedPreferences("PrivatePolicy",MODE_PRIVATE);
        return sp.getBoolean("PrivatePolicyIsPop",false);
    }

}
