// Stand-in for fanrunqi's WaveProgressView: the library is not served here. Draws current/max as
// a level filled with the wave colour, its top a moving wave, and the given text in the middle.
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {

    private static final int SEGMENTS = 40;
    private static final long FRAME_MS = 30;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    private int maxProgress = 100;
    private int current;
    private String text = "";
    private float waveHeight = 8;
    private float waveLength = 130;
    private int waveSpeed = 15;
    private float waveOffset;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.BLUE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrent(int currentProgress, String currentText) {
        current = currentProgress;
        text = currentText;
        invalidate();
    }

    public void setWave(float waveHeight, float waveLength) {
        this.waveHeight = waveHeight;
        this.waveLength = waveLength;
        invalidate();
    }

    public void setText(String textColor, int textSize) {
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setWaveColor(String waveColor) {
        wavePaint.setColor(Color.parseColor(waveColor));
        invalidate();
    }

    public void setmWaveSpeed(int waveSpeed) {
        this.waveSpeed = waveSpeed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float level = h * (1f - (float) current / maxProgress);
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int i = 0; i <= SEGMENTS; i++) {
            float x = w * i / (float) SEGMENTS;
            wavePath.lineTo(x, level + waveHeight / 2 * (float) Math.sin(2 * Math.PI * (x + waveOffset) / waveLength));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.drawText(text, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

        // The wave moves by the speed at each frame.
        waveOffset = (waveOffset + waveSpeed) % waveLength;
        postInvalidateDelayed(FRAME_MS);
    }
}
