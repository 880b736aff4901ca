/*
 * A frame holding a centered 22dp icon that shows the next action for a voice message and reports
 * it when a touch ends. setState picks the icon, and for CANCEL it also creates a progress ring
 * that setProgress then updates. On release or cancel, handleTouch requests storage permission if
 * it is missing and then calls the listener with dataExist true. setData calls the listener with
 * dataExist false, and only while the state is DOWNLOAD. The constructor builds the icon view
 * before setting the state and colors, so both can reach it.
 */
package app.audio.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.data.object.Voice;
import co.garriren.city.messenger.presentation.chat_page.view.components.progress.RadialProgressView;
import co.garriren.core.theme.constants.Dimens;
import messenger.core.ColorIds;
import messenger.core.DrawableIds;
import messenger.core.MessengerManager;
import ui.common.CommonUtils;
import ui.loading.ArcProgressHelper;

/**
 * Controls the state of a voice message's play button
 */
public class VoiceMessageButton extends FrameLayout {

  public enum VoiceState {
    DOWNLOAD, // next click action - download voice file
    CANCEL, // next click action - cancel download
    PLAY, // next click action - play
    PAUSE // next click action - pause
  }

  public ImageView iconView;
  public VoiceState state;
  public Drawable stateIcon;

  public ArcProgressHelper progressRing;
  public RadialProgressView progressView;

  public VoiceStateListener stateListener;

  public int primaryColor;
  public int accentColor;

  @SuppressLint("RtlHardcoded")
  public VoiceMessageButton(Context context, int type) {
    super(context);

    final int buttonSize = UiUtils.dpToPx(Dimens.buttonCirclePlayer);

    setupIconView();

    setState(VoiceState.DOWNLOAD);
    // Type 3 selects the voiceIconAlt color and any other type selects voiceIcon; the same color
    // serves as both primary and accent.
    if (type == 3) applyColors(getResources().getColor(ColorIds.voiceIconAlt), getResources().getColor(ColorIds.voiceIconAlt));
    else applyColors(getResources().getColor(ColorIds.voiceIcon), getResources().getColor(ColorIds.voiceIcon));
  }

  public final void setupIconView() {
    iconView = new ImageView(getContext());
    iconView.setId(ViewIds.generateId());

    LayoutParams params = new LayoutParams(UiUtils.dpToPx(22), UiUtils.dpToPx(22));
    params.gravity = Gravity.CENTER;
    iconView.setLayoutParams(params);
    iconView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(iconView);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return handleTouch(event);
  }

  public boolean handleTouch(MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Keeps the parent from intercepting the rest of the gesture after the press.
      getParent().requestDisallowInterceptTouchEvent(true);
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Permission is requested when missing, but the listener is notified either way.
      if (!CommonUtils.hasStoragePermission())
        CommonUtils.requestFragmentStoragePermission(MessengerManager.getInstance().getMessageHandler(), getContext(), 0);

      // Cancel reports like a release, so an aborted gesture still triggers the state's action.
      if (stateListener != null) stateListener.onStateChanged(getState(), true);

      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // Moves are consumed so the view keeps receiving the gesture until up or cancel.
      return true;
    }

    return false;
  }

  public final void applyColors(int color, int selectedColor) {
    this.primaryColor = color;
    this.accentColor = selectedColor;

    UiUtils.setAlphaScale(color, 0.9f);

    if (progressView != null) progressView.setProgressColor(accentColor);
    // The icon is tinted with the accent color, and so is the progress view when present.
    if (iconView != null) iconView.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
  }

  public VoiceState getState() {
    return state;
  }

  public void setState(VoiceState state) {
    switch (state) {
      case CANCEL:
        stateIcon = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.downloadCancel, null);
        this.state = VoiceState.CANCEL;
        // Only CANCEL creates a progress ring. The other states call showProgress(false), which
        // leaves any existing ring in place, so setProgress still reaches it.
        showProgress(true);
        if (iconView != null) iconView.setImageDrawable(stateIcon);
        break;
      case DOWNLOAD:
        stateIcon = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.voiceDownload, null);
        this.state = VoiceState.DOWNLOAD;
        showProgress(false);
        if (iconView != null) iconView.setImageDrawable(stateIcon);
        break;
      case PLAY:
        stateIcon = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.play, null);
        this.state = VoiceState.PLAY;
        showProgress(false);
        if (iconView != null) iconView.setImageDrawable(stateIcon);
        break;
      case PAUSE:
        stateIcon = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.pause, null);
        this.state = VoiceState.PAUSE;
        showProgress(false);
        if (iconView != null) iconView.setImageDrawable(stateIcon);
        break;
    }
  }

  public final void showProgress(boolean show) {
    if (show) {
      // Each call with true builds a new ring, replacing the previous one.
      progressRing = new ArcProgressHelper(this);
      progressRing.setStrokeWidth(UiUtils.dpToPx(3));
      progressRing.setDrawable(null, true, false);
      progressRing.setProgressColor(accentColor);
      // Bounds come from the measured size at call time, so a ring created before layout gets
      // zero-size bounds.
      progressRing.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
  }

  public void setProgress(double progress) {
    // Does nothing until a ring exists; the double is narrowed to float.
    if (progressRing != null) progressRing.setProgress((float) progress, true);
  }

  public void setStateChangeListener(VoiceStateListener listener) {
    stateListener = listener;
  }

  public void setData(Voice voice) {
    // The constructor sets state, so it is non-null here; the voice argument is not read.
    if (state.equals(VoiceState.DOWNLOAD)) {
      if (stateListener != null) stateListener.onStateChanged(getState(), false);
    }
  }

  public interface VoiceStateListener {
    void onStateChanged(VoiceState state, boolean dataExist);
  }
}
