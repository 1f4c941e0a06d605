/*
 * Draws a dashed gauge along the upper half of an oval, with a marker at a set angle: a gray arc
 * up to the marker, then a white pointer or a yellow sun, then a blue or yellow arc for the rest.
 * dispatchDraw rebuilds the bounds and paths from the current size on every pass, reusing the
 * Paint and Path fields. The constructor fixes the angle and which marker is drawn.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

import com.telrorio.weather.R;

public class GaugeView extends View {
    public RectF arcBounds;
    public Paint arcPaint;
    public Path arcPath;
    public DashPathEffect dashEffect;
    public boolean filled;
    public Paint fillPaint;
    public Path fillPath;
    public RectF leftArcBounds;
    public Path measurePath;
    public PathMeasure pathMeasure;
    public int radius;
    public RectF rightArcBounds;
    /**
     * Degrees swept clockwise from the oval's leftmost point to the marker; 90 reaches the top.
     */
    public int sweepAngle;
    public Paint strokePaint;
    public int viewHeight;
    public int viewWidth;

    public GaugeView(Context context, int kutPredvidanja, boolean boja) {
        super(context);
        this.sweepAngle = kutPredvidanja;
        this.filled = boja;
        this.arcPaint = new Paint();
        this.fillPaint = new Paint();
        this.strokePaint = new Paint();
        this.dashEffect = new DashPathEffect(new float[]{7.0f, 6.0f}, 0.0f);
        this.arcPath = new Path();
        this.measurePath = new Path();
        this.fillPath = new Path();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public void dispatchDraw(Canvas canvas) {
        int stroke2 = (int) getResources().getDimension(R.dimen.stroke2);
        int stroke3 = (int) getResources().getDimension(R.dimen.stroke3);
        int stroke4 = (int) getResources().getDimension(R.dimen.stroke4);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        int width = this.viewWidth;
        int height = this.viewHeight;
        // Half the shorter side minus 5, e.g. a 300 by 200 view gives 95.
        if (width < height) {
            this.radius = width / 2;
        } else {
            this.radius = height / 2;
        }
        this.radius -= 5;
        int pad = (int) getResources().getDimension(R.dimen.left);
        int top = (int) getResources().getDimension(R.dimen.top);
        // The oval ends at twice the view height, so its centre sits near the bottom edge and only
        // its upper half shows; height 200 and top 20 put the centre at 210.
        this.arcBounds = new RectF(pad, top, this.viewWidth - pad, this.viewHeight * 2);
        this.arcPaint.setColor(Color.GRAY);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setPathEffect(this.dashEffect);
        this.arcPaint.setStrokeWidth(stroke3);
        // Each draw builds its paths anew, at the view's current size.
        this.measurePath.reset();
        this.arcPath.reset();
        this.fillPath.reset();
        // Positive sweeps run clockwise, so from 180 the arc climbs from the left end over the
        // top; sweep 60 ends at 240.
        this.measurePath.arcTo(this.arcBounds, 180.0f, this.sweepAngle);
        canvas.drawArc(this.arcBounds, 180.0f, this.sweepAngle, false, this.arcPaint);
        float[] pravac = new float[2];
        this.pathMeasure = new PathMeasure(this.measurePath, false);
        // end point of the dashed arc
        PathMeasure pathMeasure = this.pathMeasure;
        // The point at full length is the arc's end, which is the centre of every marker drawn
        // below.
        pathMeasure.getPosTan(pathMeasure.getLength(), pravac, null);
        float linijaX = pravac[0];
        float linijaY = pravac[1];
        if (this.filled) {
            this.strokePaint.setColor(Color.BLACK);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(stroke4);
            this.arcPath.moveTo(pravac[0], pravac[1]);
            this.arcPath.arcTo(this.arcBounds, this.sweepAngle + 180, -2.0f);
            canvas.drawPath(this.arcPath, this.strokePaint);
            // Tilt is the angle plus 15, capped at 120: sweep 60 gives 75, and sweep 110 gives
            // 125, which is cut to 120.
            float rotate = this.sweepAngle + 15;
            if (rotate > 120.0f) {
                rotate = 120.0f;
            }
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(Color.WHITE);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setStrokeCap(Paint.Cap.BUTT);
            this.fillPaint.setStrokeWidth(stroke2);
            int marginaDole = (int) getResources().getDimension(R.dimen.deset);
            int marginaSingleGore = (int) getResources().getDimension(R.dimen.dvadeset_pet);
            int polumjerSiljka = (int) getResources().getDimension(R.dimen.dvadeset);
            int pomjeranjeDole = (int) getResources().getDimension(R.dimen.trinaest);
            // The pointer is the band between two upper half-ellipses around the end point: the
            // first arc runs left to right over the top, the second runs back, and arcTo joins
            // them with straight edges.
            this.leftArcBounds = new RectF(linijaX - polumjerSiljka, linijaY - marginaSingleGore, linijaX + polumjerSiljka, linijaY + polumjerSiljka);
            this.fillPath.arcTo(this.leftArcBounds, 180.0f, 180.0f, false);
            this.rightArcBounds = new RectF(linijaX - polumjerSiljka, linijaY - marginaDole, linijaX + polumjerSiljka, linijaY + pomjeranjeDole);
            this.fillPath.arcTo(this.rightArcBounds, 0.0f, -180.0f, false);
            // Rotating back restores the canvas so the remainder arc is not tilted.
            canvas.rotate(rotate, linijaX, linijaY);
            canvas.drawPath(this.fillPath, this.fillPaint);
            canvas.rotate(-rotate, linijaX, linijaY);
            this.arcPaint.setColor(Color.BLUE);
            // Starts from the right end and sweeps counterclockwise 167 minus the angle: sweep 60
            // covers 253 to 360, leaving a 13 degree gap after the gray arc for the pointer.
            canvas.drawArc(this.arcBounds, 0.0f, -(167 - this.sweepAngle), false, this.arcPaint);
            return;
        }
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(stroke4);
        this.arcPath.moveTo(linijaX, linijaY);
        // A solid black tick 12 degrees back along the oval from the end point, against 2 in the
        // pointer branch.
        this.arcPath.arcTo(this.arcBounds, this.sweepAngle + 180, -12.0f);
        canvas.drawPath(this.arcPath, this.strokePaint);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(Color.YELLOW);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setStrokeWidth(stroke2);
        int radijusKruga = (int) getResources().getDimension(R.dimen.radius);
        canvas.drawCircle(linijaX, linijaY, radijusKruga, this.fillPaint);
        int lijevo = (int) getResources().getDimension(R.dimen.startY);
        int desno = (int) getResources().getDimension(R.dimen.stopY);
        // eight rays, 45 degrees apart
        for (int i = 8; i > 0; i--) {
            canvas.drawLine(linijaX, linijaY - lijevo, linijaX, linijaY - desno, this.fillPaint);
            // Eight 45 degree turns total 360, returning the canvas to its starting orientation
            // before the last arc.
            canvas.rotate(45.0f, linijaX, linijaY);
        }
        this.arcPaint.setColor(Color.YELLOW);
        // The gap is 12 degrees here: sweep 60 leaves 252 to 360 in yellow.
        canvas.drawArc(this.arcBounds, 0.0f, -(168 - this.sweepAngle), false, this.arcPaint);
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
