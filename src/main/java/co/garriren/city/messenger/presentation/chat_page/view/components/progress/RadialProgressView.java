/*
 * Draws one stroked circle, 2 dp thick, centred in the view; setProgressColor repaints it in the
 * new colour.
 */
package co.garriren.city.messenger.presentation.chat_page.view.components.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Round progress track of a voice message button; the button sets its colour. */
public class RadialProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadialProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the radius, so its width is taken off the diameter: a 48 px square
        // with a 4 px stroke gives r = 22, keeping the ring inside.
        float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
