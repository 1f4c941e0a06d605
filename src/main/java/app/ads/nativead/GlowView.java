/*
 * Fills the view with a radial gradient that glows upward from the middle of the bottom edge. Its
 * inner colour is half-transparent and comes either from a dark or light default or from the given
 * RGB values. onSizeChanged builds the gradient, and dispatchDraw paints the whole canvas with it.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

public class GlowView extends View {
    public int blue;
    public int color;
    public boolean dark;
    public RadialGradient gradient;
    public int green;
    public Paint paint;
    public int red;
    public int viewHeight;
    public int viewWidth;

    public GlowView(Context context, boolean isDark, int red, int green, int blue) {
        super(context);
        this.dark = isDark;
        this.red = red;
        this.blue = blue;
        this.green = green;
        this.paint = new Paint();
        // 999 means no custom color
        if (red == 999) {
            if (this.dark) {
                // MIN_VALUE is 0x80000000: black at half alpha, the same colour the gradient fades
                // to.
                this.color = Integer.MIN_VALUE;
            } else {
                this.color = -2147443969;
            }
        } else {
            // Each component keeps only its low 8 bits and is stored shifted in place, then packed
            // under alpha 0x80; e.g. 255, 128, 0 gives 0x80FF8000.
            this.red = (this.red << 16) & 16711680;
            this.green = (this.green << 8) & 65280;
            this.blue &= 255;
            this.color = this.red | 0x80000000 | this.green | this.blue;
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public void dispatchDraw(Canvas canvas) {
        this.paint.setDither(true);
        this.paint.setShader(this.gradient);
        this.paint.setAntiAlias(true);
        canvas.drawPaint(this.paint);
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Centred at the bottom middle with a radius equal to the height, so the glow reaches the
        // top edge; beyond that, CLAMP holds the outer colour.
        this.gradient = new RadialGradient(this.viewWidth / 2, this.viewHeight, this.viewHeight, this.color, Integer.MIN_VALUE, Shader.TileMode.CLAMP);
    }
}
