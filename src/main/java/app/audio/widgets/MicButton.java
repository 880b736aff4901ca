/*
 * A circle icon button preset with the microphone icon tinted white; touch handling and drawing
 * come from CircleIconButton.
 */
package app.audio.widgets;

import android.content.Context;

import co.garriren.core.theme.constants.Colors;
import messenger.core.DrawableIds;

public class MicButton extends CircleIconButton {

  public MicButton(Context context) {
    super(context);
    setIcon(context.getResources().getDrawable(DrawableIds.mic));
    setForegroundColor(Colors.rawWhite);
  }
}
