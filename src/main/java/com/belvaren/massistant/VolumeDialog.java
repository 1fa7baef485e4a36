/*
 * Shows the music volume as a level from 0 to 10 that the volume keys move, and hides itself 2
 * seconds after the last key or click. Its button switches speech on or off through SpeechPush. In
 * silent mode with a pending dialog, the button instead launches Main to start that dialog. Hiding
 * goes through HideRunnable, which starts a fade; dismiss happens in onAnimationEnd, and the
 * dismissing flag blocks input during the fade.
 */
package com.belvaren.massistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.massistant.push.SpeechPush;
import com.belvaren.massistant.service.SpeechService;
import com.belvaren.massistant.view.VolumeIndicator;

public class VolumeDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {
    static final String TAG = VolumeDialog.class.getSimpleName();
    View rootView;
    private VolumeIndicator volumeIndicator;
    private TextView levelText;
    private AudioManager audioManager;
    /**
     * The displayed level in tenths of the maximum, kept between 0 and 10 by adjustVolume.
     */
    private int level;
    private final int maxVolume;
    private VolumeMode mode = VolumeMode.SILENT;
    boolean dismissing = false;
    private final Handler handler = new Handler();
    /**
     * Each restart of the auto-hide timer removes this runnable and posts it again, so only the
     * latest timer fires.
     */
    private final Runnable hideRunnable = new HideRunnable(this);

    private SpeechPush speechPush;

    final Animation fadeAnimation;

    public VolumeDialog(final Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().dimAmount = 0.6f;
        setContentView(R.layout.volume_dialog);
        volumeIndicator = (VolumeIndicator) findViewById(R.id.indicator);
        levelText = (TextView) findViewById(R.id.level_text);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts the stream index to tenths; for example, volume 7 of 15 gives round(4.67) = 5.
        level = Math.round(volume * 10 / maxVolume);
        refreshLevel();
        ((ImageView) findViewById(R.id.volume_btn)).setOnClickListener(this);
        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.volume_disappearing);
        fadeAnimation.setAnimationListener(this);
        rootView = findViewById(R.id.root);
    }

    private void refreshLevel() {
        volumeIndicator.setLevel(level);
        // The text shows a percentage; level 6 shows "60".
        levelText.setText(String.valueOf(level * 10));
    }

    private int currentStreamVolume() {
        // Converts back to a stream index; level 5 of max 15 gives round(7.5) = 8, so a round trip
        // through the level can move the stream volume.
        return Math.round(((float) level / 10) * maxVolume);
    }

    /**
     * Any key code other than volume up or down, including 0, changes nothing.
     */
    private void adjustVolume(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (level < 10) {
                level++;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamVolume(), 0);
                refreshLevel();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (level > 0) {
                level--;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamVolume(), 0);
                refreshLevel();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed except keys other than volume and back while the dialog is not
        // fading.
        boolean handled = true;
        if (dismissing) {
            // keys are swallowed while the dialog fades out
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            adjustVolume(keyCode);
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(hideRunnable);
            // Back hides now instead of waiting, and it still fades rather than dismissing at
            // once.
            hideRunnable.run();
        } else {
            handled = false;
        }

        return handled;
    }

    public final void start(final MAssistantService assistant, final Bundle extras) {
        // The speech push is fetched once from the service registered as "speech" and kept for
        // later calls.
        if (assistant != null && speechPush == null) {
            SpeechService speechService = (SpeechService) assistant.getService("speech");
            speechPush = speechService.getPush();
        }
        if (extras != null) {
            // The initial action is applied as a key code, and the default 0 leaves the volume
            // unchanged.
            int initialAction = extras.getInt("initial_action", 0);
            adjustVolume(initialAction);
            dismissing = false;
            handler.postDelayed(hideRunnable, 2000);

            int drawableId;
            // The button icon reflects the current speech state each time the dialog starts.
            if ((speechPush != null) && (speechPush.isSpeechOn())) {
                mode = VolumeMode.LOUD;
                drawableId = R.drawable.loud;
            } else {
                mode = VolumeMode.SILENT;
                drawableId = R.drawable.silence;
            }
            ((ImageView) findViewById(R.id.volume_btn)).setImageResource(drawableId);
        }
    }

    @Override
    public void onClick(final View v) {
        if (dismissing) {
            // clicks are ignored while the dialog fades out
        } else {
            // Every click restarts the hide timer, even when there is no speech push to act on.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000);

            if (speechPush == null) {
                return;
            }

            switch (mode) {
                case LOUD:
                    mode = VolumeMode.SILENT;
                    ((ImageView) v).setImageResource(R.drawable.silence);
                    speechPush.setSpeechOn(false);
                    break;
                case SILENT:
                    // In silent mode with a pending dialog, the click opens that dialog instead of
                    // turning speech on, and the mode stays SILENT.
                    if (speechPush.hasPendingDialog()) {
                        String skillName = speechPush.getPendingDialogId();

                        Intent activityIntent = new Intent(getContext(), Main.class);
                        activityIntent.setAction("com.belvaren.everfriends.action.START_DIALOG");

                        Intent intent = activityIntent;
                        String initActor = null;
                        String initState = null;
                        // the id has the form "dialog.state"
                        if (!TextUtils.isEmpty(skillName)) {
                            // split takes a regex, so the dot is escaped; "greet.morning" gives
                            // name "greet" and state "morning", while "greet" alone leaves the
                            // state null.
                            String[] splittedId = skillName.split("\\.");
                            if (splittedId.length > 0) {
                                initActor = splittedId[0];
                            }
                            if (splittedId.length > 1) {
                                initState = splittedId[1];
                            }

                        }
                        intent.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", initActor);
                        intent.putExtra("com.belvaren.everfriends.extra.STATE", initState);

                        getContext().startActivity(intent);

                        handler.removeCallbacks(hideRunnable);
                        hideRunnable.run();
                    } else {
                        mode = VolumeMode.LOUD;
                        ((ImageView) v).setImageResource(R.drawable.loud);
                        speechPush.setSpeechOn(true);
                        break;
                    }
                // The pending-dialog path has no break and falls through to here.
                default:
                    break;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dismiss();
        // The flag is reset after dismiss, so the next start accepts keys and clicks again.
        dismissing = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels a pending hide and the fade in progress, so neither acts on the stopped
        // dialog.
        handler.removeCallbacks(hideRunnable);
        rootView.clearAnimation();
    }
}
