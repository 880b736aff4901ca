/*
 * Draws a single dashed line through the middle of the view: horizontal when orientation equals
 * DEFAULT_ORIENTATION, vertical otherwise. Dash, gap, stroke width, color and orientation come
 * from XML attributes read once at construction and copied into one Paint. The setters change that
 * Paint directly and call invalidate to redraw.
 */
package co.garriren.uicore.pallex.dash_line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import uires.Styleable

class DashLineView(context: Context, attrs : AttributeSet?) : View(context, attrs) {

    private var gapLength: Int = 0
    private var dashLength: Int = 0
    private var strokeWidth: Int = 0
    private var dashColor: Int = 0
    private var orientation : Int = DEFAULT_ORIENTATION

    private var paint: Paint = Paint()

    //<editor-fold defaultstate="collapsed" desc="Init">

    init {
        // readAttributes has to run before setupPaint, because setupPaint copies these fields into
        // the Paint.
        readAttributes(attrs)
        setupPaint()
    }
//</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="Init Attributes">
    private fun readAttributes(attrs: AttributeSet?) {
        val attributes =
            context.theme.obtainStyledAttributes(
                attrs,
                Styleable.DashLineView,
                0,
                0)

        // Defaults when an attribute is absent: 4 px dash and gap, 2 px stroke, transparent color
        // and orientation 0.
        try {
            gapLength = attributes.getDimensionPixelSize(
                Styleable.gapLength,
                4
            )
            dashLength = attributes.getDimensionPixelSize(
                Styleable.dashLength,
                4
            )
            strokeWidth = attributes.getDimensionPixelSize(
                Styleable.strokeWidth,
                2
            )
            dashColor = attributes.getColor(
                Styleable.dashColor,
                Color.TRANSPARENT
            )
            orientation = attributes.getInt(Styleable.orientation, 0)
        } finally {
            // Calling recycle in finally releases the typed array even if a read throws.
            attributes.recycle()
        }
    }
//</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="setupAttributes">
    private fun setupPaint(){
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = dashColor
            strokeWidth = this@DashLineView.strokeWidth.toFloat()
            // The intervals alternate on and off lengths with zero phase; for example, dash 4 and
            // gap 4 repeat every 8 px.
            pathEffect = DashPathEffect(floatArrayOf(this@DashLineView.dashLength.toFloat(),
                this@DashLineView.gapLength.toFloat()), 0F)
        }
    }


    //</editor-fold>

    override fun onDraw(canvas: Canvas) {

        if(orientation == DEFAULT_ORIENTATION){
            // For a 100 by 20 view, this draws from (0,10) to (100,10).
            val y = height * 0.5f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }else{
            val x = width * 0.5f
            canvas.drawLine(x,0f, x, height.toFloat(), paint)
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Set Dash Color">
    fun setDashColor(color: Int) {
        // Only the Paint changes, so dashColor keeps the value from XML.
        paint.color = color
        invalidate()
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Set Thickness Dash">
    fun setThicknessDash(strokeWidthNew: Float) {
        paint.strokeWidth = strokeWidthNew
        invalidate()
    }
    //</editor-fold>

    companion object{
        /**
         * This is mutable, so changing it changes which orientation value onDraw treats as
         * horizontal.
         */
        var DEFAULT_ORIENTATION = 0
    }
}
