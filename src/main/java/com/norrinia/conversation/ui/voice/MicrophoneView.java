/*
 * Drives a microphone widget inside rootView. It looks up the idle icon, the active icon and a
 * level circle, skins them by style, and on each setLevel call tints and resizes the circle from a
 * loudness reading. reset returns to the idle icon with the circle hidden, while showSpeakerIcon
 * reveals the speaker frame and the active icon. The speaking flag is only stored and read back.
 */
package com.norrinia.conversation.ui.voice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.ColorHelper;

import com.norrinia.conversationenglish.R;

public class MicrophoneView {

    private View rootView;
    private ImageView levelSound, micro, microIng;
    private int baseSize, unitSize;
    private Context context;
    private boolean speaking = false;
    private int style = 1;
    private int levelColor;

    public MicrophoneView(Context context, View rootView, int style) {
        this.context = context;
        this.rootView = rootView;
        this.style = style;
        initViews();
    }

    private void initViews() {

        micro = rootView.findViewById(R.id.img_micro);
        microIng = rootView.findViewById(R.id.img_micro_ing);

        levelSound = rootView.findViewById(R.id.img_level_sound);
        // Styles other than 1 to 3 keep whatever images the layout already set.
        switch (style) {
            case 1:
                microIng.setImageResource(R.drawable.selector_btn_voice_one);
                micro.setImageResource(R.drawable.selector_btn_voice_one);
                levelSound.setImageResource(R.drawable.shape_oval_one);
                break;
            case 2:
                microIng.setImageResource(R.drawable.selector_btn_voice_two);
                micro.setImageResource(R.drawable.selector_btn_voice_two);
                levelSound.setImageResource(R.drawable.shape_oval_two);
                break;
            case 3:
                microIng.setImageResource(R.drawable.selector_btn_voice_three);
                micro.setImageResource(R.drawable.selector_btn_voice_three);
                levelSound.setImageResource(R.drawable.shape_oval_three);
                break;
            default:
                break;
        }
        // Pixel sizes: the circle's base edge, and the step that each loudness band adds.
        baseSize = context.getResources().getDimensionPixelSize(R.dimen._70sdp);
        unitSize = context.getResources().getDimensionPixelSize(R.dimen._1sdp);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * reset does not hide fr_speaker again, so the frame stays shown after this until other code
     * hides it.
     */
    public void showSpeakerIcon() {
        rootView.findViewById(R.id.fr_speaker).setVisibility(View.VISIBLE);
        micro.setVisibility(View.GONE);
        microIng.setVisibility(View.VISIBLE);
    }

    public void reset() {
        micro.setVisibility(View.VISIBLE);
        microIng.setVisibility(View.GONE);
        levelSound.setVisibility(View.GONE);
        setSpeaking(false);
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    /**
     * Stored so that setLevel can derive its tints from it; the circle is also tinted right away.
     */
    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
        levelSound.setColorFilter(levelColor);
    }

    public void setLevel(double rmsdB) {
        // Louder input gets the full color, and quieter bands pass 80 or 60 to
        // ColorHelper.withAlpha. The tests are strict, so a reading of exactly 7 falls in the 80
        // band.
        if (rmsdB > 7d) {
            levelSound.setColorFilter(levelColor);
        } else if (rmsdB > 4d) {
            levelSound.setColorFilter(ColorHelper.withAlpha(levelColor, 80));
        } else {
            levelSound.setColorFilter(ColorHelper.withAlpha(levelColor, 60));
        }
        // Bands are 0.5 wide, use strict > tests, and the first match wins. For example, 5.2
        // passes >5 and adds 20 units, so with a baseSize of 210 and a unitSize of 3 the edge is
        // 270 px. Readings of -1.5 or lower, and NaN, shrink it to base minus 2 units; anything
        // above 9.5 tops out at base plus 40.
        int heightSize = baseSize;
        if (rmsdB > 9.5) {
            heightSize += 40 * unitSize;
        } else if (rmsdB > 9) {
            heightSize += 36 * unitSize;
        } else if (rmsdB > 8.5) {
            heightSize += 33 * unitSize;
        } else if (rmsdB > 8) {
            heightSize += 32 * unitSize;
        } else if (rmsdB > 7.5) {
            heightSize += 31 * unitSize;
        } else if (rmsdB > 7) {
            heightSize += 29 * unitSize;
        } else if (rmsdB > 6.5) {
            heightSize += 26 * unitSize;
        } else if (rmsdB > 6) {
            heightSize += 24 * unitSize;
        } else if (rmsdB > 5.5) {
            heightSize += 22 * unitSize;
        } else if (rmsdB > 5) {
            heightSize += 20 * unitSize;
        } else if (rmsdB > 4.5) {
            heightSize += 18 * unitSize;
        } else if (rmsdB > 4) {
            heightSize += 16 * unitSize;
        } else if (rmsdB > 3.5) {
            heightSize += 14 * unitSize;
        } else if (rmsdB > 3) {
            heightSize += 12 * unitSize;
        } else if (rmsdB > 2.5) {
            heightSize += 11 * unitSize;
        } else if (rmsdB > 2) {
            heightSize += 10 * unitSize;
        } else if (rmsdB > 1.5) {
            heightSize += 9 * unitSize;
        } else if (rmsdB > 1) {
            heightSize += 8 * unitSize;
        } else if (rmsdB > 0.5) {
            heightSize += 7 * unitSize;
        } else if (rmsdB > 0) {
            heightSize += 6 * unitSize;
        } else if (rmsdB > -0.5) {
            heightSize += 5 * unitSize;
        } else if (rmsdB > -1) {
            heightSize += 4 * unitSize;
        } else if (rmsdB > -1.5) {
            heightSize += 3 * unitSize;
        } else {
            heightSize -= (2 * unitSize);
        }

        // Shows the whole widget on every reading, even if rootView was hidden before.
        rootView.setVisibility(View.VISIBLE);
        levelSound.setVisibility(View.VISIBLE);

        // Width follows height so the circle keeps a square box. The params are edited in place,
        // so requestLayout is needed to apply them.
        levelSound.getLayoutParams().height = heightSize;
        levelSound.getLayoutParams().width = heightSize;

        levelSound.requestLayout();
    }

}
